package garvotia.com.curaclockin.views.visitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import garvotia.com.curaclockin.JobTest;
import garvotia.com.curaclockin.MobiApplication;
import garvotia.com.curaclockin.R;
import garvotia.com.curaclockin.sharedpref.SharedPreferenceUtils;
import garvotia.com.curaclockin.utils.CryptHelper;
import garvotia.com.curaclockin.views.MainActivity;
import garvotia.com.curaclockin.views.dialogs.DialogAlertToVisitor;
import standin.server.State;

public class VisitorSignInTest extends JobTest {

    private MainActivity activity;
    private View page;

    @Test
    public void aVisitorSignsInWithConsentAndHealthDeclarationAndTheNextPicksTheirOwnPurpose() {
        openForm("Ann Lee", "07700900123");
        ((Spinner) view(R.id.ndSpinner_purpose)).setSelection(1);
        type(R.id.et_visitor_car_no, "AB12 CDE");
        type(R.id.et_visitor_temperature, "36.5");
        type(R.id.et_visitor_remark, "Visiting Margaret");
        view(R.id.rb_no_all).performClick();
        // the server fails to give its time: she is told, the spinner goes and she tries again
        JsonObject info = server.state.appInfo;
        server.state.appInfo = null;
        ShadowToast.reset();
        view(R.id.btn_clockin).performClick();
        idleUntil(() -> ShadowToast.showedToast("Something went wrong, please try again."));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, server.state.visits.size());
        server.state.appInfo = info;
        view(R.id.btn_clockin).performClick();
        idleUntil(() -> "Welcome Ann Lee, you signed in successfully.".equals(latestToast()));

        State.Visit v = lastVisit();
        assertEquals("CLOCKEDIN", v.flag);
        assertEquals("07700900123", v.phone);
        assertEquals(301, v.purpose);
        assertEquals("AB12 CDE", v.carNo);
        assertEquals("36.5", v.temp);
        assertEquals("Visiting Margaret", v.remarks);
        assertTrue(v.answers.contains("\"Answer\":\"N\""));
        assertEquals(View.GONE, view(R.id.ll_visitor_form).getVisibility());

        // the next visitor leaves the purpose on its placeholder
        int visits = server.state.visits.size();
        view(R.id.cb_gdpr).performClick();
        type(R.id.et_visitor_name, "Tom Green");
        type(R.id.et_visitor_phn_no, "07700900456");
        view(R.id.btn_confirm_clockin).performClick();
        idleUntil(() -> view(R.id.btn_clockin).isShown());
        view(R.id.rb_no_all).performClick();
        view(R.id.btn_clockin).performClick();
        idle();
        assertEquals("Please select a purpose of visit.", latestToast());
        assertEquals(visits, server.state.visits.size());
    }

    @Test
    public void aSignInIsRefusedWithoutNameOrPhoneOrPurposeOrWhenAlreadyIn() {
        openVisitorTab();
        view(R.id.cb_gdpr).performClick();
        type(R.id.et_visitor_phn_no, "07700900123");
        view(R.id.btn_confirm_clockin).performClick();
        assertEquals("Please enter the visitor name", latestToast());
        type(R.id.et_visitor_name, "Ann Lee");
        type(R.id.et_visitor_phn_no, " ");
        view(R.id.btn_confirm_clockin).performClick();
        assertEquals("Please enter the phone number", latestToast());

        type(R.id.et_visitor_phn_no, "07700900123");
        view(R.id.btn_confirm_clockin).performClick();
        idleUntil(() -> view(R.id.btn_clockin).isShown());
        view(R.id.rb_no_all).performClick();
        view(R.id.btn_clockin).performClick();
        assertEquals("Please select a purpose of visit.", latestToast());
        // without consent the whole form, Sign In too, is hidden
        view(R.id.cb_gdpr).performClick();
        assertFalse(view(R.id.btn_clockin).isShown());
        view(R.id.cb_gdpr).performClick();

        type(R.id.et_visitor_name, "Tom Baker");
        type(R.id.et_visitor_phn_no, "07700900001");
        view(R.id.btn_confirm_clockin).performClick();
        idleUntil(() -> "You are already signed in. Please sign out first.".equals(latestToast()));
        assertEquals(View.GONE, view(R.id.ll_visitor_form2).getVisibility());
        assertEquals(1, server.state.visits.size());
    }

    @Test
    public void aYesAnswerNeedsAStaffMemberWhoAllows() {
        openForm("Ann Lee", "07700900123");
        ((Spinner) view(R.id.ndSpinner_purpose)).setSelection(2);
        RecyclerView questions = (RecyclerView) view(R.id.rv_health_declaration);
        questions.getChildAt(0).findViewById(R.id.rb_yes).performClick();
        questions.getChildAt(1).findViewById(R.id.rb_no).performClick();
        view(R.id.btn_clockin).performClick();
        Dialog alert = approval("bob", "bob123", R.id.tv_confirm);
        idleUntil(() -> "User does not have access to CuraClockin".equals(latestToast()));
        assertTrue(alert.isShowing());
        approval("supervisor", "super123", R.id.tv_confirm);
        // a second tap before the reply is ignored: the choice that sent the login stands
        alert.findViewById(R.id.tv_reject).performClick();
        idleUntil(() -> "Welcome Ann Lee, you signed in successfully.".equals(latestToast()));

        assertEquals("Ann Lee is logging in and has displayed symptoms that need to be checked.", server.state.alerts.get(0).text);
        assertEquals("CLOCKEDIN", lastVisit().flag);
        assertEquals(302, lastVisit().purpose);
        // the kiosk stays signed in as itself
        assertEquals("kiosk", CryptHelper.getCryptLibObj().decrypt(SharedPreferenceUtils.getUsername(context)));
    }

    @Test
    public void aHighTemperatureRejectedByStaffIsRecordedAsRejected() {
        openForm("Ann Lee", "07700900123");
        ((Spinner) view(R.id.ndSpinner_purpose)).setSelection(1);
        type(R.id.et_visitor_temperature, "38.2");
        view(R.id.rb_no_all).performClick();
        view(R.id.btn_clockin).performClick();
        approval("supervisor", "super123", R.id.tv_reject);
        idleUntil(() -> "Sorry Ann Lee, your entry has been rejected.".equals(latestToast()));

        assertEquals("REJECTED", lastVisit().flag);
        assertEquals("", lastVisit().clockIn);
        assertEquals("38.2", lastVisit().temp);
    }

    private void openVisitorTab() {
        activity = startSignedIn();
        idleUntil(() -> !MobiApplication.purposeOfVisitListArrayList.isEmpty());
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(2).select();
        idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof VisitorFragment) page = f.getView();
        }
        idleUntil(() -> ((TextView) view(R.id.tv_tv_gdpr_text)).getText().length() > 0);
    }

    /** Ticks the consent, types the visitor and confirms: the rest of the form opens. */
    private void openForm(String name, String phone) {
        openVisitorTab();
        view(R.id.cb_gdpr).performClick();
        type(R.id.et_visitor_name, name);
        type(R.id.et_visitor_phn_no, phone);
        view(R.id.btn_confirm_clockin).performClick();
        idleUntil(() -> view(R.id.btn_clockin).isShown());
    }

    /** The staff member types a user name and password into the alert and taps allow or reject. */
    private Dialog approval(String user, String password, int button) {
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(DialogAlertToVisitor.TAG) != null);
        Dialog alert = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(DialogAlertToVisitor.TAG)).getDialog();
        ((TextView) alert.findViewById(R.id.et_username)).setText(user);
        ((TextView) alert.findViewById(R.id.et_password)).setText(password);
        alert.findViewById(button).performClick();
        return alert;
    }

    private View view(int id) {
        return page.findViewById(id);
    }

    private void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    private State.Visit lastVisit() {
        return server.state.visits.get(server.state.visits.size() - 1);
    }
}
