package garvotia.com.curaclockin.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

/**
 * Checks a runtime permission and, when it is missing, asks the user for it. The listener hears
 * runTimePermissionGranted once the user grants it.
 */
public class RunTimePermissionHelper {

    public interface IRunTimePermissionHelper {
        void runTimePermissionGranted(String permission);
    }

    public RunTimePermissionHelper() {
    }

    /**
     * Returns true at once when the permission is held. Otherwise it starts the request and
     * returns false.
     */
    public boolean hasPermission(IRunTimePermissionHelper listener, Activity activity, String permission) {
        // From API 29 on this permission grants nothing (the manifest asks for it up to API 28 only)
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            return true;
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED)
            return true;

        // Each request gets its own fragment, tagged with the permission, so requests for
        // different permissions can be in flight together.
        PermissionRequestFragment fragment = new PermissionRequestFragment();
        fragment.listener = listener;
        fragment.permission = permission;
        activity.getFragmentManager().beginTransaction()
                .add(fragment, PermissionRequestFragment.TAG + permission).commitAllowingStateLoss();
        // false does not mean denied. A grant arrives later through the listener.
        return false;
    }

    /**
     * Headless fragment that makes the request and receives its answer. A platform fragment is
     * used because its answer comes straight back to it; answers sent to the activity are dropped
     * by MainActivity.onRequestPermissionsResult, which forwards nothing.
     */
    public static class PermissionRequestFragment extends Fragment {
        public static final String TAG = "PermissionRequestFragment";
        /**
         * Each fragment receives only its own answers, so one fixed code is enough.
         */
        private static final int REQUEST_CODE = 1;

        private IRunTimePermissionHelper listener;
        private String permission;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment restored after recreation has no listener and its request is in flight.
            if (savedInstanceState == null) {
                requestPermissions(new String[]{permission}, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (getFragmentManager() != null) {
                // The fragment removes itself whatever the answer, so a denied request leaves no
                // fragment behind.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            // Only the first entry is checked because only one permission is requested. A
            // dismissed request gives empty grantResults, and then nothing is called.
            if (listener != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                listener.runTimePermissionGranted(permissions[0]);
            }
        }
    }
}
