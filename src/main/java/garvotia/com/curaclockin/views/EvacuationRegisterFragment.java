/*
 * Lists the entries of an evacuation register, lets an admin tick entries and choose a reason, and
 * submits the ticked ones in one request. On view creation it builds the reason spinner, asks the
 * server for its current time as the start time, and loads the list over Retrofit for the branch
 * of the stored user. Each successful list response fills evacuationLists and checks the staff
 * radio button; onCheckedChanged copies the entries of the checked type into
 * evacuationFilteredLists, and showEvacuationList sorts that list and builds a new adapter whose
 * tick callback sorts and rebuilds again. Submitting fetches the server time again as the end
 * time, posts the ticked entries with both times, and on success resets the reason and reloads the
 * list.
 */
package garvotia.com.curaclockin.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.Strings;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

import garvotia.com.curaclockin.Constants;
import garvotia.com.curaclockin.MobiApplication;
import garvotia.com.curaclockin.MobiFragment;
import garvotia.com.curaclockin.R;
import garvotia.com.curaclockin.adapters.CommonMasterLookUpAdapter;
import garvotia.com.curaclockin.adapters.EvacuationListAdapter;
import garvotia.com.curaclockin.apiServices.ApiClient;
import garvotia.com.curaclockin.apiServices.ApiInterface;
import garvotia.com.curaclockin.common.NDSpinner;
import garvotia.com.curaclockin.requestModel.RequestGetEvacuationListRetrofit;
import garvotia.com.curaclockin.requestModel.RequestSaveEvacuationListRetrofit;
import garvotia.com.curaclockin.sharedpref.SharedPreferenceUtils;
import garvotia.com.curaclockin.utils.CommonFunctions;
import garvotia.com.curaclockin.utils.CommonUtils;
import garvotia.com.curaclockin.utils.MobiException;
import garvotia.com.curaclockin.utils.ResourceStringHelper;
import garvotia.com.curaclockin.webservice.JSONWebServiceInterface;
import garvotia.com.curaclockin.webservice.ResponseLoginUser;
import garvotia.com.curaclockin.webservice.ResponseStatus;
import garvotia.com.curaclockin.webservice.SDMAppBasicInfo;
import garvotia.com.curaclockin.webservice.WebServiceConstants;
import garvotia.com.curaclockin.webservice.invokers.JSONWebService;
import garvotia.com.curaclockin.webservice.responseobject.MasterLookupResponseItem;
import garvotia.com.curaclockin.webservice.responseobject.ResponseGeneral;
import garvotia.com.curaclockin.webservice.responseobject.ResponseGetEvacuationList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Its own onJSONResponse handles the evacuation list and save service IDs; the Retrofit callbacks
 * in getEvacuationList and saveEvacList do the same work for their calls, and the radio group
 * listener drives the filtering.
 */
public class EvacuationRegisterFragment extends MobiFragment implements JSONWebServiceInterface, RadioGroup.OnCheckedChangeListener {
    RecyclerView rv_users_list;
    TextView tv_no_list_found;
    /**
     * Zero means no valid reason; otherwise it holds the master lookup ID of the chosen spinner
     * entry, and saveEvacList refuses to submit while it is zero.
     */
    int selectedEvacuationPurposeType = 0;
    NDSpinner spiner_evacuation;
    /**
     * Backs the spinner: a placeholder at position 0 followed by the reasons held in
     * MobiApplication.
     */
    public ArrayList<MasterLookupResponseItem.MasterLookup> evacuationPurposeTypeArrayList = new ArrayList<>();
    /**
     * Stays 0 when no user details are stored; it is sent with every list request.
     */
    int branchID;
    RadioGroup rg_evacu_user_types;
    RadioButton rb_staff,rb_resident,rb_visitor;
    /**
     * Server-time strings: startTime is set when the getStartTime response arrives, endTime just
     * before each save request is built.
     */
    String startTime,endTime;
    /**
     * Every entry from the latest successful list response, of all user types.
     */
    public ArrayList<ResponseGetEvacuationList.EvacuationList> evacuationLists = new ArrayList<>();
    /**
     * Entries of the checked user type only; the adapter and its tick callback index into this
     * list, and it holds the same objects as evacuationLists, so a tick survives switching types.
     */
    public ArrayList<ResponseGetEvacuationList.EvacuationList> evacuationFilteredLists = new ArrayList<>();

    Button btn_sign_out_all;
    /**
     * Rebuilt on each showEvacuationList; saveEvacList reads the ticked entries from whichever
     * adapter was built last.
     */
    EvacuationListAdapter evacuationListAdapter;
    CommonMasterLookUpAdapter commonMasterLookUpAdapter;

    /**
     * The arguments bundle is empty and nothing in the fragment reads it.
     */
    public static EvacuationRegisterFragment newInstance() {

        EvacuationRegisterFragment evacuationRegisterFragment = new EvacuationRegisterFragment();
        Bundle bundle = new Bundle();
        evacuationRegisterFragment.setArguments(bundle);
        return evacuationRegisterFragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_evacuation_register, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rv_users_list     = view.findViewById(R.id.rv_users_list);
        tv_no_list_found = view.findViewById(R.id.tv_no_list_found);
        spiner_evacuation = view.findViewById(R.id.spiner_evacuation);
        rg_evacu_user_types = view.findViewById(R.id.rg_evacu_user_types);
        rb_staff = view.findViewById(R.id.rb_staff);
        rb_resident = view.findViewById(R.id.rb_resident);
        rb_visitor = view.findViewById(R.id.rb_visitor);
        rb_resident.setText(ResourceStringHelper.getResidentLabelText());

        btn_sign_out_all = view.findViewById(R.id.btn_sign_out_all);
        rv_users_list.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_users_list.setHasFixedSize(true);
        // Position 0 is a placeholder prompt with ID 0. The spinner listener sets the reason back
        // to zero for position 0, so the placeholder never becomes a real reason.
        evacuationPurposeTypeArrayList.clear();
        evacuationPurposeTypeArrayList.add(0, new MasterLookupResponseItem.MasterLookup(0, getString(R.string.select_valid_reason_for_evac), "", "", "", 0));
        // For example, three reasons in MobiApplication give a spinner of four entries, with
        // positions 1 to 3 mapping to those reasons.
        evacuationPurposeTypeArrayList.addAll(MobiApplication.evacuationPurposeTypeArrayList);

        // Asynchronous: startTime stays unset until the server time arrives, while the steps below
        // carry on.
        getStartTime();
        bindEvacuationType();
        ResponseLoginUser loginUserDetails = SharedPreferenceUtils.getUserDetails(getActivity());
        if (loginUserDetails != null) {
            // branchID must be set before the list request below, which sends it.
            branchID = CommonFunctions.getIntValue(loginUserDetails.getUserBranchID());
        }
        getEvacuationList();

        btn_sign_out_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveEvacList();
            }
        });
        // The check is cleared before the listener is attached, so this clear filters nothing; a
        // successful list response then checks staff and the listener fills the list.
        rg_evacu_user_types.clearCheck();
        rg_evacu_user_types.setOnCheckedChangeListener(this);
    }

    /**
     * Checks run in order: a missing reason is reported first even when nobody is ticked, then an
     * empty tick list; only when both pass does the save chain start.
     */
    private void saveEvacList() {
        if (selectedEvacuationPurposeType == 0) {
            Toast.makeText(getContext(), R.string.select_valid_reason_for_evac, Toast.LENGTH_SHORT).show();

        } else if (evacuationListAdapter.getEvacuationCheckedLists() == null || evacuationListAdapter.getEvacuationCheckedLists().size() == 0
        ) {
            Toast.makeText(getContext(), R.string.locate_one_person_to_evacuate, Toast.LENGTH_SHORT).show();
        } else {

            // Serialised now, so ticks changed while the server time is being fetched do not alter
            // this request.
            final String jsonInCheckOutRequest = new Gson().toJson(evacuationListAdapter.getEvacuationCheckedLists());

            showProgressIndicator();
            // Fetch the server time first; it becomes the evacuation end time
            JSONWebService.doGetAppBasicInfo("", WebServiceConstants.WEBSERVICEJSON.GET_APPBASICINFO, new JSONWebServiceInterface() {
                @Override
                public void onJSONResponse(ResponseStatus responseStatus, String responseString, int requestedServiceID) {

                    if (!isAdded()) return;

                    // A null or unsuccessful status, or an empty result, hides the progress
                    // indicator and reports the failure at the end; nothing is saved.
                    if (responseStatus != null) {
                        if (responseStatus.isSuccess()) {
                            if (requestedServiceID == WebServiceConstants.WEBSERVICEJSON.GET_APPBASICINFO) {

                                Gson gson = new Gson();
                                SDMAppBasicInfo.SDMAppBasicInfoGet.ParserGetTemplate getTemplate = gson.fromJson(responseString, SDMAppBasicInfo.SDMAppBasicInfoGet.ParserGetTemplate.class);

                                if (getTemplate != null && getTemplate.Result != null) {
                                    String serverTimeString = CommonFunctions.convertToString(getTemplate.Result.ServerDateTimeNow);
                                    Calendar serverDateTime = CommonUtils.convertServerDateTimeWithSecondsStringToCalendar(serverTimeString);

                                    // The server date string becomes a Calendar and then the
                                    // formatted string the save request carries, so the device
                                    // clock is not used for the end time.
                                    endTime = CommonUtils.converClienttoServerTimeSeconds(serverDateTime);
                                    // Carries the token, the admin client type, the reason ID, the
                                    // ticked entries as JSON and both times.
                                    RequestSaveEvacuationListRetrofit requestSaveEvacuationListRetrofit = new RequestSaveEvacuationListRetrofit(
                                            SharedPreferenceUtils.getTokenId(MobiApplication.getAppContext()), Constants.WebServiceClientTypeID.WEBSERVICE_CLIENTTYPEID_ADMIN,
                                            selectedEvacuationPurposeType, jsonInCheckOutRequest, startTime, endTime);

                                    ApiInterface apiInterface = ApiClient.getClient(getContext()).create(ApiInterface.class);
                                    Call<ResponseGeneral> call = apiInterface.saveEvacuationList(requestSaveEvacuationListRetrofit);
                                    call.enqueue(new Callback<ResponseGeneral>() {
                                        @Override
                                        public void onResponse(Call<ResponseGeneral> call, retrofit2.Response<ResponseGeneral> response) {
                                            // Hidden before the isAdded check, so the indicator is
                                            // cleared even when the fragment has been detached.
                                            hideProgressIndicator();
                                            if (!isAdded()) return;
                                            if (response.isSuccessful()&&response.body()!=null) {
                                                ResponseGeneral responseGeneral = response.body();
                                                if(responseGeneral.status.success) {
                                                    Toast.makeText(getContext(), R.string.located_people_evacuated_successfully, Toast.LENGTH_SHORT).show();
                                                    // The listener zeroes the field for position 0
                                                    // only once the spinner lays out again, so it is
                                                    // zeroed at once on the next line.
                                                    spiner_evacuation.setSelection(0);
                                                    selectedEvacuationPurposeType = 0;
                                                    // Reloading clears both lists and re-checks staff,
                                                    // so the view returns to the staff tab with the
                                                    // fresh entries.
                                                    getEvacuationList();
                                                }
                                                else {
                                                    String sMessage = getString(R.string.errorinprocess_tryagain);
                                                    Toast.makeText(getContext(), sMessage,
                                                            Toast.LENGTH_LONG).show();
                                                }
                                            }
                                            else {
                                                String sMessage = getString(R.string.errorinprocess_tryagain);
                                                Toast.makeText(getContext(), sMessage,
                                                        Toast.LENGTH_LONG).show();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<ResponseGeneral> call, Throwable t) {
                                            hideProgressIndicator();
                                            if (!isAdded()) return;
                                            String sMessage = getString(R.string.errorinprocess_tryagain);
                                            Toast.makeText(getContext(), sMessage,
                                                    Toast.LENGTH_LONG).show();
                                        }
                                    });
                                    // Skips the failure toast below; every other path through this
                                    // callback that gets past isAdded ends there.
                                    return;

                                }

                            }

                        }
                    }
                    // Reached when the status is null or unsuccessful, the service ID differs, or
                    // the parsed result is missing.
                    hideProgressIndicator();
                    String sMessage = getString(R.string.errorinprocess_tryagain);
                    Toast.makeText(getContext(), sMessage,
                            Toast.LENGTH_LONG).show();
                }

                @Override
                public void onJSONError(ResponseStatus responseStatus, int requestedServiceID, MobiException exception) {

                    // Errors only hide the indicator; no message is shown.
                    hideProgressIndicator();
                }

                @Override
                public void onJSONParse(int connectionId, garvotia.com.curaclockin.webservice.responseobject.Response response) {

                }
            }, new SDMAppBasicInfo.SDMAppBasicInfoGet(getContext()));
        }
    }
    /**
     * evacuationLists is emptied at once, while evacuationFilteredLists and the shown list keep
     * their entries until a successful response.
     */
    private void getEvacuationList() {
        evacuationLists.clear();
        showProgressIndicator();
        RequestGetEvacuationListRetrofit requestGetEvacuationListRetrofit = new RequestGetEvacuationListRetrofit(SharedPreferenceUtils.getTokenId(MobiApplication.getAppContext())
                ,Constants.WebServiceClientTypeID.WEBSERVICE_CLIENTTYPEID_ADMIN,branchID);
        ApiInterface apiInterface = ApiClient.getClient(getContext()).create(ApiInterface.class);
        Call<ResponseGetEvacuationList> call = apiInterface.getEvacuationList(requestGetEvacuationListRetrofit);
        call.enqueue(new Callback<ResponseGetEvacuationList>() {
            @Override
            public void onResponse(Call<ResponseGetEvacuationList> call, retrofit2.Response<ResponseGetEvacuationList> response) {
               hideProgressIndicator();
               if (!isAdded()) return;
                if (response.isSuccessful()&&response.body()!=null) {
                    ResponseGetEvacuationList responseGetEvacuationList = response.body();
                    evacuationLists.clear();
                    evacuationFilteredLists.clear();


                    // The sign-out-all button is shown only when the response has at least one
                    // entry.
                    if(responseGetEvacuationList.evacuationLists!=null&&responseGetEvacuationList.evacuationLists.size()>0)
                    {
                        evacuationLists.addAll(responseGetEvacuationList.evacuationLists);
                        btn_sign_out_all.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        btn_sign_out_all.setVisibility(View.GONE);
                    }
                    // clearCheck calls onCheckedChanged with -1, which matches no case and shows
                    // an empty list; checking staff then always counts as a change, even when
                    // staff was checked before, so the staff entries are filtered and shown.
                    rg_evacu_user_types.clearCheck();
                    rb_staff.setChecked(true);


                } else {
                    String sMessage = getString(R.string.errorinprocess_tryagain);
                    Toast.makeText(getContext(), sMessage,
                            Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<ResponseGetEvacuationList> call, Throwable t) {
                hideProgressIndicator();
                if (!isAdded()) return;
                String sMessage = getString(R.string.errorinprocess_tryagain);
                Toast.makeText(getContext(), sMessage,
                        Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * On success only startTime changes; a failed or unparsable response leaves it as it was and
     * shows no message.
     */
    private void getStartTime()
    {
        showProgressIndicator();
        JSONWebService.doGetAppBasicInfo("", WebServiceConstants.WEBSERVICEJSON.GET_APPBASICINFO, new JSONWebServiceInterface() {
            @Override
            public void onJSONResponse(ResponseStatus responseStatus, String responseString, int requestedServiceID) {

                if (!isAdded()) return;

                if (responseStatus != null) {
                    if (responseStatus.isSuccess()) {
                        if (requestedServiceID == WebServiceConstants.WEBSERVICEJSON.GET_APPBASICINFO) {
                            Gson gson = new Gson();
                            SDMAppBasicInfo.SDMAppBasicInfoGet.ParserGetTemplate getTemplate = gson.fromJson(responseString, SDMAppBasicInfo.SDMAppBasicInfoGet.ParserGetTemplate.class);
                            // The indicator is hidden as soon as the response is parsed, before
                            // the result is checked.
                            hideProgressIndicator();
                            if (getTemplate != null && getTemplate.Result != null) {
                                String serverTimeString = CommonFunctions.convertToString(getTemplate.Result.ServerDateTimeNow);
                                Calendar serverDateTime = CommonUtils.convertServerDateTimeWithSecondsStringToCalendar(serverTimeString);
                                startTime = CommonUtils.converClienttoServerTimeSeconds(serverDateTime);
                            }

                        }

                    }
                }
            }

            @Override
            public void onJSONError(ResponseStatus responseStatus, int requestedServiceID, MobiException exception) {
                hideProgressIndicator();
            }

            @Override
            public void onJSONParse(int connectionId, garvotia.com.curaclockin.webservice.responseobject.Response response) {

            }
        }, new SDMAppBasicInfo.SDMAppBasicInfoGet(getContext()));
    }
    private void bindEvacuationType() {
        commonMasterLookUpAdapter = new CommonMasterLookUpAdapter(getContext(), evacuationPurposeTypeArrayList);
        spiner_evacuation.setAdapter(commonMasterLookUpAdapter);
        spiner_evacuation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemSelected, int selectedItemPosition, long selectedId) {
                // The item is read back from the adapter; position 0 is the placeholder.
                MasterLookupResponseItem.MasterLookup selectedMasterLookUp = (MasterLookupResponseItem.MasterLookup) parent.getItemAtPosition(selectedItemPosition);
                // Returning to the placeholder clears the chosen reason, so saveEvacList refuses
                // to submit again.
                if (selectedItemPosition != 0) {
                    selectedEvacuationPurposeType = selectedMasterLookUp.getMasterLookupID();
                } else {
                    selectedEvacuationPurposeType = 0;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onJSONResponse(ResponseStatus responseStatus, String responseString, int requestedServiceID) {
        if (requestedServiceID == WebServiceConstants.WEBSERVICEJSON.GET_EVACUATION_LIST && !Strings.isEmptyOrWhitespace(responseString)) {
            hideProgressIndicator();
            ResponseGetEvacuationList responseGetEvacuationList = new Gson().fromJson(responseString, ResponseGetEvacuationList.class);
            evacuationLists.clear();
            evacuationFilteredLists.clear();


            if(responseGetEvacuationList.evacuationLists!=null&&responseGetEvacuationList.evacuationLists.size()>0)
            {
                evacuationLists.addAll(responseGetEvacuationList.evacuationLists);
                btn_sign_out_all.setVisibility(View.VISIBLE);
            }
            else
            {
                btn_sign_out_all.setVisibility(View.GONE);
            }
            // Checking staff runs onCheckedChanged only when staff was not already checked.
            rb_staff.setChecked(true);
        } else if (requestedServiceID == WebServiceConstants.WEBSERVICEJSON.SAVE_EVACUATION_LIST && !Strings.isEmptyOrWhitespace(responseString)) {
            ResponseGeneral responseGeneral = new Gson().fromJson(responseString, ResponseGeneral.class);
            if (responseGeneral.status.success) {
                Toast.makeText(getContext(), R.string.located_people_evacuated_successfully, Toast.LENGTH_SHORT).show();
                spiner_evacuation.setSelection(0);
                selectedEvacuationPurposeType = 0;
                getEvacuationList();
            }

        }
    }

    @Override
    public void onJSONError(ResponseStatus responseStatus, int requestedServiceID, MobiException exception) {

    }

    @Override
    public void onJSONParse(int connectionId, garvotia.com.curaclockin.webservice.responseobject.Response response) {

    }

    /**
     * Position indexes evacuationFilteredLists. The entry is ticked or unticked, the list is
     * sorted so ticked entries move below unticked ones, and the adapter is rebuilt through
     * showEvacuationList, which sorts once more.
     */
    EvacuationListAdapter.Listener listener = (position, checked) -> {

        showProgressIndicator();
        evacuationFilteredLists.get(position).setChecked(checked);
        Collections.sort(evacuationFilteredLists, new EvacuationListComparator());
        showEvacuationList(evacuationFilteredLists);

        hideProgressIndicator();
    };

    /**
     * Orders false before true: equal values give 0, a true first argument gives 1 and a false one
     * -1.
     */
    public static int compareUnChecked(boolean f1, boolean f2) {
        return f1 == f2 ? 0 : f1 ? 1 : -1;
    }

    // Orders unchecked entries before checked ones, then by name ignoring case
    public static class EvacuationListComparator implements Comparator<ResponseGetEvacuationList.EvacuationList> {

        @Override
        public int compare(ResponseGetEvacuationList.EvacuationList o1, ResponseGetEvacuationList.EvacuationList o2) {
            try {

                // Both flags are negated and swapped. Example: o1 unticked and o2 ticked gives
                // compareUnChecked(false, true) = -1, so o1 comes first; the reverse pair gives 1.
                int nCompare = compareUnChecked(!o2.isChecked(), !o1.isChecked());

                if (nCompare != 0) {
                    return nCompare;
                }

                // A null name throws, and the catch returns 0, treating the pair as equal.
                String strUserName1 = o1.getPersonName().toLowerCase();
                String strUserName2 = o2.getPersonName().toLowerCase();

                nCompare = strUserName1.compareTo(strUserName2);

                return nCompare;
            } catch (Exception exception) {
                return 0;
            }
        }
    }

    /**
     * Sorts the passed list in place, here always evacuationFilteredLists, so adapter positions
     * match the order the tick callback indexes.
     */
    private void showEvacuationList(ArrayList<ResponseGetEvacuationList.EvacuationList> evacuationLists) {
        Collections.sort(evacuationLists, new EvacuationListComparator());
        evacuationListAdapter = new EvacuationListAdapter(getContext(), evacuationLists,listener);

        // An empty list shows the no-list text and leaves the new adapter unattached.
        if (evacuationLists.size() > 0) {
            tv_no_list_found.setVisibility(View.GONE);
            rv_users_list.setVisibility(View.VISIBLE);
            rv_users_list.setAdapter(evacuationListAdapter);
        } else {
            tv_no_list_found.setVisibility(View.VISIBLE);
            rv_users_list.setVisibility(View.GONE);
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Rebuilt from scratch on each change; type codes S, R and V select staff, resident and
        // visitor entries, and any other ID, such as -1 from clearCheck, leaves it empty.
        evacuationFilteredLists.clear();
        switch (checkedId) {
            case R.id.rb_staff:
                for(ResponseGetEvacuationList.EvacuationList entry: evacuationLists)
                {
                    if(entry.getUserType().equals("S"))
                    evacuationFilteredLists.add(entry);
                }
                break;
            case R.id.rb_resident:
                for(ResponseGetEvacuationList.EvacuationList entry: evacuationLists)
                {
                    if(entry.getUserType().equals("R"))
                        evacuationFilteredLists.add(entry);
                }
                break;
            case R.id.rb_visitor:
                for(ResponseGetEvacuationList.EvacuationList entry: evacuationLists)
                {
                    if(entry.getUserType().equals("V"))
                        evacuationFilteredLists.add(entry);
                }
                break;
        }
        showEvacuationList(evacuationFilteredLists);
    }
}
