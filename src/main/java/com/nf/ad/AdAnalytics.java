/*
 * Sends ad lifecycle events to Firebase as "nf_ad_event" bundles, tagged with the platform last
 * passed to SetPlatform. AnaInit stores a start time that AnaInitSuccess subtracts to report how
 * long initialisation took, so AnaInit has to run first. Analytics builds the bundle, adds only
 * the fields that are non-empty or in range, and logs it when the Firebase service exists. It
 * recycles the bundle in every case.
 */
package com.nf.ad;

import com.nf.util.NFBundle;
import com.nf.util.NFString;
import com.tradplus.ads.LibServices;
import com.tradplus.ads.LibLog;

/**
 * 广告数据上报
 */
public class AdAnalytics {
    /**
     * Written by AnaInit and read by AnaInitSuccess. It stays 0 until AnaInit runs.
     */
    private static long mInitTime;
    private static String _platform;

    /**
     * 设置广告平台
     *
     * @param platform platform
     */
    public static void SetPlatform(String platform) {
        _platform = platform;
    }

    /**
     * 初始化时
     */
    public static void AnaInit() {
        mInitTime = System.currentTimeMillis();
        Analytics("init", "", "", "",
                "", -1, -1);
    }

    /**
     * 初始化成功
     */
    public static void AnaInitSuccess() {
        Analytics("init_success", "", "", "",
                "", -1, System.currentTimeMillis() - mInitTime);
    }

    /**
     * @param adType     事件类型, 如 init, init_success
     * @param placeremo  场景 value
     * @param adName     广告名 value
     * @param adSource   渠道名 value
     * @param error      错误信息
     * @param adRevenue  收益, 大于0时上报
     * @param showTime   耗时(毫秒), 小于0时不上报
     */
    public static void Analytics(String adType, String placeremo, String adName,
                                 String adSource, String error, double adRevenue, long showTime) {
        // A missing platform or a null type is only logged. The event is still built and sent.
        if (NFString.IsNullOrEmpty(_platform)) {
            LibLog.error("nf_ad_lib", "_platform is null");
        }
        if (adType == null) {
            LibLog.error("nf_ad_lib", "adType is null");
        }
        NFBundle bundle = NFBundle.Create("ad_platform", _platform);
        bundle.mTag = "nf_ad_event";
        bundle.PutString("nf_type", adType);
        if (!NFString.IsNullOrEmpty(placeremo)) {
            bundle.PutString("nf_name", placeremo);
        }
        if (!NFString.IsNullOrEmpty(adName)) {
            bundle.PutString("nf_value", adName);
        }
        if (!NFString.IsNullOrEmpty(adSource)) {
            bundle.PutString("nf_source", adSource);
        }
        if (!NFString.IsNullOrEmpty(error)) {
            bundle.PutString("nf_error", error);
        }
        if (showTime >= 0) {
            // Milliseconds are turned into seconds, so a showTime of 1500 is sent as nf_time 1.5.
            // The -1 passed by AnaInit leaves the field out.
            bundle.PutDouble("nf_time", (double) showTime / 1000.0d);
        }

        // A revenue of 0 or -1 leaves "value" out of the event.
        if (adRevenue > 0) {
            bundle.PutDouble("value", adRevenue);
        }

        if (LibServices.firebase() != null) {
            LibServices.firebase().logEvent("nf_ad_event", bundle);
        }
        // The bundle goes back to its pool right after logEvent, so nothing may keep a reference
        // to it.
        bundle.Recycle();
    }
}
