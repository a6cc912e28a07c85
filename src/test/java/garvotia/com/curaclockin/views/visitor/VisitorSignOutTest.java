package garvotia.com.curaclockin.views.visitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import garvotia.com.curaclockin.JobTest;
import garvotia.com.curaclockin.R;
import garvotia.com.curaclockin.views.MainActivity;
import standin.server.State;

public class VisitorSignOutTest extends JobTest {

    @Test
    public void aVisitorSignsOutAndOneNotSignedInIsToldSo() {
        MainActivity activity = startSignedIn();
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(2).select();
        idle();
        View page = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof VisitorFragment) page = f.getView();
        }
        page.findViewById(R.id.rb_visitor_clockout).performClick();
        TextView name = page.findViewById(R.id.et_visitor_name_clockout);
        TextView phone = page.findViewById(R.id.et_visitor_phn_no_clockout);
        View confirm = page.findViewById(R.id.btn_confirm_clockout);

        name.setText("Ann Lee");
        phone.setText("07700900123");
        confirm.performClick();
        idleUntil(() -> "You are not signed in. Please sign in first.".equals(latestToast()));

        name.setText("Tom Baker");
        phone.setText("07700900001");
        confirm.performClick();
        View signOut = page.findViewById(R.id.btn_clockout);
        idleUntil(signOut::isShown);
        State.Visit tom = server.state.visits.get(0);
        String shown = ((TextView) page.findViewById(R.id.tv_clock_in_time)).getText().toString();
        assertTrue(shown, shown.startsWith("Signed in at "));
        // the server fails to give its time: he is told, the spinner goes and he tries again
        JsonObject info = server.state.appInfo;
        server.state.appInfo = null;
        ShadowToast.reset();
        signOut.performClick();
        idleUntil(() -> ShadowToast.showedToast("Something went wrong, please try again."));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("CLOCKEDIN", tom.flag);
        server.state.appInfo = info;
        signOut.performClick();
        idleUntil(() -> "Tom Baker, you signed out successfully.".equals(latestToast()));

        assertEquals("CLOCKEDOUT", tom.flag);
        assertTrue(tom.clockOut.startsWith(State.now().substring(0, 10)));
        assertEquals(View.GONE, page.findViewById(R.id.clockout_container).getVisibility());
    }
}
