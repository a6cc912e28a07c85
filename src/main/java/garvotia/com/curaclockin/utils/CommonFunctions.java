package garvotia.com.curaclockin.utils;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;

import garvotia.com.curaclockin.BuildConfig;
import garvotia.com.curaclockin.Constants;
import garvotia.com.curaclockin.adapters.SpinnerSimpleTextAdapter;
import garvotia.com.curaclockin.webservice.SpinnerTextValueData;

/**
 * Small null-safe helpers for strings, widgets and dates used all over the app.
 */
public class CommonFunctions {

    /**
     * Null becomes "". Anything else goes through String.valueOf, so numbers and CharSequence text
     * both work.
     */
    public static String convertToString(Object value) {
        if (value == null)
            return "";
        return String.valueOf(value);
    }

    /**
     * Case-insensitive; two nulls are the same, a null and a value are not.
     */
    public static boolean ifStringsSame(String str1, String str2) {
        // Both null gives true; only one null gives false.
        if (str1 == null || str2 == null)
            return str1 == str2;
        return str1.equalsIgnoreCase(str2);
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNullOrEmptyOrWhiteSpace(String value) {
        // trim removes only characters up to a space, so other Unicode spaces count as text.
        return value == null || value.trim().isEmpty();
    }

    public static String getReplacedString(String source, String find, String replacement) {
        // A null source gives "". A null find or replacement still throws.
        if (source == null)
            return "";
        return source.replace(find, replacement);
    }

    public static String getNewLineCharacter() {
        return "\n";
    }

    public static String getUniqueID() {
        return UUID.randomUUID().toString();
    }

    public static String getEditTextValue(EditText editText) {
        return getTextViewValue(editText);
    }

    public static String getTextViewValue(TextView textView) {
        // The text is trimmed, so "  7 " reads as "7".
        return convertToString(textView.getText()).trim();
    }

    public static int getTextViewIntValue(TextView textView) {
        return getIntValue(getTextViewValue(textView));
    }

    /**
     * Accepts numbers and numeric text (for example view tags); anything else gives 0.
     */
    public static int getIntValue(Object value) {
        try {
            // Example: " 42 " gives 42. "4.5", "abc", null and anything beyond the int range give
            // 0.
            return Integer.parseInt(convertToString(value).trim());
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Selects the spinner item whose value matches; the selection is left alone when none does.
     */
    public static void selectSpinnerSimpleTextDefaultValue(Spinner spinner, String value) {
        // The spinner's adapter must be a SpinnerSimpleTextAdapter. The first value that matches,
        // in any letter case, is chosen.
        SpinnerSimpleTextAdapter adapter = (SpinnerSimpleTextAdapter) spinner.getAdapter();
        ArrayList<SpinnerTextValueData> dataSource = adapter.getDataSource();
        for (int i = 0; i < dataSource.size(); i++) {
            if (ifStringsSame(dataSource.get(i).value, value)) {
                spinner.setSelection(i);
                return;
            }
        }
    }

    /**
     * "Y" and "True" in any letter case are true.
     */
    public static boolean isTrue(String value) {
        return ifStringsSame(value, Constants.BooleanRepresentationString.TRUEREPRESENTATION)
                || ifStringsSame(value, Constants.BooleanRepresentationString.TRUE);
    }

    /**
     * "N" and "False" in any letter case are false; blank or any other value is neither.
     */
    public static boolean isFalse(String value) {
        return ifStringsSame(value, Constants.BooleanRepresentationString.FALSEREPRESENTATION)
                || ifStringsSame(value, "False");
    }

    /**
     * Changes only the time fields; the date and the time zone stay as they are.
     */
    public static void clearTimePart(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Compares the calendar day only.
     */
    public static boolean ifDateSame(Calendar cal1, Calendar cal2) {
        // Null gives false, even when both are null, unlike ifStringsSame.
        if (cal1 == null || cal2 == null)
            return false;
        // Year plus day of year, so 31 December and 1 January never match. Both are read in each
        // calendar's own time zone.
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    public static String getApplicationTimeFormat() {
        return AppUtils.getClientTimeFormat().toPattern();
    }

    public static String getApplicationDateTimeFormat() {
        return AppUtils.getClientDateTimeFormat().toPattern();
    }

    // Format codes for CommonUtils.getFormattedDate(Calendar, int)
    public static int getUserDateTimeFormat() {
        return CommonUtils.DATE_DD_MMM_YYYY_hh_mm_a_without_dash;
    }

    public static int getUser24DateTimeFormat() {
        return CommonUtils.DATE_DD_MMM_YYYY_hh_mm;
    }

    public static String getAppVersionName() {
        return BuildConfig.VERSION_NAME;
    }
}
