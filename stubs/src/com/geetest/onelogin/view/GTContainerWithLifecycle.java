// Stand-in for com.geetest.onelogin.view.GTContainerWithLifecycle (a container of the auth page, in the one-key login SDK).
package com.geetest.onelogin.view;

import android.content.Context;

public class GTContainerWithLifecycle extends android.widget.FrameLayout {

    public GTContainerWithLifecycle(Context context) {
        super(context);
    }
}
