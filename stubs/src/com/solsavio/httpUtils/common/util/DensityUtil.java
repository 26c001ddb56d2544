// Stand-in for the pixel/dip helper of the HTTP library com.solsavio.httpUtils.
package com.solsavio.httpUtils.common.util;

import android.content.res.Resources;

public final class DensityUtil {

    private DensityUtil() {
    }

    public static int px2dip(float pxValue) {
        return (int) (pxValue / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
