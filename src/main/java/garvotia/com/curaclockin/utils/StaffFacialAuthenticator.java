package garvotia.com.curaclockin.utils;

/**
 * Identifies a staff member on the server from a face picture, or from user name and PIN (a
 * picture is still sent).
 */
public class StaffFacialAuthenticator extends FacialAuthenticatorUploadTask {

    public static class FacialAuthenticatorParam {
        public String deviceID;
        public String UserName;
        /**
         * Encrypted PIN.
         */
        public String userPin;
        public boolean isStaffLogin;
        public String toUploadFileLocalPath;
        public String givenFileName;
        public String physicalFileName;
    }

    public StaffFacialAuthenticator(FacialAuthenticatorParam param, iFileUploader uploader) {
        // givenFileName also names the file part. When it is null or empty, the file's own name is
        // used.
        super("StaffFacialAuthentication", param.toUploadFileLocalPath, param.givenFileName, uploader);
        fields.put("deviceID", param.deviceID);
        fields.put("UserName", param.UserName);
        // A null PIN is left out of the form.
        fields.put("userPin", param.userPin);
        // This is sent as the text "true" or "false".
        fields.put("isStaffLogin", String.valueOf(param.isStaffLogin));
        fields.put("givenFileName", param.givenFileName);
        fields.put("physicalFileName", param.physicalFileName);
    }
}
