/*
 * Shows today's clock-in and clock-out counts in a dialog that can be closed only with its own
 * close controls. onCreateDialog binds the ten text views, builds a non-cancelable AlertDialog and
 * starts a Retrofit request for the daily statistics. That request's callback writes each count
 * into its view or shows a retry toast. onJSONResponse fills the same eight count views from a raw
 * JSON string when it is handed a daily-statistics reply, so both paths must be kept in step when
 * a field is added. The MobiDialog progress indicator is shown when the request starts and hidden
 * in each Retrofit callback.
 */
package garvotia.com.curaclockin.views.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.util.Strings;
import com.google.gson.Gson;

import java.util.Calendar;

import garvotia.com.curaclockin.MobiApplication;
import garvotia.com.curaclockin.MobiDialog;
import garvotia.com.curaclockin.R;
import garvotia.com.curaclockin.apiServices.ApiClient;
import garvotia.com.curaclockin.apiServices.ApiInterface;
import garvotia.com.curaclockin.requestModel.RequestGetDailyStatisticsRetrofit;
import garvotia.com.curaclockin.sharedpref.SharedPreferenceUtils;
import garvotia.com.curaclockin.utils.CommonFunctions;
import garvotia.com.curaclockin.utils.CommonUtils;
import garvotia.com.curaclockin.utils.MobiException;
import garvotia.com.curaclockin.utils.ResourceStringHelper;
import garvotia.com.curaclockin.webservice.JSONWebServiceInterface;
import garvotia.com.curaclockin.webservice.ResponseLoginUser;
import garvotia.com.curaclockin.webservice.ResponseStatus;
import garvotia.com.curaclockin.webservice.WebServiceConstants;
import garvotia.com.curaclockin.webservice.responseobject.ResponseDailyStatistics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for both close views and as a JSONWebServiceInterface receiver; of
 * onJSONResponse, onJSONError and onJSONParse, only the first does any work.
 */
public class DialogStatistics extends MobiDialog implements JSONWebServiceInterface,
        View.OnClickListener {

    public static String TAG = DialogStatistics.class.getSimpleName();

    /**
     * Holds eight count views, four for clocked in and four for clocked out, plus the resident
     * label and a text close button.
     */
    TextView tv_no_of_staff_clocked_in, tv_no_of_residents_clocked_in,
            tv_no_of_visitors_clocked_in, tv_no_of_people_inside, tv_no_of_staff_clocked_out,
            tv_no_of_residents_clocked_out, tv_no_of_visitors_clocked_out, tv_no_of_people_exit,
            tv_resident_placeholder, tv_close;
    /**
     * Read from the stored user details in getStatisticsDetails; keeps its default of 0 when no
     * user is stored.
     */
    int branchID;
    ImageView iv_close;
    AlertDialog.Builder builder;
    AlertDialog alertDialog;

    /**
     * Arguments are an empty Bundle; the dialog takes no parameters.
     */
    public static DialogStatistics newInstance() {
        DialogStatistics fragmentdialog = new DialogStatistics();
        Bundle args = new Bundle();
        fragmentdialog.setArguments(args);
        return fragmentdialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_statistics, null);

        iv_close=view.findViewById(R.id.iv_close);
        tv_close=view.findViewById(R.id.tv_close);
        tv_no_of_staff_clocked_in = view.findViewById(R.id.tv_no_of_staff_clocked_in);
        tv_no_of_residents_clocked_in = view.findViewById(R.id.tv_no_of_residents_clocked_in);
        tv_no_of_visitors_clocked_in = view.findViewById(R.id.tv_no_of_visitors_clocked_in);
        tv_no_of_people_inside = view.findViewById(R.id.tv_no_of_people_inside);

        tv_no_of_staff_clocked_out = view.findViewById(R.id.tv_no_of_staff_clocked_out);
        tv_no_of_residents_clocked_out = view.findViewById(R.id.tv_no_of_residents_clocked_out);
        tv_no_of_visitors_clocked_out = view.findViewById(R.id.tv_no_of_visitors_clocked_out);
        tv_no_of_people_exit = view.findViewById(R.id.tv_no_of_people_exit);
        tv_resident_placeholder = view.findViewById(R.id.tv_resident_placeholder);
        // Replaces the layout's resident label with text from ResourceStringHelper.
        tv_resident_placeholder.setText(ResourceStringHelper.getResidentLabelText());
        iv_close.setOnClickListener(this);
        tv_close.setOnClickListener(this);


        builder = new AlertDialog.Builder(getActivity());
        builder.setView(view).setCancelable(false);
        // The fragment sets its own cancelable flag on the dialog it shows, so it is cleared too.
        setCancelable(false);

        alertDialog = builder.create();
        // Only outside taps are blocked here; cancelable is false from above, so the back key
        // does not close it either, leaving iv_close and tv_close as the only way out.
        alertDialog.setCanceledOnTouchOutside(false);

        // Started after every view is bound and alertDialog exists, so the reply can write counts
        // into the views.
        getStatisticsDetails();

        return alertDialog;
    }


    /**
     * Builds the request from the stored token ID, the constant 6 and the current device time
     * converted by CommonUtils, then enqueues it with Retrofit. On Android, Retrofit runs its
     * callbacks on the main thread, so they may touch the views directly.
     */
    private void getStatisticsDetails() {
        //call api and get today's statistics details
        showProgress();
        // With no stored user this is skipped, and branchID keeps its previous value.
        ResponseLoginUser responseLoginUser= SharedPreferenceUtils.getUserDetails(getActivity());
        if( responseLoginUser !=null){
            branchID = CommonFunctions.getIntValue(responseLoginUser.getUserBranchID());
        }

        // The time is read once, from Calendar.getInstance at the moment of the call, and passed
        // through converClienttoServerTimeSeconds before it is sent.
        RequestGetDailyStatisticsRetrofit dailyStatisticsRequest=new RequestGetDailyStatisticsRetrofit(
                SharedPreferenceUtils.getTokenId(MobiApplication.getAppContext()),
                6,
                CommonUtils.converClienttoServerTimeSeconds(Calendar.getInstance()));

        // ApiClient supplies the Retrofit instance; create builds the ApiInterface proxy used for
        // this one request.
        ApiInterface apiInterface= ApiClient.getClient(getContext()).create(ApiInterface.class);
        Call<ResponseDailyStatistics> responseDailyStatisticsCall= apiInterface.getTodayStatistics(dailyStatisticsRequest);
        responseDailyStatisticsCall.enqueue(new Callback<ResponseDailyStatistics>() {
            @Override
            public void onResponse(Call<ResponseDailyStatistics> call,
                                   Response<ResponseDailyStatistics> response) {
                // Hidden before any check, so the indicator clears on every response, including
                // error codes.
                hideProgress();
                // Counts are written only for an HTTP success with a non-null body and result; any
                // other reply falls to the toast branch below.
                if(response.isSuccessful() && response.body()!=null && response.body().result!=null){

                    // Either group may be null; a null group leaves its four views showing
                    // whatever the layout set.
                    ResponseDailyStatistics.ClockedInStatistics clockedInStatistics=response.body().result.clockedInStatistics;
                    ResponseDailyStatistics.ClockedOutStatistics clockedOutStatistics=response.body().result.clockedOutStatistics;

                    if(clockedInStatistics!=null){

                        // Both branches pass the count to convertString, so the view shows the
                        // number either way: 5 goes through as convertString(5) and 0 as
                        // convertString(0). The same holds for the seven checks that follow.
                        if (clockedInStatistics.noOfStaffsClockedIn != 0) {
                            tv_no_of_staff_clocked_in.setText(CommonUtils.convertString(clockedInStatistics.noOfStaffsClockedIn));
                        } else {
                            tv_no_of_staff_clocked_in.setText(CommonUtils.convertString(0));
                        }

                        if (clockedInStatistics.noOfResidentsClockedIn != 0) {
                            tv_no_of_residents_clocked_in.setText(CommonUtils.convertString(clockedInStatistics.noOfResidentsClockedIn));
                        } else {
                            tv_no_of_residents_clocked_in.setText(CommonUtils.convertString(0));
                        }

                        if (clockedInStatistics.noOfVisitorsClockedIn != 0) {
                            tv_no_of_visitors_clocked_in.setText(CommonUtils.convertString(clockedInStatistics.noOfVisitorsClockedIn));
                        } else {
                            tv_no_of_visitors_clocked_in.setText(CommonUtils.convertString(0));
                        }

                        // totalNoInside is shown as received; it is not computed here from the
                        // three clocked-in counts above.
                        if (clockedInStatistics.totalNoInside != 0) {
                            tv_no_of_people_inside.setText(CommonUtils.convertString(clockedInStatistics.totalNoInside));
                        } else {
                            tv_no_of_people_inside.setText(CommonUtils.convertString(0));
                        }
                    }

                    if(clockedOutStatistics!=null){

                        if (clockedOutStatistics.noOfStaffsClockedOut != 0) {
                            tv_no_of_staff_clocked_out.setText(CommonUtils.convertString(clockedOutStatistics.noOfStaffsClockedOut));
                        } else {
                            tv_no_of_staff_clocked_out.setText(CommonUtils.convertString(0));
                        }

                        if (clockedOutStatistics.noOfResidentsClockedOut != 0) {
                            tv_no_of_residents_clocked_out.setText(CommonUtils.convertString(clockedOutStatistics.noOfResidentsClockedOut));
                        } else {
                            tv_no_of_residents_clocked_out.setText(CommonUtils.convertString(0));
                        }

                        if (clockedOutStatistics.noOfVisitorsClockedOut != 0) {
                            tv_no_of_visitors_clocked_out.setText(CommonUtils.convertString(clockedOutStatistics.noOfVisitorsClockedOut));
                        } else {
                            tv_no_of_visitors_clocked_out.setText(CommonUtils.convertString(0));
                        }

                        // totalNoLeft is likewise shown as sent, not added up from the clocked-out
                        // counts.
                        if (clockedOutStatistics.totalNoLeft != 0) {
                            tv_no_of_people_exit.setText(CommonUtils.convertString(clockedOutStatistics.totalNoLeft));
                        } else {
                            tv_no_of_people_exit.setText(CommonUtils.convertString(0));
                        }
                    }


                }else if(isAdded()){
                    // getString and getContext depend on the fragment still being attached; this
                    // reply can arrive after the dialog has closed, and is then dropped.
                    String message=getString(R.string.errorinprocess_tryagain);
                    Toast.makeText(getContext(),message,Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<ResponseDailyStatistics> call, Throwable t) {
                // Retrofit calls this for network errors and for exceptions while building the
                // request or reading the reply. hideProgress runs before the attach check, so it
                // is called even when the toast is skipped.
                hideProgress();
                // A failure that arrives after the dialog has closed is dropped, as above.
                if(!isAdded()){
                    return;
                }
                String message=getString(R.string.errorinprocess_tryagain);
                Toast.makeText(getContext(),message,Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Offers a second way to fill the counts. It acts only when callRef is GET_DAILY_STATISTICS
     * and the output is not blank; otherwise it returns without hiding the progress indicator. The
     * JSON is parsed with Gson into ResponseDailyStatistics and copied into the same eight views
     * under the same rules as the Retrofit callback.
     */
    @Override
    public void onJSONResponse(ResponseStatus responseStatus, String jsonOutput, int callRef) {

        if (callRef == WebServiceConstants.WEBSERVICEJSON.GET_DAILY_STATISTICS
                && !Strings.isEmptyOrWhitespace(jsonOutput)) {
            hideProgress();
            // A new Gson instance parses each reply; fields missing from the JSON keep their Java
            // defaults.
            ResponseDailyStatistics responseDailyStatistics = new Gson().fromJson(
                    jsonOutput, ResponseDailyStatistics.class);

            // A reply without a result changes no view and leaves the initial layout text in
            // place.
            if(responseDailyStatistics.result!=null){
                if (responseDailyStatistics.result.clockedInStatistics != null) {
                    // Uses the same non-zero test as onResponse: either branch shows the number,
                    // so 3 becomes convertString(3).
                    if (responseDailyStatistics.result.clockedInStatistics.noOfStaffsClockedIn != 0) {
                        tv_no_of_staff_clocked_in.setText(CommonUtils.convertString(responseDailyStatistics.result.clockedInStatistics.noOfStaffsClockedIn));
                    } else {
                        tv_no_of_staff_clocked_in.setText(CommonUtils.convertString(0));
                    }

                    if (responseDailyStatistics.result.clockedInStatistics.noOfResidentsClockedIn != 0) {
                        tv_no_of_residents_clocked_in.setText(CommonUtils.convertString(responseDailyStatistics.result.clockedInStatistics.noOfResidentsClockedIn));
                    } else {
                        tv_no_of_residents_clocked_in.setText(CommonUtils.convertString(0));
                    }

                    if (responseDailyStatistics.result.clockedInStatistics.noOfVisitorsClockedIn != 0) {
                        tv_no_of_visitors_clocked_in.setText(CommonUtils.convertString(responseDailyStatistics.result.clockedInStatistics.noOfVisitorsClockedIn));
                    } else {
                        tv_no_of_visitors_clocked_in.setText(CommonUtils.convertString(0));
                    }

                    // Shown as received; not computed from the other three clocked-in counts.
                    if (responseDailyStatistics.result.clockedInStatistics.totalNoInside != 0) {
                        tv_no_of_people_inside.setText(CommonUtils.convertString(responseDailyStatistics.result.clockedInStatistics.totalNoInside));
                    } else {
                        tv_no_of_people_inside.setText(CommonUtils.convertString(0));
                    }
                }

                // A null clockedOutStatistics leaves all four clocked-out views as they were.
                if (responseDailyStatistics.result.clockedOutStatistics != null) {
                    if (responseDailyStatistics.result.clockedOutStatistics.noOfStaffsClockedOut != 0) {
                        tv_no_of_staff_clocked_out.setText(CommonUtils.convertString(responseDailyStatistics.result.clockedOutStatistics.noOfStaffsClockedOut));
                    } else {
                        tv_no_of_staff_clocked_out.setText(CommonUtils.convertString(0));
                    }

                    if (responseDailyStatistics.result.clockedOutStatistics.noOfResidentsClockedOut != 0) {
                        tv_no_of_residents_clocked_out.setText(CommonUtils.convertString(responseDailyStatistics.result.clockedOutStatistics.noOfResidentsClockedOut));
                    } else {
                        tv_no_of_residents_clocked_out.setText(CommonUtils.convertString(0));
                    }

                    if (responseDailyStatistics.result.clockedOutStatistics.noOfVisitorsClockedOut != 0) {
                        tv_no_of_visitors_clocked_out.setText(CommonUtils.convertString(responseDailyStatistics.result.clockedOutStatistics.noOfVisitorsClockedOut));
                    } else {
                        tv_no_of_visitors_clocked_out.setText(CommonUtils.convertString(0));
                    }

                    // Shown as received, like totalNoInside.
                    if (responseDailyStatistics.result.clockedOutStatistics.totalNoLeft != 0) {
                        tv_no_of_people_exit.setText(CommonUtils.convertString(responseDailyStatistics.result.clockedOutStatistics.totalNoLeft));
                    } else {
                        tv_no_of_people_exit.setText(CommonUtils.convertString(0));
                    }
                }
            }

        }
    }

    /**
     * Errors reported on the JSON path change nothing in the dialog.
     */
    @Override
    public void onJSONError(ResponseStatus responseStatus, int callRef, MobiException ex) {

    }

    /**
     * Parsed responses are not used here; onJSONResponse does its own parsing.
     */
    @Override
    public void onJSONParse(int callRef, garvotia.com.curaclockin.webservice.responseobject.Response response) {

    }

    /**
     * Both close views share one case and dismiss the dialog; clicks from any other view id do
     * nothing.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_close:
            case R.id.tv_close:
                alertDialog.dismiss();
                break;

        }

    }}
