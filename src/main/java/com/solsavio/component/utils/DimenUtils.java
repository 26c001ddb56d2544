/*
 * Turns a dp count into pixels, preferring a "gr_dp_<n>" dimen resource and falling back to
 * density scaling.
 */
package com.solsavio.component.utils;

import android.content.Context;
import android.content.res.Resources;

public class DimenUtils {

    public static int getDimenResId(Context context, String dimenName){
        return context.getResources().getIdentifier(
                dimenName,    // 资源名称（不带后缀）
                "dimen",           // 资源类型（固定）
                context.getPackageName() // 包名（自动获取）
        );
    }

    public static int getDimenValue(Context context, int value) {
        String dimenName = "gr_dp_"+value;
        int v = 0;
        try{
            v = context.getResources().getDimensionPixelSize(getDimenResId(context, dimenName)); // 返回像素值（如48px）

        }catch (Resources.NotFoundException e){
            // A missing resource gives id 0, so the lookup throws; e.g. 13 at density 2.75 becomes
            // round(35.75) = 36.
            v = Math.round(value * context.getResources().getDisplayMetrics().density);
        }

        System.out.println("getDimenValue dimenName = "+dimenName+" value = "+v);
        return v;
    }
}
