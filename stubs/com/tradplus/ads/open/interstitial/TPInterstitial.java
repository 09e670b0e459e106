/* Stand-in for the TradPlus ad SDK (an ad service that cannot be had here): see README. */
package com.tradplus.ads.open.interstitial;

import android.app.Activity;
import android.content.Context;

import com.tradplus.ads.open.AdUnit;
import com.tradplus.ads.open.LoadAdEveryLayerListener;

/** Interstitial unit: a show plays and closes. */
public class TPInterstitial {
    private final AdUnit unit;
    private InterstitialAdListener listener = new InterstitialAdListener() {};
    private LoadAdEveryLayerListener layers;

    public TPInterstitial(Context context, String unitId) {
        unit = new AdUnit(unitId);
    }

    public void setAdListener(InterstitialAdListener listener) { this.listener = listener; }
    public void setAllAdLoadListener(LoadAdEveryLayerListener layers) { this.layers = layers; }
    public void entryAdScenario(String scene) { unit.scene = scene; }
    public boolean isReady() { return unit.isReady(); }
    public void onDestroy() { unit.destroy(); }

    public void loadAd() {
        unit.load(layers, info -> listener.onAdLoaded(info), error -> listener.onAdFailed(error));
    }

    public void showAd(Activity activity, String scene) {
        // Fires all four callbacks at once and ignores the activity; the real SDK shows the ad
        // full screen and reports close when dismissed.
        unit.show(info -> {
            listener.onAdImpression(info);
            listener.onAdVideoStart(info);
            listener.onAdVideoEnd(info);
            listener.onAdClosed(info);
        }, error -> listener.onAdVideoError(unit.info(), error));
    }
}
