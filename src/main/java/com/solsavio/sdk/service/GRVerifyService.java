/*
 * Singleton service that requests a login token from the server and turns the JSON reply into a
 * GrTokenBean. auth collects app, channel, device and signature fields, signs them, and posts them
 * through XUtilsManager to GrSDK's domain plus GET_TOKEN_URL. It passes both outcomes straight to
 * the caller's HttpCallBack. parseAuthResult and parseThirdAuthResult read a reply string. A ret
 * of 1 yields a filled bean, another ret yields a bean carrying a message, and an empty or
 * malformed reply yields an empty bean, with JSON errors also passed to SolsavioCrash. The
 * third-party parser requires a larger set of fields.
 */
package com.solsavio.sdk.service;

import android.content.Context;
import android.text.TextUtils;

import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.GrTokenBean;
import com.solsavio.sdk.bean.PhoneModel;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.imp.XUtilsManager;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.plugin.SolsavioCrash;
import com.solsavio.sdk.utils.AppUtils;
import com.solsavio.sdk.utils.MD5Util;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.NetWorkUtil;
import com.solsavio.sdk.utils.PhoneUtil;
import com.solsavio.sdk.utils.SignatureUtils;
import com.solsavio.sdk.utils.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GRVerifyService extends BaseService {

    /**
     * volatile, so a thread that skips the lock in getInstance never sees a partly constructed
     * instance.
     */
    private static volatile GRVerifyService mInstance = null;

    private GRVerifyService() {

    }

    /**
     * Double-checked locking. The outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating an instance.
     */
    public static GRVerifyService getInstance() {
        if (mInstance == null) {
            synchronized (GRVerifyService.class) {
                if (mInstance == null) {
                    mInstance = new GRVerifyService();
                }
            }
        }
        return mInstance;
    }



    /**
     * Overload without a password; getpwd is then put into the map as null.
     */
    public void auth(Context context, int key, String extension, HttpCallBack httpCallBack) {
        auth(context, key, null, extension, httpCallBack);
    }

    /**
     * 登录-获取Token
     *
     * @param extension
     * @param httpCallBack
     */
    public void auth(Context context, int key, String pwd, String extension, HttpCallBack httpCallBack) {
        // Built from scratch rather than from getBaseMap. Here imei, is_simulator and the s_
        // values are added with no privacy-flag check.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("appID", GrBaseInfo.getInstance().getAppId());
        paramsMap.put("channelID", GrBaseInfo.getInstance().getChannelId());
        paramsMap.put("extension", extension);
        // pwd may be null, as the overload above passes; a HashMap accepts null values.
        paramsMap.put("getpwd", pwd);
        // uuid and imei both come from Util.getDeviceParams(). Prefixing "" makes a String, so a
        // null result would be sent as the text "null".
        paramsMap.put("uuid", "" + Util.getDeviceParams());
        paramsMap.put("sdkVersionCode", GrSDK.getInstance().getSDKVersionCode());
        // The emulator flag is sent as the string form of Util.isRunOnEmulator(), not as 1 or 0.
        paramsMap.put("is_simulator", Util.isRunOnEmulator() + "");   // 是否为模拟器
        paramsMap.put("s_5", SignatureUtils.getMD5(GrSDK.getInstance().getApplication()));
        paramsMap.put("s_1", SignatureUtils.getSHA(GrSDK.getInstance().getApplication(), "SHA1"));
        paramsMap.put("s_256", SignatureUtils.getSHA(GrSDK.getInstance().getApplication(), "SHA256"));

        paramsMap.put("network", PhoneModel.network);
        paramsMap.put("network_carrier", NetWorkUtil.getNetworkCarrier());         // 运营商
        paramsMap.put("screen_resolution", PhoneModel.screen_resolution);      // 分辨率
        paramsMap.put("model", PhoneModel.device_model);                               // 手机型号
        paramsMap.put("os", "android");                      // 平台
        paramsMap.put("system_version", PhoneModel.system);                            // 系统版本
        // bundle_id, battery and game_version come from the passed Context, not from GrSDK's
        // application.
        paramsMap.put("bundle_id", context.getPackageName());                             // 游戏包名
        paramsMap.put("battery", PhoneUtil.getBattery(context));
        paramsMap.put("agent_id", GrBaseInfo.getInstance().getAgentId());
        paramsMap.put("site_id", GrBaseInfo.getInstance().getSiteId());

        paramsMap.put("imei", "" + Util.getDeviceParams());  // 物理设备号
        paramsMap.put("oaid", "" + Util.getMSADeviceParams());       // oaid
        paramsMap.put("game_version", AppUtils.getSolsavioGameVersion(context));       // 游戏版本
        // Same alphabetical appID/channelID/extension layout as getExtensionSignMap. The secret,
        // though, is the SOLSAVIO_APP_KEY metadata value rather than KEY, and the hex digest is
        // lowercased.
        paramsMap.put("sign", MD5Util.getMD5String("appID=" + GrBaseInfo.getInstance().getAppId() +
                "channelID=" + GrBaseInfo.getInstance().getChannelId()
                + "extension=" + extension +
                Util.getStringFromMateData(context, "SOLSAVIO_APP_KEY")).toLowerCase());
        // key is handed to postHttp unchanged. The wrapper relays resultCode and response, or
        // errorCode and message, to httpCallBack untouched, so parsing is left to the caller.
        XUtilsManager.getInstance().postHttp(key, GrSDK.getInstance().getDomain() + GET_TOKEN_URL, paramsMap, new HttpCallBack() {
            @Override
            public void onResponse(int resultCode, Object response) {
                httpCallBack.onResponse(resultCode, response);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                httpCallBack.onFailure(errorCode, message);
            }
        });
    }

    /**
     * 解析Token
     *
     * @param response
     * @return
     */
    public GrTokenBean parseAuthResult(String response) {
        // A null or zero-length reply skips parsing and falls through to the empty no-argument
        // bean at the end.
        if (response != null && !TextUtils.isEmpty(response)) {
            try {
                JSONObject json = new JSONObject(response);
                // getInt throws JSONException when ret is missing or not numeric, which sends
                // control to the catch below; a numeric string such as "1" is accepted.
                int state = json.getInt("ret");
                // On success, data and all eleven fields are required. If any one is missing or
                // has the wrong type, the call throws, and the result becomes an empty bean rather
                // than a partial one.
                if (state == 1) {
                    JSONObject dataJson = json.getJSONObject("data");
                    int userID = dataJson.getInt("userID");
                    String sdkUserID = dataJson.getString("sdkUserID");
                    String sdkUserName = dataJson.getString("sdkUserName");
                    String token = dataJson.getString("token");
                    String extension = dataJson.getString("extension");
                    String channelID = dataJson.getString("channelID");
                    String userName = dataJson.getString("username");
                    int checkVerified = dataJson.getInt("check_verified");
                    int verifiedPop = dataJson.getInt("verified_pop");
                    int isReg = dataJson.getInt("isReg");
                    int userGameSignReg = dataJson.getInt("user_game_sign_reg");
                    // The constructor takes userName before sdkUserName, the reverse of the order
                    // in which they are read above.
                    return new GrTokenBean(userID, sdkUserID, userName, sdkUserName, token, extension, channelID,
                            checkVerified, verifiedPop, isReg, userGameSignReg);
                } else {
                    String msg;
                    // Failure text sits under a different key depending on ret: ret 0 carries it
                    // in data, and any other non-1 value in msg. For example, {"ret":0,"data":"bad
                    // sign"} gives a bean whose message is bad sign.
                    if (state == 0) {
                        msg = json.getString("data");
                    }else{
                        msg = json.getString("msg");
                    }
                    LogUtil.d("auth failed. the state is " + state);
                    return new GrTokenBean(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                SolsavioCrash.getInstance().postCatch(e);
                return new GrTokenBean();
            }
        }

        return new GrTokenBean();
    }

    /**
     * Same flow and error handling as parseAuthResult. On success it also requires twelve more
     * fields, from red_packet_url through icp_url, and uses the longer GrTokenBean constructor.
     */
    public GrTokenBean parseThirdAuthResult(String response) {
        if (response != null && !TextUtils.isEmpty(response)) {
            try {
                JSONObject json = new JSONObject(response);
                int state = json.getInt("ret");
                if (state == 1) {
                    JSONObject dataJson = json.getJSONObject("data");

                    int userID = dataJson.getInt("userID");
                    String sdkUserID = dataJson.getString("sdkUserID");
                    String sdkUserName = dataJson.getString("sdkUserName");
                    String token = dataJson.getString("token");
                    String extension = dataJson.getString("extension");
                    String channelID = dataJson.getString("channelID");
                    String userName = dataJson.getString("username");
                    int checkVerified = dataJson.getInt("check_verified");
                    int verifiedPop = dataJson.getInt("verified_pop");
                    int isReg = dataJson.getInt("isReg");
                    int userGameSignReg = dataJson.getInt("user_game_sign_reg");
                    String redPacketUrl = dataJson.getString("red_packet_url"); // 红包链接
                    String h5SdkUrl = dataJson.getString("h5_sdk_url"); // H5 SDK 域名
                    // hidewindow, act_code_state, is_full_screen and hide_red_button must be
                    // numeric. fcm, bindPhone and the other getString fields also accept a number
                    // and return its text.
                    int hideWindow = dataJson.getInt("hidewindow"); // 是否隐藏悬浮球
                    int actCodeState = dataJson.getInt("act_code_state"); // 是否需要输入激活码
                    String fcm = dataJson.getString("fcm"); // 防沉迷
                    String bindPhone = dataJson.getString("bindPhone"); // 是否需要绑定手机号
                    String passwd = dataJson.getString("passwd");
                    String phoneNumber = dataJson.getString("phone_number");
                    int isFullScreen = dataJson.getInt("is_full_screen");
                    int hideRedButton = dataJson.getInt("hide_red_button");
                    String icp = dataJson.getString("icp");
                    String icpUrl = dataJson.getString("icp_url");
                    return new GrTokenBean(userID, sdkUserID, userName, sdkUserName, token, extension, channelID,
                            checkVerified, verifiedPop, isReg, userGameSignReg, redPacketUrl, h5SdkUrl, hideWindow, actCodeState,
                            fcm, bindPhone, passwd, phoneNumber, isFullScreen, hideRedButton, icp, icpUrl);
                } else {
                    String msg;
                    // Same rule as parseAuthResult: ret 0 reads the text from data, any other
                    // value from msg. If that key is absent, the JSONException path returns an
                    // empty bean instead.
                    if (state == 0) {
                        msg = json.getString("data");
                    }else{
                        msg = json.getString("msg");
                    }
                    LogUtil.d("auth failed. the state is " + state);
                    return new GrTokenBean(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                SolsavioCrash.getInstance().postCatch(e);
                return new GrTokenBean();
            }
        }

        // Reached only when the reply is null or empty.
        return new GrTokenBean();
    }
}
