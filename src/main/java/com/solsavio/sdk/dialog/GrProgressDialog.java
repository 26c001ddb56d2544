/*
 * Builds a loading dialog in code: a rounded, translucent black panel holding a spinner above one
 * message line, in a fixed square window centered on screen. Back and outside touches cannot
 * cancel it, so callers must dismiss it themselves. Each time it starts, it applies fullscreen
 * flags that hide the status and navigation bars. setMessage works before or after showing,
 * because the text view exists from construction on.
 */
package com.solsavio.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsavio.component.config.StyleConfig;
import com.solsavio.component.widget.DynamicTextView;
import com.solsavio.sdk.utils.GrRUtil;

/**
 * 加载提示框
 */
public class GrProgressDialog extends Dialog {

    /**
     * Created in init(), so it is non-null once the constructor returns.
     */
    private TextView tvMessage;
    /**
     * Still null when init() runs, so the label starts empty until setMessage is called.
     */
    private String message;

    public GrProgressDialog(Context context, int themeResId) {
        // The theme always comes from the named style resource; themeResId is not passed on.
        super(context, GrRUtil.style("solsavio_loading_dialog"));
        init();
    }


    private void init() {
        // Must run before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 创建布局
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);

        // 设置布局背景
        GradientDrawable drawable = new GradientDrawable();
        // An alpha of 0x99 is 153 of 255, about 60 percent opaque black.
        drawable.setColor(Color.parseColor("#99000000")); // 黑色半透明
        // The corner radius and every size below pass through StyleConfig.getPx with the current
        // context.
        drawable.setCornerRadius(StyleConfig.getPx(getContext(),20));
        layout.setBackground(drawable);

        // 创建进度条
        int size = StyleConfig.getPx(getContext(),75);
        ProgressBar progressBar = new ProgressBar(getContext());
        // The spinner is square, getPx(75) on each side, with a getPx(30) gap below it.
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(size, size);
        progressParams.setMargins(0, 0, 0, StyleConfig.getPx(getContext(),30));
        progressBar.setLayoutParams(progressParams);

        // 创建文本
        tvMessage = new TextView(getContext());
        tvMessage.setText(message);
        DynamicTextView.applyStyle(tvMessage,"text_label","text_white");
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int p = StyleConfig.getPx(getContext(),5);
        textParams.setMargins(p,p,p,p);
        textParams.gravity = Gravity.CENTER;
        tvMessage.setLayoutParams(textParams);

        // 将进度条和文本添加到布局中
        layout.addView(progressBar);
        layout.addView(tvMessage);

        // 设置 Dialog 内容视图
        setContentView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // 设置 Dialog 不可取消
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // 设置 Dialog 窗口属性
        Window window = getWindow();
        if (window != null) {
            // 设置窗口大小
            int width =StyleConfig.getPx(getContext(),300) ;
            // Height equals width, so the window is a square of getPx(300) on each side.
            int height = width;
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = width;
            params.height = height;
            window.setAttributes(params);

            // 设置窗口位置
            window.setGravity(Gravity.CENTER);

            // 设置背景为透明
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    // 隐藏导航栏（沉浸式模式）
    @Override
    protected void onStart() {
        super.onStart();
        // 沉浸式状态栏
        Window window = getWindow();
        if (window != null) {
            // Sticky immersive mode exists only from API 19, so older versions get the same flags
            // without it; the flags are reapplied on every start.
            int uiOptions = android.os.Build.VERSION.SDK_INT >= 19 ?
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY  // 沉浸式模式
                    :
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

            window.getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

    // 设置文本内容
    public void setMessage(String message) {
        this.message = message;
        // Guards against a view not yet built, though after construction it always is.
        if (tvMessage != null) {
            tvMessage.setText(message);
        }
    }
}
