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
public final class sv0 {
    private static final Purchase sPurchase = new Purchase();

    public static ActivityService a() {
        return ActivityService.getInstance();
    }

    public static AdManager b() {
        return AdManager.getInstance();
    }

    public static AdapterManager c() {
        return AdapterManager.getInstance();
    }

    public static LibConfig d() {
        return LibConfig.getInstance();
    }

    /** The Firebase analytics adapter, registered as nf_firebase_lib; null before it starts. */
    public static gm0 e() {
        BaseAdapter adapter = AdapterManager.GetBase("nf_firebase_lib");
        return adapter instanceof gm0 ? (gm0) adapter : null;
    }

    public static we2 h() {
        return new we2();
    }

    public static UniversalRBI i() {
        return UniversalRBI.getInstance();
    }

    public static Purchase j() {
        return sPurchase;
    }

    /** Purchase status as a billing lib stores it in the settings. */
    public static final class Purchase {
        /** Remove-ads bought. */
        public boolean d() {
            return NFSetting.GetBool("remove_ads");
        }

        /** Ad revenue goes to UniversalRBI instead of the 0.01 batches (lib config setting). */
        public boolean b() {
            return LibConfig.getInstance().GetOtherInteger("total_ads_revenue_rbi") == 1;
        }
    }
}
