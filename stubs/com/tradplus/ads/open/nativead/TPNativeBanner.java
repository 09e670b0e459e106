/* Stand-in for the TradPlus ad SDK (an ad service that cannot be had here): see README. */
package com.tradplus.ads.open.nativead;

import android.content.Context;

import com.tradplus.ads.open.banner.TPBanner;

/** Native banner view: a banner without auto refresh. */
public class TPNativeBanner extends TPBanner {
    private final Mgr mMgr = new Mgr();

    public TPNativeBanner(Context context) {
        super(context);
    }

    public boolean isOpenAutoRefresh() {
        return false;
    }

    public Mgr getMgr() {
        return mMgr;
    }

    public static class Mgr {
        public void stopRefreshAd() {
        }
    }
}
