/*
 * Hands out one lazily created CryptLib shared by every caller.
 */
package garvotia.com.curaclockin.utils;

public class CryptHelper {

	private static CryptLib _cryptLib;

	public static CryptLib getCryptLibObj() {
		if (_cryptLib == null) {
			_cryptLib = new CryptLib();
		}
		return _cryptLib;
	}
}
