/*
 * Saves a bitmap as a PNG into the shared Pictures folder in one of two ways. On Android 10 and
 * later a media store row is inserted first and the image is then written through its uri. Before
 * Android 10 the file is written directly and a media scan broadcast is sent. Both methods give
 * true only when the PNG was written, and each save is named with the current millisecond.
 */
package com.solsavio.sdk.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 把图片保存到系统相册。
 */
public class ImageUtils {

    /**
     * From Android 10: through the media store, into Pictures.
     */
    public static boolean saveImageToSdCard(Activity activity, Bitmap bitmap) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // RELATIVE_PATH exists only from Android 10, which is why older devices need the other
        // method.
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // The resolver may refuse the insert, and then there is no uri to write to.
        if (uri == null) {
            return false;
        }
        try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
            // PNG is lossless, so the quality value of 100 has no effect; false comes either from
            // a null stream or from a failed compress.
            return out != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            LogUtil.e("saveImageToSdCard " + e);
            return false;
        }
    }

    /**
     * Before Android 10: a file in the public Pictures folder (needs storage permission), then a
     * media scan so the gallery shows it.
     */
    public static boolean saveImageToSdCardUnderAndroid10(Activity activity, Bitmap bitmap) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, fileName());
        // The folder must exist before the stream opens, or FileOutputStream throws.
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return false;
            }
        } catch (IOException e) {
            LogUtil.e("saveImageToSdCardUnderAndroid10 " + e);
            return false;
        }
        // Without this broadcast, the gallery may not show the new file until a later scan.
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return true;
    }

    private static String fileName() {
        // Two saves within the same millisecond get the same name.
        return "solsavio_" + System.currentTimeMillis() + ".png";
    }
}
