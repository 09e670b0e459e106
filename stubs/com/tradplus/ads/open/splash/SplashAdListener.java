/* Stand-in for the TradPlus ad SDK (an ad service that cannot be had here): see README. */
package com.tradplus.ads.open.splash;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;

public interface SplashAdListener {
    default void onAdLoaded(TPAdInfo info, TPBaseAd ad) {}
    default void onAdLoadFailed(TPAdError error) {}
    default void onAdImpression(TPAdInfo info) {}
    default void onAdClicked(TPAdInfo info) {}
    default void onAdClosed(TPAdInfo info) {}
    default void onAdShowFailed(TPAdInfo info, TPAdError error) {}
}
