/*
 * Fills the static int fields of the nested classes with resource ids looked up by name in the
 * context's package at run time. init walks each nested class and each of its fields. It passes
 * the field name as the resource name and the class's simple name as the resource type to
 * GrRUtil.getIdentifier, then writes the answer back into the field. Code that reads a field
 * before init gets 0, which Android never uses as a resource id.
 */
package com.solsavio.sdk.base;

import android.content.Context;

import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.LogUtil;

import java.lang.reflect.Field;

/**
 * 运行时按名称查找SDK资源ID。
 * <p>
 * Each field of a nested class is a resource of that class's type (string, id, layout, style,
 * drawable) named exactly as the field. All fields hold 0 until init has run; a name with no
 * resource in the app stays 0.
 */
public final class GrR {

    /**
     * Never instantiated; all state is static.
     */
    private GrR() {
    }

    /**
     * Resolves every field by its name against the given context's package. Calling it again just
     * reassigns every field.
     */
    public static void init(Context context) {
        // getDeclaredClasses picks up every nested class, so adding a type class here needs no
        // change to init. Its simple name must match an Android resource type such as string or
        // id.
        for (Class<?> type : GrR.class.getDeclaredClasses()) {
            // Each field must be a static, non-final int, because setInt is called with a null
            // target. An IllegalAccessException is only logged, and other exceptions from setInt
            // are not caught here.
            for (Field field : type.getDeclaredFields()) {
                try {
                    // For example, field gr_cancel in class string looks up the string resource
                    // named gr_cancel.
                    field.setInt(null, GrRUtil.getIdentifier(context, field.getName(), type.getSimpleName()));
                } catch (IllegalAccessException e) {
                    // A field that cannot be written keeps its old value, and the loop moves on to
                    // the next one.
                    LogUtil.e("GrR init " + field.getName() + " : " + e);
                }
            }
        }
    }

    /** String IDs for getString and Toast text. */
    public static final class string {
        /**
         * Each name must match a resource in the app exactly, case included, so renaming a field
         * changes which resource it resolves to.
         */
        public static int gr_cancel;
        public static int gr_error_input;
        public static int gr_error_parameters;
        public static int gr_fcm_title;
        public static int gr_important_update;
        public static int gr_is_logining;
        public static int gr_is_registering;
        public static int gr_network_error;
        public static int gr_progress_wait;
        public static int gr_register_success;
        public static int gr_update_now;
        public static int gr_update_tip;
    }

    /** View IDs looked up in the SDK layouts. */
    public static final class id {
        public static int gr_account_forgetpwd_log_dialog;
        public static int gr_account_kf;
        public static int gr_account_privacy_policy;
        public static int gr_account_register_account_dialog;
        public static int gr_account_register_log_dialog;
        public static int gr_account_register_password_dialog;
        public static int gr_account_user_agreement;
        public static int gr_btn_getgift;
        public static int gr_cbox_register_agreement;
        public static int gr_code_forgetpwd_dialog;
        public static int gr_code_register_dialog;
        public static int gr_current_account;
        public static int gr_dialog_title_bar;
        public static int gr_dialog_title_bar_button_left;
        public static int gr_dialog_title_bar_button_right;
        public static int gr_dialog_title_bar_iv;
        public static int gr_error_desc;
        public static int gr_fcm_confirm_btn;
        public static int gr_float_menu_gift;
        public static int gr_float_menu_homepage;
        public static int gr_float_menu_kf;
        public static int gr_float_menu_msg;
        public static int gr_forget_password_layout;
        public static int gr_forgetpwd_account_dialog;
        public static int gr_forgetpwd_phone_dialog;
        public static int gr_getcode_forgetpwd_dialog;
        public static int gr_getcode_register_dialog;
        public static int gr_gift_gameicon;
        /**
         * The mixed case is kept because the lookup uses the exact field name.
         */
        public static int gr_idCard;
        public static int gr_keFu;
        public static int gr_kefu_online_layout_dialog;
        public static int gr_kefu_phone_layout_dialog;
        public static int gr_kefu_phone_tv_dialog;
        public static int gr_kefu_qqonline_layout_dialog;
        public static int gr_kefu_sdkicp;
        public static int gr_kefu_sdkversion;
        public static int gr_ll_login_progress;
        public static int gr_logout_account;
        public static int gr_msg_detail;
        public static int gr_online_close_btn;
        public static int gr_online_service_forgetpwd;
        public static int gr_personal_center_changebindphone_layout;
        public static int gr_personal_center_changebindphone_status;
        public static int gr_personal_center_changepwd_layout;
        public static int gr_personal_center_fcm_layout;
        public static int gr_personal_center_fcm_status;
        public static int gr_personcenter_fragment;
        public static int gr_realname_edit;
        public static int gr_realname_repeat;
        public static int gr_register_del_account_dialog;
        public static int gr_register_del_password_dialog;
        public static int gr_register_phone_dialog;
        public static int gr_register_pwd_dialog;
        public static int gr_setpwd_account_dialog;
        public static int gr_setpwd_del_account_dialog;
        public static int gr_setpwd_del_password_dialog;
        public static int gr_setpwd_log_dialog;
        public static int gr_setpwd_password_dialog;
        public static int gr_tv_gift_deadline;
        public static int gr_tv_gift_name;
        public static int gr_tv_gift_surplus;
        public static int gr_tv_register_agreement;
        public static int gr_web_recharge;
        public static int gr_web_recharge_close;
        public static int gr_web_recharge_layout;
        /**
         * The solsavio_ prefix is simply part of the name and resolves the same way as gr_ names.
         */
        public static int solsavio_error_desc;
        public static int solsavio_game_error_layout;
        public static int solsavio_mini_game_close_btn;
        public static int solsavio_web_load_progress;
        public static int solsavio_webview_mini_game;
    }

    /** Layout IDs for setContentView and inflate. */
    public static final class layout {
        /**
         * Looked up with type layout, so each name must be a layout file name without its
         * extension.
         */
        public static int gr_fcm;
        public static int gr_float_menu;
        public static int gr_forgetpwd;
        public static int gr_homepage;
        public static int gr_kefu;
        public static int gr_listview_fragment_personcenter_gift;
        public static int gr_msg;
        public static int gr_msg_detail;
        public static int gr_phone_register;
        public static int gr_register;
        public static int gr_setpwd;
        public static int gr_web_recharge;
        public static int solsavio_mini_game;
    }

    /** Dialog themes and window animations. */
    public static final class style {
        /**
         * These style names keep their capitals, which the lookup must match exactly.
         */
        public static int gr_LoginDialog;
        public static int gr_dialogWindowAnim;
    }

    /** Drawable IDs. */
    public static final class drawable {
        /**
         * Each drawable resolves on its own, so one can be 0 while the other is set.
         */
        public static int gr_btn_code_nom;
        public static int gr_btn_code_press;
    }
}
