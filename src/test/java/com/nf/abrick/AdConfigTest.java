/*
 * Tests of ad objects built from the ad lib's JSON config (types 10 and 12 through CreatorAd, and
 * a banner built by banner()), of GetAdObj fallbacks and scene lookup, of delayed init, of a scene
 * asked for before its ad exists, of the CloseTip message, and of analytics events. Ad outcomes
 * are checked through Host.ad(callback, status, type), a count of Unity messages, and analytics
 * through the strings in Host.analytics(). withoutBannerUnit() runs before launch and banner()
 * after it, so that the banner comes from the config rather than from meta-data.
 */
package com.nf.abrick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.nf.ad.AdAnalytics;
import com.nf.ad.AdInfo;
import com.nf.ad.AdInterface;
import com.nf.ad.AdParam;
import com.nf.common.lib.R;
import com.nf.notification.NFNotification;
import com.nf.tradplus.AdBanner;
import com.nf.tradplus.TradPlusService;
import com.tradplus.ads.LibServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {
    private static TradPlusService lib() {
        return TradPlusService.getInstance();
    }

    @Test
    public void nativeInterstitialAndRewardInterstitialFromTheLibConfigShowAndClose() {
        MainActivity activity = Host.start();
        Host.clearLogs();
        View overlay = activity.findViewById(R.id.native_interstitial_layout);
        // The native interstitial is ready right after start for the Level_End scene.
        assertTrue(lib().checkAD(10, "Level_End"));
        // The two numbers position the overlay: the first becomes its X, as checked below.
        lib().GetAdObj(10, 1).showAd("Level_End", 40, 80);
        Host.idle(100);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(40f, overlay.getX(), 0);
        assertEquals(1, Host.ad("AdStatusListen", 18, 10));
        // one on screen: a second show falls back
        lib().showAd(10, "Level_End");
        assertEquals(1, Host.ad("AdStatusListen", 2, 10));
        // closeAd hides the overlay and reports status 15 once.
        lib().closeAd(10);
        Host.idle(100);
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(1, Host.ad("AdStatusListen", 15, 10));

        // Type 12 must be loaded before its show can reward (status 1).
        lib().onLoadAD(12, "");
        Host.idle(100);
        lib().showAd(12, "Revive");
        Host.idle(100);
        assertEquals(1, Host.ad("AdStatusListen", 18, 12));
        assertEquals(1, Host.ad("OnVideoAdReward", 1, 12));
        // A second show without a new load reports reward status 2 instead of rewarding again.
        lib().showAd(12, "Revive");
        Host.idle(100);
        assertEquals(1, Host.ad("OnVideoAdReward", 2, 12));
    }

    @Test
    public void getAdObjFallsBackOneStepAndScenesDefault() {
        Host.start();
        // Type 8, index 2 has no object of its own and falls back one step to type 2, index 1, the
        // same instance.
        assertSame(lib().GetAdObj(2, 1), lib().GetAdObj(8, 2));
        assertSame(lib().GetAdObj(3, 1), lib().GetAdObj(14, 1));
        // The third argument false turns the fallback off, so the missing pair gives null.
        assertNull(lib().GetAdObj(8, 2, false));
        // Type 9 has neither its own object nor a fallback.
        assertNull(lib().GetAdObj(9, 1));
        assertEquals("scene_revive", lib().GetPlaceScene("Revive"));
        assertEquals(1, lib().GetPlaceIdx("Revive"));
        assertEquals("", lib().GetPlaceScene("Unknown"));
        // An unknown place, or a null one, maps to index 1 and an empty scene.
        assertEquals(1, lib().GetPlaceIdx("Unknown"));
        assertEquals(1, lib().GetPlaceIdx(null));
        // ad configs of the lib config: RefreshTime of the native banner
        assertEquals(60, LibServices.adManager().GetAdObjectByIdx(8, 1).mAdConfigData.RefreshTime);
        assertNull(LibServices.adManager().GetAdObjectByIdx(8, 2));
    }

    private static void banner() {
        // The config node has AutoInt 1 and one unit with Delay 2, which the tests below show to
        // mean 2 seconds.
        lib().ParaObject().put("Banner", JSON.parseObject(
                "{\"AutoInt\":1,\"Values\":[{\"Value\":\"tp_banner_unit\",\"LowValue\":\"\",\"Delay\":2}]}"));
        // CreatorAd builds a type 2 AdBanner from the "Banner" node just put in ParaObject; the
        // node must be present first.
        lib().CreatorAd("Banner", AdBanner.class, 2);
    }

    private static void withoutBannerUnit() {
        // Runs after Host.prepare() and before launch, so start-up reads meta-data without the
        // banner unit id.
        Host.prepare();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.nf.abrick").applicationInfo.metaData.remove("lib_tp_b_unit_Id");
    }

    @Test
    public void configBuiltAdInitsAfterItsDelay() {
        withoutBannerUnit();
        Host.launch();
        banner();
        AdInterface banner = lib().GetAdObj(2, 1);
        // a Load for an ad not yet initialised is only logged
        lib().SendMessageDelayed("2_1", "Load", 2, 0);
        lib().InitSubSdK();
        // InitSubSdK applies the 2 s delay: not initialised at 1900 ms, initialised at 2200 ms.
        Host.idle(1900);
        assertFalse(banner.IsInit());
        Host.idle(300);
        assertTrue(banner.IsInit());
    }

    @Test
    public void aSceneAskedForBeforeItsAdExistsIsShownByTheStart() {
        withoutBannerUnit();
        // Builds the activity directly instead of through Host.start so the test controls the
        // waiting.
        Host.controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = Host.controller.get();
        // the ad lib's start-up on its pool thread has run once its reward unit inits (100 ms)
        for (int i = 0; i < 15 && !lib().GetAdObj(4, 1).IsInit(); i++) Host.idle(50);
        AdParam param = AdParam.Create();
        param.mType = 2;
        param.mCpPlaceId = "Home";
        // There is no type 2 ad yet, so ShowConfigAd fails and the scene is kept.
        assertFalse(LibServices.adManager().ShowConfigAd(param));
        banner();
        // the start's InitNewObjEnd (3 s) shows the scene kept for the banner built since
        Host.idle(3000);
        // The bottom banner container became visible, and Unity got status 8 for type 2 at place
        // Home.
        assertEquals(View.VISIBLE, activity.<View>findViewById(R.id.nf_banner_bottom_p).getVisibility());
        assertTrue(Host.unity().stream().anyMatch(m -> m.contains("\"mPlaceId\":\"Home\",\"mStatus\":8,\"mType\":2")));
    }

    @Test
    public void closeTipEndsAFailedRewardedShow() {
        MainActivity activity = Host.start();
        AdInterface rewardInt = lib().GetAdObj(12, 1);
        // AutoInit 2 makes ShowLoadingView add a visible view, which CloseTip must hide.
        rewardInt.AutoInit = 2;
        rewardInt.ShowLoadingView();
        Host.idle(50);
        rewardInt.setAdStatus(2);
        lib().SendMessageDelayed("12_1", "CloseTip", 12, 0);
        Host.idle(50);
        // CloseTip clears the show status and hides the loading view, the last child of content.
        assertFalse(rewardInt.CheckShowEdStatus());
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(View.GONE, content.getChildAt(content.getChildCount() - 1).getVisibility());
    }

    @Test
    public void adStepsAndRevenueReachFirebaseAnalytics() {
        Host.start();
        lib().onLoadAD(4, "");
        Host.idle(100);
        lib().showAd(4, "Revive");
        Host.idle(100);
        // Analytics arrive asynchronously, so the test waits up to 10 s; the impression event
        // carries nf_time and a value other than 0.
        assertTrue(Host.waitFor(() -> Host.analytics().stream().anyMatch(e -> e.startsWith("nf_ad_event ")
                && e.contains("nf_type=AT_RewardVideo") && e.contains("nf_name=ad_sdk_impression")
                && e.contains("nf_value=Revive") && e.contains("nf_time=") && e.contains("ad_platform=tradplus")
                && !e.contains("value=0")), 10000));
        // A direct Analytics call with a revenue of 0.02 yields an event carrying value=0.02 and
        // no nf_time.
        AdAnalytics.Analytics("ad_sdk_revenue", "Revive", "", "", "", 0.02, -1);
        assertTrue(Host.waitFor(() -> Host.analytics().stream().anyMatch(e -> e.contains("nf_name=Revive")
                && e.contains(" value=0.02") && !e.contains("nf_time")), 10000));

        NFNotification.Push("Firebase_onEvent", "LogEvent_AdInfo", revenue("admob", 0.004));
        NFNotification.Push("Firebase_onEvent", "LogEvent_AdInfo", revenue("tradplus", 0.004));
        // Both pushes log Ad_Impression_Revenue, but only the tradplus one logs ad_impression.
        assertTrue(Host.waitFor(() -> count("Ad_Impression_Revenue ") == 2 && count("ad_impression ") == 1, 10000));
        // After 0.004 + 0.004 = 0.008 there is no total event yet.
        assertEquals(0, count("Total_Ads_Revenue_001 "));
        NFNotification.Push("Firebase_onEvent", "LogEvent_AdInfo", revenue("tradplus", 0.004));
        // The third push brings the sum to 0.012 (the admob push counts), and the total event
        // reports value=0.0120 in USD.
        assertTrue(Host.waitFor(() -> Host.analytics().stream().anyMatch(e -> e.startsWith("Total_Ads_Revenue_001 ")
                && e.contains("value=0.0120") && e.contains("currency=USD")), 10000));
    }

    private static long count(String prefix) {
        // Names are passed with a trailing space so that each prefix matches only that exact event
        // name.
        return Host.analytics().stream().filter(e -> e.startsWith(prefix)).count();
    }

    private static AdInfo revenue(String platform, double value) {
        // Only the platform and revenue are set; the remaining AdInfo fields keep the values
        // Create gives them.
        AdInfo info = AdInfo.Create();
        info.mAdPlatform = platform;
        info.mRevenue = value;
        return info;
    }
}
