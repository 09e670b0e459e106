/*
 * Shows a TradPlus native ad inside a fixed layout container on top of the game's ad framework.
 * initAd sizes the container from manifest metadata, builds the TPNative with the configured unit
 * value, attaches both listeners and starts the first load. A successful load goes straight into
 * showAd, so loading and displaying are chained. A failed load schedules another load, and the
 * per-layer listener keeps the cache count that closing decrements. showAd moves the container
 * only when the requested offset changes, then renders on the UI thread when mIsLoaded is set, or
 * reports a show failure otherwise.
 */
package com.nf.tradplus;

import android.app.Activity;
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
import com.nf.util.AppInfoUtil;
import com.tradplus.ads.LibLog;
import com.nf.common.Common;

public class AdNative
    extends AdInterface
{
    /**
     * Shared with the banner variant so both appear under one log tag.
     */
    private static final String _DEBUG_TAG = "nf_tp_lib";

    /**
     * Looked up once in initAd from the activity layout; showNativeView renders the ad into it.
     */
    public ViewGroup container;
    public TPNative nativeAd;
    /**
     * Last position applied to the container; both start at 0, so a first showAd(…, 0, 0) leaves
     * the container where the layout put it.
     */
    public int offsetX, offsetY;

    public AdNative( Activity activity, NFParamAd pParamAd, int pIdx )
    {
        super(activity, pParamAd, pIdx );
    }

    @Override
    public void initAd()
    {
        // mIsInit is set before the work and cleared again when there is no activity, so a later
        // call can retry instead of being locked out.
        if ( mIsInit )
            return;
        mIsInit = true;
        if ( mActivity == null )
        {
            mIsInit = false;
            return;
        }

        // Width and height come from manifest meta-data integers and are applied before any ad is
        // loaded.
        container = mActivity.findViewById( R.id.tp_native_container );

        // 设置尺寸
        container.getLayoutParams().width = AppInfoUtil.GetMetaInt( "lib_tp_n_width" );
        container.getLayoutParams().height = AppInfoUtil.GetMetaInt( "lib_tp_n_height" );
        container.requestLayout();

        try
        {
            // mParamAd.Value is passed as the TradPlus unit for this placement.
            nativeAd = new TPNative( mActivity, mParamAd.Value );
            NativeAdListener native_listener = new NativeAdListener()
            {
                @Override
                public void onAdLoaded( TPAdInfo adInfo, TPBaseAd ad )
                {
                    LibLog.debug( _DEBUG_TAG, AdManager.GetAdTypeName(mType), " onAdLoaded: ", adInfo.adSourceName, "加载成功" );
                    // onAdSdkLoaded runs before showAd so the framework has the loaded state that
                    // isReady reads through mIsLoaded.
                    onAdSdkLoaded( adInfo.adSourceName );
                    //自渲染视图展示方法,加载成功后调用
                    showAd(AdNative.this.mPlaceId);
                }

                /**
                 * 对应的广告加载失败时的回调
                 * @param error 错误信息
                 */
                @Override
                public void onAdLoadFailed( TPAdError error )
                {
                    String code = String.valueOf( error.getErrorCode() );
                    LibLog.warn( _DEBUG_TAG, AdManager.GetAdTypeName(mType), " onAdLoadFailed: 加载失败，code :", code, ", msg : ", error.getErrorMsg() );
                    onAdSdkLoadFailed( code, error.getErrorMsg() );

                    // A zero delay asks the framework to retry loading after each failure.
                    TryLoadAd( 0L );
                }

                /**
                 * 在app显示广告内容时回调
                 * @param adInfo
                 */
                @Override
                public void onAdImpression( TPAdInfo adInfo )
                {
                    LibLog.debug( _DEBUG_TAG, AdManager.GetAdTypeName(mType), " onAdImpression: ", adInfo.adSourceName, "展示了" );
                    // The impression value is parsed from adInfo.ecpm as text (0 when it is no
                    // number). The banner variant passes 0 instead.
                    onAdSdkImpression( adInfo.adSourceName, NFTradPlus.ParseEcpm( adInfo.ecpm ) );
                    NFTradPlus.HPAnalytics( "nativefeed_show", adInfo );
                }

                /**
                 * 用户点击广告时的回调
                 * @param adInfo
                 */
                @Override
                public void onAdClicked( TPAdInfo adInfo )
                {
                    LibLog.debug( _DEBUG_TAG, AdManager.GetAdTypeName(mType), " onAdClicked: ", adInfo.adSourceName, "被点击了" );
                    onAdSdkClick( adInfo.adSourceName );
                    NFTradPlus.HPAnalytics( "nativefeed_tap", adInfo );
                }

                /**
                 * 用户关闭广告时的回调
                 * @param adInfo
                 */
                @Override
                public void onAdClosed( TPAdInfo adInfo )
                {
                    // Paired with addCacheCount in oneLayerLoaded, keyed by the same adSourceId.
                    removeCacheCount( adInfo.adSourceId );
                    LibLog.debug( _DEBUG_TAG, AdManager.GetAdTypeName(mType), " onAdClosed: ", String.valueOf( adInfo.adSourceName ), "广告关闭" );
                    onAdSdkClose( adInfo.adSourceName );
                }

                @Override
                public void onAdShowFailed( TPAdError error, TPAdInfo adInfo )
                {
                    String code = String.valueOf( error.getErrorCode() );
                    LibLog.warn( _DEBUG_TAG, AdManager.GetAdTypeName(mType), " onAdShowFailed: 展示失败，code :", code, ", msg : ", error.getErrorMsg() );
                    // Only reports to the framework; no reload is scheduled here, unlike
                    // onAdLoadFailed.
                    onSdkImpressionFailed( adInfo.adSourceName, code, error.getErrorMsg() );
                }
            };

            nativeAd.setAdListener( native_listener );
            // The per-layer listener is used only for logging and for keeping the cache count;
            // most callbacks are left empty.
            nativeAd.setAllAdLoadListener( new LoadAdEveryLayerListener()
            {

                @Override
                public void onAdStartLoad( String s )
                {

                }

                @Override
                public void oneLayerLoadStart( TPAdInfo tpAdInfo )
                {

                }

                @Override
                public void oneLayerLoaded( TPAdInfo tpAdInfo )
                {
                    // Counts each waterfall layer that loaded, so getCacheCount can report how
                    // many sources are held.
                    addCacheCount( tpAdInfo.adSourceId );
                    LibLog.debug( _DEBUG_TAG, AdManager.GetAdTypeName(mType), " oneLayerLoaded: 广告", tpAdInfo.adSourceName, " 加载成功;mLoadedCount=", String.valueOf( getCacheCount() ) );
                }

                @Override
                public void oneLayerLoadFailed( TPAdError tpAdError, TPAdInfo tpAdInfo )
                {

                }

                @Override
                public void onBiddingStart( TPAdInfo tpAdInfo )
                {
                }

                @Override
                public void onBiddingEnd( TPAdInfo tpAdInfo, TPAdError tpAdError )
                {

                }

                @Override
                public void onAdAllLoaded( boolean isSuccess )
                {
                    LibLog.debug( _DEBUG_TAG, AdManager.GetAdTypeName(mType), " onAdAllLoaded: 该广告位下所有广告加载结束，是否有广告加载成功 ：", String.valueOf( isSuccess ) );
                }

                @Override
                public void onAdIsLoading( String adSourceId )
                {
                    LibLog.debug( _DEBUG_TAG, AdManager.GetAdTypeName(mType), " onAdIsLoading: 广告", adSourceId );
                }
            } );

            // Only reached when construction and both listeners succeeded; any exception above is
            // printed and loading never starts.
            loadAd();
        } catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    @Override
    public void loadAd()
    {
        if ( nativeAd != null )
        {
            LibLog.debug( _DEBUG_TAG, AdManager.GetAdTypeName(mType), " onAdLoaded: 开始加载TPNative" );

            // onLoad runs before onLoadBefore, and both run before the SDK request starts.
            onLoad();
            onLoadBefore();
            nativeAd.loadAd();
        }
    }

    @Override
    public void showAd( String PlaceId, int x, int y )
    {
        // Skipping unchanged offsets avoids setting the same position again on every show call.
        if ( offsetX != x || offsetY != y )
        {
            offsetX = x;
            offsetY = y;
            container.setX( x );
            container.setY( y );
        }

        showAd( PlaceId );
    }

    @Override
    public void showAd( String PlaceId )
    {
        try
        {
            // An empty or null place id is stored as the text "null", but the scene lookup below
            // still uses the caller's value.
            mPlaceId = PlaceId;
            if ( NFString.IsNullOrEmpty( PlaceId ) )
                mPlaceId = "null";
            onAdShow();
            String scene = TradPlusService.getInstance().GetPlaceScene( PlaceId );
            if ( nativeAd != null && !NFString.IsNullOrEmpty( scene ) )
                nativeAd.entryAdScenario( scene );
            LibLog.debug( _DEBUG_TAG, AdManager.GetAdTypeName(mType), " check isReady" );
            // Readiness ignores the priority and place arguments and depends only on mIsLoaded.
            if ( isReady( 1, mPlaceId ) && container != null )
            {
                // Status 2 is what closeAd checks before it destroys the native ad.
                mAdStatus = 2;
                onAdShowReady();
                // The view is rendered on the UI thread because this method is also reached from
                // SDK callbacks.
                mActivity.runOnUiThread( () -> showNativeView() );
            } else
                reportShowFailure();
        } catch ( Exception e )
        {
            LibLog.error( _DEBUG_TAG, e );
            reportShowFailure();
        }
    }

    private void showNativeView()
    {
        LibLog.debug( _DEBUG_TAG, AdManager.GetAdTypeName(mType), " 开始展示广告" );
        nativeAd.showAd( container, R.layout.tp_native_ad );
    }

    /**
     * Sends event 2 with the flag set to true and, in debug builds only, shows a toast.
     */
    public final void reportShowFailure()
    {
        NFTradPlus.AddListener( 2, mType, mPlaceId, null, true );
        if ( LibLog.isDebug() )
            Common.showToast( mActivity, "Ad loading" );
    }

    @Override
    public boolean isReady( int PriorityIndex, String PlaceId )
    {
        return mIsLoaded;
    }

    @Override
    public void closeAd()
    {
        LibLog.debug( _DEBUG_TAG, AdManager.GetAdTypeName(mType), "TPNative closeAd" );
        // onAdClose and the SDK destroy run only when the ad was shown; the status becomes 3 in
        // every case.
        if ( mAdStatus == 2 )
        {
            onAdClose();
            if ( nativeAd != null )
                nativeAd.onDestroy();
        }
        mAdStatus = 3;
    }

    @Override
    public void onDestroy()
    {
        // Releases the SDK object without touching the container or the status.
        if ( nativeAd != null )
            nativeAd.onDestroy();
    }
}
