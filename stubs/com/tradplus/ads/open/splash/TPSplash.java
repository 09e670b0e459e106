/* Stand-in for the TradPlus ad SDK (an ad service that cannot be had here): see README. */
package com.tradplus.ads.open.splash;

import android.content.Context;
import android.view.ViewGroup;

import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.open.AdUnit;

import java.util.Map;

/** Splash unit: loads into its container; a show displays and then closes. */
public class TPSplash {
    private final AdUnit unit;
    private SplashAdListener listener = new SplashAdListener() {};

    public TPSplash(Context context, String unitId) {
        unit = new AdUnit(unitId);
    }

    public void setAdListener(SplashAdListener listener) { this.listener = listener; }
    public void setCustomParams(Map<String, Object> params) { }
    public boolean isReady() { return unit.isReady(); }
    public void onDestroy() { unit.destroy(); }

    public void loadAd(ViewGroup container) {
        unit.load(null, info -> listener.onAdLoaded(info, new TPBaseAd()), error -> listener.onAdLoadFailed(error));
    }

    public void showAd() {
        unit.show(info -> {
            listener.onAdImpression(info);
            listener.onAdClosed(info);
        }, error -> listener.onAdShowFailed(unit.info(), error));
    }
}
