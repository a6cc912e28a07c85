/*
 * Overrides both setSelection overloads. Each records, before delegating, whether the requested
 * position is already selected. If so, it calls onItemSelected itself, because the base
 * AdapterView reports only changed selections. For example, with item 2 selected, setSelection(2)
 * still notifies the listener with position 2. A different position relies on the base
 * notification, so the listener is not called twice.
 */
package garvotia.com.curaclockin.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * This class is an extension of Android Spinner to select item when onItemSelected is called even when setSelection method is used to set selection.
 */
public class NDSpinner extends AppCompatSpinner {

    public NDSpinner(Context context) {
        super(context);
    }

    public NDSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NDSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setSelection(int position) {
        boolean sameSelected = false;
        // This must run before the super call, since afterwards the positions always match.
        if (position == getSelectedItemPosition()) {
            sameSelected = true;
        }
        super.setSelection(position);
        if (sameSelected && getOnItemSelectedListener() != null) {
            //noinspection ConstantConditions
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }

    @Override
    public void setSelection(int position, boolean animate) {
        boolean sameSelected = false;
        if (position == getSelectedItemPosition()) {
            sameSelected = true;
        }
        super.setSelection(position, animate);
        if (sameSelected && getOnItemSelectedListener() != null) {
            //noinspection ConstantConditions
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }

}
