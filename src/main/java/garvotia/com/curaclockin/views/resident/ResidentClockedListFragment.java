/*
 * Shows a list of resident clock records fetched from the server, lets the user narrow it by clock
 * state from the options menu, and saves a clock-out for a row when the list adapter reports one.
 * onViewCreated reads the user's branch, then getResidentClockedList requests the list, and
 * onJSONResponse appends the parsed rows to residentClockedLists and draws them with
 * showResidentList. A clock-out first fetches app basic info, builds a clock record request in
 * that callback and saves it under request code 5. A non-blank reply to that save reloads the
 * whole list, while request errors end in onJSONError, which hides the progress indicator and
 * shows a toast.
 */
package garvotia.com.curaclockin.views.resident;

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

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.Strings;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;

import garvotia.com.curaclockin.MobiApplication;
import garvotia.com.curaclockin.MobiFragment;
import garvotia.com.curaclockin.R;
import garvotia.com.curaclockin.adapters.RVResidentListAdapter;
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
import garvotia.com.curaclockin.webservice.requestobject.RequestGetResidentClockedList;
import garvotia.com.curaclockin.webservice.requestobject.RequestResidentClockInOutRecord;
import garvotia.com.curaclockin.webservice.responseobject.Response;
import garvotia.com.curaclockin.webservice.responseobject.ResponseGetResidentClockedList;

/**
 * Acts as the callback for its own list and save requests and as the adapter's listener, so list
 * and save replies return to onJSONResponse or onJSONError here.
 */
public class ResidentClockedListFragment extends MobiFragment implements JSONWebServiceInterface, RVResidentListAdapter.Listener {

    /**
     * Full set of rows from the last list request; the filters read from it and never change it.
     * It is cleared when a new request starts and refilled by addAll in onJSONResponse.
     */
    ArrayList<ResponseGetResidentClockedList.ResidentClockedList> residentClockedLists = new ArrayList<>();
    /**
     * Reused holder for the current menu filter's result; it is cleared and rebuilt on every
     * filter choice.
     */
    ArrayList<ResponseGetResidentClockedList.ResidentClockedList> filteredResidentClockedLists = new ArrayList<>();
    RecyclerView rv_resident_list;
    TextView tv_no_resident_list_found;
    RVResidentListAdapter residentListAdapter;
    /**
     * Branch of the logged-in user, sent with every clock record save; it stays 0 if no user
     * details are stored.
     */
    int branchID;

    public ResidentClockedListFragment() {
        // Required empty public constructor
    }

    /**
     * The arguments bundle is empty, so the fragment needs no input to build itself.
     */
    public static ResidentClockedListFragment newInstance() {
        Bundle bundle = new Bundle();
        ResidentClockedListFragment fragment = new ResidentClockedListFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called and the filter menu appears.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_resident_clocked_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rv_resident_list = view.findViewById(R.id.rv_resident_list);
        tv_no_resident_list_found = view.findViewById(R.id.tv_no_resident_list_found);

        // The branch is read from the stored login once per view creation, before any clock-out
        // can be saved.
        ResponseLoginUser responseLoginUser = SharedPreferenceUtils.getUserDetails(getActivity());
        if (responseLoginUser != null) {
            branchID = CommonFunctions.getIntValue(responseLoginUser.getUserBranchID());
        }
        // Loads the list as soon as the views exist, because showResidentList needs both views
        // found above.
        getResidentClockedList();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_admin_access, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Menu items map to filter codes: all to 1, clock-in to 2, clock-out to 3.
        // getResidentFilteredClockedList treats any code other than 2 or 3 like 1.
        if (menuItem.getItemId() == R.id.menu_all) {
            getResidentFilteredClockedList(1);
        } else if (menuItem.getItemId() == R.id.menu_clockin) {
            getResidentFilteredClockedList(2);
        } else if (menuItem.getItemId() == R.id.menu_clockout) {
            getResidentFilteredClockedList(3);
        }

        // Returns true for every item, including ones not matched above, so the event is consumed
        // here.
        return true;
    }

    /**
     * Builds the filtered list from residentClockedLists without a new request. For example, rows
     * flagged CLOCKEDIN, CLOCKEDOUT and CLOCKEDIN give two rows for code 2, one for code 3 and all
     * three for code 1. The flag match is exact and case-sensitive, and each row's flag must be
     * non-null because equals is called on it.
     */
    private void getResidentFilteredClockedList(int clockStatus) {
        filteredResidentClockedLists.clear();
        switch (clockStatus) {
            case 2:
                for (ResponseGetResidentClockedList.ResidentClockedList residentClockedList : residentClockedLists) {
                    if (residentClockedList.getClockInOutFlag().equals("CLOCKEDIN")) {
                        filteredResidentClockedLists.add(residentClockedList);
                    }
                }
                break;
            case 3:
                for (ResponseGetResidentClockedList.ResidentClockedList residentClockedList : residentClockedLists) {
                    if (residentClockedList.getClockInOutFlag().equals("CLOCKEDOUT")) {
                        filteredResidentClockedLists.add(residentClockedList);
                    }
                }
                break;
            default:
                filteredResidentClockedLists.addAll(residentClockedLists);
                break;
        }

        // An empty result shows the no-records text instead of the list.
        showResidentList(filteredResidentClockedLists);
    }

    /**
     * Clears the old rows when the request starts, so the addAll in onJSONResponse does not stack
     * a second copy on a reload, such as the one after a save.
     */
    private void getResidentClockedList() {
        residentClockedLists.clear();
        Calendar previousDate = Calendar.getInstance();
        previousDate.add(Calendar.DAY_OF_YEAR, -7);
        CommonUtils.converClienttoServer(previousDate);
        CommonUtils.converClienttoServer(Calendar.getInstance());
        // The progress indicator stays up until onJSONResponse or onJSONError hides it.
        showProgressIndicator();
        // The fragment is the callback, and the reply comes back with GET_RESIDENT_CLOCKED_LIST as
        // its request code.
        JSONWebService.doGetResidentClockedList(WebServiceConstants.WEBSERVICEJSON.GET_RESIDENT_CLOCKED_LIST, this,
                new RequestGetResidentClockedList(MobiApplication.getAppContext(),
                        SharedPreferenceUtils.getTokenId(MobiApplication.getAppContext()), "6"
                ));
    }

    /**
     * Null and empty input are handled the same way: the no-records text shows and the list is
     * hidden. Otherwise a new adapter is built over the given list on each call, with the fragment
     * set as its listener so clock-out taps reach the two listener methods below.
     */
    private void showResidentList(ArrayList<ResponseGetResidentClockedList.ResidentClockedList> residentClockedLists) {
        if (residentClockedLists == null || residentClockedLists.size() <= 0) {
            tv_no_resident_list_found.setVisibility(View.VISIBLE);
            rv_resident_list.setVisibility(View.GONE);
        } else {
            tv_no_resident_list_found.setVisibility(View.GONE);
            rv_resident_list.setVisibility(View.VISIBLE);
            residentListAdapter = new RVResidentListAdapter(getContext(), residentClockedLists);
            rv_resident_list.setLayoutManager(new LinearLayoutManager(getContext()));
            rv_resident_list.setAdapter(residentListAdapter);
            rv_resident_list.setHasFixedSize(true);
            residentListAdapter.setListener(this);
        }
    }

    @Override
    public void onJSONError(ResponseStatus responseStatus, int reqCode, MobiException ex) {
        // Drops the reply if the fragment is no longer attached, since getString and getContext
        // need an attached fragment.
        if (!isAdded()) {
            return;
        }
        hideProgressIndicator();
        String msg = getString(R.string.errorinprocess_tryagain);
        Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onJSONResponse(ResponseStatus responseStatus, String responseBody, int requestCode) {
        if (!isAdded()) {
            return;
        }
        hideProgressIndicator();
        // A reply that is not a success still hides the progress indicator above, but changes
        // nothing else.
        if (responseStatus != null && (responseStatus.isSuccess() )) {
            if (requestCode == WebServiceConstants.WEBSERVICEJSON.GET_RESIDENT_CLOCKED_LIST) {
                ResponseGetResidentClockedList responseGetResidentClockedList = new Gson().fromJson(responseBody, ResponseGetResidentClockedList.class);
                // Appends to the list that getResidentClockedList cleared. The full list is then
                // shown, so a menu filter chosen earlier no longer applies.
                residentClockedLists.addAll(responseGetResidentClockedList.residentClockedLists);
                Log.d("response", new Gson().toJson(residentClockedLists));
                showResidentList(residentClockedLists);
            }
            else if (requestCode == 5) {
                if(!Strings.isEmptyOrWhitespace(responseBody)){
                    getResidentClockedList();
                }
            }
        }
    }

    @Override
    public void onJSONParse(int reqCode, Response response) {

    }

    @Override
    public void onResidentClockOutListener(int position, ResponseGetResidentClockedList.ResidentClockedList residentClockedList) {
        saveResidentClockOut(position, residentClockedList);
    }

    @Override
    public void onResidentClockOutTimeSelectedListener(int position, ResponseGetResidentClockedList.ResidentClockedList residentClockedList, String strTime) {
        saveResidentClockOutTimeSelected(position, residentClockedList, strTime);
    }

    /**
     * Unlike saveResidentClockOut, this does not show the progress indicator, although the later
     * save reply still hides it. The save is only sent once basic info comes back as a success
     * with a Result. A basic info reply that is not a success ends the chain without any message.
     */
    private void saveResidentClockOutTimeSelected(int position, ResponseGetResidentClockedList.ResidentClockedList residentClockedList, String strTime) {
        JSONWebService.doGetAppBasicInfo("", WebServiceConstants.WEBSERVICEJSON.GET_APPBASICINFO, new JSONWebServiceInterface() {
            @Override
            public void onJSONResponse(ResponseStatus responseStatus, String responseBody, int requestCode) {
                // Stops the chain if the fragment was detached while basic info was loading, so no
                // save is sent for a screen that is no longer shown.
                if (!isAdded()) {
                    return;
                }
                if (responseStatus != null && responseStatus.isSuccess()) {
                    if (requestCode == WebServiceConstants.WEBSERVICEJSON.GET_APPBASICINFO) {
                        SDMAppBasicInfo.SDMAppBasicInfoGet.ParserGetTemplate response = new Gson().fromJson(responseBody,
                                SDMAppBasicInfo.SDMAppBasicInfoGet.ParserGetTemplate.class);
                        if (response != null && response.Result != null) {
                            SDMAppBasicInfo.DataContractAppBasicInfoGet result = response.Result;
                            // Both times are taken from the row itself. Each string is parsed as a
                            // server date-time with seconds and then converted with
                            // converClienttoServerTimeSeconds before it goes into the request.
                            Calendar clockOutTime = CommonUtils.convertServerDateTimeWithSecondsStringToCalendar(CommonFunctions.convertToString(residentClockedList.getClockOutTime()));
                            Calendar clockInTime = CommonUtils.convertServerDateTimeWithSecondsStringToCalendar(CommonFunctions.convertToString(residentClockedList.getClockInTime()));
                            RequestResidentClockInOutRecord requestResidentClockInOutRecord = new RequestResidentClockInOutRecord(MobiApplication.getAppContext(),
                                    SharedPreferenceUtils.getTokenId(MobiApplication.getAppContext()), 6, branchID, residentClockedList.getResidentID(),
                                    residentClockedList.getClockInOutID(), "CLOCKEDIN", "",
                                    CommonUtils.converClienttoServerTimeSeconds(clockOutTime),
                                    CommonUtils.converClienttoServerTimeSeconds(clockInTime),
                                    0);
                            // The reply comes to the fragment's own onJSONResponse under code 5,
                            // which handles the reload.
                            JSONWebService.doSaveResidentClockInOutRecord(5, ResidentClockedListFragment.this, requestResidentClockInOutRecord);
                        } else {
                            // A success reply without a Result is treated as an error, so the user
                            // sees the same toast.
                            onJSONError(responseStatus, requestCode, null);
                        }
                    }
                }
            }

            @Override
            public void onJSONParse(int reqCode, Response response) {

            }

            @Override
            public void onJSONError(ResponseStatus responseStatus, int reqCode, MobiException ex) {
                // Sends failures of the basic info request to the fragment's handler, which hides
                // the progress indicator and shows the toast.
                ResidentClockedListFragment.this.onJSONError(responseStatus, reqCode, ex);
            }
        }, new SDMAppBasicInfo.SDMAppBasicInfoGet(getContext()));
    }

    /**
     * Clock-out using the server's current time. The progress indicator is hidden when the
     * fragment's own onJSONResponse or onJSONError runs; a failed request or one that returns no
     * Result goes to onJSONError.
     */
    private void saveResidentClockOut(int position, ResponseGetResidentClockedList.ResidentClockedList residentClockedList) {
        showProgressIndicator();
        JSONWebService.doGetAppBasicInfo("", WebServiceConstants.WEBSERVICEJSON.GET_APPBASICINFO, new JSONWebServiceInterface() {
            @Override
            public void onJSONResponse(ResponseStatus responseStatus, String responseBody, int requestCode) {
                // Same guard as in the other save: nothing is sent once the fragment is detached.
                if (!isAdded()) {
                    return;
                }
                if (responseStatus != null && responseStatus.isSuccess()) {
                    if (requestCode == WebServiceConstants.WEBSERVICEJSON.GET_APPBASICINFO) {
                        SDMAppBasicInfo.SDMAppBasicInfoGet.ParserGetTemplate response = new Gson().fromJson(responseBody,
                                SDMAppBasicInfo.SDMAppBasicInfoGet.ParserGetTemplate.class);
                        if (response != null && response.Result != null) {
                            SDMAppBasicInfo.DataContractAppBasicInfoGet result = response.Result;
                            // The current time comes from basic info's ServerDateTimeNow rather
                            // than the device clock. It is parsed from text and converted before
                            // it is sent.
                            Calendar serverTime = CommonUtils.convertServerDateTimeWithSecondsStringToCalendar(CommonFunctions.convertToString(result.ServerDateTimeNow));
                            // The previous clock-out time from the record goes in the first time
                            // slot (ClockOutTime) and the server's "now" in the second
                            // (ClockInTime), the same order as in saveResidentClockOutTimeSelected.
                            RequestResidentClockInOutRecord requestResidentClockInOutRecord = new RequestResidentClockInOutRecord(MobiApplication.getAppContext(),
                                    SharedPreferenceUtils.getTokenId(MobiApplication.getAppContext()), 6, branchID, residentClockedList.getResidentID(),
                                    residentClockedList.getClockInOutID(), "CLOCKEDIN", "",
                                    residentClockedList.getClockOutTime(),
                                    CommonUtils.converClienttoServerTimeSeconds(serverTime), 0);
                            // Saved under code 5, so a non-blank reply makes onJSONResponse reload
                            // the list.
                            JSONWebService.doSaveResidentClockInOutRecord(5, ResidentClockedListFragment.this, requestResidentClockInOutRecord);
                        } else {
                            onJSONError(responseStatus, requestCode, null);
                        }
                    }
                }
            }

            @Override
            public void onJSONParse(int reqCode, Response response) {

            }

            @Override
            public void onJSONError(ResponseStatus responseStatus, int reqCode, MobiException ex) {
                ResidentClockedListFragment.this.onJSONError(responseStatus, reqCode, ex);
            }
        }, new SDMAppBasicInfo.SDMAppBasicInfoGet(getContext()));
    }

}
