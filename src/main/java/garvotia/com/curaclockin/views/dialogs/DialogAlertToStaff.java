/*
 * Shows a form where a different staff member enters their own credentials to approve or reject.
 * Both buttons record the choice in isEntryConfirmed and run checkAssistanceLogin, which validates
 * the fields, shows the progress bar and calls WSHLogin.validateLogin with this dialog as the
 * callback. When the login reply arrives, IWSHLoginSuccess hides the bar and refuses credentials
 * whose id equals UserId from newInstance. Otherwise it dismisses and calls
 * onAssistanceConfirmed(true) or onAssistanceRejected(false) on the static _listener. A failed
 * login only hides the bar, so both buttons work again.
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

/*
 * Dialog asking another staff member to approve or reject with their own credentials.
 * The user given by "USER_ID" may not approve with their own credentials.
 */
public class DialogAlertToStaff extends MobiDialog implements WSHLogin.IWSHLogin {
    public static String TAG = "DialogAlertToStaff";
    AlertDialog.Builder builder;
    AlertDialog alertDialog;
    ImageView iv_close;
    /**
     * Static and shared by all instances; callers assign it. If it is null, a valid approval or
     * rejection leaves the dialog open.
     */
    public static AssistanceConfirmation _listener;
    TextView tv_reject, tv_confirm;
    EditText et_username, et_password;
    ProgressBar progressBar;
    /**
     * True for approve and false for reject. It is read only when the login reply arrives.
     */
    boolean isEntryConfirmed = false;
    /**
     * The id of the staff member who is asking, which the approver's id must differ from.
     */
    int UserId = 0;


    /**
     * Stores the requesting user's id under "USER_ID" for onCreateDialog to read.
     */
    public static DialogAlertToStaff newInstance(final int userId) {
        DialogAlertToStaff fragment = new DialogAlertToStaff();
        Bundle args = new Bundle();
        args.putInt("USER_ID", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {


        View dialogView = ((LayoutInflater) getActivity()
                .getSystemService(getActivity().LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.dialog_alert_to_visitor, null);

       UserId = getArguments().getInt("USER_ID");

        tv_reject = dialogView.findViewById(R.id.tv_reject);
        tv_confirm = dialogView.findViewById(R.id.tv_confirm);
        et_username = dialogView.findViewById(R.id.et_username);
        et_password = dialogView.findViewById(R.id.et_password);
        progressBar = dialogView.findViewById(R.id.progressBar);
        iv_close = dialogView.findViewById(R.id.iv_close);

        // Close Dialogue
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        // Approve after validating the entered credentials. The progress bar shows while a login
        // is pending; a tap then is ignored, so only one request runs and its reply goes to the
        // choice that started it.
        tv_confirm.setOnClickListener(v -> {
            if (progressBar.getVisibility() == View.VISIBLE) {
                return;
            }
            isEntryConfirmed = true;
            checkAssistanceLogin();
        });

        // Reject after validating the entered credentials
        tv_reject.setOnClickListener(v -> {
            if (progressBar.getVisibility() == View.VISIBLE) {
                return;
            }
            isEntryConfirmed = false;
            checkAssistanceLogin();

        });

        // PRE REQUIREMENTS OF DIALOG
        builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView).setCancelable(false);
        alertDialog = builder.create();
        // These calls override the builder's non-cancelable flag, so Back and outside taps close
        // the dialog without a choice.
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
        return alertDialog;
    }

    private void checkAssistanceLogin() {
        // These checks use the raw field text and return with a toast before the progress bar
        // appears.
        if (Strings.isEmptyOrWhitespace(et_username.getText().toString())) {
            Toast.makeText(getContext(), "Please enter User Name", Toast.LENGTH_SHORT).show();
            return;
        } else if (Strings.isEmptyOrWhitespace(et_password.getText().toString())) {
            Toast.makeText(getContext(), "Please enter password", Toast.LENGTH_SHORT).show();
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        String userName = CommonFunctions.getEditTextValue(et_username);

        String password = CommonFunctions.getEditTextValue(et_password);

        if (!CommonFunctions.isNullOrEmptyOrWhiteSpace(userName) && !CommonFunctions.isNullOrEmptyOrWhiteSpace(password)) {

            showProgress();
            // The reply arrives through IWSHLoginSuccess or IWSHLoginFailed, with this dialog as
            // the callback.
            WSHLogin.getInstance().validateLogin(getActivity(), this, userName, password, getString(R.string.message_invalidpassword));

        } else {
            AppUtils.showToastTransactionStatusMessage(getActivity(), getString(R.string.message_enterallinfobeforecontinue));
        }
    }

    @Override
    public void IWSHLoginSuccess(ResponseLoginUser loginUser) {
        progressBar.setVisibility(View.GONE);


        // The ids are compared as text; for example, UserId 15 becomes "15", and a returned id of
        // "15" is refused as self-approval.
        boolean isSame = CommonUtils.isStringSame(loginUser.getUserId(), UserId +"");
        if(isSame){
            Toast.makeText(getContext(), "You can't use your own credentials for approval.", Toast.LENGTH_SHORT).show();
            et_password.setText("");
            et_username.setText("");
        }
    else
        {
        // The branch follows the button that started this request, which stays fixed because taps
        // are ignored while the bar is visible.
        if(isEntryConfirmed)
        {
                    if (_listener != null)
                    {
                        alertDialog.dismiss();
                        // The dialog is dismissed before the listener runs in both branches.
                        _listener.onAssistanceConfirmed(true);
                    }
        }
        else {
            if (_listener != null)
            {
                alertDialog.dismiss();
                // A rejection always reports false.
                _listener.onAssistanceRejected(false);
            }

        }
    }
    }

    @Override
    public void IWSHLoginSuccess() {

    }

    @Override
    public void IWSHLoginFailed() {
        // Hiding the bar also lifts the tap guard on both buttons, so the user can retry.
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Implemented by the caller to receive the approver's decision.
     */
    public interface AssistanceConfirmation {
        void onAssistanceConfirmed(boolean result);
        void onAssistanceRejected(boolean result);

    }
}
