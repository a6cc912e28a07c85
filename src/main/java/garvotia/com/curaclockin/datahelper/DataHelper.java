package garvotia.com.curaclockin.datahelper;

import garvotia.com.curaclockin.MobiApplication;
import garvotia.com.curaclockin.utils.AppUtils;
import garvotia.com.curaclockin.utils.ExceptionHelper;

public class DataHelper {

	// #region Encryption methods

	/**
	 * Passes the Initialization Vector based on the Code
	 * provided, if not found in the list then returns an empty string
	 * 
	 * @param code
	 *            : A defined code value to search for the Vector in
	 *            the list
	 * @return
	 */
	public static String getEnInitVector(int code) {
		try {
			byte[] arrayKey = null;
			// Only codes 1, 2 and 3 are defined.
			if (code == 1) {
				arrayKey = "INIT_VECTOR_1_PLACEHOLDER".getBytes("UTF-8");
			} else if (code == 2) {
				arrayKey = "INIT_VECTOR_2_PLACEHOLDER".getBytes("UTF-8");
			} else if (code == 3) {
				arrayKey = "INIT_VECTOR_3_PLACEHOLDER".getBytes("UTF-8");
			}
			// Any other code leaves arrayKey null. new String(null, ...) then throws, and the
			// catch shows the ENC001 toast and returns "". The UTF-8 round trip returns the same
			// text.
			return new String(arrayKey, "UTF-8");
		} catch (Exception ex) {
			AppUtils.showToastTransactionStatusMessage(MobiApplication
					.getAppContext(),
					"Error Code: {ENC001}, Some error happens while processing");
			ExceptionHelper.HandleException(ex);
			return "";
		}
	}
	
	/**
	 * Passes the Key based on the Code provided,
	 * if not found in the list then returns an empty string
	 * 
	 * @param code
	 *            : A defined code value to search for the Key in the list
	 * @return
	 */
	public static String getEnKey(int code) {
		try {
			byte[] arrayKey = null;
			
			if (code == 1) {
				arrayKey = "ENCRYPTION_KEY_1_PLACEHOLDER".getBytes("UTF-8");
			} else if (code == 2) {
				arrayKey = "ENCRYPTION_KEY_2_PLACEHOLDER".getBytes("UTF-8");
			} else if (code == 3) {
				arrayKey = "ENCRYPTION_KEY_3_PLACEHOLDER".getBytes("UTF-8");
			}
					
			// Same rule as getEnInitVector: an undefined code throws here and ends in the ENC002
			// toast and "".
			return new String(arrayKey, "UTF-8");
		} catch (Exception ex) {
			AppUtils.showToastTransactionStatusMessage(MobiApplication
					.getAppContext(),
					"Error Code: {ENC002}, Some error happens while processing");
			ExceptionHelper.HandleException(ex);
			return "";
		}
	}

	// #endregion Encryption methods
}
