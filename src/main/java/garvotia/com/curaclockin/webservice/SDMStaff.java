/*
 * Request and response shapes for two staff lookups. SDMDoctorGet fetches the doctor list, and
 * SDMStaffGet fetches staff records selected by staff type, branch and staff ID. Each has a
 * ParserGetTemplate that receives a result list plus a ResponseStatus. DataContractDoctorInfo and
 * DataContractStaffDetail are the per-row records those lists hold.
 */
package garvotia.com.curaclockin.webservice;

import android.content.Context;

import java.util.ArrayList;

import garvotia.com.curaclockin.webservice.responseobject.RequestWebservice;

public class SDMStaff {
    public static class SDMDoctorGet extends RequestWebservice {
        public final String METHOD_NAME = "/ResidentService.svc/GetAllDoctorList";
        public final String FIELD_StaffID = "StaffID", FIELD_StaffTypeID = "StaffTypeID";

        public SDMDoctorGet(Context context) {
            super(context);
        }

        public static class ParserGetTemplate {
            public ArrayList<DataContractDoctorInfo> Result;
            public ResponseStatus Status;
        }
    }

    public static class SDMStaffGet extends RequestWebservice {
        public final String METHOD_NAME = "/ResidentService.svc/GetStaffRecord";
        public final String FIELD_StaffID = "StaffID", FIELD_StaffTypeID = "StaffTypeID", FIELD_BranchID = "BranchID";
        public int staffTypeID;
        public int branchID;
        /**
         * staffID starts at 0, while staffTypeID and branchID keep Java's default of 0 until set.
         */
        public int staffID = 0;
        /**
         * Values named for staffTypeID. They are static but not final, so any code can reassign
         * them for every request.
         */
        public static int STAFF_EXTERNALSTAFF = 3, STAFF_INTERNALSTAFF = 2, STAFF_ALLSTAFF = 1;

        public SDMStaffGet(Context context) {
            super(context);
        }

        public static class ParserGetTemplate {
            public ArrayList<DataContractStaffDetail> Result;
            public ResponseStatus Status;
        }
    }

    public static class DataContractDoctorInfo {
        public int DoctorID;
        public String DoctorName;
        public String DoctorUserName;
        public String Designation;
    }

    public static class DataContractStaffDetail {

        public int StaffID;
        public String StaffIDNumber;
        public String StaffName;
        public String StaffUserName;
        public String PhotoServiceURL;
        public String DateOfBirth;
        /**
         * These two fields are named for client-side use. Parsing leaves them at null and false
         * unless the reply carries matching keys.
         */
        public String clientDecryptedStaffName;
        public boolean clientSelectedStatus;
    }
}
