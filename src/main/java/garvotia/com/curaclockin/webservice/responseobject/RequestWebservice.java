/*
 * Base request holder. With a Context, the constructor loads tokenId from SharedPreferenceUtils
 * and keeps the Context. With null, it sets tokenId to an empty string and leaves context null.
 */
package garvotia.com.curaclockin.webservice.responseobject;

import android.content.Context;

import garvotia.com.curaclockin.sharedpref.SharedPreferenceUtils;

public class RequestWebservice {

    public static final String FIELD_CLIENT_TYPE_ID = "ClientTypeID";

    public static final String FIELD_TOKEN_ID = "TokenID";
    public Context context;

    public String tokenId;
    /**
     * Starts as "-" rather than null until a caller sets a real user ID.
     */
    public String userId = "-";
    public String clientCacheOtherFilters = "";

    public RequestWebservice(Context ctx) {
        if (ctx != null) {
            tokenId = SharedPreferenceUtils.getTokenId(ctx);
            this.context = ctx;
        } else {
            tokenId = "";
        }
    }
}
