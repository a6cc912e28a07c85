/*
 * SOAP counterpart of WSHBase that uses a WebServiceInterface listener. canInvokeServiceReqeust
 * records the listener and context before a request, and canInvokeRequester later tells callbacks
 * whether a listener is set.
 */
package garvotia.com.curaclockin.webservice;

import android.content.Context;

import garvotia.com.curaclockin.entity.PatientProfile;

public class WSHBaseSOAP {

    protected  PatientProfile  theResident;
    protected String cacheOtherFilter;
    private WebServiceInterface _listener;
    private Context _context;

    public WebServiceInterface getListener() {
        return _listener;
    }

    private void setListener(WebServiceInterface wsi) {
        _listener = wsi;
    }

    public Context getContext() {
        return _context;
    }

    private void setContext(Context context) {
        _context = context;
    }

    /**
     * status is not read, which is why subclasses can pass null here.
     */
    protected boolean canInvokeRequester(ResponseStatus status) {
        return _listener != null;
    }

    /**
     * Stores wsi and context before returning the check result, so they change even when the
     * result is false.
     */
    protected boolean canInvokeServiceReqeust(Context context, WebServiceInterface wsi) {
        boolean validityFlag = context != null && wsi != null;
        setListener(wsi);
        setContext(context);
        return validityFlag;
    }

    /**
     * Sets the listener and resident; the stored context keeps its earlier value.
     */
    protected boolean canInvokeServiceReqeust(Context context, WebServiceInterface wsi,PatientProfile theResident) {
        boolean validityFlag = context != null && wsi != null && theResident != null;
        setListener(wsi);
        this.theResident = theResident;
        return validityFlag;
    }
}
