/*
 * Groups small static helpers that share no state apart from LogHelper's one-time flag. They check
 * whether a file exists in a shared public external-storage directory, wrap GLog, compute a
 * weighted decimal checksum, store strings and ints in one private preferences file, and apply a
 * reversible base-36 shift cipher. None of the nested classes calls another here, and only Prefs
 * needs a Context.
 */
package com.gr.sdk.control.longid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.solsavio.log.GLog;

import java.io.File;

public class PublicFileChecker {

  static class LongIdKeys {
    public static final String LONG_ID_KEY = "SOLSAVIO_LONG_ID";
    public static final String LONG_ID_TYPE_KEY = "SOLSAVIO_LONG_ID_TYPE";
    public static final int TYPE_ZERO = 0;
    public static final int TYPE_ONE = 1;
  }

  /**
   * Resolves the public directory for the given type, such as Environment.DIRECTORY_DOWNLOADS, and
   * checks only the exact file name inside it.
   */
  public static boolean fileExists(String type, String fileName) {
    File publicPath = Environment.getExternalStoragePublicDirectory(type);
    File targetFile = new File(publicPath, fileName);
    return targetFile.exists();
  }

  /**
   * True if either the dot-prefixed name or the plain name exists; the hidden one is checked
   * first, so for "id" it looks for ".id" and then "id".
   */
  public static boolean fileExistsHidden(String type, String fileName) {
    File publicPath = Environment.getExternalStoragePublicDirectory(type);
    File hiddenFile = new File(publicPath, "." + fileName);

    if (hiddenFile.exists()) {
      return true;
    }

    File targetFile = new File(publicPath, fileName);
    return targetFile.exists();
  }

  public static class LogHelper {
    private static boolean sClassIgnored = false;

    /**
     * Adds this class to GLog's ignore list on the first log call only; the flag keeps later calls
     * from registering it again.
     */
    private static void ensureInitialized() {
      if (!sClassIgnored) {
        sClassIgnored = true;
        GLog.addIgnoreClass(LogHelper.class.getName());
      }
    }
    public static void info(String content) {
      ensureInitialized();
      GLog.i(content);
    }
    public static void error(Throwable content) {
      ensureInitialized();
      GLog.e(content);
    }
  }

  static class Checksum {
    /**
     * Sums each character's code times a weight cycling 1 to 8, keeps the last length decimal
     * digits and zero-pads them. Example: "ab" gives 97*1 + 98*2 = 293, which with length 4
     * becomes "0293".
     */
    public static String checksum(String data, int length) {
      // Length 0 is rejected here, before the clamping below, so it yields an empty string rather
      // than the 4-digit default.
      if (data == null || data.isEmpty() || length == 0) {
        return "";
      }

      int sum = 0;
      int[] weights = {1, 2, 3, 4, 5, 6, 7, 8};
      for (int i = 0; i < data.length(); i++) {
        sum += data.charAt(i) * weights[i % 8];
      }

      // 小于1时默认4位，最多9位
      if (length < 1) {
        length = 4;
      }
      if (length > 9) {
        length = 9;
      }

      // mod becomes 10 to the power of length, at most 10^9 after clamping.
      long mod = 1;
      for (int i = 0; i < length; i++) {
        mod *= 10;
      }

      long res = sum % mod;
      // Because res is smaller than mod in magnitude, the %0Nd pattern always yields exactly
      // length digits, with leading zeros.
      return String.format("%0" + length + "d", Math.abs(res));
    }

    public static String checksum(String data) {
      return checksum(data, 4); // 默认4位校验码
    }
  }

  static class Prefs {

    /**
     * Every Prefs method reads and writes this one private file, so keys from all callers share
     * one namespace.
     */
    private static final String PREFS_NAME = "gaoresdk.xml";

    public static String getString(Context context, String key) {
      return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
      SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
      return prefs.getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
      SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = prefs.edit();
      editor.putString(key, value);
      // commit writes synchronously and blocks until the value is stored.
      editor.commit();
    }

    /**
     * Missing keys read as 0 here and as an empty string in getString(Context, String).
     */
    public static int getInt(Context context, String key) {
      return getInt(context, key, 0);
    }

    public static int getInt(Context context, String key, int defValue) {
      SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
      return prefs.getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
      // Goes through the application context, unlike the other methods, but reaches the same
      // private file name.
      SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = prefs.edit();
      editor.putInt(key, value);
      editor.commit();
    }
  }

  // Shifts each base-36 digit by the matching key digit; other characters pass through unchanged.
  static class Base36Cipher {
    
    static final String ALPHABET = "0123456789abcdefghijklmnopqrstuvwxyz";
    static final int BASE = ALPHABET.length();

    /**
     * The double modulo maps any int, negative included, into 0..35: -1 becomes 35, which is 'z'.
     */
    private static char toChar(int v) {
      return ALPHABET.charAt(((v % BASE) + BASE) % BASE);
    }

    /**
     * Example with key "b" (value 11): "a1" becomes 10+11=21 ('l') and 1+11=12 ('c'), giving "lc".
     * The key index follows the data position, so characters copied through unchanged still use up
     * a key character.
     */
    public static String encrypt(String data, String key) {
      if (key == null || key.isEmpty()) 
        key = "default";
      
      char[] dataChars = data.toCharArray();
      char[] keyChars = key.toCharArray();
      char[] result = new char[dataChars.length];

      for (int i = 0; i < dataChars.length; i++) {
        int dataVal = toDigit(dataChars[i]);
        if (dataVal < 0) {
          result[i] = dataChars[i]; 
        } else {
          int keyVal = toDigit(keyChars[i % keyChars.length]);
          result[i] = toChar(dataVal + keyVal);
        }
      }
      return new String(result);
    }

    /**
     * Inverse of encrypt under the same key: "lc" with key "b" gives 21-11=10 ('a') and 12-11=1
     * ('1'), back to "a1".
     */
    public static String decrypt(String data, String key) {
      if (key == null || key.isEmpty())
        key = "default";

      char[] dataChars = data.toCharArray();
      char[] keyChars = key.toCharArray();
      char[] result = new char[dataChars.length];

      for (int i = 0; i < dataChars.length; i++) {
        int dataVal = toDigit(dataChars[i]);
        if (dataVal < 0) {
          result[i] = dataChars[i];  
        } else {
          int keyVal = toDigit(keyChars[i % keyChars.length]);
          result[i] = toChar(dataVal - keyVal);
        }
      }
      return new String(result);
    }

    /**
     * Only 0-9 and lowercase a-z count as digits; uppercase letters and everything else give -1,
     * which the callers treat as pass-through.
     */
    private static int toDigit(char c) {
      if (c >= '0' && c <= '9') return c - '0';
      if (c >= 'a' && c <= 'z') return c - 'a' + 10;
      return -1; 
    }
  }

}
