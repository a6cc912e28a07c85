package garvotia.com.curaclockin.utils;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import garvotia.com.curaclockin.datahelper.DataHelper;

/**
 * AES/CBC/PKCS5Padding over UTF-8 text, Base64 (no wrap) out.
 * Key code 1 is shared with the server, 2 stays on the device, 3 reads the server QR code.
 * The key is the SHA-256 of DataHelper.getEnKey(code), the vector the MD5 of DataHelper.getEnInitVector(code).
 */
public class CryptLib {

	public String encrypt(String plainText) {
		return encrypt(plainText, 1);
	}

	public String decrypt(String cipherText) {
		return decrypt(cipherText, 1);
	}

	public String encryptLocal(String plainText) {
		return encrypt(plainText, 2);
	}

	public String decryptLocal(String cipherText) {
		return decrypt(cipherText, 2);
	}

	public String decryptQrCode(String cipherText) {
		return decrypt(cipherText, 3);
	}

	private Cipher getCipher(int mode, int code) throws Exception {
		// SHA-256 gives 32 bytes, so the cipher runs as AES-256, and MD5 gives the 16 bytes a CBC
		// vector needs.
		byte[] key = MessageDigest.getInstance("SHA-256").digest(DataHelper.getEnKey(code).getBytes("UTF-8"));
		byte[] iv = MessageDigest.getInstance("MD5").digest(DataHelper.getEnInitVector(code).getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		return cipher;
	}

	private String encrypt(String plainText, int code) {
		// Null and empty input both give "" rather than an encrypted empty string.
		if (CommonFunctions.isNullOrEmpty(plainText)) {
			return "";
		}
		try {
			// NO_WRAP keeps the output on one line with no line breaks.
			return Base64.encodeToString(getCipher(Cipher.ENCRYPT_MODE, code).doFinal(plainText.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception ex) {
			// Any failure is logged and gives "", the same as empty input.
			ExceptionHelper.HandleException(ex);
			return "";
		}
	}

	/** Returns "" for an empty value and the value itself when it can't be decrypted. */
	private String decrypt(String cipherText, int code) {
		if (CommonFunctions.isNullOrEmpty(cipherText)) {
			return "";
		}
		try {
			// Base64.DEFAULT decoding also accepts text that was wrapped over several lines.
			return new String(getCipher(Cipher.DECRYPT_MODE, code).doFinal(Base64.decode(cipherText, Base64.DEFAULT)), "UTF-8");
		} catch (Exception ex) {
			ExceptionHelper.HandleException(ex);
			// Text that was never encrypted comes back unchanged, so callers get it as plain text.
			return cipherText;
		}
	}
}
