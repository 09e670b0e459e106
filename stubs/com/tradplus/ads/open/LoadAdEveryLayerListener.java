/* Stand-in for the TradPlus ad SDK (an ad service that cannot be had here): see README. */
package com.tradplus.ads.open;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;

public interface LoadAdEveryLayerListener {
    default void onAdAllLoaded(boolean isSuccess) {}
    default void onAdIsLoading(String adSourceId) {}
    default void onAdStartLoad(String adSourceId) {}
    default void onBiddingStart(TPAdInfo info) {}
    default void onBiddingEnd(TPAdInfo info, TPAdError error) {}
    default void oneLayerLoadStart(TPAdInfo info) {}
    default void oneLayerLoadFailed(TPAdError error, TPAdInfo info) {}
    default void oneLayerLoaded(TPAdInfo info) {}
}
