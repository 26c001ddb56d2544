/*
 * Game-facing base of the SDK. It runs the runtime permission flow, reads the cached game
 * configuration and forwards Android lifecycle events. Configuration comes through a chain of
 * getters that each call the one above, so getIcon goes through getFloatIcon, getGameConfigData
 * and getGameConfig. A missing or unreadable stored config therefore makes each getter in the
 * chain log and return null. Application events go to GrSDK and activity events to BaseConnectSDK,
 * so the host must call the matching gr methods from its own Application and Activity overrides.
 */
package com.solsavio.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.solsavio.sdk.bean.CustomerService;
import com.solsavio.sdk.bean.FloatIcon;
import com.solsavio.sdk.bean.Game;
import com.solsavio.sdk.bean.GameConfig;
import com.solsavio.sdk.bean.GameConfigData;
import com.solsavio.sdk.bean.GrSDKBehavior;
import com.solsavio.sdk.bean.Icon;
import com.solsavio.sdk.bean.Theme;
import com.solsavio.sdk.common.BaseConnectSDK;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.common.GrSDKCallBack;
import com.solsavio.sdk.dialog.GrPerPhoneStateDialog;
import com.solsavio.sdk.interfaces.ActivityCallBack;
import com.solsavio.sdk.permission.GrPermissions;
import com.solsavio.sdk.permission.OnPermissionCallback;
import com.solsavio.sdk.utils.CheckPermissionUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing ActivityCallBack lets a host route every lifecycle call through one object; GrAPI
 * extends this class and adds the game features.
 */
public class BaseApi implements ActivityCallBack {

    /**
     * Lazily built instance, volatile so that with the double check in getInstance no thread sees
     * a half-built object. GrAPI keeps its own separate field, so BaseApi.getInstance() and
     * GrAPI.getInstance() return different objects.
     */
    private static volatile BaseApi commplatform;

    public static BaseApi getInstance() {
        if (commplatform == null) {
            synchronized (BaseApi.class) {
                // Second check inside the lock, because another thread may have created the
                // instance while this one waited.
                if (commplatform == null) {
                    commplatform = new BaseApi();
                }
            }
        }
        return commplatform;
    }

    /**
     * 检查权限
     *
     * @param activity activity
     */
    public void checkSDKPermissions(final Activity activity, final GrSDKCallBack callback) {
        // The flow ends either in callback.onGranted followed by onPermissionsResult(-270), or in
        // callback.onDenied; the same activity and callback are passed through every re-entry.
        LogUtil.i("enter permissions");
        // Runtime permission requests exist only from Android 6.0 (API 23). On older devices
        // nothing is requested and the grant is reported at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The device id prompt explains the phone permission before it is asked. It asks, or
            // drops the permission from the list, and either way the check runs again for the rest.
            if (CheckPermissionUtil.getPermissions().contains(Manifest.permission.READ_PHONE_STATE)
                    && new CheckPermissionUtil(activity).lacksPermission(Manifest.permission.READ_PHONE_STATE)) {
                GrPerPhoneStateDialog.getInstance(activity, new OnPermissionCallback() {
                    @Override
                    public void onGranted(int requestCode, List<String> permissions, boolean isAll) {
                        checkSDKPermissions(activity, callback);
                    }

                    @Override
                    public void onDenied(int requestCode, List<String> permissions, boolean isNever) {
                        checkSDKPermissions(activity, callback);
                    }
                }).show();
                // Returning here makes the general request wait until the dialog is answered,
                // since both dialog branches re-enter this method.
                return;
            }
            // The whole list is requested at once with code 10027; the pre-Android 6.0 branch
            // reports the same code, so callers see one value either way.
            GrPermissions.with(activity)
                    .requestCode(10027)
                    .permission(CheckPermissionUtil.getPermissions())
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(int requestCode, List<String> permissions, boolean isAll) {
                            // Within this branch the grant list is always delivered before the
                            // result code.
                            callback.onGranted(requestCode, permissions, isAll);
                            callback.onPermissionsResult(-270);
                        }

                        @Override
                        public void onDenied(int requestCode, List<String> permissions, boolean isNever) {
                            callback.onDenied(requestCode, permissions, isNever);
                            // Asked not to be asked again: the help leads to the app's settings.
                            if (isNever) {
                                // Only the first denied permission is named in the settings
                                // dialog.
                                new CheckPermissionUtil(activity).showMissingPermissionDialog(activity, permissions.get(0));
                            }
                        }
                    });
        } else {
            // Passes a new ArrayList copy of the list and reports isAll as true, since before API
            // 23 every listed permission is granted at install time.
            callback.onGranted(10027, new ArrayList<String>(CheckPermissionUtil.getPermissions()), true);
            callback.onPermissionsResult(-270);
        }
    }


    /**
     * 获取游戏配置
     *
     * @return GameConfig
     */
    public GameConfig getGameConfig() {
        try {
            // Reads the JSON stored under GAME_CONFIG_KEY and maps it to GameConfig; any read or
            // parse exception is caught here, so callers only get a GameConfig or null.
            GameConfig gameConfig = (GameConfig) SPUtil.getJson("GAME_CONFIG_KEY", GameConfig.class);
            if (null != gameConfig) {
                return gameConfig;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.e("game config is null");
        return null;
    }

    /**
     * 获取游戏配置数据
     *
     * @return GameConfigData
     */
    public GameConfigData getGameConfigData() {
        // Null comes back both when nothing is stored and when the stored config's data is null.
        GameConfig gameConfig = this.getGameConfig();
        if (null != gameConfig) {
            return gameConfig.getData();
        }
        LogUtil.e("game config data is null");
        return null;
    }

    /**
     * 获取游戏信息
     *
     * @return Game
     */
    public Game getGame() {
        GameConfigData gameConfigData = this.getGameConfigData();
        if (null != gameConfigData) {
            return gameConfigData.getGame();
        }
        LogUtil.e("game is null");
        return null;
    }

    /**
     * 获取客服信息
     *
     * @return CustomerService
     */
    public CustomerService getCustomerService() {
        // Like getGame and getFloatIcon, this calls getGameConfig afresh on each call; nothing is
        // kept in this class between calls.
        GameConfigData gameConfigData = this.getGameConfigData();
        if (null != gameConfigData) {
            return gameConfigData.getCustomer_service();
        }
        LogUtil.e("customer service is null");
        return null;
    }

    /**
     * 获取悬浮信息
     *
     * @return FloatIcon
     */
    public FloatIcon getFloatIcon() {
        GameConfigData gameConfigData = this.getGameConfigData();
        if (null != gameConfigData) {
            return gameConfigData.getFloat_icon();
        }
        LogUtil.e("float icon is null");
        return null;
    }

    /**
     * 获取主题信息
     *
     * @return Theme
     */
    public Theme getTheme() {
        // Unlike the sibling getters, this one also catches exceptions thrown while reading the
        // theme itself.
        try {
            GameConfigData gameConfigData = this.getGameConfigData();
            if (null != gameConfigData) {
                return gameConfigData.getTheme();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtil.e("theme icon is null");
        return null;
    }

    /**
     * 获取悬浮按钮
     *
     * @return Icon
     */
    public Icon getIcon() {
        // Two ways to get null: no float icon section, or a section whose icon is null.
        FloatIcon floatIcon = this.getFloatIcon();
        if (null != floatIcon) {
            return floatIcon.getIcon();
        }
        LogUtil.e("float get -> icon is null");
        return null;
    }

    /**
     * 获取SDK版本号
     *
     * @return String
     */
    public String getVersion() {

        // Fixed string; grPrintVersion logs the same number in its own literal, so both must
        // change together.
        return "3.1.7";
    }

    // 上抛接口

    /**
     * 初始化 application
     *
     * @param application application
     */
    @Override
    public void grOnAppCreate(Application application) {
        // Application-level events go to GrSDK, while the activity-level ones below go to
        // BaseConnectSDK.
        GrSDK.getInstance().onAppCreate(application);
    }

    /**
     * 绑定上下文
     *
     * @param application application
     * @param base        base
     */
    @Override
    public void grOnAppAttachBaseContext(Application application, Context base) {
        GrSDK.getInstance().onAppAttachBaseContext(application, base);
    }

    /**
     * 配置改变
     *
     * @param application application
     * @param newConfig   newConfig
     */
    @Override
    public void grOnAppConfigurationChanged(Application application, Configuration newConfig) {
        GrSDK.getInstance().onAppConfigurationChanged(application, newConfig);
    }

    /**
     * activity result
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        返回参数
     * @param activity    activity
     */
    @Override
    public void grOnActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        // The activity argument is not passed on; only the request code, result code and intent
        // reach BaseConnectSDK.
        BaseConnectSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Configuration
     *
     * @param newConfig  newConfig
     */
    @Override
    public void grOnConfigurationChanged(Configuration newConfig) {
        BaseConnectSDK.getInstance().onConfigurationChanged(newConfig);
    }

    /**
     * create
     *
     * @param savedInstanceState savedInstanceState
     */
    @Override
    public void grOnCreate(Bundle savedInstanceState) {
        BaseConnectSDK.getInstance().onCreate(savedInstanceState);
    }

    /**
     * destroy
     */
    @Override
    public void grOnDestroy() {
        BaseConnectSDK.getInstance().onDestroy();
    }

    @Override
    public void grOnNewIntent(Intent intent) {
        BaseConnectSDK.getInstance().onNewIntent(intent);
    }

    /**
     * pause
     */
    @Override
    public void grOnPause() {
        BaseConnectSDK.getInstance().onPause();
    }

    /**
     * request permissions result activity requestCode permissions grantResults
     *
     * @param activity     activity
     * @param requestCode  requestCode
     * @param permissions  permissions
     * @param grantResults grantResults
     */
    @Override
    public void grOnRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Unlike grOnActivityResult, this forward keeps the activity.
        BaseConnectSDK.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * restart
     */
    @Override
    public void grOnRestart() {

        BaseConnectSDK.getInstance().onRestart();
    }

    /**
     * resume
     */
    @Override
    public void grOnResume() {

        BaseConnectSDK.getInstance().onResume();
    }

    /**
     * save instance state
     *
     * @param outState outState
     */
    @Override
    public void grOnSaveInstanceState(Bundle outState) {

        BaseConnectSDK.getInstance().onSaveInstanceState(outState);
    }

    /**
     * start
     */
    @Override
    public void grOnStart() {

        BaseConnectSDK.getInstance().onStart();
    }

    /**
     * stop
     */
    @Override
    public void grOnStop() {

        BaseConnectSDK.getInstance().onStop();
    }


    /**
     * 打印 sdk 版本号
     */
    public void grPrintVersion() {
        Log.i("solsavio", "solsavio sdk version 3.1.7");
    }

    /**
     * 上报sdk自定义行为
     *
     * @param sdkActionID sdk自定义行为id
     */
    public void uploadSDKBehavior(int sdkActionID) {
        // The int overload wraps the id in a GrSDKBehavior with only sdkActionId set, then takes
        // the same path as the overload below.
        GrSDKBehavior grSDKBehavior = new GrSDKBehavior().sdkActionId(sdkActionID);
        BaseConnectSDK.getInstance().uploadSDKBehavior(grSDKBehavior);
    }

    /**
     * 上报sdk自定义行为
     *
     * @param grSDKBehavior grSdkBehavior
     */
    public void uploadSDKBehavior(GrSDKBehavior grSDKBehavior) {
        BaseConnectSDK.getInstance().uploadSDKBehavior(grSDKBehavior);
    }

}
