/*
 * Drives the evacuation register, opened from the main screen's toolbar menu into AdminActivity.
 * The first test checks the staff, resident and visitor lists, both refusal toasts on
 * sign-out-all, and what the test server records after a located visitor is signed out. The second
 * test stops the server before the admin screen opens and waits for the OkHttp dispatcher to
 * drain. It shows that the failed list request leaves the staff attendance title in place. The
 * names helper reads the rows laid out at that moment and is called after each filter change.
 */
package garvotia.com.curaclockin.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import garvotia.com.curaclockin.JobTest;
import garvotia.com.curaclockin.MobiApplication;
import garvotia.com.curaclockin.R;
import garvotia.com.curaclockin.apiServices.ApiClient;
import okhttp3.OkHttpClient;
import standin.server.State;

public class EvacuationRegisterTest extends JobTest {

    @Test
    public void locatedPeopleAreSignedOutForTheChosenReason() {
        MainActivity main = startSignedIn();
        // Waits until the evacuation reason list has been filled after sign-in before the menu is
        // used.
        idleUntil(() -> !MobiApplication.evacuationPurposeTypeArrayList.isEmpty());
        Menu menu = main.myToolbar.getMenu();
        assertTrue(menu.findItem(R.id.menu_evacuation).isVisible());
        menu.performIdentifierAction(R.id.menu_evacuation, 0);
        // The menu action only records the intent for AdminActivity, so the test builds that
        // activity from the recorded intent.
        AdminActivity admin = Robolectric.buildActivity(AdminActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        admin.findViewById(R.id.navigation_evac_register).performClick();
        idle();
        // The sign-out-all button turning visible is the sign that the register list has loaded.
        idleUntil(() -> admin.findViewById(R.id.btn_sign_out_all).getVisibility() == View.VISIBLE);

        // The staff filter is the one shown on arrival; the radio buttons switch the same
        // RecyclerView between people kinds.
        assertEquals(List.of("Carol Black"), names(admin));
        admin.findViewById(R.id.rb_resident).performClick();
        assertEquals(List.of("Arthur Price", "Margaret Hill"), names(admin));
        admin.findViewById(R.id.rb_visitor).performClick();
        assertEquals(List.of("Tom Baker"), names(admin));

        // With no reason chosen, sign-out-all only shows a toast and sends nothing.
        admin.findViewById(R.id.btn_sign_out_all).performClick();
        assertEquals(admin.getString(R.string.select_valid_reason_for_evac), latestToast());
        Spinner reasons = admin.findViewById(R.id.spiner_evacuation);
        // The text at index 2 is checked before selecting it, so a change in the reason order
        // fails here rather than at the server check.
        assertEquals("Fire drill", ((TextView) reasons.getAdapter().getView(2, null, reasons)).getText().toString());
        reasons.setSelection(2);
        idle();
        admin.findViewById(R.id.btn_sign_out_all).performClick();
        // A reason alone is not enough: at least one person has to be marked located.
        assertEquals(admin.getString(R.string.locate_one_person_to_evacuate), latestToast());

        RecyclerView list = admin.findViewById(R.id.rv_users_list);
        // The visitor filter is still active, so the first row is the single visitor; ticking its
        // box relabels it as located.
        list.getChildAt(0).findViewById(R.id.cb_located).performClick();
        idle();
        assertEquals(admin.getString(R.string.located), ((TextView) list.getChildAt(0).findViewById(R.id.cb_located)).getText().toString());
        admin.findViewById(R.id.btn_sign_out_all).performClick();
        idleUntil(() -> admin.getString(R.string.located_people_evacuated_successfully).equals(latestToast()));

        // The server recorded one evacuation with reason id 312 holding only the located person,
        // and the matching visit is flagged CLOCKEDOUT.
        State.Evacuation evacuation = server.state.evacuations.get(0);
        assertEquals(312, evacuation.reasonId);
        assertEquals(1, evacuation.people.size());
        assertEquals("Tom Baker", evacuation.people.get(0).getAsJsonObject().get("PersonName").getAsString());
        assertEquals("CLOCKEDOUT", server.state.visits.get(0).flag);
        // After success the screen returns to the staff filter, and the visitor list is then
        // empty, which the no-list message shows.
        idleUntil(() -> admin.<RadioButton>findViewById(R.id.rb_staff).isChecked());
        assertEquals(List.of("Carol Black"), names(admin));
        admin.findViewById(R.id.rb_visitor).performClick();
        assertEquals(View.VISIBLE, admin.findViewById(R.id.tv_no_list_found).getVisibility());
    }

    @Test
    public void aRegisterLeftWhileTheBackEndIsDownFailsQuietly() {
        MainActivity main = startSignedIn();
        // Stopping the server before the menu action makes every request from the admin screen
        // fail.
        server.stop();
        main.myToolbar.getMenu().performIdentifierAction(R.id.menu_evacuation, 0);
        // the register added first gives way to the staff list at once, and its list request then fails
        AdminActivity admin = Robolectric.buildActivity(AdminActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        OkHttpClient http = (OkHttpClient) ApiClient.getClient(admin).callFactory();
        // Waiting until no OkHttp calls are running ensures the failure callback has been
        // delivered before the title is checked.
        idleUntil(() -> http.dispatcher().runningCallsCount() == 0);
        assertEquals(admin.getString(R.string.staff_attendance), admin.toolbar.getTitle().toString());
    }

    private static List<String> names(AdminActivity admin) {
        // Running pending main-looper work first lets the list reflect the last filter click.
        idle();
        RecyclerView list = admin.findViewById(R.id.rv_users_list);
        List<String> names = new ArrayList<>();
        // Visibility is part of the loop condition, so a hidden list yields an empty result even
        // if it still holds children. Only laid-out children are read, so the result is the names
        // on screen.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_user_name)).getText().toString());
        }
        return names;
    }
}
