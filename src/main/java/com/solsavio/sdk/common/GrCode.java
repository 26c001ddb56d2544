/*
 * Holds only int result and state codes, grouped by area: init, login, logout and pay results (0
 * to 11), plugin loading (33, 34), update modes (0 to 3) and statuses (-200 to -205), platform
 * results, login methods in Code, ad playback in Ad, and account, bind, pay and update results in
 * -1000 to -957. Network codes are derived from NET_RETURN_CODE_BASE: -1000 + 1 gives
 * NET_RETURN_NET_ERROR = -999, and -1000 + 2 gives NET_RETURN_SERVER_MSG = -998, just above
 * LOGIN_ERROR_PARAM at -997. The groups are not disjoint, so a value only has meaning together
 * with the call that produced it.
 */
package com.solsavio.sdk.common;

public final class GrCode {

    /**
     * Zero is also UPDATE_NO_ACTION and GR_COM_PLATFORM_SUCCESS, so a 0 cannot be read without
     * knowing which callback delivered it.
     */
    public static final int CODE_NO_NETWORK = 0;// 无网络

    /**
     * Codes 1 to 11 come in success and failure pairs for each operation, with the extra states
     * (uninitialised, timeout, not logged in) numbered between the pairs.
     */
    public static final int CODE_INIT_SUCCESS = 1;// code:1 初始化成功
    public static final int CODE_INIT_FAIL = 2;// code:2 初始化失败

    public static final int CODE_UNINIT = 3;// code:3 未初始化

    public static final int CODE_LOGIN_SUCCESS = 4;// code:4 登陆成功
    public static final int CODE_LOGIN_FAIL = 5;// code:5 登陆失败
    public static final int CODE_LOGIN_TIMEOUT = 6;// code:6 登陆超时
    public static final int CODE_UNLOGIN = 7;// code:7 未登陆

    public static final int CODE_LOGOUT_SUCCESS = 8;// code:8 登出成功
    public static final int CODE_LOGOUT_FAIL = 9;// code:9 登出失败

    public static final int CODE_PAY_SUCCESS = 10;// code:10 支付成功
    public static final int CODE_PAY_FAIL = 11;// code:11 支付失败
    //退出
    public static final int EIXT_SUCCESS = 100001;
    /**
     * Unlike the other success and failure pairs, the exit pair sits far outside the 0 to 11
     * range, with success positive and failure negative.
     */
    public static final int EIXT_FAIL = -10000;

    /**
     * The plugin-loading codes start at 33, leaving a gap after 11, so they do not collide with
     * the result codes above.
     */
    public static final int CODE_INIT_USERPLUGIN_SUCCESS = 33; // 初始化加载用户平台成功
    public static final int CODE_NOT_INIT_USERPLUGIN = 34; // 无法加载用户平台，请先检查odc中配置或是否引入aar包

    /**
     * The update modes reuse 0 to 3, the same numbers as CODE_NO_NETWORK through CODE_UNINIT, so
     * compare them only against a value known to be an update mode.
     */
    public static final int UPDATE_NO_ACTION = 0;// code:0 关闭更新
    public static final int UPDATE_ACTION_GENTLE = 1;// code:1 不强制更新
    public static final int UPDATE_ACTION_ROGUE = 2;// code:2 广告强制更新
    public static final int UPDATE_ACTION_FORCES = 3;// code:3 强制更新

    /**
     * Update statuses count down by one from -200 to -205.
     */
    public static final int GR_UPDATESTATUS_NONE = -200;
    public static final int GR_UPDATESTATUS_UNMOUNTED_SDCARD = -201;
    public static final int GR_UPDATESTATUS_CANCEL_UPDATE = -202;
    public static final int GR_UPDATESTATUS_CHECK_FAILURE = -203;
    public static final int GR_UPDATESTATUS_FORCES_LOADING = -204;
    public static final int GR_UPDATESTATUS_RECOMMEND_LOADING = -205;

    /**
     * This is a separate value from LOGOUT_ACCOUNT_FAIL (-982), so match on the constant the
     * caller actually reports.
     */
    public static final int GR_LOGOUT_ACCOUNT_FAIL = -250;

    /**
     * GR_REGISTER_FAIL (-260) is distinct from REGISTER_FAIL, whose -990 is also
     * BIND_ACCOUNT_ALREADY, just as -989 is both REGISTER_CANCEL and BIND_OTHER_ERROR.
     */
    public static final int GR_REGISTER_FAIL = -260;

    public static final int GR_REQUEST_PERMISSIONS_GRANTED = -270;//权限没有准备好

    public static final int GR_REQUEST_PERMISSIONS_GRANTEDED = -280;//权限取消使用

    // 游戏平台功能返回码
    //成功
    public static final int GR_COM_PLATFORM_SUCCESS = 0;
    //未知错误
    public static final int GR_COM_PLATFORM_ERROR_UNKNOWN = -2;
    //取消功能的执行
    public static final int GR_COM_PLATFORM_ERROR_CANCELL = -1;
    //请求网络失败
    public static final int GR_COM_PLATFORM_ERROR_NETWORK_FAIL = -3;
    //未成功返回通信包
    public static final int GR_COM_PLATFORM_ERROR_SERVER_MSG = -4;
    //函数传入参数错误
    public static final int GR_COM_PLATFORM_ERROR_PARAM = -5;
    //登陆失败
    public static final int GR_COM_PLATFORM_ERROR_LOGIN_FAIL = -100;
    //游戏未登录
    public static final int GR_COM_PLATFORM_ERROR_NOT_LOGIN = -181;//-181
    //支付失败
    public static final int GR_COM_PLATFORM_ERROR_PAY_FAIL = -150;
    //取消支付
    public static final int GR_COM_PLATFORM_ERROR_PAY_CANCEL = -152;
    //订单已提交
    public static final int GR_COM_PLATFORM_PAY_ORDER_SUBMITTED = -151;
    //获取token失败
    public static final int GR_COM_PLATFORM_ERROR_TOKEN_FAIL = -300;

    //订单状态查询失败
    public static final int GR_COM_PLATFORM_ORDER_STATE = -290;


    // 登录结果及登录方式
    public static final class Code {
        /**
         * FAILED and SUCCESS are outcomes, while 1 to 4 name the login method; the run from -1 to
         * 4 has no repeats, so one int can hold either kind.
         */
        public static final int FAILED = -1;
        public static final int SUCCESS = 0;
        public static final int GUEST = 1;
        public static final int ONEKEY = 2;
        public static final int PHONE = 3;
        public static final int PHONE_ONCE = 4;
    }

    /**
     * Ad playback uses 10001 and 10002, which lie apart from every other range in this class.
     */
    public static final class Ad {////------------------广告视频播放

        //广告播放成功
        public static final int CODE_AD_VIDEO_SUCCESS = 10001;

        //广告播放失败
        public static final int CODE_AD_VIDEO_FAILED = 10002;
    }

    //      ------------------登陆、注册结果返回码
    //登陆成功
    public static final int LOGIN_SUCCESS = -995;
    //用户名或密码不能为空
    public static final int LOGIN_ERROR_PARAM = -997;
    //用户名格式错误
    public static final int LOGIN_ERROR_FORMAT = -996;
    //注册成功
    public static final int REGISTER_SUCCESS = -991;
    //注册取消
    public static final int REGISTER_CANCEL = -989;
    //注册失败
    public static final int REGISTER_FAIL = -990;
    //注册用户名不能为空，用户名6~20个字符
    public static final int REGISTER_ERROR_FORMAT = -993;
    //注册参数错误
    public static final int REGISTER_ERROR_UNKNOWN = -992;
    //注册账号已存在
    public static final int REGISTER_ALREADY_EXIST = -994;



    //下面的变量不要修改，第一个变量为NET_RETURN_CODE_BASE，以后按照加一或减一排列,防止重复
    //==========================网络返回码=====================================//
//返回码基值
    public static final int NET_RETURN_CODE_BASE = -1000;

    //网络错误
    public static final int NET_RETURN_NET_ERROR = NET_RETURN_CODE_BASE + 1;
    //错误信息，在data参数中是
    public static final int NET_RETURN_SERVER_MSG = NET_RETURN_CODE_BASE + 2;

    //绑定成功
    public static final int BIND_SUCCESS = -988;
    //账号已经被绑定
    public static final int BIND_ACCOUNT_ALREADY = -990;
    //绑定失败
    public static final int BIND_OTHER_ERROR = -989;

    //找回密码成功，密码已经发送到账号邮箱
    public static final int FIND_SUCCESS = -985;
    //找回密码失败
    public static final int FIND_OTHER_ERROR = -986;
    //账号未绑定邮箱
    public static final int FIND_EMAIL_NO_BIND = -987;


    //修改密码成功
    public static final int MODIFY_PASSWORD_SUCCESS = -983;
    //修改密码失败
    public static final int MODIFY_PASSWORD_FAIL = -984;

    //注销账号成功
    public static final int LOGOUT_ACCOUNT_SUCCESS = -981;
    //注销账号失败
    public static final int LOGOUT_ACCOUNT_FAIL = -982;

    //支付成功
    public static final int PAY_SUCCESS = -979;
    //开始支付
    public static final int PAY_WILL_START = -980;
    //支付失败
    public static final int PAY_FAILED = -978;
    //支付参数缺失
    public static final int PAY_PARAMS_LACK = -977;
    //签名错误
    public static final int PAY_SIGN_ERROR = -976;
    //正在提交订单
    public static final int PAY_ORDER_SUBMIT = -975;


    //支付宝支付成功
    public static final int PAY_ZHIFUBAO_SUCCESS = -971;
    //支付宝支付失败
    public static final int PAY_ZHIFUBAO_FAIL = -972;
    //支付宝支付标记
    public static final int PAY_ZHIFUBAO_FLAG = -973;
    //设置支付宝升级标记
    public static final int PAY_ZHIFUBAO_UPDATE_FLAG = -974;


    //保存升级选项，非强制更新
    public static final int UPDATE_RECOMMEND_LOADING = -963;
    //保存升级选项，强制更新
    public static final int UPDATE_FORCES_LOADING = -964;
    /**
     * This sits inside the update run -963 to -970, which counts down by one per case; the
     * GR_UPDATESTATUS values above are a different set.
     */
    public static final int UPDATE_HAVE_NEW_VERSION = -965;
    //正在升级
    public static final int UPDATE_IS_LOADING = -966;
    //升级检测失败
    public static final int UPDATE_CHECK_FAIL = -967;
    //取消升级
    public static final int UPDATE_CANCEL_UPDATE = -968;
    //无升级，sdcard不存在
    public static final int UPDATE_NO_SDCARD = -969;
    //无升级，已经是最新版本
    public static final int UPDATE_NO_NEW_VERSION = -970;


    //注销账号和连接成功
    public static final int LOGOUT_ACCOUNT_CONNECT_SUCCESS = -958;
    //注销账号和连接失败
    public static final int LOGOUT_ACCOUNT_CONNECT_FAIL = -959;


    /**
     * Token success lives in the -9xx range next to -958 and -959, while
     * GR_COM_PLATFORM_ERROR_TOKEN_FAIL is -300 in the platform range.
     */
    public static final int GET_TOKEN_SUCCESS = -957;


    //平台支付成功
    public static final int PAY_SOLSAVIO_SUCCESS = -962;
    //平台支付失败
    public static final int PAY_SOLSAVIO_FAILED = -961;
    //平台支付取消
    public static final int PAY_SOLSAVIO_CANCEL = -960;


}
