/* Stand-in for the TradPlus ad SDK (an ad service that cannot be had here): see README. */
package com.tradplus.ads.open.nativead;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.open.AdUnit;
import com.tradplus.ads.open.LoadAdEveryLayerListener;

/** Native unit: a show renders the given layout into the container. */
public class TPNative {
    private final Context context;
    private AdUnit unit;
    private ViewGroup container;
    private View shown;
    private NativeAdListener listener = new NativeAdListener() {};
    private LoadAdEveryLayerListener layers;

    public TPNative(Context context, String unitId) {
        this.context = context;
        unit = new AdUnit(unitId);
    }

    public void setAdListener(NativeAdListener listener) { this.listener = listener; }
    public void setAllAdLoadListener(LoadAdEveryLayerListener layers) { this.layers = layers; }
    public void entryAdScenario(String scene) { unit.scene = scene; }
    public boolean isReady() { return unit.isReady(); }
    /** Takes the shown ad's view down and releases the unit, which can load again. */
    public void onDestroy() {
        unit.destroy();
        if (shown != null) container.removeView(shown);
        shown = null;
        unit = new AdUnit(unit.unitId);
    }

    public void loadAd() {
        unit.load(layers, info -> listener.onAdLoaded(info, new TPBaseAd()), error -> listener.onAdLoadFailed(error));
    }

    public void showAd(ViewGroup container, int layoutId) {
        unit.show(info -> {
            container.removeAllViews();
            shown = LayoutInflater.from(context).inflate(layoutId, container, false);
            container.addView(shown);
            this.container = container;
            listener.onAdImpression(info);
        }, error -> listener.onAdShowFailed(error, unit.info()));
    }
}
