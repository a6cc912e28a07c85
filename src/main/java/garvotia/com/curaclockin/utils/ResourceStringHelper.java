package garvotia.com.curaclockin.utils;

import android.content.Context;

/**
 * Holds the label the server configures for residents (for example "Patient" or "Client") and
 * puts it in place of "Resident" in texts.
 */
public class ResourceStringHelper {

    private static final String DEFAULT_RESIDENT_LABEL = "Resident";

    private static String residentLabelText = "";

    /**
     * Kept in memory only; the label itself is stored with the user details
     * (SharedPreferenceUtils.setUserDetails), where every caller reads it from.
     */
    public static void setResidentLabelText(Context context, String label) {
        residentLabelText = CommonFunctions.convertToString(label);
    }

    public static String getResidentLabelText() {
        // A blank label, including the starting value, falls back to "Resident".
        if (CommonFunctions.isNullOrEmptyOrWhiteSpace(residentLabelText))
            return DEFAULT_RESIDENT_LABEL;
        return residentLabelText;
    }

    public static String getResidentLabelUpdatedString(Context context, int resId) {
        // Every exact, case-sensitive "Resident" is replaced, so "resident" in lower case stays as
        // it is.
        return context.getString(resId).replace(DEFAULT_RESIDENT_LABEL, getResidentLabelText());
    }
}
