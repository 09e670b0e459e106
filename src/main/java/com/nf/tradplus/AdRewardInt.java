/*
 * Wraps a TradPlus rewarded ad (TPReward) behind AdInterface, so the shared ad layer can
 * initialise, load, check and show it. initAd builds the TPReward once and registers two
 * listeners. One forwards load, impression, click, reward, video-error and close events to the
 * base-class hooks and to NFTradPlus.AddListener result codes. The other counts each loaded layer
 * through addCacheCount. The rewarded flag is set by the reward callback and read in the close
 * callback to pick the result code. initAd must succeed first, because loadAd, isReady(1, …) and
 * showAd depend on tpReward being non-null.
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

public class AdRewardInt extends AdInterface {

	/**
	 * Null until initAd builds it and again after onDestroy, so loadAd then does nothing and
	 * isReady(1, …) returns false.
	 */
	public TPReward tpReward = null;
	/**
	 * Shared between onAdReward and onAdClosed, so a reward counts only toward the next close.
	 */
	public boolean rewarded = false;
 
	public AdRewardInt(Activity activity, NFParamAd value, int type) {
		super(activity, value, type);
	}

	@Override
	public void initAd() {

		if(mIsInit){
			return;
		}
		// Set before any work so a second call returns at once; it is reset when there is no
		// activity, which lets a later call retry.
		mIsInit = true;
		
		if(mActivity == null){
			mIsInit = false;
			return;
		}
		try{
			tpReward = new TPReward(mActivity, mParamAd.Value);
			tpReward.setAdListener(new RewardAdListener() {
				@Override
				public void onAdLoaded(TPAdInfo tpAdInfo) {
					LibLog.debug("nf_tp_lib", AdManager.GetAdTypeName(mType), " onAdLoaded: 广告加载成功");
					onAdSdkLoaded(tpAdInfo.adSourceName);
				}
				@Override
				public void onAdFailed(TPAdError tpAdError) {
					String errorCode = String.valueOf(tpAdError.getErrorCode());
					LibLog.warn("nf_tp_lib", AdManager.GetAdTypeName(mType), " onAdFailed: ", errorCode);
					onAdSdkLoadFailed(errorCode, tpAdError.getErrorMsg());
				}
				@Override
				public void onAdImpression(TPAdInfo tpAdInfo) {
					LibLog.debug("nf_tp_lib", AdManager.GetAdTypeName(mType), " onAdImpression: 广告", tpAdInfo.adSourceName, "展示");
					// The base hook gets the eCPM as parsed by NFTradPlus.ParseEcpm, while code 18
					// below carries the raw tpAdInfo.ecpm.
					onAdSdkImpression(tpAdInfo.adSourceName, NFTradPlus.ParseEcpm(tpAdInfo.ecpm));
					NFTradPlus.AddListener(18, mType, mPlaceId, tpAdInfo.ecpm, false);
				}
				@Override
				public void onAdClicked(TPAdInfo tpAdInfo) {
					LibLog.debug("nf_tp_lib", AdManager.GetAdTypeName(mType), " onAdClicked: 广告", tpAdInfo.adSourceName, "被点击");
					onAdSdkClick(tpAdInfo.adSourceName);
					NFTradPlus.HPAnalytics("video_tap", tpAdInfo);
				}
				@Override
				public void onAdVideoError(TPAdInfo tpAdInfo, TPAdError tpAdError) {
					String errorCode = String.valueOf(tpAdError.getErrorCode());
					LibLog.warn("nf_tp_lib", AdManager.GetAdTypeName(mType), " onAdVideoError: ", errorCode, ",ErrorMsg", tpAdError.getErrorMsg(), ";mLoadedCount=", String.valueOf(getCacheCount()));
					try{
						// The failed source is dropped from the cache count before the failure is
						// reported, so isReady with a type other than 1 stops counting it.
						removeCacheCount(tpAdInfo.adSourceId);
						// Code 2 goes out here with a final flag of false, and again from
						// notifyShowFailed with true.
						NFTradPlus.AddListener(2, mType, mPlaceId, null, false);
						notifyShowFailed();
						onSdkImpressionFailed(tpAdInfo.adSourceName, errorCode, tpAdError.getErrorMsg());
					}catch (Exception e){
						LibLog.error("nf_tp_lib", e);
					}
				}
				@Override
				public void onAdVideoStart(TPAdInfo tpAdInfo) {
				}
				@Override
				public void onAdVideoEnd(TPAdInfo tpAdInfo) {
					LibLog.debug("nf_tp_lib", AdManager.GetAdTypeName(mType), " onAdVideoEnd: 广告", tpAdInfo.adSourceName);
				}
				@Override
				public void onAdClosed(TPAdInfo tpAdInfo) {
					LibLog.debug("nf_tp_lib", AdManager.GetAdTypeName(mType), " onAdClosed: 广告", tpAdInfo.adSourceName, "被关闭；mLoadedCount=", String.valueOf(getCacheCount()));
					// A shown ad is consumed, so its source leaves the cache count on every close,
					// rewarded or not.
					removeCacheCount(tpAdInfo.adSourceId);
					if(NFTradPlus.GetAdListener() != null){
						// 1 when a reward came before the close, 4 otherwise. Nothing is reported
						// while NFTradPlus.GetAdListener() is null.
						int result = rewarded ? 1 : 4;
						NFTradPlus.AddListener(result, mType, mPlaceId, tpAdInfo.ecpm, true);
					}
					// Cleared only after the result code was chosen, so the next ad starts
					// unrewarded.
					rewarded = false;
					onAdSdkClose(tpAdInfo.adSourceName);
					NFTradPlus.HPAnalytics("video_show", tpAdInfo);
				}
				@Override
				public void onAdReward(TPAdInfo tpAdInfo) {
					LibLog.debug("nf_tp_lib", AdManager.GetAdTypeName(mType), " onAdReward: 奖励项目：", tpAdInfo.rewardName, " ， 奖励数量：",String.valueOf(tpAdInfo.rewardNumber));
					rewarded = true;
					onAdSdkRewarded(tpAdInfo.adSourceName);
				}
			});
			tpReward.setAllAdLoadListener(new LoadAdEveryLayerListener() {
				@Override
				public void onAdAllLoaded(boolean isLoaded) {
					LibLog.debug("nf_tp_lib", AdManager.GetAdTypeName(mType), " onAdAllLoaded: 该广告位下所有广告加载结束，是否有广告加载成功 ：", String.valueOf(isLoaded));
				}

				@Override
				public void onAdIsLoading(String s) {

				}

				@Override
				public void onBiddingEnd(TPAdInfo tpAdInfo, TPAdError tpAdError) {

				}

				@Override
				public void onBiddingStart(TPAdInfo tpAdInfo) {

				}

				@Override
				public void onAdStartLoad(String s) {

				}

				@Override
				public void oneLayerLoadFailed(TPAdError tpAdError, TPAdInfo tpAdInfo) {
					LibLog.debug("nf_tp_lib", AdManager.GetAdTypeName(mType), " oneLayerLoadFailed:  广告", tpAdInfo.adSourceName, " 加载失败，code : ", String.valueOf(tpAdError.getErrorCode()), " , Msg : ", tpAdError.getErrorMsg());

				}

				@Override
				public void oneLayerLoaded(TPAdInfo tpAdInfo) {
					// Each loaded layer adds its adSourceId to the cache count, which isReady
					// reads for any type other than 1.
					addCacheCount(tpAdInfo.adSourceId);
					LibLog.debug("nf_tp_lib", AdManager.GetAdTypeName(mType), " oneLayerLoaded:  广告" + tpAdInfo.adSourceName + " 加载成功 mLoadedCount=" + getCacheCount());
				}

				@Override
				public void oneLayerLoadStart(TPAdInfo tpAdInfo) {

				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean isReady(int type, String placeId) {
		boolean state = false;
		if(type == 1){
			if(tpReward != null){
				state = tpReward.isReady();
			}
		}else{
			if(getCacheCount() > 0){
				state = true;
			}
		}
		return state;
	}

	@Override
	public void loadAd() {
		// onLoad and onLoadBefore run only when a request is actually sent, and before it is sent.
		if(tpReward != null){
			onLoad();
			onLoadBefore();
			tpReward.loadAd();
		}
	}

	@Override
	public void onDestroy() {
		if(tpReward != null){
			tpReward.onDestroy();
			tpReward = null;
		}
	}
	private void showRewardAd(String scenario){
		// Runs on the UI thread, posted from showAd.
		tpReward.showAd(mActivity, scenario);
	}
	@Override
	public void showAd(String placeId) {
		try{
			mPlaceId = placeId;
			// When NFString.IsNullOrEmpty holds, the literal string "null" is what gets reported as the place id.
			if(NFString.IsNullOrEmpty(mPlaceId)){
				mPlaceId = "null";
			}
			onAdShow();
			// The scene is looked up with the caller's placeId, not with the "null" substitute,
			// and an empty scene is still passed on to showAd.
			String scene = TradPlusService.getInstance().GetPlaceScene(placeId);
			if(tpReward != null){
				if(!NFString.IsNullOrEmpty(scene)){
					tpReward.entryAdScenario(scene);
				}
			}
			// Type 1 checks the SDK's own readiness, not the layer count.
			if(isReady(1, mPlaceId)){
				onAdShowReady();
				mActivity.runOnUiThread(() -> showRewardAd(scene));
			}else{
				notifyShowFailed();
			}
		}catch(Exception e){
			e.printStackTrace();
			notifyShowFailed();
		}
	}

	// Reports the failed show and, when LibLog.isDebug() holds, shows a toast message
	public final void notifyShowFailed() {
		NFTradPlus.AddListener(2, mType, mPlaceId, null, true);
		if (LibLog.isDebug()) {
			Common.showToast(mActivity, NFLanguage.GetLanguage(R.string.reward_show_failed));
		}
	}
}
