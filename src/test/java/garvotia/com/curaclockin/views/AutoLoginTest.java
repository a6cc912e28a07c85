/*
 * Checks that starting the main screen with a stored login goes straight to the signed-in tabs. It
 * also checks that the on-screen clock shows afternoon time in 12-hour form. To fix the local
 * hour, the test changes the JVM default time zone and restores it in the finally block, so later
 * tests keep the original zone.
 */
package garvotia.com.curaclockin.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

import java.time.Duration;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.TimeZone;

import garvotia.com.curaclockin.JobTest;
import garvotia.com.curaclockin.MobiApplication;
import garvotia.com.curaclockin.R;

public class AutoLoginTest extends JobTest {

    @Test
    public void aStartWithStoredLoginShowsTheTabs() {
        TimeZone zone = TimeZone.getDefault();
        // a zone where it is now 3 in the afternoon
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+" + (15 - LocalTime.now(ZoneOffset.UTC).getHour() + 24) % 24));
        try {
            MainActivity activity = startSignedIn();

            assertTrue(MobiApplication.isLoggedIn);
            assertEquals(View.GONE, activity.findViewById(R.id.llFullContainer).getVisibility());
            TabLayout tabs = activity.findViewById(R.id.tab_layout);
            assertEquals(3, tabs.getTabCount());
            assertEquals("Resident", tabs.getTabAt(1).getText().toString());
            // Advancing the main looper by one second lets the clock view update before its text
            // is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            String time = ((TextView) activity.findViewById(R.id.tc_time)).getText().toString();
            // Both 03 and 04 are accepted because the hour can roll over between setting the zone
            // and reading the clock.
            assertTrue(time, time.matches("0[34]:[0-5]\\d:[0-5]\\d PM"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
