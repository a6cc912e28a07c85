/*
 * Shows the staff clock records fetched from the server, filters them by clock state from the
 * options menu, and saves a clock-out for a row when the list adapter reports one. Alongside the
 * list it keeps a Google API client that, once connected and granted location permission, reads
 * the last known location and starts ReverseGeoCodingService to turn it into an address, which
 * AddressResultReceiver stores. Each clock-out sends that location and address, or zero
 * coordinates and whatever address is held, with either a picked time or an empty time. A
 * successful save reply reloads the whole list, while errors end in onJSONError with a toast.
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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import garvotia.com.curaclockin.adapters.RVStaffListAdapter;
import garvotia.com.curaclockin.sharedpref.SharedPreferenceUtils;
import garvotia.com.curaclockin.utils.CommonFunctions;
import garvotia.com.curaclockin.utils.CommonUIFunctions;
import garvotia.com.curaclockin.utils.CommonUtils;
import garvotia.com.curaclockin.utils.EnableSettingHelper;
import garvotia.com.curaclockin.utils.MobiException;
import garvotia.com.curaclockin.utils.ReverseGeoCodingService;
import garvotia.com.curaclockin.utils.RunTimePermissionHelper;
import garvotia.com.curaclockin.webservice.JSONWebServiceInterface;
import garvotia.com.curaclockin.webservice.ResponseStatus;
import garvotia.com.curaclockin.webservice.SDMScheduler;
import garvotia.com.curaclockin.webservice.WSHScheduler;
import garvotia.com.curaclockin.webservice.WebServiceConstants;
import garvotia.com.curaclockin.webservice.invokers.JSONWebService;
import garvotia.com.curaclockin.webservice.requestobject.RequestGetStaffClockedList;
import garvotia.com.curaclockin.webservice.responseobject.Response;
import garvotia.com.curaclockin.webservice.responseobject.ResponseGetStaffClockedList;

public class StaffClockedListFragment extends MobiFragment implements JSONWebServiceInterface, RVStaffListAdapter.Listener, GoogleApiClient.ConnectionCallbacks,
        RunTimePermissionHelper.IRunTimePermissionHelper, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Created in onCreate on the main thread, so the no-argument Handler delivers address results
     * on that thread.
     */
    private AddressResultReceiver mResultReceiver;
    /**
     * Full set of rows from the last list request; it is cleared when a new request starts and
     * refilled in onJSONResponse.
     */
    ArrayList<ResponseGetStaffClockedList.StaffClockedList> staffClockedLists = new ArrayList<>();
    /**
     * Reused holder for the current filter's rows.
     */
    ArrayList<ResponseGetStaffClockedList.StaffClockedList> filteredStaffClockedLists = new ArrayList<>();
    RecyclerView rv_staff_list;
    TextView tv_no_staff_list_found;
    RVStaffListAdapter staffListAdapter;
    /**
     * Both adapter callbacks set this just before calling saveStaffClockOut, which branches on
     * this field. An empty or blank value means no time was picked.
     */
    String manualClockOutTime;
    //google api
    GoogleApiClient mGoogleApiClient;
    /**
     * Last known location; it stays null until updateCurrentLocationData finds one.
     */
    Location mLastLocation;
    /**
     * Address text from the reverse geocoding reply, with line breaks removed; null until the
     * first reply arrives.
     */
    String addressOutput;
    private ArrayList<SDMScheduler.WSDataSchedule> mStaffAllScheduleList;

    public StaffClockedListFragment() {
        // Required empty public constructor
    }

    public static StaffClockedListFragment newInstance() {
        Bundle bundle = new Bundle();
        StaffClockedListFragment fragment = new StaffClockedListFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mResultReceiver = new AddressResultReceiver(new Handler());
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_staff_clocked_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rv_staff_list = view.findViewById(R.id.rv_staff_list);
        tv_no_staff_list_found = view.findViewById(R.id.tv_no_staff_list_found);

        // The client is built here, before onStart runs, because onStart calls connect on it.
        initLocationManager();
        getStaffClockedList();
    }

    /**
     * Only builds the client, since connecting happens in onStart. If the GPS provider is off, the
     * user is shown the enable-GPS prompt; no other provider is checked.
     */
    private void initLocationManager() {
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new EnableSettingHelper(getActivity()).displayEnableGPS();
                }
            });
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_admin_access, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.menu_all) {
            getFilteredStaffClockedList(1);
        } else if (menuItem.getItemId() == R.id.menu_clockin) {
            getFilteredStaffClockedList(2);
        } else if (menuItem.getItemId() == R.id.menu_clockout) {
            getFilteredStaffClockedList(3);
        }

        return true;
    }

    /**
     * Same filter rules as the resident list: 2 keeps CLOCKEDIN rows, 3 keeps CLOCKEDOUT rows, and
     * any other code keeps all rows. Each flag must be non-null, since equals is called on it.
     */
    private void getFilteredStaffClockedList(int clockStatus) {
        filteredStaffClockedLists.clear();
        switch (clockStatus) {
            case 2:
                for (ResponseGetStaffClockedList.StaffClockedList staffClockedList : staffClockedLists) {
                    if (staffClockedList.getClockInOutFlag().equals("CLOCKEDIN")) {
                        filteredStaffClockedLists.add(staffClockedList);
                    }
                }
                break;
            case 3:
                for (ResponseGetStaffClockedList.StaffClockedList staffClockedList : staffClockedLists) {
                    if (staffClockedList.getClockInOutFlag().equals("CLOCKEDOUT")) {
                        filteredStaffClockedLists.add(staffClockedList);
                    }
                }
                break;
            default:
                filteredStaffClockedLists.addAll(staffClockedLists);
                break;
        }

        showStaffList(filteredStaffClockedLists);
    }

    /**
     * Clears the rows when the request starts, so the addAll in onJSONResponse does not add a
     * second copy on a reload. The two trailing request arguments are null.
     */
    private void getStaffClockedList() {
        showProgressIndicator();
        staffClockedLists.clear();
        JSONWebService.doGetStaffClockedList(WebServiceConstants.WEBSERVICEJSON.GET_STAFF_CLOCKED_LIST, this,
                new RequestGetStaffClockedList(MobiApplication.getAppContext(),
                        SharedPreferenceUtils.getTokenId(MobiApplication.getAppContext()), "6", null, null
                ));
    }

    @Override
    public void onJSONError(ResponseStatus responseStatus, int reqCode, MobiException ex) {
        // getString needs an attached fragment, so replies that arrive after detaching are
        // dropped.
        if (!isAdded()) {
            return;
        }
        hideProgressIndicator();
        Toast.makeText(getContext(), getString(R.string.errorinprocess_tryagain), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onJSONResponse(ResponseStatus responseStatus, String responseBody, int requestCode) {
        if (!isAdded()) {
            return;
        }
        hideProgressIndicator();
        if (responseStatus != null && (responseStatus.isSuccess())) {
            if (requestCode == WebServiceConstants.WEBSERVICEJSON.GET_STAFF_CLOCKED_LIST) {
                ResponseGetStaffClockedList responseGetStaffClockedList = new Gson().fromJson(responseBody, ResponseGetStaffClockedList.class);
                staffClockedLists.addAll(responseGetStaffClockedList.staffClockedLists);
                Log.d("response", new Gson().toJson(staffClockedLists));
                showStaffList(staffClockedLists);
            }else if (requestCode == WebServiceConstants.WEBSERVICEJSON.SAVE_STAFFSCHEDULE_CLOCKINOUT) {
                getStaffClockedList();
            }
        }
    }

    /**
     * Null or empty input shows the no-records text. Otherwise a new adapter over the given list
     * is installed, with this fragment as its listener.
     */
    private void showStaffList(ArrayList<ResponseGetStaffClockedList.StaffClockedList> staffClockedLists) {
        if (staffClockedLists == null || staffClockedLists.size() <= 0) {
            tv_no_staff_list_found.setVisibility(View.VISIBLE);
            rv_staff_list.setVisibility(View.GONE);
        } else {
            tv_no_staff_list_found.setVisibility(View.GONE);
            rv_staff_list.setVisibility(View.VISIBLE);
            staffListAdapter = new RVStaffListAdapter(getContext(), staffClockedLists);
            rv_staff_list.setLayoutManager(new LinearLayoutManager(getContext()));
            rv_staff_list.setAdapter(staffListAdapter);
            rv_staff_list.setHasFixedSize(true);
            staffListAdapter.setListener(this);
            staffListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onJSONParse(int reqCode, Response response) {

    }

    @Override
    public void onStaffClockOutListener(int position, ResponseGetStaffClockedList.StaffClockedList staffClockedList) {
        // An empty time makes saveStaffClockOut take the branch that sends an empty time string.
        manualClockOutTime = "";
        saveStaffClockOut(staffClockedList, manualClockOutTime);
    }

    @Override
    public void onStaffClockOutTimeSelectedListener(int position, ResponseGetStaffClockedList.StaffClockedList staffClockedList, String strTime) {
        manualClockOutTime = strTime;
        saveStaffClockOut(staffClockedList, manualClockOutTime);
    }

    /**
     * mLastLocation is null until the client connects, location permission is granted and a last
     * location exists; until then latitude and longitude are sent as 0.
     */
    private void saveStaffClockOut(ResponseGetStaffClockedList.StaffClockedList staffClockedList, String clientClockOutTime) {
        double latitude = mLastLocation == null ? 0 : mLastLocation.getLatitude();
        double longitude = mLastLocation == null ? 0 : mLastLocation.getLongitude();
        // Holds whatever the last reverse geocoding reply gave, and may be null if no reply has
        // arrived.
        String address = addressOutput;
        showProgressIndicator();
        WSHScheduler wshScheduler = new WSHScheduler();
        // Branches on the field, not on clientClockOutTime; both callers set the field to the
        // value they pass, so the two agree. For example, strTime "" or "  " goes to the else
        // branch with an empty time, while a non-blank picked time comes here.
        if (!Strings.isEmptyOrWhitespace(manualClockOutTime)) {
            // The picked time is parsed as a server date-time with seconds, then converted with
            // converClienttoServerTimeSeconds and sent as the last argument.
            Calendar serverTime = CommonUtils.convertServerDateTimeWithSecondsStringToCalendar(CommonFunctions.convertToString(manualClockOutTime));
            // The fragment is the callback, so the save reply returns to onJSONResponse.
            wshScheduler.saveStaffSchedules(getActivity(), this,
                    SharedPreferenceUtils.getTokenId(MobiApplication.getAppContext()),
                    staffClockedList.scheduleId,
                    "CLOCKEDOUT",
                    address,
                    CommonFunctions.convertToString(latitude),
                    CommonFunctions.convertToString(longitude),
                    "",
                    CommonUtils.converClienttoServerTimeSeconds(serverTime)
            );
        } else {
            wshScheduler.saveStaffSchedules(getActivity(), this,
                    SharedPreferenceUtils.getTokenId(MobiApplication.getAppContext()),
                    staffClockedList.scheduleId,
                    "CLOCKEDOUT",
                    address,
                    CommonFunctions.convertToString(latitude),
                    CommonFunctions.convertToString(longitude),
                    "",
                    ""
            );
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Location is read whenever the client connects, and onStart connects it each time the
        // fragment starts.
        updateCurrentLocationData();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void runTimePermissionGranted(String permission) {
        // Also reads the location when permission is granted later, which covers the case where
        // hasPermission returned false during onConnected.
        updateCurrentLocationData();
    }

    /**
     * Returns early without permission. Otherwise it reads the last known location, which can be
     * null, and starts the reverse geocoding service only for a non-null one. A SecurityException
     * is swallowed, which leaves mLastLocation and addressOutput as they were.
     */
    private void updateCurrentLocationData() {
        try {
            RunTimePermissionHelper runTimePermissionHelper = new RunTimePermissionHelper();
            if (!runTimePermissionHelper.hasPermission(this, getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                return;
            }
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            if (mLastLocation != null) {
                Intent intent = new Intent(getActivity(), ReverseGeoCodingService.class);
                // The receiver and location go to the service under these string keys, and the
                // address reply comes back through AddressResultReceiver.
                intent.putExtra("com.google.android.gms.location.sample.locationaddress.RECEIVER", mResultReceiver);
                intent.putExtra("com.google.android.gms.location.sample.locationaddress.LOCATION_DATA_EXTRA", mLastLocation);
                getActivity().startService(intent);
            }
        } catch (SecurityException e) {

        }
    }

    @Override
    public void onStart() {
        // Paired with the disconnect in onStop, so the client is connected only while the fragment
        // is started.
        mGoogleApiClient.connect();
        super.onStart();
    }

    @Override
    public void onStop() {
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    /**
     * A failed connection leaves a null mLastLocation as it is, so clock-outs then send zero
     * coordinates.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Inner class, so it can write the fragment's addressOutput field.
     */
    class AddressResultReceiver extends ResultReceiver {
        public AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            // resultCode is not checked. The string under this key is stored and then stripped of
            // line breaks.
            addressOutput = resultData.getString("com.google.android.gms.location.sample.locationaddress.RESULT_DATA_KEY");
            addressOutput = CommonUIFunctions.getNewLineRemovedFromString(addressOutput);
        }
    }


}
