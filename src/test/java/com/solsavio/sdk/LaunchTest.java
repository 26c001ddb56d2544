/*
 * Checks the app's start-up: the GrSDK state left by SolsavioApplication's attach, then each
 * launcher activity and the activity it leads to. Launchers are built with Robolectric, and the
 * next app activity is read through Start.next, which skips intents that carry no component.
 * Agreement state lives in SPUtil under "is_agreed_privacy", and server traffic is observed
 * through GameServer.
 */
package com.solsavio.sdk;

import static com.solsavio.sdk.control.PassportLoginTest.attach;
import static com.solsavio.sdk.control.PassportLoginTest.click;
import static com.solsavio.sdk.control.PassportLoginTest.shown;
import static com.solsavio.sdk.control.PassportLoginTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.gr.sdk.SolsavioApplication;
import com.solsavio.component.config.StyleConfig;
import com.solsavio.component.widget.DynamicDialog;
import com.solsavio.datacollector.flatten.core.CollectorCore;
import com.solsavio.sdk.common.GrPluginFactory;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.dialog.GrPermissionDialog;
import com.solsavio.sdk.dialog.GrPermissionDialog2;
import com.solsavio.sdk.imp.GRActivityCallbackAdapter;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.server.GameServer;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The app's launch: SolsavioApplication sets the SDK up, then the launchers: the privacy agreement
 * (and its variant for the cocos game) and the splash, each leading to the game.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void init() throws Exception {
        attach();
    }

    /**
     * Class name of the next app activity the launcher started, or null when it started none.
     */
    private static String started(Activity from) {
        Intent next = Start.next(from);
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void theAppAttachesAndCreatesTheSdk() {
        GrSDK sdk = GrSDK.getInstance();
        assertTrue(sdk.getApplication() instanceof SolsavioApplication);
        assertEquals("1001", sdk.getSDKParams().getString("GR_APPID"));
        assertEquals(GameServer.BASE, sdk.getDomain());
        // Only checks that the plugin factory accepts type 22 after attach.
        assertTrue(GrPluginFactory.getInstance().isSupportPlugin(22));
        assertEquals(Color.parseColor("#FF333333"), StyleConfig.getColor("important"));
        // the proxy CollectionApplication: the collector follows the activities
        List<?> callbacks = ReflectionHelpers.getField(sdk.getApplication(), "mActivityLifecycleCallbacks");
        // startsWith also matches nested and anonymous classes declared inside CollectorCore, so
        // any collector callback counts.
        assertTrue(callbacks.stream().anyMatch(c -> c.getClass().getName().startsWith(CollectorCore.class.getName())));
    }

    @Test
    public void agreeingToThePrivacyAgreementStartsTheGame() throws Exception {
        Activity launcher = Robolectric.buildActivity(GrPermissionDialog.class).setup().get();
        // Clicks the view with that resource id name inside the shown agreement dialog.
        click(shown(DynamicDialog.class), "solsavio_tip_confirm");
        assertEquals(MainActivity.class.getName(), started(launcher));
        assertTrue(launcher.isFinishing());
        // Agreeing is persisted, so a later launch can skip the agreement.
        assertTrue(SPUtil.getBoolValue("is_agreed_privacy"));
        // The /tongji.php request is sent asynchronously after the agreement, so it is polled for.
        until(() -> GameServer.last("/tongji.php") != null);
    }

    @Test
    public void refusingThePrivacyAgreementKeepsItShown() throws Exception {
        Activity launcher = Robolectric.buildActivity(GrPermissionDialog.class).setup().get();
        DynamicDialog agreement = shown(DynamicDialog.class);
        click(agreement, "solsavio_tip_cancel");
        // The toast may be posted later, so it is polled for instead of being read once.
        until(() -> "需同意协议才能继续游戏".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(agreement.isShowing());
        assertNull(started(launcher));
        assertFalse(SPUtil.getBoolValue("is_agreed_privacy"));
    }

    @Test
    public void agreeingOnTheCocosLauncherStartsTheCocosGame() throws Exception {
        Activity launcher = Robolectric.buildActivity(GrPermissionDialog2.class).setup().get();
        // This launcher's button sits in the activity's own layout, not in a dialog, so it is
        // looked up by identifier and clicked directly.
        launcher.findViewById(launcher.getResources().getIdentifier("gr_permission_ok", "id", launcher.getPackageName())).performClick();
        assertEquals(AppActivity.class.getName(), started(launcher));
        until(() -> GameServer.last("/tongji.php") != null);

        // launched once the privacy is agreed, it goes straight on, telling the SDK of its create first
        SPUtil.share("is_agreed_privacy", true);
        StringBuilder calls = new StringBuilder();
        // Registered before the second activity is built, so its create and resume reach this
        // adapter.
        GrSDK.getInstance().setActivityCallback(new GRActivityCallbackAdapter() {
            @Override
            public void onCreate(Bundle savedInstanceState) {
                calls.append("create;");
            }

            @Override
            public void onResume() {
                calls.append("resume;");
            }
        });
        Activity again = Robolectric.buildActivity(GrPermissionDialog2.class).setup().get();
        assertEquals(AppActivity.class.getName(), started(again));
        // Checked with startsWith because more lifecycle calls may follow; create must come before
        // resume.
        assertTrue(calls.toString(), calls.toString().startsWith("create;resume;"));
    }

    @Test
    public void splashStartsTheGame() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // No player step is needed: the splash starts MainActivity and finishes on its own.
        assertEquals(MainActivity.class.getName(), started(splash));
        assertTrue(splash.isFinishing());
    }
}
