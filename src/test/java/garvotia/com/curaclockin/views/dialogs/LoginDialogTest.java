/*
 * Exercises the login dialog from the logged-out main screen against the test server.
 * logInThroughTheDialog walks the full path: a wrong password, the right one, device activation, a
 * status refresh and a branch choice, after which the dialog closes and the tabbed main page
 * appears. The first two tests reuse that path; the second then checks the About dialog, and that
 * Settings only accepts the signed-in user's credentials. The third test takes control of
 * AsyncTask execution so it can stop the server between two background results and then recreate
 * the activity. type and text are package-level helpers that LoginRulesTest also uses.
 */
package garvotia.com.curaclockin.views.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;

import garvotia.com.curaclockin.BuildConfig;
import garvotia.com.curaclockin.JobTest;
import garvotia.com.curaclockin.MobiApplication;
import garvotia.com.curaclockin.R;
import garvotia.com.curaclockin.apiServices.ApiClient;
import garvotia.com.curaclockin.sharedpref.SharedPreferenceUtils;
import garvotia.com.curaclockin.utils.CryptHelper;
import garvotia.com.curaclockin.utils.DataHelperDeviceRegistration;
import garvotia.com.curaclockin.views.MainActivity;
import garvotia.com.curaclockin.webservice.SpinnerTextValueData;

public class LoginDialogTest extends JobTest {

    @Test
    public void aLoginOnANewDeviceActivatesItAndShowsTheTabs() {
        // The resident tab label comes from the server, so the value set here should appear as the
        // second tab's text.
        server.state.residentLabel = "Service user";
        MainActivity activity = logInThroughTheDialog();

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Service user", tabs.getTabAt(1).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.llFullContainer).getVisibility());
        assertTrue(MobiApplication.isLoggedIn);
        assertEquals("Welcome Front Door Kiosk", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        // The stored token must be one the server issued; the stored username is kept encrypted,
        // so it is decrypted before the comparison.
        assertTrue(server.state.tokens.containsKey(SharedPreferenceUtils.getTokenId(context)));
        assertEquals("kiosk", CryptHelper.getCryptLibObj().decrypt(SharedPreferenceUtils.getUsername(context)));
        // the push registration queues behind both lookup requests, so their replies are in by then
        idleUntil(() -> !server.state.pushTokens.isEmpty());
        assertEquals(3, MobiApplication.purposeOfVisitListArrayList.size());
        assertEquals(2, MobiApplication.evacuationPurposeTypeArrayList.size());
    }

    @Test
    public void aboutShowsTheLoginAndSettingsAcceptOnlyTheSignedInUser() {
        MainActivity activity = logInThroughTheDialog();

        clickMenu(activity, R.id.menu_about_cura_clockin);
        Dialog about = ShadowDialog.getLatestDialog();
        // The version line must end with this build's version name; the server line joins the
        // selected server's name and the test server's base URL.
        assertTrue(text(about, R.id.txtVersionDetails).endsWith("Version " + BuildConfig.VERSION_NAME));
        assertEquals("Stand-in, " + server.getBaseUrl(), text(about, R.id.txtServerDetail));
        assertEquals("kiosk", text(about, R.id.txtUser));
        assertEquals("Meadow House", text(about, R.id.branch));
        about.findViewById(R.id.iv_close).performClick();

        clickMenu(activity, R.id.menu_settings);
        Dialog settings = ShadowDialog.getLatestDialog();
        // Credentials of a different user are refused with a toast, the username field is cleared
        // and the dialog stays open.
        type(settings, R.id.et_username, "supervisor");
        type(settings, R.id.et_password, "super123");
        settings.findViewById(R.id.tv_confirm).performClick();
        idleUntil(() -> "Please enter current login user credentials".equals(latestToast()));
        assertEquals("", text(settings, R.id.et_username));
        assertTrue(settings.isShowing());
        type(settings, R.id.et_username, "kiosk");
        type(settings, R.id.et_password, "kiosk123");
        settings.findViewById(R.id.tv_confirm).performClick();
        // The dialog closing is the sign that the signed-in user's credentials were accepted.
        idleUntil(() -> !settings.isShowing());
    }

    @Test
    public void aBranchListThatFailsAfterTheKioskIsTurnedLeavesTheOldDialogAlone() throws Exception {
        storeServer("Stand-in");
        MainActivity activity = startMain();
        clickMenu(activity, R.id.menu_login);
        Dialog login = ShadowDialog.getLatestDialog();
        type(login, R.id.edtUserName, "kiosk");
        type(login, R.id.edtPassword, "kiosk123");
        login.findViewById(R.id.login_button).performClick();
        idleUntil(() -> login.findViewById(R.id.btnRequestAppActivation).getVisibility() == View.VISIBLE);

        // the activation is saved and its status read; then the network drops, so the branch list
        // that the status asks for fails, and the kiosk is turned before that failure arrives
        AtomicInteger answered = new AtomicInteger();
        // Every AsyncTask is sent to the serial executor and bumps the counter when it finishes.
        // This lets the test thread see each background result complete without running the main
        // looper.
        ShadowPausedAsyncTask.overrideExecutor(task -> AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            task.run();
            answered.incrementAndGet();
        }));
        login.findViewById(R.id.btnRequestAppActivation).performClick();
        while (answered.get() < 1) Thread.sleep(10);
        // The first finished task is the activation save; idling delivers its result, which queues
        // the status read as the second task.
        idle();
        while (answered.get() < 2) Thread.sleep(10);
        // Once the status read has finished, the server is stopped, so the branch list that the
        // status result asks for can only fail.
        server.stop();
        // Running exactly one main-looper task delivers the status result, which marks the device
        // Activated, before the branch failure can arrive.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals("Activated", text(login, R.id.lblCuraAppStatus));
        // Recreating restores the dialog fragment under LoginDialog.TAG while the branch request
        // is still in flight.
        controller.recreate();
        OkHttpClient http = (OkHttpClient) ApiClient.getClient(context).callFactory();
        // Waiting until OkHttp has no running calls ensures the branch request has failed and its
        // callback has run.
        idleUntil(() -> http.dispatcher().runningCallsCount() == 0);
        // The restored dialog is still showing, so the late failure aimed at the old dialog did
        // not close it.
        assertTrue(((DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag(LoginDialog.TAG)).getDialog().isShowing());
    }

    private MainActivity logInThroughTheDialog() {
        storeServer("Stand-in");
        MainActivity activity = startMain();
        // the device's speech engine comes up in UK English (the host has none)
        ShadowTextToSpeech.addLanguageAvailability(Locale.UK);
        // Firing onInit with SUCCESS completes the engine start the activity asked for, so later
        // speech is recorded on this instance.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);

        clickMenu(activity, R.id.menu_login);
        Dialog login = ShadowDialog.getLatestDialog();
        // The stored server entry is preselected in the server spinner.
        assertEquals("Stand-in", ((SpinnerTextValueData) ((Spinner) login.findViewById(R.id.spinServer)).getSelectedItem()).text);
        type(login, R.id.edtUserName, "kiosk");
        // The wrong password comes first so the refusal path is checked: a toast, the
        // not-logged-in status and the logged-in flag left false.
        type(login, R.id.edtPassword, "kiosk12");
        login.findViewById(R.id.login_button).performClick();
        // The progress bar returning to GONE marks the end of a login request.
        idleUntil(() -> login.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals("Invalid user name or password.", latestToast());
        assertEquals("Not logged in", text(login, R.id.connectstatus_textview));
        assertFalse(MobiApplication.isLoggedIn);

        type(login, R.id.edtPassword, "kiosk123");
        login.findViewById(R.id.login_button).performClick();
        // A successful login on an unregistered device shows the activation button, with the app
        // status Not Activated.
        idleUntil(() -> login.findViewById(R.id.btnRequestAppActivation).getVisibility() == View.VISIBLE);
        assertEquals("Logged in", text(login, R.id.connectstatus_textview));
        assertEquals("Not Activated", text(login, R.id.lblCuraAppStatus));
        // The device identifier shown in the dialog is the key the server stores the device under,
        // which is used for the activation check.
        String device = text(login, R.id.lblDeviceIdentifier);

        login.findViewById(R.id.btnRequestAppActivation).performClick();
        idleUntil(() -> login.findViewById(R.id.branchLayout).getVisibility() == View.VISIBLE);
        assertEquals("Activated", text(login, R.id.lblCuraAppStatus));
        assertEquals("Y", server.state.devices.get(device).activation);
        // Refresh shows the progress bar at once and hides it when the status request returns,
        // after which the local activation flag is set.
        login.findViewById(R.id.refresh_deviceactivationstastus_view).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.progressBar).getVisibility());
        idleUntil(() -> login.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertTrue(DataHelperDeviceRegistration.isDeviceActivated());

        Spinner branches = login.findViewById(R.id.spinBranch);
        // The spinner holds three entries with the branch under test at index 1; selecting it
        // finishes the login, closes the dialog and shows the main page.
        assertEquals(3, branches.getCount());
        assertEquals("Meadow House", ((SpinnerTextValueData) branches.getItemAtPosition(1)).text);
        branches.setSelection(1);
        idleUntil(() -> activity.findViewById(R.id.ll_main_page).getVisibility() == View.VISIBLE);
        assertFalse(login.isShowing());
        return activity;
    }

    /**
     * Casts the view to EditText, so an id of any other view type throws ClassCastException.
     */
    static void type(Dialog dialog, int id, String value) {
        ((EditText) dialog.findViewById(id)).setText(value);
    }

    /**
     * Works for any TextView, including EditText, so the same helper reads both labels and input
     * fields.
     */
    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
