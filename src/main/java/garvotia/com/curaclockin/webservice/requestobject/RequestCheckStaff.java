/*
 * Request holder for the staff check REST call. It keeps the service path, parameter names, token,
 * client type and staff id, and has no branch parameter, unlike the resident check. Getters and
 * setters expose each value.
 */
package garvotia.com.curaclockin.webservice.requestobject;

import android.content.Context;

import garvotia.com.curaclockin.webservice.responseobject.RequestWebservice;

/**
 * Check staff webservice request
 */
public class RequestCheckStaff extends RequestWebservice {

    /**
     * Service path, starting with a slash, for this call.
     */
    public static final String METHOD_NAME = "/ResidentService.svc/CheckStaff";
    public static final String FIELD_TOKEN_ID = "TokenID";
    public static final String FIELD_CLIENT_TYPE_ID = "ClientTypeID";
    /**
     * Parameter name for staffId; note the lower-case "d", unlike ResidentID elsewhere.
     */
    public static final String FIELD_STAFF_ID = "StaffId";
    String tokenID;
    int clientTypeID;
    int staffId;

    /**
     * @param context
     * @param tokenID      webserver issued token
     * @param clientTypeID client type
     * @param staffId      StaffId
     */
    public RequestCheckStaff(Context context, String tokenID, int clientTypeID, int staffId) {
        // Context goes to RequestWebservice; the other arguments are stored as given.
        super(context);
        this.tokenID = tokenID;
        this.clientTypeID = clientTypeID;
        this.staffId = staffId;
    }

    public String getTokenID() {
        return tokenID;
    }

    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
    }

    public int getClientTypeID() {
        return clientTypeID;
    }

    public void setClientTypeID(int clientTypeID) {
        this.clientTypeID = clientTypeID;
    }

    public int getStaffId() {
        return staffId;
    }

    public void setStaffId(int staffId) {
        this.staffId = staffId;
    }
}
