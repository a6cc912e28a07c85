/*
 * Holds the token, integer client type and category code for a master lookup by category, passing
 * the context to RequestWebservice. The constructor sets all three values, and the getters and
 * setters read or replace each one, so the same object can be pointed at another category.
 */
package garvotia.com.curaclockin.webservice.requestobject;

import android.content.Context;

import garvotia.com.curaclockin.webservice.responseobject.RequestWebservice;

public class RequestMasterLookup extends RequestWebservice {

	public static final String METHOD_NAME          = "/ResidentService.svc/GetMasterLookupByCategoryCodes";
	public static final String FIELD_TOKEN_ID	    = "TokenID";
	public static final String FIELD_CLIENT_TYPE_ID= "ClientTypeID";
	public static final String FIELD_CATEGORY_CODE = "CategoryCodes";

	String tokenID;
	int clientTypeID;
	/**
	 * The key is plural, but the value is held as a single String.
	 */
	String categoryCode;

	public RequestMasterLookup(Context context, String tokenID, int clientTypeID, String categoryCode) {
		super(context);
		this.tokenID = tokenID;
		this.clientTypeID = clientTypeID;
		this.categoryCode = categoryCode;
	}

	public String getTokenID()
	{
		return tokenID;
	}

	public void setTokenID(String tokenID)
	{
		this.tokenID = tokenID;
	}

	public int getClientTypeID()
	{
		return clientTypeID;
	}

	public void setClientTypeID(int clientTypeID)
	{
		this.clientTypeID = clientTypeID;
	}

	public String getCategoryCode()
	{
		return categoryCode;
	}

	public void setCategoryCode(String categoryCode)
	{
		this.categoryCode = categoryCode;
	}

}
