/*
 * Drives the one-key login screens for a LoginView by implementing LoginService2. startOneLogin
 * opens the OneLogin authorization page through OneKeyModel and handles its callbacks: it styles
 * the page, gates login and account-switch clicks on the privacy checkbox, and hands a successful
 * number lookup to view.onTokenRequestSuccess. reportLoginResult then sends that token to the
 * server and ends in handleLoginSuccess, or falls back to a fast-auth login on failure.
 * requestToken runs the separate OnePass flow. The page's login container and checkbox, captured
 * while the page is built, are state shared by the callbacks until clearSession drops them.
 * Outcomes reach the ApiCallBack as codes: 0 OnePass login done, 2 one-key token obtained, 3
 * OnePass failure, 4 lookup failure.
 */
package com.gr.sdk.control.onekey;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsavio.component.config.StyleConfig;
import com.solsavio.component.widget.DynamicButton;
import com.solsavio.gamesdk.dialog2.GrProtocolDialog;
import com.solsavio.gamesdk.utils.GRUtils;
import com.solsavio.gamesdk.utils.GuestUtils;
import com.solsavio.gamesdk.utils.LoginUtil;
import com.solsavio.gamesdk.utils.ProtocolUtils;
import com.solsavio.sdk.bean.BaseResult;
import com.solsavio.sdk.bean.LoginTokenResult;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.interfaces.ApiCallBack;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.HandlerUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ToastUtils;
import com.geetest.onelogin.OneLoginHelper;
import com.geetest.onelogin.config.OneLoginThemeConfig;
import com.geetest.onelogin.listener.AbstractOneLoginListener;
import com.geetest.onelogin.view.GTContainerWithLifecycle;
import com.geetest.onelogin.view.GTGifView;
import com.geetest.onelogin.view.GTVideoView;
import com.geetest.onelogin.view.LoadingImageView;
import com.geetest.onepassv2.OnePassHelper;
import com.geetest.onepassv2.listener.OnePassListener;
import com.gr.sdk.control.OneKeySDK;
import com.gr.sdk.control.login.LoginService2;
import com.gr.sdk.control.login.LoginView;

import org.json.JSONObject;

public class OneKeyPresenterImpl implements LoginService2 {

    private LoginView view;
    private OneKeyModel model;

    /**
     * Holds the page's rootLayout, not its loginBtn. Clicks are replayed on it once privacy is
     * accepted, and it is null until onAuthActivityViewInit runs or after clearSession.
     */
    private RelativeLayout loginButton;
    /**
     * Kept so onPrivacyCheckBoxClick can re-tint the checkbox after the page is built.
     */
    private CheckBox privacyCheckBox;

    public OneKeyPresenterImpl(LoginView view) {
        this.view = view;
        this.model = new OneKeyModel();
    }

    @Override
    public void initSDK() {
        LogUtil.i("OneKeyPresenterImpl initSDK");
        model.initSDK();
    }

    @Override
    public void requestToken(String accessToken, ApiCallBack<Object> callBack) {
        view.showProgressDialog("请稍等...");
        OnePassHelper.with().getToken(accessToken, new OnePassListener() {
            @Override
            public void onTokenFail(JSONObject jSONObject) {
                //token获取失败回调信息：此时开发者可以走其他登录方式
                LogUtil.i("onTokenFail:" + jSONObject.toString());

                view.hideProgressDialog();

                callBack.onFinished(3, jSONObject);
            }

            @Override
            public void onTokenSuccess(JSONObject jSONObject) {
                //token获取成功回调信息：根据该信息请求服务端接口进行登录
                LogUtil.i("onTokenSuccess");

                // optString yields an empty string for any missing field, so the server request is
                // still sent and the server decides.
                LoginUtil.loginOnePass(jSONObject.optString("phone"), jSONObject.optString("process_id"), jSONObject.optString("accesscode"), new HttpCallBack() {
                    @Override
                    public void onFailure(int code, String msg) {
                        view.hideProgressDialog();
                        callBack.onFinished(3, msg);
                    }

                    @Override
                    public void onResponse(int code, Object response) {
                        // A LoginTokenResult for one account, a LoginResponse for several. Code 0
                        // passes its message to the caller.
                        BaseResult loginResponse = (BaseResult) response;
                        view.hideProgressDialog();
                        callBack.onFinished(0, loginResponse.getMsg());
                    }
                });

            }
        });
    }

    /**
     * Logs in as a guest with false as the first argument. The auth page is dismissed only on
     * success, so a failed guest login leaves the user on the page with the progress hidden.
     */
    private void switchAccount() {
        GRUtils.showProgress(OneKeySDK.getInstance().getActivity());
        GuestUtils.loginGuest(false, new HttpCallBack() {
            @Override
            public void onFailure(int code, String msg) {
                GRUtils.hideProgress();
            }

            @Override
            public void onResponse(int code, Object response) {
                GRUtils.hideProgress();
                OneKeySDK.getInstance().dismissAuthActivity();
            }
        });
    }

    @Override
    public void clearSession() {
        loginButton = null;
        privacyCheckBox = null;
    }


    @Override
    public void startOneLogin(final boolean fastAuth, OneLoginThemeConfig config,final ApiCallBack<Object> callBack) {
        LogUtil.i("OneKeyPresenterImpl requestToken");
        model.requestToken2(config, new AbstractOneLoginListener() {
            @Override
            public void actionAfterStartActivityCalled() {
                LogUtil.i("actionAfterStartActivityCalled");
                super.actionAfterStartActivityCalled();
                // 设置授权页面的转场动画
                GrSDK.getInstance().getContext().overridePendingTransition(GrRUtil.anim("solsavio_bottom_slide_in"), GrRUtil.anim("solsavio_bottom_slide_out"));
            }

            @Override
            public void onAuthActivityCreate(Activity activity) {
                LogUtil.i("当前弹起授权页面:" + activity.getClass().getSimpleName());
                // Stored so later protocol dialogs, the guest switch progress and
                // dismissAuthActivity all target this page.
                OneKeySDK.getInstance().setActivity(activity);
            }

            @Override
            public void onLoginButtonClick() {
                boolean privacyChecked = OneLoginHelper.with().isPrivacyChecked();
                LogUtil.i("当前点击了登录按钮 privacyChecked : " + privacyChecked);
                if (!privacyChecked) {
                    // 协议未选中，弹窗提示
                    LogUtil.i("view.showTipDialog");
                    view.showTipDialog(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (loginButton != null) {
                                loginButton.performClick();
                            } else {
                                LogUtil.i("rvLogin = null, 当前点击了登录按钮");
                            }
                        }
                    });
                } else {
                    // 已选中协议，直接触发登录按钮点击事件
                    if (loginButton != null) {
                        loginButton.performClick();
                    }
                }
            }

            @Override
            public void onPrivacyCheckBoxClick( boolean privacyChecked) {
                LogUtil.i("当前点击了CheckBox, CheckBox 选择状态:" + privacyChecked);
                // The agreement is stored first, then the tint is taken from the stored value: the
                // first theme gradient colour when agreed, the "normal" colour otherwise. The page
                // build applies the same rule.
                ProtocolUtils.setProtocolAgree(privacyChecked);
                if (privacyCheckBox != null) {
                    int color = 0;
                    if (ProtocolUtils.isProtocolAgree()) {
                        color = StyleConfig.getGradientColors("theme")[0];
                    } else {
                        color = StyleConfig.getColor("normal");
                    }
                    privacyCheckBox.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
                }
            }

            @Override
            public void onPrivacyClick( String title,  String url) {
                LogUtil.i("当前点击了隐私条款名为：" + title + "---地址为:" + url);
                // 使用原生dialog展示协议
                if ("用户协议".equals(title)) {
                    new GrProtocolDialog(OneKeySDK.getInstance().getActivity(), 1).show();
                } else if ("隐私协议".equals(title)) {
                    new GrProtocolDialog(OneKeySDK.getInstance().getActivity(), 2).show();
                } else {
                    new GrProtocolDialog(OneKeySDK.getInstance().getActivity(), url).show();
                }
            }

            @Override
            public void onResult(final JSONObject securityPhoneInfo) {
                LogUtil.i("取号结果为：" + securityPhoneInfo.optInt("status"));
                HandlerUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // getInt and getString throw when the field is missing, which sends
                            // the run to the catch and then the failure tail. operator and
                            // authcode use optString, so they may be absent.
                            int status = securityPhoneInfo.getInt("status");
                            if (status == 200) {
                                // 解析原始json数据
                                String processId = securityPhoneInfo.getString("process_id");
                                String operator = securityPhoneInfo.optString("operator");
                                String accessCode = securityPhoneInfo.getString("token");
                                String authCode = securityPhoneInfo.optString("authcode");
                                // 保存运营商类型: CM -> 中国移动 1; CU -> 中国联通 2; CT -> 中国电信 3; 其他 0
                                saveOperatorType(operator);
                                view.onTokenRequestSuccess(fastAuth, processId, accessCode, authCode);
                                // 启动一键登录成功
                                callBack.onFinished(2, securityPhoneInfo);
                                // Returning skips the shared failure tail at the end of run.
                                return;
                            } else {
                                String errorCode = securityPhoneInfo.getString("errorCode");
                                //例如errorCode = -20301, -20302 表示为点击了授权页面的返回按钮
                                if (errorCode.equals("-20301") || errorCode.equals("-20302")) {
                                    view.hideProgressDialog();
                                    LogUtil.i("用户点击返回键");
                                    // The page is closed only in fast-auth mode; in neither case
                                    // does the ApiCallBack hear about it.
                                    if (fastAuth) {
                                        OneKeySDK.getInstance().dismissAuthActivity();
                                    }
                                    return;
                                } else if (errorCode.equals("-20303")) {
                                    LogUtil.i("用户点击切换账号");
                                    // No callback and no dismissal here; the switch itself is
                                    // handled in onSwitchButtonClick.
                                    return;
                                } else {
                                    LogUtil.i("取号失败:" + securityPhoneInfo.toString());
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.i("取号失败:" + securityPhoneInfo.toString());
                        }
                        // Reached by any other errorCode or by an exception. It hides progress,
                        // closes the page and reports code 4 with the raw lookup JSON.
                        view.hideProgressDialog();
                        OneKeySDK.getInstance().dismissAuthActivity();
                        callBack.onFinished(4, securityPhoneInfo);
                    }
                });
            }

            @Override
            public void onSwitchButtonClick() {
                super.onSwitchButtonClick();
                // Same gate as the login button, but confirming the tip dialog calls switchAccount
                // directly, so it does not depend on loginButton being set.
                boolean privacyChecked = OneLoginHelper.with().isPrivacyChecked();
                LogUtil.i("当前点击了切换账号按钮 privacyChecked : " + privacyChecked);
                if (!privacyChecked) {
                    // 协议未选中，弹窗提示
                    view.showTipDialog(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switchAccount();
                        }
                    });
                } else {
                    // 已选中协议，直接触发切换账号按钮点击事件
                    switchAccount();
                }
            }

            @Override
            public void onAuthActivityViewInit(
                    TextView mobileNumber,
                    TextView sloganText,
                    TextView authAppName,
                    TextView loginBtn,
                    TextView otherLoginText,
                    TextView changeLoginText,
                    CheckBox privacyCheckBox,
                    RelativeLayout protocolContainer,
                    RelativeLayout navigationContainer,
                    RelativeLayout headAuthDescContainer,
                    RelativeLayout footAuthDescContainer,
                    LinearLayout contentFrameLayout,
                    RelativeLayout rootLayout,
                    RelativeLayout rootMainView,
                    ImageView logoImg,
                    ImageView sloganImg,
                    LoadingImageView authLoading,
                    GTGifView topGif,
                    GTContainerWithLifecycle topSurface,
                    GTVideoView topVideo,
                    ImageView backButtonBg,
                    FrameLayout curAuthPageIsFull) {
                // 每次布局时把容器的内边距重置为0，并重新布局
                ViewTreeObserver.OnGlobalLayoutListener listener3 = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener stays registered and fires on every layout. The nonzero
                        // check stops it re-requesting layout once the padding is already 0.
                        if (headAuthDescContainer.getPaddingLeft() != 0 ||
                                headAuthDescContainer.getPaddingTop() != 0 ||
                                headAuthDescContainer.getPaddingRight() != 0 ||
                                headAuthDescContainer.getPaddingBottom() != 0
                        ) {
                            headAuthDescContainer.setPadding(0, 0, 0, 0);
                            // requestLayout is posted rather than called, so the new padding is
                            // picked up in a later layout pass instead of during the current
                            // dispatch.
                            headAuthDescContainer.post(new Runnable() {
                                @Override
                                public void run() {
                                    headAuthDescContainer.requestLayout();
                                }
                            });

                        }
                    }
                };
                headAuthDescContainer.getViewTreeObserver().addOnGlobalLayoutListener(listener3);
                GRUtils.setDialogBackground(footAuthDescContainer);
                DynamicButton.applyStyle(loginBtn, "size_28", 0, 88, false , true);
                loginBtn.setGravity(android.view.Gravity.CENTER);
                // 添加登录按钮点击事件
                loginBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onLoginButtonClick();
                    }
                });
                DynamicButton.applyStyle(authAppName, "size_28", 0, 88, true , true);
                authAppName.setGravity(android.view.Gravity.CENTER);

                // The initial tint reflects the agreement stored from any earlier choice, matching
                // onPrivacyCheckBoxClick.
                int color = 0;
                if (ProtocolUtils.isProtocolAgree()) {
                    color = StyleConfig.getGradientColors("theme")[0];
                } else {
                    color = StyleConfig.getColor("normal");
                }
                privacyCheckBox.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
                // 保存loginButton
                OneKeyPresenterImpl.this.loginButton = rootLayout;
                OneKeyPresenterImpl.this.privacyCheckBox = privacyCheckBox;
            }

            @Override
            public void onAuthActivityResult(int requestCode, int resultCode, Intent data) {
                super.onAuthActivityResult(requestCode, resultCode, data);
            }


            @Override
            public void onAuthWebActivityCreate(Activity activity) {
                LogUtil.i("当前弹起授权Web页面:" + activity.getClass().getSimpleName());
            }

            @Override
            public void onBackButtonClick() {
            }

            @Override
            public void onLoginLoading() {
                LogUtil.i("当前开始登录");
            }

            @Override
            public void onRequestTokenSecurityPhone(String phone) {
                super.onRequestTokenSecurityPhone(phone);
            }
        });
    }

    @Override
    public void reportLoginResult(final boolean fastAuth,String processId,String token, String authCode) {
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                view.showProgressDialog("正在进入游戏,请稍后...");
            }
        });
        model.loginOneKey(fastAuth,processId,token,authCode, new HttpCallBack() {
            @Override
            public void onFailure(int code, String msg) {
                view.hideProgressDialog();
                ToastUtils.toastShow(msg);
                OneKeySDK.getInstance().dismissAuthActivity();
                LoginUtil.loginFastAuth(GrSDK.getInstance().getContext(), fastAuth);
            }

            @Override
            public void onResponse(int code, Object response) {
                LogUtil.i("one request gettoken success");
                view.hideProgressDialog();
                OneKeySDK.getInstance().dismissAuthActivity();
                // Only a LoginTokenResult completes the login. Any other response type still hides
                // progress and closes the page, with nothing further done.
                if (response instanceof LoginTokenResult) {
                    LoginUtil.handleLoginSuccess((LoginTokenResult) response);
                }

            }
        });
    }

    /**
     * Maps a carrier code to the number stored under the key initSDK also writes, overwriting the
     * value found at init; for example "CU" stores 2. A null or unrecognised code stores 0.
     */
    private void saveOperatorType(String operator) {
        int operatorType = 0;
        if (operator != null) {
            //移动
            if (operator.equals("CM")) {
                operatorType = 1;
            }
            //联通
            else if (operator.equals("CU")) {
                operatorType = 2;
            }
            //电信
            else if (operator.equals("CT")) {
                operatorType = 3;
            }
            else {
                operatorType = 0;
            }
        }
        SPUtil.share("gr_flash_auth_operator_Type", operatorType);
    }
}
