/*
 * Finds or creates the device id and keeps prefs and the public file in step. getLongId trusts
 * prefs only when they record TYPE_ONE; otherwise it reads the file, adopts the file's id when
 * prefs are empty, and writes the prefs id out when the file holds something else. TYPE_ONE is
 * saved only when file and prefs end up holding the same id.
 */
package com.gr.sdk.control.longid;

import android.content.Context;
import android.os.Environment;

import com.gr.sdk.control.longid.PublicFileChecker.Base36Cipher;
import com.gr.sdk.control.longid.PublicFileChecker.Checksum;
import com.gr.sdk.control.longid.PublicFileChecker.LogHelper;
import com.gr.sdk.control.longid.PublicFileChecker.LongIdKeys;
import com.gr.sdk.control.longid.PublicFileChecker.Prefs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

/**
 * The device's long id. It is kept in gaoresdk.xml and, where the public storage can be written, in the
 * hidden file Documents/.solsavio_long_id (the id enciphered, then its checksum), so a reinstall reads the
 * same id back. Type TYPE_ONE: the file holds it; TYPE_ZERO: prefs only.
 */
public class LongIdManager {

    private static final String DIR_TYPE = Environment.DIRECTORY_DOCUMENTS;
    private static final String FILE_NAME = "solsavio_long_id";

    /**
     * Synchronized so two first calls can't each generate a different UUID. Example: empty prefs
     * and a file holding a valid id X give X with TYPE_ONE; prefs holding Y with TYPE_ZERO and a
     * file holding X keep Y and overwrite the file with it, so TYPE_ZERO is saved only when that
     * write fails.
     */
    public static synchronized String getLongId(Context context) {
        String longId = Prefs.getString(context, LongIdKeys.LONG_ID_KEY);
        if (!longId.isEmpty() && getLongIdType(context) == LongIdKeys.TYPE_ONE) {
            return longId;
        }
        String fileId = readFile();
        if (longId.isEmpty()) {
            longId = fileId.isEmpty() ? UUID.randomUUID().toString().replace("-", "") : fileId;
        }
        int type = longId.equals(fileId) || writeFile(longId) ? LongIdKeys.TYPE_ONE : LongIdKeys.TYPE_ZERO;
        Prefs.putString(context, LongIdKeys.LONG_ID_KEY, longId);
        Prefs.putInt(context, LongIdKeys.LONG_ID_TYPE_KEY, type);
        LogHelper.info("long id type " + type);
        return longId;
    }

    public static int getLongIdType(Context context) {
        return Prefs.getInt(context, LongIdKeys.LONG_ID_TYPE_KEY);
    }

    /**
     * Returns true when no file is left afterwards; prefs are reset first, so the next getLongId
     * makes a new id unless the file survives.
     */
    public static synchronized boolean checkAndClearLongId(Context context) {
        Prefs.putString(context, LongIdKeys.LONG_ID_KEY, "");
        Prefs.putInt(context, LongIdKeys.LONG_ID_TYPE_KEY, LongIdKeys.TYPE_ZERO);
        File file = file();
        return !file.exists() || file.delete();
    }

    private static File file() {
        return new File(Environment.getExternalStoragePublicDirectory(DIR_TYPE), "." + FILE_NAME);
    }

    // The id, or "" when the file is absent or its checksum doesn't match.
    private static String readFile() {
        if (!PublicFileChecker.fileExists(DIR_TYPE, "." + FILE_NAME)) {
            return "";
        }
        try {
            // Expected content is the ciphered id and its checksum joined by one comma; any other
            // count of parts gives "".
            String[] parts = new String(Files.readAllBytes(file().toPath()), StandardCharsets.UTF_8).split(",");
            String longId = Base36Cipher.decrypt(parts[0], null);
            return parts.length == 2 && Checksum.checksum(longId).equals(parts[1]) ? longId : "";
        } catch (Exception e) {
            LogHelper.error(e);
            return "";
        }
    }

    private static boolean writeFile(String longId) {
        try {
            File file = file();
            // The mkdirs result is ignored; a failed write throws and is reported as false.
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), (Base36Cipher.encrypt(longId, null) + "," + Checksum.checksum(longId))
                    .getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            LogHelper.error(e);
            return false;
        }
    }
}
