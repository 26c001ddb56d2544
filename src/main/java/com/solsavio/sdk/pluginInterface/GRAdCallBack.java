/*
 * Receives the results of GRAd.loadAd: loaded, failed with a code and message, closed, or
 * rewarded.
 */
package com.solsavio.sdk.pluginInterface;

public interface GRAdCallBack {

    void onAdLoaded();

    void onAdFailed(String code, String msg);
    /**
     * 广告关闭（退出、非预期退出、奖励未发）
     */
    void onAdClose();

    void onAdReward();
}
