/*
 * Checks the order record the pay page keeps in the local database. A paid order from grPay opens
 * the pay page, and the page's signed GetPyInfo message through the bridge stores the order row.
 * Closing the page reports the order to the server and stamps the row's time. Once that time is
 * pushed four minutes into the past, the main looper's later work changes the row's state. The
 * test reads the row through DatabaseAdapter by the order's id at each step.
 */
package com.solsavio.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.solsavio.gamesdk.dialog2.GrTransparentWebDialog;
import com.solsavio.sdk.GrAPI;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrUserPayParams;
import com.solsavio.sdk.interfaces.WebViewJsInterfaceImp;
import com.solsavio.sdk.utils.DatabaseAdapter;
import com.solsavio.sdk.utils.SecurityUtils;
import com.solsavio.sdk.utils.SignatureBridgeUtils;
import com.solsavio.server.GameServer;

import org.json.JSONObject;
import org.junit.Test;

import java.time.Duration;
import java.util.Map;

/** The order records of the platform pay: the pay page's pay info stores the order, the state polls update it. */
public class OrderRecordTest extends PlatformTestBase {

    @Test
    public void thePayPageRecordsTheOrderAndAnOrderUnpaidForThreeMinutesIsGivenUp() throws Exception {
        smsLogin("13500000003");
        GrPayParams order = new GrPayParams().setPrice(6).setProductId("gem60").setServerId("1").setRoleId("r1");
        // Keeps a second of real time between the login's last call and grPay, since the base
        // class notes the SDK drops a game call within a second of the last one.
        Thread.sleep(1000);
        GrAPI.getInstance().grPay(activity, order);
        settle();
        GrTransparentWebDialog page = showing(GrTransparentWebDialog.class);
        WebViewJsInterfaceImp bridge = (WebViewJsInterfaceImp)
                shadowOf((WebView) page.getWebView()).getJavascriptInterface("AndroidCallBack");
        // The GetPyInfo payload is an encoded empty JSON object signed with appSecret. The
        // signature map's entries go beside "data" in the message's data object, and "cb" is
        // passed as the callback name.
        String data = SecurityUtils.encodeData(new JSONObject());
        Map<String, String> sign = SignatureBridgeUtils.generateSignature(data, SignatureBridgeUtils.appSecret);
        bridge.someMethod(new JSONObject().put("type", "GetPyInfo").put("data", new JSONObject(sign).put("data", data)).toString(), "cb");
        DatabaseAdapter orders = new DatabaseAdapter(activity);
        GrUserPayParams row = orders.findById(order.getOrderID());
        // Straight after the pay info arrives, the stored row has state 0 and time 0; the close
        // below is what sets the time.
        assertEquals(0, row.getState());
        assertEquals(0, row.getTime());

        Thread.sleep(1000);
        click(page, "gr_online_close_btn");
        assertEquals(order.getOrderID(), GameServer.last("/sdk/pay/state").params.get("order_id"));
        assertTrue(orders.findById(order.getOrderID()).getTime() > 0);

        // Moves the row's time back 4 × 60 × 1000 = 240000 ms, which is four minutes and more than
        // the three minutes the test name gives.
        orders.updateTime(order.getOrderID(), System.currentTimeMillis() - 4 * 60 * 1000);
        // Advances the main looper's clock by 30 seconds so that work scheduled on it runs. settle
        // then waits until the server is quiet, and after that the row's state must be 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        settle();
        assertEquals(2, orders.findById(order.getOrderID()).getState());
    }
}
