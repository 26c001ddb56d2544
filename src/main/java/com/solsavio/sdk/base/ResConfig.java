/*
 * Holds resource entry names for the SDK, grouped by resource type into nested classes for ids,
 * layouts, drawables, colors, styles and strings. Each constant is a string equal to its field
 * name, so it carries no resource id. It must be turned into one at runtime, for example with
 * Resources.getIdentifier, as H5BaseActivity.getRes does with a name and a type. Because the type
 * comes from the nested class, the same name can appear under two types without clashing.
 */
package com.solsavio.sdk.base;

/**
 * No member holds state; every field is a public static final String, so the table is read-only.
 */
public class ResConfig {
    /**
     * 配置SDK部分资源
     */
    public static final class id {
        /**
         * Id names are looked up with type "id". Each value must match a declared id resource
         * letter for letter, or the lookup returns 0.
         */
        public static final String gr_active_code_et = "gr_active_code_et";
        public static final String gr_active_code_kefu = "gr_active_code_kefu";
        /**
         * The comfirm spelling is part of the resource name and must stay identical to the id it
         * names.
         */
        public static final String gr_active_code_comfirm_btn = "gr_active_code_comfirm_btn";
        public static final String gr_active_code_cancel_btn = "gr_active_code_cancel_btn";
        public static final String gr_tv_login_agreement = "gr_tv_login_agreement";
        public static final String gr_tv_login_agreement_per_request_dialog = "gr_tv_login_agreement_per_request_dialog";
        public static final String gr_iv_bind_phone_gift_tips = "gr_iv_bind_phone_gift_tips";
        public static final String gr_tv_bind_phone_gift_tips = "gr_tv_bind_phone_gift_tips";
        public static final String gr_permission_ok = "gr_permission_ok";
        public static final String gr_permission_cancel = "gr_permission_cancel";
        /**
         * gr_exit_cencal is matched by its exact spelling too, so changing only this value would
         * make the lookup fail.
         */
        public static final String gr_exit_cencal = "gr_exit_cencal";
        public static final String gr_exit_sure = "gr_exit_sure";
        /**
         * Four title bar names: the bar, its image view and its left and right buttons.
         */
        public static final String gr_dialog_title_bar = "gr_dialog_title_bar";
        public static final String gr_dialog_title_bar_iv = "gr_dialog_title_bar_iv";
        public static final String gr_dialog_title_bar_button_left = "gr_dialog_title_bar_button_left";
        public static final String gr_dialog_title_bar_button_right = "gr_dialog_title_bar_button_right";
        /**
         * Names for the permission request dialog's confirm and cancel buttons and its description
         * text.
         */
        public static final String gr_per_request_dialog_ok = "gr_per_request_dialog_ok";
        public static final String gr_per_request_dialog_cancel = "gr_per_request_dialog_cancel";
        public static final String gr_tv_desc_per_request_dialog = "gr_tv_desc_per_request_dialog";

        /**
         * Set apart by a blank line but looked up the same way as the names above.
         */
        public static final String gr_ll_permission_dialog = "gr_ll_permission_dialog";
    }

    public static final class layout {
        /**
         * Layout names resolve with type "layout" and are then inflated, as H5BaseActivity does
         * with gr_home.
         */
        public static final String gr_active_code = "gr_active_code";
        /**
         * The same string also appears under drawable; the lookups do not clash because the type
         * differs.
         */
        public static final String gr_bind_phone_gift_tips = "gr_bind_phone_gift_tips";
        public static final String gr_permission_dialog = "gr_permission_dialog";
        public static final String gr_exit_fragment = "gr_exit_fragment";
        public static final String gr_permission_request_dialog = "gr_permission_request_dialog";
        public static final String gr_web_recharge = "gr_web_recharge";
    }

    public static final class drawable {
        /**
         * This name also appears under string; looked up as "drawable" and as "string", it yields
         * two different resources.
         */
        public static final String gr_login_title = "gr_login_title";
        public static final String gr_fast_register_title = "gr_fast_register_title";
        public static final String gr_sms_login_title = "gr_sms_login_title";
        public static final String gr_forget_pwd_title = "gr_forget_pwd_title";
        public static final String gr_personal_center_title = "gr_personal_center_title";
        public static final String gr_permission_title = "gr_permission_title";
        public static final String gr_yes_btn = "gr_yes_btn";
        public static final String gr_login_dropdown_icon = "gr_login_dropdown_icon";
        public static final String gr_login_dropup_icon = "gr_login_dropup_icon";
        public static final String gr_resetpwd_title = "gr_resetpwd_title";
        public static final String gr_pay_title = "gr_pay_title";
        public static final String gr_register_title = "gr_register_title";
        public static final String gr_phone_register_title = "gr_phone_register_title";
        public static final String gr_homepage_title = "gr_homepage_title";
        /**
         * The progress dialog background and icon are looked up as drawables, separately from the
         * style names below.
         */
        public static final String gr_progressdialog_bg = "gr_progressdialog_bg";
        public static final String gr_progressdialog_icon = "gr_progressdialog_icon";
        public static final String gr_fcm_title = "gr_fcm_title";
        public static final String gr_personal_center_gift_title = "gr_personal_center_gift_title";
        public static final String gr_personal_center_msg_title = "gr_personal_center_msg_title";
        public static final String gr_personal_center_bindphone_title = "gr_personal_center_bindphone_title";
        public static final String gr_personal_center_link_title = "gr_personal_center_link_title";
        public static final String gr_addiction_check_title = "gr_addiction_check_title";
        public static final String gr_active_code_title = "gr_active_code_title";
        public static final String gr_changepwd_title = "gr_changepwd_title";
        /**
         * These four names are the ones GrGiftAdapter passes to GrRUtil.drawable for skin types 4
         * and 5. It writes them as literals rather than through these fields, so a rename has to
         * be made in both places.
         */
        public static final String gr_btn_received = "gr_btn_received";
        public static final String gr_btn_collected = "gr_btn_collected";
        public static final String gr_btn_receive = "gr_btn_receive";
        public static final String gr_btn_check = "gr_btn_check";
        public static final String gr_grey_selector = "gr_grey_selector";
        public static final String gr_red_selector = "gr_red_selector";
        public static final String gr_login_btn = "gr_login_btn";
        /**
         * Same string as the layout entry gr_bind_phone_gift_tips; only the lookup type tells them
         * apart.
         */
        public static final String gr_bind_phone_gift_tips = "gr_bind_phone_gift_tips";
        public static final String gr_bind_phone_gift_icon = "gr_bind_phone_gift_icon";
        public static final String gr_progress_black = "gr_progress_black";
        public static final String gr_progress_white_background = "gr_progress_white_background";
        public static final String gr_progress_black_ring = "gr_progress_black_ring";
        public static final String gr_progress_game_pad_ring = "gr_progress_game_pad_ring";
        public static final String gr_permission_request_dialog_title = "gr_permission_request_dialog_title";
    }

    public static final class color {
        /**
         * Color names resolve with type "color"; the color values themselves live in the resource
         * files, not here.
         */
        public static final String gr_transport = "gr_transport";
        public static final String gr_grey = "gr_grey";
        public static final String gr_black = "gr_black";
        public static final String gr_theme_color = "gr_theme_color";
        public static final String gr_progress_text = "gr_progress_text";
        public static final String gr_gray_color = "gr_gray_color";
    }

    public static final class style {
        /**
         * Style names resolve with type "style"; the looked-up id is what a dialog or view takes
         * as its style.
         */
        public static final String gr_LoginDialog_red = "gr_LoginDialog_red";
        public static final String gr_custom_progress_dialog = "gr_custom_progress_dialog";
        public static final String gr_circle_progress_dialog = "gr_circle_progress_dialog";
    }

    public static final class string {
        /**
         * String names resolve with type "string". The displayed text, including any localized
         * variants, lives in the string resources, so only the key is kept here.
         */
        public static final String gr_init_sdk_tips = "gr_init_sdk_tips";
        public static final String gr_progress_wait = "gr_progress_wait";
        public static final String gr_loginfail = "gr_loginfail";
        public static final String gr_loginfail_retry = "gr_loginfail_retry";
        /**
         * This key also exists under drawable. gr_forget_pwd_title, gr_register_title,
         * gr_personal_center_title, gr_resetpwd_title, gr_changepwd_title and gr_active_code_title
         * are shared with drawable the same way.
         */
        public static final String gr_login_title="gr_login_title";
        public static final String gr_phone_register_text="gr_phone_register_text";
        public static final String gr_forget_pwd_title="gr_forget_pwd_title";
        public static final String gr_register_no="gr_register_no";
        public static final String gr_help_quit="gr_help_quit";
        public static final String gr_save_account_to_phone="gr_save_account_to_phone";
        public static final String gr_no_account_obtained="gr_no_account_obtained";
        public static final String gr_no_login="gr_no_login";
        public static final String gr_gift_code="gr_gift_code";
        public static final String gr_gift_back="gr_gift_back";
        public static final String gr_personal_center_title="gr_personal_center_title";
        public static final String gr_personal_center_account_title="gr_personal_center_account_title";
        public static final String gr_personal_center_link="gr_personal_center_link";
        public static final String gr_coming_soon="gr_coming_soon";
        public static final String gr_personal_center_msg="gr_personal_center_msg";
        public static final String gr_personal_center_gift="gr_personal_center_gift";
        public static final String gr_register_title="gr_register_title";
        public static final String gr_register_agree="gr_register_agree";
        public static final String gr_register_agree_count="gr_register_agree_count";
        public static final String gr_register_agreement_title="gr_register_agreement_title";
        public static final String gr_phone_not_null="gr_phone_not_null";
        public static final String gr_verify_code_success="gr_verify_code_success";
        public static final String gr_phone_format_error="gr_phone_format_error";
        public static final String gr_user_agreement_right="gr_user_agreement_right";
        /**
         * These keys only name message text; no check on user input is made in this table.
         */
        public static final String gr_please_input_eighteen_idcard="gr_please_input_eighteen_idcard";
        public static final String gr_username_not_null="gr_username_not_null";
        public static final String gr_username_lower_six="gr_username_lower_six";
        public static final String gr_username_bigger_eighteen="gr_username_bigger_eighteen";
        public static final String gr_pwd_lower_six="gr_pwd_lower_six";
        public static final String gr_pwd_bigger_eighteen="gr_pwd_bigger_eighteen";
        public static final String gr_network_error="gr_network_error";
        /**
         * The limt spelling here and in the gr_fcm keys below is part of each key and must match
         * the string resources exactly.
         */
        public static final String gr_real_name_limt="gr_real_name_limt";
        public static final String gr_fcm_tips="gr_fcm_tips";
        public static final String gr_fcm_tips_0_17_years_limt="gr_fcm_tips_0_17_years_limt";
        public static final String gr_fcm_tips_hours_limt="gr_fcm_tips_hours_limt";
        public static final String gr_fcm_tips_limt="gr_fcm_tips_limt";
        public static final String gr_fcm_tips_limt_title="gr_fcm_tips_limt_title";
        public static final String gr_changepwd_title="gr_changepwd_title";
        /**
         * comfirm again belongs to the key and must match the resource name unchanged.
         */
        public static final String gr_setpwd_comfirm_pwd_lower_six="gr_setpwd_comfirm_pwd_lower_six";
        public static final String gr_setpwd_new_pwd_lower_six="gr_setpwd_new_pwd_lower_six";
        public static final String gr_setpwd_comfirm_pwd_not_null="gr_setpwd_comfirm_pwd_not_null";
        public static final String gr_setpwd_new_pwd_not_null="gr_setpwd_new_pwd_not_null";
        public static final String gr_setpwd_pwd_not_same="gr_setpwd_pwd_not_same";
        public static final String gr_resetpwd_success="gr_resetpwd_success";
        public static final String gr_resetpwd_title="gr_resetpwd_title";
        public static final String gr_sended_phone_code="gr_sended_phone_code";
        public static final String gr_get_phone_code="gr_get_phone_code";
        public static final String gr_active_code_title = "gr_active_code_title";
        public static final String gr_idcard_not_null = "gr_idcard_not_null";
        public static final String gr_real_name_not_null = "gr_real_name_not_null";
        public static final String gr_certification_now = "gr_certification_now";
        public static final String gr_certification_cancel = "gr_certification_cancel";
        public static final String gr_please_certification_now = "gr_please_certification_now";
        public static final String gr_code_not_null = "gr_code_not_null";
        public static final String gr_network_error_get_fail = "gr_network_error_get_fail";
        public static final String gr_ordering_please_do_not_repeat = "gr_ordering_please_do_not_repeat";
        public static final String gr_error_get_gift_fail = "gr_error_get_gift_fail";
        public static final String gr_msg_back = "gr_msg_back";
        public static final String gr_bind_phone_gift_tips_text = "gr_bind_phone_gift_tips_text";
        public static final String gr_bindphone_tips = "gr_bindphone_tips";
        public static final String gr_bindphone_attention = "gr_bindphone_attention";
        public static final String gr_bindphone_now = "gr_bindphone_now";
        public static final String gr_bindphone_cancel = "gr_bindphone_cancel";
        public static final String gr_copy_code_success = "gr_copy_code_success";
        /**
         * Network labels: one key for each connection kind, plus gr_network_none.
         */
        public static final String gr_error_phone_input="gr_error_phone_input";
        public static final String gr_network_3g="gr_network_3g";
        public static final String gr_network_4g="gr_network_4g";
        public static final String gr_network_2g="gr_network_2g";
        public static final String gr_network_none="gr_network_none";
        public static final String gr_network_wifi="gr_network_wifi";
        public static final String gr_network_mobile="gr_network_mobile";
        /**
         * Four keys that differ only in their final digit; each must exist as its own string
         * resource.
         */
        public static final String gr_common_permission_fail_1="gr_common_permission_fail_1";
        public static final String gr_common_permission_fail_2="gr_common_permission_fail_2";
        public static final String gr_common_permission_fail_3="gr_common_permission_fail_3";
        public static final String gr_common_permission_fail_4="gr_common_permission_fail_4";
        public static final String gr_common_permission_hint="gr_common_permission_hint";
        public static final String gr_common_permission_message="gr_common_permission_message";
        public static final String gr_common_permission_goto="gr_common_permission_goto";
        public static final String gr_common_permission_denied="gr_common_permission_denied";

        /**
         * The keys after the blank line each name one permission group, next to the setting and
         * granted messages.
         */
        public static final String gr_common_permission_setting="gr_common_permission_setting";
        public static final String gr_common_permission_granted="gr_common_permission_granted";
        public static final String gr_common_permission_call_log="gr_common_permission_call_log";
        public static final String gr_common_permission_phone="gr_common_permission_phone";
        public static final String gr_common_permission_camera="gr_common_permission_camera";
        public static final String gr_common_permission_contacts="gr_common_permission_contacts";
        public static final String gr_common_permission_storage="gr_common_permission_storage";
        public static final String gr_common_permission_alert="gr_common_permission_alert";
        public static final String gr_common_permission_microphone="gr_common_permission_microphone";
        public static final String gr_common_permission_sms="gr_common_permission_sms";
        public static final String gr_common_permission_sensors="gr_common_permission_sensors";
        public static final String gr_common_permission_install="gr_common_permission_install";
        public static final String gr_common_permission_bluetooth="gr_common_permission_bluetooth";
        public static final String gr_common_permission_window="gr_common_permission_window";
        public static final String gr_common_permission_calendar="gr_common_permission_calendar";
        public static final String gr_common_permission_activity_recognition="gr_common_permission_activity_recognition";
        public static final String gr_common_permission_task="gr_common_permission_task";
        public static final String gr_common_permission_location="gr_common_permission_location";
        public static final String gr_common_permission_location_background="gr_common_permission_location_background";
        public static final String gr_common_permission_notification="gr_common_permission_notification";

        /**
         * A new key belongs in the nested class for its resource type, so that the type given to
         * the lookup matches.
         */
        public static final String gr_install_qq="gr_install_qq";
    }
}
