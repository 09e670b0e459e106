/* Stand-in for the TradPlus ad SDK (an ad service that cannot be had here): see README. */
package com.tradplus.ads.open.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.tradplus.ads.open.AdUnit;

/** Banner view: loads its unit, and reports an impression each time it is attached on screen. */
public class TPBanner extends FrameLayout {
    protected AdUnit unit;
    protected BannerAdListener listener = new BannerAdListener() {};

    public TPBanner(Context context) {
        super(context);
    }

    public void setAdListener(BannerAdListener listener) { this.listener = listener; }
    public void setAutoDestroy(boolean autoDestroy) { }
    public void entryAdScenario(String scene) { if (unit != null) unit.scene = scene; }

    public void loadAd(String unitId) {
        if (unit == null || !unitId.equals(unit.unitId)) unit = new AdUnit(unitId);
        unit.load(null, info -> listener.onAdLoaded(info), error -> listener.onAdLoadFailed(error));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (unit != null && unit.isReady()) listener.onAdImpression(unit.info());
    }

    public void onDestroy() {
        if (unit != null) unit.destroy();
    }
}
