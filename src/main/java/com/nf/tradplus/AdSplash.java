/*
 * Wraps a TradPlus splash ad (TPSplash) behind AdInterface and shows it in a container view that
 * it adds to the activity. initAd posts addContainer to the UI thread, builds the TPSplash with an
 * orientation parameter and a listener, then calls loadAd. loadAd clears mIsLoaded and posts
 * requestLoad to the UI thread, where the SDK loads into the container. showAd shows only when
 * mIsLoaded holds and the SDK reports ready. showSplash makes the container visible, and the close
 * callback hides it again.
 */
package com.nf.tradplus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nf.ad.AdInterface;
import com.nf.ad.AdManager;
import com.nf.model.NFParamAd;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;

import com.tradplus.ads.open.splash.SplashAdListener;
import com.tradplus.ads.open.splash.TPSplash;
import com.nf.util.AppInfoUtil;
import com.tradplus.ads.LibLog;

import java.util.HashMap;
import java.util.Map;

public class AdSplash extends AdInterface {

	public TPSplash splashAd = null;
    public ViewGroup container;

	public AdSplash(Activity activity, NFParamAd value, int type) {
		super(activity, value, type);
		// Fixed place id used in reports until showAd replaces it.
		this.mPlaceId = "Splash";
	}

	@Override
	public void initAd() {
		if(mIsInit){
			return;
		}
		mIsInit = true;
		if(mActivity == null){
			mIsInit = false;
			return;
		}

		// Posted from the same thread before loadAd posts requestLoad, so addContainer runs first
		// and container is set by the time it is passed to splashAd.loadAd.
		mActivity.runOnUiThread(() -> addContainer());

		try{
			splashAd = new TPSplash(mActivity, mParamAd.Value);
			Map<String, Object> params = new HashMap<>();
			// Custom parameter "Admob_Direction" is 1 in portrait and 2 otherwise.
			if(AppInfoUtil.IsPortrait()) {
				params.put("Admob_Direction", 1);
			}else{
				params.put("Admob_Direction", 2);
			}
			splashAd.setCustomParams(params);
			splashAd.setAdListener(new SplashAdListener() {
				
				@Override
				public void onAdLoaded(TPAdInfo tpAdInfo, TPBaseAd tpBaseAd) {				
					LibLog.debug("nf_tp_lib", AdManager.GetAdTypeName(mType), " onAdLoaded ");
					onAdSdkLoaded(tpAdInfo.adSourceName);
					NFTradPlus.HPAnalytics("splash_loaded", tpAdInfo);
				}
				
				@Override
				public void onAdLoadFailed(TPAdError tpAdError) {
					String errorcode = String.valueOf(tpAdError.getErrorCode());
					LibLog.warn("nf_tp_lib", AdManager.GetAdTypeName(mType), " onAdFailed: ", String.valueOf(tpAdError.getErrorCode()), " msg ： ",tpAdError.getErrorMsg());
					onAdSdkLoadFailed(errorcode, tpAdError.getErrorMsg());
					// A failed load is followed straight away by TryLoadAd(0); the close callback
					// does the same.
					TryLoadAd(0);
				}
				
				@Override
				public void onAdImpression(TPAdInfo tpAdInfo) {
					LibLog.debug("nf_tp_lib", AdManager.GetAdTypeName(mType), " onAdImpression");
					// The base hook gets 0 as the eCPM here, while code 18 below carries
					// tpAdInfo.ecpm.
					onAdSdkImpression(tpAdInfo.adSourceName, 0);
					NFTradPlus.HPAnalytics("splash_show", tpAdInfo);
					NFTradPlus.AddListener(18, mType, mPlaceId, tpAdInfo.ecpm, false);
				}
				
				@Override
				public void onAdClosed(TPAdInfo tpAdInfo) {
					LibLog.debug("nf_tp_lib", AdManager.GetAdTypeName(mType), " onAdClosed");
					onAdSdkClose(tpAdInfo.adSourceName);
					TryLoadAd(0);
					// The container stays in the layout but is hidden until the next showSplash.
					container.setVisibility(View.GONE);
					NFTradPlus.AddListener(15, mType, mPlaceId, tpAdInfo.ecpm, false);
				}
				
				@Override
				public void onAdClicked(TPAdInfo tpAdInfo) {
					LibLog.debug("nf_tp_lib", AdManager.GetAdTypeName(mType), " onAdClicked");
					onAdSdkClick(tpAdInfo.adSourceName);
					NFTradPlus.HPAnalytics("splash_tap", tpAdInfo);
				}

				@Override
				public void onAdShowFailed(TPAdInfo tpAdInfo, TPAdError tpAdError) {
					String errorCode = String.valueOf(tpAdError.getErrorCode());
					LibLog.warn("nf_tp_lib", AdManager.GetAdTypeName(mType), " onAdVideoError: ", errorCode, ",ErrorMsg", tpAdError.getErrorMsg(), ";mLoadedCount=", String.valueOf(getCacheCount()));
					onSdkImpressionFailed(tpAdInfo.adSourceName, errorCode, tpAdError.getErrorMsg());
				}
			});
			loadAd();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean isReady() {
		// The no-argument form uses type 1, the SDK's own readiness.
		return isReady(1, "");
	}
	
	@Override
	public boolean isReady(int type, String placeId) {
		boolean state = false;
		if(splashAd != null){
			if(type == 1){
				state = splashAd.isReady();
			}else{
				state = mIsLoaded;
			}
		}
		return state;
	}

	@Override
	public void loadAd() {
		// Cleared before each request, so showAd refuses until mIsLoaded is set again.
		mIsLoaded = false;
		if(mActivity != null){
			mActivity.runOnUiThread(() -> requestLoad());
		}
	}

	private void addContainer(){
		try{
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// 居中靠上
			params.gravity = Gravity.CENTER_HORIZONTAL;
			LayoutInflater inflater = LayoutInflater.from(mActivity);
			// Inflated without a parent, so its placement comes only from params given to
			// addContentView.
			@SuppressLint("InflateParams") View splashView = inflater.inflate(R.layout.splash_layout, null);
			if (splashView != null) {
				mActivity.addContentView(splashView, params);
				// The container is looked up in the activity after the inflated view is attached,
				// and it starts hidden.
				container = mActivity.findViewById(R.id.splash_container);
				container.setVisibility(View.GONE);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	private void requestLoad(){
		try{
			if(splashAd != null){
				onLoad();
				onLoadBefore();
				// onLoad and onLoadBefore run only when the SDK object exists, right before the
				// request.
				splashAd.loadAd(container);
			}
		}catch (Exception e){
			LibLog.error("nf_tp_lib", e);
		}
	}

	@Override
	public void onDestroy() {
		// The container is hidden and released, but its view is not removed from the activity.
		if (container != null) {
			container.setVisibility(View.GONE);
			container = null;
		}
		if (splashAd != null) {
			splashAd.onDestroy();
			splashAd = null;
		}
	}
	
	@Override
	public void showAd(String placeId) {
		mPlaceId = placeId;
		if(mActivity != null){
			// Unlike the rewarded ad, a show that is not loaded or not ready only logs; no failure
			// code is reported.
			if(mIsLoaded){
				onAdShow();
				boolean isReady = splashAd.isReady();
				if(isReady){
					onAdShowReady();
					mActivity.runOnUiThread(() -> showSplash());
				}
			}else{
				LibLog.debug("nf_tp_lib", AdManager.GetAdTypeName(mType), " onAdFailed: 还没加载成功");
			}
		}
	}

	private void showSplash(){
		try{
			if (splashAd != null) {
				// Made visible just before showAd so the splash appears inside the container
				// passed at load time.
				container.setVisibility(View.VISIBLE);
				splashAd.showAd();
			}
		}catch (Exception e){
			LibLog.error("nf_tp_lib", e);
		}
	}
}
