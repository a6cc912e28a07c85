package garvotia.com.curaclockin.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * UI helpers shared by the screens.
 */
public class CommonUIFunctions {

    /**
     * A modal, untitled dialog holding only a spinning progress indicator; it cannot be cancelled
     * by the user.
     */
    public static Dialog getSimpleSpinnerDialog(Context context) {
        Dialog dialog = new Dialog(context);
        // The title feature has to be dropped before setContentView, so this call comes first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        // A transparent window background leaves only the spinner visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Puts text spread over several lines (such as a geocoded address) on one line.
     */
    public static String getNewLineRemovedFromString(String value) {
        if (value == null)
            return "";
        // "\r" is removed before "\n" is replaced, so "\r\n" becomes one space: "1 Main
        // St\r\nTown" gives "1 Main St Town".
        return value.replace("\r", "").replace("\n", " ").trim();
    }
}
