/*
 * Sends this device's push registration token to the server. It fills an
 * SDMPushNotificationRegisterClientToken with the token and hands it to JSONWebService under
 * UPDATE_PUSHNOTIFICATIONCLIENTTOKEN, with itself as the callback. All three callbacks are empty,
 * so success, errors and parsed replies are discarded and callers get no result.
 */
package garvotia.com.curaclockin.common;

import garvotia.com.curaclockin.MobiApplication;
import garvotia.com.curaclockin.utils.CommonFunctions;
import garvotia.com.curaclockin.utils.MobiException;
import garvotia.com.curaclockin.webservice.JSONWebServiceInterface;
import garvotia.com.curaclockin.webservice.ResponseStatus;
import garvotia.com.curaclockin.webservice.WebServiceConstants;
import garvotia.com.curaclockin.webservice.invokers.JSONWebService;
import garvotia.com.curaclockin.webservice.responseobject.Response;

public class RegisterPushNotificationClientTokenHelper implements JSONWebServiceInterface {

    public void updateRegistrationToken(String registrationToken) {
        try {
            // Null or empty tokens send nothing.
            if (CommonFunctions.isNullOrEmpty(registrationToken)) {
                return;
            }
            // Built with the application context, so the request holds no reference to a caller's
            // activity.
            SDMPushNotification.SDMPushNotificationRegisterClientToken request = new SDMPushNotification.SDMPushNotificationRegisterClientToken(MobiApplication.getAppContext());
            request.registrationToken = registrationToken;
            JSONWebService.doRegisterPushNotificationClietnToken(WebServiceConstants.WEBSERVICEJSON.UPDATE_PUSHNOTIFICATIONCLIENTTOKEN, this, request);
        } catch (Exception ex) {
            // Ignored
        }
    }

    @Override
    public void onJSONError(ResponseStatus status, int method, MobiException mobiException) {
        // Ignored
    }

    @Override
    public void onJSONResponse(ResponseStatus status, String response, int method) {
        // Ignored
    }

    @Override
    public void onJSONParse(int method, Response response) {
        // Ignored
    }

}
