/*
 * Loads staff details through JSONWebService and forwards the JSON callbacks to the listener
 * passed to canInvokeServiceReqeust. The staff and staff-type IDs form the cache filter, which
 * onJSONResponse reuses when it saves the GET_STAFFDETAIL answer.
 */
package garvotia.com.curaclockin.webservice;

import android.content.Context;

import garvotia.com.curaclockin.utils.MobiException;
import garvotia.com.curaclockin.utils.WebServiceCacheSaveHelper;
import garvotia.com.curaclockin.webservice.invokers.JSONWebService;
import garvotia.com.curaclockin.webservice.responseobject.Response;

public class WSHStaff extends WSHBase implements 
					JSONWebServiceInterface {
	

	public void loadStaffList(Context context,
			JSONWebServiceInterface listener, SDMStaff.SDMStaffGet objSDMStaffGet, boolean isHardRefresh
			) {
		// Returns without any callback when the base class refuses the request.
		if(canInvokeServiceReqeust(context, listener) == false)
			return;

		// The cache key joins staffID and staffTypeID with a separator. For example, 12 and 3
		// give "12-3".
		this.cacheOtherFilter=""+ objSDMStaffGet.staffID+ "-"+ objSDMStaffGet.staffTypeID;
		JSONWebService.doGetStaffList(WebServiceConstants.WEBSERVICEJSON.GET_STAFFDETAIL, this, objSDMStaffGet, isHardRefresh, this.cacheOtherFilter);
	}		
	
	@Override
	public void onJSONResponse(ResponseStatus responseStatus, String response,
			int serviceID) {

		// The listener is called before the response is cached, the reverse of WSHScheduler's
		// order.
		if (canInvokeRequester(responseStatus))
		{
			this.getListener().onJSONResponse(responseStatus, response, serviceID);
		}
			
		// This save runs for any status of a GET_STAFFDETAIL answer, with no validity check first.
		if(serviceID==WebServiceConstants.WEBSERVICEJSON.GET_STAFFDETAIL)
		{
			WebServiceCacheSaveHelper.save_JSON(responseStatus, response, serviceID, this.cacheOtherFilter, true);		
		}
				
	}
	
	@Override
	public void onJSONParse(int serviceID, Response response) {

		}

	@Override
	public void onJSONError(ResponseStatus responseStatus, int serviceID,
			MobiException mobiException) {
		// Errors are not cached; they are forwarded only when canInvokeRequesterForFailure allows
		// it.
		if(canInvokeRequesterForFailure())
		{
			this.getListener().onJSONError(responseStatus, serviceID, mobiException);
		}
	}
}
