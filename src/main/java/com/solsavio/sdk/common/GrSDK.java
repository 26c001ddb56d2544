/*
 * Central singleton that holds the SDK's configuration and relays events between the host app and
 * registered listeners. During application attach it loads developer params, domain settings and
 * metadata, creates the proxy application classes named in config, and forwards later lifecycle
 * calls to them. onAppCreate must run after that attach step for the proxies to receive
 * onProxyCreate. Domain getters pick a main or backup address from an index persisted through
 * SPUtil, which setBackupPlan rotates and initDomainBack resets after a timeout. Login results go
 * to verification with request code 22 and return through onResponse or onFailure into
 * onAuthResult, which caches the token and notifies callbacks and listeners.
 */
package com.solsavio.sdk.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.solsavio.component.config.StyleConfig;
import com.solsavio.httpUtils.x;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.bean.CustomerBean;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.GrInitResult;
import com.solsavio.sdk.bean.GrPayResult;
import com.solsavio.sdk.bean.GrSDKDomain;
import com.solsavio.sdk.bean.GrSDKParams;
import com.solsavio.sdk.bean.GrTokenBean;
import com.solsavio.sdk.interfaces.GRActivityCallback;
import com.solsavio.sdk.interfaces.GRApplicationListener;
import com.solsavio.sdk.interfaces.GRSDKListener;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.permission.GrPermissions;
import com.solsavio.sdk.permission.PermissionInterceptor;
import com.solsavio.sdk.plugin.SolsavioAddictionCheck;
import com.solsavio.sdk.plugin.SolsavioAnalytics;
import com.solsavio.sdk.plugin.SolsavioCollection;
import com.solsavio.sdk.plugin.SolsavioCrash;
import com.solsavio.sdk.plugin.SolsavioDownload;
import com.solsavio.sdk.plugin.SolsavioPay;
import com.solsavio.sdk.plugin.SolsavioShare;
import com.solsavio.sdk.plugin.SolsavioUser;
import com.solsavio.sdk.pluginInterface.GRAddNewCallBack;
import com.solsavio.sdk.service.GRVerifyService;
import com.solsavio.sdk.utils.AppLifecycleUtils;
import com.solsavio.sdk.utils.AppUtils;
import com.solsavio.sdk.utils.GRSDKUtil;
import com.solsavio.sdk.utils.SolsaVioThreadManager;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements HttpCallBack so the verification calls started by the login methods report back to
 * onResponse and onFailure below.
 */
public class GrSDK implements HttpCallBack {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile GrSDK instance;
    public Application application;
    /**
     * Cached logic channel; 0 means unresolved or unconfigured, so getLogicChannel repeats the
     * lookup while it stays 0.
     */
    private int channel;
    /**
     * Set only by setMainContext, not by init; onAuthResult passes it to the addiction popup.
     */
    private Activity context;
    private Bundle metaData;
    public GrSDKParams developInfo;
    public GrSDKDomain domainInfo;
    private List<GRSDKListener> listeners;
    private List<GRActivityCallback> activityCallbacks;
    private List<GRApplicationListener> applicationListeners;
    /**
     * Gets the raw response text from onAuthResult on success, but only the token string from
     * onTokenAuthResult.
     */
    private GRAddNewCallBack.GetTokenData tokenCallBack;
    /**
     * Hears both success and failure from onAuthResult, and nothing from onTokenAuthResult.
     */
    private GRAddNewCallBack.GetTokenData sdkTokenCallBack;
    private String sdkUserID;
    private CustomerBean customerBean;
    private final String emptyString = "";
    private final String defaultColor = "#C81E28";
    private GrTokenBean tokenData;

    /**
     * Set by onAppCreate; once true, later onAppCreate and onAppAttachBaseContext calls only log
     * or do nothing.
     */
    private boolean isInitialized = false;

    private GrSDK() {
        sdkUserID = null;
        tokenData = null;
        listeners = new ArrayList<>();
        activityCallbacks = new ArrayList<>(1);
        applicationListeners = new ArrayList<>(2);
    }

    public static GrSDK getInstance() {
        if (instance == null) {
            synchronized (GrSDK.class) {
                if (instance == null) {
                    instance = new GrSDK();
                }
            }
        }
        return instance;
    }

    /**
     * A positive cached value is returned at once; otherwise the channel is looked up through
     * GRSDKUtil using application, which onAppAttachBaseContext sets. A blank result stores 0, and
     * a non-numeric string makes Integer.parseInt throw NumberFormatException.
     */
    public int getLogicChannel() {
        if (channel > 0) {
            return channel;
        }
        String gameChannel = GRSDKUtil.getLogicChannel(application, "grchannel_");
        if (!TextUtils.isEmpty(gameChannel)) {
            channel = Integer.parseInt(gameChannel);
        } else {
            channel = 0;
        }
        return channel;
    }

    /**
     * Each developInfo getter checks its key through checkDevelopInfoKey first, so before
     * onAppAttachBaseContext loads developInfo, or when the key is absent, it returns its fallback
     * (null here, otherwise an empty string, 0, 0.45 or the default color).
     */
    public String getAuthURL() {
        if (!checkDevelopInfoKey("GR_AUTH_URL"))
            return null;
        return developInfo.getString("GR_AUTH_URL");
    }

    public String getSDKVersionCode() {
        if (!checkDevelopInfoKey("GR_SDK_VERSION_CODE"))
            return emptyString;
        return developInfo.getString("GR_SDK_VERSION_CODE");
    }

    public int getCurrChannel() {
        if (!checkDevelopInfoKey("GR_Channel"))
            return 0;
        return developInfo.getInt("GR_Channel");
    }

    public int getAppID() {
        if (!checkDevelopInfoKey("GR_APPID"))
            return 0;
        return developInfo.getInt("GR_APPID");
    }

    public String getAppKey() {
        if (!checkDevelopInfoKey("GR_APPKEY"))
            return emptyString;
        return developInfo.getString("GR_APPKEY");
    }

    public String getSupportUrlPrefixes() {
        if (!checkDevelopInfoKey("SUPPORTED_URL_PREFIXES"))
            return emptyString;
        return developInfo.getString("SUPPORTED_URL_PREFIXES");
    }

    public int getGrRedPacket() {
        if (!checkDevelopInfoKey("GR_REDPACKET"))
            return 0;
        return developInfo.getInt("GR_REDPACKET");
    }

    public int getGrRedPacketGuide() {
        if (!checkDevelopInfoKey("GR_REDPACKET_GUIDE"))
            return 0;
        return developInfo.getInt("GR_REDPACKET_GUIDE");
    }

    /**
     * Chooses by the persisted backup index: 0 reads DOMAINS_ASDK, 1 and 2 delegate to the backup
     * getters, and any other index leaves the empty string. DOMAINS_ASDK must exist even when a
     * backup is selected, or empty is returned at once.
     */
    public String getDomains() {
        String domain = emptyString;
        if (!checkDomainInfoKey("DOMAINS_ASDK"))
            return emptyString;
        if (backup() == 0) {
            domain = domainInfo.getString("DOMAINS_ASDK");
        } else if (backup() == 1) {
            domain = getDomainsBackup1();
        } else if (backup() == 2) {
            domain = getDomainsBackup2();
        }
        return domain;
    }

    public String getDomainsBackup1() {
        if (!checkDomainInfoKey("DOMAINS_ASDK_BACKUP"))
            return emptyString;
        LogUtil.i("getDomainsBackup1");
        return domainInfo.getString("DOMAINS_ASDK_BACKUP");
    }

    public String getDomainsBackup2() {
        if (!checkDomainInfoKey("DOMAINS_ASDK_BACKUP2"))
            return emptyString;
        LogUtil.i("getDomainsBackup2");
        return domainInfo.getString("DOMAINS_ASDK_BACKUP2");
    }

    /**
     * Same selection as getDomains for the DOMAIN_MSDK keys; for example index 2 returns
     * DOMAIN_MSDK_BACKUP2, or empty if that key is missing.
     */
    public String getDomainMsdk() {
        String domain = emptyString;
        if (!checkDomainInfoKey("DOMAIN_MSDK"))
            return emptyString;
        if (backup() == 0) {
            domain = domainInfo.getString("DOMAIN_MSDK");
        } else if (backup() == 1) {
            domain = getDomainMsdkBackup1();
        } else if (backup() == 2) {
            domain = getDomainMsdkBackup2();
        }
        return domain;
    }

    public String getDomainMsdkBackup1() {
        if (!checkDomainInfoKey("DOMAIN_MSDK_BACKUP"))
            return emptyString;
        LogUtil.i("getDomainMsdkBackup1");
        return domainInfo.getString("DOMAIN_MSDK_BACKUP");
    }

    public String getDomainMsdkBackup2() {
        if (!checkDomainInfoKey("DOMAIN_MSDK_BACKUP2"))
            return emptyString;
        LogUtil.i("getDomainMsdkBackup2");
        return domainInfo.getString("DOMAIN_MSDK_BACKUP2");
    }

    /**
     * 主域名恢复时间。
     *
     * @return
     */
    public long getSolsavioBackupTime() {
        // The fallback 259200000 ms is 72 hours; a present value must be a decimal string or
        // Long.parseLong throws NumberFormatException.
        if (!checkDomainInfoKey("SOLSAVIO_BACKUP_TIME"))
            return 259200000L;
        return Long.parseLong(domainInfo.getString("SOLSAVIO_BACKUP_TIME"));
    }

    /**
     * @return current domain index, 0 for the main domain
     */
    public int backup() {
        // Read from storage on every call, so the domain getters see a change made by setBackup
        // immediately.
        int i = SPUtil.getInt("SOLSAVIO_DOMAIN_BACKUP");
        LogUtil.d("backup:" + i);
        return i;
    }

    /**
     * @param backup domain index to use, 0 for the main domain
     */
    public void setBackup(int backup) {
        SPUtil.share("SOLSAVIO_DOMAIN_BACKUP", backup);
        LogUtil.d("setBackup:backup:" + backup);
        // Only a switch to a backup stamps the time; returning to 0 leaves the old stamp, which
        // initDomainBack ignores while the index is 0.
        if (backup != 0) {
            setSolsavioBackupLastTime(System.currentTimeMillis());
        }
    }

    public void setBackupPlan() {
        LogUtil.d("setBackupPlan");
        int backup = backup();
        // Rotates 0 to 1 to 2 and back to 0; each move to 1 or 2 also records a fresh timestamp
        // through setBackup.
        if (backup < 2) {
            setBackup(backup + 1);
        } else {
            setBackup(0);
            LogUtil.e("All backup domains failed. Stop retrying.");
        }
    }

    public int getSkinType() {
        if (!checkDevelopInfoKey("SOLSAVIO_SKIN_TYPE"))
            return 0;
        return developInfo.getInt("SOLSAVIO_SKIN_TYPE");
    }

    public double getWindowSize() {
        if (!checkDevelopInfoKey("SOLSAVIO_SKIN_WINDOW_SIZE"))
            return 0.45;
        return developInfo.getDouble("SOLSAVIO_SKIN_WINDOW_SIZE");
    }

    public String getSkinColor() {
        if (!checkDevelopInfoKey("SOLSAVIO_SKIN_COLOR"))
            return defaultColor;
        return developInfo.getString("SOLSAVIO_SKIN_COLOR");
    }

    /**
     * Logs the bean, or the text null, at error level on every call; the field is assigned only by
     * setCustomerBean.
     */
    public CustomerBean getCustomerBean() {
        if (this.customerBean != null) {
            LogUtil.e(this.customerBean.toString());
        } else {
            LogUtil.e("null");
        }
        return this.customerBean;
    }

    public GrSDKParams getSDKParams() {
        return this.developInfo;
    }

    public GrSDKDomain getSDKDomain() {
        return this.domainInfo;
    }

    /**
     * 获取SDK custom metadata
     *
     * @return
     */
    public Bundle getMetaData() {
        return metaData;
    }

    /**
     * Null is ignored and duplicates are found with List.contains, which uses equals, so each
     * listener is notified once per event in registration order.
     */
    public void setSDKListener(GRSDKListener listener) {
        if (!listeners.contains(listener)) {
            if (listener != null) {
                listeners.add(listener);
            }
        }
    }

    public void setActivityCallback(GRActivityCallback callback) {
        if (!activityCallbacks.contains(callback)) {
            if (callback != null) {
                activityCallbacks.add(callback);
            }
        }
    }

    public void onAppCreate(Application application) {
        // Android calls attachBaseContext before onCreate, so on first start applicationListeners
        // is already filled and each proxy gets onProxyCreate here.
        if( isInitialized ){
            LogUtil.i("!=first onAppCreate:");
        }else {
            x.Ext.init(application);
            StyleConfig.init(application);
            SPUtil.share("SKAN_LOOP", true);
            //初始化boot_id
            Util.bootId();
            AppLifecycleUtils.onAppCreate(application);
            SolsavioCollection.getInstance();
            for (GRApplicationListener applicationListener : applicationListeners) {
                applicationListener.onProxyCreate();
            }
            LogUtil.i("first onAppCreate:");
        }
        isInitialized = true;
    }

    public void onAppAttachBaseContext(Application application, Context context) {
        // Skipped once onAppCreate has run, so a repeated attach keeps the first configuration and
        // proxy list.
        if( isInitialized ){
            // Already initialized, skip
        }else {
            LogUtil.init(application);
            LogUtil.i("onAppAttachBaseContext:");
            this.application = application;
            Log.i("GAO_RE", "onAppAttachBaseContext application : " + GrSDK.getInstance().getApplication());
            // Cleared before proxies load so the list holds only classes named in the current
            // config.
            applicationListeners.clear();
            // Runs on the thread pool, so the domain reset, resource init and game-info setup may
            // still be running when the lines below and onAppCreate execute.
            SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    GrPermissions.addPermission("android.permission.WRITE_EXTERNAL_STORAGE");
                    GrR.init(context);
                    initDomainBack();
                    setGameInfo();
                    GrPermissions.setInterceptor(PermissionInterceptor.getInstance());
                }
            });
            GrPluginFactory.getInstance().loadPluginInfo(context);
            // developInfo, domainInfo and metaData are assigned here and nowhere else in this
            // class; until then every getter returns its fallback.
            this.developInfo = AppUtils.getSDKParams(context);
            this.domainInfo = AppUtils.getSDKChannelDomain(context);
            this.metaData = AppUtils.getMetaData(context);
            // A null or empty value loads no proxies; otherwise it is split on commas and blank
            // entries skipped, so "a.B,,.C" creates a.B and com.gr.sdk.C.
            if (developInfo.getString("SOLSAVIO_APPLICATION_PROXY_NAME") == null || developInfo.getString("SOLSAVIO_APPLICATION_PROXY_NAME").equals("")) {
            } else {
                String[] proxyApplications = developInfo.getString("SOLSAVIO_APPLICATION_PROXY_NAME").split(",");
                for (String proxyApplication : proxyApplications) {
                    if (!TextUtils.isEmpty(proxyApplication)) {
                        proxyApplication(application, proxyApplication);
                    }
                }
            }
            // Proxies receive the base context only after all of them are created, in config
            // order.
            for (GRApplicationListener applicationListener : applicationListeners) {
                applicationListener.onProxyAttachBaseContext(context);
            }
        }
    }

    /**
     * Returns to the main domain once a backup has been active longer than getSolsavioBackupTime;
     * for example index 1 stamped 80 hours ago gives 288000000 ms, more than the default 259200000
     * ms, so the index becomes 0.
     */
    private void initDomainBack() {
        //主域名备用恢复时间。未到恢复情况时，继续用备用域名
        if (backup() != 0 && System.currentTimeMillis() - getSolsavioBackupLastTime() > getSolsavioBackupTime()) {
            setBackup(0);
        }
    }

    private void setGameInfo() {
        SPUtil.share("GR_COM_PLATFORM_SUCCESS", false);
        GrBaseInfo.getInstance().setLoginType();
    }

    private void proxyApplication(Application application, String appName) {
        GRApplicationListener proxyInstance = newApplicationInstance(application, appName);
        if (proxyInstance != null) {
            applicationListeners.add(proxyInstance);
        }
    }

    public void onAppConfigurationChanged(Application application, Configuration newconfig) {
        LogUtil.i("onAppConfigurationChanged:");
        for (GRApplicationListener applicationListener : applicationListeners) {
            applicationListener.onProxyConfigurationChanged(newconfig);
        }
    }

    /**
     * A leading "." gets the "com.gr.sdk" prefix, so ".Foo" loads com.gr.sdk.Foo. The class needs
     * an accessible no-argument constructor and must implement GRApplicationListener; any failure
     * is logged, reported to SolsavioCrash and yields null, which proxyApplication skips.
     */
    private GRApplicationListener newApplicationInstance(Application application, String appName) {
        try {
            if (TextUtils.isEmpty(appName)) {
                return null;
            }
            if (appName.startsWith(".")) {
                appName = "com.gr.sdk" + appName;
            }
            Class<?> delegateClass = Class.forName(appName);
            GRApplicationListener proxyInstance = (GRApplicationListener) delegateClass.newInstance();
            return proxyInstance;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("newApplicationInstance error:" + e.toString());
            SolsavioCrash.getInstance().postCatch(e);
        }
        return null;
    }

    /**
     * 在 Activity 中调用此方法。
     *
     * @param context 当前 被调用的 Activity。
     */
    public void init(Activity context) {
        // Plugins start in this order; an exception from one skips the rest and is reported
        // instead of thrown. The activity argument is not stored.
        try {
            SolsavioUser.getInstance().init();
            SolsavioPay.getInstance().init();
            SolsavioShare.getInstance().init();
            SolsavioAnalytics.getInstance().init();
            SolsavioDownload.getInstance().init();
        } catch (Exception e) {
            e.printStackTrace();
            SolsavioCrash.getInstance().postCatch(e);
        }
    }

    public void onResult(int code, String msg) {
        for (GRSDKListener listener : listeners) {
            listener.onResult(code, msg);
        }
    }

    public void onInitResult(GrInitResult result) {
        for (GRSDKListener listener : listeners) {
            listener.onInitResult(result);
        }
    }

    /**
     * 登录成功
     *
     * @param loginData
     */
    public void onLoginResult(String loginData, Activity context) {
        // Listeners hear of the login before verification starts; the verify outcome comes back to
        // this object's onResponse or onFailure with code 22.
        for (GRSDKListener listener : listeners) {
            listener.onLoginResult(loginData);
        }
        GRVerifyService.getInstance().auth(context, 22, loginData, this);
    }

    /**
     * 登录成功
     *
     * @param loginData
     */
    public void onLoginPwdResult(String loginData, Activity context) {
        for (GRSDKListener listener : listeners) {
            listener.onLoginResult(loginData);
        }
        // Same flow as onLoginResult, but passes an extra "1" argument to the auth overload.
        GRVerifyService.getInstance().auth(context, 22, "1", loginData, this);
    }

    //登出回调
    public void onLogout() {
        for (GRSDKListener listener : listeners) {
            listener.onLogout();
        }
    }

    /**
     * token授权登录
     *
     * @param data
     */
    private void onAuthResult(Object data) {
        // data is null when onFailure calls this, so parseThirdAuthResult receives null; its bean
        // is used without a null check, so the parser must return a bean for every input.
        String result = null;
        if (data != null) {
            result = String.valueOf(data);
        }
        GrTokenBean tokenBean = GRVerifyService.getInstance().parseThirdAuthResult(result);
        //防沉迷弹窗
        if (tokenBean.getVerified_pop() == 1) {
            SolsavioAddictionCheck.getInstance().addictionShow(context, 0);
        }
        // On success both token callbacks get the response text; on failure only sdkTokenCallBack
        // is told, and listeners get the bean either way.
        if (tokenBean.isSuc()) {
            sdkUserID = tokenBean.getSdkUserID();
            tokenData = tokenBean;
            if (tokenCallBack != null) tokenCallBack.onGetTokenData((String) data);
            if (sdkTokenCallBack != null) sdkTokenCallBack.onGetTokenData((String) data);
        } else if (sdkTokenCallBack != null) {
            sdkTokenCallBack.onGetTokenFail((String) data);
        }
        for (GRSDKListener listener : listeners) {
            listener.onAuthResult(tokenBean);
        }
    }

    /**
     * Expects a GrTokenBean; null returns without notifying listeners.
     */
    public void onTokenAuthResult(Object data) {
        GrTokenBean tokenBean = (GrTokenBean) data;
        if (tokenBean == null)
            return;
        if (tokenBean.isSuc()) {
            sdkUserID = tokenBean.getSdkUserID();
            tokenData = tokenBean;
            LogUtil.i("onTokenAuthResult:token received");
            if (tokenCallBack != null) tokenCallBack.onGetTokenData(tokenBean.getToken());
        }
        for (GRSDKListener listener : listeners) {
            listener.onAuthResult(tokenBean);
        }
    }

    /**
     * 充值回调
     *
     * @param payResult
     */
    public void onPayResult(GrPayResult payResult) {
        for (GRSDKListener listener : listeners) {
            listener.onPayResult(payResult);
        }
    }

    /**
     * These lifecycle methods forward each call to every GRActivityCallback in registration order;
     * onRequestPermissionsResult does not pass its activity on.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallbacks != null) {
            for (GRActivityCallback callback : activityCallbacks) {
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void onBackPressed() {
        if (activityCallbacks != null) {
            for (GRActivityCallback callback : activityCallbacks) {
                callback.onBackPressed();
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        if (activityCallbacks != null) {
            for (GRActivityCallback callback : activityCallbacks) {
                callback.onCreate(savedInstanceState);
            }
        }
    }

    public void onStart() {
        if (activityCallbacks != null) {
            for (GRActivityCallback callback : activityCallbacks) {
                callback.onStart();
            }
        }
    }

    public void onPause() {
        if (activityCallbacks != null) {
            for (GRActivityCallback callback : activityCallbacks) {
                callback.onPause();
            }
        }
    }

    public void onResume() {
        LogUtil.i("onResume activityCallbacks : " + activityCallbacks);
        if (activityCallbacks != null) {
            for (GRActivityCallback callback : activityCallbacks) {
                LogUtil.i("onResume activityCallbacks : " + activityCallbacks.toString());
                callback.onResume();
            }
        }
    }

    public void onNewIntent(Intent intent) {
        if (activityCallbacks != null) {
            for (GRActivityCallback callback : activityCallbacks) {
                callback.onNewIntent(intent);
            }
        }
    }

    public void onStop() {
        if (activityCallbacks != null) {
            for (GRActivityCallback callback : activityCallbacks) {
                callback.onStop();
            }
        }
    }

    public void onDestroy() {
        if (activityCallbacks != null) {
            for (GRActivityCallback callback : activityCallbacks) {
                callback.onDestroy();
            }
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activityCallbacks != null) {
            for (GRActivityCallback callback : activityCallbacks) {
                callback.onConfigurationChanged(newConfig);
            }
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (activityCallbacks != null) {
            for (GRActivityCallback callback : activityCallbacks) {
                callback.onSaveInstanceState(outState);
            }
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallbacks != null) {
            for (GRActivityCallback callback : activityCallbacks) {
                callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    public void onRestart() {
        if (activityCallbacks != null) {
            for (GRActivityCallback callback : activityCallbacks) {
                callback.onRestart();
            }
        }
    }

    public void clearSDKListener() {
        this.listeners.clear();
    }

    @Override
    public void onResponse(int requestMethod, Object data) {
        // Only code 22, used by the login methods, is handled; other codes are ignored.
        if (requestMethod == 22) {
            onAuthResult(data);
        }
    }

    @Override
    public void onFailure(int requestMethod, String msg) {
        // A failure is treated as an empty auth response so listeners and sdkTokenCallBack still
        // learn the outcome.
        if (requestMethod == 22) {
            onAuthResult(null);
        }
    }

    public void setCustomerBean(CustomerBean customerBean) {
        this.customerBean = customerBean;
    }

    public GrTokenBean getUToken() {
        return tokenData;
    }

    private boolean checkDevelopInfoKey(String key) {
        return developInfo != null && developInfo.contains(key);
    }

    private boolean checkDomainInfoKey(String key) {
        return domainInfo != null && domainInfo.contains(key);
    }

    public Activity getContext() {
        return context;
    }

    public Application getApplication() {
        return application;
    }

    public String getSDKUserID() {
        return sdkUserID;
    }

    public void setTokenCallBack(GRAddNewCallBack.GetTokenData tokenCallBack) {
        this.tokenCallBack = tokenCallBack;
    }

    public void setSDKTokenCallBack(GRAddNewCallBack.GetTokenData tokenCallBack) {
        this.sdkTokenCallBack = tokenCallBack;
    }

    public void setH5AutoLoginStatus(boolean isAutoLogin) {
        SPUtil.share("solsavio_login", isAutoLogin);
    }

    public String getDomain() {
        return getDomains();
    }

    /**
     * 设置备用域名生效时间
     *
     * @param lastTime
     */
    public void setSolsavioBackupLastTime(long lastTime) {
        // Written by setBackup for each non-zero index and compared with the current time by
        // initDomainBack.
        SPUtil.share("SOLSAVIO_LAST_TIME_BACKUP", lastTime);
    }

    public long getSolsavioBackupLastTime() {
        return SPUtil.getLong("SOLSAVIO_LAST_TIME_BACKUP");
    }

    /**
     * Always true; no stored switch is read.
     */
    public boolean getBackup() {
        //主域名备用开关：始终开启
        return true;
    }

    /**
     * onAuthResult and getContext read this field, so it needs to be set before an auth result
     * arrives for the addiction popup to get an activity.
     */
    public void setMainContext(Activity activity) {
        this.context = activity;
    }
}
