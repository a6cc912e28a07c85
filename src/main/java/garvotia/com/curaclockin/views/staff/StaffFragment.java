/*
 * Runs a staff attendance screen where a face photo from StaffFaceDetectionDialog plus a typed PIN
 * are sent through StaffFacialAuthenticator, and a successful result logs the staff member in.
 * After login the fragment loads the staff check list and schedule window, then shows clock-in,
 * break or clock-out controls depending on what it finds. Most server calls are Retrofit requests;
 * JSON web service results arrive in onJSONResponse and are routed by tag. Callbacks share mutable
 * fields such as staffName, userTokenID, staffCheckLists, breakDC and mCurrentSaveStatusCode, and
 * most finish by calling resetAllFields. A fused location fix is reverse-geocoded in a background
 * service, and the resulting address is later sent with clock requests.
 */
package garvotia.com.curaclockin.views.staff;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.util.Strings;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;

import garvotia.com.curaclockin.MobiApplication;
import garvotia.com.curaclockin.MobiFragment;
import garvotia.com.curaclockin.R;
import garvotia.com.curaclockin.adapters.StaffScheduleAdapter;
import garvotia.com.curaclockin.apiServices.ApiClient;
import garvotia.com.curaclockin.apiServices.ApiInterface;
import garvotia.com.curaclockin.common.CSpinner;
import garvotia.com.curaclockin.controls.ImageLoaders.EncyrptedImageLoadHelper;
import garvotia.com.curaclockin.datahelper.DataHelperScheduler;
import garvotia.com.curaclockin.requestModel.RequestCheckStaffRetrofit;
import garvotia.com.curaclockin.requestModel.RequestGetStaffSchedulesRetrofit;
import garvotia.com.curaclockin.requestModel.RequestSaveStaffScheduleRetrofit;
import garvotia.com.curaclockin.requestModel.RequestStaffBreakInOutRetrofit;
import garvotia.com.curaclockin.requestModel.RequestStaffNoScheduleClockInOutRetrofit;
import garvotia.com.curaclockin.sharedpref.SharedPreferenceUtils;
import garvotia.com.curaclockin.utils.AppUtils;
import garvotia.com.curaclockin.utils.CommonFunctions;
import garvotia.com.curaclockin.utils.CommonUIFunctions;
import garvotia.com.curaclockin.utils.CommonUtils;
import garvotia.com.curaclockin.utils.CryptHelper;
import garvotia.com.curaclockin.utils.CryptLib;
import garvotia.com.curaclockin.utils.EnableSettingHelper;
import garvotia.com.curaclockin.utils.ExceptionHelper;
import garvotia.com.curaclockin.utils.MobiException;
import garvotia.com.curaclockin.utils.ReverseGeoCodingService;
import garvotia.com.curaclockin.utils.RunTimePermissionHelper;
import garvotia.com.curaclockin.utils.StaffFacialAuthenticator;
import garvotia.com.curaclockin.utils.iFileUploader;
import garvotia.com.curaclockin.views.dialogs.StaffFaceDetectionDialog;
import garvotia.com.curaclockin.webservice.JSONWebServiceInterface;
import garvotia.com.curaclockin.webservice.ResponseLoginUser;
import garvotia.com.curaclockin.webservice.ResponseStatus;
import garvotia.com.curaclockin.webservice.SDMAppBasicInfo;
import garvotia.com.curaclockin.webservice.SDMScheduler;
import garvotia.com.curaclockin.webservice.WSHScheduler;
import garvotia.com.curaclockin.webservice.WebServiceException;
import garvotia.com.curaclockin.webservice.WebServiceConstants;
import garvotia.com.curaclockin.webservice.invokers.JSONWebService;
import garvotia.com.curaclockin.webservice.requestobject.Request;
import garvotia.com.curaclockin.webservice.responseobject.AllClockInOutResponse;
import garvotia.com.curaclockin.webservice.responseobject.Response;
import garvotia.com.curaclockin.webservice.responseobject.ResponseGeneral;
import garvotia.com.curaclockin.webservice.responseobject.ResponseGetStaffCheckListList;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Acts as the listener for several sources at once: view clicks, Play services connection events,
 * the runtime permission helper, JSON web service results, the face dialog's picture callback and
 * the upload callbacks used by StaffFacialAuthenticator. Results from these sources arrive
 * asynchronously, so the shared fields below may be read long after the step that set them.
 */
public class StaffFragment extends MobiFragment implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks,

        GoogleApiClient.OnConnectionFailedListener, RunTimePermissionHelper.IRunTimePermissionHelper
        , JSONWebServiceInterface, StaffFaceDetectionDialog.PictureTaken, iFileUploader {


    /**
     * Set by setActiveSchedule to ShiftNotSelected when there is no active schedule and to
     * ShiftSelected_ActiveShift when there is one.
     */
    AttendanceShiftStatus mStaffSelectedShiftStatus;

    EditText et_staff_pin;


    /**
     * Fetched in onViewCreated and used in uploadSuccess to decrypt the display name, so it must
     * be assigned before any authentication result comes back.
     */
    CryptLib cryptLib;
    /**
     * Null until onPictureTakenSuccess stores the dialog's parameters; the Continue handler then
     * writes the PIN into this object, so a picture callback must come before Continue is handled.
     */
    StaffFacialAuthenticator.FacialAuthenticatorParam facialAuthenticatorParam;



    private EncyrptedImageLoadHelper _encLoadHelper;
    ImageView iv_face_recog_login;
    TextView tv_staff_name;
    TextView shiftname_textview;
    TextView shift_location_textview;
    TextView tv_clock_in_time;
    LinearLayout staff_shift_container;
    LinearLayout ll_staff_sign_in_pin;
    LinearLayout ll_staff_details;
    LinearLayout remarks_container;
    LinearLayout ll_clock_out_container;
    LinearLayout staff_action_container;
    CSpinner cs_schedule;
    EditText remarks_edit_text;
    Button btn_continue;
    Button btn_staff_break;
    Button btn_staff_clock_in;
    Button btn_staff_clock_out;
    /**
     * Becomes LoggedIn only after a successful face-and-PIN result in uploadSuccess;
     * resetAllFields sets it back to NotLoggedIn.
     */
    private LoggedInStatus mLoggedInStatus;
    /**
     * Holds "CLOCKEDIN" or "CLOCKEDOUT" while a save is in flight, so the asynchronous callback
     * can choose the signed-in or signed-out message. resetAllFields clears it to an empty string,
     * so the message must be built before the reset runs.
     */
    private String mCurrentSaveStatusCode;
    /**
     * Filled from DataHelperScheduler.getActionableStaffSchedule after the schedule window is
     * fetched, through either the Retrofit path or the JSON path.
     */
    private ArrayList<SDMScheduler.WSDataSchedule> mStaffAllScheduleList;
    /**
     * Built in initLocationManager, which onViewCreated calls. onViewCreated runs before onStart
     * in the fragment lifecycle, so the client already exists when onStart connects it and onStop
     * disconnects it.
     */
    GoogleApiClient mGoogleApiClient;

    /**
     * Represents a geographical location.
     */
    Location mLastLocation;

    /**
     * Receiver registered with this fragment to get the response from ReverseGeoCodingService.
     */
    private AddressResultReceiver mResultReceiver;
    /**
     * The latest address text from AddressResultReceiver. It stays null until the first geocoding
     * result arrives, and doSaveClockInOrOut sends it as the location name.
     */
    String addressOutput;
    /**
     * Set back to false on every onResume.
     */
    boolean isClockedIn = false;

    /**
     * Token of the authenticated staff member, taken from the login object in uploadSuccess. It is
     * used by checkStaff, handleStaffLoggedIn and doSaveClockInOrOut. resetAllFields does not
     * clear it.
     */
    String userTokenID;
    /**
     * Set to the authenticated user's id in uploadSuccess and set back to 0 by resetAllFields.
     */
    int userId = 0;
    String staffName;
    /**
     * Copied from the active schedule in setActiveSchedule and sent with scheduled clock requests.
     */
    String StaffUserID;
    public ArrayList<SDMScheduler.WSDataSchedule> scheduleList = new ArrayList<>();
    /**
     * Check-list records returned for the logged-in staff member. Only entry 0 is read: its
     * clockInTime fills the sign-in label, its breakDCs provide the current break record, and its
     * historyRecordId is sent with break requests. An empty list means no open check-in.
     */
    ArrayList<ResponseGetStaffCheckListList.StaffCheckList> staffCheckLists = new ArrayList<>();
    ArrayList<ResponseGetStaffCheckListList.BreakDC> breakDCArrayList = new ArrayList<>();

    /**
     * Last element of entry 0's breakDCs, chosen in setActiveSchedule. A breakFlag of "BreakOut"
     * means a break is running, so the break button then ends it. resetAllFields nulls this field,
     * so break callbacks read it before resetting.
     */
    ResponseGetStaffCheckListList.BreakDC breakDC = null;
    StaffScheduleAdapter adapter;

    /**
     * Creates the fragment with an empty arguments Bundle.
     */
    public static StaffFragment newInstance(String username, String password) {
        StaffFragment fragment = new StaffFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-argument Handler binds to the looper of the calling thread, which here is the
        // main thread. This means the receiver's onReceiveResult can update views directly.
        mResultReceiver = new AddressResultReceiver(new Handler());
        _encLoadHelper = new EncyrptedImageLoadHelper();
    }

    /**
     * Detaching and reattaching destroys and rebuilds the view whenever the fragment becomes
     * visible, for example when its page is swiped into a pager. onViewCreated therefore runs
     * again with hidden panels and a fresh location client. The fragment manager is null before
     * attachment, so the check skips the transaction when the hint is set too early.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getFragmentManager() != null) {
            getFragmentManager().beginTransaction()
                    .detach(this).attach(this).commit();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_staff_demo, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cryptLib = CryptHelper.getCryptLibObj();
        iv_face_recog_login = view.findViewById(R.id.iv_face_recog_login);
        et_staff_pin = view.findViewById(R.id.et_staff_pin);
        remarks_edit_text = view.findViewById(R.id.remarks_edit_text);
        btn_continue = view.findViewById(R.id.btn_continue);
        shift_location_textview = view.findViewById(R.id.shift_location_textview);
        tv_clock_in_time = view.findViewById(R.id.tv_clock_in_time);
        tv_staff_name = view.findViewById(R.id.tv_staff_name);
        shiftname_textview = view.findViewById(R.id.shiftname_textview);
        staff_shift_container = view.findViewById(R.id.staff_shift_container);
        ll_staff_sign_in_pin = view.findViewById(R.id.ll_staff_sign_in_pin);
        ll_staff_details = view.findViewById(R.id.ll_staff_details);
        remarks_container = view.findViewById(R.id.remarks_container);
        staff_action_container = view.findViewById(R.id.staff_action_container);
        ll_clock_out_container = view.findViewById(R.id.ll_clock_out_container);
        btn_staff_clock_in = view.findViewById(R.id.btn_staff_clock_in);
        btn_staff_break = view.findViewById(R.id.btn_staff_break);
        btn_staff_clock_out = view.findViewById(R.id.btn_staff_clock_out);
        cs_schedule = view.findViewById(R.id.cs_schedule);
        // Starts with the shift, PIN, action and clock-out areas hidden. Later steps reveal them
        // as login and schedule loading progress.
        cs_schedule.setVisibility(View.GONE);
        staff_shift_container.setVisibility(View.GONE);
        ll_staff_sign_in_pin.setVisibility(View.GONE);
        staff_action_container.setVisibility(View.GONE);
        btn_staff_clock_in.setVisibility(View.GONE);

        ll_clock_out_container.setVisibility(View.GONE);
        shiftname_textview.setVisibility(View.GONE);

        iv_face_recog_login.setOnClickListener(this);
        btn_staff_clock_in.setOnClickListener(this);
        btn_staff_break.setOnClickListener(this);
        btn_staff_clock_out.setOnClickListener(this);
        btn_continue.setOnClickListener(this);


        // Must come before updateCurrentLocationData, which passes mGoogleApiClient to the fused
        // location API. onConnected repeats the lookup once the client is actually connected.
        initLocationManager();

        updateCurrentLocationData();
    }

    /**
     * The server URL is stored encrypted in shared preferences and decrypted locally before being
     * handed to the dialog with the JSON endpoint path. Any failure, including decryption, is
     * passed to ExceptionHelper instead of propagating out of the click handler.
     */
    private void openCameraDialog() {
        try {
            String enc_srvurl = SharedPreferenceUtils.getServerURL(getActivity());
            String decSrvURL = CryptHelper.getCryptLibObj().decryptLocal(enc_srvurl);

            StaffFaceDetectionDialog employeeFaceDetectionDialog
                    = StaffFaceDetectionDialog.newInstance(decSrvURL, Request.getJSON_END_URL());
            employeeFaceDetectionDialog.show(getActivity()
                    .getSupportFragmentManager(), StaffFaceDetectionDialog.TAG);

            // The listener is a static field on the dialog class, so whichever fragment opened the
            // dialog most recently receives onPictureTakenSuccess and onPictureTakenFailed.
            StaffFaceDetectionDialog._listener = this;


        } catch (Exception ex) {
            ExceptionHelper.HandleAndShowException(ex);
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

                // Clears the previous staff member's name, PIN, check list and break record before
                // a new face capture begins.
                resetAllFields();


                openCameraDialog();
                break;

            case R.id.btn_continue:

                // A blank or whitespace-only PIN stops here with a toast and no request. A PIN
                // with surrounding spaces passes and is trimmed below.
                if (Strings.isEmptyOrWhitespace(et_staff_pin.getText().toString())) {
                    Toast.makeText(getContext(), R.string.staff_sign_in_pin_should_not_be_empty, Toast.LENGTH_SHORT).show();
                    return;
                }

                showProgressIndicator();

                // The PIN joins the parameters captured with the photo. This fragment is passed as
                // the callback target, and its uploadSuccess and uploadFailed are the methods that
                // hide the progress indicator shown above.
                facialAuthenticatorParam.userPin = et_staff_pin.getText().toString().trim();
                new StaffFacialAuthenticator(facialAuthenticatorParam, this).execute();
                break;

            case R.id.btn_staff_clock_in:
                handleStaffClockIn();
                break;

            case R.id.btn_staff_break:
                handleStaffBreak();

                break;
            case R.id.btn_staff_clock_out:
                handleStaffClockOut();
                break;

        }
    }

    /**
     * Starts or ends a break, but first fetches the app's basic info so the timestamp comes from
     * the server's clock rather than the device's. The break request is only built inside the
     * success callback. Requires staffCheckLists to hold at least one entry, because the history
     * record id is taken from entry 0.
     */
    private void handleStaffBreak() {
        showProgressIndicator();
        String tokenId = "";
        JSONWebService.doGetAppBasicInfo(tokenId, WebServiceConstants.WEBSERVICEJSON.GET_APPBASICINFO,
                new JSONWebServiceInterface() {
                    @Override
                    public void onJSONResponse(ResponseStatus status, String content, int tag) {
                        if (!isAdded())
                            return;

                        // The tag check ensures this anonymous callback only acts on the
                        // basic-info request it was created for.
                        if (status != null && status.isSuccess() && tag == WebServiceConstants.WEBSERVICEJSON.GET_APPBASICINFO) {

                            SDMAppBasicInfo.SDMAppBasicInfoGet.ParserGetTemplate result = new Gson().fromJson(content, SDMAppBasicInfo.SDMAppBasicInfoGet.ParserGetTemplate.class);
                            if (result == null || result.Result == null) return;

                            // ServerDateTimeNow is turned into a Calendar, then converted back to
                            // the server's seconds format for the request.
                            String serverDateStr = CommonFunctions.convertToString(result.Result.ServerDateTimeNow);
                            Calendar serverCalendar = CommonUtils.convertServerDateTimeWithSecondsStringToCalendar(serverDateStr);
                            // With a running break, identified by the flag "BreakOut", the request
                            // carries that break's record id and puts the timestamp in the slot
                            // after the history record id, leaving the last slot empty. Otherwise
                            // the record id is 0, that slot is empty and the timestamp goes last.
                            if (breakDC != null && CommonUtils.isStringSame(breakDC.breakFlag, "BreakOut")) {
                                RequestStaffBreakInOutRetrofit request = new RequestStaffBreakInOutRetrofit(
                                        SharedPreferenceUtils.getTokenId(MobiApplication.getAppContext()), 6,
                                        breakDC.breakRecordId,
                                        staffCheckLists.get(0).historyRecordId,
                                        CommonUtils.converClienttoServerTimeSeconds(serverCalendar),
                                        "");

                                saveBreakInBreakOut(request);

                            } else {

                                RequestStaffBreakInOutRetrofit request = new RequestStaffBreakInOutRetrofit(
                                        SharedPreferenceUtils.getTokenId(MobiApplication.getAppContext()), 6,
                                        0,
                                        staffCheckLists.get(0).historyRecordId,
                                        "",
                                        CommonUtils.converClienttoServerTimeSeconds(serverCalendar));

                                saveBreakInBreakOut(request);
                            }
                        }
                    }

                    @Override
                    public void onJSONError(ResponseStatus status, int tag, MobiException ex) {
                        if (!isAdded())
                            return;

                        // Any basic-info error hides progress, shows a retry toast and returns the
                        // screen to its logged-out state.
                        hideProgressIndicator();

                        int id = R.string.errorinprocess_tryagain;
                        String msg = getString(id);

                        Toast toast = Toast.makeText(getContext(), msg, Toast.LENGTH_LONG);

                        toast.show();
                        resetAllFields();
                    }

                    @Override
                    public void onJSONParse(int tag, Response response) {

                    }
                },
                new SDMAppBasicInfo.SDMAppBasicInfoGet((getContext())));



    }

    /**
     * Posts the break request through Retrofit, which on Android delivers callbacks on the main
     * thread. Success needs both an HTTP success code and a body whose status.success is true.
     * Every outcome, including network failure, ends in resetAllFields.
     */
    private void saveBreakInBreakOut(RequestStaffBreakInOutRetrofit request) {
        ApiInterface apiService =
                ApiClient.getClient(getContext()).create(ApiInterface.class);
        Call<ResponseGeneral> call = apiService.saveBreakInOutTime(request);
        call.enqueue(new Callback<ResponseGeneral>() {
            @Override
            public void onResponse(Call<ResponseGeneral> call, retrofit2.Response<ResponseGeneral> response) {
                hideProgressIndicator();
                if (response.isSuccessful()) {
                    if (response.body() == null || !response.body().status.success) {

                        int id = R.string.errorinprocess_tryagain;
                        String msg = getString(id);

                        Toast toast = Toast.makeText(getContext(), msg, Toast.LENGTH_LONG);

                        toast.show();
                    } else {
                        String msg = "";
                        // breakDC still holds the pre-request state here. A "BreakOut" record
                        // means the break was just ended, so the welcome-back message is used. A
                        // null breakDC, meaning no earlier break, or a "BreakIn" record gives the
                        // break-started message.
                        if(breakDC!=null && (!CommonUtils.isStringSame(breakDC.breakFlag, "BreakIn"))) {
                            msg = getString(R.string.welcome_back)+" "+staffName +", you returned from your break successfully.";

                        }else {
                            msg = staffName + getString(R.string.break_time_started_successfully);
                        }


                        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                        MobiApplication.speak(msg);

                    }
                } else {
                    int id = R.string.errorinprocess_tryagain;
                    String msg = getString(id);

                    Toast toast = Toast.makeText(getContext(), msg, Toast.LENGTH_LONG);

                    toast.show();
                }

                // Runs after the message is built, because it nulls breakDC and clears staffName,
                // which the message reads.
                resetAllFields();
                return;


            }

            @Override
            public void onFailure(Call<ResponseGeneral> call, Throwable t) {
                hideProgressIndicator();

                int id = R.string.errorinprocess_tryagain;
                String msg = getString(id);

                Toast toast = Toast.makeText(getContext(), msg, Toast.LENGTH_LONG);

                toast.show();
                resetAllFields();
            }
        });
    }

    /**
     * Posts a clock request for staff without a shift. mCurrentSaveStatusCode selects the spoken
     * message the same way as the scheduled path, and every outcome calls resetAllFields.
     */
    private void saveNoScheduleClockInOut(RequestStaffNoScheduleClockInOutRetrofit request) {
        ApiInterface apiService =
                ApiClient.getClient(getContext()).create(ApiInterface.class);
        Call<ResponseGeneral> call = apiService.saveNoShiftClockInOut(request);
        call.enqueue(new Callback<ResponseGeneral>() {
            @Override
            public void onResponse(Call<ResponseGeneral> call, retrofit2.Response<ResponseGeneral> response) {
                hideProgressIndicator();
                if (response.isSuccessful()) {
                    if (response.body() == null || !response.body().status.success) {

                        int id = R.string.errorinprocess_tryagain;
                        String msg = getString(id);

                        Toast toast = Toast.makeText(getContext(), msg, Toast.LENGTH_LONG);

                        toast.show();

                        resetAllFields();

                    } else {
                        String str = "";
                        if (CommonFunctions.ifStringsSame(mCurrentSaveStatusCode, "CLOCKEDIN")) {
                            str = staffName + getString(R.string.signed_in_successfully);


                        } else if (CommonFunctions.ifStringsSame(mCurrentSaveStatusCode, "CLOCKEDOUT")) {
                            str = staffName + getString(R.string.signed_out_successfully);


                        }

                        Toast.makeText(getContext(), str, Toast.LENGTH_SHORT).show();
                        MobiApplication.speak(str);

                        resetAllFields();

                    }
                } else {
                    int id = R.string.errorinprocess_tryagain;
                    String msg = getString(id);

                    Toast toast = Toast.makeText(getContext(), msg, Toast.LENGTH_LONG);

                    toast.show();
                    resetAllFields();
                }
            }

            @Override
            public void onFailure(Call<ResponseGeneral> call, Throwable t) {
                hideProgressIndicator();

                int id = R.string.errorinprocess_tryagain;
                String msg = getString(id);

                Toast toast = Toast.makeText(getContext(), msg, Toast.LENGTH_LONG);

                toast.show();
                resetAllFields();
            }
        });
    }


    /**
     * Stores the status code first because the asynchronous callback reads it to pick the message.
     * The code then gathers the shift id, location, address and remarks into one scheduled clock
     * request.
     */
    private void doSaveClockInOrOut(String clockStatus) {
        mCurrentSaveStatusCode = clockStatus;

        // mLastLocation may still be null if no fix was obtained; latitude and longitude are then
        // sent as 0.
        double latitude = mLastLocation == null ? 0 : mLastLocation.getLatitude();
        double longitude = mLastLocation == null ? 0 : mLastLocation.getLongitude();

        String locationName = addressOutput;

        // The tag was set by setActiveSchedule: it is the ScheduleID of the active schedule, or 0
        // when no current shift was found.
        int shiftId = CommonFunctions.getIntValue(shiftname_textview.getTag(R.string.tag_id));
        String remarks = CommonFunctions.getEditTextValue(remarks_edit_text);
        showProgressIndicator();

        // addressOutput may still be null if no geocoding result has arrived yet.
        RequestSaveStaffScheduleRetrofit request = new RequestSaveStaffScheduleRetrofit(userTokenID, 6, shiftId, clockStatus, locationName, CommonFunctions.convertToString(latitude), CommonFunctions.convertToString(longitude), remarks, "", StaffUserID);
        ApiInterface apiService =
                ApiClient.getClient(getContext()).create(ApiInterface.class);
        Call<AllClockInOutResponse> call = apiService.saveScheduledShiftClockInOut(request);
        call.enqueue(new Callback<AllClockInOutResponse>() {
            @Override
            public void onResponse(Call<AllClockInOutResponse> call, retrofit2.Response<AllClockInOutResponse> response) {
                hideProgressIndicator();
                if (response.isSuccessful()) {
                    // The body's result must be greater than zero to count as saved. For example,
                    // with clockStatus "CLOCKEDIN" and a result of 15, the staff name followed by
                    // the signed-in string is shown and spoken. A result of 0 or a missing body
                    // shows the retry toast.
                    if (response.body() == null || response.body().result <= 0) {

                        int id = R.string.errorinprocess_tryagain;
                        String msg = getString(id);

                        Toast toast = Toast.makeText(getContext(), msg, Toast.LENGTH_LONG);

                        toast.show();
                    } else {
                        String str = "";
                        if (CommonFunctions.ifStringsSame(mCurrentSaveStatusCode, "CLOCKEDIN")) {
                            str = staffName + getString(R.string.signed_in_successfully);
                            Toast.makeText(getContext(), str, Toast.LENGTH_SHORT).show();
                            MobiApplication.speak(str);


                        } else if (CommonFunctions.ifStringsSame(mCurrentSaveStatusCode, "CLOCKEDOUT")) {
                            str = staffName + getString(R.string.signed_out_successfully);
                            Toast.makeText(getContext(), str, Toast.LENGTH_SHORT).show();
                            MobiApplication.speak(str);

                        }



                    }
                } else {
                    int id = R.string.errorinprocess_tryagain;
                    String msg = getString(id);

                    Toast toast = Toast.makeText(getContext(), msg, Toast.LENGTH_LONG);

                    toast.show();
                }

                // Every response path resets the screen, and this happens after the message has
                // used mCurrentSaveStatusCode and staffName.
                resetAllFields();
                return;


            }

            @Override
            public void onFailure(Call<AllClockInOutResponse> call, Throwable t) {
                hideProgressIndicator();
                int id = R.string.errorinprocess_tryagain;
                String msg = getString(id);

                Toast toast = Toast.makeText(getContext(), msg, Toast.LENGTH_LONG);

                toast.show();
                resetAllFields();
            }
        });
    }

    private boolean validateClockout() {

        return !hasValidLocationData(false, true);
    }

    /**
     * Registers this fragment for connection callbacks before onStart connects the client. If the
     * GPS provider is off, EnableSettingHelper shows its prompt. Because this runs on the main
     * thread, runOnUiThread executes the prompt immediately.
     */
    private void initLocationManager() {
        mGoogleApiClient = new GoogleApiClient.Builder(this.getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new EnableSettingHelper(getActivity()).displayEnableGPS();
                }
            });
    }

    /**
     * Handles results from JSONWebService calls that name this fragment as the callback, choosing
     * a branch by request tag. The isAdded guard skips results that arrive after the fragment is
     * detached, when getString and getContext would fail. A non-success status, empty content or
     * an unknown tag falls through without any action.
     */
    @Override
    public void onJSONResponse(ResponseStatus status, String content,
                               int tag) {
        if (!isAdded())
            return;
        if (status != null && status.isSuccess()) {

            // staff schedules
            if (tag == WebServiceConstants.WEBSERVICEJSON.GET_STAFFSCHEDULE && !Strings.isEmptyOrWhitespace(content)) {

                hideProgressIndicator();

                SDMScheduler.SDMGetStaffSchedules.ParserGetTemplate result = new Gson().fromJson(content, SDMScheduler.SDMGetStaffSchedules.ParserGetTemplate.class);
                if (result != null) {
                    // Requires result.Result to be non-null. Only actionable schedules from
                    // History are kept.
                    mStaffAllScheduleList = DataHelperScheduler.getActionableStaffSchedule(result.Result.History);

                    displayStaffSchedule();
                } else {
                    int id = R.string.errorinprocess_tryagain;
                    String msg = getContext().getResources().getString(id);

                    Toast toast = Toast.makeText(getContext(), msg, Toast.LENGTH_LONG);

                    toast.show();
                    resetAllFields();
                }

            // scheduled clock in / clock out
            } else if (tag == WebServiceConstants.WEBSERVICEJSON.SAVE_STAFFSCHEDULE_CLOCKINOUT && !Strings.isEmptyOrWhitespace(content)) {

                hideProgressIndicator();

                AllClockInOutResponse responseGeneral = new Gson().fromJson(content, AllClockInOutResponse.class);
                // As in the Retrofit path, a result above zero means the clock entry was saved.
                if (responseGeneral.result > 0) {
                    String str = "";
                    if (CommonFunctions.ifStringsSame(mCurrentSaveStatusCode, "CLOCKEDIN")) {
                        str = staffName + getString(R.string.signed_in_successfully);
                        Toast.makeText(getContext(), str, Toast.LENGTH_SHORT).show();
                        MobiApplication.speak(str);


                    } else if (CommonFunctions.ifStringsSame(mCurrentSaveStatusCode, "CLOCKEDOUT")) {
                        str = staffName + getString(R.string.signed_out_successfully);
                        Toast.makeText(getContext(),str,Toast.LENGTH_SHORT).show();
                        MobiApplication.speak(str);

                    }

                    resetAllFields();

                } else {
                    int id = R.string.errorinprocess_tryagain;
                    String msg = getContext().getResources().getString(id);

                    Toast toast = Toast.makeText(getContext(), msg, Toast.LENGTH_LONG);

                    toast.show();
                    resetAllFields();
                }


            // staff check list
            } else if (tag == WebServiceConstants.WEBSERVICEJSON.CHECK_STAFF && !Strings.isEmptyOrWhitespace(content)) {

                // The list is cleared before it is refilled so repeated check responses do not
                // pile up entries. The Retrofit path in checkStaff relies on resetAllFields having
                // cleared it instead.
                staffCheckLists.clear();
                hideProgressIndicator();


                ResponseGetStaffCheckListList responseGetStaffCheckListList = new Gson().fromJson(content, ResponseGetStaffCheckListList.class);
                if (responseGetStaffCheckListList.staffCheckList != null && responseGetStaffCheckListList.staffCheckList.size() != 0) {
                    staffCheckLists.addAll(responseGetStaffCheckListList.staffCheckList);
                }
                // Continues to schedule loading whether or not any check-list entries came back.
                handleStaffLoggedIn(userTokenID);


            // break in / break out
            } else if (tag == WebServiceConstants.WEBSERVICEJSON.SAVE_STAFF_BREAK_IN_OUT_RECORD && !Strings.isEmptyOrWhitespace(content)) {

                hideProgressIndicator();

                ResponseGeneral responseGeneral = new Gson().fromJson(content, ResponseGeneral.class);
                if (responseGeneral.status.success) {
                    String msg = "";

                    // The same rule as saveBreakInBreakOut applies: a record whose flag is not
                    // "BreakIn" means a break has just ended.
                    if(breakDC!=null && (!CommonUtils.isStringSame(breakDC.breakFlag, "BreakIn"))) {
                        msg = "Welcome back " + staffName +", your break end time recorded successfully.";

                    }else {
                        msg = staffName + ", your break start time recorded successfully.";
                    }

                    Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                    MobiApplication.speak(msg);

                    resetAllFields();

                } else {
                    int id = R.string.errorinprocess_tryagain;
                    String msg = getContext().getResources().getString(id);

                    Toast toast = Toast.makeText(getContext(), msg, Toast.LENGTH_LONG);

                    toast.show();
                    resetAllFields();
                }


            // clock in / clock out without a shift
            } else if (tag == WebServiceConstants.WEBSERVICEJSON.SAVE_NO_SCHEDULE_STAFF_CLOCK_IN_OUT_RECORD && !Strings.isEmptyOrWhitespace(content)) {

                hideProgressIndicator();

                ResponseGeneral responseGeneral = new Gson().fromJson(content, ResponseGeneral.class);
                if (responseGeneral.status.success) {
                    String str = "";
                    if (CommonFunctions.ifStringsSame(mCurrentSaveStatusCode, "CLOCKEDIN")) {
                        str = staffName + getString(R.string.signed_in_successfully);


                    } else if (CommonFunctions.ifStringsSame(mCurrentSaveStatusCode, "CLOCKEDOUT")) {
                        str = staffName + getString(R.string.signed_out_successfully);


                    }

                    Toast.makeText(getContext(), str, Toast.LENGTH_SHORT).show();
                    MobiApplication.speak(str);

                    resetAllFields();

                } else {
                    int id = R.string.errorinprocess_tryagain;
                    String msg = getContext().getResources().getString(id);

                    Toast toast = Toast.makeText(getContext(), msg, Toast.LENGTH_LONG);

                    toast.show();
                    resetAllFields();
                }
            }
        }
    }

    /**
     * status.getMessage() is logged, so a null status would throw before the toast. Every tag
     * shares one retry message and a full reset.
     */
    @Override
    public void onJSONError(ResponseStatus status, int tag, MobiException ex) {

        hideProgressIndicator();

        Log.d("error", status.getMessage());
        int id = R.string.errorinprocess_tryagain;
        String msg = getContext().getResources().getString(id);

        Toast toast = Toast.makeText(getContext(), msg, Toast.LENGTH_LONG);

        toast.show();
        resetAllFields();
    }

    @Override
    public void onJSONParse(int tag, Response parsedObj) {


    }

    /**
     * Shows the shift area with a "-" placeholder for the shift name.
     */
    private void displayStaffSchedule() {
        staff_shift_container.setVisibility(View.VISIBLE);
        shiftname_textview.setText("-");
    }

    /**
     * Configures the controls for three cases. With no active schedule and a non-empty check list,
     * the staff member is clocked in without a shift, so clock-out and break controls appear along
     * with the sign-in time from entry 0. With no active schedule and an empty list, only clock-in
     * appears. With an active schedule, the schedule's pending state chooses between clock-in and
     * clock-out controls.
     */
    private void setActiveSchedule(SDMScheduler.WSDataSchedule activeSchedule) {

        staff_action_container.setVisibility(View.VISIBLE);
        shiftname_textview.setVisibility(View.VISIBLE);
        staff_shift_container.setVisibility(View.VISIBLE);
        remarks_container.setVisibility(View.VISIBLE);

        if (activeSchedule == null) {

            if (staffCheckLists != null && staffCheckLists.size() != 0) {

                // No Current Shift was Found
                shiftname_textview.setTag(R.string.tag_id, 0);
                shiftname_textview.setText(getString(R.string.no_shift_found));
                shift_location_textview.setText("-");
                mStaffSelectedShiftStatus = AttendanceShiftStatus.ShiftNotSelected;
                btn_staff_clock_in.setVisibility(View.GONE);

                ll_clock_out_container.setVisibility(View.VISIBLE);

                tv_clock_in_time.setVisibility(View.VISIBLE);
                String clockinTime = staffCheckLists.get(0).clockInTime;
                String clockinConvertedTime = getString(R.string.signed_in_at).concat(" " + CommonUtils.convertServerDateTimeStringToClientString(clockinTime));
                tv_clock_in_time.setText(clockinConvertedTime);
                btn_staff_clock_out.setVisibility(View.VISIBLE);

                if (staffCheckLists.get(0).breakDCs != null && staffCheckLists.get(0).breakDCs.size() != 0) {

                    // The last element of breakDCs is taken as the current break record.
                    // "BreakOut" switches the button to end-break and "BreakIn" switches it to
                    // start-break; any other flag leaves the label unchanged.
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

                // No Current Shift was Found
                shiftname_textview.setTag(R.string.tag_id, 0);
                shiftname_textview.setText(getString(R.string.no_shift_found));
                shift_location_textview.setText("-");
                mStaffSelectedShiftStatus = AttendanceShiftStatus.ShiftNotSelected;
                btn_staff_clock_in.setVisibility(View.VISIBLE);

            }

        } else {

            // The schedule id stored in the tag becomes the shift id of the next clock request.
            shiftname_textview.setTag(R.string.tag_id, activeSchedule.ScheduleID);
            StaffUserID = activeSchedule.StaffUserID;
            CryptHelper.getCryptLibObj();

            shiftname_textview.setText(activeSchedule.getDisplayName());

            // LocationName must be non-null here. An empty name shows a "-" placeholder.
            if (activeSchedule.LocationName.isEmpty()) {
                shift_location_textview.setText("-");
            } else {
                shift_location_textview.setText(activeSchedule.LocationName);
            }


            mStaffSelectedShiftStatus = AttendanceShiftStatus.ShiftSelected_ActiveShift;

            // A schedule waiting for clock-in shows only the clock-in button. One waiting for
            // clock-out shows the clock-out panel, the sign-in time when the check list has an
            // entry, and a break label from the latest break record.
            if (activeSchedule.isClockedInPending()) {

                ll_clock_out_container.setVisibility(View.GONE);
                btn_staff_clock_in.setVisibility(View.VISIBLE);

            } else if (activeSchedule.isClockedOutPending()) {
                ll_clock_out_container.setVisibility(View.VISIBLE);
                btn_staff_clock_in.setVisibility(View.GONE);

                if (staffCheckLists != null && staffCheckLists.size() > 0) {
                    String clockinTime = staffCheckLists.get(0).clockInTime;
                    String clockinConvertedTime = getString(R.string.signed_in_at).concat(" " + CommonUtils.convertServerDateTimeStringToClientString(clockinTime));
                    tv_clock_in_time.setVisibility(View.VISIBLE);
                    tv_clock_in_time.setText(clockinConvertedTime);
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



    /**
     * Returns the screen to its pre-login state after each completed or failed action. It clears
     * the identity fields, PIN, remarks, check list and break record, and hides the panels.
     * userTokenID, StaffUserID, the schedule list and the location fields are kept. It touches
     * views directly, so it must only run while the view exists.
     */
    private void resetAllFields() {

        this.mLoggedInStatus = LoggedInStatus.NotLoggedIn;
        this.mCurrentSaveStatusCode = "";
        remarks_edit_text.setText("");
        breakDC = null;
        staff_shift_container.setVisibility(View.GONE);
        ll_staff_details.setVisibility(View.GONE);
        btn_staff_clock_in.setVisibility(View.GONE);
        remarks_container.setVisibility(View.GONE);
        ll_clock_out_container.setVisibility(View.GONE);
        ll_staff_sign_in_pin.setVisibility(View.GONE);
        et_staff_pin.setText("");
        staffName = "";
        staffCheckLists.clear();
        userId = 0;
    }


    /**
     * Clears the PIN and remarks text so they are not left in the fields' retained state.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();

        remarks_edit_text.setText("");
        et_staff_pin.setText("");
    }

    /**
     * The client is now connected, so a last-location request can return a fix; the lookup made
     * during onViewCreated came before the connection.
     */
    @Override
    public void onConnected(Bundle bundle) {
        updateCurrentLocationData();

    }

    /**
     * Requests the last known fused location only when fine-location permission is held. This
     * fragment is passed as the permission callback, and its runTimePermissionGranted calls this
     * method again. A null fix skips address lookup, and clock requests then send 0 for both
     * coordinates.
     */
    private void updateCurrentLocationData() {
        try {
            RunTimePermissionHelper permissionHelper = new RunTimePermissionHelper();
            if (permissionHelper.hasPermission(this,
                    this.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {

                mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

                if (mLastLocation != null) {

                    // Resolve the address of the last location in the background.
                    Intent intent = new Intent(getActivity(), ReverseGeoCodingService.class);
                    intent.putExtra("com.google.android.gms.location.sample.locationaddress.RECEIVER", mResultReceiver);
                    intent.putExtra("com.google.android.gms.location.sample.locationaddress.LOCATION_DATA_EXTRA", mLastLocation);
                    getActivity().startService(intent);

                }
            }

        } catch (SecurityException ex) {
        }

    }


    @Override
    public void runTimePermissionGranted(String permission) {
        updateCurrentLocationData();
    }

    /**
     * Prompts for the PIN by toast and speech, then reveals the PIN row. The captured parameters
     * are kept for the Continue handler.
     */
    @Override
    public void onPictureTakenSuccess(StaffFacialAuthenticator.FacialAuthenticatorParam authenticatorParam) {

        String msg = getString(R.string.enter_staff_pin_and_click_continue_button);
        int duration = Toast.LENGTH_SHORT;
        Toast toast = Toast.makeText(getContext(), msg, duration);
        toast.show();
        MobiApplication.speak(msg);


        ll_staff_sign_in_pin.setVisibility(View.VISIBLE);
        facialAuthenticatorParam = authenticatorParam;


    }

    /**
     * A failed or cancelled picture leaves the screen in the state onClick left it, already reset.
     */
    @Override
    public void onPictureTakenFailed(boolean isCancelled) {

    }

    /**
     * Interprets the facial authentication response. An empty response or a missing Status shows a
     * generic error. Recognised failure codes show specific messages, and success logs the staff
     * member in and starts checkStaff. Each early exit hides the progress indicator that Continue
     * showed.
     */
    @Override
    public void uploadSuccess(String response) {
        try {
            if (CommonFunctions.isNullOrEmptyOrWhiteSpace(response)) {
                hideProgressIndicator();
                AppUtils.showToastTransactionStatusMessage(getActivity(),
                        "Failed to complete the process. Please try again");
                return;
            }

            StaffFaceDetectionDialog.LoginFacialAuthenticatorResponse faceApiResult =
                    new Gson().fromJson(response, StaffFaceDetectionDialog.LoginFacialAuthenticatorResponse.class);
            if (faceApiResult == null || faceApiResult.Status == null) {
                hideProgressIndicator();
                AppUtils.showToastTransactionStatusMessage(getActivity(),
                        getString(R.string.errorinprocess_tryagain));
                return;
            } else if (!faceApiResult.Status.isSuccess()
                    && CommonFunctions.ifStringsSame(faceApiResult.Status.getMessage(), "FA_NOFACEDETECT")
                    || CommonFunctions.ifStringsSame(faceApiResult.Status.getMessage(), "FA_NORGSET")
                    || CommonFunctions.ifStringsSame(faceApiResult.Status.getMessage(), "FA_ERRGETPERS")
                    || CommonFunctions.ifStringsSame(faceApiResult.Status.getMessage(), "FA_NOUSER")) {


                hideProgressIndicator();

                AppUtils.showToastTransactionStatusMessage(getActivity(),
                        getString(R.string.faceapierror));
                ll_staff_sign_in_pin.setVisibility(View.GONE);
                et_staff_pin.setText("");
                return;
            } else if (!faceApiResult.Status.isSuccess()) {
                hideProgressIndicator();

                // The remaining failure codes leave the PIN row visible. The licensing comparison
                // calls equals on the message, so that message must be non-null to reach it.
                if (CommonFunctions.ifStringsSame(faceApiResult.Status.getMessage(), "E001B"))
                    AppUtils.showToastTransactionStatusMessage(getActivity(),
                            "Your account has been locked, Please seek administrator assistance");
                else if (CommonFunctions.ifStringsSame(faceApiResult.Status.getMessage(), "E001MD"))
                    AppUtils.showToastTransactionStatusMessage(getActivity(),
                            "Mobile login has been disabled for this account, " +
                                    "Please seek administrator assistance");
                else if (CommonFunctions.ifStringsSame(faceApiResult.Status.getMessage(), "E001IA"))
                    AppUtils.showToastTransactionStatusMessage(getActivity(),
                            "Your account has been deactivated, Please seek administrator assistance");
                else if (faceApiResult.Status.getMessage().
                        equals(WebServiceException.ERROR_CODE_LICENSINGVALIDATIONFAILED)) {
                    AppUtils.showToastTransactionStatusMessage(getActivity(),
                            WebServiceException.ERROR_MESSAGE_LICENSEVALIDATIONFAILED);
                } else if (CommonFunctions.ifStringsSame(faceApiResult.Status.getMessage(), "FA_MULTIPLEPEOPLE")) {
                    AppUtils.showToastTransactionStatusMessage(getActivity(),
                            getString(R.string.error_multiple_faces_detected));

                } else if (CommonFunctions.ifStringsSame(faceApiResult.Status.getMessage(), "FA_WRONGPIN")) {
                    AppUtils.showToastTransactionStatusMessage(getActivity(),
                            getString(R.string.error_entered_wrong_pin));
                } else if (CommonFunctions.ifStringsSame(faceApiResult.Status.getMessage(), "FA_FACEAUTHNOTENABLE")) {
                    AppUtils.showToastTransactionStatusMessage(getActivity(),
                            getString(R.string.face_auth_disabled_contact_admin));
                } else
                    AppUtils.showToastTransactionStatusMessage(getActivity(),
                            getString(R.string.errorinprocess_tryagain));

                return;
            }

            // On success the Result list must contain at least one entry, and entry 0 is used as
            // the logged-in user.
            if (faceApiResult.Status.isSuccess()) {
                if (faceApiResult.Result == null || faceApiResult.Result.size() == 0) {
                    hideProgressIndicator();
                    AppUtils.showToastTransactionStatusMessage(getActivity(),
                            getString(R.string.errorinprocess_tryagain));
                    return;
                }

                StaffFaceDetectionDialog.LoginFacialAuthenticatorResponseData loginUserData =
                        faceApiResult.Result.get(0);

                if (loginUserData == null) {
                    hideProgressIndicator();
                    return;
                }
                // On success the status message carries the authenticated token. It is copied into
                // the login data before getLoginUserObject builds the object whose TokenID becomes
                // userTokenID.
                loginUserData.AuthenticatedTokenID = faceApiResult.Status.getMessage();
                ResponseLoginUser responseLoginUser = StaffFaceDetectionDialog.getLoginUserObject(loginUserData);

                this.mLoggedInStatus = LoggedInStatus.LoggedIn;
                hideProgressIndicator();

                userTokenID = responseLoginUser.TokenID;
                ll_staff_details.setVisibility(View.VISIBLE);

                // DisplayName arrives encrypted and is decrypted with cryptLib before being shown
                // and stored as staffName for later messages.
                String decStr = cryptLib.decrypt(CommonUtils.convertString(loginUserData.DisplayName));

                staffName = decStr;

                tv_staff_name.setText(decStr);

                userId = loginUserData.UserID;

                checkStaff(loginUserData.UserID);

            }

        } catch (Exception ex) {
            ExceptionHelper.HandleAndShowException(ex);
        }
    }

    /**
     * Fetches the staff member's check-list records with the token from uploadSuccess and appends
     * them to staffCheckLists. resetAllFields cleared that list before the camera opened. Any HTTP
     * success moves on to handleStaffLoggedIn, even with an empty or missing list. A failure
     * resets the screen.
     */
    private void checkStaff(int userId) {
        showProgressIndicator();

        RequestCheckStaffRetrofit requestCheckStaffRetrofit
                = new RequestCheckStaffRetrofit(userTokenID, 6, userId);
        ApiInterface apiService =
                ApiClient.getClient(getContext()).create(ApiInterface.class);
        Call<ResponseGetStaffCheckListList> call = apiService.getCheckStaff(requestCheckStaffRetrofit);
        call.enqueue(new Callback<ResponseGetStaffCheckListList>() {
            @Override
            public void onResponse(Call<ResponseGetStaffCheckListList> call, retrofit2.Response<ResponseGetStaffCheckListList> response) {
                hideProgressIndicator();
                if (response.isSuccessful()) {

                    if (response.body() != null && response.body().staffCheckList != null) {

                        staffCheckLists.addAll(response.body().staffCheckList);

                    }
                    handleStaffLoggedIn(userTokenID);

                } else {

                    int id = R.string.errorinprocess_tryagain;
                    String msg = getString(id);

                    Toast toast = Toast.makeText(getContext(), msg, Toast.LENGTH_LONG);

                    toast.show();
                    resetAllFields();
                }

            }

            @Override
            public void onFailure(Call<ResponseGetStaffCheckListList> call, Throwable t) {
                hideProgressIndicator();
                Log.e("error", t.toString());
                int id = R.string.errorinprocess_tryagain;
                String msg = getString(id);

                Toast toast = Toast.makeText(getContext(), msg, Toast.LENGTH_LONG);

                toast.show();

                resetAllFields();

            }
        });
    }


    /**
     * Hides and clears the PIN, then requests schedules in a window from the start of yesterday to
     * three days and five hours from now. For example, at 14:00 on day D, the window runs from
     * 00:00 on D-1 to 19:00 on D+3. Both ends are converted to the server's format before sending.
     */
    private void handleStaffLoggedIn(String tokenId) {

        // reset PIN
        ll_staff_sign_in_pin.setVisibility(View.GONE);
        et_staff_pin.setText("");

        showProgressIndicator();

        new WSHScheduler();

        Calendar calendar = Calendar.getInstance();
        // Only the start date has its time cleared, so the window opens at midnight while its end
        // keeps the current time plus the offsets.
        CommonFunctions.clearTimePart(calendar);
        calendar.add(Calendar.DATE, -1);

        Calendar toCalendar = Calendar.getInstance();
        toCalendar.add(Calendar.HOUR_OF_DAY, 5);
        toCalendar.add(Calendar.DATE, 3);
        String startDate = CommonUtils.converClienttoServer(calendar);
        String endDate = CommonUtils.converClienttoServer(toCalendar);

        RequestGetStaffSchedulesRetrofit requestGetStaffSchedulesRetrofit
                = new RequestGetStaffSchedulesRetrofit(tokenId, 6, startDate, endDate);
        ApiInterface apiService =
                ApiClient.getClient(getContext()).create(ApiInterface.class);
        Call<SDMScheduler.SDMGetStaffSchedules.ParserGetTemplate> call = apiService.getStaffSchedulesList(requestGetStaffSchedulesRetrofit);
        call.enqueue(new Callback<SDMScheduler.SDMGetStaffSchedules.ParserGetTemplate>() {
            @Override
            public void onResponse(Call<SDMScheduler.SDMGetStaffSchedules.ParserGetTemplate> call, retrofit2.Response<SDMScheduler.SDMGetStaffSchedules.ParserGetTemplate> response) {
                hideProgressIndicator();
                if (response.isSuccessful()) {

                    if (response.body() != null) {

                        // A non-null body must also have a non-null Result. displayStaffSchedule
                        // runs whether or not a body arrived.
                        mStaffAllScheduleList = DataHelperScheduler.getActionableStaffSchedule(response.body().Result.History);


                    }
                    displayStaffSchedule();


                } else {

                    int id = R.string.errorinprocess_tryagain;
                    String msg = getString(id);

                    Toast toast = Toast.makeText(getContext(), msg, Toast.LENGTH_LONG);

                    toast.show();
                    resetAllFields();
                }


            }

            @Override
            public void onFailure(Call<SDMScheduler.SDMGetStaffSchedules.ParserGetTemplate> call, Throwable t) {
                hideProgressIndicator();

                int id = R.string.errorinprocess_tryagain;
                String msg = getString(id);

                Toast toast = Toast.makeText(getContext(), msg, Toast.LENGTH_LONG);

                toast.show();
                resetAllFields();

            }
        });
    }

    @Override
    public void uploadFailed() {
        hideProgressIndicator();
    }

    @Override
    public void uploading(long uploaded, long total) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * ShiftNotSelected and ShiftSelected_ActiveShift are the values setActiveSchedule assigns.
     */
    enum AttendanceShiftStatus {
        ShiftSelected_ActiveShift,
        ShiftSelected_NoShift,
        ShiftNotSelected;
    }

    enum LoggedInStatus {
        LoggedIn,
        NotLoggedIn;
    }

    @Override
    public void onStart() {
        // Connecting here means onConnected, and with it the location refresh, follows each start
        // of the fragment.
        mGoogleApiClient.connect();
        super.onStart();
    }

    @Override
    public void onStop() {
        // Disconnecting on stop pairs with the connect in onStart so the client is released while
        // the fragment is not visible.
        mGoogleApiClient.disconnect();
        super.onStop();
    }


    private void handleStaffClockIn(){
    }

    private void handleStaffClockOut(){
    }

    private boolean hasValidLocationData(boolean showToast, boolean checkValidTime) {
        return true;
    }

    /**
     * Receiver for data sent from ReverseGeoCodingService.
     */
    class AddressResultReceiver extends ResultReceiver {
        /**
         * The Handler given here decides the thread that onReceiveResult runs on. onCreate passes
         * a main-thread handler.
         */
        public AddressResultReceiver(Handler handler) {
            super(handler);
        }

        /**
         * Receives the address sent from ReverseGeoCodingService and shows it in the location label.
         */
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);

            // resultData must be non-null. The result code is not examined; whatever string is
            // stored under the result key is used.
            addressOutput = resultData.getString("com.google.android.gms.location.sample.locationaddress.RESULT_DATA_KEY");

            // Newlines are removed so a multi-line address fits the single location label and the
            // clock request's location name.
            addressOutput = CommonUIFunctions.getNewLineRemovedFromString(addressOutput);


            // Overwrites whatever location text the schedule set, and the same string is sent as
            // the location name by the next clock request.
            shift_location_textview.setText(addressOutput);

        }

    }

}
