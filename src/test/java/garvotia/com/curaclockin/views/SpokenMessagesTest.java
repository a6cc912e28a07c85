/*
 * Checks text-to-speech output: the greeting spoken when the main screen starts signed in, and the
 * message spoken after a visitor signs out on the third tab. The speech engine is shadowed and its
 * init callback is fired by hand. The activity is then restarted, so the second start finds an
 * engine that is ready. The engine captured after the first start is the one whose spoken text is
 * read afterwards.
 */
package garvotia.com.curaclockin.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

import garvotia.com.curaclockin.JobTest;
import garvotia.com.curaclockin.R;

public class SpokenMessagesTest extends JobTest {

    @Test
    public void theGreetingAndASignOutAreSpoken() {
        // Registering UK English as available lets the shadowed engine accept that language once
        // it is initialised.
        ShadowTextToSpeech.addLanguageAvailability(Locale.UK);
        startSignedIn();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // the first start turns the speaker on, while the host's engine starts; it is ready for the next start
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);

        // The first activity is torn down before startMain so only one MainActivity is live during
        // the second start.
        controller.pause().stop().destroy();
        MainActivity activity = startMain();
        idleUntil(() -> activity.findViewById(R.id.ll_main_page).getVisibility() == View.VISIBLE);
        assertEquals("Welcome Front Door Kiosk", shadowOf(tts).getLastSpokenText());

        activity.<TabLayout>findViewById(R.id.tab_layout).getTabAt(2).select();
        idle();
        // The visitor option plus name and phone number identify the visit; confirming must
        // succeed before the clock-out button appears.
        activity.findViewById(R.id.rb_visitor_clockout).performClick();
        activity.<EditText>findViewById(R.id.et_visitor_name_clockout).setText("Tom Baker");
        activity.<EditText>findViewById(R.id.et_visitor_phn_no_clockout).setText("07700900001");
        activity.findViewById(R.id.btn_confirm_clockout).performClick();
        idleUntil(() -> activity.findViewById(R.id.btn_clockout).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.btn_clockout).performClick();
        // The expected message is the name followed directly by the string resource, with no
        // separator added by the test.
        String message = "Tom Baker" + activity.getString(R.string.signed_out_successfully);
        idleUntil(() -> message.equals(shadowOf(tts).getLastSpokenText()));
    }
}
