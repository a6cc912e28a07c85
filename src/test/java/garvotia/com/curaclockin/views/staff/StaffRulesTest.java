/*
 * Checks the staff tab's refusals. These are empty or wrong identification, clock-in with
 * unanswered questions, approval with bad credentials, clock-in before the questions arrive, and
 * clock-in or break with the server stopped. Each test signs the kiosk in and usually notes a
 * count from the server state first. It then performs the refused action and asserts the toast,
 * and that the count is unchanged or the screen is back at PIN entry.
 */
package garvotia.com.curaclockin.views.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import garvotia.com.curaclockin.R;
import standin.server.StandInServer;

public class StaffRulesTest extends StaffScreen {

    @Test
    public void continueRefusesAnEmptyNameOrPinAndAWrongPin() {
        activity = startSignedIn();
        // The token count is compared at the end, so none of the three failed identifications may
        // leave the server with an added token.
        int tokens = server.state.tokens.size();

        // A name of a single space is refused as an empty name.
        identify(" ", "1111");
        assertEquals("Please enter Staff User Name", latestToast());
        identify("alice", "");
        assertEquals("Please enter your PIN.", latestToast());
        identify("alice", "1112");
        waitForToast("You entered a wrong PIN.");

        assertEquals(tokens, server.state.tokens.size());
        assertFalse(shown(R.id.ll_staff_details));
        assertTrue(shown(R.id.ll_staff_sign_in_pin));
    }

    @Test
    public void clockInWaitsForEveryAnswer() {
        activity = startSignedIn();
        identified("bob", "2222");
        int records = server.state.staffRecords.size();

        // With only this answer given, clock-in stops with a toast and writes no record.
        answer(false);
        v(R.id.btn_staff_clock_in).performClick();
        idle();

        assertEquals("Please answer all health declaration questions.", latestToast());
        assertEquals(records, server.state.staffRecords.size());
        assertTrue(shown(R.id.btn_staff_clock_in));
    }

    @Test
    public void approvalNeedsAUserNameAndTheRightPassword() {
        activity = startSignedIn();
        identified("bob", "2222");
        int records = server.state.staffRecords.size();
        answer(true, true);
        v(R.id.btn_staff_clock_in).performClick();
        View dialog = alertDialog();

        // An empty name stops at the name check inside the dialog.
        decide(dialog, "", "", true);
        assertEquals("Please enter User Name", latestToast());
        decide(dialog, "supervisor", "super124", true);
        // The wrong password does reach the server; the progress bar going away marks its reply.
        idleUntil(() -> dialog.findViewById(R.id.progressBar).getVisibility() == View.GONE);

        assertEquals("Invalid user name or password.", latestToast());
        assertTrue(dialog.isShown());
        assertEquals(records, server.state.staffRecords.size());
    }

    @Test
    public void clockInBeforeTheQuestionsArriveAsksForTheAnswers() {
        activity = startSignedIn();
        int records = server.state.staffRecords.size();
        identify("alice", "1111");
        // one reply at a time: the buttons show with the shift, while the questions are still on their way
        for (long end = System.currentTimeMillis() + 15000; !shown(R.id.btn_staff_clock_in) && System.currentTimeMillis() < end; )
            shadowOf(Looper.getMainLooper()).runOneTask();

        v(R.id.btn_staff_clock_in).performClick();
        assertEquals("Please answer all health declaration questions.", latestToast());
        v(R.id.rb_yes_all).performClick();
        // After the yes-to-all tap, the wait ends once the list holds two question rows; clock-in
        // is still offered and no record has been written.
        idleUntil(() -> ((RecyclerView) v(R.id.rv_health_declaration)).getChildCount() == 2);
        assertTrue(shown(R.id.btn_staff_clock_in));
        assertEquals(records, server.state.staffRecords.size());
    }

    @Test
    public void aSignInOrBreakWithTheServerOutOfReachSaysSo() {
        activity = startSignedIn();
        String error = activity.getString(R.string.errorinprocess_tryagain);
        // The port is kept so the server can be restarted on the same address the app already
        // uses.
        int port = server.getPort();

        identified("bob", "2222");
        v(R.id.rb_no_all).performClick();
        server.stop();
        v(R.id.btn_staff_clock_in).performClick();
        idleUntil(() -> ShadowToast.showedToast(error));
        // After the failure no dialog is left showing, and the screen is back at PIN entry.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shown(R.id.ll_staff_sign_in_pin));

        // The restarted server is a new instance, so it is stored back in the field. It is stopped
        // again after identification, so only the break request fails.
        server = StandInServer.start(port);
        identified("carol", "3333");
        ShadowToast.reset();
        server.stop();
        v(R.id.btn_staff_break).performClick();
        idleUntil(() -> ShadowToast.showedToast(error));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shown(R.id.ll_staff_sign_in_pin));
    }
}
