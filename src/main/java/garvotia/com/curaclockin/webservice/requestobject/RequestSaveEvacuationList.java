/*
 * Collects the data for saving an evacuation: token, client type, a reason ID, the evacuated users
 * and the start and end times. The user list is held as one String rather than a collection, so
 * the caller builds its full text before construction or before calling setEvacuationUserList. The
 * constructor passes the context to RequestWebservice, and the getters and setters read and
 * replace each value.
 */
package garvotia.com.curaclockin.webservice.requestobject;

import android.content.Context;

import garvotia.com.curaclockin.webservice.responseobject.RequestWebservice;

public class RequestSaveEvacuationList extends RequestWebservice
{
	public static final String METHOD_NAME = "/ResidentService.svc/SaveEvacuationUser";
	public static final String FIELD_TOKEN_ID = "TokenID";
	public static final String FIELD_CLIENT_TYPE_ID = "ClientTypeID";
	public static final String FIELD_REASON_ID = "ReasonID";
	/**
	 * The key reads EvacuationUser, though the field it pairs with holds the whole list.
	 */
	public static final String FIELD_EVAC_USERS_LIST = "EvacuationUser";
	public static final String FIELD_EVAC_START_TIME = "EvacuationStartTime";
	public static final String FIELD_EVAC_END_TIME = "EvacuationEndTime";



	String tokenID;
	/**
	 * Client type is a String here, as in the visitor clocked-list request, while most sibling
	 * requests use an int.
	 */
	String clientTypeID;
	int reasonID;
	String evacuationUserList;
	String evacuationStartTime;
	String evacuationEndTime;

	/**
	 * The start and end times are the last two String parameters, so their order at the call site
	 * decides which is which.
	 */
	public RequestSaveEvacuationList(Context context,
									 String tokenID,
									 String clientTypeID,
									 int reasonID,
									 String evacuationUserList,
									 String evacuationStartTime,
									 String evacuationEndTime
		) {
		super(context);
		this.tokenID = tokenID;
		this.clientTypeID = clientTypeID;
		this.reasonID = reasonID;
		this.evacuationUserList = evacuationUserList;
		this.evacuationStartTime = evacuationStartTime;
		this.evacuationEndTime = evacuationEndTime;
	}

	public String getTokenID()
	{
		return tokenID;
	}

	public void setTokenID(String tokenID)
	{
		this.tokenID = tokenID;
	}

	public String getClientTypeID()
	{
		return clientTypeID;
	}

	public void setClientTypeID(String clientTypeID)
	{
		this.clientTypeID = clientTypeID;
	}

	public int getReasonID()
	{
		return reasonID;
	}

	public void setReasonID(int reasonID)
	{
		this.reasonID = reasonID;
	}

	public String getEvacuationUserList()
	{
		return evacuationUserList;
	}

	public void setEvacuationUserList(String evacuationUserList)
	{
		this.evacuationUserList = evacuationUserList;
	}

	public String getEvacuationStartTime()
	{
		return evacuationStartTime;
	}

	public void setEvacuationStartTime(String evacuationStartTime)
	{
		this.evacuationStartTime = evacuationStartTime;
	}

	public String getEvacuationEndTime()
	{
		return evacuationEndTime;
	}

	public void setEvacuationEndTime(String evacuationEndTime)
	{
		this.evacuationEndTime = evacuationEndTime;
	}

}
