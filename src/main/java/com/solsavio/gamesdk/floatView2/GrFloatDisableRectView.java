/*
 * Shows a drop-target image at the bottom centre of the current activity's window while the float
 * icon is being handled, and reports whether the icon overlaps it. It is a lazily created
 * singleton, and it does nothing unless the game config's float_icon section allows hiding. show
 * builds or re-attaches the target window and highlights the target when
 * checkFloatRectIsIntersects finds an overlap. hide makes the target GONE and detaches it. The
 * window objects are tied to one activity, so when GrSDK reports a different activity they are
 * dropped and rebuilt.
 */
package com.solsavio.gamesdk.floatView2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.solsavio.component.utils.DimenUtils;
import com.solsavio.sdk.BaseApi;
import com.solsavio.sdk.bean.GameConfig;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.ScreenUtils;

public class GrFloatDisableRectView {
    /**
     * Stays false when the config or any level of it is missing, and then show returns at once.
     */
    private boolean isCanHide = false;
    private ImageView floatDisableRect;
    private WindowManager windowManager;
    private WindowManager.LayoutParams floatDisableParams;
    /**
     * Captured when the singleton is built, so it may be null or stale; show compares it with
     * GrSDK's current activity on every call.
     */
    private Activity activity = GrSDK.getInstance().getContext();
    /**
     * These two rects are reused by every overlap check to avoid allocating on each call.
     */
    private final Rect floatIconRect = new Rect();
    private final Rect floatDisableRectRect = new Rect();

    private GrFloatDisableRectView() {
        GameConfig gameConfig = BaseApi.getInstance().getGameConfig();
        if (gameConfig != null && gameConfig.getData() != null && gameConfig.getData().getFloat_icon() != null) {
            isCanHide = gameConfig.getData().getFloat_icon().isCan_hide();
        }
        LogUtil.i("isCanHide = " + isCanHide);
    }

    public void hide() {
        if (floatDisableRect == null) {
            LogUtil.i("floatDisableRect is null");
            return;
        }
        floatDisableRect.setVisibility(View.GONE);
        // The view is made GONE before this check, so isShow turns false even if it was never
        // attached.
        if (floatDisableRect.getParent() == null) return;
        windowManager.removeViewImmediate(floatDisableRect);
    }

    public void show(ImageView floatIcon, WindowManager.LayoutParams floatIconParams) {
        try {
            if (!isCanHide) return;
            Activity current = GrSDK.getInstance().getContext();
            // When the activity has changed, the view is detached from the old window manager and
            // the references are cleared, so the steps below rebuild them for the new activity.
            if (current != null && current != activity) {
                if (floatDisableRect != null && floatDisableRect.getParent() != null) {
                    windowManager.removeViewImmediate(floatDisableRect);
                }
                activity = current;
                windowManager = null;
                floatDisableRect = null;
            }
            if (activity == null) {
                LogUtil.i("init activity");
                activity = GrSDK.getInstance().getContext();
                if (activity == null) {
                    LogUtil.i("show currentActivity is null");
                    return;
                }
            }
            if (windowManager == null) {
                windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            }
            if (floatDisableRect == null) {
                LogUtil.i("create floatDisableRect");
                floatDisableRect = new ImageView(activity);
                floatDisableRect.setImageResource(GrRUtil.drawable("solsavio_float_enable_normal"));
                floatDisableRect.setVisibility(View.GONE);
            }
            // New layout params are created only when attaching, so an attached view keeps its
            // first size and position across repeated show calls.
            if (floatDisableRect.getParent() == null) {
                floatDisableParams = new WindowManager.LayoutParams();
                floatDisableParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                floatDisableParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                floatDisableParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                floatDisableParams.format = PixelFormat.RGBA_8888;
                DisplayMetrics dm = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                LogUtil.i("init floatDisableRect dm.widthPixels = " + dm.widthPixels + " dm.heightPixels = " + dm.heightPixels);

                // In landscape the width is a fixed dimension value; in portrait it spans the full
                // screen.
                if (ScreenUtils.isLandscape(activity)) {
                    floatDisableParams.width = DimenUtils.getDimenValue(activity, 410);
                } else {
                    floatDisableParams.width = dm.widthPixels;
                }

                floatDisableParams.height = DimenUtils.getDimenValue(activity, 164);

                windowManager.addView(floatDisableRect, floatDisableParams);

                // x and y are set after addView and are only read back by
                // checkFloatRectIsIntersects. Example in portrait with widthPixels 1080,
                // heightPixels 2340 and height 300: width 1080, x = 540 - 540 = 0, y = 2340 - 300
                // = 2040.
                floatDisableParams.x = (dm.widthPixels / 2) - (floatDisableParams.width / 2);
                floatDisableParams.y = dm.heightPixels - floatDisableParams.height;

                LogUtil.i("add floatDisableRect floatDisableParams.width = " + floatDisableParams.width + " floatDisableParams.height = " + floatDisableParams.height);
                LogUtil.i("add floatDisableRect floatDisableParams.x = " + floatDisableParams.x + " floatDisableParams.y = " + floatDisableParams.y);
            }

            floatDisableRect.setVisibility(View.VISIBLE);

            boolean intersects = checkFloatRectIsIntersects(floatIcon, floatIconParams);
            floatDisableRect.setImageResource(GrRUtil.drawable(intersects ? "solsavio_float_enable_active" : "solsavio_float_enable_normal"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    boolean checkFloatRectIsIntersects(ImageView floatIcon, WindowManager.LayoutParams floatIconParams) {
        boolean intersects = false;
        if (floatDisableRect != null && floatIcon != null) {
            // Only the size of each global visible rect is kept. offsetTo moves both rects to
            // their layout-param x/y so they share one coordinate space. Example: an icon of
            // 150x150 at (500, 2100) becomes (500,2100,650,2250), and it intersects the target
            // (0,2040,1080,2340).
            floatIcon.getGlobalVisibleRect(floatIconRect);
            floatIconRect.offsetTo(floatIconParams.x, floatIconParams.y);

            floatDisableRect.getGlobalVisibleRect(floatDisableRectRect);
            floatDisableRectRect.offsetTo(floatDisableParams.x, floatDisableParams.y);
            intersects = Rect.intersects(floatIconRect, floatDisableRectRect);
        }
        return intersects;
    }

    static GrFloatDisableRectView getInstance() {
        return InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        static final GrFloatDisableRectView instance = new GrFloatDisableRectView();
    }

    public boolean isShow() {
        return null != floatDisableRect && floatDisableRect.getVisibility() == View.VISIBLE;
    }
}
