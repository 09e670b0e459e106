/*
 * Drives a TradPlus native banner that is attached to and detached from a layout container as the
 * ad framework shows and closes it. loadState records whether a load is pending (0) or settled
 * (2), and loadAd uses it to choose between a new SDK load and a delayed refresh. mAdStatus links
 * the steps: showAd sets 1 when the ad is requested, the load callback shows when the status is 1
 * or 5, showAd() sets 2 once attached, and closeAd sets 3, which makes later loads stop the SDK's
 * refresh. Each impression schedules the next reload through requestRefresh.
 */
package com.nf.tradplus;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.nf.ad.AdInterface;
import com.nf.ad.AdManager;
import com.nf.ad.AdObject;
import com.nf.model.NFParamAd;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.nf.util.NFString;

import com.tradplus.ads.open.banner.BannerAdListener;
import com.tradplus.ads.open.nativead.TPNativeBanner;
import com.tradplus.ads.LibServices;
import com.tradplus.ads.LibLog;

public class AdNativeBanner
    extends AdInterface
{
    private static final String _DEBUG_TAG = "nf_tp_lib";

    public TPNativeBanner nativeBanner;
    public ViewGroup container;
    /**
     * Starts at 2 so the first loadAd performs a real load instead of a refresh.
     */
    public int loadState = 2;

    public AdNativeBanner( Activity activity, NFParamAd pParamAd, int pIdx )
    {
        super( activity, pParamAd, pIdx );
    }

    @Override
    public void initAd()
    {
        if ( mIsInit )
            return;
        mIsInit = true;
        if ( mActivity == null )
        {
            mIsInit = false;
            return;
        }

        container = mActivity.findViewById( R.id.tp_native_banner_container );
        // Kept hidden until attachNativeView makes it visible.
        container.setVisibility( View.GONE );

        BannerAdListener bannerAdListener = new BannerAdListener()
        {
            @Override
            public void onAdLoaded( TPAdInfo adInfo )
            {
                LibLog.debug( _DEBUG_TAG, AdManager.GetAdTypeName(mType), " onAdLoaded: ", adInfo.adSourceName, " 加载成功" );
                onAdSdkLoaded( adInfo.adSourceName );
                NFTradPlus.AddListener( 10, mType, mPlaceId, adInfo.ecpm );

                // Status 1 (show requested) or 5 (reloading while shown) displays the new ad;
                // status 3 (closed) stops the SDK's refresh instead.
                if ( mAdStatus == 1 || mAdStatus == 5 )
                    showAd();
                else if ( mAdStatus == 3 && nativeBanner != null
                    && nativeBanner.getMgr() != null )
                    nativeBanner.getMgr().stopRefreshAd();
            }

            @Override
            public void onAdLoadFailed( TPAdError error )
            {
                String code = String.valueOf( error.getErrorCode() );
                LibLog.warn( _DEBUG_TAG, AdManager.GetAdTypeName(mType), " onAdLoadFailed: 加载失败，code :", code, ", msg : ", error.getErrorMsg() );
                onAdSdkLoadFailed( code, error.getErrorMsg() );

                // The failed load is no longer outstanding, so the retry's loadAd loads again.
                loadState = 2;
                TryLoadAd( 0L );
            }

            @Override
            public void onAdImpression( TPAdInfo adInfo )
            {
                LibLog.debug( _DEBUG_TAG, AdManager.GetAdTypeName(mType), " onAdImpression: ", adInfo.adSourceName, "展示了" );
                // Impression value is 0 here, while the ecpm is sent to the listener as event 18.
                onAdSdkImpression( adInfo.adSourceName, 0 );
                NFTradPlus.HPAnalytics( "nativefeed_show", adInfo );
                NFTradPlus.AddListener( 18, mType, AdNativeBanner.this.mPlaceId, adInfo.ecpm );

                // Every impression schedules the next reload unless one is already pending.
                AdNativeBanner.this.requestRefresh();
            }

            @Override
            public void onAdClicked( TPAdInfo adInfo )
            {
                LibLog.debug( _DEBUG_TAG, AdManager.GetAdTypeName(mType), " onAdClicked: ", adInfo.adSourceName, "被点击了" );
                //广告被点击
                onAdSdkClick( adInfo.adSourceName );
                NFTradPlus.HPAnalytics( "nativefeed_tap", adInfo );
            }

            @Override
            public void onAdClosed( TPAdInfo adInfo )
            {
                //广告被关闭
                LibLog.debug( _DEBUG_TAG, AdManager.GetAdTypeName(mType), " onAdClosed: ", adInfo.adSourceName, "广告关闭" );
                onAdSdkClose( adInfo.adSourceName );
            }
        };

        nativeBanner = new TPNativeBanner( mActivity );
        nativeBanner.setAdListener( bannerAdListener );
        // The banner object is kept after detaching; onDestroy releases it explicitly.
        nativeBanner.setAutoDestroy( false );
        loadAd();
    }

    @Override
    public void loadAd()
    {
        // With loadState 4 the check is skipped and a load always starts; with 2 or no banner it
        // loads; otherwise a load is pending, so only a refresh is scheduled.
        if ( loadState != 4 )
            if ( nativeBanner == null || loadState == 2 )
                LibLog.debug( _DEBUG_TAG, AdManager.GetAdTypeName(mType), " loadAd:" + loadState );
            else
            {
                LibLog.debug( _DEBUG_TAG, AdManager.GetAdTypeName(mType), " loadAd: 不用重新加载" );
                requestRefresh();
                return;
            }
        if ( mActivity == null || container == null )
            return;
        // Marks a load as pending so repeated calls turn into refresh requests until the load
        // settles.
        loadState = 0;
        // A shown banner being reloaded moves to status 5, so onAdLoaded attaches the fresh ad
        // again.
        if ( mAdStatus == 2 )
            mAdStatus = 5;
        onLoad();
        mActivity.runOnUiThread( () -> loadNativeView() );
    }

    private void loadNativeView()
    {
        if ( nativeBanner == null )
            return;
        LibLog.debug( _DEBUG_TAG, AdManager.GetAdTypeName(mType), " 开始 loadAd: " + mParamAd.Value );
        onLoadBefore();
        nativeBanner.loadAd( mParamAd.Value );
    }

    // 未开启自动刷新时，按配置的刷新间隔（默认180秒）延迟重新加载
    public final void requestRefresh()
    {
        // mIsLoading guards against queuing a second delayed message while one is outstanding.
        if ( mIsLoading )
            return;
        if ( !nativeBanner.isOpenAutoRefresh() )
        {
            int RefreshTime = 180000;
            AdObject obj_ad = LibServices.adManager().GetAdObjectByIdx( mType, mIdx );
            if ( obj_ad != null )
            {
                if ( obj_ad.mAdConfigData != null && obj_ad.mAdConfigData.RefreshTime != 0 )
                {
                    RefreshTime = obj_ad.mAdConfigData.RefreshTime;
                    RefreshTime *= 1000;
                }
            }
            mIsLoading = true;
            // The "Load" message is keyed by mMapKey and delivered after RefreshTime milliseconds.
            TradPlusService.getInstance().SendMessageDelayed( mMapKey, "Load", mType, RefreshTime );
        }
    }

    @Override
    public void showAd( String PlaceId )
    {
        // Already showing: nothing changes and no show events are sent.
        if ( mAdStatus == 2 )
            return;
        // An empty place id keeps the one from an earlier call.
        if ( !PlaceId.isEmpty() )
            mPlaceId = PlaceId;
        if ( NFString.IsNullOrEmpty( mPlaceId ) )
            mPlaceId = "null";
        onAdShow();
        // Status 1 makes a later onAdLoaded show the banner when it is not ready now.
        mAdStatus = 1;
        String scene = TradPlusService.getInstance().GetPlaceScene( mPlaceId );
        if ( nativeBanner != null && !NFString.IsNullOrEmpty( scene ) )
            nativeBanner.entryAdScenario( scene );
        LibLog.debug( _DEBUG_TAG, AdManager.GetAdTypeName(mType), " check isReady" );
        if ( !isReady( 1, mPlaceId ) )
            return;
        showAd();
    }

    @Override
    public void showAd()
    {
        onAdShowReady();
        mAdStatus = 2;
        // Resetting loadState lets the next loadAd request a new ad instead of only refreshing.
        loadState = 2;
        if ( mActivity != null && nativeBanner != null && container != null )
            mActivity.runOnUiThread( () -> attachNativeView() );
        // Event 8 is sent even when a missing activity, banner or container stops the view from
        // being attached.
        NFTradPlus.AddListener( 8, mType, mPlaceId, null, false );
    }

    private void attachNativeView()
    {
        container.setVisibility( View.VISIBLE );
        LibLog.debug( _DEBUG_TAG, AdManager.GetAdTypeName(mType), " showAd addView" );
        try
        {
            // Removing first lets a repeated show re-add the same view; addView would throw while
            // it still has this parent.
            container.removeView( nativeBanner );
            container.addView( nativeBanner );
        } catch ( Exception ex )
        {
            LibLog.error( ex.getMessage() );
        }
    }

    private void hideNativeView()
    {
        LibLog.debug( _DEBUG_TAG, AdManager.GetAdTypeName(mType), " closeAd removeView" );
        container.removeView( nativeBanner );
        container.setVisibility( View.GONE );
    }

    @Override
    public boolean isReady( int PriorityIndex, String PlaceId )
    {
        return mIsLoaded;
    }

    @Override
    public void closeAd()
    {
        LibLog.debug( _DEBUG_TAG, AdManager.GetAdTypeName(mType), " closeAd" );
        // Status 5 also counts as shown, because the banner stays attached while it reloads.
        if ( mAdStatus == 2 || mAdStatus == 5 )
        {
            onAdClose();
            if ( mActivity != null && nativeBanner != null && container != null )
                mActivity.runOnUiThread( () -> hideNativeView() );
            NFTradPlus.AddListener( 15, mType, mPlaceId, null, false );
        }
        mAdStatus = 3;
    }

    @Override
    public void onDestroy()
    {
        if ( nativeBanner != null )
        {
            container.setVisibility( View.GONE );
            LibLog.debug( _DEBUG_TAG, AdManager.GetAdTypeName(mType), " onDestroy" );
            if ( container != null )
                container.removeView( nativeBanner );
            // Also detaches the banner from any other parent before it is destroyed, and both
            // references are nulled so later calls skip it.
            if ( nativeBanner.getParent() != null )
                ( ( ViewGroup )nativeBanner.getParent() ).removeView( nativeBanner );
            container = null;
            nativeBanner.onDestroy();
            nativeBanner = null;
        }
    }
}
