/*
 * Shows a TradPlus native ad as an overlay inside the host activity's own layout and reports its
 * life cycle to the shared ad base class. initAd finds the overlay and its container, hides the
 * overlay, builds the TPNative for mParamAd.Value, wires the SDK callbacks to the static report
 * helpers and starts the first load. showAd renders the loaded ad into the container and sets
 * mAdStatus to 2. closeAd clears the container, hides the overlay and starts the next load.
 * Rendering, hiding and the SDK load call are all posted with runOnUiThread.
 */
package com.nf.tradplus;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.nf.ad.AdInterface;
import com.nf.ad.AdManager;
import com.nf.model.NFParamAd;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.nf.util.NFString;

import com.tradplus.ads.open.LoadAdEveryLayerListener;
import com.tradplus.ads.open.nativead.NativeAdListener;
import com.tradplus.ads.open.nativead.TPNative;
import com.tradplus.ads.LibLog;
import com.nf.util.NFLanguage;
import com.nf.common.Common;

public class AdNativeInterstitial extends AdInterface {
    /**
     * The overlay is shown or hidden as a whole, while contentContainer receives the SDK-rendered
     * ad views; both stay null until initAd runs.
     */
    public ViewGroup interstitialView, contentContainer;
    /**
     * Last position applied to the overlay; both start at 0.
     */
    public int posX, posY;
    public TPNative nativeAd;

    public AdNativeInterstitial(Activity activity, NFParamAd paramAd, int type) {
        super(activity, paramAd, type);
    }

    // Accessors used by the listener callbacks
    public static void reportClick(AdNativeInterstitial interstitial, String adSourceName) {
        interstitial.onAdSdkClick(adSourceName);
    }

    public static void reportImpression(AdNativeInterstitial interstitial, String adSourceName, double ecpm) {
        interstitial.onAdSdkImpression(adSourceName, ecpm);
    }

    public static String getPlaceId(AdNativeInterstitial interstitial) {
        return interstitial.mPlaceId;
    }

    public static void reportLoaded(AdNativeInterstitial interstitial, String adSourceName) {
        interstitial.onAdSdkLoaded(adSourceName);
    }

    public static void reportLoadFailed(AdNativeInterstitial interstitial, String errorCode, String errorMsg) {
        interstitial.onAdSdkLoadFailed(errorCode, errorMsg);
    }

    public static void reportShowFailed(AdNativeInterstitial interstitial, String adSourceName, String errorCode, String errorMsg) {
        interstitial.onSdkImpressionFailed(adSourceName, errorCode, errorMsg);
    }

    public static void dropCacheEntry(AdNativeInterstitial interstitial, String adSourceId) {
        interstitial.removeCacheCount(adSourceId);
    }

    public static void reportClose(AdNativeInterstitial interstitial, String adSourceName) {
        interstitial.onAdSdkClose(adSourceName);
    }

    /**
     * Runs on the UI thread: the SDK draws the ad into contentContainer with the
     * native_interstitial_ad layout, then the overlay is revealed. Setting mAdStatus to 2
     * afterwards makes a second showAd fall back and lets closeAd hide the overlay.
     */
    private void displayAd() {
        LibLog.debug("nf_tp_lib", AdManager.GetAdTypeName(mType), " 开始展示广告");
        nativeAd.showAd(contentContainer, R.layout.native_interstitial_ad);
        interstitialView.setVisibility(View.VISIBLE);
        mAdStatus = 2;
    }

    /**
     * Emptying the container before hiding means the next displayAd renders into an empty
     * container; loadAd then fetches the replacement ad.
     */
    private void hideAndReload() {
        LibLog.debug("nf_tp_lib", AdManager.GetAdTypeName(mType), " closeAd removeView");
        contentContainer.removeAllViews();
        interstitialView.setVisibility(View.GONE);
        loadAd();
    }

    /**
     * Posted from loadAd, so nativeAd is checked again when it actually runs; onLoadBefore is
     * called right before the SDK load request.
     */
    private void startLoad() {
        if (nativeAd != null) {
            LibLog.debug("nf_tp_lib", AdManager.GetAdTypeName(mType), " 开始 loadAd: ", mParamAd.Value);
            onLoadBefore();
            nativeAd.loadAd();
        }
    }

    @Override
    public void initAd() {
        // Repeat calls return at once; mIsInit is cleared again when there is no activity, so a
        // later call can retry.
        if (mIsInit) {
            return;
        }
        mIsInit = true;
        if (mActivity == null) {
            mIsInit = false;
            return;
        }

        interstitialView = mActivity.findViewById(com.nf.common.lib.R.id.native_interstitial_layout);
        contentContainer = mActivity.findViewById(com.nf.common.lib.R.id.native_interstitial_container);
        // The overlay starts hidden and is revealed only by displayAd.
        interstitialView.setVisibility(View.GONE);
        try {
            nativeAd = new TPNative(mActivity, mParamAd.Value);
            // Each SDK callback forwards to the static report helpers with the outer instance;
            // onAdLoaded and onAdLoadFailed are the only load reports this class makes.
            NativeAdListener adListener = new NativeAdListener() {
                @Override
                public void onAdLoaded(TPAdInfo info, TPBaseAd ad) {
                    LibLog.debug("nf_tp_lib", AdManager.GetAdTypeName(mType), " onAdLoaded: ", info.adSourceName, "加载成功");
                    reportLoaded(AdNativeInterstitial.this, info.adSourceName);
                }

                @Override
                public void onAdLoadFailed(TPAdError error) {
                    String errorCode = String.valueOf(error.getErrorCode());
                    LibLog.warn("nf_tp_lib", AdManager.GetAdTypeName(mType), " onAdLoadFailed: 加载失败，code :", errorCode, ", msg : ", error.getErrorMsg());
                    reportLoadFailed(AdNativeInterstitial.this, errorCode, error.getErrorMsg());
                }

                @Override
                public void onAdImpression(TPAdInfo info) {
                    LibLog.debug("nf_tp_lib", AdManager.GetAdTypeName(mType), " onAdImpression: ", info.adSourceName, "展示了");
                    // The ecpm string is parsed for the base-class report, while the raw string
                    // goes to NFTradPlus with code 18, the same code AdReward sends on impression.
                    reportImpression(AdNativeInterstitial.this, info.adSourceName, NFTradPlus.ParseEcpm(info.ecpm));
                    NFTradPlus.HPAnalytics("native_interstitial_show", info);
                    NFTradPlus.AddListener(18, mType, getPlaceId(AdNativeInterstitial.this), info.ecpm);
                }

                @Override
                public void onAdClicked(TPAdInfo info) {
                    LibLog.debug("nf_tp_lib", AdManager.GetAdTypeName(mType), " onAdClicked: ", info.adSourceName, "被点击了");
                    reportClick(AdNativeInterstitial.this, info.adSourceName);
                    NFTradPlus.HPAnalytics("native_interstitial_tap", info);
                }

                @Override
                public void onAdShowFailed(TPAdError error, TPAdInfo info) {
                    String errorCode = String.valueOf(error.getErrorCode());
                    LibLog.warn("nf_tp_lib", AdManager.GetAdTypeName(mType), " onAdShowFailed: 展示失败，code :", errorCode, ", msg : ", error.getErrorMsg());
                    reportShowFailed(AdNativeInterstitial.this, info.adSourceName, errorCode, error.getErrorMsg());
                }

                @Override
                public void onAdClosed(TPAdInfo info) {
                    LibLog.debug("nf_tp_lib", AdManager.GetAdTypeName(mType), " onAdClosed: ", info.adSourceName, "广告关闭");
                    // The cache entry for this ad source is removed before the close is reported.
                    dropCacheEntry(AdNativeInterstitial.this, info.adSourceId);
                    reportClose(AdNativeInterstitial.this, info.adSourceName);
                }
            };
            nativeAd.setAdListener(adListener);
            // All per-layer and bidding callbacks are left empty, so load progress is observed
            // only through the listener above.
            nativeAd.setAllAdLoadListener(new LoadAdEveryLayerListener() {
                @Override
                public void oneLayerLoadStart(TPAdInfo info) {

                }

                @Override
                public void oneLayerLoadFailed(TPAdError error, TPAdInfo info) {

                }

                @Override
                public void oneLayerLoaded(TPAdInfo info) {

                }

                @Override
                public void onAdAllLoaded(boolean isAdLoaded) {

                }

                @Override
                public void onBiddingStart(TPAdInfo info) {

                }

                @Override
                public void onBiddingEnd(TPAdInfo info, TPAdError error) {

                }

                @Override
                public void onAdStartLoad(String placementId) {

                }

                @Override
                public void onAdIsLoading(String placementId) {

                }
            });
            // The first load starts as soon as the SDK object and listeners exist; loadAd does
            // nothing unless interstitialView was found.
            loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean isReady(int idx, String placeId) {
        // Both parameters are ignored; readiness comes only from the SDK object.
        return nativeAd != null && nativeAd.isReady();
    }

    @Override
    public void loadAd() {
        if (nativeAd != null) {
            LibLog.debug("nf_tp_lib", AdManager.GetAdTypeName(mType), " onAdLoaded: 开始加载TPNativeInt");
            // Checking interstitialView means loads wait until initAd has looked up the overlay;
            // onLoad runs on the calling thread and the SDK call is posted to the UI thread.
            if (mActivity != null && interstitialView != null) {
                onLoad();
                mActivity.runOnUiThread(this::startLoad);
            }
        }
    }

    @Override
    public void closeAd() {
        LibLog.debug("nf_tp_lib", AdManager.GetAdTypeName(mType), " closeAd");
        // Only a shown ad (status 2) is hidden and reported with code 15; any other status just
        // moves to 3, so calling closeAd twice hides and reports once.
        if (mAdStatus == 2) {
            onAdShowReady();
            if (mActivity != null && nativeAd != null && interstitialView != null)
                mActivity.runOnUiThread(this::hideAndReload);
            NFTradPlus.AddListener(15, mType, mPlaceId, null, false);
        }
        mAdStatus = 3;
    }

    public final void showFallback() {
        // Reports code 2 with no ecpm; the not-ready toast appears only when LibLog is in debug
        // mode.
        NFTradPlus.AddListener(2, mType, mPlaceId, null, true);
        if (LibLog.isDebug()) Common.showToast(mActivity, NFLanguage.GetLanguage(R.string.ad_not_ready));
    }

    @Override
    public void showAd(String placeId, int posX, int posY) {
        // The overlay is moved only when the position changed: a first call with 0,0 matches the
        // initial fields and skips setX and setY, while 100,200 moves it and stores both values.
        if (this.posX != posX || this.posY != posY) {
            this.posX = posX;
            this.posY = posY;
            interstitialView.setX(posX);
            interstitialView.setY(posY);
        }
        showAd(placeId);
    }

    @Override
    public void showAd(String placeId) {
        try {
            mPlaceId = placeId;
            // When NFString.IsNullOrEmpty flags the id, the literal "null" is stored so reports still carry a place
            // id.
            if (NFString.IsNullOrEmpty(mPlaceId)) {
                mPlaceId = "null";
            }
            // An ad already on screen is not shown again; the caller gets the fallback report
            // instead.
            if (mAdStatus == 2) {
                showFallback();
                return;
            }
            onAdShow();
            // The scene is looked up with the caller's placeId, not the "null" substitute, and
            // entered only when a non-empty scene id comes back.
            String sid = TradPlusService.getInstance().GetPlaceScene(placeId);
            if (nativeAd != null && !NFString.IsNullOrEmpty(sid)) {
                nativeAd.entryAdScenario(sid);
            }
            // The no-argument isReady is inherited, and the overlay must also exist; on success
            // onAdShowReady runs before rendering is posted to the UI thread.
            if (isReady() && interstitialView != null) {
                onAdShowReady();
                mActivity.runOnUiThread(this::displayAd);
            } else {
                showFallback();
            }
        } catch (Exception exception) {
            // Any exception during show becomes a fallback report instead of reaching the caller.
            LibLog.error("nf_tp_lib", exception);
            showFallback();
        }
    }
}
