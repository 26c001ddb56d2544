/*
 * Drives GrAPI through the calls a game makes, under Robolectric, with a PassportLoginTest Game
 * recording the init result and GameServer recording what reaches the server. Each test first runs
 * the shared attach and builds a fresh activity and Game. It then checks four things: a failed
 * init, the customer-service dialog being held back until init answers, media events reaching the
 * server, and the two ways a URL is opened.
 */
package com.solsavio.sdk;

import static com.solsavio.sdk.control.PassportLoginTest.attach;
import static com.solsavio.sdk.control.PassportLoginTest.shown;
import static com.solsavio.sdk.control.PassportLoginTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.solsavio.sdk.activity.GrOnlineServiceActivity;
import com.solsavio.sdk.control.PassportLoginTest.Game;
import com.solsavio.sdk.dialog.GrKeFuDialog;
import com.solsavio.server.GameServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * GrAPI as a game calls it (the app's config: the platform's user plugin): init and its result,
 * the dialogs it opens, media events, and the pages it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class GrAPITest {
    /**
     * Plain activity handed to grInitSDK; the later calls that take no activity start their pages
     * from it.
     */
    private Activity activity;
    /**
     * Receives the init callback; its init field stays null until the result arrives, which is
     * what the tests poll for.
     */
    private Game game;

    @Before
    public void init() throws Exception {
        // Shared PassportLoginTest setup, run before any activity is built.
        attach();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        game = new Game();
    }

    @Test
    public void initWithoutAnActivityTellsTheGameItFailed() {
        GrAPI.getInstance().grInitSDK(null, game);
        // Read right after the call with no waiting, so the failure code reaches the game before
        // grInitSDK returns.
        assertEquals(-3, (int) game.init);
    }

    @Test
    public void customerServiceWaitsForInitThenOpensAndIsReported() throws Exception {
        GrAPI.getInstance().grInitSDK(activity, game);
        // Called before the asynchronous init has answered, so the SDK shows the waiting toast and
        // no GrKeFuDialog.
        GrAPI.getInstance().grShowCustomerDialog(activity);
        assertEquals("正在初始化，请稍后...", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof GrKeFuDialog);

        until(() -> game.init != null);
        GrAPI.getInstance().grShowCustomerDialog(activity);
        // The report with action id "38" is polled for, because it reaches GameServer
        // asynchronously after the dialog has been opened and dismissed.
        shown(GrKeFuDialog.class).dismiss();
        until(() -> GameServer.requests().stream().anyMatch(r -> "38".equals(r.params.get("sdk_action_id"))));
    }

    @Test
    public void mediaEventsGoThroughTheUserPluginToTheServer() throws Exception {
        GrAPI.getInstance().grInitSDK(activity, game);
        until(() -> game.init != null);
        // Sent only once init has answered; the server request must carry action id "52", and its
        // ext must hold the event's JSON.
        GrAPI.getInstance().grSubmitMediaEvent("search", new JSONObject().put("word", "sword"));
        until(() -> GameServer.requests().stream().anyMatch(r -> "52".equals(r.params.get("sdk_action_id"))
                && String.valueOf(r.params.get("ext")).contains("sword")));
    }

    @Test
    public void urlsOpenInTheBrowserOrInTheApp() throws Exception {
        GrAPI.getInstance().grInitSDK(activity, game);
        // No activity is passed: the VIEW intent is started from the activity given to grInitSDK.
        GrAPI.getInstance().grOpenUrl("http://127.0.0.1:18765/page/kefu");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1:18765/page/kefu", browser.getDataString());

        // The second argument reaches GrOnlineServiceActivity as the "orientation" extra, next to
        // the "url" extra.
        GrAPI.getInstance().grLoadClientUrl("http://127.0.0.1:18765/page/center", 1);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(GrOnlineServiceActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18765/page/center", page.getStringExtra("url"));
        assertEquals(1, page.getIntExtra("orientation", 0));
    }
}
