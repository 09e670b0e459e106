/*
 * Tests of the TradPlus-backed ad objects that start-up creates (types 4, 2, 3, 7, 8 and 5, plus
 * the config-built 10 and 12). They cover init and load, reward, close and fallback, impression
 * reports, interstitial gating by remote config, banner and native containers, and retry after
 * failed loads. Several tests drive the SDK callbacks directly by reading the private "listener"
 * field of an SDK ad object through field(). Remote config values are set as defaults through
 * Host.waitTask so that the next show reads them.
 */
package com.nf.abrick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.nf.ad.AdBase;
import com.nf.ad.AdInfo;
import com.nf.ad.AdInterface;
import com.nf.ad.AdListener;
import com.nf.common.lib.R;
import com.nf.tradplus.AdInterstitial;
import com.nf.tradplus.AdNative;
import com.nf.tradplus.AdNativeInterstitial;
import com.nf.tradplus.AdReward;
import com.nf.tradplus.AdRewardInt;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.interstitial.InterstitialAdListener;
import com.tradplus.ads.open.nativead.NativeAdListener;
import com.tradplus.ads.open.reward.RewardAdListener;
import com.nf.tradplus.TradPlusService;
import com.tradplus.ads.open.TradPlusSdk;
import com.tradplus.ads.LibServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdTest {
    private static TradPlusService lib() {
        return TradPlusService.getInstance();
    }

    @Test
    public void initCreatesEachConfiguredAdAndInitsItAfterItsDelay() {
        Host.start();
        // Every ad type configured in meta-data exists and is initialised once Host.start returns.
        for (int type : new int[]{4, 2, 3, 7, 8, 5}) {
            AdInterface ad = lib().GetAdObj(type, 1);
            assertNotNull("type " + type, ad);
            assertTrue("type " + type, ad.IsInit());
        }
        // the two the lib config builds (CreatorAd), initialised as InitSubSdK schedules them
        assertTrue(lib().GetAdObj(10, 1) instanceof AdNativeInterstitial);
        assertTrue(lib().GetAdObj(12, 1) instanceof AdRewardInt);
        assertTrue(lib().GetAdObj(10, 1).IsInit() && lib().GetAdObj(12, 1).IsInit());
        assertEquals(1, lib().GetAdObj(12, 1).AutoInit);
        // rewarded and interstitial units load when the game asks
        assertFalse(lib().checkAD(4));
        lib().onLoadAD(4, "");
        Host.idle(100);
        assertTrue(lib().checkAD(4));
    }

    @Test
    public void manualLoadInitsOnLoadAndATypeWithoutUnitIdOnlyLogs() {
        Host.prepare();
        android.os.Bundle meta = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.nf.abrick").applicationInfo.metaData;
        // With manual load, init waits for the first onLoadAD.
        meta.putBoolean("lib_tp_manual_load", true);
        // Without the native unit id, no type 5 object is created.
        meta.remove("lib_tp_native_unit_Id");
        Host.start();
        assertNull(lib().GetAdObj(5, 1));
        // Show and close on the missing type only log and do not throw.
        lib().showAd(5, "Level_End");
        lib().closeAd(5);
        assertFalse(lib().checkAD(5));
        AdInterface reward = lib().GetAdObj(4, 1);
        assertFalse(reward.IsInit());
        lib().onLoadAD(4, "");
        Host.idle(100);
        assertTrue(reward.IsInit());
        assertTrue(lib().checkAD(4));
    }

    @Test
    public void rewardedRewardsAndClosesOrFallsBackWhenNotLoaded() {
        Host.start();
        Host.clearLogs();
        lib().onLoadAD(4, "");
        Host.idle(100);
        lib().showAd(4, "Revive");
        Host.idle(100);
        // One load gives one show: reward status 1, close 15 and impression 18, each once.
        assertEquals(1, Host.ad("OnVideoAdReward", 1, 4));
        assertEquals(1, Host.ad("AdStatusListen", 15, 4));
        assertEquals(1, Host.ad("AdStatusListen", 18, 4));
        // used up: the next show before a new load falls back with status 2
        lib().showAd(4, "Revive");
        Host.idle(100);
        assertEquals(1, Host.ad("OnVideoAdReward", 2, 4));
        assertEquals(1, Host.ad("AdStatusListen", 2, 4));
        assertTrue(Host.unity().stream().anyMatch(m -> m.contains("\"mPlaceId\":\"Revive\"")));

        // the player closes the video before its reward: status 4, also sent on as 15
        AdReward reward = (AdReward) lib().GetAdObj(4, 1);
        // The SDK listener is taken from the private field, so the test can play a close without a
        // reward.
        RewardAdListener sdk = field(reward.rewardAd, "listener");
        TPAdInfo info = new TPAdInfo();
        info.ecpm = "0.5";
        sdk.onAdImpression(info);
        // Impression then close without a reward call gives reward status 4, plus a second 15.
        sdk.onAdClosed(info);
        assertEquals(1, Host.ad("OnVideoAdReward", 4, 4));
        assertEquals(2, Host.ad("AdStatusListen", 15, 4));

        // a failed rewarded load, reported through any ad base, reaches the ad lib's listener
        List<Integer> failed = new ArrayList<>();
        lib().setListener(new AdListener() {
            @Override public void AdStatusListen(AdInfo adInfo) { }
            @Override public void OnVideoAdReward(AdInfo adInfo) { failed.add(adInfo.mStatus); }
        });
        // A fresh AdBase reports the failure to the listener set on the service, as status 2.
        new AdBase().OnFailed(4, "Revive");
        assertEquals(List.of(2), failed);
    }

    @Test
    public void anImpressionWithoutANumericEcpmIsStillReported() {
        Host.start();
        Host.clearLogs();
        TPAdInfo info = new TPAdInfo();
        // The first four impressions carry a TPAdInfo whose ecpm is not set; the fifth carries
        // "n/a".
        AdTest.<RewardAdListener>field(((AdReward) lib().GetAdObj(4, 1)).rewardAd, "listener").onAdImpression(info);
        AdTest.<InterstitialAdListener>field(((AdInterstitial) lib().GetAdObj(3, 1)).interstitialAd, "listener").onAdImpression(info);
        AdTest.<NativeAdListener>field(((AdNative) lib().GetAdObj(5, 1)).nativeAd, "listener").onAdImpression(info);
        AdTest.<NativeAdListener>field(((AdNativeInterstitial) lib().GetAdObj(10, 1)).nativeAd, "listener").onAdImpression(info);
        info.ecpm = "n/a";
        AdTest.<RewardAdListener>field(((AdRewardInt) lib().GetAdObj(12, 1)).tpReward, "listener").onAdImpression(info);
        for (int type : new int[]{4, 3, 10, 12}) {
            assertEquals("type " + type, 1, Host.ad("AdStatusListen", 18, type));
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object target, String name) {
        try {
            java.lang.reflect.Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void interstitialWaitsForNewUserPeriodCooldownAndTheShowingOne() {
        Host.start();
        Host.clearLogs();
        // A 600 s new-user period blocks the first show with status 2.
        Host.waitTask(FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("new_user_int_double", "600")));
        lib().onLoadAD(3, "");
        Host.idle(100);
        lib().showAd(3, "Level_End");
        Host.idle(100);
        assertEquals(1, Host.ad("AdStatusListen", 2, 3));
        Host.waitTask(FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("new_user_int_double", "0", "int_cd_double", "30")));
        lib().showAd(3, "Level_End");
        // Two shows in a row give one impression, one close and one status 22.
        lib().showAd(3, "Level_End");
        Host.idle(100);
        assertEquals(1, Host.ad("AdStatusListen", 22, 3));
        assertEquals(1, Host.ad("AdStatusListen", 18, 3));
        assertEquals(1, Host.ad("AdStatusListen", 15, 3));
        // closed: the 30 s cool-down blocks the next one even once loaded again
        lib().onLoadAD(3, "");
        Host.idle(100);
        lib().showAd(3, "Level_End");
        Host.idle(100);
        assertEquals(2, Host.ad("AdStatusListen", 2, 3));
    }

    @Test
    public void bannersAndNativesShowInTheirContainersAndClose() {
        MainActivity activity = Host.start();
        Host.clearLogs();
        ViewGroup bottom = activity.findViewById(R.id.nf_banner_bottom_p);
        // The bottom banner container gets one child and becomes visible, while the top container
        // stays GONE.
        lib().showAd(2, "Banner");
        Host.idle(100);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertEquals(1, bottom.getChildCount());
        assertEquals(View.GONE, activity.<View>findViewById(R.id.nf_banner_top_p).getVisibility());
        assertEquals(1, Host.ad("AdStatusListen", 8, 2));
        assertEquals(1, Host.ad("AdStatusListen", 18, 2));
        lib().closeAd(2);
        Host.idle(100);
        assertEquals(View.GONE, bottom.getVisibility());
        // Closing removes the banner view as well as hiding the container.
        assertEquals(0, bottom.getChildCount());
        assertEquals(1, Host.ad("AdStatusListen", 15, 2));

        // the bottom banner's show also loads the native banner; shown, it reloads in place
        ViewGroup nb = activity.findViewById(R.id.tp_native_banner_container);
        lib().showAd(8, "Banner");
        Host.idle(100);
        assertEquals(View.VISIBLE, nb.getVisibility());
        assertEquals(1, Host.ad("AdStatusListen", 8, 8));
        // Loading while shown makes the native banner show again, a second status 8.
        lib().onLoadAD(8, "");
        Host.idle(100);
        assertEquals(2, Host.ad("AdStatusListen", 8, 8));
        lib().closeAd(8);
        Host.idle(100);
        assertEquals(View.GONE, nb.getVisibility());
        assertEquals(1, Host.ad("AdStatusListen", 15, 8));

        // the native showed itself once loaded, in its container sized from the meta-data
        ViewGroup n = activity.findViewById(R.id.tp_native_container);
        // The 600 × 400 size comes from the meta-data.
        assertEquals(600, n.getLayoutParams().width);
        assertEquals(400, n.getLayoutParams().height);
        assertEquals(1, n.getChildCount());
        assertEquals(View.VISIBLE, n.getVisibility());
        // closed, it leaves the screen; loaded again, it shows again
        lib().closeAd(5);
        // closeAd(5) takes effect with no idle, and a new load puts the view back.
        assertEquals(0, n.getChildCount());
        lib().onLoadAD(5, "");
        Host.idle(100);
        assertEquals(1, n.getChildCount());
    }

    @Test
    public void nativeBannerLoadsAgainAfterAFailedLoad() {
        Host.prepare();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.nf.abrick").applicationInfo.metaData.putString("lib_tp_app_id", "");
        Host.launch();
        assertFalse(lib().checkAD(8));
        // the retry comes the configured 60 s + 1 s after the failure
        TradPlusSdk.initSdk(RuntimeEnvironment.getApplication(), "tp_app_local");
        // 61 s covers the 60 s retry plus 1 s, by which time the SDK has a valid id.
        Host.idle(61000);
        assertTrue(lib().checkAD(8));
    }

    @Test
    public void splashShowsInItsContainerClosesAndLoadsAgain() {
        MainActivity activity = Host.start();
        Host.clearLogs();
        AdInterface splash = lib().GetAdObj(7, 1);
        // Show and close both happen within 100 ms, leaving the splash container GONE.
        splash.showAd("Splash");
        Host.idle(100);
        assertEquals(1, Host.ad("AdStatusListen", 18, 7));
        assertEquals(1, Host.ad("AdStatusListen", 15, 7));
        assertEquals(View.GONE, activity.<View>findViewById(R.id.splash_container).getVisibility());
        assertFalse(splash.isReady());
        // The reload comes about 11 s after the close, so it is ready by 12 s.
        Host.idle(12000);
        assertTrue(splash.isReady());
    }

    @Test
    public void failedLoadsRetryWithBackOffThroughTheLoadMessage() {
        Host.start();
        AdInterface splash = lib().GetAdObj(7, 1);
        // An empty app id makes the reload after the close fail.
        TradPlusSdk.initSdk(RuntimeEnvironment.getApplication(), "");
        splash.showAd("Splash");
        // closed, it loads again 10 s + 1 s later, which fails; the next try comes 10 s + 2 s after it
        Host.idle(11100);
        assertFalse(splash.isReady());
        TradPlusSdk.initSdk(RuntimeEnvironment.getApplication(), "tp_app_local");
        Host.idle(11800);
        assertFalse(splash.isReady());
        Host.idle(400);
        // Ready between 22900 and 23300 ms: the failure at about 11 s plus the 12 s back-off.
        assertTrue(splash.isReady());

        // a reload asked for before the ad lib is registered schedules nothing, and later ones still can
        Host.prepare();
        AdInterface early = new AdInterface();
        // The first TryLoadAd runs before TradPlusService exists and schedules nothing.
        early.TryLoadAd(-1);
        TradPlusService.getInstance();
        early.TryLoadAd(-1);
        android.os.Handler handler = field(LibServices.activityService(), "myHandler");
        // The Load message's what value is GetWhatValue("Load") plus the ad's type, on the
        // activity service's handler.
        assertTrue(handler.hasMessages(lib().GetWhatValue("Load") + early.mType));
    }
}
