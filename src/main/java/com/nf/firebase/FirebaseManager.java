/*
 * Sends analytics events and user properties to Firebase Analytics and starts remote config. init
 * builds the singleton, which registers itself in the adapter manager. initAnalytics then
 * subscribes onEvent to "Firebase_onEvent" and getData to "Firebase_GetData", creates the
 * FirebaseAnalytics instance, sets default user properties, marks analytics ready and flushes
 * pending CMP events. Every logging path ends in logEventInternal, which drops events while
 * analytics is null. Ad impressions also feed an accumulated ad-revenue event.
 */
package com.nf.firebase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.XmlRes;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.nf.ad.AdInfo;
import com.nf.event.NFEvent;
import com.nf.notification.NFNotification;
import com.nf.util.NFBundle;
import com.nf.util.NFString;
import com.tradplus.ads.FirebaseAnalyticsBase;
import com.tradplus.ads.RemoteConfigReceiver;
import com.nf.util.AppInfoUtil;
import com.tradplus.ads.CmpAdapter;
import com.tradplus.ads.LibServices;
import com.tradplus.ads.LibLog;
import com.google.firebase.FirebaseApp;
import com.nf.util.NFSetting;

public class FirebaseManager extends FirebaseAnalyticsBase {
    @SuppressLint("StaticFieldLeak")
    public static FirebaseManager instance;
    public FirebaseAnalytics analytics;

    public FirebaseManager() {
        LogVersionName("nf_firebase_lib", "com.nf.firebase.BuildConfig");
    }

    public static FirebaseManager getInstance() {
        if (instance == null) {
            instance = new FirebaseManager();
            LibServices.adapterManager().Add("nf_firebase_lib", instance);
        }

        return instance;
    }

    private void onEvent(NFEvent event) {
        if (event == null) return;
        // For these types, an NFBundle follows the event name as argument 1, an AdInfo is argument
        // 0, and a user property is key then value. Any unlisted type is treated as an event name
        // plus a Bundle.
        if (event.mType.equals("LogEvent_NFBundle")) {
            NFBundle value = (NFBundle) event.getObject(1);
            logEventPublic(event.getString(0), value.bundle());
        } else if (event.mType.equals("LogEvent_AdInfo")) {
            logAdImpression((AdInfo) event.getObject(0));
        } else if (event.mType.equals("UserProperty")) {
            setUserProperty(event.getString(0), event.getString(1));
        } else {
            logEventPublic(event.getString(0), (Bundle) event.getObject(1));
        }
    }

    /** Answers "Init": analytics is ready. */
    private Object getData(NFEvent event) {
        return "Init".equals(event.mType) ? mAnalyticsReady : null;
    }

    public static void init(Activity activity, @XmlRes int xmlRes, RemoteConfigReceiver eventProcess) {
        getInstance().initAnalytics(activity, xmlRes, eventProcess);
    }

    public void logCmpEvents() {
        CmpAdapter cmpWrapper = (CmpAdapter) LibServices.adapterManager().Get("nf_google_cmp_lib");
        // Nothing is logged unless the CMP adapter is registered; its object is not otherwise
        // used.
        if (cmpWrapper == null) return;
        String source = NFSetting.GetString("cmp_pop_source", "");
        String status = NFSetting.GetString("cmp_pop_status", "");
        String show = NFSetting.GetString("cmp_pop_show", "");
        if (!NFString.IsNullOrEmpty(show)) {
            Bundle value = new Bundle();
            value.putString("result", show);
            value.putString("source", source);
            logEventInternal("cmp_pop_show", value);
            //预防重复log
            NFSetting.SetString("cmp_pop_show", "");
        }
        // Like the show event, the status is cleared after logging so it is sent only once.
        if (!NFString.IsNullOrEmpty(status)) {
            Bundle value = new Bundle();
            value.putString("action", status);
            value.putString("source", source);
            logEventInternal("cmp_pop_status", value);
            NFSetting.SetString("cmp_pop_status", "");
        }
    }

    public void initAnalytics(Activity activity, @XmlRes int xmlRes, RemoteConfigReceiver eventProcess) {
        if (mActivity == null) {
            mActivity = activity;
        }
        NFNotification.Subscribe("Firebase_onEvent", this, "onEvent");
        NFNotification.Subscribe("Firebase_GetData", this, "getData");
        mRemoteConfigReceiver = eventProcess;
        FirebaseApp.initializeApp(mActivity);
        // A zero setting falls back to 60.
        mFetchTimeout = LibServices.libConfig().GetOtherInteger("lib_firebase_timeout");
        if (mFetchTimeout == 0) {
            mFetchTimeout = 60;
        }
        analytics = FirebaseAnalytics.getInstance(mActivity);
        analytics.setUserProperty("Channel", AppInfoUtil.getChannelId());
        analytics.setAnalyticsCollectionEnabled(true);
        analytics.setUserProperty("allow_personalized_ads", "true");
        // Remote config starts only when a config XML resource is given; 0 skips it.
        if (xmlRes != 0) {
            startRemoteConfig(xmlRes);
        }
        mAnalyticsReady = true;
        // This must come after analytics is created, since logEventInternal ignores events while
        // it is null.
        logCmpEvents();
    }

    public final void logEventInternal(String eventName, Bundle p) {
        // The debug line is built only when debug logging is on, so the bundle text is not
        // formatted otherwise.
        if (LibLog.isDebug()) {
            if (p != null) {
                LibLog.debug("nf_firebase_lib", "logEventNoRun 1 eventName=", eventName, "; params=", LibLog.bundleText(p));
            } else {
                LibLog.debug("nf_firebase_lib", "logEventNoRun 2 eventName=", eventName);
            }
        }
        if (analytics != null) {
            analytics.logEvent(eventName, p);
        }

    }

    @Override
    public void logEvent(String eventName) {
        logEventInternal(eventName, null);
    }

    @Override
    public void logEvent(String eventName, NFBundle p) {
        // p must be non-null, as its bundle is taken without a check.
        logEventInternal(eventName, p.bundle());
    }

    @Override
    public void logAdImpression(AdInfo adInfo) {
        // adPlatform must be non-null for the admob check below. The optional fields are added
        // only when non-empty.
        String adPlatform = adInfo.mAdPlatform;

        Bundle value = new Bundle();

        double rev = adInfo.mRevenue;
        value.putDouble("value", rev);
        value.putString("currency", "USD");
        value.putString("ad_platform", adPlatform);

        if (!NFString.IsNullOrEmpty(adInfo.adSourceName)) {
            value.putString("ad_source", adInfo.adSourceName);
        }
        if (!NFString.IsNullOrEmpty(adInfo.mNetWorkId)) {
            value.putString("adNetwork", adInfo.mNetWorkId);
        }
        if (!NFString.IsNullOrEmpty(adInfo.mFormat)) {
            value.putString("ad_format", adInfo.mFormat);
        }
        if (!NFString.IsNullOrEmpty(adInfo.adUnitId)) {
            value.putString("ad_unit_name", adInfo.adUnitId);
        }
        //filter admob
        if (!adPlatform.equals("admob")) {
            logEventInternal("ad_impression", value);
        }
        logEventInternal("Ad_Impression_Revenue", value);

        if (!LibServices.purchase().isRevenueToRbi()) {
            // Revenue is summed into a stored float until it reaches 0.01. For example, a cache of
            // 0.004 plus rev 0.003 gives 0.007, which is stored. A later rev of 0.005 gives 0.012,
            // which logs Total_Ads_Revenue_001 with value 0.012 and resets the cache to 0.
            float rate = (float) (NFSetting.GetFloat("TaichiTroasCache") + rev);
            double total = rate;
            if (total >= 0.01) {

                Bundle customValue = new Bundle();

                customValue.putDouble("value", total);
                customValue.putString("currency", "USD");
                logEventInternal("Total_Ads_Revenue_001", customValue);
                NFSetting.SetFloat("TaichiTroasCache", 0.0f);
            } else {
                NFSetting.SetFloat("TaichiTroasCache", rate);
            }
        } else {
            // When revenue goes to RBI, each impression's revenue is sent at once as text, with no
            // accumulation.
            LibServices.universalRBI().analytics("Total_Ads_Revenue", Double.toString(rev));
        }
    }

    @Override
    public void setUserProperty(String key, String value) {
        if (analytics != null) {
            analytics.setUserProperty(key, value);
        }
    }

    /**
     * This is the public entry used by onEvent; it adds nothing to logEventInternal.
     */
    public void logEventPublic(String exString, Bundle value) {
        this.logEventInternal(exString, value);
    }


}
