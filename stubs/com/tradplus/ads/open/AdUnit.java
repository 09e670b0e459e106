/* Stand-in for the TradPlus ad SDK (an ad service that cannot be had here): see README. */
package com.tradplus.ads.open;

import android.os.Handler;
import android.os.Looper;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.util.function.Consumer;

/**
 * One ad unit's state, shared by the ad classes: a load fills the unit (its one layer), a show
 * uses it up. Every callback is posted to the main looper, as the SDK calls back there.
 */
public class AdUnit {
    public final String unitId;
    public String scene;
    private boolean ready;
    private boolean destroyed;
    private final Handler main = new Handler(Looper.getMainLooper());

    public AdUnit(String unitId) {
        this.unitId = unitId;
    }

    public TPAdInfo info() {
        TPAdInfo info = new TPAdInfo();
        info.adSourceId = unitId + "_1";
        info.adSourceName = "TradPlus";
        info.adNetworkId = "0";
        info.ecpm = "0.5";
        info.rewardName = "reward";
        info.rewardNumber = 1;
        return info;
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    /** Fails while the SDK has no app id or the unit id is empty. */
    public void load(LoadAdEveryLayerListener layers, Consumer<TPAdInfo> loaded, Consumer<TPAdError> failed) {
        main.post(() -> {
            if (destroyed) return;
            TPAdInfo info = info();
            if (layers != null) {
                layers.onAdStartLoad(unitId);
                layers.oneLayerLoadStart(info);
            }
            if (!TradPlusSdk.isInited() || unitId == null || unitId.isEmpty()) {
                TPAdError error = new TPAdError(TradPlusSdk.isInited() ? 5 : 4, TradPlusSdk.isInited() ? "no unit id" : "sdk not initialized");
                if (layers != null) {
                    layers.oneLayerLoadFailed(error, info);
                    layers.onAdAllLoaded(false);
                }
                failed.accept(error);
                return;
            }
            ready = true;
            if (layers != null) layers.oneLayerLoaded(info);
            loaded.accept(info);
            if (layers != null) layers.onAdAllLoaded(true);
        });
    }

    /** Uses the loaded ad up; not loaded: the failure gets error 6. */
    public void show(Consumer<TPAdInfo> shown, Consumer<TPAdError> failed) {
        main.post(() -> {
            if (destroyed) return;
            if (!ready) {
                failed.accept(new TPAdError(6, "ad not ready"));
                return;
            }
            ready = false;
            shown.accept(info());
        });
    }

    public void destroy() {
        destroyed = true;
        ready = false;
    }
}
