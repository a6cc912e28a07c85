/*
 * Tests of CryptLib's three keys, the one shared with the server, the local one for values kept on
 * the device and the one for server-setup QR codes, and of how it treats empty or plain input.
 */
package garvotia.com.curaclockin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptLibTest {

    private final CryptLib crypt = CryptHelper.getCryptLibObj();

    @Test
    public void eachKeyGivesBackWhatItEncrypted() {
        String shared = crypt.encrypt("kiosk123");
        String local = crypt.encryptLocal("http://127.0.0.1:8080/");
        assertNotEquals("kiosk123", shared);
        assertEquals("kiosk123", crypt.decrypt(shared));
        assertEquals("http://127.0.0.1:8080/", crypt.decryptLocal(local));
        // the local key is not the one shared with the server
        assertNotEquals(shared, crypt.encryptLocal("kiosk123"));
        // Text encrypted with the local key does not come back as the original through the shared
        // key.
        assertNotEquals("http://127.0.0.1:8080/", crypt.decrypt(local));
    }

    @Test
    public void theQrKeyReadsTheServerSetupCode() {
        // what the server-setup QR code holds: encrypted with key 3 by the code's generator
        assertEquals("CURA#..#Home#..#http://home/#..#1",
                crypt.decryptQrCode("++P/qsSrcOC6R6AgVDZBLdP/3odcrADO2y38DD3LF/aHp5dXRRgdoyYYcuD0FLh6"));
        // The same text encrypted with the shared key does not read as a QR code, so those two
        // keys differ.
        assertNotEquals("CURA#..#Home#..#http://home/#..#1",
                crypt.decryptQrCode(crypt.encrypt("CURA#..#Home#..#http://home/#..#1")));
    }

    @Test
    public void emptyOrPlainTextIsReturnedAsItIs() {
        assertEquals("", crypt.decrypt(""));
        // Null and empty input both give an empty string, and text that is not ciphertext comes
        // back unchanged.
        assertEquals("", crypt.decrypt(null));
        assertEquals("", crypt.encrypt(""));
        assertEquals("not encrypted", crypt.decrypt("not encrypted"));
    }
}
