/*
 * Loads a JSON style sheet from the app asset style_config.json into one static instance and
 * serves static lookups for colors, gradients, text sizes, bold flags, button and input
 * sub-objects, and pixel sizes. init must run first, because every lookup reads the config through
 * instance. Size values are multiplied by BASE, turned into a dimen resource name PREFIX plus a
 * suffix, and resolved through DimenUtils. Most lookups catch failures and return a fallback
 * value. updateConfig merges new JSON into the loaded config in place, recursing into nested
 * objects.
 */
package com.solsavio.component.config;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import com.solsavio.component.utils.DimenUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StyleConfig {
    public static final String dp_1 = "gr_dp_1";
    public static final String PREFIX = "gr_dp_";
    /**
     * Scale factor applied to every configured size before it is mapped to a gr_dp_ resource name.
     */
    public static final double BASE = 0.5479999780654907;
    /**
     * Opaque ARGB fallback for getColorHex; it is the same value as the "#FFF0F0F0" string default
     * in getColor(key).
     */
    private static final int DEFAULT_COLOR = 0xFFF0F0F0;
    /**
     * Stays null until init succeeds; the getters reach config only through it.
     */
    private static StyleConfig instance;
    private JSONObject config;

    private StyleConfig(JSONObject config) {
        this.config = config;
    }

    public static void init(Context context) {
        try {
            InputStream inputStream = context.getAssets().open("style_config.json");
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder stringBuilder = new StringBuilder();

            String line;
            // Lines are joined without separators, which is harmless for JSON because newlines are
            // only whitespace between tokens.
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            reader.close();

            JSONObject json = new JSONObject(stringBuilder.toString());
            instance = new StyleConfig(json);

        } catch (Exception e) {
            // A missing or malformed asset is rethrown unchecked, so a failed init fails loudly
            // and leaves instance unset.
            throw new RuntimeException("Failed to load style config", e);
        }
    }

    public static int getColor(String key, String defaultColor) {
        try {
            JSONObject colors = instance.config.getJSONObject("colors");
            return Color.parseColor(colors.getString(key));
        } catch (Exception e) {
            // A missing key or an unparsable stored color falls back to defaultColor; if
            // defaultColor itself cannot be parsed, that exception escapes the method.
            return Color.parseColor(defaultColor);
        }
    }

    public static int getColor(String key) {
        return getColor(key, "#FFF0F0F0");
    }

    public static int getColorHex(String key) {
        try {
            JSONObject colors = instance.config.getJSONObject("colors");
            if (!colors.has(key)) {
                return DEFAULT_COLOR;
            }
            // Removes every non-alphanumeric character, such as the leading '#', so that only hex
            // digits remain for parsing.
            String color = colors.getString(key).replaceAll("[^a-zA-Z0-9]", "");
            // A short form is expanded digit by digit, for example "abc" becomes "aabbcc".
            if (color.length() == 3) {
                color = String.format("%s%s%s%s%s%s",
                        color.charAt(0), color.charAt(0),
                        color.charAt(1), color.charAt(1),
                        color.charAt(2), color.charAt(2));
            }
            if (color.length() == 6) {
                // Six digits get a fully opaque alpha, so "#1A2B3C" becomes "FF1A2B3C". Parsing it
                // as a long and casting to int gives the ARGB value 0xFF1A2B3C.
                color = "FF" + color;
            } else if (color.length() != 8) {
                return DEFAULT_COLOR;
            }
            return (int) Long.parseLong(color, 16);
        } catch (JSONException | NumberFormatException e) {
            return DEFAULT_COLOR;
        }
    }

    public static int[] getGradientColors(String key) {
        try {
            JSONObject colors = instance.config.getJSONObject("colors");
            JSONArray colorArray = colors.getJSONArray(key);
            // The result keeps the array's order and length, so an empty array yields an empty
            // result rather than the fallback.
            int[] result = new int[colorArray.length()];
            for (int i = 0; i < colorArray.length(); i++) {
                result[i] = Color.parseColor(colorArray.getString(i));
            }
            return result;
        } catch (Exception e) {
            // Any failure, such as a missing key, a non-array value or a bad color string, yields
            // this fixed two-color red gradient.
            return new int[]{Color.parseColor("#FF0000"), Color.parseColor("#FF3A37")};
        }
    }

    public static int getTextSize(Context context, String key) {
        try {
            JSONObject textSizes = instance.config.getJSONObject("text_sizes");
            JSONObject textStyle = textSizes.getJSONObject(key);
            // The design size is scaled and truncated; for example, size 28 gives 28 × 0.548 ≈
            // 15.34, then 15, and the resource gr_dp_15. A missing "size" reads as 0.
            int size = (int) (textStyle.optInt("size") * BASE);
            return context.getResources().getDimensionPixelSize(DimenUtils.getDimenResId(context, PREFIX + size));
        } catch (Exception e) {
            // Fallback is a raw value of 14 returned as pixels, with no BASE scaling or density
            // conversion.
            return 14;
        }
    }

    public static boolean isTextBold(String key) {
        try {
            JSONObject textSizes = instance.config.getJSONObject("text_sizes");
            JSONObject textStyle = textSizes.getJSONObject(key);
            return textStyle.getBoolean("bold");
        } catch (Exception e) {
            return false;
        }
    }

    public static int getPx(Context context, int dp) {
        double result = dp * BASE;
        int dpInt = (int) result;
        try {
            String pxSuffix = String.valueOf(dpInt);
            // Small positive results snap to the nearest named half-step; for example, dp 3 gives
            // 1.644, which becomes "1_5". Results above 4.7 keep the truncated integer, so dp 10
            // gives 5.48, which becomes "5".
            if (result > 0) {
                if (result <= 1.2) {
                    pxSuffix = "1";
                } else if (result <= 1.7) {
                    pxSuffix = "1_5";
                } else if (result <= 2.2) {
                    pxSuffix = "2";
                } else if (result <= 2.7) {
                    pxSuffix = "2_5";
                } else if (result <= 3.3) {
                    pxSuffix = "3";
                } else if (result <= 3.7) {
                    pxSuffix = "3_5";
                } else if (result <= 4.4) {
                    pxSuffix = "4";
                } else if (result <= 4.7) {
                    pxSuffix = "4_5";
                }
            } else {
                // Zero and negative results take the m_ form with the absolute double value; for
                // example, dp -2 gives "m_1.096", and dp 0 gives "m_0.0".
                pxSuffix = "m_" + Math.abs(result);
            }
            return context.getResources().getDimensionPixelSize(DimenUtils.getDimenResId(context, PREFIX + pxSuffix));
        } catch (Exception e) {
            // If the resource lookup throws, the method computes pixels directly as the scaled
            // value times screen density, rounded.
            return (int) Math.round(result * context.getResources().getDisplayMetrics().density);
        }
    }

    public static int getPx(Context context, String key, int defaultValue) {
        try {
            return context.getResources().getDimensionPixelSize(DimenUtils.getDimenResId(context, key));
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int getConfigPx(Context context, JSONObject config, String key, int defaultValue) {
        // A missing or non-integer key uses defaultValue, which then also goes through BASE
        // scaling in getPx.
        int dp = config.optInt(key, defaultValue);
        return getPx(context, dp);
    }

    public static int getButtonPx(Context context, JSONObject buttonConfig, String key, int defaultValue) {
        return getConfigPx(context, buttonConfig, key, defaultValue);
    }

    public static int[] getArrayPx(Context context, String key, int defaultCount) {
        try {
            JSONArray array = instance.config.getJSONArray(key);
            // The result length is always defaultCount. Extra JSON entries are ignored, and
            // unfilled slots stay 0.
            int[] result = new int[defaultCount];
            int count = Math.min(defaultCount, array.length());
            for (int i = 0; i < count; i++) {
                result[i] = getPx(context, array.getInt(i));
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On failure the method still returns an array of defaultCount zeros, so callers can index
        // it safely.
        return new int[defaultCount];
    }

    public static int[] getArrayPx(Context context, String key) {
        return getArrayPx(context, key, 4);
    }

    public static JSONObject getButtonConfig(String key) {
        try {
            JSONObject buttons = instance.config.getJSONObject("buttons");
            return buttons.getJSONObject(key);
        } catch (Exception e) {
            // A missing section or key returns an empty object, so callers can use optX lookups
            // without null checks.
            return new JSONObject();
        }
    }

    public static JSONObject getInputConfig(String key) {
        try {
            JSONObject inputs = instance.config.getJSONObject("inputs");
            return inputs.getJSONObject(key);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public static JSONObject getConfig() {
        try {
            // A null instance makes this access throw, which is caught, so an empty object is
            // returned.
            return instance.config;
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public static void updateConfig(JSONObject newConfig) {
        try {
            Iterator<String> keys = newConfig.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = newConfig.get(key);

                if (instance.config.has(key)) {
                    // A key merges recursively only when both the old and new values are objects;
                    // otherwise the new value replaces the old one.
                    if (value instanceof JSONObject && instance.config.get(key) instanceof JSONObject) {
                        JSONObject existingConfig = instance.config.getJSONObject(key);
                        JSONObject newConfigValue = (JSONObject) value;
                        deepMergeJson(existingConfig, newConfigValue);
                    } else {
                        instance.config.put(key, value);
                    }
                } else {
                    instance.config.put(key, value);
                }
            }
        } catch (Exception e) {
            // An error aborts the rest of the merge, but keys already applied stay changed.
            Log.e("GAO_RE", "Failed to update config", e);
        }
    }

    /**
     * Changes existingJson in place, so nested objects inside instance.config are updated
     * directly.
     */
    private static void deepMergeJson(JSONObject existingJson, JSONObject newJson) {
        try {
            Iterator<String> keys = newJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = newJson.get(key);

                if (existingJson.has(key)) {
                    if (value instanceof JSONObject && existingJson.get(key) instanceof JSONObject) {
                        JSONObject existingSubConfig = existingJson.getJSONObject(key);
                        JSONObject newSubConfig = (JSONObject) value;
                        deepMergeJson(existingSubConfig, newSubConfig);
                    } else {
                        existingJson.put(key, value);
                    }
                } else {
                    existingJson.put(key, value);
                }
            }
        } catch (JSONException e) {
            // A JSONException stops this level of the merge partway, leaving earlier keys merged;
            // the error is only logged.
            Log.e("GAO_RE", "Failed to deep merge JSON", e);
        }
    }
}
