/*
 * Bound service that wraps the fused location provider. onCreate builds the provider client and
 * one callback; a client binds, gets the service object through LocalBinder, and then calls
 * requestLocationUpdates and removeLocationUpdates. Each result's last location is sent as a local
 * broadcast with ACTION_BROADCAST, carrying the Location under EXTRA_LOCATION, so only receivers
 * inside this app's process get it.
 */
package garvotia.com.curaclockin.common.service.location;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;

import garvotia.com.curaclockin.utils.ExceptionHelper;

/**
 * Bound service that receives location updates and broadcasts each location locally.
 */
public class LocationUpdatesService extends Service {

    private static final String PACKAGE_NAME = "com.google.android.gms.location.sample.locationupdatesforegroundservice";
    /**
     * Receivers register for this action with LocalBroadcastManager and read the Location from the
     * EXTRA_LOCATION extra.
     */
    public static final String ACTION_BROADCAST = PACKAGE_NAME + ".broadcast";
    public static final String EXTRA_LOCATION = PACKAGE_NAME + ".location";

    /**
     * 10000 ms, so high-accuracy fixes are asked for about every 10 seconds.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;

    private final IBinder mBinder = new LocalBinder();
    private FusedLocationProviderClient mFusedLocationClient;
    private LocationCallback mLocationCallback;

    /**
     * Returned by onBind. It hands out the service object itself, so it works only for clients in
     * the same process.
     */
    public class LocalBinder extends Binder {
        public LocationUpdatesService getService() {
            return LocationUpdatesService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // Only the newest location of a batch is broadcast, and a null result sends
                // nothing.
                Location location = locationResult.getLastLocation();
                if (location != null) {
                    Intent intent = new Intent(ACTION_BROADCAST);
                    intent.putExtra(EXTRA_LOCATION, location);
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                }
            }
        };
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public void requestLocationUpdates() {
        try {
            LocationRequest locationRequest = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, UPDATE_INTERVAL_IN_MILLISECONDS).build();
            // Passing the main looper makes the callback, and therefore every broadcast, run on
            // the main thread.
            mFusedLocationClient.requestLocationUpdates(locationRequest, mLocationCallback, Looper.getMainLooper());
        } catch (SecurityException ex) {
            // Without location permission the request throws SecurityException. It goes to
            // ExceptionHelper and no updates start.
            ExceptionHelper.HandleException(ex);
        }
    }

    public void removeLocationUpdates() {
        // The same callback instance that was registered identifies which request to remove.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }
}
