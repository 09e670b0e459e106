/*
 * Keeps the one AdListener shared by the TradPlus ad classes and turns ad events into AdInfo
 * reports for it. InitActivity passes the activity to the TradPlusService singleton. AddListener
 * fills a pooled AdInfo, calls the listener and then recycles the object. HPAnalytics sends ad
 * events to analytics through NFNotification.
 */
package com.nf.tradplus;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.nf.ad.AdInfo;
import com.nf.ad.AdListener;
import com.nf.custom_enum.AdsType;
import com.nf.notification.NFNotification;
import com.nf.util.NFBundle;
import com.nf.util.NFDebug;
import com.nf.util.NFString;
import com.tradplus.ads.base.bean.TPAdInfo;

public class NFTradPlus {

    protected static final String TAG = "NFTradPlus ";
    /**
     * Static, so every ad object reports to the same listener; while it is null, AddListener
     * builds and sends nothing.
     */
    protected static AdListener mAdListener;

    public static void SetAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public static AdListener GetAdListener() {
        return mAdListener;
    }

    ////////////////////////////////////////////////////////////////////////////////
    public static void InitActivity(Activity activity) {
        // The first getInstance call creates the service and registers it with AdapterManager;
        // init then reads the config and starts the SDK.
        TradPlusService.getInstance().init(activity);
    }

    /**
     * These shorter overloads pass a null ecpm, which is sent as "0", and never fire the reward
     * callback.
     */
    protected static void AddListener(int status, int type, String placeId, String ecpm) {
        AddListener(status, type, placeId, ecpm, false);
    }

    protected static void AddListener(int status, int type, String placeId) {
        AddListener(status, type, placeId, null, false);
    }

    /**
     * The impression value of an ecpm text: empty, null or not a number counts as 0, as
     * AddListener sends it.
     */
    protected static double ParseEcpm(String ecpm) {
        try {
            return NFString.IsNullOrEmpty(ecpm) ? 0 : Double.parseDouble(ecpm);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Example: a rewarded video with status 4 and reward true first calls OnVideoAdReward with
     * status 4. The status then becomes 15 before AdStatusListen, so the two callbacks see
     * different states.
     */
    protected static void AddListener(int status, int type, String placeId, String ecpm, boolean reward) {
        if (GetAdListener() != null) {
            AdInfo adInfo = AdInfo.Create();
            adInfo.mType = type;
            adInfo.mStatus = status;
            adInfo.mPlaceId = placeId;
            if (!NFString.IsNullOrEmpty(ecpm)) {
                adInfo.ecpm = ecpm;
            } else {
                adInfo.ecpm = "0";
            }
            if (reward) {
                // This runs before the status remap below, so the reward callback gets the raw
                // status.
                GetAdListener().OnVideoAdReward(adInfo);
            }
            if (type == AdsType.AT_RewardVideo) {
                if (status == 4 || status == 1) {
                    // reward ad: report these states as status 15
                    adInfo.mStatus = 15;
                }
            }
            GetAdListener().AdStatusListen(adInfo);

            // The log is written after the remap, so it shows the status the listener got.
            NFDebug.LogD("AddListener=" + JSONObject.toJSONString(adInfo));
            // Both callbacks and the log are done by this point, so the AdInfo can go back to the
            // pool.
            AdInfo.Recycle(adInfo);
        }
    }


    protected static void HPAnalytics(String eventName, TPAdInfo tpAdInfo) {
        // Every event carries ad_network "2". Placement and platform are added only when TradPlus
        // info is given.
        NFBundle nfBundle = NFBundle.CreateAuto("ad_network", "2");
        if (tpAdInfo != null) {
            nfBundle.putBundle("ad_placement_id", tpAdInfo.adSourceId);
            nfBundle.putBundle("ad_platform", tpAdInfo.adNetworkId);
        }

        NFNotification.Push("HPAnalytics", "LogEvent_NFBundle", eventName, nfBundle);
    }

}
