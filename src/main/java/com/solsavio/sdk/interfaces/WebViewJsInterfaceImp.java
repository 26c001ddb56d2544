/*
 * Carries calls from JavaScript in a web page into native SDK actions. Methods marked
 * @JavascriptInterface run on a background thread rather than the UI thread, so most of them only
 * parse their arguments into a bean or string and post a Message to the main-looper handler. That
 * handler's switch on msg.what then makes the GrAPI or GrConnectSDK call against the shared
 * activity. Signed bridge messages enter through handleMessage, which checks them with
 * SignatureBridgeUtils.appSecret and a five-minute window. It passes them to an external
 * ApiCallBack if one is set, or else to onFinished here. someMethod answers a signed request by
 * running a named JavaScript function through the IWebView.
 */
package com.solsavio.sdk.interfaces;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.solsavio.sdk.GrAPI;
import com.solsavio.sdk.activity.GrOnlineServiceActivity;
import com.solsavio.sdk.base.WeakHandler;
import com.solsavio.sdk.bean.GrMusic;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.bean.HBean;
import com.solsavio.sdk.bean.HData;
import com.solsavio.sdk.common.GrConnectSDK;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.control.GrControlCenter;
import com.solsavio.sdk.net.json.JsonUtility;
import com.solsavio.sdk.net.reflection.ReflectionUtils;
import com.solsavio.sdk.utils.AppUtils;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.HandlerUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.PayUtils;
import com.solsavio.sdk.utils.ResponseUtils;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.SecurityUtils;
import com.solsavio.sdk.utils.SignatureBridgeUtils;
import com.solsavio.sdk.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Implements both the JavaScript-facing interface and ApiCallBack, so the object can serve as its
 * own receiver for verified bridge messages when no other callBack is set.
 */
public class WebViewJsInterfaceImp implements ApiCallBack<Object>, WebViewJsInterface {
    /**
     * Every GrAPI call and Intent in the handler and in onFinished uses this activity, and the
     * field keeps a strong reference to it for the life of the object.
     */
    private Activity activity;
    /**
     * Only the two-argument constructor sets this, and someMethod relies on it to deliver its
     * JavaScript reply.
     */
    private IWebView webView;

    /**
     * When set through setCallBack, verified messages from handleMessage go here instead of to the
     * local onFinished.
     */
    private ApiCallBack<Object> callBack;

    // 支付
    private final int GRPAY = 0;
    // 提交扩展数据
    private final int GRSUBMITEXTENDDATA = 1;
    // 登录
    private final int GRLOGIN = 2;
    // 登出
    private final int GRLOGOUT = 3;
    // 重连
    private final int GRAUTOLOGINFAIL = 5;
    // QQ客服
    private final int GRQQONLINE = 6;
    // 53客服
    private final int GR53ONLINE = 7;
    // 提交媒体事件
    private final int GR_SUBMIT_MEDIA_EVENT = 8;
    // 关闭dialog
    public final int GR_DIALOG_DISMISS = 9;
    // 关闭dialog 退出账号
    public final int GR_DIALOG_DISMISS_LOGOUT = 10;

    /**
     * handleMessage passes this request code with every verified bridge message; onFinished never
     * reads it and switches only on the message type string.
     */
    public final int GR_API_CALLBACK = 11;

    // 打开浏览器
    private final int GR_OPEN_BROWSE_URL = 12;

    // 在客户端打开网页
    private final int GR_LOAD_CLIENT_URL = 13;

    // Bridge message types sent by the web page
    public final String CLOSEWBVIEW = "CloseWbView";
    public final String OPENBROWSERURL = "OpenBrowserURL";
    public final String OPENCUSTOMKF = "OpenCustomKf";
    public final String LOGOOTACCOUNT = "LogOutAccount";
    public final String DESTROYLOGOUTACCOUNT = "DestroyLogOutAccount";
    public final String OPENPAYMENTVIEW = "OpenPaymentView";
    public final String OPENNATIVEPAYMENT = "OpenNativePayment";
    public final String ROLEREPORTDATA = "RoleReportData";
    public final String MEDIAEVENTDATA = "MediaEventData";
    /**
     * Types like this one that have no case of their own in onFinished reach its default branch,
     * where ResponseUtils resolves them by name.
     */
    public final String OPEN_NATIVE_VIEW = "OpenNativeView";
    public final String BIND_PHONE_NOTICE = "BindPhoneNotice";
    public final String DYNAMIC_NOTICE_INFO = "DynamicNoticeInfo";

    public WebViewJsInterfaceImp(Activity activity) {
        this.activity = activity;
    }

    public WebViewJsInterfaceImp(Activity activity, IWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * Not exposed to JavaScript; it calls GrAPI.grPay directly with fixed values on the caller's
     * thread, bypassing the handler, and the extension is the current time in milliseconds so it
     * varies between calls.
     */
    public void pay() {
        GrPayParams grPayParams = new GrPayParams();
        grPayParams.setBuyNum(1);
        grPayParams.setCoinNum(100);
        grPayParams.setExtension(System.currentTimeMillis() + "");
        grPayParams.setPrice(1);
        grPayParams.setProductId("1");
        grPayParams.setProductName("元宝");
        grPayParams.setProductDesc("购买100元宝");
        grPayParams.setRoleId("1");
        grPayParams.setRoleLevel(1);
        grPayParams.setRoleName("测试角色名");
        grPayParams.setServerId("1");
        grPayParams.setServerName("测试");
        grPayParams.setVip("vip1");
        GrAPI.getInstance().grPay(activity, grPayParams);
    }

    /**
     * buy_num, coinNum, price and roleLevel go through Integer.valueOf, so a null or non-numeric
     * value, such as price "9.9", throws NumberFormatException; the stack trace is printed and no
     * message is posted. The string fields use + "" so a JavaScript null becomes the text "null"
     * rather than a Java null.
     */
    @JavascriptInterface
    @Override
    public void pay(String buy_num, String coinNum, String extension, String price, String productId, String productName,
                    String productDesc, String roleId, String roleLevel, String roleName, String serverId, String serverName,
                    String vip) {
        try {
            GrPayParams grPayParams = new GrPayParams();
            grPayParams.setBuyNum(Integer.valueOf(buy_num));
            grPayParams.setCoinNum(Integer.valueOf(coinNum));
            grPayParams.setExtension(extension + "");
            grPayParams.setPrice(Integer.valueOf(price));
            grPayParams.setProductId(productId + "");
            grPayParams.setProductName(productName + "");
            grPayParams.setProductDesc(productDesc + "");
            grPayParams.setRoleId(roleId + "");
            grPayParams.setRoleLevel(Integer.valueOf(roleLevel));
            grPayParams.setRoleName(roleName + "");
            grPayParams.setServerId(serverId + "");
            grPayParams.setServerName(serverName + "");
            grPayParams.setVip(vip + "");
            // Posting to the main-looper handler moves the GrAPI.grPay call off the JavaScript
            // bridge thread.
            Message msg = new Message();
            msg.what = GRPAY;
            msg.obj = grPayParams;
            handler.sendMessage(msg);

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as the argument form, but the whole GrPayParams is built from JSON through
     * reflection; any failure to parse is printed and nothing is posted.
     */
    @JavascriptInterface
    public void pay(String json) {
        try {
            GrPayParams grPayParams = (GrPayParams) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(GrPayParams.class), json);
            Message msg = new Message();
            msg.what = GRPAY;
            msg.obj = grPayParams;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The raw arguments are logged before any conversion. dataType, professionid,
     * professionroleid, viplevel and money go through Integer.valueOf, and gamerolecreatetime and
     * power go through Long.valueOf. If any one of them is missing or not a whole number, the
     * catch drops the entire report; for example, power "12.5" throws and nothing reaches the
     * handler.
     */
    @Override
    @SuppressLint("LongLogTag")
    @JavascriptInterface
    public void grSubmitExtendData(String dataType, String serverid, String servername, String rolename,
                                   String rolelevel, String roleid, String moneyNum, String gamerolecreatetime,
                                   String guildId, String guildname, String guildlevel, String guildleader,
                                   String power, String professionid, String profession, String gender,
                                   String professionroleid, String professionrolename, String viplevel, String money, String orderId) {
        Log.e("solsavio", "GRUserExtraData [dataType=" + dataType + ", roleID=" + roleid
                + ", roleName=" + rolename + ", roleLevel=" + rolelevel + ", roleCreateTime="
                + gamerolecreatetime + ", serverID=" + serverid + ", serverName=" + servername
                + ", orderId=" + orderId + ", money=" + money + ", moneyNum=" + moneyNum + ", guildId=" + guildId
                + ", guildName=" + guildname + ", guildLevel=" + guildlevel + ", guildLeader=" + guildleader
                + ", professionid=" + professionid + ", profession=" + profession + ", gender=" + gender
                + ", professionroleid=" + professionroleid + ", professionrolename=" + professionrolename + ", power=" + power
                + ", vip=" + viplevel + "]");
        GrUserExtraData grUserExtraData = new GrUserExtraData();

        try {
            grUserExtraData.setDataType(Integer.valueOf(dataType));// 扩展接口
            grUserExtraData.setServerID(serverid + "");
            grUserExtraData.setServerName(servername + "");
            grUserExtraData.setRoleName(rolename + "");
            grUserExtraData.setRoleLevel(rolelevel + "");
            grUserExtraData.setRoleID(roleid + "");
            grUserExtraData.setMoneyNum(moneyNum + "");
            grUserExtraData.setRoleCreateTime(Long.valueOf(gamerolecreatetime));

            grUserExtraData.setGuildId(guildId + "");
            grUserExtraData.setGuildName(guildname + "");
            grUserExtraData.setGuildLevel(guildlevel + "");
            grUserExtraData.setGuildLeader(guildleader + "");
            grUserExtraData.setPower(Long.valueOf(power));

            grUserExtraData.setProfessionid(Integer.valueOf(professionid));
            grUserExtraData.setProfession(profession + "");
            grUserExtraData.setGender(gender + "");
            grUserExtraData.setProfessionroleid(Integer.valueOf(professionroleid));
            grUserExtraData.setProfessionrolename(professionrolename + "");
            grUserExtraData.setVip(Integer.valueOf(viplevel));
            grUserExtraData.setMoney(Integer.valueOf(money));
            grUserExtraData.setOrderId(orderId + "");
            Message msg = new Message();
            msg.what = GRSUBMITEXTENDDATA;
            msg.obj = grUserExtraData;
            handler.sendMessage(msg);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The result's toString is called before posting, so a null from JsonUtility throws here and
     * is caught, rather than reaching the handler's null check.
     */
    @JavascriptInterface
    public void grSubmitExtendDataV2(String json) {
        try {
            Log.i("GAO_RE", "grSubmitExtendDataV2 json : " + json);
            GrUserExtraData grUserExtraData = (GrUserExtraData) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(GrUserExtraData.class), json);
            Log.i("GAO_RE", " extraData : " + grUserExtraData.toString());
            Message msg = new Message();
            msg.what = GRSUBMITEXTENDDATA;
            msg.obj = grUserExtraData;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Message.obj holds one object, so event and json are joined into a single String around the
     * marker _solsavio_media_, and the handler splits them apart again.
     */
    @JavascriptInterface
    public void grSubmitMediaEvent(String event, String json) {
        try {
            LogUtil.e("submitMediaEvent event : " + event + ", json : " + json);
            Message msg = new Message();
            msg.what = GR_SUBMIT_MEDIA_EVENT;
            // If event or json itself contains the marker, the handler's split yields more than
            // two parts and the event is discarded there.
            msg.obj = event + "_solsavio_media_" + json;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the URL unchanged; before opening GrOnlineServiceActivity, the handler checks
     * through AppUtils that the required client app is installed.
     */
    @Override
    @JavascriptInterface
    public void grQQOnline(String qqUrl) {
        Message msg = new Message();
        msg.what = GRQQONLINE;
        msg.obj = qqUrl;
        handler.sendMessage(msg);
    }

    /**
     * Unlike the preceding entry point, this one makes no app check, and the handler stores the
     * URL under its own extra key.
     */
    @Override
    @JavascriptInterface
    public void gr53Online(String webUrl) {
        Message msg = new Message();
        msg.what = GR53ONLINE;
        msg.obj = webUrl;
        handler.sendMessage(msg);
    }

    /**
     * The URL is logged here and opened later on the main thread through GrConnectSDK.grOpenUrl.
     */
    @JavascriptInterface
    public void grOpenBrowseUrl(String url) {
        LogUtil.i("grOpenBrowseUrl url = " + url);
        Message msg = new Message();
        msg.what = GR_OPEN_BROWSE_URL;
        msg.obj = url;
        handler.sendMessage(msg);
    }

    /**
     * Two values, the url and the int orientation, must travel together, so they go in the
     * Message's Bundle rather than in obj.
     */
    @JavascriptInterface
    public void grLoadClientUrl(String webUrl, int orientation) {
        LogUtil.i("grLoadClientUrl url = " + webUrl + " orientation = " + orientation);
        Bundle bundle = new Bundle();
        bundle.putString("url", webUrl);
        bundle.putInt("orientation", orientation);
        Message msg = new Message();
        msg.what = GR_LOAD_CLIENT_URL;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * The handler skips the login when the stored preference GR_COM_PLATFORM_SUCCESS is true.
     */
    @Override
    @JavascriptInterface
    public void grLogin() {
        Message msg = new Message();
        msg.what = GRLOGIN;
        handler.sendMessage(msg);
    }

    /**
     * Posts GRAUTOLOGINFAIL, which shows a failure toast and then always starts login, without the
     * preference check that grLogin applies.
     */
    @Override
    @JavascriptInterface
    public void grReLogin() {
        Message msg = new Message();
        msg.what = GRAUTOLOGINFAIL;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    @Override
    public void grLogout() {
        Message msg = new Message();
        msg.what = GRLOGOUT;
        handler.sendMessage(msg);
    }


    /**
     * Runs on the calling thread rather than through the handler. Only an action exactly equal to
     * "open" takes the first branch; any other value, including a null action, takes the stop
     * branch.
     */
    @JavascriptInterface
    public void grSetMusic(String json) {
        try {
            LogUtil.d(" Music : " + json);
            GrMusic grMusic = (GrMusic) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(GrMusic.class), json);
            if ("open".equals(grMusic.getAction())) {
                initMediaPlayer();
            } else {
                stopMusic();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The only bridge method in this class that returns a value to JavaScript, and it does so
     * synchronously.
     */
    @SuppressLint("LongLogTag")
    @Override
    @JavascriptInterface
    public String grSDKVersion() {
        Log.e("solsavio", "grSDKVersion ： " + GrControlCenter.getInstance().getVersion());
        return GrControlCenter.getInstance().getVersion();
    }

    /**
     * Checks the signature over data, nonce and timestamp with the shared secret and a window of 5
     * * 60 * 1000 = 300000 ms; a message that fails the check is dropped without a log line. If
     * the data element is missing, data.getData() throws and the catch prints the trace. The
     * callback or onFinished runs on this bridge thread.
     */
    @Override
    @JavascriptInterface
    public void handleMessage(String json) {
        try {
            HBean hBean = (HBean) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(HBean.class), json);
            String type = hBean.getType();
            HData data = hBean.getData();
            boolean isValid = SignatureBridgeUtils.verifySignature(data.getData(), data.getNonce(), data.getTimestamp()
                    , data.getSignature(), SignatureBridgeUtils.appSecret, 5 * 60 * 1000L);
            if (isValid) {
                LogUtil.i("isValid : " + isValid + ", type: " + type);
                // An external callBack replaces the local onFinished handling rather than adding
                // to it.
                if (callBack != null) {
                    callBack.onFinished(GR_API_CALLBACK, hBean);
                } else {
                    onFinished(GR_API_CALLBACK, hBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * callback names a JavaScript function, and the reply is the text callback(res); so with
     * callback "cb" and res {"a":1}, the page runs cb({"a":1}); through callJs. A message that
     * fails signature verification gets no reply at all.
     */
    @Override
    @JavascriptInterface
    public void someMethod(String json, String callback) {
        try {
            HBean hBean = (HBean) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(HBean.class), json);
            String type = hBean.getType();
            HData data = hBean.getData();
            boolean isValid = SignatureBridgeUtils.verifySignature(data.getData(), data.getNonce(), data.getTimestamp()
                    , data.getSignature(), SignatureBridgeUtils.appSecret, 5 * 60 * 1000L);
            if (!isValid) {
                return;
            }
            // Maps the message type to a method name in ResponseUtils; the response that method
            // builds is signed with the same secret used to verify the request.
            String method = ResponseUtils.getInstance().getMethod(ResponseUtils.class, type);
            String res = ResponseUtils.getInstance().getBridgeResponse(method, SignatureBridgeUtils.appSecret).toString();
            final String s = callback + "(" + res + ");";
            // callJs is posted through runPost rather than called directly from the bridge thread.
            webView.runPost(new Runnable() {
                @Override
                public void run() {
                    webView.callJs(s);
                }
            });
        } catch (Exception e) {
            LogUtil.e(" Exception " + e.getMessage());
            e.printStackTrace();
        }
    }

    // set your music resource
    private void initMediaPlayer() {

    }

    public void startMusic() {

    }

    public void stopMusic() {

    }

    public void pauseMusic() {

    }


    /**
     * Dispatches on the type string. Each branch decodes the HData payload with
     * SecurityUtils.decodeData, and a null result skips that branch's action. Any exception is
     * printed and ends handling of the message, including a null type in the switch, a
     * JSONException from a required key or a NumberFormatException from an empty numeric field.
     * Only OPENPAYMENTVIEW hops to the main thread; the other branches call GrAPI on the caller's
     * thread.
     */
    @Override
    public void onFinished(int requestCode, Object data) {
        try {
            HBean hBean = (HBean) data;
            //key 是服务端定义的类型
            String type = hBean.getType();
            HData hData = hBean.getData();
            LogUtil.i("api callback type: " + type);
            switch (type) {
                case ROLEREPORTDATA:
                    String decodeData = SecurityUtils.decodeData(hData.getData());
                    LogUtil.i("ROLEREPORTDATA payData: " + decodeData);
                    if (decodeData != null) {
                        JSONObject jsonObject = new JSONObject(decodeData);
                        GrUserExtraData extraData = new GrUserExtraData();
                        // optString returns "" for a missing key, and Integer.parseInt("") throws,
                        // so data_type, power, profession_id and vip must be present.
                        // role_create_time uses optLong instead and defaults to 0.
                        extraData.setDataType(Integer.parseInt(jsonObject.optString("data_type")));// 扩展接口
                        extraData.setServerID(jsonObject.optString("server_id"));
                        extraData.setServerName(jsonObject.optString("server_name"));
                        extraData.setRoleName(jsonObject.optString("role_name"));
                        extraData.setRoleLevel(jsonObject.optString("role_level"));
                        extraData.setRoleID(jsonObject.optString("role_id"));
                        extraData.setMoneyNum(jsonObject.optString("money_num"));
                        extraData.setRoleCreateTime(jsonObject.optLong("role_create_time"));
                        extraData.setGuildId(jsonObject.optString("guild_id"));
                        extraData.setGuildName(jsonObject.optString("guild_name"));
                        extraData.setGuildLevel(jsonObject.optString("guild_level"));
                        extraData.setGuildLeader(jsonObject.optString("guild_leader"));
                        extraData.setPower(Long.parseLong(jsonObject.optString("power")));
                        // The single profession_id and profession values fill both the profession
                        // fields and the profession-role fields.
                        int professionId = Integer.parseInt(jsonObject.optString("profession_id"));
                        String profession = jsonObject.optString("profession");
                        extraData.setProfessionid(professionId);
                        extraData.setProfession(profession);
                        extraData.setGender(jsonObject.optString("gender"));
                        extraData.setProfessionroleid(professionId);
                        extraData.setProfessionrolename(profession);
                        extraData.setVip(Integer.parseInt(jsonObject.optString("vip")));
                        GrAPI.getInstance().grSubmitExtendData(activity, extraData);
                    } else {
                        LogUtil.e("submit event parsing failed");
                    }
                    break;
                case MEDIAEVENTDATA:
                    String decodeMediaEventData = SecurityUtils.decodeData(hData.getData());
                    LogUtil.i("MEDIAEVENTDATA decodeMediaEventData: " + decodeMediaEventData);
                    if (decodeMediaEventData != null) {
                        JSONObject jsonObject = new JSONObject(decodeMediaEventData);
                        // The event name passed on here is the bridge type string MEDIAEVENTDATA
                        // itself, whereas the handler path passes the event name the page
                        // supplied.
                        GrAPI.getInstance().grSubmitMediaEvent(type, jsonObject);
                    } else {
                        LogUtil.e("media event parsing failed");
                    }
                    break;
                // Reuses grLogout, so the logout still goes through the main-thread handler.
                case LOGOOTACCOUNT:
                    grLogout();
                    break;
                // getGrPayParams maps the decoded payload to GrPayParams one field at a time, and
                // the payment then starts without going through the handler.
                case OPENNATIVEPAYMENT:
                    String payData = SecurityUtils.decodeData(hData.getData());
                    LogUtil.i("ROLEREPORTDATA payData: " + payData);
                    if (payData != null) {
                        GrPayParams grPayParams = getGrPayParams(payData);
                        GrAPI.getInstance().grPay(activity, grPayParams);
                    }
                    break;
                case OPENPAYMENTVIEW:
                    String decodeData2 = SecurityUtils.decodeData(hData.getData());
                    LogUtil.i("OPENPAYMENTVIEW decodeData: " + decodeData2);
                    if (decodeData2 != null) {
                        JSONObject jsonObject = new JSONObject(decodeData2);
                        // Unlike optString, getString throws JSONException when pay_url or
                        // referer_url is absent, which ends the branch in the outer catch.
                        final String payUrl = jsonObject.getString("pay_url");
                        final String referer = jsonObject.getString("referer_url");
                        LogUtil.i("OPENPAYMENTVIEW payUrl: " + payUrl);
                        LogUtil.i("OPENPAYMENTVIEW referer_url: " + referer);
                        // The dialog is built on the main thread. Its exceptions need their own
                        // catch inside run, because the outer try has already finished by the time
                        // run executes.
                        HandlerUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The dialog class is resolved by name at run time; if the
                                    // class, its five-argument constructor or its show method is
                                    // absent, the exception is printed and nothing is shown.
                                    String clazzName = "com.solsavio.gamesdk.dialog2.GrWebReDialog";
                                    Class<?> clazz = Class.forName(clazzName);
                                    Constructor<?> constructor = clazz.getConstructor(Activity.class, String.class, String.class, String.class, String.class);
                                    // The arguments follow the constructor's order: the GrSDK
                                    // context, which must be an Activity to match the first
                                    // parameter, then the pay URL, the current order ID from
                                    // PayUtils, the referer and a fixed last string.
                                    Object instance = constructor.newInstance(GrSDK.getInstance().getContext(), payUrl, PayUtils.getPayParams().getOrderID(), referer, "wei");
                                    Method showMethod = clazz.getMethod("show");
                                    showMethod.invoke(instance);
                                    LogUtil.i("OPENPAYMENTVIEW showMethod.invoke(instance): " + instance);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        LogUtil.i("OPENPAYMENTVIEW decodeData is null");
                    }
                    break;
                case OPENBROWSERURL:
                    LogUtil.i("OPENBROWSERURL type: " + type);
                    LogUtil.i("OPENBROWSERURL data: " + hData);
                    String decodeData3 = SecurityUtils.decodeData(hData.getData());
                    LogUtil.i("OPENBROWSERURL decodeData: " + decodeData3);
                    if (decodeData3 != null) {
                        JSONObject jsonObject = new JSONObject(decodeData3);
                        String url = jsonObject.getString("url");
                        // The url is passed as an extra argument to the same name-based
                        // ResponseUtils lookup that the default branch uses.
                        ResponseUtils.getInstance().getMethod(ResponseUtils.class, type, url);
                    }
                    break;
                default:
                    LogUtil.i("enter default type: " + type);
                    // Any type not listed above, including CloseWbView, OpenCustomKf and
                    // DestroyLogOutAccount, is resolved here by name alone.
                    ResponseUtils.getInstance().getMethod(ResponseUtils.class, type);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every field is read with optInt or optString, so a missing key becomes 0 or "" instead of
     * throwing, and only malformed JSON throws. Some server keys map to differently named fields:
     * game_gold becomes the coin count, money becomes the price and ext becomes the extension.
     */
    private static GrPayParams getGrPayParams(String payData) throws JSONException {
        JSONObject jsonObject = new JSONObject(payData);
        GrPayParams payParams = new GrPayParams();
        payParams.setBuyNum(jsonObject.optInt("buy_num"));
        payParams.setCoinNum(jsonObject.optInt("game_gold"));
        payParams.setExtension(jsonObject.optString("ext"));
        payParams.setPrice(jsonObject.optInt("money"));
        payParams.setProductId(jsonObject.optString("product_id"));
        payParams.setProductName(jsonObject.optString("product_name"));
        payParams.setProductDesc(jsonObject.optString("product_desc"));
        payParams.setRoleId(jsonObject.optString("role_id"));
        payParams.setRoleLevel(jsonObject.optInt("role_level"));
        payParams.setRoleName(jsonObject.optString("role_name"));
        payParams.setServerId(jsonObject.optString("server_id"));
        payParams.setServerName(jsonObject.optString("server_name"));
        payParams.setVip(jsonObject.optString("vip"));
        return payParams;
    }

    /**
     * Field initialisers run during construction, so the handler exists before any bridge call
     * even though it is declared last. It is bound to the main looper, so every posted Message is
     * handled on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private WeakHandler handler = new WeakHandler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // A msg.what value with no case here matches nothing and the message is ignored.
            switch (msg.what) {
                case GRPAY:
                    // 支付
                    GrPayParams grPayParams = (GrPayParams) msg.obj;
                    GrAPI.getInstance().grPay(activity, grPayParams);
                    break;
                case GRSUBMITEXTENDDATA:
                    GrUserExtraData extraData = (GrUserExtraData) msg.obj;
                    // Reached when the JSON path produced no bean; the report is logged and
                    // skipped.
                    if (null == extraData) {
                        LogUtil.i("extraData为空，请检查空值");
                        break;
                    }
                    //上报角色数据
                    GrAPI.getInstance().grSubmitExtendData(activity, extraData);
                    break;
                case GRLOGIN:
                    // 登录
                    if (!SPUtil.getBoolValue("GR_COM_PLATFORM_SUCCESS")) {
                        GrAPI.getInstance().grLogin(activity);
                    }
                    break;
                case GRLOGOUT:
                    // 登出
                    GrAPI.getInstance().grLogout(activity);
                    break;

                case GRAUTOLOGINFAIL:
                    ToastUtils.toastShow(activity, GrRUtil.string("gr_loginfail"));
                    GrAPI.getInstance().grLogin(activity);
                    break;

                case GRQQONLINE:
                    // When the client app is missing, a toast asks the user to install it and no
                    // activity is started.
                    if (AppUtils.isQQClientAvailable(activity)) {
                        Intent intent = new Intent(activity, GrOnlineServiceActivity.class);
                        intent.putExtra("qqUrl", (String) msg.obj);
                        activity.startActivity(intent);
                    } else {
                        ToastUtils.toastShow(activity, GrRUtil.string("gr_install_qq"));
                    }
                    break;

                case GR53ONLINE:
                    Intent intent1 = new Intent(activity, GrOnlineServiceActivity.class);
                    // The URL is stored under a different extra key than in the preceding case,
                    // and no app check is made.
                    intent1.putExtra("53Url", (String) msg.obj);
                    activity.startActivity(intent1);
                    break;

                case GR_SUBMIT_MEDIA_EVENT:
                    if (null != msg.obj) {
                        try {
                            String[] split = ((String) msg.obj).split("_solsavio_media_");
                            // A payload without the marker gives one part, and one with extra
                            // markers gives more than two; both are logged and dropped. Because
                            // split removes trailing empty strings, event "pay" with empty json
                            // gives the string "pay_solsavio_media_", which splits into just
                            // ["pay"] and is also dropped.
                            if (split == null || split.length != 2) {
                                LogUtil.e("media event parsing failed");
                                break;
                            }
                            String eventType = split[0];
                            JSONObject jsonObject = new JSONObject(split[1]);
                            GrAPI.getInstance().grSubmitMediaEvent(eventType, jsonObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case GR_OPEN_BROWSE_URL:
                    try {
                        // A null msg.obj makes toString throw here; the catch keeps the exception
                        // from reaching the looper.
                        GrConnectSDK.getInstance().grOpenUrl(msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case GR_LOAD_CLIENT_URL:
                    // Both values come from the Bundle set by grLoadClientUrl, not from msg.obj.
                    String url = msg.getData().getString("url");
                    int orientation = msg.getData().getInt("orientation");
                    GrConnectSDK.getInstance().grLoadClientUrl(url, orientation);
                    break;
            }
            return false;
        }
    });

    /**
     * Passing null returns handling to this object's onFinished; handleMessage reads this field on
     * every call.
     */
    public void setCallBack(ApiCallBack<Object> callBack) {
        this.callBack = callBack;
    }
}
