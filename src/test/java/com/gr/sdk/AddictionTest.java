/*
 * Drives the real-name dialog that appears after an SMS login. A hand-typed ID number is rejected
 * with a toast. Then a card picture with a QR-coded name and ID is picked from the gallery, read
 * and used to fill the form. Confirming closes the dialog, saves the pair locally and stores the
 * ID on the server account.
 */
package com.gr.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;

import com.gr.sdk.addiction.AddictionCheckDialog;
import com.gr.sdk.addiction.AddictionScanDialog;
import com.gr.sdk.addiction.AddictionSelectDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.solsavio.gamesdk.PlatformTestBase;
import com.solsavio.sdk.GrAPI;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.server.GameServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.Random;

/** The real-name dialog (plugin 9) after a login that needs it: by hand, refused, then by a scanned card. */
public class AddictionTest extends PlatformTestBase {

    /**
     * The ID number carried by the card picture; the test checks that it reaches the form, prefs
     * and the server account.
     */
    private static final String ID = "11010519491231002X";

    /**
     * Finds the row by its resource name, then the ed_content field inside that row.
     */
    private static EditText input(AddictionCheckDialog dialog, String idName) {
        return view(dialog, idName).findViewById(GrRUtil.id("ed_content"));
    }

    /**
     * A card picture whose text the OCR stand-in reads: a QR code of {"name","IDNumber"}, on a
     * photo-sized noisy ground that is well over the OCR's 3 MB as JPEG at quality 100.
     */
    private static byte[] card(String name, String id) throws Exception {
        // UTF-8 is set so that the Chinese name stays intact inside the QR payload.
        BitMatrix m = new QRCodeWriter().encode("{\"name\":\"" + name + "\",\"IDNumber\":\"" + id + "\"}",
                BarcodeFormat.QR_CODE, 800, 800, Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        // A 2400-pixel square; the 800-pixel QR code is placed at offset 800, so it fills the
        // middle third.
        int size = 2400;
        int[] pixels = new int[size * size];
        // Seed 1 makes the noise the same on every run, which keeps the file size and the test
        // result reproducible.
        Random noise = new Random(1);
        // Full alpha with random RGB for every pixel; such noise compresses poorly, which keeps
        // the picture large.
        for (int i = 0; i < pixels.length; i++) pixels[i] = 0xFF000000 | noise.nextInt(0x1000000);
        // Each QR module writes black or white at row y+800 and column x+800 of the flat row-major
        // pixel array.
        for (int x = 0; x < 800; x++) for (int y = 0; y < 800; y++) pixels[(y + 800) * size + x + 800] = m.get(x, y) ? Color.BLACK : Color.WHITE;
        Bitmap bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    @Test
    public void realNameByHandIsCheckedThenAScannedCardFillsTheForm() throws Exception {
        smsLogin("13800005555");
        AddictionCheckDialog check = showing(AddictionCheckDialog.class);
        input(check, "gr_addiction_check_realname_edit").setText("张三");
        input(check, "gr_addiction_check_id_card").setText("110105194912310021");
        click(check, "gr_addiction_check_confirm");
        // The typed number is refused by the dialog's own check, so the dialog stays open.
        assertEquals("身份证号码无效", ShadowToast.getTextOfLatestToast());
        assertTrue(check.isShowing());

        // This link leads from the form to the card-scan dialog.
        click(check, "gr_addiction_error");
        AddictionScanDialog scan = showing(AddictionScanDialog.class);
        click(scan, "gr_addiction_scan_iv_front");
        click(showing(AddictionSelectDialog.class), "tv_gallery");
        // Choosing the gallery starts a pick activity for a result; its request code is used to
        // send the result back.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // Registers the card bytes so the content resolver returns them for this Uri.
        shadowOf(activity.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(card("李四", ID)));
        // The pick result goes through GrAPI, as a game's activity would pass it on.
        GrAPI.getInstance().grOnActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(picture), activity);
        settle();
        click(scan, "gr_addiction_scan_commit");
        // The OCR runs on a worker thread, which the server's quiet doesn't wait for.
        for (long end = System.currentTimeMillis() + 20000; scan.isShowing() && System.currentTimeMillis() < end; ) {
            settle();
        }
        // The scan dialog closes once the card has been read and the form filled.
        assertFalse(scan.isShowing());
        assertEquals("李四", input(check, "gr_addiction_check_realname_edit").getText().toString());
        assertEquals(ID, input(check, "gr_addiction_check_id_card").getText().toString());

        click(check, "gr_addiction_check_confirm");
        assertFalse(check.isShowing());
        // The pair is saved locally as name, underscore, ID.
        assertEquals("李四_" + ID, SPUtil.getString(AddictionCheckDialog.ID_CARD_INFO_KEY));
        assertEquals(ID, GameServer.account(login.getUsername()).idCard);
    }
}
