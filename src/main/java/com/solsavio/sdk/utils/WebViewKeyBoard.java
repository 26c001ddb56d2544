package com.solsavio.sdk.utils;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * In a full-screen window the system does not resize the content for the soft keyboard, so an
 * input field of a web page would sit under it. This keeps the content's height equal to the part
 * of the window that the keyboard leaves visible.
 */
public class WebViewKeyBoard {

    public static void assistDialog(Dialog dialog) {
        FrameLayout content = dialog.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int lastHeight;

            @Override
            public void onGlobalLayout() {
                View child = content.getChildAt(0);
                if (child == null) {
                    return;
                }
                Rect visible = new Rect();
                child.getWindowVisibleDisplayFrame(visible);
                int height = visible.bottom - visible.top;
                if (height != lastHeight) {
                    ViewGroup.LayoutParams params = child.getLayoutParams();
                    params.height = height;
                    child.setLayoutParams(params);
                    lastHeight = height;
                }
            }
        });
    }
}
