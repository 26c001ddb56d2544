/*
 * Resolves app resources and views by their string names at runtime, applies font weight across
 * API levels, and fills a GradientDrawable with the theme gradient and direction read from
 * StyleConfig.
 */
package com.solsavio.component.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.solsavio.component.config.StyleConfig;

public class CommonUtils {

    /**
     * getIdentifier yields 0 when no string has this name, and getString then throws
     * Resources.NotFoundException.
     */
    public static String getResString(Context context, String name){
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return context.getResources().getString(id);
    }

    /**
     * An unknown name gives id 0, for which findViewById returns null.
     */
    public static <T extends View> T findViewByIdName(View rootView, String name) {
        int viewId = rootView.getContext().getResources().getIdentifier(
                name, "id", rootView.getContext().getPackageName());
        return rootView.findViewById(viewId);
    }

    /**
     * From API 28 the exact weight is kept; earlier versions only know bold or normal, so 600 and
     * above becomes BOLD and, for example, 500 becomes NORMAL.
     */
    public static void setTextFontWeight(TextView textView, int weight) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            textView.setTypeface(Typeface.create(textView.getTypeface(), weight, false));
        } else {
            textView.setTypeface(Typeface.create(textView.getTypeface(), weight >= 600 ? Typeface.BOLD : Typeface.NORMAL));
        }
    }

    /**
     * 设置渐变
     */
    public static void setDrawableGradient(GradientDrawable gradientDrawable){
        int[] gradientColors = StyleConfig.getGradientColors("theme");
        int gradientAngle = StyleConfig.getConfig().optInt("gradient_angle",1);
        gradientDrawable.setColors(gradientColors);
        // gradient_angle defaults to 1; values 2, 3 and 4 pick the directions below, while 1 and
        // any other number fall to left-to-right.
        switch (gradientAngle){  //渐变角度
            case 2:
                gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);//上下
                break;
            case 3:
                gradientDrawable.setOrientation(GradientDrawable.Orientation.TL_BR);//左上右下
                break;
            case 4:
                gradientDrawable.setOrientation(GradientDrawable.Orientation.BL_TR);//左下右上
                break;
            default:
                gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);//左到右
                break;
        }
    }

    /**
     * Returns the raw drawable id, not a Drawable, and 0 when no drawable has this name.
     */
    public static int getResDrawable(Context context, String name) {
        return context.getResources().getIdentifier(
                name,
                "drawable",
                context.getPackageName()
        );
    }
}
