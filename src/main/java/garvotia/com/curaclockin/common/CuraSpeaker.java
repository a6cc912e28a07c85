/*
 * Wraps Android TextToSpeech. init builds the engine with this object as its init callback. onInit
 * sets UK English and a slower rate and only then marks it ready. speakOut stays silent until both
 * the compatible and ready flags are set. destroy stops and shuts down the engine, and all
 * failures go to ExceptionHelper.
 */
package garvotia.com.curaclockin.common;

import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;

import java.util.Locale;
import java.util.UUID;

import garvotia.com.curaclockin.utils.ExceptionHelper;

public class CuraSpeaker implements TextToSpeech.OnInitListener {

    private TextToSpeech tts;
    private boolean isReady = false;
    private boolean isCompatible = false;

    public void init(Context context) {
        try {
            // The speak overload taking a Bundle and utterance id needs API 21 (Lollipop), so
            // older devices are marked incompatible.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                isCompatible = false;
                return;
            }
            isCompatible = true;
            // A ready engine is kept, making repeated init calls cheap.
            if (isReady) {
                return;
            }
            // An engine that is not ready is shut down before it is replaced.
            if (tts != null) {
                tts.shutdown();
            }
            tts = new TextToSpeech(context, this);
        } catch (Exception ex) {
            ExceptionHelper.HandleException(ex);
        }
    }

    public void destroy() {
        try {
            // Clearing isReady lets a later init build a fresh engine.
            isReady = false;
            if (tts != null) {
                tts.stop();
                tts.shutdown();
            }
        } catch (Exception ex) {
            ExceptionHelper.HandleException(ex);
        }
    }

    @Override
    public void onInit(int status) {
        // On failure, or missing or unsupported UK data, isReady stays false and speech is
        // silently dropped.
        if (status != TextToSpeech.SUCCESS) {
            return;
        }
        try {
            int result = tts.setLanguage(Locale.UK);
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                return;
            }
            // 1.0 is normal speed, so 0.9 is ten percent slower.
            tts.setSpeechRate(0.9f);
            isReady = true;
        } catch (Exception ex) {
            ExceptionHelper.HandleException(ex);
        }
    }

    public void speakOut(String toSpeak) {
        try {
            if (!isCompatible) {
                return;
            }
            if (!isReady) {
                return;
            }
            String utteranceId = UUID.randomUUID().toString();
            // QUEUE_FLUSH drops anything playing or queued, so only the latest text is heard.
            tts.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
        } catch (Exception ex) {
            ExceptionHelper.HandleException(ex);
        }
    }

}
