package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.view.View;

/**
 * A one-button tip whose button runs the callback, e.g. to retry a failed init.
 */
public class GrTipMsgDialog extends GrTipDialog {

    public interface InitCallback {
        void init();
    }

    private final InitCallback callback;

    public GrTipMsgDialog(Activity activity, String msg, InitCallback callback) {
        super(activity, msg, null, 1);
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == okBtn) {
            callback.init();
        }
    }
}
