// Stand-in for com.geetest.onelogin.view.GTVideoView (a video of the auth page, in the one-key login SDK).
package com.geetest.onelogin.view;

import android.content.Context;

public class GTVideoView extends android.view.View {

    public GTVideoView(Context context) {
        super(context);
    }
}
