/*
 * Loads and shows a TradPlus interstitial ad on top of the AdInterface base lifecycle. initAd
 * builds the TPInterstitial with mParamAd.Value and attaches two listeners: one for show-side
 * events, and one for per-layer load events. Together they keep a cache count by adSourceId, added
 * on each loaded layer and removed on close or video error. isReady combines base-class gates with
 * either the SDK's own readiness or that count. showAd(String) checks it before posting the actual
 * show to the UI thread, and failures on that path go through showFailureTip.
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
import com.tradplus.ads.open.interstitial.InterstitialAdListener;
import com.tradplus.ads.open.interstitial.TPInterstitial;
import com.tradplus.ads.LibServices;
import com.tradplus.ads.LibLog;
import com.nf.util.NFLanguage;
import com.nf.common.Common;

public class AdInterstitial extends AdInterface {

    public TPInterstitial interstitialAd;

    public AdInterstitial(Activity context, NFParamAd paramAd, int type) {
        super(context, paramAd, type);
    }

    @Override
    public void initAd() {
        if (mIsInit) {
            return;
        }
        // The flag is cleared again when there is no activity, so a later call can retry.
        mIsInit = true;
        if (mActivity == null) {
            mIsInit = false;
            return;
        }

        interstitialAd = new TPInterstitial(mActivity, mParamAd.Value);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(TPAdInfo tpAdInfo) {
                // Only logs; loaded state is counted per layer in oneLayerLoaded instead.
                LibLog.debug("nf_tp_lib", AdManager.GetAdTypeName(mType), " onAdLoaded: ");
            }

            @Override
            public void onAdImpression(TPAdInfo tpAdInfo) {
                LibLog.debug("nf_tp_lib", AdManager.GetAdTypeName(mType), " onAdImpression: 广告", tpAdInfo.adSourceName, "展示");
                // The ecpm string is parsed to a double (0 when it is no number) and passed with
                // the impression.
                onAdSdkImpression(tpAdInfo.adSourceName, NFTradPlus.ParseEcpm(tpAdInfo.ecpm));
                NFTradPlus.AddListener(18, 3, mPlaceId, tpAdInfo.ecpm, false);
            }

            @Override
            public void onAdClicked(TPAdInfo tpAdInfo) {
                LibLog.debug("nf_tp_lib", AdManager.GetAdTypeName(mType), " onAdClicked: 广告", tpAdInfo.adSourceName, "被点击");
                onAdSdkClick(tpAdInfo.adSourceName);
                NFTradPlus.HPAnalytics("interstitial_tap", tpAdInfo);
            }

            @Override
            public void onAdFailed(TPAdError tpAdError) {
                String code = String.valueOf(tpAdError.getErrorCode());
                // Only logs; each failed layer is forwarded to the base class in
                // oneLayerLoadFailed instead.
                LibLog.warn("nf_tp_lib", AdManager.GetAdTypeName(mType), " onAdFailed: ", code);
            }

            @Override
            public void onAdVideoError(TPAdInfo tpAdInfo, TPAdError tpAdError) {
                String code = String.valueOf(tpAdError.getErrorCode());
                // The logged count is read before this source's entry is removed on the next line.
                LibLog.warn("nf_tp_lib", AdManager.GetAdTypeName(mType), " onAdVideoError: ", code, ",ErrorMsg", tpAdError.getErrorMsg(), ";mLoadedCount=", String.valueOf(getCacheCount()));
                removeCacheCount(tpAdInfo.adSourceId);
                onSdkImpressionFailed(tpAdInfo.adSourceName, code, tpAdError.getErrorMsg());
                showFailureTip(); //视频播放失败
            }

            @Override
            public void onAdVideoStart(TPAdInfo tpAdInfo) {
                LibLog.debug("nf_tp_lib", AdManager.GetAdTypeName(mType), "onAdVideoStart", tpAdInfo.adSourceName);
            }

            @Override
            public void onAdVideoEnd(TPAdInfo tpAdInfo) {
                LibLog.debug("nf_tp_lib", AdManager.GetAdTypeName(mType), "onAdVideoEnd", tpAdInfo.adSourceName);
            }

            @Override
            public void onAdClosed(TPAdInfo tpAdInfo) {
                // The entry is removed before logging, so the log shows the count after removal.
                removeCacheCount(tpAdInfo.adSourceId);
                LibLog.debug("nf_tp_lib", AdManager.GetAdTypeName(mType), " onAdClosed: 广告", tpAdInfo.adSourceName, "被关闭;mLoadedCount=", String.valueOf(getCacheCount()));
                NFTradPlus.HPAnalytics("interstitial_show", tpAdInfo);
                onAdSdkClose(tpAdInfo.adSourceName);

                // Reports event 15 with true as the last argument, where the impression report
                // passes false.
                NFTradPlus.AddListener(15, mType, mPlaceId, tpAdInfo.ecpm, true);
            }
        });
        interstitialAd.setAllAdLoadListener(new LoadAdEveryLayerListener() {
            @Override
            public void onAdIsLoading(String adSourceId) {
                //该adSourceId下类型的广告的所有广告均在加载中
                LibLog.debug("nf_tp_lib", AdManager.GetAdTypeName(mType), " onAdIsLoading ", adSourceId);
            }

            @Override
            public void onAdAllLoaded(boolean isSuccess) {
                //该广告位下所有广告加载结束，是否有广告加载成功
                LibLog.debug("nf_tp_lib", AdManager.GetAdTypeName(mType), " onAdAllLoaded: 该广告位下所有广告加载结束，是否有广告加载成功 ：", String.valueOf(isSuccess));
            }

            @Override
            public void oneLayerLoadStart(TPAdInfo tpAdInfo) {
                // 该层加载开始
                LibLog.debug("nf_tp_lib", AdManager.GetAdTypeName(mType), " oneLayerLoadStart:", tpAdInfo.adSourceId);
            }

            @Override
            public void oneLayerLoaded(TPAdInfo tpAdInfo) {
                // 该层加载成功
                LibLog.debug("nf_tp_lib", AdManager.GetAdTypeName(mType), " oneLayerLoaded: 广告", tpAdInfo.adSourceName, " 加载成功;mLoadedCount=", String.valueOf(getCacheCount()));
                // Each loaded layer adds its adSourceId to the count that isReady reads for any
                // Type other than 1.
                addCacheCount(tpAdInfo.adSourceId);
                onAdSdkLoaded(tpAdInfo.adSourceName);
            }

            @Override
            public void oneLayerLoadFailed(TPAdError tpAdError, TPAdInfo tpAdInfo) {
                //该层加载失败error
                String code = String.valueOf(tpAdError.getErrorCode());
                LibLog.debug("nf_tp_lib", AdManager.GetAdTypeName(mType), " oneLayerLoadFailed:  广告", tpAdInfo.adSourceName, " 加载失败，code :: ", code, " , Msg :: ", tpAdError.getErrorMsg());
                // Unlike onAdFailed, this callback forwards the error code and message to the base
                // class.
                onAdSdkLoadFailed(code, tpAdError.getErrorMsg());
            }

            @Override
            public void onBiddingStart(TPAdInfo tpAdInfo) {
            }

            @Override
            public void onBiddingEnd(TPAdInfo tpAdInfo, TPAdError tpAdError) {
                // 竞价结束

            }

            @Override
            public void onAdStartLoad(String adSourceId) {
                LibLog.debug("nf_tp_lib", AdManager.GetAdTypeName(mType), " onAdStartLoad:", adSourceId);
            }
        });
    }

    @Override
    public boolean isReady(int Type, String placeID) {
        // The gates run in this order: a show already in progress per CheckShowEdStatus, then the
        // new-user and cooldown checks, then a missing ad or GetNotEnterBackground. Any of them
        // returns false before the SDK or the count is consulted.
        boolean ret = CheckShowEdStatus();
        if (ret) {
            LibLog.debug("nf_tp_lib", AdManager.GetAdTypeName(mType), "已有插屏在播放");
            return false;
        }

        if (checkNewUser() || !checkCd()) {
            LibLog.debug("nf_tp_lib", AdManager.GetAdTypeName(mType), "新用户或cd未到 返回false");
            return false;
        }

        if (interstitialAd == null || LibServices.activityService().GetNotEnterBackground()) {
            return false;
        }

        // Type 1 asks the SDK directly. Any other Type trusts the local cache count; for example,
        // isReady(0, id) with a count of 1 returns true.
        if (Type == 1) {
            return interstitialAd.isReady();
        } else {
            return (getCacheCount() > 0);
        }
    }

    @Override
    public void loadAd() {
        if (interstitialAd != null) {
            onLoad();
            onLoadBefore();
            // The unit id was given to the constructor, so loadAd takes no argument here, unlike
            // the banner.
            interstitialAd.loadAd();
        }
    }

    @Override
    public void onDestroy() {
        // After this, loadAd does nothing and isReady returns false, because interstitialAd is
        // null.
        if (interstitialAd != null) {
            interstitialAd.onDestroy();
            interstitialAd = null;
        }
    }

    @Override
    public void showAd(String placeID) {
        // An empty id keeps the previous mPlaceId. If NFString.IsNullOrEmpty rejects that value, the literal string
        // "null" is used.
        if (!placeID.isEmpty()) {
            mPlaceId = placeID;
        }

        if (NFString.IsNullOrEmpty(mPlaceId)) {
            mPlaceId = "null";
        }

        try {
            // When CheckShowEdStatus reports a show in progress, only event 22 is reported and
            // nothing else runs.
            if (CheckShowEdStatus()) {
                NFTradPlus.AddListener(22, mType, mPlaceId, null, false);
            } else {
                onAdShow();
                //设置场景名称，会在tp后台根据此名称过滤数据
                final String PlaceID = TradPlusService.getInstance().GetPlaceScene(mPlaceId);
                // The same scene name is passed again to the SDK show call in showInMainThread.
                if (interstitialAd != null && !NFString.IsNullOrEmpty(PlaceID)) {
                    interstitialAd.entryAdScenario(PlaceID);
                }

                // isReady(1, ...) asks the SDK rather than the cache count. It also repeats the
                // new-user and cooldown gates, so those cases end in showFailureTip.
                if (mActivity != null && isReady(1, mPlaceId)) {
                    //通知展示了
                    if (LibLog.isDebug()) {
                        Common.showToast(mActivity, NFLanguage.GetLanguage(R.string.nf_ad_network_waiting));
                    }

                    onAdShowReady();
                    // Status 2 is set before the show is posted, so it is already in place when
                    // the SDK call runs on the UI thread.
                    mAdStatus = 2;

                    mActivity.runOnUiThread(() -> showInMainThread(PlaceID));
                } else {
                    showFailureTip();
                }
            }
        } catch (Exception e) {
            // Any exception on this path is logged and turned into a failure tip instead of
            // reaching the caller.
            LibLog.error("nf_tp_lib", e);
            showFailureTip();
        }
    }

    private void showInMainThread(String PlaceID) {
        // Called only through runOnUiThread from showAd(String), so the SDK show call runs on the
        // UI thread.
        interstitialAd.showAd(mActivity, PlaceID);
    }

    /**
     * Reports event 2 and, when LibLog.isDebug() is true, shows the nf_ad_network_error message through
     * Common.showToast.
     */
    public final void showFailureTip() {
        // Called after a video error, when showAd(String) finds no ready ad, and when
        // showAd(String) throws.
        NFTradPlus.AddListener(2, mType, mPlaceId, null, true);
        if (LibLog.isDebug()) {
            Common.showToast(mActivity, NFLanguage.GetLanguage(R.string.nf_ad_network_error));
        }
    }
}
