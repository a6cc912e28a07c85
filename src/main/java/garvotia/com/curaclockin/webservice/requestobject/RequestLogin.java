/*
 * Holds the user name, password, organization ID and device ID for a login call, passing the
 * context up to Request rather than RequestWebservice. Only getters are provided, so all four
 * values are fixed once the object is constructed.
 */
package garvotia.com.curaclockin.webservice.requestobject;

import android.content.Context;

public class RequestLogin extends Request
{
	String userName;
	String password;
	String organizationId;
	String deviceId;

	public RequestLogin(Context context, String userName, String password, String organizationId, String deviceId)
	{
		super(context);
		this.userName = userName;
		this.password = password;
		this.organizationId = organizationId;
		this.deviceId = deviceId;
	}

	public String getUserName()
	{
		return userName;
	}

	public String getPassword()
	{
		return password;
	}

	public String getOrganizationId()
	{
		return organizationId;
	}

	public String getDeviceId()
	{
		return deviceId;
	}

	public static final String FIELD_USERNAME = "UserName";
	public static final String FIELD_PASSWORD = "Password";
	public static final String FIELD_ORGANIZATION_ID = "OrganizationID";
	public static final String FIELD_DEVICE_ID = "DeviceID";

	/**
	 * SOAP_ACTION and METHOD_NAME identify a SOAP operation, unlike the path-style METHOD_NAME of
	 * the RequestWebservice subclasses.
	 */
	public static final String SOAP_ACTION = "http://tempuri.org/IPatientService/Login";
	public static final String METHOD_NAME = "Login";

}
