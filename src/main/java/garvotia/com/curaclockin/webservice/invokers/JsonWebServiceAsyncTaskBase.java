/*
 * Holds the request settings and result state shared by JSON web-service tasks, and decides on the
 * UI thread which callback runs once the background work ends. A subclass fills context, token,
 * base URL, action and request JSON, then in doInBackground sets wsException, status and
 * isNetworkAvailable, using readStream and getJSONResponseStatus to turn the body into text and a
 * ResponseStatus. onPostExecute reads those fields and either calls onJSONResponse and then
 * NetworkHelper.hideHandleNetworkNotAccessible, or calls onJSONError and then
 * NetworkHelper.handleNetworkNotAccessible.
 */
package garvotia.com.curaclockin.webservice.invokers;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import garvotia.com.curaclockin.utils.AppUtils;
import garvotia.com.curaclockin.utils.ExceptionHelper;
import garvotia.com.curaclockin.utils.NetworkHelper;
import garvotia.com.curaclockin.webservice.JSONWebServiceInterface;
import garvotia.com.curaclockin.webservice.ResponseStatus;
import garvotia.com.curaclockin.webservice.WebServiceException;
import garvotia.com.curaclockin.webservice.responseobject.GenericResponse;

public class JsonWebServiceAsyncTaskBase extends AsyncTask<String, Void, String> {

    protected Context context;
    protected int token;
    protected String serverBaseURL;
    protected String action;
    protected String requestJSON;

    protected JSONWebServiceInterface callback;
    /**
     * Any non-null value sends onPostExecute to the error path, even when status reports success.
     */
    WebServiceException wsException = null;
    /**
     * Stays null unless a subclass parses a body; a null status always means the error path.
     */
    ResponseStatus status = null;
    boolean isNetworkAvailable = true;

    protected String readStream(InputStream inputStream) {
        try {
            BufferedReader bReader = new BufferedReader(
                    new InputStreamReader(inputStream));
            String line = "";
            StringBuilder responseStrBuilder = new StringBuilder();
            // readLine drops line terminators, so a multi-line body comes back joined with no
            // newlines.
            while ((line = bReader.readLine()) != null) {
                responseStrBuilder.append(line);
            }
            if (inputStream != null) {
                inputStream.close();
            }
            return responseStrBuilder.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns null when the text cannot be parsed: an empty body makes Gson return null, the
     * Status access then throws, and the catch returns null. A body without Status yields a status
     * whose message is "".
     */
    ResponseStatus getJSONResponseStatus(String responseString) {
        try {
            ResponseStatus responseStatus = new ResponseStatus();
            responseStatus.setMessage("");
            Gson gson = new Gson();
            GenericResponse restResponse = gson.fromJson(responseString, GenericResponse.class);
            if (restResponse.Status != null) {
                responseStatus.setSuccess(restResponse.Status.isSuccess());
                responseStatus.setMessage(restResponse.Status.getMessage());
            }
            return responseStatus;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        try {
            // Only a null result counts as no response; a subclass returning "" does not trigger
            // this.
            if (isNetworkAvailable && result == null) {
                wsException = new WebServiceException(WebServiceException.ERROR_CODE_NO_RESPONSE,
                        WebServiceException.ERROR_MESSAGE_NO_RESPONSE);
            }

            boolean isCallBackResponded = false;
            if (wsException == null && status != null && status.isSuccess()) {
                if (callback != null) {
                    callback.onJSONResponse(status, result, token);
                    isCallBackResponded = true;
                }
            } else if (status != null && !status.isSuccess() && status.getMessage() != null && status.getMessage().equals(WebServiceException.ERROR_CODE_SESSION_EXPIRED)) {
                if (context != null) {
                    AppUtils.handleSessionExpire(context);
                    return;
                }
            }
            if (isCallBackResponded) {
                handleHandledSchenario();
            } else {
                handleUnhandledSchenario();
            }
            super.onPostExecute(result);
        } catch (Exception e) {
            ExceptionHelper.HandleException(e);
        }
    }

    private void handleUnhandledSchenario() {
        try {
            if (callback != null) {
                callback.onJSONError(status, token, wsException);
            }
            NetworkHelper.handleNetworkNotAccessible(wsException, status);
        } catch (Exception e) {
            ExceptionHelper.HandleException(e);
        }
    }

    private void handleHandledSchenario() {
        try {
            NetworkHelper.hideHandleNetworkNotAccessible();
        } catch (Exception e) {
            ExceptionHelper.HandleException(e);
        }
    }

    @Override
    protected String doInBackground(String... strings) {
        // Returns null, so a task run without overriding this ends with the no-response error
        // while the network flag is still true.
        return null;
    }
}
