/*
 * Builds JSON request bodies for the resident service and starts one background POST per call
 * through JSONWebServiceAsyncTaskPost, handing it the endpoint path, the caller's request code,
 * the callback interface and the request object's context. The older methods build the body inline
 * inside a try block. The newer ones split the work into a prepare method that returns the JSON
 * string and a do method that posts it. A few read methods first ask WebServiceCacheHelper for a
 * stored response keyed by user id and a filter string, passing the hard-refresh flag through, and
 * post only when it reports that no item was found. Nothing is returned to the caller; the request
 * code passed to the task lets one shared interface tell the replies apart, and most requests are
 * queued with execute() while three use the thread pool.
 */
package garvotia.com.curaclockin.webservice.invokers;

import android.os.AsyncTask;
import android.util.Log;

import garvotia.com.curaclockin.common.SDMPushNotification;
import garvotia.com.curaclockin.utils.CommonFunctions;
import garvotia.com.curaclockin.utils.WebServiceCacheHelper;
import garvotia.com.curaclockin.webservice.JSONWebServiceInterface;
import garvotia.com.curaclockin.webservice.SDMAppBasicInfo;
import garvotia.com.curaclockin.webservice.SDMDeviceRegistration;
import garvotia.com.curaclockin.webservice.SDMResidentDetailsContainer;
import garvotia.com.curaclockin.webservice.SDMScheduler;
import garvotia.com.curaclockin.webservice.SDMStaff;
import garvotia.com.curaclockin.webservice.requestobject.RequestCheckResident;
import garvotia.com.curaclockin.webservice.requestobject.RequestCheckStaff;
import garvotia.com.curaclockin.webservice.requestobject.RequestCheckVisitor;
import garvotia.com.curaclockin.webservice.requestobject.RequestGetDailyStatistics;
import garvotia.com.curaclockin.webservice.requestobject.RequestGetEvacuationList;
import garvotia.com.curaclockin.webservice.requestobject.RequestGetResidentClockedList;
import garvotia.com.curaclockin.webservice.requestobject.RequestGetStaffClockedList;
import garvotia.com.curaclockin.webservice.requestobject.RequestGetVisitorClockedList;
import garvotia.com.curaclockin.webservice.requestobject.RequestGetVisitorHealthDecAndGDPR;
import garvotia.com.curaclockin.webservice.requestobject.RequestMasterLookup;
import garvotia.com.curaclockin.webservice.requestobject.RequestResidentClockInOutRecord;
import garvotia.com.curaclockin.webservice.requestobject.RequestSaveEvacuationList;
import garvotia.com.curaclockin.webservice.requestobject.RequestStaffBreakInOut;
import garvotia.com.curaclockin.webservice.requestobject.RequestStaffNoScheduleClockInOut;
import garvotia.com.curaclockin.webservice.requestobject.RequestVisitorClockInOutRecord;

import org.json.JSONObject;

/**
 * The class has only static methods and no fields, so calls share no state here. Any ordering
 * between requests comes only from the executor each method picks.
 */
public class JSONWebService
{
    /**
     * Requests the basic mobile app info with a body that carries only the client type. This is
     * the only method that can target a base URL chosen by the caller. A non-empty userBaseURL
     * selects the six-argument task constructor; otherwise the five-argument constructor used
     * everywhere else is chosen.
     */
    public static void doGetAppBasicInfo(String userBaseURL, int requestCode, JSONWebServiceInterface webServiceInterface, SDMAppBasicInfo.SDMAppBasicInfoGet objSDMAppBasicInfoGet)
    {
        try
        {
            String payLoadStr = "";
            JSONObject jsonObj = new JSONObject();
            // ClientTypeID is sent as the string "6" here and in every inline builder, and in the
            // first five prepare methods. From prepareGetDailyStatistics onward the value comes
            // from the request object's getClientTypeID() instead.
            jsonObj.accumulate("ClientTypeID", "6");

            payLoadStr = jsonObj.toString();
            // When isNullOrEmpty reports false, the caller's URL goes to the task. Otherwise the
            // task is built without a URL argument, exactly as in the other methods.
            if (!CommonFunctions.isNullOrEmpty(userBaseURL))
            {
                JSONWebServiceAsyncTaskPost webService = new JSONWebServiceAsyncTaskPost(userBaseURL, payLoadStr, "/ResidentService.svc/GetBasicMobileAppInfo", webServiceInterface, requestCode, objSDMAppBasicInfoGet.context);
                // Started on AsyncTask.THREAD_POOL_EXECUTOR rather than through execute(), so this
                // call does not wait in the serial queue behind other requests.
                webService.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            else
            {
                JSONWebServiceAsyncTaskPost webService = new JSONWebServiceAsyncTaskPost(payLoadStr, "/ResidentService.svc/GetBasicMobileAppInfo", webServiceInterface, requestCode, objSDMAppBasicInfoGet.context);
                webService.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
        catch (Exception ex)
        {

        }
    }

    /**
     * Fetches one staff record for the given staff id, staff type and branch. The cache lookup
     * runs before the try block, so an exception thrown by the cache helper reaches the caller.
     * Failures while building or posting the body are caught inside and end the method quietly.
     */
    public static void doGetStaffList(int requestCode, JSONWebServiceInterface webServiceInterface, SDMStaff.SDMStaffGet objSDMStaffGet, boolean  isHardRefresh,String cacheFilter)
    {
        // cacheFilter only separates cache entries; the request itself always goes to the default
        // base URL.
        boolean itemFound = WebServiceCacheHelper.GetJsonCachedResponse(requestCode, "", objSDMStaffGet.userId, cacheFilter, webServiceInterface, isHardRefresh);
        // A reported cache hit ends the method with no network request. Only a miss builds and
        // posts the body.
        if (!itemFound)
        {
            try
            {
                String payLoadStr = "";
                JSONObject jsonObj = new JSONObject();
                // Each key is accumulated once on a fresh JSONObject, so accumulate stores a
                // single value the way put would. Accumulating an existing key a second time would
                // turn that key into a JSON array.
                jsonObj.accumulate("TokenID", objSDMStaffGet.tokenId);
                jsonObj.accumulate("ClientTypeID", "6");
                jsonObj.accumulate("StaffID", objSDMStaffGet.staffID);
                jsonObj.accumulate("StaffTypeID", objSDMStaffGet.staffTypeID);
                jsonObj.accumulate("BranchID", objSDMStaffGet.branchID);

                payLoadStr = jsonObj.toString();

                JSONWebServiceAsyncTaskPost webService = new JSONWebServiceAsyncTaskPost( payLoadStr, "/ResidentService.svc/GetStaffRecord", webServiceInterface, requestCode,objSDMStaffGet.context);
                // execute() queues the task on AsyncTask's serial executor, so it runs only after
                // earlier execute() tasks in the process have finished. A new task object is made
                // on every call because an AsyncTask instance can be executed only once. AsyncTask
                // also expects execute to be called from the main thread.
                webService.execute();
            }
            catch (Exception ex)
            {

            }
        }
    }

    /**
     * Fetches the duty roster between scheduleFrom and scheduleTo for the token passed in, after
     * the cache check described below.
     */
    public static void doGetStaffSchedule(int requestCode, JSONWebServiceInterface webServiceInterface, SDMScheduler.SDMGetStaffSchedules objSDMGetStaffSchedules, String tokenId, String cacheFilter,boolean isHardRefresh)
    {
        // The cache lookup is keyed on cacheFilter, not on the schedule range. Two requests with
        // different ScheduleFrom/ScheduleTo but the same cacheFilter share one cache entry unless
        // isHardRefresh is set.
        boolean itemFound = WebServiceCacheHelper.GetJsonCachedResponse(requestCode, "", objSDMGetStaffSchedules.userId, cacheFilter, webServiceInterface, isHardRefresh);
        if (!itemFound)
        {
            try
            {
                String payLoadStr = "";
                JSONObject jsonObj = new JSONObject();
                // The "TokenID" field takes the tokenId parameter here, not a field of
                // objSDMGetStaffSchedules.
                jsonObj.accumulate("TokenID", tokenId);
                jsonObj.accumulate("ClientTypeID", "6");
                // Both range bounds pass through convertToString before they are added. The server
                // receives whatever text that helper produces for each bound.
                jsonObj.accumulate("ScheduleFrom", CommonFunctions.convertToString(objSDMGetStaffSchedules.scheduleFrom));
                jsonObj.accumulate("ScheduleTo", CommonFunctions.convertToString(objSDMGetStaffSchedules.scheduleTo));

                payLoadStr = jsonObj.toString();

                JSONWebServiceAsyncTaskPost webService = new JSONWebServiceAsyncTaskPost(payLoadStr, "/ResidentService.svc/GetMyDutyRosterRecord", webServiceInterface, requestCode, objSDMGetStaffSchedules.context);
                // Runs on the thread pool, so a schedule fetch can overlap with requests queued
                // through execute(). Its reply can arrive before or after theirs.
                webService.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            catch (Exception ex)
            {

            }
        }
    }

    /**
     * Asks for the activation status of this device, sending the device identifier, the OS version
     * code name and API level, and the installed app version. No cache is consulted, so every call
     * posts a request.
     */
    public static void doGetDeviceRegistration(int requestCode, JSONWebServiceInterface webServiceInterface, SDMDeviceRegistration.SDMGetDeviceRegistrationStatus objSDMGetDeviceRegistrationStatus, boolean isHardRefresh)
    {
        try
        {
            String payLoadStr = "";
            JSONObject jsonObj = new JSONObject();
            jsonObj.accumulate("TokenID", objSDMGetDeviceRegistrationStatus.tokenId);
            jsonObj.accumulate("ClientTypeID", "6");
            jsonObj.accumulate("DeviceIdentifier", objSDMGetDeviceRegistrationStatus.deviceIdentifier);
            jsonObj.accumulate("DeviceOSVersionCodeName", objSDMGetDeviceRegistrationStatus.deviceOSVersionCodeName);
            jsonObj.accumulate("DeviceOSVersionApiLevel", objSDMGetDeviceRegistrationStatus.deviceOSVersionApiLevel);
            jsonObj.accumulate("InstalledCuraVersionName", objSDMGetDeviceRegistrationStatus.installedCuraVersionName);

            payLoadStr = jsonObj.toString();

            JSONWebServiceAsyncTaskPost webService = new JSONWebServiceAsyncTaskPost( payLoadStr, "/ResidentService.svc/GetDeviceActivationStatusRecord", webServiceInterface, requestCode, objSDMGetDeviceRegistrationStatus.context);
            webService.execute();
        }
        catch (Exception ex)
        {

        }
    }

    /**
     * Submits an activation request that describes the device. The body holds every field of the
     * status request, plus OS, DeviceName, DeviceModel and DeviceGivenName. The keys must match
     * the server's names exactly, because JSON keys are case-sensitive.
     */
    public static void doSaveDeviceActivation(int requestCode, JSONWebServiceInterface webServiceInterface, SDMDeviceRegistration.SDMSaveDeviceActivationRequest objSDMSaveDeviceActivationRequest, boolean isHardRefresh)
    {
        try
        {
            String payLoadStr = "";
            JSONObject jsonObj = new JSONObject();
            jsonObj.accumulate("TokenID", objSDMSaveDeviceActivationRequest.tokenId);
            jsonObj.accumulate("ClientTypeID", "6");
            jsonObj.accumulate("DeviceIdentifier", objSDMSaveDeviceActivationRequest.deviceIdentifier);
            jsonObj.accumulate("OS", objSDMSaveDeviceActivationRequest.os);
            jsonObj.accumulate("DeviceName", objSDMSaveDeviceActivationRequest.deviceName);
            jsonObj.accumulate("DeviceModel", objSDMSaveDeviceActivationRequest.deviceModel);
            jsonObj.accumulate("DeviceGivenName", objSDMSaveDeviceActivationRequest.deviceGivenName);
            jsonObj.accumulate("DeviceOSVersionCodeName", objSDMSaveDeviceActivationRequest.deviceOSVersionCodeName);
            jsonObj.accumulate("DeviceOSVersionApiLevel", objSDMSaveDeviceActivationRequest.deviceOSVersionApiLevel);
            jsonObj.accumulate("InstalledCuraVersionName", objSDMSaveDeviceActivationRequest.installedCuraVersionName);

            payLoadStr = jsonObj.toString();

            JSONWebServiceAsyncTaskPost webService = new JSONWebServiceAsyncTaskPost( payLoadStr, "/ResidentService.svc/SaveDeviceActivationRequestRecord", webServiceInterface, requestCode, objSDMSaveDeviceActivationRequest.context);
            webService.execute();
        }
        catch (Exception ex)
        {

        }
    }

    /**
     * Posts the device identifier to the SaveRemoteWipeDoneStatus endpoint, together with the
     * token and the fixed client type.
     */
    public static void doSaveRemoteWipeDoneStatus(int requestCode, JSONWebServiceInterface webServiceInterface, SDMDeviceRegistration.SDMSaveRemoteWipeDoneStatus objSDMSaveRemoteWipeDoneStatus)
    {
        try
        {
            String payLoadStr = "";
            JSONObject jsonObj = new JSONObject();
            // This is the only inline builder that wraps the token in convertToString. The other
            // inline builders pass their token field or parameter unchanged.
            jsonObj.accumulate("TokenID", CommonFunctions.convertToString(objSDMSaveRemoteWipeDoneStatus.tokenId));
            jsonObj.accumulate("ClientTypeID", "6");
            jsonObj.accumulate("DeviceIdentifier", objSDMSaveRemoteWipeDoneStatus.deviceIdentifier);

            payLoadStr = jsonObj.toString();

            JSONWebServiceAsyncTaskPost webService = new JSONWebServiceAsyncTaskPost( payLoadStr, "/ResidentService.svc/SaveRemoteWipeDoneStatus", webServiceInterface, requestCode, objSDMSaveRemoteWipeDoneStatus.context);
            webService.execute();
        }
        catch (Exception ex)
        {

        }
    }

    /**
     * Sends the push registration token and the device type, both passed through convertToString,
     * along with the token from the request object.
     */
    public static void doRegisterPushNotificationClietnToken(int requestCode, JSONWebServiceInterface webServiceInterface, SDMPushNotification.SDMPushNotificationRegisterClientToken objSDMPushNotificationRegisterClientToken)
    {
        try
        {
            String payLoadStr = "";
            JSONObject jsonObj = new JSONObject();
            jsonObj.accumulate("TokenID", objSDMPushNotificationRegisterClientToken.tokenId);
            jsonObj.accumulate("ClientTypeID", "6");
            jsonObj.accumulate("RegistrationToken", CommonFunctions.convertToString(objSDMPushNotificationRegisterClientToken.registrationToken));
            jsonObj.accumulate("DeviceType", CommonFunctions.convertToString(objSDMPushNotificationRegisterClientToken.deviceType));

            payLoadStr = jsonObj.toString();

            JSONWebServiceAsyncTaskPost webService = new JSONWebServiceAsyncTaskPost( payLoadStr, "/ResidentService.svc/RegisterPushNotificationRegistrationToken", webServiceInterface, requestCode, objSDMPushNotificationRegisterClientToken.context);
            // Like the app-info and schedule calls, this uses the thread pool, so registration
            // does not wait behind tasks queued with execute().
            webService.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        catch (Exception ex)
        {

        }
    }

    /**
     * Fetches residents for one base filter and one branch. The results are cached per user under
     * a key built from both values.
     */
    public static void doGetResidentList(int requestCode, JSONWebServiceInterface webServiceInterface, SDMResidentDetailsContainer.SDMResidentProfileListGet objSDMResidentProfileListGet, boolean isHardRefresh)
    {
        try
        {
            // The key joins filter and branch with an underscore. For example, if the filter
            // converts to "2" and the branch to "15", the key is "2_15", so each filter and branch
            // pair gets its own cache entry for the user.
            String cacheKey = CommonFunctions.convertToString(objSDMResidentProfileListGet.baseTypeFilter);
            cacheKey += "_";
            cacheKey += CommonFunctions.convertToString(objSDMResidentProfileListGet.branchID);

            // Unlike doGetStaffList, this lookup sits inside the try, so an exception from the
            // cache helper is caught here and no request is made.
            boolean itemFound = WebServiceCacheHelper.GetJsonCachedResponse(requestCode, "", objSDMResidentProfileListGet.userId, cacheKey, webServiceInterface, isHardRefresh);
            if (!itemFound)
            {
                String payLoadStr = "";
                JSONObject jsonObj = new JSONObject();
                jsonObj.accumulate("TokenID", objSDMResidentProfileListGet.tokenId);
                jsonObj.accumulate("ClientTypeID", "6");
                // The body carries the raw baseTypeFilter and branchID fields under BaseFilterType
                // and BranchID. The cache key uses the converted strings of the same two fields,
                // so key and body stay tied to the same values.
                jsonObj.accumulate("BaseFilterType", objSDMResidentProfileListGet.baseTypeFilter);
                jsonObj.accumulate("BranchID", objSDMResidentProfileListGet.branchID);

                payLoadStr = jsonObj.toString();

                JSONWebServiceAsyncTaskPost webService = new JSONWebServiceAsyncTaskPost( payLoadStr, "/ResidentService.svc/GetResidentList", webServiceInterface, requestCode, objSDMResidentProfileListGet.context);
                webService.execute();
            }
        }
        catch (Exception ex)
        {

        }
    }

    /**
     * Newer pattern: the body comes from prepareGetStaffClockedList, and this method has no try of
     * its own. An exception while constructing or starting the task therefore reaches the caller.
     */
    public static void doGetStaffClockedList(int requestCode, JSONWebServiceInterface webServiceInterface, RequestGetStaffClockedList requestGetStaffClockedList)
    {
        String payLoadStr = prepareGetStaffClockedList(requestGetStaffClockedList);
        JSONWebServiceAsyncTaskPost webService = new JSONWebServiceAsyncTaskPost( payLoadStr, "/ResidentService.svc/GetStaffClockedList", webServiceInterface, requestCode, requestGetStaffClockedList.context);
        webService.execute();
    }

    /**
     * Builds a body that holds only the token and the fixed client type. If building fails, the
     * exception is logged under the tag "InputStream" and payLoadStr is returned as it stood. The
     * do method posts that string without checking it.
     */
    private static String prepareGetStaffClockedList(RequestGetStaffClockedList requestGetStaffClockedList) {
        String payLoadStr = "";
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.accumulate("TokenID", requestGetStaffClockedList.getTokenID());
            jsonObj.accumulate("ClientTypeID", "6");

            payLoadStr = jsonObj.toString();
        } catch (Exception ex) {
            Log.d("InputStream", ex.getLocalizedMessage());
        }
        return payLoadStr;
    }

    /**
     * Has the same shape as the staff clocked list, and the body has the same two keys. Only the
     * endpoint path, GetResidentClockedList, tells the two requests apart.
     */
    public static void doGetResidentClockedList(int requestCode, JSONWebServiceInterface webServiceInterface, RequestGetResidentClockedList requestGetResidentClockedList) {
        String payLoadStr = prepareGetResidentClockedList(requestGetResidentClockedList);
        JSONWebServiceAsyncTaskPost webService = new JSONWebServiceAsyncTaskPost( payLoadStr, "/ResidentService.svc/GetResidentClockedList", webServiceInterface, requestCode, requestGetResidentClockedList.context);
        webService.execute();
    }

    private static String prepareGetResidentClockedList(RequestGetResidentClockedList requestGetResidentClockedList) {
        String payLoadStr = "";
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.accumulate("TokenID", requestGetResidentClockedList.getTokenID());
            jsonObj.accumulate("ClientTypeID", "6");

            payLoadStr = jsonObj.toString();
        } catch (Exception ex) {
            Log.d("InputStream", ex.getLocalizedMessage());
        }
        return payLoadStr;
    }

/**
 * Posts to GetVisitorClockedList. Unlike the staff and resident clocked lists, its body also
 * carries BranchID.
 */
public static void doGetVisitorClockedList(int requestCode, JSONWebServiceInterface webServiceInterface, RequestGetVisitorClockedList requestGetVisitorClockedList) {
    String payLoadStr = prepareGetVisitorClockedList(requestGetVisitorClockedList);
    JSONWebServiceAsyncTaskPost webService = new JSONWebServiceAsyncTaskPost( payLoadStr, "/ResidentService.svc/GetVisitorClockedList", webServiceInterface, requestCode, requestGetVisitorClockedList.context);
    webService.execute();
}

    /**
     * Adds BranchID from getBranchId() after the token and the fixed client type. A failure is
     * handled the same way as in the other prepare methods.
     */
    private static String prepareGetVisitorClockedList(RequestGetVisitorClockedList requestGetVisitorClockedList) {
        String payLoadStr = "";
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.accumulate("TokenID", requestGetVisitorClockedList.getTokenID());
            jsonObj.accumulate("ClientTypeID", "6");
            jsonObj.accumulate("BranchID", requestGetVisitorClockedList.getBranchId());
            payLoadStr = jsonObj.toString();
        } catch (Exception ex) {
            Log.d("InputStream", ex.getLocalizedMessage());
        }
        return payLoadStr;
    }

    //GetEvacuationUserList
    public static void doGetEvacuationList(int requestCode, JSONWebServiceInterface webServiceInterface, RequestGetEvacuationList requestGetEvacuationList) {
        String payLoadStr = prepareGetEvacuationList(requestGetEvacuationList);
        JSONWebServiceAsyncTaskPost webService = new JSONWebServiceAsyncTaskPost( payLoadStr, "/ResidentService.svc/EvacuationUserRecord", webServiceInterface, requestCode, requestGetEvacuationList.context);
        webService.execute();
    }

    private static String prepareGetEvacuationList(RequestGetEvacuationList requestGetEvacuationList) {
        String payLoadStr = "";
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.accumulate("TokenID", requestGetEvacuationList.getTokenID());
            jsonObj.accumulate("ClientTypeID", "6");
            jsonObj.accumulate("BranchID", requestGetEvacuationList.getBranchId());
            payLoadStr = jsonObj.toString();
        } catch (Exception ex) {
            Log.d("InputStream", ex.getLocalizedMessage());
        }
        return payLoadStr;
    }

    //SaveEvacuationList
    public static void doSaveEvacuationList(int requestCode, JSONWebServiceInterface webServiceInterface, RequestSaveEvacuationList requestSaveEvacuationList) {
        String payLoadStr = prepareSaveEvacuationList(requestSaveEvacuationList);
        JSONWebServiceAsyncTaskPost webService = new JSONWebServiceAsyncTaskPost( payLoadStr, "/ResidentService.svc/SaveEvacuationUser", webServiceInterface, requestCode, requestSaveEvacuationList.context);
        webService.execute();
    }

    /**
     * Sends the reason id, the user list, and the evacuation start and end times. It still uses
     * the fixed "6" for ClientTypeID.
     */
    private static String prepareSaveEvacuationList(RequestSaveEvacuationList requestSaveEvacuationList) {
        String payLoadStr = "";
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.accumulate("TokenID", requestSaveEvacuationList.getTokenID());
            jsonObj.accumulate("ClientTypeID", "6");
            jsonObj.accumulate("ReasonID", requestSaveEvacuationList.getReasonID());
            // The user list goes under the singular key EvacuationUser and is stored as whatever
            // object getEvacuationUserList returns. Its JSON form therefore depends on that
            // object's type.
            jsonObj.accumulate("EvacuationUser", requestSaveEvacuationList.getEvacuationUserList());
            jsonObj.accumulate("EvacuationStartTime", requestSaveEvacuationList.getEvacuationStartTime());
            jsonObj.accumulate("EvacuationEndTime", requestSaveEvacuationList.getEvacuationEndTime());
            payLoadStr = jsonObj.toString();
        } catch (Exception ex) {
            Log.d("InputStream", ex.getLocalizedMessage());
        }
        return payLoadStr;
    }

    /**
     * Records a clock-in or clock-out against a schedule. It sends the schedule id, the in/out
     * flag, the location text and coordinates, the remarks and the clock-out time. Every schedule
     * field passes through convertToString before it is added.
     */
    public static void doSaveStaffClockInOut(int requestCode, JSONWebServiceInterface webServiceInterface, SDMScheduler.SDMSaveStaffSchedule objSDMSaveStaffSchedule, String tokenId)
    {
        try
        {
            String payLoadStr = "";
            JSONObject jsonObj = new JSONObject();
            // As in doGetStaffSchedule, "TokenID" takes the tokenId parameter.
            jsonObj.accumulate("TokenID", tokenId);
            jsonObj.accumulate("ClientTypeID", "6");
            jsonObj.accumulate("ScheduleID", CommonFunctions.convertToString(objSDMSaveStaffSchedule.scheduleID));
            jsonObj.accumulate("ClockInOutFlag", CommonFunctions.convertToString(objSDMSaveStaffSchedule.clockInOutFlag));
            jsonObj.accumulate("ClockedLocation", CommonFunctions.convertToString(objSDMSaveStaffSchedule.clockedLocation));
            jsonObj.accumulate("ClockedLocationLatitude", CommonFunctions.convertToString(objSDMSaveStaffSchedule.clockedLocationLatitude));
            jsonObj.accumulate("ClockedLocationLongitude", CommonFunctions.convertToString(objSDMSaveStaffSchedule.clockedLocationLongitude));
            jsonObj.accumulate("ClockedRemarks", CommonFunctions.convertToString(objSDMSaveStaffSchedule.clockedRemarks));
            jsonObj.accumulate("ClockOutTime", CommonFunctions.convertToString(objSDMSaveStaffSchedule.clockOutTime));

            payLoadStr = jsonObj.toString();
            // Queued with execute(), while doGetStaffSchedule uses the thread pool. The two
            // requests are therefore not ordered against each other.
            JSONWebServiceAsyncTaskPost webService = new JSONWebServiceAsyncTaskPost( payLoadStr, "/ResidentService.svc/SaveMyDutyScheduleClockedInOutRecord", webServiceInterface, requestCode,objSDMSaveStaffSchedule.context);
            webService.execute();
        }
        catch (Exception ex)
        {

        }
    }


    //Get daily statistics
    public static void doGetDailyStatistics(int requestCode, JSONWebServiceInterface webServiceInterface, RequestGetDailyStatistics requestGetDailyStatistics) {
        String payLoadStr = prepareGetDailyStatistics(requestGetDailyStatistics);
        JSONWebServiceAsyncTaskPost webService = new JSONWebServiceAsyncTaskPost( payLoadStr, "/ResidentService.svc/GetTodayStatistics", webServiceInterface, requestCode, requestGetDailyStatistics.context);
        webService.execute();
    }

    //Prepare daily statistics
    public static String prepareGetDailyStatistics(RequestGetDailyStatistics requestGetDailyStatistics) {
        String payLoadStr = "";
        try {

            JSONObject jsonObj = new JSONObject();
            jsonObj.accumulate("TokenID", requestGetDailyStatistics.getTokenID());
            jsonObj.accumulate("ClientTypeID", requestGetDailyStatistics.getClientTypeID());
            jsonObj.accumulate("CurrentDate", requestGetDailyStatistics.getCurrentDate());


            payLoadStr = jsonObj.toString();


        } catch (Exception ex) {
            Log.d("InputStream", ex.getLocalizedMessage());
        }
        return payLoadStr;
    }

    /**
     * Posts a visitor check to CheckVisitor with the branch, the visitor's name and the phone
     * number.
     */
    public static void doCheckVisitor(int requestCode, JSONWebServiceInterface webServiceInterface, RequestCheckVisitor requestCheckVisitor) {
        String payLoadStr = prepareCheckVisitor(requestCheckVisitor);
        JSONWebServiceAsyncTaskPost webService = new JSONWebServiceAsyncTaskPost( payLoadStr, "/ResidentService.svc/CheckVisitor", webServiceInterface, requestCode, requestCheckVisitor.context);
        webService.execute();
    }

    //Prepare for check visitor
    public static String prepareCheckVisitor(RequestCheckVisitor requestCheckVisitor) {
        String payLoadStr = "";
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.accumulate("TokenID", requestCheckVisitor.getTokenID());
            jsonObj.accumulate("ClientTypeID", requestCheckVisitor.getClientTypeID());
            jsonObj.accumulate("BranchID", requestCheckVisitor.getBranchID());
            jsonObj.accumulate("VisitorName", requestCheckVisitor.getVisitorName());
            jsonObj.accumulate("VisitorPhnNo", requestCheckVisitor.getVisitorPhnNo());
            payLoadStr = jsonObj.toString();
        } catch (Exception ex) {
            Log.d("InputStream", ex.getLocalizedMessage());
        }
        return payLoadStr;
    }
    //Get visitor health dec and gdpr
    public static void doGetVisitorHealthDecAndGDPR(int requestCode, JSONWebServiceInterface webServiceInterface, RequestGetVisitorHealthDecAndGDPR requestGetVisitorHealthDecAndGDPR) {
        String payLoadStr = prepareGetVisitorHealthDecAndGDPR(requestGetVisitorHealthDecAndGDPR);
        JSONWebServiceAsyncTaskPost webService = new JSONWebServiceAsyncTaskPost( payLoadStr, "/ResidentService.svc/GetHealthDeclarationQuestionsList", webServiceInterface, requestCode, requestGetVisitorHealthDecAndGDPR.context);
        webService.execute();
    }

    //Prepare visitor health dec and gdpr
    public static String prepareGetVisitorHealthDecAndGDPR(RequestGetVisitorHealthDecAndGDPR requestGetVisitorHealthDecAndGDPR) {
        String payLoadStr = "";
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.accumulate("TokenID", requestGetVisitorHealthDecAndGDPR.getTokenID());
            jsonObj.accumulate("ClientTypeID", requestGetVisitorHealthDecAndGDPR.getClientTypeID());
            payLoadStr = jsonObj.toString();
        } catch (Exception ex) {
            Log.d("InputStream", ex.getLocalizedMessage());
        }
        return payLoadStr;
    }

    /**
     * Posts to CheckResidents, plural, with the branch and the resident id.
     */
    public static void doCheckResident(int requestCode, JSONWebServiceInterface webServiceInterface, RequestCheckResident requestCheckResident) {
        String payLoadStr = prepareCheckResident(requestCheckResident);
        JSONWebServiceAsyncTaskPost webService = new JSONWebServiceAsyncTaskPost( payLoadStr, "/ResidentService.svc/CheckResidents", webServiceInterface, requestCode, requestCheckResident.context);
        webService.execute();
    }

    //Prepare for check resident
    public static String prepareCheckResident(RequestCheckResident requestCheckResident) {
        String payLoadStr = "";
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.accumulate("TokenID", requestCheckResident.getTokenID());
            jsonObj.accumulate("ClientTypeID", requestCheckResident.getClientTypeID());
            jsonObj.accumulate("BranchID", requestCheckResident.getBranchID());
            jsonObj.accumulate("ResidentID", requestCheckResident.getResidentId());
            payLoadStr = jsonObj.toString();
        } catch (Exception ex) {
            Log.d("InputStream", ex.getLocalizedMessage());
        }
        return payLoadStr;
    }

    /**
     * Posts a staff check to CheckStaff with the staff id alone, beside the token and the client
     * type.
     */
    public static void doCheckStaff(int requestCode, JSONWebServiceInterface webServiceInterface, RequestCheckStaff requestCheckStaff) {
        String payLoadStr = prepareCheckStaff(requestCheckStaff);
        JSONWebServiceAsyncTaskPost webService = new JSONWebServiceAsyncTaskPost( payLoadStr, "/ResidentService.svc/CheckStaff", webServiceInterface, requestCode, requestCheckStaff.context);
        webService.execute();
    }

    //Prepare for check staff
    public static String prepareCheckStaff(RequestCheckStaff requestCheckStaff) {
        String payLoadStr = "";
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.accumulate("TokenID", requestCheckStaff.getTokenID());
            jsonObj.accumulate("ClientTypeID", requestCheckStaff.getClientTypeID());
            jsonObj.accumulate("StaffId", requestCheckStaff.getStaffId());
            payLoadStr = jsonObj.toString();
        } catch (Exception ex) {
            Log.d("InputStream", ex.getLocalizedMessage());
        }
        return payLoadStr;
    }

    /**
     * Saves a staff break record through SaveStaffBreakClockedInOutRecord, queued serially like
     * the other saves.
     */
    public static void doSaveStaffBreakInOutRecord(int requestCode, JSONWebServiceInterface webServiceInterface, RequestStaffBreakInOut requestStaffBreakInOut) {
        String payLoadStr = prepareSaveStaffBreakInOutRecord(requestStaffBreakInOut);
        JSONWebServiceAsyncTaskPost webService = new JSONWebServiceAsyncTaskPost( payLoadStr, "/ResidentService.svc/SaveStaffBreakClockedInOutRecord", webServiceInterface, requestCode, requestStaffBreakInOut.context);
        webService.execute();
    }

    //Prepare StaffBreakInOut
    public static String prepareSaveStaffBreakInOutRecord(RequestStaffBreakInOut requestStaffBreakInOut) {
        String payLoadStr = "";
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.accumulate("TokenID", requestStaffBreakInOut.getTokenID());
            jsonObj.accumulate("ClientTypeID", requestStaffBreakInOut.getClientTypeID());
            // Sends both a break record id and a history record id, followed by the break-in and
            // break-out times exactly as the getters return them.
            jsonObj.accumulate("BreakRecordId", requestStaffBreakInOut.getBreakRecordId());
            jsonObj.accumulate("HistoryRecordId", requestStaffBreakInOut.getHistoryRecordId());
            jsonObj.accumulate("BreakInTime", requestStaffBreakInOut.getBreakInTime());
            jsonObj.accumulate("BreakOutTime", requestStaffBreakInOut.getBreakOutTime());
            payLoadStr = jsonObj.toString();
        } catch (Exception ex) {
            Log.d("InputStream", ex.getLocalizedMessage());
        }

        return payLoadStr;
    }


    //Save staff clock in out without a schedule
    public static void doSaveStaffNoScheduleClockInOut(int requestCode, JSONWebServiceInterface webServiceInterface, RequestStaffNoScheduleClockInOut requestStaffNoScheduleClockInOut) {
        String payLoadStr = prepareSaveStaffNoScheduleClockInOut(requestStaffNoScheduleClockInOut);
        JSONWebServiceAsyncTaskPost webService = new JSONWebServiceAsyncTaskPost( payLoadStr, "/ResidentService.svc/SaveStaffClockedInOutRecord", webServiceInterface, requestCode, requestStaffNoScheduleClockInOut.context);
        webService.execute();
    }

    //Prepare StaffNoScheduleClockInOut
    public static String prepareSaveStaffNoScheduleClockInOut(RequestStaffNoScheduleClockInOut requestStaffNoScheduleClockInOut) {
        String payLoadStr = "";
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.accumulate("TokenID", requestStaffNoScheduleClockInOut.getTokenID());
            jsonObj.accumulate("ClientTypeID", requestStaffNoScheduleClockInOut.getClientTypeID());
            // Unlike the schedule-based save, this body has no ScheduleID, location or
            // ClockOutTime. It carries the staff id, the clock in/out id and flag, the remarks and
            // ClockInTime.
            jsonObj.accumulate("StaffId", requestStaffNoScheduleClockInOut.getStaffID());
            jsonObj.accumulate("ClockInOutID", requestStaffNoScheduleClockInOut.getClockInOutID());
            jsonObj.accumulate("ClockInOutFlag", requestStaffNoScheduleClockInOut.getClockInOutFlag());
            jsonObj.accumulate("ClockedRemarks", requestStaffNoScheduleClockInOut.getClockedRemarks());
            jsonObj.accumulate("ClockInTime", requestStaffNoScheduleClockInOut.getClockInTime());
            payLoadStr = jsonObj.toString();

        } catch (Exception ex) {
            Log.d("InputStream", ex.getLocalizedMessage());
        }
        return payLoadStr;
    }

    //Save visitor clock in out record
    public static void doSaveVisitorClockInOutRecord(int requestCode, JSONWebServiceInterface webServiceInterface, RequestVisitorClockInOutRecord requestVisitorClockInOutRecord) {
        String payLoadStr = prepareSaveVisitorClockInOutRecord(requestVisitorClockInOutRecord);
        JSONWebServiceAsyncTaskPost webService = new JSONWebServiceAsyncTaskPost( payLoadStr, "/ResidentService.svc/SaveVisitorClockedInOutRecord", webServiceInterface, requestCode, requestVisitorClockInOutRecord.context);
        webService.execute();
    }

    //Prepare SaveVisitorClockInOutRecord
    private static String prepareSaveVisitorClockInOutRecord(RequestVisitorClockInOutRecord requestVisitorClockInOutRecord) {
        String payLoadStr = "";
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.accumulate("TokenID", requestVisitorClockInOutRecord.getTokenID());
            jsonObj.accumulate("ClientTypeID", requestVisitorClockInOutRecord.getClientTypeID());
            jsonObj.accumulate("BranchID", requestVisitorClockInOutRecord.getBranchID());
            jsonObj.accumulate("VisitorName", requestVisitorClockInOutRecord.getVisitorName());
            jsonObj.accumulate("VisitorPhnNo", requestVisitorClockInOutRecord.getVisitorPhnNo());
            jsonObj.accumulate("VisitorPurposeOfVisit", requestVisitorClockInOutRecord.getVisitorPurposeOfVisit());
            jsonObj.accumulate("VisitorCarNo", requestVisitorClockInOutRecord.getVisitorCarNo());

            // The key is ClockInOutID, although the value comes from getClockInID(). The flag,
            // remarks, body temperature and both times follow it.
            jsonObj.accumulate("ClockInOutID", requestVisitorClockInOutRecord.getClockInID());
            jsonObj.accumulate("ClockInOutFlag", requestVisitorClockInOutRecord.getClockInOutFlag());
            jsonObj.accumulate("ClockedRemarks", requestVisitorClockInOutRecord.getClockedRemarks());
            jsonObj.accumulate("VisitorBodyTemp", requestVisitorClockInOutRecord.getVisitorBodyTemp());
            jsonObj.accumulate("ClockInTime", requestVisitorClockInOutRecord.getClockInTime());
            jsonObj.accumulate("ClockOutTime", requestVisitorClockInOutRecord.getClockOutTime());
            // The health declaration answers are stored as whatever object the getter returns, so
            // their JSON form depends on that object's type.
            jsonObj.accumulate("HealthDeclarationQuestionsWithAnswers", requestVisitorClockInOutRecord.getHealthDeclarationQuestionsWithAnswers());




            payLoadStr = jsonObj.toString();

        } catch (Exception ex) {
            Log.d("InputStream", ex.getLocalizedMessage());
        }
        return payLoadStr;
    }

    //Save resident clock in out record
    public static void doSaveResidentClockInOutRecord(int requestCode, JSONWebServiceInterface webServiceInterface, RequestResidentClockInOutRecord requestResidentClockInOutRecord) {
        String payLoadStr = prepareSaveResidentClockInOutRecord(requestResidentClockInOutRecord);
        JSONWebServiceAsyncTaskPost webService = new JSONWebServiceAsyncTaskPost( payLoadStr, "/ResidentService.svc/SaveResidentClockedInOutRecord", webServiceInterface, requestCode, requestResidentClockInOutRecord.context);
        webService.execute();
    }

    //Prepare SaveResidentClockInOutRecord
    private static String prepareSaveResidentClockInOutRecord(RequestResidentClockInOutRecord requestResidentClockInOutRecord) {
        String payLoadStr = "";
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.accumulate("TokenID", requestResidentClockInOutRecord.getTokenID());
            jsonObj.accumulate("ClientTypeID", requestResidentClockInOutRecord.getClientTypeID());
            jsonObj.accumulate("BranchID", requestResidentClockInOutRecord.getBranchID());
            jsonObj.accumulate("ResidentName", requestResidentClockInOutRecord.getResidentName());
            jsonObj.accumulate("ResidentID", requestResidentClockInOutRecord.getResidentID());
            // As in the visitor record, ClockInOutID is filled from getClockInID(). This body also
            // carries the resident's name and id, and after the two times it adds an estimated
            // return time under EstmTimeOfReturn.
            jsonObj.accumulate("ClockInOutID", requestResidentClockInOutRecord.getClockInID());
            jsonObj.accumulate("ClockInOutFlag", requestResidentClockInOutRecord.getClockInOutFlag());
            jsonObj.accumulate("ClockedRemarks", requestResidentClockInOutRecord.getClockedRemarks());

            jsonObj.accumulate("ClockInTime", requestResidentClockInOutRecord.getClockInTime());
            jsonObj.accumulate("ClockOutTime", requestResidentClockInOutRecord.getClockOutTime());
            jsonObj.accumulate("EstmTimeOfReturn", requestResidentClockInOutRecord.getEstmTimeOfReturn());

            payLoadStr = jsonObj.toString();
        } catch (Exception ex) {
            Log.d("InputStream", ex.getLocalizedMessage());
        }
        return payLoadStr;
    }

    /**
     * Requests master lookup entries through GetMasterLookupByCategoryCodes.
     */
    public static void doGetMasterLookUp(int requestCode, JSONWebServiceInterface webServiceInterface, RequestMasterLookup requestMasterLookUp) {
        String payLoadStr = prepareGetMasterLookUp(requestMasterLookUp);
        JSONWebServiceAsyncTaskPost webService = new JSONWebServiceAsyncTaskPost( payLoadStr, "/ResidentService.svc/GetMasterLookupByCategoryCodes", webServiceInterface, requestCode, requestMasterLookUp.context);
        webService.execute();
    }

    //Prepare for master lookup
    private static String prepareGetMasterLookUp(RequestMasterLookup requestMasterLookUp) {
        String payLoadStr = "";
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.accumulate("TokenID", requestMasterLookUp.getTokenID());
            jsonObj.accumulate("ClientTypeID", requestMasterLookUp.getClientTypeID());
            // The plural key CategoryCodes takes the value of the singular getter
            // getCategoryCode(), stored as whatever object that getter returns.
            jsonObj.accumulate("CategoryCodes", requestMasterLookUp.getCategoryCode());
            payLoadStr = jsonObj.toString();
        } catch (Exception ex) {
            Log.d("InputStream", ex.getLocalizedMessage());
        }
        return payLoadStr;
    }

}
