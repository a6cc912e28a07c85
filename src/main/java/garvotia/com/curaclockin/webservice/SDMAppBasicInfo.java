/*
 * Groups the request and reply shapes for fetching basic mobile-app settings from the resident
 * service. SDMAppBasicInfoGet adds the service path on top of the Context-based RequestWebservice
 * setup. Its ParserGetTemplate pairs a ResponseStatus with a DataContractAppBasicInfoGet of
 * settings.
 */
package garvotia.com.curaclockin.webservice;

import android.content.Context;

import garvotia.com.curaclockin.webservice.responseobject.RequestWebservice;

public class SDMAppBasicInfo {

    public static class SDMAppBasicInfoGet extends RequestWebservice
    {
        public final String METHOD_NAME = "/ResidentService.svc/GetBasicMobileAppInfo";

        public SDMAppBasicInfoGet(Context context) {
            super(context);
        }

        public static class ParserGetTemplate {
            public ResponseStatus Status;
            public DataContractAppBasicInfoGet Result;
        }
    }

    public static class DataContractAppBasicInfoGet
    {
        public String  TabletCompatibleVersion;
        public int     DeviceAutoLockInMinutes;
        public String  DeviceLockPinRequired;
        public String  ServerDateTimeNow;
        public String  EnvironmentType;
        public int    AllowDrugRoundStartInMinutes;
        public int    DeviceCleaningIntervalInMinutes;
        public String Enable24HoursFormat;
        public String  AppConfigCountryCode;
    }

    /**
     * Unlike the static nested classes beside it, this is an inner class, so creating one needs an
     * enclosing SDMAppBasicInfo instance.
     */
    public class WardMasterDataContract
    {
        public int      WardID;
        public String   WardNumber;
        public String   WardDescription;
    }
}
