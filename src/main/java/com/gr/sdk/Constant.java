/*
 * Holds the shared key names and codes for the SDK: string keys for channel parameters and for
 * flags kept in shared preferences, numeric report codes, and numeric channel-type values. Most
 * key strings equal their constant's own name. The GDT and YSDK keys and SOLSAVIO_GAME_VERSION are
 * plain static fields, not final, so code can reassign them at runtime.
 */
package com.gr.sdk;

public class Constant {

    public final static String QL_APPID = "QL_APPID";
    public final static String TOUTIAO_APPNAME = "TOUTIAO_APPNAME";
    public final static String TOUTIAO_AID = "TOUTIAO_AID";
    public final static String GISM_APPNAME = "GISM_APPNAME";
    public final static String GISM_APPID = "GISM_APPID";
    public final static String KUAISHOU_APPNAME = "KUAISHOU_APPNAME";
    public final static String KUAISHOU_APPID = "KUAISHOU_APPID";
    public final static String VIVO_SRC_ID = "VIVO_SRC_ID";
    public final static String IS_SHOW_GUIDE = "IS_SHOW_GUIDE";

    /**
     * Unlike the keys around them, these two values differ from their constant names, so lookups
     * use the lowercase strings.
     */
    public final static String BD_APP_ID = "appkey_avscan";
    public final static String BD_APP_SECRET_KEY = "seckey_avscan";

    public final static String BD_REQUEST_PERMISSIONS = "BD_REQUEST_PERMISSIONS";

    public final static String SOLSAVIO_DAY_TIME = "SOLSAVIO_DAY_TIME";
    /**
     * SolsavioSDK.retentionUp appends "_" and the local date, giving keys shaped like
     * pay_another_day_open_yyyy-MM-dd, which means one flag per day.
     */
    public final static String SOLSAVIO_DAY_RETENTION = "pay_another_day_open";

    /**
     * SolsavioSDK.getParams reads this as an int into mChannelId. That value is later turned into
     * text to build the login parameter string.
     */
    public final static String SOLSAVIO_CHANNELID = "SOLSAVIO_CHANNELID";
    public static String SOLSAVIO_GAME_VERSION = "SOLSAVIO_GAME_VERSION";
    /**
     * SolsavioSDK reads this as an int and passes it to checkVirtualPayReport.
     */
    public final static String SOLSAVIO_INIT_SDK_TYPE = "SOLSAVIO_INIT_SDK_TYPE";
    /**
     * Used as a prefix with the account name appended directly. For account abc the flag key is
     * "SOLSAVIO_REGISTER_UPabc".
     */
    public final static String SOLSAVIO_REGISTER_UP = "SOLSAVIO_REGISTER_UP";
    public final static String SOLSAVIO_ORDER_STATE = "SOLSAVIO_ORDER_STATE";
    /** 头条初始化状态 */
    public final static String SOLSAVIO_TOUTIAO_IS_OPEN = "SOLSAVIO_TOUTIAO_IS_OPEN";

    /**
     * Three consecutive codes, 800001 to 800003, kept well apart from the small channel-type
     * values below.
     */
    public final static int SOLSAVIO_REPORT_PAY = 800001;
    public final static int SOLSAVIO_VIRTUAL_REPORT = 800002;
    public final static int SOLSAVIO_REPORT_REGISTER = 800003;

    /***** 广点通参数 *****/
    public static String GDT_APP_SECRET_KEY = "GDT_APP_SECRET_KEY";
    public static String GDT_INIT_SWITCH = "GDT_INIT_SWITCH";
    public static String GDT_USER_ACTION_SET_ID = "GDT_USER_ACTION_SET_ID";

    /** YSDK  */
    public static String YSDK_GDT_LAST_TIME = "YSDK_GDT_LAST_TIME";
    public static String YSDK_GDT_STAY_OUT = "YSDK_GDT_STAY_OUT";
    public static String YSDK_OPENKEY = "YSDK_OPENKEY";

    /*** 不同渠道 *****/
    public final static int SOLSAVIO_INIT_SDK_TOUTIAO = 1;
    /**
     * Together with the value 1 above, the channel types run 1 to 5, then 7 and 8, leaving 6
     * unassigned. A new type must pick a value not already used here.
     */
    public final static int SOLSAVIO_INIT_SDK_GDT = 2;
    public final static int SOLSAVIO_INIT_SDK_KS = 3;
    public final static int SOLSAVIO_INIT_SDK_BAIDU = 4;
    public final static int SOLSAVIO_INIT_SDK_GISM = 5;
    public final static int SOLSAVIO_INIT_SDK_VIVO = 7;
    public final static int SOLSAVIO_INIT_SDK_DOUYIN = 8;

}
