/*
 * Holds the SDK's shared constants: string names used as lookup keys, int codes for handler
 * messages, permission requests, plugin types and network requests, plus a set of exception
 * classes and three shared string lists. Most fields are compile-time constants, which Java
 * inlines at each use; SOLSAVIO_USER_AGENT, USER_AGENT_DEFAULT, blackList and the lists are not,
 * and reading any of them initializes this class. That initialization calls BaseApi.getInstance()
 * first and then fills blackList in the static block. Int values repeat across groups, so a code
 * only has meaning together with the group it is checked against.
 */
package com.solsavio.sdk.common;

import com.solsavio.httpUtils.common.Callback;
import com.solsavio.httpUtils.ex.HttpException;
import com.solsavio.sdk.BaseApi;

import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.ProtocolException;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONException;

/**
 * 类功能描述 :常量类
 */
public class Constants {
    //游戏信息
    public static final String GAME_ID = "solsavio_game_id";   //游戏id
    /**
     * These strings are names used to look values up, not the values themselves; changing one
     * stops it matching anything looked up under the old string.
     */
    public static final String GAME_KEY = "solsavio_game_key"; //游戏key
    public static final String GAME_NAME = "solsavio_game_name";   //游戏名称
    //金币信息
    public static final String GAME_COIN_NAME = "solsavio_coin_name";  //金币名称
    public static final String GAME_RATE = "solsavio_rate";    //金币倍率
    //支付信息
    public static final String GAME_COIN_EXCHANGE_RATE = "solsavio_exchange_rate"; //充值金额兑换游戏币比例 1人民币：exchange_rate游戏币
    public static final String SOLSAVIO_ORDERID = "solsavio_orderid"; //订单号
    public static final String SOLSAVIO_PAY_PRICE = "solsavio_pay_price"; //订单价格
    public static final String SOLSAVIO_HIDE_WX = "solsavio_hide_wx"; //隐藏微信
    public static final String SOLSAVIO_HIDE_ALIPAY = "solsavio_hide_alipay"; //隐藏支付宝
    public static final String SOLSAVIO_HIDE_UPMP = "solsavio_hide_upmp"; //隐藏银联
    public static final String SOLSAVIO_ALIPAY_WAY = "solsavio_alipay_way"; //支付宝支付方式，原生或者h5

    public static final String PAY_HISTORY = "PAY_HISTORY";

    /**
     * String names are matched case-sensitively, so this upper-case value and the lower-case names
     * beside it are different keys; copy the exact case when reusing one.
     */
    public static final String SOLSAVIO_CHANNELID = "SOLSAVIO_CHANNELID"; //渠道号
    public static final String SOLSAVIO_PASSWORD = "solsavio_password";
    public static final String SOLSAVIO_ACCOUNT = "solsavio_account";
    public static final String SOLSAVIO_IS_LOGINED = "solsavio_is_logined";
    public static final String SOLSAVIO_FLOAT_LOCATION = "solsavio_float_location";
    public static final String SOLSAVIO_LOGIN = "solsavio_login";
    public static final String USER_CURRENT_UID = "USER_CURRENT_UID";
    public static final String USER_CURRENT_TOKEN = "USER_CURRENT_TOKEN";
    public static final String USER_LAST_LOGIN_UID = "USER_LAST_LOGIN_UID";
    public static final String SOLSAVIO_FORGET_PWD_CODE = "SOLSAVIO_FORGET_PWD_CODE";
    public static final String SOLSAVIO_FORGET_PWD_PHONE = "SOLSAVIO_FORGET_PWD_PHONE";
    public static final String SOLSAVIO_FORGET_PWD_ACCOUNT = "SOLSAVIO_FORGET_PWD_ACCOUNT";
    /**
     * The value starts and ends with a slash, so it fits between a base directory path and a file
     * name without adding separators.
     */
    public static final String SOLSAVIO_PATH = "/SolsavioDownload/";  //下载apk路径
    public static final String SUPPORTED_URL_PREFIXES = "SUPPORTED_URL_PREFIXES";
    public static final String SOLSAVIO_GAME_ID = "SOLSAVIO_GAME_ID";
    public static final String GR_COM_PLATFORM_SUCCESS = "GR_COM_PLATFORM_SUCCESS";   //gr启动融合平台初始化成功标志
    public static final String IS_AGREED_PRIVACY = "is_agreed_privacy"; //是否同意协议
    public static final String USER_CURRENT_SIGN_IN_TYPE = "USER_CURRENT_SIGN_IN_TYPE";  //用户当前登录方式
    public static final String USER_CURRENT_TIP_BIND_PHONE = "USER_CURRENT_TIP_BIND_PHONE";  //用户当前敏感的操作提示是否需要手机号
    public static final String USER_CURRENT_TIP_FORCE_BIND_PHONE = "USER_CURRENT_TIP_FORCE_BIND_PHONE";  //用户当前是否在登录时绑定手机号
    public static final String IS_DENY_PERMISSION = "is_deny_permission";  //用户是否拒绝权限
    public static final String SOLSAVIO_FIRST_START = "SOLSAVIO_FIRST_START";
    public static final String SOLSAVIO_NOT_BIND_LAST_TIME = "solsavio_not_bind_last_time"; //不绑定手机号的上一次时间
    public static final String SOLSAVIO_NOT_FIRST_START = "SOLSAVIO_NOT_FIRST_START";
    public static final String SOLSAVIO_BOOT_ID = "SOLSAVIO_BOOT_ID";
    /**
     * The value game_role does not share the prefix of its neighbours or echo the field name, so
     * search the code by the field name rather than by a pattern on the value.
     */
    public static final String SOLSAVIO_ROLENAME = "game_role";
    public static final String SOLSAVIO_APP_KEY = "SOLSAVIO_APP_KEY"; //appkey
    public static final String SOLSAVIO_CHANNEL_KEY = "SOLSAVIO_CHANNEL_KEY"; //渠道
    public static final String GRSDK_CHANNEL_KEY = "GRSDK";
    public static final String APP_PROXY_NAME = "SOLSAVIO_APPLICATION_PROXY_NAME"; //应用发布所用的application
    public static final String SOLSAVIO_GAME_VERSION = "SOLSAVIO_GAME_VERSION";//游戏版本号
    /**
     * Not a compile-time constant: it is evaluated once, when this class is initialized, by
     * calling BaseApi.getInstance().getVersion(), and keeps that result afterwards; a later change
     * in the version is not reflected here.
     */
    public static final String SOLSAVIO_USER_AGENT = "SHGR SolsavioGame/" + BaseApi.getInstance().getVersion();
    /**
     * Builds on SOLSAVIO_USER_AGENT, which must stay declared above this line because Java rejects
     * a reference by simple name to a static field declared later; the fixed browser-style text is
     * followed by "; " and that value.
     */
    public static final String USER_AGENT_DEFAULT = "Mozilla/5.0 (Linux; U; Android 2.1-update1; de-de; HTC Desire 1.19.161.5 Build/ERE27) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17; " + SOLSAVIO_USER_AGENT;
    public static final String LOGIC_CHANNEL_PREFIX = "grchannel_";
    /**
     * Handler message codes are neither sorted nor all five digits (100071 to 100073, 100201,
     * 100202), so check a new code against every value in this group rather than taking the next
     * number.
     */
    public static final int HANDLER_MSG = 10005; //显示消息
    public static final int HANDLER_MSGUPDATA = 10006;//显示更多消息
    public static final int HANDLER_MSGUPDATAREFRESH = 10015;//刷新消息列表
    public static final int HANDLER_GIFT_CLOSE = 100071;
    public static final int HANDLER_GIFT_DETAIL_BACK = 100072;//更新礼包列表及领取页面
    public static final int HANDLER_MSG_DETAIL_BACK = 100073;//更新消息列表
    public static final int HANDLER_GIFT = 10007; //显示礼包
    public static final int HANDLER_AFTERGETGIFTREFRESH = 10016; //刷新礼包
    public static final int HANDLER_POSITION_LEFT = 10013;//悬浮球位置设定-左边
    public static final int HANDLER_RUNONFOREGROUND = 10017; //切换回前台
    public static final int HANDLER_RUNONBACKGROUND = 10002; //切换后台
    public static final int HANDLER_FLOAT_SMALL = 10021;//悬浮球向左边缩
    public static final int HANDLER_POSITION_RIGHT = 10022;//悬浮球位置设定-右边
    public static final int HANDLER_FLOAT_MOVE = 10023;//悬浮球向中间移动
    public static final int HANDLER_POPDISMISS = 10024;//消失
    public static final int HANDLER_POP_HINT = 10025;
    public static final int HANDLER_POP_AUTO_HINT = 10026;
    /**
     * Written as 0 - 10000, which is -10000, the only negative handler code, so it cannot equal
     * any of the positive ones.
     */
    public static final int HANDLER_ERROR = 0 - 10000;
    public static final int HANDLER_BIND_PHONE = 10019;
    public static final int HANDLER_POP_SHOW = 10020;
    public static final int HANDLER_PROVE_FCM = 10020;
    public static final int HANDLER_PROVE_FCM_FORCE = 100201;
    public static final int HANDLER_PROVE_FCM_FORCE_CALLBACK = 100202;

    /**
     * Permission codes run 10027 to 10030, right after the highest five-digit handler code 10026;
     * 10028 and 10029 are outcomes, not request ids.
     */
    public static final int REQUEST_PERMISSIONS_CODE = 10027;//获取权限
    public static final int REQUEST_PERMISSIONS_DENIED = 10028;//权限拒绝
    public static final int REQUEST_PERMISSIONS_GRANTED = 10029;//权限同意
    public static final int REQUEST_PERMISSIONS_ACTIVITY_CODE = 10030;//获取权限 actvity -- permission
    public static final String GR_OAID_ISLIMIT = "gr_oaid_islimit";//OAID_ISLIMIT是否受限
    public static final String GR_REDPACKET = "GR_REDPACKET";//红包角标
    public static final String GR_REDPACKET_GUIDE = "GR_REDPACKET_GUIDE";//更多里的红包图标
    public static final String GR_IS_RED_PACKET = "gr_is_red_packet"; //是否是红包通道
    public static final String GR_FLASH_AUTH_STATUS = "gr_flash_auth_status"; //一键登录状态
    /**
     * The value ends in "operator_Type" with a capital T, and since names match case-sensitively
     * it must be reused exactly.
     */
    public static final String GR_FLASH_AUTH_OPERATOR_TYPE = "gr_flash_auth_operator_Type"; //一键登录运营商类型
    public static final String GR_AUTH_URL = "GR_AUTH_URL";
    public static final String GR_SDK_VERSION_CODE = "GR_SDK_VERSION_CODE"; //sdkVersionCode
    public static final String GR_APPID = "GR_APPID";
    public static final String GR_APPKEY = "GR_APPKEY";
    public static final String GR_Channel = "GR_Channel";
    public static final String GR_AGEWARN = "GR_AGEWARN";
    public static final String SOLSAVIO_LGOIN_PLATFORMTYPE = "solsavio_login_platformType";
    public static final String SOLSAVIO_LOGIN_RETURN_RED_PACKET_URL = "SOLSAVIO_LOGIN_RETURN_RED_PACKET_URL";
    public static final String SOLSAVIO_LOGIN_RETURN_UID = "SOLSAVIO_LOGIN_RETURN_UID";
    public static final String SOLSAVIO_LOGIN_RETURN_H5_SDK_URL = "SOLSAVIO_LOGIN_RETURN_H5_SDK_URL";
    public static final String SOLSAVIO_LOGIN_RETURN_USERPHONE = "SOLSAVIO_LOGIN_RETURN_USERPHONE";
    public static final String SOLSAVIO_LOGIN_RETURN_HIDEWINDOW = "SOLSAVIO_LOGIN_RETURN_HIDEWINDOW";
    public static final String SOLSAVIO_LOGIN_RETURN_BINDPHONE = "SOLSAVIO_LOGIN_RETURN_BINDPHONE";
    public static final String SOLSAVIO_LOGIN_RETURN_SESSIONID = "SOLSAVIO_LOGIN_RETURN_SESSIONID";
    public static final String SOLSAVIO_LOGIN_RETURN_CHECK_VERIFIED = "SOLSAVIO_LOGIN_RETURN_CHECK_VERIFIED";
    public static final String SOLSAVIO_LOGIN_RETURN_UNAME = "SOLSAVIO_LOGIN_RETURN_UNAME";
    public static final String SOLSAVIO_LOGIN_RETURN_FCM = "SOLSAVIO_LOGIN_RETURN_FCM";
    public static final String SOLSAVIO_LOGIN_RETURN_UID_INT = "SOLSAVIO_LOGIN_RETURN_UID_INT";
    public static final String SOLSAVIO_SKIN_WINDOW_SIZE = "SOLSAVIO_SKIN_WINDOW_SIZE";//窗口大小类型
    public static final String SOLSAVIO_SKIN_COLOR = "SOLSAVIO_SKIN_COLOR";//皮肤颜色
    public static final String SOLSAVIO_SKIN_TYPE = "SOLSAVIO_SKIN_TYPE";//皮肤类型
    public static final String SOLSAVIO_LOCAL_H5_VERSION = "SOLSAVIO_LOCAL_H5_VERSION";//本地H5版本号
    public static final String SOLSAVIO_URL_H5_VERSION = "SOLSAVIO_URL_H5_VERSION";//URLH5版本号
    public static final String SOLSAVIO_VERSION_TAG = "SOLSAVIO_VERSION_TAG";
    /**
     * The three domain values insert ASDK and so differ from their field names, e.g.
     * DOMAINS_BACKUP holds DOMAINS_ASDK_BACKUP.
     */
    public static final String DOMAINS_BACKUP = "DOMAINS_ASDK_BACKUP";
    public static final String DOMAINS_BACKUP2 = "DOMAINS_ASDK_BACKUP2";
    public static final String DOMAINS = "DOMAINS_ASDK";
    public static final String DOMAIN_MSDK = "DOMAIN_MSDK";
    public static final String DOMAIN_MSDK_BACKUP = "DOMAIN_MSDK_BACKUP";
    public static final String DOMAIN_MSDK_BACKUP2 = "DOMAIN_MSDK_BACKUP2";
    public static final String SOLSAVIO_FLOAT_POSITION = "SOLSAVIO_FLOAT_POSITION";
    public static final String SOLSAVIO_OAID = "SOLSAVIO_OAID";
    //插件类型
    public static final int PLUGIN_TYPE_USER = 1;
    /**
     * Together with PLUGIN_TYPE_USER above, the plugin types run 1 to 23 with no gap, so the next
     * free type is 24.
     */
    public static final int PLUGIN_TYPE_PAY = 2;
    public static final int PLUGIN_TYPE_PUSH = 3;
    public static final int PLUGIN_TYPE_SHARE = 4;
    public static final int PLUGIN_TYPE_ANALYTICS = 5;
    public static final int PLUGIN_TYPE_DOWNLOAD = 6;
    public static final int PLUGIN_TYPE_X5WEBVIEW = 7;
    public static final int PLUGIN_TYPE_MSAID = 8;
    public static final int PLUGIN_TYPE_ADDICTIONCHECK = 9;
    public static final int PLUGIN_TYPE_IM = 10;
    public static final int PLUGIN_TYPE_HTTP = 11;
    /**
     * A String placed among the int plugin types; it is not part of that numbering.
     */
    public static final String SOLSAVIO_OAID_NULL = "null_solsavio_null";
    public static final int PLUGIN_TYPE_TT_CHANNEL = 12;
    public static final int PLUGIN_TYPE_CRASH = 13;    //异常捕获
    public static final int PLUGIN_TYPE_CONTROL = 14; //后台管控
    public static final int PLUGIN_TYPE_FAST = 15;
    public static final int PLUGIN_TYPE_WAKEUP = 16;
    public static final int PLUGIN_TYPE_AD = 17;
    public static final int PLUGIN_TYPE_PLACEMENT = 18;
    public static final int PLUGIN_TYPE_HWOAID = 19;
    public static final int PLUGIN_TYPE_HONOROAID = 20;
    public static final int PLUGIN_TYPE_LONGID = 21;
    public static final int PLUGIN_TYPE_COLLECTION = 22;
    public static final int PLUGIN_TYPE_SIGNATURE = 23;
    //网络访问接口分类
    public static final int SDK_INIT_ERROR = 0;
    /**
     * These two are the 0 and 1 init results; the request ids that follow restart at 1, so
     * ACTIVATE_GAME equals SDK_INIT_SUCCESS.
     */
    public static final int SDK_INIT_SUCCESS = 1;
    public static final int ACTIVATE_GAME = 1;
    public static final int UPLOAD_BEHAVIOR = 2;
    public static final int KF_ADDRESS = 3;
    public static final int UP_DATA = 4;
    public static final int GAME_INFO = 7;
    /**
     * Request ids are not listed in order: 50, 53 and 52 here, while 51 and 54 appear further down
     * as SKAN and VERIFY_SIGNATURE.
     */
    public static final int USER_FLOAT_ICON_ROLE = 50;
    public static final int USER_FLOAT_ICON_USER = 53;
    public static final int HEARTBEAT = 52;
    /**
     * These strings sit inside the int request-id list but are not request ids.
     */
    public static final String NETWORK = "network";
    public static final String BATTERY = "battery";
    public static final String SYSTEM = "system";
    public static final String PROCESSOR_MODEL = "processor_model";
    public static final String SCREEN_RESOLUTION = "screen_resolution";
    /**
     * Across this list the request ids in use are 0 through 54 except 5, 6, 23 and 29, with
     * LOGIN_TYPE at 0; a new id has to be one of those gaps or 55 and above to avoid a clash.
     */
    public static final int HISTORY_ACCOUNTS = 10;
    public static final int AUTO_LOGIN = 9;
    public static final int START_LOGIN = 11;
    public static final int LOGIN_TYPE = 0;
    public static final int LOGOUT = 12;
    public static final int CHANGE_PASSWORD = 13;
    public static final int REGISTER = 14;
    public static final int PHONE_CODE = 15;
    public static final int BIND_PHONE = 16;
    public static final int FIND_PASSWORD = 17;
    public static final int FIND_PASSWORD_CODE = 18;
    public static final int FIND_PASSWORD_CODE_CHECK = 19;
    public static final int GET_THIRD_ORDER_ID = 20;
    public static final int GET_CHARGE_PLATFORM_FLAG = 21;
    public static final int AUTH = 22;
    /**
     * 8 sits among the 20s here, which is why scanning neighbouring lines is not enough to find a
     * free id.
     */
    public static final int PRIVATE_KEY = 8;
    public static final int WECHAT_UPLOAD = 24;
    public static final int ALIPAY_UPLOAD = 25;
    public static final int ALIPAY_UPLOADS = 30;
    public static final int SET_MSG_READ = 26;
    public static final int GET_MSG_DATA = 27;
    public static final int CHECK_APP_UPDATE = 28;
    public static final int GET_USER_PLAY_TIME = 31;//获取防沉迷游戏时长
    public static final int GET_USER_FCM = 32;
    public static final int GET_USER_REAL_AUTH = 33;//实名认证查询
    public static final int REGISTER_PHONE_CODE = 34;//账号注册 手机验证码接口
    public static final int REGISTER_PHONE = 35;
    public static final int ACTIVE_CODE_VERRIFY = 36;//账号注册限制
    public static final int RED_PAKET = 37;//红包二维码地址
    public static final int SMS_LOGIN_CODE = 38;//短信验证码登录
    public static final int GAME_CONFIG = 39;//游戏sdk配置
    public static final String GAME_CONFIG_KEY = "GAME_CONFIG_KEY";
    public static final int SMS_CODE = 40;
    public static final int LOGIN_SMS_CODE = 41;//注册 登录账号 发送手机验证码
    public static final int LOGIN_GUEST = 42;//游客登录
    public static final int LOGIN_ACCESS_TOKEN = 43;//token登录
    public static final int SEND_BIND_SMS_CODE = 44;//绑定账号 发送手机验证码
    public static final int BIND_PHONE2 = 45;//绑定账号 上传手机验证码
    public static final int LOGIN_USER_ACCOUNT = 46;//注册、登录账号
    public static final int LOGIN_ONE_KEY = 47;//一键登录入口
    public static final int TOKEN = 48;//一键登录校验token
    public static final int ONE_PASS = 49;//一键登录闪验接口
    public static final int SKAN = 51;
    public static final int VERIFY_SIGNATURE = 54;//验证签名
    public static final String DEFAULT_PKG_NAME = "com.gr.sdk";
    public static final String SKAN_LOOP = "SKAN_LOOP";//是否二次轮训
    public static final String CHANNEL_ID = "channel_id";//渠道id
    public static final String SOLSAVIO_BACKUP_TIME = "SOLSAVIO_BACKUP_TIME";
    public static final String SOLSAVIO_LAST_TIME_BACKUP = "SOLSAVIO_LAST_TIME_BACKUP";
    public static final String SOLSAVIO_LONG_ID = "SOLSAVIO_LONG_ID";
    public static final String SOLSAVIO_DEVICE_ID = "SOLSAVIO_DEVICE_ID";
    public static final String SOLSAVIO_DOMAIN_BACKUP = "SOLSAVIO_DOMAIN_BACKUP";
    public static final String SOLSAVIO_TOPIC_CONTROL = "control";
    public static final String SOLSAVIO_TOPIC_HEARTBEAT = "heartbeat";
    public static final String SOLSAVIO_TOPIC_LOG = "log";
    public static final String TAG_XYY = "xyy";
    public static final String TAG_XYY_HB = "xyy_hb";
    public static final String CHANNEL_SIGN = "CHANNEL_SIGN";//渠道标识
    /**
     * These action values are plain upper-case words, unlike the prefixed names around them; exact
     * text and case are what must match.
     */
    public static final String SOLSAVIO_IM_ACTION_CONNECT = "CONNECT";//连接渠道
    public static final String SOLSAVIO_IM_ACTION_LOGIN = "LOGIN";//登录游戏
    public static final String SOLSAVIO_IM_ACTION_REGISTER = "REGISTER";//注册
    public static final String SOLSAVIO_IM_ACTION_PAY_FINISH = "PAY_FINISH";//订单
    public static final String SOLSAVIO_IM_ACTION_REPORT_AGENT = "REPORT_AGENT";//上报代理数据
    public static final String SOLSAVIO_IM_ACTION_JUMP_URL = "JUMP_URL";
    public static final String SOLSAVIO_IM_ACTION_LOGOUT = "LOGOUT";//登出游戏
    public static final String SOLSAVIO_IM_ACTION_KILL = "KILL";//踢人
    public static final String LOGIN_GUEST_UID = "LOGIN_GUEST_UID";//游客uid
    public static final String LOGIN_HISTORY = "LOGIN_HISTORY";//缓存登录的事件
    public static final String HISTORY_ACCOUNT = "history_account";
    public static final String SOLSAVIO_KF_ICP = "solsavio_kf_icp";
    public static final String SOLSAVIO_KF_ICP_URL = "solsavio_kf_icp_url";
    public static final String SOLSAVIO_KFADDRESS_PHONENUM = "solsavio_kfaddress_phonenum";
    public static final String SOLSAVIO_FCM_INFO = "solsavio_fcm_info";//实名信息

    /**
     * Public, static and not final, so any class can add or remove entries or replace the set. A
     * contains lookup compares Class objects exactly, so a subclass of a listed exception, such as
     * NumberFormatException under IllegalArgumentException, is not a member.
     */
    public static HashSet<Class<?>> blackList = new HashSet<Class<?>>();

    static {
        // Runs once during class initialization, after SOLSAVIO_USER_AGENT has been computed; if
        // that BaseApi call throws, initialization fails with ExceptionInInitializerError, this
        // set is never filled and later uses of the class throw NoClassDefFoundError.
        blackList.add(HttpException.class);
        blackList.add(Callback.CancelledException.class);
        blackList.add(MalformedURLException.class);
        blackList.add(URISyntaxException.class);
        blackList.add(NoRouteToHostException.class);
        blackList.add(PortUnreachableException.class);
        blackList.add(ProtocolException.class);
        blackList.add(NullPointerException.class);
        blackList.add(FileNotFoundException.class);
        blackList.add(JSONException.class);
        blackList.add(UnknownHostException.class);
        blackList.add(IllegalArgumentException.class);
    }

    /**
     * volatile applies to the field reference only: replacing the list is seen by other threads,
     * but adding to or reading from the ArrayList is not synchronized by it.
     */
    public static volatile ArrayList<String> SOLSAVIO_PERMISSIONS = new ArrayList<String>();
    public static volatile ArrayList<String> SOLSAVIO_REMOVE_PERMISSIONS = new ArrayList<String>();
    /**
     * All three lists start empty and nothing in this class adds to them.
     */
    public static volatile ArrayList<String> SOLSAVIO_INIT_CHANNELS = new ArrayList<String>();
}
