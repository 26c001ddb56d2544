/*
 * Tests the game's login through the user plugin and the platform's dialogs. Each test starts from
 * grLogin on a fresh install, set up by the base class. The tests cover SMS code login,
 * saved-token login, account and password login with phone binding, guest login, choosing among
 * several accounts on one phone, logout followed by login again, and the agreement link. Phone
 * numbers and codes are checked against GameServer's accounts. The login callback fills `login`,
 * so a null `login` means the flow is not finished yet.
 */
package com.solsavio.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.solsavio.gamesdk.dialog2.GrAccountDialog;
import com.solsavio.gamesdk.dialog2.GrBindPhoneDialog;
import com.solsavio.gamesdk.dialog2.GrLoginPhoneCodeDialog;
import com.solsavio.gamesdk.dialog2.GrLoginPhoneDialog;
import com.solsavio.gamesdk.dialog2.GrLoginTokenDialog;
import com.solsavio.gamesdk.dialog2.GrProtocolDialog;
import com.solsavio.gamesdk.dialog2.GrSelectAccountDialog;
import com.solsavio.gamesdk.dialog2.GrSyncPhoneDialog;
import com.solsavio.gamesdk.floatView2.GrFloatViewManager;
import com.solsavio.sdk.GrAPI;
import com.solsavio.sdk.UserApi;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.server.GameServer;

import org.junit.Test;

import java.time.Duration;
import org.robolectric.shadows.ShadowToast;

/** The game's login through the user plugin, SolsavioSDK and GrPlatform's screens. */
public class PlatformLoginTest extends PlatformTestBase {

    @Test
    public void initLoadsTheUserPluginAndReportsSuccess() {
        // After init alone, the log holds exactly the init result 0 and the user-plugin result 33,
        // with no login or logout yet.
        assertEquals("init 0;user plugin 33;", game.toString());
    }

    @Test
    public void smsCodeLoginRefusesAMalformedPhoneThenLogsInWithTheSentCode() throws Exception {
        GrAPI.getInstance().grLogin(activity);
        settle();
        GrLoginPhoneDialog phone = showing(GrLoginPhoneDialog.class);
        // Ten digits: the code button stays disabled.
        type(phone, "input_phone", "2380000000");
        assertFalse(view(phone, "btn_code").isEnabled());
        // Eleven digits enable the button, but the format check still refuses this number with a
        // toast and no code screen.
        type(phone, "input_phone", "23800000000");
        click(phone, "btn_code");
        // The protocol sheet may come up before the code is sent; agree() confirms it only if it
        // is showing.
        agree();
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
        assertNull(showing(GrLoginPhoneCodeDialog.class));

        type(phone, "input_phone", "13800000000");
        click(phone, "btn_code");
        typeCode("13800000000");
        assertNotNull(login);
        assertEquals("13800000000", GameServer.account(login.getUsername()).phone);
        // A finished login also shows the float ball.
        assertTrue(GrFloatViewManager.getInstance().isShow());
    }

    @Test
    public void theNextLoginUsesTheSavedToken() throws Exception {
        smsLogin("13800000001");
        String name = login.getUsername();
        // Clears the captured login so the assertion below can only pass on a new login callback.
        login = null;
        GrAPI.getInstance().grLogin(activity);
        settle();
        assertNotNull(showing(GrLoginTokenDialog.class));
        // The token dialog logs in without any click once 4 seconds of the main looper's clock
        // have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        settle();
        assertEquals(name, login.getUsername());
        // The login request carries the saved token as a Bearer Authorization header.
        assertTrue(GameServer.last("/sdk/user/login").headers.get("Authorization").contains("Bearer"));
    }

    @Test
    public void accountLoginChecksThePasswordThenBindsAPhone() throws Exception {
        GameServer.addAccount("player01", "secret1");
        GrAPI.getInstance().grLogin(activity);
        settle();
        // A wrong password, "123", leaves the account screen open with the toast of the
        // solsavio_password_null string.
        GrAccountDialog account = accountLogin("player01", "123");
        assertEquals(activity.getString(com.caghi.xsdm.R.string.solsavio_password_null), ShadowToast.getTextOfLatestToast());

        // Retries on the same screen that accountLogin returned.
        type(account, "gr_account_login_password", "secret1");
        click(account, "gr_account_login_log");
        // The password is accepted, but the login waits for a phone to be bound.
        assertNull(login);
        GrBindPhoneDialog bind = showing(GrBindPhoneDialog.class);
        type(bind, "input_phone", "13700000000");
        click(bind, "btn_login");
        typeCode("13700000000");
        assertEquals("player01", login.getUsername());
        assertEquals("13700000000", GameServer.account("player01").phone);
    }

    @Test
    public void guestLoginMayPutOffBindingAPhone() throws Exception {
        GrAPI.getInstance().grLogin(activity);
        settle();
        // The quick-game button logs in as a guest.
        click(showing(GrLoginPhoneDialog.class), "btn_quick_game");
        agree();
        // btn_next skips the phone binding and still completes the login.
        click(showing(GrBindPhoneDialog.class), "btn_next");
        assertNotNull(login);
        // The sign-in type is stored under USER_CURRENT_SIGN_IN_TYPE as "guest".
        assertEquals("guest", SPUtil.getString("USER_CURRENT_SIGN_IN_TYPE"));
    }

    @Test
    public void aPhoneWithSeveralAccountsLetsThePlayerPickOne() throws Exception {
        // Two accounts share one phone, so the SMS login stops at an account list instead of
        // calling back.
        GameServer.addAccount("first01", "secret1").phone = "13900000000";
        GameServer.addAccount("second01", "secret1").phone = "13900000000";
        smsLogin("13900000000");
        assertNull(login);
        ListView list = view(showing(GrSelectAccountDialog.class), "lv_account");
        // Position 1 is the second account added, second01. The adapter's own row view is built
        // and passed to the click.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        settle();
        assertEquals("second01", login.getUsername());
    }

    @Test
    public void logoutThenLoginOffersTheLocalAccountsAndSyncsAPhone() throws Exception {
        smsLogin("13600000000");
        GrAPI.getInstance().grLogout(activity);
        settle();
        // grLogout calls back the game, hides the float ball and clears UserApi's login state.
        assertTrue(game.toString().endsWith("logout;"));
        assertFalse(GrFloatViewManager.getInstance().isShow());
        assertFalse(UserApi.getInstance().isLogin());
        Thread.sleep(1000);
        // A pay call after logout is refused with a toast, and no order reaches the server.
        GrAPI.getInstance().grPay(activity, new GrPayParams().setPrice(6).setProductId("gem60").setServerId("1").setRoleId("r1"));
        settle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertTrue(GameServer.orders().isEmpty());
        // Another second of real time, so the next grLogin is not dropped as coming too soon after
        // grPay.
        Thread.sleep(1000);

        GameServer.addAccount("player02", "secret2");
        login = null;
        GrAPI.getInstance().grLogin(activity);
        settle();
        // After a logout, login starts from the local account list; btn_add leads to the phone
        // screen so that another account can sign in.
        click(showing(GrSelectAccountDialog.class), "btn_add");
        accountLogin("player02", "secret2");
        // The new account has no phone, so a sync-phone screen is offered; its add button sends a
        // code to the phone typed there.
        click(showing(GrSyncPhoneDialog.class), "solsavio_sync_phone_add_btn");
        typeCode("13600000000");
        assertEquals("player02", login.getUsername());
        // The phone already used by the first account is bound to player02 as well.
        assertEquals("13600000000", GameServer.account("player02").phone);
    }

    @Test
    public void theAgreementLinkOpensTheProtocolPage() throws Exception {
        GrAPI.getInstance().grLogin(activity);
        settle();
        TextView agreement = view(showing(GrLoginPhoneDialog.class), "tv_agree_text");
        // Reads the clickable spans in the agreement text; the second one, index 1, must open the
        // protocol dialog.
        ClickableSpan[] links = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
        links[1].onClick(agreement);
        settle();
        WebView page = view(showing(GrProtocolDialog.class), "gr_webview_register_agreement");
        // The protocol URL carries game_id=1001 and type=1 as query parameters.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(GameServer.BASE + "/sdk/sys/protocol?game_id=1001"));
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("type=1"));
    }

    /** From the phone screen to the account screen, where it logs in with this name and password. */
    private static GrAccountDialog accountLogin(String name, String password) throws InterruptedException {
        click(showing(GrLoginPhoneDialog.class), "btn_account_login");
        // The protocol sheet may come up before the account screen opens.
        agree();
        GrAccountDialog account = showing(GrAccountDialog.class);
        type(account, "gr_account_login_account", name);
        type(account, "gr_account_login_password", password);
        click(account, "gr_account_login_log");
        // Returns the screen so the caller can check its toast or type again.
        return account;
    }
}
