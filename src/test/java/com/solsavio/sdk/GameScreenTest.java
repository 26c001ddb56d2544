/*
 * Runs the game activity MainActivity as the app starts it, using the SDK's passport login with no
 * user plugin. Each test builds a new MainActivity through its controller and logs in through
 * GrLoginDialog. It then waits, with `until`, for effects such as the loaded game page or the
 * requests GameServer has recorded. The game page's JavaScript interface AndroidCallBack is driven
 * directly to report roles, pay and send signed messages. State that outlives a test, such as
 * shown dialogs, the logging-in flag and the double-tap time, is reset in @Before and @After.
 */
package com.solsavio.sdk;

import static com.solsavio.sdk.control.PassportLoginTest.attach;
import static com.solsavio.sdk.control.PassportLoginTest.click;
import static com.solsavio.sdk.control.PassportLoginTest.assertExits;
import static com.solsavio.sdk.control.PassportLoginTest.shown;
import static com.solsavio.sdk.control.PassportLoginTest.type;
import static com.solsavio.sdk.control.PassportLoginTest.until;
import static com.solsavio.sdk.control.PassportLoginTest.withoutUserPlugin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.solsavio.component.widget.DynamicDialog;
import com.solsavio.sdk.bean.GrSDKDomain;
import com.solsavio.sdk.common.GrConnectSDK;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.dialog.GrLoginDialog;
import com.solsavio.sdk.dialog.GrTipMsgDialog;
import com.solsavio.sdk.imp.GRActivityCallbackAdapter;
import com.solsavio.sdk.interfaces.WebViewJsInterfaceImp;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.SecurityUtils;
import com.solsavio.sdk.utils.SignatureBridgeUtils;
import com.solsavio.sdk.utils.Util;
import com.solsavio.server.GameServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The game screen MainActivity as the app starts it: it inits the SDK, logs in and loads the H5
 * game page; its lifecycle, Back and the SDK's results reach the SDK and come back. It runs on the
 * SDK's own passport login (no user plugin); the platform path has its tests in gamesdk.
 */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    /**
     * Kept so lifecycleReachesThePluginsCallbacks can pause and resume the same activity.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void init() throws Exception {
        // Test accounts are added to GameServer after this, in the reset state, so each test logs
        // in as player01 with a known password.
        Start.online(attach());
        withoutUserPlugin();
        GameServer.addAccount("player01", "secret01");
        // GrAPI drops a login within a second of the last as a double tap; the last may be an earlier test's.
        ReflectionHelpers.setStaticField(Util.class, "lastFastDoubleClickTime", 0L);
    }

    @After
    public void closeDialogs() {
        // Dismisses every dialog shown so far, working from a copy of Robolectric's list.
        new ArrayList<>(ShadowDialog.getShownDialogs()).forEach(d -> d.dismiss());
        // GrConnectSDK is a singleton, so its logging-in flag would otherwise carry into the next
        // test.
        GrConnectSDK.getInstance().setLoggingIn(false);
    }

    private MainActivity game() {
        // setup() takes the activity through create, start and resume, so the SDK init and the
        // first login dialog begin here.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    private static WebView page(MainActivity game) {
        // The game page is taken to be the last child added to the activity's frame.
        return (WebView) game.getFrame().getChildAt(game.getFrame().getChildCount() - 1);
    }

    /** A second of play: GrAPI takes a second call within a second for a double tap and drops it. */
    private static void play() throws InterruptedException {
        Thread.sleep(1000);
    }

    private static void logIn() throws InterruptedException {
        GrLoginDialog login = shown(GrLoginDialog.class);
        type(login, "gr_login_account", "player01");
        type(login, "gr_login_password", "secret01");
        click(login, "gr_login_btn");
    }

    @Test
    public void gameInitsLogsInAndLoadsTheGamePageWithTheBridge() throws Exception {
        SPUtil.share("SKAN_LOOP", true); // as the app's first create sets it
        MainActivity game = game();
        logIn();
        // The page loads the SDK's auth URL once the login is done.
        until(() -> GrSDK.getInstance().getAuthURL().equals(shadowOf(page(game)).getLastLoadedUrl()));
        assertTrue(shadowOf(page(game)).getJavascriptInterface("AndroidCallBack") instanceof WebViewJsInterfaceImp);
        assertEquals("player01", GrSDK.getInstance().getUToken().getUsername());
        // Both reports must arrive: /skan.php, which the SKAN_LOOP flag above enables, and the
        // heartbeat carrying the logged-in user's name.
        until(() -> GameServer.last("/skan.php") != null && GameServer.last("/heartbeat.php") != null);
        assertEquals("player01", GameServer.last("/heartbeat.php").params.get("user_name"));
    }

    @Test
    public void failedInitOffersARetry() throws Exception {
        GrSDKDomain domains = GrSDK.getInstance().domainInfo;
        Map<String, String> unreachable = new HashMap<>();
        // All three domain keys point at the same address, which the test expects to be
        // unreachable, so every domain the init tries fails.
        for (String key : new String[]{"DOMAIN_MSDK", "DOMAIN_MSDK_BACKUP", "DOMAIN_MSDK_BACKUP2"}) {
            unreachable.put(key, "http://127.0.0.1:1");
        }
        GrSDK.getInstance().domainInfo = new GrSDKDomain(unreachable);
        game();
        GrTipMsgDialog retry = shown(GrTipMsgDialog.class);
        // The working domains are restored before the retry, so the retry's init reaches the
        // server and the login dialog follows.
        GrSDK.getInstance().domainInfo = domains;
        click(retry, "gr_tip_ok");
        shown(GrLoginDialog.class);
    }

    @Test
    public void logoutTakesTheGameBackToLogin() throws Exception {
        MainActivity game = game();
        logIn();
        // A non-null loaded URL means the login has finished and the game page is up.
        until(() -> shadowOf(page(game)).getLastLoadedUrl() != null);
        play();
        GrAPI.getInstance().grLogout(game);
        // The logout must reach the passport endpoint with do=unlogin before the login dialog
        // comes back.
        until(() -> "unlogin".equals(GameServer.last("/user/sdk_passport.php").params.get("do")));
        shown(GrLoginDialog.class);
    }

    @Test
    public void aBanInTheHeartbeatLogsThePlayerOutAndIsToldAtTheNextLogin() throws Exception {
        // With banMsg set, the logged-in account is ended by the server. The test waits for the
        // unlogin request and then expects the ban text as a toast at the next login.
        GameServer.account("player01").banMsg = "账号已封禁";
        MainActivity game = game();
        logIn();
        until(() -> "unlogin".equals(GameServer.last("/user/sdk_passport.php").params.get("do")));
        play();
        GrAPI.getInstance().grLogin(game);
        // a login that the ban cut short may toast after it
        until(() -> ShadowToast.showedToast("账号已封禁"));
    }

    @Test
    public void lifecycleReachesThePluginsCallbacks() throws Exception {
        StringBuilder calls = new StringBuilder();
        GrSDK.getInstance().setActivityCallback(new GRActivityCallbackAdapter() {
            @Override
            public void onPause() {
                calls.append("pause ");
            }

            @Override
            public void onResume() {
                calls.append("resume ");
            }
        });
        game();
        // setup() already resumed the activity once, so pause and resume here make the log "resume
        // pause resume ".
        controller.pause().resume();
        assertEquals("resume pause resume ", calls.toString());
    }

    @Test
    public void backAsksAndExitingEndsTheGame() throws Exception {
        GrSDK.getInstance().setCustomerBean(null); // no mini game offered before the exit (an earlier test's config may hold one)
        MainActivity game = game();
        shown(GrLoginDialog.class);
        // Back on the login screen shows the exit sheet, whose cancel button ends the game.
        game.onBackPressed();
        DynamicDialog exit = shown(DynamicDialog.class);
        assertExits(() -> click(exit, "solsavio_tip_cancel"));
        assertTrue(game.isFinishing());
        // The exit event 48 is searched for among all requests, not only the last one.
        until(() -> GameServer.requests().stream().anyMatch(r -> "48".equals(r.params.get("sdk_action_id"))));
    }

    private static WebViewJsInterfaceImp bridge(MainActivity game) {
        return (WebViewJsInterfaceImp) shadowOf(page(game)).getJavascriptInterface("AndroidCallBack");
    }

    /** A bridge message as the page signs it. */
    private static String signed(String type, JSONObject data) throws Exception {
        String encoded = SecurityUtils.encodeData(data);
        Map<String, String> sign = SignatureBridgeUtils.generateSignature(encoded, SignatureBridgeUtils.appSecret);
        // Unlike the gamesdk tests, the nonce, signature and timestamp are copied one by one into
        // the message's data object.
        return new JSONObject().put("type", type).put("data", new JSONObject().put("data", encoded)
                .put("nonce", sign.get("nonce")).put("signature", sign.get("signature")).put("timestamp", sign.get("timestamp"))).toString();
    }

    @Test
    public void thePageLogsInAndAsksTheVersion() throws Exception {
        MainActivity game = game();
        GrLoginDialog login = shown(GrLoginDialog.class);
        // Closes the login dialog from its title bar, so that a new GrLoginDialog can only come
        // from the page's own grLogin.
        click(login, "gr_dialog_title_bar_button_right");
        play();
        bridge(game).grLogin();
        // A login dialog that is not the closed one must be the latest shown.
        until(() -> ShadowDialog.getLatestDialog() != login && ShadowDialog.getLatestDialog() instanceof GrLoginDialog);
        assertEquals("3.1.7", bridge(game).grSDKVersion());
    }

    @Test
    public void thePageReportsTheRoleAndPays() throws Exception {
        MainActivity game = game();
        logIn();
        until(() -> shadowOf(page(game)).getLastLoadedUrl() != null);
        // dataType 3 with its server and role fields must reach /getUserInfo.php with roleID r1.
        bridge(game).grSubmitExtendDataV2("{\"dataType\":3,\"serverID\":\"s1\",\"roleID\":\"r1\",\"roleName\":\"hero\",\"roleLevel\":\"9\"}");
        until(() -> GameServer.last("/getUserInfo.php") != null);
        assertEquals("r1", GameServer.last("/getUserInfo.php").params.get("roleID"));
        play();
        // The page's pay JSON, with price 6 and buyNum 1, must make GameServer record an order
        // with productId p6.
        bridge(game).pay("{\"productId\":\"p6\",\"productName\":\"元宝\",\"price\":6,\"buyNum\":1,\"serverId\":\"s1\",\"roleId\":\"r1\"}");
        until(() -> !GameServer.orders().isEmpty());
        assertEquals("p6", GameServer.orders().get(0).productId);
    }

    @Test
    public void signedMessagesOfThePageAreActedOnAndAnswered() throws Exception {
        MainActivity game = game();
        logIn();
        until(() -> shadowOf(page(game)).getLastLoadedUrl() != null);
        // Signed role data from the page is sent on to /getUserInfo.php as roleID r2.
        bridge(game).handleMessage(signed("RoleReportData", new JSONObject().put("data_type", "2").put("role_id", "r2")
                .put("role_name", "hero").put("server_id", "s1").put("power", "10").put("profession_id", "1").put("vip", "0")));
        until(() -> GameServer.last("/getUserInfo.php") != null);
        assertEquals("r2", GameServer.last("/getUserInfo.php").params.get("roleID"));

        // GetUserInfo answers by evaluating JavaScript that calls the given callback name, here
        // onUser.
        bridge(game).someMethod(signed("GetUserInfo", new JSONObject()), "onUser");
        until(() -> String.valueOf(shadowOf(page(game)).getLastEvaluatedJavascript()).startsWith("onUser({"));
        // Putting an extra "0" at the start of the signature breaks it.
        String tampered = signed("GetUserInfo", new JSONObject()).replace("\"signature\":\"", "\"signature\":\"0");
        bridge(game).someMethod(tampered, "forged");
        shadowOf(Looper.getMainLooper()).idle();
        // After the forged message, the last evaluated script is still the onUser answer, so the
        // message with the broken signature got no reply.
        assertTrue(shadowOf(page(game)).getLastEvaluatedJavascript().startsWith("onUser({"));
    }
}
