/*
 * Hosts a full-screen transparent activity whose only visible content is a GrTransparentWebDialog
 * built from the launching intent's url and type. Callers go through the static show, which
 * records the caller's current configuration orientation along with the requested one. onCreate
 * applies the requested orientation and, when the two may differ, waits 300 ms before building the
 * dialog. Dismissing the dialog finishes the activity, so the activity lasts only as long as its
 * dialog.
 */
package com.solsavio.gamesdk.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.solsavio.gamesdk.dialog2.GrTransparentWebDialog;
import com.solsavio.sdk.utils.LogUtil;

public class GrTransparentWebActivity extends Activity {
    private GrTransparentWebDialog dialog;

    /**
     * Values for the "orientation" extra use this class's own numbering, not ActivityInfo or
     * Configuration values; the switch in onCreate maps them to ActivityInfo constants.
     */
    public static final int ORIENTATION_UNSET = -1;
    public static final int ORIENTATION_PORTRAIT = 0;
    public static final int ORIENTATION_LANDSCAPE = 1;
    public static final int ORIENTATION_SENSOR_PORTRAIT = 2;
    public static final int ORIENTATION_SENSOR_LANDSCAPE = 3;
    public static final int ORIENTATION_BEHIND = 4;
    public static final int ORIENTATION_SENSOR = 5;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen();

        // 设置屏幕方向
        Intent intent = getIntent();
        int orientation = intent.getIntExtra("orientation", ORIENTATION_UNSET);
        // This holds the caller's Configuration orientation (1 portrait, 2 landscape, 0
        // undefined), so it is compared with Configuration constants below, not with this class's
        // constants.
        int orientationSrc = intent.getIntExtra("orientationSrc", ORIENTATION_UNSET);
        LogUtil.i("orientation : "+orientation+" orientationSrc : "+orientationSrc);
        // This becomes true when the requested orientation may differ from the caller's. For
        // example, LANDSCAPE requested from a portrait caller gives orientationSrc 1, which is not
        // Configuration.ORIENTATION_LANDSCAPE (2), so the dialog is delayed.
        boolean isDelayShowWebview = false;
        switch (orientation) {
            case ORIENTATION_PORTRAIT:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                isDelayShowWebview = (orientationSrc != Configuration.ORIENTATION_PORTRAIT);
                break;
            case ORIENTATION_LANDSCAPE:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                isDelayShowWebview = (orientationSrc != Configuration.ORIENTATION_LANDSCAPE);
                break;
            case ORIENTATION_SENSOR_PORTRAIT:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                isDelayShowWebview = (orientationSrc != Configuration.ORIENTATION_PORTRAIT);
                break;
            case ORIENTATION_SENSOR_LANDSCAPE:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                isDelayShowWebview = (orientationSrc != Configuration.ORIENTATION_LANDSCAPE);
                break;
            // BEHIND follows the activity underneath, which is the caller, so no rotation is
            // expected and the dialog shows at once.
            case ORIENTATION_BEHIND:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
                break;
            // With a free sensor orientation, or an unset or unknown code, the final orientation
            // can't be predicted, so these cases always delay.
            case ORIENTATION_SENSOR:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                isDelayShowWebview = true;
                break;
            default:
                isDelayShowWebview = true;
                break;
        }
        LogUtil.i("isDelayShowWebview : "+isDelayShowWebview);

        // The delay is posted to the main looper so the dialog is created after the requested
        // rotation has had time to apply.
        if (isDelayShowWebview) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    showWebViewDialog();
                }
            }, 300);
        } else {
            showWebViewDialog();
        }
    }

    private void showWebViewDialog() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        int type = intent.getIntExtra("type", -1);
        dialog = new GrTransparentWebDialog(GrTransparentWebActivity.this, url, type);
        // Finishing on dismiss keeps an empty transparent activity from staying on top once the
        // dialog closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Hides the title and the status and navigation bars in sticky immersive mode, lays content
     * out behind them, and makes the window translucent and transparent so the caller stays
     * visible around the dialog.
     */
    public void setFullScreen() {
        // requestWindowFeature throws on older platforms once the decor is installed, which
        // getDecorView below does, so it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);


        //   此处声明对刘海屏的支持
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From API 28 the window may draw into the display cutout along the short edges rather
            // than being kept clear of it.
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(layoutParams);
        }

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * The orientation argument takes one of the ORIENTATION_ constants above. The extra keys
     * written here must match the keys read in onCreate and showWebViewDialog.
     */
    public static void show(Activity activity, String url, int type, int orientation) {
        LogUtil.i("activity = "+activity +" url = "+url +" type = "+type +" orientation = "+orientation);

        int orientationSrc;
        try {
            // Read from the caller before the new activity starts, because the caller's
            // orientation decides whether onCreate delays the dialog.
            orientationSrc = activity.getResources().getConfiguration().orientation;
        } catch (Exception e) {
            // On failure orientationSrc becomes 0, which matches neither portrait nor landscape,
            // so any PORTRAIT or LANDSCAPE request will delay.
            e.printStackTrace();
            // 获取失败的兜底
            orientationSrc = 0;
        }
        Intent intent = new Intent(activity, GrTransparentWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        intent.putExtra("orientation", orientation);
        intent.putExtra("orientationSrc", orientationSrc); // 这个是为了决定要不要进行延迟展示逻辑
        activity.startActivity(intent);
    }
}
