/*
 * Base class for SDK HTTP services. It holds the server endpoint paths and builds the parameter
 * and header maps that requests carry. getBaseMap gathers device, app and channel details, and
 * adds the hardware id, network-risk flags and SignatureUtils digests only once the
 * privacy-consent flag is stored. The signing helpers each hash KEY, with the app id from
 * GrBaseInfo filled in, together with either a timestamp or an appID/channelID/extension string.
 * They differ in time unit (milliseconds or seconds), in field names, and in whether the result is
 * meant for body fields or headers. Every helper returns a new HashMap, so a subclass can add its
 * own entries to it.
 */
package com.solsavio.sdk.service;

import android.text.TextUtils;

import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.PhoneModel;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.common.GrUserInfo;
import com.solsavio.sdk.plugin.SolsavioLongId;
import com.solsavio.sdk.utils.AppUtils;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.MD5Util;
import com.solsavio.sdk.utils.NetWorkUtil;
import com.solsavio.sdk.utils.PhoneUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.SignatureUtils;
import com.solsavio.sdk.utils.Util;

import java.util.HashMap;
import java.util.Map;

public class BaseService {

    /**
     * These are relative paths. GRVerifyService.auth, for example, prefixes GET_TOKEN_URL with
     * GrSDK's domain before posting.
     */
    protected static final String BASE_URL = "/user/sdk_passport.php";
    protected static final String GET_TOKEN_URL = "/user/getToken/index.php";
    protected static final String SKAN_URL = "/skan.php";
    protected static final String UPDATE_URL = "/user/version_update.php";
    protected static final String TONGJI_URL = "/tongji.php";
    protected static final String BASE_DATAUP_URL = "/getUserInfo.php";
    protected static final String PAY_WFT_WAY = "/user/p_change.php";
    protected static final String BASE_PAY_URL = "/pay/sdk/index.php";
    protected static final String BASE_PLATFORMSTATE = "/user/state.php";
    protected static final String BASE_RED_URL = "/user/activity/index.php";
    protected static final String KF_ADDRESS_URL = "/api/kf.php";
    protected static final String BASE_SDK_BEHAVIOR_UP_URL = "/event.php";
    protected static final String HEARTBEAT_URL = "/heartbeat.php";
    /**
     * 用户自动登录接口
     */
    protected static final String LOGIN_ACCESS_TOKEN_URL = "/sdk/user/login";
    protected static final String LOGIN_GET_TOKEN_URL = "/sdk/sys/get_token";
    protected static final String CONFIG_URL = "/sdk/sys/config";
    /**
     * 获取游客账号接口
     */
    protected static final String LOGIN_GUEST_URL = "/sdk/sys/login/guest";
    /**
     * 获取登录短信验证码
     */
    protected static final String SMS_CODE_URL = "/sdk/sys/login_sms_code";
    /**
     * 获取绑定手机号短信验证码
     */
    protected static final String BIND_SMS_CODE_URL = "/sdk/user/bind_phone_code";
    /**
     * 手机号码登录接口
     */
    protected static final String LOGIN_SMS_CODE_URL = "/sdk/sys/login/sms";
    /**
     * 手机号一键登录接口
     */
    protected static final String LOGIN_ONE_KEY_URL = "/sdk/sys/login/one_login";
    /**
     * 平台用户登录接口
     */
    protected static final String LOGIN_USER_ACCOUNT = "/sdk/sys/login/user";
    /**
     * 创建订单接口
     */
    protected static final String GETORDER_URL = "/sdk/pay/create";
    /**
     * 易盾一键登录接口
     */
    protected static final String ONE_PASS = "/sdk/sys/login/one_pass";
    /**
     * 防沉迷接口
     */
    protected static final String USER_FCM = "/sdk/user/fcm";
    /**
     * 用户 service token
     */
    protected static final String USER_SERVICE_TOKEN = "/sdk/user/service_token";
    /**
     * 手机号绑定
     */
    protected static final String BIND_PHONE_URL = "/sdk/user/bind_phone";
    /**
     * 获取金币图标用户接口
     */
    protected static final String USER_FLOAT_ICON_USER_URL = "/sdk/user/float_icon/user";
    /**
     * 获取金币图标角色接口
     */
    protected static final String USER_FLOAT_ICON_ROLE_URL = "/sdk/user/float_icon/role";
    /**
     * 实名认证
     */
    protected static final String USER_REAL_NAME_AUTH = "/sdk/user/real_name_auth";
    /**
     * 支付回调接口
     */
    public static final String BASE_PAY_CALLBACK_URL = "/sdk/pay/state";
    /**
     * 安卓版本管理接口
     */
    protected static final String BASE_PLATFORMSTATE_ANDROID = "/sdk/sys/state/android";
    /**
     * 平台加密key
     */
    public static final String KEY = "YOUR_SIGN_KEY_PREFIX#%s#YOUR_SIGN_KEY_SUFFIX";

    /**
     * Returns a new map of device, app and channel fields. Most device values are read from
     * PhoneModel's static fields as they stand at call time. GrSDK must already hold the
     * application, because its package name, battery and game version are read from it directly.
     */
    protected Map<String,Object> getBaseMap() {
        Map<String, Object> paramsMap = new HashMap<>();

        paramsMap.put("baseband", PhoneModel.baseband);
        paramsMap.put("device_model", PhoneModel.device_model);
        paramsMap.put("device_brand", PhoneModel.device_brand);
        paramsMap.put("system_version", PhoneModel.system);
        paramsMap.put("oaid", Util.getMSADeviceParams());
        paramsMap.put("memory", PhoneModel.memory);
        paramsMap.put("cpu_count", PhoneModel.cpu_count);
        paramsMap.put("remain_memory", PhoneModel.remain_memory);
        paramsMap.put("cpu_name", PhoneModel.processor_model);
        paramsMap.put("cpu_max_frequency", PhoneModel.cpu_max_frequency);
        paramsMap.put("disk_size", PhoneModel.disk_size);
        paramsMap.put("remain_disk_size", PhoneModel.remain_disk_size);
        paramsMap.put("resolution", PhoneModel.screen_resolution);
        paramsMap.put("network", PhoneModel.network);
        paramsMap.put("app_version", PhoneModel.app_version);
        // game_id here comes from GrSDK.getAppID(), while the signing helpers below read the app
        // id from GrBaseInfo.
        paramsMap.put("game_id", GrSDK.getInstance().getAppID());
        paramsMap.put("game_version", AppUtils.getSolsavioGameVersion(GrSDK.getInstance().getApplication()));
        paramsMap.put("from_gr_sdk", 1);

        // Consent gate: imei, is_vpn, is_proxy, is_simulator and the three s_ values are added
        // only when SPUtil reports is_agreed_privacy as true. Otherwise those keys are absent from
        // the map, not sent empty.
        if (SPUtil.getBoolValue("is_agreed_privacy")) {
            paramsMap.put("imei", PhoneModel.device_id);  // 物理设备号
            paramsMap.put("is_vpn", NetWorkUtil.checkVPN() ? 1 : 0);   // vpn 状态
            paramsMap.put("is_proxy", NetWorkUtil.isNetProxy() ? 1 : 0);  // 代理状态
            paramsMap.put("is_simulator", "" + Util.isRunOnEmulator());   // 是否为模拟器
            paramsMap.put("s_5", SignatureUtils.getMD5(GrSDK.getInstance().getApplication()));
            paramsMap.put("s_1", SignatureUtils.getSHA(GrSDK.getInstance().getApplication(), "SHA1"));
            paramsMap.put("s_256", SignatureUtils.getSHA(GrSDK.getInstance().getApplication(), "SHA256"));
        }

        paramsMap.put("platform", "GR");
        // long_id is added whether or not privacy has been agreed.
        paramsMap.put("long_id", SolsavioLongId.getInstance().getLongId(GrSDK.getInstance().getApplication()));
        paramsMap.put("is_oaid_limit", SPUtil.getString("gr_oaid_islimit")); //是否开启限制
        paramsMap.put("network_carrier", NetWorkUtil.getNetworkCarrier());         // 运营商
        // screen_resolution repeats the resolution value above, and model repeats device_model, so
        // both spellings of each reach the server.
        paramsMap.put("screen_resolution", PhoneModel.screen_resolution);      // 分辨率
        paramsMap.put("model", PhoneModel.device_model);                               // 手机型号
        paramsMap.put("os", "android");                      // 平台
        paramsMap.put("bundle_id", GrSDK.getInstance().getApplication().getPackageName());                             // 游戏包名
        paramsMap.put("battery", PhoneUtil.getBattery(GrSDK.getInstance().getApplication()));
        paramsMap.put("agent_id", GrBaseInfo.getInstance().getAgentId());
        paramsMap.put("site_id", GrBaseInfo.getInstance().getSiteId());

        return paramsMap;
    }

    /**
     * Body-field signature with a millisecond timestamp. sign is the MD5 of KEY with the app id in
     * place of %s, followed by the time. For example, with app id 1001 and time 1234, the hashed
     * text is String.format(KEY, "1001") + "1234". time goes in as a long and game_id carries the
     * app id, so the map holds exactly the values that were hashed.
     */
    protected Map<String,Object> getSignBaseMap() {

        Map<String, Object> paramsMap = new HashMap<>();
        // Read once, so the hashed digits and the time field cannot differ.
        long currentTime = System.currentTimeMillis();
        String gameId = GrBaseInfo.getInstance().getAppId();
        String sign = MD5Util.getMD5String(String.format(KEY, gameId) + currentTime);
        paramsMap.put("sign", sign);
        paramsMap.put("time", currentTime);
        paramsMap.put("game_id", gameId);
        return paramsMap;
    }

    /**
     * Same scheme as getSignBaseMap, but the time is in whole seconds (milliseconds / 1000,
     * truncated), and the app id goes under appid instead of game_id. For example, 1234567 ms
     * gives time 1234 and the hashed text String.format(KEY, id) + "1234".
     */
    protected Map<String,Object> getTimeSignBaseMap() {

        Map<String, Object> paramsMap = new HashMap<>();
        long currentTime = System.currentTimeMillis() / 1000;
        String gameId = GrBaseInfo.getInstance().getAppId();
        String sign = MD5Util.getMD5String(String.format(KEY, gameId) + currentTime);
        paramsMap.put("sign", sign);
        paramsMap.put("time", currentTime);
        paramsMap.put("appid", gameId);
        return paramsMap;
    }

    /**
     * Starts from the header signature and adds Authorization only when GrUserInfo holds a
     * non-empty access token. Calls made without a token still carry Gr-Gid, Gr-Ts and Gr-Sg. The
     * header value is the token preceded by " Bearer ", leading space included.
     */
    protected Map<String, String> getAuthSignHeader() {
        Map<String, String> signBaseMap = getHeaderSignBaseMap();
        String authorization = GrUserInfo.getAccessToken();
        // Logs only whether a token is present, never the token itself.
        LogUtil.i("auth = ", TextUtils.isEmpty(authorization) ? "empty" : "***");
        if (!TextUtils.isEmpty(authorization)) {
            signBaseMap.put("Authorization", " Bearer " + authorization);
        }
        return signBaseMap;
    }

    /**
     * Header form of the seconds-based signature: Gr-Gid is the app id, Gr-Ts is the second count
     * as text, and Gr-Sg is the MD5 of the formatted KEY followed by that same text.
     */
    protected Map<String, String> getHeaderSignBaseMap() {
        // Turned into text once and used both in the hash and in Gr-Ts, so the two always match.
        String currentTime = String.valueOf(System.currentTimeMillis() / 1000);
        String gameId = GrBaseInfo.getInstance().getAppId();
        String sign = MD5Util.getMD5String(String.format(KEY, gameId) + currentTime);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("Gr-Gid", gameId);
        paramsMap.put("Gr-Ts", currentTime);
        paramsMap.put("Gr-Sg", sign);
        return paramsMap;
    }

    /**
     * Signs an extension payload by joining appID, channelID and extension as key=value pairs with
     * no separators, then appending the formatted KEY. With app id 7, channel 3 and extension abc,
     * the hashed text is "appID=7channelID=3extension=abc" + String.format(KEY, "7"). Only sign
     * and extension go into the returned map; the app and channel ids do not.
     */
    protected Map<String,Object> getExtensionSignMap(String extension) {
        String gameId = GrBaseInfo.getInstance().getAppId();
        // 字典排序
        String sign = MD5Util.getMD5String("appID=" + gameId +
                "channelID=" + GrBaseInfo.getInstance().getChannelId()
                + "extension=" + extension +
                String.format(KEY, gameId));
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("sign", sign);
        paramsMap.put("extension", extension);
        return paramsMap;
    }
}
