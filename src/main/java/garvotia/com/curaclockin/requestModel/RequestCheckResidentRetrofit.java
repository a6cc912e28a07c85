/*
 * Request body for the CheckResidents call, identifying one resident by branch and client type
 * along with the session token.
 */
package garvotia.com.curaclockin.requestModel;

public class RequestCheckResidentRetrofit {

    public static final String METHOD_NAME = "ResidentService.svc/CheckResidents";
    String TokenID;
    int ClientTypeID;
    int BranchID;
    int ResidentID;

    public RequestCheckResidentRetrofit(String tokenid, int ClientTypeID, int BranchID, int ResidentID) {
        this.TokenID = tokenid;
        this.ClientTypeID = ClientTypeID;
        this.BranchID = BranchID;
        this.ResidentID = ResidentID;
    }
}
