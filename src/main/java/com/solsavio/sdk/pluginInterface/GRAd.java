/*
 * Contract for an ad plugin of type 17. It initializes ads, loads an ad for a place and reports
 * the result to a GRAdCallBack, and shows banner, interstitial or video ads; isAdReady and
 * isLoading can be polled.
 */
package com.solsavio.sdk.pluginInterface;

public interface GRAd extends GRPlugin{

    int PLUGIN_TYPE = 17;

    /**
     * 初始化广告
     */
    void initAd();
    /**
     * 是否支持
     * @return
     */
    boolean isSupported();
    /**
     * 加载广告
     */
    void loadAd(String place, GRAdCallBack callBack);
    /**
     * 广告是否准备好
     */
    boolean isAdReady();
    /**
     * 显示Banner广告
     */
    void showBannerAd();
    /**
     * 显示插屏广告
     */
    void showInterstitialAd();
    /**
     * 显示视频广告
     */
    void showVideoAd();
    /**
     * 是否正在加载广告
     */
    boolean isLoading();
}
