/*
 * Runs the float icon's slide-in menu panel, a full-screen window holding a list that slides in
 * from the left edge. The list shown is floatMenus. It starts with the buttons from the game
 * config and gets role and user buttons added as httpCallBack receives them, and the adapter reads
 * floatMenus directly. doShow creates the window for the current activity, animates the list in
 * and hides the float icon. Tapping outside the list, or choosing most items, slides it out and
 * shows the icon again. A switch item instead toggles the icon's enabled state and leaves the menu
 * open. Item taps either open an external intent or show a web activity or dialog, depending on
 * target, url and orientation.
 */
package com.solsavio.gamesdk.floatView2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.solsavio.component.config.StyleConfig;
import com.solsavio.gamesdk.activity.GrTransparentWebActivity;
import com.solsavio.gamesdk.adapter.FloatMenuAdapter;
import com.solsavio.gamesdk.dialog2.GrTransparentWebDialog;
import com.solsavio.gamesdk.utils.GRUtils;
import com.solsavio.sdk.BaseApi;
import com.solsavio.sdk.bean.CustomerService;
import com.solsavio.sdk.bean.FloatIcon;
import com.solsavio.sdk.bean.FloatMenuButton;
import com.solsavio.sdk.bean.FloatMenuResult;
import com.solsavio.sdk.bean.GameConfig;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.SystemService;
import com.solsavio.sdk.utils.CustomerUtils;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.HandlerUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.ScreenUtils;
import com.solsavio.sdk.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The type constants double as the `what` codes that httpCallBack and clearFloatMenu use to pick a
 * sublist, and the string constants are compared with FloatMenuButton keys.
 */
public class GrFloatMenu {

    //浮标面板类型: 默认
    public static final int FLOAT_MENU_TYPE_DEFAULT = 1;
    // 角色菜单
    public static final int FLOAT_MENU_TYPE_ROLE = 50;
    //用户菜单
    public static final int FLOAT_MENU_TYPE_USER = 53;

    //开关键位
    public static final String FLOAT_MENU_FLOAT_SWITCH = "float_switch";
    //客服按钮
    public static final String FLOAT_MENU_KF = "service";
    //用户中心
    public static final String FLOAT_MENU_USER_CENTER = "center";

    private Activity activity;
    private View floatMenuView;
    private ListView lvFloatMenu;
    private WindowManager windowManager;
    private WindowManager.LayoutParams wmParams;
    private FloatMenuAdapter adapter;

    /**
     * floatMenus is the adapter's backing list, made of the defaults plus role and user entries.
     * The three source lists record which entries came from where, so a later response of one type
     * can remove only its own old entries.
     */
    private final List<FloatMenuButton> defaultFloatMenus = new ArrayList<>();
    private final List<FloatMenuButton> floatMenus = new ArrayList<>();
    private final List<FloatMenuButton> roleFloatMenus = new ArrayList<>();
    private final List<FloatMenuButton> userFloatMenus = new ArrayList<>();

    private boolean isCanHide = true;

    private GrFloatMenu() {
        init();
    }

    private void init() {
        activity = GrSDK.getInstance().getContext();
        LogUtil.i("activity： ", activity);
        // With no activity, nothing is loaded, so doShow can call init again later without adding
        // the config buttons twice.
        if (activity == null) return;

        GameConfig gameConfig = BaseApi.getInstance().getGameConfig();
        if (gameConfig != null && gameConfig.getData() != null && gameConfig.getData().getFloat_icon() != null) {
            FloatIcon float_icon = gameConfig.getData().getFloat_icon();
            if (float_icon.getButtons() != null && !float_icon.getButtons().isEmpty()) {
                for (FloatMenuButton floatMenuBean : float_icon.getButtons()) {
                    if (floatMenuBean == null) continue;
                    // Buttons with no icon URL get a packaged drawable URI if their key is center
                    // or service; others keep the empty URL. Either way they are not preloaded.
                    if (TextUtils.isEmpty(floatMenuBean.getIcon_url())) {
                        if (FLOAT_MENU_USER_CENTER.equals(floatMenuBean.getKey())) {
                            floatMenuBean.setIcon_url("android.resource://" + activity.getPackageName() + "/drawable/solsavio_float_center");
                        } else if (FLOAT_MENU_KF.equals(floatMenuBean.getKey())) {
                            floatMenuBean.setIcon_url("android.resource://" + activity.getPackageName() + "/drawable/solsavio_float_service");
                        }
                        continue;
                    }
                    // The Glide preload is posted to the main thread; the lambda captures the loop
                    // variable, which is effectively final in an enhanced for loop.
                    HandlerUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            Glide.with(activity.getApplicationContext()).load(floatMenuBean.getIcon_url()).preload();
                        }
                    });
                }
                // The whole config list is added, including the entries the loop skipped.
                defaultFloatMenus.addAll(float_icon.getButtons());
            }
            // floatMenus is seeded only when the float_icon config exists, so with no config the
            // menu starts empty.
            floatMenus.addAll(defaultFloatMenus);
        }
        LogUtil.i("isCanHide = " + isCanHide + " floatMenus = " + floatMenus + " defaultFloatMenus = " + defaultFloatMenus);
    }

    public void hide() {
        LogUtil.i("floatMenuView = " + floatMenuView);
        if (floatMenuView == null) return;
        hideFloatMenuAnimator();
    }

    /**
     * Drops every role and user entry and rebuilds floatMenus from the defaults. switchFloatIcon
     * then receives 0 because the role list is now empty. The adapter is notified only while the
     * menu is visible.
     */
    public void resetMenu() {
        floatMenus.clear();
        roleFloatMenus.clear();
        userFloatMenus.clear();
        floatMenus.addAll(defaultFloatMenus);
        switchFloatIcon();
        if (adapter == null || !isShow()) return;
        adapter.notifyDataSetChanged();
    }

    public void updateRoleInfo(Context context, GrUserExtraData userExtraData) {
        if (userExtraData == null) {
            LogUtil.i("userExtraData is null");
            return;
        }
        LogUtil.i("DataType = " + userExtraData.getDataType());
        // Only data types 2 and 3 start a role menu request; the reply arrives in httpCallBack,
        // where the what code selects which list it replaces.
        if (userExtraData.getDataType() == 2 || userExtraData.getDataType() == 3) {
            SystemService.getInstance().floatMenu4Role(userExtraData.getServerID(), userExtraData.getServerName(), userExtraData.getRoleID(), userExtraData.getRoleName(), httpCallBack);
        }
    }

    /**
     * Removes this type's previous entries from floatMenus one by one using remove(Object),
     * leaving the other types in place; an unknown code or an empty list removes nothing.
     */
    private void clearFloatMenu(int what) {
        List<FloatMenuButton> clearMenu = null;
        if (what == FLOAT_MENU_TYPE_DEFAULT) {
            clearMenu = defaultFloatMenus;
        } else if (what == FLOAT_MENU_TYPE_ROLE) {
            clearMenu = roleFloatMenus;
        } else if (what == FLOAT_MENU_TYPE_USER) {
            clearMenu = userFloatMenus;
        }
        if (clearMenu == null || clearMenu.isEmpty()) return;
        for (FloatMenuButton floatMenuButton : clearMenu) {
            floatMenus.remove(floatMenuButton);
        }
    }

    private void doShow() {
        LogUtil.i("floatMenuView = " + floatMenuView);
        try {
            // If no activity was available when the singleton was built, init is retried here once
            // one exists.
            if (activity == null) {
                LogUtil.i("init activity");
                activity = GrSDK.getInstance().getContext();
                if (activity == null) {
                    LogUtil.i("show currentActivity is null");
                    return;
                } else {
                    init();
                }
            }
            Activity current = GrSDK.getInstance().getContext();
            // On an activity change the window is detached from the old manager, and the view,
            // list and manager references are cleared so they are re-inflated and re-bound below
            // against the new activity.
            if (current != null && current != activity) {
                if (floatMenuView != null && floatMenuView.getParent() != null) {
                    windowManager.removeViewImmediate(floatMenuView);
                }
                activity = current;
                windowManager = null;
                floatMenuView = null;
                lvFloatMenu = null;
            }
            if (windowManager == null) {
                LogUtil.i("init windowManager");
                windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            }

            if (floatMenuView == null) {
                LogUtil.i("create floatMenu");
                floatMenuView = LayoutInflater.from(activity).inflate(GrRUtil.layout("solsavio_float_menu"), null);
                floatMenuOutsideClick();

                wmParams = new WindowManager.LayoutParams();
                wmParams.gravity = Gravity.START | Gravity.TOP;
                wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE//不能抢占聚焦点
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL//排除当前window区域外的触摸事件
                        ;
                wmParams.format = PixelFormat.RGBA_8888;
                // The window covers the whole screen, so a tap outside the list lands on
                // floatMenuView itself and is handled by floatMenuOutsideClick.
                wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            }

            if (lvFloatMenu == null) {
                LogUtil.i("init lvFloatMenu");
                lvFloatMenu = floatMenuView.findViewById(GrRUtil.id("lv_float_menu"));
                // A new adapter is built whenever the list is rebuilt, always over the same
                // floatMenus instance.
                adapter = new FloatMenuAdapter(activity, floatMenus);
                lvFloatMenu.setAdapter(adapter);
                floatMenuClick();
                setFloatMenuBg();

                //横屏
                if (ScreenUtils.isLandscape(activity)) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) lvFloatMenu.getLayoutParams();
                    marginLayoutParams.topMargin = StyleConfig.getPx(activity, 50);
                    marginLayoutParams.bottomMargin = StyleConfig.getPx(activity, 50);
                    lvFloatMenu.setLayoutParams(marginLayoutParams);
                    lvFloatMenu.requestLayout();
                }
            }

            floatMenuView.setVisibility(View.VISIBLE);
            try {
                // If addView throws but the view is already attached, showing continues; if it is
                // not attached, the view is hidden and nothing more happens.
                windowManager.addView(floatMenuView, wmParams);
            } catch (Exception e) {
                e.printStackTrace();
                if (floatMenuView.getParent() == null) {
                    floatMenuView.setVisibility(View.GONE);
                    return;
                }
            }
            LogUtil.i("show floatMenu");

            showFloatMenuAnimator();
            GrFloatView.getInstance().hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setFloatMenuBg() {
        int radius = StyleConfig.getPx(activity, 24);

        GradientDrawable lvFloatBg = new GradientDrawable();
        lvFloatBg.setShape(GradientDrawable.RECTANGLE);
        // The colour is ARGB, meaning white with 0xCC alpha (about 80% opaque), and the eight
        // radii are x/y pairs for the four corners.
        lvFloatBg.setColor(Color.parseColor("#CCFFFFFF"));
        lvFloatBg.setCornerRadii(new float[]{
                radius, radius, radius, radius, radius, radius, radius, radius}
        );

        lvFloatMenu.setBackground(lvFloatBg);
    }

    private void showFloatMenuAnimator() {
        floatMenuView.setVisibility(View.VISIBLE);
        // Starts the list just past the left screen edge. Example: width 600 and x 40 give -640,
        // which then animates to 0 over 300 ms. Before the list is laid out, getWidth returns 0,
        // so the start offset is only -x.
        lvFloatMenu.setTranslationX(-lvFloatMenu.getWidth() - lvFloatMenu.getX());
        lvFloatMenu.animate().translationX(0)
                .setDuration(300)
                .setInterpolator(new DecelerateInterpolator())
                .start();
        lvFloatMenu.requestLayout();
    }

    private void hideFloatMenuAnimator() {
        // Slides out by the same offset used by show. The end action then hides and detaches the
        // window and resets the translation so the next show starts from a clean state. It assumes
        // lvFloatMenu was set by doShow.
        lvFloatMenu.animate().translationX(-lvFloatMenu.getWidth() - lvFloatMenu.getX())
                .setDuration(300)
                .setInterpolator(new DecelerateInterpolator())
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            floatMenuView.setVisibility(View.GONE);
                            if (floatMenuView.getParent() != null) {
                                windowManager.removeViewImmediate(floatMenuView);
                            }
                            lvFloatMenu.setTranslationX(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .start();
    }

    private void floatMenuClick() {
        lvFloatMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (GRUtils.isInvalidClick()) {
                    return;
                }
                FloatMenuButton item = floatMenus.get(position);
                LogUtil.i("item = " + item);
                if (FLOAT_MENU_FLOAT_SWITCH.equals(item.getKey())) {
                    // The switch item flips the float icon's enabled state and refreshes the list
                    // so the row can reflect it; the menu stays open.
                    boolean enable = !GrFloatView.getInstance().isEnable();
                    GrFloatView.getInstance().setEnable(enable);
                    if (!enable) {
                        ToastUtils.show("浮标关闭后，再次登录游戏时会显示", 5000);
                    }
                    adapter.notifyDataSetChanged();
                    return;
                }
                // An item with no URL simply closes the menu and brings the float icon back.
                if (TextUtils.isEmpty(item.getUrl())) {
                    LogUtil.i("item.url is empty");
                    getInstance().hide();
                    GrFloatView.getInstance().show();
                    return;
                }

                String url = item.getUrl();
                int type = -1;
                int orientation = item.getOrientation();
                // Service items may have their URL replaced by the customer service URL when one
                // is configured, and use web type 0. Center items use type 1. For both, an
                // orientation of -1 becomes 0, which forces the activity path below.
                if (FLOAT_MENU_KF.equals(item.getKey())) {
                    CustomerService customerService = BaseApi.getInstance().getCustomerService();
                    if (customerService != null && !TextUtils.isEmpty(customerService.getUrl())) {
                        url = CustomerUtils.getCustomerUrl();
                    }
                    type = 0;
                    if (orientation == -1) {
                        orientation = 0;
                    }
                } else if (FLOAT_MENU_USER_CENTER.equals(item.getKey())) {
                    type = 1;
                    if (orientation == -1) {
                        orientation = 0;
                    }
                }
                // Browser targets and any URL not starting with "http" go to an ACTION_VIEW
                // intent, so a weixin: link opens externally and shows a toast if no app handles
                // it. "https" URLs also pass the http check.
                if ("browser".equalsIgnoreCase(item.getTarget()) || !url.startsWith("http")) {
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        LogUtil.e(e);
                        if (url.startsWith("weixin:")) {
                            ToastUtils.toastShow("检测到手机没有安装微信,请安装微信后重试");
                        }
                    }
                } else {
                    // A set orientation opens GrTransparentWebActivity; -1 opens the in-window
                    // dialog instead.
                    if (orientation != -1) {
                        GrTransparentWebActivity.show(activity, url, type, orientation);
                    } else {
                        new GrTransparentWebDialog(activity, url, type).show();
                    }
                }
                getInstance().hide();
                GrFloatView.getInstance().show();
            }
        });
    }

    private void floatMenuOutsideClick() {
        floatMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GRUtils.isInvalidClick()) {
                    return;
                }
                hide();
                GrFloatView.getInstance().show();
            }
        });
    }

    static GrFloatMenu getInstance() {
        return InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        static final GrFloatMenu instance = new GrFloatMenu();
    }

    private void switchFloatIcon() {
        // Passes 1 to the float view while any role entries are present, otherwise 0.
        GrFloatView.getInstance().switchIconMap(roleFloatMenus.isEmpty() ? 0 : 1);
    }

    public boolean isShow() {
        return null != floatMenuView && floatMenuView.getVisibility() == View.VISIBLE;
    }

    public void loginSuccess() {
        SystemService.getInstance().floatMenu4User(httpCallBack);
    }

    public void show() {
        doShow();
    }

    private final HttpCallBack httpCallBack = new HttpCallBack() {
        @Override
        public void onResponse(int what, Object response) {
            LogUtil.i("onResponse what = " + what + " response = " + response);
            // A null result, a non-zero code or an empty list leaves all menus unchanged, so an
            // empty reply does not clear previous entries.
            FloatMenuResult floatMenuResult = (FloatMenuResult) response;
            if (floatMenuResult == null || floatMenuResult.getCode() != 0
                    || floatMenuResult.getData() == null
                    || floatMenuResult.getData().getList() == null
                    || floatMenuResult.getData().getList().isEmpty()) {
                return;
            }

            // Old entries of this type are removed before the new ones are appended at the end of
            // floatMenus. For the default code only that removal happens, and defaultFloatMenus
            // itself is not replaced.
            clearFloatMenu(what);
            if (what == FLOAT_MENU_TYPE_ROLE) {
                roleFloatMenus.clear();
                roleFloatMenus.addAll(floatMenuResult.getData().getList());
            } else if (what == FLOAT_MENU_TYPE_USER) {
                userFloatMenus.clear();
                userFloatMenus.addAll(floatMenuResult.getData().getList());
            }
            floatMenus.addAll(floatMenuResult.getData().getList());
            LogUtil.i("update floatMenus = " + floatMenus);

            switchFloatIcon();

            // New icons are preloaded only while the menu is hidden.
            if (!isShow()) {
                LogUtil.i("preload icon");
                for (FloatMenuButton floatMenuBean : floatMenuResult.getData().getList()) {
                    if (floatMenuBean == null) continue;
                    if (TextUtils.isEmpty(floatMenuBean.getIcon_url())) continue;
                    Glide.with(activity.getApplicationContext()).load(floatMenuBean.getIcon_url()).preload();
                }
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFailure(int what, String error) {
            LogUtil.i("onFailure what = " + what + " error = " + error);
        }
    };

    /**
     * Shows the float icon again when a dialog using this listener is dismissed.
     */
    private final DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            GrFloatView.getInstance().show();
        }
    };

}
