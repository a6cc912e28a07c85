/*
 * Request body for the CheckVisitor call, identifying a visitor by name and phone number within
 * one branch. Fields are package-private, so values normally come in through the constructor.
 */
package garvotia.com.curaclockin.requestModel;

public class RequestCheckVisitorRetrofit {

    public static final String METHOD_NAME = "ResidentService.svc/CheckVisitor";
    String TokenID;
    int ClientTypeID;
    int BranchID;
    String VisitorName;
    String VisitorPhnNo;

    public RequestCheckVisitorRetrofit(String TokenID, int ClientTypeID, int BranchID, String VisitorName, String VisitorPhnNo) {
        this.TokenID = TokenID;
        this.ClientTypeID = ClientTypeID;
        this.BranchID = BranchID;
        this.VisitorName = VisitorName;
        this.VisitorPhnNo = VisitorPhnNo;
    }
}
