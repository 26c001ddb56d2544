/*
 * Hosts the H5 game in a web view and drives the SDK from it. onCreate registers the JS bridge and
 * starts SDK init. An init code of 0 starts login, and a login result hides the progress bar and
 * loads the auth URL. A logout leads straight back into login. Each lifecycle callback, along with
 * activity results, permission results, new intents, saved state and configuration changes, is
 * forwarded to GrAPI after the superclass call.
 */
package com.solsavio.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.solsavio.sdk.activity.H5BaseActivity;
import com.solsavio.sdk.bean.GrTokenBean;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.common.GrSDKCallBack;
import com.solsavio.sdk.interfaces.WebViewJsInterfaceImp;
import com.solsavio.sdk.utils.LogUtil;

/**
 * The game screen: inits the SDK, logs in once init succeeds, then loads the H5 game page
 * (GR_AUTH_URL), which reaches the SDK through the JS bridge. Its lifecycle goes to GrAPI.
 */
public class MainActivity extends H5BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // GrAPI gets the create step before SDK init is requested.
        GrAPI.getInstance().grOnCreate(savedInstanceState);
        // The bridge is added before init, so it is already in place when a page loads after
        // login.
        getWebview().addJavascriptInterface(new WebViewJsInterfaceImp(this, getWebview()));
        GrAPI.getInstance().grInitSDK(this, new GrSDKCallBack() {
            @Override
            public void onInitResult(int code) {
                LogUtil.i("game onInitResult " + code);
                // Only code 0 starts login. Any other init code is just logged and leaves the
                // progress bar showing.
                if (code == 0) {
                    GrAPI.getInstance().grLogin(MainActivity.this);
                }
            }

            @Override
            public void onLoginResult(GrTokenBean tokenBean) {
                LogUtil.i("game onLoginResult " + tokenBean.getUserID());
                getProgressBar().setVisibility(View.GONE);
                // The game page is loaded only here, after a login result has arrived.
                getWebview().load(GrSDK.getInstance().getAuthURL());
            }

            @Override
            public void onLogoutResult(int code) {
                LogUtil.i("game onLogoutResult " + code);
                // Logout starts a new login right away, and its result reloads the page through
                // onLoginResult.
                GrAPI.getInstance().grLogin(MainActivity.this);
            }

            @Override
            public void onPayResult(int code) {
                LogUtil.i("game onPayResult " + code);
            }

            @Override
            public void onExit() {
                LogUtil.i("game onExit");
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        GrAPI.getInstance().grOnStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        GrAPI.getInstance().grOnRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GrAPI.getInstance().grOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GrAPI.getInstance().grOnPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        GrAPI.getInstance().grOnStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GrAPI.getInstance().grOnDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GrAPI.getInstance().grOnNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        GrAPI.getInstance().grOnSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GrAPI.getInstance().grOnConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GrAPI.getInstance().grOnActivityResult(requestCode, resultCode, data, this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        GrAPI.getInstance().grOnRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the activity by itself; what happens on exit
        // is left to grExit.
        GrAPI.getInstance().grExit(this);
    }
}
