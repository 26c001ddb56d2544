/*
 * Resolves the SDK's resource IDs by name at runtime and stores them in public static int fields
 * grouped by resource type, laid out like a generated R class. init takes a Context, reads its
 * Resources and package name, and calls getIdentifier for each field with a resource name and one
 * of the private type strings. Other code reads the nested classes' fields directly, so init has
 * to run before any of them is used; until then every field holds 0. A name the package does not
 * contain also yields 0, and nothing here reports it.
 */
package com.solsavio.gamesdk.base;

import android.content.Context;
import android.content.res.Resources;

/**
 * 运行时按名称查找SDK资源ID
 */
public final class GRR {

    /**
     * Each of these fields holds a resource type name that init passes to getIdentifier as
     * defType. It must be the exact type name the resource system uses, or every lookup of that
     * type returns 0.
     */
    private static String stringType;
    private static String styleType;
    private static String animType;
    private static String attrType;
    private static String idType;
    private static String layoutleType;
    /**
     * Holds the type for layout lookups despite its spelling; every layout call in init passes
     * this field.
     */
    private static String colorType;
    private static String drawableType;
    private static String dimenType;
    /**
     * Set to "array" in the static block below, which is the resource type name for string-array
     * resources rather than "string-array".
     */
    private static String stringArrayType;

    static {
        // A static initializer runs when the class is first initialized, before any static method
        // such as init can execute, so the type fields are already set when init reads them.
        stringType = "string";
        styleType = "style";
        animType = "anim";
        attrType = "attr";
        colorType = "color";
        dimenType = "dimen";
        drawableType = "drawable";
        idType = "id";
        layoutleType = "layout";
        stringArrayType = "array";
    }


    /**
     * Each call overwrites every field it assigns with a fresh lookup. Calling init again, for
     * example with another context, replaces earlier values rather than merging them, and a name
     * that is not found turns an earlier value into 0.
     */
    public static void init(Context context) {

        // A null context throws NullPointerException here, before any field is written, so such a
        // call leaves earlier values untouched.
        Resources resources = context.getResources();
        // Lookups search the package named by this context. Library resources merged into the app
        // at build time are found under the app's package, while a context from another package
        // would resolve that package's resources instead.
        String pkgName = context.getPackageName();

        //string
        string.solsavio_solsavioAcount_check = resources.getIdentifier(
                "solsavio_solsavioAcount_check", stringType, pkgName);
        // Each lookup stands alone, so their order inside init does not matter. Names are
        // case-sensitive and must match the resource names exactly, e.g. solsavio_solsavioAcount_check.
        string.solsavio_is_logining = resources.getIdentifier("solsavio_is_logining",
                stringType, pkgName);
        // getIdentifier returns 0 rather than throwing when the name is absent. A misspelt name
        // here therefore shows up only later, when the 0 ID reaches a call such as getString,
        // which throws Resources.NotFoundException.
        string.solsavio_password_null = resources.getIdentifier(
                "solsavio_password_null", stringType, pkgName);
        string.solsavio_remote_call_failed = resources.getIdentifier(
                "solsavio_remote_call_failed", stringType, pkgName);
        string.solsavio_network_error = resources.getIdentifier(
                "solsavio_network_error", stringType, pkgName);
        string.solsavio_no_login = resources.getIdentifier("solsavio_no_login",
                stringType, pkgName);
        string.solsavio_is_loading = resources.getIdentifier("solsavio_is_loading",
                stringType, pkgName);
        string.solsavio_is_checking = resources.getIdentifier(
                "solsavio_is_checking", stringType, pkgName);
        string.solsavio_register_success = resources.getIdentifier(
                "solsavio_register_success", stringType, pkgName);
        string.solsavio_is_registering = resources.getIdentifier(
                "solsavio_is_registering", stringType, pkgName);
        string.solsavio_input_form_error = resources.getIdentifier(
                "solsavio_input_form_error", stringType, pkgName);
        // Last string lookup. A new string needs both a field in the string class and a line here
        // with the same name, as nothing derives one from the other.
        string.solsavio_error_parameters = resources.getIdentifier(
                "solsavio_error_parameters", stringType, pkgName);

        //style
        style.solsavio_AppTheme = resources.getIdentifier("solsavio_AppTheme",
                styleType, pkgName);
        // Style names are matched case-sensitively, so solsavio_LoginDialog and solsavio_LoginDialog_red
        // must keep their exact casing in the resource files.
        style.solsavio_LoginDialog = resources.getIdentifier("solsavio_LoginDialog",
                styleType, pkgName);
        // The _red variant is a separate resource entry. If only solsavio_LoginDialog exists, this
        // field becomes 0 and does not fall back to the base style.
        style.solsavio_LoginDialog_red = resources.getIdentifier("solsavio_LoginDialog_red",
                styleType, pkgName);
        style.solsavio_TipDialog = resources.getIdentifier("solsavio_TipDialog",
                styleType, pkgName);
        // These window animation names are looked up with styleType, so they are found only if
        // declared as style resources; an anim file with the same name would not match.
        style.solsavio_dialogWindowAnim = resources.getIdentifier("solsavio_dialogWindowAnim",
                styleType, pkgName);
        style.solsavio_MenuLeftWindowAnim = resources.getIdentifier("solsavio_MenuLeftWindowAnim",
                styleType, pkgName);
        style.solsavio_MenuRightWindowAnim = resources.getIdentifier("solsavio_MenuRightWindowAnim",
                styleType, pkgName);
        //attr
        attr.solsavio_corner_radius = resources.getIdentifier("solsavio_corner_radius",
                attrType, pkgName);
        // The attr lookup gives a single attribute ID. To read it with obtainStyledAttributes it
        // has to be placed in an int array, since no styleable array is resolved here.
        attr.solsavio_custom_background = resources.getIdentifier("solsavio_custom_background",
                attrType, pkgName);
        //anim
        anim.solsavio_login_anim = resources.getIdentifier("solsavio_login_anim",
                animType, pkgName);
        //color
        color.solsavio_white = resources.getIdentifier("solsavio_white", colorType,
                pkgName);
        // solsavio_black is also the name of a layout below. The type argument keeps the two lookups
        // apart, and they resolve to different IDs.
        color.solsavio_black = resources.getIdentifier("solsavio_black", colorType,
                pkgName);
        //layout
        layout.solsavio_pay_frame_solsavio = resources.getIdentifier(
                "solsavio_pay_frame_solsavio", layoutleType, pkgName);
        // Same name as color.solsavio_black. This one resolves against layoutleType, so it gets the
        // layout's ID.
        layout.solsavio_black = resources.getIdentifier("solsavio_black",
                layoutleType, pkgName);
        layout.solsavio_custom_tip_dialog = resources.getIdentifier("solsavio_custom_tip_dialog",
                layoutleType, pkgName);
        layout.solsavio_new_red_packet = resources.getIdentifier("solsavio_new_red_packet",
                layoutleType, pkgName);
        layout.solsavio_new_red_packet2 = resources.getIdentifier("solsavio_new_red_packet2",
                layoutleType, pkgName);
        layout.solsavio_red_packet_guide = resources.getIdentifier("solsavio_red_packet_guide",
                layoutleType, pkgName);
        layout.solsavio_service_floatwindow = resources.getIdentifier("solsavio_service_floatwindow",
                layoutleType, pkgName);
        layout.solsavio_red_packet_guide2 = resources.getIdentifier("solsavio_red_packet_guide2",
                layoutleType, pkgName);
        layout.solsavio_new_red_packet_pay = resources.getIdentifier("solsavio_new_red_packet_pay",
                layoutleType, pkgName);
        layout.solsavio_service_floatwindow_hide = resources.getIdentifier("solsavio_service_floatwindow_hide",
                layoutleType, pkgName);
        layout.solsavio_select_account = resources.getIdentifier("solsavio_select_account",
                layoutleType, pkgName);
        layout.solsavio_phone_register = resources.getIdentifier("solsavio_phone_register",
                layoutleType, pkgName);
        layout.solsavio_login = resources.getIdentifier("solsavio_login",
                layoutleType, pkgName);
        layout.solsavio_register = resources.getIdentifier("solsavio_register",
                layoutleType, pkgName);
        layout.solsavio_pay_intercept = resources.getIdentifier("solsavio_pay_intercept",
                layoutleType, pkgName);
        //id
        id.solsavio_game_error_layout = resources.getIdentifier(
                "solsavio_game_error_layout", idType, pkgName);
        // The field is solsavio_error_desc but the string looked up is gr_error_desc. Renaming the
        // field leaves this string as it is. A layout that declares the ID as solsavio_error_desc
        // instead would leave the field at 0.
        id.solsavio_error_desc = resources.getIdentifier("gr_error_desc",
                idType, pkgName);
        // Resolved as an id, so it names a view inside some layout rather than the layout itself;
        // findViewById with it returns null when the inflated layout has no such view.
        id.solsavio_pay_sdkversion = resources.getIdentifier(
                "solsavio_pay_sdkversion", idType, pkgName);
        id.solsavio_pay_solsavio_layout_wechat_discount = resources
                .getIdentifier("solsavio_pay_solsavio_layout_wechat_discount",
                        idType, pkgName);
        // discount_layout has no solsavio_ or gr_ prefix. An ID of the same name declared anywhere
        // else in the app resolves to this same value, because IDs share one namespace per
        // package.
        id.discount_layout = resources.getIdentifier("discount_layout",
                idType, pkgName);
        id.solsavio_pay_solsavio_layout_alipay_discount = resources
                .getIdentifier("solsavio_pay_solsavio_layout_alipay_discount",
                        idType, pkgName);
        id.solsavio_pay_solsavio_layout_upmp_discount = resources.getIdentifier(
                "solsavio_pay_solsavio_layout_upmp_discount", idType, pkgName);
        id.solsavio_pay_code_pic = resources.getIdentifier("solsavio_pay_code_pic",
                idType, pkgName);
        id.solsavio_pay_code_money = resources.getIdentifier(
                "solsavio_pay_code_money", idType, pkgName);
        id.solsavio_pay_code_complete = resources.getIdentifier(
                "solsavio_pay_code_complete", idType, pkgName);
        id.solsavio_webview_online_service = resources.getIdentifier(
                "solsavio_webview_online_service", idType, pkgName);
        id.solsavio_solsavio_dialog_title_bar_titletext = resources.getIdentifier(
                "solsavio_solsavio_dialog_title_bar_titletext", idType, pkgName);
        id.solsavio_solsavio_dialog_title_bar_button_close = resources.getIdentifier(
                "solsavio_solsavio_dialog_title_bar_button_close", idType, pkgName);
        id.solsavio_pay_solsavio_layout_wechat = resources.getIdentifier(
                "solsavio_pay_solsavio_layout_wechat", idType, pkgName);
        id.solsavio_pay_solsavio_layout_alipay = resources.getIdentifier(
                "solsavio_pay_solsavio_layout_alipay", idType, pkgName);
        id.solsavio_pay_solsavio_layout_upmp = resources.getIdentifier(
                "solsavio_pay_solsavio_layout_upmp", idType, pkgName);
        id.solsavio_pay_paymoney_solsavio = resources.getIdentifier(
                "solsavio_pay_paymoney_solsavio", idType, pkgName);
        id.solsavio_pay_discount_money = resources.getIdentifier(
                "solsavio_pay_discount_money", idType, pkgName);
        id.solsavio_pay_discount = resources.getIdentifier("solsavio_pay_discount",
                idType, pkgName);
        id.solsavio_pay_gamename_solsavio = resources.getIdentifier(
                "solsavio_pay_gamename_solsavio", idType, pkgName);
        id.solsavio_pay_rolename_solsavio = resources.getIdentifier(
                "solsavio_pay_rolename_solsavio", idType, pkgName);
        id.solsavio_pay_solsavio_kf_phone = resources.getIdentifier(
                "solsavio_pay_solsavio_kf_phone", idType, pkgName);
        // For every gr_ id in this block the field name and the resource name agree, unlike
        // solsavio_error_desc above.
        id.gr_custom_tip_dialog_msg = resources.getIdentifier("gr_custom_tip_dialog_msg",
                idType, pkgName);
        id.gr_custom_tip_dialog_cancel_btn = resources.getIdentifier("gr_custom_tip_dialog_cancel_btn",
                idType, pkgName);
        id.gr_custom_tip_dialog_confirm_btn = resources.getIdentifier("gr_custom_tip_dialog_confirm_btn",
                idType, pkgName);
        id.gr_new_red_packet_load_progress = resources.getIdentifier("gr_new_red_packet_load_progress",
                idType, pkgName);
        id.gr_new_red_packet_network_error = resources.getIdentifier("gr_new_red_packet_network_error",
                idType, pkgName);
        id.gr_new_red_packet_retry = resources.getIdentifier("gr_new_red_packet_retry",
                idType, pkgName);
        id.gr_new_red_packet_kf_layout = resources.getIdentifier("gr_new_red_packet_kf_layout",
                idType, pkgName);
        id.gr_new_red_packet_phone_kf = resources.getIdentifier("gr_new_red_packet_phone_kf",
                idType, pkgName);
        id.gr_new_red_packet_qq_kf = resources.getIdentifier("gr_new_red_packet_qq_kf",
                idType, pkgName);
        id.gr_new_red_packet_online_kf = resources.getIdentifier("gr_new_red_packet_online_kf",
                idType, pkgName);
        id.gr_new_red_packet_close = resources.getIdentifier("gr_new_red_packet_close",
                idType, pkgName);
        id.gr_new_red_packet_os = resources.getIdentifier("gr_new_red_packet_os",
                idType, pkgName);
        id.gr_fl_floatwindows = resources.getIdentifier("gr_fl_floatwindows",
                idType, pkgName);
        id.gr_img_floatwindows = resources.getIdentifier("gr_img_floatwindows",
                idType, pkgName);
        id.gr_img2_floatwindows = resources.getIdentifier("gr_img2_floatwindows",
                idType, pkgName);
        id.gr_rainbow = resources.getIdentifier("gr_rainbow",
                idType, pkgName);
        id.gr_red_packet_guide_bg = resources.getIdentifier("gr_red_packet_guide_bg",
                idType, pkgName);
        id.gr_red_packet_guide_bt = resources.getIdentifier("gr_red_packet_guide_bt",
                idType, pkgName);
        id.gr_red_packet_guide_close = resources.getIdentifier("gr_red_packet_guide_close",
                idType, pkgName);
        id.gr_red_packet_guide2_time = resources.getIdentifier("gr_red_packet_guide2_time",
                idType, pkgName);
        id.gr_red_packet_guide2_get = resources.getIdentifier("gr_red_packet_guide2_get",
                idType, pkgName);
        id.gr_red_packet_guide2_close = resources.getIdentifier("gr_red_packet_guide2_close",
                idType, pkgName);
        id.gr_new_red_packet_pay_os = resources.getIdentifier("gr_new_red_packet_pay_os",
                idType, pkgName);
        // These ids are resolved right after the gr_ ids but declared last in the id class.
        // Placement in either list has no effect, because each assignment names its field.
        id.solsavio_dialog_view = resources.getIdentifier("solsavio_dialog_view",
                idType, pkgName);
        id.solsavio_lv_circularring = resources.getIdentifier("solsavio_lv_circularring",
                idType, pkgName);
        id.solsavio_loading_text = resources.getIdentifier("solsavio_loading_text",
                idType, pkgName);
        id.solsavio_img_floatwindows_hide = resources.getIdentifier("solsavio_img_floatwindows_hide",
                idType, pkgName);
        id.solsavio_other_account_login_log = resources.getIdentifier("solsavio_other_account_login_log",
                idType, pkgName);
        // A field added to the id class without a matching line here stays 0, since the nested
        // classes have no initializers of their own.
        id.solsavio_account_password_login = resources.getIdentifier("solsavio_account_password_login",
                idType, pkgName);
        //drawable
        drawable.gr_toolbar_normalbtn = resources.getIdentifier(
                "gr_toolbar_normalbtn", drawableType, pkgName);
        // Needs its own drawable entry with this exact name; it is not derived from
        // gr_toolbar_normalbtn.
        drawable.gr_toolbar_normalbtn_left = resources.getIdentifier(
                "gr_toolbar_normalbtn_left", drawableType, pkgName);
        drawable.solsavio_wake_up_red_packet = resources.getIdentifier("solsavio_wake_up_red_packet",
                drawableType, pkgName);
        drawable.solsavio_notice_red_packet_left = resources.getIdentifier("solsavio_notice_red_packet_left",
                drawableType, pkgName);
        drawable.solsavio_notice_red_packet_right = resources.getIdentifier("solsavio_notice_red_packet_right",
                drawableType, pkgName);
        drawable.solsavio_dormancy_red_packet_left = resources.getIdentifier("solsavio_dormancy_red_packet_left",
                drawableType, pkgName);
        drawable.solsavio_dormancy_red_packet_right = resources.getIdentifier("solsavio_dormancy_red_packet_right",
                drawableType, pkgName);
        // "paket" is spelled the same way in the field and in the string. Correcting only one side
        // leaves the field at 0.
        drawable.solsavio_red_paket_guide_bg = resources.getIdentifier("solsavio_red_paket_guide_bg",
                drawableType, pkgName);
        drawable.solsavio_red_paket_guide_bt = resources.getIdentifier("solsavio_red_paket_guide_bt",
                drawableType, pkgName);
        drawable.solsavio_loading_dots_dot = resources.getIdentifier("solsavio_loading_dots_dot",
                drawableType, pkgName);
        drawable.solsavio_float_hide = resources.getIdentifier("solsavio_float_hide",
                drawableType, pkgName);
        drawable.solsavio_float_hide_big = resources.getIdentifier("solsavio_float_hide_big",
                drawableType, pkgName);
        drawable.solsavio_float_hide_small = resources.getIdentifier("solsavio_float_hide_small",
                drawableType, pkgName);
        // The three count-down backgrounds are distinct entries. bg1_1 and bg1_2 each need their
        // own resource even though they share a prefix.
        drawable.solsavio_count_down_bg1_1 = resources.getIdentifier("solsavio_count_down_bg1_1",
                drawableType, pkgName);
        drawable.solsavio_count_down_bg1_2 = resources.getIdentifier("solsavio_count_down_bg1_2",
                drawableType, pkgName);
        // Last lookup. init returns after it without checking whether any ID was found, so its
        // return cannot tell a caller whether the resources were present.
        drawable.solsavio_count_down_bg2 = resources.getIdentifier("solsavio_count_down_bg2",
                drawableType, pkgName);
    }

    /**
     * Holds string resource IDs, not text. Pass them to Context.getString or Resources.getString
     * to get the string itself.
     */
    public static final class string {

        /**
         * Not final, so each read sees the value the last init call stored, or 0 before the first
         * call.
         */
        public static int solsavio_solsavioAcount_check;
        public static int solsavio_is_logining;
        public static int solsavio_password_null;
        public static int solsavio_remote_call_failed;
        public static int solsavio_network_error;
        public static int solsavio_no_login;
        public static int solsavio_is_loading;
        public static int solsavio_is_checking;
        public static int solsavio_register_success;
        public static int solsavio_is_registering;
        public static int solsavio_input_form_error;
        public static int solsavio_error_parameters;

    }

    /**
     * Drawable IDs filled by the drawable block at the end of init; a 0 value passed to
     * getDrawable throws Resources.NotFoundException.
     */
    public static final class drawable {

        /**
         * 工具栏按钮 <bitmap name="gr_toolbar_normalbtn" src="gr_toolbar_normalbtn" />
         */
        public static int gr_toolbar_normalbtn;
        public static int gr_toolbar_normalbtn_left;

        public static int solsavio_wake_up_red_packet;
        public static int solsavio_notice_red_packet_left;
        public static int solsavio_notice_red_packet_right;
        public static int solsavio_dormancy_red_packet_left;
        public static int solsavio_dormancy_red_packet_right;
        public static int solsavio_red_paket_guide_bg;//引导背景
        public static int solsavio_red_paket_guide_bt;//引导按钮

        public static int solsavio_loading_dots_dot;

        /**
         * The three float_hide fields are independent lookups of three drawable names; one of them
         * being 0 says nothing about the others.
         */
        public static int solsavio_float_hide;
        public static int solsavio_float_hide_big;
        public static int solsavio_float_hide_small;

        public static int solsavio_count_down_bg1_1;//倒计时背景
        public static int solsavio_count_down_bg1_2;//倒计时背景
        public static int solsavio_count_down_bg2;//倒计时背景
    }

    /**
     * Layout IDs for LayoutInflater.inflate or setContentView; inflating with 0 throws
     * Resources.NotFoundException.
     */
    public static final class layout {

        /**
         * 支付界面
         * <layout name="solsavio_pay_frame_solsavio" src="solsavio_pay_frame_solsavio" />
         */
        public static int solsavio_pay_frame_solsavio;
        /**
         * <layout name="solsavio_black" src="solsavio_black" />
         */
        public static int solsavio_black;
        /**
         * 自定义dialog <layout name="solsavio_custom_tip_dialog" src="solsavio_custom_tip_dialog" />
         */
        public static int solsavio_custom_tip_dialog;
        /**
         * 红包
         */
        public static int solsavio_new_red_packet;
        /**
         * Has its own layout name and is resolved separately in init, not picked at runtime from
         * solsavio_new_red_packet.
         */
        public static int solsavio_new_red_packet2;
        /**
         * 引导层
         */
        public static int solsavio_red_packet_guide;
        public static int solsavio_red_packet_guide2;
        /**
         * 悬浮窗
         */
        public static int solsavio_service_floatwindow;
        public static int solsavio_service_floatwindow_hide;

        public static int solsavio_new_red_packet_pay;//充值期间红包
        public static int solsavio_pay_intercept;//充值期间前置界面
        /*登录注册相关界面*/
        public static int solsavio_select_account;
        /**
         * init looks up the login and registration layouts in a different order from this
         * declaration order. This is harmless because each field is assigned by name.
         */
        public static int solsavio_register;
        public static int solsavio_phone_register;
        public static int solsavio_login;
    }

    /**
     * View IDs for findViewById. They resolve to 0 unless some resource in the package declares
     * them, either as an item of type id or as an @+id in a layout.
     */
    public static final class id {

        /**
         * 支付额外布局
         * <item name="solsavio_pay_solsavio_layout_wechat_discount" type="id"/>
         * <item name="discount_layout" type="id"/>
         * <item name="solsavio_pay_solsavio_layout_alipay_discount" type="id"/>
         * <item name="solsavio_pay_solsavio_layout_upmp_discount" type="id"/>
         * <item name="solsavio_pay_code_pic" type="id"/>
         * <item name="solsavio_pay_code_money" type="id"/>
         * <item name="solsavio_pay_code_complete" type="id"/>
         */
        public static int solsavio_pay_solsavio_layout_wechat_discount;
        public static int discount_layout;
        public static int solsavio_pay_solsavio_layout_alipay_discount;
        public static int solsavio_pay_solsavio_layout_upmp_discount;
        public static int solsavio_pay_code_pic;
        public static int solsavio_pay_code_money;
        public static int solsavio_pay_code_complete;

        /**
         * 异常信息的layout
         * <item name="solsavio_game_error_layout" type="id"/>
         */
        public static int solsavio_game_error_layout;
        /**
         * 异常描述，资源名为gr_error_desc
         * <item name="gr_error_desc" type="id"/>
         */
        public static int solsavio_error_desc;
        /**
         * 支付界面
         * <item name="solsavio_pay_sdkversion" type="id"/>
         */
        public static int solsavio_pay_sdkversion;
        /**
         * 在线客服
         * <item name="solsavio_webview_online_service" type="id"/>
         */
        public static int solsavio_webview_online_service;
        /**
         * solsavioDialog头
         * <item name="solsavio_solsavio_dialog_title_bar_titletext" type="id"/>
         */
        public static int solsavio_solsavio_dialog_title_bar_titletext;
        /**
         * solsavioDialog头
         * <item name="solsavio_solsavio_dialog_title_bar_button_close" type="id"/>
         */
        public static int solsavio_solsavio_dialog_title_bar_button_close;
        /**
         * <item name="solsavio_pay_solsavio_layout_wechat" type="id"/>
         */
        public static int solsavio_pay_solsavio_layout_wechat;
        /**
         * <item name="solsavio_pay_solsavio_layout_alipay" type="id"/>
         */
        public static int solsavio_pay_solsavio_layout_alipay;
        /**
         * <item name="solsavio_pay_solsavio_layout_upmp" type="id"/>
         */
        public static int solsavio_pay_solsavio_layout_upmp;
        /**
         * <item name="solsavio_pay_paymoney_solsavio" type="id"/>
         */
        public static int solsavio_pay_paymoney_solsavio;
        /**
         * <item name="solsavio_pay_discount_money" type="id"/>
         */
        public static int solsavio_pay_discount_money;
        /**
         * <item name="solsavio_pay_discount" type="id"/>
         */
        public static int solsavio_pay_discount;
        /**
         * <item name="solsavio_pay_gamename_solsavio" type="id"/>
         */
        public static int solsavio_pay_gamename_solsavio;
        /**
         * <item name="solsavio_pay_rolename_solsavio" type="id"/>
         */
        public static int solsavio_pay_rolename_solsavio;
        /**
         * <item name="solsavio_pay_solsavio_kf_phone" type="id"/>
         */
        public static int solsavio_pay_solsavio_kf_phone;
        /**
         * 自定义tipdialog <item name="gr_custom_tip_dialog_msg" type="id"/>
         */
        public static int gr_custom_tip_dialog_msg;
        /**
         * 自定义tipdialog <item name="gr_custom_tip_dialog_cancel_btn"
         * type="id"/>
         */
        public static int gr_custom_tip_dialog_cancel_btn;
        /**
         * 自定义tipdialog <item name="gr_custom_tip_dialog_confirm_btn"
         * type="id"/>
         */
        public static int gr_custom_tip_dialog_confirm_btn;

        /**
         * 红包
         */
        public static int gr_new_red_packet_load_progress;
        /**
         * As with every field in this class, a 0 here makes findViewById return null, because no
         * view carries that ID. The failure then appears wherever the returned view is used
         * without a check.
         */
        public static int gr_new_red_packet_network_error;
        public static int gr_new_red_packet_retry;
        public static int gr_new_red_packet_kf_layout;
        public static int gr_new_red_packet_phone_kf;
        public static int gr_new_red_packet_qq_kf;
        public static int gr_new_red_packet_online_kf;
        public static int gr_new_red_packet_close;
        public static int gr_new_red_packet_os;

        /**
         * 引导层
         */
        public static int gr_red_packet_guide_bg;
        /**
         * Each guide id is an independent lookup, so the guide and guide2 ids can resolve even if
         * only one of the two guide layouts declares its views.
         */
        public static int gr_red_packet_guide_bt;
        public static int gr_red_packet_guide_close;
        public static int gr_red_packet_guide2_time;
        public static int gr_red_packet_guide2_get;
        public static int gr_red_packet_guide2_close;

        /**
         * 悬浮窗
         */
        public static int gr_fl_floatwindows;
        public static int gr_img_floatwindows;
        public static int gr_img2_floatwindows;
        public static int gr_rainbow;

        /**
         * Separate from the gr_new_red_packet_ group above. It belongs to the
         * solsavio_new_red_packet_pay layout, not solsavio_new_red_packet.
         */
        public static int gr_new_red_packet_pay_os;

        public static int solsavio_dialog_view;

        public static int solsavio_lv_circularring;//环形
        public static int solsavio_loading_text;
        public static int solsavio_img_floatwindows_hide;//隐藏悬浮图标
        public static int solsavio_other_account_login_log;//换账号登录
        public static int solsavio_account_password_login;//账号密码登录
    }

    /**
     * Color resource IDs, not color values. Read the value with getColor; passing the ID itself
     * where a color int is expected gives an unrelated color.
     */
    public static final class color {
        /**
         * <item name="solsavio_white" type="color"/>
         */
        public static int solsavio_white;
        /**
         * <item name="solsavio_black" type="color"/>
         */
        public static int solsavio_black;
    }

    /**
     * Declares no fields, so init has nothing to fill here. A dimen field added here needs its own
     * getIdentifier line in init with dimenType, or it stays 0.
     */
    public static final class dimen {
    }

    /**
     * Style IDs, used as themes. A Dialog given theme 0 picks the default dialog theme instead of
     * failing, so an unresolved style shows only as a wrong appearance.
     */
    public static final class style {

        public static int solsavio_AppTheme;
        public static int solsavio_LoginDialog;
        public static int solsavio_LoginDialog_red;

        public static int solsavio_TipDialog;
        //弹窗动画
        public static int solsavio_dialogWindowAnim;
        //菜单动画从左到右
        public static int solsavio_MenuLeftWindowAnim;
        //菜单动画从右到左
        public static int solsavio_MenuRightWindowAnim;

    }

    /**
     * An anim ID such as this can be passed to AnimationUtils.loadAnimation; with 0 that call
     * throws Resources.NotFoundException.
     */
    public static final class anim {
        /**
         * <anim name="solsavio_login_anim" id="solsavio_login_anim"/>
         */
        public static int solsavio_login_anim;
    }

    /**
     * Attribute IDs, distinct from style IDs. They identify an attribute to look up in a theme or
     * TypedArray, not the attribute's value.
     */
    public static final class attr {
        /**
         * <attr name="solsavio_corner_radius"/>
         */
        public static int solsavio_corner_radius;
        /**
         * <attr name="solsavio_custom_background"/>
         */
        public static int solsavio_custom_background;
    }

}
