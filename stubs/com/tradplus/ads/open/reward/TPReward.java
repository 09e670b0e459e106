/* Stand-in for the TradPlus ad SDK (an ad service that cannot be had here): see README. */
package com.tradplus.ads.open.reward;

import android.app.Activity;
import android.content.Context;

import com.tradplus.ads.open.AdUnit;
import com.tradplus.ads.open.LoadAdEveryLayerListener;
import com.tradplus.ads.open.RewardAdExListener;

/** Rewarded unit: a show plays, rewards and closes. */
public class TPReward {
    private final AdUnit unit;
    private RewardAdListener listener = new RewardAdListener() {};
    private LoadAdEveryLayerListener layers;

    public TPReward(Context context, String unitId) {
        unit = new AdUnit(unitId);
    }

    public void setAdListener(RewardAdListener listener) { this.listener = listener; }
    public void setAllAdLoadListener(LoadAdEveryLayerListener layers) { this.layers = layers; }
    /**
     * Ignored here; the real SDK calls this listener on play-again.
     */
    public void setRewardAdExListener(RewardAdExListener exListener) { }
    public void entryAdScenario(String scene) { unit.scene = scene; }
    public boolean isReady() { return unit.isReady(); }
    public void onDestroy() { unit.destroy(); }

    public void loadAd() {
        unit.load(layers, info -> listener.onAdLoaded(info), error -> listener.onAdFailed(error));
    }

    public void showAd(Activity activity, String scene) {
        // All five callbacks fire at once; the real SDK spreads them over playback.
        unit.show(info -> {
            listener.onAdImpression(info);
            listener.onAdVideoStart(info);
            listener.onAdVideoEnd(info);
            listener.onAdReward(info);
            listener.onAdClosed(info);
        }, error -> listener.onAdVideoError(unit.info(), error));
    }
}
