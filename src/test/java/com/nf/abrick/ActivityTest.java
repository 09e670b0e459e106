/*
 * Robolectric tests that launch MainActivity through Host and check what ActivityService, the
 * TradPlus ad service and Common do against it. They cover start-up wiring, splash image timing,
 * the splash ad on return from the background, loading views, URL, web and upgrade dialogs, the
 * routing of results and intents to adapters, the clipboard and the foreground state. Most tests
 * call Host.start() and then advance posted and delayed work with Host.idle(ms). Assertions on
 * game-engine traffic count the strings in Host.unity(), so tests call Host.clearLogs() before
 * counting anything that start-up may already have sent.
 */
package com.nf.abrick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.nf.ad.AdInterface;
import com.nf.adapter.AdapterManager;
import com.nf.adapter.BaseAdapter;
import com.nf.common.Common;
import com.nf.service.ActivityService;
import com.nf.tradplus.TradPlusService;
import com.nf.um.UMShareBase;
import com.nf.util.AppInfoUtil;
import com.nf.util.NFLanguage;
import com.nf.util.NFSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityTest {

    /**
     * Looks up the ImageView that the splash test checks; its id comes from the common lib's R,
     * not the app's own R.
     */
    private static ImageView splash(Activity activity) {
        return activity.findViewById(com.nf.common.lib.R.id.i);
    }

    private static long count(String unityMessage) {
        // Matches by prefix, so "Platform.EnterForeground(" counts each foreground notice whatever
        // its arguments; messages sent before the last Host.clearLogs() are counted too.
        return Host.unity().stream().filter(m -> m.startsWith(unityMessage)).count();
    }

    /** Pauses the launcher, keeps it in the background for ms of real time, and resumes it. */
    private static void background(long ms) throws InterruptedException {
        // Pause then stop puts the activity fully in the background; the idle lets work queued by
        // that transition run before the wait starts.
        Host.controller.pause().stop();
        Host.idle(800);
        // The time away comes from this sleep: 1100 ms passes the 1000 ms threshold that
        // isShowSplashAd accepts, and 300 ms stays under it.
        Thread.sleep(ms);
        Host.controller.start().resume();
        // Two seconds of looper time let the foreground handling and any splash ad show and close
        // post their messages before the test counts them.
        Host.idle(2000);
    }

    @Test
    public void startUpGivesTheServiceItsActivityContextsAndLifecycleObserver() {
        MainActivity activity = Host.start();
        assertSame(activity, ActivityService.getInstance().GetActivity());
        // The value is read from the manifest meta-data, which shows that start-up handed the
        // service a context with the application's metadata.
        assertEquals("tp_app_local", AppInfoUtil.GetMetaStr("lib_tp_app_id"));
        // Start-up must have stored a first-open timestamp in the settings.
        assertTrue(NFSetting.GetLong("first_open_time") > 0);
        assertEquals("Ad is not ready yet", NFLanguage.GetLanguage(com.nf.common.lib.R.string.ad_not_ready));
        // the staged start-up gave the ad lib its node of the lib config
        assertNotNull(TradPlusService.getInstance().ParaObject().getJSONObject("RewardInt"));
        // Exactly one observer: registering the lifecycle observer twice during start-up would
        // make this 2.
        assertEquals(1, ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).getObserverCount());
    }

    @Test
    public void splashImageStartsHiddenShowsWithItsImageAndCloses() {
        MainActivity activity = Host.start();
        ImageView image = splash(activity);
        assertEquals(View.GONE, image.getVisibility());
        // The show is posted, so the image stays GONE until the looper runs it in the next idle.
        ActivityService.getInstance().showSplashAndResId(R.drawable.splash);
        Host.idle(50);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(R.drawable.splash, shadowOf(image.getDrawable()).getCreatedFromResId());
        // CloseSplash takes a delay in ms: at 400 ms the image is still visible, and by 600 ms it
        // is gone.
        ActivityService.getInstance().CloseSplash(500);
        Host.idle(400);
        assertEquals(View.VISIBLE, image.getVisibility());
        Host.idle(200);
        assertEquals(View.GONE, image.getVisibility());
        ActivityService.getInstance().showSplash();
        // Show followed at once by close, with no idle between them, leaves the image hidden once
        // the queue drains.
        ActivityService.getInstance().closeSplash();
        Host.idle(50);
        assertEquals(View.GONE, image.getVisibility());
    }

    @Test
    public void returnAfterTheLockTimeShowsSplashAndSplashAdAndTellsUnity() throws Exception {
        MainActivity activity = Host.start();
        Host.clearLogs();
        // back from a page the game opened: Unity hears of it, but no splash ad is shown
        ActivityService.getInstance().StartActivityUrl("https://example.org/game");
        Host.idle(50);
        background(1100);
        assertEquals(1, count("Platform.EnterForeground("));
        assertFalse(Host.unity().stream().anyMatch(m -> m.contains("\"mType\":7")));
        // The second trip has no page opened before it, so it is the one that shows the splash ad.
        background(1100);
        assertEquals(2, count("Platform.EnterForeground("));
        // the splash ad (type 7) was shown and reported as impression (18) and close (15)
        assertEquals(1, Host.unity().stream().filter(m -> m.contains("\"mStatus\":18,\"mType\":7")).count());
        assertTrue(Host.unity().stream().anyMatch(m -> m.contains("\"mStatus\":15,\"mType\":7")));
    }

    @Test
    public void shortAbsenceAnAdOnScreenOrRemoveAdsShowNothing() throws Exception {
        Host.start();
        Host.clearLogs();
        // 300 ms is under the 1000 ms lock time, so this trip shows nothing.
        background(300);
        // With this flag set, even an 1100 ms absence shows nothing.
        ActivityService.getInstance().SetNotEnterBackground(true);
        background(1100);
        ActivityService.getInstance().SetNotEnterBackground(false);
        // With remove_ads set, the third 1100 ms trip also shows nothing.
        NFSetting.SetBool("remove_ads", true);
        background(1100);
        // None of the three trips sent EnterForeground, so each of these conditions suppresses the
        // Unity notice as well as the ad.
        assertEquals(0, count("Platform.EnterForeground("));
        assertFalse(Host.unity().stream().anyMatch(m -> m.contains("\"mType\":7")));
        // the threshold itself counts as long enough
        assertTrue(ActivityService.getInstance().isShowSplashAd(1000));
        assertFalse(ActivityService.getInstance().isShowSplashAd(999));
    }

    @Test
    public void loadingViewShowsForRewardedAdsWithAutoInitTwoOrThree() {
        MainActivity activity = Host.start();
        // Type 4, index 1 is the rewarded ad object that start-up created.
        AdInterface reward = TradPlusService.getInstance().GetAdObj(4, 1);
        // The content view's child count before any show is the baseline, since the layout already
        // has children of its own.
        int before = ((android.view.ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content)).getChildCount();
        reward.ShowLoadingView();
        Host.idle(50);
        android.view.ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // With the default AutoInit, ShowLoadingView adds no view.
        assertEquals(before, content.getChildCount());
        reward.AutoInit = 2;
        reward.ShowLoadingView();
        Host.idle(50);
        // With AutoInit 2, one view is appended at the end, at index before.
        assertEquals(before + 1, content.getChildCount());
        View loading = content.getChildAt(before);
        assertEquals(View.VISIBLE, loading.getVisibility());
        reward.HideLoadingView();
        Host.idle(50);
        // Hiding sets the view GONE instead of removing it, so the child count stays at before +
        // 1.
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void openUrlWebDialogAndUpgradeAlert() throws Exception {
        MainActivity activity = Host.start();
        ActivityService service = ActivityService.getInstance();
        service.StartActivityUrl("https://example.org/game");
        Host.idle(50);
        // StartActivityUrl starts an ACTION_VIEW intent whose data is the URL; Robolectric records
        // it instead of launching anything.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.org/game"), view.getData());

        // OpenWebViewUrl shows an AlertDialog titled with its second argument and a WebView that
        // loads the first.
        service.OpenWebViewUrl("https://example.org/privacy", "Privacy");
        Host.idle(50);
        AlertDialog web = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Privacy", shadowOf(web).getTitle().toString());
        assertEquals("https://example.org/privacy", shadowOf(findWebView(web.getWindow().getDecorView())).getLastLoadedUrl());
        web.dismiss();

        // bad app_update_info: only logged, no dialog
        service.customUpgrade();
        Host.idle(50);
        // The latest dialog is still the dismissed web dialog, which proves the bad config opened
        // no dialog.
        assertSame(web, ShadowAlertDialog.getLatestDialog());

        // waitTask blocks until the defaults are stored, so the customUpgrade call that follows
        // reads the new JSON.
        Host.waitTask(FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("app_update_info",
                "{\"url\":\"https://example.org/store\",\"title\":\"Update\",\"content\":\"New levels\",\"sureBtnTitle\":\"Go\",\"cancelTitle\":\"Later\",\"forceUpdate\":true}")));
        service.customUpgrade();
        Host.idle(50);
        AlertDialog upgrade = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Update", shadowOf(upgrade).getTitle().toString());
        assertEquals("New levels", shadowOf(upgrade).getMessage().toString());
        // With forceUpdate true the cancel button is hidden and the dialog cannot be cancelled by
        // back or an outside tap.
        assertEquals(View.GONE, upgrade.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertFalse(shadowOf(upgrade).isCancelable() || shadowOf(upgrade).isCancelableOnTouchOutside());
        // The positive button opens the JSON's url in a view intent.
        upgrade.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(50);
        assertEquals(Uri.parse("https://example.org/store"), shadowOf(activity).getNextStartedActivity().getData());
        // not forced: a cancel button, and a tap outside cancels
        Host.waitTask(FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("app_update_info",
                "{\"title\":\"Update\",\"cancelTitle\":\"Later\",\"forceUpdate\":false}")));
        // This JSON has no url and forceUpdate false, and the dialog still shows with a visible
        // cancel button.
        service.customUpgrade();
        Host.idle(50);
        upgrade = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(View.VISIBLE, upgrade.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertTrue(shadowOf(upgrade).isCancelableOnTouchOutside());
    }

    /**
     * Depth-first search that returns the first WebView in child order, or null if none; the
     * caller passes the result straight to shadowOf.
     */
    private static WebView findWebView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = findWebView(g.getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    @Test
    public void screenOnPermissionsResultsIntentsAndAdMessagesReachTheirReceivers() {
        MainActivity activity = Host.start();
        // Start-up must set FLAG_KEEP_SCREEN_ON on the activity window.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        assertFalse(ActivityService.getInstance().CheckPermission(Manifest.permission.CAMERA));
        // CheckPermission follows the application's granted permissions: false before the grant,
        // true after it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(ActivityService.getInstance().CheckPermission(Manifest.permission.CAMERA));

        List<String> calls = new ArrayList<>();
        // Adapters are registered by name, and the activity hands results and intents to them by
        // those names.
        AdapterManager.AddAdapters("nf_google_play_core_lib", new BaseAdapter() {
            @Override public void onActivityResult(int req, int res, Intent data) { calls.add("core " + req); }
        });
        AdapterManager.AddAdapters("nf_google_play_games_lib", new BaseAdapter() {
            @Override public void onActivityResult(int req, int res, Intent data) { calls.add("games " + req); }
        });
        AdapterManager.AddAdapters("nf_fcm_lib", new BaseAdapter() {
            @Override public void onNewIntent(Intent intent) { calls.add("fcm " + intent.getAction()); }
        });
        activity.startActivityForResult(new Intent("pick"), 5);
        shadowOf(activity).receiveResult(new Intent("pick"), Activity.RESULT_OK, null);
        // Request code 5 reaches only the games adapter.
        assertEquals(List.of("games 5"), calls);
        activity.startActivityForResult(new Intent("update"), 99007);
        shadowOf(activity).receiveResult(new Intent("update"), Activity.RESULT_OK, null);
        // Request code 99007 reaches the core adapter first and then the games adapter.
        assertEquals(List.of("games 5", "core 99007", "games 99007"), calls);
        Host.controller.newIntent(new Intent("push"));
        // Index 3, because three results were recorded before the new intent.
        assertEquals("fcm push", calls.get(3));

        // an ad-lib message: Status for type 3 puts the interstitial back to status 0
        AdInterface interstitial = TradPlusService.getInstance().GetAdObj(3, 1);
        interstitial.setAdStatus(2);
        // A delay of 0 still goes through the handler, so the idle is needed before checking the
        // status.
        TradPlusService.getInstance().SendMessageDelayed("3_1", "Status", 3, 0);
        Host.idle(50);
        assertFalse(interstitial.CheckShowEdStatus());
    }

    @Test
    public void clipboardForegroundStateAndShareDelegate() throws Exception {
        List<String> calls = new ArrayList<>();
        // The instance is only constructed, never stored, and the asserted calls show that the
        // activity lifecycle still reaches it; it is built before Host.start so that the
        // start-up's init reaches it.
        new UMShareBase() {
            @Override public void initActivity(Activity activity) { calls.add("init"); }
            @Override public void onPause() { calls.add("pause"); }
            @Override public void onResume() { calls.add("resume"); }
            @Override public void onDestroy() { calls.add("destroy"); }
        };
        MainActivity activity = Host.start();
        // An empty clipboard yields the string "null", not a null reference.
        assertEquals("null", activity.getTextFromClipboard());
        activity.copyTextToClipboard("level 7");
        assertEquals("level 7", activity.getTextFromClipboard());

        // -1 before the first background transition; then stop sets 0 and start/resume sets 1.
        assertEquals(-1, activity.isForeground);
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // An empty process list for ActivityManager is the setting under which these 0 and 1
        // values are checked.
        shadowOf(am).setProcesses(new ArrayList<>());
        Host.controller.pause().stop();
        assertEquals(0, activity.isForeground);
        Host.controller.start().resume();
        assertEquals(1, activity.isForeground);
        Host.controller.pause().stop().destroy();
        // Start gives init and resume, the two pause/resume cycles follow, and the final pause
        // precedes destroy.
        assertEquals(List.of("init", "resume", "pause", "resume", "pause", "destroy"), calls);
    }

    @Test
    public void commonAndroidIdNetworkForegroundAndToast() {
        MainActivity activity = Host.start();
        String id = Common.getInstance().getAndroidId(activity);
        assertFalse(id.isEmpty());
        // A null context still returns the same id as the call made with the activity.
        assertEquals(id, Common.getInstance().getAndroidId(null));
        assertTrue(Common.isNetworkConnected(activity));
        // A null context reports no network rather than throwing.
        assertFalse(Common.isNetworkConnected(null));
        Common.showToast(activity, "saved");
        Host.idle(50);
        assertEquals("saved", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
