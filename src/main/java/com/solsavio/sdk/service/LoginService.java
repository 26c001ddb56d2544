/*
 * Builds and posts the account requests the SDK sends to its server: login by password, token,
 * guest, SMS, one-pass and one-key, plus registration, phone binding, password recovery and
 * logout. Each method fills a parameter map, usually starting from the signature map of
 * BaseService and ending with getBaseMap(), then hands it to XUtilsManager.postHttp with the
 * domain from GrSDK and a result class. Newer calls go to paths under /sdk/ and send a signed
 * header map. Older calls all go to /user/sdk_passport.php and pick the action with the "do"
 * parameter. Shared values come from the GrBaseInfo singleton, and calls that read its session
 * object expect a session to be set.
 */
package com.solsavio.sdk.service;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.solsavio.sdk.bean.CommenHttpResult;
import com.solsavio.sdk.bean.FastRegResult;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.HistoryLoginResult;
import com.solsavio.sdk.bean.LoginResponse;
import com.solsavio.sdk.bean.LoginReturn;
import com.solsavio.sdk.bean.LoginTokenResult;
import com.solsavio.sdk.bean.PhoneModel;
import com.solsavio.sdk.bean.RegisterModel;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.imp.XUtilsManager;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.plugin.SolsavioLongId;
import com.solsavio.sdk.utils.AppUtils;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.MD5Util;
import com.solsavio.sdk.utils.PhoneUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.UiMessageUtils;
import com.solsavio.sdk.utils.Util;

import java.util.HashMap;
import java.util.Map;

public class LoginService extends BaseService {

    /**
     * Lazily creates the single instance with double-checked locking. The outer check skips the
     * lock once the instance exists, and the inner check stops two threads that both passed the
     * outer check from building two objects. It relies on the field being volatile so a half-built
     * object is never seen.
     */
    public static LoginService getInstance() {
        if (mInstance == null) {
            synchronized (LoginService.class) {
                if (mInstance == null) {
                    mInstance = new LoginService();
                }
            }
        }
        return mInstance;
    }

    /**
     * Exchanges an authorization code for a token. The code is wrapped in a JSON extension string,
     * and that string is both signed and sent, so the server can match the signature to the exact
     * text it receives.
     */
    public void getToken(int requestId ,String code, HttpCallBack httpCallBack){

        // The code is pasted between quotes without escaping, so a code holding a double quote or
        // backslash would yield a different JSON text. For code "abc" the result is
        // {"code":"abc"}.
        String extension = "{\"code\":\""+code+"\"}";

        Application context = GrSDK.getInstance().getApplication();
        String ChannelID = GrBaseInfo.getInstance().getChannelId();
        // The signature map built from the extension goes in first and the base map is merged on
        // top. The four puts that follow come last, so channel_id, electric, processor_model and
        // extension override any same-named key from the two earlier maps.
        Map<String, Object> params = new HashMap<>(getExtensionSignMap(extension));
        params.putAll(getBaseMap());
        params.put("channel_id",ChannelID);
        params.put("electric", PhoneUtil.getBattery(context));
        params.put("processor_model", PhoneModel.processor_model);
        params.put("extension",extension);

        // The result is parsed as LoginTokenResult and delivered to httpCallBack under requestId.
        XUtilsManager.getInstance().postHttp(requestId, GrSDK.getInstance().getDomain() + "/sdk/sys/get_token", params, getHeaderSignBaseMap(), LoginTokenResult.class, httpCallBack);

    }

    /**
     * Logs in with an access token from an earlier step. Here the token travels only in the
     * Authorization header and is not placed in the body parameters.
     */
    public void loginAccessToken(int requestId, String access_token, HttpCallBack httpCallBack) {

        Map<String, Object> params = new HashMap<>(getSignBaseMap());
        params.putAll(getBaseMap());

        Map<String,String> headers =new HashMap<>();
        // The value is the token with " Bearer " in front, leading space included. For token t1 it
        // is " Bearer t1".
        headers.put("Authorization"," Bearer "+access_token);
        // The signed header entries are merged after Authorization, so a key of the same name in
        // that map would replace the bearer value.
        headers.putAll(getHeaderSignBaseMap());

        XUtilsManager.getInstance().postHttp(requestId, GrSDK.getInstance().getDomain() + "/sdk/user/login", params,headers, LoginResponse.class, httpCallBack);

    }


    /**
     * Logs in with a user name and password, both passed through to the body as given. The reply
     * is parsed as LoginResponse.
     */
    public void loginUserAccount(int requestId, String username, String password , HttpCallBack httpCallBack) {

        Map<String, Object> params = new HashMap<>(getSignBaseMap());
        params.put("user_name",username);
        params.put("password",password);
        // Base parameters are merged last, so a base key named user_name or password would
        // override the caller's values.
        params.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(requestId, GrSDK.getInstance().getDomain() + "/sdk/sys/login/user", params,
                getHeaderSignBaseMap(),LoginResponse.class, httpCallBack);

    }


    /**
     * Logs in without an account. The server gets the signed base parameters plus one device key.
     */
    public void loginGuest(int requestId,HttpCallBack httpCallBack){

        Map<String, Object> params = new HashMap<>(getSignBaseMap());
        params.putAll(getBaseMap());
        // The guest is identified by the long id SolsavioLongId derives for the application.
        params.put("guest_device_id",SolsavioLongId.getInstance().getLongId(GrSDK.getInstance().getApplication()));
        XUtilsManager.getInstance().postHttp(requestId, GrSDK.getInstance().getDomain() + "/sdk/sys/login/guest", params,
                getHeaderSignBaseMap(),LoginResponse.class, httpCallBack);

    }




    /**
     * Logs in with a phone number and the SMS code sent to it. The username argument is sent under
     * the key "phone".
     */
    public void loginSmsCode(int requestId, String username,String sms_code, HttpCallBack httpCallBack){

        Map<String, Object> params = new HashMap<>(getSignBaseMap());
        params.put("phone",username);
        params.put("sms_code",sms_code);
        params.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(requestId, GrSDK.getInstance().getDomain() + "/sdk/sys/login/sms", params,
                getHeaderSignBaseMap(),LoginResponse.class, httpCallBack);

    }



    /**
     * Verifies a phone number through the one-pass flow. Unlike the other login calls, it starts
     * from an empty map rather than getSignBaseMap(), and it takes no request id from the caller.
     */
    public void onePass(String phone, String process_id, String accesscode, HttpCallBack httpCallBack){

        Map<String, Object> params = new HashMap<>();
        params.put("process_id",process_id);
        params.put("accesscode",accesscode);
        params.put("phone",phone);
        params.put("auth_type","app");

        params.putAll(getBaseMap());
        // Logs only the parameter names, never their values.
        LogUtil.i(params.keySet().toString());
        // 49: request id of the one-pass verification
        XUtilsManager.getInstance().postHttp(49, GrSDK.getInstance().getDomain() + "/sdk/sys/login/one_pass", params,
                getHeaderSignBaseMap(),LoginResponse.class, httpCallBack);

    }


    /**
     * One-key login with a process id, a token and an auth code. auth_type is fixed to "app", the
     * same as in onePass.
     */
    public void loginOneKey(int requestId,String process_id,String token ,String auth_code, HttpCallBack httpCallBack){

        Map<String, Object> params = new HashMap<>(getSignBaseMap());
        params.put("process_id",process_id);
        params.put("token",token);
        params.put("auth_code",auth_code);
        params.put("auth_type","app");
        params.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(requestId, GrSDK.getInstance().getDomain() + "/sdk/sys/login/one_login", params,
                getHeaderSignBaseMap(),LoginResponse.class, httpCallBack);

    }

    /**
     * Asks the server to send a login SMS code to the phone. It uses the postHttp overload without
     * a result class, so httpCallBack receives the reply in whatever form that overload gives.
     */
    public void sendLoginSmsCode(int requestId ,String phone, HttpCallBack httpCallBack){

        Map<String, Object> params = new HashMap<>(getSignBaseMap());
        params.put("phone", phone);
        params.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(requestId, GrSDK.getInstance().getDomain() + "/sdk/sys/login_sms_code", params, getHeaderSignBaseMap(), httpCallBack);

    }

    /**
     * Requests an SMS code for binding a phone to the logged-in user. It sends getAuthSignHeader()
     * instead of getHeaderSignBaseMap(), since the /sdk/user/ endpoints act on the current user.
     */
    public void sendBindSmsCode(int requestId ,String phone, HttpCallBack httpCallBack){

        Map<String, Object> params = new HashMap<>(getSignBaseMap());
        params.put("phone", phone);
        params.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(requestId, GrSDK.getInstance().getDomain() + "/sdk/user/bind_phone_code", params, getAuthSignHeader(), httpCallBack);

    }

    /**
     * Completes the /sdk/user/ phone binding with the SMS code. The phone number itself is not
     * sent again, so this call is meant to follow sendBindSmsCode.
     */
    public void bindPhone2(int requestId, String sms_code,HttpCallBack httpCallBack){

        Map<String, Object> params = new HashMap<>(getSignBaseMap());
        params.put("sms_code", sms_code);
        params.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(requestId, GrSDK.getInstance().getDomain() + "/sdk/user/bind_phone", params, getAuthSignHeader(), httpCallBack);

    }






    /**
     * 用户登录
     *
     * @param requestId     接口ID
     * @param userName      用户名/手机号
     * @param pwd           密码
     * @param httpCallBack  HTTP回调对象
     */
    public void login(Context context, int requestId, String userName, String pwd, HttpCallBack httpCallBack) {
        // The login type is inferred from the password length alone. A 32-character pwd gives type
        // 2, and any other length, such as 8, gives type 1. A null pwd throws before any request
        // is built.
        int loginType;
        if(pwd.length() == 32){
            loginType = 2;
        }else{
            loginType = 1;
        }
        // One value fills both "version" and "game_version".
        String gameVersion = AppUtils.getSolsavioGameVersion(context);
        String channelID = GrBaseInfo.getInstance().getChannelId();

        Map<String, Object> params = new HashMap<>(getSignBaseMap());
        params.put("do","login");
        params.put("uname", userName);
        params.put("pwd", pwd);
        // The device identifier from Util is also sent by register, history lookup, phone
        // registration, logout and fast registration, so the server can tie those calls to one
        // device.
        params.put("uuid", Util.getDeviceParams());
        params.put("type", loginType);
        params.put("agentid", GrBaseInfo.getInstance().getAgentId());
        params.put("siteid", GrBaseInfo.getInstance().getSiteId());
        params.put("version", gameVersion);
        params.put("channelID", channelID);
        params.put("electric", PhoneUtil.getBattery(context));
        params.put("game_version", gameVersion);
        params.put("model", PhoneModel.device_model);
        params.put("screen_resolution", PhoneModel.screen_resolution);
        params.put("system", PhoneModel.system);
        params.put("processor_model", PhoneModel.processor_model);
        // Base parameters are merged after all the login fields, so a base key with a name used
        // above would replace that field.
        params.putAll(getBaseMap());
        // This overload passes no header map, so the passport endpoint gets only body parameters.
        // The reply is parsed as LoginReturn.
        XUtilsManager.getInstance().postHttp(requestId, GrSDK.getInstance().getDomain() + "/user/sdk_passport.php", params, LoginReturn.class, httpCallBack);
    }

    /**
     * 用户注册
     *
     * @param requestId     接口ID
     * @param userName      账号
     * @param pwd           密码
     */
    public void register(Context context, int requestId, String userName, String pwd, HttpCallBack httpCallBack) {
        // Registers an account with a user name and password. Agent and site ids are each sent
        // under two names (agent_id/agentid, placeid/siteid), which the server may read under
        // either one.
        String channelID = GrBaseInfo.getInstance().getChannelId();
        /* Register注册对象 */
        Map<String, Object> params = new HashMap<>(getSignBaseMap());
        params.put("do", "reg");
        params.put("uname", userName);
        params.put("pwd", pwd);
        params.put("agent_id", GrBaseInfo.getInstance().getAgentId());
        params.put("uuid", Util.getDeviceParams());
        params.put("placeid", GrBaseInfo.getInstance().getSiteId());
        // reg_type "1" marks this account-name registration, while phoneRegister and
        // getRandomAccount send "2".
        params.put("reg_type", "1");
        params.put("agentid", GrBaseInfo.getInstance().getAgentId());
        // cplaceid and adid are sent as empty strings rather than being left out, and server_id is
        // fixed to "1".
        params.put("cplaceid","");
        params.put("siteid", GrBaseInfo.getInstance().getSiteId());
        params.put("adid","");
        params.put("server_id","1");
        // The version comes from PhoneModel.app_version and the model from Build.MODEL. Login uses
        // AppUtils.getSolsavioGameVersion and PhoneModel.device_model instead.
        params.put("game_version", PhoneModel.app_version);
        params.put("channelID", channelID);
        params.put("model", Build.MODEL);
        params.put("screen_resolution", PhoneModel.screen_resolution);
        params.put("system", PhoneModel.system);
        params.put("electric", PhoneUtil.getBattery(context));
        params.put("processor_model", PhoneModel.processor_model);
        params.put("os","android");

        params.putAll(getBaseMap());
        // The passport reply is parsed as RegisterModel, as it also is in phoneRegister.
        XUtilsManager.getInstance().postHttp(requestId, GrSDK.getInstance().getDomain() + "/user/sdk_passport.php", params, RegisterModel.class, httpCallBack);
    }

    /**
     * 获取历史登入账号
     *
     * @param requestId     接口ID
     */
    public void getHistoryAccount(int requestId, HttpCallBack httpCallBack) {
         // Asks the passport endpoint which accounts have logged in on this device, keyed by the
         // uuid.
         String channelID = GrBaseInfo.getInstance().getChannelId();
        Map<String, Object> params = new HashMap<>(getSignBaseMap());
        params.put("os", "android");
        params.put("uuid", Util.getDeviceParams());
        // The channel id is sent twice, as mtype and as channelID.
        params.put("mtype", GrBaseInfo.getInstance().getChannelId());
        params.put("channelID", channelID);
        params.put("do", "getuuid");

        params.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(requestId, GrSDK.getInstance().getDomain() + "/user/sdk_passport.php", params, HistoryLoginResult.class, httpCallBack);
    }

    /**
     * 获取绑定手机验证码
     *
     * @param requestId     接口ID
     * @param phone         手机号
     * @param httpCallBack  HTTP回调对象
     */
    public void getPhoneCode(int requestId, String phone, HttpCallBack httpCallBack) {
        // The account name comes from the stored "solsavio_account" preference, not from the session.
        String userName = SPUtil.getString("solsavio_account");
        String channelID = GrBaseInfo.getInstance().getChannelId();
        // Requests a bind-phone code for the stored account, authorised through the current
        // session id.
        Map<String, Object> params = new HashMap<>(getSignBaseMap());
        params.put("do", "bind_phone_code");
        params.put("os", "android");
        params.put("uname", userName);
        params.put("phone", phone);
        // Reads the session from GrBaseInfo, so this must run after a login has stored a session
        // there.
        params.put("phpsessid",GrBaseInfo.getInstance().getSessionObj().getSessionid());
        params.put("channelID", channelID);

        params.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(requestId, GrSDK.getInstance().getDomain() + "/user/sdk_passport.php", params, CommenHttpResult.class, httpCallBack);
    }

    /**
     * 绑定手机号
     * @param requestId
     * @param code
     * @param httpCallBack
     */
    public void bindPhone(int requestId, String code, HttpCallBack httpCallBack) {
        // The current time in milliseconds is both signed and sent, so the server can rebuild the
        // same signature from the "time" field.
        long time = System.currentTimeMillis();
        String appId = GrBaseInfo.getInstance().getAppId();
        String channelID = GrBaseInfo.getInstance().getChannelId();

        // The app id is placed inside a fixed text pattern. That text, with the time appended, is
        // what gets hashed.
        String str = String.format("YOUR_SIGN_KEY_PREFIX#%s#YOUR_SIGN_KEY_SUFFIX", appId);

        // The sign is the MD5 of that pattern text followed by the decimal time. For time 1000 the
        // hashed input ends in "1000".
        String sign = MD5Util.getMD5String(str + time);

        // Starts from an empty map instead of getSignBaseMap(), so the only signature is the
        // sign/time pair set here.
        Map<String, Object> params = new HashMap<>();
        params.put("sign", sign);
        params.put("time", time);
        params.put("do", "bind_phone");
        params.put("os", "android");
        params.put("code", code);
        params.put("appid", appId);
        params.put("phpsessid",GrBaseInfo.getInstance().getSessionObj().getSessionid());
        params.put("channelID", channelID);

        params.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(requestId, GrSDK.getInstance().getDomain() + "/user/sdk_passport.php", params, CommenHttpResult.class, httpCallBack);
    }

    /**
     * 找回密码
     *
     * @param requestId     接口ID
     * @param userName      账号
     * @param newPwd        新密码
     * @param httpCallBack  HTTP回调对象
     */
    public void findPassword(int requestId, String userName, String newPwd, HttpCallBack httpCallBack) {
        // Resets an account's password to newPwd through the mobile recovery action. It runs after
        // the code has been checked by findPasswordCodeCheck.
        String channelID = GrBaseInfo.getInstance().getChannelId();
        Map<String, Object> params = new HashMap<>(getSignBaseMap());
        params.put("do", "getpwd_mobile_reset");
        params.put("uname", userName);
        params.put("newpwd", newPwd);
        params.put("os", "android");
        params.put("channelID",channelID);

        params.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(requestId, GrSDK.getInstance().getDomain() + "/user/sdk_passport.php", params, CommenHttpResult.class, httpCallBack);
    }

    /**
     * 获取短信验证码
     * @param requestId 接口ID
     * @param phone     手机号
     * @param httpCallBack  HTTP回调对象
     */
    public void smsLoginCode(int requestId, String phone, HttpCallBack httpCallBack) {
        // Requests a phone code with the registration action, tagged with channel_type "smssdk".
        // That tag is the only difference from phoneRegisterCode.
        Map<String, Object> params = new HashMap<>(getSignBaseMap());
        params.put("do", "get_reg_phone_code");
        params.put("phone", phone);
        params.put("channel_type", "smssdk");
        params.put("os", "android");
        params.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(requestId, GrSDK.getInstance().getDomain() + "/user/sdk_passport.php", params, CommenHttpResult.class, httpCallBack);
    }

    /**
     * 获取短信验证码
     * @param requestId 接口ID
     * @param phone     手机号
     * @param httpCallBack  HTTP回调对象
     */
    public void phoneRegisterCode(int requestId, String phone, HttpCallBack httpCallBack) {
        // Same action and phone as smsLoginCode, but without a channel_type parameter.
        Map<String, Object> params = new HashMap<>(getSignBaseMap());
        params.put("do", "get_reg_phone_code");
        params.put("phone", phone);
        params.put("os", "android");
        params.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(requestId, GrSDK.getInstance().getDomain() + "/user/sdk_passport.php", params, CommenHttpResult.class, httpCallBack);
    }

    /**
     * 获取短信验证码
     * @param requestId 接口ID
     * @param phone     手机号
     * @param httpCallBack  HTTP回调对象
     */
    public void findPasswordCode(int requestId, String username, String phone, HttpCallBack httpCallBack) {
        // Requests a password-recovery code for the account and phone pair. The server can refuse
        // when the phone does not belong to that user name.
        String channelID = GrBaseInfo.getInstance().getChannelId();

        Map<String, Object> params = new HashMap<>(getSignBaseMap());
        params.put("do", "getpwd_mobile_code");
        params.put("uname", username);
        params.put("phone", phone);
        params.put("os", "android");
        params.put("channelID", channelID);

        params.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(requestId, GrSDK.getInstance().getDomain() + "/user/sdk_passport.php", params, CommenHttpResult.class, httpCallBack);
    }

    /**
     * 校验找回密码的短信验证码
     * @param requestId 接口ID
     * @param phone     手机号
     * @param code     验证码
     * @param httpCallBack  HTTP回调对象
     */
    public void findPasswordCodeCheck(int requestId, String username, String phone,String code, HttpCallBack httpCallBack) {
        // Checks the recovery code for the account and phone before findPassword sets the new
        // password.
        String channelID = GrBaseInfo.getInstance().getChannelId();

        Map<String, Object> params = new HashMap<>(getSignBaseMap());
        params.put("do", "getpwd_mobile_check_back");
        params.put("uname", username);
        params.put("code", code);
        params.put("os", "android");
        params.put("phone", phone);
        params.put("channelID", channelID);

        params.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(requestId, GrSDK.getInstance().getDomain() + "/user/sdk_passport.php", params, CommenHttpResult.class, httpCallBack);
    }

    /**
     * 手机注册
     * @param requestId 接口ID
     * @param userName  账号
     * @param pwd       密码
     * @param code      验证码
     * @param httpCallBack  HTTP回调对象
     */
    public void phoneRegister(int requestId, String userName, String pwd, String code, HttpCallBack httpCallBack) {
        /* Register注册对象 */
        Map<String, Object> params = new HashMap<>(getSignBaseMap());
        // Registers by phone with the user name, password and SMS code. It sends fewer fields than
        // register: no channel, model or battery values.
        params.put("code", code);
        params.put("pwd", pwd);
        params.put("uname", userName);
        params.put("do", "reg_phone");
        params.put("agent_id", GrBaseInfo.getInstance().getAgentId());
        params.put("placeid", GrBaseInfo.getInstance().getSiteId());
        params.put("uuid", Util.getDeviceParams());
        params.put("reg_type", "2");
        params.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(requestId, GrSDK.getInstance().getDomain() + "/user/sdk_passport.php", params, RegisterModel.class, httpCallBack);
    }

    /**
     * 退出登录
     * @param requestId 接口ID
     * @param httpCallBack  HTTP回调对象
     */
    public void logout(int requestId, HttpCallBack httpCallBack) {
        // Logs the current session user out. Uid and user name are read from the stored session
        // before the map is built.
        String channelID = GrBaseInfo.getInstance().getChannelId();
        int uid = GrBaseInfo.getInstance().getSessionObj().getUid();
        String username = GrBaseInfo.getInstance().getSessionObj().getUname();
        Map<String, Object> params = new HashMap<>(getSignBaseMap());
        params.put("platform", "GR");
        params.put("uid", uid);
        params.put("agent_id", GrBaseInfo.getInstance().getAgentId());
        params.put("site_id", GrBaseInfo.getInstance().getSiteId());
        params.put("os", "android");
        params.put("do", "unlogin");
        params.put("uuid", Util.getDeviceParams());
        params.put("user_name", username);
        params.put("channelID", channelID);

        params.putAll(getBaseMap());
        // Wraps the caller's callback. On a reply it does not call httpCallBack.onResponse, and
        // instead reports the outcome through UiMessageUtils codes.
        XUtilsManager.getInstance().postHttp(requestId, GrSDK.getInstance().getDomain() + "/user/sdk_passport.php", params, CommenHttpResult.class, new HttpCallBack() {
            @Override
            public void onResponse(int id, Object data) {
                try {
                    // A reply that is null or not a CommenHttpResult throws here or on toString,
                    // and the catch turns it into the failure message.
                    CommenHttpResult baseHttpResult = (CommenHttpResult) data;
                    LogUtil.i("logout result : " + baseHttpResult.toString());
                    // Only ret equal to 1 counts as success. Any other value, such as 0, sends the
                    // failure code.
                    if (baseHttpResult != null && baseHttpResult.getRet() == 1) {
                        LogUtil.i("logout LOGOUT_ACCOUNT_SUCCESS");
                        // -981: logout succeeded
                        UiMessageUtils.getInstance().send(-981);
                    } else {
                        LogUtil.i("logout LOGOUT_ACCOUNT_FAIL");
                        // -982: logout failed
                        UiMessageUtils.getInstance().send(-982);
                    }
                } catch (Exception e) {
                    // Every exception in handling the reply ends as a logout failure, so listeners
                    // always get either -981 or -982.
                    e.printStackTrace();
                    LogUtil.i("logout Exception LOGOUT_ACCOUNT_FAIL");
                    UiMessageUtils.getInstance().send(-982);
                }
            }
            @Override
            public void onFailure(int id, String data) {
                // The failure text in data is passed on to the caller with the id.
                httpCallBack.onFailure(id, data);
            }
        });
    }

    /**
     * 修改密码
     */
    public void changePassword(int requestId, String username, String oldpwd, String newpwd, HttpCallBack httpCallBack) {
        // Changes the password using the old one and the current session id. The session must
        // already be set in GrBaseInfo.
        String channelID = GrBaseInfo.getInstance().getChannelId();
        String phpsessid = GrBaseInfo.getInstance().getSessionObj().getSessionid();
        Map<String, Object> params = new HashMap<>(getSignBaseMap());
        params.put("do", "password");
        params.put("uname", username);
        params.put("pwd", oldpwd);
        params.put("newpwd", newpwd);
        params.put("phpsessid",phpsessid);
        params.put("channelID",channelID);
        params.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(requestId, GrSDK.getInstance().getDomain() + "/user/sdk_passport.php", params, CommenHttpResult.class, httpCallBack);
    }

    /**
     * 快速注册
     */
    public void getRandomAccount(Context context, int requestId, HttpCallBack httpCallBack) {
        // Asks the server to create an account with generated credentials, using the "fastreg"
        // action. It sends the device fields along with it, and the reply is parsed as
        // FastRegResult.
        String channelID = GrBaseInfo.getInstance().getChannelId();
        Map<String, Object> params = new HashMap<>(getSignBaseMap());
        params.put("do", "fastreg");
        params.put("agent_id", GrBaseInfo.getInstance().getAgentId());
        params.put("placeid", GrBaseInfo.getInstance().getSiteId());
        params.put("cplaceid","");
        params.put("adid","");
        params.put("server_id","1");
        params.put("reg_type","2");
        params.put("uuid", Util.getDeviceParams());
        params.put("model", Build.MODEL);
        params.put("system", PhoneModel.system);
        params.put("channelID", channelID);
        params.put("electric", PhoneUtil.getBattery(context));
        params.put("processor_model",PhoneModel.processor_model);

        params.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(requestId, GrSDK.getInstance().getDomain() + "/user/sdk_passport.php", params, FastRegResult.class, httpCallBack);
    }

    /**
     * The shared instance is volatile so that the double-checked read in getInstance sees a fully
     * built object.
     */
    private static volatile LoginService mInstance = null;

    /**
     * The private constructor forces every caller through getInstance.
     */
    private LoginService() {
    }
}
