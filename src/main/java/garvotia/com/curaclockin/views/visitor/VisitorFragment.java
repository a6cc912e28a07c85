/*
 * Runs a visitor sign-in and sign-out screen, switched by a radio group between a clock-in scroll
 * view and a clock-out panel. Sign-in runs in this order: a GDPR tick, name and phone, a server
 * check that the visitor has no open record, then purpose, temperature and health answers. Any yes
 * answer or a high temperature first raises an alert and waits for a dialog's verdict. Both
 * sign-in and sign-out fetch the server's current time before posting a record, so each save is a
 * chain of asynchronous calls that hand work on through fields such as visitorClockedLists,
 * canSaveClockInTime and the visitor_* strings. A progress indicator is shown before each chain
 * and hidden in its callbacks, and each form is reset when its mode is chosen and after its
 * successful save.
 */
package garvotia.com.curaclockin.views.visitor;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.Strings;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import garvotia.com.curaclockin.MobiApplication;
import garvotia.com.curaclockin.MobiFragment;
import garvotia.com.curaclockin.R;
import garvotia.com.curaclockin.adapters.CommonMasterLookUpAdapter;
import garvotia.com.curaclockin.adapters.HealthDeclarationRVAdapter;
import garvotia.com.curaclockin.apiServices.ApiClient;
import garvotia.com.curaclockin.apiServices.ApiInterface;
import garvotia.com.curaclockin.common.NDSpinner;
import garvotia.com.curaclockin.requestModel.RequestCheckVisitorRetrofit;
import garvotia.com.curaclockin.requestModel.RequestGetVisitorHealthDecAndGDPRRetrofit;
import garvotia.com.curaclockin.requestModel.RequestRaiseAlertRetrofit;
import garvotia.com.curaclockin.requestModel.RequestVisitorClockInOutRecordRetrofit;
import garvotia.com.curaclockin.sharedpref.SharedPreferenceUtils;
import garvotia.com.curaclockin.utils.CommonFunctions;
import garvotia.com.curaclockin.utils.CommonUtils;
import garvotia.com.curaclockin.utils.MobiException;
import garvotia.com.curaclockin.views.dialogs.DialogAlertToVisitor;
import garvotia.com.curaclockin.webservice.JSONWebServiceInterface;
import garvotia.com.curaclockin.webservice.ResponseLoginUser;
import garvotia.com.curaclockin.webservice.ResponseStatus;
import garvotia.com.curaclockin.webservice.SDMAppBasicInfo;
import garvotia.com.curaclockin.webservice.WebServiceConstants;
import garvotia.com.curaclockin.webservice.invokers.JSONWebService;
import garvotia.com.curaclockin.webservice.responseobject.AllClockInOutResponse;
import garvotia.com.curaclockin.webservice.responseobject.MasterLookupResponseItem;
import garvotia.com.curaclockin.webservice.responseobject.ResponseGeneral;
import garvotia.com.curaclockin.webservice.responseobject.ResponseGetHealthDecQuestions;
import garvotia.com.curaclockin.webservice.responseobject.ResponseGetVisitorClockedList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements RadioGroup's listener for the mode switch, click handling for the four action
 * buttons, the alert dialog's verdict callbacks and the JSON web-service callbacks; the nested
 * server-time requests implement that last interface anonymously.
 */
public class VisitorFragment extends MobiFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, DialogAlertToVisitor.AssistanceConfirmation, JSONWebServiceInterface {

    /**
     * Visitor inputs: the first five belong to the clock-in form, the last two to the clock-out
     * lookup.
     */
    EditText et_visitor_name, et_visitor_phn_no, et_visitor_car_no, et_visitor_temperature, et_visitor_remark,
            et_visitor_name_clockout, et_visitor_phn_no_clockout;

    AppCompatRadioButton rb_visitor_clockin, rb_visitor_clockout;
    RadioButton rb_yes_all, rb_no_all;
    RadioGroup rg_visitor, rg_answer_all;
    RelativeLayout rl_visitor_clockout;
    LinearLayout ll_visitor_form, ll_visitor_form2, ll_visitor_name_clockout, ll_phn_no_clockout, clockout_container;
    TextView tv_health_statement, tv_clock_in_time, tv_tv_gdpr_text;
    CheckBox cb_gdpr;
    Button btn_confirm_clockin, btn_confirm_clockout, btn_clockin, btn_clockout;
    RecyclerView rv_health_declaration;
    ScrollView sv_visitor_clockin;
    CommonMasterLookUpAdapter adapter;
    /**
     * Copies of the clock-in inputs taken when a save starts; raiseAlert and the success message
     * read visitor_name from here, so it must be set before either runs.
     */
    String visitor_name, visitor_phn_no, visitor_car_no, visitor_remark;
    /**
     * Chosen purpose of visit; 0 means none, because the placeholder at position 0 carries id 0
     * and is never copied in, and saveVisitorClockIn refuses 0.
     */
    int selectedPurposeOfVisitId = 0;
    /**
     * Statements from the last health-declaration reply; the GDPR and health texts are looked up
     * in it by statementCode.
     */
    ArrayList<ResponseGetHealthDecQuestions.Statement> statement = new ArrayList<>();
    ArrayList<ResponseGetHealthDecQuestions.HealthDeclarationQuestion> healthDecQuestions = new ArrayList<>();
    /**
     * Answers read from the adapter on each sign-in attempt and then split into the yes and no
     * lists below; the same list is later serialised into the save request, including after the
     * alert dialog answers.
     */
    ArrayList<ResponseGetHealthDecQuestions.HealthDeclarationQuestionWithAnswersList> selectedHealthDecQuestionsWithAnswers = new ArrayList<>();
    /**
     * An answer goes to the yes list when CommonUtils.isTrue accepts it; every other answer counts
     * as no.
     */
    ArrayList<ResponseGetHealthDecQuestions.HealthDeclarationQuestionWithAnswersList> answeredYesQuestions = new ArrayList<>();
    ArrayList<ResponseGetHealthDecQuestions.HealthDeclarationQuestionWithAnswersList> answeredNoQuestions = new ArrayList<>();
    /**
     * Replaced, not updated, each time setAdapter runs.
     */
    HealthDeclarationRVAdapter healthDeclarationRVAdapter;
    NDSpinner ndSpinner_purpose;
    /**
     * Spinner items: a placeholder at index 0 followed by the application-wide purposes, rebuilt
     * on every onCreateView.
     */
    public ArrayList<MasterLookupResponseItem.MasterLookup> purposeOfVisitListArrayList = new ArrayList<>();
    /**
     * Branch of the logged-in user, sent with every check and save; stays 0 when no user details
     * are stored.
     */
    int branchID;
    /**
     * Whether the pending sign-in is accepted; it is set before the save starts so the success
     * callback can choose between the welcome and rejected messages.
     */
    boolean canSaveClockInTime = false;
    /**
     * Temperature text copied at save time and sent as typed.
     */
    String visitor_body_temp;
    /**
     * Open records returned by the last visitor check; clock-out goes ahead only when it holds
     * exactly one, and record 0 supplies the clock-out request and message.
     */
    private ArrayList<ResponseGetVisitorClockedList.VisitorClockedList> visitorClockedLists = new ArrayList<>();

    public VisitorFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_visitor, container, false);
        rb_visitor_clockin = view.findViewById(R.id.rb_visitor_clockin);
        rb_visitor_clockout = view.findViewById(R.id.rb_visitor_clockout);
        rg_visitor = view.findViewById(R.id.rg_visitor);
        cb_gdpr = view.findViewById(R.id.cb_gdpr);
        // The checkbox label is the common GDPR text, a space, then the organisation name from the
        // stored user details.
        cb_gdpr.setText(getString(R.string.grdp_checkbox_common_text) + " " + CommonUtils.convertString(SharedPreferenceUtils.getUserDetails(getContext()).OrganizationName));
        sv_visitor_clockin = view.findViewById(R.id.sv_visitor_clockin);
        ll_visitor_form = view.findViewById(R.id.ll_visitor_form);
        ll_visitor_form2 = view.findViewById(R.id.ll_visitor_form2);
        rv_health_declaration = view.findViewById(R.id.rv_health_declaration);
        btn_clockin = view.findViewById(R.id.btn_clockin);
        et_visitor_name = view.findViewById(R.id.et_visitor_name);
        et_visitor_phn_no = view.findViewById(R.id.et_visitor_phn_no);
        et_visitor_car_no = view.findViewById(R.id.et_visitor_car_no);
        et_visitor_temperature = view.findViewById(R.id.et_visitor_temperature);
        et_visitor_remark = view.findViewById(R.id.et_visitor_remark);
        btn_confirm_clockin = view.findViewById(R.id.btn_confirm_clockin);
        tv_health_statement = view.findViewById(R.id.tv_health_statement);
        tv_tv_gdpr_text = view.findViewById(R.id.tv_tv_gdpr_text);
        ndSpinner_purpose = view.findViewById(R.id.ndSpinner_purpose);
        rl_visitor_clockout = view.findViewById(R.id.rl_visitor_clockout);
        ll_visitor_name_clockout = view.findViewById(R.id.ll_visitor_name_clockout);
        ll_phn_no_clockout = view.findViewById(R.id.ll_phn_no_clockout);
        clockout_container = view.findViewById(R.id.clockout_container);
        et_visitor_name_clockout = view.findViewById(R.id.et_visitor_name_clockout);
        et_visitor_phn_no_clockout = view.findViewById(R.id.et_visitor_phn_no_clockout);
        btn_confirm_clockout = view.findViewById(R.id.btn_confirm_clockout);
        tv_clock_in_time = view.findViewById(R.id.tv_clock_in_time);
        btn_clockout = view.findViewById(R.id.btn_clockout);
        rg_answer_all = view.findViewById(R.id.rg_answer_all);
        rb_yes_all = view.findViewById(R.id.rb_yes_all);
        rb_no_all = view.findViewById(R.id.rb_no_all);

        // The temperature input is limited by the filter field declared below; field initialisers
        // run at construction, so it is already set here.
        et_visitor_temperature.setFilters(new InputFilter[]{filter});

        // Which panel shows depends on the radio button's state from the layout, and only clock-in
        // mode fetches the health questions. These resets run before any listener below is
        // attached, so clearing the fields and the answer-all group fires nothing here.
        if (rb_visitor_clockin.isChecked()) {
            sv_visitor_clockin.setVisibility(View.VISIBLE);
            rl_visitor_clockout.setVisibility(View.GONE);
            getVisitorHealthDeclaration();
            resetClockInVisitorForm();
        } else {
            sv_visitor_clockin.setVisibility(View.GONE);
            rl_visitor_clockout.setVisibility(View.VISIBLE);
            resetClockOutVisitorForm();
        }

        rb_yes_all.isChecked();

        // Both forms start hidden; the first appears when GDPR is ticked, the second only after a
        // visitor check finds no open record.
        ll_visitor_form.setVisibility(View.GONE);
        ll_visitor_form2.setVisibility(View.GONE);
        cb_gdpr.setChecked(false);
        cb_gdpr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ll_visitor_form.setVisibility(View.VISIBLE);
                    // The scroll is posted so it runs after the layout pass that gives the newly
                    // shown form its size.
                    sv_visitor_clockin.post(() -> sv_visitor_clockin.smoothScrollTo(cb_gdpr.getBottom(), ll_visitor_form.getBottom()));
                } else {
                    ll_visitor_form.setVisibility(View.GONE);
                }
            }
        });


        et_visitor_phn_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The confirm button shows only while the phone field holds text, so clearing the
                // field in a reset hides it again.
                if (s.length() > 0) {
                    btn_confirm_clockin.setVisibility(View.VISIBLE);
                } else {
                    btn_confirm_clockin.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_visitor_phn_no_clockout.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule for the clock-out confirm button and its phone field.
                if (s.length() > 0) {
                    btn_confirm_clockout.setVisibility(View.VISIBLE);
                } else {
                    btn_confirm_clockout.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        if (cb_gdpr.isChecked()) {
            ll_visitor_form.setVisibility(View.VISIBLE);
        } else {
            ll_visitor_form.setVisibility(View.GONE);
        }

        rg_answer_all.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Answer-all rebuilds the adapter from the list the current adapter returns, so
                // per-row answers then come from the new adapter. clearCheck in the resets reports
                // checkedId -1, which matches neither branch, so clearing does not rebuild the
                // list.
                if (checkedId == R.id.rb_yes_all) {
                    setAdapter(healthDeclarationRVAdapter.selectAllYes());
                } else if (checkedId == R.id.rb_no_all) {
                    setAdapter(healthDeclarationRVAdapter.selectAllNo());
                }

            }
        });


        rg_visitor.setOnCheckedChangeListener(this);
        btn_confirm_clockin.setOnClickListener(this);
        btn_confirm_clockout.setOnClickListener(this);
        btn_clockin.setOnClickListener(this);
        btn_clockout.setOnClickListener(this);

       // Cleared first because onCreateView reruns on each re-attach and the list is a field;
       // without this the placeholder and purposes would pile up on every rebuild.
       purposeOfVisitListArrayList.clear();
        // The placeholder has id 0, the value that marks "no purpose chosen".
        purposeOfVisitListArrayList.add(0, new MasterLookupResponseItem.MasterLookup(0, ("Select Purpose Of Visit"), "", "", "", 0));

        purposeOfVisitListArrayList.addAll(MobiApplication.purposeOfVisitListArrayList);

        ResponseLoginUser responseLoginUser = SharedPreferenceUtils.getUserDetails(getActivity());
        if (responseLoginUser != null) {
            // The branch id is parsed from the stored user; with no stored user it keeps its
            // previous value.
            branchID = CommonFunctions.getIntValue(responseLoginUser.getUserBranchID());
        }

        bindPurposeOfVisitSpinner();

        return view;
    }

    /**
     * Binds the purpose list to the spinner. Picking any row but the placeholder stores that row's
     * MasterLookupID; picking the placeholder leaves the previous id in place.
     */
    private void bindPurposeOfVisitSpinner() {
        adapter = new CommonMasterLookUpAdapter(getContext(), purposeOfVisitListArrayList);
        ndSpinner_purpose.setAdapter(adapter);
        ndSpinner_purpose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                MasterLookupResponseItem.MasterLookup selectedItem = (MasterLookupResponseItem.MasterLookup) adapter.getItemAtPosition(position);
                if (position != 0) {
                    selectedPurposeOfVisitId = selectedItem.getMasterLookupID();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Returns the clock-in side to its first state: GDPR unticked, form hidden, fields, purpose and
     * cached answers empty, and the answer-all choice cleared.
     */
    private void resetClockInVisitorForm() {
        cb_gdpr.setChecked(false);
        ll_visitor_form.setVisibility(View.GONE);
        ll_visitor_form2.setVisibility(View.GONE);
        et_visitor_name.setText("");
        et_visitor_phn_no.setText("");
        et_visitor_car_no.setText("");
        et_visitor_temperature.setText("");
        et_visitor_remark.setText("");
        btn_confirm_clockin.setVisibility(View.GONE);
        selectedPurposeOfVisitId = 0;
        visitor_name = "";
        visitor_car_no = "";
        visitor_phn_no = "";
        visitor_remark = "";
        visitorClockedLists.clear();
        canSaveClockInTime = false;
        selectedHealthDecQuestionsWithAnswers.clear();
        answeredNoQuestions.clear();
        answeredYesQuestions.clear();
        rg_answer_all.clearCheck();
    }

    /**
     * Clears the clock-out lookup and the shared visitor fields and list, and hides the clock-out
     * details. It also unticks GDPR and clears the answer-all choice on the clock-in side.
     */
    private void resetClockOutVisitorForm() {
        cb_gdpr.setChecked(false);
        clockout_container.setVisibility(View.GONE);
        et_visitor_name_clockout.setText("");
        et_visitor_phn_no_clockout.setText("");
        btn_confirm_clockout.setVisibility(View.GONE);
        visitor_name = "";
        visitor_car_no = "";
        visitor_phn_no = "";
        visitor_remark = "";
        visitorClockedLists.clear();
        canSaveClockInTime = false;
        rg_answer_all.clearCheck();
    }

    /**
     * Fetches statements and health questions in one call. On success it sets the GDPR and health
     * texts and rebuilds the question list with active questions only; on failure it only tells
     * the user.
     */
    private void getVisitorHealthDeclaration() {
        showProgressIndicator();
        RequestGetVisitorHealthDecAndGDPRRetrofit requestGetVisitorHealthDecAndGDPRRetrofit = new RequestGetVisitorHealthDecAndGDPRRetrofit(SharedPreferenceUtils.getTokenId(MobiApplication.getAppContext()),6);
        Call<ResponseGetHealthDecQuestions> call = ApiClient.getClient(getContext()).create(ApiInterface.class).getHealthDecAndGDPRForAll(requestGetVisitorHealthDecAndGDPRRetrofit);
        call.enqueue(new Callback<ResponseGetHealthDecQuestions>() {
            @Override
            public void onResponse(Call<ResponseGetHealthDecQuestions> call, Response<ResponseGetHealthDecQuestions> response) {
                hideProgressIndicator();
                if (response.isSuccessful() && response.body() != null) {
                    // Both lists are cleared before refilling, so a repeated fetch replaces rather
                    // than appends.
                    healthDecQuestions.clear();
                    statement.clear();
                    statement.addAll(response.body().result.statements);

                    // If a code occurs more than once, the text of the last matching statement is
                    // the one left shown.
                    for (int i = 0; i < statement.size(); i++) {
                        if (statement.get(i).statementCode.equals("STATEMENT_GDPR_CLOCKINAPP")) {
                            tv_tv_gdpr_text.setText(CommonUtils.convertString(statement.get(i).statement));
                        }

                    }
                    for (int i = 0; i < statement.size(); i++) {
                        if (statement.get(i).statementCode.equals("STATEMENT_HEALTHDECLARATION_VISITOR_CLOCKINAPP")) {
                            tv_health_statement.setText(CommonUtils.convertString(statement.get(i).statement));
                        }
                    }

                    if (response.body().result.healthDeclarationQuestions != null && response.body().result.healthDeclarationQuestions.size() > 0) {
                        for (int i = 0; i < response.body().result.healthDeclarationQuestions.size(); i++) {

                            ResponseGetHealthDecQuestions.HealthDeclarationQuestion question = response.body().result.healthDeclarationQuestions.get(i);
                            // Questions whose active status is not true are dropped, so the
                            // adapter and the all-answered check in saveVisitorClockIn count only
                            // active ones.
                            if (CommonFunctions.isTrue(question.getActiveStatus())) {
                                healthDecQuestions.add(question);
                            }
                        }
                    }

                    // A new adapter replaces the old one, discarding any answers given on it.
                    setAdapter(healthDecQuestions);
                } else {
                    String message = getString(R.string.errorinprocess_tryagain);
                    Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<ResponseGetHealthDecQuestions> call, Throwable t) {
                hideProgressIndicator();
                String message = getString(R.string.errorinprocess_tryagain);
                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_visitor_clockin) {

            sv_visitor_clockin.setVisibility(View.VISIBLE);
            rl_visitor_clockout.setVisibility(View.GONE);
            resetClockInVisitorForm();
        } else if (checkedId == R.id.rb_visitor_clockout) {
            sv_visitor_clockin.setVisibility(View.GONE);
            rl_visitor_clockout.setVisibility(View.VISIBLE);
            clockout_container.setVisibility(View.GONE);
            resetClockOutVisitorForm();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both forms are reset so the shared fields and lists are emptied when the fragment is
        // destroyed.
        resetClockInVisitorForm();
        resetClockOutVisitorForm();
    }

    @Override
    public void onClick(View view) {
        // The btn_confirm_* buttons run the visitor check; btn_clockin and btn_clockout run the
        // saves that a successful check made visible.
        switch (view.getId()) {
            case R.id.btn_clockin:
                // check health dec questions
                saveVisitorClockIn();
                break;

            case R.id.btn_confirm_clockin:
                checkVisitorClockInPhnNo();
                break;
            case R.id.btn_clockout:
                saveVisitorClockOut();
                break;

            case R.id.btn_confirm_clockout:
                checkVisitorClockOutPhnNo();
                break;
        }
    }

    /**
     * Acts only when the last check left exactly one open record. It then fetches the server time
     * and builds a CLOCKEDOUT request from that record's id, name, phone, purpose, car, remarks
     * and temperature, plus its clock-in time and the server time as clock-out time, with no
     * health answers.
     */
    private void saveVisitorClockOut() {

        if (visitorClockedLists.size() == 1) {
            // fetch the server time before recording the clock out
            showProgressIndicator();
            JSONWebService.doGetAppBasicInfo("", WebServiceConstants.WEBSERVICEJSON.GET_APPBASICINFO, new JSONWebServiceInterface() {
                @Override
                public void onJSONResponse(ResponseStatus responseStatus, String content, int callerID) {

                    // The reply can arrive after the fragment has left its activity, and getString
                    // would then throw, so the callback returns early.
                    if (!isAdded()) {
                        return;
                    }
                    if (responseStatus != null) {
                        // Only a successful status for this caller id goes on; the parsed
                        // template's Result carries the server's current time.
                        if (responseStatus.isSuccess() && (callerID == WebServiceConstants.WEBSERVICEJSON.GET_APPBASICINFO)) {
                            Gson gson = new Gson();
                            SDMAppBasicInfo.SDMAppBasicInfoGet.ParserGetTemplate responseGetTemplate = gson.fromJson(content, SDMAppBasicInfo.SDMAppBasicInfoGet.ParserGetTemplate.class);
                            if (responseGetTemplate != null && responseGetTemplate.Result != null) {

                                String serverTimeString = CommonFunctions.convertToString(responseGetTemplate.Result.ServerDateTimeNow);
                                Calendar serverTime = CommonUtils.convertServerDateTimeWithSecondsStringToCalendar(serverTimeString);

                                // The record's clock-in time goes through the same parse and
                                // conversion as the server time, so both times in the request
                                // share one format.
                                Calendar clockedTime = CommonUtils.convertServerDateTimeWithSecondsStringToCalendar(CommonFunctions.convertToString(visitorClockedLists.get(0).getClockInTime()));

                                // A missing temperature on the record is sent as an empty string.
                                String bodyTemp = visitorClockedLists.get(0).getVisitorBodyTemp() == null ? "" : visitorClockedLists.get(0).getVisitorBodyTemp();

                                RequestVisitorClockInOutRecordRetrofit requestVisitorClockInOutRecordRetrofit = new RequestVisitorClockInOutRecordRetrofit(SharedPreferenceUtils.getTokenId(MobiApplication.getAppContext()), 6, branchID, visitorClockedLists.get(0).getVisitorName(), visitorClockedLists.get(0).getVisitorPhnNo(),
                                        visitorClockedLists.get(0).getVisitorPurposeOfVisit(), visitorClockedLists.get(0).getVisitorCarNo(), visitorClockedLists.get(0).getClockInOutID(),
                                        "CLOCKEDOUT", visitorClockedLists.get(0).getClockedRemarks(), bodyTemp, CommonUtils.converClienttoServerTimeSeconds(clockedTime), CommonUtils.converClienttoServerTimeSeconds(serverTime), "");
                                saveVisitorClockOutRetrofit(requestVisitorClockInOutRecordRetrofit);

                            } else {
                                onServerTimeError();
                            }
                        }

                    }
                }

                @Override
                public void onJSONError(ResponseStatus responseStatus, int callerId, MobiException e) {
                    onServerTimeError();
                }

                @Override
                public void onJSONParse(int callerId, garvotia.com.curaclockin.webservice.responseobject.Response response) {

                }
            }, new SDMAppBasicInfo.SDMAppBasicInfoGet(getContext()));
        }
    }

    /**
     * Posts the clock-out record; on every outcome it hides the progress indicator that
     * saveVisitorClockOut showed.
     */
    private void saveVisitorClockOutRetrofit(RequestVisitorClockInOutRecordRetrofit requestVisitorClockInOutRecordRetrofit) {
        Call<AllClockInOutResponse> call = ApiClient.getClient(getContext()).create(ApiInterface.class).saveVisitorClockInOut(requestVisitorClockInOutRecordRetrofit);

        call.enqueue(new Callback<AllClockInOutResponse>() {
            @Override
            public void onResponse(Call<AllClockInOutResponse> call, Response<AllClockInOutResponse> response) {
                hideProgressIndicator();
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().status.success) {
                        clockout_container.setVisibility(View.GONE);
                        btn_clockout.setVisibility(View.GONE);
                        // The message reads record 0 before resetClockOutVisitorForm clears the
                        // list; with the two reversed, get(0) would fail on an empty list.
                        String message = visitorClockedLists.get(0).getVisitorName() + getString(R.string.signed_out_successfully);
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        MobiApplication.speak(message);
                        resetClockOutVisitorForm();
                    } else {
                        String message = getContext().getResources().getString(R.string.errorinprocess_tryagain);
                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                    }
                } else {
                    String message = getString(R.string.errorinprocess_tryagain);
                    Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<AllClockInOutResponse> call, Throwable t) {
                hideProgressIndicator();
                String message = getString(R.string.errorinprocess_tryagain);
                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Clears the previous check's records first, so invalid input leaves saveVisitorClockOut with
     * nothing to act on. A blank name is reported before a blank phone, and the check is sent only
     * when both hold text.
     */
    private void checkVisitorClockOutPhnNo() {
        visitorClockedLists.clear();
        if (Strings.isEmptyOrWhitespace(et_visitor_name_clockout.getText().toString())) {
            Toast.makeText(getContext(), R.string.fill_visitor_name, Toast.LENGTH_SHORT).show();
        } else if (Strings.isEmptyOrWhitespace(et_visitor_phn_no_clockout.getText().toString())) {
            Toast.makeText(getContext(), R.string.fill_phn_no, Toast.LENGTH_SHORT).show();
        } else {
            showProgressIndicator();
            RequestCheckVisitorRetrofit requestCheckVisitorRetrofit = new RequestCheckVisitorRetrofit(SharedPreferenceUtils.getTokenId(MobiApplication.getAppContext()), 6, branchID, et_visitor_name_clockout.getText().toString(), et_visitor_phn_no_clockout.getText().toString());
            checkVisitor(requestCheckVisitorRetrofit);
        }
    }

    /**
     * Shared by both modes: the reply is read according to which mode radio is checked when it
     * arrives. Zero records allow sign-in or refuse sign-out; one record refuses sign-in or opens
     * the sign-out panel with its clock-in time; more than one is shown as an error in both modes.
     */
    private void checkVisitor(RequestCheckVisitorRetrofit requestCheckVisitorRetrofit) {
        Call<ResponseGetVisitorClockedList> call = ApiClient.getClient(getContext()).create(ApiInterface.class).getCheckVisitor(requestCheckVisitorRetrofit);
        call.enqueue(new Callback<ResponseGetVisitorClockedList>() {
            @Override
            public void onResponse(Call<ResponseGetVisitorClockedList> call, Response<ResponseGetVisitorClockedList> response) {
                hideProgressIndicator();
                visitorClockedLists.clear();
                if (response.isSuccessful() && response.body() != null) {
                    // The server's list, which may be null, is copied in; the field itself stays a
                    // list, since other methods clear() it.
                    if (response.body().visitorClockedLists != null)
                        visitorClockedLists.addAll(response.body().visitorClockedLists);
                    if (rb_visitor_clockin.isChecked()) {
                        if (visitorClockedLists == null || visitorClockedLists.size() == 0) {
                            ll_visitor_form2.setVisibility(View.VISIBLE);
                            btn_clockin.setVisibility(View.VISIBLE);
                            sv_visitor_clockin.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Posted so the scroll runs after the newly shown second form
                                    // is laid out.
                                    sv_visitor_clockin.smoothScrollTo(ndSpinner_purpose.getBottom(), tv_health_statement.getBottom());
                                }
                            });

                        } else {
                            if (visitorClockedLists.size() == 1) {
                                ll_visitor_form2.setVisibility(View.GONE);
                                String message = getString(R.string.already_sigedin_signout_first);
                                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                                MobiApplication.speak(message);
                            } else {
                                ll_visitor_form2.setVisibility(View.GONE);
                                String message = getString(R.string.errorinprocess_tryagain);
                                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                                MobiApplication.speak(message);
                            }

                        }


                    } else {
                        if (visitorClockedLists == null || visitorClockedLists.size() == 0) {
                            clockout_container.setVisibility(View.GONE);
                            String message = getString(R.string.not_signedin_signin_first);
                            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                            MobiApplication.speak(message);
                        } else {

                            if (visitorClockedLists.size() == 1) {
                                clockout_container.setVisibility(View.VISIBLE);
                                tv_clock_in_time.setVisibility(View.VISIBLE);
                                // The label reads the signed-in-at text, a space, then the
                                // record's clock-in time converted for display.
                                String clockedInTime = getString(R.string.signed_in_at).concat(" " + CommonUtils.convertServerDateTimeStringToClientString(visitorClockedLists.get(0).getClockInTime()));
                                tv_clock_in_time.setText(clockedInTime);
                                btn_clockout.setVisibility(View.VISIBLE);
                            } else {
                                String message = getString(R.string.errorinprocess_tryagain);
                                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                            }
                        }

                    }
                } else {
                    String message = getContext().getResources().getString(R.string.errorinprocess_tryagain);
                    Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseGetVisitorClockedList> call, Throwable t) {
                hideProgressIndicator();
                String message = getContext().getResources().getString(R.string.errorinprocess_tryagain);
                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Same validation as the clock-out lookup, applied to the clock-in fields; a check that finds
     * no open record is what reveals the second form and btn_clockin.
     */
    private void checkVisitorClockInPhnNo() {
        visitorClockedLists.clear();
        if (Strings.isEmptyOrWhitespace(et_visitor_name.getText().toString())) {
            Toast.makeText(getContext(), R.string.fill_visitor_name, Toast.LENGTH_SHORT).show();
        } else if (Strings.isEmptyOrWhitespace(et_visitor_phn_no.getText().toString())) {
            Toast.makeText(getContext(), R.string.fill_phn_no, Toast.LENGTH_SHORT).show();
        } else {
            showProgressIndicator();
            RequestCheckVisitorRetrofit requestCheckVisitorRetrofit = new RequestCheckVisitorRetrofit(SharedPreferenceUtils.getTokenId(MobiApplication.getAppContext()), 6, branchID, et_visitor_name.getText().toString(), et_visitor_phn_no.getText().toString());
            checkVisitor(requestCheckVisitorRetrofit);
        }
    }

    /**
     * Validates name, phone and purpose, then requires every question in the adapter to have an
     * answer before choosing between a direct save and an alert. Example: four questions with
     * three answered gives sizes 4 and 3, so the user is told to answer them all; four answered
     * with one yes puts one entry in answeredYesQuestions and raises an alert whatever the
     * temperature.
     */
    private void saveVisitorClockIn() {

            if (Strings.isEmptyOrWhitespace(et_visitor_name.getText().toString())) {
                Toast.makeText(getContext(), R.string.fill_visitor_name, Toast.LENGTH_SHORT).show();
            } else if (Strings.isEmptyOrWhitespace(et_visitor_phn_no.getText().toString())) {
                Toast.makeText(getContext(), R.string.fill_phn_no, Toast.LENGTH_SHORT).show();
            } else if (selectedPurposeOfVisitId == 0) {
                Toast.makeText(getContext(), R.string.select_valid_purpose_of_visit, Toast.LENGTH_SHORT).show();
            } else {
                // The temperature is parsed here for the 37.8 comparisons below; visitor_name is
                // stored here because raiseAlert builds its message from it.
                double bodyTemperature = CommonUtils.convertDouble(et_visitor_temperature.getText().toString());
                visitor_name = et_visitor_name.getText().toString();
                // All three answer lists are cleared so a repeated attempt does not count the
                // previous attempt's answers.
                selectedHealthDecQuestionsWithAnswers.clear();
                answeredNoQuestions.clear();
                answeredYesQuestions.clear();
                selectedHealthDecQuestionsWithAnswers.addAll(healthDeclarationRVAdapter.getAnswersWithQuestionIds());

                if (healthDeclarationRVAdapter.getAll().size() == selectedHealthDecQuestionsWithAnswers.size()) {

                    for (int i = 0; i < selectedHealthDecQuestionsWithAnswers.size(); i++) {
                        ResponseGetHealthDecQuestions.HealthDeclarationQuestionWithAnswersList answersList = selectedHealthDecQuestionsWithAnswers.get(i);

                        if (CommonUtils.isTrue(answersList.getAnswer())) {
                            answeredYesQuestions.add(answersList);
                        } else {
                            answeredNoQuestions.add(answersList);
                        }
                    }

                    // a "yes" answer or a temperature of 37.8 or more raises an alert
                    if (selectedHealthDecQuestionsWithAnswers.size() == answeredNoQuestions.size() && answeredYesQuestions.isEmpty()) {
                        // Example: all answers no at 37.9 raises an alert; all answers no at 37.7
                        // sets canSaveClockInTime and saves straight away as CLOCKEDIN.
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


    }

    /**
     * Reached either directly with true or from the alert dialog's verdict. The parameters shadow
     * the fields of the same names, so the callback below uses the values passed in. The field
     * canSaveClockInTime is still what the success message reads, which is why both callers set it
     * first.
     */
    private void saveClockInWithHealthDeclaration(ArrayList<ResponseGetHealthDecQuestions.HealthDeclarationQuestionWithAnswersList> selectedHealthDecQuestionsWithAnswers, boolean canSaveClockInTime) {

        if (Strings.isEmptyOrWhitespace(et_visitor_name.getText().toString())) {
            Toast.makeText(getContext(), R.string.fill_visitor_name, Toast.LENGTH_SHORT).show();
        } else if (Strings.isEmptyOrWhitespace(et_visitor_phn_no.getText().toString())) {
            Toast.makeText(getContext(), R.string.fill_phn_no, Toast.LENGTH_SHORT).show();
        } else {
            showProgressIndicator();

            // Inputs are copied into fields at request time; the save callback and its message use
            // these copies.
            visitor_name = et_visitor_name.getText().toString();
            visitor_phn_no = et_visitor_phn_no.getText().toString();
            visitor_car_no = et_visitor_car_no.getText().toString();
            visitor_remark = et_visitor_remark.getText().toString();
            visitor_body_temp = et_visitor_temperature.getText().toString();
            JSONWebService.doGetAppBasicInfo("", WebServiceConstants.WEBSERVICEJSON.GET_APPBASICINFO, new JSONWebServiceInterface() {
                @Override
                public void onJSONResponse(ResponseStatus responseStatus, String content, int callerID) {
                    if (!isAdded()) {
                        return;
                    }
                    if (responseStatus != null) {
                        if (responseStatus.isSuccess() && (callerID == WebServiceConstants.WEBSERVICEJSON.GET_APPBASICINFO)) {
                            Gson gson = new Gson();
                            SDMAppBasicInfo.SDMAppBasicInfoGet.ParserGetTemplate responseGetTemplate = gson.fromJson(content, SDMAppBasicInfo.SDMAppBasicInfoGet.ParserGetTemplate.class);
                            if (responseGetTemplate != null && responseGetTemplate.Result != null) {

                                String serverTimeString = CommonFunctions.convertToString(responseGetTemplate.Result.ServerDateTimeNow);
                                Calendar serverTime = CommonUtils.convertServerDateTimeWithSecondsStringToCalendar(serverTimeString);
                                String jsonHealthDecAnswers;
                                String clockedStatus;
                                String clockInTime;
                                // An accepted visitor is sent as CLOCKEDIN with the server time as
                                // clock-in time; a rejected one is sent as REJECTED with an empty
                                // time, so a record is posted either way.
                                if (canSaveClockInTime) {
                                    clockInTime = CommonUtils.converClienttoServerTimeSeconds(serverTime);
                                    clockedStatus = "CLOCKEDIN";

                                } else {
                                    clockInTime = "";
                                    clockedStatus = "REJECTED";
                                }
                                // Gson turns the answer list into a JSON array string carried in
                                // the request's last argument.
                                jsonHealthDecAnswers= new Gson().toJson(selectedHealthDecQuestionsWithAnswers);


                                RequestVisitorClockInOutRecordRetrofit requestVisitorClockInOutRecordRetrofit = new RequestVisitorClockInOutRecordRetrofit(SharedPreferenceUtils.getTokenId(MobiApplication.getAppContext()), 6, branchID, visitor_name, visitor_phn_no, selectedPurposeOfVisitId,
                                        visitor_car_no, 0, clockedStatus, visitor_remark, visitor_body_temp, clockInTime, "", jsonHealthDecAnswers);
                                saveVisitorClockInRetrofit(requestVisitorClockInOutRecordRetrofit);
                                } else {
                                    onServerTimeError();
                                }
                            }
                        }
                }
                    @Override
                    public void onJSONError(ResponseStatus responseStatus, int callerId, MobiException e) {
                        onServerTimeError();
                    }

                    @Override
                    public void onJSONParse(int callerId, garvotia.com.curaclockin.webservice.responseobject.Response response) {

                    }
                },new SDMAppBasicInfo.SDMAppBasicInfoGet(getContext()));
        }
    }

    /**
     * Posts the sign-in record and hides the progress indicator on every outcome. On success it
     * hides both forms and the button, unticks GDPR, announces the result by toast and speech,
     * resets the form and fetches the questions again, which also rebuilds the adapter with no
     * answers.
     */
    private void saveVisitorClockInRetrofit(RequestVisitorClockInOutRecordRetrofit requestVisitorClockInOutRecordRetrofit) {

        Call<AllClockInOutResponse> call = ApiClient.getClient(getContext()).create(ApiInterface.class).saveVisitorClockInOut(requestVisitorClockInOutRecordRetrofit);
        call.enqueue(new Callback<AllClockInOutResponse>() {
            @Override
            public void onResponse(Call<AllClockInOutResponse> call, Response<AllClockInOutResponse> response) {
                hideProgressIndicator();
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().status.success) {
                        ll_visitor_form2.setVisibility(View.GONE);
                        ll_visitor_form.setVisibility(View.GONE);
                        btn_clockin.setVisibility(View.GONE);
                        cb_gdpr.setChecked(false);
                        String message;
                        if (canSaveClockInTime) {
                            message = getString(R.string.welcome) + " " + visitor_name + getString(R.string.you_signed_in_successfully);
                        } else {
                            message = getString(R.string.sorry) + " " + visitor_name + getString(R.string.entry_rejected);
                        }
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        MobiApplication.speak(message);
                        // Position 0 doesn't clear selectedPurposeOfVisitId (see onItemSelected);
                        // resetClockInVisitorForm does.
                        ndSpinner_purpose.setSelection(0);
                        resetClockInVisitorForm();
                        getVisitorHealthDeclaration();


                    } else {
                        String message = getString(R.string.errorinprocess_tryagain);
                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                    }
                } else {
                    String message = getString(R.string.errorinprocess_tryagain);
                    Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<AllClockInOutResponse> call, Throwable t) {
                hideProgressIndicator();
                String message = getString(R.string.errorinprocess_tryagain);
                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Sends an alert whose text names visitor_name. Only a successful reply opens the dialog, and
     * the sign-in then waits for its verdict; any other reply ends the attempt with a message and
     * no save.
     */
    private void raiseAlert() {
        String message = visitor_name + " is logging in and has displayed symptoms that need to be checked.";
        RequestRaiseAlertRetrofit requestRaiseAlertRetrofit = new RequestRaiseAlertRetrofit(SharedPreferenceUtils.getTokenId(MobiApplication.getAppContext()), 6,"MN_CLOCKINHISTOY", "Alert from Cura Clockin System", message);
        Call<ResponseGeneral> call = ApiClient.getClient(getContext()).create(ApiInterface.class).raiseAlert(requestRaiseAlertRetrofit);
        showProgressIndicator();
        call.enqueue(new Callback<ResponseGeneral>() {
            @Override
            public void onResponse(Call<ResponseGeneral> call, Response<ResponseGeneral> response) {
                hideProgressIndicator();
                if (response.isSuccessful()) {
                    if (response.body().status.success) {
                        showAlertDialog();
                    } else {
                        String errorMessage = response.body().status.message;
                        Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                } else {
                    String message = getString(R.string.errorinprocess_tryagain);
                    Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseGeneral> call, Throwable t) {
                hideProgressIndicator();
                String message = getString(R.string.errorinprocess_tryagain);
                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void showAlertDialog() {
        DialogAlertToVisitor alertDialog = DialogAlertToVisitor.newInstance();
        // The listener is set on a static field of the dialog class, so the dialog reports back to
        // this fragment through onAssistanceConfirmed or onAssistanceRejected.
        DialogAlertToVisitor._listener = this;
        alertDialog.show(getActivity().getSupportFragmentManager(), DialogAlertToVisitor.TAG);
    }

    @Override
    public void onAssistanceConfirmed(boolean canSaveClockInTime) {
        this.canSaveClockInTime = canSaveClockInTime;
        saveClockInWithHealthDeclaration(selectedHealthDecQuestionsWithAnswers, canSaveClockInTime);
    }

    @Override
    public void onAssistanceRejected(boolean canSaveClockInTime) {
        this.canSaveClockInTime = canSaveClockInTime;
        saveClockInWithHealthDeclaration(selectedHealthDecQuestionsWithAnswers, canSaveClockInTime);
    }

    @Override
    public void onJSONResponse(ResponseStatus responseStatus, String content, int callerID) {

        if ((callerID == WebServiceConstants.WEBSERVICEJSON.CHECK_VISITOR) && !Strings.isEmptyOrWhitespace(content)) {
            hideProgressIndicator();
            Gson gson = new Gson();
            ResponseGetVisitorClockedList responseGetVisitorList = gson.fromJson(content, ResponseGetVisitorClockedList.class);
            visitorClockedLists.clear();
            if (responseGetVisitorList.visitorClockedLists != null)
                visitorClockedLists.addAll(responseGetVisitorList.visitorClockedLists);
            if (rb_visitor_clockin.isChecked()) {
                if (responseGetVisitorList.visitorClockedLists == null || visitorClockedLists.size() == 0) {
                    ll_visitor_form2.setVisibility(View.VISIBLE);
                    btn_clockin.setVisibility(View.VISIBLE);
                } else {
                    if (visitorClockedLists.size() == 1) {
                        ll_visitor_form2.setVisibility(View.GONE);
                        String message = getString(R.string.already_sigedin_signout_first);
                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                        MobiApplication.speak(message);
                    } else {
                        ll_visitor_form2.setVisibility(View.GONE);
                        String message = getContext().getResources().getString(R.string.errorinprocess_tryagain);
                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                        MobiApplication.speak(message);
                    }
                }
            } else {
                if (responseGetVisitorList.visitorClockedLists == null || visitorClockedLists.size() == 0) {
                    clockout_container.setVisibility(View.GONE);
                    String message = getString(R.string.not_signedin_signin_first);
                    Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                    MobiApplication.speak(message);
                } else {

                    if (visitorClockedLists.size() == 1) {
                        clockout_container.setVisibility(View.VISIBLE);
                        tv_clock_in_time.setVisibility(View.VISIBLE);
                        String clockedInTime = getString(R.string.signed_in_at).concat(" " + CommonUtils.convertServerDateTimeStringToClientString(visitorClockedLists.get(0).getClockInTime()));
                        tv_clock_in_time.setText(clockedInTime);
                        btn_clockout.setVisibility(View.VISIBLE);
                    } else {
                        String message = getContext().getResources().getString(R.string.errorinprocess_tryagain);
                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                        MobiApplication.speak(message);
                    }
                }
            }
        } else if ((callerID == WebServiceConstants.WEBSERVICEJSON.GET_HEALTH_AND_GDPR) && !Strings.isEmptyOrWhitespace(content)) {
            healthDecQuestions.clear();
            statement.clear();
            hideProgressIndicator();
            Gson gson = new Gson();
            ResponseGetHealthDecQuestions responseGetHealthDecQuestions = gson.fromJson(content, ResponseGetHealthDecQuestions.class);
            statement.addAll(responseGetHealthDecQuestions.result.statements);

            for (int i = 0; i < statement.size(); i++) {
                if (statement.get(i).statementCode.equals("STATEMENT_GDPR_CLOCKINAPP")) {
                    tv_tv_gdpr_text.setText(CommonUtils.convertString(statement.get(i).statement));
                }

            }

            for (int i = 0; i < statement.size(); i++) {
                if (statement.get(i).statementCode.equals("STATEMENT_HEALTHDECLARATION_VISITOR_CLOCKINAPP")) {
                    tv_health_statement.setText(CommonUtils.convertString(statement.get(i).statement));
                }
            }

            if (responseGetHealthDecQuestions.result.healthDeclarationQuestions != null && responseGetHealthDecQuestions.result.healthDeclarationQuestions.size() > 0) {
                healthDecQuestions.addAll(responseGetHealthDecQuestions.result.healthDeclarationQuestions);
            }
            setAdapter(healthDecQuestions);
        } else if ((callerID == WebServiceConstants.WEBSERVICEJSON.SAVE_VISITOR_CHECK_IN_RECORD) && !Strings.isEmptyOrWhitespace(content)) {
            hideProgressIndicator();
            Gson gson = new Gson();
            AllClockInOutResponse clockInOutResponse = gson.fromJson(content, AllClockInOutResponse.class);
            if (clockInOutResponse.status.success) {
                ll_visitor_form2.setVisibility(View.GONE);
                ll_visitor_form.setVisibility(View.GONE);
                btn_clockin.setVisibility(View.GONE);
                cb_gdpr.setChecked(false);
                String message;
                if (canSaveClockInTime) {
                    message = getString(R.string.welcome) + " " + visitor_name + getString(R.string.you_signed_in_successfully);
                } else {
                    message = getString(R.string.sorry) + " " + visitor_name + getString(R.string.entry_rejected);
                }
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                MobiApplication.speak(message);
                ndSpinner_purpose.setSelection(0);
                resetClockInVisitorForm();
                getVisitorHealthDeclaration();
            } else {
                String message = getContext().getResources().getString(R.string.errorinprocess_tryagain);
                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
            }
        } else if ((callerID == WebServiceConstants.WEBSERVICEJSON.SAVE_VISITOR_CHECK_OUT_RECORD) && !Strings.isEmptyOrWhitespace(content)) {
            hideProgressIndicator();
            Gson gson = new Gson();
            AllClockInOutResponse clockInOutResponse = gson.fromJson(content, AllClockInOutResponse.class);
            if (clockInOutResponse.status.success) {
                clockout_container.setVisibility(View.GONE);
                btn_clockout.setVisibility(View.GONE);
                String message = visitorClockedLists.get(0).getVisitorName() + getString(R.string.signed_out_successfully);
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                MobiApplication.speak(message);
                resetClockOutVisitorForm();
            } else {
                String message = getContext().getResources().getString(R.string.errorinprocess_tryagain);
                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Every call builds a fresh adapter over the given list and replaces the field, so
     * saveVisitorClockIn always reads answers from the latest one.
     */
    private void setAdapter(ArrayList<ResponseGetHealthDecQuestions.HealthDeclarationQuestion> healthDecQuestions) {
        healthDeclarationRVAdapter = new HealthDeclarationRVAdapter(getContext(), healthDecQuestions);
        rv_health_declaration.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_health_declaration.setAdapter(healthDeclarationRVAdapter);
        rv_health_declaration.setHasFixedSize(true);
    }

    @Override
    public void onJSONParse(int callerId, garvotia.com.curaclockin.webservice.responseobject.Response response) {

    }

    /**
     * The server time for a sign-in or sign-out could not be had: the user is told. A reply that
     * arrives after the fragment is detached is dropped.
     */
    private void onServerTimeError() {
        if (!isAdded()) {
            return;
        }
        hideProgressIndicator();
        String message = getString(R.string.errorinprocess_tryagain);
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onJSONError(ResponseStatus responseStatus, int callerId, MobiException e) {
        // Logs the status message and shows the generic retry message; responseStatus must be
        // non-null here for the log call.
        Log.d("error", responseStatus.getMessage());
        String message = getContext().getResources().getString(R.string.errorinprocess_tryagain);
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        cb_gdpr.setChecked(false);
    }

    public static class DecimalDigitsInputFilter implements InputFilter {

        Pattern mPattern;

        public DecimalDigitsInputFilter() {
            mPattern = Pattern.compile("[0-9]*+((\\.[0-9]?)?)||(\\.)?");
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            Matcher matcher = mPattern.matcher(dest);
            if (!matcher.matches())
                return "";
            return null;
        }

    }

    /**
     * Accepts a temperature with one or two digits before the point, no leading zero, and at most
     * one digit after it. The edit is applied to a copy of the current text and the whole result
     * is matched: 37.8, 9 and .5 pass; 378, 05, 0.5 and 36.55 do not.
     */
    InputFilter filter = new InputFilter() {
        final int maxDigitsBeforeDecimalPoint = 2;
        final int maxDigitsAfterDecimalPoint = 1;

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // Builds the text as it would stand after the edit: dest with its range dstart..dend
            // replaced by source's range start..end.
            StringBuilder builder = new StringBuilder(dest);
            builder.replace(dstart, dend, source
                    .subSequence(start, end).toString());
            if (!builder.toString().matches(
                    "(([1-9]{1})([0-9]{0," + (maxDigitsBeforeDecimalPoint - 1) + "})?)?(\\.[0-9]{0,"
                            + maxDigitsAfterDecimalPoint + "})?"

            )) {
                // A rejected deletion returns the removed characters so they stay, and a rejected
                // insertion returns an empty string so nothing is typed. Example: deleting the
                // point from 37.8 would leave 378, which fails, so the point is kept.
                if (source.length() == 0)
                    return dest.subSequence(dstart, dend);
                return "";
            }

            // Returning null tells the EditText to accept the edit unchanged.
            return null;

        }


    };

    private static boolean isValidPhoneNumber(String target) {
        return !TextUtils.isEmpty(target) && Patterns.PHONE.matcher(target).matches();
    }


}
