package com.gr.sdk.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.solsavio.sdk.BaseApi;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.server.GameServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The register and pay reports (EnterService) and their answers' behaviour events 50 and 51. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    @Before
    public void start() {
        GameServer.start();
        GameServer.reset();
        Application app = RuntimeEnvironment.getApplication();
        BaseApi.getInstance().grOnAppAttachBaseContext(app, app);
    }

    private static JSONObject event(String actionId) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            GameServer.Request r = GameServer.last("/event.php");
            if (r != null && actionId.equals(r.params.get("sdk_action_id"))) {
                return new JSONObject(r.params.get("ext"));
            }
        }
        throw new AssertionError("no behaviour " + actionId);
    }

    @Test
    public void registerAndPayReportsAreSentAndAnswered() throws Exception {
        GameServer.Account account = GameServer.addAccount("report01", "pw123456");
        SDKControl control = SDKControl.getInstance();
        control.init();
        control.register(account.uid + "", account.name);
        JSONObject register = event("50");
        assertEquals("report01", register.getString("register"));
        assertEquals(18, register.getInt("channel_sdk_type"));
        assertEquals("1.0", register.getString("media_sdk_version"));
        assertEquals(account.uid + "", GameServer.last("/sdk/report/register").params.get("uid"));

        GameServer.Order order = GameServer.addOrder("report01", "p6", 6);
        order.paid = true;
        control.pay(new GrPayParams().setOrderID(order.orderId), "");
        JSONObject pay = event("51");
        assertEquals(order.orderId, pay.getString("order_id"));
        assertEquals(6, pay.getDouble("price"), 0);
        assertTrue(new JSONObject(pay.getString("data")).getInt("code") == 1);
    }
}
