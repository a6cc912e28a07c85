/*
 * Shows one alert built on the activity given at construction, whose Settings button uses that
 * same activity to open the system location settings and whose Cancel button just closes it.
 */
package garvotia.com.curaclockin.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Asks the user to switch on a device setting the app needs.
 */
public class EnableSettingHelper {

    private Activity mActivity;

    public EnableSettingHelper(Activity activity) {
        mActivity = activity;
    }

    /**
     * Offers to open the location settings so GPS can be switched on.
     */
    public void displayEnableGPS() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        // Not cancellable, so back presses and outside touches do not close it; the user must pick
        // one of the two buttons.
        builder.setMessage("GPS is disabled. Please enable location services to continue.")
                .setCancelable(false)
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only opens the settings screen; nothing here checks afterwards whether
                        // location was actually switched on.
                        mActivity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }
}
