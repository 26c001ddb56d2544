package com.solsavio.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solsavio.server.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the program: the game-server stand-in, then the app's launcher as a device would, following
 * each activity it starts. Each screen and dialog shown is saved as a PNG under target/screens/ and
 * printed. The player's one step is agreeing to the privacy agreement. Not matched by surefire's
 * includes: run it with `mvn -q test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private final File dir = new File("target/screens");
    private final List<Dialog> seen = new ArrayList<>();
    private int shots;

    @Test
    public void start() throws Exception {
        GameServer.start();
        dir.mkdirs();
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("[start] app " + app.getClass().getName());
        // The app has two launcher icons: the privacy agreement (the default) and the splash.
        String launcher = System.getProperty("start.launcher", "com.solsavio.sdk.dialog.GrPermissionDialog");
        Intent next = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, launcher);
        if (app.getPackageManager().resolveActivity(next, 0) == null) {
            throw new IllegalArgumentException("not a launcher of the app: " + launcher);
        }
        while (next != null) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            settle();
            show(activity);
            if (click(activity, "solsavio_tip_confirm") || click(activity, "gr_permission_ok")) {
                System.out.println("[start] the player agrees");
                settle();
            }
            next = shadowOf(activity).getNextStartedActivity();
        }
    }

    /** Runs the main looper until the server, the dialogs and the activities have been quiet a while. */
    private void settle() throws InterruptedException {
        String last = "";
        for (int quiet = 0, i = 0; quiet < 20 && i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
            String now = GameServer.requests().size() + "/" + ShadowDialog.getShownDialogs().size();
            quiet = now.equals(last) ? quiet + 1 : 0;
            last = now;
        }
    }

    private void show(Activity activity) throws Exception {
        snap(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && !seen.contains(dialog)) {
                seen.add(dialog);
                snap(dialog.getClass().getSimpleName(), dialog.getWindow().getDecorView());
            }
        }
    }

    private boolean click(Activity activity, String name) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View v = dialog.isShowing() ? dialog.findViewById(id) : null;
            if (v != null) {
                return v.performClick();
            }
        }
        View v = activity.findViewById(id);
        return v != null && v.performClick();
    }

    private void snap(String name, View v) throws Exception {
        if (v.getWidth() == 0 || v.getHeight() == 0) {
            System.out.println("[start] " + name + " (a window with no content of its own)");
            return;
        }
        File out = new File(dir, String.format("%02d-%s.png", ++shots, name));
        Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bmp));
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        StringBuilder text = new StringBuilder();
        texts(v, text);
        System.out.println("[start] " + name + " " + v.getWidth() + "x" + v.getHeight() + " -> " + out.getPath() + text);
    }

    private static void texts(View v, StringBuilder text) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            text.append(" | ").append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), text);
            }
        }
    }
}
