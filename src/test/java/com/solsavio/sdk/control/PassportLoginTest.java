/*
 * Drives the SDK's own account login end to end under Robolectric. Each test starts the SDK on a
 * fresh activity against a reset test server, then works the login, register, logout, float ball
 * and exit dialogs by typing into and clicking their views by resource name. The Game callback
 * records what the SDK reports, and until polls for those fields while running the main looper,
 * since server replies arrive on other threads. The static helpers (initSdk, attach,
 * withoutUserPlugin, until, shown, type, click, assertExits) are also imported by the other test
 * classes shown, so changing them changes those tests too.
 */
package com.solsavio.sdk.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.bean.GrTokenBean;
import com.solsavio.sdk.common.GrConnectSDK;
import com.solsavio.sdk.common.GrPluginFactory;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.common.GrSDKCallBack;
import com.solsavio.sdk.dialog.GrExitDialog;
import com.solsavio.sdk.dialog.GrFloatMenuDialog;
import com.solsavio.sdk.dialog.GrLoginDialog;
import com.solsavio.sdk.dialog.GrPhoneRegisterDialog;
import com.solsavio.sdk.dialog.GrRegisterAgreementDialog;
import com.solsavio.sdk.dialog.GrRegisterDialog;
import com.solsavio.sdk.floatView.GrFloatView;
import com.solsavio.sdk.plugin.SolsavioControl;
import com.solsavio.sdk.utils.GrDialogUtils;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.MD5Util;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.server.GameServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The SDK's own passport login, entered as GrConnectSDK enters it (no user plugin configured):
 * GrControlCenter asks for the history accounts, then logs in again or shows GrLoginDialog, and the
 * game gets its token from the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PassportLoginTest {

    /** What the SDK reported to the game. */
    public static class Game extends GrSDKCallBack {
        /**
         * Boxed so that null means the SDK has not called back yet; until waits on exactly that.
         */
        public Integer init, logout;
        /**
         * Holds the latest login result; tests set it back to null when they need to wait for a
         * later login.
         */
        public GrTokenBean token;
        boolean cancelled, exited;

        @Override
        public void onInitResult(int code) {
            init = code;
        }

        @Override
        public void onLoginResult(GrTokenBean tokenBean) {
            token = tokenBean;
        }

        @Override
        public void onLogoutResult(int code) {
            logout = code;
        }

        @Override
        public void onLoginCancel() {
            cancelled = true;
        }

        @Override
        public void onExit() {
            exited = true;
        }
    }

    private Activity activity;
    private Game game;

    /**
     * Every test begins with an SDK whose init reported 0; a different code fails the test before
     * its body runs.
     */
    @Before
    public void init() throws Exception {
        game = new Game();
        activity = initSdk(game);
        assertEquals(0, (int) game.init);
    }

    /** Starts and resets the server stand-in, and starts the SDK for the game on a new activity. */
    public static Activity initSdk(Game game) throws Exception {
        // The order matters: the server, the cleared prefs and the trimmed plugin map are all in
        // place before initSDK runs, so it starts against them.
        attach();
        withoutUserPlugin();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GrConnectSDK.getInstance().initSDK(activity, game);
        // initSDK finishes asynchronously; this returns only after onInitResult has set init, or
        // fails after 20 seconds.
        until(() -> game.init != null);
        return activity;
    }

    /**
     * The app as it launched (SolsavioApplication attached and created the SDK, which keeps the
     * first test's app as one process does), as a fresh install, against a fresh server stand-in.
     */
    public static Application attach() throws InterruptedException {
        GameServer.start();
        GameServer.reset();
        // Waits until the SDK's resource id for the login dialog style is non-zero, so the dialogs
        // the tests open can be built with their resources.
        until(() -> GrR.style.gr_LoginDialog != 0);
        Application app = GrSDK.getInstance().getApplication();
        // commit writes synchronously, unlike apply, so no account saved by an earlier test is
        // visible once this returns.
        app.getSharedPreferences("gaoresdk.xml", 0).edit().clear().commit();
        return app;
    }

    /** The SDK's own passport path: a host config without the user and pay plugins (types 1, 2). */
    public static void withoutUserPlugin() throws Exception {
        // The field is private, so it is reached by reflection; removing keys 1 and 2 through the
        // key set removes those entries from the factory's own map, and the change stays on that
        // instance for any later test.
        Field plugins = GrPluginFactory.class.getDeclaredField("supportedPlugins");
        plugins.setAccessible(true);
        ((Map<?, ?>) plugins.get(GrPluginFactory.getInstance())).keySet().removeAll(Arrays.asList(1, 2));
    }

    /** The step, run with System.exit refused, ends the process with status 0. */
    public static void assertExits(Step step) throws Exception {
        // The previous manager is kept so that finally can put it back even when the step throws
        // something other than the exit.
        SecurityManager before = System.getSecurityManager();
        // checkExit turns System.exit(status) into a SecurityException carrying "exit " plus the
        // status, so the JVM keeps running and the status can be checked.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            // Allows every other permission check, including setting the manager again in finally;
            // without this override those checks would go to the default SecurityManager's own
            // permission check.
            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            step.run();
            // Reached only if the step returned normally, that is, never called System.exit.
            fail("the exit button did not end the process");
        } catch (SecurityException e) {
            // A different status fails here; for example System.exit(1) gives the message "exit
            // 1".
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
    }

    public interface Step {
        void run() throws Exception;
    }

    public static void until(BooleanSupplier done) throws InterruptedException {
        // A deadline of 20000 ms of wall time; a condition still false after that fails with
        // "timed out".
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round advances the paused main looper by 50 ms so posted callbacks and delayed
            // toasts run, then sleeps 5 ms of real time so background threads, such as HTTP calls
            // to the server, can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    public static <T extends Dialog> T shown(Class<T> type) throws InterruptedException {
        // Both checks are needed: a dialog of the right type that was dismissed stays the latest
        // dialog until another is shown.
        until(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        // Runs whatever the dialog posted while showing before the caller reads its views.
        shadowOf(Looper.getMainLooper()).idle();
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /**
     * The view is looked up by resource name through GrRUtil, and the cast requires it to be an
     * EditText.
     */
    public static void type(Dialog dialog, String id, String text) {
        ((EditText) dialog.findViewById(GrRUtil.id(id))).setText(text);
    }

    public static void click(Dialog dialog, String id) {
        dialog.findViewById(GrRUtil.id(id)).performClick();
    }

    /**
     * With nothing saved in prefs, sdkLogin is expected to open the login dialog; shown waits for
     * it.
     */
    private GrLoginDialog loginDialog() throws InterruptedException {
        GrConnectSDK.getInstance().sdkLogin(activity);
        return shown(GrLoginDialog.class);
    }

    private void loggedInAs(String name) throws InterruptedException {
        // Waits for any login callback, then requires it to be a success for the given name.
        until(() -> game.token != null);
        assertTrue(game.token.isSuc());
        assertEquals(name, game.token.getUsername());
    }

    private void logIn(String name, String password) throws InterruptedException {
        GrLoginDialog dialog = loginDialog();
        type(dialog, "gr_login_account", name);
        type(dialog, "gr_login_password", password);
        click(dialog, "gr_login_btn");
        loggedInAs(name);
    }

    @Test
    public void logInWithAccountAndPassword() throws Exception {
        GameServer.addAccount("player01", "secret01");
        logIn("player01", "secret01");
        // only the password's digest is kept
        assertEquals(MD5Util.getMD5String("secret01"), SPUtil.getString("solsavio_password"));
        // The digest check rests on attach having cleared the prefs, so the saved value can only
        // come from this login.
        assertFalse(GrLoginDialog.getInstance(activity).isShowing());
    }

    @Test
    public void logInAgainWithTheSavedAccount() throws Exception {
        GameServer.addAccount("player01", "secret01");
        logIn("player01", "secret01");
        // Cleared so that loggedInAs waits for the token of the second login instead of returning
        // on the first.
        game.token = null;

        // With the account now saved, sdkLogin logs in without the dialog, which the last
        // assertion checks.
        GrConnectSDK.getInstance().sdkLogin(activity);
        loggedInAs("player01");
        assertEquals("login", GameServer.last("/user/sdk_passport.php").params.get("do"));
        // the saved digest is sent as one (type 2)
        assertEquals("2", GameServer.last("/user/sdk_passport.php").params.get("type"));
        assertFalse(ShadowDialog.getLatestDialog() instanceof GrLoginDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void emptyFieldAndWrongPasswordAreRefusedAndClosingCancelsTheLogin() throws Exception {
        GameServer.addAccount("player01", "secret01");
        GrLoginDialog dialog = loginDialog();
        type(dialog, "gr_login_account", "player01");
        // No password yet, so the empty-field check refuses at once and the toast is read without
        // until.
        click(dialog, "gr_login_btn");
        assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());

        type(dialog, "gr_login_password", "wrong01");
        click(dialog, "gr_login_btn");
        // The wrong password is refused by the server, so its toast arrives only after the reply
        // and has to be waited for.
        until(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());

        // The right title bar button closes the dialog; it has to report onLoginCancel and also
        // leave isLoggingIn false.
        click(dialog, "gr_dialog_title_bar_button_right");
        assertTrue(game.cancelled);
        assertFalse(GrConnectSDK.getInstance().isLoggingIn());
    }

    @Test
    public void failedAutoLoginLetsTheNextLoginAskAgain() throws Exception {
        GameServer.addAccount("player01", "secret01");
        logIn("player01", "secret01");
        // The saved digest no longer matches the server's password, so the auto-login of the next
        // sdkLogin fails.
        GameServer.account("player01").password = "changed01";

        GrConnectSDK.getInstance().sdkLogin(activity);
        // Waits until the failed attempt has ended before asking again.
        until(() -> !GrConnectSDK.getInstance().isLoggingIn());
        // loginDialog times out unless this second sdkLogin shows the dialog, which is the whole
        // check; closing it leaves no login pending.
        click(loginDialog(), "gr_dialog_title_bar_button_right");
    }

    @Test
    public void registerAnAccountAfterAgreeingAndBeLoggedIn() throws Exception {
        // Opening the register dialog and backing out with its left button first checks that it
        // returns to the login dialog.
        click(loginDialog(), "gr_login_register");
        click(shown(GrRegisterDialog.class), "gr_dialog_title_bar_button_left");
        click(shown(GrLoginDialog.class), "gr_login_register");
        GrRegisterDialog register = shown(GrRegisterDialog.class);
        type(register, "gr_account_register_account_dialog", "newbie01");
        type(register, "gr_account_register_password_dialog", "pass0001");
        // The agreement box is not ticked yet, so registering is refused with a toast.
        click(register, "gr_account_register_log_dialog");
        assertEquals("请先阅读并同意用户协议和隐私协议", ShadowToast.getTextOfLatestToast());

        TextView agreementLink = register.findViewById(GrRUtil.id("gr_tv_register_agreement"));
        ((Spanned) agreementLink.getText()).getSpans(0, 9, ClickableSpan.class)[0].onClick(agreementLink);
        // Agreeing in that dialog is what lets the second attempt through; this test never ticks
        // the box itself.
        click(shown(GrRegisterAgreementDialog.class), "gr_register_agreement_agree");
        click(register, "gr_account_register_log_dialog");
        loggedInAs("newbie01");
        // The server holds the password exactly as typed.
        assertEquals("pass0001", GameServer.account("newbie01").password);
    }

    @Test
    public void fastRegisterSavesTheServersAccountAsAPictureAndLogsIn() throws Exception {
        click(loginDialog(), "gr_login_fast_register");
        GrRegisterDialog register = shown(GrRegisterDialog.class);
        EditText account = register.findViewById(GrRUtil.id("gr_account_register_account_dialog"));
        // The account field is filled from the server's reply to the fast-register request, so the
        // test waits for it before reading the name.
        until(() -> account.length() > 0);
        String name = account.getText().toString();
        assertNotNull(GameServer.account(name));
        // The account was also saved as a picture: the first insert through the content resolver
        // went to the external images table.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getUri());

        ((CheckBox) register.findViewById(GrRUtil.id("gr_cbox_register_agreement"))).setChecked(true);
        click(register, "gr_account_register_log_dialog");
        loggedInAs(name);
    }

    @Test
    public void fastRegisterWithoutTheServersAccountRegistersTheTypedOne() throws Exception {
        // While the server is paused the fast-register request fails with the network toast,
        // leaving the account field for the user to fill.
        GameServer.pause();
        click(loginDialog(), "gr_login_fast_register");
        GrRegisterDialog register = shown(GrRegisterDialog.class);
        until(() -> "网络异常，请检查网络后重试".equals(ShadowToast.getTextOfLatestToast()));
        // Restarted so that the typed account can be registered.
        GameServer.start();
        type(register, "gr_account_register_account_dialog", "newbie02");
        type(register, "gr_account_register_password_dialog", "pass0002");
        ((CheckBox) register.findViewById(GrRUtil.id("gr_cbox_register_agreement"))).setChecked(true);
        click(register, "gr_account_register_log_dialog");
        loggedInAs("newbie02");
        assertEquals("pass0002", GameServer.account("newbie02").password);
    }

    @Test
    public void registerByPhoneWithTheCodeSent() throws Exception {
        click(loginDialog(), "gr_login_phone_register");
        GrPhoneRegisterDialog register = shown(GrPhoneRegisterDialog.class);
        type(register, "gr_register_phone_dialog", "13800001111");
        click(register, "gr_getcode_register_dialog");
        // The code is read from the server's record for this number once the request has reached
        // it.
        until(() -> GameServer.lastCode("13800001111") != null);
        type(register, "gr_code_register_dialog", GameServer.lastCode("13800001111"));
        type(register, "gr_register_pwd_dialog", "pass0001");
        ((CheckBox) register.findViewById(GrRUtil.id("gr_cbox_register_agreement"))).setChecked(true);
        click(register, "gr_account_register_log_dialog");
        // An account registered by phone logs in with the phone number as its username.
        loggedInAs("13800001111");
    }

    @Test
    public void logoutClearsTheSession() throws Exception {
        GameServer.addAccount("player01", "secret01");
        logIn("player01", "secret01");

        SolsavioControl.getInstance().logout();
        until(() -> game.logout != null);
        // -981 is the logout code the game must receive; the unlogin request, the cleared token
        // and the hidden float ball are checked after it.
        assertEquals(-981, (int) game.logout);
        assertEquals("unlogin", GameServer.last("/user/sdk_passport.php").params.get("do"));
        assertNull(GrSDK.getInstance().getUToken().getToken());
        assertFalse(GrFloatView.getInstance().isShowing());
    }

    @Test
    public void floatBallShowsAfterLoginAndOpensTheMenu() throws Exception {
        GameServer.addAccount("player01", "secret01");
        logIn("player01", "secret01");
        assertTrue(GrFloatView.getInstance().isShowing());

        // Clicking the ball's content view opens the float menu.
        GrFloatView.getInstance().getContentView().performClick();
        shown(GrFloatMenuDialog.class);
    }

    @Test
    public void exitDialogEndsTheGame() throws Exception {
        GrDialogUtils.showBaseExitDialog(activity, 0);
        GrExitDialog exit = shown(GrExitDialog.class);
        // The sure button has to call System.exit(0); the exit callback and the finishing activity
        // are checked afterwards, so both must happen before the exit call.
        assertExits(() -> click(exit, "gr_exit_sure"));
        assertTrue(game.exited);
        assertTrue(activity.isFinishing());
    }
}
