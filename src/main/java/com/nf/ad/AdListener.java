package com.nf.ad;

/** Receives ad status changes and rewards. */
public interface AdListener {
    void AdStatusListen(AdInfo adInfo);

    void OnVideoAdReward(AdInfo adInfo);
}
