/*
 * Collects a user name and password in a dialog and uses them to confirm or reject an entry.
 * Either button runs the same login check through WSHLogin, with this dialog as the callback. The
 * button pressed is kept in isEntryConfirmed, and the progress bar acts as a busy flag that blocks
 * further taps until a callback hides it. A successful login whose user has CuraClockin access
 * dismisses the dialog and reports the choice to the static _listener; a failed login or denied
 * access leaves it open for another try.
 */
package garvotia.com.curaclockin.views.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.util.Strings;

import garvotia.com.curaclockin.MobiDialog;
import garvotia.com.curaclockin.R;
import garvotia.com.curaclockin.utils.AppUtils;
import garvotia.com.curaclockin.utils.CommonFunctions;
import garvotia.com.curaclockin.utils.CommonUtils;
import garvotia.com.curaclockin.webservice.ResponseLoginUser;
import garvotia.com.curaclockin.webservice.WSHLogin;

public class DialogAlertToVisitor extends MobiDialog implements WSHLogin.IWSHLogin {
    public static String TAG = DialogAlertToVisitor.class.getSimpleName();
    AlertDialog.Builder builder;
    TextView tv_confirm, tv_reject;
    EditText et_username, et_password;
    AlertDialog alertDialog;
    /**
     * Set by the button that started the login and read later in the login callback; taps while
     * that login is pending are ignored, so they cannot change it.
     */
    boolean isEntryConfirmed = false;
    ProgressBar progressBar;
    ImageView iv_close;

    /**
     * Static, so every instance shares it, and it must be set before a login succeeds; while it is
     * null, a successful login neither dismisses the dialog nor reports anything.
     */
    public static AssistanceConfirmation _listener;

    public static DialogAlertToVisitor newInstance() {
        DialogAlertToVisitor fragmentdialog = new DialogAlertToVisitor();
        Bundle args = new Bundle();
        fragmentdialog.setArguments(args);
        return fragmentdialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.dialog_alert_to_visitor, null);

        tv_reject = view.findViewById(R.id.tv_reject);
        tv_confirm = view.findViewById(R.id.tv_confirm);
        et_username = view.findViewById(R.id.et_username);
        et_password = view.findViewById(R.id.et_password);
        progressBar = view.findViewById(R.id.progressBar);
        iv_close=view.findViewById(R.id.iv_close);


        // Closes the dialog without any login or listener call, even while a login is pending.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        // The progress bar shows while a login is pending; a tap then is ignored, so only one
        // request runs and its reply goes to the choice that started it.
        tv_confirm.setOnClickListener(v -> {
            if (progressBar.getVisibility() == View.VISIBLE) {
                return;
            }
            isEntryConfirmed = true;
            checkAssistanceLogin();
        });

        // Takes the same path as confirm; only the flag differs, and it decides which listener
        // method a successful login calls.
        tv_reject.setOnClickListener(v -> {
            if (progressBar.getVisibility() == View.VISIBLE) {
                return;
            }
            isEntryConfirmed = false;
            checkAssistanceLogin();

        });


        builder = new AlertDialog.Builder(getActivity());
        builder.setView(view).setCancelable(false);

        // Calling setCancelable(true) on the built dialog overrides the builder's false, so the
        // dialog itself lets the back key and outside taps close it.
        alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);

        return alertDialog;
    }

    /**
     * Checks both fields, then starts the login call; the result
     * arrives in one of the IWSHLogin callbacks.
     */
    private void checkAssistanceLogin() {

        if (Strings.isEmptyOrWhitespace(et_username.getText().toString())) {
            Toast.makeText(getContext(), "Please enter User Name", Toast.LENGTH_SHORT).show();
            return;
        }

        if (Strings.isEmptyOrWhitespace(et_password.getText().toString())) {
            Toast.makeText(getContext(), "Please enter password", Toast.LENGTH_SHORT).show();
            return;
        }

        // Showing the bar here makes both button handlers ignore taps until IWSHLoginFailed or
        // IWSHLoginSuccess hides it again.
        progressBar.setVisibility(View.VISIBLE);

        String userName = CommonFunctions.getEditTextValue(et_username);
        String userPass = CommonFunctions.getEditTextValue(et_password);

        //check required fields are filled
        if (CommonFunctions.isNullOrEmptyOrWhiteSpace(userName)
                || CommonFunctions.isNullOrEmptyOrWhiteSpace(userPass)) {
            //show toast with information
            AppUtils.showToastTransactionStatusMessage(getActivity(),
                    getString(R.string.message_enterallinfobeforecontinue));

        } else {
            showProgress();
            // Passes this dialog as the listener, with the invalid-password message string
            // alongside the credentials.
            WSHLogin.getInstance().validateLogin(getActivity(),
                    this, userName, userPass, getString(R.string.message_invalidpassword));
        }
    }


    @Override
    public void IWSHLoginFailed() {
        // Hiding the bar enables both buttons again; the typed credentials stay in place for a
        // retry.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void IWSHLoginSuccess() {

    }

    @Override
    public void IWSHLoginSuccess(ResponseLoginUser responseLoginUser) {
        // Hidden first, so every path below, including the access-denied return, lets the user tap
        // again.
        progressBar.setVisibility(View.GONE);
        String tokenID = responseLoginUser.TokenID;
        // A user without access gets a toast and the dialog stays open, whichever button was
        // pressed.
        boolean canAccess = CommonUtils.isTrue(responseLoginUser.CanAccessCuraClockin);
        if (!canAccess) {
            Toast.makeText(getContext(), "User does not have access to CuraClockin", Toast.LENGTH_SHORT).show();
            return;
        }
        // Each branch dismisses before calling the listener and passes a fixed value: true to
        // onAssistanceConfirmed and false to onAssistanceRejected.
        if (isEntryConfirmed) {
            if (_listener != null) {
                alertDialog.dismiss();
                _listener.onAssistanceConfirmed(true);
            }
        } else {
            if (_listener != null) {
                alertDialog.dismiss();
                _listener.onAssistanceRejected(false);
            }
        }


    }

    /**
     * Receives the outcome; as called here, the flag argument is true for a confirmation and false
     * for a rejection, so the method called carries the choice.
     */
    public interface AssistanceConfirmation {

        void onAssistanceConfirmed(boolean isAssistanceConfirmed);

        void onAssistanceRejected(boolean isAssistanceRejected);

    }
}
