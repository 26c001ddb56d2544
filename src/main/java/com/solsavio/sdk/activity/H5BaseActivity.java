/*
 * Hosts a web view full screen over a loading background in an activity built on WebActivity,
 * finding each layout, view and drawable by resource name at runtime. onCreate inflates the layout
 * and sets the background from an asset image, or plain black if the image is missing. It then
 * creates the web view through WebViewUtil, attaches an optional thin loading bar, and adds the
 * web view with a top margin that calculatedWebViewSize derives for some notched screens. The
 * frame, background, progress bar and web view stay in fields for the getters, and cookies are
 * synced before the activity is destroyed.
 */
package com.solsavio.sdk.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.solsavio.sdk.interfaces.IWebView;
import com.solsavio.sdk.utils.FileUtils;
import com.solsavio.sdk.utils.ScreenUtils;
import com.solsavio.sdk.utils.WebViewUtil;

public class H5BaseActivity extends WebActivity {
    private View background;
    private IWebView webview;
    private ProgressBar dialog = null;
    private ViewGroup frame;
    private static boolean TBSX5_INIT = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null root, so the root's own layout parameters are dropped and
        // setContentView sizes it to the window. The cast requires the root of gr_home to be a
        // FrameLayout.
        FrameLayout homeView = (FrameLayout) LayoutInflater.from(this).inflate(getResources().getIdentifier("gr_home", "layout", getPackageName()), null);
        setContentView(homeView);
        frame = (ViewGroup) homeView;

        // These lookups work only because setContentView has already installed homeView.
        dialog = findViewById(getResources().getIdentifier("gr_h5_reg_req_code_gif_view", "id", getPackageName()));
        background = (View) findViewById(getResources().getIdentifier("background", "id", getPackageName()));
        Bitmap param = FileUtils.getAssetImage(this, "loading_bg.png");

        if (param != null) {
            BitmapDrawable drawable = new BitmapDrawable(getResources(), param);
            background.setBackground(drawable);
        } else
            background.setBackgroundColor(Color.BLACK);
        // The web view must exist before setLoadingStyle, which attaches the bar to it, and before
        // it is added to homeView below.
        webview = WebViewUtil.createWebView(this);

        setLoadingStyle();

        FrameLayout.LayoutParams p = calculatedWebViewSize();
        webview.addTo(homeView, p);
        webview.noScroll();
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy, while getWebview still returns the view created in
        // onCreate.
        getWebview().syncCookie();
        super.onDestroy();
    }

    protected void setLoadingStyle() {
        // The bar is added only when a drawable named webview_loadingbar comes back non-null. Its
        // height is 3 raw pixels, not scaled for density.
        Drawable drawable = getDrawable("webview_loadingbar");
        if (drawable != null) {
            ProgressBar loadingBar = new ProgressBar(this, null,
                    android.R.attr.progressBarStyleHorizontal);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 3);
            loadingBar.setLayoutParams(params);
            loadingBar.setProgressDrawable(drawable);
            webview.addProgressBar(loadingBar);
        }
    }

    public final Drawable getDrawable(String name) {
        // API 21 and later use Context.getDrawable; older levels fall back to
        // Resources.getDrawable.
        if (Build.VERSION.SDK_INT >= 21) {
            return getApplicationContext().getDrawable(getRes(name, "drawable"));
        }
        return getResources().getDrawable(getRes(name, "drawable"));
    }

    private FrameLayout.LayoutParams calculatedWebViewSize() {
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Only a screen that passes hasNotchInScreenAtOppo and is not wider than tall gets a
        // margin; otherwise the web view fills homeView.
        if (ScreenUtils.hasNotchInScreenAtOppo(this)
                && ScreenUtils.getScreenWidth(this) <= ScreenUtils.getScreenHeight(this)) {
            try {
                String ro_oppo_screen_heteromorphism = ScreenUtils.SystemProperties.get("ro.oppo.screen.heteromorphism");
                // Example: the value "A:10,80" splits into "A" and "10,80", then into "10" and
                // "80", giving a topMargin of 80 pixels. Any exception, such as a non-numeric
                // part, is caught and leaves the margin at 0.
                String[] ro_oppo_screen_heteromorphism_arr = ro_oppo_screen_heteromorphism.split(":");
                if (ro_oppo_screen_heteromorphism_arr != null && ro_oppo_screen_heteromorphism_arr.length > 1) {
                    String[] kvd_Arr = ro_oppo_screen_heteromorphism_arr[1].split(",");
                    if (kvd_Arr != null && kvd_Arr.length > 1) {
                        p.topMargin = Integer.valueOf(kvd_Arr[1]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return p;
    }

    public View getBackground() {
        return background;
    }

    @Override
    public ViewGroup getFrame() {
        return frame;
    }

    public ProgressBar getProgressBar() {
        return dialog;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public final int getRes(String name, String type) {
        // Returns 0 when the package has no resource of that name and type.
        return getResources().getIdentifier(name, type, getPackageName());
    }

    protected final IWebView getWebview() {
        return webview;
    }
}
