// Stand-in for play-services-gcm's GoogleCloudMessaging, written for this app: only the token scope.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {

    public static final String INSTANCE_ID_SCOPE = "GCM";
}
