/*
 * Base for JSON web-service handlers. Before sending, a handler calls canInvokeServiceReqeust to
 * record the caller's listener and context and to check them. When a callback arrives, the
 * canInvokeRequester checks tell it whether a listener is there to forward to. isResponseValid is
 * the shared test that a reply has text and a success status.
 */
package garvotia.com.curaclockin.webservice;

import android.content.Context;

import garvotia.com.curaclockin.entity.PatientProfile;
import garvotia.com.curaclockin.utils.CommonFunctions;

public class WSHBase {

    protected PatientProfile theResident;
    protected String cacheOtherFilter;
    private JSONWebServiceInterface _listener;
    private Context _context;

    public JSONWebServiceInterface getListener() {
        return _listener;
    }

    private void setListener(JSONWebServiceInterface listener) {
        _listener = listener;
    }

    public Context getContext() {
        return _context;
    }

    private void setContext(Context context) {
        _context = context;
    }

    /**
     * None of the three checks reads status; each only tests that a listener was recorded.
     */
    protected boolean canInvokeRequester(ResponseStatus status) {
        return _listener != null;
    }

    protected boolean canInvokeRequesterForFailure() {
        return _listener != null;
    }

    protected boolean canInvokeRequesterFromParser() {
        return _listener != null;
    }

    /**
     * The listener and context are stored even when the check fails, so a rejected call still
     * replaces what an earlier call saved.
     */
    protected boolean canInvokeServiceReqeust(Context context, JSONWebServiceInterface listener) {
        boolean validityFlag = context != null && listener != null;
        setListener(listener);
        setContext(context);
        return validityFlag;
    }

    /**
     * This form stores the listener and resident, and getContext keeps whatever an earlier call
     * stored.
     */
    protected boolean canInvokeServiceReqeust(Context context, JSONWebServiceInterface listener, PatientProfile theResident) {
        boolean validityFlag = context != null && listener != null && theResident != null;
        setListener(listener);
        this.theResident = theResident;
        return validityFlag;
    }

    /**
     * Needs all three conditions. For example, a success status with a blank body is not valid.
     */
    public static boolean isResponseValid(ResponseStatus status, String responseString) {
        return !CommonFunctions.isNullOrEmptyOrWhiteSpace(responseString)
                && status != null &&
                status.isSuccess();
    }
}
