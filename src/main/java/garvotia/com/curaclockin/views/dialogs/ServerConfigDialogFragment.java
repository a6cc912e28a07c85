/*
 * Manages the locally stored list of server configurations: entries can be added or edited by
 * hand, added from a scanned QR code, deleted, or used to request basic info from a server. The
 * dialog inflates one layout and loads the rows into a ListView through ServerConfigAdapter, which
 * reports row actions back through its listener interface. Adding and editing share the same two
 * text fields, and updateDisplayMode switches between the save row and the update row. Deletes and
 * QR additions first go through UtilityConfirmationDialogFragment, whose positive callback is
 * matched by action key; selectedItem and the scanned fields carry state from the request to that
 * callback. Server info requests go through JSONWebService and come back on onJSONResponse or
 * onJSONError.
 */
package garvotia.com.curaclockin.views.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import garvotia.com.curaclockin.MobiApplication;
import garvotia.com.curaclockin.R;
import garvotia.com.curaclockin.adapters.ServerConfigAdapter;
import garvotia.com.curaclockin.db.ServerManagerSQLiteHelper;
import garvotia.com.curaclockin.db.entity.ServerConfigEntity;
import garvotia.com.curaclockin.sharedpref.SharedPreferenceUtils;
import garvotia.com.curaclockin.utils.AppUtils;
import garvotia.com.curaclockin.utils.CommonFunctions;
import garvotia.com.curaclockin.utils.CryptHelper;
import garvotia.com.curaclockin.utils.ExceptionHelper;
import garvotia.com.curaclockin.utils.MobiException;
import garvotia.com.curaclockin.utils.NetworkHelper;
import garvotia.com.curaclockin.webservice.JSONWebServiceInterface;
import garvotia.com.curaclockin.webservice.ResponseStatus;
import garvotia.com.curaclockin.webservice.SDMAppBasicInfo;
import garvotia.com.curaclockin.webservice.WebServiceConstants;
import garvotia.com.curaclockin.webservice.invokers.JSONWebService;
import garvotia.com.curaclockin.webservice.responseobject.Response;

public class ServerConfigDialogFragment extends DialogFragment implements  ServerConfigAdapter.IServerConfigItemListener, UtilityConfirmationDialogFragment.IUtilityConfirmationDialogListener, JSONWebServiceInterface {

    private static final String tag= "ServerConfigDialogFragment";


    /**
     * Request code for the scanner activity, checked in onActivityResult so that only that result
     * is handled.
     */
    private final int ACTIVITYFORRESULT_SCANQRCODE = 1;

    /**
     * Action key given to the confirmation dialog when a scanned entry is offered; it comes back
     * in onUtilityConfirmPositiveAction to tell a QR add apart from a delete.
     */
    private final String ACTION_CONFIRMADDFROMQRCODE = "ACTION_CONFIRMADDFROMQRCODE";
    ListView lvData;
    /**
     * Replaced with a fresh list from the database on each bindServer call, and handed to the
     * adapter.
     */
    ArrayList<ServerConfigEntity> items;

    ImageView ivSaveConfig;
    ImageView ivUpdateConfig;
    ImageView ivCloseScreen;
    /**
     * Kept so that the close button can dismiss the dialog that onCreateDialog returned.
     */
    AlertDialog alertDialog;

    View lltUpdate;
    View lltSave;

    EditText edtServerName;
    EditText edtServerURL;
    /**
     * Holds the ID of the entry being edited as text; onServerConfigItemEdit fills it, and
     * saveData(true) reads it back as an int.
     */
    TextView hdServerID;

    /**
     * The name and URL parsed from the last valid QR code stay here until the user confirms;
     * saveNewDataFromScanning reads them, and nothing in this code clears them afterwards.
     */
    private String scannedContent_URL = "";
    private String scannedContent_Name = "";

    ImageView ivScan;

    /**
     * Set by onServerConfigItemDeleteRequest before the confirmation is shown, and read by
     * deleteServer once OK is pressed.
     */
    ServerConfigEntity selectedItem;

    Spinner spinServer;

    ProgressBar progressBar;


    /**
     * Stores a title argument in the bundle; nothing shown here reads it back.
     */
    public static ServerConfigDialogFragment newInstance() {

        ServerConfigDialogFragment frag = new ServerConfigDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", "Server Configuration");
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // getDialog() is already set here because DialogFragment builds the dialog in
        // onCreateDialog before this runs; the keyboard starts hidden even though the form has
        // text fields.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

 
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {


        // Inflated with a null root because the view becomes the AlertDialog's content through
        // setView.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_serverconfig, null);

        //init

        ivSaveConfig = view.findViewById(R.id.ivSave);
        ivUpdateConfig = view.findViewById(R.id.ivUpdate);
        ivScan = view.findViewById(R.id.ivScan);
        ivCloseScreen = view.findViewById(R.id.ivCloseScreen);

        ImageView ivCancelUpdate = view.findViewById(R.id.ivCancelUpdate);

        edtServerName = view.findViewById(R.id.edtServerName);
        edtServerURL = view.findViewById(R.id.edtServerURL);
        lltUpdate = view.findViewById(R.id.lltUpdate);
        lltSave = view.findViewById(R.id.lltSave);

        hdServerID = view.findViewById(R.id.hdServerID);

        progressBar = view.findViewById(R.id.progressBar);

        // The dialog opens in add mode, with the save row shown and the update row hidden.
        updateDisplayMode(false);

        edtServerName.clearFocus();
        edtServerURL.clearFocus();
        lvData = view.findViewById(R.id.lvData);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Back and outside touches cannot close the dialog. It only closes through ivCloseScreen.
        // The fragment sets its own cancelable flag on the dialog it shows, so it is cleared too.
        builder.setView(view).setCancelable(false);
        setCancelable(false);

        alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);

        // Must run after lvData is found, because bindServer sets the adapter on it.
        bindServer();

        attachListener();

        ivCancelUpdate.setOnClickListener(v -> {
            updateDisplayMode(false);
        });


        return alertDialog;

    }


    @Override
    public void onResume(){
        super.onResume();

        // Runs on every resume, once the dialog window exists, and stretches it to full screen
        // with its content anchored at the top.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getDialog().getWindow().setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
    }
    
    private void attachListener(){

        // Save and update both go through saveData; the flag chooses insert or update.
        ivSaveConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData(false);
            }
        });

        ivUpdateConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData(true);
            }
        });

        ivScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanForAccessURLDetails();
            }
        });

        ivCloseScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(alertDialog != null){
                    alertDialog.dismiss();
                }
            }
        });


    }

    /**
     * Reads the whole list from the database each time and sets a new adapter, so any insert,
     * update or delete shows up once this is called again; passing this makes the adapter's
     * callbacks land in this fragment.
     */
    private void bindServer(){


        items = new ServerManagerSQLiteHelper(getActivity()).getServerList();

        lvData.setAdapter(new ServerConfigAdapter(getActivity(),  items, this ));

    }

    private void saveData(boolean isUpdate){

        String strServerName = CommonFunctions.getEditTextValue(edtServerName);
        String strServerURL = CommonFunctions.getEditTextValue(edtServerURL);

        // Both fields must be non-empty; otherwise a toast is shown and nothing is written.
        if(strServerName.equals("")|| strServerURL.equals("") ){
            Toast.makeText(getActivity(), R.string.validation_fillalldata, Toast.LENGTH_SHORT).show();

            return;
        }



        if(isUpdate){

            // The ID comes from the hidden view set when editing began; for example, editing the
            // entry with ID 3 leaves "3" there, so updateServer gets an entity with ID 3 and the
            // new name and URL.
            int id = CommonFunctions.getTextViewIntValue(hdServerID);

             ServerConfigEntity entity = new ServerConfigEntity();
             entity.setServerID(id);
            entity.setServerName(strServerName);
            entity.setServerURL(strServerURL);
             new ServerManagerSQLiteHelper(getActivity()).updateServer(entity);

        }else {

            // No ID is set for a new entry; insertServer is given only the name and URL.
            ServerConfigEntity entity = new ServerConfigEntity();
            entity.setServerName(strServerName);
            entity.setServerURL(strServerURL);
            new ServerManagerSQLiteHelper(getActivity()).insertServer(entity);
        }

        // After either path the list is reloaded, the fields are cleared and the form goes back to
        // add mode.
        bindServer();


        edtServerName.setText("");
        edtServerURL.setText("");

        updateDisplayMode(false);


    }

    /**
     * Reached only from a positive answer to the QR confirmation; it checks the scanned values
     * again and passes any exception to ExceptionHelper.
     */
    private void saveNewDataFromScanning(){


        try {

            if(CommonFunctions.isNullOrEmpty(scannedContent_Name) || CommonFunctions.isNullOrEmpty(scannedContent_URL)){

                Toast.makeText(getActivity(), R.string.validation_fillalldata, Toast.LENGTH_SHORT).show();

                return;
            }

            ServerConfigEntity entity = new ServerConfigEntity();
            entity.setServerName(scannedContent_Name);
            entity.setServerURL(scannedContent_URL);
            new ServerManagerSQLiteHelper(getActivity()).insertServer(entity);

            bindServer();


            // The text fields are cleared and add mode restored here too, so an edit left open is
            // dropped when a scanned entry is saved.
            edtServerName.setText("");
            edtServerURL.setText("");

            updateDisplayMode(false);

        } catch (Exception ex) {
            ExceptionHelper.HandleException(ex);
        }
    }

    /**
     * Asks the PackageManager whether any activity handles the scanner intent before starting it;
     * if none does, only a toast is shown. Starting it from the fragment sends the result back to
     * this fragment's onActivityResult.
     */
    private void scanForAccessURLDetails() {

        try {



            PackageManager manager = getActivity().getPackageManager();
            Intent scannerIntent = new Intent("com.google.zxing.client.android.SCAN");
            List<ResolveInfo> list = manager.queryIntentActivities(scannerIntent, PackageManager.MATCH_DEFAULT_ONLY);
            boolean isInstalled = list.size() > 0;

            if (isInstalled) {
                // The scanner activity is cleared from the task when the task is reset.
                scannerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                startActivityForResult(scannerIntent, ACTIVITYFORRESULT_SCANQRCODE);
            } else {
                Toast.makeText(getContext(), "You don't have Barcode scanner", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception ex){
        }


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed scans, and results for other request codes, are ignored.
        if (requestCode == ACTIVITYFORRESULT_SCANQRCODE && resultCode == Activity.RESULT_OK) {

            if(!isAdded()){ // Fragment is detached from the Activity. Don't do anything
                return;
            }

            // The raw SCAN_RESULT text is decrypted before it is parsed.
            String strAccessURLResult = CommonFunctions.convertToString(data.getStringExtra("SCAN_RESULT"));

            String decryptedContent = CryptHelper.getCryptLibObj().decryptQrCode(strAccessURLResult);

            String delimiter = "#..#";

            // String.split takes a regular expression, so the delimiter is quoted to match only
            // the literal "#..#".
            String[] parsedContent = decryptedContent.split(Pattern.quote(delimiter));


            boolean allDataAvailable = false;
            // At least four fields are needed, the first must match "CURA", the second is the name
            // and the third the URL, and later fields are not read. For example,
            // "CURA#..#Main#..#u#..#x" splits into four parts, giving name "Main" and URL "u";
            // with only three parts the code is rejected.
            if(parsedContent.length >= 4)  {

                String identifier = CommonFunctions.convertToString(parsedContent[0]);
                if(CommonFunctions.ifStringsSame(identifier, "CURA")){

                    allDataAvailable = true;

                    scannedContent_Name = CommonFunctions.convertToString(parsedContent[1]);
                    scannedContent_URL = CommonFunctions.convertToString(parsedContent[2]);

                }


            }


            // When the content is rejected, a message is shown and no confirmation appears, so
            // nothing is saved.
            if(!allDataAvailable){
                AppUtils.showToastTransactionStatusMessage(getActivity(), "Please try with a valid Cura Server Config QR Code.");
                return;
            }

            String strDetails = "Do you want to configure the following detail"+
                    CommonFunctions.getNewLineCharacter()+
                    CommonFunctions.getNewLineCharacter()+
                    "Server Name : " +scannedContent_Name +
                    CommonFunctions.getNewLineCharacter()+
                    "Server URL : " +scannedContent_URL;

            // The warning is its own span colored red along its full length, so only that line
            // shows red once it is appended after the details.
            SpannableString spannableString = new SpannableString("Warning: Only scan the QR Code that is from trusted source.");
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
            spannableString.setSpan(foregroundColorSpan, 0, spannableString.length(), 0);


            SpannableStringBuilder masterSpanableString = new SpannableStringBuilder();
            masterSpanableString.append(strDetails);
            masterSpanableString.append(CommonFunctions.getNewLineCharacter());
            masterSpanableString.append(CommonFunctions.getNewLineCharacter());
            masterSpanableString.append(spannableString);



            // Saving happens only if the user presses Continue, which calls back
            // onUtilityConfirmPositiveAction with ACTION_CONFIRMADDFROMQRCODE.
            UtilityConfirmationDialogFragment utilityConfirmationDialogFragment =
                    UtilityConfirmationDialogFragment.newInstance("",masterSpanableString , ACTION_CONFIRMADDFROMQRCODE, "Continue", "Cancel", this);
            utilityConfirmationDialogFragment.show(getActivity().getSupportFragmentManager(), "ServerConfigDialogFragment");


        }
    }

    @Override
    public void onServerConfigItemMakeAsDefault(ServerConfigEntity item) {
        bindServer();
    }

    /**
     * Deletes by the ID of selectedItem, so onServerConfigItemDeleteRequest must run first, then
     * reloads the list.
     */
    public void deleteServer(){
        new ServerManagerSQLiteHelper(getActivity()).deleteServerConfig(selectedItem.getServerID());
        bindServer();
    }

    /**
     * Action key for delete confirmations, matched in onUtilityConfirmPositiveAction.
     */
    public final static String ACTION_SERVERCONFIG_DELETE = "ACTION_SERVERCONFIG_DELETE";

    @Override
    public void onUtilityConfirmPositiveAction(String senderActionKey) {
        if(CommonFunctions.ifStringsSame(senderActionKey, ACTION_SERVERCONFIG_DELETE)){
            deleteServer();
        }

        else if(CommonFunctions.ifStringsSame(senderActionKey, ACTION_CONFIRMADDFROMQRCODE)){
           saveNewDataFromScanning();
        }
    }

    @Override
    public void onUtilityConfirmNegativeAction(String senderActionKey) {

    }

    @Override
    public void onServerConfigItemDeleteRequest(ServerConfigEntity item) {




        // The row is remembered because the confirmation answer arrives later on another callback.
        selectedItem = item;

        UtilityConfirmationDialogFragment utilityConfirmationDialogFragment =
                UtilityConfirmationDialogFragment.newInstance("", getString(R.string.serverconfig_deleteconfirm), ACTION_SERVERCONFIG_DELETE, "OK", "Cancel", this);
        utilityConfirmationDialogFragment.show(getActivity().getSupportFragmentManager(), "ServerConfigDialogFragment");

    }

    @Override
    public void onServerConfigItemEdit(ServerConfigEntity item) {

        // A null item is ignored, and the form stays in its current mode.
        if(item == null){
            return;
        }
        // Putting the ID in the hidden view is what lets saveData(true) update this entry instead
        // of inserting a new one.
        hdServerID.setText(CommonFunctions.convertToString(item.getServerID()));
        edtServerName.setText(CommonFunctions.convertToString(item.getServerName()));
        edtServerURL.setText(CommonFunctions.convertToString(item.getServerURL()));
        updateDisplayMode(true);

    }

    @Override
    public void onServerInfoClicked(String serverUrl) {

        try

        {

            // In offline mode an info dialog is shown and no request is made.
            if(!NetworkHelper.HasAppInOnlineMode){

                String message = getString(R.string.message_featurenotavailableinofflinemode);
                AppUtils.showInfoMessageDialog(getActivity().getSupportFragmentManager(), "", message, "", "OK",false);

                return;
            }

            // The progress bar is hidden again in onJSONResponse on success or in onJSONError.
            progressBar.setVisibility(View.VISIBLE);

            Context context = MobiApplication.getAppContext();
            // The request goes to the URL of the clicked row, and its answer comes back to this
            // fragment under the GET_APPBASICINFO id.
            JSONWebService.doGetAppBasicInfo(serverUrl, WebServiceConstants.WEBSERVICEJSON.GET_APPBASICINFO, ServerConfigDialogFragment.this, new SDMAppBasicInfo.SDMAppBasicInfoGet(context));

        }

        catch (Exception ex){
            return;
        }



    }

    /**
     * Hides both rows first and then shows one, so exactly one of the save and update rows is
     * visible after every call.
     */
    void updateDisplayMode(boolean isUpdate){

        lltUpdate.setVisibility(View.GONE);
        lltSave.setVisibility(View.GONE);

        if(isUpdate){
            lltUpdate.setVisibility(View.VISIBLE);
        }
        else {
            lltSave.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onJSONResponse(ResponseStatus responseStatus, String jsonResp, int jsonWebServiceId) {

        // The response can arrive after the fragment has left its activity, and getActivity()
        // would then fail below.
        if(!isAdded()){ // Fragment is detached from the Activity. Don't do anything
            return;
        }

        if (responseStatus != null && responseStatus.isSuccess()) {

            progressBar.setVisibility(View.GONE);

            if(jsonWebServiceId == WebServiceConstants.WEBSERVICEJSON.GET_APPBASICINFO) {

                Gson gson = new Gson();
                // Gson maps the JSON onto the parser template; the dialog appears only when both
                // the template and its Result are non-null.
                SDMAppBasicInfo.SDMAppBasicInfoGet.ParserGetTemplate parserT =  gson.fromJson(jsonResp, SDMAppBasicInfo.SDMAppBasicInfoGet.ParserGetTemplate.class);

                if(parserT!= null && parserT.Result != null) {

                    SDMAppBasicInfo.DataContractAppBasicInfoGet appBasicInfoGet = parserT.Result;

                    String serverEnvironment = CommonFunctions.convertToString( appBasicInfoGet.EnvironmentType);
                    String requiredAppVersion = CommonFunctions.convertToString(appBasicInfoGet.TabletCompatibleVersion);

                    // Stores the country code from the response in shared preferences under
                    // KEY_DEPLOYMENT_LOCATION.
                    SharedPreferenceUtils.addToPreference("KEY_DEPLOYMENT_LOCATION",CommonFunctions.convertToString( appBasicInfoGet.AppConfigCountryCode));

                    String strLine1 = "Server Environment: " + serverEnvironment;
                    String strLine2 = "Required Application Version: " + requiredAppVersion;

                    // The dialog shows the environment on the first line and the required version
                    // on the second.
                    String message  = strLine1+"\n"+strLine2;

                    AppUtils.showInfoMessageDialog(getActivity().getSupportFragmentManager(), "", message, "", "OK",false);
                }
            }
        }
    }

    @Override
    public void onJSONError(ResponseStatus responseStatus, int jsonWebServiceId, MobiException error) {

        if(!isAdded()){ // Fragment is detached from the Activity. Don't do anything
            return;
        }

        // The progress bar is hidden on error, and no message is shown.
        progressBar.setVisibility(View.GONE);
    }

    private static void test() {}

    @Override
    public void onJSONParse(int jsonWebServiceId, Response response) {

    }



}
