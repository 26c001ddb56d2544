/*
 * Checks the register and pay reports after an SMS login against the local GameServer. It reads
 * recorded requests: the register report's uid, then the behaviour events with action ids 50
 * (register) and 51 (pay), whose ext JSON has the channel fields and a nested data JSON with the
 * response code. A paid and an unpaid order show the pay flag.
 */
package com.gr.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gr.sdk.control.SolsavioSDK;
import com.solsavio.gamesdk.PlatformTestBase;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.server.GameServer;

import org.json.JSONObject;
import org.junit.Test;

/** The channel reports (EnterService): a new account's register report, a paid order's pay report. */
public class ReportTest extends PlatformTestBase {

    /** The ext of the last behaviour event with this action id. */
    private static JSONObject event(int actionId) throws Exception {
        // Scans every recorded request and overwrites on each match, so the latest one wins; null
        // when none matches.
        JSONObject ext = null;
        for (GameServer.Request r : GameServer.requests()) {
            if (r.path.equals("/event.php") && String.valueOf(actionId).equals(r.params.get("sdk_action_id"))) {
                ext = new JSONObject(r.params.get("ext"));
            }
        }
        return ext;
    }

    @Test
    public void registerAndPayReportsAreSentAndAnswered() throws Exception {
        smsLogin("13800007777");
        GameServer.Account account = GameServer.account(login.getUsername());
        // The register report carries the new account's uid as text.
        assertEquals(account.uid + "", GameServer.last("/sdk/report/register").params.get("uid"));
        JSONObject register = event(50);
        assertEquals(account.name, register.getString("register"));
        assertEquals(1, new JSONObject(register.getString("data")).getInt("code"));
        assertEquals(18, register.getInt("channel_sdk_type"));
        assertEquals("1.0", register.getString("media_sdk_version"));

        // The order is marked paid before upload, so the pay event must report true.
        GameServer.Order order = GameServer.addOrder(account.name, "p6", 6);
        order.paid = true;
        SolsavioSDK.getInstance().uploadPay(new GrPayParams().setOrderID(order.orderId), "");
        settle();
        JSONObject pay = event(51);
        assertEquals(order.orderId, pay.getString("order_id"));
        assertEquals(6, pay.getDouble("price"), 0);
        assertEquals(1, new JSONObject(pay.getString("data")).getInt("code"));
        assertTrue(pay.getBoolean("pay"));

        // A second order left unpaid; the same upload call must now report false.
        GameServer.Order unpaid = GameServer.addOrder(account.name, "p6", 6);
        SolsavioSDK.getInstance().uploadPay(new GrPayParams().setOrderID(unpaid.orderId), "");
        settle();
        // event(51) returns the latest pay event, so this reads the unpaid order's report and not
        // the first one.
        assertEquals(unpaid.orderId, event(51).getString("order_id"));
        assertFalse(event(51).getBoolean("pay"));
    }
}
