// Stand-in for com.geetest.onelogin.view.GTGifView (an animated picture of the auth page, in the one-key login SDK).
package com.geetest.onelogin.view;

import android.content.Context;

public class GTGifView extends android.widget.ImageView {

    public GTGifView(Context context) {
        super(context);
    }
}
