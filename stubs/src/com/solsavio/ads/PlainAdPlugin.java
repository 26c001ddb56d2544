// Stand-in for an ad network's rewarded-video plugin (plugin type 17, GRAd), an ad service that is not
// rebuilt here. loadAd "fetches" an ad on the main looper and reports it loaded; showVideoAd "plays" a
// ready ad at once: the reward, then the close. Nothing is fetched or shown.
package com.solsavio.ads;

import android.os.Handler;
import android.os.Looper;

import com.solsavio.sdk.pluginInterface.GRAd;
import com.solsavio.sdk.pluginInterface.GRAdCallBack;

public class PlainAdPlugin implements GRAd {

    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean inited, loading, ready;
    private GRAdCallBack callBack;

    @Override
    public void initAd() {
        inited = true;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public void loadAd(String place, GRAdCallBack callBack) {
        this.callBack = callBack;
        if (!inited || place == null || place.isEmpty()) {
            callBack.onAdFailed("-1", inited ? "no ad place" : "ad not initialised");
            return;
        }
        loading = true;
        main.post(() -> {
            loading = false;
            ready = true;
            callBack.onAdLoaded();
        });
    }

    @Override
    public boolean isAdReady() {
        return ready;
    }

    @Override
    public void showBannerAd() {
    }

    @Override
    public void showInterstitialAd() {
    }

    @Override
    public void showVideoAd() {
        if (!ready) {
            return;
        }
        ready = false;
        main.post(() -> {
            callBack.onAdReward();
            callBack.onAdClose();
        });
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }
}
