/*
 * Signs in, then logs out through the confirmation dialog. It checks that the stored token,
 * username and default server are cleared, the logged-in flag is off, and the activity finishes
 * after asking for a new MainActivity. It then builds that activity from the recorded intent and
 * checks it opens logged out, with login offered and logout hidden.
 */
package garvotia.com.curaclockin.views.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import garvotia.com.curaclockin.JobTest;
import garvotia.com.curaclockin.MobiApplication;
import garvotia.com.curaclockin.R;
import garvotia.com.curaclockin.sharedpref.SharedPreferenceUtils;
import garvotia.com.curaclockin.views.MainActivity;

public class LogoutConfirmationDialogTest extends JobTest {

    @Test
    public void confirmingClearsTheLoginAndStartsTheScreenLoggedOut() {
        MainActivity activity = startSignedIn();
        clickMenu(activity, R.id.menu_logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        idle();

        // Empty strings and 0 are what the preference getters return once the stored values are
        // gone.
        assertEquals("", SharedPreferenceUtils.getTokenId(context));
        assertEquals("", SharedPreferenceUtils.getUsername(context));
        assertEquals(0, SharedPreferenceUtils.getDefServerID(context));
        assertFalse(MobiApplication.isLoggedIn);
        // The activity finishes itself and only records the intent for its replacement, which the
        // test must start by hand.
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // the OS starts the screen the intent names, in a new task
        controller.pause().stop().destroy();
        // The old activity is torn down first so only one MainActivity is live, and the controller
        // field is reassigned to the new one.
        controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity fresh = controller.get();
        // Idling lets start-up work posted by the new activity settle before its views are read.
        idle();
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.llFullContainer).getVisibility());
        assertEquals(View.GONE, fresh.findViewById(R.id.ll_main_page).getVisibility());
        Menu menu = fresh.myToolbar.getMenu();
        assertTrue(menu.findItem(R.id.menu_login).isVisible());
        assertFalse(menu.findItem(R.id.menu_logout).isVisible());
    }
}
