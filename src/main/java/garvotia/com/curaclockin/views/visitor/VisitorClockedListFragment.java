/*
 * Shows the visitor clock-in and clock-out records for the signed-in user's branch, lets the user
 * filter them from the options menu, and lets them clock a visitor out. When the view is created,
 * the branch ID is read from the stored user details and the list is requested. The reply comes
 * back through onJSONResponse, which parses it with Gson into visitorClockedLists and rebuilds the
 * RecyclerView. Menu filters copy a subset into filteredVisitorClockedLists without a new request.
 * A clock-out first fetches app basic info, then saves a CLOCKEDOUT record, and a successful save
 * reloads the list.
 */
package garvotia.com.curaclockin.views.visitor;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.Strings;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;

import garvotia.com.curaclockin.MobiApplication;
import garvotia.com.curaclockin.MobiFragment;
import garvotia.com.curaclockin.R;
import garvotia.com.curaclockin.adapters.RVVisitorListAdapter;
import garvotia.com.curaclockin.sharedpref.SharedPreferenceUtils;
import garvotia.com.curaclockin.utils.CommonFunctions;
import garvotia.com.curaclockin.utils.CommonUtils;
import garvotia.com.curaclockin.utils.MobiException;
import garvotia.com.curaclockin.webservice.JSONWebServiceInterface;
import garvotia.com.curaclockin.webservice.ResponseLoginUser;
import garvotia.com.curaclockin.webservice.ResponseStatus;
import garvotia.com.curaclockin.webservice.SDMAppBasicInfo;
import garvotia.com.curaclockin.webservice.WebServiceConstants;
import garvotia.com.curaclockin.webservice.invokers.JSONWebService;
import garvotia.com.curaclockin.webservice.requestobject.RequestGetVisitorClockedList;
import garvotia.com.curaclockin.webservice.requestobject.RequestVisitorClockInOutRecord;
import garvotia.com.curaclockin.webservice.responseobject.Response;
import garvotia.com.curaclockin.webservice.responseobject.ResponseGetVisitorClockedList;

/**
 * Serves as the web service callback for both the list replies and the save replies, and as the
 * adapter's listener for clock-out actions on a row.
 */
public class VisitorClockedListFragment extends MobiFragment implements JSONWebServiceInterface, RVVisitorListAdapter.Listener {

    RecyclerView rv_visitor_list;
    TextView tv_no_visitor_list_found;
    /**
     * Holds every record from the latest fetch, and the menu filters read from it. It is cleared
     * when a fetch starts and refilled when the reply arrives, so a filter applied in between
     * finds it empty.
     */
    ArrayList<ResponseGetVisitorClockedList.VisitorClockedList> visitorClockedLists = new ArrayList<>();
    /**
     * Holds the subset shown after a menu filter and is rebuilt on each choice. The adapter built
     * in showVisitorsList is given this list itself.
     */
    private ArrayList<ResponseGetVisitorClockedList.VisitorClockedList> filteredVisitorClockedLists = new ArrayList<>();
    /**
     * Replaced with a new instance on every non-empty showVisitorsList call.
     */
    RVVisitorListAdapter visitorListAdapter;

    public VisitorClockedListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment VisitorClockedListFragment.
     */
    public static VisitorClockedListFragment newInstance() {
        // The Bundle stays empty because nothing in this class reads arguments.
        Bundle args = new Bundle();
        VisitorClockedListFragment fragment = new VisitorClockedListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_visitor_clocked_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rv_visitor_list = view.findViewById(R.id.rv_visitor_list);
        tv_no_visitor_list_found = view.findViewById(R.id.tv_no_visitor_list_found);
        // If no user details are stored, branchID keeps its int default of 0, and that value is
        // sent in every request.
        ResponseLoginUser responseLoginUser = SharedPreferenceUtils.getUserDetails(getActivity());
        if (responseLoginUser != null)
            branchID = CommonFunctions.getIntValue(responseLoginUser.getUserBranchID());
        // The request goes out only after both views are found, because the reply handler writes
        // to them.
        getVisitorClockedList();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_admin_access, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Maps the three menu items to filter flags: all is 1, clock-in is 2 and clock-out is 3.
        if (item.getItemId() == R.id.menu_all)
            getVisitorFilteredClockedList(1);
        else if (item.getItemId() == R.id.menu_clockin)
            getVisitorFilteredClockedList(2);
        else if (item.getItemId() == R.id.menu_clockout)
            getVisitorFilteredClockedList(3);

        // Returns true for every item, so the selection is consumed even when no branch above
        // matched it.
        return true;
    }

    /**
     * Filters the last fetched list on the device, with no request. Flag 2 keeps only CLOCKEDIN
     * records, flag 3 keeps only CLOCKEDOUT records, and 1 or any other value keeps all of them.
     * For example, flags CLOCKEDIN, CLOCKEDOUT, CLOCKEDIN give 2 rows for flag 2 and 1 row for
     * flag 3.
     */
    private void getVisitorFilteredClockedList(int flag) {
        // Clearing first stops repeated menu choices from stacking up duplicate rows.
        filteredVisitorClockedLists.clear();
        switch (flag) {
            case 1:
                filteredVisitorClockedLists.addAll(visitorClockedLists);
                break;
            case 2:
                for (ResponseGetVisitorClockedList.VisitorClockedList visitorClockedList : visitorClockedLists) {
                    // The comparison is case-sensitive and requires getClockInOutFlag to be
                    // non-null for every record.
                    if (visitorClockedList.getClockInOutFlag().equals("CLOCKEDIN")) {
                        filteredVisitorClockedLists.add(visitorClockedList);
                    }
                }
                break;
            case 3:
                for (ResponseGetVisitorClockedList.VisitorClockedList visitorClockedList : visitorClockedLists) {
                    if (visitorClockedList.getClockInOutFlag().equals("CLOCKEDOUT")) {
                        filteredVisitorClockedLists.add(visitorClockedList);
                    }
                }
                break;
            default:
                filteredVisitorClockedLists.addAll(visitorClockedLists);
                break;
        }
        showVisitorsList(filteredVisitorClockedLists);
    }

    /**
     * Set in onViewCreated and sent in both the list request and the clock-out requests.
     */
    int branchID;

    /**
     * Empties the master list and shows the progress indicator. The indicator is hidden in
     * onJSONResponse or onJSONError, and the request code passed here is the one onJSONResponse
     * matches.
     */
    private void getVisitorClockedList() {
        visitorClockedLists.clear();
        showProgressIndicator();
        JSONWebService.doGetVisitorClockedList(
                WebServiceConstants.WEBSERVICEJSON.GET_VISITOR_CLOCKED_LIST,
                this,
                new RequestGetVisitorClockedList(
                        MobiApplication.getAppContext(),
                        SharedPreferenceUtils.getTokenId(MobiApplication.getAppContext()),
                        "6",
                        branchID
                )
        );
    }

    /**
     * A null or empty list shows the empty-state text and hides the RecyclerView. Otherwise a new
     * adapter and layout manager are attached on each call, and this fragment is registered to
     * receive the row clock-out callbacks.
     */
    private void showVisitorsList(ArrayList<ResponseGetVisitorClockedList.VisitorClockedList> clockedLists) {
        if (clockedLists != null && clockedLists.size() > 0) {
            tv_no_visitor_list_found.setVisibility(View.GONE);
            rv_visitor_list.setVisibility(View.VISIBLE);
            visitorListAdapter = new RVVisitorListAdapter(getContext(), clockedLists);
            rv_visitor_list.setLayoutManager(new LinearLayoutManager(getContext()));
            rv_visitor_list.setAdapter(visitorListAdapter);
            rv_visitor_list.setHasFixedSize(true);
            visitorListAdapter.setListener(this);
            visitorListAdapter.notifyDataSetChanged();
        } else {
            tv_no_visitor_list_found.setVisibility(View.VISIBLE);
            rv_visitor_list.setVisibility(View.GONE);
        }
    }

    @Override
    public void onJSONResponse(ResponseStatus status, String json, int requestCode) {
        // A reply that arrives after the fragment is detached is dropped before it touches any
        // view or resource.
        if (!isAdded())
            return;
        // The progress indicator is hidden here for replies that reach this point, and in
        // onJSONError for errors; detached replies leave it.
        hideProgressIndicator();
        // A missing or unsuccessful status ends here, and the current list stays on screen.
        if (status != null && status.isSuccess()) {
            if (requestCode == WebServiceConstants.WEBSERVICEJSON.GET_VISITOR_CLOCKED_LIST) {
                Gson gson = new Gson();
                // Cleared again so the reply replaces the contents instead of adding to them.
                visitorClockedLists.clear();
                // The parsed object and its visitorClockedLists field must be non-null for the
                // addAll below.
                ResponseGetVisitorClockedList responseGetVisitorClockedList = gson.fromJson(json, ResponseGetVisitorClockedList.class);
                visitorClockedLists.addAll(responseGetVisitorClockedList.visitorClockedLists);
                Log.d("response", new Gson().toJson(visitorClockedLists));
                // Shows the full list, so any menu filter chosen earlier is no longer applied
                // after a reload.
                showVisitorsList(visitorClockedLists);
            } else if (requestCode == WebServiceConstants.WEBSERVICEJSON.SAVE_VISITOR_CHECK_OUT_RECORD) {
                // A non-empty save reply starts a new list fetch. That fetch shows progress again
                // and redraws the list from the server.
                if (!Strings.isEmptyOrWhitespace(json)) {
                    getVisitorClockedList();
                }
            }
        }
    }

    /**
     * Shows the same generic toast whatever the status or exception. The anonymous basic-info
     * callbacks below also reach this method.
     */
    @Override
    public void onJSONError(ResponseStatus status, int requestCode, MobiException exception) {
        if (!isAdded())
            return;
        hideProgressIndicator();
        String message = getString(R.string.errorinprocess_tryagain);
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onJSONParse(int requestCode, Response response) {

    }

    /**
     * Called by the adapter when a clock-out time has been picked for a row. The work is passed to
     * saveVisitorClockOutTimeSelected.
     */
    @Override
    public void onVisitorClockOutTimeSelectedListener(int position, ResponseGetVisitorClockedList.VisitorClockedList visitorClockedList, String clockOutTime) {
        saveVisitorClockOutTimeSelected(position, visitorClockedList, clockOutTime);
    }

    /**
     * Called by the adapter for an immediate clock-out, which saveVisitorClockOut stamps with the
     * server's current time.
     */
    @Override
    public void onVisitorClockOutListener(int position, ResponseGetVisitorClockedList.VisitorClockedList visitorClockedList) {
        saveVisitorClockOut(position, visitorClockedList);
    }

    /**
     * Works in two requests: app basic info first, for ServerDateTimeNow, then the save. The
     * progress indicator shown here stays up until the fragment handles the save reply or an
     * error.
     */
    private void saveVisitorClockOut(int position, ResponseGetVisitorClockedList.VisitorClockedList visitorClockedList) {
        showProgressIndicator();
        // This anonymous callback handles only the basic-info reply. The save request passes the
        // fragment itself, so the save reply reaches the SAVE_VISITOR_CHECK_OUT_RECORD branch of
        // the fragment's onJSONResponse.
        JSONWebService.doGetAppBasicInfo("", WebServiceConstants.WEBSERVICEJSON.GET_APPBASICINFO, new JSONWebServiceInterface() {
            @Override
            public void onJSONResponse(ResponseStatus status, String json, int requestCode) {
                if (!isAdded())
                    return;
                // An unsuccessful status or any other request code is ignored, with no toast.
                if (status != null && status.isSuccess()) {
                    if (requestCode == WebServiceConstants.WEBSERVICEJSON.GET_APPBASICINFO) {
                        Gson gson = new Gson();
                        SDMAppBasicInfo.SDMAppBasicInfoGet.ParserGetTemplate getTemplate = gson.fromJson(json, SDMAppBasicInfo.SDMAppBasicInfoGet.ParserGetTemplate.class);
                        if (getTemplate != null && getTemplate.Result != null) {
                            // Both times are parsed from the server's date-time-with-seconds
                            // format. They are converted back with converClienttoServerTimeSeconds
                            // when the request is built.
                            Calendar serverTimeCalendar = CommonUtils.convertServerDateTimeWithSecondsStringToCalendar(CommonFunctions.convertToString(getTemplate.Result.ServerDateTimeNow));
                            Calendar clockedInTimeCalendar = CommonUtils.convertServerDateTimeWithSecondsStringToCalendar(CommonFunctions.convertToString(visitorClockedList.getClockInTime()));
                            String temperature;
                            // A null body temperature is sent as an empty string.
                            if (visitorClockedList.getVisitorBodyTemp() == null)
                                temperature = "";
                            else
                                temperature = visitorClockedList.getVisitorBodyTemp();

                            // Copies the visitor details and ClockInOutID from the row and fixes
                            // the status to CLOCKEDOUT. The stored clock-in time is sent
                            // unchanged, and the server's current time becomes the clock-out time.
                            RequestVisitorClockInOutRecord requestVisitorClockInOutRecord = new RequestVisitorClockInOutRecord(
                                    MobiApplication.getAppContext(),
                                    SharedPreferenceUtils.getTokenId(MobiApplication.getAppContext()),
                                    6,
                                    branchID,
                                    visitorClockedList.getVisitorName(),
                                    visitorClockedList.getVisitorPhnNo(),
                                    visitorClockedList.getVisitorPurposeOfVisit(),
                                    visitorClockedList.getVisitorCarNo(),
                                    visitorClockedList.getClockInOutID(),
                                    "CLOCKEDOUT",
                                    visitorClockedList.getClockedRemarks(),
                                    temperature,
                                    CommonUtils.converClienttoServerTimeSeconds(clockedInTimeCalendar),
                                    CommonUtils.converClienttoServerTimeSeconds(serverTimeCalendar),
                                    ""
                            );
                            JSONWebService.doSaveVisitorClockInOutRecord(WebServiceConstants.WEBSERVICEJSON.SAVE_VISITOR_CHECK_OUT_RECORD, VisitorClockedListFragment.this, requestVisitorClockInOutRecord);
                        } else {
                            // Inside the anonymous class, the unqualified onJSONError is this
                            // callback's own method, which forwards to the fragment's. The result
                            // is the error toast and a hidden indicator.
                            onJSONError(status, requestCode, null);
                        }
                    }
                }
            }

            @Override
            public void onJSONError(ResponseStatus status, int requestCode, MobiException exception) {
                // Forwards transport errors to the fragment, which checks isAdded before using any
                // resource.
                VisitorClockedListFragment.this.onJSONError(status, requestCode, exception);
            }

            @Override
            public void onJSONParse(int requestCode, Response response) {

            }
        }, new SDMAppBasicInfo.SDMAppBasicInfoGet(getContext()));
    }

    /**
     * Follows the same two-request sequence and builds the same save as saveVisitorClockOut. The
     * difference is that the clock-out time comes from the row's getClockOutTime, and the
     * basic-info reply is only checked for a non-null Result.
     */
    private void saveVisitorClockOutTimeSelected(int position, ResponseGetVisitorClockedList.VisitorClockedList visitorClockedList, String clockOutTime) {
        showProgressIndicator();
        JSONWebService.doGetAppBasicInfo("", WebServiceConstants.WEBSERVICEJSON.GET_APPBASICINFO, new JSONWebServiceInterface() {
            @Override
            public void onJSONResponse(ResponseStatus status, String json, int requestCode) {
                if (!isAdded())
                    return;
                if (status != null && status.isSuccess()) {
                    if (requestCode == WebServiceConstants.WEBSERVICEJSON.GET_APPBASICINFO) {
                        Gson gson = new Gson();
                        SDMAppBasicInfo.SDMAppBasicInfoGet.ParserGetTemplate getTemplate = gson.fromJson(json, SDMAppBasicInfo.SDMAppBasicInfoGet.ParserGetTemplate.class);
                        if (getTemplate != null && getTemplate.Result != null) {
                            SDMAppBasicInfo.DataContractAppBasicInfoGet dataContractAppBasicInfoGet = getTemplate.Result;
                            // Uses the clock-out time stored on the row, not the server's current
                            // time, as the time sent in the save.
                            Calendar clockedOutTimeCalendar = CommonUtils.convertServerDateTimeWithSecondsStringToCalendar(CommonFunctions.convertToString(visitorClockedList.getClockOutTime()));
                            Calendar clockInTimeCalendar = CommonUtils.convertServerDateTimeWithSecondsStringToCalendar(CommonFunctions.convertToString(visitorClockedList.getClockInTime()));

                            String temperature;
                            if (visitorClockedList.getVisitorBodyTemp() == null)
                                temperature = "";
                            else
                                temperature = visitorClockedList.getVisitorBodyTemp();

                            RequestVisitorClockInOutRecord requestVisitorClockInOutRecord = new RequestVisitorClockInOutRecord(
                                    MobiApplication.getAppContext(),
                                    SharedPreferenceUtils.getTokenId(MobiApplication.getAppContext()),
                                    6,
                                    branchID,
                                    visitorClockedList.getVisitorName(),
                                    visitorClockedList.getVisitorPhnNo(),
                                    visitorClockedList.getVisitorPurposeOfVisit(),
                                    visitorClockedList.getVisitorCarNo(),
                                    visitorClockedList.getClockInOutID(),
                                    "CLOCKEDOUT",
                                    visitorClockedList.getClockedRemarks(),
                                    temperature,
                                    CommonUtils.converClienttoServerTimeSeconds(clockInTimeCalendar),
                                    CommonUtils.converClienttoServerTimeSeconds(clockedOutTimeCalendar),
                                    ""
                            );
                            // The save reply goes to the fragment, as in saveVisitorClockOut, and
                            // a non-empty body reloads the list.
                            JSONWebService.doSaveVisitorClockInOutRecord(WebServiceConstants.WEBSERVICEJSON.SAVE_VISITOR_CHECK_OUT_RECORD, VisitorClockedListFragment.this, requestVisitorClockInOutRecord);
                        } else {
                            // Resolves to this anonymous callback's onJSONError, which hands off
                            // to the fragment's error toast.
                            onJSONError(status, requestCode, null);
                        }
                    }
                }
            }

            @Override
            public void onJSONError(ResponseStatus status, int requestCode, MobiException exception) {
                // Forwards transport errors to the fragment, which shows the toast and hides the
                // indicator.
                VisitorClockedListFragment.this.onJSONError(status, requestCode, exception);
            }

            @Override
            public void onJSONParse(int requestCode, Response response) {

            }
        }, new SDMAppBasicInfo.SDMAppBasicInfoGet(getContext()));
    }
}
