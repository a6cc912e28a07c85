/*
 * Keeps a device identifier and the device activation status in the key-value store, and works out
 * from that status whether the device is activated, waiting for an answer, or must ask again.
 * setDeviceActivationStatus either saves the status as Gson JSON or holds it only in memory. Every
 * reader goes through getDeviceActivationStatus, which prefers the in-memory copy. The description
 * strings feed getStatusColor, so both sides must use the same STATUS_ constants.
 */
package garvotia.com.curaclockin.utils;

import com.google.gson.Gson;

import java.util.UUID;

import garvotia.com.curaclockin.Constants;
import garvotia.com.curaclockin.MobiApplication;
import garvotia.com.curaclockin.R;
import garvotia.com.curaclockin.db.KeyValueSQLiteHelper;
import garvotia.com.curaclockin.webservice.SDMDeviceRegistration;

/**
 * This device's identifier and its activation status as last reported by the server ("Y"/"N"/"Z"
 * codes of Constants.BooleanRepresentationString).
 */
public class DataHelperDeviceRegistration {

    /**
     * Store key under which the last persisted status is kept as Gson JSON.
     */
    private static final String KEY_DEVICEACTIVATIONSTATUS = "CURADEVICEACTIVATIONSTATUS";

    public static final String STATUS_ACTIVATED = "Activated";
    public static final String STATUS_REQUESTED = "Activation Requested";
    public static final String STATUS_NOTACTIVATED = "Not Activated";

    /**
     * Only a status set without persisting is kept here; a persisted one is read back from the
     * key-value store.
     */
    private static SDMDeviceRegistration.DeviceRegistrationStatus deviceActivationStatus;

    /**
     * Returns the stored device identifier, creating and storing a new one the first time.
     */
    public static String checkAndCreateCuraDeviceID() {
        KeyValueSQLiteHelper keyHelper = new KeyValueSQLiteHelper(MobiApplication.getAppContext());
        String deviceID = keyHelper.getValue(Constants.KeyValueSQLiteHelperKeyNames.CURADEVICEIDENTIFIER);
        // A missing or empty value counts as absent, so a random UUID is made and saved; later
        // calls return that saved value.
        if (CommonFunctions.isNullOrEmpty(deviceID)) {
            deviceID = UUID.randomUUID().toString();
            keyHelper.saveData(Constants.KeyValueSQLiteHelperKeyNames.CURADEVICEIDENTIFIER, deviceID);
        }
        return deviceID;
    }

    public static void setDeviceActivationStatus(SDMDeviceRegistration.DeviceRegistrationStatus status, boolean persist) {
        if (persist) {
            new KeyValueSQLiteHelper(MobiApplication.getAppContext()).saveData(KEY_DEVICEACTIVATIONSTATUS, new Gson().toJson(status));
            // Clearing the memory copy makes later reads fall back to the JSON just saved instead
            // of an older unsaved status.
            deviceActivationStatus = null;
        } else {
            // This status is not saved, so it is lost when the process ends; until then it hides
            // whatever is persisted.
            deviceActivationStatus = status;
        }
    }

    private static SDMDeviceRegistration.DeviceRegistrationStatus getDeviceActivationStatus() {
        if (deviceActivationStatus != null) {
            return deviceActivationStatus;
        }
        try {
            String json = new KeyValueSQLiteHelper(MobiApplication.getAppContext()).getValue(KEY_DEVICEACTIVATIONSTATUS);
            // With nothing stored, Gson gives null, which callers treat as neither activated nor
            // pending.
            return new Gson().fromJson(json, SDMDeviceRegistration.DeviceRegistrationStatus.class);
        } catch (Exception ex) {
            // A read or parse failure is logged and treated like having no status.
            ExceptionHelper.HandleException(ex);
            return null;
        }
    }

    public static boolean isDeviceActivated() {
        SDMDeviceRegistration.DeviceRegistrationStatus status = getDeviceActivationStatus();
        return status != null && CommonFunctions.ifStringsSame(status.DeviceActivationStatus, Constants.BooleanRepresentationString.TRUEREPRESENTATION);
    }

    /**
     * A request is waiting when it was made and the server has not answered it yet.
     */
    private static boolean isDeviceActivationRequestPending() {
        SDMDeviceRegistration.DeviceRegistrationStatus status = getDeviceActivationStatus();
        // Pending only while the response equals neither the TRUE nor the FALSE representation; a
        // null response or any third code keeps a made request pending.
        return status != null
                && CommonFunctions.ifStringsSame(status.DeviceActivationRequestStatus, Constants.BooleanRepresentationString.TRUEREPRESENTATION)
                && !CommonFunctions.ifStringsSame(status.DeviceActivationResponseStatus, Constants.BooleanRepresentationString.TRUEREPRESENTATION)
                && !CommonFunctions.ifStringsSame(status.DeviceActivationResponseStatus, Constants.BooleanRepresentationString.FALSEREPRESENTATION);
    }

    public static boolean isDeviceActivationRequestRequired() {
        // A new request is needed when the device is not activated and the last request was either
        // answered with either value or never made.
        return !isDeviceActivated() && !isDeviceActivationRequestPending();
    }

    public static String getDeviceActivationStatusDescription() {
        // Activated is checked first, so an activated device reports Activated even if its request
        // fields still look pending.
        if (isDeviceActivated()) {
            return STATUS_ACTIVATED;
        } else if (isDeviceActivationRequestPending()) {
            return STATUS_REQUESTED;
        }
        return STATUS_NOTACTIVATED;
    }

    /**
     * Colour resource for a description from getDeviceActivationStatusDescription.
     */
    public static int getStatusColor(String description) {
        if (CommonFunctions.ifStringsSame(description, STATUS_ACTIVATED)) {
            return R.color.green;
        } else if (CommonFunctions.ifStringsSame(description, STATUS_REQUESTED)) {
            return R.color.orange;
        }
        // Any other text, including null and STATUS_NOTACTIVATED, gets red.
        return R.color.red;
    }
}
