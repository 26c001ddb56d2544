/*
 * Builds a rounded-rectangle background with a pressed state and installs it on a view. The public
 * overloads all end in the six-argument method, which expands four corner radii to the eight
 * values GradientDrawable wants, builds a normal and a pressed drawable, wraps them in a
 * StateListDrawable and turns on outline clipping.
 */
package com.solsavio.component.utils;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.View;

public class CornerRadiusUtil {
    /**
     * 为View设置圆角背景
     * @param view 需要设置背景的View
     * @param cornerRadii 4个float值，顺序为: 左上, 右上, 右下, 左下
     * @param color 背景颜色 (Android支持RGB和ARGB)
     */
    public static void setCornerRadius(View view,
                                       float[] cornerRadii,
                                       int color, float strokeWidth, int strokeColor) {
        setCornerRadius(view, cornerRadii, color, strokeWidth, strokeColor, null);
    }

    public static void setCornerRadius(View view,
                                       float[] cornerRadii,
                                       int[] gradientColors) {
        // Passes color 0 and stroke width 0, so no stroke is drawn and the gradient branch decides
        // the fill.
        setCornerRadius(view, cornerRadii, 0, 0, 0, gradientColors);
    }

    public static void setCornerRadius(View view,
                                       float[] cornerRadii,
                                       int color) {
        // The empty array has fewer than two entries, so the solid-color branch is taken.
        setCornerRadius(view, cornerRadii, color, 0, 0, new int[0]);
    }

    public static void setCornerRadius(View view, float[] cornerRadii,
                                       int color, float strokeWidth, int strokeColor, int[] gradientColors) {
        // 验证输入参数
        if (cornerRadii == null || cornerRadii.length != 4) {
            throw new IllegalArgumentException("cornerRadii must have 4 elements");
        }

        // 将4个角半径扩展为8个值
        float[] radii = convertCornerRadii(cornerRadii);

        // 创建GradientDrawable
        GradientDrawable normal = new GradientDrawable();
        normal.setShape(GradientDrawable.RECTANGLE);
        normal.setCornerRadii(radii);

        GradientDrawable press = new GradientDrawable();
        // Gives the pressed drawable the theme's gradient direction; its colors are replaced in
        // both branches below.
        CommonUtils.setDrawableGradient(press);//渐变
        press.setCornerRadii(radii);

        StateListDrawable stateListDrawable = new StateListDrawable();
        // With two or more colors the normal state takes the theme gradient from StyleConfig and
        // the pressed state uses only the first two given colors at alpha 127; otherwise both
        // states use the single color, the pressed one at alpha 127.
        if(gradientColors != null && gradientColors.length >= 2){
            CommonUtils.setDrawableGradient(normal);
            press.setColors(new int[]{ColorUtils.addAlphaToColor(gradientColors[0], 127),ColorUtils.addAlphaToColor(gradientColors[1], 127)});
        }else{
            normal.setColor(color);
            press.setColor(ColorUtils.addAlphaToColor(color, 127));
        }
        // StateListDrawable picks the first matching entry and the empty state set matches
        // everything, so the pressed entry must be added first.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed},press);
        stateListDrawable.addState(new int[]{},normal);

        // Strokes are set after the drawables went into the list; the list holds these same
        // objects, so the strokes still show. The width is truncated, e.g. 1.5 becomes 1.
        if (strokeWidth > 0) {
            normal.setStroke((int)strokeWidth, strokeColor);
            press.setStroke((int)strokeWidth, strokeColor);
        }

        setBackground(view, stateListDrawable);
        setClipToOutline(view);
    }

    private static void setBackground(View view, StateListDrawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    private static void setClipToOutline(View view) {
        // Clips the view's content to the background's rounded outline; before API 21 the corners
        // are only drawn, not clipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setClipToOutline(true);
        }
    }

    private static float[] convertCornerRadii(float[] cornerRadii) {
        // Each corner becomes an x/y radius pair in GradientDrawable's order, e.g. {8, 8, 0, 0}
        // becomes {8, 8, 8, 8, 0, 0, 0, 0}.
        return new float[] {
                cornerRadii[0], cornerRadii[0], // 左上
                cornerRadii[1], cornerRadii[1], // 右上
                cornerRadii[2], cornerRadii[2], // 右下
                cornerRadii[3], cornerRadii[3]  // 左下
        };
    }
}
