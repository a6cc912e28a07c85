/*
 * Request body for the GetResidentsByBranch call, carrying only the session token and client type,
 * with no branch field.
 */
package garvotia.com.curaclockin.requestModel;

public class RequestGetResidentsByBranch {
    public static final String METHOD_NAME = "ResidentService.svc/GetResidentsByBranch";
    public String TokenID;
    public int ClientTypeID;

    public RequestGetResidentsByBranch(String TokenID, int ClientTypeID) {
        this.TokenID = TokenID;
        this.ClientTypeID = ClientTypeID;
    }
}
