/*
 * Fetches the branch user list over SOAP. loadAllUsersinBranch records the caller's listener and
 * sends GET_BRANCH_USER_LIST with this object as the callback. onResponse forwards the result and
 * caches the raw response, and onError passes failures on. The constructor is private, and
 * getInstance returns a new object on each call, so each caller gets its own listener slot.
 */
package garvotia.com.curaclockin.webservice;

import android.content.Context;

import garvotia.com.curaclockin.utils.MobiException;
import garvotia.com.curaclockin.utils.WebServiceCacheSaveHelper;
import garvotia.com.curaclockin.webservice.requestobject.RequestGetBranchUserListRecord;
import garvotia.com.curaclockin.webservice.responseobject.Response;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class WSHLoadBranchUsers extends WSHBaseSOAP implements WebServiceInterface {

    private WSHLoadBranchUsers()
    {

    }
    public static WSHLoadBranchUsers getInstance()
    {
        return new WSHLoadBranchUsers();
    }
    public void loadAllUsersinBranch(Context context, WebServiceInterface webServiceInterface,boolean isHardRefresh)
    {
        if (!canInvokeServiceReqeust(context, webServiceInterface)) return;
        RequestGetBranchUserListRecord record = new RequestGetBranchUserListRecord(context);
        WebService.doGetBranchUserListRecord(WebServiceConstants.WEBSERVICE.GET_BRANCH_USER_LIST,this,record,isHardRefresh);
    }
    /**
     * A reply missing either the status or the SOAP object is dropped: it is neither forwarded nor
     * cached. The listener is called before the cache is written, so the cache save happens only
     * after the listener returns.
     */
    @Override
    public void onResponse(final ResponseStatus status, final SoapObject soapObject, final SoapPrimitive primitive, final String responseStr, final int requestCode) {
        if (status != null && soapObject != null) {
            if (canInvokeRequester(status))   getListener().onResponse(status, soapObject, primitive, responseStr, requestCode);
            if (requestCode == WebServiceConstants.WEBSERVICE.GET_BRANCH_USER_LIST) {
                WebServiceCacheSaveHelper.save_SOAP(requestCode, status, responseStr, "", true);
            }
        }
    }

    @Override
    public void onParse(int requestCode, Response parsedData) {
    }

    /**
     * Errors are passed on to the caller's listener.
     */
    @Override
    public void onError(int requestCode, MobiException mobiexception) {
        // Passes null because canInvokeRequester does not read the status.
        if (canInvokeRequester(null)) getListener().onError(requestCode, mobiexception);
    }
}
