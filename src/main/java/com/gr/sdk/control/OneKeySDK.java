/*
 * Connects a one-tap phone-number login page, driven through OneLoginHelper, to a LoginService2
 * presenter, and acts as that presenter's LoginView. initSDK must run first because it creates the
 * presenter that requestToken and the result callbacks use. requestToken builds a fresh theme
 * config and registers the custom back, customer-service and "other account" views, then asks the
 * presenter to open the page. Dialogs and toasts are shown against the activity stored by
 * setActivity, or against GrSDK's context once that activity is null or finishing.
 * dismissAuthActivity is the shared exit path: it closes the page, forgets the activity and clears
 * the presenter session.
 */
package com.gr.sdk.control;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsavio.component.config.StyleConfig;
import com.solsavio.component.utils.DimenUtils;
import com.solsavio.gamesdk.utils.GRUtils;
import com.solsavio.gamesdk.utils.GuestUtils;
import com.solsavio.gamesdk.utils.ProtocolUtils;
import com.solsavio.httpUtils.common.util.DensityUtil;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.PhoneModel;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.interfaces.ApiCallBack;
import com.solsavio.sdk.pluginInterface.GRFastAuth;
import com.solsavio.sdk.utils.AppUtils;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.MD5Util;
import com.solsavio.sdk.utils.NetWorkUtil;
import com.solsavio.sdk.utils.ScreenUtils;
import com.solsavio.sdk.utils.ToastUtils;
import com.geetest.onelogin.OneLoginHelper;
import com.geetest.onelogin.config.AuthRegisterViewConfig;
import com.geetest.onelogin.config.OneLoginThemeConfig;
import com.geetest.onelogin.config.ProtocolShakeStyle;
import com.geetest.onelogin.listener.CustomInterface;
import com.gr.sdk.control.login.LoginService2;
import com.gr.sdk.control.login.LoginView;
import com.gr.sdk.control.onekey.OneKeyPresenterImpl;

/**
 * OneKey核心部分
 */

public class OneKeySDK implements GRFastAuth, LoginView {

    /**
     * Stays null until initSDK runs. requestToken, onTokenRequestSuccess and the String overload
     * of requestToken use it without a null check.
     */
    private LoginService2 presenter;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance
     * to another thread.
     */
    private static volatile OneKeySDK mInstance = null;

    /**
     * Set from outside through setActivity and reset to null by dismissAuthActivity. getActivity
     * falls back to GrSDK's context whenever it is unusable.
     */
    private Activity activity;

    /**
     * 单例模式
     * @return singleton
     */
    public static OneKeySDK getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from creating two instances.
        if (mInstance == null) {
            synchronized (OneKeySDK.class){
                if (mInstance == null) {
                    mInstance = new OneKeySDK();
                }
            }
        }
        return mInstance;
    }

    /**
     * The first instance built, whether through getInstance or directly, becomes the singleton.
     * Later direct constructions are not stored.
     */
    public OneKeySDK() {
        if (mInstance == null) {
            mInstance = this;
        }
    }


    /**
     * Used by the back icon and the "other account" text. Clearing the activity makes later
     * dialogs use GrSDK's context. The session is cleared only if initSDK has already made a
     * presenter.
     */
    public void dismissAuthActivity(){
        OneLoginHelper.with().dismissAuthActivity();
        setActivity(null);
        if (presenter != null) {
            presenter.clearSession();
        }
    }

    @Override
    public boolean initSDK() {
        LogUtil.i("OneKeySDK getState");
        // The presenter receives this object as its LoginView, so its UI requests come back to the
        // methods below. Each call replaces any earlier presenter.
        presenter = new OneKeyPresenterImpl(OneKeySDK.this);
        presenter.initSDK();
        // Reports success in every case. Nothing here checks whether the presenter's init
        // succeeded.
        return true;
    }


    @Override
    public void requestToken(boolean canCancel, ApiCallBack<Object> callBack) {
        LogUtil.i("OneKeySDK requestToken canCancel = " + canCancel + " callBack = " + callBack);
        // The config has to be built before startOneLogin, because generateUiConfig also registers
        // the custom views that the auth page shows. canCancel decides whether a back icon is
        // added.
        OneLoginThemeConfig config = generateUiConfig(canCancel, callBack);
        presenter.startOneLogin(canCancel, config, callBack);
    }

    /**
     * 获取Activity
     * @return activity
     */
    public Activity getActivity() {
        // An activity that is finishing counts as absent, so dialogs are not attached to a window
        // that is going away.
        if (this.activity == null || this.activity.isFinishing()) {
            return GrSDK.getInstance().getContext();
        } else {
            return this.activity;
        }
    }


    @Override
    public void showTipDialog(View.OnClickListener listener) {
        LogUtil.i("当前点击了登录按钮 showTipDialog");
        // The wrapped listener runs only after confirmation, and only once the agreement is saved
        // in ProtocolUtils and the page's checkbox is ticked. The caller's listener therefore
        // always sees the protocol as accepted.
        ProtocolUtils.showProtocolDialogAndCheck(OneKeySDK.getInstance().getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProtocolUtils.setProtocolAgree(true);
                OneLoginHelper.with().setProtocolCheckState(true);
                listener.onClick(view);
            }
        });
        LogUtil.i("当前点击了登录按钮 showTipDialog show");
    }

    @Override
    public void showSmsLoginDialog() {

    }

    @Override
    public void showToast(String msg) {
        ToastUtils.toastShow(msg);
    }

    @Override
    public void showProgressDialog(String msg) {
        // Shown on getActivity, so it follows the same fallback to GrSDK's context.
        DialogHelper.showProgressDialog(getActivity(), msg);
    }

    @Override
    public void hideProgressDialog() {
        DialogHelper.hideProgressDialog(0);
    }

    @Override
    public boolean isSupportMethod(String method) {
        // Returns true for every method name, including null.
        return true;
    }

    @Override
    public void onTokenRequestSuccess(boolean isSuccess, String appId, String chlId, String userId) {
        // Hands the result, with app, channel and user ids, to the presenter for reporting.
        presenter.reportLoginResult(isSuccess, appId, chlId, userId);
    }



    @Override
    public void onTokenRequestFailure(String error) {

    }

    @Override
    public void requestToken(String from,ApiCallBack<Object> callBack) {
        // Token request keyed by a source string. Unlike the other overload, it skips the login
        // page and delegates straight to the presenter.
        presenter.requestToken(from,callBack);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }


    /**
     * 创建一键登录视图
     * @param needBackNav       是否需要返回按钮
     * @param callBack          回调
     * @return OneLoginThemeConfig
     */
    private OneLoginThemeConfig generateUiConfig(boolean needBackNav, ApiCallBack<Object> callBack) {

        //获取配置
        Context context = GrSDK.getInstance().getContext();
        // Read on every call, so each request reflects the current guest state, protocol agreement
        // and orientation.
        boolean hasGuest   = GuestUtils.hasGuest();
        boolean isAgree    = ProtocolUtils.isProtocolAgree();
        boolean isLandscape = ScreenUtils.isLandscape(context);

        // Scales the vertical spacing. For example, elseMarginBottom gets getPx(124) in portrait
        // and getPx((int) 74.4) = getPx(74) in landscape.
        float ratio = isLandscape ? 0.6f : 1.0f;

        // 协议链接
        String appId = GrBaseInfo.getInstance().getAppId();
        String gameVersion = AppUtils.getSolsavioGameVersion(context);
        // The sign is the MD5 of appId concatenated with gameVersion. The two protocol URLs below
        // differ only in type=1 (user) and type=2 (privacy).
        String sign = MD5Util.getMD5String(appId + gameVersion);
        String protocolUrl = GrSDK.getInstance().getDomain() + "/user_protocol.php?gameid=" + appId + "&gameversion="
                + gameVersion + "&sign=" + sign + "&network=" + NetWorkUtil.getNetworkStateName()
                + PhoneModel.getBase();
        String userProtocolUrl = protocolUrl + "&type=1";
        String privacyProtocolUrl = protocolUrl + "&type=2";

        Resources resources = context.getResources();
        int width = resources.getDisplayMetrics().widthPixels;
        int height = resources.getDisplayMetrics().heightPixels;
        Log.i("D", "display width:" + width + " height:" + height);

        // dp
        int dWidth  = DensityUtil.px2dip(width);
        // Portrait default: the dialog is the full screen width and 80% of the screen height, both
        // converted to dp.
        int dHeight = DensityUtil.px2dip((float) (height * 0.8));
        int elseMarginBottom = StyleConfig.getPx(context, (int) (ratio * 124));

        // 横竖屏弹窗
        int dDialogX = 0;
        // Portrait offsets are x 0 and y 9999 with isDialogBottom false. The landscape branch
        // replaces them with a fixed 410-dimen width, full height, x -9999, y 0 and isDialogBottom
        // true.
        int dDialogY = 9999;
        boolean isDialogBottom = false;
        if(isLandscape) {
            dWidth = DensityUtil.px2dip(DimenUtils.getDimenValue(context,410));
            dHeight = DensityUtil.px2dip(height);
            dDialogX = -9999;
            dDialogY = 0;
            isDialogBottom = true;

        }

        LogUtil.i("width = " + dWidth + " height = " + dHeight + " isDialogBottom = " + isDialogBottom
                + " dialogX = " + dDialogX + " elseMarginBottom = " + elseMarginBottom);


        // 自定义客服图标
        ImageView imageView = new ImageView(context);
        // The customer-service icon is 36 by 36 and pinned to the top-right. Its top margin is
        // reused by the back icon and for numberTop, so those elements line up from the same row.
        imageView.setImageResource(GrRUtil.drawable("solsavio_kf"));
        int kfBtnWidth      = DimenUtils.getDimenValue(context,36);
        int kfBtnHeight     = DimenUtils.getDimenValue(context,36);
        int kfBtnMarginTop  = DimenUtils.getDimenValue(context,26);
        int kfBtnMarginRight= DimenUtils.getDimenValue(context,13);
        RelativeLayout.LayoutParams kfParams = new RelativeLayout.LayoutParams(
                kfBtnWidth,
                kfBtnHeight
        );
        kfParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        kfParams.setMargins(0, kfBtnMarginTop, kfBtnMarginRight, 0);
        imageView.setLayoutParams(kfParams);

        // 其他登录方式
        TextView textView = new TextView(context);
        textView.setText("登录其他账号");
        textView.setTextColor(StyleConfig.getColorHex("text_clickable"));
        // The text size is converted from StyleConfig pixels to a dp value before being passed to
        // setTextSize.
        textView.setTextSize(DensityUtil.px2dip(StyleConfig.getPx(context,30)));
        RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        tvParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tvParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The bottom margin uses elseMarginBottom, so this text sits lower in landscape.
        tvParams.setMargins(0,0,0,elseMarginBottom);
        textView.setLayoutParams(tvParams);

        // 返回按钮
        if(needBackNav) {
            // Only built when needBackNav (requestToken's canCancel) is true. It uses the same top
            // margin as the customer-service icon so both sit on one row.
            ImageView left = new ImageView(context);
            left.setImageResource(GrRUtil.drawable("solsavio_title_left"));
            int backWidth = DimenUtils.getDimenValue(context,36);
            int backHeight = DimenUtils.getDimenValue(context,36);
            int backPadding = DimenUtils.getDimenValue(context,10);
            int backMarginLeft = DimenUtils.getDimenValue(context,3);
            left.setPadding(backPadding,backPadding,backPadding,backPadding);

            RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
                    backWidth,
                    backHeight
            );
            backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            backParams.setMargins(backMarginLeft, kfBtnMarginTop, 0, 0);
            left.setLayoutParams(backParams);

            OneLoginHelper.with().addOneLoginRegisterViewConfig("back_icon",
                    new AuthRegisterViewConfig.Builder()
                            .setView(left)
                            .setRootViewId(0)
                            .setCustomInterface(new CustomInterface() {
                                @Override
                                public void onClick(Context context) {
                                    LogUtil.i("当前点击了返回图标");
                                    // Closes the page without calling callBack, unlike the "other
                                    // account" text below.
                                    OneKeySDK.this.dismissAuthActivity();
                                }
                            })
                            .build());
        }



        OneLoginHelper.with().addOneLoginRegisterViewConfig("customer_icon",
                new AuthRegisterViewConfig.Builder()
                        .setView(imageView)
                        .setRootViewId(0)
                        .setCustomInterface(new CustomInterface() {
                            @Override
                            public void onClick(Context context) {
                                LogUtil.i("当前点击了客服图标");
                                // Opens customer service on getActivity, so it works even after
                                // the stored activity is gone.
                                GRUtils.showCustomerService(OneKeySDK.this.getActivity());
                            }
                        })
                        .build());

        OneLoginHelper.with().addOneLoginRegisterViewConfig("else_login_text",
                new AuthRegisterViewConfig.Builder()
                .setView(textView)
                .setRootViewId(0)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {
                        LogUtil.i("点击登录其他账号");
                        // The page is closed first, then the caller gets finish code 3 with null
                        // data. Callers use that code to tell this exit apart from other results.
                        OneKeySDK.this.dismissAuthActivity();
                        callBack.onFinished(3, null);
                    }
                })
                .build());


        // The button, switch and privacy rows share the width getPx(590) and the height getPx(88),
        // converted to dp. The checkbox is getPx(48) square.
        int sWidth  = DensityUtil.px2dip(StyleConfig.getPx(context, 590));
        int sHeight = DensityUtil.px2dip(StyleConfig.getPx(context, 88));
        int checkBoxSize = DensityUtil.px2dip(StyleConfig.getPx(context, 48));

        // 各控件的纵向位置
        int numberTop = DensityUtil.px2dip(kfBtnMarginTop + kfBtnWidth + StyleConfig.getPx(context, (int) (ratio * 24)));
        // The cast applies after scaling. Portrait adds getPx(104) below the number; landscape
        // adds getPx((int) 97.6) = getPx(97).
        int sloganTop = DensityUtil.px2dip(StyleConfig.getPx(context, (int) (16 * ratio + 88))) + numberTop;
        // The login button sits getPx(110) below the slogan in portrait and getPx(78) below it in
        // landscape.
        int loginBtnTop = sloganTop + DensityUtil.px2dip(StyleConfig.getPx(context, (int) (80 * ratio + 30)));
        // The row step is getPx(112) in portrait and getPx(102) in landscape. It is used for both
        // the switch row and the privacy row.
        int rowHeight = DensityUtil.px2dip(StyleConfig.getPx(context, (int) (ratio * 24 + 88)));
        int switchTop = loginBtnTop + rowHeight;
        // When hasGuest is true, the privacy row sits one row below the login button; otherwise it
        // sits one row below the switch. The same hasGuest flag is passed to setSwitchView below.
        int privacyTop = (hasGuest ? loginBtnTop : switchTop) + rowHeight;

        // 授权页面创建
        OneLoginThemeConfig.Builder builder = new OneLoginThemeConfig.Builder()
                // 弹窗模式
                .setDialogTheme(true, dWidth, dHeight, dDialogX, dDialogY, isDialogBottom, false, false)
                // 背景
                .setAuthBGImgPath("solsavio_transport_bg")
                // 返回图标
                .setAuthNavReturnImgView("solsavio_title_left",kfBtnWidth,kfBtnHeight, true, 0, 40)
                // Logo
                .setLogoImgView("solsavio_kf", kfBtnWidth,kfBtnHeight, true, 55, 0, dWidth - kfBtnWidth * 2)
                // 标语
                .setSloganView( StyleConfig.getColorHex("tips"), 14, sloganTop, 0, 0)
                // 手机号
                .setNumberView(StyleConfig.getColorHex("important"), DensityUtil.px2dip(StyleConfig.getPx(context,72)), numberTop, 0, 0)
                .setNumberViewTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD))
                // 快速游戏
                .setSwitchView("快速进入游戏",Color.RED,DensityUtil.px2dip(StyleConfig.getPx(context,30)), hasGuest, switchTop, 0, 0)
                .setSwitchViewLayout("solsavio_transport_bg", sWidth, sHeight)
                // 登录按钮
                .setLogBtnLayout("solsavio_transport_bg", "solsavio_transport_bg", sWidth, sHeight, loginBtnTop, 0, 0)
                .setLogBtnTextView("本机号码一键登录", Color.WHITE, 16)
                .setLogBtnLoadingView("", 20, 20, 12)
                // 协议框
                .setPrivacyLayout(sWidth, privacyTop, 0, 0, false)
                // 复选框
                .setPrivacyCheckBox("solsavio_checkbox_false", "solsavio_checkbox_true", isAgree, checkBoxSize, checkBoxSize, -checkBoxSize / 4)
                // 复选框文字
                .setPrivacyClauseView( StyleConfig.getColorHex("normal"), StyleConfig.getColorHex("text_clickable"), 14)
                .setPrivacyClauseViewTypeface(Typeface.defaultFromStyle(Typeface.NORMAL), Typeface.defaultFromStyle(Typeface.NORMAL))
                .setPrivacyClauseTextStrings("我已阅读并同意", "用户协议", userProtocolUrl, "", "、", "隐私协议", privacyProtocolUrl, "", "和", "", "", "")
                .setProtocolShakeStyle(ProtocolShakeStyle.NONE)
                .setBlockReturnEvent(true, true);
        // 标题栏
        builder.setAuthNavLayout(0xFF3973FF, 0, true, true);
        LogUtil.i("setAuthNavLayout Gone");
        // A new config object is built on every requestToken. Builder settings from earlier
        // requests are not reused.
        return builder.build();
    }

}
