package garvotia.com.curaclockin.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;

import java.time.Duration;

import garvotia.com.curaclockin.JobTest;
import garvotia.com.curaclockin.R;

public class StartTest extends JobTest {

    @Test
    public void aFirstStartShowsTheLoggedOutScreenWithItsMenu() {
        MainActivity activity = startMain();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.llFullContainer).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_main_page).getVisibility());
        Toolbar toolbar = activity.findViewById(R.id.my_toolbar);
        assertEquals("Cura Clock In", ((TextView) toolbar.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.txtCompanyInfo)).getText().toString().startsWith("Copyright"));

        Menu menu = toolbar.getMenu();
        assertTrue(menu.findItem(R.id.menu_serversetup).isVisible());
        assertTrue(menu.findItem(R.id.menu_login).isVisible());
        assertTrue(menu.findItem(R.id.menu_about_cura_clockin).isVisible());
        assertFalse(menu.findItem(R.id.menu_logout).isVisible());
        assertFalse(menu.findItem(R.id.menu_stats).isVisible());

        // the clock stops with the screen
        TextView time = activity.findViewById(R.id.tc_time);
        // The clock view reference is kept past destroy, so clearing its text and idling shows
        // whether anything still writes to it.
        controller.pause().stop().destroy();
        controller = null;
        time.setText("");
        // Two seconds of looper time is longer than the one-second wait the signed-in start test
        // needs to see the clock filled in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", time.getText().toString());
    }
}
