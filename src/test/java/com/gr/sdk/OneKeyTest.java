package com.gr.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.geetest.onelogin.OneLoginActivity;
import com.solsavio.gamesdk.PlatformTestBase;
import com.solsavio.gamesdk.dialog2.GrLoginPhoneDialog;
import com.solsavio.sdk.GrAPI;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.plugin.SolsavioFastAuth;
import com.solsavio.sdk.service.SystemService;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.server.GameServer;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;

/**
 * One-key login (plugin 15) with the carrier's number, and the SMS screen when the device has none.
 * The fall-back runs first: after a login, the next login is the saved account's token login.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OneKeyTest extends PlatformTestBase {

    /** The game turns one-key login on; the SDK reads it at its next start. */
    private void oneKeyOn() throws Exception {
        GameServer.config().getJSONObject("game").put("flash_auth_status", 1);
        SystemService.getInstance().getGameConfig(null);
        settle();
        SolsavioFastAuth.getInstance().initSDK();
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void logsInWithTheSimNumber() throws Exception {
        // The SDK keeps the first test's Application: the SIM is read through it and this activity.
        for (Context context : new Context[]{activity, GrSDK.getInstance().getApplication()}) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            shadowOf(tm).setLine1Number("13800006666");
            shadowOf(tm).setSimOperator("46000");
        }
        oneKeyOn();
        GrAPI.getInstance().grLogin(activity);
        settle();
        OneLoginActivity page = Robolectric.buildActivity(OneLoginActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        withText(page.getWindow().getDecorView(), "本机号码一键登录").performClick();
        settle();
        agree();
        assertEquals("13800006666", GameServer.account(login.getUsername()).phone);
    }

    @Test
    public void fallsBackToTheSmsScreenWithoutASimNumber() throws Exception {
        oneKeyOn();
        GrAPI.getInstance().grLogin(activity);
        settle();
        assertEquals(1, SPUtil.getInt("gr_flash_auth_status"));
        assertNotNull(showing(GrLoginPhoneDialog.class));
    }
}
