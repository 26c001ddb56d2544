/*
 * Drives a logged-in game through four platform paths. grPay opens the pay web page, and closing
 * it reports the unpaid order. The float ball's window opens its menu, and the menu starts a web
 * activity. The web page's bridge reads the login, reports a role and logs out. grExit shows the
 * exit sheet, which either keeps the game or ends it. Each test checks the requests recorded by
 * GameServer and the callback log `game`, which the base class fills from grInitSDK's callbacks.
 */
package com.solsavio.gamesdk;

import static com.solsavio.sdk.control.PassportLoginTest.assertExits;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.solsavio.component.widget.DynamicDialog;
import com.solsavio.gamesdk.activity.GrTransparentWebActivity;
import com.solsavio.gamesdk.dialog2.GrTransparentWebDialog;
import com.solsavio.gamesdk.impl.NewRedPacket2JsInterfaceImpl;
import com.solsavio.sdk.GrAPI;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.utils.SecurityUtils;
import com.solsavio.sdk.utils.SignatureBridgeUtils;
import com.solsavio.server.GameServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Map;

/** What a logged-in game does on the platform path: pay, the float ball's menu, the web bridge, exit. */
public class PlatformGameTest extends PlatformTestBase {

    @Test
    public void payOpensThePayPageAndItsCloseReportsTheUnpaidOrder() throws Exception {
        smsLogin("13500000000");
        // The order carries price 6, which the server's record must hold as 6.0 after the close.
        GrPayParams order = new GrPayParams();
        order.setPrice(6);
        order.setProductId("gem60");
        order.setProductName("60 gems");
        order.setServerId("1");
        order.setRoleId("r1");
        order.setRoleName("hero");
        Thread.sleep(1000);
        GrAPI.getInstance().grPay(activity, order);
        settle();
        GrTransparentWebDialog page = showing(GrTransparentWebDialog.class);
        // The pay dialog's WebView must have loaded the pay page at GameServer's base address.
        assertEquals(GameServer.BASE + "/page/pay", shadowOf((WebView) page.getWebView()).getLastLoadedUrl());

        Thread.sleep(1000);
        click(page, "gr_online_close_btn");
        assertEquals(order.getOrderID(), GameServer.last("/sdk/pay/state").params.get("order_id"));
        assertEquals(6.0, GameServer.order(order.getOrderID()).money, 0);
        // The last callback the game got must be onPayResult with code -961, written to the log as
        // "pay -961;".
        assertTrue(game.toString().endsWith("pay -961;"));
    }

    @Test
    public void theFloatBallOpensItsMenuAndTheMenuAPage() throws Exception {
        // Uses a different phone from the other tests so that each login makes its own account.
        smsLogin("13500000001");
        // Robolectric's window-manager shadow lists the views added as windows; the float ball is
        // found among them as an ImageView.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        int menuId = activity.getResources().getIdentifier("lv_float_menu", "id", activity.getPackageName());
        // Clicks every ImageView window, which opens the ball's menu.
        for (View v : windows.getViews()) {
            if (v instanceof ImageView) v.performClick();
        }
        settle();
        ListView menu = null;
        // Looks for the menu list in every window view; if several hold it, the last one found is
        // kept.
        for (View v : windows.getViews()) {
            if (v.findViewById(menuId) != null) menu = v.findViewById(menuId);
        }
        // Leaves 600 ms of real time between the ball's click and the item's, more than the 500 ms
        // within which the base class's click helper says screens drop a click.
        Thread.sleep(600);
        menu.performItemClick(null, 0, 0);
        // The first menu item starts an activity instead of showing a dialog. Its intent is taken
        // from the application and launched by hand, and it then shows a web dialog on the center
        // page.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(GrTransparentWebActivity.class, page).setup();
        settle();
        WebView web = (WebView) showing(GrTransparentWebDialog.class).getWebView();
        assertEquals(GameServer.BASE + "/page/center", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void thePageReadsTheLoginReportsTheRoleAndLogsOutThroughTheBridge() throws Exception {
        smsLogin("13500000002");
        // Opens the center page directly, without the float menu, so the test can reach its
        // bridge.
        GrTransparentWebDialog dialog = new GrTransparentWebDialog(activity, GameServer.BASE + "/page/center", 1);
        dialog.show();
        settle();
        NewRedPacket2JsInterfaceImpl bridge = (NewRedPacket2JsInterfaceImpl)
                shadowOf((WebView) dialog.getWebView()).getJavascriptInterface("AndroidCallBack");
        // grGetLoginStatus returns JSON whose user_name must match the account the login callback
        // received.
        assertEquals(login.getUsername(), new JSONObject(bridge.grGetLoginStatus()).getString("user_name"));

        JSONObject role = new JSONObject().put("data_type", "2").put("server_id", "1").put("server_name", "s1")
                .put("role_id", "r9").put("role_name", "hero").put("role_level", "3").put("power", "100")
                .put("profession_id", "1").put("vip", "0");
        // The role goes through the bridge as the page would send it: encoded, signed with
        // appSecret, with the signature entries beside "data".
        String data = SecurityUtils.encodeData(role);
        Map<String, String> sign = SignatureBridgeUtils.generateSignature(data, SignatureBridgeUtils.appSecret);
        bridge.handleMessage(new JSONObject().put("type", "RoleReportData").put("data", new JSONObject(sign).put("data", data)).toString());
        settle();
        // The reported role must reach the server's float-icon role endpoint with its role_id.
        assertEquals("r9", GameServer.last("/sdk/user/float_icon/role").params.get("role_id"));

        bridge.grLogout();
        settle();
        assertTrue(game.toString().endsWith("logout;"));
    }

    @Test
    public void exitGoesThroughThePluginToTheExitSheetAndEndsTheGame() throws Exception {
        // There is no login here; exit works from a game that has only called grInitSDK.
        GrAPI.getInstance().grExit(activity);
        settle();
        DynamicDialog sheet = showing(DynamicDialog.class);
        // The confirm button closes the sheet and keeps the game running, and event 46 is
        // recorded.
        click(sheet, "solsavio_tip_confirm");
        assertFalse(sheet.isShowing());
        assertEquals("46", GameServer.last("/event.php").params.get("sdk_action_id"));

        // The second grExit shows a new exit sheet; its cancel button is the one that exits, and
        // assertExits checks that it does.
        GrAPI.getInstance().grExit(activity);
        settle();
        assertExits(() -> view(showing(DynamicDialog.class), "solsavio_tip_cancel").performClick());
        settle();
        // 47 (the sheet's exit) and 48 (the plugin's) are sent at once, on two threads
        assertTrue(GameServer.requests().stream().anyMatch(r -> r.path.equals("/event.php") && "48".equals(r.params.get("sdk_action_id"))));
    }
}
