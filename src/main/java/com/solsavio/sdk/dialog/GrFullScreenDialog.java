package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * A dialog that fills the screen over a clear window, for the web pages that the SDK shows.
 */
public abstract class GrFullScreenDialog extends GrDialog {

    public GrFullScreenDialog(Activity activity) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }
}
