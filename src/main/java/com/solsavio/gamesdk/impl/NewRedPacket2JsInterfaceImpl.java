/*
 * Connects a web page running in a WebView to the game SDK. JavaScript calls the
 * @JavascriptInterface methods to read login, player and device data as JSON strings, or to start
 * native actions such as logout, exit, dialing, opening a browser, showing customer service
 * screens and closing the hosting dialog. Methods that touch the UI post their work through
 * HandlerUtil.runOnMainThread, because WebView bridge calls arrive on a background thread. The
 * same object is registered as the base class's ApiCallBack. Its onFinished method sends known
 * HBean message types to bridge methods or to user-record updates, and passes all other types to
 * the superclass. The activity and the transparent web dialog supplied at construction are shared
 * by all of these paths.
 */
package com.solsavio.gamesdk.impl;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.Toast;

import com.solsavio.gamesdk.activity.GrTransparentWebActivity;
import com.solsavio.gamesdk.dialog2.GrTransparentWebDialog;
import com.solsavio.gamesdk.dialog2.GrWebReDialog;
import com.solsavio.gamesdk.utils.GRUtils;
import com.solsavio.gamesdk.utils.UserUtils;
import com.solsavio.sdk.BaseApi;
import com.solsavio.sdk.GrAPI;
import com.solsavio.sdk.activity.GrOnlineServiceActivity;
import com.solsavio.sdk.bean.CustomerService;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.bean.HBean;
import com.solsavio.sdk.bean.HData;
import com.solsavio.sdk.bean.PhoneModel;
import com.solsavio.sdk.bean.UserData;
import com.solsavio.sdk.common.Constants;
import com.solsavio.sdk.common.GrConnectSDK;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.control.GrControlCenter;
import com.solsavio.sdk.dialog.GrDialog;
import com.solsavio.sdk.interfaces.ApiCallBack;
import com.solsavio.sdk.interfaces.IWebView;
import com.solsavio.sdk.interfaces.WebViewJsInterfaceImp;
import com.solsavio.sdk.utils.AppUtils;
import com.solsavio.sdk.utils.GrDialogUtils;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.HandlerUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.MD5Util;
import com.solsavio.sdk.utils.PayUtils;
import com.solsavio.sdk.utils.PhoneUtil;
import com.solsavio.sdk.utils.ResponseUtils;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ScreenUtils;
import com.solsavio.sdk.utils.SecurityUtils;
import com.solsavio.sdk.utils.Util;

import org.json.JSONObject;

/**
 * Implements both the JS-facing interface and ApiCallBack<Object>, so one instance serves as the
 * page bridge and as the receiver of callback messages handled in onFinished.
 */
public class NewRedPacket2JsInterfaceImpl extends WebViewJsInterfaceImp implements NewRedPacketJsInterface, ApiCallBack<Object> {
    /**
     * Context for toasts, intents, device queries and launching screens. Several bridge methods
     * return early when it is null.
     */
    private Activity activity;
    /**
     * Kept as the concrete transparent dialog so that logout, closeWebView and ClosedCustomKf can
     * dismiss it and reLoadUrl can reach its web view. Each of these checks it for null first.
     */
    private GrTransparentWebDialog dialog;


    public NewRedPacket2JsInterfaceImpl(Activity activity, GrDialog dialog, IWebView webView) {
        super(activity, webView);
        this.activity = activity;
        // The cast requires the GrDialog argument to be a GrTransparentWebDialog; any other
        // subtype throws ClassCastException here. A null argument passes the cast and leaves the
        // field null.
        this.dialog = (GrTransparentWebDialog) dialog;
        // Hands this object to the base class as its ApiCallBack, so the onFinished override below
        // is the callback the base class holds.
        super.setCallBack(this);
    }

    @Override
    @JavascriptInterface
    public void gr53Online(String url) {

    }

    @JavascriptInterface
    @Override
    public String grGetLoginStatus() {
        LogUtil.d("grGetLoginStatus");
        try {
                // Token, game id and user name are read from values kept in SPUtil and the base
                // info singleton. The same values feed both the JSON fields and the signature, so
                // the two stay consistent.
                String sessionid = SPUtil.getString("SOLSAVIO_LOGIN_RETURN_SESSIONID");
                // Converts milliseconds to whole seconds. For example, 12345678 ms becomes 12345,
                // and that same value goes into both "time" and the signature.
                long unixTimestamp = System.currentTimeMillis() / 1000L;

                String game_id = GrBaseInfo.getInstance().getAppId();
                String user_name = SPUtil.getString("SOLSAVIO_LOGIN_RETURN_UNAME");

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("token",sessionid);
                jsonObject.put("time",unixTimestamp);
                jsonObject.put("game_id",game_id);
                jsonObject.put("user_name",user_name);

                // The signature is MD5 of token, game id, user name and seconds, concatenated in
                // that order, followed by a fixed format string with the app id placed between '#'
                // marks. A verifier must rebuild exactly this order. Java string concatenation
                // would insert the text null for any null value.
                String md5 = MD5Util.getMD5String(sessionid + game_id + user_name + unixTimestamp + String.format("<LOGIN_SIGN_KEY_PREFIX>#%s#<LOGIN_SIGN_KEY_SUFFIX>", GrBaseInfo.getInstance().getAppId()) );

                jsonObject.put("sign",md5);
                return jsonObject.toString();
        }catch (Exception e) {
            LogUtil.d(e.toString());
            // Any failure, such as a JSONException, returns an empty string instead of JSON, so
            // the page must treat "" as no data.
            return "";
        }
    }

    @Override
    @JavascriptInterface
    public void grQQOnline(String url) {

    }

    @Override
    @JavascriptInterface
    public void grQQKf() {
        LogUtil.d("grQQKf");
    }

    @JavascriptInterface
    public void setRoleOnlineCountdown(long time) {

    }

    @JavascriptInterface
    public void setRoleOnlineCountdown(long time , long onlineTime) {

    }

    @JavascriptInterface
    public void pauseCountDown() {

    }

    @JavascriptInterface
    public void stopCountDown() {

    }

    @JavascriptInterface
    public void stopVibration() {

    }

    @JavascriptInterface
    @Override
    public String grGetPlayerInfo() {
        // Returns "" when there is no activity, because the battery and CPU queries below need it
        // as a context.
        if(activity == null) {
            LogUtil.d("activity == null");
            return "";
        }

        LogUtil.d("grGetPlayerInfo");
        GrUserExtraData userExtraData = GrConnectSDK.getInstance().getExtraData();
        // The extra data is set to null by grExit and grLogout, so after either of those the page
        // receives "" until new data is stored in GrConnectSDK.
        if(userExtraData == null) {
            LogUtil.d("userExtraData == null");
            return "";
        }


        try {


            long unixTimestamp = System.currentTimeMillis() / 1000L;
            String appId = GrBaseInfo.getInstance().getAppId();
            String mType = GrBaseInfo.getInstance().getChannelId();
            // A separate signature from the login one: MD5 of app id, seconds and channel id. For
            // example, app id "10", time 12345 and channel "7" give MD5("10123457").
            String sign = MD5Util.getMD5String(appId + unixTimestamp + mType);

            // 0 未知, 1 男, 2 女
            int role_sex=0;
            // Matching uses exact string equality, so any other gender text leaves role_sex at 0,
            // and a null value never reaches equals.
            if(userExtraData.getGender() != null) {
                if(userExtraData.getGender().equals("男")) {
                    role_sex = 1;
                }else if(userExtraData.getGender().equals("女")) {
                    role_sex = 2;
                }
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sign", sign);
            jsonObject.put("time", unixTimestamp);
            jsonObject.put("dataType", userExtraData.getDataType());
            jsonObject.put("appid", appId);
            jsonObject.put("mtype", mType);
            jsonObject.put("serverID", userExtraData.getServerID());
            jsonObject.put("serverName", userExtraData.getServerName());
            // Falls back to the literal "nologin" when no user token exists. The "" + turns
            // whatever getUserID returns into its string form.
            jsonObject.put("userid", GrSDK.getInstance().getUToken() == null ? "nologin" : "" + GrSDK.getInstance().getUToken().getUserID());
            jsonObject.put("roleID", userExtraData.getRoleID());
            jsonObject.put("roleName", userExtraData.getRoleName());
            jsonObject.put("roleLevel", userExtraData.getRoleLevel());
            jsonObject.put("moneyNum", userExtraData.getMoneyNum());
            // Unlike userid above, uid carries the agent id and sid carries the site id.
            jsonObject.put("uid", GrBaseInfo.getInstance().getAgentId());

            jsonObject.put("sid", GrBaseInfo.getInstance().getSiteId());
            jsonObject.put("model", Build.MODEL);
            // Screen resolution, battery and CPU name are queried live through the activity here,
            // while the later PhoneModel fields are static values read as they currently stand.
            jsonObject.put("screen_resolution", ScreenUtils.getScreenResolution(activity));
            jsonObject.put("electric", PhoneUtil.getBattery(activity));
            jsonObject.put("processor_model", PhoneUtil.getCpuName(activity));
            // Uses the same "nologin" fallback as userid, but reads the token's username.
            jsonObject.put("user_name", GrSDK.getInstance().getUToken() == null ? "nologin" : "" + GrSDK.getInstance().getUToken().getUsername());


            jsonObject.put("role_career", userExtraData.getProfession());
            jsonObject.put("role_create_time", userExtraData.getRoleCreateTime());
            jsonObject.put("fight", userExtraData.getPower());
            // Sends the numeric code worked out above, not the original gender text.
            jsonObject.put("role_sex", role_sex);
            jsonObject.put("vip_level", userExtraData.getVip());
            jsonObject.put("zhuansheng_lv", userExtraData.getReincarnationLevel());
            jsonObject.put("zhuanshengName", userExtraData.getReincarnationDesc());
            jsonObject.put("actExtParams", userExtraData.getActExtParams());

            // From here on, fields describe the device, mostly taken from static PhoneModel
            // values. The "os" and "platform" fields are fixed strings.
            jsonObject.put("os", "android");
            jsonObject.put("baseband", PhoneModel.baseband);
            jsonObject.put("device_id", PhoneModel.device_id);
            jsonObject.put("device_model", PhoneModel.device_model);
            jsonObject.put("device_brand", PhoneModel.device_brand);
            jsonObject.put("system_version", PhoneModel.system);
            jsonObject.put("oaid", Util.getMSADeviceParams());
            jsonObject.put("memory", PhoneModel.memory);
            jsonObject.put("cpu_count", PhoneModel.cpu_count);
            jsonObject.put("remain_memory", PhoneModel.remain_memory);
            jsonObject.put("cpu_name", PhoneModel.processor_model);
            jsonObject.put("cpu_max_frequency", PhoneModel.cpu_max_frequency);
            jsonObject.put("disk_size", PhoneModel.disk_size);
            jsonObject.put("remain_disk_size", PhoneModel.remain_disk_size);
            jsonObject.put("resolution", PhoneModel.screen_resolution);
            jsonObject.put("network", PhoneModel.network);
            jsonObject.put("app_version",PhoneModel.app_version);

            jsonObject.put("platform","GR");


            return jsonObject.toString();
        }catch (Exception e) {
            LogUtil.d(e.toString());
            return "";
        }
    }


    @JavascriptInterface
    @Override
    public void grShowCJTWDialog() {
        LogUtil.d("grShowCJTWDialog");
    }

    @JavascriptInterface
    @Override
    public void grShowExitDialog() {
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Showing a dialog needs the UI thread, so the call is posted. The argument 0 is
                // passed through unchanged.
                GrDialogUtils.showExitDialog(activity, 0);
            }
        });
    }

    @JavascriptInterface
    @Override
    public void grExit() {
        // Unlike grShowExitDialog, this method bails out early without an activity, because the
        // exit call below needs one.
        if(activity == null) {
            LogUtil.d("activity == null");
            return;
        }

        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("grExit");
                // Exit proceeds only when the stored flag GR_COM_PLATFORM_SUCCESS is true;
                // otherwise the call does nothing. Clearing the extra data first makes
                // grGetPlayerInfo return "" afterwards.
                if(SPUtil.getBoolValue("GR_COM_PLATFORM_SUCCESS"))
                {
                    GrConnectSDK.getInstance().setExtraData(null);
                    GrConnectSDK.getInstance().setGetRedPaket(false);
                    GrConnectSDK.getInstance().setRpShow(false);
                    GrAPI.getInstance().grExit(activity);
                }
            }
        });
    }

    @Override
    @JavascriptInterface
    public void grShowWXBindingStepDialog() {

    }

    @Override
    @JavascriptInterface
    public void grLogout() {
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("grLogout");

                    // Gated by the same stored flag as grExit. The order is: clear the shared
                    // player and red packet state, dismiss the hosting dialog, then run the SDK
                    // logout.
                    if(SPUtil.getBoolValue("GR_COM_PLATFORM_SUCCESS"))
                    {
                        LogUtil.d("go grLogout");

                        GrConnectSDK.getInstance().setExtraData(null);
                        GrConnectSDK.getInstance().setGetRedPaket(false);
                        GrConnectSDK.getInstance().setRpShow(false);
                        if(dialog != null)
                            dialog.dismiss();

                        GrAPI.getInstance().grLogout(activity);
                    }

            }
        });
    }

    //调起微信

    @JavascriptInterface
    @Override
    public void grCopyJumpToWechat(String url) {
        if(activity == null) {
            LogUtil.d("activity == null");
            return;
        }

        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("grCopyJumpToWechat");
                // The url is copied to the clipboard before the install check, so it stays on the
                // clipboard even when the package com.tencent.mm is missing.
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("kkk",url);
                clipboard.setPrimaryClip(clip);

                if(!AppUtils.isAppInstalled(activity, "com.tencent.mm")) {
                    // On API level 32 (S_V2) and above the toast uses the application context;
                    // older versions use the activity itself.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                        Toast.makeText(activity.getApplicationContext(), "您尚未安装微信，请安装后重试" , Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(activity, "您尚未安装微信，请安装后重试" , Toast.LENGTH_SHORT).show();
                    }
                }else {

            PackageManager packageManager = activity.getPackageManager();
            // Opens the target package's launcher entry rather than a specific screen; the copied
            // text is left on the clipboard for the user to paste.
            Intent intent = packageManager.getLaunchIntentForPackage("com.tencent.mm");
                    activity.startActivity(intent);
                }
            }
        });
    }


    @JavascriptInterface
    @Override
    public String grGetKeFuInfo() {
        LogUtil.d("grGetKeFuInfo");
        try {

            JSONObject jsonObject = new JSONObject();
            // If getCustomerService() returns null, the NullPointerException is caught and the
            // method returns "". The qq_url field is always an empty string.
            jsonObject.put("phone_num",BaseApi.getInstance().getCustomerService().getPhone());
            jsonObject.put("qq_url","");
            jsonObject.put("contact_url",BaseApi.getInstance().getCustomerService().getUrl());

            return jsonObject.toString();
        }catch (Exception e) {
            LogUtil.d(e.toString());
            return "";
        }
    }

    //拨打客服电话
    @JavascriptInterface
    @Override
    public void grPhoneKf() {

        LogUtil.i("grPhoneKf");
        if(activity == null) {
            LogUtil.i("activity == null");
            return;
        }

        // Checked before posting, so no behavior report is sent when no customer service data
        // exists.
        CustomerService customerService = BaseApi.getInstance().getCustomerService();
        if(customerService == null) {
            LogUtil.i("customerService == null");
            return;
        }

        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Behavior code 40 is reported on every tap, before the decision between toast and
                // dialer.
                BaseApi.getInstance().uploadSDKBehavior(40);

                try {
                    // The choice depends on the stored SPUtil value, but the number actually
                    // dialed comes from customerService.getPhone(). An empty stored value shows
                    // the coming-soon toast instead.
                    if(SPUtil.getString("solsavio_kfaddress_phonenum").equals("")) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                            Toast.makeText(activity.getApplicationContext(), GrRUtil.string("gr_coming_soon"), Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(activity, GrRUtil.string("gr_coming_soon"), Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        // ACTION_DIAL only opens the dialer with the number filled in; it places
                        // no call and needs no call permission.
                        Intent dialIntent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:" + customerService.getPhone()));
                        activity.startActivity(dialIntent);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 在线客服
    @JavascriptInterface
    @Override
    public void grOnlineKf() {
        if(activity == null) {
            LogUtil.d("activity == null");
            return;
        }

        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("grOnlineKf");
                // Behavior code 42 is reported before the SDK's own online service activity
                // starts.
                BaseApi.getInstance().uploadSDKBehavior(42);
                //使用SDK客服界面
                Intent intent = new Intent(activity,GrOnlineServiceActivity.class);
                activity.startActivity(intent);
            }
        });
    }

    @JavascriptInterface
    @Override
    public String grSDKVersion() {
        LogUtil.i("grSDKVersion："+ GrControlCenter.getInstance().getVersion());
        // The version is read from GrControlCenter twice: once for the log and once for the return
        // value.
        return GrControlCenter.getInstance().getVersion();
    }

    @JavascriptInterface
    @Override
    public String grGetDeviceInfo() {
        if(activity == null) {
            LogUtil.d("activity == null");
            return "";
        }

        LogUtil.d("grGetDeviceInfo");

        try {
            JSONObject jsonObject = new JSONObject();
            // Most values come from static PhoneModel fields. Battery level and user agent are
            // computed on each call, and the ad-related fields and ipua_md5 are always empty
            // strings.
            jsonObject.put("network", PhoneModel.network);//网络
            jsonObject.put("screen_resolution", PhoneModel.screen_resolution);//屏幕分辨率
            jsonObject.put("system", PhoneModel.system);//操作系统版本
            jsonObject.put("electric", PhoneUtil.getBattery(activity));//电量
            jsonObject.put("processor_model", PhoneModel.processor_model);//CPU型号
            jsonObject.put("baseband", PhoneModel.baseband);//基带信息
            jsonObject.put("model", PhoneModel.device_model);//手机型号
            jsonObject.put("oaid", Util.getMSADeviceParams());//OAID移动设备id
            jsonObject.put("adinfo", "");
            jsonObject.put("ad_device", "");
            // The key contains a hyphen, so page code must read it with bracket notation.
            jsonObject.put("user-agent", getUserAgent(activity));// 用户代理信息
            jsonObject.put("ipua_md5", "");
            return jsonObject.toString();
        }catch (Exception e) {
            LogUtil.d(e.toString());
            return "";
        }
    }

    private String getUserAgent(Context context) {
        String userAgent;
        try {
            // Appends "; " and the SDK's agent constant to the WebView default agent. If
            // getDefaultUserAgent throws, USER_AGENT_DEFAULT is used in its place.
            userAgent = WebSettings.getDefaultUserAgent(context) + "; " + Constants.SOLSAVIO_USER_AGENT;
        } catch (Exception e) {
            userAgent = Constants.USER_AGENT_DEFAULT;
            e.printStackTrace();
        }
        return userAgent;
    }

    @JavascriptInterface
    @Override
    public void grShowToast(String msg, int time) {
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("grShowToast");
                // Null or empty messages are logged and skipped, so no blank toast appears.
                if(TextUtils.isEmpty(msg) ) {
                    LogUtil.i("grShowToast: message is empty or null");
                    return;
                }

                // The time value is passed unchanged as the Toast duration, which is interpreted
                // as LENGTH_SHORT (0) or LENGTH_LONG (1).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                    Toast.makeText(activity.getApplicationContext(),msg,time).show();
                }else {
                    Toast.makeText(activity,msg,time).show();
                }
            }
        });
    }

    @JavascriptInterface
    public void openPayWebView(String url) {
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("openPayWebView url = " + url);

            }
        });
    }

    @JavascriptInterface
    public void openPayWebView(String url , int isInner) {
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("openPayWebView: " + isInner);
            }
        });
    }
    //打开浏览器对应的 URL 网页地址。
    @JavascriptInterface
    public void openBrowser(String url) {
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("openBrowser");
                try {
                    // An empty or null url only logs an error. ACTION_VIEW lets the system choose
                    // a handler, and an exception when none exists is caught and printed.
                    if(!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        activity.startActivity(intent);
                    }else {
                        LogUtil.e("openBrowser url is null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    @Override
    public void grLoadClientUrl(String url,int orien) {
        LogUtil.i("grLoadClientUrl url = "+ url + " orientation = " + orien);
        // Called directly rather than posted to the main thread. The value -1 and the page's
        // orientation are passed to GrTransparentWebActivity.show.
        GrTransparentWebActivity.show(activity, url, -1, orien);
    }

    //获取当前用户的 access token
    @Deprecated
    @JavascriptInterface
    public String GetJWTToken() {
        LogUtil.i("GetJWTToken1："+ "");

        // Returns "" when there is no current user or the user has no nested User object;
        // otherwise it returns that user's access token.
        UserData userData = UserUtils.getCurrentUser();
        if (userData == null) {
            LogUtil.i("GetJWTToken1："+ "userData " + userData);
            return "";
        } else {
            UserData.User user = userData.getUser();
            if (user == null) {
                LogUtil.i("GetJWTToken1："+ "" + "user " + user);
                return "";
            }else {
                LogUtil.i("GetJWTToken：token returned");
                return user.getAccess_token();
            }
        }

    }

    //打开新的h5客服界面
    @JavascriptInterface
    public void OpenCustomKf() {
        LogUtil.i("OpenCustomKf");
        if(activity == null) {
            LogUtil.i("OPENCUSTOMKF activity == null");
            return;
        }
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // GRUtils opens the H5 customer service screen on the activity. onFinished also
                // reaches this method for the "OpenCustomKf" message type.
                GRUtils.showCustomerService(activity);
            }
        });
    }

    @JavascriptInterface
    public void ClosedCustomKf() {
        LogUtil.i("ClosedCustomKf");
        if(activity == null) {
            LogUtil.i("ClosedCustomKf activity == null");
            return;
        }
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Closing customer service dismisses the whole hosting dialog, the same action as
                // closeWebView.
                if(dialog != null){
                    dialog.dismiss();
                    LogUtil.d("ClosedCustomKf dismiss");
                }
            }
        });
    }

    @Override
    public void onFinished(int i, Object o) {
        LogUtil.i("statusCode = " + i + " object = " + o);
        // The whole dispatch runs on the main thread. Any exception inside, including a
        // ClassCastException when o is not an HBean or a NullPointerException from a null type in
        // the switch, is caught and printed.
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    HBean hBean = (HBean) o;
                    String type = hBean.getType();
                    HData data = hBean.getData();

                    LogUtil.i("api callback type: " +type);
                    switch (type) {
                        case "CloseWbView":
                            // closeWebView, OpenCustomKf and grLogout post their own Runnables, so
                            // their work runs in a later main-thread message, after this one
                            // finishes.
                            closeWebView();
                            break;
                        case "OpenCustomKf":
                            OpenCustomKf();
                            break;
                        case "LogOutAccount":
                            grLogout();
                            break;
                        case "DestroyLogOutAccount":
                            // The current user record is destroyed before logout, whereas
                            // "LogOutAccount" only logs out.
                            UserUtils.destroyCurrentUser();
                            grLogout();
                            break;
                        case "OpenPaymentView": {
                            // The payload is decoded by SecurityUtils.decodeData. A null result
                            // skips the payment view, and getString throws for a missing key,
                            // which the outer catch absorbs.
                            String decodeData = SecurityUtils.decodeData(data.getData());
                            LogUtil.i("OPENPAYMENTVIEW decodeData: " + decodeData);
                            if (decodeData != null) {
                                JSONObject object = new JSONObject(decodeData);
                                String pay_url = object.getString("pay_url");
                                String referer_url = object.getString("referer_url");

                                // The payment dialog opens on the SDK's current activity rather
                                // than this.activity, using the order id from the stored pay
                                // parameters and the "wei" tag.
                                Activity currentActivity = GrSDK.getInstance().getContext();
                                String orderID = PayUtils.getPayParams().getOrderID();
                                GrWebReDialog grWebReDialog = new GrWebReDialog(currentActivity, pay_url, orderID,referer_url, "wei");
                                grWebReDialog.show();

                            } else {
                                LogUtil.i("OPENPAYMENTVIEW decodeData is null");
                            }
                            break;
                        }
                        case "OpenBrowserURL": {
                            LogUtil.i("OPENBROWSERURL type: " + type);
                            LogUtil.i("OPENBROWSERURL data: " + data);
                            String decodeData = SecurityUtils.decodeData(data.getData());
                            LogUtil.i("OPENBROWSERURL decodeData: " + decodeData);
                            if (decodeData != null) {
                                JSONObject object = new JSONObject(decodeData);
                                String url = object.getString("url");
                                // The decoded url is handed to ResponseUtils together with the
                                // message type name, which that helper receives as its method
                                // selector.
                                ResponseUtils.getInstance().getMethod(ResponseUtils.class, type, url);
                            }
                            break;
                        }
                        case "OpenNativeView": {
                            String decodeData = SecurityUtils.decodeData(data.getData());
                            if (decodeData == null) {
                                // Returning here exits the whole Runnable, which has the same
                                // effect as break because nothing follows the switch.
                                return;
                            }
                            JSONObject object = new JSONObject(decodeData);
                            String url = object.optString("url");
                            // optInt yields 0 when "orientation" is missing, and optString yields
                            // "" for a missing url.
                            int orientation = object.optInt("orientation");

                            GrTransparentWebActivity.show(activity, url,-1,orientation);
                            break;
                        }
                        case "BindPhoneNotice": {
                            String bindPhoneData = SecurityUtils.decodeData(data.getData());
                            LogUtil.i("bindPhoneData: " + bindPhoneData);
                            if (bindPhoneData == null) {
                                return;
                            }
                            JSONObject object = new JSONObject(bindPhoneData);
                            String username = object.optString("user_name");
                            String phone = object.optString("phone");
                            // The user is looked up by name, and the result is passed to
                            // handleBindPhone even when the lookup returns null.
                            UserData userData = UserUtils.getUser4Username(username);
                            UserUtils.handleBindPhone(userData, phone);
                            break;
                        }
                        case "DynamicNoticeInfo": {
                            String userUpdateData = SecurityUtils.decodeData(data.getData());
                            LogUtil.i("userUpdateData: " + userUpdateData);
                            if (userUpdateData == null) {
                                return;
                            }
                            JSONObject object = new JSONObject(userUpdateData);
                            String username = object.optString("user_name");
                            UserData userData = UserUtils.getUser4Username(username);
                            // Unlike BindPhoneNotice, a user name with no matching record stops
                            // processing here.
                            if (null == userData) {
                                return;
                            }
                            String phone = object.optString("phone");
                            // Only non-empty fields are applied. A new nickname is also saved
                            // through updateLoginHistory, so the change persists in the stored
                            // history.
                            if (!TextUtils.isEmpty(phone)) {
                                UserUtils.handleBindPhone(userData, phone);
                            }
                            String nickname = object.optString("nick_name");
                            if (!TextUtils.isEmpty(nickname)) {
                                userData.setNick_name(nickname);
                                UserUtils.updateLoginHistory(userData);
                            }
                            break;
                        }
                        default:
                            // Unknown types go to the superclass handler. The qualified super is
                            // needed because this code runs inside an anonymous Runnable.
                            NewRedPacket2JsInterfaceImpl.super.onFinished(i, o);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void LogOutAccount(String message) {
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtil.d("LogOutAccount data = " + message);
                    // The message must be JSON with a "user_name" key. getString throws when the
                    // key is missing, and that exception is caught and printed.
                    if (!TextUtils.isEmpty(message)){
                        JSONObject jsonObject = new JSONObject(message);
                        String user_name = jsonObject.getString("user_name");
                        if (TextUtils.isEmpty(user_name)) {
                            return;
                        }
                        UserData userData = UserUtils.getCurrentUser();
                        // If the name matches the current user, that record is destroyed and the
                        // session is logged out. Any other name is only removed from the login
                        // history, and the current session stays active.
                        if (userData != null && userData.getUser_name().equals(user_name)) {
                            LogUtil.i("remove currentUser ", userData);
                            UserUtils.destroyCurrentUser();
                            grLogout();
                        }else{
                            LogUtil.i("remove other user " + user_name);
                            UserUtils.removeLoginHistory(user_name);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void closeWebView() {
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("closeWebView");
                // Dismissing the dialog is the only effect; the activity stays open.
                if(dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    @JavascriptInterface
    public void reLoadUrl() {
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("reLoad");
               if(dialog != null){
                   // The cache is cleared before reloading, so the dialog's H5 SDK url is fetched
                   // again rather than served from the cache.
                   dialog.getWebView().clearCache();
                   dialog.getWebView().load(dialog.getH5_sdk_url());//刷新界面
               }
            }
        });
    }

}
