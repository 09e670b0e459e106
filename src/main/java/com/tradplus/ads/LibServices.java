package com.tradplus.ads;

import com.nf.ad.AdManager;
import com.nf.adapter.AdapterManager;
import com.nf.adapter.BaseAdapter;
import com.nf.adapter.LibConfig;
import com.nf.analytics.UniversalRBI;
import com.nf.service.ActivityService;
import com.nf.util.NFSetting;

/**
 * Static accessors of the libraries' shared services.
 */
public final class LibServices {
    private static final Purchase sPurchase = new Purchase();

    public static ActivityService activityService() {
        return ActivityService.getInstance();
    }

    public static AdManager adManager() {
        return AdManager.getInstance();
    }

    public static AdapterManager adapterManager() {
        return AdapterManager.getInstance();
    }

    public static LibConfig libConfig() {
        return LibConfig.getInstance();
    }

    /** The Firebase analytics adapter, registered as nf_firebase_lib; null before it starts. */
    public static FirebaseAnalyticsBase firebase() {
        BaseAdapter adapter = AdapterManager.GetBase("nf_firebase_lib");
        return adapter instanceof FirebaseAnalyticsBase ? (FirebaseAnalyticsBase) adapter : null;
    }

    public static WebDialog newWebDialog() {
        return new WebDialog();
    }

    public static UniversalRBI universalRBI() {
        return UniversalRBI.getInstance();
    }

    public static Purchase purchase() {
        return sPurchase;
    }

    /** Purchase status as a billing lib stores it in the settings. */
    public static final class Purchase {
        /** Remove-ads bought. */
        public boolean isRemoveAdsBought() {
            return NFSetting.GetBool("remove_ads");
        }

        /** Ad revenue goes to UniversalRBI instead of the 0.01 batches (lib config setting). */
        public boolean isRevenueToRbi() {
            return LibConfig.getInstance().GetOtherInteger("total_ads_revenue_rbi") == 1;
        }
    }
}
