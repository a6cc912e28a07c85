/*
 * Tests of what the app keeps on the device between starts, with no activity running.
 * SharedPreferenceUtils writes a ResponseLoginUser into the preferences and rebuilds it, and
 * DataHelperDeviceRegistration keeps a device id and the three activation flags, from which it
 * derives a status description and its colour. Each test runs on a fresh Robolectric application.
 */
package garvotia.com.curaclockin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import garvotia.com.curaclockin.sharedpref.SharedPreferenceUtils;
import garvotia.com.curaclockin.utils.CryptHelper;
import garvotia.com.curaclockin.utils.DataHelperDeviceRegistration;
import garvotia.com.curaclockin.webservice.ResponseLoginUser;
import garvotia.com.curaclockin.webservice.SDMDeviceRegistration;

/** What the app keeps on the device between starts: the signed-in user and the device's activation. */
@RunWith(RobolectricTestRunner.class)
public class StoredStateTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void userDetailsAreStoredAndReadBackUntilCleared() {
        ResponseLoginUser user = new ResponseLoginUser();
        user.setUserId("11");
        user.setUserBranchID("1");
        user.TokenID = "token-1";
        user.UserDisplayName = "Front Door Kiosk";
        user.CanAccessCuraClockin = "Y";
        user.ResidentText = "Patient";
        SharedPreferenceUtils.setUserDetails(context, user);
        // The user name is stored apart from the details, encrypted with the shared key;
        // getUserDetails gives it back decrypted, as the getUserName check shows.
        SharedPreferenceUtils.setUserName(context, CryptHelper.getCryptLibObj().encrypt("kiosk"));

        ResponseLoginUser read = SharedPreferenceUtils.getUserDetails(context);
        assertEquals("11", read.getUserId());
        assertEquals("1", read.getUserBranchID());
        // The token is read through its own getter rather than from the returned object.
        assertEquals("token-1", SharedPreferenceUtils.getTokenId(context));
        assertEquals("Front Door Kiosk", read.UserDisplayName);
        assertEquals("Y", read.CanAccessCuraClockin);
        assertEquals("Patient", read.ResidentText);
        assertEquals("kiosk", read.getUserName());

        SharedPreferenceUtils.clearData(context);
        // After clearData the user id comes back as an empty string, not null, so callers can
        // compare it without a null check.
        assertEquals("", SharedPreferenceUtils.getUserDetails(context).getUserId());
    }

    @Test
    public void theDeviceKeepsItsIdAndItsActivation() {
        // The id is created and stored on the first call, so the second call must return the same
        // one.
        String id = DataHelperDeviceRegistration.checkAndCreateCuraDeviceID();
        assertFalse(id.isEmpty());
        assertEquals(id, DataHelperDeviceRegistration.checkAndCreateCuraDeviceID());

        // Before any status is stored the device is not activated and still needs an activation
        // request.
        assertFalse(DataHelperDeviceRegistration.isDeviceActivated());
        assertTrue(DataHelperDeviceRegistration.isDeviceActivationRequestRequired());

        SDMDeviceRegistration.DeviceRegistrationStatus status = new SDMDeviceRegistration.DeviceRegistrationStatus();
        status.DeviceActivationStatus = "N";
        status.DeviceActivationRequestStatus = "Y";
        status.DeviceActivationResponseStatus = "Z";
        // Request status Y with activation N counts as requested: no new request is needed, the
        // description is STATUS_REQUESTED and its colour is orange.
        DataHelperDeviceRegistration.setDeviceActivationStatus(status, true);
        assertFalse(DataHelperDeviceRegistration.isDeviceActivationRequestRequired());
        assertEquals(DataHelperDeviceRegistration.STATUS_REQUESTED, DataHelperDeviceRegistration.getDeviceActivationStatusDescription());
        assertEquals(R.color.orange, DataHelperDeviceRegistration.getStatusColor(DataHelperDeviceRegistration.getDeviceActivationStatusDescription()));

        status.DeviceActivationStatus = "Y";
        status.DeviceActivationResponseStatus = "Y";
        // Activation and response both Y mark the device activated, and its status then shows
        // green.
        DataHelperDeviceRegistration.setDeviceActivationStatus(status, true);
        assertTrue(DataHelperDeviceRegistration.isDeviceActivated());
        assertEquals(R.color.green, DataHelperDeviceRegistration.getStatusColor(DataHelperDeviceRegistration.getDeviceActivationStatusDescription()));
    }
}
