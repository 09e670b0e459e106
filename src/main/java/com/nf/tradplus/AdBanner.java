/*
 * Shows a TradPlus banner inside a layout container picked by screen orientation and banner
 * position, on top of the AdInterface base lifecycle. initAd must run first: it creates the
 * TPBanner, attaches its listener, finds the container and then calls loadAd. showAd(String) sets
 * mAdStatus to 1. If the banner has not loaded yet, the listener's onAdLoaded finishes the show
 * later through showAd(). View changes are posted to the UI thread, and closeAd and onDestroy take
 * the banner back out of sight.
 */
package com.nf.tradplus;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.nf.ad.AdInterface;
import com.nf.ad.AdManager;
import com.nf.common.lib.R;
import com.nf.custom_enum.AdsType;
import com.nf.model.NFParamAd;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.nf.util.NFString;

import com.tradplus.ads.open.banner.BannerAdListener;
import com.tradplus.ads.open.banner.TPBanner;
import com.tradplus.ads.LibLog;

public class AdBanner extends AdInterface {

    public TPBanner bannerView;
    public ViewGroup container;

    public AdBanner(Activity context, NFParamAd paramAd, int type) {
        super(context, paramAd, type);
    }

    /**
     * Runs on the UI thread through closeAd. Setting GONE hides the whole container, so its slot
     * takes no layout space.
     */
    private void removeBannerView() {
        container.removeView(bannerView);
        container.setVisibility(View.GONE);

    }

    /**
     * Removing the view first keeps addView from failing when a repeated show finds bannerView
     * already inside this container.
     */
    private void showBannerView() {
        container.setVisibility(View.VISIBLE);
        container.removeView(bannerView);
        container.addView(bannerView);
    }

    @Override
    public void closeAd() {
        // Only a banner on screen (mAdStatus 2, set by showAd()) is closed and reported with event
        // 15. Any other state just moves to 3, which also stops a pending onAdLoaded from showing
        // it, because that callback only shows on 1.
        if (mAdStatus == 2) {
            onAdClose();
            if (mActivity != null && container != null && bannerView != null) {
                // View calls must run on the UI thread, so the removal is posted. The null checks
                // skip it before initAd or after onDestroy.
                mActivity.runOnUiThread(() -> removeBannerView());
            }

            NFTradPlus.AddListener(15, mType, mPlaceId, null);
        }
        mAdStatus = 3;
    }

    @Override
    public void initAd() {
        if (mIsInit) {
            return;
        }
        // The flag is set before the activity check and cleared again on a null activity, so a
        // later call can retry.
        mIsInit = true;
        if (mActivity == null) {
            mIsInit = false;
            return;
        }

        bannerView = new TPBanner(mActivity);
        bannerView.setAutoDestroy(false); //是否开启自动销毁。开启以后，不需要手动调用onDestroy方法，sdk内部自动销毁。
        bannerView.setAdListener(new BannerAdListener() {
            @Override
            public void onAdLoaded(TPAdInfo tpAdInfo) {
                LibLog.debug("nf_tp_lib", AdManager.GetAdTypeName(mType), " onAdLoaded: ", tpAdInfo.adSourceName, "加载成功");
                onAdSdkLoaded(tpAdInfo.adSourceName);
                NFTradPlus.AddListener(10, mType, mPlaceId, tpAdInfo.ecpm);

                // Status 1 means showAd(String) asked for a show before the ad was ready. For
                // example, showAd("menu") before loading leaves status 1 and a false isReady, and
                // this callback then completes the show.
                if (mAdStatus == 1) {
                    showAd();
                }
            }

            @Override
            public void onAdImpression(TPAdInfo tpAdInfo) {
                LibLog.debug("nf_tp_lib", AdManager.GetAdTypeName(mType), " onAdImpression: ", tpAdInfo.adSourceName, "展示了");
                onAdSdkImpression(tpAdInfo.adSourceName, 0);
                NFTradPlus.HPAnalytics("banner_show", tpAdInfo);
                NFTradPlus.AddListener(18, mType, mPlaceId, tpAdInfo.ecpm);
            }

            @Override
            public void onAdClicked(TPAdInfo tpAdInfo) {
                LibLog.debug("nf_tp_lib", AdManager.GetAdTypeName(mType), " onAdClicked: ", tpAdInfo.adSourceName, "被点击了");
                onAdSdkClick(tpAdInfo.adSourceName);
                NFTradPlus.HPAnalytics("banner_tap", tpAdInfo);
            }

            @Override
            public void onAdLoadFailed(TPAdError tpAdError) {
                String code = String.valueOf(tpAdError.getErrorCode());
                LibLog.warn("nf_tp_lib", AdManager.GetAdTypeName(mType), " onAdLoadFailed: 加载失败，code :", code, ", msg : ", tpAdError.getErrorMsg());
                onAdSdkLoadFailed(code, tpAdError.getErrorMsg());
            }

            @Override
            public void onAdClosed(TPAdInfo tpAdInfo) {
                LibLog.debug("nf_tp_lib", AdManager.GetAdTypeName(mType), " onAdClosed: ", tpAdInfo.adSourceName, "广告关闭");
                onAdSdkClose(tpAdInfo.adSourceName);
            }
        });

        // Only landscape or portrait combined with AT_Banner_Top or AT_Banner_Bottom sets a
        // container. Any other case leaves it null, and the show and close steps then skip their
        // view work.
        final int orientation = this.mActivity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mType == AdsType.AT_Banner_Top) {
                container = this.mActivity.findViewById(R.id.nf_banner_top);
            } else if (mType == AdsType.AT_Banner_Bottom) {
                container = this.mActivity.findViewById(R.id.nf_banner_bottom);
            }
        }
        // 竖屏
        else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (mType == AdsType.AT_Banner_Top) {
                container = this.mActivity.findViewById(R.id.nf_banner_top_p);
            } else if (mType == AdsType.AT_Banner_Bottom) {
                container = this.mActivity.findViewById(R.id.nf_banner_bottom_p);
            }
        }

        loadAd();
    }

    @Override
    public boolean isReady(int Type, String placeID) {
        // Ignores both arguments and returns the base-class mIsLoaded flag.
        return mIsLoaded;
    }

    @Override
    public void loadAd() {
        if (bannerView != null) {
            onLoad();
            onLoadBefore();
            // mParamAd.Value is the unit id passed on each load, since the TPBanner was built
            // without one.
            bannerView.loadAd(mParamAd.Value);
        }
    }

    @Override
    public void onDestroy() {

        // Because setAutoDestroy(false) was used, the banner is destroyed here by hand. Afterwards
        // the null fields make loadAd, showAd and closeAd skip their SDK and view steps.
        if (container != null) {
            container.setVisibility(View.GONE);
            container = null;
        }

        if (bannerView != null) {
            bannerView.onDestroy();
            bannerView = null;
        }
    }

    @Override
    public void showAd(String placeID) {
        // Status goes to 1 first, so that a banner not yet loaded is shown later from onAdLoaded.
        mAdStatus = 1;
        // An empty id keeps the previous mPlaceId. If NFString.IsNullOrEmpty rejects that value, the literal string
        // "null" is used.
        if (!placeID.isEmpty()) {
            mPlaceId = placeID;
        }

        if (NFString.IsNullOrEmpty(mPlaceId)) {
            mPlaceId = "null";
        }
        onAdShow();
        if (isReady(1, mPlaceId)) {
            showAd();
        }
    }

    @Override
    public void showAd() {
        onAdShowReady();
        mAdStatus = 2;
        //设置场景名称，会在tp后台根据此名称过滤数据
        final String PlaceID = TradPlusService.getInstance().GetPlaceScene(mPlaceId);
        // The scene is skipped when GetPlaceScene gives an empty name. Event 8 is reported even
        // when there is no container to show in.
        if (bannerView != null && !NFString.IsNullOrEmpty(PlaceID)) {
            bannerView.entryAdScenario(PlaceID);
        }

        if (mActivity != null && container != null && bannerView != null) {
            mActivity.runOnUiThread(() -> showBannerView());
        }
        NFTradPlus.AddListener(8, mType, mPlaceId, null);
    }
}
