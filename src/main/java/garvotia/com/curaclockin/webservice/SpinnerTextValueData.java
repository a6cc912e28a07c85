/*
 * A spinner row model (display text, submitted value, code and extra keyed data) plus static
 * helpers that read the current selection of an Android Spinner. Some helpers index a
 * caller-supplied list by the selected position, so that list must be in the same order as the
 * spinner's items. The others cast the spinner's adapter to SpinnerSimpleTextAdapter and index its
 * data source. All but one helper catch exceptions and return "" or null, so an empty or unbound
 * spinner reads as no selection.
 */
package garvotia.com.curaclockin.webservice;

import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Map;

import garvotia.com.curaclockin.adapters.SpinnerSimpleTextAdapter;
import garvotia.com.curaclockin.common.CSpinner;
import garvotia.com.curaclockin.utils.CommonFunctions;
import garvotia.com.curaclockin.utils.ExceptionHelper;

public class SpinnerTextValueData {
    public String             text;
    public String             value;
    public String             sortValue;
    /**
     * Extra keyed values for the row. getSelectedValueFromMap can return one of these in place of
     * value.
     */
    public Map<String,String> dicAdditionalData;
    public String    OtherValueHolder;
    public String    code;
    public String    itemBackGroundColorInHex;

    public SpinnerTextValueData() {
    }

    public SpinnerTextValueData(String text, String value) {
        this.text = text;
        this.value = value;
    }

    /**
     * No selection gives a position of -1 and returns "". A position past the end of arrData
     * throws inside the try and also yields "", as does a null entry. A non-null entry whose value
     * is null returns null.
     */
    public static String getSelectedValue(Spinner mSpinner, ArrayList<SpinnerTextValueData> arrData) {
        try {
            int position = mSpinner.getSelectedItemPosition();

            if (mSpinner.getSelectedItemPosition() >= 0) {
                SpinnerTextValueData selectedObj = arrData.get(position);
                if (selectedObj != null) return selectedObj.value;
            }
        } catch (Exception e) {

        }

        return "";
    }

    /**
     * Same lookup as above but returns the whole entry. The result is null when nothing is
     * selected or the position is out of range.
     */
    public static SpinnerTextValueData getSelectedObject(Spinner mSpinner, ArrayList<SpinnerTextValueData> arrData) {
        try {
            int position = mSpinner.getSelectedItemPosition();

            if (mSpinner.getSelectedItemPosition() >= 0) {
                return arrData.get(position);
            }
        } catch (Exception e) {

        }

        return null;
    }

    /**
     * Reads from the adapter's own data source, so no separate list is needed. An adapter of
     * another type fails the cast inside the try and yields "".
     */
    public static String getSelectedValue(Spinner mSpinner) {
        try {
            int position = mSpinner.getSelectedItemPosition();

            if (mSpinner.getSelectedItemPosition() >= 0) {
                SpinnerSimpleTextAdapter adapter = (SpinnerSimpleTextAdapter) mSpinner.getAdapter();
                SpinnerTextValueData selectedObj = adapter.getDataSource().get(position);
                return CommonFunctions.convertToString(selectedObj.value);
            }
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * Returns "" first when the CSpinner's isActivated flag is false, so a deactivated spinner
     * reports no value even with an item selected.
     */
    public static String getSelectedValueIfSelected(CSpinner cSpinner) {
        try {
            if (!cSpinner.isActivated) return "";
            int position = cSpinner.getSelectedItemPosition();

            if (cSpinner.getSelectedItemPosition() >= 0) {
                SpinnerSimpleTextAdapter adapter = (SpinnerSimpleTextAdapter) cSpinner.getAdapter();
                SpinnerTextValueData selectedObj = adapter.getDataSource().get(position);
                return CommonFunctions.convertToString(selectedObj.value);
            }
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * Goes through getSelectedItem. Returns "" only when no item is found; an item whose code is
     * null returns null.
     */
    public static String getSelectedCode(Spinner mSpinner) {
        try {
            SpinnerTextValueData item = getSelectedItem(mSpinner);
            if (item != null) return item.code;
        } catch (Exception ex) {
            ExceptionHelper.HandleException(ex);
        }

        return "";
    }

    /**
     * Has no try block, unlike the list-based getSelectedValue. A null spinner, an out-of-range
     * position or a null entry throws to the caller.
     */
    public static String getSelectedText(Spinner mSpinner, ArrayList<SpinnerTextValueData> arrData) {
        int position = mSpinner.getSelectedItemPosition();

        if (mSpinner.getSelectedItemPosition() >= 0) {
            SpinnerTextValueData selectedObj = arrData.get(position);
            return selectedObj.text;
        }

        return "";
    }

    /**
     * Exceptions here go to ExceptionHelper instead of being dropped silently.
     */
    public static String getSelectedText(Spinner mSpinner) {
        try {
            SpinnerTextValueData item = getSelectedItem(mSpinner);
            if (item != null) return item.text;
        } catch (Exception e) {
            ExceptionHelper.HandleException(e);
        }

        return "";
    }

    /**
     * Shared lookup behind getSelectedCode and getSelectedText. Returns null when nothing is
     * selected, the position is out of range, or the adapter is not a SpinnerSimpleTextAdapter.
     */
    public static SpinnerTextValueData getSelectedItem(Spinner mSpinner) {
        try {
            int position = mSpinner.getSelectedItemPosition();
            if (mSpinner.getSelectedItemPosition() >= 0) {
                SpinnerSimpleTextAdapter adapter = (SpinnerSimpleTextAdapter) mSpinner.getAdapter();
                return adapter.getDataSource().get(position);
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Prefers the map entry for mapKey over value. For a row with value "7" and map {"code":"A"},
     * mapKey "code" returns "A", while mapKey "x" returns "7". A null map also falls back to
     * value. Because containsKey is tested, a key mapped to null returns null.
     */
    public static String getSelectedValueFromMap(Spinner mSpinner, ArrayList<SpinnerTextValueData> arrData, String mapKey) {
        try {
            int position = mSpinner.getSelectedItemPosition();

            if (mSpinner.getSelectedItemPosition() >= 0) {
                SpinnerTextValueData selectedObj = arrData.get(position);
                if (selectedObj != null) {
                    Map<String, String> dic = selectedObj.dicAdditionalData;
                    if (null != dic && dic.containsKey(mapKey)) return dic.get(mapKey);
                    else return selectedObj.value;
                }
            }
        } catch (Exception e) {

        }

        return "";
    }
}
