/*
 * Applies a named text style from StyleConfig to a TextView, setting its size and bold or normal
 * weight; each wider overload first calls the narrower one, then adds a color, an alpha or a
 * background.
 */
package com.solsavio.component.widget;

import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

import com.solsavio.component.config.StyleConfig;

public class DynamicTextView {

    public static void applyStyle(TextView tvTitle, String textStyle) {
        int size = StyleConfig.getTextSize(tvTitle.getContext(), textStyle);
        Log.e("DynamicTextView", "size:" + size);
        // The int from getTextSize is applied as raw pixels, not sp.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        // A null typeface with a style lets Android pick the default family in bold or normal.
        tvTitle.setTypeface(null, StyleConfig.isTextBold(textStyle) ? Typeface.BOLD : Typeface.NORMAL);
    }

    public static void applyStyle(TextView tvTitle, String textStyle, String textColor) {
        applyStyle(tvTitle, textStyle);
        tvTitle.setTextColor(StyleConfig.getColor(textColor));
    }

    public static void applyStyle(TextView tvTitle, String textStyle, String textColor, float alpha) {
        applyStyle(tvTitle, textStyle, textColor);
        tvTitle.setAlpha(alpha);
    }

    public static void applyStyle(TextView tvTitle, String textStyle, String textColor, String backgroundColor) {
        applyStyle(tvTitle, textStyle, textColor);
        tvTitle.setBackgroundColor(StyleConfig.getColor(backgroundColor));
    }

}
