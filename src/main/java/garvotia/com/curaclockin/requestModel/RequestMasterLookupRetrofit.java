/*
 * Request body for GetMasterLookupByCategoryCodes; CategoryCodes is sent as a single string built
 * by the caller.
 */
package garvotia.com.curaclockin.requestModel;

public class RequestMasterLookupRetrofit {

    public static final String METHOD_NAME = "ResidentService.svc/GetMasterLookupByCategoryCodes";
    String TokenID;
    int ClientTypeID ;
    String CategoryCodes;


    public RequestMasterLookupRetrofit(String TokenID, int ClientTypeID, String CategoryCodes) {
        this.TokenID = TokenID;
        this.ClientTypeID = ClientTypeID;
        this.CategoryCodes = CategoryCodes;
    }
}
