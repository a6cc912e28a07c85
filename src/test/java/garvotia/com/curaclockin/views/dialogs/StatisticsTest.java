/*
 * Drives the kiosk's statistics dialog against the test server. One test opens the dialog from the
 * toolbar menu and checks the counts it shows. The other recreates the activity while the dialog's
 * request may still be running, then checks what the recreated screen shows. The activity, server
 * state and idle helpers come from the JobTest base class, and each test calls startSignedIn
 * before it touches the menu. The text helper reads one counter view out of the dialog.
 */
package garvotia.com.curaclockin.views.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.Menu;
import android.widget.TextView;

import org.junit.Test;

import java.time.LocalDate;

import okhttp3.OkHttpClient;

import garvotia.com.curaclockin.JobTest;
import garvotia.com.curaclockin.R;
import garvotia.com.curaclockin.apiServices.ApiClient;
import garvotia.com.curaclockin.views.MainActivity;

public class StatisticsTest extends JobTest {

    @Test
    public void theMenuShowsTodaysCountsFromTheServer() {
        MainActivity activity = startSignedIn();
        Menu menu = activity.myToolbar.getMenu();
        assertTrue(menu.findItem(R.id.menu_stats).isVisible());
        menu.performIdentifierAction(R.id.menu_stats, 0);
        idle();
        // The dialog is looked up by its fragment tag only after idle(), so the menu action's
        // fragment transaction has run; getDialog() is taken once and reused for every later read.
        Dialog dialog = ((DialogStatistics) activity.getSupportFragmentManager().findFragmentByTag(DialogStatistics.TAG)).getDialog();

        // inside now: Carol, Margaret Hill and Arthur Price (Edith Shaw is out), Tom Baker
        idleUntil(() -> text(dialog, R.id.tv_no_of_people_inside).equals("4"));
        // The inside total of 4 waited for above is 1 staff + 2 residents + 1 visitor. Waiting on
        // the total first means the server's reply has filled the views before the parts are read.
        assertEquals("1", text(dialog, R.id.tv_no_of_staff_clocked_in));
        assertEquals("2", text(dialog, R.id.tv_no_of_residents_clocked_in));
        assertEquals("1", text(dialog, R.id.tv_no_of_visitors_clocked_in));
        // left today: Edith Shaw, whose outing began 90 minutes ago (none just after midnight)
        String today = LocalDate.now().toString();
        // Expected resident exits come from the server's absences: "1" when any absence's clockOut
        // starts with today's ISO date (yyyy-MM-dd from LocalDate.toString), otherwise "0". The
        // test therefore holds whether or not the outing began before midnight.
        String residentsOut = server.state.absences.stream().anyMatch(a -> a.clockOut.startsWith(today)) ? "1" : "0";
        assertEquals("0", text(dialog, R.id.tv_no_of_staff_clocked_out));
        assertEquals(residentsOut, text(dialog, R.id.tv_no_of_residents_clocked_out));
        assertEquals("0", text(dialog, R.id.tv_no_of_visitors_clocked_out));
        // The overall exit total equals the resident exits, because no staff member or visitor
        // left today.
        assertEquals(residentsOut, text(dialog, R.id.tv_no_of_people_exit));

        // Tapping the close view and idling must dismiss the dialog.
        dialog.findViewById(R.id.tv_close).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aReplyThatComesAfterTheKioskIsTurnedLeavesTheOldDialogAlone() {
        startSignedIn();
        // the server refuses the kiosk's sign-in: only the statistics on the turned screen say so
        server.state.tokens.clear();
        openStatisticsAndTurnTheKiosk();
        // The error toast is read after the recreate, so the failure is still reported after the
        // activity that sent the request has been replaced.
        assertEquals("Something went wrong, please try again.", latestToast());
        ((DialogStatistics) controller.get().getSupportFragmentManager().findFragmentByTag(DialogStatistics.TAG))
                .getDialog().findViewById(R.id.tv_close).performClick();
        idle();

        // the server cannot be reached at all
        server.stop();
        openStatisticsAndTurnTheKiosk();
        // With the server stopped, the call fails at the connection instead; the dialog restored
        // on the recreated activity must still be showing, so that failure does not dismiss it.
        assertTrue(((DialogStatistics) controller.get().getSupportFragmentManager().findFragmentByTag(DialogStatistics.TAG))
                .getDialog().isShowing());
    }

    /** Opens today's statistics and turns the kiosk before their reply can arrive; waits for every reply. */
    private void openStatisticsAndTurnTheKiosk() {
        controller.get().myToolbar.getMenu().performIdentifierAction(R.id.menu_stats, 0);
        // Running the pending transactions adds the dialog fragment to the current activity before
        // recreate() replaces that activity.
        controller.get().getSupportFragmentManager().executePendingTransactions();
        controller.recreate();
        // The OkHttp client comes from the call factory of ApiClient.getClient. Waiting until its
        // dispatcher has no running calls means every reply has been delivered, including one
        // meant for the replaced activity, before the caller asserts.
        OkHttpClient http = (OkHttpClient) ApiClient.getClient(context).callFactory();
        idleUntil(() -> http.dispatcher().runningCallsCount() == 0);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
