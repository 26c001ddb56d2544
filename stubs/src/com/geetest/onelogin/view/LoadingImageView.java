// Stand-in for com.geetest.onelogin.view.LoadingImageView (the spinner shown while the token is fetched, in the one-key login SDK).
package com.geetest.onelogin.view;

import android.content.Context;

public class LoadingImageView extends android.widget.ImageView {

    public LoadingImageView(Context context) {
        super(context);
    }
}
