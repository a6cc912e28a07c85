// Stand-in for the app's back end: the server's side of the app's CryptLib (key code 1).
package standin.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** AES/CBC/PKCS5Padding over UTF-8 text; key = SHA-256 of the key string, iv = MD5 of the iv string; Base64 without wraps. */
public class Crypt {
	private final byte[] key;
	private final byte[] iv;

	public Crypt(String keyText, String ivText) {
		try {
			key = MessageDigest.getInstance("SHA-256").digest(keyText.getBytes(StandardCharsets.UTF_8));
			iv = MessageDigest.getInstance("MD5").digest(ivText.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private Cipher cipher(int mode) throws Exception {
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		return c;
	}

	public String encrypt(String plain) {
		if (plain == null || plain.isEmpty()) return "";
		try {
			return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			return "";
		}
	}

	/** "" for "", and the text itself when it is not a ciphertext of this key. */
	public String decrypt(String text) {
		if (text == null || text.isEmpty()) return "";
		try {
			return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(text.trim())), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return text;
		}
	}
}
