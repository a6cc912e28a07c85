/*
 * Request holder for the evacuation list REST call. It keeps the service path, parameter names,
 * token, client type and branch id. Here the client type is a String, while the check requests use
 * an int.
 */
package garvotia.com.curaclockin.webservice.requestobject;

import android.content.Context;

import garvotia.com.curaclockin.webservice.responseobject.RequestWebservice;

public class RequestGetEvacuationList extends RequestWebservice {
    /**
     * Service path, starting with a slash, for this call.
     */
    public static final String METHOD_NAME = "/ResidentService.svc/EvacuationUserRecord";

    public static final String FIELD_TOKEN_ID = "TokenID";
    public static final String FIELD_CLIENT_TYPE_ID = "ClientTypeID";
    public static final String FIELD_BRANCH_ID = "BranchID";
    String tokenID;
    String clientTypeID;
    int branchId;

    public RequestGetEvacuationList(Context context, String tokenId, String clientTypeId, int branchId) {
		// Context goes to RequestWebservice; the other arguments are stored as given.
		super(context);
        this.tokenID = tokenId;
        this.clientTypeID = clientTypeId;
        this.branchId = branchId;
	}

    public String getTokenID() {
        return tokenID;
    }

    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
    }

    public String getClientTypeID() {
        return clientTypeID;
    }

    public void setClientTypeID(String clientTypeId) {
        this.clientTypeID = clientTypeId;
    }

    public int getBranchId() {
        return branchId;
    }

    public void setBranchId(int branchId) {
        this.branchId = branchId;
    }
}
