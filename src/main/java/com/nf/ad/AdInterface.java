/*
 * Serves as the base for one ad placement of a given type. Subclasses override the empty load,
 * show, close and readiness hooks, while this class keeps the shared state and reports lifecycle
 * events. TryLoadAd schedules loads by posting a delayed "Load" message through the AdBase fetched
 * from LibServices, waiting longer on each retry. onAdSdkLoaded resets the retry count and the
 * loading flag, while onAdSdkLoadFailed clears only the flag. Show and close callbacks send
 * AdAnalytics events, toggle the activity service's background guard for splash, interstitial and
 * rewarded types, and set mAdStatus for CheckShowEdStatus. updateCd and checkCd throttle
 * interstitials, and checkNewUser gates on the time since first open.
 */
package com.nf.ad;

import android.app.Activity;
import android.view.MenuItem;

import com.nf.custom_enum.AdsType;
import com.nf.model.NFParamAd;
import com.nf.util.NFString;
import com.nf.base.FBBase;
import com.tradplus.ads.LibServices;
import com.tradplus.ads.LibLog;
import com.nf.util.NFSetting;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AdInterface {

    public NFParamAd mParamAd;
    public int mType;
    /**
     * Key carried by every delayed Load message from TryLoadAd; it is set through SetMapKey.
     */
    protected String mMapKey;
    protected String mPlaceId = "";
    /**
     * Delay in milliseconds used when TryLoadAd receives 0 and no configured RefreshTime replaces
     * it.
     */
    protected long mBaseRefreshTime = 10000L;
    protected AdCallback mCallBack = null;
    protected String mAdUnitId, mTypeName;
    protected boolean mIsLoaded = false;
    protected boolean mIsLoading = false;
    /**
     * CheckShowEdStatus reads this: 2 blocks showing for up to 15 seconds after mShowTime. The
     * close and impression-failure handlers set 3, and OnAdShowFailed resets it to 0 for rewarded
     * types.
     */
    protected int mAdStatus = 0;
    /**
     * Values 2 and 3 enable the loading view; value 2 also makes a load failure count as a show
     * failure.
     */
    public int AutoInit;
    protected Activity mActivity = null;
    protected boolean mIsInit = false;
    /**
     * Number of TryLoadAd scheduling attempts since the last successful load; it sizes the
     * back-off and caps scheduling at 10 attempts.
     */
    protected int mRetryAttempt = 0;
    protected ArrayList<Object> mCacheAd = null;
    protected AdBase adBase;

    /**
     * addCacheCount keeps this free of duplicates, and getCacheCount returns 0 before the list
     * exists.
     */
    protected List<String> mLoadedCache;//记录mCacheAd里面的广告id
    protected String mNetworkName = "";
    /**
     * onLoadBefore sets mLoadTime, and the load result handlers consume it by resetting it to 0.
     * onAdShowReady sets mImpressionTime for full-screen types, and the impression handlers use it
     * to time impressions.
     */
    private long mLoadTime, mImpressionTime;
    protected long mShowTime;
    protected int mIdx = 1;

    /**
     * Static, so once any instance finds the new-user period over, every later checkNewUser call
     * in any instance returns false.
     */
    protected static boolean isNewUser = true;
    /**
     * Millisecond timestamp of the last updateCd. Because it starts at 0 and isCdReady starts
     * false, the first checkCd passes once the current time exceeds the configured interval.
     */
    protected long int_cd_time;
    protected boolean isCdReady;

    /**
     * mTypeName is computed once here and labels every analytics event this class sends.
     */
    public AdInterface(Activity activity, NFParamAd paramAd, int type) {
        mActivity = activity;
        mParamAd = paramAd;
        mType = type;
        mTypeName = AdManager.GetAdTypeName(type);
    }

    public AdInterface() {
    }

    public boolean loadedAd(int idx) {
        return false;
    }

    public void loadAd() {
    }

    public void initAd() {
    }

    public void initAd(Activity activity, String MapKey) {
    }

    public void closeAd() {
    }

    public void closeAd(int nShowType) {
    }

    public void showAd() {
    }

    public void showAd(String cpPlaceId) {
    }

    /**
     * Only the place id of adParam is forwarded; its other fields are ignored at this level.
     */
    public void showAd(AdParam adParam) {
        showAd(adParam.mCpPlaceId);
    }

    @Deprecated
    public void showAd(String cpPlaceId, int type, int value) {
    }

    public boolean isReady2() {
        return false;
    }

    public boolean isReady(int idx, String cpPlaceId) {
        return false;
    }

    /**
     * The default readiness check uses index 1 and an empty place id.
     */
    public boolean isReady() {
        return isReady(1, "");
    }

    public void Reset() {
    }


    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void onStop() {
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    public boolean IsInit() {
        return mIsInit;
    }

    /**
     * The id is resolved once and kept in mAdUnitId. On low-end devices LowValue takes the place
     * of Value when it passes the NFString.IsNullOrEmpty check.
     */
    public String GetAdUnitId() {
        if (NFString.IsNullOrEmpty(mAdUnitId)) {
            mAdUnitId = mParamAd.Value;
            if (GetAdBase().GetIsLowEndDevice()) {
                if (!NFString.IsNullOrEmpty(mParamAd.LowValue)) {
                    mAdUnitId = mParamAd.LowValue;
                }
            }
        }
        return mAdUnitId;
    }

    /**
     * Unlike GetAdUnitId, this always returns the raw Value, with no low-end substitution and no
     * caching.
     */
    public String GetParamValueId() {
        String value = mParamAd.Value;
        return value;
    }

    public String GetPlaceId() {
        return mPlaceId;
    }

    /**
     * Fetched lazily under the name nf_ad_lib and then reused.
     */
    public AdBase GetAdBase() {
        if (adBase == null) {
            adBase = LibServices.adapterManager().GetAdBase("nf_ad_lib");
        }
        return adBase;
    }

    /**
     * A baseTime of -1 schedules at once, with no back-off and no config override. A baseTime of 0
     * falls back to mBaseRefreshTime, and any other value is the base delay in milliseconds. The
     * method returns at once while a load is already pending.
     */
    public void TryLoadAd(long baseTime) {
        if (mIsLoading) return;
        try {
            long refreshTime = baseTime;
            if (refreshTime == -1) {
                refreshTime = 0L;
            } else if (refreshTime == 0) {
                refreshTime = mBaseRefreshTime;
            }
            long retryDelay = 0L;
            // Example: baseTime 0, mRetryAttempt 2 and no configured RefreshTime gives 10000 +
            // 4000 = 14000 ms. With a RefreshTime of 30 the base is replaced, giving 30000 + 4000.
            if (baseTime != -1L) {
                // exponential back-off: 2^min(6, attempts) seconds
                retryDelay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, mRetryAttempt)));
                AdObject adObject = LibServices.adManager().GetAdObjectByIdx(mType, mIdx);
                if (adObject != null && adObject.mAdConfigData != null && adObject.mAdConfigData.RefreshTime != 0) {
                    refreshTime = (long) adObject.mAdConfigData.RefreshTime * 1000;
                }
                refreshTime += retryDelay;
            }
            // The counter is bumped before scheduling, so the 11th call since the last success is
            // dropped and the count restarts at 0. The call after that schedules again with a
            // 1-second back-off.
            if (++mRetryAttempt > 10) {
                LibLog.warn(GetAdBase().mTagName, AdManager.GetAdTypeName(mType), " TryLoadAd()=>超过10次就不在重新load");
                mRetryAttempt = 0;
                return;
            }
            // Set before posting so that repeat calls return early until a load result handler
            // clears the flag.
            mIsLoading = true;
            LibLog.warn(GetAdBase().mTagName, AdManager.GetAdTypeName(mType), " TryLoadAd, refreshTime : ", String.valueOf(refreshTime), ", mRetryAttempt : ", String.valueOf(mRetryAttempt));
            if (GetAdBase() != null) {
                GetAdBase().SendMessageDelayed(mMapKey, "Load", mType, refreshTime);
            }
        } catch (Exception e) {
            // Nothing was scheduled, so later calls must not return early.
            mIsLoading = false;
            LibLog.error("nf_ad_lib", "TryLoadAd()=> " + e.getMessage());
        }
    }

    /**
     * Both loading-view helpers act only when AutoInit is 2 or 3.
     */
    public void ShowLoadingView() {
        if (AutoInit == 2 || AutoInit == 3) {
            LibServices.activityService().ShowLoadingView();
        }
    }

    public void HideLoadingView() {
        if (AutoInit == 2 || AutoInit == 3) {
            LibServices.activityService().HideLoadingView();
        }
    }

    public void CheckStatus() {
    }

    /**
     * Returns true while status 2 still blocks a new show. Once the time since mShowTime reaches 15000,
     * the status drops to 0 and showing is allowed again.
     */
    public boolean CheckShowEdStatus() {
        if (mAdStatus == 2) {
            // The warning is logged on every call while the status is 2, including the call that
            // then clears it.
            LibLog.warn(GetAdBase().mTagName, AdManager.GetAdTypeName(mType), " can not show interstitial(showing)");
            long diffTime = System.currentTimeMillis() - mShowTime;
            if (diffTime >= 15000) {
                mAdStatus = 0;
            } else {
                return true;
            }
        }
        return false;
    }

    public void SetIdx(int idx) {
        mIdx = idx;
    }

    public void SetMapKey(String mapKey) {
        mMapKey = mapKey;
    }

    public String PlaceId() {
        return mPlaceId;
    }

    /**
     * Records an ad id at most once; removeCacheCount and getCacheCount both tolerate the list not
     * existing yet.
     */
    public void addCacheCount(String id) {
        if (mLoadedCache == null) {
            mLoadedCache = new ArrayList<>();
        }
        if (!mLoadedCache.contains(id)) {
            mLoadedCache.add(id);
        }
    }

    public void removeCacheCount(String id) {
        if (mLoadedCache != null && mLoadedCache.contains(id)) {
            mLoadedCache.remove(id);
        }
    }

    public int getCacheCount() {
        return mLoadedCache == null ? 0 : mLoadedCache.size();
    }

    public void OnReloadAd() {

    }

    /**
     * Performs the same state reset as onAdSdkLoaded, but sends no analytics event.
     */
    @Deprecated
    public void OnAdLoaded() {
        mIsLoaded = true;
        mRetryAttempt = 0;
        mIsLoading = false;
    }

    @Deprecated
    public void OnAdLoadFailed() {
        mIsLoading = false;
        if (AutoInit == 2) {
            OnAdShowFailed();
        }
    }

    /**
     * Only rewarded types react here. The status returns to 0 so CheckShowEdStatus stops blocking,
     * and the loading view shown by onAdShow is hidden.
     */
    public void OnAdShowFailed() {
        if (mType == AdsType.AT_RewardVideo || mType == AdsType.AT_Int_RewardVideo) {
            mAdStatus = 0;
            HideLoadingView();
        }
    }

    @Deprecated
    public void OnAdShowingBefore() {
        if (mType == AdsType.AT_RewardVideo || mType == AdsType.AT_Int_RewardVideo) {
            ShowLoadingView();
        }
    }

    @Deprecated
    public void OnAdShowing() {
        if (mType == AdsType.AT_Splash || mType == AdsType.AT_Interstitial || mType == 14 ||
                mType == AdsType.AT_RewardVideo || mType == AdsType.AT_Int_RewardVideo) {
            LibServices.activityService().SetNotEnterBackground(true);
        }
    }

    @Deprecated
    public void OnSdkImpression() {
        if (mType == AdsType.AT_RewardVideo || mType == AdsType.AT_Int_RewardVideo) {
            HideLoadingView();
        }
    }

    /**
     * Follows the same path as onAdSdkClose, but sends no analytics event and does not restart the
     * cooldown.
     */
    public void OnSdkClose() {
        if (mType == AdsType.AT_Splash || mType == AdsType.AT_Interstitial || mType == 14 ||
                mType == AdsType.AT_RewardVideo || mType == AdsType.AT_Int_RewardVideo) {
            LibServices.activityService().SetNotEnterBackground(false);
            if (mType == AdsType.AT_Interstitial || mType == 14 || mType == AdsType.AT_RewardVideo || mType == AdsType.AT_Int_RewardVideo) {
                if (mType == AdsType.AT_Interstitial || mType == 14) {
                    LibServices.activityService().CloseSplash(1L);
                }
                mAdStatus = 3;
                LibServices.adManager().NoteAdData(mType, mPlaceId);
                LibServices.universalRBI().adClose();
            }
        }
    }

    /**
     * Counterpart of onSdkImpressionFailed that sends no analytics event and does not restart the
     * cooldown.
     */
    @Deprecated
    public void OnSdkImpressionFailed() {
        if (mType == AdsType.AT_Interstitial || mType == 14) {
            LibServices.activityService().CloseSplash(1L);
            LibServices.activityService().SetNotEnterBackground(false);
            mAdStatus = 3;
        } else if (mType == AdsType.AT_RewardVideo || mType == AdsType.AT_Int_RewardVideo) {
            LibServices.activityService().SetNotEnterBackground(false);
            mAdStatus = 3;
            HideLoadingView();
        }
    }

    /********************************************/
    public boolean isSetCallBack() {
        return mCallBack != null;
    }

    public void setCallBack(AdCallback adCallback) {
        mCallBack = adCallback;
    }

    public void setAdStatus(int status) {
        mAdStatus = status;
    }

    /********************************************/

    //统计相关
    public void onAdShowReady() {
        // mShowTime feeds the 15-second window in CheckShowEdStatus. The background guard set
        // below stays on until a close or impression-failure handler turns it off.
        mShowTime = System.currentTimeMillis();
        AdAnalytics.Analytics(mTypeName, "ad_show_ready", mPlaceId, "", "", -1.0, -1);
        if (mType == AdsType.AT_Splash || mType == AdsType.AT_Interstitial || mType == 14 ||
                mType == AdsType.AT_RewardVideo || mType == AdsType.AT_Int_RewardVideo) {
            mImpressionTime = System.currentTimeMillis();
            LibServices.activityService().SetNotEnterBackground(true);
        }
    }//正式显示

    public void onAdShowReadyFailed() {
    }//正式显示失败

    /**
     * For interstitial and rewarded types, impTime is the time since onAdShowReady; other types
     * report -1. For example, ready at 1000 ms and failure at 1800 ms reports 800.
     */
    public void onSdkImpressionFailed(String unitID, String reason, String number) {
        long impTime = -1;
        if (mType == AdsType.AT_RewardVideo || mType == AdsType.AT_Int_RewardVideo || mType == AdsType.AT_Interstitial || mType == 14) {
            impTime = System.currentTimeMillis() - mImpressionTime;
        }
        AdAnalytics.Analytics(mTypeName, "ad_sdk_imp_fail", mPlaceId, unitID, reason, -1.0, impTime);

        // A failed interstitial still restarts the cooldown, so checkCd blocks the next one for
        // the full interval.
        if (mType == AdsType.AT_Interstitial || mType == 14) {
            updateCd();
            LibServices.activityService().CloseSplash(1L);
            LibServices.activityService().SetNotEnterBackground(false);
            mAdStatus = 3;
        } else if (mType == AdsType.AT_RewardVideo || mType == AdsType.AT_Int_RewardVideo) {
            LibServices.activityService().SetNotEnterBackground(false);
            mAdStatus = 3;
            HideLoadingView();
        }
    }

    public void onAdShow() {
        AdAnalytics.Analytics(mTypeName, "ad_show", mPlaceId, "", "", -1.0, -1);
        if (mType == AdsType.AT_RewardVideo || mType == AdsType.AT_Int_RewardVideo) {
            ShowLoadingView();
        }
    }

    public void onAdClose() {
        AdAnalytics.Analytics(mTypeName, "ad_close", mPlaceId, "", "", -1.0, -1);
    }

    /**
     * Rewarded impressions hide the loading view shown by onAdShow and notify rvShow, while
     * interstitial-like types notify intShow.
     */
    public void onAdSdkImpression(String unitID, double value) {
        long impTime = -1;
        if (mType == AdsType.AT_RewardVideo || mType == AdsType.AT_Int_RewardVideo || mType == AdsType.AT_Interstitial || mType == 14) {
            impTime = System.currentTimeMillis() - mImpressionTime;
        }
        AdAnalytics.Analytics(mTypeName, "ad_sdk_impression", mPlaceId, unitID, "", -1.0, impTime);

        if (mType == AdsType.AT_RewardVideo || mType == AdsType.AT_Int_RewardVideo) {
            HideLoadingView();

            LibServices.universalRBI().rvShow();
        } else if (mType == AdsType.AT_Interstitial || mType == 13 || mType == 14) {
            LibServices.universalRBI().intShow();
        }
    }

    /**
     * For splash, interstitial and rewarded types this restarts the cooldown and releases the
     * background guard. Splash stops there, while the others also close the splash, set status 3,
     * note the ad data and report adClose.
     */
    public void onAdSdkClose(String unitID) {
        AdAnalytics.Analytics(mTypeName, "ad_sdk_close", mPlaceId, unitID, "", -1.0, -1);

        if (mType == AdsType.AT_Splash || mType == AdsType.AT_Interstitial || mType == 14 ||
                mType == AdsType.AT_RewardVideo || mType == AdsType.AT_Int_RewardVideo) {
            updateCd();

            LibServices.activityService().SetNotEnterBackground(false);
            if (mType == AdsType.AT_Interstitial || mType == 14 || mType == AdsType.AT_RewardVideo || mType == AdsType.AT_Int_RewardVideo) {
                if (mType == AdsType.AT_Interstitial || mType == 14) {
                    LibServices.activityService().CloseSplash(1L);
                }
                mAdStatus = 3;
                LibServices.adManager().NoteAdData(mType, mPlaceId);
                LibServices.universalRBI().adClose();
            }
        }
    }

    /**
     * Banner types never report a load duration. Other types report the time since onLoadBefore
     * once, then zero mLoadTime so that a repeated result reports -1. The retry counter is left
     * unchanged, so TryLoadAd keeps backing off.
     */
    public void onAdSdkLoadFailed(String unitID, String reason) {
        mIsLoading = false;
        long loadTime = -1;
        if (mType != AdsType.AT_Banner_Bottom && mType != AdsType.AT_Banner_Top) {
            if (mLoadTime != 0) {
                loadTime = System.currentTimeMillis() - mLoadTime;
                mLoadTime = 0;
            }
        }
        AdAnalytics.Analytics(mTypeName, "ad_sdk_load_fail", "", "", unitID, -1.0, loadTime);

        if (AutoInit == 2) {
            OnAdShowFailed();
        }
    }

    public void onAdSdkClick(String unitID) {
        AdAnalytics.Analytics(mTypeName, "ad_sdk_clicked", mPlaceId, unitID, "", -1.0, -1);
    }

    public void onAdSdkRewarded(String unitID) {
        AdAnalytics.Analytics(mTypeName, "ad_sdk_reward", mPlaceId, unitID, "", -1.0, -1);
    }

    /**
     * Clearing the retry count means the next TryLoadAd starts again from a 1-second back-off
     * (2^0). The load duration follows the same rule as in onAdSdkLoadFailed.
     */
    public void onAdSdkLoaded(String reason) {
        mIsLoaded = true;
        mRetryAttempt = 0;
        mIsLoading = false;
        long loadTime = -1;
        if (mType != AdsType.AT_Banner_Bottom && mType != AdsType.AT_Banner_Top) {
            if (mLoadTime != 0) {
                loadTime = System.currentTimeMillis() - mLoadTime;
                mLoadTime = 0;
            }
        }
        AdAnalytics.Analytics(mTypeName, "ad_sdk_load_success", "", reason, "", -1.0, loadTime);
    }

    public void onAdSdkRevenue(String unitID, double value) {
        AdAnalytics.Analytics(mTypeName, "ad_sdk_revenue", mPlaceId, unitID, "", value, -1);
    }

    public void onLoad() {
        AdAnalytics.Analytics(mTypeName, "ad_load", "", "", "retry attempt:" + mRetryAttempt, -1, -1);
    }

    /**
     * Starts the timer that onAdSdkLoaded and onAdSdkLoadFailed read; without this call they
     * report -1.
     */
    public void onLoadBefore() {
        mLoadTime = System.currentTimeMillis();
    }

    //新用户判断：首次打开后的保护期内视为新用户
    public boolean checkNewUser() {
        // When ad_auto_config_list is on, nobody counts as new. Otherwise the flag drops once the
        // time since first_open_time exceeds new_user_int_double seconds, and it never turns back
        // on. For example, a value of 3600 makes only the first hour count as new.
        if (LibServices.activityService().ad_auto_config_list) {
            return false;
        } else {
            if (isNewUser) {
                double interval = FBBase.GetDouble("new_user_int_double");
                long subTime = System.currentTimeMillis() - NFSetting.GetLong("first_open_time");
                if (subTime > interval * 1000) {
                    isNewUser = false;
                }
            }
            return isNewUser;
        }
    }

    //CD 冷却时间 全局广告频率 单位秒
    public void updateCd() {
        // Clears isCdReady so that checkCd measures from this new timestamp.
        int_cd_time = System.currentTimeMillis();
        isCdReady = false;
    }

    public boolean checkCd() {
        // Once the elapsed time exceeds int_cd_double seconds, isCdReady latches true until the
        // next updateCd. For example, with 30, a close at t=0 keeps checkCd false until just after
        // 30000 ms. ad_auto_config_list skips the check entirely.
        if (LibServices.activityService().ad_auto_config_list) {
            return true;
        } else {
            if (!isCdReady) {
                if (System.currentTimeMillis() - int_cd_time > FBBase.GetDouble("int_cd_double") * 1000)
                    isCdReady = true;
            }
            return isCdReady;
        }
    }
}
