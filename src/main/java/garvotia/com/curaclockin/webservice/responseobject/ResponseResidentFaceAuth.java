/*
 * Holds the face-authentication reply that Gson builds from the service's JSON. The "Status"
 * object maps to a ResponseRestful and the "Result" object maps to the nested ResidentDetails.
 * Gson matches these by the @SerializedName keys, not by the field names. The getters and setters
 * only read and write the public fields, so both routes reach the same state.
 */
package garvotia.com.curaclockin.webservice.responseobject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Resident face authentication Success Response Entity.
 */
public class ResponseResidentFaceAuth
{
 /*   "Status": {  
                  "RequestIdentifier": "24813456",
                  "Success": true,
            "Message": "Face Details Updated Successfully",
            "ErrorMessage": null,
            "DebugErrorMessage": null,
            "RemoteWipeActivated": "N"
            },
    "Result": {
            "ResidentProfileID": 7,
            "ResidentReferenceNo": 102393,
            "ResidentStatus": "AUTHORISED"
               }
    */

 @SerializedName("Status")
 @Expose
 public ResponseRestful status;

 /**
  * Left null when the reply has no "Result" key, so check it before reading any resident field.
  */
 @SerializedName("Result")
 @Expose
 public ResidentDetails residentDetails;

    public ResponseRestful getStatus()
    {
        return status;
    }

    public void setStatus(ResponseRestful status)
    {
        this.status = status;
    }

    public ResidentDetails getResidentDetails()
    {
        return residentDetails;
    }

    public void setResidentDetails(ResidentDetails residentDetails)
    {
        this.residentDetails = residentDetails;
    }

    public static class ResidentDetails
    {
        /**
         * ResidentProfileID is a primitive int, so a reply without it reads as 0 rather than null.
         */
        @SerializedName("ResidentProfileID")
        @Expose
        public int residentProfileID;

        /**
         * The sample reply sends this as the number 102393; Gson's string adapter accepts a JSON
         * number here and stores the text "102393".
         */
        @SerializedName("ResidentReferenceNo")
        @Expose
        public String residentReferenceNo;

        /**
         * ResidentName is not in the sample reply above; when the key is missing this field stays
         * null.
         */
        @SerializedName("ResidentName")
        @Expose
        public String residentName;

        @SerializedName("ResidentStatus")
        @Expose
        public String residentStatus;

        public String getResidentName()
        {
            return residentName;
        }

        public void setResidentName(String residentName)
        {
            this.residentName = residentName;
        }

        public String getResidentReferenceNo()
        {
            return residentReferenceNo;
        }

        public void setResidentReferenceNo(String residentReferenceNo)
        {
            this.residentReferenceNo = residentReferenceNo;
        }

        public String getResidentStatus()
        {
            return residentStatus;
        }

        public void setResidentStatus(String residentStatus)
        {
            this.residentStatus = residentStatus;
        }

        public int getResidentProfileID()
        {
            return residentProfileID;
        }

        public void setResidentProfileID(int residentProfileID)
        {
            this.residentProfileID = residentProfileID;
        }
    }

}
