/*
 * Runs the rewarded-video flow against the local GameServer under Robolectric. It attaches and
 * initializes the SDK, loads an ad, waits until it is ready, shows it and checks the order of
 * callbacks. It also checks that the ready flag is cleared after showing.
 */
package com.gr.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.solsavio.sdk.BaseApi;
import com.solsavio.sdk.GrAPI;
import com.solsavio.sdk.common.GrSDKCallBack;
import com.solsavio.sdk.pluginInterface.GRAdCallBack;
import com.solsavio.sdk.control.PassportLoginTest;
import com.solsavio.server.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The rewarded video (plugin 17) as a game calls it through GrAPI. */
@RunWith(RobolectricTestRunner.class)
public class AdTest {

    @Test
    public void videoAdLoadsShowsAndRewards() throws Exception {
        // The server must be running before attach and init, because init calls it.
        GameServer.start();
        Application app = RuntimeEnvironment.getApplication();
        BaseApi.getInstance().grOnAppAttachBaseContext(app, app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An array lets the callback change a value that the lambda below reads; it stays null
        // until onInitResult runs.
        Integer[] init = {null};
        GrAPI.getInstance().grInitSDK(activity, new GrSDKCallBack() {
            @Override
            public void onInitResult(int code) {
                init[0] = code;
            }
        });
        // The result code does not matter here; the test only waits until init has answered.
        PassportLoginTest.until(() -> init[0] != null);

        List<String> events = new ArrayList<>();
        GRAdCallBack callBack = new GRAdCallBack() {
            public void onAdLoaded() { events.add("loaded"); }
            public void onAdFailed(String code, String msg) { events.add("failed"); }
            public void onAdClose() { events.add("close"); }
            public void onAdReward() { events.add("reward"); }
        };
        // No ad is ready before the first load.
        assertFalse(GrAPI.getInstance().grIsAdReady());
        GrAPI.getInstance().grLoadVideoAd("reward_1", callBack);
        // Loading starts synchronously with the call; readiness comes later and is awaited below.
        assertTrue(GrAPI.getInstance().grIsLoading());
        PassportLoginTest.until(() -> GrAPI.getInstance().grIsAdReady());
        GrAPI.getInstance().grShowVideoAd();
        PassportLoginTest.until(() -> events.size() == 3);
        // Exact order: the load callback, then the reward, then the close. "failed" must not
        // appear.
        assertEquals("[loaded, reward, close]", events.toString());
        // Showing uses up the loaded ad, so another load would be needed.
        assertFalse(GrAPI.getInstance().grIsAdReady());
    }
}
