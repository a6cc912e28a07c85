package garvotia.com.curaclockin.views.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;

import garvotia.com.curaclockin.MobiApplication;
import garvotia.com.curaclockin.MobiDialog;
import garvotia.com.curaclockin.R;
import garvotia.com.curaclockin.db.ServerManagerSQLiteHelper;
import garvotia.com.curaclockin.db.entity.ServerConfigEntity;
import garvotia.com.curaclockin.sharedpref.SharedPreferenceUtils;
import garvotia.com.curaclockin.utils.CommonFunctions;
import garvotia.com.curaclockin.utils.CommonUtils;
import garvotia.com.curaclockin.utils.ExceptionHelper;

/*
 * Dialog showing the app version and copyright and, when logged in,
 * the current server, user and branch.
 */
public class DialogAboutClockIn extends MobiDialog
{
    public static String TAG = "DialogAboutClockIn";
    AlertDialog.Builder builder;
    AlertDialog alertDialog;
    ImageView iv_close;

    TextView txtVersionDetails, txtServerDetail,txtUser,txtAboutDescription,branch;


    public static DialogAboutClockIn newInstance()
    {
        DialogAboutClockIn fragment = new DialogAboutClockIn();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        View dialogView = ((LayoutInflater) getActivity()
                .getSystemService(getActivity().LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.dialog_about_clockin, null);

        iv_close = dialogView.findViewById(R.id.iv_close);
        txtVersionDetails = dialogView.findViewById(R.id.txtVersionDetails);

        txtServerDetail = dialogView.findViewById(R.id.txtServerDetail);
        txtUser = dialogView.findViewById(R.id.txtUser);
        branch = dialogView.findViewById(R.id.branch);

        // Close Dialogue
        iv_close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                alertDialog.dismiss();
            }
        });

        try
        {
            String versionName = CommonFunctions.getAppVersionName();
            String appName = getString(R.string.app_name);

            // The range runs from the fixed start year to the current calendar year, turned into
            // text.
            String year =  " 2013 - " + CommonFunctions.convertToString(Calendar.getInstance().get(Calendar.YEAR)) + ". ";

            // With no version name, the version text keeps its layout default.
            if (versionName != null)
            {
                // The <br/> tags become line breaks through Html.fromHtml.
                String versionDetails = appName + "<br/><br/>" + getString(R.string.label_copyright)
                        + year + getString(R.string.label_companyName)
                        + "<br/><br/> Version " + versionName;
                txtVersionDetails.setText(Html.fromHtml(versionDetails));
            }


            if(MobiApplication.isLoggedIn)
            {
                // A new helper is created on every open to read the stored server entry.
                ServerManagerSQLiteHelper sqLiteHelper = new ServerManagerSQLiteHelper(getContext());
                ServerConfigEntity serverConfigEntity = sqLiteHelper.fetchLoggedInServer();

                // The user and branch are filled inside this block too, so when no server entry
                // exists all three stay unset.
                if (serverConfigEntity != null)
                {

                    String serverName = CommonFunctions.convertToString(serverConfigEntity.getServerName());
                    String serverUrl = CommonFunctions.convertToString(serverConfigEntity.getServerURL());
                    String server = serverName + ", " + serverUrl;
                    txtServerDetail.setText(server);

                    txtUser.setText( "" +  SharedPreferenceUtils.getUserDetails(getContext()).getUserName());

                    branch.setText(CommonUtils.convertString(MobiApplication.BranchName));
                }
            }

        }catch (Exception ex) {
            // A failure partway through leaves the later fields empty, but the dialog is still
            // built and returned.
            ExceptionHelper.HandleException(ex);
        };

        // PRE REQUIREMENTS OF DIALOG
        builder = new AlertDialog.Builder(getActivity());
        // Back, outside taps and the builder flag are all disabled, so iv_close is the only way to
        // close the dialog.
        builder.setView(dialogView).setCancelable(false);
        // The fragment sets its own cancelable flag on the dialog it shows, so it is cleared too.
        setCancelable(false);
        alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        return alertDialog;
    }

}
