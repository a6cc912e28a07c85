/*
 * Groups push-notification request types. The nested one carries its service path, JSON field
 * names, the token and a device type.
 */
package garvotia.com.curaclockin.common;

import android.content.Context;

import garvotia.com.curaclockin.webservice.responseobject.RequestWebservice;

public class SDMPushNotification {

    public static class SDMPushNotificationRegisterClientToken extends RequestWebservice {

        public final String METHOD_NAME = "/ResidentService.svc/RegisterPushNotificationRegistrationToken";
        public final String FIELD_RegistrationToken = "RegistrationToken";
        public final String FIELD_DeviceType = "DeviceType";

        public String registrationToken;
        /**
         * Every request sends 1 unless the caller sets another value before sending.
         */
        public int deviceType = 1;

        public SDMPushNotificationRegisterClientToken(Context context) {
            super(context);
        }

    }

}
