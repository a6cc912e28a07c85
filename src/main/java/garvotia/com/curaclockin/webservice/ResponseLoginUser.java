package garvotia.com.curaclockin.webservice;

import garvotia.com.curaclockin.webservice.responseobject.Response;

/**
 * The logged-in user, as parsed from the login reply and kept in the preferences.
 */
public class ResponseLoginUser extends Response {

	/**
	 * Matters only while Response is serialisable; keeping it at 1 lets a serialised copy read
	 * back after fields are added.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Public fields are read and written directly; StoredStateTest reads them back through
	 * SharedPreferenceUtils.getUserDetails.
	 */
	public String TokenID;
	public String UserDisplayName;
	public String OrganizationName;
	public String UserLockPin;
	/**
	 * "Y"/"True" when the user may use the admin pages.
	 */
	public String CanAccessCuraClockin;
	/**
	 * The label the organisation uses for residents.
	 */
	public String ResidentText;

	/**
	 * Reached only through the accessors below; after SharedPreferenceUtils.clearData, getUserId
	 * reads back as an empty string, not null.
	 */
	private String UserId;
	private String UserName;
	private String UserBranchID;
	private String UserOrganizationID;
	private String EmailAddress;
	private String MobileNumber;

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getUserBranchID() {
		return UserBranchID;
	}

	public void setUserBranchID(String userBranchID) {
		UserBranchID = userBranchID;
	}

	public String getUserOrganizationID() {
		return UserOrganizationID;
	}

	public void setUserOrganizationID(String userOrganizationID) {
		UserOrganizationID = userOrganizationID;
	}

	public String getEmailAddress() {
		return EmailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		EmailAddress = emailAddress;
	}

	public String getMobileNumber() {
		return MobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		MobileNumber = mobileNumber;
	}
}
