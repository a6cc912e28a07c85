/*
 * A spinner that tells one registered listener, once, that the user has started using it. The
 * first non-down touch, or the first selectByIndex, sets isActivated. A touch also clears the
 * listener and removes the touch handler. reAttachSelectPromptListener arms it again. Exceptions
 * in the public methods are swallowed.
 */
package garvotia.com.curaclockin.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatSpinner;

public class CSpinner extends AppCompatSpinner {

    /**
     * Sentinel that selectByIndex ignores; it is static and not final, so one change affects every
     * instance.
     */
    public static int notSelectedIndex = -1;
    public boolean isActivated;
    public CSpinnerListener listener;

    public CSpinner(Context context) {
        super(context);
        attachListener();
    }

    public CSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        attachListener();
    }

    public CSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        attachListener();
    }

    /**
     * A View keeps a single touch listener, so this replaces any earlier one.
     */
    void attachListener() {
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Skipping ACTION_DOWN means activation fires on the following move or up event.
                // Returning false keeps normal spinner touch handling.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    return false;
                }
                if (isActivated) {
                    return false;
                }
                isActivated = true;
                if (listener != null) {
                    CSpinner sp = (CSpinner) view;
                    listener.onCSpinnerActivated(sp);
                    // Detaching and nulling here makes the callback fire at most once per arming.
                    sp.setOnTouchListener(null);
                    listener = null;
                }
                return false;
            }
        });
    }

    public void reAttachSelectPromptListener(CSpinnerListener listener) {
        try {
            // A null listener leaves the current state untouched.
            if (listener == null) {
                return;
            }
            isActivated = false;
            this.listener = listener;
            attachListener();
        } catch (Exception ex) {
        }
    }

    public void selectByIndex(int index) {
        try {
            if (index == notSelectedIndex) {
                return;
            }
            // Unlike a touch, this keeps the listener attached, but isActivated now stops the
            // touch path from firing again.
            if (!isActivated) {
                isActivated = true;
                if (listener != null) {
                    listener.onCSpinnerActivated(this);
                }
            }
            setSelection(index);
        } catch (Exception ex) {
        }
    }

    public interface CSpinnerListener {
        void onCSpinnerActivated(CSpinner spinner);
    }

}
