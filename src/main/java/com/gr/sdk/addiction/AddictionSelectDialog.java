/*
 * Bottom sheet offering camera, gallery or cancel. Each tap reports CHOICE_CAMERA, CHOICE_GALLERY
 * or 0 through the callback, along with the tapped view, and then dismisses. The constructor sizes
 * the window from the screen orientation, and onStart hides the system bars each time the dialog
 * starts.
 */
package com.gr.sdk.addiction;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsavio.component.config.StyleConfig;
import com.solsavio.gamesdk.utils.GRUtils;
import com.solsavio.sdk.interfaces.ApiCallBack;
import com.solsavio.sdk.utils.GrRUtil;

public class AddictionSelectDialog extends Dialog implements View.OnClickListener {
    /**
     * These codes are checked by AddictionScanDialog and passed on to ImageHelper.takePicture.
     */
    public static final int CHOICE_CAMERA = 1;
    public static final int CHOICE_GALLERY = 2;

    private ApiCallBack<View> callback;
    private TextView cameraText;
    private TextView galleryText;
    private TextView cancelText;

    public AddictionSelectDialog(Activity activity, ApiCallBack<View> callback) {
        super(activity, GrRUtil.style("solsavio_bottom_tip_dialog"));
        this.callback = callback;
        setupViews(activity);
    }

    private void setupViews(Activity activity) {
        View mView = LayoutInflater.from(activity).inflate(
                GrRUtil.layout("gr_addiction_select"), null);
        setContentView(mView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        GRUtils.setDialogBackground(mView);
        cameraText = mView.findViewById(GrRUtil.id("tv_camera"));
        cameraText.setTextColor(StyleConfig.getColor("important"));
        cameraText.setOnClickListener(this);
        galleryText = mView.findViewById(GrRUtil.id("tv_gallery"));
        galleryText.setTextColor(StyleConfig.getColor("important"));
        galleryText.setOnClickListener(this);
        cancelText = mView.findViewById(GrRUtil.id("tv_cancel"));
        cancelText.setTextColor(StyleConfig.getColor("normal"));
        cancelText.setOnClickListener(this);

        mView.findViewById(GrRUtil.id("divider1"))
                .setBackgroundColor(StyleConfig.getColor("divider"));
        mView.findViewById(GrRUtil.id("divider2"))
                .setBackgroundColor(StyleConfig.getColor("divider"));

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Orientation comes from the default display's metrics. Example: 2340x1080 is wider
            // than tall, so the sheet is anchored start-bottom with a width of
            // StyleConfig.getPx(activity, 750). A portrait or square screen takes the full-width
            // bottom branch.
            if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
                attributes.gravity = Gravity.START | Gravity.BOTTOM;
                attributes.width = StyleConfig.getPx(activity, 750);
            } else {
                attributes.gravity = Gravity.BOTTOM;
                attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            Log.i("DynamicDialog", " params.width = " + attributes.width
                    + " params.height = " + attributes.height);
            window.setAttributes(attributes);
        }
    }

    @Override
    public void onClick(View v) {
        // Any other view, which here is the cancel text, leaves the code at 0. The callback fires
        // before dismiss, so it runs while this sheet is still showing.
        int statusCode = 0;
        if (v == cameraText) {
            statusCode = CHOICE_CAMERA;
        } else if (v == galleryText) {
            statusCode = CHOICE_GALLERY;
        }
        if (callback != null) {
            callback.onFinished(statusCode, v);
        }
        dismiss();
    }

    /**
     * Hides the status and navigation bars and lays content out behind them. From API 19 the
     * IMMERSIVE_STICKY flag lets a swipe reveal the bars only briefly; earlier levels lack that
     * flag and use the rest of the set.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            int uiOptions;
            if (Build.VERSION.SDK_INT >= 19) {
                uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            } else {
                uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN;
            }
            window.getDecorView().setSystemUiVisibility(uiOptions);
        }
    }
}
