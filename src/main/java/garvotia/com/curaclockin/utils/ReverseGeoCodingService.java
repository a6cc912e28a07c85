/*
 * Runs on the IntentService worker thread. It reads a ResultReceiver and a Location from the
 * intent extras and asks Geocoder for at most one address. It then sends back SUCCESS_RESULT with
 * the address lines joined by newlines, or FAILURE_RESULT with a short reason, both under
 * RESULT_DATA_KEY.
 */
package garvotia.com.curaclockin.utils;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Looks up the address of a location and sends it back to the receiver given in the intent, or a
 * message saying why there is none.
 */
public class ReverseGeoCodingService extends IntentService {

    private static final String TAG = "ReverseGeoCodingService";
    /**
     * Prefix shared by the extra and result keys; senders and receivers must use these same
     * constants to put and read the data.
     */
    private static final String PACKAGE_NAME = "com.google.android.gms.location.sample.locationaddress";
    public static final String RECEIVER = PACKAGE_NAME + ".RECEIVER";
    public static final String RESULT_DATA_KEY = PACKAGE_NAME + ".RESULT_DATA_KEY";
    public static final String LOCATION_DATA_EXTRA = PACKAGE_NAME + ".LOCATION_DATA_EXTRA";
    public static final int SUCCESS_RESULT = 0;
    public static final int FAILURE_RESULT = 1;

    public ReverseGeoCodingService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        ResultReceiver receiver = intent.getParcelableExtra(RECEIVER);
        // Without a receiver there is nowhere to report, so the intent is dropped silently.
        if (receiver == null) {
            return;
        }
        Location location = intent.getParcelableExtra(LOCATION_DATA_EXTRA);
        if (location == null) {
            deliverResultToReceiver(receiver, FAILURE_RESULT, "No location data provided");
            return;
        }
        List<Address> addresses = null;
        try {
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            // Errors here, such as IOException when the lookup backend is unreachable or
            // IllegalArgumentException for out-of-range coordinates, are logged and lead to the
            // "No address found" reply.
            addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        } catch (Exception ex) {
            ExceptionHelper.HandleException(ex);
        }
        if (addresses == null || addresses.isEmpty()) {
            deliverResultToReceiver(receiver, FAILURE_RESULT, "No address found");
            return;
        }
        Address address = addresses.get(0);
        ArrayList<String> addressFragments = new ArrayList<String>();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            addressFragments.add(address.getAddressLine(i));
        }
        deliverResultToReceiver(receiver, SUCCESS_RESULT, TextUtils.join("\n", addressFragments));
    }

    private void deliverResultToReceiver(ResultReceiver receiver, int resultCode, String message) {
        Bundle bundle = new Bundle();
        bundle.putString(RESULT_DATA_KEY, message);
        receiver.send(resultCode, bundle);
    }
}
