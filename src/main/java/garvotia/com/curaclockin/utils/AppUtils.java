/*
 * Static helpers shared by the screens. The date-format getters build SimpleDateFormat objects for
 * the server's 24-hour patterns and the display's 12-hour patterns. The toast helpers all route
 * through showToastMessageForDuration, so any thread can call them, and InfoMessageDialogFragment
 * builds an alert from its arguments bundle. handleSessionExpire clears the stored token and
 * restarts MainActivity. The remaining helpers read the speaker setting from the key-value
 * database and create the temp album directory and timestamped image files in it.
 */
package garvotia.com.curaclockin.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import garvotia.com.curaclockin.Constants;
import garvotia.com.curaclockin.MobiApplication;
import garvotia.com.curaclockin.db.KeyValueSQLiteHelper;
import garvotia.com.curaclockin.sharedpref.SharedPreferenceUtils;
import garvotia.com.curaclockin.utils.directory.FroyoAlbumDirFactory;
import garvotia.com.curaclockin.views.MainActivity;

/**
 * Application-wide helpers: date formats, toasts, simple dialogs and session handling.
 */
public class AppUtils {

    /**
     * Server patterns use 24-hour HH, while the client patterns use 12-hour hh with the a marker:
     * 14:05 from the server shows as 02:05 PM.
     */
    public static final String SERVERDATETIMEFORMAT = "yyyy-MM-dd HH:mm";
    public static final String SERVERDATETIMEWITHSECONDSFORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String SERVERTIMEFORMAT = "HH:mm";
    private static final String CLIENTDATEFORMAT = "dd MMM yyyy";
    private static final String CLIENTTIMEFORMAT = "hh:mm a";
    /**
     * Joined with a space, giving "dd MMM yyyy hh:mm a".
     */
    private static final String CLIENTDATETIMEFORMAT = CLIENTDATEFORMAT + " " + CLIENTTIMEFORMAT;

    private static final String TEMP_ALBUM_NAME = "temp";

    // Each getter returns a new instance, because callers change its time zone.
    public static SimpleDateFormat getJSONServerDateTimeFormat() {
        // A fresh instance per call also matters because SimpleDateFormat cannot be shared between
        // threads.
        return new SimpleDateFormat(SERVERDATETIMEFORMAT);
    }

    public static SimpleDateFormat getJSONServerDateTimeSecondsFormat() {
        return new SimpleDateFormat(SERVERDATETIMEWITHSECONDSFORMAT);
    }

    public static SimpleDateFormat getJSONServerTimeFormat() {
        return new SimpleDateFormat(SERVERTIMEFORMAT);
    }

    public static SimpleDateFormat getClientDateFormat() {
        return new SimpleDateFormat(CLIENTDATEFORMAT);
    }

    public static SimpleDateFormat getClientTimeFormat() {
        return new SimpleDateFormat(CLIENTTIMEFORMAT);
    }

    public static SimpleDateFormat getClientDateTimeFormat() {
        return new SimpleDateFormat(CLIENTDATETIMEFORMAT);
    }

    /**
     * This and the validation variant differ only in name; both show for LENGTH_SHORT.
     */
    public static void showToastTransactionStatusMessage(Context context, String message) {
        showToastMessageForDuration(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToastLongTransactionStatusMessage(Context context, String message) {
        showToastMessageForDuration(context, message, Toast.LENGTH_LONG);
    }

    public static void showToastTransactionValidationErrors(Context context, String message) {
        showToastMessageForDuration(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * Toasts may be asked for from background tasks, so they are always shown on the main thread.
     */
    public static void showToastMessageForDuration(final Context context, final String message, final int duration) {
        // Toasts are made and shown directly on the main thread; from any other thread the same
        // work is posted to a Handler on the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, duration).show();
                }
            });
        }
    }

    /**
     * Shows a message dialog; a button is shown only when its text is not empty.
     */
    public static void showInfoMessageDialog(FragmentManager fragmentManager, String title, String message,
                                             String negativeButtonText, String positiveButtonText, boolean cancelable) {
        // The texts go into an arguments Bundle, so a fragment that the FragmentManager recreates,
        // for example after rotation, shows the same dialog.
        InfoMessageDialogFragment fragment = new InfoMessageDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("negativeButtonText", negativeButtonText);
        args.putString("positiveButtonText", positiveButtonText);
        fragment.setArguments(args);
        fragment.setCancelable(cancelable);
        fragment.show(fragmentManager, InfoMessageDialogFragment.TAG);
    }

    public static class InfoMessageDialogFragment extends DialogFragment {
        public static final String TAG = "InfoMessageDialogFragment";

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle args = getArguments();
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(args.getString("title"));
            builder.setMessage(args.getString("message"));
            String positive = args.getString("positiveButtonText");
            String negative = args.getString("negativeButtonText");
            // Buttons get null listeners, so pressing either one only dismisses the dialog.
            if (!CommonFunctions.isNullOrEmpty(positive))
                builder.setPositiveButton(positive, null);
            if (!CommonFunctions.isNullOrEmpty(negative))
                builder.setNegativeButton(negative, null);
            return builder.create();
        }
    }

    /**
     * Shows the fragment in the container, replacing whatever was there.
     */
    public static void addFragment(FragmentManager fragmentManager, int containerId, Fragment fragment) {
        // commit is applied later on the main thread, not at once, and fails with
        // IllegalStateException if called after the activity has saved its state.
        fragmentManager.beginTransaction().replace(containerId, fragment).commit();
    }

    /**
     * The server answered that the token has expired: the token is dropped and MainActivity starts
     * again, which logs in anew with the stored credentials.
     */
    public static void handleSessionExpire(Context context) {
        SharedPreferenceUtils.setTokenId(context, "");
        MobiApplication.isLoggedIn = false;
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK allows starting from a non-activity context; CLEAR_TOP closes any activities
        // above an existing MainActivity in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isSpeakEnabled() {
        // The value is read from the database on every call. Only an exact, case-sensitive match
        // with TRUEREPRESENTATION counts, and a missing value gives false because equals is called
        // on the constant.
        KeyValueSQLiteHelper keyHelper = new KeyValueSQLiteHelper(MobiApplication.getAppContext());
        String status = keyHelper.getValue(Constants.KeyValueSQLiteHelperKeyNames.SPEAKER_ENABLE_STATUS);
        return Constants.BooleanRepresentationString.TRUEREPRESENTATION.equals(status);
    }

    public static File getTempAlbumDir() {
        File storageDir = new FroyoAlbumDirFactory().getAlbumStorageDir(TEMP_ALBUM_NAME);
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        return storageDir;
    }

    public static File createImageFile(File dir) throws IOException {
        // The timestamp goes down to seconds. createTempFile adds random characters after the
        // prefix, so two files made in the same second still get different names.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        return File.createTempFile(CommonUtils.JPEG_FILE_PREFIX + timeStamp + "_", CommonUtils.JPEG_FILE_SUFFIX, dir);
    }
}
