/*
 * Runs event collection against the local GameServer. Each test starts the SDK and the collection
 * plugin, then tracks events through SolsavioCollection and polls recorded requests or the event
 * store until a condition holds or 20 seconds pass. GameServer.pause makes posts fail so that
 * events are stored, and start lets the resend loop send them. The privacy flag begins false in
 * every test and decides whether stored events may be sent.
 */
package com.solsavio.datacollector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;

import com.gr.sdk.control.DataCollector;
import com.solsavio.datacollector.flatten.core.CollectorCore;
import com.solsavio.datacollector.flatten.event.EventStorage;
import com.solsavio.datacollector.model.EventEntity;
import com.solsavio.sdk.BaseApi;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.plugin.SolsavioCollection;
import com.solsavio.server.GameServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Event collection as the SDK drives it: the collection plugin (DataCollector, type 22) starts the
 * collector, and the SDK calls it through SolsavioCollection.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectorTest {

    /**
     * Order matters: start the server, clear old requests, stop any core left by an earlier test,
     * attach the SDK, build the plugin that starts the core, then set privacy to not agreed.
     */
    @Before
    public void initCollector() {
        GameServer.start();
        GameServer.reset();
        // The core is per process, so a core from an earlier test must be stopped before this test
        // builds its own.
        stopCollector();
        Application app = RuntimeEnvironment.getApplication();
        BaseApi.getInstance().grOnAppAttachBaseContext(app, app);
        new DataCollector(); // as the plugin factory builds it at app create
        collection().setPrivacyAgreed(false);
    }

    /** The core lives once per process: a test starts its own and stops it after. */
    @After
    public void stopCollector() {
        // A test may leave the server paused; starting it here restores it before the core is
        // stopped.
        GameServer.start();
        CollectorCore core = CollectorCore.getInstance();
        if (core.initialized) {
            // Shutting the pool stops the tracker's background work; clearing initialized lets the
            // next test start a new core.
            core.eventTracker.threadPool.shutdown();
            core.initialized = false;
        }
    }

    @Test
    public void initOpensTheStoreAndPostsWithTheConfiguredIds() {
        // Null key and value match any heartbeat request, whatever its params.
        GameServer.Request heartbeat = await("/event/sdk/ods_device_heartbeat", null, null);
        assertEquals(GrBaseInfo.getInstance().getAgentId(), heartbeat.params.get("agent_id"));
        assertEquals(GrBaseInfo.getInstance().getSiteId(), heartbeat.params.get("site_id"));
        assertEquals("1001", heartbeat.params.get("game_id"));
        assertEquals("application/json", heartbeat.headers.get("Content-Type"));
        // The signature header has 32 characters.
        assertEquals(32, heartbeat.headers.get("Gr-Sign").length());
        assertTrue(GrSDK.getInstance().getApplication().getDatabasePath("data_collector.db").exists());
        // The heartbeat was sent successfully, so nothing is waiting in the store.
        assertEquals(0, storage().getEventCount());
        assertTrue(collection().isSupportMethod("flush()"));
    }

    @Test
    public void customPageViewAndClickEventsArePostedWithTheirProperties() throws Exception {
        // A sticky battery intent with USB plugged in; the collector reads it for each event's
        // charging fields.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));
        collection().trackCustomEvent("level_up", "level", 5);
        collection().trackPageView("home");
        collection().trackClickEvent("btn_pay");
        // Params are compared as text, so the integer property 5 is matched as "5".
        GameServer.Request custom = await(null, "level", "5");
        assertEquals("/event/sdk/default", custom.path);
        // each event carries the device's charging state
        JSONObject common = new JSONObject(custom.params.get("device_info")).getJSONObject("common");
        assertTrue(common.getBoolean("charge_status"));
        assertEquals(BatteryManager.BATTERY_PLUGGED_USB, common.getInt("charge_mode"));
        GameServer.Request page = await("/event/sdk/default", "page_name", "home");
        assertNotNull(page.params.get("session_id"));
        await("/event/sdk/default", "element_id", "btn_pay");
    }

    @Test
    public void loginAndRegisterEventsGoToTheirPaths() {
        collection().trackLoginEvent("u1", "phone");
        collection().trackRegisterEvent("u2", "phone", "organic");
        assertEquals("phone", await("/event/sdk/login", "user_id", "u1").params.get("login_method"));
        assertEquals("organic", await("/event/sdk/register", "user_id", "u2").params.get("channel"));
    }

    @Test
    public void startupIsPostedAndAgainOnceThePrivacyIsAgreed() throws Exception {
        GameServer.Request startup = await("/event/sdk/ods_device_startup", null, null);
        // Before agreement, the startup event reports is_privacy_policy 0.
        assertEquals(0, new JSONObject(startup.params.get("device_info")).getJSONObject("common").getInt("is_privacy_policy"));
        collection().setPrivacyAgreed(true);
        waitFor(() -> GameServer.requests().stream().anyMatch(r -> r.path.equals("/event/sdk/ods_device_startup")
                && r.params.get("device_info").contains("\"is_privacy_policy\":1")));
    }

    @Test
    public void storedEventsAreNotPostedBeforeThePrivacyIsAgreed() throws Exception {
        await("/event/sdk/ods_device_startup", null, null);
        // While paused, posts fail, so the next event goes into the store.
        GameServer.pause();
        collection().trackEvent("level_up", props("marker", "p1"));
        waitFor(() -> storage().getEventCount() == 1);
        GameServer.start();
        Thread.sleep(16000); // one turn of the resend loop
        // Even with the server back, the stored event is held while privacy is not agreed.
        assertNull(find(null, "marker", "p1"));
        collection().setPrivacyAgreed(true);
        await("/event/sdk/default", "marker", "p1");
        // Once the event is sent, it is removed from the store.
        waitFor(() -> storage().getEventCount() == 0);
    }

    @Test
    public void anEventThatFailsIsStoredRetriedByTheLoopAndRemovedOnceSent() {
        collection().setPrivacyAgreed(true);
        await("/event/sdk/ods_device_startup", null, null);
        GameServer.pause();
        collection().trackEvent("level_up", props("marker", "r1"));
        waitFor(() -> storage().getEventCount() == 1);
        // A newly stored event has not been retried yet, and its properties are saved with it.
        EventEntity stored = storage().getEventsByName("level_up").get(0);
        assertEquals(0, stored.getRetryCount());
        assertEquals("r1", stored.getProperties().get("marker"));
        waitFor(() -> storage().getEventsByName("level_up").get(0).getRetryCount() == 1); // the loop failed once
        GameServer.start();
        // The resent request keeps the stored event's id, so the server can match it to the
        // original.
        assertEquals(stored.getEventId(), await("/event/sdk/default", "marker", "r1").params.get("event_id"));
        waitFor(() -> storage().getEventCount() == 0);
    }

    @Test
    public void theValidatorRefusesBadEvents() {
        // A name longer than 32 characters is refused.
        collection().trackEvent("a_name_longer_than_thirty_two_chars", props("marker", "v1"));
        collection().trackEvent("level_up", props("a_property_key_longer_than_32_chars", "v2"));
        Map<String, Object> many = props("marker", "v3");
        // Together with marker, this gives 65 properties, more than the validator allows.
        for (int i = 0; i < 64; i++) {
            many.put("k" + i, i);
        }
        collection().trackEvent("level_up", many);
        collection().trackEvent("level_up", props("marker", "ok"));
        // Waiting for the valid event gives the collector time to process the refused events
        // tracked before it, so their absence below is meaningful.
        await("/event/sdk/default", "marker", "ok");
        assertNull(find(null, "marker", "v1"));
        assertNull(find(null, "a_property_key_longer_than_32_chars", "v2"));
        assertNull(find(null, "marker", "v3"));
        // Refused events are not stored either.
        assertEquals(0, storage().getEventCount());
    }

    private static SolsavioCollection collection() {
        return SolsavioCollection.getInstance();
    }

    private static EventStorage storage() {
        return CollectorCore.getInstance().eventTracker.eventStorage;
    }

    private static Map<String, Object> props(String key, Object value) {
        Map<String, Object> props = new HashMap<>();
        props.put(key, value);
        return props;
    }

    /** The first request to path (any path when null) whose param key is value (any when null). */
    private static GameServer.Request find(String path, String key, String value) {
        List<GameServer.Request> requests = GameServer.requests();
        for (GameServer.Request r : requests) {
            // When key is given, value must be non-null as well, since value.equals is called on
            // it.
            if ((path == null || r.path.equals(path)) && (key == null || value.equals(r.params.get(key)))) {
                return r;
            }
        }
        return null;
    }

    /**
     * Looks up the request a second time after the wait, because find returns the first match each
     * time.
     */
    private static GameServer.Request await(String path, String key, String value) {
        waitFor(() -> find(path, key, value) != null);
        return find(path, key, value);
    }

    private static void waitFor(BooleanSupplier condition) {
        // Polls every 100 ms for up to 20 seconds; when time runs out, the assertion fails with
        // "timed out".
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure rather than letting the loop
                // continue.
                throw new AssertionError(e);
            }
        }
    }
}
