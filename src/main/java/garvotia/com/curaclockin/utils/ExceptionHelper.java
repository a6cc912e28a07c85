/*
 * Writes caught exceptions to the Android error log under one tag, optionally also showing a
 * toast.
 */
package garvotia.com.curaclockin.utils;

import android.util.Log;

import garvotia.com.curaclockin.MobiApplication;

/**
 * Logs caught exceptions; HandleAndShowException also tells the user.
 */
public class ExceptionHelper {

    public static final String TAG = "ExceptionHelper";

    public static void HandleException(Exception ex) {
        // String.valueOf turns a null message into the text "null" for the log line.
        Log.e(TAG, String.valueOf(ex.getMessage()), ex);
    }

    public static void HandleAndShowException(Exception ex) {
        HandleException(ex);
        // Uses toString when the message is null or empty, so the toast is never blank.
        String message = CommonFunctions.isNullOrEmpty(ex.getMessage()) ? ex.toString() : ex.getMessage();
        AppUtils.showToastTransactionStatusMessage(MobiApplication.getAppContext(), message);
    }
}
