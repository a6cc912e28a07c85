package garvotia.com.curaclockin.utils;

import android.widget.Toast;

import garvotia.com.curaclockin.MobiApplication;
import garvotia.com.curaclockin.webservice.ResponseStatus;
import garvotia.com.curaclockin.webservice.WebServiceException;

/**
 * Online mode flag and the "no network / server not responding" message of the web service tasks.
 */
public class NetworkHelper {

    /**
     * Nothing switches the app offline, so requests are always sent.
     */
    public static boolean HasAppInOnlineMode = true;

    /**
     * The shown toast is kept so it can be cancelled later.
     */
    private static Toast networkToast;

    /**
     * Shows the message only when no status came back from the server; a failing server status is
     * left to the caller.
     */
    public static void handleNetworkNotAccessible(MobiException exception, ResponseStatus status) {
        if (status != null) {
            return;
        }
        String message = WebServiceException.ERROR_MESSAGE_NO_RESPONSE;
        // A non-empty exception message replaces the default text.
        if (exception != null && !CommonFunctions.isNullOrEmpty(exception.getMessage())) {
            message = exception.getMessage();
        }
        // Cancelling the previous toast first stops repeated failures from queueing one toast
        // after another.
        hideHandleNetworkNotAccessible();
        networkToast = Toast.makeText(MobiApplication.getAppContext(), message, Toast.LENGTH_LONG);
        networkToast.show();
    }

    public static void hideHandleNetworkNotAccessible() {
        if (networkToast != null) {
            networkToast.cancel();
            networkToast = null;
        }
    }
}
