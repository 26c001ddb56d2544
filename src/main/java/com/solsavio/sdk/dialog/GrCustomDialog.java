package com.solsavio.sdk.dialog;

import android.app.Activity;

import com.solsavio.sdk.base.GrR;

/**
 * A dialog that places and sizes itself: subclasses set the window in their own onStart.
 */
public abstract class GrCustomDialog extends GrDialog {

    public GrCustomDialog(Activity activity) {
        super(activity, GrR.style.gr_LoginDialog);
    }
}
