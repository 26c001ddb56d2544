package com.solsavio.gamesdk;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.gr.sdk.SolsavioApplication;
import com.solsavio.component.widget.ComponentInput;
import com.solsavio.component.widget.DynamicDialog;
import com.solsavio.gamesdk.dialog2.GrLoginPhoneCodeDialog;
import com.solsavio.gamesdk.dialog2.GrLoginPhoneDialog;
import com.solsavio.sdk.GrAPI;
import com.solsavio.sdk.bean.GrTokenBean;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.common.GrSDKCallBack;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.SystemService;
import com.solsavio.server.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

/**
 * A game on the platform path: the app with its plugin config (user and pay plugins drive
 * SolsavioSDK and GrPlatform), the server stand-in, a game activity that has called grInitSDK.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SolsavioApplication.class)
public abstract class PlatformTestBase {
    protected Activity activity;
    protected final StringBuilder game = new StringBuilder();
    protected GrTokenBean login;

    @Before
    public void initGame() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        GameServer.start();
        GameServer.reset();
        // One app process serves every test (GrSDK keeps the first Application): each starts as a
        // fresh install, and @After logs out.
        GrSDK.getInstance().getApplication().getSharedPreferences("gaoresdk.xml", 0).edit().clear().commit();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The launcher (GrPermissionDialog) fetches the game config before the game starts.
        SystemService.getInstance().getGameConfig(new HttpCallBack() {
            @Override
            public void onResponse(int what, Object config) {
            }

            @Override
            public void onFailure(int what, String msg) {
            }
        });
        GrAPI.getInstance().grInitSDK(activity, new GrSDKCallBack() {
            @Override
            public void onInitResult(int code) {
                game.append("init ").append(code).append(';');
            }

            @Override
            public void onInitUserPluginResult(int code) {
                game.append("user plugin ").append(code).append(';');
            }

            @Override
            public void onLoginResult(GrTokenBean bean) {
                login = bean;
            }

            @Override
            public void onLogoutResult(int code) {
                game.append("logout;");
            }

            @Override
            public void onPayResult(int code) {
                game.append("pay ").append(code).append(';');
            }
        });
        settle();
        // Each test has a new game activity and windows; the float ball and menu keep the first
        // activity they saw (a game has one): hand them this test's.
        for (String name : new String[]{"GrFloatView", "GrFloatMenu"}) {
            Class<?> c = Class.forName("com.solsavio.gamesdk.floatView2." + name);
            Method instance = c.getDeclaredMethod("getInstance");
            instance.setAccessible(true);
            for (Object[] field : new Object[][]{{"activity", activity}, {"windowManager", activity.getWindowManager()}}) {
                Field f = c.getDeclaredField((String) field[0]);
                f.setAccessible(true);
                f.set(instance.invoke(null), field[1]);
            }
        }
        // The SDK drops a game call within a second (real time) of the last one.
        Thread.sleep(1000);
    }

    @After
    public void logout() throws InterruptedException {
        GrAPI.getInstance().grLogout(activity);
        settle();
    }

    /** Runs the main looper (and its clock) until the server has been quiet a while. */
    protected static void settle() throws InterruptedException {
        int last = -1;
        for (int quiet = 0, i = 0; quiet < 12 && i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(15);
            int now = GameServer.requests().size();
            quiet = now == last ? quiet + 1 : 0;
            last = now;
        }
    }

    /** The showing dialog of this class, the latest first. */
    @SuppressWarnings("unchecked")
    protected static <T extends Dialog> T showing(Class<T> type) {
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog d = ShadowDialog.getShownDialogs().get(i);
            if (type.isInstance(d) && d.isShowing()) return (T) d;
        }
        return null;
    }

    protected static <T extends View> T view(Dialog dialog, String idName) {
        T v = dialog.findViewById(dialog.getContext().getResources()
                .getIdentifier(idName, "id", dialog.getContext().getPackageName()));
        assertNotNull(idName, v);
        return v;
    }

    private static long lastClick;

    /** Clicks as a player does: the screens drop a click within 500 ms (real time) of the last. */
    protected static void click(Dialog dialog, String idName) throws InterruptedException {
        View v = view(dialog, idName);
        Thread.sleep(Math.max(0, lastClick + 600 - System.currentTimeMillis()));
        lastClick = System.currentTimeMillis();
        v.performClick();
        settle();
    }

    protected static void type(Dialog dialog, String idName, String text) {
        ComponentInput input = view(dialog, idName);
        input.getEditText().setText(text);
    }

    /** Types the code the stand-in sent to this phone into the code screen's boxes. */
    protected static void typeCode(String phone) throws InterruptedException {
        ViewGroup boxes = view(showing(GrLoginPhoneCodeDialog.class), "input_code");
        ((EditText) boxes.getChildAt(0)).setText(GameServer.lastCode(phone));
        settle();
    }

    /** Logs the game in with the code the stand-in sends to this phone. */
    protected void smsLogin(String phone) throws InterruptedException {
        GrAPI.getInstance().grLogin(activity);
        settle();
        GrLoginPhoneDialog dialog = showing(GrLoginPhoneDialog.class);
        type(dialog, "input_phone", phone);
        click(dialog, "btn_code");
        agree();
        typeCode(phone);
    }

    /** Agrees to the protocol sheet when the action asks for it first. */
    protected static void agree() throws InterruptedException {
        Dialog sheet = showing(DynamicDialog.class);
        if (sheet != null) click(sheet, "solsavio_tip_confirm");
    }
}
