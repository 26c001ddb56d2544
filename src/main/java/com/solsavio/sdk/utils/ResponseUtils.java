/*
 * Builds the strings a bridge layer gets back for user, payment and role queries, plus a signed
 * envelope for bridge responses. A lazily created singleton holds no state of its own. Each Get
 * method reads the live session from GrSDK (token) or GrRoleInfo (role), copies fields into a
 * JSONObject and returns it passed through SecurityUtils.encodeData. It returns null instead when
 * there is no token or role. GetPyInfo also stores the pay parameters as a record through
 * saveUserPayParams before encoding. The two getMethod overloads let a caller run a
 * String-returning method by name on a fresh instance of any class.
 */
package com.solsavio.sdk.utils;

import android.content.Intent;
import android.net.Uri;

import com.solsavio.sdk.BaseApi;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrTokenBean;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.bean.GrUserPayParams;
import com.solsavio.sdk.bean.PhoneModel;
import com.solsavio.sdk.bean.UserData;
import com.solsavio.sdk.common.GrRoleInfo;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.common.GrUserInfo;
import com.solsavio.sdk.net.reflection.ReflectionUtils;
import com.solsavio.sdk.plugin.SolsavioLongId;

import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONObject;

public class ResponseUtils {

    /**
     * volatile is needed for the double-checked locking below, so another thread cannot see a
     * reference to a partly constructed instance.
     */
    private static volatile ResponseUtils instance = null;

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static ResponseUtils getInstance() {
        if (instance == null) {
            synchronized (ResponseUtils.class) {
                if (instance == null) {
                    instance = new ResponseUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 获取桥接响应内容
     *
     * @param strData 响应数据
     * @param key     签名所用的key
     * @return 响应内容
     */
    public JSONObject getBridgeResponse(String strData, String key) throws Exception {
        // The returned map is read by the keys nonce, signature and timestamp. A missing entry
        // yields null, and org.json's put removes the key for a null value, so that field is left
        // out.
        Map<String, String> map = SignatureBridgeUtils.generateSignature(strData, key);
        JSONObject json = new JSONObject();
        json.put("data", strData);
        json.put("nonce", map.get("nonce"));
        json.put("signature", map.get("signature"));
        json.put("timestamp", map.get("timestamp"));

        // The outer object repeats strData as its type and nests the signed payload, giving {type:
        // strData, data: {data: strData, nonce, signature, timestamp}}.
        JSONObject job = new JSONObject();
        job.put("type", strData);
        job.put("data", json);

        return job;
    }

    /**
     * Looks up methodName taking one String parameter and builds a new instance through the
     * class's no-arg constructor, which must exist and be accessible. It then invokes the method
     * with type. A non-String return fails the cast with ClassCastException, and a static method
     * still gets the throwaway instance.
     */
    public String getMethod(Class<?> methodClass, String methodName, String type) throws Exception {
        Method method = ReflectionUtils.getMethodByNameInClass(methodClass, methodName, String.class);
        if (method == null) {
            throw new NoSuchMethodException("找不到方法: " + methodName + "(String)");
        }

        method.setAccessible(true);
        Object obj = methodClass.getDeclaredConstructor().newInstance();
        return (String) method.invoke(obj,type);
    }

    /**
     * Same flow as the overload above, but for a method with no parameters; each call also
     * constructs a new instance of methodClass.
     */
    public String getMethod(Class<?> methodClass, String methodName) throws Exception {
        Method method = ReflectionUtils.getMethodByNameInClass(methodClass, methodName);
        if (method == null) {
            throw new NoSuchMethodException("找不到方法: " + methodName + "(String)");
        }

        method.setAccessible(true);
        Object obj = methodClass.getDeclaredConstructor().newInstance();
        return (String) method.invoke(obj);
    }

    /**
     * 用系统浏览器打开url
     *
     * @param url 要打开的地址
     */
    public String OpenBrowserURL(String url) {
        // Any failure, such as no app handling the URL or a malformed scheme, is printed and
        // swallowed, so the caller always gets "" and cannot tell success from failure.
        try {
            LogUtil.i("OPENBROWSERURL url: " + url);
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            GrSDK.getInstance().getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Without a token the method returns null rather than throwing. Otherwise the top level
     * carries token, uid and user_name, while the nested user object mixes token fields with
     * stored preference values. Unset preference keys come back as "" for strings and false for
     * booleans.
     */
    public String GetUserInfo() throws Exception {
        GrTokenBean token = GrSDK.getInstance().getUToken();
        if (token == null) {
            LogUtil.i("当前token为空");
            return null;
        }

        JSONObject job = new JSONObject();
        job.put("token", token.getToken());
        job.put("uid", token.getUserID());
        job.put("user_name", token.getUsername());

        JSONObject user = new JSONObject();
        // access_token is read from preferences, not from the token bean, so it can differ from
        // the token placed at the top level.
        user.put("access_token", SPUtil.getString("USER_CURRENT_TOKEN"));
        user.put("is_reg", token.getIsReg());
        user.put("phone", token.getPhone_number());
        user.put("sign_in_type", SPUtil.getString("USER_CURRENT_SIGN_IN_TYPE"));
        user.put("fcm", token.getFcm());
        user.put("tip_bind_phone", SPUtil.getBoolValue("USER_CURRENT_TIP_BIND_PHONE"));
        user.put("tip_force_bind_phone", SPUtil.getBoolValue("USER_CURRENT_TIP_FORCE_BIND_PHONE"));

        job.put("user", user);

        LogUtil.i("GetUserInfo uid: " + token.getUserID());

        return SecurityUtils.encodeData(job);
    }

    /**
     * Needs a current token, otherwise returns null. It merges session identity, the pending order
     * from PayUtils, device details, app and channel ids and SDK/game versions into one flat
     * object.
     */
    public String GetPyInfo() throws Exception {
        // 判断当前token是否存在
        GrTokenBean token = GrSDK.getInstance().getUToken();
        if (token == null) {
            LogUtil.i("GetPyInfo 当前token为空");
            return null;
        }

        // 获取ext 、动态价格、订单id
        GrPayParams payParams = PayUtils.getPayParams();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("game_id", GrSDK.getInstance().getAppID());
        jsonObject.put("channel_id", GrSDK.getInstance().getCurrChannel());
        jsonObject.put("uid", token.getUserID());
        jsonObject.put("user_name", token.getUsername());
        jsonObject.put("server_id", payParams.getServerId());
        jsonObject.put("role_id", payParams.getRoleId());
        jsonObject.put("role_name", payParams.getRoleName());
        jsonObject.put("server_name", payParams.getServerName());
        jsonObject.put("money", payParams.getPrice());
        jsonObject.put("ext", payParams.getExtension());
        jsonObject.put("product_id", payParams.getProductId());
        jsonObject.put("product_name", payParams.getProductName());
        jsonObject.put("product_desc", payParams.getProductDesc());
        jsonObject.put("extension", payParams.getExtensionPlus());
        jsonObject.put("order_id", payParams.getOrderID());
        jsonObject.put("network", PhoneModel.network);
        jsonObject.put("resolution", PhoneModel.screen_resolution);
        jsonObject.put("system_version", PhoneModel.system);
        jsonObject.put("cpu_name", PhoneModel.processor_model);
        jsonObject.put("baseband", PhoneModel.baseband);
        jsonObject.put("device_model", PhoneModel.device_model);
        jsonObject.put("battery", PhoneUtil.getBattery(GrSDK.getInstance().getApplication()));
        jsonObject.put("network_carrier", NetWorkUtil.getNetworkCarrier());
        jsonObject.put("imei", Util.getDeviceParams());
        jsonObject.put("oaid", Util.getMSADeviceParams());
        // These fields are fixed rather than looked up: adinfo is always empty, is_sdk always 1,
        // and is_virtual is 1 only when Util reports an emulator, otherwise 0.
        jsonObject.put("adinfo", "");
        jsonObject.put("long_id", SolsavioLongId.getInstance().getLongId(GrSDK.getInstance().getApplication()));
        jsonObject.put("is_sdk", 1);
        jsonObject.put("is_virtual", Util.isRunOnEmulator() ? 1 : 0);
        jsonObject.put("os", "android");
        jsonObject.put("game_name", AppUtils.getApplicationName(GrSDK.getInstance().getApplication()));

        jsonObject.put("agent_id", FileUtils.getAgentId(GrSDK.getInstance().getApplication()));
        jsonObject.put("site_id", FileUtils.getSiteId(GrSDK.getInstance().getApplication()));

        jsonObject.put("game_version", AppUtils.getSolsavioGameVersion(GrSDK.getInstance().getApplication()));
        jsonObject.put("sdk_version", BaseApi.getInstance().getVersion());
        jsonObject.put("token", token.getToken());


        // 入库
        saveUserPayParams(payParams);
        return SecurityUtils.encodeData(jsonObject);
    }

    /**
     * Returns null when no role is selected. uid and user_name are added only when a current user
     * exists; otherwise those keys are simply absent.
     */
    public String GetRoleInfo() throws Exception {
        LogUtil.i("ResponseUtils.GetRoleInfo");
        GrUserExtraData role = GrRoleInfo.getCurrentRole();
        if (role == null) {
            LogUtil.i("当前角色为空");
            return null;
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("server_id", role.getServerID());
        jsonObject.put("server_name", role.getServerName());
        jsonObject.put("role_name", role.getRoleName());
        jsonObject.put("role_level", role.getRoleLevel());
        jsonObject.put("role_id", role.getRoleID());
        jsonObject.put("money_num", role.getMoneyNum());
        jsonObject.put("zhuansheng_lv", role.getReincarnationLevel());
        jsonObject.put("zhuansheng_name", role.getReincarnationDesc());
        jsonObject.put("role_create_time", role.getRoleCreateTime());
        jsonObject.put("guild_id", role.getGuildId());
        jsonObject.put("guild_name", role.getGuildName());
        jsonObject.put("guild_level", role.getGuildLevel());
        jsonObject.put("guild_leader", role.getGuildLeader());
        jsonObject.put("power", role.getPower());
        jsonObject.put("profession_id", role.getProfessionid());
        jsonObject.put("profession", role.getProfession());
        jsonObject.put("gender", role.getGender());
        jsonObject.put("vip", role.getVip());

        UserData currUser = GrUserInfo.getCurrentUser();
        if (currUser != null) {
            jsonObject.put("uid", currUser.getUid());
            jsonObject.put("user_name", currUser.getUser_name());
        }

        // Logs the full role object before encoding, so the plain values reach the log.
        LogUtil.i("ResponseUtils.GetRoleInfo jsonObject: ", jsonObject);

        return SecurityUtils.encodeData(jsonObject);
    }

    /**
     * uid and user_name come from payParams itself, not from the session token, and state starts
     * at 0. Each call passes the record to create on a newly constructed DatabaseAdapter.
     */
    public void saveUserPayParams(GrPayParams payParams) {
        GrUserPayParams param = new GrUserPayParams();
        param.setPayParams(payParams);
        param.setUid(payParams.getUser_id());
        param.setUser_name(payParams.getUser_name());
        param.setState(0);

        new DatabaseAdapter(GrSDK.getInstance().getApplication()).create(param);
    }

}
