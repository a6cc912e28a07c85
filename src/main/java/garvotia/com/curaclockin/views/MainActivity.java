/*
 * Runs the main clock-in screen: a toolbar clock, three tabs paged by a ViewPager, and an options
 * menu whose items follow login and admin flags held as static fields on MobiApplication. If
 * auto-login is enabled, onCreate starts with autoLogin, which uses the stored server and
 * decrypted credentials and, on most of its paths, ends in init. init works out the login state
 * from the stored token, switches between the placeholder container and the main page, requests
 * master lookups, registers for push messages and greets the user by voice. The lookup reply comes
 * back through onJSONResponse and is split into two shared lists. Dialogs report back through
 * onMyDialogDismissed, and a static Location feeds the check-in of residents by position.
 */
package garvotia.com.curaclockin.views;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.common.util.Strings;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import garvotia.com.curaclockin.MobiApplication;
import garvotia.com.curaclockin.R;
import garvotia.com.curaclockin.adapters.UsersViewPager;
import garvotia.com.curaclockin.apiServices.ApiClient;
import garvotia.com.curaclockin.apiServices.ApiInterface;
import garvotia.com.curaclockin.common.GCMClientManager;
import garvotia.com.curaclockin.common.RegisterPushNotificationClientTokenHelper;
import garvotia.com.curaclockin.common.service.location.LocationUpdatesService;
import garvotia.com.curaclockin.db.KeyValueSQLiteHelper;
import garvotia.com.curaclockin.db.ServerManagerSQLiteHelper;
import garvotia.com.curaclockin.db.entity.ServerConfigEntity;
import garvotia.com.curaclockin.requestModel.RequestCheckInResidentsByLocation;
import garvotia.com.curaclockin.sharedpref.SharedPreferenceUtils;
import garvotia.com.curaclockin.utils.AppUtils;
import garvotia.com.curaclockin.utils.CommonFunctions;
import garvotia.com.curaclockin.utils.CommonUtils;
import garvotia.com.curaclockin.utils.CryptHelper;
import garvotia.com.curaclockin.utils.CryptLib;
import garvotia.com.curaclockin.utils.DataHelperDeviceRegistration;
import garvotia.com.curaclockin.utils.ExceptionHelper;
import garvotia.com.curaclockin.utils.MobiException;
import garvotia.com.curaclockin.utils.ResourceStringHelper;
import garvotia.com.curaclockin.utils.iDialogListener;
import garvotia.com.curaclockin.views.dialogs.AdminConfirmLoginDialog;
import garvotia.com.curaclockin.views.dialogs.DialogAboutClockIn;
import garvotia.com.curaclockin.views.dialogs.DialogStatistics;
import garvotia.com.curaclockin.views.dialogs.LoginDialog;
import garvotia.com.curaclockin.views.dialogs.LogoutConfirmationDialogFragment;
import garvotia.com.curaclockin.views.dialogs.ServerConfigDialogFragment;
import garvotia.com.curaclockin.webservice.JSONWebServiceInterface;
import garvotia.com.curaclockin.webservice.ResponseLoginUser;
import garvotia.com.curaclockin.webservice.ResponseStatus;
import garvotia.com.curaclockin.webservice.WSHLogin;
import garvotia.com.curaclockin.webservice.WebServiceConstants;
import garvotia.com.curaclockin.webservice.invokers.JSONWebService;
import garvotia.com.curaclockin.webservice.requestobject.Request;
import garvotia.com.curaclockin.webservice.requestobject.RequestMasterLookup;
import garvotia.com.curaclockin.webservice.responseobject.MasterLookupResponseItem;
import garvotia.com.curaclockin.webservice.responseobject.ResponseGeneral2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Implements iDialogListener so that dialogs such as LoginDialog can report their dismissal here,
 * and JSONWebServiceInterface so that JSONWebService can deliver the master lookup reply to
 * onJSONResponse.
 */
public class MainActivity extends AppCompatActivity implements iDialogListener, JSONWebServiceInterface {

    public static final String TAG = "MainActivity";
    /**
     * Passed to GCMClientManager as its project number in initPushNotificationRegistration.
     */
    final String projectNumber = "YOUR_GCM_SENDER_ID";
    /**
     * Refilled on each GET_MASTER_LOOKUP reply. It is cleared first, so repeated lookups replace
     * the entries instead of adding to them.
     */
    public ArrayList<MasterLookupResponseItem.MasterLookup> masterLookups = new ArrayList<>();
    LinearLayout ll_main_page, ll_date_time;
    LinearLayout llFullContainer;
    ViewPager viewPager;
    UsersViewPager adapter;
    TabLayout tab_layout;
    TabItem tab_staff, tab_resident, tab_visitor;
    TextView txtCompanyInfo, tc_date, tc_time, tv_title;
    public Toolbar myToolbar;

    /**
     * Indexed by tab position: 0 staff, 1 resident, 2 visitor. Only setupTabIcons applies them.
     */
    private int[] tabIcons = new int[]{
            R.drawable.ic_staff,
            R.drawable.ic_resident,
            R.drawable.ic_visitor
    };

    // Notification Fields
    private GCMClientManager pushClientManager;
    /**
     * Handed to GCMClientManager.registerIfNeeded. On success the token is logged and passed to
     * RegisterPushNotificationClientTokenHelper so it can be updated. A failure is ignored, so no
     * retry happens from here.
     */
    GCMClientManager.RegistrationCompletedHandler listenerPushClientToken = new GCMClientManager.RegistrationCompletedHandler() {
        @Override
        public void onSuccess(String registrationId, boolean isNewRegistration) {

            Log.d(TAG, "GCM TOKEN : " + registrationId);

            RegisterPushNotificationClientTokenHelper registerToken = new RegisterPushNotificationClientTokenHelper();
            registerToken.updateRegistrationToken(registrationId);
        }

        @Override
        public void onFailure(String ex) {
        }
    };

    Menu optionMenu;
    String token;
    private MyReceiver myReceiver;
    // A reference to the service used to get location updates.
    private LocationUpdatesService mService = null;

    // Tracks the bound state of the service.
    private boolean mBound = false;

    // Monitors the state of the connection to the service.
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        // The cast to LocalBinder holds only when the bound service is LocationUpdatesService in
        // this process. Setting mService is what lets startLocationRequest and stopLocationRequest
        // act.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LocationUpdatesService.LocalBinder binder = (LocationUpdatesService.LocalBinder) service;
            mService = binder.getService();
            mBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing mService turns later start and stop calls into no-ops instead of calls into
            // a service that is gone.
            mService = null;
            mBound = false;
        }
    };

    /**
     * Static, so every instance shares it and it outlives this activity. MyReceiver writes it and
     * startAutoCheckInResidentsByLocation reads it.
     */
    public static Location location;

    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;

    public static final String LOGOUT_DIALOG = "LogoutDialog";

    /**
     * Does nothing until onServiceConnected has set mService.
     */
    public void startLocationRequest(){
        if (mService != null) {
            mService.requestLocationUpdates();
        }
    }

    /**
     * Also called after a successful check-in by location, which ends tracking once residents have
     * been updated.
     */
    public void stopLocationRequest(){
        if (mService != null) {
            mService.removeLocationUpdates();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        myReceiver = new MyReceiver();

        txtCompanyInfo = findViewById(R.id.txtCompanyInfo);
        // The year range ends at the current calendar year, read at creation time. Html.fromHtml
        // is used so the label and company string resources may carry HTML markup.
        String companyYr = " 2013 - " + CommonFunctions.convertToString(Calendar.getInstance().get(Calendar.YEAR)) + ". ";
        String companyStr =  getString(R.string.label_copyright) + companyYr + getString(R.string.label_companyName);
        txtCompanyInfo.setText(Html.fromHtml(companyStr));

        tab_layout = findViewById(R.id.tab_layout);
        tab_staff = findViewById(R.id.tab_staff);
        tab_resident = findViewById(R.id.tab_resident);
        tab_visitor = findViewById(R.id.tab_visitor);

        viewPager = findViewById(R.id.viewPager);
        myToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        tv_title = myToolbar.findViewById(R.id.tv_title);
        tc_date = myToolbar.findViewById(R.id.tc_date);
        tc_time = myToolbar.findViewById(R.id.tc_time);
        ll_date_time = myToolbar.findViewById(R.id.ll_date_time);
        llFullContainer = findViewById(R.id.llFullContainer);
        ll_main_page = findViewById(R.id.ll_main_page);
        txtCompanyInfo = findViewById(R.id.txtCompanyInfo);
        // The screen opens on the placeholder container with the main page hidden.
        // checkDisplayNavigation reverses this once a token is present.
        llFullContainer.setVisibility(View.VISIBLE);
        ll_main_page.setVisibility(View.GONE);

        //get resident Label to display on tab
        ResponseLoginUser userDetails = SharedPreferenceUtils.getUserDetails(this);
        // The resident label is stored before the adapter and tabs are built, so tab 1 and the
        // resident title can read it through getResidentLabelText.
        ResourceStringHelper.setResidentLabelText(this, userDetails.ResidentText);


        adapter = new UsersViewPager(this, getSupportFragmentManager(), tab_layout.getTabCount());
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(0);
        // setupWithViewPager rebuilds the tabs from the adapter's pages. That is why tab 1 is
        // renamed on the next line and not earlier, since an earlier rename would be overwritten.
        tab_layout.setupWithViewPager(viewPager);

        tab_layout.getTabAt(1).setText(ResourceStringHelper.getResidentLabelText());

        myToolbar.setTitleTextColor(getResources().getColor(R.color.white));

        // Tab taps page the ViewPager and set the toolbar title. For the resident tab, the title
        // is the resident label, a space and the resident title string, so a label "Client" gives
        // "Client " followed by that string.
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());

                switch (tab.getPosition()) {

                    case 0:
                        viewPager.setCurrentItem(0);
                        tv_title.setText(R.string.staff_sign_out_title);
                        break;
                    case 1:
                        viewPager.setCurrentItem(1);
                        tv_title.setText(ResourceStringHelper.getResidentLabelText().concat (" " + getString(R.string.resident_sign_out_title)));
                        break;
                    case 2:
                        viewPager.setCurrentItem(2);
                        tv_title.setText(R.string.visitor_sign_out_title);
                        break;
                    default:
                        break;

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });


        // Keeps the selected tab in step when the user swipes pages. Together with the listener
        // above, this syncs tabs and pages in both directions.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout));


        // The clock is redrawn on the main looper. The first tick runs after 10 ms, and each run
        // then reposts itself one second later, so both labels refresh once per second until the
        // activity is destroyed.
        final Handler clockHandler = new Handler(getMainLooper());
        clockHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Without this check the runnable would keep reposting itself and holding the
                // destroyed activity. With the "hh:mm:ss aa" pattern, 14:05:09 shows as "02:05:09
                // PM" in the default locale.
                if (isDestroyed()) return;
                tc_date.setText(new SimpleDateFormat("dd MMM yyyy").format(new Date()));
                tc_time.setText(new SimpleDateFormat("hh:mm:ss aa").format(new Date()));
                clockHandler.postDelayed(this, 1000);
            }
        }, 10);


        // When auto-login is off, init is not called from here. The screen then stays on the
        // placeholder until a login dialog or an activity result with code 100 leads to init.
        if (MobiApplication.isAutoLoginEnabled) {
            autoLogin();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * A default server id of zero or less means no server has been chosen, so init runs on
     * whatever token is already stored. If a server id is set but its config is missing or has a
     * blank URL, nothing further runs.
     */
    void autoLogin() {
        int defaultServerId = SharedPreferenceUtils.getDefServerID(this);

        if (defaultServerId <= 0) {
            init();
            return;
        }

        ServerManagerSQLiteHelper db = new ServerManagerSQLiteHelper(this);
        ServerConfigEntity config = db.fetchServerById(defaultServerId);

        if (config != null && !Strings.isEmptyOrWhitespace(config.getServerURL())) {
            //set base urls from config
            Request.bindLoginServerURLFromDB();
            CryptLib _crypt = CryptHelper.getCryptLibObj();
            final String username = _crypt.decrypt(SharedPreferenceUtils.getUsername(this));
            // The user name and password are kept encrypted in preferences and are decrypted only
            // for this login call.
            final String password = _crypt.decrypt(SharedPreferenceUtils.getUserPassword(this));

            // A blank user name or password skips the network call, and init falls back to the
            // stored token.
            if (Strings.isEmptyOrWhitespace(username) || CommonFunctions.isNullOrEmptyOrWhiteSpace(password)) {

                init();

            } else {
                Log.d(TAG, "start autologin... " + username);

                // On failure, init runs on the previously stored token. On success, the token and
                // user details are saved before init, so init reads the new token. The menu is
                // refreshed after init because init may set isLoggedIn.
                WSHLogin.getInstance().validateLogin(this, new WSHLogin.IWSHLogin() {
                    @Override
                    public void IWSHLoginFailed() {
                        init();
                    }

                    @Override
                    public void IWSHLoginSuccess(ResponseLoginUser loginData) {
                        MobiApplication.isLoggedIn = true;
                        token = loginData.TokenID;
                        SharedPreferenceUtils.setTokenId(MobiApplication.getAppContext(), token);

                        //Store the UserDetails in SP object
                        SharedPreferenceUtils.setUserDetails(MainActivity.this, loginData);
                        ResponseLoginUser userDetails = SharedPreferenceUtils.getUserDetails(MainActivity.this);
                        // The admin flag comes from CanAccessCuraClockin in the stored details, as
                        // it does in init and onMyDialogDismissed.
                        MobiApplication.HasAdminAccess = CommonUtils.isTrue(userDetails.CanAccessCuraClockin);
                        ResourceStringHelper.setResidentLabelText(MainActivity.this, SharedPreferenceUtils.getUserDetails(MainActivity.this).ResidentText);

                        init();

                        enableMenuOptions(MobiApplication.isLoggedIn, MobiApplication.HasAdminAccess);
                    }

                    @Override
                    public void IWSHLoginSuccess() {
                    }
                }, username, password, "");
            }
        }
    }

    /**
     * The token is cached in the field and, if unset, loaded from preferences. isLoggedIn is only
     * ever set to true here, and only when the device is activated and the token is non-empty.
     * Nothing here sets it back to false.
     */
    void init() {
        String token = this.token;
        if (token == null)
            token = this.token = SharedPreferenceUtils.getTokenId(this);

        if (DataHelperDeviceRegistration.isDeviceActivated()) {
            if (token != null && !token.equalsIgnoreCase("")) {
                MobiApplication.isLoggedIn = true;
            }
        }

        ResponseLoginUser userDetails = SharedPreferenceUtils.getUserDetails(this);
        if (userDetails != null) {
            MobiApplication.HasAdminAccess = CommonUtils.isTrue(userDetails.CanAccessCuraClockin);
        }

        // init page settings
        if (token != null) {
            checkDisplayNavigation();
        }

        // Push registration, the speaker setup and the greeting run on every init, whether or not
        // the user is logged in.
        initPushNotificationRegistration();
        enableSpeaker();
        curaSpeakerGreetUser();

    }

    private void enableSpeaker() {
        // On Lollipop (API 21) and later, "Y" is stored under SPEAKER_ENABLE_STATUS before
        // handleCuraSpeaker is called. On older versions an info dialog names the required version
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            KeyValueSQLiteHelper keyHelper = new KeyValueSQLiteHelper(MobiApplication.getAppContext());
            keyHelper.saveData("SPEAKER_ENABLE_STATUS", "Y");
            MobiApplication.handleCuraSpeaker();

        } else {
            String messageAvailable = getString(R.string.message_availableonversion, "LOLLIPOP");
            AppUtils.showInfoMessageDialog(this.getSupportFragmentManager(), "", messageAvailable, "", "OK", false);
        }
    }

    /**
     * Expects at least three tabs, since getTabAt returns null for a position that does not exist.
     */
    private void setupTabIcons() {
        tab_layout.getTabAt(0).setIcon(tabIcons[0]);
        tab_layout.getTabAt(1).setIcon(tabIcons[1]);
        tab_layout.getTabAt(2).setIcon(tabIcons[2]);
    }


    /**
     * Keeps the menu for later enableMenuOptions calls and applies the current login and admin
     * flags right away.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.action_navition_clockin, menu);
        optionMenu = menu;

        enableMenuOptions(MobiApplication.isLoggedIn, MobiApplication.HasAdminAccess);

        return super.onCreateOptionsMenu(menu);
    }

    //enable menu options based on roles
    public void enableMenuOptions(boolean isLoggedIn, boolean hasUpdateAccess) {
        MenuItem menuServerSetup = optionMenu.findItem(R.id.menu_serversetup);
        MenuItem menuLogin = optionMenu.findItem(R.id.menu_login);
        MenuItem menuStats = optionMenu.findItem(R.id.menu_stats);
        MenuItem menuAdmin = optionMenu.findItem(R.id.menu_evacuation);
        MenuItem menuLogout = optionMenu.findItem(R.id.menu_logout);
        MenuItem menuSettings = optionMenu.findItem(R.id.menu_settings);
        MenuItem menuAbout = optionMenu.findItem(R.id.menu_about_cura_clockin);

        if (isLoggedIn) {
            menuServerSetup.setVisible(false);
            menuLogin.setVisible(false);
            menuStats.setVisible(true);

            if (hasUpdateAccess) {
                menuAdmin.setVisible(true);
            } else {
                menuAdmin.setVisible(false);
            }

            menuLogout.setVisible(true);
            menuSettings.setVisible(true);
            menuAbout.setVisible(true);
        }
        else {
            menuServerSetup.setVisible(true);
            menuLogin.setVisible(true);
            menuAbout.setVisible(true);

            menuStats.setVisible(false);
            menuAdmin.setVisible(false);
            menuSettings.setVisible(false);
            menuLogout.setVisible(false);
        }
    }

    /**
     * Returns true for every item, so the selection is always consumed here. Settings opens
     * AdminConfirmLoginDialog with the user id as USER_ID and sets its static listener to a
     * callback that does nothing.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.menu_serversetup)
            showServerSetupDialog();
        else if (item.getItemId() == R.id.menu_login)
            showLoginDialog();
        else if (item.getItemId() == R.id.menu_stats)
            showStatisticsDialog();
        else if(item.getItemId() == R.id.menu_about_cura_clockin)
            showAboutClockInDialog();
        else if (item.getItemId() == R.id.menu_evacuation) // evacuation in app navigation
            goToAdminAccess();
        else if (item.getItemId() == R.id.menu_settings) { // for call admin pin dialog
            AdminConfirmLoginDialog adminPinDialog = AdminConfirmLoginDialog.newInstance();
            adminPinDialog.getArguments().putInt("USER_ID", CommonFunctions.getIntValue(SharedPreferenceUtils.getUserDetails(this).getUserId()));
            AdminConfirmLoginDialog._listener = isUserLoggedInFail -> {
            };
            adminPinDialog.show(getSupportFragmentManager(), AdminConfirmLoginDialog.TAG);
        } else if (item.getItemId() == R.id.menu_logout) {
            LogoutConfirmationDialogFragment dialog = LogoutConfirmationDialogFragment.newInstance();
            dialog.show(getSupportFragmentManager(), LOGOUT_DIALOG);
        }

        return true;
    }

    private void showAboutClockInDialog() {
        DialogAboutClockIn dialogAboutClockIn = DialogAboutClockIn.newInstance();
        dialogAboutClockIn.show(getSupportFragmentManager(), DialogAboutClockIn.TAG);
    }

    /**
     * Request code 100 re-runs init and refreshes the menu, whatever the result code is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            init();
            enableMenuOptions(MobiApplication.isLoggedIn, MobiApplication.HasAdminAccess);
        }
    }

    private void goToAdminAccess() {
        Intent intent = new Intent(MainActivity.this, AdminActivity.class);
        startActivity(intent);
    }

    private void showLoginDialog() {
        // The listener is static, so it is set before the dialog is shown. LoginDialog can then
        // report its dismissal to onMyDialogDismissed.
        LoginDialog.sListener = this;
        LoginDialog loginDialog = LoginDialog.newInstance();
        loginDialog.show(getSupportFragmentManager(), LoginDialog.TAG);
    }

    //open dialog windows Statistics
    private void showStatisticsDialog() {
        DialogStatistics dialogStatistics = DialogStatistics.newInstance();
        dialogStatistics.show(getSupportFragmentManager(), DialogStatistics.TAG);
    }

    private void showServerSetupDialog() {
        final ServerConfigDialogFragment _dialog = ServerConfigDialogFragment.newInstance();
        _dialog.show(this.getSupportFragmentManager(), _dialog.getTag());
    }



    /**
     * Skipped unless the device is activated. registerIfNeeded decides whether a new token is
     * needed and reports to listenerPushClientToken.
     */
    void initPushNotificationRegistration() {
        if (!checkDeviceActivation())
            return;

        pushClientManager = new GCMClientManager(this, projectNumber);
        pushClientManager.registerIfNeeded(listenerPushClientToken);
    }

    /**
     * Without activation or a token, it shows the placeholder and hides the clock. Otherwise it
     * shows the main page and clock, resets the title to the staff title, and requests master
     * lookups. Any exception is passed to ExceptionHelper instead of being thrown.
     */
    private void checkDisplayNavigation() {

        try {

            String tokenId = this.token;

            if (!checkDeviceActivation() || tokenId == null) {
                llFullContainer.setVisibility(View.VISIBLE);
                ll_main_page.setVisibility(View.GONE);
                tv_title.setText("Cura Clock In");
                ll_date_time.setVisibility(View.GONE);
                tc_date.setVisibility(View.GONE);
                tc_time.setVisibility(View.GONE);
            } else {
                llFullContainer.setVisibility(View.GONE);
                ll_main_page.setVisibility(View.VISIBLE);
                ll_date_time.setVisibility(View.VISIBLE);
                tc_date.setVisibility(View.VISIBLE);
                tc_time.setVisibility(View.VISIBLE);
                tv_title.setText(R.string.staff_sign_out_title);

                // Two category codes joined by a comma. onJSONResponse sorts the returned items by
                // these same codes.
                String purposeTypeCode = "CLOCKINAPP_PURPOSEOFVISIT,CLOCKINAPP_PURPOSEOFEVACUATION";
                int requestIdentification = WebServiceConstants.WEBSERVICEJSON.GET_MASTER_LOOKUP;//purpose Lookup
                // The request reads the token again from preferences and not from the field. The
                // reply arrives through onJSONResponse with GET_MASTER_LOOKUP as its
                // identification.
                JSONWebService.doGetMasterLookUp(requestIdentification, this, new RequestMasterLookup(MobiApplication.getAppContext(), SharedPreferenceUtils.getTokenId(MobiApplication.getAppContext()), 6, purposeTypeCode));

            }
        } catch (Exception exce) {
            ExceptionHelper.HandleException(exce);
        }
    }

    private boolean checkDeviceActivation() {
        return DataHelperDeviceRegistration.isDeviceActivated();
    }


    @Override
    public void onMyDialogDismissed(String dialogTag) {

        // Only dismissal of the login dialog is handled. A non-blank stored token switches to the
        // main page. When user details exist, the admin flag and the resident tab label are
        // refreshed, even if no token was stored.
        if (CommonFunctions.ifStringsSame(dialogTag, LoginDialog.TAG)) {
            String tokenId = SharedPreferenceUtils.getTokenId(this);
            if (tokenId != null && !Strings.isEmptyOrWhitespace(tokenId)) {
                checkDisplayNavigation();
            }

            ResponseLoginUser userDetails = SharedPreferenceUtils.getUserDetails(this);
            if (userDetails != null) {
                MobiApplication.HasAdminAccess = CommonUtils.isTrue(userDetails.CanAccessCuraClockin);
                tab_layout.getTabAt(1).setText(ResourceStringHelper.getResidentLabelText());
            }
        }
    }

    @Override
    public void onJSONResponse(ResponseStatus responseStatus, String response, int identification) {

        // Only GET_MASTER_LOOKUP is handled. Other identifications, and a blank response, leave
        // every list unchanged.
        switch (identification) {
            case WebServiceConstants.WEBSERVICEJSON.GET_MASTER_LOOKUP: {// purpose master lookup
                if (!Strings.isEmptyOrWhitespace(response)) {

                    // The shared lists are cleared before parsing, so a reply with no items leaves
                    // them empty and not stale.
                    MobiApplication.purposeOfVisitListArrayList.clear();
                    MobiApplication.evacuationPurposeTypeArrayList.clear();

                    Gson gson = new Gson();
                    MasterLookupResponseItem responseItem = gson.fromJson(response, MasterLookupResponseItem.class);


                    this.masterLookups.clear();
                    if (responseItem != null && responseItem.masterLookupArrayList != null && responseItem.masterLookupArrayList.size() > 0)
                        this.masterLookups.addAll(responseItem.masterLookupArrayList);

                    if (this.masterLookups != null) {
                        if (this.masterLookups.size() > 0) {
                            // Items are sorted by category code. For example, items in the visit
                            // category, the evacuation category and some third category give one
                            // entry in each shared list, and the third item is dropped.
                            for (MasterLookupResponseItem.MasterLookup e : this.masterLookups) {
                                if (CommonUtils.isStringSame(e.categoryCode, "CLOCKINAPP_PURPOSEOFVISIT")) {
                                    MobiApplication.purposeOfVisitListArrayList.add(e);
                                } else if (CommonUtils.isStringSame(e.categoryCode, "CLOCKINAPP_PURPOSEOFEVACUATION")) {
                                    MobiApplication.evacuationPurposeTypeArrayList.add(e);
                                }
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Errors are ignored here, so a failed lookup keeps the shared lists as they were.
     */
    @Override
    public void onJSONError(ResponseStatus responseStatus, int identification, MobiException e) {

    }

    @Override
    public void onJSONParse(int identification, garvotia.com.curaclockin.webservice.responseobject.Response response) {

    }

    /**
     * curaSpeakerGreetUser -> make to  initialize and free speaker to greet user when user login and activities  launch
     */
    private void curaSpeakerGreetUser() {
        try {
            // Nothing is spoken when there are no stored user details or the display name is
            // empty. Exceptions go to ExceptionHelper, so a speech failure does not break init.
            ResponseLoginUser userDetails = SharedPreferenceUtils.getUserDetails(MainActivity.this);
            if(userDetails != null && !CommonFunctions.isNullOrEmpty(userDetails.UserDisplayName)){
                MobiApplication.speak(getString(R.string.welcome_message,userDetails.UserDisplayName));
            }
        }catch (Exception e) {
            ExceptionHelper.HandleException(e);
        }
    }

    /**
     * Receiver for broadcasts sent by {@link LocationUpdatesService}.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Overwrites the shared static location on every broadcast, even with null when the
            // extra is absent.
            location = intent.getParcelableExtra("com.google.android.gms.location.sample.locationupdatesforegroundservice.location");
            if (location != null) {
                if (!isUpdatedResidentByLocation) {
                }
            }
        }
    }

    /**
     * The first flag is true while a check-in request is in flight. The second is true after the
     * server accepts one, and is reset by a rejected or failed call.
     */
    boolean isUpdatingResidentByLocation = false;
    boolean isUpdatedResidentByLocation = false;

    /**
     * Needs both a known location and a non-blank stored token, and otherwise does nothing.
     * Latitude and longitude are sent as strings. A successful reply stops location updates, while
     * a non-success status or a network failure resets the flags so that a later call can try
     * again.
     */
    public void startAutoCheckInResidentsByLocation() {
        final String tokenId = SharedPreferenceUtils.getTokenId(MainActivity.this);

        if (location != null && !Strings.isEmptyOrWhitespace(tokenId)) {
            String latitude = CommonFunctions.convertToString(location.getLatitude());
            String longitude = CommonFunctions.convertToString(location.getLongitude());

            isUpdatingResidentByLocation = true;
            RequestCheckInResidentsByLocation req = new RequestCheckInResidentsByLocation(tokenId, 6, latitude, longitude);
            Retrofit retrofit = ApiClient.getClient(MainActivity.this);
            ApiInterface apiInterface = retrofit.create(ApiInterface.class);
            Call<ResponseGeneral2> call = apiInterface.checkInResidentsByLocation(req);
            call.enqueue(new Callback<ResponseGeneral2>() {
                @Override
                public void onResponse(Call<ResponseGeneral2> call, Response<ResponseGeneral2> response) {
                    isUpdatingResidentByLocation = false;
                    if (response.isSuccessful()) {
                        isUpdatedResidentByLocation = true;
                        stopLocationRequest();
                    } else {
                        isUpdatedResidentByLocation = false;
                    }
                }

                @Override
                public void onFailure(Call<ResponseGeneral2> call, Throwable t) {
                    isUpdatingResidentByLocation = false;
                    isUpdatedResidentByLocation = false;
                }
            });
        }
    }
}
