package garvotia.com.curaclockin.views.staff;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;


import garvotia.com.curaclockin.JobTest;
import garvotia.com.curaclockin.R;
import garvotia.com.curaclockin.views.MainActivity;
import garvotia.com.curaclockin.views.dialogs.DialogAlertToStaff;

/** The staff tab (the pager's page 0) as a user works it. */
abstract class StaffScreen extends JobTest {

    MainActivity activity;

    StaffFragment2 tab() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof StaffFragment2) return (StaffFragment2) f;
        throw new AssertionError("no staff tab");
    }

    <T extends View> T v(int id) {
        return tab().getView().findViewById(id);
    }

    String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    boolean shown(int id) {
        return v(id).isShown();
    }

    void type(int id, String s) {
        ((EditText) v(id)).setText(s);
    }

    void identify(String user, String pin) {
        type(R.id.edtUserName, user);
        type(R.id.et_staff_pin, pin);
        v(R.id.btn_continue).performClick();
    }

    /** Identifies and waits for the buttons that fit the open record; with clock-in, for the questions too. */
    void identified(String user, String pin) {
        identify(user, pin);
        idleUntil(() -> shown(R.id.btn_staff_clock_out)
                || shown(R.id.btn_staff_clock_in) && ((RecyclerView) v(R.id.rv_health_declaration)).getChildCount() == 2);
    }

    /** Answers each question on the form, Yes or No, by its own buttons. */
    void answer(boolean... yes) {
        RecyclerView questions = v(R.id.rv_health_declaration);
        for (int i = 0; i < yes.length; i++)
            questions.getChildAt(i).findViewById(yes[i] ? R.id.rb_yes : R.id.rb_no).performClick();
    }

    void waitForToast(String text) {
        idleUntil(() -> text.equals(latestToast()));
    }

    /** The symptom alert's dialog, once the alert has been raised. */
    View alertDialog() {
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(DialogAlertToStaff.TAG) != null);
        idle();
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(DialogAlertToStaff.TAG)).getDialog()
                .findViewById(R.id.et_username).getRootView();
    }

    /** A supervisor types credentials into the alert dialog and allows or rejects. */
    void decide(View dialog, String user, String password, boolean allow) {
        ((EditText) dialog.findViewById(R.id.et_username)).setText(user);
        ((EditText) dialog.findViewById(R.id.et_password)).setText(password);
        dialog.findViewById(allow ? R.id.tv_confirm : R.id.tv_reject).performClick();
    }
}
