/*
 * Requests staff schedules and saves clock-in/out records through JSONWebService, then forwards
 * the JSON callbacks to the listener passed to canInvokeServiceReqeust and read back through
 * getListener. loadStaffSchedules stores the date range in cacheOtherFilter, which both the
 * request and onJSONResponse use as the cache key. This means a schedule answer is saved under the
 * same filter it was requested with. Schedule responses are cached before they are forwarded, save
 * responses are only forwarded, and onJSONParse does nothing.
 */
package garvotia.com.curaclockin.webservice;

import android.content.Context;

import garvotia.com.curaclockin.utils.MobiException;
import garvotia.com.curaclockin.utils.WebServiceCacheSaveHelper;
import garvotia.com.curaclockin.webservice.invokers.JSONWebService;
import garvotia.com.curaclockin.webservice.responseobject.Response;

public class WSHScheduler extends WSHBase implements
		JSONWebServiceInterface {
	
	public void loadStaffSchedules(Context context,
			JSONWebServiceInterface listener, String tokenId,
			boolean isHardRefresh,String startDate,String endDate) {
		// Returns without any callback when the base class refuses the request.
		if (canInvokeServiceReqeust(context, listener) == false) {
			return;
		}

		SDMScheduler.SDMGetStaffSchedules objSDMRequest = new SDMScheduler.SDMGetStaffSchedules(context);
		objSDMRequest.scheduleFrom=startDate;
		objSDMRequest.scheduleTo=endDate;
		// The start and end dates are joined by a hyphen, and the result is kept on the handler so
		// onJSONResponse can cache the answer under the same key.
		this .cacheOtherFilter=startDate+ "-"+ endDate;
		JSONWebService.doGetStaffSchedule(WebServiceConstants.WEBSERVICEJSON.GET_STAFFSCHEDULE, this, objSDMRequest, tokenId, this.cacheOtherFilter, isHardRefresh);
	}
	
	public void saveStaffSchedules(Context context,
			JSONWebServiceInterface listener,String tokenId,
			int scheduleID,String clockInOutFlag, String clockedLocation,String clockedLocationLatitude,
			String clockedLocationLongitude,String clockedRemarks,String clockOutTime) {
		
		if (canInvokeServiceReqeust(context, listener) == false) {
			return;
		}
		
		SDMScheduler.SDMSaveStaffSchedule objSDMRequest = new SDMScheduler.SDMSaveStaffSchedule(context);
		// Each value is copied as given; nothing is checked here.
		objSDMRequest.scheduleID=scheduleID;
		objSDMRequest.clockInOutFlag=clockInOutFlag;
		objSDMRequest.clockedLocation=clockedLocation;
		objSDMRequest.clockedLocationLatitude=clockedLocationLatitude;
		objSDMRequest.clockedLocationLongitude=clockedLocationLongitude;
		objSDMRequest.clockedRemarks=clockedRemarks;
		objSDMRequest.clockOutTime=clockOutTime;
		JSONWebService.doSaveStaffClockInOut(WebServiceConstants.WEBSERVICEJSON.SAVE_STAFFSCHEDULE_CLOCKINOUT, this, objSDMRequest,
				tokenId);
	}
	
	@Override
	public void onJSONResponse(ResponseStatus responseStatus, String response,
			int serviceID) {
		// Only a valid schedule response is cached, and it is cached before the listener sees it.
		if (serviceID == WebServiceConstants.WEBSERVICEJSON.GET_STAFFSCHEDULE && isResponseValid(responseStatus, response)) {
			WebServiceCacheSaveHelper.save_JSON(responseStatus,
					response, serviceID, null, this.cacheOtherFilter,
					true);	
		}
		// Forwarding depends only on canInvokeRequester for this status, separately from the
		// caching above.
		if (canInvokeRequester(responseStatus)) {
			this.getListener().onJSONResponse(responseStatus, response, serviceID);
		}

		
	}

	@Override
	public void onJSONParse(int serviceID, Response response) {
		
	}

	@Override
	public void onJSONError(ResponseStatus responseStatus, int serviceID,
			MobiException mobiException) {
		// Errors are never cached; they are forwarded only when canInvokeRequesterForFailure
		// allows it.
		if (canInvokeRequesterForFailure()) {
			this.getListener().onJSONError(responseStatus, serviceID, mobiException);	
		}
	}
}
