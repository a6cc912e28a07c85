/*
 * Defines the request and reply shapes for device activation against the resident service:
 * submitting an activation request, querying its status, and reporting that a remote wipe has
 * finished. Each request class extends RequestWebservice with a Context and names its service path
 * in METHOD_NAME. Each also pairs FIELD_ key strings with public value fields. Only the status
 * query declares a reply template, whose Result is a DeviceRegistrationStatus.
 */
package garvotia.com.curaclockin.webservice;

import android.content.Context;

import garvotia.com.curaclockin.webservice.responseobject.RequestWebservice;

public class SDMDeviceRegistration {

    public static class SDMSaveDeviceActivationRequest extends RequestWebservice
    {
        public final String FIELD_DEVICEIDENTIFIER = "DeviceIdentifier";
        public final String FIELD_OS = "OS";
        public final String FIELD_DEVICENAME = "DeviceName";
        public final String FIELD_DEVICEMODEL = "DeviceModel";
        public final String FIELD_DEVICEGIVENNAME = "DeviceGivenName";
        public final String FIELD_DEVICEOSVERSIONCODENAME = "DeviceOSVersionCodeName";
        public final String FIELD_DEVICEOSVERSIONAPILEVEL = "DeviceOSVersionApiLevel";
        public final String FIELD_INSTALLEDCURAVERSIONNAME = "InstalledCuraVersionName";
        public final String METHOD_NAME = "/ResidentService.svc/SaveDeviceActivationRequestRecord";

        /**
         * deviceIdentifier, the OS version name and the installed version name start as empty
         * strings rather than null, and the API level starts at 0. The os, deviceName, deviceModel
         * and deviceGivenName fields stay null until set.
         */
        public String deviceIdentifier = "";
        public String os;
        public String deviceName;
        public String deviceModel;
        public String deviceGivenName;
        public String deviceOSVersionCodeName = "";
        public int deviceOSVersionApiLevel = 0;
        public String installedCuraVersionName = "";

        public SDMSaveDeviceActivationRequest(Context context) {
            super(context);
        }
    }

    public static class SDMGetDeviceRegistrationStatus extends RequestWebservice
    {
        public final String FIELD_DEVICEIDENTIFIER = "DeviceIdentifier";
        public final String FIELD_DEVICEOSVERSIONCODENAME = "DeviceOSVersionCodeName";
        public final String FIELD_DEVICEOSVERSIONAPILEVEL = "DeviceOSVersionApiLevel";
        public final String FIELD_INSTALLEDCURAVERSIONNAME = "InstalledCuraVersionName";
        public final String METHOD_NAME = "/ResidentService.svc/GetDeviceActivationStatusRecord";

        public String deviceIdentifier = "";
        public String deviceOSVersionCodeName = "";
        public int deviceOSVersionApiLevel = 0;
        public String installedCuraVersionName = "";

        public SDMGetDeviceRegistrationStatus(Context context) {
            super(context);
        }

        /**
         * Reply shape for the status query: the shared ResponseStatus plus the activation record.
         */
        public static class ParserGetTemplate
        {
            public ResponseStatus Status;
            public DeviceRegistrationStatus Result;
        }
    }

    public static class SDMSaveRemoteWipeDoneStatus extends RequestWebservice
    {
        public final String FIELD_DEVICEIDENTIFIER = "DeviceIdentifier";
        public final String METHOD_NAME = "/ResidentService.svc/SaveRemoteWipeDoneStatus";

        public String deviceIdentifier = "";

        public SDMSaveRemoteWipeDoneStatus(Context context) {
            super(context);
        }
    }

    /**
     * Request and response states and dates are plain Strings, so any comparison or date parsing
     * is left to the caller.
     */
    public static class DeviceRegistrationStatus
    {
        public String DeviceActivationStatus;

        public String DeviceActivationRequestStatus;
        public String DeviceActivationRequestDate;
        public String DeviceActivationResponseStatus;
        public String DeviceActivationResponseDate;
    }
}
