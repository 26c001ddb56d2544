package com.solsavio.component.utils;

import android.graphics.Color;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 颜色工具类（支持#RRGGBB、#AARRGGBB、"FF3A37"等格式）
 */
public class ColorUtils {

    /**
     * 添加透明度到HEX颜色（支持多种格式）
     * @param hexColor 原始HEX颜色（如FF3A37 / #FF3A37 / #AARRGGBB）
     * @param alpha 透明度 0~255
     * @return 结果HEX颜色（格式：#AARRGGBB）
     */
    public static String addAlphaToHex(String hexColor, int alpha) {
        // 校正透明度范围 0~255
        alpha = Math.max(0, Math.min(255, alpha));
        // 格式化透明度（0-255 → 00~FF）
        String alphaHex = String.format("%02X", alpha);

        // 处理颜色格式：去掉#，统一处理6位RGB
        String color = hexColor.startsWith("#") ? hexColor.substring(1) : hexColor;

        // 兼容已带Alpha的颜色（#AARRGGBB），先去掉Alpha部分
        if (color.length() == 8) {
            // An 8-digit value is read as AARRGGBB, so its first two digits (the old alpha) are
            // dropped before the new alpha is prepended. Other lengths pass through unchanged,
            // e.g. "F00" becomes "#80F00" for alpha 128.
            color = color.substring(2);
        }

        // 拼接Alpha + RGB（最终格式：#AARRGGBB）
        return "#" + alphaHex + color;
    }

    /**
     * 给int类型颜色添加透明度
     * @param color 原始int颜色（如Color.RED）
     * @param alpha 透明度 0~255
     * @return 带透明度的int颜色值
     */
    public static int addAlphaToColor(int color, int alpha) {
        // 校正透明度范围 0~255
        alpha = Math.max(0, Math.min(255, alpha));
        // 替换Alpha通道，保留原RGB
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    // 示例测试
    public static void main(String[] args) {
        String result1 = addAlphaToHex("#FF0000", 128);  // 50%透明度红色 → #80FF0000
        String result2 = addAlphaToHex("FF3A37", 128); // 半透明 → #80FF3A37
        System.out.println(result1);
        System.out.println(result2);
    }

    /**
     * Each entry must be a string that Color.parseColor accepts. One bad entry throws
     * IllegalArgumentException and no array is returned. An empty JSONArray gives an empty int
     * array.
     */
    public static int[] parseColorArray(JSONArray colorArray) throws JSONException {
        int[] colors = new int[colorArray.length()];
        for (int i = 0; i < colorArray.length(); i++) {
            colors[i] = Color.parseColor(colorArray.getString(i));
        }
        return colors;
    }
}
