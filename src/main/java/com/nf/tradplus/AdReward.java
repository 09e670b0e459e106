/*
 * Wraps a TradPlus rewarded video and reports its loads, shows, rewards and closes through the
 * shared ad base class and NFTradPlus. initAd builds the TPReward and its listeners but does not
 * load, so loadAd must be called afterwards. Each layer that loads adds a cache entry keyed by ad
 * source id, and each close or video error removes one. The rewarded flag is set when the SDK
 * grants a reward, read once at close to choose the result code sent to the listener, and then
 * cleared.
 */
package com.nf.tradplus;

import android.app.Activity;

import com.nf.ad.AdInterface;
import com.nf.ad.AdManager;
import com.nf.model.NFParamAd;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.nf.util.NFString;

import com.tradplus.ads.open.LoadAdEveryLayerListener;
import com.tradplus.ads.open.reward.RewardAdListener;
import com.tradplus.ads.open.reward.TPReward;
import com.tradplus.ads.LibLog;
import com.nf.util.NFLanguage;
import com.nf.common.Common;

public class AdReward extends AdInterface {
    /**
     * Null until initAd succeeds and again after onDestroy; loadAd, isReady and showAd check it
     * before use.
     */
    public TPReward rewardAd = null;
    /**
     * Set by onAdReward, then read and cleared by onAdClosed, so each show starts with false.
     */
    public boolean rewarded = false;

    public AdReward(Activity activity, NFParamAd paramAd, int type) {
        super(activity, paramAd, type);
    }

    // Accessors used by the listener callbacks
    public static void reportClick(AdReward reward, String adSourceName) {
        reward.onAdSdkClick(adSourceName);
    }

    public static void reportImpression(AdReward reward, String adSourceName, double ecpm) {
        reward.onAdSdkImpression(adSourceName, ecpm);
    }

    public static void reportShowFailed(AdReward reward, String adSourceName, String errorCode, String errorMsg) {
        reward.onSdkImpressionFailed(adSourceName, errorCode, errorMsg);
    }

    public static void dropCacheEntry(AdReward reward, String adSourceId) {
        reward.removeCacheCount(adSourceId);
    }

    public static void handleVideoError(AdReward reward) {
        reward.showFallback();
    }

    public static void reportLoadFailed(AdReward reward, String errorCode, String errorMsg) {
        reward.onAdSdkLoadFailed(errorCode, errorMsg);
    }

    /**
     * getLoadedCount, getCacheSize and getCacheTotal all return the same base-class count; here
     * they are read only for log lines.
     */
    public static int getLoadedCount(AdReward reward) {
        return reward.getCacheCount();
    }

    public static void addCacheEntry(AdReward reward, String adSourceId) {
        reward.addCacheCount(adSourceId);
    }

    public static void reportLoaded(AdReward reward, String adSourceName) {
        reward.onAdSdkLoaded(adSourceName);
    }

    public static String getPlaceId(AdReward reward) {
        return reward.mPlaceId;
    }

    public static int getCacheSize(AdReward reward) {
        return reward.getCacheCount();
    }

    public static void releaseCacheEntry(AdReward reward, String adSourceId) {
        reward.removeCacheCount(adSourceId);
    }

    public static boolean isRewarded(AdReward reward) {
        return reward.rewarded;
    }

    public static boolean setRewarded(AdReward reward, boolean value) {
        reward.rewarded = value;
        return value;
    }

    public static String getPlaceIdOf(AdReward reward) {
        return reward.mPlaceId;
    }

    public static void reportClose(AdReward reward, String adSourceName) {
        reward.onAdSdkClose(adSourceName);
    }

    public static void reportRewarded(AdReward reward, String adSourceName) {
        reward.onAdSdkRewarded(adSourceName);
    }

    public static int getCacheTotal(AdReward reward) {
        return reward.getCacheCount();
    }

    // Type 1 asks the SDK directly; other types rely on the cached load count
    @Override
    public boolean isReady(int type, String placeId) {
        if (type == 1) {
            return rewardAd != null && rewardAd.isReady();
        } else {
            // placeId is ignored in both branches.
            return getCacheCount() > 0;
        }
    }

    /**
     * Called on the UI thread from showAd; sid is the scene id looked up there and may be null or
     * empty.
     */
    private void showVideo(String mSid) {
        rewardAd.showAd(mActivity, mSid);
    }

    @Override
    public void initAd() {
        if (mIsInit) {
            return;
        }
        // mIsInit is set first so re-entry returns early, and it is cleared only when there is no
        // activity; onDestroy does not clear it, so initAd will not rebuild rewardAd afterwards.
        mIsInit = true;

        if (mActivity == null) {
            mIsInit = false;
            return;
        }

        try {
            rewardAd = new TPReward(mActivity, mParamAd.Value);
            RewardAdListener rewardAdListener = new RewardAdListener() {

                // Only logged; load failures are reported per layer in oneLayerLoadFailed instead.
                @Override
                public void onAdFailed(TPAdError tpAdError) {
                    String errorCode = String.valueOf(tpAdError.getErrorCode());
                    LibLog.warn("nf_tp_lib", AdManager.GetAdTypeName(mType), " onAdFailed: ", errorCode);
                }

                @Override
                public void onAdImpression(TPAdInfo tpAdInfo) {
                    LibLog.debug("nf_tp_lib", AdManager.GetAdTypeName(mType), " onAdImpression: 广告", tpAdInfo.adSourceName, "展示");
                    reportImpression(AdReward.this, tpAdInfo.adSourceName, NFTradPlus.ParseEcpm(tpAdInfo.ecpm));
                    // Impressions send code 18 with the raw ecpm string and false as the last
                    // argument; the reward outcome is sent later, at close.
                    NFTradPlus.AddListener(18, mType, getPlaceId(AdReward.this), tpAdInfo.ecpm, false);
                }

                @Override
                public void onAdClicked(TPAdInfo tpAdInfo) {
                    LibLog.debug("nf_tp_lib", AdManager.GetAdTypeName(mType), " onAdClicked: 广告", tpAdInfo.adSourceName, "被点击");
                    reportClick(AdReward.this, tpAdInfo.adSourceName);
                    NFTradPlus.HPAnalytics("video_tap", tpAdInfo);
                }

                @Override
                public void onAdReward(TPAdInfo tpAdInfo) {
                    LibLog.debug("nf_tp_lib", AdManager.GetAdTypeName(mType), " onAdReward: 奖励项目：", tpAdInfo.rewardName
                            , " ， 奖励数量：", String.valueOf(tpAdInfo.rewardNumber));
                    // The flag is set before the reward is reported, so a later onAdClosed sees
                    // it.
                    setRewarded(AdReward.this, true);
                    reportRewarded(AdReward.this, tpAdInfo.adSourceName);
                }

                @Override
                public void onAdVideoStart(TPAdInfo tpAdInfo) {

                }

                @Override
                public void onAdVideoError(TPAdInfo tpAdInfo, TPAdError tpAdError) {
                    String errorCode = String.valueOf(tpAdError.getErrorCode());
                    LibLog.warn("nf_tp_lib", AdManager.GetAdTypeName(mType), " onAdVideoError: ", errorCode, ",ErrorMsg", tpAdError.getErrorMsg(), ";mLoadedCount="
                            , String.valueOf(getCacheTotal(AdReward.this)));
                    // A failed video is reported, its cache entry dropped and fallback code 2
                    // sent; the try block keeps an error in that cleanup from propagating into the
                    // SDK callback.
                    reportShowFailed(AdReward.this, tpAdInfo.adSourceName, errorCode, tpAdError.getErrorMsg());
                    try {
                        dropCacheEntry(AdReward.this, tpAdInfo.adSourceId);
                        handleVideoError(AdReward.this);
                    } catch (Exception e) {
                        LibLog.error("nf_tp_lib", e);
                    }
                }

                // Only logs; loads are counted and reported per layer in oneLayerLoaded.
                @Override
                public void onAdLoaded(TPAdInfo tpAdInfo) {
                    LibLog.debug("nf_tp_lib", AdManager.GetAdTypeName(mType), " onAdLoaded: 广告加载成功");
                }

                @Override
                public void onAdVideoEnd(TPAdInfo tpAdInfo) {
                    LibLog.debug("nf_tp_lib", AdManager.GetAdTypeName(mType), " onAdVideoEnd: 广告", tpAdInfo.adSourceName);
                }

                @Override
                public void onAdClosed(TPAdInfo tpAdInfo) {
                    LibLog.debug("nf_tp_lib", AdManager.GetAdTypeName(mType), " onAdClosed: 广告", tpAdInfo.adSourceName, "被关闭；mLoadedCount=" + getCacheSize(AdReward.this));
                    // The cache entry is released before anything about the close is reported.
                    releaseCacheEntry(AdReward.this, tpAdInfo.adSourceId);
                    if (NFTradPlus.GetAdListener() != null) {
                        // Example: if onAdReward fired during this show, state is 1; if the ad
                        // closed with no onAdReward call, state is 4. The code is sent only when
                        // an NFTradPlus listener is registered.
                        int state;
                        if (isRewarded(AdReward.this)) {
                            state = 1;
                        } else {
                            state = 4;
                        }
                        NFTradPlus.AddListener(state, mType, getPlaceIdOf(AdReward.this), tpAdInfo.ecpm, true);
                    }
                    // Cleared whether or not a listener exists, so the next show starts
                    // unrewarded.
                    setRewarded(AdReward.this, false);
                    reportClose(AdReward.this, tpAdInfo.adSourceName);
                    NFTradPlus.HPAnalytics("video_show", tpAdInfo);
                }
            };
            rewardAd.setAdListener(rewardAdListener);
            // Per-layer callbacks drive the cache: a loaded layer adds an entry and reports a
            // load, and each failing layer reports its own load failure.
            rewardAd.setAllAdLoadListener(new LoadAdEveryLayerListener() {
                @Override
                public void onAdAllLoaded(boolean b) {
                    LibLog.debug("nf_tp_lib", AdManager.GetAdTypeName(mType), " onAdAllLoaded: 该广告位下所有广告加载结束，是否有广告加载成功 ：", String.valueOf(b));
                }

                @Override
                public void onAdIsLoading(String s) {

                }

                @Override
                public void onAdStartLoad(String s) {
                    LibLog.debug("nf_tp_lib", AdManager.GetAdTypeName(mType), " oneLayerLoadStart:", s);
                }

                @Override
                public void onBiddingStart(TPAdInfo tpAdInfo) {

                }

                @Override
                public void onBiddingEnd(TPAdInfo tpAdInfo, TPAdError tpAdError) {

                }

                @Override
                public void oneLayerLoadStart(TPAdInfo tpAdInfo) {
                    LibLog.debug("nf_tp_lib", AdManager.GetAdTypeName(mType), " oneLayerLoadStart:", tpAdInfo.adSourceId);
                }

                @Override
                public void oneLayerLoadFailed(TPAdError tpAdError, TPAdInfo tpAdInfo) {
                    String errorCode = String.valueOf(tpAdError.getErrorCode());
                    LibLog.debug("nf_tp_lib", AdManager.GetAdTypeName(mType), " oneLayerLoadFailed: " + " 广告", tpAdInfo.adSourceName, " 加载失败，code :", errorCode, " , Msg : " + tpAdError.getErrorMsg());
                    reportLoadFailed(AdReward.this, errorCode, tpAdError.getErrorMsg());
                }

                @Override
                public void oneLayerLoaded(TPAdInfo tpAdInfo) {
                    // The logged count is read before addCacheEntry, so it shows the value as it
                    // was before this layer's entry.
                    LibLog.debug("nf_tp_lib", AdManager.GetAdTypeName(mType), " oneLayerLoaded: " + " 广告", tpAdInfo.adSourceName, " 加载成功 mLoadedCount =", String.valueOf(getLoadedCount(AdReward.this)));
                    addCacheEntry(AdReward.this, tpAdInfo.adSourceId);
                    reportLoaded(AdReward.this, tpAdInfo.adSourceName);
                }
            });
        } catch (Exception e) {
            LibLog.error("nf_tp_lib", e);
        }
    }

    @Override
    public void loadAd() {
        // Unlike the native interstitial, the SDK load runs on the calling thread; onLoad and
        // onLoadBefore run first, in that order.
        if (rewardAd != null) {
            onLoad();
            onLoadBefore();
            rewardAd.loadAd();
        }
    }

    public final void showFallback() {
        // Reports code 2 with no ecpm; the not-ready toast appears only when LibLog is in debug
        // mode.
        NFTradPlus.AddListener(2, mType, mPlaceId, null, true);
        if (LibLog.isDebug()) Common.showToast(mActivity, NFLanguage.GetLanguage(R.string.ad_not_ready));
    }

    @Override
    public void onDestroy() {
        // The SDK object is destroyed and dropped, after which loadAd, isReady with type 1 and
        // showAd treat the ad as unavailable.
        if (rewardAd != null) {
            rewardAd.onDestroy();
            rewardAd = null;
        }
    }

    @Override
    public void showAd(String placeId) {
        try {
            mPlaceId = placeId;
            if (NFString.IsNullOrEmpty(mPlaceId)) {
                mPlaceId = "null";
            }
            // There is no mAdStatus check here, so every call reaches onAdShow.
            onAdShow();
            // The scene is looked up with the caller's placeId, not the "null" substitute, and
            // entered only when a non-empty id comes back.
            String sid = TradPlusService.getInstance().GetPlaceScene(placeId);
            if (rewardAd != null && !NFString.IsNullOrEmpty(sid)) {
                rewardAd.entryAdScenario(sid);
            }
            // Readiness is always checked with type 1, so the show decision comes from the SDK,
            // not the cache count.
            if (isReady(1, mPlaceId)) {
                onAdShowReady();
                // The lambda captures sid and passes it to the SDK show call on the UI thread.
                mActivity.runOnUiThread(() -> showVideo(sid));
            } else {
                showFallback();
            }
        } catch (Exception e) {
            // Any exception during show becomes a fallback report instead of reaching the caller.
            e.printStackTrace();
            showFallback();
        }
    }
}
