/*
 * Checks that a login the test server refuses with a lock code ends with the lock message. The
 * dialog stays in the not-logged-in state and the application's logged-in flag stays false.
 */
package garvotia.com.curaclockin.views.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import garvotia.com.curaclockin.JobTest;
import garvotia.com.curaclockin.MobiApplication;
import garvotia.com.curaclockin.R;
import garvotia.com.curaclockin.views.MainActivity;

public class LoginRulesTest extends JobTest {

    @Test
    public void aLockedAccountIsToldSoAndTheLoginStops() {
        // The refusal code set on the server's user record makes the server reject this user's
        // login; the toast below is the text the app shows for it.
        server.state.userByName("bob").refusal = "E001B";
        storeServer("Stand-in");
        MainActivity activity = startMain();
        clickMenu(activity, R.id.menu_login);
        Dialog login = ShadowDialog.getLatestDialog();
        LoginDialogTest.type(login, R.id.edtUserName, "bob");
        LoginDialogTest.type(login, R.id.edtPassword, "bob123");
        login.findViewById(R.id.login_button).performClick();

        // The progress bar hiding marks the login request as finished before the result is
        // checked.
        idleUntil(() -> login.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals("Your account has been locked, Please seek administrator assistance", latestToast());
        assertEquals("Not logged in", LoginDialogTest.text(login, R.id.connectstatus_textview));
        assertFalse(MobiApplication.isLoggedIn);
    }
}
