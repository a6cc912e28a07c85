/*
 * Carries token and client type for the health declaration question requests; the class offers two
 * endpoint paths, METHOD_NAME and METHOD_NAME_ALL, and the caller chooses which.
 */
package garvotia.com.curaclockin.requestModel;

public class RequestGetVisitorHealthDecAndGDPRRetrofit {

    public static final String METHOD_NAME = "ResidentService.svc/GetHealthDeclarationQuestionsList";
    public static final String METHOD_NAME_ALL = "ResidentService.svc/GetHealthDeclarationQuestionsListForAll";
    String TokenID;
    int ClientTypeID;

    public RequestGetVisitorHealthDecAndGDPRRetrofit(String tokenid, int ClientTypeID) {
        this.TokenID = tokenid;
        this.ClientTypeID = ClientTypeID;
    }
}
