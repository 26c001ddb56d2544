package com.solsavio.sdk;

import static com.solsavio.sdk.control.PassportLoginTest.attach;
import static com.solsavio.sdk.control.PassportLoginTest.click;
import static com.solsavio.sdk.control.PassportLoginTest.shown;
import static com.solsavio.sdk.control.PassportLoginTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.solsavio.component.widget.DynamicDialog;
import com.solsavio.sdk.dialog.GrPermissionDialog;
import com.solsavio.sdk.dialog.GrPermissionDialog2;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.server.GameServer;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's launchers: the privacy agreement (and its variant for the cocos game) and the splash,
 * each leading to the game.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void init() throws Exception {
        attach();
    }

    private static String started(Activity from) {
        Intent next = Start.next(from);
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void agreeingToThePrivacyAgreementStartsTheGame() throws Exception {
        Activity launcher = Robolectric.buildActivity(GrPermissionDialog.class).setup().get();
        click(shown(DynamicDialog.class), "solsavio_tip_confirm");
        assertEquals(MainActivity.class.getName(), started(launcher));
        assertTrue(launcher.isFinishing());
        assertTrue(SPUtil.getBoolValue("is_agreed_privacy"));
        until(() -> GameServer.last("/tongji.php") != null);
    }

    @Test
    public void refusingThePrivacyAgreementKeepsItShown() throws Exception {
        Activity launcher = Robolectric.buildActivity(GrPermissionDialog.class).setup().get();
        DynamicDialog agreement = shown(DynamicDialog.class);
        click(agreement, "solsavio_tip_cancel");
        until(() -> "需同意协议才能继续游戏".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(agreement.isShowing());
        assertNull(started(launcher));
        assertFalse(SPUtil.getBoolValue("is_agreed_privacy"));
    }

    @Test
    public void agreeingOnTheCocosLauncherStartsTheCocosGame() throws Exception {
        Activity launcher = Robolectric.buildActivity(GrPermissionDialog2.class).setup().get();
        launcher.findViewById(launcher.getResources().getIdentifier("gr_permission_ok", "id", launcher.getPackageName())).performClick();
        assertEquals(AppActivity.class.getName(), started(launcher));
        until(() -> GameServer.last("/tongji.php") != null);
    }

    @Test
    public void splashStartsTheGame() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), started(splash));
        assertTrue(splash.isFinishing());
    }
}
