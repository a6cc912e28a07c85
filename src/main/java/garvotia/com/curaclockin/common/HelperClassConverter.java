/*
 * Turns master lookup entries into spinner items in list order, mapping name to text, ID to value
 * and code to code through CommonFunctions.convertToString.
 */
package garvotia.com.curaclockin.common;

import java.util.ArrayList;

import garvotia.com.curaclockin.utils.CommonFunctions;
import garvotia.com.curaclockin.webservice.SpinnerTextValueData;
import garvotia.com.curaclockin.webservice.responseobject.MasterLookupResponseItem;

public class HelperClassConverter {

    public ArrayList<SpinnerTextValueData> getSpinnerTextValue(ArrayList<MasterLookupResponseItem.MasterLookup> masterLookups) {
        ArrayList<SpinnerTextValueData> result = new ArrayList<>();
        // A null list yields an empty list, never null, so callers can bind it directly.
        if (masterLookups != null) {
            for (MasterLookupResponseItem.MasterLookup masterLookup : masterLookups) {
                SpinnerTextValueData spinnerItem = new SpinnerTextValueData();
                spinnerItem.text = CommonFunctions.convertToString(masterLookup.getMasterLookupName());
                spinnerItem.value = CommonFunctions.convertToString(masterLookup.getMasterLookupID());
	            spinnerItem.code = CommonFunctions.convertToString(masterLookup.getMasterLookupCode());
	            result.add(spinnerItem);
            }
        }
        return result;
    }

}
