// Stand-in for com.geetest.onelogin.listener.AbstractOneLoginListener (the one-key login SDK's
// callbacks from its auth page and its token request). onResult gets the outcome: status 200 with
// process_id, token, authcode and operator, or another status with errorCode.
package com.geetest.onelogin.listener;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.geetest.onelogin.view.GTContainerWithLifecycle;
import com.geetest.onelogin.view.GTGifView;
import com.geetest.onelogin.view.GTVideoView;
import com.geetest.onelogin.view.LoadingImageView;

import org.json.JSONObject;

public abstract class AbstractOneLoginListener {

    public abstract void onResult(JSONObject jsonObject);

    /** The masked number of this device, before the auth page opens. */
    public void onRequestTokenSecurityPhone(String phone) {
    }

    public void actionAfterStartActivityCalled() {
    }

    public void onAuthActivityCreate(Activity activity) {
    }

    /** The page's views; rootLayout is the login button's layout, whose click fetches the token. */
    public void onAuthActivityViewInit(TextView mobileNumber, TextView sloganText, TextView authAppName,
            TextView loginBtn, TextView otherLoginText, TextView changeLoginText, CheckBox privacyCheckBox,
            RelativeLayout protocolContainer, RelativeLayout navigationContainer,
            RelativeLayout headAuthDescContainer, RelativeLayout footAuthDescContainer,
            LinearLayout contentFrameLayout, RelativeLayout rootLayout, RelativeLayout rootMainView,
            ImageView logoImg, ImageView sloganImg, LoadingImageView authLoading, GTGifView topGif,
            GTContainerWithLifecycle topSurface, GTVideoView topVideo, ImageView backButtonBg,
            FrameLayout curAuthPageIsFull) {
    }

    public void onAuthActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onAuthWebActivityCreate(Activity activity) {
    }

    public void onLoginButtonClick() {
    }

    public void onLoginLoading() {
    }

    public void onPrivacyCheckBoxClick(boolean isChecked) {
    }

    public void onPrivacyClick(String name, String url) {
    }

    public void onSwitchButtonClick() {
    }

    public void onBackButtonClick() {
    }
}
