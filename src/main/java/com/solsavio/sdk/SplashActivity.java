/*
 * Launch screen that shows the splash layout, starts the X5 web kernel setup and the SDK
 * permission check, then opens MainActivity. The direct call in onCreate and a granted permission
 * result both lead to initX5, and the x5InitStarted flag lets only the first one run. Success and
 * failure of the X5 setup are handled alike: the progress dialog is hidden, MainActivity starts
 * and this activity finishes.
 */
package com.solsavio.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solsavio.sdk.common.GrSDKCallBack;
import com.solsavio.sdk.plugin.SolsavioWebView;
import com.solsavio.sdk.pluginInterface.GRX5InitListener;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.LogUtil;

import java.util.List;

public class SplashActivity extends Activity {

    private boolean x5InitStarted;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState) ;
        setContentView(com.caghi.xsdm.R.layout.solsavio_splash);

        // initX5 runs here unconditionally and may be called again from onGranted. Only the first
        // call shows the progress dialog and ends in startActivity.
        initX5();
        GrAPI.getInstance().grCheckSDKPermissions(this, new GrSDKCallBack() {
            @Override
            public void onDenied(int requestCode, List<String> deniedPermissions, boolean isNever) {
                // Denial only runs the default handling; entry still proceeds because initX5
                // already started in onCreate.
                super.onDenied(requestCode, deniedPermissions, isNever);
            }

            @Override
            public void onGranted(int requestCode, List<String> grantedPermissions, boolean isAll) {
                // 权限通过
                // 初始化内核
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initX5();
                    }
                });

            }

        });
    }

    private void initX5() {
        if (x5InitStarted) {
            return;
        }
        x5InitStarted = true;
        // Shown before the X5 callback is registered; both the success and failure callbacks hide
        // it again.
        DialogHelper.showProgressDialog(SplashActivity.this ,"进入游戏...");
        SolsavioWebView.getInstance().isSuportX5(new GRX5InitListener() {
            @Override
            public void onX5CoreInstalled() {

            }

            @Override
            public void onInitStart() {

            }

            @Override
            public void onInitSuccess() {
                LogUtil.i("x5初始化成功");
                DialogHelper.hideProgressDialog();
                startActivity();
            }

            @Override
            public void onInitFail() {
                LogUtil.i("x5初始化失败");
                DialogHelper.hideProgressDialog();
                startActivity();
            }
        }, SplashActivity.this);
    }

    private void startActivity() {
        Intent intent = new Intent(SplashActivity.this,MainActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        GrAPI.getInstance().grOnActivityResult(requestCode, resultCode, data ,SplashActivity.this);
    }


}
