/* Stand-in for the TradPlus ad SDK (an ad service that cannot be had here): see README. */
package com.tradplus.ads.open.banner;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;

public interface BannerAdListener {
    default void onAdLoaded(TPAdInfo info) {}
    default void onAdLoadFailed(TPAdError error) {}
    default void onAdImpression(TPAdInfo info) {}
    default void onAdClicked(TPAdInfo info) {}
    default void onAdClosed(TPAdInfo info) {}
}
