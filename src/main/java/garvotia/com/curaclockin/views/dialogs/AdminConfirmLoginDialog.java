/*
 * Shows a form where the signed-in user types their user name and password again to confirm an
 * action. Confirm runs checkAssistanceLogin, which checks that both fields are non-blank, shows
 * the progress bar and passes the credentials to WSHLogin.validateLogin, with this dialog as the
 * callback. IWSHLoginSuccess(ResponseLoginUser) hides the bar and compares the returned user id
 * with UserId read from the arguments. On a match it dismisses and reports true to the static
 * _listener; otherwise it clears both fields. IWSHLoginFailed only hides the bar.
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
 * Dialog asking the currently logged-in user to re-enter credentials to confirm an action.
 * The listener is notified once the credentials match the user given by "USER_ID".
 */
public class AdminConfirmLoginDialog extends MobiDialog implements WSHLogin.IWSHLogin
{
    public static String TAG = "AdminConfirmLoginDialog";
    AlertDialog.Builder builder;
    AlertDialog alertDialog;
    ImageView iv_close;
    /**
     * Static, so every instance shares it and it outlives the dialog. Nothing here assigns it, so
     * callers set it; if it is null when a match arrives, the dialog stays open and nothing is
     * reported.
     */
    public static AdminConfirmLoginListener _listener;
    TextView tv_reject,tv_confirm;
    EditText et_username,et_password;
    ProgressBar progressBar;
    boolean isEntryConfirmed = false;
    /**
     * Bundle.getInt returns 0 when "USER_ID" is absent, so a missing key compares against the text
     * "0".
     */
    int UserId=0;

    /**
     * Creates the fragment with an empty argument bundle, which onCreateDialog reads from.
     */
    public static AdminConfirmLoginDialog newInstance()
    {
        AdminConfirmLoginDialog fragment = new AdminConfirmLoginDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {


        View dialogView = ((LayoutInflater) getActivity()
                .getSystemService(getActivity().LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.dialog_admin_confirm_login, null);


      // The caller puts the signed-in user's id under "USER_ID" before showing the dialog.
      UserId = getArguments().getInt("USER_ID");

       tv_reject= dialogView.findViewById(R.id.tv_reject);
        tv_confirm = dialogView.findViewById(R.id.tv_confirm);
         et_username = dialogView.findViewById(R.id.et_username);
         et_password = dialogView.findViewById(R.id.et_password);
         progressBar = dialogView.findViewById(R.id.progressBar);
        iv_close = dialogView.findViewById(R.id.iv_close);


     // Close Dialogue
        iv_close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                alertDialog.dismiss();
            }
        });

       // Validate the entered credentials
        tv_confirm.setOnClickListener( v -> {
            isEntryConfirmed = true;
            // Validation can stop early with a toast, so the login request starts only when both
            // fields pass.
            checkAssistanceLogin();
        });

        // Close without confirming
        tv_reject.setOnClickListener( v -> {
           dismiss();
        });








        // PRE REQUIREMENTS OF DIALOG
        builder = new AlertDialog.Builder(getActivity());
        // The builder's non-cancelable flag is overridden by setCancelable(true) below, so Back
        // and outside taps close the dialog.
        builder.setView(dialogView).setCancelable(false);
        alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
        return alertDialog;
    }

    private void checkAssistanceLogin()
    {
        // These checks use the raw field text and run before the progress bar appears, so a blank
        // field returns with only a toast.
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

        if (CommonFunctions.isNullOrEmptyOrWhiteSpace(userName) || CommonFunctions.isNullOrEmptyOrWhiteSpace(password))
        {
            AppUtils.showToastTransactionStatusMessage(getActivity(), getString(R.string.message_enterallinfobeforecontinue));
            return;
        }

            showProgress();
        // The reply arrives through IWSHLoginSuccess or IWSHLoginFailed. The last argument is the
        // message text handed over for a wrong password.
        WSHLogin.getInstance().validateLogin(getActivity(), this, userName, password, getString(R.string.message_invalidpassword));
    }

    @Override
    public void IWSHLoginSuccess(ResponseLoginUser loginUser) {
        progressBar.setVisibility(View.GONE);


        // The int is turned into text before comparing, for example 7 becomes "7", which is
        // matched against loginUser.getUserId().
        boolean isSame = CommonUtils.isStringSame(loginUser.getUserId(), UserId +"");
        if(isSame){        if(_listener != null)
            {
                // The dialog is dismissed before the listener runs, so the listener sees it
                // closed.
                alertDialog.dismiss();

                _listener.onAssistanceConfirmed(true);
            }


    }
    else {
            // When someone else's credentials are entered, both fields are cleared so the current
            // user starts again.
            Toast.makeText(getContext(), "Please enter current login user credentials", Toast.LENGTH_SHORT).show();
        et_password.setText("");
        et_username.setText("");

    }
    }

    @Override
    public void IWSHLoginSuccess() {

    }

    @Override
    public void IWSHLoginFailed() {
        // Only the spinner is hidden; the typed values stay so the user can correct them and tap
        // Confirm again.
        progressBar.setVisibility(View.GONE);
    }


    /**
     * Implemented by the caller; this dialog only ever passes true.
     */
    public interface AdminConfirmLoginListener
    {
        void onAssistanceConfirmed(boolean result);
    }
}
