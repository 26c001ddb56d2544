/*
 * Builds the parameter maps for the SDK's HTTP calls and hands each one to XUtilsManager. The
 * values come from shared state: ids and the login session in GrBaseInfo, domains and the user
 * token in GrSDK, and device facts cached in PhoneModel's static fields. Most methods fill a
 * HashMap, merge getBaseMap() last and POST to either the getDomain() or the getDomainMsdk() host,
 * while activation uses GET. Signing differs by endpoint: some calls start from a signed base map,
 * some add auth header maps, some compute an MD5 sign inline, and getRedPaket signs with ksort.
 * Methods that read the session's name, uid or session id expect login to have happened first.
 */
package com.solsavio.sdk.service;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.solsavio.component.config.StyleConfig;
import com.solsavio.sdk.BaseApi;
import com.solsavio.sdk.bean.FloatMenuResult;
import com.solsavio.sdk.bean.GameConfig;
import com.solsavio.sdk.bean.GameInfo;
import com.solsavio.sdk.bean.GiftBean;
import com.solsavio.sdk.bean.GiftCodeBean;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.GrSDKBehavior;
import com.solsavio.sdk.bean.GrUpdateBean;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.bean.Heartbeat;
import com.solsavio.sdk.bean.LoginReturn;
import com.solsavio.sdk.bean.MsgBean;
import com.solsavio.sdk.bean.PhoneModel;
import com.solsavio.sdk.bean.PrivateKeyResult;
import com.solsavio.sdk.bean.Skan;
import com.solsavio.sdk.bean.Theme;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.imp.XUtilsManager;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.plugin.SolsavioLongId;
import com.solsavio.sdk.utils.AppUtils;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.MD5Util;
import com.solsavio.sdk.utils.NetWorkUtil;
import com.solsavio.sdk.utils.PhoneUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ScreenUtils;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stateless apart from the singleton. Every method builds a fresh map per call, so concurrent
 * calls share only the global objects they read.
 */
public class SystemService extends BaseService {
    /**
     * Volatile so that a thread seeing a non-null value in the unlocked check also sees a fully
     * constructed object.
     */
    private static volatile SystemService mInstance = null;

    /**
     * Double-checked locking. The outer null check skips the lock once the instance exists, and
     * the inner check stops two threads that both passed the outer check from each constructing
     * one.
     */
    public static SystemService getInstance() {
        if (mInstance == null) {
            synchronized (SystemService.class) {
                if (mInstance == null) {
                    mInstance = new SystemService();
                }
            }
        }
        return mInstance;
    }


    /**
     * Private so getInstance is the only way to obtain the service.
     */
    private SystemService() {

    }

    /**
     * Posts to the version update endpoint and parses the reply into GrUpdateBean. The sign is an
     * MD5 of version, millisecond time and app id joined with no separators: version "1.0", time
     * 123 and app id "g1" hash the string "1.0123g1". The same time value is sent so the server
     * can rebuild that string.
     */
    public void checkAppUpdate(Context context, int what, String username, HttpCallBack httpCallBack) {
        Map<String, Object> params = new HashMap<>();
        // Milliseconds here, unlike the second-resolution times used by upDataToServer and the
        // heartbeat.
        long time = System.currentTimeMillis();
        String app_id = GrBaseInfo.getInstance().getAppId();
        String version = AppUtils.getSolsavioGameVersion(context);
        String sign = MD5Util.getMD5String(version + time + app_id);
        String imei = Util.getDeviceParams();
        params.put("sign", sign);
        params.put("time", time);
        params.put("game_id", app_id);
        params.put("version", version);
        params.put("user_name", username);
        params.put("imei", imei);
        // putAll runs after the explicit puts, so any key that the base map also holds replaces
        // the value set above.
        params.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(what, GrSDK.getInstance().getDomain() + "/user/version_update.php", params,
                GrUpdateBean.class, httpCallBack);
    }

    /**
     * Fetches the game configuration with fixed request code 39 and signed headers. The wrapper
     * callback stores the raw reply, applies the theme and customer service data, and hands the
     * caller a GameConfig object instead of the response string.
     */
    public void getGameConfig(HttpCallBack httpCallBack) {
        String gameId = GrBaseInfo.getInstance().getAppId();
        String versionName = AppUtils.getSolsavioGameVersion(GrSDK.getInstance().getApplication());
        Map<String, Object> params = new HashMap<>();
        params.put("game_id", gameId);
        params.put("game_version", versionName);
        params.put("os", "android");
        params.put("is_sdk", 1);
        params.putAll(getBaseMap());
        LogUtil.i(params.toString());
        XUtilsManager.getInstance().postHttp(39, GrSDK.getInstance().getDomain() + "/sdk/sys/config", params, getHeaderSignBaseMap(), new HttpCallBack() {
            @Override
            public void onResponse(int what, Object obj) {
                // The reply arrives as a raw JSON string because no bean class was passed to
                // postHttp.
                String retStr = (String) obj;
                LogUtil.i(retStr);
                // Saved before the BaseApi getters below run, so the stored copy is in place by
                // the time the theme and customer service data are read.
                SPUtil.saveJson("GAME_CONFIG_KEY", retStr);

                final GameConfig gameConfig = BaseApi.getInstance().getGameConfig();
                final Theme theme = BaseApi.getInstance().getTheme();
                // A missing theme only skips the style update. Customer service data and the
                // config callback still proceed.
                if (theme != null) {
                    StyleConfig.updateConfig(theme.toJsonObject());
                } else {
                    LogUtil.e("Theme is null, skipping StyleConfig update");
                }
                GrSDK.getInstance().setCustomerBean(BaseApi.getInstance().getCustomerService());
                LogUtil.i("gameConfig : " + gameConfig.toString());
                // The caller receives the parsed GameConfig, not the string. The original request
                // code is passed through unchanged.
                httpCallBack.onResponse(what, gameConfig);
            }

            @Override
            public void onFailure(int what, String s) {
                // Transport failures are forwarded unchanged.
                httpCallBack.onFailure(what, s);
            }
        });


    }


    /**
     * Requests notice messages from the passport endpoint (do=notice), parsed into MsgBean. It
     * sends the session's user name, uid and session id, so it needs an existing LoginReturn.
     */
    public void getMsgData(Context mContext, int what, HttpCallBack httpCallBack) {
        // Copying the signed base map lets the puts below add to it without changing the map
        // getSignBaseMap returned.
        Map<String, Object> params = new HashMap<>(getSignBaseMap());
        LoginReturn loginReturn = GrBaseInfo.getInstance().getSessionObj();
        String userName = loginReturn.getUname();
        int userId = loginReturn.getUid();
        String channelID = GrBaseInfo.getInstance().getChannelId();
        String deviceid = Util.getDeviceParams();
        Object phpsessionid = loginReturn.getSessionid();

        params.put("do", "notice");
        params.put("os", "android");
        params.put("from", "u8");
        params.put("device_id", deviceid);
        params.put("phpsessid", phpsessionid);
        params.put("username", userName);
        params.put("userid", userId);
        params.put("channelID", channelID);
        params.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(what, GrSDK.getInstance().getDomain() + "/user/sdk_passport.php", params, MsgBean.class, httpCallBack);
    }


    /**
     * Same request shape as getMsgData but with do=gamecode, a fixed request code of -101 and a
     * GiftBean result. The Context argument is not read.
     */
    public void getGiftData(Context mContext, HttpCallBack httpCallBack) {
        Map<String, Object> params = new HashMap<>(getSignBaseMap());
        LoginReturn loginReturn = GrBaseInfo.getInstance().getSessionObj();
        String userName = loginReturn.getUname();
        int userId = loginReturn.getUid();
        String channelID = GrBaseInfo.getInstance().getChannelId();
        String deviceId = Util.getDeviceParams();
        Object phpSessionId = loginReturn.getSessionid();

        params.put("do", "gamecode");
        params.put("os", "android");
        params.put("from", "u8");
        params.put("device_id", deviceId);
        params.put("phpsessid", phpSessionId);
        params.put("username", userName);
        params.put("userid", userId);
        params.put("channelID", channelID);
        params.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(-101, GrSDK.getInstance().getDomain() + "/user/sdk_passport.php", params, GiftBean.class, httpCallBack);

    }

    // 获取验证码礼包数据
    public void getGiftCodeData(Context mContext, String cdk, HttpCallBack httpCallBack) {
        // Like getGiftData, but it sends do=get_gamecode and the caller's cdk under the key "hd",
        // with no device id. The fixed request code is -100 and the result is a GiftCodeBean.
        Map<String, Object> params = new HashMap<>(getSignBaseMap());
        LoginReturn loginReturn = GrBaseInfo.getInstance().getSessionObj();
        String userName = loginReturn.getUname();
        int userId = loginReturn.getUid();
        String channelID = GrBaseInfo.getInstance().getChannelId();
        Object phpSessionId = loginReturn.getSessionid();

        params.put("do", "get_gamecode");
        params.put("os", "android");
        params.put("from", "u8");
        params.put("hd", cdk);
        params.put("phpsessid", phpSessionId);
        params.put("username", userName);
        params.put("userid", userId);
        params.put("channelID", channelID);
        params.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(-100, GrSDK.getInstance().getDomain() + "/user/sdk_passport.php", params, GiftCodeBean.class, httpCallBack);

    }


    /**
     * Needs only the channel id, not the session. The caller's mesId is used as the request code
     * and the result is parsed into PrivateKeyResult.
     */
    public void getPrivateKey(int mesId, HttpCallBack httpCallBack) {
        String channelId = GrBaseInfo.getInstance().getChannelId();
        Map<String, Object> params = new HashMap<>(getSignBaseMap());
        params.put("do", "getprivkey");
        params.put("os", "android");
        params.put("channelID", channelId);
        params.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(mesId, GrSDK.getInstance().getDomain() + "/user/sdk_passport.php", params, PrivateKeyResult.class, httpCallBack);
    }

    /**
     * The smallest passport call: the signed base map plus do=getGameInfo and the base map, parsed
     * into GameInfo.
     */
    public void getGameInfo(int what, HttpCallBack httpCallBack) {
        Map<String, Object> params = new HashMap<>(getSignBaseMap());
        params.put("do", "getGameInfo");
        params.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(what, GrSDK.getInstance().getDomain() + "/user/sdk_passport.php", params, GameInfo.class, httpCallBack);
    }

    /**
     * Sends app, boot and device identifiers to the getDomainMsdk() host and parses the reply into
     * Skan. Its game_id comes from GrSDK.getAppID(), not GrBaseInfo.getAppId() as in most other
     * calls here.
     */
    public void skan(Context antContext, int what, HttpCallBack httpCallBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("game_id", GrSDK.getInstance().getAppID());
        params.put("game_version", AppUtils.getSolsavioGameVersion(antContext));
        params.put("bundle_id", antContext.getPackageName());
        params.put("os", "android");
        params.put("boot_id", Util.getBootId());
        params.put("long_id", SolsavioLongId.getInstance().getLongId(antContext));
        params.put("imei", Util.getDeviceParams());
        params.put("oaid", Util.getMSADeviceParams());
        params.put("channel_id", GrBaseInfo.getInstance().getChannelId());
        params.put("os_version", PhoneModel.system);
        XUtilsManager.getInstance().postHttp(what, GrSDK.getInstance().getDomainMsdk() + "/skan.php", params, Skan.class, httpCallBack);
    }

    /**
     * Posts a heartbeat with user, role and device state to the getDomainMsdk() host, parsed into
     * Heartbeat. It sends auth-signed headers with a JSON content type added.
     */
    public void heartbeat(Context context, GrUserExtraData grUserExtraData, int what, HttpCallBack httpCallBack) {
        Map<String, Object> params = new HashMap<>();
        // Unix seconds: integer division of the millisecond clock by 1000.
        params.put("action_time", System.currentTimeMillis() / 1000);
        params.put("game_id", GrSDK.getInstance().getAppID());
        // The session holds the logged-in user on both login paths (GrUserInfo only on the platform one).
        LoginReturn session = GrBaseInfo.getInstance().getSessionObj();
        // Without a session the heartbeat is still sent, with an empty name and uid 0.
        params.put("user_name", session == null ? "" : session.getUname());
        params.put("uid", session == null ? 0 : session.getUid());

        // server_id and role_id are only present when role data is supplied. The server sees the
        // keys missing, not empty.
        if (grUserExtraData != null) {
            params.put("server_id", grUserExtraData.getServerID());
            params.put("role_id", grUserExtraData.getRoleID());
        }

        params.put("game_name", AppUtils.getApplicationName(context));
        params.put("game_version", AppUtils.getSolsavioGameVersion(context));
        params.put("sdk_version", BaseApi.getInstance().getVersion());
        params.put("os", "android");
        params.put("os_version", PhoneModel.system);
        params.put("in_app", "android");
        params.put("network_type", PhoneModel.network);
        // Sent as the strings "1" or "0" rather than a boolean.
        params.put("is_virtual", Util.isRunOnEmulator() ? "1" : "0");
        params.put("cpu", PhoneModel.processor_model);
        params.put("device_model", PhoneModel.device_model);
        params.put("baseband", PhoneModel.baseband);
        params.put("resolution", PhoneModel.screen_resolution);
        // String concatenation turns the battery value into text, unlike activateGameParams which
        // sends it raw.
        params.put("battery", "" + PhoneUtil.getBattery(context));
        params.put("long_id", SolsavioLongId.getInstance().getLongId(context));
        params.put("imei", Util.getDeviceParams());
        // origin_oaid and oaid carry the same value.
        params.put("origin_oaid", Util.getMSADeviceParams());
        params.put("oaid", Util.getMSADeviceParams());
        params.put("android_id", android.provider.Settings.System.getString(context.getContentResolver(), android.provider.Settings.System.ANDROID_ID));
        Map<String, String> headParams = getAuthSignHeader();
        // Added to the map that getAuthSignHeader returned, after it is built, so the sign headers
        // and the content type travel together.
        headParams.put("Content-Type", "application/json");
        XUtilsManager.getInstance().postHttp(what, GrSDK.getInstance().getDomainMsdk() + "/heartbeat.php", params, headParams, Heartbeat.class, httpCallBack);
    }

    /**
     * Activation report by GET to the getDomainMsdk() host, with an empty game_aweme_id and no
     * callback JSON. isAuth decides whether device identifiers are included.
     */
    public void activateGame(Context context, boolean isAuth, int what, HttpCallBack httpCallBack) {
        Map<String, Object> params = activateGameParams(context, isAuth, "", null);
        XUtilsManager.getInstance().getHttp(what, GrSDK.getInstance().getDomainMsdk() + "/tongji.php", params, httpCallBack);
    }


    /**
     * Activation with the identifier supplied by the caller. isAuth is fixed to true.
     */
    public void activateGame(Context context, String game_aweme_id, int what, HttpCallBack httpCallBack) {
        Map<String, Object> params = activateGameParams(context, true, game_aweme_id, null);
        XUtilsManager.getInstance().getHttp(what, GrSDK.getInstance().getDomainMsdk() + "/tongji.php", params, httpCallBack);
    }

    /**
     * Activation that embeds the caller's JSON as the "callback" parameter, with isAuth true and
     * an empty game_aweme_id.
     */
    public void activateGame(Context context, JSONObject params, int what, HttpCallBack httpCallBack) {
        Map<String, Object> params_ = activateGameParams(context, true, "", params);
        XUtilsManager.getInstance().getHttp(what, GrSDK.getInstance().getDomainMsdk() + "/tongji.php", params_, httpCallBack);
    }


    /**
     * Assembles the activation fields shared by all three activateGame overloads and returns the
     * map untyped. With isAuth false, cplaceid, imei and network_carrier are sent as empty strings
     * while the other device fields are still sent.
     */
    public Map activateGameParams(Context context, boolean isAuth, String game_aweme_id, JSONObject jsonObject) {
        Map<String, Object> params = new HashMap();
        String gameId = GrBaseInfo.getInstance().getAppId();

        params.put("ref", context.getPackageName());

        // uid and agent_id both carry the agent id, and sid and site_id both carry the site id, so
        // the server can read either key.
        params.put("uid", GrBaseInfo.getInstance().getAgentId());
        params.put("agent_id", GrBaseInfo.getInstance().getAgentId());
        params.put("gid", gameId);
        params.put("shouquan", isAuth);
        // The callback key is only added for a non-null JSON object. Otherwise the key is absent
        // rather than empty.
        if (jsonObject != null) {
            params.put("callback", jsonObject.toString());
        }
        params.put("game_aweme_id", game_aweme_id);
        params.put("sid", GrBaseInfo.getInstance().getSiteId());
        params.put("site_id", GrBaseInfo.getInstance().getSiteId());
        params.put("channelID", GrBaseInfo.getInstance().getChannelId());
        params.put("step", "3");
        params.put("adagent", "2");
        // The "" + prefix turns the value into a string, and a null field becomes the text "null".
        params.put("android_version", "" + PhoneModel.system);
        params.put("system_version", "" + PhoneModel.system);
        params.put("kernel_version", "" + Util.getKernelVersion());
        params.put("battery", PhoneUtil.getBattery(context));
        params.put("game_version", PhoneModel.app_version);
        params.put("oaid", "" + Util.getMSADeviceParams());
        params.put("cplaceid", isAuth ? Util.getDeviceParams() : "");
        params.put("imei", isAuth ? Util.getDeviceParams() : "");
        params.put("model", PhoneModel.device_model);
        params.put("memory", PhoneModel.memory);
        params.put("remain_memory", PhoneModel.remain_memory);
        params.put("cpu_name", PhoneModel.processor_model);
        params.put("cpu_count", PhoneModel.cpu_count);
        params.put("cpu_max_frequency", PhoneModel.cpu_max_frequency);
        params.put("disk_size", PhoneModel.disk_size);
        params.put("remain_disk_size", PhoneModel.remain_disk_size);
        params.put("resolution", PhoneModel.screen_resolution);
        params.put("screen_resolution", PhoneModel.screen_resolution);
        params.put("network", PhoneModel.network);
        params.put("network_carrier", isAuth ? NetWorkUtil.getNetworkCarrier() : "");
        params.put("baseband", PhoneModel.baseband);
        params.put("platform", "GR");
        params.put("os", "android");
        params.put("boot_id", Util.getBootId());
        params.put("bundle_id", context.getPackageName());
        params.put("is_root", "" + PhoneModel.isRoot);
        // The long id is read with the application context, not the context passed in.
        params.put("long_id", SolsavioLongId.getInstance().getLongId(GrSDK.getInstance().getApplication()));
        // Logs the whole parameter set, device identifiers included, at error level.
        LogUtil.e("activateGameParams : " + params.toString());
        return params;
    }

    /**
     * Reports role data to getUserInfo.php with a caller-supplied request code and callback. It
     * also sends device details read from the Activity.
     */
    public void upDataToServer(int what, Activity activity, GrUserExtraData userExtraData, HttpCallBack httpCallBack) {
        Map<String, Object> params = new HashMap();
        // Seconds, not milliseconds. The sign is MD5 of app id, this time and channel id joined:
        // app id "g1", time 5 and channel "c2" hash "g15c2".
        long time = System.currentTimeMillis() / 1000;
        String app_id = GrBaseInfo.getInstance().getAppId();
        String channelID = GrBaseInfo.getInstance().getChannelId();
        String sign = MD5Util.getMD5String(app_id + time + channelID);

        // Maps the gender text to a code: "男" gives 1, "女" gives 2, and null or any other text
        // gives 0.
        int sex = 0;
        if (userExtraData.getGender() != null) {
            if (userExtraData.getGender().equals("男")) {
                sex = 1;
            } else if (userExtraData.getGender().equals("女")) {
                sex = 2;
            }
        }

        params.put("sign", sign);
        params.put("time", time);
        params.put("dataType", userExtraData.getDataType());
        params.put("appid", app_id);
        params.put("mtype", channelID);
        params.put("serverID", userExtraData.getServerID());
        params.put("serverName", userExtraData.getServerName());
        // Without a user token, both userid and user_name are sent as "nologin".
        params.put("userid", GrSDK.getInstance().getUToken() == null ? "nologin" : "" + GrSDK.getInstance().getUToken().getUserID());
        params.put("roleID", userExtraData.getRoleID());
        params.put("roleName", userExtraData.getRoleName());
        params.put("roleLevel", userExtraData.getRoleLevel());
        params.put("moneyNum", userExtraData.getMoneyNum());
        // As in activateGameParams, uid here carries the agent id, not the user id.
        params.put("uid", GrBaseInfo.getInstance().getAgentId());
        params.put("sid", GrBaseInfo.getInstance().getSiteId());
        params.put("model", Build.MODEL);
        params.put("screen_resolution", ScreenUtils.getScreenResolution(activity));
        params.put("electric", PhoneUtil.getBattery(activity));
        params.put("processor_model", PhoneUtil.getCpuName(activity));
        params.put("user_name", GrSDK.getInstance().getUToken() == null ? "nologin" : "" + GrSDK.getInstance().getUToken().getUsername());
        params.put("role_career", userExtraData.getProfession());
        params.put("role_create_time", userExtraData.getRoleCreateTime());
        params.put("fight", userExtraData.getPower());
        params.put("role_sex", sex);
        params.put("vip_level", userExtraData.getVip());
        params.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(what, GrSDK.getInstance().getDomainMsdk() + "/getUserInfo.php", params, httpCallBack);
    }

    /**
     * Fire-and-forget variant of the role report. It adds page, activity, money and order fields,
     * network and system details, and posts with fixed request code 4 and no callback.
     */
    public void upDataToServer(Context context, GrUserExtraData userExtraData) {
        long time = System.currentTimeMillis() / 1000;
        int sex = 0;
        if (userExtraData.getGender() != null) {
            if (userExtraData.getGender().equals("男")) {
                sex = 1;
            } else if (userExtraData.getGender().equals("女")) {
                sex = 2;
            }
        }

        String channelId = GrBaseInfo.getInstance().getChannelId();
        String siteId = GrBaseInfo.getInstance().getSiteId();
        String agentId = GrBaseInfo.getInstance().getAgentId();

        // Despite its name, this variable holds the app id. It feeds both the sign and the appid
        // field.
        String sdkVer = GrBaseInfo.getInstance().getAppId();
        String networkType = NetWorkUtil.getNetworkStateName();
        // Width and height joined with an x, such as 1080x2400. The other overload instead asks
        // ScreenUtils for a ready-made resolution string.
        String screenResolution = ScreenUtils.getScreenWidth(context) + "x" + ScreenUtils.getScreenHeight(context);
        String system = android.os.Build.VERSION.RELEASE;
        String processorModel = PhoneModel.processor_model;
        String baseband = PhoneUtil.getBaseband_Ver();

        // Same scheme as the other overload: MD5 of app id, seconds and channel id with no
        // separators.
        String sign = MD5Util.getMD5String(sdkVer + time + channelId);

        Map<String, Object> params = new HashMap();
        params.put("sign", sign);
        params.put("time", time);
        params.put("dataType", userExtraData.getDataType());
        params.put("appid", sdkVer);
        params.put("mtype", channelId);
        params.put("serverID", userExtraData.getServerID());
        params.put("serverName", userExtraData.getServerName());
        params.put("userid", GrSDK.getInstance().getUToken() == null ? "nologin" : "" + GrSDK.getInstance().getUToken().getUserID());
        params.put("roleID", userExtraData.getRoleID());
        params.put("roleName", userExtraData.getRoleName());
        params.put("roleLevel", userExtraData.getRoleLevel());
        params.put("moneyNum", userExtraData.getMoneyNum());
        params.put("pageType", userExtraData.getPageType());
        params.put("pageName", userExtraData.getPageName());
        params.put("pageItemId", userExtraData.getPageItemId());
        params.put("actExtParams", userExtraData.getActExtParams());
        params.put("uid", agentId);
        params.put("sid", siteId);
        params.put("model", Build.MODEL);
        params.put("network", networkType);
        params.put("screen_resolution", screenResolution);
        params.put("system", system);
        params.put("electric", PhoneUtil.getBattery(context));
        params.put("processor_model", processorModel);
        params.put("baseband", baseband);
        params.put("user_name", GrSDK.getInstance().getUToken() == null ? "nologin" : "" + GrSDK.getInstance().getUToken().getUsername());
        params.put("role_career", userExtraData.getProfession());
        params.put("role_create_time", userExtraData.getRoleCreateTime());
        params.put("fight", userExtraData.getPower());
        params.put("role_sex", sex);
        params.put("vip_level", userExtraData.getVip());
        params.put("money", userExtraData.getMoney());
        // Appending "" turns the order id into a string, so a null order id is sent as "null".
        params.put("orderId", userExtraData.getOrderId() + "");
        params.put("os", "android");
        params.putAll(getBaseMap());

        XUtilsManager.getInstance().postHttp(4, GrSDK.getInstance().getDomainMsdk() + "/getUserInfo.php", params, null);

    }

    /**
     * Reports an SDK behavior event to event.php with the action id, time in seconds and optional
     * did/ext. Device fields come from the cached PhoneModel values.
     */
    public void upDataSDKBehaviorToServer(final int what, GrSDKBehavior behavior, HttpCallBack httpCallBack) {
        Map<String, Object> params = new HashMap();
        long time = System.currentTimeMillis() / 1000;

        // Refreshes the shared static network name before it is read below. Other readers of
        // PhoneModel.network see the new value from now on.
        PhoneModel.network = NetWorkUtil.getNetworkStateName();

        // Defaults used when no session exists: uid 0 and the literal text "null" as the user
        // name.
        int uid = 0;
        String user_name = "null";

        LoginReturn loginReturn = GrBaseInfo.getInstance().getSessionObj();
        if (loginReturn != null) {
            uid = loginReturn.getUid();
            user_name = loginReturn.getUname();
        }

        params.put("uid", uid);
        params.put("user_name", user_name);
        params.put("platform", "GR");
        params.put("device_id", PhoneModel.device_id);
        params.put("channel_id", GrBaseInfo.getInstance().getChannelId());
        params.put("game_id", GrBaseInfo.getInstance().getAppId());
        params.put("agent_id", GrBaseInfo.getInstance().getAgentId());
        params.put("site_id", GrBaseInfo.getInstance().getSiteId());
        params.put("device_brand", PhoneModel.device_brand);
        params.put("device_model", PhoneModel.device_model);
        params.put("os", "android");
        params.put("system_version", PhoneModel.system);
        params.put("network", PhoneModel.network);
        params.put("app_version", PhoneModel.app_version);
        params.put("oaid", Util.getMSADeviceParams());
        params.put("memory", PhoneModel.memory);
        params.put("remain_memory", PhoneModel.remain_memory);
        params.put("cpu_name", PhoneModel.processor_model);
        params.put("cpu_count", PhoneModel.cpu_count);
        params.put("cpu_max_frequency", PhoneModel.cpu_max_frequency);
        params.put("disk_size", PhoneModel.disk_size);
        params.put("remain_disk_size", PhoneModel.remain_disk_size);
        params.put("resolution", PhoneModel.screen_resolution);
        params.put("sdk_action_id", behavior.getSdk_action_id());
        params.put("sdk_action_time", time);
        // Null or empty did and ext are both sent as empty strings.
        params.put("did", TextUtils.isEmpty(behavior.getDid()) ? "" : behavior.getDid());
        params.put("ext", TextUtils.isEmpty(behavior.getExt()) ? "" : behavior.getExt());
        params.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(what, GrSDK.getInstance().getDomainMsdk() + "/event.php", params, httpCallBack);
    }


    /**
     * Requests a service token with an empty sts_type and auth-signed headers, passing the raw
     * response to the callback.
     */
    public void getServiceToken(HttpCallBack httpCallBack) {
        HashMap<String, Object> params = new HashMap();
        params.put("sts_type", "");
        params.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(-1, GrSDK.getInstance().getDomain() + "/sdk/user/service_token", params, getAuthSignHeader(), httpCallBack);
    }

    /**
     * Sends the real name and ID card number to the /sdk/user/fcm endpoint with auth-signed
     * headers and request code -1. Unlike fcm, no session id is sent and the raw response is
     * passed through.
     */
    public void fcm2(String truename, String idcard, HttpCallBack httpCallBack) {
        HashMap<String, Object> params = new HashMap();
        params.put("id_card", idcard);
        params.put("true_name", truename);
        params.put("game_version", AppUtils.getSolsavioGameVersion(GrSDK.getInstance().getContext()));
        params.put("game_id", GrBaseInfo.getInstance().getAppId());
        params.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(-1, GrSDK.getInstance().getDomain() + "/sdk/user/fcm", params, getAuthSignHeader(), httpCallBack);
    }

    /**
     * Same shape as fcm2 but posts to real_name_auth and sends the name under real_name.
     */
    public void userRealNameAuth(String realName, String idCard, HttpCallBack httpCallBack) {
        HashMap<String, Object> params = new HashMap();
        params.put("id_card", idCard);
        params.put("real_name", realName);
        params.put("game_id", GrBaseInfo.getInstance().getAppId());
        params.put("os", "android");
        params.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(-1, GrSDK.getInstance().getDomain() + "/sdk/user/real_name_auth", params, getAuthSignHeader(), httpCallBack);
    }

    /**
     * Fetches float menu data for a specific server and role, parsed into FloatMenuResult, with
     * fixed request code 50.
     */
    public void floatMenu4Role(String serverId, String serverName, String roleId, String roleName, HttpCallBack httpCallBack) {
        HashMap<String, Object> params = new HashMap();
        params.put("game_id", GrBaseInfo.getInstance().getAppId());
        params.put("game_version", AppUtils.getSolsavioGameVersion(GrSDK.getInstance().getContext()));
        params.put("os", "android");
        params.put("in_app", "android");
        params.put("server_id", serverId);
        params.put("server_name", serverName);
        params.put("role_id", roleId);
        params.put("role_name", roleName);
        params.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(50, GrSDK.getInstance().getDomain() + "/sdk/user/float_icon/role", params, getAuthSignHeader(), FloatMenuResult.class, httpCallBack);
    }

    /**
     * Float menu data at user level: the same fields as floatMenu4Role without server or role,
     * using request code 53.
     */
    public void floatMenu4User(HttpCallBack httpCallBack) {
        HashMap<String, Object> params = new HashMap();
        params.put("game_id", GrBaseInfo.getInstance().getAppId());
        params.put("game_version", AppUtils.getSolsavioGameVersion(GrSDK.getInstance().getContext()));
        params.put("os", "android");
        params.put("in_app", "android");
        params.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(53, GrSDK.getInstance().getDomain() + "/sdk/user/float_icon/user", params, getAuthSignHeader(), FloatMenuResult.class, httpCallBack);
    }


    /**
     * Passport-based real-name submission that needs a session id. Its wrapper turns the JSON
     * reply into either an integer status or a failure.
     */
    public void fcm(Context mContext, String truename, String idcard, final HttpCallBack httpCallBack) {
        Map<String, Object> params = new HashMap<>(getSignBaseMap());
        params.put("idcard", idcard);
        params.put("truename", truename);
        params.put("do", "setFcm");
        params.put("phpsessid", GrBaseInfo.getInstance().getSessionObj().getSessionid());
        params.put("channelID", GrBaseInfo.getInstance().getChannelId());
        params.put("uuid", PhoneModel.device_id);
        params.put("oaid", Util.getMSADeviceParams());
        params.put("game_version", AppUtils.getSolsavioGameVersion(mContext));

        XUtilsManager.getInstance().postHttp(-1, GrSDK.getInstance().getDomain() + "/user/sdk_passport.php", params, new HttpCallBack() {
            @Override
            public void onResponse(int what, Object obj) {
                try {
                    // Casting or parsing errors, and a missing ret or status key, are caught below
                    // and reported as failures with the exception message.
                    JSONObject jRetStr = new JSONObject((String) obj);
                    int ret = jRetStr.getInt("ret");
                    // ret 1 means success, and the caller receives the integer status field
                    // instead of the raw JSON.
                    if (ret == 1) {
                        int status = jRetStr.getInt("status");
                        httpCallBack.onResponse(what, status);
                    } else if (ret == -100) {
                        ToastUtils.toastShow(jRetStr.optString("msg"));
                        httpCallBack.onFailure(what, "");
                    } else {
                        httpCallBack.onFailure(what, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    httpCallBack.onFailure(what, e.getMessage());
                }
            }

            @Override
            public void onFailure(int what, String s) {
                httpCallBack.onFailure(what, s);
            }
        });
    }

    /**
     * Verifies an activation code through the passport endpoint. When no session exists it fails
     * at once with an empty message and sends no request.
     */
    public void verifyActiveCode(String code, int what, final HttpCallBack httpCallBack) {
        Map<String, Object> params = new HashMap<>(getTimeSignBaseMap());
        LoginReturn loginReturn = GrBaseInfo.getInstance().getSessionObj();
        if (loginReturn == null) {
            LogUtil.i("GAO_RE", "loginReturn == null");
            httpCallBack.onFailure(what, "");
            return;
        }
        params.put("do", "verifyActCode");
        params.put("user_name", loginReturn.getUname());
        params.put("code", code);
        params.put("uuid", Util.getDeviceParams());
        params.put("phpsessid", loginReturn.getSessionid());
        params.put("game_version", AppUtils.getSolsavioGameVersion(GrSDK.getInstance().getApplication()));
        params.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(what, GrSDK.getInstance().getDomain() + "/user/sdk_passport.php", params, new HttpCallBack() {
            @Override
            public void onResponse(int what, Object obj) {
                try {
                    String ret = (String) obj;
                    JSONObject jRet = new JSONObject(ret);
                    int retId = jRet.getInt("ret");
                    // getString throws if msg is absent, which lands in the catch and becomes a
                    // failure, even when ret is 1.
                    String msg = jRet.getString("msg");
                    // Only ret 1 succeeds. In both branches the server's msg text is what the
                    // caller receives.
                    if (retId == 1) {
                        httpCallBack.onResponse(what, msg);
                    } else {
                        httpCallBack.onFailure(what, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    httpCallBack.onFailure(what, e.getMessage());
                }
            }

            @Override
            public void onFailure(int what, String s) {
                httpCallBack.onFailure(what, s);
            }
        });
    }

    /**
     * Requests activity info from a separate host. Unlike the other calls it skips the base map
     * and signs the request itself with ksort.
     */
    public void getRedPaket(GrUserExtraData grUserExtraData, HttpCallBack httpCallBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("do", "getInfo");
        params.put("game_id", GrBaseInfo.getInstance().getAppId());
        // Missing role data sends empty server and role ids rather than leaving the keys out.
        params.put("server_id", grUserExtraData == null ? "" : grUserExtraData.getServerID());
        params.put("role_id", grUserExtraData == null ? "" : grUserExtraData.getRoleID());
        params.put("phpsessid", GrBaseInfo.getInstance().getSessionObj().getSessionid());
        params.put("from_page", "client");
        // The sign is computed over the map before the sign key is added, so it covers exactly the
        // five fields above. Adding a parameter after this line would leave it out of the
        // signature.
        params.put("sign", ksort(params, GrBaseInfo.getInstance().getAppId()));
        XUtilsManager.getInstance().postHttp(37, "https://redsdk.example/user/activity/index.php", params, httpCallBack);
    }

    // Signs the key-sorted, URL-encoded parameters with a salted hash of the app id
    @SuppressWarnings("all")
    private String ksort(Map<String, Object> params, String appId) {
        // Copies the keys into an array so they can be sorted. Any change to the map between the
        // size call and this loop would break the index count.
        String[] keys = new String[params.size()];
        Iterator it = params.keySet().iterator();
        int j = 0;
        while (it.hasNext()) {
            keys[j] = (String) it.next();
            j++;
        }
        // Sorting makes the signature independent of HashMap iteration order.
        Arrays.sort(keys);
        String url = "";
        for (String key : keys) {
            // Joins the sorted pairs as key=value&, using String.valueOf semantics, so a null
            // value appears as "null".
            url += key + "=" + params.get(key) + "&";
        }
        // Drops the trailing &: for {b=2, a=1} the string becomes "a=1&b=2".
        url = url.substring(0, url.length() - 1);
        try {
            // Form-encodes the whole string, so spaces become + and the separators become %3D and
            // %26. UTF-8 is always supported, so the catch does not run in practice.
            url = URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Restores every = and &, including any inside a value, so "a=1&b=x y" ends up as
        // "a=1&b=x+y".
        url = url.replace("%3D", "=");
        url = url.replace("%26", "&");
        // Appends & and the lowercase MD5 of the app id placed inside the fixed format string,
        // then returns the lowercase MD5 of the whole string.
        return MD5Util.getMD5String(url + "&" + MD5Util.getMD5String(String.format("SALT_PREFIX_PLACEHOLDER#%s#SALT_SUFFIX_PLACEHOLDER", appId)).toLowerCase()).toLowerCase();
    }
}
