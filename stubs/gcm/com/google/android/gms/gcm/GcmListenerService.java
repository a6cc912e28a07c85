// Stand-in for play-services-gcm's GcmListenerService, written for this app: the GCM push service is gone, so
// nothing delivers pushes; a push is delivered by calling onMessageReceived as the push service would.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
