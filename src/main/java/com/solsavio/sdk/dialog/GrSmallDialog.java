package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.solsavio.sdk.base.GrR;

/**
 * A centred card dialog. onStart(width, height) sizes it as parts of the screen: in landscape the
 * width and height parts as given; in portrait the card takes the height part of the width (0.9
 * for most dialogs) and wraps its content.
 */
public abstract class GrSmallDialog extends GrDialog {

    private boolean outSideListener = false;

    public GrSmallDialog(Activity activity) {
        super(activity, GrR.style.gr_LoginDialog);
    }

    public GrSmallDialog onStart(double widthFactor, double heightFactor) {
        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        if (dm.widthPixels > dm.heightPixels) {
            params.width = (int) (dm.widthPixels * widthFactor);
            params.height = (int) (dm.heightPixels * heightFactor);
        } else {
            params.width = (int) (dm.widthPixels * heightFactor);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        getWindow().setAttributes(params);
        return this;
    }

    /** Sizes the window as the given parts of the screen's width and height. */
    public void setWindowSize(double widthFactor, double heightFactor) {
        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) (dm.widthPixels * widthFactor);
        params.height = (int) (dm.heightPixels * heightFactor);
        getWindow().setAttributes(params);
    }

    /** From now on a touch outside the card calls onTouchOutside. */
    public GrSmallDialog setOnOutSideListener() {
        outSideListener = true;
        return this;
    }

    public void onTouchOutside() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (outSideListener && event.getAction() == MotionEvent.ACTION_DOWN) {
            View decor = getWindow().getDecorView();
            if (event.getX() < 0 || event.getY() < 0
                    || event.getX() > decor.getWidth() || event.getY() > decor.getHeight()) {
                onTouchOutside();
            }
        }
        return super.onTouchEvent(event);
    }

    public Drawable getDrawable(int resId) {
        return getContext().getResources().getDrawable(resId, getContext().getTheme());
    }
}
