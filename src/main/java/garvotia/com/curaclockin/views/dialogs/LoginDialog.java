/*
 * Shows a full-screen login dialog where the user picks a configured server and enters
 * credentials. Once signed in, the dialog shows the device activation state and lets the user pick
 * a branch. onCreateDialog inflates and wires the views, fills the server spinner from the local
 * server database, and draws the activation panel in its logged-out form. A login click stores the
 * chosen server and the encrypted credentials, then calls WSHLogin. Its success callback saves the
 * token, tags connectstatus_textview as ACTIVELOGIN and requests the device activation status,
 * whose JSON reply redraws the panel and loads branches for an activated device. Choosing a branch
 * gathers its residents and ends in finishLoginTask, which notifies sListener and the activity and
 * dismisses the dialog.
 */
package garvotia.com.curaclockin.views.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

import garvotia.com.curaclockin.MobiApplication;
import garvotia.com.curaclockin.R;
import garvotia.com.curaclockin.adapters.SpinnerSimpleTextAdapter;
import garvotia.com.curaclockin.apiServices.ApiClient;
import garvotia.com.curaclockin.apiServices.ApiInterface;
import garvotia.com.curaclockin.db.ServerManagerSQLiteHelper;
import garvotia.com.curaclockin.db.entity.ServerConfigEntity;
import garvotia.com.curaclockin.requestModel.RequestGetResidentsByBranch;
import garvotia.com.curaclockin.sharedpref.SharedPreferenceUtils;
import garvotia.com.curaclockin.utils.AppUtils;
import garvotia.com.curaclockin.utils.CommonFunctions;
import garvotia.com.curaclockin.utils.CommonUtils;
import garvotia.com.curaclockin.utils.CryptHelper;
import garvotia.com.curaclockin.utils.CryptLib;
import garvotia.com.curaclockin.utils.DataHelperDeviceRegistration;
import garvotia.com.curaclockin.utils.DeviceHelper;
import garvotia.com.curaclockin.utils.ExceptionHelper;
import garvotia.com.curaclockin.utils.MobiException;
import garvotia.com.curaclockin.utils.ResourceStringHelper;
import garvotia.com.curaclockin.utils.iDialogListener;
import garvotia.com.curaclockin.views.MainActivity;
import garvotia.com.curaclockin.webservice.JSONWebServiceInterface;
import garvotia.com.curaclockin.webservice.ResponseLoginUser;
import garvotia.com.curaclockin.webservice.ResponseStatus;
import garvotia.com.curaclockin.webservice.SDMDeviceRegistration;
import garvotia.com.curaclockin.webservice.SpinnerTextValueData;
import garvotia.com.curaclockin.webservice.WSHBase;
import garvotia.com.curaclockin.webservice.WSHCuraDeviceRegistration;
import garvotia.com.curaclockin.webservice.WSHLogin;
import garvotia.com.curaclockin.webservice.WebServiceConstants;
import garvotia.com.curaclockin.webservice.requestobject.Request;
import garvotia.com.curaclockin.webservice.responseobject.ResponseResidentsByBranch;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginDialog extends DialogFragment implements JSONWebServiceInterface, WSHLogin.IWSHLogin {

    /**
     * Tag value stored on connectstatus_textview under R.string.tag_loginstatus after a successful
     * login. loadDeviceActivationDetail and bindDeviceActivationDetail compare against it to
     * decide whether a user is logged in, so the login state lives on that view rather than in a
     * field.
     */
    private static final String LOGINSTATUS_ACTIVELOGIN = "ACTIVELOGIN";
    /**
     * Passed as the identifier to sListener.onMyDialogDismissed in finishLoginTask.
     */
    public static final String TAG = "LoginDialog";

    AlertDialog theDialog;
    ProgressBar progressBar;

    EditText edtServerUrl, edtUserName, edtPassword;
    ImageView passwordShow,refresh_deviceactivationstastus_view;
    Spinner spinServer,spinBranch;
    TextView connectstatus_textview,tv_cura_device_activation_text,lblCuraAppStatus;
    TextView lblDeviceActivationNotLoggedInMessage;
    TextView lblDeviceIdentifier;
    Button login_button, btnRequestAppActivation;
    LinearLayout lltDeviceActivationDetail,branchLayout;

    /**
     * Backing list for spinServer, filled in bindServer. doLogin reads the selected value from
     * this same list, so it must stay the list that was handed to the adapter.
     */
    ArrayList<SpinnerTextValueData> lstServer_NameValue;
    /**
     * Token from the last successful login, set to null when a login fails.
     * bindDeviceActivationDetail passes it to loadBranch once the device is activated.
     */
    String userTokenID;

    public LoginDialog() {
    }

    /**
     * The argument bundle is left empty; nothing in this class reads arguments.
     */
    public static LoginDialog newInstance() {

        Bundle args = new Bundle();

        LoginDialog fragment = new LoginDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The layout is inflated with a null parent because AlertDialog hosts it through setView,
        // which is why InflateParams is suppressed.
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams")
        final View view = inflater.inflate(R.layout.login_dialog, null);

        btnRequestAppActivation = view.findViewById(R.id.btnRequestAppActivation);
        edtServerUrl = view.findViewById(R.id.edtServerUrl);
        edtUserName = view.findViewById(R.id.edtUserName);
        edtPassword = view.findViewById(R.id.edtPassword);

        passwordShow = view.findViewById(R.id.passwordShow);
        spinServer = view.findViewById(R.id.spinServer);
        tv_cura_device_activation_text = view.findViewById(R.id.tv_cura_device_activation_text);
        progressBar = view.findViewById(R.id.progressBar);
        connectstatus_textview = view.findViewById(R.id.connectstatus_textview);
        login_button = view.findViewById(R.id.login_button);
        lltDeviceActivationDetail = view.findViewById(R.id.lltDeviceActivationDetail);
        lblDeviceIdentifier = view.findViewById(R.id.lblDeviceIdentifier);
        lblCuraAppStatus = view.findViewById(R.id.lblCuraAppStatus);
        refresh_deviceactivationstastus_view = view.findViewById(R.id.refresh_deviceactivationstastus_view);

        lblDeviceActivationNotLoggedInMessage = view.findViewById(R.id.lblDeviceActivationNotLoggedInMessage);

        branchLayout = view.findViewById(R.id.branchLayout);
        spinBranch = view.findViewById(R.id.spinBranch);

        /**
         * initial value of the password show toggle;
         * a tag value of true means the password is currently masked
         */
        passwordShow.setTag(true);

        passwordShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tag of true means the password is masked, so a click switches to plain text
                // and the "off" icon; otherwise the field returns to the password variation. Each
                // branch moves the cursor back to the end of the text after the input type
                // changes.
                if ((boolean) passwordShow.getTag()) {
                    passwordShow.setTag(false);
                    passwordShow.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ic_visibility_off_black_24dp));
                    edtPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                    edtPassword.setSelection(edtPassword.getText().length());
                } else {
                    passwordShow.setTag(true);
                    passwordShow.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ic_visibility_black_24dp));
                    edtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    edtPassword.setSelection(edtPassword.getText().length());
                }
            }
        });

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

        // this is set the view from XML inside AlertDialog
        dialogBuilder.setView(view);

        theDialog = dialogBuilder.create();
        // Touches outside the dialog do not close it. The fragment's own cancelable flag keeps its
        // default.
        theDialog.setCanceledOnTouchOutside(false);

        // place the dialog in the center of screen
        Window window = theDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;

        // transparent background of the alert dialog
        theDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Order matters here. bindServer fills the spinner before attachListener lets a login read
        // it. bindDeviceActivationDetail runs while no login tag is set, so at this point it only
        // shows the not-logged-in message.
        bindServer();
        attachListener();
        bindDeviceActivationDetail();

        return theDialog;
    }

    /**
     * bind the server list in the spinner
     */
    private void bindServer() {
        // Each stored server becomes a spinner row with the server name as text and its ID as a
        // string value. If several rows have IsDefaultServer == 1, the last one wins, because
        // defServerID is overwritten on each match. Example: servers with IDs 3 (default) and 7
        // give rows valued "3" and "7", and "3" is preselected.
        ServerManagerSQLiteHelper obj_ServerManagerSQLiteHelper = new ServerManagerSQLiteHelper(getActivity());
        ArrayList<ServerConfigEntity> lst_ServerConfigEntity = obj_ServerManagerSQLiteHelper.getServerList();
        lstServer_NameValue = new ArrayList<>();
        String defServerID = "";
        for (ServerConfigEntity objServerConfigEntity : lst_ServerConfigEntity) {
            SpinnerTextValueData objSpinnerTextValueData = new SpinnerTextValueData();
            objSpinnerTextValueData.text = objServerConfigEntity.getServerName();
            objSpinnerTextValueData.value = String.valueOf(objServerConfigEntity.getServerID());

            if (objServerConfigEntity.getIsDefaultServer() == 1) {
                //bind default server id
                defServerID = String.valueOf(objServerConfigEntity.getServerID());
            }
            lstServer_NameValue.add(objSpinnerTextValueData);
        }

        // When no servers are stored, a single placeholder row with an empty value is shown.
        // doLogin treats that empty value as "no server" and stops with a toast.
        if (lstServer_NameValue.size() == 0) {
            lstServer_NameValue.add(new SpinnerTextValueData("please configure server", ""));
        }

        SpinnerSimpleTextAdapter theAdapter = new SpinnerSimpleTextAdapter(getActivity(),
                lstServer_NameValue, true, "");
        spinServer.setAdapter(theAdapter);

        // The spinner is preselected only when a default server was found; otherwise it keeps the
        // adapter's initial position.
        if (!defServerID.equals(""))
            CommonFunctions.selectSpinnerSimpleTextDefaultValue(spinServer, defServerID);
    }

    private void attachListener() {
        login_button.setOnClickListener(v -> {
            doLogin();
        });
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * The logged-in state disables the login button and shows blue logged-in text. The logged-out
     * state re-enables the button with red text. doLogin calls this with false first, so the
     * status shows "not logged in" while a new attempt runs.
     */
    private void updateLoggedInStatus(boolean isLoggedIn) {
        if (isLoggedIn) {
            login_button.setEnabled(false);
            connectstatus_textview.setText(getString(R.string.status_msg_logedin));
            connectstatus_textview.setTextColor(getResources().getColor(R.color.blue));
        } else {
            login_button.setEnabled(true);
            connectstatus_textview.setText(getString(R.string.status_msg_notlogedin));
            connectstatus_textview.setTextColor(getResources().getColor(R.color.red));
        }
    }

    private void doLogin() {
        updateLoggedInStatus(false);

        // An empty value means the placeholder row is selected. In that case login stops before
        // anything is saved.
        String serverID = SpinnerTextValueData.getSelectedValue(spinServer, lstServer_NameValue);
        if (serverID.equals("")) {
            AppUtils.showToastTransactionStatusMessage(getActivity(), "Please configure a valid server URL at the server configuration page and select that URL here.");
            return;
        }
        // The parsed ID, for example "7" becoming 7, is saved as the default server before the
        // database lookup. It therefore persists even if the lookup below finds nothing.
        int defServerID = CommonFunctions.getIntValue(serverID);
        SharedPreferenceUtils.setDefServerID(getContext(),defServerID);
        //check server ID if exists in local DB
        ServerManagerSQLiteHelper obj_ServerManagerSQLiteHelper = new ServerManagerSQLiteHelper(getActivity());

        ServerConfigEntity obj_ServerConfigEntity = obj_ServerManagerSQLiteHelper.fetchServerById(defServerID);

        // Only a server found in the local database is marked as logged in and has its URL stored
        // encrypted. Request.bindLoginServerURLFromDB is called only after that URL is written. If
        // no row is found, login stops without any message.
        if (obj_ServerConfigEntity != null) {
            //update server as logged in
            obj_ServerManagerSQLiteHelper.updateLoggedInServer(defServerID);
            SharedPreferenceUtils.setServerURL(getContext(), CryptHelper.getCryptLibObj().encryptLocal(obj_ServerConfigEntity.getServerURL()));
            Request.bindLoginServerURLFromDB();
        } else {
            return;
        }

        String username = CommonFunctions.getEditTextValue(edtUserName);
        String password = CommonFunctions.getEditTextValue(edtPassword);

        // An empty or whitespace-only username or password aborts with a toast. By this point the
        // server choice above has already been saved.
        if (CommonFunctions.isNullOrEmptyOrWhiteSpace(username) || CommonFunctions.isNullOrEmptyOrWhiteSpace(password)) {
            AppUtils.showToastTransactionStatusMessage(getActivity(), getString(R.string.message_enterallinfobeforecontinue));
            return;
        }

        // store the credentials encrypted
        CryptLib _crypt = CryptHelper.getCryptLibObj();
        SharedPreferenceUtils.setUserName(getActivity(), _crypt.encrypt(username));
        SharedPreferenceUtils.setUserPassword(getActivity(), _crypt.encrypt(password));

        showProgress();
        // The call is asynchronous. The progress bar shown above stays visible until one of the
        // IWSHLogin callbacks on this fragment hides it. The invalid-password string is passed in
        // for WSHLogin to use.
        WSHLogin.getInstance().validateLogin(getActivity(), this, username, password, getString(R.string.message_invalidpassword));
        return;
    }

    /**
     * send device activation request
     */
    private void requestDeviceActivation() {
        // Fills an activation request with the device identifier plus the device and OS details,
        // with deviceGivenName sent empty. The reply arrives in onJSONResponse as
        // SAVE_DEVICEACTIVATIONREQUEST, which reloads the activation status.
        showProgress();
        String deviceIdentifier = DataHelperDeviceRegistration.checkAndCreateCuraDeviceID();
        WSHCuraDeviceRegistration wsh = new WSHCuraDeviceRegistration();
        SDMDeviceRegistration.SDMSaveDeviceActivationRequest sdmSaveDeviceActivationRequest = new SDMDeviceRegistration.SDMSaveDeviceActivationRequest(getActivity());
        sdmSaveDeviceActivationRequest.deviceIdentifier = deviceIdentifier;
        sdmSaveDeviceActivationRequest.os = DeviceHelper.getDeviceOS();
        sdmSaveDeviceActivationRequest.deviceName = DeviceHelper.getDeviceName();
        sdmSaveDeviceActivationRequest.deviceModel = DeviceHelper.getModelNo();
        sdmSaveDeviceActivationRequest.deviceGivenName = "";
        sdmSaveDeviceActivationRequest.deviceOSVersionCodeName = DeviceHelper.getOSVersionCodeName();
        sdmSaveDeviceActivationRequest.deviceOSVersionApiLevel = DeviceHelper.getOSVersionApi();
        sdmSaveDeviceActivationRequest.installedCuraVersionName = DeviceHelper.getInstalledCuraVersionCodeName();
        wsh.saveDeviceRegistrationStatus(getActivity(), this, true, sdmSaveDeviceActivationRequest);
    }

    /**
     * load device activation status from server
     */
    private void loadDeviceActivationDetail() {
        // The status is requested only after a successful login has set the ACTIVELOGIN tag;
        // otherwise the method returns without showing progress. The reply arrives as
        // GET_DEVICEACTIVATIONDETAIL and redraws the panel.
        if (!CommonFunctions.ifStringsSame(CommonFunctions.convertToString(connectstatus_textview.getTag(R.string.tag_loginstatus)), LOGINSTATUS_ACTIVELOGIN)) {
            return;
        }
        showProgress();
        String deviceIdentifier = DataHelperDeviceRegistration.checkAndCreateCuraDeviceID();
        new WSHCuraDeviceRegistration().loadDeviceRegistrationStatus(getActivity(), this, true, deviceIdentifier);
    }

    /**
     * Every activation view is hidden first, so each call rebuilds the panel from scratch. The
     * logged-in tag then decides which views become visible again.
     */
    private void bindDeviceActivationDetail() {
        //default set invisible
        lltDeviceActivationDetail.setVisibility(View.GONE);
        tv_cura_device_activation_text.setVisibility(View.GONE);
        lblDeviceActivationNotLoggedInMessage.setVisibility(View.GONE);
        btnRequestAppActivation.setVisibility(View.GONE);
        refresh_deviceactivationstastus_view.setVisibility(View.GONE);

        if (CommonFunctions.ifStringsSame(CommonFunctions.convertToString(connectstatus_textview.getTag(R.string.tag_loginstatus)), LOGINSTATUS_ACTIVELOGIN)) {
            String deviceIdentifier = DataHelperDeviceRegistration.checkAndCreateCuraDeviceID();
            tv_cura_device_activation_text.setVisibility(View.VISIBLE);

            lltDeviceActivationDetail.setVisibility(View.VISIBLE);

            // If an activation request is still needed, the request button is shown; otherwise the
            // refresh icon is shown, which reloads the status. The listeners are set again on
            // every redraw, replacing earlier ones.
            if (DataHelperDeviceRegistration.isDeviceActivationRequestRequired()) {
                btnRequestAppActivation.setVisibility(View.VISIBLE);
                btnRequestAppActivation.setOnClickListener(listenerActivateDevice);
            } else {
                refresh_deviceactivationstastus_view.setVisibility(View.VISIBLE);
                refresh_deviceactivationstastus_view.setOnClickListener(listenerRefreshDeviceActivationStatus);
            }

            String deviceActivationStatus = DataHelperDeviceRegistration.getDeviceActivationStatusDescription();
            // The label text and its color are both derived from the same status description
            // string.
            int color = DataHelperDeviceRegistration.getStatusColor(deviceActivationStatus);
            lblCuraAppStatus.setText(deviceActivationStatus);
            lblCuraAppStatus.setTextColor(getResources().getColor(color));
            lblDeviceIdentifier.setText(deviceIdentifier);
            // Branches load only for an activated device, using the token saved at login. Each
            // redraw while the device is activated starts another branch request.
            if(DataHelperDeviceRegistration.isDeviceActivated()){
                loadBranch(userTokenID);
            }
        } else {
            lblDeviceActivationNotLoggedInMessage.setVisibility(View.VISIBLE);
        }
    }

    void finishLoginTask() {
        /**
         * on successful login
         * enable autologin feature
         */
        MobiApplication.isAutoLoginEnabled = true;

        // Reads the user details saved in IWSHLoginSuccess, so the resident label matches the
        // logged-in user.
        ResourceStringHelper.setResidentLabelText(getContext(), SharedPreferenceUtils.getUserDetails(getContext()).ResidentText);

        // sListener is static, so it is shared by every instance and must be set by the caller
        // beforehand. When it is null, it is skipped.
        if (LoginDialog.sListener != null) {
            LoginDialog.sListener.onMyDialogDismissed(TAG);
        }

        // When the host is MainActivity, its onActivityResult is called directly with request code
        // 100, result code 0 and no data.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).onActivityResult(100, 0, null);
        }

        if (theDialog != null) {
            theDialog.dismiss();
        }
    }

    //**********dialog listener which listner when dialog is dismissd. *****//
    public static iDialogListener sListener;

    /**
     * Runs each time the fragment resumes, after the dialog window exists. It makes the window
     * fill the screen and sets top gravity, which comes after the centering step in
     * onCreateDialog.
     */
    @Override
    public void onResume() {
        super.onResume();
        // this sets the width of dialog
        int width = ViewGroup.LayoutParams.MATCH_PARENT;

        // this sets hieght of dialog
        int height = ViewGroup.LayoutParams.MATCH_PARENT;

        getDialog().getWindow().setLayout(width, height);

        getDialog().getWindow().setGravity(Gravity.TOP | Gravity.CENTER);
    }

    /*****************
     * JSONWebServiceInterface implementation
     **************/
    @Override
    public void onJSONParse(int messageID, garvotia.com.curaclockin.webservice.responseobject.Response returndata) { }

    /**
     * Replies that arrive after the fragment is detached are dropped before any view is touched.
     * An invalid response only hides the progress bar. A status reply redraws the panel. A saved
     * activation request starts a fresh status load, which shows progress again.
     */
    @Override
    public void onJSONResponse(ResponseStatus status, String response, int messageID) {
        if (!isAdded()) {
            return;
        }
        hideProgress();

        //check for validity of response
        if (!WSHBase.isResponseValid(status, response)) {
            return;
        }

        // device registration responses
        if (messageID == WebServiceConstants.WEBSERVICEJSON.GET_DEVICEACTIVATIONDETAIL) {
            bindDeviceActivationDetail();
        } else if (messageID == WebServiceConstants.WEBSERVICEJSON.SAVE_DEVICEACTIVATIONREQUEST) {
            loadDeviceActivationDetail();
        }
    }


    /**
     * An error only hides the progress bar; no message is shown and nothing is retried.
     */
    @Override
    public void onJSONError(ResponseStatus status, int messageID, MobiException theexception) {
        hideProgress();
    }

    @Override
    public void IWSHLoginSuccess() {

    }

    /**
     * Drops the token from any earlier success. The login tag on connectstatus_textview is left as
     * it was.
     */
    @Override
    public void IWSHLoginFailed() {
        if (!isAdded()) {
            return;
        }
        hideProgress();
        userTokenID=null;
    }

    /**
     * login success
     *
     * @param loggedinuser
     */
    @Override
    public void IWSHLoginSuccess(ResponseLoginUser loggedinuser) {
        // The token and user details are saved first, because the admin flag and the resident
        // label read them back from preferences. The ACTIVELOGIN tag is set before
        // loadDeviceActivationDetail, which returns early without it.
        if (!isAdded()) {
            return;
        }
        hideProgress();
        MobiApplication.isLoggedIn = true;
        userTokenID = loggedinuser.TokenID;

        SharedPreferenceUtils.setTokenId(MobiApplication.getAppContext(), userTokenID);
        SharedPreferenceUtils.setUserDetails(getActivity(), loggedinuser);

        MobiApplication.HasAdminAccess = CommonUtils.isTrue(SharedPreferenceUtils.getUserDetails(getContext()).CanAccessCuraClockin);

        ResourceStringHelper.setResidentLabelText(getContext(),SharedPreferenceUtils.getUserDetails(getContext()).ResidentText);

        connectstatus_textview.setTag(R.string.tag_loginstatus, LOGINSTATUS_ACTIVELOGIN);

        updateLoggedInStatus(true);

        loadDeviceActivationDetail();
    }

    /**
     * This method is used to speak to the user with the voice defined in the
     * settings; like greeting the user, with his name.
     */
    private void curaSpeakerGreetUser() {
        // Any exception while reading the details or speaking goes to ExceptionHelper instead of
        // propagating.
        try {
            ResponseLoginUser userDetails = SharedPreferenceUtils.getUserDetails(getContext());
            if (userDetails != null) {
                if (!CommonFunctions.isNullOrEmpty(userDetails.UserDisplayName)) {
                    MobiApplication.speak(getString(R.string.welcome_message, userDetails.UserDisplayName));
                }
            }
        } catch (Exception ex) {
            ExceptionHelper.HandleException(ex);
        }
    }

    /**
     * Attached to btnRequestAppActivation by bindDeviceActivationDetail when an activation request
     * is still required.
     */
    View.OnClickListener listenerActivateDevice = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            requestDeviceActivation();
        }
    };

    /**
     * Attached to the refresh icon when no activation request is needed. It reloads the status,
     * and the reply redraws the panel.
     */
    View.OnClickListener listenerRefreshDeviceActivationStatus = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            loadDeviceActivationDetail();
        }
    };


    /**
     * Sends the token and the value 6 to GetResidentsByBranch through Retrofit. enqueue runs the
     * call in the background and delivers the callback later.
     */
    void loadBranch(String tokenId) {
        showProgress();
        RequestGetResidentsByBranch obj_RequestGetResidentsByBranch = new RequestGetResidentsByBranch(tokenId,6);

        ApiInterface apiService =
                ApiClient.getClient(getContext()).create(ApiInterface.class);

        Call<ResponseResidentsByBranch> callResult = apiService.GetResidentsByBranch(obj_RequestGetResidentsByBranch);
        callResult.enqueue(new Callback<ResponseResidentsByBranch>() {
            @Override
            public void onResponse(Call<ResponseResidentsByBranch> call, Response<ResponseResidentsByBranch> response) {
                // As with the other replies, one that arrives after the dialog is gone is dropped.
                if (!isAdded()) {
                    return;
                }
                hideProgress();
                // A successful body replaces MobiApplication.BranchDetails, using an empty list
                // when the server sends none, then binds the spinner. A non-2xx status or an empty
                // body shows a retry toast and leaves the stored branches unchanged.
                if (response.isSuccessful() && response.body() != null) {

                    MobiApplication.BranchDetails = response.body().Result.BranchDetails;
                    if(MobiApplication.BranchDetails==null)
                        MobiApplication.BranchDetails = new ArrayList<>();

                    bindBranch(MobiApplication.BranchDetails);
                } else {
                    String message = getString(R.string.errorinprocess_tryagain);
                    Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show();
                }
            }

            // Network failures and exceptions while sending or reading the call end here with the
            // same retry toast.
            @Override
            public void onFailure(Call<ResponseResidentsByBranch> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                hideProgress();
                String message = getString(R.string.errorinprocess_tryagain);
                Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Shows the branch section and fills its spinner with a "Select Branch" placeholder at
     * position 0, followed by one row per branch. Each branch row uses the branch name as both
     * text and value. Example: branches A and B give the rows [Select Branch, A, B].
     */
    void bindBranch(ArrayList<ResponseResidentsByBranch.BranchResultsDC> branchDetails) {
        branchLayout.setVisibility(View.VISIBLE);

        ArrayList<SpinnerTextValueData> lstTextValue = new ArrayList<>();

        SpinnerTextValueData textValue = new SpinnerTextValueData();
        textValue.text = "Select Branch";
        textValue.value = "";
        lstTextValue.add(textValue);

        for (ResponseResidentsByBranch.BranchResultsDC d : branchDetails) {
            textValue = new SpinnerTextValueData();
            textValue.text = d.BranchName;
            textValue.value = d.BranchName;
            lstTextValue.add(textValue);
        }

        if (lstTextValue.size() == 0) {
            lstTextValue.add(new SpinnerTextValueData("Failed to load data, please login again", ""));
            login_button.setEnabled(true);
        }
        SpinnerSimpleTextAdapter theAdapter = new SpinnerSimpleTextAdapter(getActivity(),
                lstTextValue, true, "");
        spinBranch.setAdapter(theAdapter);

        spinBranch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "Select Branch" placeholder, so list index position-1 maps
                // back into branchDetails. For example, spinner position 3 reads
                // branchDetails.get(2).
                if(position>0){
                    int branchId = branchDetails.get(position-1).BranchID;
                    // The chosen branch's name is kept globally in MobiApplication.BranchName.
                    MobiApplication.BranchName = branchDetails.get(position-1).BranchName;

                    // The residents of every ward in the chosen branch are merged into one list,
                    // in ward order.
                    ArrayList<ResponseResidentsByBranch. WardResultsDC> wards = branchDetails.get(position-1).WardDetails;
                    ArrayList<ResponseResidentsByBranch.RedidentDetailsDC> residents = new ArrayList<ResponseResidentsByBranch.RedidentDetailsDC>();
                    //combine all residents
                    for(ResponseResidentsByBranch.  WardResultsDC d : wards){
                        residents.addAll(d.ResidentDetails);
                    }

                    // Choosing any real branch starts the resident step and, through it,
                    // finishLoginTask, which dismisses this dialog.
                    startCheckInResidents(branchId,residents);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * A null list returns without finishing the login, so the dialog stays open. Otherwise each
     * resident goes through clockInResident in list order, then finishLoginTask runs via
     * runOnUiThread. Because the spinner listener already runs on the UI thread, runOnUiThread
     * executes it immediately, and getActivity() must not be null at that point.
     */
    void startCheckInResidents(int branchId,ArrayList<ResponseResidentsByBranch.RedidentDetailsDC> residents){
        if(residents==null)
            return;

        for(ResponseResidentsByBranch.RedidentDetailsDC r : residents){
            clockInResident(branchId,r);
        }

        //Finish the login task
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finishLoginTask();
            }
        });
    }

    void clockInResident(int branchId,ResponseResidentsByBranch.RedidentDetailsDC r){
    }
}
