/* Stand-in for the TradPlus ad SDK (an ad service that cannot be had here): see README. */
package com.tradplus.ads.open;

import com.tradplus.ads.base.bean.TPAdInfo;

public interface RewardAdExListener {
    default void onAdPlayAgainReward(TPAdInfo info) {}
    default void onAdAgainVideoEnd(TPAdInfo info) {}
    default void onAdAgainVideoStart(TPAdInfo info) {}
    default void onAdAgainVideoClicked(TPAdInfo info) {}
    default void onAdAgainImpression(TPAdInfo info) {}
}
