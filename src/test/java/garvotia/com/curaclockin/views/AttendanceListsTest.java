/*
 * Tests of the attendance screen reached from the main toolbar: staff, resident and visitor lists
 * fetched from the test server, filtered by clock state, and signed in or out either at the
 * server's time or at a time picked in the row. Each test starts the signed-in kiosk and builds
 * AdminActivity from the intent MainActivity fires. It then drives the rows as a user would and
 * checks both the server's records and what the row shows afterwards. Failures come from stopping
 * the server, or from clearing its app info so that the time request fails.
 */
package garvotia.com.curaclockin.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import garvotia.com.curaclockin.JobTest;
import garvotia.com.curaclockin.R;
import garvotia.com.curaclockin.views.dialogs.DateTimePicker1DialogFragment;
import standin.server.State;

public class AttendanceListsTest extends JobTest {

    /**
     * Kept so that a test can recreate the activity as turning the device would.
     */
    private ActivityController<AdminActivity> adminController;

    private AdminActivity openAdmin() {
        MainActivity main = startSignedIn();
        // The evacuation entry only fires an intent; Robolectric does not start it, so the test
        // builds AdminActivity from the intent that MainActivity started.
        main.myToolbar.getMenu().performIdentifierAction(R.id.menu_evacuation, 0);
        adminController = Robolectric.buildActivity(AdminActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        return adminController.get();
    }

    /**
     * Rows are bound only after the list reply arrives, so the looper runs until there are more
     * than at children; at counts attached child views, not adapter positions.
     */
    private static View row(AdminActivity admin, int list, int at) {
        idle();
        idleUntil(() -> ((RecyclerView) admin.findViewById(list)).getChildCount() > at);
        return ((RecyclerView) admin.findViewById(list)).getChildAt(at);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Picks the time of half an hour ago in the row's picker; returns its minute as the server stores it. */
    private static String pickTime(AdminActivity admin, View field) {
        LocalDateTime picked = LocalDateTime.now().minusMinutes(30);
        field.performClick();
        idle();
        // The picker fragment is shown under the tag "tag"; its dialog holds the TimePicker and
        // the confirm button.
        Dialog picker = ((DateTimePicker1DialogFragment) admin.getSupportFragmentManager().findFragmentByTag("tag")).getDialog();
        TimePicker time = picker.findViewById(R.id.tpDueDate);
        time.setHour(picked.getHour());
        time.setMinute(picked.getMinute());
        picker.findViewById(R.id.btnPositive).performClick();
        idle();
        // Seconds are dropped to match the prefix that the row text and the server's clock-out
        // begin with; a pick of 14:05 gives today's date followed by 14:05.
        return LocalDateTime.now().withHour(picked.getHour()).withMinute(picked.getMinute()).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    @Test
    public void staffAreFilteredAndSignedOutAtAPickedTime() {
        AdminActivity admin = openAdmin();
        assertEquals(admin.getString(R.string.staff_attendance), admin.toolbar.getTitle().toString());
        // The first staff member is clocked in, so the clock-out filter shows the empty message
        // and the clock-in filter brings the row back.
        View carol = row(admin, R.id.rv_staff_list, 0);
        assertEquals("Carol Black", text(carol, R.id.tv_staff_name));
        admin.toolbar.getMenu().performIdentifierAction(R.id.menu_clockout, 0);
        assertEquals(View.VISIBLE, admin.findViewById(R.id.tv_no_staff_list_found).getVisibility());
        admin.toolbar.getMenu().performIdentifierAction(R.id.menu_clockin, 0);
        carol = row(admin, R.id.rv_staff_list, 0);

        // The row shows the picked time, and that time, not the moment of the tap, must be the one
        // the server stores.
        String minute = pickTime(admin, carol.findViewById(R.id.tv_select_clockout_time));
        assertTrue(text(carol, R.id.tv_select_clockout_time).startsWith(minute));
        carol.findViewById(R.id.btn_staff_clock_out).performClick();

        // The server's record is checked first; the row then shows the server's stored clock-out,
        // the clock-in filter is empty, and All lists the person again.
        idleUntil(() -> server.state.staffRecords.get(0).flag.equals("CLOCKEDOUT"));
        assertTrue(server.state.staffRecords.get(0).clockOut.startsWith(minute));
        idleUntil(() -> row(admin, R.id.rv_staff_list, 0).findViewById(R.id.tv_staff_clock_out_time).getVisibility() == View.VISIBLE);
        assertEquals(server.state.staffRecords.get(0).clockOut, text(row(admin, R.id.rv_staff_list, 0), R.id.tv_staff_clock_out_time));
        admin.toolbar.getMenu().performIdentifierAction(R.id.menu_clockin, 0);
        assertEquals(View.VISIBLE, admin.findViewById(R.id.tv_no_staff_list_found).getVisibility());
        admin.toolbar.getMenu().performIdentifierAction(R.id.menu_all, 0);
        assertEquals("Carol Black", text(row(admin, R.id.rv_staff_list, 0), R.id.tv_staff_name));
    }

    @Test
    public void aStaffSignOutWithTheServerOutOfReachSaysSo() {
        AdminActivity admin = openAdmin();
        View carol = row(admin, R.id.rv_staff_list, 0);
        server.stop();
        carol.findViewById(R.id.btn_staff_clock_out).performClick();

        // With the server stopped, the tap ends in the error toast and the progress dialog is
        // closed rather than left spinning.
        idleUntil(() -> ShadowToast.showedToast(admin.getString(R.string.errorinprocess_tryagain)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aResidentIsSignedBackInAndAVisitorOutNow() {
        // Recreating the activity after choosing residents must keep the resident list rather than
        // fall back to staff.
        openAdmin().findViewById(R.id.navigation_clockin_resident).performClick();
        idle();
        // turning the kiosk keeps the list that was picked
        AdminActivity admin = adminController.recreate().get();
        View edith = row(admin, R.id.rv_resident_list, 0);
        assertEquals("Edith Shaw", text(edith, R.id.tv_resident_name));
        // A failed time request leaves the absence clocked out; the row is looked up again before
        // the tap that succeeds.
        failsToGetTheServerTime(edith.findViewById(R.id.btn_resident_clock_in));
        assertEquals("CLOCKEDOUT", server.state.absences.get(0).flag);
        edith = row(admin, R.id.rv_resident_list, 0);
        edith.findViewById(R.id.btn_resident_clock_in).performClick();
        idleUntil(() -> server.state.absences.get(0).flag.equals("CLOCKEDIN"));
        idleUntil(() -> row(admin, R.id.rv_resident_list, 0).findViewById(R.id.tv_resident_clock_in_time).getVisibility() == View.VISIBLE);
        assertEquals(server.state.absences.get(0).clockIn, text(row(admin, R.id.rv_resident_list, 0), R.id.tv_resident_clock_in_time));

        admin.findViewById(R.id.navigation_clockin_visitor).performClick();
        assertEquals(admin.getString(R.string.visitor_attendance), admin.toolbar.getTitle().toString());
        View tom = row(admin, R.id.rv_visitor_list, 0);
        assertEquals("Tom Baker", text(tom, R.id.tv_visitor_name));
        // Confirming the picker unchanged picks a time, but the tap after it fails, so nothing is
        // sent.
        tom.findViewById(R.id.tv_select_clockout_time).performClick();
        idle();
        ((DateTimePicker1DialogFragment) admin.getSupportFragmentManager().findFragmentByTag("tag")).getDialog().findViewById(R.id.btnPositive).performClick();
        idle();
        failsToGetTheServerTime(tom.findViewById(R.id.btn_visitor_clock_out));
        // a new list holds no picked time
        admin.findViewById(R.id.navigation_clockin_visitor).performClick();
        tom = row(admin, R.id.rv_visitor_list, 0);
        failsToGetTheServerTime(tom.findViewById(R.id.btn_visitor_clock_out));
        assertEquals("CLOCKEDIN", server.state.visits.get(0).flag);
        tom = row(admin, R.id.rv_visitor_list, 0);
        // With no time picked, the clock-out is made at the server's current time.
        tom.findViewById(R.id.btn_visitor_clock_out).performClick();
        idleUntil(() -> server.state.visits.get(0).flag.equals("CLOCKEDOUT"));
        idleUntil(() -> row(admin, R.id.rv_visitor_list, 0).findViewById(R.id.tv_visitor_clock_out_time).getVisibility() == View.VISIBLE);
        assertEquals(server.state.visits.get(0).clockOut, text(row(admin, R.id.rv_visitor_list, 0), R.id.tv_visitor_clock_out_time));

        // with the network gone, a list that can't be fetched is told
        server.stop();
        ShadowToast.reset();
        admin.findViewById(R.id.navigation_clockin_resident).performClick();
        idleUntil(() -> ShadowToast.showedToast(FAILED));
        ShadowToast.reset();
        admin.findViewById(R.id.navigation_clockin_visitor).performClick();
        idleUntil(() -> ShadowToast.showedToast(FAILED));
    }

    /**
     * The text that each failed time request and each failed list fetch shows.
     */
    private static final String FAILED = "Something went wrong, please try again.";

    /** Taps while the server fails to give its time: the user is told and the spinner goes. */
    private void failsToGetTheServerTime(View button) {
        // A null appInfo makes the server fail the time request; the saved object is put back
        // afterwards so later taps succeed.
        JsonObject info = server.state.appInfo;
        server.state.appInfo = null;
        ShadowToast.reset();
        button.performClick();
        idleUntil(() -> ShadowToast.showedToast(FAILED));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        server.state.appInfo = info;
    }

    @Test
    public void aTimePickedForOneVisitorStaysWithThatVisitor() {
        // Twelve more visitors, clocked in an hour ago, give enough rows that scrolling reuses row
        // views.
        for (int i = 1; i <= 12; i++) {
            State.Visit v = new State.Visit();
            v.id = server.state.newId();
            v.branchId = 1;
            v.name = "Visitor " + i;
            v.phone = "0770090010" + i;
            v.flag = "CLOCKEDIN";
            v.clockIn = LocalDateTime.now().minusHours(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            server.state.visits.add(v);
        }
        AdminActivity admin = openAdmin();
        admin.findViewById(R.id.navigation_clockin_visitor).performClick();
        View first = row(admin, R.id.rv_visitor_list, 0);
        String name = text(first, R.id.tv_visitor_name);
        String minute = pickTime(admin, first.findViewById(R.id.tv_select_clockout_time));

        // the list scrolls until the first row's view shows another visitor
        RecyclerView list = admin.findViewById(R.id.rv_visitor_list);
        // Scrolls by 100 px at a time, at most 50 times, until the saved view is detached or shows
        // another visitor; a picked time kept on the view rather than on the visitor would then go
        // with the wrong person.
        for (int i = 0; i < 50 && (first.getParent() == null || text(first, R.id.tv_visitor_name).equals(name)); i++) {
            list.scrollBy(0, 100);
        }
        String other = text(first, R.id.tv_visitor_name);
        // Tapping the reused view clocks out the visitor it now shows, whose clock-out must not
        // carry the first visitor's picked minute.
        first.findViewById(R.id.btn_visitor_clock_out).performClick();
        State.Visit visit = server.state.visits.stream().filter(v -> v.name.equals(other)).findFirst().get();
        idleUntil(() -> visit.flag.equals("CLOCKEDOUT"));
        assertFalse(visit.clockOut.startsWith(minute));
    }
}
