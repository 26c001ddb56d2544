package com.solsavio.sdk.pluginInterface;

import java.util.Map;

/**
 * Crash-reporting plugin, type 13. Besides crash capture it takes user and device identity
 * setters. postCatch is what GRVerifyService calls, through SolsavioCrash, when a response cannot be
 * parsed.
 */
public interface GRCrash extends GRPlugin{

    int PLUGIN_TYPE = 13;

    /**
     * 初始化crash
     */
    void initCrashReport();

    /**
     * 设置用户名
     * @param userId
     */
    void login(String userId);

    /**
     *退出登录
     */
    void logout();

    /**
     * 设置deviced
     * @param deviceId
     */
    void setDeviceID(String deviceId);

    /**
     * 设置oaid
     * @param oaid
     */
    void setOaid(String oaid);

    /**
     * info
     * @param tag
     * @param info
     */
    void i(String tag, String info);

    /**
     * verbose
     * @param tag
     * @param vInfo
     */
    void v(String tag, String vInfo);

    /**
     *debug
     * @param tag
     * @param debug
     */
    void d(String tag, String debug);

    /**
     * error
     * @param tag
     * @param err
     */
    void e(String tag, String err);

    /**
     * warn
     * @param tag
     * @param warn
     */
    void w(String tag, String warn);

    /**
     * 上报异常
     * @param type
     * @param error
     * @param reason
     * @param address
     * @param type0
     */
    void postException(int type, String error, String reason, String address, Map<String, String> type0);

    /**
     * 上报异常对象
     * @param throwable
     */
    void postCatch(Throwable throwable);
}
