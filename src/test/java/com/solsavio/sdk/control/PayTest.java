/*
 * Exercises payment after a passport login: GrAPI.grPay creates an order on the test server,
 * GrPayDialog offers the pay types, and each type ends by reporting the order's state through
 * onPayResult. The tests reuse PassportLoginTest's helpers and its Game, which this file extends
 * with the pay code. Each call that must go through GrAPI is preceded by a one-second sleep.
 */
package com.solsavio.sdk.control;

import static com.solsavio.sdk.control.PassportLoginTest.click;
import static com.solsavio.sdk.control.PassportLoginTest.shown;
import static com.solsavio.sdk.control.PassportLoginTest.type;
import static com.solsavio.sdk.control.PassportLoginTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.solsavio.gamesdk.dialog2.GrWebReDialog;
import com.solsavio.sdk.GrAPI;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.common.GrConnectSDK;
import com.solsavio.sdk.dialog.GrLoginDialog;
import com.solsavio.sdk.dialog.GrPayDialog;
import com.solsavio.sdk.interfaces.WebViewJsInterfaceImp;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.server.GameServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Pay as the game asks for it through GrAPI.grPay (or the H5 page through the JS bridge): refused while logged out or while an order is
 * being made; otherwise an order on the server stand-in, the pay-type answer, the SDK's pay dialog,
 * and the order's state to the game (unpaid unless a test marks the order paid).
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    static class Game extends PassportLoginTest.Game {
        /**
         * Null until onPayResult runs; tests wait on it.
         */
        Integer pay;

        @Override
        public void onPayResult(int code) {
            pay = code;
        }
    }

    private Activity activity;
    private Game game;

    @Before
    public void init() throws Exception {
        game = new Game();
        activity = PassportLoginTest.initSdk(game);
    }

    /**
     * The order the game asks for; payDialog checks that the price, product id and extension reach
     * the server's order unchanged.
     */
    private static GrPayParams params() {
        return new GrPayParams().setPrice(6).setProductId("gem60").setProductName("60 gems").setExtension("cp-1")
                .setServerId("s1").setRoleId("r1").setRoleName("hero");
    }

    /**
     * Logs in, asks to pay, is refused a second pay while the order is being made, and returns the
     * pay dialog. GrAPI drops a tap within a second of the last, so the test waits between taps.
     */
    private GrPayDialog payDialog() throws Exception {
        GameServer.addAccount("payer01", "secret01");
        // Set on the server before any order is made, so every pay request in a test meets the
        // same charge answer.
        GameServer.chargeResult = 1;
        GrConnectSDK.getInstance().sdkLogin(activity);
        GrLoginDialog login = shown(GrLoginDialog.class);
        type(login, "gr_login_account", "payer01");
        type(login, "gr_login_password", "secret01");
        click(login, "gr_login_btn");
        // The sleep that follows is for GrAPI's one-second guard, not for the login.
        until(() -> game.token != null);
        Thread.sleep(1000);
        GrAPI.getInstance().grPay(activity, params());
        Thread.sleep(1000);
        // The first order is still being made, so this call is refused with the toast; the checks
        // below read the first order.
        GrAPI.getInstance().grPay(activity, params());
        assertEquals("正在下单，请勿重复操作", ShadowToast.getTextOfLatestToast());
        GrPayDialog dialog = shown(GrPayDialog.class);
        GameServer.Order order = GameServer.orders().get(0);
        // A delta of 0 means the order's money must equal the price 6 exactly.
        assertEquals(6, order.money, 0);
        assertEquals("gem60", order.productId);
        assertEquals("cp-1", order.ext);
        for (String type : new String[]{"alipay", "wechat", "upmp"}) {
            assertEquals(View.VISIBLE, dialog.findViewById(GrRUtil.id("solsavio_pay_solsavio_layout_" + type)).getVisibility());
        }
        return dialog;
    }

    @Test
    public void payFromTheH5PageWhileLoggedOutIsRefused() throws Exception {
        // Logs out first, then waits out GrAPI's guard before the bridge call.
        GrConnectSDK.getInstance().setLogoutState();
        Thread.sleep(1000);
        // The JS bridge takes every value as a string, as an H5 page passes them.
        new WebViewJsInterfaceImp(activity).pay("1", "60", "cp-1", "6", "gem60", "60 gems", "", "r1", "1", "hero", "s1", "S1", "0");
        until(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal happens before any order request reaches the server, so none is recorded.
        assertNull(GameServer.last("/sdk/pay/create"));
    }

    @Test
    public void alipayThroughTheWalletEndsUnpaid() throws Exception {
        GrPayDialog dialog = payDialog();
        click(dialog, "solsavio_pay_solsavio_layout_alipay");
        until(() -> game.pay != null);
        // -961 is the code these tests expect while the order is unpaid.
        assertEquals(-961, (int) game.pay);
        assertEquals("sdk_heepay_alipay", GameServer.last("/pay/sdk/index.php").params.get("do"));
        // The state query sent after the wallet returns names the order the server created.
        assertEquals(GameServer.orders().get(0).orderId, GameServer.last("/sdk/pay/state").params.get("order_id"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void wechatPayPageClosedOnAPaidOrderReportsPaid() throws Exception {
        GrPayDialog dialog = payDialog();
        click(dialog, "solsavio_pay_solsavio_layout_wechat");
        GrWebReDialog page = shown(GrWebReDialog.class);
        assertEquals("wap_xw", GameServer.last("/pay/sdk/index.php").params.get("do"));
        // Marking the order paid on the server before closing makes the state check report it
        // paid, giving -962 instead of -961.
        GameServer.orders().get(0).paid = true;
        Thread.sleep(1000);
        click(page, "gr_web_recharge_close");
        until(() -> game.pay != null);
        assertEquals(-962, (int) game.pay);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void hiddenTypesAreNotOfferedAndClosingReportsUnpaid() throws Exception {
        // Built directly, with hideWx and hideUpmp set and a null third argument, to check the
        // layout without making an order.
        GrPayDialog dialog = new GrPayDialog(activity, params().setHideWx(1).setHideUpmp(1), null);
        dialog.show();
        assertEquals(View.VISIBLE, dialog.findViewById(GrRUtil.id("solsavio_pay_solsavio_layout_alipay")).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(GrRUtil.id("solsavio_pay_solsavio_layout_wechat")).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(GrRUtil.id("solsavio_pay_solsavio_layout_upmp")).getVisibility());
        click(dialog, "solsavio_solsavio_dialog_title_bar_button_close");
        // Closing reports unpaid immediately: no wait is needed before this assertion.
        assertEquals(-961, (int) game.pay);
        assertFalse(dialog.isShowing());
    }
}
