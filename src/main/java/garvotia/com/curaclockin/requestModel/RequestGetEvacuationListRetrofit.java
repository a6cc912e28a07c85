/*
 * Request body for the EvacuationUserRecord call for one branch; unlike most requests here,
 * ClientTypeID is a string.
 */
package garvotia.com.curaclockin.requestModel;

public class RequestGetEvacuationListRetrofit {

    public static final String METHOD_NAME = "ResidentService.svc/EvacuationUserRecord";
    public String TokenID,ClientTypeID;
    public int BranchID;

    public RequestGetEvacuationListRetrofit(String tokenID, String clientTypeID, int branchID) {
        TokenID = tokenID;
        ClientTypeID = clientTypeID;
        BranchID = branchID;
    }
}
