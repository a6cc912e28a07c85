/*
 * Asks the user to confirm logging out in a dialog that only its buttons can close. Confirming
 * clears saved preferences and the in-memory login flags, then restarts MainActivity in a new task
 * and finishes the current activity. Declining only dismisses the dialog.
 */
package garvotia.com.curaclockin.views.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import garvotia.com.curaclockin.MobiApplication;
import garvotia.com.curaclockin.R;
import garvotia.com.curaclockin.sharedpref.SharedPreferenceUtils;
import garvotia.com.curaclockin.views.MainActivity;

public class LogoutConfirmationDialogFragment extends DialogFragment {

    private static final String TAG = "LogoutConfirmationDialogFragment";

    public static LogoutConfirmationDialogFragment newInstance() {
        return new LogoutConfirmationDialogFragment();
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View viewInflated = inflater.inflate(R.layout.dialog_logout, null);

        final Button btnPositive = viewInflated.findViewById(R.id.btnPositive);
        Button btnNegative = viewInflated.findViewById(R.id.btnNegative);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        // The dialog can only be closed with its buttons, not by back or by an outside touch. The
        // fragment sets its own cancelable flag on the dialog it shows, so it is cleared too.
        dialogBuilder.setView(viewInflated).setCancelable(false);
        setCancelable(false);

        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);

        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logout();
                alertDialog.dismiss();
            }
        });

        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        return alertDialog;
    }

    /**
     * Clears the preferences, resets the auto-login, login and admin flags, and empties
     * purposeOfVisitListArrayList, so no session state carries over. CLEAR_TASK together with
     * NEW_TASK removes the existing activities of the task and starts a fresh MainActivity at its
     * root, and finish closes the current one. Any exception is swallowed, so a failure partway
     * through leaves some state cleared and no restart.
     */
    private void logout() {
        try {
            SharedPreferenceUtils.clearData(getContext());
            MobiApplication.isAutoLoginEnabled = false;
            MobiApplication.isLoggedIn = false;
            MobiApplication.HasAdminAccess = false;
            MobiApplication.purposeOfVisitListArrayList.clear();

            //refresh activity
            Intent i = new Intent(getContext(), MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            getActivity().finish();

        } catch (Exception ex) {
        }
    }

}
