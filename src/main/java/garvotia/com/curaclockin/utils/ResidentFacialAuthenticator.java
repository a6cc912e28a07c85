/*
 * Sends a face picture with device, user and file-name fields to the ResidentFacialAuthentication
 * method through the shared multipart upload task.
 */
package garvotia.com.curaclockin.utils;

/**
 * Identifies a resident on the server from a face picture.
 */
public class ResidentFacialAuthenticator extends FacialAuthenticatorUploadTask {

    public static class FacialAuthenticatorParam {
        public String deviceID;
        /**
         * The logged-in kiosk user.
         */
        public int UserId;
        public String toUploadFileLocalPath;
        public String givenFileName;
        public String physicalFileName;
    }

    public ResidentFacialAuthenticator(FacialAuthenticatorParam param, iFileUploader uploader) {
        super("ResidentFacialAuthentication", param.toUploadFileLocalPath, param.givenFileName, uploader);
        fields.put("deviceID", param.deviceID);
        // UserId is always sent as decimal text; a null deviceID or file name is left out of the
        // form.
        fields.put("UserId", String.valueOf(param.UserId));
        fields.put("givenFileName", param.givenFileName);
        fields.put("physicalFileName", param.physicalFileName);
    }
}
