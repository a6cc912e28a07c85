/*
 * Gets the device's push token through InstanceID on a background thread and checks it against the
 * token kept in a private preference file. It stores the token when it differs and reports back
 * through a RegistrationCompletedHandler on the main thread. A caller builds the manager with an
 * activity and a sender ID, then calls registerIfNeeded. onSuccess gets the token and whether it
 * changed, and onFailure gets the error text. Every call asks the push service again; the stored
 * value only decides the new-registration flag.
 */
package garvotia.com.curaclockin.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

import garvotia.com.curaclockin.utils.CommonFunctions;

/**
 * Gets this device's push registration token and remembers it, so a caller can tell a new
 * registration from one already made.
 */
public class GCMClientManager {

    private static final String PREF_NAME = "GCMClientManager";
    private static final String PROPERTY_REG_ID = "registration_id";

    private Activity activity;
    private String senderId;

    /**
     * Callback for registerIfNeeded. onFailure has an empty body, so a subclass that does not
     * override it ignores failures; its argument is the IOException message, which can be null.
     */
    public static abstract class RegistrationCompletedHandler {
        public abstract void onSuccess(String registrationId, boolean isNewRegistration);

        public void onFailure(String ex) {
        }
    }

    public GCMClientManager(Activity activity, String senderId) {
        this.activity = activity;
        this.senderId = senderId;
    }

    /**
     * Asks the push service for the token off the main thread and answers on the main thread.
     */
    public void registerIfNeeded(final RegistrationCompletedHandler handler) {
        // The application context is used both for the InstanceID lookup and for the preference
        // file read and written in onPostExecute.
        final Context context = activity.getApplicationContext();
        new AsyncTask<Void, Void, String>() {
            // Written only in doInBackground when getToken throws, and read in onPostExecute,
            // which runs after doInBackground has returned.
            private String error;

            @Override
            protected String doInBackground(Void... params) {
                try {
                    return InstanceID.getInstance(context).getToken(senderId, GoogleCloudMessaging.INSTANCE_ID_SCOPE);
                } catch (IOException ex) {
                    error = ex.getMessage();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String registrationId) {
                // A null token from a failed call and an empty token are both failures; for an
                // empty token no exception occurred, so error is still null.
                if (CommonFunctions.isNullOrEmpty(registrationId)) {
                    handler.onFailure(error);
                    return;
                }
                SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
                // A missing stored value reads as "", so the first non-empty token always counts
                // as new. Example: stored "abc" and received "abc" gives false and nothing is
                // written.
                boolean isNewRegistration = !registrationId.equals(prefs.getString(PROPERTY_REG_ID, ""));
                if (isNewRegistration) {
                    prefs.edit().putString(PROPERTY_REG_ID, registrationId).apply();
                }
                handler.onSuccess(registrationId, isNewRegistration);
            }
        }.execute();
    }
}
