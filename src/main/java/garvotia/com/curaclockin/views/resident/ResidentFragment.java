/*
 * Lets a resident be identified by face scan and then clocked out (leaving) or clocked back in,
 * with optional spoken or typed remarks and an estimated return time. The face dialog hands the
 * captured picture to onPictureTakenSuccess, which uploads it through ResidentFacialAuthenticator;
 * uploadSuccess reads the match, stores the resident's id and name, and asks the server for the
 * resident's open clock records. That record list, held in residentClockedLists, decides whether
 * the clock-out or clock-in controls are shown. Either save first fetches the server's current
 * time and only then posts the record, so the stamp comes from the server clock, and every outcome
 * ends in resetAllUI.
 */
package garvotia.com.curaclockin.views.resident;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.util.Strings;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import garvotia.com.curaclockin.MobiApplication;
import garvotia.com.curaclockin.MobiFragment;
import garvotia.com.curaclockin.R;
import garvotia.com.curaclockin.apiServices.ApiClient;
import garvotia.com.curaclockin.apiServices.ApiInterface;
import garvotia.com.curaclockin.requestModel.RequestCheckResidentRetrofit;
import garvotia.com.curaclockin.requestModel.RequestResidentClockInOutRecordRetrofit;
import garvotia.com.curaclockin.sharedpref.SharedPreferenceUtils;
import garvotia.com.curaclockin.utils.AppUtils;
import garvotia.com.curaclockin.utils.CommonFunctions;
import garvotia.com.curaclockin.utils.CommonUtils;
import garvotia.com.curaclockin.utils.CryptHelper;
import garvotia.com.curaclockin.utils.ExceptionHelper;
import garvotia.com.curaclockin.utils.MobiException;
import garvotia.com.curaclockin.utils.ResidentFacialAuthenticator;
import garvotia.com.curaclockin.utils.ResourceStringHelper;
import garvotia.com.curaclockin.utils.iFileUploader;
import garvotia.com.curaclockin.views.dialogs.ResidentFaceDetectionDialog;
import garvotia.com.curaclockin.views.visitor.VisitorFragment;
import garvotia.com.curaclockin.webservice.JSONWebServiceInterface;
import garvotia.com.curaclockin.webservice.ResponseLoginUser;
import garvotia.com.curaclockin.webservice.ResponseStatus;
import garvotia.com.curaclockin.webservice.SDMAppBasicInfo;
import garvotia.com.curaclockin.webservice.WebServiceException;
import garvotia.com.curaclockin.webservice.WebServiceConstants;
import garvotia.com.curaclockin.webservice.invokers.JSONWebService;
import garvotia.com.curaclockin.webservice.requestobject.Request;
import garvotia.com.curaclockin.webservice.responseobject.AllClockInOutResponse;
import garvotia.com.curaclockin.webservice.responseobject.ResponseGetResidentClockedList;
import garvotia.com.curaclockin.webservice.responseobject.ResponseResidentFaceAuth;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own listener for four callback kinds: face-dialog picture results, button clicks,
 * JSON web-service replies and file-upload progress from the face authenticator. State set by one
 * callback, such as residentId, branchID, residentName and residentClockedLists, is read by later
 * ones, so the flows must run in order: face match, then record check, then save.
 */
public class ResidentFragment extends MobiFragment implements ResidentFaceDetectionDialog.PictureTaken, View.OnClickListener, JSONWebServiceInterface, iFileUploader {
    EditText remarks_edit_text;
    LinearLayout remarks_container, ll_resident_details, estm_container,ll_clock_out_container,staff_action_container;
    TextView tv_resident_name,tv_resident_name_text,tv_clock_out_time;
    EditText et_estm_time_of_return;
    Button resident_action_clockin, resident_action_clockout;
    ImageView iv_face_recog_login, iv_speech_to_txt;
    /**
     * Request code passed to startActivityForResult; onActivityResult only acts on results
     * carrying this same value.
     */
    private static final int SPEECH_TO_TEXT = 111;
    /**
     * Filled from the record-check reply for the matched resident. An empty list means the
     * resident is in and may clock out; a single CLOCKEDOUT entry means the resident is out and
     * may clock in. saveResidentClockIn reads entry 0, so it needs exactly one element.
     */
    public ArrayList<ResponseGetResidentClockedList.ResidentClockedList> residentClockedLists = new ArrayList<>();
    /**
     * residentId and branchID are set in uploadSuccess before the record check and reused by both
     * saves; estmTimeOfReturn is the return estimate in minutes, set only by saveResidentClockOut.
     */
    int residentId, branchID, estmTimeOfReturn;
    /**
     * Set from the face match and spliced into the spoken and toasted success messages; resetAllUI
     * and a successful clock-out blank it.
     */
    String residentName;
    String residentRemark;
    ScrollView sc_resident;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Make sure that we are currently visible
        if (isVisibleToUser && getFragmentManager() != null) {
            // Detaching and reattaching the fragment rebuilds its view, so onViewCreated runs
            // again and the screen comes back with every action control hidden each time the page
            // becomes visible.
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        return inflater.inflate(R.layout.fragment_resident, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        iv_face_recog_login = view.findViewById(R.id.iv_face_recog_login);
        iv_speech_to_txt = view.findViewById(R.id.iv_speech_to_txt);
        tv_resident_name_text = view.findViewById(R.id.tv_resident_name_text);
        tv_resident_name = view.findViewById(R.id.tv_resident_name);
        remarks_edit_text = view.findViewById(R.id.remarks_edit_text);
        remarks_container = view.findViewById(R.id.remarks_container);
        ll_resident_details = view.findViewById(R.id.ll_resident_details);
        estm_container = view.findViewById(R.id.estm_container);
        et_estm_time_of_return = view.findViewById(R.id.et_estm_time_of_return);
        // The return-time box is limited by the filter class from VisitorFragment, not by the
        // nested filter declared at the end of this class.
        et_estm_time_of_return.setFilters(new InputFilter[]{new VisitorFragment.DecimalDigitsInputFilter()});
        resident_action_clockin = view.findViewById(R.id.resident_action_clockin);
        resident_action_clockout = view.findViewById(R.id.resident_action_clockout);
        tv_clock_out_time = view.findViewById(R.id.tv_clock_out_time);
        ll_clock_out_container = view.findViewById(R.id.ll_clock_out_container);
        staff_action_container = view.findViewById(R.id.staff_action_container);
        sc_resident = view.findViewById(R.id.sc_resident);

        // Every action area starts hidden; only the record-check reply after a successful face
        // match makes the fitting controls visible.
        resident_action_clockin.setVisibility(View.GONE);
        resident_action_clockout.setVisibility(View.GONE);
        tv_clock_out_time.setVisibility(View.GONE);
        remarks_container.setVisibility(View.GONE);
        ll_resident_details.setVisibility(View.GONE);
        staff_action_container.setVisibility(View.GONE);
        ll_clock_out_container.setVisibility(View.GONE);

        // All four clickable views share the one onClick dispatcher, which tells them apart by
        // view id.
        resident_action_clockin.setOnClickListener(this);
        resident_action_clockout.setOnClickListener(this);
        iv_face_recog_login.setOnClickListener(this);
        iv_speech_to_txt.setOnClickListener(this);
    }

    /**
     * Opens the face-capture dialog with the stored server URL, which is kept encrypted and so is
     * decrypted first, plus the JSON endpoint path. Any failure, including in decryption, is shown
     * through ExceptionHelper instead of crashing.
     */
    private void openFaceScanDialog() {
        try {
            String serverURL = SharedPreferenceUtils.getServerURL(getActivity());

            ResidentFaceDetectionDialog.newInstance(CryptHelper.getCryptLibObj().decryptLocal(serverURL), Request.getJSON_END_URL())
                    .show(getActivity().getSupportFragmentManager(), ResidentFaceDetectionDialog.TAG);
            // _listener is a static field of the dialog, so the fragment that opened the dialog
            // most recently is the one that receives onPictureTakenSuccess and
            // onPictureTakenFailed.
            ResidentFaceDetectionDialog._listener = this;

        } catch (Exception ex) {

            ExceptionHelper.HandleAndShowException(ex);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_face_recog_login:
                // Clears the previous resident's name, inputs and record list before a new scan,
                // so a save cannot act on stale ids or records.
                resetAllUI();
                openFaceScanDialog();
                break;
            case R.id.iv_speech_to_txt:
                startSpeechToText();
                break;
            case R.id.resident_action_clockin:
                saveResidentClockIn();
                break;
            case R.id.resident_action_clockout:
                saveResidentClockOut();
                break;
        }
    }

    private void startSpeechToText() {
        // Asks the system speech recogniser for free-form dictation in the device's default
        // locale; the transcript comes back through onActivityResult.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
        );
        intent.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE,
                Locale.getDefault()
        );
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Hi speak to something");
        try {
            // If no activity can handle the recognise intent, the start call throws, and the
            // exception text is shown in a short toast.
            startActivityForResult(intent, SPEECH_TO_TEXT);

        } catch (Exception ex) {
            Toast.makeText(
                    getContext(),
                    "" + ex.getMessage(),
                    Toast.LENGTH_SHORT
            ).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode,
                                 Intent data)
    {
        // Results for other request codes, and cancelled or empty recognitions, are ignored and
        // leave the remarks box as it was.
        if (requestCode == SPEECH_TO_TEXT) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                // The recogniser's results list is ordered best-first, so entry 0 is taken and
                // replaces any text already typed in the remarks box.
                remarks_edit_text.setText(result.get(0));
            }
        }
    }

    /**
     * Clocks a resident who is out back in. Step one fetches the server's current time; step two,
     * inside that callback, posts a CLOCKEDIN record that reuses the open record's id and
     * clock-out time and stamps the clock-in with the server time.
     */
    private void saveResidentClockIn() {
        showProgressIndicator();
        residentRemark = remarks_edit_text.getText().toString();

        SDMAppBasicInfo.SDMAppBasicInfoGet appBasicInfoGet = new SDMAppBasicInfo.SDMAppBasicInfoGet(getContext());
        // A one-off listener for the time request, separate from the fragment's own
        // onJSONResponse, so this reply is not confused with the request codes handled there.
        JSONWebServiceInterface serverTimeListener = new JSONWebServiceInterface() {
            @Override
            public void onJSONResponse(ResponseStatus resStatus, String content, int reqCode) {
                // A reply that arrives after the fragment has been detached is dropped, because
                // getString and Toast need an attached context.
                if (!isAdded()) return;
                if (resStatus != null && resStatus.isSuccess()) {
                    if (reqCode == WebServiceConstants.WEBSERVICEJSON.GET_APPBASICINFO) {
                        SDMAppBasicInfo.SDMAppBasicInfoGet.ParserGetTemplate result = new Gson().fromJson(content, SDMAppBasicInfo.SDMAppBasicInfoGet.ParserGetTemplate.class);
                        if (result != null && result.Result != null) {
                            Calendar serverDateTime = CommonUtils.convertServerDateTimeWithSecondsStringToCalendar(CommonFunctions.convertToString(result.Result.ServerDateTimeNow));
                            // The clock-in needs the single open record from the last check, as
                            // its ClockInOutID ties this clock-in to the earlier clock-out. With
                            // any other list size no request is sent.
                            if (residentClockedLists.size() == 1) {
                                // The clock-in time sent is the server time converted by
                                // converClienttoServerTimeSeconds; the clock-out time and record
                                // id are copied from residentClockedLists entry 0, and the return
                                // estimate is 0.
                                RequestResidentClockInOutRecordRetrofit requestResidentClockInOutRecord = new RequestResidentClockInOutRecordRetrofit(SharedPreferenceUtils.getTokenId(MobiApplication.getAppContext()),
                                        6, branchID, residentId, residentClockedLists.get(0).getClockInOutID(), "CLOCKEDIN", residentRemark, CommonUtils.converClienttoServerTimeSeconds(serverDateTime), residentClockedLists.get(0).getClockOutTime(), 0);
                                Call<AllClockInOutResponse> call = ApiClient.getClient(getContext()).create(ApiInterface.class).saveResidentCheckInOut(requestResidentClockInOutRecord);
                                call.enqueue(new Callback<AllClockInOutResponse>() {
                                    @Override
                                    public void onResponse(Call<AllClockInOutResponse> call, Response<AllClockInOutResponse> response) {

                                        hideProgressIndicator();
                                        // Success needs an HTTP success, a body, a success status
                                        // and a positive result value; anything short of that
                                        // shows the generic retry message.
                                        if (response.isSuccessful() && response.body() != null) {
                                            if (response.body().status.success && response.body().result > 0) {
                                                String message = getString(R.string.welcome_back) + " " + residentName + getString(R.string.you_signed_in_successfully);
                                                MobiApplication.speak(message);
                                                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();

                                            } else {
                                                String msg = getString(R.string.errorinprocess_tryagain);
                                                Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                                            }
                                        } else {
                                            String msg = getString(R.string.errorinprocess_tryagain);
                                            Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                                        }
                                        // Reset runs after success and failure alike, so the kiosk
                                        // is back at the scan prompt for the next resident.
                                        resetAllUI();
                                    }

                                    @Override
                                    public void onFailure(Call<AllClockInOutResponse> call, Throwable t) {

                                        hideProgressIndicator();
                                        String msg = getString(R.string.errorinprocess_tryagain);
                                        Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                                        resetAllUI();
                                    }
                                });
                            }
                        } else {
                            onServerTimeError();
                        }
                    }
                }
            }

            @Override
            public void onJSONParse(int reqCode, garvotia.com.curaclockin.webservice.responseobject.Response response) {

            }

            @Override
            public void onJSONError(ResponseStatus resStatus, int reqCode, MobiException exception) {
                onServerTimeError();
            }

        };
        // Starts the save by requesting app basic info, whose reply carries ServerDateTimeNow; the
        // real save runs inside serverTimeListener.
        JSONWebService.doGetAppBasicInfo("", WebServiceConstants.WEBSERVICEJSON.GET_APPBASICINFO, serverTimeListener, appBasicInfoGet);

    }

    /**
     * Clocks a resident out. It reads the remarks and the return estimate at once, then fetches
     * the server time and posts a CLOCKEDOUT record.
     */
    private void saveResidentClockOut() {
        showProgressIndicator();
        residentRemark = remarks_edit_text.getText().toString();
        if (!Strings.isEmptyOrWhitespace(et_estm_time_of_return.getText().toString())) {
            String hours = et_estm_time_of_return.getText().toString();
            // The entered number is multiplied by 60 and truncated to an int, e.g. "1.5" gives 90.
            // Empty or whitespace input skips parsing and sends 0, as does a lone ".".
            estmTimeOfReturn = (int) (CommonUtils.convertDouble(hours) * 60);
        } else {
            estmTimeOfReturn = 0;
        }
        SDMAppBasicInfo.SDMAppBasicInfoGet appBasicInfoGet = new SDMAppBasicInfo.SDMAppBasicInfoGet(getContext());
        JSONWebServiceInterface serverTimeListener = new JSONWebServiceInterface() {
            @Override
            public void onJSONResponse(ResponseStatus resStatus, String content, int reqCode) {
                if (!isAdded()) return;
                if (resStatus != null && resStatus.isSuccess()) {
                    if (reqCode == WebServiceConstants.WEBSERVICEJSON.GET_APPBASICINFO) {
                        SDMAppBasicInfo.SDMAppBasicInfoGet.ParserGetTemplate result = new Gson().fromJson(content, SDMAppBasicInfo.SDMAppBasicInfoGet.ParserGetTemplate.class);
                        if (result != null && result.Result != null) {
                            Calendar serverDateTime = CommonUtils.convertServerDateTimeWithSecondsStringToCalendar(CommonFunctions.convertToString(result.Result.ServerDateTimeNow));
                            // A clock-out starts a new record, so the record id is 0 and the
                            // clock-in time is empty, while the server time fills the clock-out
                            // slot and estmTimeOfReturn carries the estimate in minutes.
                            RequestResidentClockInOutRecordRetrofit requestResidentClockInOutRecord = new RequestResidentClockInOutRecordRetrofit(SharedPreferenceUtils.getTokenId(MobiApplication.getAppContext()),
                                    6, branchID, residentId, 0, "CLOCKEDOUT", residentRemark, "", CommonUtils.converClienttoServerTimeSeconds(serverDateTime),estmTimeOfReturn);
                            Call<AllClockInOutResponse> call = ApiClient.getClient(getContext()).create(ApiInterface.class).saveResidentCheckInOut(requestResidentClockInOutRecord);
                            call.enqueue(new Callback<AllClockInOutResponse>() {
                                @Override
                                public void onResponse(Call<AllClockInOutResponse> call, Response<AllClockInOutResponse> response) {

                                    hideProgressIndicator();
                                    if (response.isSuccessful() && response.body() != null) {
                                        if (response.body().status.success && response.body().result > 0) {
                                            String message = residentName + getString(R.string.signed_out_successfully);
                                            // The name is cleared only after it has been built
                                            // into the success message; resetAllUI below clears it
                                            // again on every path.
                                            residentName = "";
                                            MobiApplication.speak(message);
                                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                                        } else {
                                            String msg = getString(R.string.errorinprocess_tryagain);
                                            Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        String msg = getString(R.string.errorinprocess_tryagain);
                                        Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                                    }
                                    resetAllUI();
                                }

                                @Override
                                public void onFailure(Call<AllClockInOutResponse> call, Throwable t) {

                                    hideProgressIndicator();
                                    String msg = getString(R.string.errorinprocess_tryagain);
                                    Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                                    resetAllUI();
                                }
                            });
                        } else {
                            onServerTimeError();
                        }
                    }
                }
            }

            @Override
            public void onJSONParse(int reqCode, garvotia.com.curaclockin.webservice.responseobject.Response response) {

            }

            @Override
            public void onJSONError(ResponseStatus resStatus, int reqCode, MobiException exception) {
                onServerTimeError();
            }
        };
        JSONWebService.doGetAppBasicInfo("", WebServiceConstants.WEBSERVICEJSON.GET_APPBASICINFO, serverTimeListener, appBasicInfoGet);
    }

    /**
     * Handles replies from JSONWebService calls, told apart by request code. A reply with empty or
     * whitespace content is ignored for all three codes, and then the progress indicator is not
     * hidden here.
     */
    @Override
    public void onJSONResponse(ResponseStatus resStatus, String content, int reqCode) {
        if (reqCode == WebServiceConstants.WEBSERVICEJSON.CHECK_RESIDENT) {
            if (!Strings.isEmptyOrWhitespace(content)) {
                hideProgressIndicator();
                ResponseGetResidentClockedList result = new Gson().fromJson(content,
                        ResponseGetResidentClockedList.class);
                residentClockedLists.clear();
                residentClockedLists.addAll(result.residentClockedLists);
                // No open record means the resident is currently in, so the clock-out button,
                // remarks and return-estimate field are shown.
                if (residentClockedLists == null || residentClockedLists.size() == 0) {
                    staff_action_container.setVisibility(View.VISIBLE);
                    ll_clock_out_container.setVisibility(View.GONE);
                    resident_action_clockout.setVisibility(View.VISIBLE);
                    remarks_container.setVisibility(View.VISIBLE);
                    estm_container.setVisibility(View.VISIBLE);
                } else if (residentClockedLists.size() == 1) {
                    // One record flagged CLOCKEDOUT means the resident is away, so the clock-in
                    // button and the clock-out time are shown, while remarks and estimate are
                    // hidden yet keep their space. A single record with any other flag changes
                    // nothing on screen.
                    if (CommonUtils.isStringSame(residentClockedLists.get(0).getClockInOutFlag(), "CLOCKEDOUT")) {
                        staff_action_container.setVisibility(View.VISIBLE);
                        ll_clock_out_container.setVisibility(View.VISIBLE);
                        resident_action_clockout.setVisibility(View.GONE);
                        tv_clock_out_time.setVisibility(View.VISIBLE);
                        tv_clock_out_time.setText(getString(R.string.signed_out_at) + " " + CommonUtils.convertServerDateTimeStringToClientString(residentClockedLists.get(0).getClockOutTime()));
                        resident_action_clockin.setVisibility(View.VISIBLE);
                        remarks_container.setVisibility(View.INVISIBLE);
                        estm_container.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // More than one open record is not a state this screen can act on, so it
                    // reports an error and resets.
                    String msg = getString(R.string.errorinprocess_tryagain);
                    Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                    resetAllUI();
                }
            }
        } else if (reqCode == WebServiceConstants.WEBSERVICEJSON.SAVE_RESIDENT_CHECK_OUT_RECORD) {
            if (!Strings.isEmptyOrWhitespace(content)) {
                hideProgressIndicator();
                AllClockInOutResponse result = new Gson().fromJson(content,
                        AllClockInOutResponse.class);
                // Gson builds result from the reply text; the save counts as done only when the
                // status is successful and the result id is above zero.
                if (result.status.success && result.result > 0) {
                    String message = residentName + getString(R.string.signed_in_successfully);
                    residentName = "";
                    MobiApplication.speak(message);
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    resetAllUI();
                } else {
                    String msg = getString(R.string.errorinprocess_tryagain);
                    Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                    resetAllUI();
                }
            }
        } else if (reqCode == WebServiceConstants.WEBSERVICEJSON.SAVE_RESIDENT_CHECK_IN_RECORD) {
            if (!Strings.isEmptyOrWhitespace(content)) {
                hideProgressIndicator();
                AllClockInOutResponse result = new Gson().fromJson(content,
                        AllClockInOutResponse.class);
                if (result.status.success && result.result > 0) {
                    String message = getString(R.string.welcome_back) + " " + residentName + getString(R.string.you_signed_in_successfully);
                    MobiApplication.speak(message);
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    resetAllUI();
                } else {
                    String msg = getString(R.string.errorinprocess_tryagain);
                    Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                    resetAllUI();
                }
            }
        }
    }

    @Override
    public void onJSONParse(int reqCode, garvotia.com.curaclockin.webservice.responseobject.Response response) {

    }

    @Override
    public void onJSONError(ResponseStatus resStatus, int reqCode, MobiException exception) {
        hideProgressIndicator();
        // The status message is logged before the generic retry toast; the screen is reset so no
        // partial state stays visible.
        Log.d("error", resStatus.getMessage());
        String msg = getContext().getResources().getString(R.string.errorinprocess_tryagain);
        Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
        resetAllUI();

    }

    /**
     * The server time for a save could not be had: the user is told and the screen is reset. A
     * reply that arrives after the fragment is detached is dropped.
     */
    private void onServerTimeError() {
        if (!isAdded()) return;
        hideProgressIndicator();
        String msg = getString(R.string.errorinprocess_tryagain);
        Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
        resetAllUI();
    }

    /**
     * Returns the screen to its waiting state and forgets the resident. Remarks and estimate are
     * set INVISIBLE rather than GONE, so they keep their space, unlike their state after
     * onViewCreated.
     */
    private void resetAllUI() {
        ll_resident_details.setVisibility(View.GONE);
        staff_action_container.setVisibility(View.GONE);
        ll_clock_out_container.setVisibility(View.GONE);
        resident_action_clockin.setVisibility(View.GONE);
        estm_container.setVisibility(View.INVISIBLE);
        tv_resident_name.setText("");
        remarks_edit_text.setText("");
        et_estm_time_of_return.setText("");
        remarks_container.setVisibility(View.INVISIBLE);
        residentName = "";
        tv_clock_out_time.setText("");
        tv_clock_out_time.setVisibility(View.GONE);
        resident_action_clockout.setVisibility(View.GONE);
        // Clearing the list matters for saveResidentClockIn, which only posts when exactly one
        // record is held.
        residentClockedLists.clear();

    }

    /**
     * Called by the face dialog with the captured picture parameters; the progress indicator stays
     * up until uploadSuccess or uploadFailed ends it.
     */
    @Override
    public void onPictureTakenSuccess(ResidentFacialAuthenticator.FacialAuthenticatorParam facialAuthenticatorParam) {
        showProgressIndicator();
        // The logged-in user's id is stored as text and parsed here; a value that is not a whole
        // number makes parseInt throw NumberFormatException.
        facialAuthenticatorParam.UserId = Integer.parseInt(SharedPreferenceUtils.getUserDetails(getContext()).getUserId());

        // Passing this as the uploader routes the authenticator's results to uploading,
        // uploadSuccess and uploadFailed below.
        ResidentFacialAuthenticator facialAuthenticator = new ResidentFacialAuthenticator(facialAuthenticatorParam, this);
        facialAuthenticator.execute();
    }

    @Override
    public void onPictureTakenFailed(boolean error) {

    }

    @Override
    public void uploading(long bytesRead, long totalSize) {

    }

    /**
     * Turns the face-authentication reply into either an error toast or a known resident. On a
     * match it stores the resident and starts the record check that picks which clock action is
     * offered.
     */
    @Override
    public void uploadSuccess(String content) {
        try {
            // Empty or whitespace content is treated as a failed process, before any parsing is
            // tried.
            if (CommonFunctions.isNullOrEmptyOrWhiteSpace(content)) {
                hideProgressIndicator();
                AppUtils.showToastTransactionStatusMessage(getActivity(),
                        "Failed to complete the process. Please try again");
                return;
            }

            ResponseResidentFaceAuth responseResidentFaceAuth = new Gson().fromJson(content,
                    ResponseResidentFaceAuth.class);
            if (responseResidentFaceAuth == null || responseResidentFaceAuth.status == null) {
                hideProgressIndicator();
                AppUtils.showToastTransactionStatusMessage(getActivity(), getString(R.string.errorinprocess_tryagain));
                return;
            }
            // Because && binds tighter than ||, the not-success test applies only to
            // FA_NOFACEDETECT; a FA_NORGSET, FA_ERRGETPERS or FA_NOUSER message takes this branch
            // whatever the status flag says, and all four show the face-API error.
            if (!responseResidentFaceAuth.status.isSuccess() &&
                    CommonFunctions.ifStringsSame(responseResidentFaceAuth.status.getMessage(), "FA_NOFACEDETECT")
                    || CommonFunctions.ifStringsSame(responseResidentFaceAuth.status.getMessage(), "FA_NORGSET")
                    || CommonFunctions.ifStringsSame(responseResidentFaceAuth.status.getMessage(), "FA_ERRGETPERS")
                    || CommonFunctions.ifStringsSame(responseResidentFaceAuth.status.getMessage(), "FA_NOUSER")) {
                hideProgressIndicator();
                AppUtils.showToastTransactionStatusMessage(getActivity(), getString(R.string.faceapierror));
                return;
            } else if (!responseResidentFaceAuth.status.isSuccess()) {
                hideProgressIndicator();

                // After one of the named codes is shown the method falls through; the success
                // check below is false, so nothing more happens, just as with the early return for
                // unknown codes.
                if (CommonFunctions.ifStringsSame(responseResidentFaceAuth.status.getMessage(), "E001B")) {
                    AppUtils.showToastTransactionStatusMessage(getActivity(),
                            "Your account has been locked, Please seek administrator assistance");
                } else if (CommonFunctions.ifStringsSame(responseResidentFaceAuth.status.getMessage(), "E001MD")) {
                    AppUtils.showToastTransactionStatusMessage(getActivity(),
                            "Mobile login has been disabled for this account, Please seek administrator assistance");
                } else if (CommonFunctions.ifStringsSame(responseResidentFaceAuth.status.getMessage(), "E001IA")) {
                    AppUtils.showToastTransactionStatusMessage(getActivity(),
                            "Your account has been deactivated, Please seek administrator assistance");
                } else if (responseResidentFaceAuth.status.getMessage().equals(WebServiceException.ERROR_CODE_LICENSINGVALIDATIONFAILED)) {
                    AppUtils.showToastTransactionStatusMessage(getActivity(),
                            WebServiceException.ERROR_MESSAGE_LICENSEVALIDATIONFAILED);
                } else
                    if (CommonFunctions.ifStringsSame(responseResidentFaceAuth.status.getMessage(), "FA_MULTIPLEPEOPLE")) {
                    AppUtils.showToastTransactionStatusMessage(getActivity(), getString(R.string.error_multiple_faces_detected));
                } else {
                    AppUtils.showToastTransactionStatusMessage(getActivity(),
                            getString(R.string.errorinprocess_tryagain));
                    return;
                }
            }
            // Only a successful status with resident details goes on to the record check; success
            // without details is reported as a generic error.
            if (responseResidentFaceAuth.status.isSuccess()) {
                if (responseResidentFaceAuth.residentDetails == null) {
                    hideProgressIndicator();
                    AppUtils.showToastTransactionStatusMessage(getActivity(), getString(R.string.errorinprocess_tryagain));
                    return;
                }
                // These values feed the record check here and both later saves, so they must be
                // set before the check is sent.
                residentName = responseResidentFaceAuth.residentDetails.residentName;
                residentId = responseResidentFaceAuth.residentDetails.residentProfileID;
                ll_resident_details.setVisibility(View.VISIBLE);
                String residentLabel = ResourceStringHelper.getResidentLabelUpdatedString(getActivity(), R.string.label_resident);
                tv_resident_name_text.setText(residentLabel + " : ");
                tv_resident_name.setText(residentName);
                ResponseLoginUser responseLoginUser = SharedPreferenceUtils.getUserDetails(getActivity());

                // If no stored login user is found, branchID keeps whatever value it had from an
                // earlier match.
                if (responseLoginUser != null) {
                    branchID = CommonFunctions.getIntValue(responseLoginUser.getUserBranchID());
                }

                // Asks the server for this resident's open clock records in the user's branch; the
                // progress indicator set in onPictureTakenSuccess stays up until this reply.
                RequestCheckResidentRetrofit requestCheckResidentRetrofit = new RequestCheckResidentRetrofit(SharedPreferenceUtils.getTokenId(MobiApplication.getAppContext()),
                        6, branchID, residentId);
                Call<ResponseGetResidentClockedList> call = ApiClient.getClient(getContext()).create(ApiInterface.class).getCheckResident(requestCheckResidentRetrofit);
                call.enqueue(new Callback<ResponseGetResidentClockedList>() {
                    @Override
                    public void onResponse(Call<ResponseGetResidentClockedList> call, Response<ResponseGetResidentClockedList> response) {
                        // Clearing before the success check means a failed or empty reply leaves
                        // no records from a previous check behind.
                        residentClockedLists.clear();
                        hideProgressIndicator();
                        if (response.isSuccessful() && response.body() != null) {
                            // The reply's list decides the controls in the same way as the
                            // CHECK_RESIDENT branch of onJSONResponse.
                            residentClockedLists.addAll(response.body().residentClockedLists);
                            if (residentClockedLists == null || residentClockedLists.size() == 0) {
                                staff_action_container.setVisibility(View.VISIBLE);
                                ll_clock_out_container.setVisibility(View.GONE);
                                resident_action_clockout.setVisibility(View.VISIBLE);
                                remarks_container.setVisibility(View.VISIBLE);
                                estm_container.setVisibility(View.VISIBLE);
                                // The scroll is posted so it runs after the visibility changes are
                                // laid out, when getBottom reflects the new layout; the vertical
                                // target is the bottom of the action container.
                                sc_resident.post(() -> {
                                    sc_resident.smoothScrollTo(tv_resident_name.getBottom(), staff_action_container.getBottom());
                                });

                            } else if (residentClockedLists.size() == 1) {
                                if (CommonUtils.isStringSame(residentClockedLists.get(0).getClockInOutFlag(), "CLOCKEDOUT")) {
                                    staff_action_container.setVisibility(View.VISIBLE);
                                    ll_clock_out_container.setVisibility(View.VISIBLE);
                                    resident_action_clockout.setVisibility(View.GONE);
                                    tv_clock_out_time.setVisibility(View.VISIBLE);
                                    tv_clock_out_time.setText(getString(R.string.signed_out_at) + " " + CommonUtils.convertServerDateTimeStringToClientString(residentClockedLists.get(0).getClockOutTime()));
                                    resident_action_clockin.setVisibility(View.VISIBLE);
                                    remarks_container.setVisibility(View.INVISIBLE);
                                    estm_container.setVisibility(View.INVISIBLE);
                                    sc_resident.post(() -> {
                                        sc_resident.smoothScrollTo(tv_resident_name.getBottom(), staff_action_container.getBottom());
                                    });

                                }
                            } else {
                                // More than one open record, or an unsuccessful or empty HTTP
                                // reply, shows the generic error and resets.
                                String msg = getString(R.string.errorinprocess_tryagain);
                                Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                                resetAllUI();
                            }

                        } else {
                            String msg = getString(R.string.errorinprocess_tryagain);
                            Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                            resetAllUI();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseGetResidentClockedList> call, Throwable t) {
                        hideProgressIndicator();
                        String msg = getString(R.string.errorinprocess_tryagain);
                        Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                        resetAllUI();
                    }
                });

            }

        } catch (Exception ex) {
            ExceptionHelper.HandleAndShowException(ex);
        }
    }

    /**
     * A failed upload only ends the progress indicator; no message is shown and the current screen
     * stays.
     */
    @Override
    public void uploadFailed() {
        hideProgressIndicator();
    }

    /**
     * An input filter that accepts an edit only while the field's current text matches a number
     * with at most one decimal digit, a lone dot or nothing.
     */
    public static class DecimalDigitsInputFilter implements InputFilter {
        Pattern mPattern;

        public DecimalDigitsInputFilter() {
            // Possessive digits, then an optional dot with at most one digit; the other two
            // alternatives match empty text or a single dot. For example "7.5" matches but "7.55"
            // does not.
            mPattern = Pattern.compile("[0-9]*+((\\.[0-9]?)?)||(\\.)?");
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The match is run on dest, the text as it stands before this edit, not on the
            // incoming source; returning "" drops the edit and null keeps it unchanged.
            Matcher matcher = mPattern.matcher(dest);
            if (!matcher.matches())
                return "";
            return null;
        }
    }

}
