/*
 * Request holder for the resident check REST call. It extends RequestWebservice and keeps the
 * path, the parameter names, and the token, client type, branch and resident id set in the
 * constructor. Getters and setters expose the values.
 */
package garvotia.com.curaclockin.webservice.requestobject;

import android.content.Context;

import garvotia.com.curaclockin.webservice.responseobject.RequestWebservice;

/**
 * Check resident rest webservice request
 */
public class RequestCheckResident extends RequestWebservice {

    /**
     * Service path, starting with a slash, for this call.
     */
    public static final String METHOD_NAME = "/ResidentService.svc/CheckResidents";
    /**
     * Parameter names paired with the fields below.
     */
    public static final String FIELD_TOKEN_ID = "TokenID";
    public static final String FIELD_CLIENT_TYPE_ID = "ClientTypeID";
    public static final String FIELD_BRANCH_ID = "BranchID";
    public static final String FIELD_RESIDENT_ID = "ResidentID";
    /**
     * Fields have package access, so code in this package can read them without the getters.
     */
    String tokenID;
    int clientTypeID;
    int branchID;
    int residentId;

    /**
     * @param context
     * @param tokenID      WebService Token Id
     * @param clientTypeID client type
     * @param branchID     BranchID
     * @param residentId   residentID
     */
    public RequestCheckResident(Context context, String tokenID, int clientTypeID, int branchID, int residentId) {
        // Context goes to RequestWebservice; the remaining arguments are stored exactly as given.
        super(context);
        this.tokenID = tokenID;
        this.clientTypeID = clientTypeID;
        this.branchID = branchID;
        this.residentId = residentId;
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

    public int getBranchID() {
        return branchID;
    }

    public void setBranchID(int branchID) {
        this.branchID = branchID;
    }

    public int getResidentId() {
        return residentId;
    }

    public void setResidentId(int residentId) {
        this.residentId = residentId;
    }
}
