/*
 * Base for SOAP requests. It carries the caller's token and user id from shared preferences and
 * caches the server URLs in static fields. The getters load the URLs lazily from the logged-in
 * server record in the database. They retry that load on each call while the cached value is still
 * empty. clearServerBaseURL empties the cache so the next getter reloads it.
 */
package garvotia.com.curaclockin.webservice.requestobject;

import android.content.Context;

import garvotia.com.curaclockin.MobiApplication;
import garvotia.com.curaclockin.db.ServerManagerSQLiteHelper;
import garvotia.com.curaclockin.db.entity.ServerConfigEntity;
import garvotia.com.curaclockin.sharedpref.SharedPreferenceUtils;
import garvotia.com.curaclockin.utils.CommonFunctions;

public class Request {
    /**
     * The three URL fields are static, so they are shared by every request; they are empty until a
     * load succeeds or after a clear.
     */
    private static String _ServerBaserURL="";
    private static String JSON_END_URL="";
    private static String END_URL="";
    public static final String NAMESPACE = "http://tempuri.org/";
    public static final String SOAP_ACTION_SUFFIX = "IPatientService/";
    public static final String FIELD_TOKEN_ID = "TokenID";
    public String tokenId;
    public String userId;
    public Context context;

    /**
     * With a context, the token and user id come from shared preferences. With null, tokenId is ""
     * and userId and context stay null.
     */
    public Request(Context context){
        //set parameters for web service call
        if(context!=null) {
            this.tokenId = SharedPreferenceUtils.getTokenId(context);
            this.userId = SharedPreferenceUtils.getUserDetails(context).getUserId();
            this.context=context;
        }
        else
        {
            this.tokenId ="";
        }
    }


    /**
     * An empty cache triggers a database read; if no logged-in server is stored, this still
     * returns "".
     */
    public static String getJSON_END_URL() {

        if(CommonFunctions.convertToString(JSON_END_URL).equals(""))
        {
            bindLoginServerURLFromDB();
        }
        return JSON_END_URL;
    }

    public static String getEND_URL() {
        if(CommonFunctions.convertToString(END_URL).equals(""))
        {
            bindLoginServerURLFromDB();
        }
        return END_URL;
    }


    /**
     * Load server url from login server detail
     */
    public static void bindLoginServerURLFromDB() {
        try{
            Context context = MobiApplication.getAppContext();
            ServerManagerSQLiteHelper serverManagerSQLiteHelper = new ServerManagerSQLiteHelper(context);
            ServerConfigEntity loginServerConfig = serverManagerSQLiteHelper.fetchLoggedInServer();
            if(loginServerConfig!=null)
            {
					setServerBaseURL(loginServerConfig.getServerURL());
            }
        }
        catch (Exception ex)
        {
            clearServerBaseURL();
        }
    }

    /**
     * clear the cached server urls
     */
    public static void clearServerBaseURL() {
        _ServerBaserURL="";
        JSON_END_URL="";
        END_URL="";
    }

    /**
     * set server base url
     * @param baseUrl
     */
    private static void setServerBaseURL(String baseUrl)
    {
        // The slash is added only to a non-empty URL that lacks one. For example, "host/app"
        // becomes "host/app/", and END_URL becomes "host/app/PatientServices.svc/soap". A null URL
        // throws at endsWith, and the caller's catch clears the cache.
        if(!baseUrl.endsWith("/")&&!CommonFunctions.isNullOrEmpty(baseUrl))
        {
            baseUrl+="/";
        }
        _ServerBaserURL=baseUrl;
        // The JSON base is the bare base URL, while the SOAP endpoint adds the service path.
        JSON_END_URL=_ServerBaserURL;
        END_URL=_ServerBaserURL+"PatientServices.svc/soap";
    }

}
