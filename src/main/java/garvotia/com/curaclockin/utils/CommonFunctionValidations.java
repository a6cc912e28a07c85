package garvotia.com.curaclockin.utils;

import android.content.Context;

/**
 * Builds validation messages shown to the user.
 */
public class CommonFunctionValidations {

    /**
     * The prefix is fixed English text; only the label comes from resources.
     */
    public static String getSelectRequestMessage(Context context, int labelResId) {
        return "Please select " + context.getString(labelResId);
    }
}
