/*
 * Tests the account centre and the dialogs reached from it, from the float menu, from customer
 * service and from exit, as well as the SDK's update and permission prompts. Most tests first save
 * an account in prefs so that sdkLogin logs in without the login dialog. They then open a dialog
 * through the same SDK call or click the game would use, and drive it by resource name. Some
 * dialogs are shared instances that outlive a test, so closeDialogs dismisses everything and
 * resets the float menu after each one. Two tests change the static Build.VERSION.SDK_INT and put
 * it back in finally.
 */
package com.solsavio.sdk.dialog;

import static com.solsavio.sdk.control.PassportLoginTest.click;
import static com.solsavio.sdk.control.PassportLoginTest.initSdk;
import static com.solsavio.sdk.control.PassportLoginTest.shown;
import static com.solsavio.sdk.control.PassportLoginTest.type;
import static com.solsavio.sdk.control.PassportLoginTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.solsavio.sdk.BaseApi;
import com.solsavio.sdk.GrAPI;
import com.solsavio.sdk.activity.GrOnlineServiceActivity;
import com.solsavio.sdk.common.Constants;
import com.solsavio.sdk.common.GrConnectSDK;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.control.PassportLoginTest.Game;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.permission.GrPermissions;
import com.solsavio.sdk.permission.PermissionInterceptor;
import com.solsavio.sdk.service.SystemService;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.MD5Util;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.widget.GrPersonCenterMsg;
import com.solsavio.server.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/**
 * The account centre and the personal-centre dialogs, each opened as its opener opens it, after
 * the passport login of an account that the server stand-in holds.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountCentreTest {

    private Activity activity;
    private Game game;

    @Before
    public void init() throws Exception {
        game = new Game();
        activity = initSdk(game);
    }

    /** Closes what a test left open, so that the shared dialogs start afresh in the next one. */
    @After
    public void closeDialogs() throws InterruptedException {
        // Walks a copy of the shown list, so dismissing a dialog does not change the list being
        // iterated.
        for (Dialog dialog : new ArrayList<>(ShadowDialog.getShownDialogs())) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        DialogHelper.hideProgressDialog(0);
        // Runs the callbacks posted by the dismissals before the next test starts.
        shadowOf(Looper.getMainLooper()).idle();
        // The float menu is built once for the app's one activity; each test has its own.
        ReflectionHelpers.setStaticField(GrFloatMenuDialog.class, "instance", null);
    }

    /**
     * Logs the account (made here unless the test made it) in again as the saved one, which is how
     * the SDK's auto-login runs.
     */
    private GameServer.Account logIn(String name, String phone) throws InterruptedException {
        // An account the test already made is reused, so flags set on it beforehand, such as
        // needsActivation, survive; otherwise one is made with password secret01.
        GameServer.Account account = GameServer.account(name) != null ? GameServer.account(name) : GameServer.addAccount(name, "secret01");
        account.phone = phone;
        // These prefs mark the account as saved, so sdkLogin logs in with the saved name and
        // password instead of showing the login dialog.
        SPUtil.share("solsavio_login", true);
        SPUtil.share("solsavio_account", name);
        SPUtil.share("solsavio_password", "secret01");
        GrConnectSDK.getInstance().sdkLogin(activity);
        // Requires a successful token, so a refused auto-login fails by timeout rather than
        // passing.
        until(() -> game.token != null && game.token.isSuc());
        return account;
    }

    static void toast(String text) throws InterruptedException {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String text(Dialog dialog, String id) {
        return ((TextView) dialog.findViewById(GrRUtil.id(id))).getText().toString();
    }

    /**
     * Looks for a showing GrHomeDialog among all shown dialogs, not only the latest, because the
     * daily tip can appear on top of it.
     */
    private GrHomeDialog accountCentre() throws InterruptedException {
        GrConnectSDK.getInstance().grShowAccountDialog(activity);
        until(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof GrHomeDialog && d.isShowing()));
        shadowOf(Looper.getMainLooper()).idle();
        return GrHomeDialog.getInstance(activity, false);
    }

    @Test
    public void accountCentreShowsTheAccountAndTheDailyTipLeadsToBindingAPhone() throws Exception {
        GameServer.Account account = logIn("player01", null);
        GrHomeDialog home = accountCentre();
        assertEquals("player01", text(home, "gr_current_account"));
        // A fresh account shows neither a bound phone nor real-name verification.
        assertEquals("未绑定", text(home, "gr_personal_center_changebindphone_status"));
        assertEquals("未认证", text(home, "gr_personal_center_fcm_status"));

        // The tip dialog shows over the account centre on its first opening; its OK button leads
        // to binding a phone.
        click(shown(GrTipDialog.class), "gr_tip_ok");
        GrBindingPhoneDialog bind = shown(GrBindingPhoneDialog.class);
        // Ten digits are refused with the format toast before any code is sent.
        type(bind, "gr_bindphone_phone", "1380000111");
        click(bind, "gr_bindphone_getcode");
        toast("手机号格式不正确");
        type(bind, "gr_bindphone_phone", "13800001111");
        click(bind, "gr_bindphone_getcode");
        toast("验证码已发送");
        // The code the server recorded for the number is typed back.
        type(bind, "gr_bindphone_code", GameServer.lastCode("13800001111"));
        click(bind, "gr_bindphone_confirm");

        // Confirming returns to the account centre, which now shows the phone as bound; the
        // server's account holds it too.
        home = shown(GrHomeDialog.class);
        assertEquals("已绑定", text(home, "gr_personal_center_changebindphone_status"));
        assertEquals("13800001111", account.phone);
        // The tip comes once a day: the account centre opened again shows none.
        assertFalse(ShadowDialog.getLatestDialog() instanceof GrTipDialog);
    }

    @Test
    public void forgottenPasswordIsResetWithThePhoneCodeAndTheAccountLoggedOut() throws Exception {
        logIn("player02", "13800002222");
        // The account has a phone bound, so the password entry opens the reset-by-phone-code flow.
        click(accountCentre(), "gr_personal_center_changepwd_layout");
        GrHomeForgetPwdDialog forget = shown(GrHomeForgetPwdDialog.class);
        // The bound phone is already filled in.
        assertEquals("13800002222", text(forget, "gr_forgetpwd_phone_dialog"));
        click(forget, "gr_getcode_forgetpwd_dialog");
        toast("验证码已发送");
        type(forget, "gr_code_forgetpwd_dialog", GameServer.lastCode("13800002222"));
        click(forget, "gr_account_forgetpwd_log_dialog");

        GrHomeSetPwdDialog set = shown(GrHomeSetPwdDialog.class);
        // A five-character password is refused with a toast before anything is sent.
        type(set, "gr_setpwd_account_dialog", "new01");
        type(set, "gr_setpwd_password_dialog", "new01");
        click(set, "gr_setpwd_log_dialog");
        toast("新密码不能少于6位");
        type(set, "gr_setpwd_account_dialog", "newpass01");
        type(set, "gr_setpwd_password_dialog", "newpass01");
        click(set, "gr_setpwd_log_dialog");
        // Setting the new password ends in a logout reported with -981; the server and the saved
        // digest both hold the new password.
        until(() -> game.logout != null);
        assertEquals("newpass01", GameServer.account("player02").password);
        assertEquals(MD5Util.getMD5String("newpass01"), SPUtil.getString("solsavio_password"));
        assertEquals(-981, (int) game.logout);
    }

    @Test
    public void passwordIsChangedWithTheOldOneWhenNoPhoneIsBound() throws Exception {
        // With no phone bound, the same entry opens the change-password dialog, which asks for the
        // old password.
        logIn("player01", null);
        click(accountCentre(), "gr_personal_center_changepwd_layout");
        GrChangePwdDialog change = shown(GrChangePwdDialog.class);
        type(change, "gr_changepwd_old", "secret01");
        type(change, "gr_changepwd_new", "new01");
        click(change, "gr_changepwd_confirm");
        toast("新密码不能少于6位");
        type(change, "gr_changepwd_new", "newpass01");
        click(change, "gr_changepwd_confirm");
        // After the change, the account centre is shown again.
        shown(GrHomeDialog.class);
        assertEquals("newpass01", GameServer.account("player01").password);
        assertEquals(MD5Util.getMD5String("newpass01"), SPUtil.getString("solsavio_password"));
    }

    @Test
    public void realNameIsCheckedThenSentAndShownInTheAccountCentre() throws Exception {
        logIn("player01", "13800001111");
        click(accountCentre(), "gr_personal_center_fcm_layout");
        GrFcmDialog fcm = shown(GrFcmDialog.class);
        type(fcm, "gr_realname_edit", "张三");
        // Sixteen characters are refused; the second number has the eighteen the check wants.
        type(fcm, "gr_idCard", "1101051949123100");
        click(fcm, "gr_fcm_confirm_btn");
        toast("请输入18位身份证号");
        type(fcm, "gr_idCard", "11010519491231002X");
        click(fcm, "gr_fcm_confirm_btn");
        toast("实名认证成功");
        assertEquals("张三", GameServer.account("player01").realName);
        // The name and the number are saved together in prefs, separated by a comma.
        assertEquals("张三,11010519491231002X", SPUtil.getString("solsavio_fcm_info"));
        // Reopening the account centre shows the new status.
        assertEquals("已认证", text(accountCentre(), "gr_personal_center_fcm_status"));
    }

    @Test
    public void accountThatMustBeActivatedEntersACodeAfterLogin() throws Exception {
        // The flag is set before logIn, which reuses the account, so the login is followed by the
        // activation dialog.
        GameServer.addAccount("player01", "secret01").needsActivation = true;
        // The code is registered on the server before it is typed.
        GameServer.activationCodes.add("ACT-0001");
        logIn("player01", null);
        GrActiveCodeDialog active = shown(GrActiveCodeDialog.class);
        // An empty code is refused with a toast.
        click(active, "gr_active_code_comfirm_btn");
        toast("激活码不能为空");
        type(active, "gr_active_code_et", "ACT-0001");
        click(active, "gr_active_code_comfirm_btn");
        toast("激活成功");
        assertFalse(active.isShowing());
        // The server clears the account's flag once the code is accepted.
        assertFalse(GameServer.account("player01").needsActivation);
    }

    @Test
    public void customerServiceShowsTheVersionAndOpensTheOnlineService() throws Exception {
        GrConnectSDK.getInstance().grShowCustomerDialog(activity);
        GrKeFuDialog kefu = shown(GrKeFuDialog.class);
        // The text combines the SDK version and the app version 1.0.0 with exactly this spacing.
        assertEquals("Y3.1.7\n  ( 1.0.0 ) ", text(kefu, "gr_kefu_sdkversion"));
        click(kefu, "gr_kefu_qqonline_layout_dialog");
        // QQ is not installed under Robolectric, so its button only shows a toast.
        toast("请先安装QQ");
        click(kefu, "gr_kefu_online_layout_dialog");
        // The online service button starts GrOnlineServiceActivity on this activity.
        assertEquals(GrOnlineServiceActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void messagesAreListedFromTheServerAndOpenInTheDetail() throws Exception {
        logIn("player01", null);
        // The float menu is shown directly on this test's activity; closeDialogs reset its
        // instance after the previous test.
        GrFloatMenuDialog.getInstance(activity).show();
        click(shown(GrFloatMenuDialog.class), "gr_float_menu_msg");
        shown(GrMsgDialog.class);
        // The list fills from the server reply, so the test waits for its single message.
        until(() -> GrPersonCenterMsg.getInstance(activity).getCount() == 1);
        ListView list = GrPersonCenterMsg.getInstance(activity);
        assertEquals("开服公告", list.getItemAtPosition(0));
        // The view argument is null; the click reaches the list's item click listener by position
        // 0.
        list.performItemClick(null, 0, 0);
        assertEquals("欢迎进入游戏", text(shown(GrMsgDetailDialog.class), "gr_msg_detail"));
        // The detail's left title button returns to the message list.
        click(ShadowDialog.getLatestDialog(), "gr_dialog_title_bar_button_left");
        shown(GrMsgDialog.class);
    }

    @Test
    public void giftCodeIsClaimedOnceAndCanBeCopied() throws Exception {
        logIn("player01", "13800001111");
        GrFloatMenuDialog.getInstance(activity).show();
        click(shown(GrFloatMenuDialog.class), "gr_float_menu_gift");
        GrGiftDialog gifts = shown(GrGiftDialog.class);
        ListView list = gifts.findViewById(GrRUtil.id("gr_gift_list"));
        // Waits for the gift list to load from the server.
        until(() -> list.getCount() == 1);
        assertEquals("领取", claim(list).getText().toString());
        claim(list).performClick();

        GrGetGiftCodeDialog code = shown(GrGetGiftCodeDialog.class);
        // The code arrives after the claim request and is eight characters long.
        until(() -> text(code, "gr_gift_code").length() == 8);
        click(code, "gr_gift_code_copy");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the shown code in the clipboard as its first item.
        assertEquals(text(code, "gr_gift_code"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Back in the list, the gift is claimed and can't be claimed again.
        click(code, "gr_dialog_title_bar_button_right");
        ListView again = shown(GrGiftDialog.class).findViewById(GrRUtil.id("gr_gift_list"));
        // The list reloads, so the test waits both for the row count and for the claimed label.
        until(() -> again.getCount() == 1 && "已领取".contentEquals(claim(again).getText()));
        assertFalse(claim(again).isEnabled());
    }

    /**
     * Builds row 0 anew from the adapter on each call, so it reflects the adapter's current data.
     */
    private static TextView claim(ListView list) {
        return list.getAdapter().getView(0, null, list).findViewById(GrRUtil.id("gr_btn_getgift"));
    }

    @Test
    public void unboundAccountIsOfferedTheBindPhoneGiftTipWithTheGifts() throws Exception {
        logIn("player01", null);
        GrFloatMenuDialog.getInstance(activity).show();
        click(shown(GrFloatMenuDialog.class), "gr_float_menu_gift");
        // With no phone bound, the gift entry first shows the bind-phone tip, whose image opens
        // phone binding.
        click(shown(GrBindPhoneGiftTipsDialog.class), "gr_iv_bind_phone_gift_tips");
        click(shown(GrBindingPhoneDialog.class), "gr_dialog_title_bar_button_right");
        // Opened for a gift, closing does not lead back to the account centre.
        assertFalse(ShadowDialog.getLatestDialog() instanceof GrHomeDialog);
    }

    @Test
    public void exitShowsTheMiniGameOfTheCustomerConfigFirst() throws Exception {
        // Loads the game config so the SDK holds a customer bean before exit; the callbacks do
        // nothing because the test waits on the bean instead.
        SystemService.getInstance().getGameConfig(new HttpCallBack() {
            @Override
            public void onResponse(int what, Object response) {
            }

            @Override
            public void onFailure(int what, String msg) {
            }
        });
        until(() -> GrSDK.getInstance().getCustomerBean() != null);
        GrConnectSDK.getInstance().sdkExit(activity);
        GrMiniGameDialog game = shown(GrMiniGameDialog.class);
        WebView page = game.findViewById(GrRUtil.id("solsavio_webview_mini_game"));
        // The mini game page is loaded from the server's base URL.
        assertEquals(GameServer.BASE + "/page/minigame", shadowOf(page).getLastLoadedUrl());
        click(game, "solsavio_mini_game_close_btn");
        // Closing the mini game must lead to another showing dialog.
        until(() -> ShadowDialog.getLatestDialog() != game && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void updateCheckComesBeforeLoginAndCancellingItLogsIn() throws Exception {
        // A target version above the app's 1.0.0 makes the SDK offer an update.
        GameServer.config().getJSONObject("game").put("target_game_version", "2.0.0");
        // Gives the active network the internet capability, so the SDK sees itself as online when
        // it checks for updates.
        ConnectivityManager network = activity.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
        GrAPI.getInstance().grLogin(activity);
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本", shadowOf(update).getMessage().toString());
        // The negative button declines the update, after which the login dialog must appear.
        update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shown(GrLoginDialog.class);
        // The update request carried the app's own version.
        assertEquals("1.0.0", GameServer.last("/user/version_update.php").params.get("version"));
    }

    @Test
    public void deviceIdPromptComesBeforeThePermissionCheckAndARefusalLeadsToTheSettingsHelp() throws Exception {
        // Below Android 10 the SDK asks for the phone permission too.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            // The phone permission is added to the SDK's list and denied together with storage, so
            // both the prompt and the later refusal are reached.
            GrPermissions.addPermission(Manifest.permission.READ_PHONE_STATE);
            shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            BaseApi.getInstance().checkSDKPermissions(activity, game);
            // The device-id explanation is shown before any system permission request.
            GrPerPhoneStateDialog prompt = shown(GrPerPhoneStateDialog.class);
            assertEquals("唯一设备号收集说明", text(prompt, "gr_dialog_title_bar"));
            click(prompt, "gr_per_request_dialog_cancel");
            // Cancelling it removes the phone permission from the list the SDK will request.
            assertFalse(Constants.SOLSAVIO_PERMISSIONS.contains(Manifest.permission.READ_PHONE_STATE));

            // The rest is asked for; the user refuses and asks not to be asked again.
            ((PermissionInterceptor.PermissionFragment) activity.getFragmentManager().findFragmentByTag("GrPermissionFragment"))
                    .onRequestPermissionsResult(10027, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            new int[]{PackageManager.PERMISSION_DENIED});
            // Refusing storage for good leads to an alert about the missing storage permission,
            // matched by its opening text.
            assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("缺少存储权限,"));
        } finally {
            // Restored even when an assertion fails, because SDK_INT is static and would otherwise
            // stay at Android 9 for later tests.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }

    @Test
    public void fastRegisterBelowAndroid10ExplainsTheStoragePermissionFirst() throws Exception {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // The register dialog, built with 1 as its second argument under Android 9 with
            // storage denied, explains the storage permission first.
            new GrRegisterDialog(activity, 1).show();
            GrPerStorageDialog prompt = shown(GrPerStorageDialog.class);
            assertEquals("存储权限获取说明", text(prompt, "gr_dialog_title_bar"));
            click(prompt, "gr_per_request_dialog_cancel");
            assertFalse(prompt.isShowing());
            // Cancelling the explanation closes it and records the refusal in prefs.
            assertTrue(SPUtil.getBoolValue("is_deny_permission"));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }
}
