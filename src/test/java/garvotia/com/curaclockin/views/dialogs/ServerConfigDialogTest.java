/*
 * Walks the server setup dialog through a whole session, checking each step in both the dialog's
 * list and the SQLite helper. It refuses an incomplete entry, then adds the test server, edits its
 * name, marks it default and fetches its info. It then adds a second server from a scanned QR code
 * and deletes it through a confirmation that ignores back. It ends by recreating the activity
 * while a delete question is open. row and text read list rows after idling, and qrCode builds the
 * encrypted text that the scan result carries.
 */
package garvotia.com.curaclockin.views.dialogs;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import garvotia.com.curaclockin.JobTest;
import garvotia.com.curaclockin.R;
import garvotia.com.curaclockin.db.ServerManagerSQLiteHelper;
import garvotia.com.curaclockin.utils.AppUtils;
import garvotia.com.curaclockin.views.MainActivity;

public class ServerConfigDialogTest extends JobTest {

    @Test
    public void addEditMakeDefaultAskInfoScanAndDelete() throws Exception {
        MainActivity activity = startMain();
        clickMenu(activity, R.id.menu_serversetup);
        Dialog setup = ShadowDialog.getLatestDialog();
        EditText name = setup.findViewById(R.id.edtServerName), url = setup.findViewById(R.id.edtServerURL);
        ListView list = setup.findViewById(R.id.lvData);
        ServerManagerSQLiteHelper db = new ServerManagerSQLiteHelper(context);

        name.setText("Care home");
        setup.findViewById(R.id.ivSave).performClick();
        // With only the name filled in, the save is refused and nothing reaches the database.
        assertEquals("Please fill in all fields.", latestToast());
        assertEquals(0, db.getServerList().size());

        url.setText(server.getBaseUrl());
        setup.findViewById(R.id.ivSave).performClick();
        // A successful save clears the name field and shows the new server as the first row; its
        // id is looked up by URL for the later checks.
        assertEquals("", name.getText().toString());
        assertEquals("Care home", text(row(list, 0), R.id.edtServerName));
        int id = db.fetchServerByURL(server.getBaseUrl()).getServerID();

        // Edit copies the row's name back into the input, and Update then writes the changed name
        // to both the row and the database entry with the same id.
        row(list, 0).findViewById(R.id.ivEdit).performClick();
        assertEquals("Care home", name.getText().toString());
        name.setText("Meadow House");
        setup.findViewById(R.id.ivUpdate).performClick();
        assertEquals("Meadow House", text(row(list, 0), R.id.edtServerName));
        assertEquals("Meadow House", db.fetchServerById(id).getServerName());

        row(list, 0).findViewById(R.id.ivDefault).performClick();
        // Making a server default stores 1 in its default flag.
        assertEquals(1, db.fetchServerById(id).getIsDefaultServer());

        row(list, 0).findViewById(R.id.ivInfo).performClick();
        // Info shows the progress bar while its request runs; the info fragment appearing marks
        // the end of the request, and the bar is then hidden again.
        assertEquals(View.VISIBLE, setup.findViewById(R.id.progressBar).getVisibility());
        FragmentManager fm = activity.getSupportFragmentManager();
        idleUntil(() -> fm.findFragmentByTag(AppUtils.InfoMessageDialogFragment.TAG) != null);
        assertEquals(View.GONE, setup.findViewById(R.id.progressBar).getVisibility());
        AlertDialog info = (AlertDialog) ((DialogFragment) fm.findFragmentByTag(AppUtils.InfoMessageDialogFragment.TAG)).getDialog();
        // The message puts the server's environment and its required application version on
        // separate lines.
        assertEquals("Server Environment: TEST\nRequired Application Version: 1.0", shadowOf(info).getMessage().toString());
        info.dismiss();

        // the host's scanner app answers the scan intent and hands back what it read, as the OS does
        Intent scan = new Intent("com.google.zxing.client.android.SCAN");
        // Registering this ResolveInfo makes the package manager resolve the scan intent to an
        // activity.
        ResolveInfo scanner = new ResolveInfo();
        scanner.activityInfo = new ActivityInfo();
        scanner.activityInfo.packageName = "com.google.zxing.client.android";
        scanner.activityInfo.name = "com.google.zxing.client.android.CaptureActivity";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(scan, scanner);
        setup.findViewById(R.id.ivScan).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(scan.getAction(), started.intent.getAction());
        // The scanned text holds a name, a URL and a last field, separated by #..#, and qrCode
        // encrypts it into the form the scan result carries.
        String qr = qrCode("CURA#..#Willow Lodge#..#http://127.0.0.1:9/#..#1");
        // Delivering RESULT_OK with a SCAN_RESULT extra hands the app the scanned text, and it
        // then asks for confirmation showing the decoded server name.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", qr));
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(text(confirm.getWindow().getDecorView(), R.id.txtMessage).contains("Server Name : Willow Lodge"));
        confirm.findViewById(R.id.btnPositive).performClick();
        // Confirming adds the scanned server as the second row, with the URL taken from the code.
        assertEquals("http://127.0.0.1:9/", text(row(list, 1), R.id.edtServerURL));

        row(list, 1).findViewById(R.id.ivDelete).performClick();
        idle();
        Dialog question = ShadowDialog.getLatestDialog();
        // back leaves the question open: only its buttons answer it
        question.onBackPressed();
        idle();
        assertTrue(question.isShowing());
        // Confirming the delete removes the scanned server, leaving one row and one database
        // entry, the renamed first server.
        question.findViewById(R.id.btnPositive).performClick();
        idle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, db.getServerList().size());
        assertEquals("Meadow House", db.getServerList().get(0).getServerName());

        // the kiosk is turned while a question is open: the question shown again has no caller,
        // and answering it only closes it
        row(list, 0).findViewById(R.id.ivDelete).performClick();
        idle();
        // After recreation the latest dialog is the restored delete question.
        controller.recreate();
        Dialog restored = ShadowDialog.getLatestDialog();
        restored.findViewById(R.id.btnPositive).performClick();
        idle();
        assertFalse(restored.isShowing());
    }

    private static View row(ListView list, int i) {
        // Idling lets the adapter lay out its rows after a change; getChildAt returns null when
        // the index is past the laid-out rows.
        idle();
        return list.getChildAt(i);
    }

    /**
     * Takes a View rather than a Dialog, so it reads both list rows and a dialog's decor view.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The QR generator's part: the text encrypted with key code 3 of the scheme in DECISIONS.md. */
    private static String qrCode(String text) throws Exception {
        // The key is the SHA-256 digest of one string, which is 32 bytes and so selects AES-256.
        // The IV is the MD5 digest of another string, which is 16 bytes, one AES block. The
        // ciphertext is returned Base64-encoded.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE,
                new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest("ENCRYPTION_KEY_3_PLACEHOLDER".getBytes(UTF_8)), "AES"),
                new IvParameterSpec(MessageDigest.getInstance("MD5").digest("INIT_VECTOR_3_PLACEHOLDER".getBytes(UTF_8))));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(UTF_8)));
    }
}
