/*
 * Shows a draggable floating icon in a window of the current activity, driven by the server game
 * config. init and refreshConfig fill two four-slot icon tables (left/right by active/inactive)
 * and pick a starting position as percentages. doShow then builds the WindowManager, ImageView and
 * layout params as needed and adds the view. Touches drag the view, snap it to the nearer side,
 * save its position as percentages, and open the menu on a short tap; dropping it on the disable
 * area turns the icon off. A delayed handler message switches the icon to its inactive look after
 * three idle seconds.
 */
package com.solsavio.gamesdk.floatView2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.solsavio.component.utils.DimenUtils;
import com.solsavio.gamesdk.utils.GRUtils;
import com.solsavio.gamesdk.utils.UserUtils;
import com.solsavio.sdk.BaseApi;
import com.solsavio.sdk.base.WeakHandler;
import com.solsavio.sdk.bean.FloatIcon;
import com.solsavio.sdk.bean.GameConfig;
import com.solsavio.sdk.bean.Position;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.Util;

import java.util.Objects;

public class GrFloatView {

    /**
     * Public selectors for switchIconMap: 0 picks the default table and 1 picks the red-pack
     * table.
     */
    public static final int ICON_MAP_DEFAULT = 0;
    public static final int ICON_MAP_RED_PACK = 1;
    // 悬浮球图标 key
    private static final int ICON_ACTIVE_LEFT = 1;
    private static final int ICON_ACTIVE_RIGHT = 2;
    private static final int ICON_INACTIVE_LEFT = 3;
    private static final int ICON_INACTIVE_RIGHT = 4;
    // 静默模式延时（ms）
    private static final long SILENT_MODE_DELAY = 3 * 1000L;
    // 悬浮球位置（百分比）
    private static final String SP_FLOAT_VIEW_X = "sp_float_view_x";
    /**
     * Together with the x key, this stores the last snapped position as integer percentages of
     * screen width and height; a missing x, read as -1, means no position was saved.
     */
    private static final String SP_FLOAT_VIEW_Y = "sp_float_view_y";
    /**
     * Both tables are keyed by the four ICON_* slots; each slot holds a bundled drawable, used as
     * fallback and error image, plus an optional URL filled from config.
     */
    private final SparseArray<FloatIconRes> iconDefaultMap = new SparseArray<>();
    private final SparseArray<FloatIconRes> iconRedPackMap = new SparseArray<>();
    /**
     * Built with the looper of the thread that first creates the singleton, and any message it
     * handles turns the icon inactive; only message 0 is sent, by silentModeTimer, and
     * clearSilentModeTimer removes it.
     */
    private final WeakHandler handler = new WeakHandler(Looper.myLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switchFloatViewMode(false);
            return false;
        }
    });
    private Activity activity;
    private WindowManager.LayoutParams wmParams;
    private WindowManager windowManager;
    private ImageView floatIcon;
    // 是否开启游戏悬浮窗
    private boolean floatWindow;
    // 屏幕宽高
    private int rootViewWidth;
    /**
     * Screen width and height in pixels, read from the default display when doShow acquires the
     * WindowManager; the saved percentages convert against these.
     */
    private int rootViewHeight;
    /**
     * isLeft compares the icon's horizontal centre against this half width.
     */
    private int rootViewWidthHalf;
    /**
     * Points at one of the two tables; switchIconMap swaps it and showImg reads from it.
     */
    private SparseArray<FloatIconRes> iconMap = iconDefaultMap;
    /**
     * Last drawable and URL handed to Glide; showImg skips reloads while both match, and doShow
     * clears them on activity change so the new view gets an image.
     */
    private int currentResId;
    private String currentIconUrl = "";
    // 是否是激活状态 false 是静默状态
    private boolean isActive = true;
    // 是否可用 false 悬浮窗禁用（拖拽到禁用区域时），悬浮窗完全不会显示
    private boolean isEnable = true;
    /**
     * Replaced by the server's float_icon section when refreshConfig finds one.
     */
    private FloatIcon floatIconConfig = new FloatIcon();

    /**
     * Start position as percentages, with x snapped to 0 or 100 and y in 0..100; once it is set,
     * later refreshConfig runs keep it.
     */
    private Position initPosition = null;

    /**
     * Private so that InstanceHolder holds the single instance; construction runs init
     * immediately.
     */
    private GrFloatView() {
        init();
    }

    /**
     * Needs a current activity; without one it returns before filling the tables, and doShow calls
     * it again once an activity appears. Every slot in both tables starts with the same bundled
     * drawable and an empty URL, so refreshConfig can get() all four keys.
     */
    private void init() {
        activity = GrSDK.getInstance().getContext();
        LogUtil.i("activity： ", activity);
        if (activity == null) {
            return;
        }
        int drawableDef = GrRUtil.drawable("solsavio_float_icon_default");
        iconDefaultMap.put(ICON_ACTIVE_LEFT, new FloatIconRes(drawableDef, ""));
        iconDefaultMap.put(ICON_ACTIVE_RIGHT, new FloatIconRes(drawableDef, ""));
        iconDefaultMap.put(ICON_INACTIVE_LEFT, new FloatIconRes(drawableDef, ""));
        iconDefaultMap.put(ICON_INACTIVE_RIGHT, new FloatIconRes(drawableDef, ""));
        int drawableExt = GrRUtil.drawable("solsavio_float_icon_red_pack");
        iconRedPackMap.put(ICON_ACTIVE_LEFT, new FloatIconRes(drawableExt, ""));
        iconRedPackMap.put(ICON_ACTIVE_RIGHT, new FloatIconRes(drawableExt, ""));
        iconRedPackMap.put(ICON_INACTIVE_LEFT, new FloatIconRes(drawableExt, ""));
        iconRedPackMap.put(ICON_INACTIVE_RIGHT, new FloatIconRes(drawableExt, ""));
        LogUtil.i("iconDefaultMap = " + iconDefaultMap);
        LogUtil.i("iconActiveMap = " + iconRedPackMap);
        LogUtil.i("iconMap = " + iconMap);
        refreshConfig();
    }

    /**
     * Makes the view gone, detaches it from the window and hides the disable area; the ImageView
     * and params are kept for the next show.
     */
    public void hide() {
        LogUtil.i("hide floatIcon = " + floatIcon);
        if (floatIcon != null) {
            floatIcon.setVisibility(View.GONE);
            if (floatIcon.getParent() != null) {
                windowManager.removeViewImmediate(floatIcon);
            }
        }
        GrFloatDisableRectView.getInstance().hide();
    }

    public boolean isShow() {
        // Only visibility counts, so a view that was never created reports false.
        boolean isShow = floatIcon != null && floatIcon.getVisibility() == View.VISIBLE;
        LogUtil.i("isShow = " + isShow);
        return isShow;
    }

    public boolean isEnable() {
        return isEnable;
    }

    /**
     * Hides first when disabling; while disabled, doShow returns early, so only setEnable(true)
     * lets show work again.
     */
    public void setEnable(boolean enable) {
        LogUtil.i("setEnable enable = " + enable);
        if (!enable) {
            hide();
        }
        isEnable = enable;
    }

    /**
     * Ignored until the icon view exists; an unknown type keeps the current table but still
     * redraws the icon.
     */
    public void switchIconMap(int mapType) {
        LogUtil.i("mapType: ", mapType, " floatIcon = ", floatIcon);
        if (floatIcon == null) {
            return;
        }
        if (mapType == ICON_MAP_DEFAULT) {
            iconMap = iconDefaultMap;
        } else if (mapType == ICON_MAP_RED_PACK) {
            iconMap = iconRedPackMap;
        }
        updateIconBasedOnPosition();
    }

    /**
     * Without a float_icon section, the tables keep their bundled drawables and initPosition stays
     * null, which doShow later replaces with (0, 60).
     */
    private void refreshConfig() {
        LogUtil.i("refreshConfig");
        GameConfig gameConfig = BaseApi.getInstance().getGameConfig();
        // 是否开启游戏悬浮窗
        if (gameConfig != null && gameConfig.getData() != null && gameConfig.getData().getGame() != null) {
            // A value of 0 enables the floating icon; any other value leaves floatWindow false.
            floatWindow = gameConfig.getData().getGame().getFloat_window() == 0;
            LogUtil.i("floatWindow = " + floatWindow);
        }
        // 悬浮球配置
        if (gameConfig != null && gameConfig.getData() != null && gameConfig.getData().getFloat_icon() != null) {
            floatIconConfig = gameConfig.getData().getFloat_icon();
            LogUtil.i("floatIconConfig = " + floatIconConfig);
            if (floatIconConfig.getIcon() != null) {
                // In the default table, each side and state URL falls back to the shared default
                // URL when empty.
                iconDefaultMap.get(ICON_ACTIVE_LEFT).iconUrl = TextUtils.isEmpty(floatIconConfig.getIcon().getDefault_left_active_url()) ?
                        floatIconConfig.getIcon().getDefault_url() : floatIconConfig.getIcon().getDefault_left_active_url();
                iconDefaultMap.get(ICON_INACTIVE_LEFT).iconUrl = TextUtils.isEmpty(floatIconConfig.getIcon().getDefault_left_inactive_url()) ?
                        floatIconConfig.getIcon().getDefault_url() : floatIconConfig.getIcon().getDefault_left_inactive_url();
                iconDefaultMap.get(ICON_ACTIVE_RIGHT).iconUrl = TextUtils.isEmpty(floatIconConfig.getIcon().getDefault_right_active_url()) ?
                        floatIconConfig.getIcon().getDefault_url() : floatIconConfig.getIcon().getDefault_right_active_url();
                iconDefaultMap.get(ICON_INACTIVE_RIGHT).iconUrl = TextUtils.isEmpty(floatIconConfig.getIcon().getDefault_right_inactive_url()) ?
                        floatIconConfig.getIcon().getDefault_url() : floatIconConfig.getIcon().getDefault_right_inactive_url();
                preloadIcon(iconDefaultMap);
                // The red-pack table takes the four URLs as given, with no fallback; an empty one
                // makes showImg load the bundled drawable.
                iconRedPackMap.get(ICON_ACTIVE_LEFT).iconUrl = floatIconConfig.getIcon().getLeft_active_url();
                iconRedPackMap.get(ICON_INACTIVE_LEFT).iconUrl = floatIconConfig.getIcon().getLeft_inactive_url();
                iconRedPackMap.get(ICON_ACTIVE_RIGHT).iconUrl = floatIconConfig.getIcon().getRight_active_url();
                iconRedPackMap.get(ICON_INACTIVE_RIGHT).iconUrl = floatIconConfig.getIcon().getRight_inactive_url();
                preloadIcon(iconRedPackMap);
                LogUtil.i("iconDefaultMap = " + iconDefaultMap);
                LogUtil.i("iconActiveMap = " + iconRedPackMap);
                LogUtil.i("iconMap = " + iconMap);
            }
            // 初始位置
            // 1.上次记录位置
            if (initPosition == null && SPUtil.getInt(SP_FLOAT_VIEW_X, -1) != -1) {
                initPosition = new Position(SPUtil.getInt(SP_FLOAT_VIEW_X), SPUtil.getInt(SP_FLOAT_VIEW_Y));
                LogUtil.i("last position");
            }
            // 2.接口配置
            if (initPosition == null && floatIconConfig.getPosition() != null) {
                initPosition = floatIconConfig.getPosition();
                LogUtil.i("api config position");
            }
            // 3.包名配置
            if (initPosition == null) {
                // Used only when the helper returns exactly two values.
                int[] floatPosition = Util.getFloatPosition(activity);
                if (floatPosition.length == 2) {
                    initPosition = new Position(floatPosition[0], floatPosition[1]);
                    LogUtil.i("pack config position");
                }
            }
            // 4.默认配置
            if (initPosition == null) {
                initPosition = new Position(0, 60);
                LogUtil.i("default position");
            }
            // 校正数据
            if (initPosition.y < 0) {
                initPosition.y = 0;
            }
            if (initPosition.y > 100) {
                initPosition.y = 100;
            }
            if (initPosition.x <= 50) {
                initPosition.x = 0;
            }
            if (initPosition.x > 50) {
                initPosition.x = 100;
            }
        }
        LogUtil.i("refreshConfig done. floatWindow = " + floatWindow + " iconMap = " + iconMap + " initPosition = " + initPosition);
    }


    /**
     * Warms Glide's cache for each non-empty URL using the application context, so later loads in
     * showImg can come from cache.
     */
    private void preloadIcon(SparseArray<FloatIconRes> iconMap) {
        // 预下载
        for (int i = 0; i < iconMap.size(); i++) {
            String iconUrl = iconMap.get(iconMap.keyAt(i)).iconUrl;
            if (!TextUtils.isEmpty(iconUrl)) {
                Glide.with(activity.getApplicationContext()).load(iconUrl).preload();
            }
        }
    }

    public void show() {
        doShow();
    }

    /**
     * Each early exit leaves the icon unshown, and any exception is printed and swallowed.
     * Creation steps run only for missing pieces, so repeat calls mostly re-add the view, make it
     * visible and restart the idle timer.
     */
    private void doShow() {
        LogUtil.i("doShow");
        try {
            // 用户未开启悬浮窗功能、被禁用、当前Activity为空、当前用户为空，无需显示
            if (activity == null) {
                activity = GrSDK.getInstance().getContext();
                if (activity == null) {
                    LogUtil.i("show currentActivity is null");
                    return;
                }
                init();
            }
            // When the SDK's current activity has changed, the old view is detached and the view,
            // window manager and cached icon state are dropped so they are rebuilt for the new
            // activity. wmParams is kept with its token cleared, so the icon reappears at its last
            // pixel position.
            Activity current = GrSDK.getInstance().getContext();
            if (current != null && current != activity) {
                if (floatIcon != null && floatIcon.getParent() != null) {
                    windowManager.removeViewImmediate(floatIcon);
                }
                activity = current;
                windowManager = null;
                floatIcon = null;
                currentResId = 0;
                currentIconUrl = "";
                if (wmParams != null) {
                    wmParams.token = null;
                }
            }
            if (!floatWindow) {
                LogUtil.i("show floatWindow is false");
                return;
            }
            if (!isEnable()) {
                LogUtil.i("floatView is disable");
                return;
            }
            if (UserUtils.getCurrentUser() == null) {
                LogUtil.i("currentUser is null");
                return;
            }
            // 获取WindowManager
            if (windowManager == null) {
                // Screen size is read only here, so it is refreshed only when the window manager
                // is rebuilt.
                windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                Point screenSize = new Point();
                windowManager.getDefaultDisplay().getSize(screenSize);
                rootViewWidth = screenSize.x;
                rootViewHeight = screenSize.y;
                rootViewWidthHalf = rootViewWidth / 2;
            }
            // 创建ImageView
            if (floatIcon == null) {
                LogUtil.i("create floatIcon");
                floatIcon = new ImageView(activity);
                // Listeners are attached once for each newly created ImageView.
                setTouchListener();
                setOnClickListener();
            }
            // 创建WindowManager.LayoutParams
            if (wmParams == null) {
                LogUtil.i("create wmParams");
                wmParams = new WindowManager.LayoutParams();
                wmParams.gravity = Gravity.START | Gravity.TOP;
                wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                wmParams.format = PixelFormat.RGBA_8888;
                wmParams.width = wmParams.height = DimenUtils.getDimenValue(activity, 55);
                if (initPosition == null) {
                    initPosition = new Position(0, 60);
                }
                // Percentages become pixels: on a 1080x2340 screen, position (0, 60) gives x 0 and
                // y 1404, and x 100 gives 1080.
                wmParams.x = (int) (initPosition.x / 100.0f * rootViewWidth);
                wmParams.y = (int) (initPosition.y / 100.0f * rootViewHeight);
                LogUtil.i("init position wmParams.x = " + wmParams.x + " wmParams.y = " + wmParams.y);
            }
            if (floatIcon.getParent() == null) {
                LogUtil.i("add floatIcon");
                windowManager.addView(floatIcon, wmParams);
            }
            // Showing always starts in the active state and restarts the three-second timer that
            // later makes the icon inactive.
            floatIcon.setVisibility(View.VISIBLE);
            switchFloatViewMode(true);
            silentModeTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新悬浮窗位置
     *
     * @param x x
     * @param y y
     */
    private void updateViewPosition(final float x, final float y) {
        // Does nothing before doShow has built the view; coordinates are clamped to 0..screen size
        // and applied to the top-left corner.
        if (windowManager == null || floatIcon == null || wmParams == null) {
            return;
        }
        float tempX = x <= 0 ? 0 : x > rootViewWidth ? rootViewWidth : x;
        float tempY = y <= 0 ? 0 : y > rootViewHeight ? rootViewHeight : y;
        wmParams.x = (int) tempX;
        wmParams.y = (int) tempY;
        // Only a view attached to the window can have its layout updated.
        if (floatIcon.getParent() != null) {
            windowManager.updateViewLayout(floatIcon, wmParams);
        }
    }

    /**
     * 刷新悬浮球
     */
    private void updateIconBasedOnPosition() {
        // The side comes from the icon centre and the state from isActive; left uses FIT_START and
        // right uses FIT_END, aligning the image to the start or end of the view.
        int resId;
        if (isLeft()) {
            resId = isActive ? ICON_ACTIVE_LEFT : ICON_INACTIVE_LEFT;
            floatIcon.setScaleType(ImageView.ScaleType.FIT_START);
        } else {
            resId = isActive ? ICON_ACTIVE_RIGHT : ICON_INACTIVE_RIGHT;
            floatIcon.setScaleType(ImageView.ScaleType.FIT_END);
        }
        showImg(resId);
    }

    /**
     * 自动吸附屏幕边缘
     */
    private void autoAlignToEdge() {
        // 定义目标x
        ValueAnimator animator = ValueAnimator.ofInt(wmParams.x, isRight() ? rootViewWidth - floatIcon.getWidth() : 0);
        // Animates x over 250 ms from its current value to 0, or to screen width minus icon width,
        // keeping y unchanged; at the end the snapped spot is saved and the icon is redrawn for
        // its side.
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int x = (int) animation.getAnimatedValue();
                updateViewPosition(x, wmParams.y);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                recordPosition();
                updateIconBasedOnPosition();
            }
        });
        animator.start();
    }

    private void recordPosition() {
        // Stored as truncated integer percentages: x 1005 on a 1080-wide screen saves 93, which
        // refreshConfig later snaps to 100.
        SPUtil.share(SP_FLOAT_VIEW_X, wmParams.x * 100 / rootViewWidth);
        SPUtil.share(SP_FLOAT_VIEW_Y, wmParams.y * 100 / rootViewHeight);
    }

    /**
     * 加载悬浮球图片
     *
     * @param iconRedId iconMap 中的图标 key
     */
    private void showImg(int iconRedId) {
        // The parameter is a slot key into iconMap, not a drawable id.
        LogUtil.i("showImg resId = " + iconRedId);
        int resId = iconMap.get(iconRedId).resId;
        String iconUrl = iconMap.get(iconRedId).iconUrl;
        LogUtil.i("showImg currentResId = " + currentResId + " currentIconUrl = " + currentIconUrl + " iconRedId = " + resId + " iconUrl = " + iconUrl);
        // Skips Glide when the same drawable and URL are already shown, for example on a redraw
        // that changes neither side nor state.
        if (currentResId == resId && Objects.equals(iconUrl, currentIconUrl)) {
            LogUtil.i("icon res same");
            return;
        }
        currentResId = resId;
        currentIconUrl = iconUrl;
        // Loads the URL when it is set and the drawable otherwise; the drawable is also the error
        // image, and SIZE_ORIGINAL keeps the source's pixel size.
        RequestOptions options = new RequestOptions().error(resId).override(Target.SIZE_ORIGINAL);
        Glide.with(activity.getApplicationContext()).load(TextUtils.isEmpty(iconUrl) ? resId : iconUrl).apply(options).into(floatIcon);
    }

    /**
     * 切换悬浮球状态 bg image
     */
    private void switchFloatViewMode(boolean isActive) {
        // Called with true on show and on touch-down, and with false by the idle handler.
        this.isActive = isActive;
        updateIconBasedOnPosition();
    }

    /**
     * 静置模式
     */
    private void silentModeTimer() {
        // Removing any pending message first means only the latest call's three seconds count.
        clearSilentModeTimer();
        handler.sendEmptyMessageDelayed(0, SILENT_MODE_DELAY);
    }

    /**
     * 清除静置模式
     */
    private void clearSilentModeTimer() {
        handler.removeMessages(0);
    }

    /**
     * Package-private; outside callers go through GrFloatViewManager.
     */
    static GrFloatView getInstance() {
        return GrFloatView.InstanceHolder.instance;
    }

    private boolean isLeft() {
        // Compares the icon's horizontal centre with the screen middle: on a 1080-wide screen with
        // a 150-wide icon, x 460 gives a centre of 535, which counts as left.
        return wmParams.x + (floatIcon.getWidth() / 2) < rootViewWidthHalf;
    }

    private boolean isRight() {
        return !isLeft();
    }

    /**
     * 点击悬浮球
     */
    private void setOnClickListener() {
        floatIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i("floatIcon onClick");
                // Taps that GRUtils.isInvalidClick rejects are dropped; the rest open the float
                // menu.
                if (GRUtils.isInvalidClick()) {
                    return;
                }
                GrFloatMenu.getInstance().show();
            }
        });
    }

    /**
     * 触摸悬浮窗
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setTouchListener() {
        // Consumes every event, so a click happens only through the explicit performClick after a
        // short tap.
        floatIcon.setOnTouchListener(new View.OnTouchListener() {
            // 手指按下时悬浮窗位置
            private float viewDownX;
            private float viewDownY;
            // 手指按下位置和悬浮窗位置差
            private float viewDownDiffX;
            private float viewDownDiffY;
            private long downTime;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        switchFloatViewMode(true);
                        clearSilentModeTimer();
                        // Remembers the start position and the finger offset, so moving keeps the
                        // same grab point on the icon.
                        viewDownX = wmParams.x;
                        viewDownY = wmParams.y;
                        viewDownDiffX = event.getRawX() - viewDownX;
                        viewDownDiffY = event.getRawY() - viewDownY;
                        downTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // 松手时与禁用区域相交，回到原来位置并禁用悬浮窗
                        if (event.getAction() == MotionEvent.ACTION_UP && GrFloatDisableRectView.getInstance().checkFloatRectIsIntersects(floatIcon, wmParams)) {
                            updateViewPosition(viewDownX, viewDownY);
                            setEnable(false);
                            return true;
                        }
                        autoAlignToEdge();
                        silentModeTimer();
                        // A short tap is still snapped to an edge and then fires the click
                        // listener.
                        if (isClick()) {
                            floatIcon.performClick();
                        }
                        GrFloatDisableRectView.getInstance().hide();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Raw screen coordinates minus the grab offset give the new top-left; the
                        // disable area appears once the drag leaves tap range.
                        updateViewPosition(event.getRawX() - viewDownDiffX, event.getRawY() - viewDownDiffY);
                        if (!isClick()) {
                            GrFloatDisableRectView.getInstance().show(floatIcon, wmParams);
                        }
                        break;
                }
                return true;
            }

            // 是否是点击
            private boolean isClick() {
                // A tap means less than 10 px of movement on each axis and under 500 ms since
                // touch-down.
                return Math.abs(wmParams.x - viewDownX) < 10 && Math.abs(wmParams.y - viewDownY) < 10 && System.currentTimeMillis() - downTime < 500;
            }
        });
    }

    /**
     * One icon slot, holding a bundled drawable fallback and an optional remote URL that
     * refreshConfig overwrites in place.
     */
    static class FloatIconRes {
        public int resId;

        public String iconUrl = "";

        public FloatIconRes(int resId, String iconUrl) {
            this.resId = resId;
            this.iconUrl = iconUrl;
        }

        @Override
        public String toString() {
            return "FloatIconRes{" +
                    "resId=" + resId +
                    ", iconUrl='" + iconUrl + '\'' +
                    '}';
        }
    }

    /**
     * The instance, and so its init, is created on the first getInstance call.
     */
    private static final class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        static final GrFloatView instance = new GrFloatView();
    }

}
