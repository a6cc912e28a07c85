/*
 * Declares the Retrofit endpoints of the resident service. Each method POSTs one request object as
 * the body to a path under ResidentService.svc and returns a Call, which the caller must execute
 * or enqueue before anything is sent. The reply is parsed into the declared response type. Every
 * endpoint sends the same plain-text UTF-8 Content-Type header, so changing the body format means
 * changing every declaration here. Read endpoints cover residents, health declaration questions,
 * duty rosters, statistics, evacuation lists, check lists and lookups. Write endpoints save
 * clock-in/out, break, evacuation and alert records.
 */
package garvotia.com.curaclockin.apiServices;

import garvotia.com.curaclockin.requestModel.RequestCheckInResidentsByLocation;
import garvotia.com.curaclockin.requestModel.RequestCheckResidentRetrofit;
import garvotia.com.curaclockin.requestModel.RequestCheckStaffRetrofit;
import garvotia.com.curaclockin.requestModel.RequestCheckVisitorRetrofit;
import garvotia.com.curaclockin.requestModel.RequestGetDailyStatisticsRetrofit;
import garvotia.com.curaclockin.requestModel.RequestGetEvacuationListRetrofit;
import garvotia.com.curaclockin.requestModel.RequestGetResidentsByBranch;
import garvotia.com.curaclockin.requestModel.RequestGetStaffSchedulesRetrofit;
import garvotia.com.curaclockin.requestModel.RequestGetVisitorHealthDecAndGDPRRetrofit;
import garvotia.com.curaclockin.requestModel.RequestMasterLookupRetrofit;
import garvotia.com.curaclockin.requestModel.RequestRaiseAlertRetrofit;
import garvotia.com.curaclockin.requestModel.RequestResidentClockInOutRecordRetrofit;
import garvotia.com.curaclockin.requestModel.RequestSaveEvacuationListRetrofit;
import garvotia.com.curaclockin.requestModel.RequestSaveStaffScheduleRetrofit;
import garvotia.com.curaclockin.requestModel.RequestStaffBreakInOutRetrofit;
import garvotia.com.curaclockin.requestModel.RequestStaffNoScheduleClockInOutRetrofit;
import garvotia.com.curaclockin.requestModel.RequestVisitorClockInOutRecordRetrofit;
import garvotia.com.curaclockin.webservice.SDMScheduler;
import garvotia.com.curaclockin.webservice.responseobject.AllClockInOutResponse;
import garvotia.com.curaclockin.webservice.responseobject.MasterLookupResponseItem;
import garvotia.com.curaclockin.webservice.responseobject.ResponseDailyStatistics;
import garvotia.com.curaclockin.webservice.responseobject.ResponseGeneral;
import garvotia.com.curaclockin.webservice.responseobject.ResponseGeneral2;
import garvotia.com.curaclockin.webservice.responseobject.ResponseGetEvacuationList;
import garvotia.com.curaclockin.webservice.responseobject.ResponseGetHealthDecQuestions;
import garvotia.com.curaclockin.webservice.responseobject.ResponseGetResidentClockedList;
import garvotia.com.curaclockin.webservice.responseobject.ResponseGetStaffCheckListList;
import garvotia.com.curaclockin.webservice.responseobject.ResponseGetVisitorClockedList;
import garvotia.com.curaclockin.webservice.responseobject.ResponseResidentsByBranch;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ApiInterface {

    /**
     * Paths are relative, so Retrofit resolves each one against the base URL the client was built
     * with.
     */
    @POST("ResidentService.svc/GetResidentsByBranch")
    @Headers({"Content-Type: text/plain; charset=UTF-8"})
    Call<ResponseResidentsByBranch> GetResidentsByBranch(@Body RequestGetResidentsByBranch requestGetResidentsByBranch);

    /**
     * Callers still compile and run but get a deprecation warning. Its reply type,
     * ResponseGeneral2, differs from the ResponseGeneral used by the other save calls.
     */
    @Deprecated
    @POST("ResidentService.svc/CheckInResidentsByLocation")
    @Headers({"Content-Type: text/plain; charset=UTF-8"})
    Call<ResponseGeneral2> checkInResidentsByLocation(@Body RequestCheckInResidentsByLocation requestCheckInResidentsByLocation);

    @POST("ResidentService.svc/GetHealthDeclarationQuestionsList")
    @Headers({"Content-Type: text/plain; charset=UTF-8"})
    Call<ResponseGetHealthDecQuestions> getHealthDecAndGDPR(@Body RequestGetVisitorHealthDecAndGDPRRetrofit requestGetVisitorHealthDecAndGDPRRetrofit);

    /**
     * Shares both request and response types with getHealthDecAndGDPR, so swapping the two calls
     * changes only which server operation answers.
     */
    @POST("ResidentService.svc/GetHealthDeclarationQuestionsListForAll")
    @Headers({"Content-Type: text/plain; charset=UTF-8"})
    Call<ResponseGetHealthDecQuestions> getHealthDecAndGDPRForAll(@Body RequestGetVisitorHealthDecAndGDPRRetrofit requestGetVisitorHealthDecAndGDPRRetrofit);

    /**
     * The reply is read into a parser class nested in SDMScheduler, so editing that class changes
     * how roster replies are parsed.
     */
    @POST("ResidentService.svc/GetMyDutyRosterRecord")
    @Headers({"Content-Type: text/plain; charset=UTF-8"})
    Call<SDMScheduler.SDMGetStaffSchedules.ParserGetTemplate> getStaffSchedulesList(@Body RequestGetStaffSchedulesRetrofit requestGetStaffSchedulesRetrofit);

    @POST("ResidentService.svc/GetTodayStatistics")
    @Headers({"Content-Type: text/plain; charset=UTF-8"})
    Call<ResponseDailyStatistics> getTodayStatistics(@Body RequestGetDailyStatisticsRetrofit requestGetDailyStatisticsRetrofit);

    /**
     * raiseAlert and the four save calls that follow it all reply with ResponseGeneral.
     */
    @POST("ResidentService.svc/RaiseAlert")
    @Headers({"Content-Type: text/plain; charset=UTF-8"})
    Call<ResponseGeneral> raiseAlert(@Body RequestRaiseAlertRetrofit requestRaiseAlertRetrofit);

    @POST("ResidentService.svc/SaveStaffBreakClockedInOutRecord")
    @Headers({"Content-Type: text/plain; charset=UTF-8"})
    Call<ResponseGeneral> saveBreakInOutTime(@Body RequestStaffBreakInOutRetrofit requestStaffBreakInOutRetrofit);

    @POST("ResidentService.svc/SaveStaffClockedInOutRecord")
    @Headers({"Content-Type: text/plain; charset=UTF-8"})
    Call<ResponseGeneral> saveNoShiftClockInOut(@Body RequestStaffNoScheduleClockInOutRetrofit requestStaffNoScheduleClockInOutRetrofit);

    @POST("ResidentService.svc/SaveEvacuationUser")
    @Headers({"Content-Type: text/plain; charset=UTF-8"})
    Call<ResponseGeneral> saveEvacuationList(@Body RequestSaveEvacuationListRetrofit requestSaveEvacuationListRetrofit);

    /**
     * This call and the visitor and resident saves below share AllClockInOutResponse, so a change
     * to that class affects all three.
     */
    @POST("ResidentService.svc/SaveMyDutyScheduleClockedInOutRecord")
    @Headers({"Content-Type: text/plain; charset=UTF-8"})
    Call<AllClockInOutResponse> saveScheduledShiftClockInOut(@Body RequestSaveStaffScheduleRetrofit requestSaveStaffScheduleRetrofit);

    @POST("ResidentService.svc/SaveVisitorClockedInOutRecord")
    @Headers({"Content-Type: text/plain; charset=UTF-8"})
    Call<AllClockInOutResponse> saveVisitorClockInOut(@Body RequestVisitorClockInOutRecordRetrofit requestVisitorClockInOutRecordRetrofit);

    @POST("ResidentService.svc/SaveResidentClockedInOutRecord")
    @Headers({"Content-Type: text/plain; charset=UTF-8"})
    Call<AllClockInOutResponse> saveResidentCheckInOut(@Body RequestResidentClockInOutRecordRetrofit requestResidentClockInOutRecordRetrofit);

    /**
     * Reads back the list that saveEvacuationList writes.
     */
    @POST("ResidentService.svc/EvacuationUserRecord")
    @Headers({"Content-Type: text/plain; charset=UTF-8"})
    Call<ResponseGetEvacuationList> getEvacuationList(@Body RequestGetEvacuationListRetrofit requestGetEvacuationListRetrofit);

    /**
     * Each check call has its own request and response pair, so residents, visitors and staff can
     * change independently.
     */
    @POST("ResidentService.svc/CheckResidents")
    @Headers({"Content-Type: text/plain; charset=UTF-8"})
    Call<ResponseGetResidentClockedList> getCheckResident(@Body RequestCheckResidentRetrofit requestCheckResidentRetrofit);

    @POST("ResidentService.svc/CheckVisitor")
    @Headers({"Content-Type: text/plain; charset=UTF-8"})
    Call<ResponseGetVisitorClockedList> getCheckVisitor(@Body RequestCheckVisitorRetrofit requestCheckVisitorRetrofit);

    @POST("ResidentService.svc/CheckStaff")
    @Headers({"Content-Type: text/plain; charset=UTF-8"})
    Call<ResponseGetStaffCheckListList> getCheckStaff(@Body RequestCheckStaffRetrofit requestCheckStaffRetrofit);

    /**
     * The reply's MasterLookup entries are what HelperClassConverter turns into spinner items.
     */
    @POST("ResidentService.svc/GetMasterLookupByCategoryCodes")
    @Headers({"Content-Type: text/plain; charset=UTF-8"})
    Call<MasterLookupResponseItem> getMasterLookUpCodes(@Body RequestMasterLookupRetrofit requestMasterLookupRetrofit);

}
