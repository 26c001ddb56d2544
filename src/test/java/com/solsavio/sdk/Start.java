/*
 * Runs the app from its launcher the way a device would, and keeps a visual record of every
 * screen. GameServer is started and the network is marked online. Then one loop handles each
 * activity in turn: build it from the intent that started it, run the main looper until requests
 * and dialogs stop changing, save a screenshot, press the agree button if one is shown, and follow
 * the next component intent. The run ends when an activity starts no further app activity. The
 * shots counter is shared across the loop and numbers the PNG files in order; next and online are
 * also used by LaunchTest.
 */
package com.solsavio.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solsavio.server.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the program: the game-server stand-in, then the app's launcher as a device would, following
 * each activity it starts. Each screen, with the dialogs shown over it, is saved as a PNG under
 * target/screens/ and printed. The player's one step is agreeing to the privacy agreement. Not
 * matched by surefire's includes: run it with `mvn -q test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /**
     * Relative to the working directory; created in start before any shot is written.
     */
    private final File dir = new File("target/screens");
    /**
     * Count of screenshots saved so far; prefixes each file name so the files sort in screen
     * order.
     */
    private int shots;

    @Test
    public void start() throws Exception {
        // Started first, so the app's first requests already have a server to reach.
        GameServer.start();
        dir.mkdirs();
        Context app = RuntimeEnvironment.getApplication();
        // Set before the launcher is built, so the SDK's start-up sees a network.
        online(app);
        System.out.println("[start] app " + app.getClass().getName());
        // The app has two launcher icons: the privacy agreement (the default) and the splash.
        String launcher = System.getProperty("start.launcher", "com.solsavio.sdk.dialog.GrPermissionDialog");
        Intent next = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, launcher);
        // Fails early if the name is not declared as a launcher activity, rather than building an
        // unrelated class.
        if (app.getPackageManager().resolveActivity(next, 0) == null) {
            throw new IllegalArgumentException("not a launcher of the app: " + launcher);
        }
        while (next != null) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            settle();
            show(activity);
            // Short-circuits: the cocos launcher's button is tried only when no agreement dialog
            // confirm button is found.
            if (click(activity, "solsavio_tip_confirm") || click(activity, "gr_permission_ok")) {
                System.out.println("[start] the player agrees");
                settle();
            }
            // Null ends the run; this includes a launcher that stays on screen because nothing was
            // agreed.
            next = next(activity);
        }
    }

    /** The next activity of the app that the activity started (a permission request is the system's). */
    static Intent next(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Intents without a component, such as a permission request, are skipped until an app
        // activity or none is left.
        while (next != null && next.getComponent() == null) {
            next = shadowOf(from).getNextStartedActivity();
        }
        return next;
    }

    /** The device is on a Wi-Fi network with internet access (Robolectric's device reports no capabilities). */
    static void online(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // Applied to the active network, which is the one the SDK's connectivity checks query.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** Runs the main looper until the server and the dialogs have been quiet a while. */
    private void settle() throws InterruptedException {
        String last = "";
        // quiet resets to 0 on any change and the loop stops after 20 unchanged rounds; that takes
        // at least 20 × 25 ms = 0.5 s of real sleep, and the 400-round cap limits it to about 10
        // s.
        for (int quiet = 0, i = 0; quiet < 20 && i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
            // Snapshot such as "3/1": requests seen by the server, and dialogs shown so far.
            String now = GameServer.requests().size() + "/" + ShadowDialog.getShownDialogs().size();
            quiet = now.equals(last) ? quiet + 1 : 0;
            last = now;
        }
    }

    /** Draws the screen as the device shows it: the activity's window, then its dialogs over it. */
    private void show(Activity activity) throws Exception {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Sized to the device's display metrics, so windows are placed as on screen.
        Bitmap screen = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        StringBuilder name = new StringBuilder(activity.getClass().getSimpleName());
        StringBuilder text = new StringBuilder();
        draw(canvas, activity.getWindow(), text);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only showing dialogs owned by this activity are drawn, over the window in the order
            // they were shown.
            if (dialog.isShowing() && owner(dialog.getContext()) == activity) {
                name.append('+').append(dialog.getClass().getSimpleName());
                draw(canvas, dialog.getWindow(), text);
            }
        }
        // Pre-increment numbers the first shot 01, for example
        // 01-GrPermissionDialog+DynamicDialog.png.
        File out = new File(dir, String.format("%02d-%s.png", ++shots, name));
        try (FileOutputStream fos = new FileOutputStream(out)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("[start] " + name + " -> " + out.getPath() + text);
    }

    private static Activity owner(Context context) {
        // Unwraps ContextWrapper layers, such as a dialog's themed wrapper, until an Activity is
        // found or the chain ends; returns null if none is an Activity.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private static void draw(Canvas canvas, Window window, StringBuilder text) {
        WindowManager.LayoutParams lp = window.getAttributes();
        if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
            // Dims what is already drawn; for example, a dimAmount of 0.6 gives black at alpha
            // 153.
            canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
        }
        View v = window.getDecorView();
        Rect at = new Rect();
        // Gravity 0 is treated as centered; the decor's laid-out size is placed in the canvas with
        // lp.x and lp.y as offsets.
        Gravity.apply(lp.gravity == 0 ? Gravity.CENTER : lp.gravity, v.getWidth(), v.getHeight(),
                new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), lp.x, lp.y, at);
        // save and restore undo the translate, so the next window is placed from the canvas
        // origin.
        canvas.save();
        canvas.translate(at.left, at.top);
        v.draw(canvas);
        canvas.restore();
        texts(v, text);
    }

    private static void texts(View v, StringBuilder text) {
        // A view that is not visible is skipped with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Non-empty TextView texts are collected depth first, each one prefixed with " | ".
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            text.append(" | ").append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), text);
            }
        }
    }

    private static boolean click(Activity activity, String name) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        // Dialogs owned by the activity are searched before its own layout, and the first view
        // found is clicked.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View v = dialog.isShowing() && owner(dialog.getContext()) == activity ? dialog.findViewById(id) : null;
            if (v != null) {
                return v.performClick();
            }
        }
        View v = activity.findViewById(id);
        // performClick is true only when a click listener ran, so a view without a listener does
        // not count as agreeing.
        return v != null && v.performClick();
    }
}
