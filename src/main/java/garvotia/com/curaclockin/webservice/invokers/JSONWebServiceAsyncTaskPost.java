package garvotia.com.curaclockin.webservice.invokers;

import android.content.Context;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import garvotia.com.curaclockin.utils.NetworkHelper;
import garvotia.com.curaclockin.webservice.JSONWebServiceInterface;
import garvotia.com.curaclockin.webservice.WebServiceException;
import garvotia.com.curaclockin.webservice.requestobject.Request;

public class JSONWebServiceAsyncTaskPost extends JsonWebServiceAsyncTaskBase {

    public static String TAG = JSONWebServiceAsyncTaskPost.class.getSimpleName();

    /**
     * Creates a POST task against the default JSON endpoint.
     */
    public JSONWebServiceAsyncTaskPost(String requestJSON, String action, JSONWebServiceInterface callback, int token, Context context) {
        this.serverBaseURL = Request.getJSON_END_URL();
        this.requestJSON = requestJSON;
        this.action = action;
        this.callback = callback;
        this.token = token;
        this.context = context;
    }

    /**
     * Creates a POST task against the given base URL.
     */
    public JSONWebServiceAsyncTaskPost(String baseURL, String requestJSON, String action, JSONWebServiceInterface callback, int token, Context context) {
        // The delegated constructor first sets the default endpoint; this line then replaces it,
        // so the order of the two steps matters.
        this(requestJSON, action, callback, token, context);
        this.serverBaseURL = baseURL;
    }

    @Override
    protected String doInBackground(String... params)
    {
        // Stays empty when offline or when the request throws, so the base class sees an empty
        // string rather than null; executePost sets the no-response error itself, with its cause.
        String jsonResp = "";
        try {
            if(NetworkHelper.HasAppInOnlineMode) {
                jsonResp = executePost();
            }
            else {
                isNetworkAvailable = false;
                wsException = new WebServiceException(WebServiceException.ERROR_CODE_NO_NETWORK, WebServiceException.ERROR_MESSAGE_NO_NETWORK);
            }
        } catch (Exception exception) {
            // Only reached if something outside executePost throws, since executePost catches its
            // own exceptions and returns normally.
            wsException = new WebServiceException(WebServiceException.ERROR_CODE_DEFAULT, WebServiceException.ERROR_CODE_UNKNOUN_SERVER_ERROR);
        }
        return jsonResp;
    }

    @Override
    protected void onPreExecute()
    {

    }

    @Override
    protected void onPostExecute(String result)
    {
        super.onPostExecute(result);
    }


    /**
     * Returns the raw body on HTTP 200, "Did not work!" for a non-200 response that still yields a
     * stream, and an empty string when any step throws, with wsException then holding the cause;
     * status is set only on the 200 path.
     */
    public String executePost() {
        String jsonString = "";
        try {
            URL url = null;

            // The action is appended directly, so either the base URL or the action must supply
            // the separating slash.
            String apiUrl = serverBaseURL + action;
            url = new URL(apiUrl);


            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Both limits are 12 seconds; the SOAP task uses the same value for its transport
            // timeout.
            conn.setConnectTimeout(12000/* milliseconds */);
            conn.setReadTimeout(12000 /* milliseconds */);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            Log.d(TAG,"URL : "+apiUrl);

            // Opening the output stream switches the connection into sending mode, so the body is
            // written here and connect() afterwards has no further effect.
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            // The body is sent exactly as given, with no Content-Type header set here.
            writer.write(requestJSON);
            Log.d(TAG, "Request JSON : " + requestJSON);

            writer.flush();
            writer.close();
            os.close();
            conn.connect();

            // Any code other than 200 counts as failure, including other 2xx codes.
            int responseCode = conn.getResponseCode();
            boolean isSuccess = (responseCode == HttpURLConnection.HTTP_OK);
            // Makes HttpURLConnection object as active entity first using connect() method and then
            // using getInputStream() method gets the response from API end point.
            InputStream is = conn.getInputStream();
            if (is != null && isSuccess) {
                jsonString = readStream(is);
                status = getJSONResponseStatus(jsonString);
            }
            else
                jsonString = "Did not work!";
        }
        catch (Exception ex) {
            wsException = new WebServiceException(WebServiceException.ERROR_CODE_NO_RESPONSE, WebServiceException.ERROR_MESSAGE_NO_RESPONSE);
            wsException.initCause(ex);
        }
        Log.d("Respond JSON : ",jsonString);
        return jsonString;
    }

}
