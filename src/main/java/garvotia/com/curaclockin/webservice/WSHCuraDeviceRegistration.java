/*
 * Stands between callers and JSONWebService for device registration calls. Each public method
 * stores the caller's listener through canInvokeServiceReqeust, then sends its request with this
 * object as the callback, so every reply comes here first. For the activation-detail reply, it
 * parses the JSON and saves the activation status before passing the reply on. The stored listener
 * is replaced on each call, so replies reach whichever caller last used this instance.
 */
package garvotia.com.curaclockin.webservice;

import android.content.Context;

import com.google.gson.Gson;

import garvotia.com.curaclockin.utils.DataHelperDeviceRegistration;
import garvotia.com.curaclockin.utils.DeviceHelper;
import garvotia.com.curaclockin.utils.MobiException;
import garvotia.com.curaclockin.webservice.invokers.JSONWebService;
import garvotia.com.curaclockin.webservice.responseobject.Response;

public class WSHCuraDeviceRegistration extends WSHBase implements JSONWebServiceInterface {
    /**
     * Only a valid GET_DEVICEACTIVATIONDETAIL reply is parsed; other calling codes pass straight
     * through. Forwarding comes after the save, so the listener runs once the new status is
     * stored.
     */
    @Override
    public void onJSONResponse(ResponseStatus status, String responseStr, int callingCode) {
        if(callingCode == WebServiceConstants.WEBSERVICEJSON.GET_DEVICEACTIVATIONDETAIL &&  WSHBase.isResponseValid(status, responseStr))
        {
            Gson gson   = new Gson();
            SDMDeviceRegistration.SDMGetDeviceRegistrationStatus.ParserGetTemplate parsedData = gson.fromJson(responseStr, SDMDeviceRegistration.SDMGetDeviceRegistrationStatus.ParserGetTemplate.class);
            // A null Result stores nothing, but the reply is still forwarded.
            if(parsedData != null && parsedData.Result != null)
            {
                DataHelperDeviceRegistration.setDeviceActivationStatus(parsedData.Result, true);
            }
        }
        if (canInvokeRequester(status)) getListener().onJSONResponse(status,responseStr, callingCode);
    }

    @Override
    public void onJSONError(ResponseStatus status, int callingCode, MobiException mobiexception) {
        if (canInvokeRequesterForFailure()) getListener().onJSONError(status,callingCode,mobiexception);
    }

    /**
     * Left empty; parsing for this handler happens in onJSONResponse.
     */
    @Override
    public void onJSONParse(int callingCode, Response response) {

    }
    /**
     * Returns without sending when the context or listener is null. Otherwise it adds OS codename,
     * API level and installed app version from DeviceHelper alongside the given identifier.
     */
    public void loadDeviceRegistrationStatus(Context context, JSONWebServiceInterface jsonWSI, boolean isHardRefresh, String deviceIdentifier)
    {
        if (!canInvokeServiceReqeust(context, jsonWSI)) return;
        SDMDeviceRegistration.SDMGetDeviceRegistrationStatus sdm = new SDMDeviceRegistration.SDMGetDeviceRegistrationStatus(context);
        sdm.deviceIdentifier = deviceIdentifier;
        sdm.deviceOSVersionCodeName = DeviceHelper.getOSVersionCodeName();
        sdm.deviceOSVersionApiLevel = DeviceHelper.getOSVersionApi();
        sdm.installedCuraVersionName = DeviceHelper.getInstalledCuraVersionCodeName();
        JSONWebService.doGetDeviceRegistration(WebServiceConstants.WEBSERVICEJSON.GET_DEVICEACTIVATIONDETAIL,this,sdm,isHardRefresh);
    }
    /**
     * The caller builds the activation request in full, and it is passed on unchanged.
     */
    public void saveDeviceRegistrationStatus(Context context, JSONWebServiceInterface jsonWSI,  boolean isHardRefresh,final SDMDeviceRegistration.SDMSaveDeviceActivationRequest sdmDeviceActivationRequest)
    {
        if (!canInvokeServiceReqeust(context, jsonWSI)) return;
        JSONWebService.doSaveDeviceActivation(WebServiceConstants.WEBSERVICEJSON.SAVE_DEVICEACTIVATIONREQUEST,this,sdmDeviceActivationRequest,isHardRefresh);
    }
    /**
     * Takes the device identifier from checkAndCreateCuraDeviceID rather than from the caller, and
     * passes no hard-refresh flag.
     */
    public void saveRemoteWipeDoneStatus(Context context, JSONWebServiceInterface jsonWSI)
    {
        if (!canInvokeServiceReqeust(context, jsonWSI)) return;
        SDMDeviceRegistration.SDMSaveRemoteWipeDoneStatus sdmSaveRemoteWipeDoneStatus = new SDMDeviceRegistration.SDMSaveRemoteWipeDoneStatus(context);
        sdmSaveRemoteWipeDoneStatus.deviceIdentifier = DataHelperDeviceRegistration.checkAndCreateCuraDeviceID();
        JSONWebService.doSaveRemoteWipeDoneStatus(WebServiceConstants.WEBSERVICEJSON.SAVE_REMOTEWIPEDONE,this,sdmSaveRemoteWipeDoneStatus);
    }
}
