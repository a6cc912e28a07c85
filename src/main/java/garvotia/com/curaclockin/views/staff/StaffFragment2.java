/*
 * Runs a staff clock-in screen: a user name and PIN go to StaffFacialAuthenticator, and a
 * successful result in uploadSuccess starts a chain in which each callback starts the next step,
 * checkStaff, getCurrentServerTime, handleStaffLoggedIn, displayStaffSchedule and
 * setActiveSchedule. The last step shows either a clock-in form with health declaration questions
 * and body temperature, or clock-out and break buttons. A yes answer or a temperature of 37.8 or
 * above raises an alert, and the clock-in is then saved only from the confirmation dialog's
 * callback. The steps share serverTime, the schedule lists, staffCheckLists, breakDC and
 * mCurrentSaveStatusCode, and each save callback ends in resetAllFields, back at sign-in.
 */
package garvotia.com.curaclockin.views.staff;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.util.Strings;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;

import garvotia.com.curaclockin.MobiApplication;
import garvotia.com.curaclockin.MobiFragment;
import garvotia.com.curaclockin.R;
import garvotia.com.curaclockin.adapters.HealthDeclarationRVAdapter;
import garvotia.com.curaclockin.apiServices.ApiClient;
import garvotia.com.curaclockin.apiServices.ApiInterface;
import garvotia.com.curaclockin.controls.ImageLoaders.EncyrptedImageLoadHelper;
import garvotia.com.curaclockin.datahelper.DataHelperScheduler;
import garvotia.com.curaclockin.requestModel.RequestCheckStaffRetrofit;
import garvotia.com.curaclockin.requestModel.RequestGetStaffSchedulesRetrofit;
import garvotia.com.curaclockin.requestModel.RequestGetVisitorHealthDecAndGDPRRetrofit;
import garvotia.com.curaclockin.requestModel.RequestRaiseAlertRetrofit;
import garvotia.com.curaclockin.requestModel.RequestSaveStaffScheduleRetrofit;
import garvotia.com.curaclockin.requestModel.RequestStaffBreakInOutRetrofit;
import garvotia.com.curaclockin.requestModel.RequestStaffNoScheduleClockInOutRetrofit;
import garvotia.com.curaclockin.sharedpref.SharedPreferenceUtils;
import garvotia.com.curaclockin.utils.AppUtils;
import garvotia.com.curaclockin.utils.CommonFunctionValidations;
import garvotia.com.curaclockin.utils.CommonFunctions;
import garvotia.com.curaclockin.utils.CommonUIFunctions;
import garvotia.com.curaclockin.utils.CommonUtils;
import garvotia.com.curaclockin.utils.CryptHelper;
import garvotia.com.curaclockin.utils.CryptLib;
import garvotia.com.curaclockin.utils.DataHelperDeviceRegistration;
import garvotia.com.curaclockin.utils.ExceptionHelper;
import garvotia.com.curaclockin.utils.FileUtils;
import garvotia.com.curaclockin.utils.MobiException;
import garvotia.com.curaclockin.utils.ReverseGeoCodingService;
import garvotia.com.curaclockin.utils.RunTimePermissionHelper;
import garvotia.com.curaclockin.utils.SortHelper;
import garvotia.com.curaclockin.utils.StaffFacialAuthenticator;
import garvotia.com.curaclockin.utils.iFileUploader;
import garvotia.com.curaclockin.views.dialogs.DialogAlertToStaff;
import garvotia.com.curaclockin.views.dialogs.StaffFaceDetectionDialog;
import garvotia.com.curaclockin.webservice.JSONWebServiceInterface;
import garvotia.com.curaclockin.webservice.ResponseLoginUser;
import garvotia.com.curaclockin.webservice.ResponseStatus;
import garvotia.com.curaclockin.webservice.SDMAppBasicInfo;
import garvotia.com.curaclockin.webservice.SDMScheduler;
import garvotia.com.curaclockin.webservice.WSHScheduler;
import garvotia.com.curaclockin.webservice.WebServiceException;
import garvotia.com.curaclockin.webservice.WebServiceInterface;
import garvotia.com.curaclockin.webservice.WebServiceConstants;
import garvotia.com.curaclockin.webservice.invokers.JSONWebService;
import garvotia.com.curaclockin.webservice.parser.ParserGetUserListRecord;
import garvotia.com.curaclockin.webservice.requestobject.Request;
import garvotia.com.curaclockin.webservice.responseobject.AllClockInOutResponse;
import garvotia.com.curaclockin.webservice.responseobject.Response;
import garvotia.com.curaclockin.webservice.responseobject.ResponseGeneral;
import garvotia.com.curaclockin.webservice.responseobject.ResponseGetHealthDecQuestions;
import garvotia.com.curaclockin.webservice.responseobject.ResponseGetStaffCheckListList;
import garvotia.com.curaclockin.webservice.responseobject.ResponseGetUserListRecord;
import garvotia.com.curaclockin.webservice.responseobject.User;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Each interface here is a callback target for one asynchronous step: the Google API client
 * reports its connection, RunTimePermissionHelper reports a granted permission, the face dialog
 * reports a picture, iFileUploader carries the sign-in result, and the alert dialog reports the
 * confirm or reject choice.
 */
public class StaffFragment2 extends MobiFragment implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, RunTimePermissionHelper.IRunTimePermissionHelper, StaffFaceDetectionDialog.PictureTaken, iFileUploader, DialogAlertToStaff.AssistanceConfirmation {

    /**
     * Returns a fragment whose arguments bundle is empty; all state is built up by the sign-in
     * flow after the view exists.
     */
    public static StaffFragment2 newInstance(String param1, String param2) {
        StaffFragment2 fragment = new StaffFragment2();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public StaffFragment2() {
    }

    EditText et_staff_temperature;
    LinearLayout staff_action_container;
    Button btn_staff_clock_in, btn_staff_break, btn_staff_clock_out;
    LinearLayout ll_staff_body_temp;
    Button btn_continue;
    GoogleApiClient mGoogleApiClient;
    EditText et_staff_pin;
    ImageView refreshLocation;
    EditText currentLocation;
    TextView shift_location_textview;
    Location mLastLocation;
    /**
     * Last address text from the geocoding service, kept so the UI-thread runnable in
     * AddressResultReceiver can read it.
     */
    String addressOutput;
    EditText remarks_edit_text;

    LinearLayout staff_shift_container;
    LinearLayout ll_staff_sign_in_pin, ll_staff_details;
    LinearLayout remarks_container;
    LinearLayout ll_clock_out_container;
    private EncyrptedImageLoadHelper _encLoadHelper;
    private AddressResultReceiver mResultReceiver;
    RadioButton rb_no_all;
    RadioButton rb_yes_all;
    RadioGroup rg_answer_all;
    ScrollView sc_staff;
    /**
     * Spinner labels built by bindStaff; after the prompt is prepended it holds one more entry
     * than userIds and checkedNames.
     */
    String[] displayNames;
    Spinner spinnerStaff;
    CryptLib cryptLib;
    boolean[] checkedNames;
    TextView tv_health_statement;
    LinearLayout ll_health_dec_quests;
    String userTokenID;
    /**
     * Set to LoggedIn when uploadSuccess accepts a sign-in and back to NotLoggedIn by
     * resetAllFields.
     */
    private LoggedInStatus mLoggedInStatus;
    /**
     * Status code of the save in progress: CLOCKEDIN, CLOCKEDOUT or REJECTED while a request runs,
     * empty after resetAllFields. The save callbacks read it to pick the message they show and
     * speak, so it must be set before the request is sent.
     */
    private String mCurrentSaveStatusCode;
    boolean isClockedIn = false;
    HealthDeclarationRVAdapter healthDeclarationRVAdapter;
    TextView shiftname_textview;
    /**
     * Schedules from the History list that DataHelperScheduler.getActionableStaffSchedule keeps;
     * null until handleStaffLoggedIn gets a reply, and while null displayStaffSchedule stops after
     * showing a dash.
     */
    private ArrayList<SDMScheduler.WSDataSchedule> mStaffAllScheduleList;
    EditText edtUserName;
    /**
     * Staff user id sent with scheduled saves; setActiveSchedule sets it from userId for a
     * clock-in not tied to a shift or no schedule at all, and from the schedule itself otherwise.
     */
    String StaffUserID;

    TextView tv_clock_in_time;
    TextView tv_staff_name;

    RecyclerView rv_health_declaration;
    String staffName;
    /**
     * Clock-in records not tied to a shift, as returned with the schedules; displayStaffSchedule
     * sorts it and may mark one entry isWithoutShift.
     */
    private ArrayList<SDMScheduler.WSDataSchedule> HistoryWithoutShift;
    boolean canSaveClockInTime = false;
    /**
     * Id of the signed-in staff member from the sign-in reply; 0 means nobody is signed in, and
     * resetAllFields puts it back to 0.
     */
    int userId = 0;
    /**
     * Open clock-in records for the signed-in staff member, filled by checkStaff. Only the first
     * entry is read: its historyRecordId, clockInTime and breakDCs drive the clock-out and break
     * controls. An empty list means no open clock-in.
     */
    ArrayList<ResponseGetStaffCheckListList.StaffCheckList> staffCheckLists = new ArrayList<>();
    ArrayList<ResponseGetStaffCheckListList.BreakDC> breakDCArrayList = new ArrayList<>();
    /**
     * Last break record of the open clock-in, chosen by setActiveSchedule. Its breakFlag decides
     * whether the break button ends a break (BreakOut) or starts one; null means no break record
     * yet.
     */
    ResponseGetStaffCheckListList.BreakDC breakDC = null;

    ArrayList<ResponseGetHealthDecQuestions.Statement> statement = new ArrayList<ResponseGetHealthDecQuestions.Statement>();
    ArrayList<ResponseGetHealthDecQuestions.HealthDeclarationQuestion> healthDecQuestions = new ArrayList<>();
    /**
     * Answers read from the adapter when clock-in is pressed. handleStaffClockIn refills it, and
     * the later save, direct or through the alert dialog callbacks, serialises this same list to
     * JSON.
     */
    ArrayList<ResponseGetHealthDecQuestions.HealthDeclarationQuestionWithAnswersList> selectedHealthDecQuestionsWithAnswers = new ArrayList<>();
    /**
     * The answers split by handleStaffClockIn; a non-empty yes list leads to an alert, and
     * doSaveClockInOrOut raises it again after a successful clock-in save while this list still
     * has entries.
     */
    ArrayList<ResponseGetHealthDecQuestions.HealthDeclarationQuestionWithAnswersList> answeredYesQuestions = new ArrayList<>();
    ArrayList<ResponseGetHealthDecQuestions.HealthDeclarationQuestionWithAnswersList> answeredNoQuestions = new ArrayList<>();
    /**
     * Server clock read at sign-in by getCurrentServerTime; it is passed to
     * getSingleScheduleCloseToAction in displayStaffSchedule, handleStaffClockOut and
     * saveClockInWithHealthDeclaration, so the schedule choice does not use the device clock.
     */
    Calendar serverTime;
    /**
     * Parameters for the sign-in request; validateStaffPin builds a new one each time, replacing
     * any object stored by onPictureTakenSuccess.
     */
    StaffFacialAuthenticator.FacialAuthenticatorParam facialAuthenticatorParam;
    ImageView iv_face_recog_login;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver's Handler is created here on the main thread, so address results are
        // delivered on it; it must exist before updateCurrentLocationData first puts it into a
        // service intent.
        mResultReceiver = new AddressResultReceiver(new Handler());
        _encLoadHelper = new EncyrptedImageLoadHelper();
    }

    /**
     * Detaching and re-attaching the fragment destroys and rebuilds its view, so each time this
     * page becomes visible onViewCreated runs again: the form returns to its blank sign-in state
     * and the location lookup restarts.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && this.getFragmentManager() != null) {
            this.getFragmentManager().beginTransaction().detach(this).attach(this).commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_staff, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept for uploadSuccess, which decrypts the staff display name with it.
        cryptLib = CryptHelper.getCryptLibObj();

        iv_face_recog_login = view.findViewById(R.id.iv_face_recog_login);
        et_staff_pin = view.findViewById(R.id.et_staff_pin);
        remarks_edit_text = view.findViewById(R.id.remarks_edit_text);
        btn_continue = view.findViewById(R.id.btn_continue);
        shift_location_textview = view.findViewById(R.id.shift_location_textview);
        currentLocation = view.findViewById(R.id.currentLocation);
        refreshLocation = view.findViewById(R.id.refreshLocation);
        tv_clock_in_time = view.findViewById(R.id.tv_clock_in_time);
        tv_staff_name = view.findViewById(R.id.tv_staff_name);
        shiftname_textview = view.findViewById(R.id.shiftname_textview);

        staff_shift_container = view.findViewById(R.id.staff_shift_container);
        ll_staff_sign_in_pin = view.findViewById(R.id.ll_staff_sign_in_pin);
        ll_staff_details = view.findViewById(R.id.ll_staff_details);
        remarks_container = view.findViewById(R.id.remarks_container);
        staff_action_container = view.findViewById(R.id.staff_action_container);
        ll_clock_out_container = view.findViewById(R.id.ll_clock_out_container);

        et_staff_temperature = view.findViewById(R.id.et_staff_temperature);
        ll_staff_body_temp = view.findViewById(R.id.ll_staff_body_temp);

        btn_staff_clock_in = view.findViewById(R.id.btn_staff_clock_in);
        btn_staff_break = view.findViewById(R.id.btn_staff_break);
        btn_staff_clock_out = view.findViewById(R.id.btn_staff_clock_out);

        ll_health_dec_quests = view.findViewById(R.id.ll_health_dec_quests);
        rv_health_declaration = view.findViewById(R.id.rv_health_declaration);
        tv_health_statement = view.findViewById(R.id.tv_health_statement);
        // Limits typed temperature to the pattern checked in filter, such as 36.5.
        et_staff_temperature.setFilters(new InputFilter[]{filter});

        rg_answer_all = view.findViewById(R.id.rg_answer_all);
        rb_yes_all = view.findViewById(R.id.rb_yes_all);
        rb_no_all = view.findViewById(R.id.rb_no_all);
        sc_staff = view.findViewById(R.id.sc_staff);
        spinnerStaff = view.findViewById(R.id.spinnerStaff);
        edtUserName = view.findViewById(R.id.edtUserName);

        et_staff_temperature.setText("");

        // Clearing the field first shows that a new lookup is under way; the address arrives later
        // through AddressResultReceiver, and only if a last known location exists.
        refreshLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentLocation.setText("");
                updateCurrentLocationData();
            }
        });

        rg_answer_all.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

                // The adapter is created only when the question list loads. Before that point there
                // is nothing to answer, so choosing "yes to all" or "no to all" does nothing.
                if (healthDeclarationRVAdapter == null)
                    return;
                if (checkedId == R.id.rb_yes_all) {
                    setHealthDeclarationQuestionsAdapter(healthDeclarationRVAdapter.selectAllYes());
                } else if (checkedId == R.id.rb_no_all) {
                    setHealthDeclarationQuestionsAdapter(healthDeclarationRVAdapter.selectAllNo());
                }
            }
        });

        // Shift, health declaration, temperature and action panels stay hidden until a sign-in
        // succeeds; setActiveSchedule chooses which to show.
        ll_staff_body_temp.setVisibility(View.GONE);
        ll_health_dec_quests.setVisibility(View.GONE);
        staff_shift_container.setVisibility(View.GONE);
        staff_action_container.setVisibility(View.GONE);
        btn_staff_clock_in.setVisibility(View.GONE);
        ll_clock_out_container.setVisibility(View.GONE);
        shiftname_textview.setVisibility(View.GONE);

        iv_face_recog_login.setOnClickListener(this);
        btn_staff_clock_in.setOnClickListener(this);
        btn_staff_break.setOnClickListener(this);
        btn_staff_clock_out.setOnClickListener(this);
        btn_continue.setOnClickListener(this);
        // The Google API client is built before the first location lookup because
        // updateCurrentLocationData passes it to the fused location API; onConnected repeats the
        // lookup once onStart has connected the client.
        initLocationManager();
        updateCurrentLocationData();
        loadAllStaffsByBranch();
    }

    void loadAllStaffsByBranch() {
    }

    ArrayList<User> userList;
    int[] userIds;
    int selectedPosition = 0;
    /**
     * Receives the SOAP reply for the branch user list. onResponse hands a matching reply to
     * ParserGetUserListRecord, which reports back through onParse with the same request id; both
     * steps drop replies that arrive after the fragment is detached.
     */
    WebServiceInterface userListCallBack = new WebServiceInterface() {
        @Override
        public void onResponse(ResponseStatus status, SoapObject response, SoapPrimitive responseData, String StatusCode, int RequestID) {
            if (!isAdded())
                return;
            if (RequestID == WebServiceConstants.WEBSERVICE.GET_BRANCH_USER_LIST && status != null && response != null) {
                ParserGetUserListRecord parser = new ParserGetUserListRecord(response, RequestID, this);
                parser.execute();
            }
        }

        @Override
        public void onParse(int RequestId, Response responseObject) {
            if (!isAdded())
                return;
            if (WebServiceConstants.WEBSERVICE.GET_BRANCH_USER_LIST == RequestId && responseObject != null) {
                ResponseGetUserListRecord response = (ResponseGetUserListRecord) responseObject;
                if (response != null) {
                    userList = response.getListUsers();
                    // bindStaff rebuilds the spinner from this list each time a reply is parsed.
                    bindStaff();
                }
            }
        }

        @Override
        public void onError(int RequestId, MobiException exception) {

        }
    };

    /**
     * Builds three arrays indexed by position in userList, then prepends a prompt to displayNames
     * only. Spinner position p therefore refers to userIds[p - 1]: with three users, displayNames
     * has four entries and position 2 is userIds[1]. An empty or null list leaves the spinner
     * untouched.
     */
    void bindStaff() {

        if (userList != null && userList.size() > 0) {
            userIds = new int[userList.size()];
            displayNames = new String[userList.size()];
            checkedNames = new boolean[userList.size()];
            for (int i = 0; i < userList.size(); i++) {
                String userID = (String) userList.get(i).getMapUser().get("UserID");
                String userDisplayName = (String) userList.get(i).getMapUser().get("UserDisplayName");
                userIds[i] = CommonUtils.convertInteger(userID);

                displayNames[i] = "" + userDisplayName;

                checkedNames[i] = false;
            }
            LinkedList<String> namesWithPrompt = new LinkedList(Arrays.asList(displayNames));
            namesWithPrompt.add(0, "Select Staff");
            displayNames = namesWithPrompt.toArray(new String[namesWithPrompt.size()]);
            ArrayAdapter<String> adapter =
                    new ArrayAdapter<String>(getContext(), R.layout.support_simple_spinner_dropdown_item, displayNames);
            adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
            spinnerStaff.setAdapter(adapter);
            spinnerStaff.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    selectedPosition = position;
                    // Position 0 is the prompt, so the PIN panel appears only once a real name is
                    // chosen; selectedPosition keeps the raw spinner position, prompt included.
                    ll_staff_sign_in_pin.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    /**
     * Loads the health declaration questions and statement text, then rebuilds the list adapter,
     * which discards any answers given on the old one. Called when a clock-in form is shown and
     * again after each successful clock-in or clock-out save, so the next person starts with fresh
     * questions.
     */
    private void getGDPRAndHealthDeclarationQuestionsForAll() {
        // The token here comes from shared preferences, unlike the alert and scheduled save
        // requests, which use the signed-in staff member's userTokenID.
        RequestGetVisitorHealthDecAndGDPRRetrofit request = new RequestGetVisitorHealthDecAndGDPRRetrofit(SharedPreferenceUtils.getTokenId(MobiApplication.getAppContext()), 6);
        ApiInterface apiService = ApiClient.getClient(getContext()).create(ApiInterface.class);
        Call<ResponseGetHealthDecQuestions> call = apiService.getHealthDecAndGDPRForAll(request);
        call.enqueue(new Callback<ResponseGetHealthDecQuestions>() {
            @Override
            public void onResponse(Call<ResponseGetHealthDecQuestions> call, retrofit2.Response<ResponseGetHealthDecQuestions> response) {
                hideProgressIndicator();
                if (response.isSuccessful() && response.body() != null) {

                    // Both lists are emptied before refilling, so a repeated load replaces the
                    // questions rather than appending to them.
                    healthDecQuestions.clear();
                    statement.clear();

                    statement.addAll(response.body().result.statements);
                    // Only the statement with this code is shown; if several match, the last one's
                    // text stays on screen, and if none match the earlier text remains.
                    for (int i = 0; i < statement.size(); i++) {

                        if (statement.get(i).statementCode.equals("STATEMENT_HEALTHDECLARATION_STAFF_CLOCKINAPP")) {
                            tv_health_statement.setText(CommonUtils.convertString(statement.get(i).statement));
                        }
                    }

                    if (response.body().result.healthDeclarationQuestions != null && response.body().result.healthDeclarationQuestions.size() > 0) {
                        for (int i = 0; i < response.body().result.healthDeclarationQuestions.size(); i++) {

                            ResponseGetHealthDecQuestions.HealthDeclarationQuestion healthDecQuestion =
                                    response.body().result.healthDeclarationQuestions.get(i);

                            // Inactive questions are skipped, so the adapter's count, which
                            // handleStaffClockIn compares with the answers given, counts active
                            // questions only.
                            if (CommonFunctions.isTrue(healthDecQuestion.getActiveStatus())) {
                                healthDecQuestions.add(healthDecQuestion);
                            }
                        }
                    }

                    setHealthDeclarationQuestionsAdapter(healthDecQuestions);

                } else {
                    // On an HTTP error or an empty body only a toast is shown; the existing
                    // adapter and form stay as they are.
                    String errorMessage = getString(R.string.errorinprocess_tryagain);
                    Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseGetHealthDecQuestions> call, Throwable t) {
                hideProgressIndicator();
                String errorMessage = getString(R.string.errorinprocess_tryagain);
                Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Replaces the adapter rather than updating it, so the healthDeclarationRVAdapter field always
     * refers to the list on screen; the yes-to-all and no-to-all choices rely on this when they
     * pass the adapter's own modified list back in.
     */
    private void setHealthDeclarationQuestionsAdapter(ArrayList<ResponseGetHealthDecQuestions.HealthDeclarationQuestion> healthDecQuestionsWithAnswers) {

        healthDeclarationRVAdapter = new HealthDeclarationRVAdapter(getContext(), healthDecQuestionsWithAnswers);
        rv_health_declaration.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_health_declaration.setAdapter(healthDeclarationRVAdapter);
        rv_health_declaration.setHasFixedSize(true);
    }

    /**
     * The server address is kept encrypted in shared preferences and is decrypted locally before
     * the face detection dialog receives it together with the JSON endpoint path. Any exception
     * goes to ExceptionHelper.
     */
    private void openCameraDialog() {
        try {
            String serverUrl = SharedPreferenceUtils.getServerURL(getActivity());
            String decryptedURL = CryptHelper.getCryptLibObj().decryptLocal(serverUrl);
            StaffFaceDetectionDialog detectionDialog = StaffFaceDetectionDialog.newInstance(decryptedURL, Request.getJSON_END_URL());
            detectionDialog.show(getActivity().getSupportFragmentManager(), StaffFaceDetectionDialog.TAG);
            // The dialog reports back through this static listener, so whichever fragment opened
            // the dialog last receives onPictureTakenSuccess.
            StaffFaceDetectionDialog._listener = this;
        } catch (Exception e) {
            ExceptionHelper.HandleAndShowException(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isClockedIn = false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_face_recog_login:
                // The form is reset first so the details of a previous staff member are cleared
                // before a new sign-in begins.
                resetAllFields();
                openCameraDialog();
                break;
            case R.id.btn_continue:
                // The user name is checked before the PIN, so an empty name is reported even when
                // the PIN is also empty; only when both hold text does the sign-in request start.
                if (Strings.isEmptyOrWhitespace(edtUserName.getText().toString())) {
                    Toast.makeText(getContext(), "Please enter Staff User Name", Toast.LENGTH_SHORT).show();
                } else if (Strings.isEmptyOrWhitespace(et_staff_pin.getText().toString())) {
                    Toast.makeText(getContext(), R.string.staff_sign_in_pin_should_not_be_empty, Toast.LENGTH_SHORT).show();
                } else {
                    validateStaffPin(edtUserName.getText().toString(), et_staff_pin.getText().toString());
                }
                break;
            case R.id.btn_staff_break:
                handleStaffBreak();
                break;
            case R.id.btn_staff_clock_in:
                handleStaffClockIn();
                break;
            case R.id.btn_staff_clock_out:
                handleStaffClockOut();
                break;
        }
    }

    /**
     * Builds the sign-in request and runs StaffFacialAuthenticator, which reports through the
     * iFileUploader callbacks this fragment implements. The progress indicator shown here is
     * hidden in uploadFailed and in uploadSuccess.
     */
    void validateStaffPin(String name, String pin) {
        showProgressIndicator();
        facialAuthenticatorParam = new StaffFacialAuthenticator.FacialAuthenticatorParam();
        facialAuthenticatorParam.deviceID = DataHelperDeviceRegistration.checkAndCreateCuraDeviceID();
        // The PIN is sent only in encrypted form; the trim acts on the encrypted text, not on the
        // typed PIN.
        facialAuthenticatorParam.userPin = CryptHelper.getCryptLibObj().encrypt(pin).trim();
        facialAuthenticatorParam.UserName = name;
        facialAuthenticatorParam.isStaffLogin = true;
        try {
            // The upload path points at a bundled asset image copied to a file; if the copy throws
            // IOException the path stays unset and the request still runs.
            facialAuthenticatorParam.toUploadFileLocalPath = FileUtils.getFileFromAssets(getContext(), "eu_flag.jpg").getPath();
        } catch (IOException e) {

        }
        new StaffFacialAuthenticator(facialAuthenticatorParam, this).execute();
    }


    /**
     * Sends a break start or end for the open clock-in. staffCheckLists must hold at least one
     * entry, since the historyRecordId of its first entry identifies the clock-in the break
     * belongs to.
     */
    private void handleStaffBreak() {
        showProgressIndicator();
        // Break times use the server's clock, fetched just now with request id 191, rather than
        // the device clock. If the fetch fails, nothing is sent, the error is shown and the form
        // is reset.
        JSONWebService.doGetAppBasicInfo("", WebServiceConstants.WEBSERVICEJSON.GET_APPBASICINFO, new JSONWebServiceInterface() {
            @Override
            public void onJSONResponse(ResponseStatus status, String content, int requestID) {
                if (!isAdded())
                    return;
                if (status != null && status.isSuccess()) {
                    if (requestID == WebServiceConstants.WEBSERVICEJSON.GET_APPBASICINFO) {
                        SDMAppBasicInfo.SDMAppBasicInfoGet.ParserGetTemplate appBasicInfo = new Gson().fromJson(content, SDMAppBasicInfo.SDMAppBasicInfoGet.ParserGetTemplate.class);
                        if (appBasicInfo != null && appBasicInfo.Result != null) {
                            String currentServerTime = CommonFunctions.convertToString(appBasicInfo.Result.ServerDateTimeNow);
                            Calendar todayServerTime = CommonUtils.convertServerDateTimeWithSecondsStringToCalendar(currentServerTime);

                            // A last break record flagged BreakOut means a break is running
                            // (setActiveSchedule labels the button end break), so its
                            // breakRecordId is sent with the server time in the first time slot to
                            // close it.
                            if (breakDC != null && CommonUtils.isStringSame(breakDC.breakFlag, "BreakOut")) {
                                RequestStaffBreakInOutRetrofit requestBreakIn = new RequestStaffBreakInOutRetrofit(SharedPreferenceUtils.getTokenId(MobiApplication.getAppContext()), 6,
                                        breakDC.breakRecordId, staffCheckLists.get(0).historyRecordId, CommonUtils.converClienttoServerTimeSeconds(todayServerTime), "");
                                saveBreakInBreakOut(requestBreakIn);
                            } else {
                                // Otherwise a new break is opened: record id 0 and the server time
                                // in the second time slot. With no break record at all, breakDC is
                                // null and this branch is taken.
                                RequestStaffBreakInOutRetrofit requestBreakOut = new RequestStaffBreakInOutRetrofit(SharedPreferenceUtils.getTokenId(MobiApplication.getAppContext()), 6,
                                        0, staffCheckLists.get(0).historyRecordId, "", CommonUtils.converClienttoServerTimeSeconds(todayServerTime));
                                saveBreakInBreakOut(requestBreakOut);
                            }
                        }
                    }
                }
            }

            @Override
            public void onJSONError(ResponseStatus status, int requestID, MobiException error) {
                onServerTimeError();
            }

            @Override
            public void onJSONParse(int requestID, Response responseObj) {
            }
        }, new SDMAppBasicInfo.SDMAppBasicInfoGet(getContext()));
    }

    /**
     * Posts the break request built by handleStaffBreak. Whatever the outcome, the form goes back
     * to sign-in, so the next break action needs a new sign-in.
     */
    private void saveBreakInBreakOut(RequestStaffBreakInOutRetrofit requestBreak) {

        ApiInterface apiService = ApiClient.getClient(getContext()).create(ApiInterface.class);
        Call<ResponseGeneral> call = apiService.saveBreakInOutTime(requestBreak);
        call.enqueue(new Callback<ResponseGeneral>() {
            @Override
            public void onResponse(Call<ResponseGeneral> call, retrofit2.Response<ResponseGeneral> response) {
                hideProgressIndicator();

                edtUserName.setText("");
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().status.success) {
                        String message = "";
                        // breakDC still holds the record read before the request: BreakOut, or any
                        // flag other than BreakIn, gives the return-from-break message, while null
                        // or BreakIn gives the break-started message; for the two flags used
                        // elsewhere this matches the branch handleStaffBreak took.
                        if (breakDC != null && !CommonUtils.isStringSame(breakDC.breakFlag, "BreakIn")) {
                            message = getString(R.string.welcome_back) + " " + staffName + ", you returned from your break successfully.";
                        } else {
                            message = staffName + getString(R.string.break_time_started_successfully);
                        }
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        MobiApplication.speak(message);

                    } else {
                        String errorMessage = getString(R.string.errorinprocess_tryagain);
                        Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                } else {
                    String errorMessage = getString(R.string.errorinprocess_tryagain);
                    Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
                }
                resetAllFields();
            }

            @Override
            public void onFailure(Call<ResponseGeneral> call, Throwable t) {
                hideProgressIndicator();
                String errorMessage = getString(R.string.errorinprocess_tryagain);
                Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
                resetAllFields();
            }
        });
    }

    /**
     * Clocks out through doSaveClockInOrOut. It goes ahead when getSingleScheduleCloseToAction
     * finds a schedule near serverTime or when checkStaff found an open clock-in; with neither, a
     * toast asks to retry and nothing is sent.
     */
    private void handleStaffClockOut() {
        String remarks = CommonFunctions.getEditTextValue(remarks_edit_text);

        SDMScheduler.WSDataSchedule scheduledShiftForClockIn = DataHelperScheduler.getSingleScheduleCloseToAction(serverTime, mStaffAllScheduleList, HistoryWithoutShift);
        // A null list is replaced so the size check below cannot throw.
        if(staffCheckLists == null)
            staffCheckLists = new ArrayList<>();
        if (scheduledShiftForClockIn == null && staffCheckLists.size() == 0) {
            Toast.makeText(getContext(), "Failed to Clock Out, Please try again later", Toast.LENGTH_SHORT).show();
        } else if (isAdded()) {
            doSaveClockInOrOut("CLOCKEDOUT");
        }
    }

    /**
     * Collects the health declaration answers and temperature and decides between saving the
     * clock-in and raising an alert. The three answer lists are cleared first so answers from an
     * earlier attempt are not counted twice.
     */
    private void handleStaffClockIn() {
        selectedHealthDecQuestionsWithAnswers.clear();
        answeredNoQuestions.clear();
        answeredYesQuestions.clear();

        if (healthDeclarationRVAdapter != null)
            selectedHealthDecQuestionsWithAnswers.addAll(healthDeclarationRVAdapter.getAnswersWithQuestionIds());

        // The typed temperature is parsed once here and used in both tests below; the field's
        // filter allows values such as 37.8 but no more than two whole digits.
        double bodyTemperature = CommonUtils.convertDouble(et_staff_temperature.getText().toString());
        // Every question shown must have an answer before any decision is made. If one is left
        // blank, or the questions have not loaded yet, nothing is sent and the staff member is
        // told to fill them all in.
        if (healthDeclarationRVAdapter != null && healthDeclarationRVAdapter.getAll().size() == selectedHealthDecQuestionsWithAnswers.size()) {

            // Each answer is counted as yes when CommonUtils.isTrue accepts it and as no
            // otherwise, so the two lists together hold every answer.
            for (int i = 0; i < selectedHealthDecQuestionsWithAnswers.size(); i++) {
                ResponseGetHealthDecQuestions.HealthDeclarationQuestionWithAnswersList qn = selectedHealthDecQuestionsWithAnswers.get(i);
                if (CommonUtils.isTrue(qn.getAnswer())) {
                    answeredYesQuestions.add(qn);
                } else {
                    answeredNoQuestions.add(qn);
                }
            }


            // With three questions all answered no and 36.5 typed, the clock-in is saved at once
            // with saveFlag true. All no with 37.8 or 38.0 raises the alert instead, and one yes
            // raises it whatever the temperature. Because the first test already covers the all-no
            // case, the second test only sees answer sets that contain a yes, so it always raises
            // the alert.
            if (selectedHealthDecQuestionsWithAnswers.size() == answeredNoQuestions.size() && answeredYesQuestions.isEmpty()) {
                if (bodyTemperature >= 37.8) {
                    raiseAlert();
                } else {
                    canSaveClockInTime = true;
                    saveClockInWithHealthDeclaration(selectedHealthDecQuestionsWithAnswers, true);
                }
            } else if (answeredYesQuestions.size() > 0 || bodyTemperature >= 37.8) {
                raiseAlert();
            }

        } else {
            String message = getString(R.string.fill_all_health_dec_questions);
            MobiApplication.speak(message);
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Saves a clock-in as CLOCKEDIN when saveFlag is true and REJECTED when false. With no
     * schedule near serverTime, or a clock-in not tied to a shift, it fetches the server time and
     * posts to the no-schedule endpoint; otherwise it checks the selected shift and goes through
     * doSaveClockInOrOut.
     */
    public void saveClockInWithHealthDeclaration(ArrayList<ResponseGetHealthDecQuestions.HealthDeclarationQuestionWithAnswersList> answeredQuestions, boolean saveFlag) {
        String remarks = CommonFunctions.getEditTextValue(remarks_edit_text);
        String temperature = CommonFunctions.getEditTextValue(et_staff_temperature);

        SDMScheduler.WSDataSchedule scheduledShiftForClockIn = DataHelperScheduler.getSingleScheduleCloseToAction(serverTime, mStaffAllScheduleList, HistoryWithoutShift);
        // The answers are serialised before the server time request, so the JSON reflects the list
        // as it was when this method ran.
        String jsonAnswers = new Gson().toJson(answeredQuestions);
        if (scheduledShiftForClockIn == null || scheduledShiftForClockIn.isWithoutShift) {
            showProgressIndicator();
            mCurrentSaveStatusCode = "CLOCKEDIN";

            JSONWebService.doGetAppBasicInfo("", WebServiceConstants.WEBSERVICEJSON.GET_APPBASICINFO, new JSONWebServiceInterface() {
                @Override
                public void onJSONResponse(ResponseStatus status, String content, int requestID) {
                    if (!isAdded())
                        return;
                    if (status != null && status.isSuccess()) {
                        if (requestID == WebServiceConstants.WEBSERVICEJSON.GET_APPBASICINFO) {
                            SDMAppBasicInfo.SDMAppBasicInfoGet.ParserGetTemplate appBasicInfo = new Gson().fromJson(content, SDMAppBasicInfo.SDMAppBasicInfoGet.ParserGetTemplate.class);
                            if (appBasicInfo != null && appBasicInfo.Result != null) {
                                String currentServerTime = CommonFunctions.convertToString(appBasicInfo.Result.ServerDateTimeNow);
                                Calendar todayServerTime = CommonUtils.convertServerDateTimeWithSecondsStringToCalendar(currentServerTime);

                                if (saveFlag) {
                                    mCurrentSaveStatusCode = "CLOCKEDIN";
                                } else {
                                    mCurrentSaveStatusCode = "REJECTED";
                                }
                                // The request carries the signed-in userId, the status chosen from
                                // saveFlag, the remarks and temperature read when this method
                                // started, the answers JSON and the server time from this request
                                // rather than the one read at sign-in.
                                RequestStaffNoScheduleClockInOutRetrofit request = new RequestStaffNoScheduleClockInOutRetrofit(SharedPreferenceUtils.getTokenId(MobiApplication.getAppContext()), 6,
                                        userId, 0, mCurrentSaveStatusCode, remarks, CommonUtils.converClienttoServerTimeSeconds(todayServerTime), temperature, jsonAnswers, 0);
                                saveNoScheduleClockInOut(request);
                            }
                        }
                    }
                }

                @Override
                public void onJSONError(ResponseStatus status, int requestID, MobiException error) {
                    onServerTimeError();
                }

                @Override
                public void onJSONParse(int requestID, Response responseObj) {
                }
            }, new SDMAppBasicInfo.SDMAppBasicInfoGet(getContext()));
        } else if (isAdded()) {
            // validateClockIn returns true when the shift tagged on shiftname_textview cannot be
            // found; a toast has then been shown and nothing is saved.
            if (validateClockIn()) {
                return;
            }
            if (saveFlag) {
                mCurrentSaveStatusCode = "CLOCKEDIN";
            } else {
                mCurrentSaveStatusCode = "REJECTED";
            }
            doSaveClockInOrOut(mCurrentSaveStatusCode);
        }
    }

    /**
     * The dialog reports its outcome through the static listener set here, to
     * onAssistanceConfirmed or onAssistanceRejected, which both call
     * saveClockInWithHealthDeclaration.
     */
    private void showAlertDialog() {
        DialogAlertToStaff dialogAlertToStaff =
                DialogAlertToStaff.newInstance(userId);

        DialogAlertToStaff._listener = this;

        dialogAlertToStaff.show(getActivity().getSupportFragmentManager(), DialogAlertToStaff.TAG);
    }

    /**
     * Posts a clock-in or clock-out not tied to a shift. The message depends on
     * mCurrentSaveStatusCode; on success the questions are reloaded and the yes/no-to-all choice
     * is cleared before the reset, and every other outcome resets after an error toast.
     */
    private void saveNoScheduleClockInOut(RequestStaffNoScheduleClockInOutRetrofit request) {

        ApiInterface apiService = ApiClient.getClient(getContext()).create(ApiInterface.class);
        Call<ResponseGeneral> call = apiService.saveNoShiftClockInOut(request);
        call.enqueue(new Callback<ResponseGeneral>() {
            @Override
            public void onResponse(Call<ResponseGeneral> call, retrofit2.Response<ResponseGeneral> response) {
                hideProgressIndicator();

                edtUserName.setText("");
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().status.success) {
                        String message = "";
                        if (CommonFunctions.ifStringsSame(mCurrentSaveStatusCode, "CLOCKEDIN")) {
                            message = staffName + getString(R.string.signed_in_successfully);
                        } else if (CommonFunctions.ifStringsSame(mCurrentSaveStatusCode, "CLOCKEDOUT")) {
                            message = staffName + getString(R.string.signed_out_successfully);
                        } else if (CommonFunctions.ifStringsSame(mCurrentSaveStatusCode, "REJECTED")) {
                            message = getString(R.string.sorry)+" "+staffName+ getString(R.string.entry_rejected);
                        }
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();

                        getGDPRAndHealthDeclarationQuestionsForAll();

                        MobiApplication.speak(message);
                        rg_answer_all.clearCheck();
                        resetAllFields();
                    } else {
                        String errorMessage = getString(R.string.errorinprocess_tryagain);
                        Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
                        resetAllFields();
                    }
                } else {
                    String errorMessage = getString(R.string.errorinprocess_tryagain);
                    Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
                    resetAllFields();
                }
            }

            @Override
            public void onFailure(Call<ResponseGeneral> call, Throwable t) {
                hideProgressIndicator();
                String errorMessage = getString(R.string.errorinprocess_tryagain);
                Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
                resetAllFields();
            }
        });
    }

    /**
     * Sends an alert naming the staff member, using the staff token from sign-in. Only a reply
     * with a success status opens the confirmation dialog; any other outcome shows a toast and
     * leaves the form as it is, so nothing is saved until the dialog answers.
     */
    private void raiseAlert() {
        String message = staffName + " is logging in and has displayed symptoms that need to be checked.";
        RequestRaiseAlertRetrofit request = new RequestRaiseAlertRetrofit(userTokenID, 6, "MN_CLOCKINHISTOY", "Alert from Cura Clockin System", message);
        ApiInterface apiService = ApiClient.getClient(getContext()).create(ApiInterface.class);
        Call<ResponseGeneral> call = apiService.raiseAlert(request);
        call.enqueue(new Callback<ResponseGeneral>() {
            @Override
            public void onResponse(Call<ResponseGeneral> call, retrofit2.Response<ResponseGeneral> response) {
                hideProgressIndicator();
                if (response.isSuccessful()) {
                    if (response.body().status.success) {
                        showAlertDialog();

                    } else {
                        // The server's own status message is shown here rather than the generic
                        // retry text.
                        String errorMessage = response.body().status.message;
                        Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();

                    }
                } else {
                    String errorMessage = getString(R.string.errorinprocess_tryagain);
                    Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseGeneral> call, Throwable t) {
                hideProgressIndicator();
                String errorMessage = getString(R.string.errorinprocess_tryagain);
                Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Saves a clock-in, rejected entry or clock-out against a scheduled shift or open record. The
     * shift id is the tag setActiveSchedule put on shiftname_textview, the location is the
     * geocoded address text in currentLocation, and the status code is stored first so the reply
     * handler can choose its message.
     */
    private void doSaveClockInOrOut(String saveCode) {
        mCurrentSaveStatusCode = saveCode;

        String locationText = currentLocation.getText().toString();
        showProgressIndicator();
        // The tag holds a ScheduleID, an open record's historyRecordId or 0, depending on the case
        // setActiveSchedule took.
        int scheduleId = CommonFunctions.getIntValue(shiftname_textview.getTag(R.string.tag_id));
        String remarks = CommonFunctions.getEditTextValue(remarks_edit_text);
        String jsonAnswers = "";
        String temperature = "";
        // Answers and temperature are sent only with CLOCKEDIN; REJECTED and CLOCKEDOUT send empty
        // strings for both. The answers come from the field list, not from a parameter, so callers
        // must fill selectedHealthDecQuestionsWithAnswers first.
        if (CommonFunctions.ifStringsSame(mCurrentSaveStatusCode, "CLOCKEDIN")) {
            jsonAnswers = new Gson().toJson(selectedHealthDecQuestionsWithAnswers);
            temperature = CommonFunctions.getEditTextValue(et_staff_temperature);
        }
        showProgressIndicator();
        // Both coordinates are sent as the converted value of 0.0; position reaches the server
        // only as the address text.
        String latitude = CommonFunctions.convertToString(Double.valueOf(0.0));
        String longitude = CommonFunctions.convertToString(Double.valueOf(0.0));
        RequestSaveStaffScheduleRetrofit requestSaveStaffScheduleRetrofit = new RequestSaveStaffScheduleRetrofit(userTokenID, 6,
                scheduleId, mCurrentSaveStatusCode, locationText, latitude, longitude, remarks, "", StaffUserID, temperature, jsonAnswers);

        ApiInterface apiService = ApiClient.getClient(getContext()).create(ApiInterface.class);
        Call<AllClockInOutResponse> call = apiService.saveScheduledShiftClockInOut(requestSaveStaffScheduleRetrofit);
        call.enqueue(new Callback<AllClockInOutResponse>() {
            @Override
            public void onResponse(Call<AllClockInOutResponse> call, retrofit2.Response<AllClockInOutResponse> response) {
                hideProgressIndicator();
                edtUserName.setText("");

                if (response.isSuccessful()) {
                    // This endpoint signals success by a result greater than 0 rather than by a
                    // status flag.
                    if (response.body() != null && response.body().result > 0) {
                        String message = "";
                        if (CommonFunctions.ifStringsSame(mCurrentSaveStatusCode, "CLOCKEDIN")) {
                            message = staffName + getString(R.string.signed_in_successfully);
                            // A clock-in saved with "yes" answers still raises the alert after the
                            // save succeeds, unless a supervisor has already confirmed that alert
                            // (onAssistanceConfirmed clears the "yes" answers).
                            if (answeredYesQuestions.size() > 0) {
                                //raise alert
                                raiseAlert();
                            }
                        } else if (CommonFunctions.ifStringsSame(mCurrentSaveStatusCode, "CLOCKEDOUT")) {
                            message = staffName + getString(R.string.signed_out_successfully);
                        } else if (CommonFunctions.ifStringsSame(mCurrentSaveStatusCode, "REJECTED")) {
                            message = getString(R.string.sorry)+" "+staffName+ getString(R.string.entry_rejected);
                        }
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();

                        getGDPRAndHealthDeclarationQuestionsForAll();
                        rg_answer_all.clearCheck();

                        MobiApplication.speak(message);
                    } else {
                        String errorMessage = getString(R.string.errorinprocess_tryagain);
                        Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                } else {
                    String errorMessage = getString(R.string.errorinprocess_tryagain);
                    Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
                }
                // Runs after every reply, so the screen is back at sign-in even when the save
                // failed.
                resetAllFields();
            }

            @Override
            public void onFailure(Call<AllClockInOutResponse> call, Throwable t) {
                hideProgressIndicator();
                String errorMessage = getString(R.string.errorinprocess_tryagain);
                Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
                resetAllFields();
            }
        });
    }

    /**
     * Inverted like validateClockIn: true means the clock-out check failed.
     */
    private boolean validateClockout() {
        return !hasValidLocationData(false, true);
    }

    /**
     * Returns true to block the save, the reverse of hasValidLocationData.
     */
    private boolean validateClockIn() {
        return !hasValidLocationData(true, false);
    }

    /**
     * Checks that the shift tagged on shiftname_textview is among the loaded schedules. Asking for
     * both clock-in and clock-out returns false at once. A missing shift shows a toast and returns
     * false; for a found shift the result is true whatever tolerances it holds.
     */
    private boolean hasValidLocationData(boolean clockin, boolean clockout) {
        if (clockin && clockout)
            return false;
        int selectedScheduleId = CommonFunctions.getIntValue(shiftname_textview.getTag(R.string.tag_id));
        SDMScheduler.WSDataSchedule scheduleEntity = DataHelperScheduler.getShiftByID(mStaffAllScheduleList, HistoryWithoutShift, selectedScheduleId);
        if (scheduleEntity == null) {
            String errorMessage = CommonFunctionValidations.getSelectRequestMessage(getActivity(), R.string.shift);
            AppUtils.showToastTransactionValidationErrors(getActivity(), errorMessage);
            return false;
        }
        // read the clock in or clock out tolerances of the selected shift
        int locationTolerance = 0;
        int timeTolerance = 0;
        if (clockin) {
            locationTolerance = scheduleEntity.ClockedInLocationTolerance;
            timeTolerance = scheduleEntity.ClockedInTimeTolerance;


            Calendar time = CommonUtils.convertServerDateTimeStringToCalendar(scheduleEntity.ShiftStartTime);

        } else if (clockout) {
            locationTolerance = scheduleEntity.ClockedOutLocationTolerance;
            timeTolerance = scheduleEntity.ClockedOutTimeTolerance;

            Calendar time = CommonUtils.convertServerDateTimeStringToCalendar(scheduleEntity.ShiftStartTime);

        }

        return true;
    }

    /**
     * The client only registers callbacks here; onStart connects it, onStop disconnects it, and
     * onConnected triggers the address lookup that can use it.
     */
    private void initLocationManager() {
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

    }

    /**
     * Created once in onCreate with a main-thread Handler and reused for every lookup, so each
     * result replaces the text in currentLocation.
     */
    class AddressResultReceiver extends ResultReceiver {
        public AddressResultReceiver(Handler handler) {
            super(handler);
        }

        /**
         * Receives the address sent from ReverseGeoCodingService and shows it in the current location field.
         */
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);

            // Display the address string
            // or an error message sent from the intent service.
            addressOutput = resultData.getString("com.google.android.gms.location.sample.locationaddress.RESULT_DATA_KEY");
            // Newlines are removed so the address is shown, and later sent with scheduled saves,
            // as one line.
            addressOutput = CommonUIFunctions.getNewLineRemovedFromString(addressOutput);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    currentLocation.setText(addressOutput);
                }
            });

        }
    }

    /**
     * Picks the schedule the signed-in staff member should act on and hands it to
     * setActiveSchedule. A shift near serverTime is tried first; failing that, the first record in
     * HistoryWithoutShift still marked CLOCKEDIN is used, flagged isWithoutShift; a blocking
     * clock-in from PendingShiftChecker, when one is returned, takes the place of either.
     */
    private void displayStaffSchedule() {
        staff_shift_container.setVisibility(View.VISIBLE);

        shiftname_textview.setText("-");
        // Without a schedule reply there is nothing to choose from, so only the shift panel with a
        // dash is made visible.
        if (mStaffAllScheduleList == null)
            return;

        SDMScheduler.WSDataSchedule scheduledShiftForClockIn = DataHelperScheduler.getSingleScheduleCloseToAction(serverTime, mStaffAllScheduleList, HistoryWithoutShift);
        if (scheduledShiftForClockIn == null) {
            if (HistoryWithoutShift == null)
                HistoryWithoutShift = new ArrayList<>();
            // Sorting with StaffSchedulesAscending before the loop makes the first CLOCKEDIN
            // record in that order the one chosen. If none is CLOCKEDIN, scheduledShiftForClockIn
            // stays null and setActiveSchedule shows a no-shift case.
            Collections.sort(HistoryWithoutShift, new SortHelper.StaffSchedulesAscending());
            for (SDMScheduler.WSDataSchedule schedule : HistoryWithoutShift) {

                if (CommonFunctions.ifStringsSame(schedule.ScheduleStatusCode, "CLOCKEDIN")) {

                    schedule.isWithoutShift = true;
                    scheduledShiftForClockIn = schedule;
                    break;
                }
            }

            // Here the candidate goes in the fourth argument and the second is null; in the other
            // branch the scheduled shift goes in the second and the fourth is null.
            SDMScheduler.WSDataSchedule blockingClockIn = PendingShiftChecker.findBlockingClockIn(requireContext(),
                    null, mStaffAllScheduleList, scheduledShiftForClockIn, HistoryWithoutShift);

            if (blockingClockIn != null)
                setActiveSchedule(blockingClockIn);
            else
                setActiveSchedule(scheduledShiftForClockIn);
        } else {
            SDMScheduler.WSDataSchedule blockingClockIn = PendingShiftChecker.findBlockingClockIn(requireContext(),
                    scheduledShiftForClockIn, mStaffAllScheduleList, null, HistoryWithoutShift);
            if (blockingClockIn != null)
                setActiveSchedule(blockingClockIn);
            else
                setActiveSchedule(scheduledShiftForClockIn);
        }

    }

    /**
     * Shows the controls for one of three cases. A null schedule with no open record shows the
     * clock-in form; a null schedule with an open record shows clock-out and break for that
     * record; a schedule shows its name and location and then either the clock-out panel (not tied
     * to a shift, or clocked-out pending) or the clock-in form (clocked-in pending). A schedule in
     * neither pending state gets no button change.
     */
    private void setActiveSchedule(SDMScheduler.WSDataSchedule scheduledShiftForClockIn) {
        staff_action_container.setVisibility(View.VISIBLE);
        shiftname_textview.setVisibility(View.VISIBLE);
        staff_shift_container.setVisibility(View.VISIBLE);
        remarks_container.setVisibility(View.VISIBLE);

        if (scheduledShiftForClockIn == null) {

            // With no schedule, the staff member's own userId is the staff user id sent on save.
            StaffUserID = CommonUtils.convertString(userId);
            if (staffCheckLists == null || staffCheckLists.size() == 0) {
                shiftname_textview.setTag(R.string.tag_id, 0);
                shiftname_textview.setText(getString(R.string.no_shift_found));
                shift_location_textview.setText("-");
                ll_staff_body_temp.setVisibility(View.VISIBLE);
                ll_health_dec_quests.setVisibility(View.VISIBLE);
                btn_staff_clock_in.setVisibility(View.VISIBLE);
                getGDPRAndHealthDeclarationQuestionsForAll();
                // scroll the health declaration into view
                sc_staff.post(() -> sc_staff.smoothScrollTo(staff_shift_container.getBottom(), tv_health_statement.getBottom()));
            } else {
                // The open record's historyRecordId becomes the shift id that doSaveClockInOrOut
                // sends when clocking out from this state.
                shiftname_textview.setTag(R.string.tag_id, staffCheckLists.get(0).historyRecordId);
                shiftname_textview.setText(getString(R.string.no_shift_found));
                shift_location_textview.setText("-");
                btn_staff_clock_in.setVisibility(View.GONE);
                canSaveClockInTime = false;
                ll_health_dec_quests.setVisibility(View.GONE);
                ll_staff_body_temp.setVisibility(View.GONE);
                ll_clock_out_container.setVisibility(View.VISIBLE);
                tv_clock_in_time.setVisibility(View.VISIBLE);
                tv_clock_in_time.setText(getString(R.string.signed_in_at).concat(" " + CommonUtils.convertServerDateTimeStringToClientString(staffCheckLists.get(0).clockInTime)));

                btn_staff_clock_out.setVisibility(View.VISIBLE);

                // The last entry in breakDCs is the current break state: BreakOut labels the
                // button end break, BreakIn labels it start break, and any other flag leaves the
                // label as it was; no break records means start break. The same rule repeats in
                // the two branches below, and handleStaffBreak reads the breakDC kept here.
                if (staffCheckLists.get(0).breakDCs != null && staffCheckLists.get(0).breakDCs.size() != 0) {
                    breakDC = staffCheckLists.get(0).breakDCs.get(staffCheckLists.get(0).breakDCs.size() - 1);

                    if (breakDC != null) {

                        if (CommonUtils.isStringSame(breakDC.breakFlag, "BreakOut")) {
                            btn_staff_break.setText(R.string.end_break);
                        } else if (CommonUtils.isStringSame(breakDC.breakFlag, "BreakIn")) {
                            btn_staff_break.setText(R.string.start_break);
                        }
                    }
                } else {
                    btn_staff_break.setText(R.string.start_break);
                }
            }
        } else {
            shiftname_textview.setTag(R.string.tag_id, scheduledShiftForClockIn.ScheduleID);
            // For a record not tied to a shift the signed-in userId is used; a shift supplies its
            // own StaffUserID.
            StaffUserID = scheduledShiftForClockIn.isWithoutShift ? CommonUtils.convertString(userId) : scheduledShiftForClockIn.StaffUserID;

            CryptLib cryptLib = CryptHelper.getCryptLibObj();


            if (Strings.isEmptyOrWhitespace(scheduledShiftForClockIn.LocationName)) {
                shift_location_textview.setText("-");
            } else {
                shift_location_textview.setText(scheduledShiftForClockIn.LocationName);
            }

            // For a record not tied to a shift, the display name from getDisplayName follows the
            // no-shift text, and the location line is replaced by the no-shift text, overriding
            // the location set just above.
            if (scheduledShiftForClockIn.isWithoutShift) {
                shiftname_textview.setText(getString(R.string.no_shift) + " Signed in at :  " + CommonUtils.convertString(scheduledShiftForClockIn.getDisplayName()));
                shift_location_textview.setText(R.string.no_shift);
            } else {
                shiftname_textview.setText(CommonUtils.convertString(scheduledShiftForClockIn.getDisplayName()));
            }

            if (scheduledShiftForClockIn.isWithoutShift) {
                ll_clock_out_container.setVisibility(View.VISIBLE);
                btn_staff_clock_in.setVisibility(View.GONE);
                ll_health_dec_quests.setVisibility(View.GONE);
                ll_staff_body_temp.setVisibility(View.GONE);

                // The clock-in time and clock-out button appear only when checkStaff found an open
                // record; without one, the clock-out panel is visible but its button keeps its
                // earlier visibility.
                if (staffCheckLists != null && staffCheckLists.size() > 0) {
                    String clockIntime = staffCheckLists.get(0).clockInTime;
                    tv_clock_in_time.setVisibility(View.VISIBLE);
                    tv_clock_in_time.setText(getString(R.string.signed_in_at).concat(" " + CommonUtils.convertServerDateTimeStringToClientString(clockIntime)));
                    btn_staff_clock_out.setVisibility(View.VISIBLE);
                }

                if (staffCheckLists != null && staffCheckLists.size() != 0 && staffCheckLists.get(0).breakDCs != null && staffCheckLists.get(0).breakDCs.size() != 0) {
                    breakDC = staffCheckLists.get(0).breakDCs.get(staffCheckLists.get(0).breakDCs.size() - 1);

                    if (breakDC != null) {

                        if (CommonUtils.isStringSame(breakDC.breakFlag, "BreakOut")) {
                            btn_staff_break.setText(R.string.end_break);
                        } else if (CommonUtils.isStringSame(breakDC.breakFlag, "BreakIn")) {
                            btn_staff_break.setText(R.string.start_break);
                        }

                    }
                } else {
                    btn_staff_break.setText(R.string.start_break);
                }

            } else {
                // A shift waiting for clock-in shows the questions and temperature and reloads the
                // questions from the server.
                if (scheduledShiftForClockIn.isClockedInPending()) {
                    ll_clock_out_container.setVisibility(View.GONE);
                    btn_staff_clock_in.setVisibility(View.VISIBLE);
                    ll_health_dec_quests.setVisibility(View.VISIBLE);
                    ll_staff_body_temp.setVisibility(View.VISIBLE);
                    getGDPRAndHealthDeclarationQuestionsForAll();
                    // scroll the health declaration into view
                    sc_staff.post(() -> sc_staff.smoothScrollTo(staff_shift_container.getBottom(), tv_health_statement.getBottom()));
                } else if (scheduledShiftForClockIn.isClockedOutPending()) {
                    ll_clock_out_container.setVisibility(View.VISIBLE);
                    btn_staff_clock_in.setVisibility(View.GONE);
                    ll_health_dec_quests.setVisibility(View.GONE);
                    ll_staff_body_temp.setVisibility(View.GONE);

                    if (staffCheckLists != null && staffCheckLists.size() > 0) {
                        String clockIntime = staffCheckLists.get(0).clockInTime;
                        tv_clock_in_time.setVisibility(View.VISIBLE);
                        tv_clock_in_time.setText(getString(R.string.signed_in_at).concat(" " + CommonUtils.convertServerDateTimeStringToClientString(clockIntime)));
                        btn_staff_clock_out.setVisibility(View.VISIBLE);
                    }

                    if (staffCheckLists != null && staffCheckLists.size() != 0 && staffCheckLists.get(0).breakDCs != null && staffCheckLists.get(0).breakDCs.size() != 0) {
                        breakDC = staffCheckLists.get(0).breakDCs.get(staffCheckLists.get(0).breakDCs.size() - 1);

                        if (breakDC != null) {
                            if (CommonUtils.isStringSame(breakDC.breakFlag, "BreakOut")) {
                                btn_staff_break.setText(R.string.end_break);
                            } else if (CommonUtils.isStringSame(breakDC.breakFlag, "BreakIn")) {
                                btn_staff_break.setText(R.string.start_break);
                            }
                        }
                    } else {
                        btn_staff_break.setText(R.string.start_break);
                    }
                }
            }
        }
    }

    /**
     * The server time for a break or a clock-in could not be had: the user is told and the form is
     * reset. A reply that arrives after the fragment is detached is dropped.
     */
    private void onServerTimeError() {
        if (!isAdded())
            return;
        hideProgressIndicator();
        String errorMessage = getString(R.string.errorinprocess_tryagain);
        Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
        resetAllFields();
    }

    /**
     * Returns the screen to its sign-in state and forgets the signed-in staff member. userTokenID,
     * serverTime and the schedule lists are not cleared here; a new sign-in replaces them as it
     * loads.
     */
    private void resetAllFields() {
        mLoggedInStatus = LoggedInStatus.NotLoggedIn;
        mCurrentSaveStatusCode = "";
        remarks_edit_text.setText("");
        breakDC = null;
        staff_shift_container.setVisibility(View.GONE);
        ll_staff_details.setVisibility(View.GONE);
        btn_staff_clock_in.setVisibility(View.GONE);
        remarks_container.setVisibility(View.GONE);
        ll_clock_out_container.setVisibility(View.GONE);
        ll_staff_sign_in_pin.setVisibility(View.VISIBLE);
        edtUserName.setEnabled(true);
        ll_health_dec_quests.setVisibility(View.GONE);
        ll_staff_body_temp.setVisibility(View.GONE);
        et_staff_pin.setText("");
        et_staff_temperature.setText("");
        staffName = "";
        // Cleared in place; checkStaff gives the next sign-in a new list anyway.
        staffCheckLists.clear();
        userId = 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        remarks_edit_text.setText("");
        et_staff_pin.setText("");
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Repeats the address lookup now that the client is connected.
        updateCurrentLocationData();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Starts a reverse-geocoding lookup of the last known position. It returns without a lookup
     * when location permission is missing, when getLastLocation gives null, or when a
     * SecurityException is thrown; runTimePermissionGranted and onConnected call it again later.
     */
    private void updateCurrentLocationData() {
        try {
            RunTimePermissionHelper permissionHelper = new RunTimePermissionHelper();
            if (!permissionHelper.hasPermission(this, getActivity(), "android.permission.ACCESS_FINE_LOCATION"))
                return;
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            if (mLastLocation != null) {
                Intent intent = new Intent(getActivity(), ReverseGeoCodingService.class);
                // The receiver and location travel as intent extras under these keys;
                // AddressResultReceiver reads the reply under the matching result key.
                intent.putExtra("com.google.android.gms.location.sample.locationaddress.RECEIVER", mResultReceiver);
                intent.putExtra("com.google.android.gms.location.sample.locationaddress.LOCATION_DATA_EXTRA", mLastLocation);
                // Start service
                getActivity().startService(intent);
            }
        } catch (SecurityException e) {

        }
    }

    @Override
    public void runTimePermissionGranted(String permission) {
        updateCurrentLocationData();
    }

    @Override
    public void onPictureTakenFailed(boolean isTakingPictureFailed) {
    }

    /**
     * Called by the face detection dialog after a picture: the user is asked, on screen and aloud,
     * for the PIN, and the PIN panel is shown so Continue can start validateStaffPin.
     */
    @Override
    public void onPictureTakenSuccess(StaffFacialAuthenticator.FacialAuthenticatorParam facialAuthenticatorParam) {
        String msg = getString(R.string.enter_staff_pin_and_click_continue_button);
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        MobiApplication.speak(msg);
        ll_staff_sign_in_pin.setVisibility(View.VISIBLE);
        this.facialAuthenticatorParam = facialAuthenticatorParam;
    }

    @Override
    public void uploading(long bytesRead, long totalSize) {
    }

    /**
     * Only the progress indicator is cleared; the form stays as it was, so the user can press
     * Continue again.
     */
    @Override
    public void uploadFailed() {
        hideProgressIndicator();
    }

    /**
     * Handles the sign-in reply. Empty text, a missing status or an error code stops here with a
     * message; success with at least one result stores the token, name and userId and calls
     * checkStaff. Any exception, such as a Gson parse error, is shown through ExceptionHelper.
     */
    @Override
    public void uploadSuccess(String jsonResult) {

        try {
            if (CommonFunctions.isNullOrEmptyOrWhiteSpace(jsonResult)) {
                hideProgressIndicator();
                AppUtils.showToastTransactionStatusMessage(getActivity(), "Failed to complete the process. Please try again");
                return;
            }
            StaffFaceDetectionDialog.LoginFacialAuthenticatorResponse response = new Gson().fromJson(jsonResult, StaffFaceDetectionDialog.LoginFacialAuthenticatorResponse.class);
            if (response == null || response.Status == null) {
                hideProgressIndicator();
                AppUtils.showToastTransactionStatusMessage(getActivity(), getString(R.string.errorinprocess_tryagain));
                return;
            }
            // By Java precedence the success-flag test applies only to FA_NOFACEDETECT;
            // FA_NORGSET, FA_ERRGETPERS and FA_NOUSER take this branch whatever the success flag
            // says. The branch hides the PIN panel and locks the user name, so the user must start
            // again from the face icon, whose click resets the form.
            if ((!response.Status.isSuccess() && CommonFunctions.ifStringsSame(response.Status.getMessage(), "FA_NOFACEDETECT"))
                    || CommonFunctions.ifStringsSame(response.Status.getMessage(), "FA_NORGSET")
                    || CommonFunctions.ifStringsSame(response.Status.getMessage(), "FA_ERRGETPERS")
                    || CommonFunctions.ifStringsSame(response.Status.getMessage(), "FA_NOUSER")) {
                hideProgressIndicator();
                AppUtils.showToastTransactionStatusMessage(getActivity(), getString(R.string.faceapierror));
                ll_staff_sign_in_pin.setVisibility(View.GONE);
                edtUserName.setEnabled(false);
                et_staff_pin.setText("");
                return;
            } else if (!response.Status.isSuccess()) {
                hideProgressIndicator();
                if (CommonFunctions.ifStringsSame(response.Status.getMessage(), "E001B")) {
                    AppUtils.showToastTransactionStatusMessage(getActivity(), "Your account has been locked, Please seek administrator assistance");
                } else if (CommonFunctions.ifStringsSame(response.Status.getMessage(), "E001MD")) {
                    AppUtils.showToastTransactionStatusMessage(getActivity(), "Mobile login has been disabled for this account, Please seek administrator assistance");
                } else if (CommonFunctions.ifStringsSame(response.Status.getMessage(), "E001IA")) {
                    AppUtils.showToastTransactionStatusMessage(getActivity(), "Your account has been deactivated, Please seek administrator assistance");
                } else if (response.Status.getMessage().equals(WebServiceException.ERROR_CODE_LICENSINGVALIDATIONFAILED)) {
                    AppUtils.showToastTransactionStatusMessage(getActivity(), WebServiceException.ERROR_MESSAGE_LICENSEVALIDATIONFAILED);
                } else if (CommonFunctions.ifStringsSame(response.Status.getMessage(), "FA_MULTIPLEPEOPLE")) {
                    AppUtils.showToastTransactionStatusMessage(getActivity(), getString(R.string.error_multiple_faces_detected));
                } else if (CommonFunctions.ifStringsSame(response.Status.getMessage(), "FA_WRONGPIN") ||
                        CommonFunctions.ifStringsSame(response.Status.getMessage(), "PIN_INVALID")) {
                    AppUtils.showToastTransactionStatusMessage(getActivity(), getString(R.string.error_entered_wrong_pin));
                } else if (CommonFunctions.ifStringsSame(response.Status.getMessage(), "FA_FACEAUTHNOTENABLE")) {
                    AppUtils.showToastTransactionStatusMessage(getActivity(), getString(R.string.face_auth_disabled_contact_admin));
                } else {
                    AppUtils.showToastTransactionStatusMessage(getActivity(), getString(R.string.errorinprocess_tryagain));
                }
            }
            if (response.Status.isSuccess()) {
                if (response.Result == null || response.Result.size() == 0) {
                    hideProgressIndicator();
                    AppUtils.showToastTransactionStatusMessage(getActivity(), getString(R.string.errorinprocess_tryagain));
                    return;
                }
                StaffFaceDetectionDialog.LoginFacialAuthenticatorResponseData data = response.Result.get(0);
                if (data == null) {
                    hideProgressIndicator();
                    return;
                }
                // On success the status message is copied in as AuthenticatedTokenID before
                // getLoginUserObject builds the login object; its TokenID becomes userTokenID for
                // the requests that follow.
                data.AuthenticatedTokenID = response.Status.getMessage();
                ResponseLoginUser loginObject = StaffFaceDetectionDialog.getLoginUserObject(data);
                mLoggedInStatus = LoggedInStatus.LoggedIn;
                hideProgressIndicator();
                userTokenID = loginObject.TokenID;
                ll_staff_details.setVisibility(View.VISIBLE);
                // The display name arrives encrypted and is decrypted with the CryptLib fetched in
                // onViewCreated.
                staffName = cryptLib.decrypt(CommonUtils.convertString(data.DisplayName));
                tv_staff_name.setText(staffName);
                userId = data.UserID;

                checkStaff(data.UserID);
            }

        } catch (Exception e) {
            ExceptionHelper.HandleAndShowException(e);
        }
    }

    /**
     * Fetches open clock-in records for the user into staffCheckLists. A successful HTTP reply,
     * even one with no list, moves on to getCurrentServerTime; an HTTP error or failure resets to
     * sign-in.
     */
    private void checkStaff(int userId) {
        showProgressIndicator();
        // A fresh list is made before the request so records from an earlier sign-in cannot mix
        // in; the callback appends to it.
        staffCheckLists = new ArrayList<>();
        RequestCheckStaffRetrofit request = new RequestCheckStaffRetrofit(userTokenID, 6, userId);
        ApiInterface apiService = ApiClient.getClient(getContext()).create(ApiInterface.class);
        Call<ResponseGetStaffCheckListList> call = apiService.getCheckStaff(request);

        call.enqueue(new Callback<ResponseGetStaffCheckListList>() {
            @Override
            public void onResponse(Call<ResponseGetStaffCheckListList> call, retrofit2.Response<ResponseGetStaffCheckListList> response) {

                hideProgressIndicator();
                if (response.isSuccessful()) {

                    if (response.body() != null && response.body().staffCheckList != null) {
                        staffCheckLists.addAll(response.body().staffCheckList);
                    }

                    getCurrentServerTime();
                } else {
                    String errorMessage = getString(R.string.errorinprocess_tryagain);
                    Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
                    resetAllFields();
                }
            }

            @Override
            public void onFailure(Call<ResponseGetStaffCheckListList> call, Throwable t) {
                hideProgressIndicator();
                Log.e("error", t.toString());
                String errorMessage = getString(R.string.errorinprocess_tryagain);
                Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
                resetAllFields();
            }
        });

    }

    /**
     * Reads the server clock into serverTime and only then calls handleStaffLoggedIn, so the
     * schedule choice always has a server time. An error or an unsuccessful status ends the
     * sign-in chain here.
     */
    private void getCurrentServerTime() {

        JSONWebService.doGetAppBasicInfo("",
                WebServiceConstants.WEBSERVICEJSON.GET_APPBASICINFO,
                new JSONWebServiceInterface() {
                    @Override
                    public void onJSONResponse(ResponseStatus status, String content, int requestID) {
                        if (!isAdded())
                            return;
                        if (status != null && status.isSuccess()) {
                            if (requestID == WebServiceConstants.WEBSERVICEJSON.GET_APPBASICINFO) {
                                SDMAppBasicInfo.SDMAppBasicInfoGet.ParserGetTemplate appBasicInfo = new Gson().fromJson(content, SDMAppBasicInfo.SDMAppBasicInfoGet.ParserGetTemplate.class);
                                if (appBasicInfo != null && appBasicInfo.Result != null) {
                                    String currentServerTime = CommonFunctions.convertToString(appBasicInfo.Result.ServerDateTimeNow);
                                    serverTime = CommonUtils.convertServerDateTimeWithSecondsStringToCalendar(currentServerTime);

                                    handleStaffLoggedIn(userTokenID);
                                }
                            }
                        }
                    }

                    @Override
                    public void onJSONError(ResponseStatus status, int requestID, MobiException error) {
                    }

                    @Override
                    public void onJSONParse(int requestID, Response responseObj) {
                    }
                },
                new SDMAppBasicInfo.SDMAppBasicInfoGet(getContext()));
    }

    /**
     * Loads schedules for a window around now and passes them to displayStaffSchedule. The sign-in
     * panel is hidden and the user name locked first, and they stay so until resetAllFields brings
     * them back.
     */
    private void handleStaffLoggedIn(String tokenId) {
        updateCurrentLocationData();
        ll_staff_sign_in_pin.setVisibility(View.GONE);
        edtUserName.setEnabled(false);
        et_staff_pin.setText("");
        showProgressIndicator();

        new WSHScheduler();
        // The window starts at midnight on the first day of the previous month and ends 3 days and
        // 5 hours after now, both from the device clock. Signing in on the 14th at 10:00 asks for
        // the 1st of the previous month at 00:00 through the 17th at 15:00. The time part is
        // cleared first so the start is midnight.
        Calendar fromDate = Calendar.getInstance();
        CommonFunctions.clearTimePart(fromDate);
        fromDate.add(Calendar.MONTH, -1);
        fromDate.set(Calendar.DAY_OF_MONTH, 1);

        Calendar toDate = Calendar.getInstance();
        toDate.add(Calendar.HOUR_OF_DAY, 5);
        toDate.add(Calendar.DATE, 3);
        String formatFromDate = CommonUtils.converClienttoServer(fromDate);
        String formatToDate = CommonUtils.converClienttoServer(toDate);

        RequestGetStaffSchedulesRetrofit request = new RequestGetStaffSchedulesRetrofit(tokenId, 6, formatFromDate, formatToDate);

        ApiInterface apiService = ApiClient.getClient(getContext()).create(ApiInterface.class);
        Call<SDMScheduler.SDMGetStaffSchedules.ParserGetTemplate> call = apiService.getStaffSchedulesList(request);

        call.enqueue(new Callback<SDMScheduler.SDMGetStaffSchedules.ParserGetTemplate>() {
            @Override
            public void onResponse(Call<SDMScheduler.SDMGetStaffSchedules.ParserGetTemplate> call,
                                   retrofit2.Response<SDMScheduler.SDMGetStaffSchedules.ParserGetTemplate> response) {

                hideProgressIndicator();
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // Only schedules that getActionableStaffSchedule keeps are used for
                        // choosing; HistoryWithoutShift is stored as received. A null body leaves
                        // both lists as they were.
                        mStaffAllScheduleList = DataHelperScheduler.getActionableStaffSchedule(response.body().Result.History);
                        HistoryWithoutShift = response.body().Result.HistoryWithoutShift;
                    }
                    // Runs after any successful HTTP reply; displayStaffSchedule stops early when
                    // no schedule list has been loaded.
                    displayStaffSchedule();
                } else {
                    String errorMessage = getString(R.string.errorinprocess_tryagain);
                    Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
                    resetAllFields();
                }
            }

            @Override
            public void onFailure(Call<SDMScheduler.SDMGetStaffSchedules.ParserGetTemplate> call, Throwable t) {
                hideProgressIndicator();
                String errorMessage = getString(R.string.errorinprocess_tryagain);
                Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
                resetAllFields();
            }
        });
    }

    @Override
    public void onStart() {
        // Connecting here and disconnecting in onStop ties the location client to the started
        // lifetime of the fragment; onConnected fires once the connection is up.
        mGoogleApiClient.connect();
        super.onStart();
    }

    @Override
    public void onStop() {
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    /**
     * Limits the temperature field as it is typed. The text the edit would produce is built first
     * and checked against the pattern; a match returns null, which keeps the edit.
     */
    InputFilter filter = new InputFilter() {

        final int maxDigitsBeforeDecimalPoint = 2;
        final int maxDigitsAfterDecimalPoint = 1;

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder builder = new StringBuilder(dest);
            builder.replace(dstart, dend, source.subSequence(start, end).toString());
            // Allowed: empty, one or two whole digits not starting with 0, then optionally a point
            // and at most one decimal, as in 9, 37, 37.8 or .5. Typing a third digit into 37 gives
            // 378, which fails, and the empty string returned drops the keystroke.
            if (!builder.toString().matches("(([1-9]{1})([0-9]{0,1})?)?(\\.[0-9]{0,1})?")) {
                // An edit that removes text and leaves an invalid result is undone by returning
                // the removed text: deleting the 3 from 30.5 would leave 0.5, which starts with 0,
                // so the 3 is put back.
                if (source.length() == 0) {
                    return dest.subSequence(dstart, dend);
                }
                return "";
            }
            return null;
        }
    };

    enum LoggedInStatus {
        LoggedIn,
        NotLoggedIn
    }

    /**
     * Called by DialogAlertToStaff through the static listener set in showAlertDialog.
     */
    @Override
    public void onAssistanceConfirmed(boolean flag) {
        // The flag from the dialog decides the status sent. True saves CLOCKEDIN and false saves
        // REJECTED, using the answers collected by handleStaffClockIn. The alert for the "yes"
        // answers has now been dealt with, so they are cleared and the save does not raise it again.
        canSaveClockInTime = flag;
        answeredYesQuestions.clear();
        saveClockInWithHealthDeclaration(selectedHealthDecQuestionsWithAnswers, flag);
    }

    /**
     * Same save as onAssistanceConfirmed with the dialog's flag, but answeredYesQuestions is left
     * as it was, so a true flag on the scheduled path raises the alert again after a successful
     * save.
     */
    @Override
    public void onAssistanceRejected(boolean flag) {
        canSaveClockInTime = flag;
        saveClockInWithHealthDeclaration(selectedHealthDecQuestionsWithAnswers, flag);
    }
}
