/*
 * Base dialog whose window becomes transparent, padding-free and full-screen before its content is
 * built. onCreate applies the window settings, lets the superclass create the dialog, then passes
 * the dialog to WebViewKeyBoard.assistDialog. Subclasses get the named FullScreenDialogTheme style
 * unless they pass their own theme.
 */
package com.solsavio.gamesdk.dialog2;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.solsavio.sdk.dialog.GrDialog;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.WebViewKeyBoard;

/**
 *  @desc  : 透明全屏的的对话框
 */
public abstract class GrTransparentFullScreenDialog extends GrDialog {

    @Override public void onCreate(Bundle savedInstanceState) {
        // The window flags are set before super.onCreate, so they are in place when the content
        // view is created.
        setFullScreen();
        super.onCreate(savedInstanceState);
        WebViewKeyBoard.assistDialog(this);
    }

    public void setFullScreen(){

        Window window = getWindow();
        if (window!=null){
            // 1，开启硬件加速并全屏
            window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // 2，清除 Padding，背景透明
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);

            // 3，宽高撑满 Window
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;

            // 4，允许内容延伸到屏幕刘海区域，并隐藏系统栏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // From API 28 on, the window may draw into the display cutout along the short
                // edges. The immersive sticky flags hide the status and navigation bars; a swipe
                // brings them back only for a short time.
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(lp);
                View decorView = window.getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                decorView.setSystemUiVisibility(uiOptions);
            }
            // 5，重新设置属性
            window.setAttributes(attributes);
        }
    }

    public GrTransparentFullScreenDialog(Activity context) {
        // The theme is looked up by style name through GrRUtil.
        super(context, GrRUtil.style("FullScreenDialogTheme"));
    }

    public GrTransparentFullScreenDialog(Activity context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        super.setOnShowListener(listener);
    }
}
