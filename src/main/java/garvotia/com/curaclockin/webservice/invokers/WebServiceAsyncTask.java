/*
 * Runs a SOAP 1.1 call through ksoap2 on a background thread, then on the UI thread reads the
 * response's Status and Result properties and notifies a WebServiceInterface callback.
 * doInBackground stores its outcome in fields (the response object, its SoapObject or
 * SoapPrimitive form, the raw XML dump, wsException and the network flag) that onPostExecute
 * reads, but returns only the SoapObject form. onPostExecute turns known failure messages into
 * WebServiceException codes and then calls either onResponse followed by
 * NetworkHelper.hideHandleNetworkNotAccessible, or onError followed by
 * NetworkHelper.handleNetworkNotAccessible. isXMLReponseRequired has to be set before the task is
 * executed for the raw XML to be captured.
 */
package garvotia.com.curaclockin.webservice.invokers;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import garvotia.com.curaclockin.utils.AppUtils;
import garvotia.com.curaclockin.utils.CommonFunctions;
import garvotia.com.curaclockin.utils.ExceptionHelper;
import garvotia.com.curaclockin.utils.NetworkHelper;
import garvotia.com.curaclockin.webservice.ResponseStatus;
import garvotia.com.curaclockin.webservice.WebServiceException;
import garvotia.com.curaclockin.webservice.WebServiceInterface;
import garvotia.com.curaclockin.webservice.parser.ParserUtils;
import garvotia.com.curaclockin.webservice.requestobject.Request;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WebServiceAsyncTask extends AsyncTask<Void, Void, SoapObject> {

    private static String TAG = WebServiceAsyncTask.class.getSimpleName();
    private WebServiceInterface callback;
    private int token;
    private Context context;
    private SoapObject request;
    private String soapAction;
    /**
     * When true, MarshalBase64 is registered on the envelope so byte arrays in the request are
     * sent as base64.
     */
    private boolean fileUpload = false;
    /**
     * Copied into the transport's debug flag; ksoap2 fills responseDump only in debug mode, so
     * otherwise xmlReponseString stays null.
     */
    public boolean isXMLReponseRequired = false;
    SoapObject soResult = null;
    String responseString = null;
    SoapPrimitive resSoapPrimitive = null;
    WebServiceException wsException = null;
    SoapObject resSoapObject;
    Object resObject = null;
    ResponseStatus status = null;
    boolean isNetworkAvailable = true;
    String xmlReponseString;

    /**
     * Leaves fileUpload false, so no base64 marshaller is registered.
     */
    public WebServiceAsyncTask(SoapObject request, String soapAction, WebServiceInterface callback, int token, Context context) {
        this.request = request;
        this.soapAction = soapAction;
        this.callback = callback;
        this.token = token;
        this.context = context;

    }

    public WebServiceAsyncTask(SoapObject request, String soapAction, WebServiceInterface callback, int token, Context context, boolean fileUpload) {
        this.request = request;
        this.soapAction = soapAction;
        this.callback = callback;
        this.token = token;
        this.context = context;
        this.fileUpload = fileUpload;
    }


    @Override
    protected SoapObject doInBackground(Void... params) {

        try {
            if (NetworkHelper.HasAppInOnlineMode) {
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // Switches ksoap2 to the .NET-style encoding the server side expects.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                if (fileUpload) {
                    MarshalBase64 masBase64 = new MarshalBase64();
                    masBase64.register(envelope);
                }
                Log.d(TAG, "SOAP Request : " + request.toString());
                // Timeout is 12000 ms, matching the JSON POST task.
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Request.getEND_URL(), 12000);
                androidHttpTransport.debug = isXMLReponseRequired;
                androidHttpTransport.call(soapAction, envelope);
                xmlReponseString = androidHttpTransport.responseDump;
                resObject = envelope.getResponse();
                Log.d(TAG, "SOAP Respond : " + resObject.toString());
                // At most one of resSoapObject and resSoapPrimitive is set; a response of any
                // other type leaves both null.
                if (resObject instanceof SoapObject) {
                    resSoapObject = (SoapObject) resObject;
                } else if (resObject instanceof SoapPrimitive) {
                    resSoapPrimitive = (SoapPrimitive) resObject;
                }
            } else {
                isNetworkAvailable = false;
                wsException = new WebServiceException(WebServiceException.ERROR_CODE_NO_NETWORK, WebServiceException.ERROR_MESSAGE_NO_NETWORK);
            }
        } catch (Exception exception) {
            Log.e(TAG, "SOAP Error : " + exception.getMessage(), exception);
            // Any transport or SOAP fault ends up as the default code; the message and stack trace
            // only reach the log.
            wsException = new WebServiceException(WebServiceException.ERROR_CODE_DEFAULT, WebServiceException.ERROR_MESSAGE_UNKNOUN_SERVER_ERROR);
        }
        // A primitive response returns null here; onPostExecute still reaches the callback through
        // the resObject check.
        return resSoapObject;
    }

    @Override
    protected void onPostExecute(SoapObject result) {

        boolean isCallBackResponded = false;
        try {
            if (result != null) {

                SoapObject soStatus = null;
                // Status must be a nested SoapObject; anything else leads to the
                // unknown-server-error exception.
                if (result.getProperty("Status") != null && result.getProperty("Status") instanceof SoapObject) {
                    soStatus = (SoapObject) result.getProperty("Status");
                }

                if (soStatus != null) {
                    status = ParserUtils.getResponseStatus(soStatus);
                    if (status != null && status.isSuccess()) {
                        // A nested Result object goes to soResult; any other Result is passed on
                        // as its string form in responseString.
                        if (result.getProperty("Result") instanceof SoapObject) {
                            soResult = (SoapObject) result.getProperty("Result");
                        } else {
                            responseString = result.getProperty("Result").toString();
                        }
                    } else if (status != null && !status.isSuccess() && status.getMessage().equals(WebServiceException.ERROR_CODE_SESSION_EXPIRED)) {
                        // Returns before the notification below, so on session expiry with a
                        // context neither onResponse nor onError is called.
                        if (context != null) {
                            AppUtils.handleSessionExpire(context);
                            return;
                        }
                    } else if (status != null && !status.isSuccess() && status.getMessage().equals(WebServiceException.ERROR_CODE_LICENSINGVALIDATIONFAILED)) {
                        wsException = new WebServiceException(WebServiceException.ERROR_CODE_LICENSINGVALIDATIONFAILED,
                                WebServiceException.ERROR_MESSAGE_LICENSEVALIDATIONFAILED);
                    } else if (status != null && !status.isSuccess() && status.getMessage().equals(WebServiceException.ERROR_CODE_INVALID_PARAMETER)) {
                        wsException = new WebServiceException(WebServiceException.ERROR_CODE_INVALID_PARAMETER,
                                WebServiceException.ERROR_MESSAGE_REQUEST_ERROR);
                    } else if (status != null && !status.isSuccess() && status.getMessage().equals(WebServiceException.ERROR_CODE_INVALID_PARAMETER_VALUE)) {
                        wsException = new WebServiceException(WebServiceException.ERROR_CODE_INVALID_PARAMETER_VALUE,
                                WebServiceException.ERROR_MESSAGE_INVALID_PARAMETER_VALUE);
                    } else if (status != null && !status.isSuccess() && status.getMessage().equals(WebServiceException.ERROR_CODE_INVALID_LOGIN)) {
                        wsException = new WebServiceException(WebServiceException.ERROR_CODE_INVALID_LOGIN,"");
                    }
                } else {
                    wsException = new WebServiceException(WebServiceException.ERROR_CODE_UNKNOUN_SERVER_ERROR, WebServiceException.ERROR_MESSAGE_UNKNOUN_SERVER_ERROR);
                }

            } else if (isNetworkAvailable && resObject == null) {
                wsException = new WebServiceException(WebServiceException.ERROR_CODE_NO_RESPONSE,
                        WebServiceException.ERROR_MESSAGE_NO_RESPONSE);
            }

            // A failed status whose message matches none of the codes above leaves wsException
            // null, so onResponse is still called and receives the failing status.
            if (wsException == null && callback != null) {
                // Prefers the Result text; when it is null or empty the raw XML dump is passed
                // instead.
                String responseText = CommonFunctions.isNullOrEmpty(responseString) ? CommonFunctions.convertToString(xmlReponseString) : responseString;
                callback.onResponse(status, soResult, resSoapPrimitive, responseText, token);
                // If onResponse throws, this flag stays false, so onError is also called for the
                // same request.
                isCallBackResponded = true;
            }

            super.onPostExecute(result);
        } catch (Exception e) {
            ExceptionHelper.HandleException(e);
        }
        // Runs even after a parsing failure so the caller always gets notified
        if (isCallBackResponded) {
            handleHandledSchenario();
        } else {
            // A null callback always ends here, since the flag is only set once onResponse has
            // been called.
            handleUnhandledSchenario();
        }
    }

    private void handleUnhandledSchenario() {
        try {
            if (callback != null) {
                // wsException may be null here, for example when parsing or onResponse threw
                // before any error was recorded.
                callback.onError(token, wsException);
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
}
