/*
 * Robolectric tests that drive the analytics libraries through NFNotification channels and check
 * what each one recorded. Host resets the libraries' statics, creates the providers, binds the
 * measurement service and launches MainActivity. The tests then push events and read the results
 * back from ShadowLog tags (FA for Firebase Analytics, Adjust, FacebookSDK.AppEvents, Unity) or
 * from the files Crashlytics writes. Events reach those logs from pool threads and the main
 * looper, so checks poll through Host.waitFor, which idles the main looper between tries. Every
 * test begins with Host.prepare or Host.start, so statics left by an earlier test do not leak in.
 */
package com.nf.abrick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Bundle;

import androidx.work.ListenableWorker;
import androidx.work.testing.TestWorkerBuilder;

import com.adjust.sdk.Adjust;
import com.firebase.fcm.MyFirebaseMessagingService;
import com.firebase.fcm.MyWorker;
import com.google.firebase.messaging.RemoteMessage;
import com.nf.adapter.AdapterManager;
import com.nf.adjust.AdjustManager;
import com.nf.analytics.NFAnalytics;
import com.nf.analytics.UniversalRBI;
import com.nf.base.FBBase;
import com.nf.fb.perf.FBPerformance;
import com.nf.firebase.FirebaseManager;
import com.nf.notification.NFNotification;
import com.nf.util.NFBundle;
import com.nf.util.NFSetting;
import com.tradplus.ads.CmpAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    /**
     * Polls for up to 10 s for a Firebase event whose "name params" text (see Host.analytics)
     * starts with prefix and contains every part. Callers end the prefix with a space, so
     * "level_up " cannot also match an event named "level_up_x".
     */
    private static boolean logged(String prefix, String... parts) {
        return Host.waitFor(() -> Host.analytics().stream().anyMatch(e -> {
            if (!e.startsWith(prefix)) return false;
            // Each part only has to appear somewhere in the entry; their order is not checked.
            // With no parts, any event with the prefix matches.
            for (String p : parts) if (!e.contains(p)) return false;
            return true;
        }), 10000);
    }

    @Test
    public void firebaseStartsWithUserPropertiesAndLogsEachPushedType() {
        // start runs prepare and launch, and launch then runs 3.5 s of main-looper time so the
        // staged start-up has finished.
        Host.start();
        // allow_personalized_ads reaches analytics as its _npa property
        assertTrue(Host.waitFor(() -> Host.logs("FA", "Setting user property: ").containsAll(
                List.of("Channel, com.android.vending", "non_personalized_ads(_npa), 0")), 10000));
        // Each event type has its own channel argument: LogEvent_NFBundle takes an NFBundle,
        // LogEvent a plain Bundle, and UserProperty a name and value pair.
        NFNotification.Push("Firebase_onEvent", "LogEvent_NFBundle", "level_up", NFBundle.Create("nf_name", "3"));
        Bundle plain = new Bundle();
        plain.putString("step", "2");
        NFNotification.Push("Firebase_onEvent", "LogEvent", "tutorial", plain);
        NFNotification.Push("Firebase_onEvent", "UserProperty", "vip", "gold");
        assertTrue(logged("level_up ", "nf_name=3"));
        assertTrue(logged("tutorial ", "step=2"));
        // User properties never appear as events; FA logs them as "name, value" after the "Setting
        // user property: " prefix.
        assertTrue(Host.waitFor(() -> Host.logs("FA", "Setting user property: ").contains("vip, gold"), 10000));
    }

    @Test
    public void consentEventsAreLoggedOnce() {
        // prepare without launch, so the stored consent state and the CMP adapter are in place
        // before start-up reads them.
        Host.prepare();
        // NFSetting writes need a context; HelpersTest shows that without one the getters only
        // return defaults.
        NFSetting.SetContext(RuntimeEnvironment.getApplication());
        NFSetting.SetString("cmp_pop_source", "launch");
        NFSetting.SetString("cmp_pop_show", "1");
        // The adapter is registered under the name the launch looks up, so start-up logs the
        // consent events from the two settings above.
        AdapterManager.AddAdapters("nf_google_cmp_lib", new CmpAdapter());
        Host.launch();
        assertTrue(logged("cmp_pop_show ", "result=1", "source=launch"));
        // A second explicit call after start-up must not log the show event again.
        FirebaseManager.getInstance().logCmpEvents();
        // Gives anything the second call posted to the main looper time to run before the count is
        // taken.
        Host.idle(500);
        // Exactly one cmp_pop_show event counts both the launch and the explicit call.
        assertEquals(1, Host.analytics().stream().filter(e -> e.startsWith("cmp_pop_show ")).count());
        // no status was stored: none is logged
        assertFalse(Host.analytics().stream().anyMatch(e -> e.startsWith("cmp_pop_status ")));
    }

    @Test
    public void remoteConfigRetriesAndSendsTheTypedListToUnity() {
        // with no Firebase adapter the getters give their defaults
        Host.prepare();
        // Before launch no Firebase adapter is registered, so the getters fall back to 0 and the
        // empty string.
        assertEquals(0, FBBase.GetDouble("int_cd_double"), 0);
        assertEquals("", FBBase.GetStrValue("app_update_info"));
        Host.launch();
        // After launch the same keys read the remote-config defaults: 30 for the double key and
        // 100 for the long key.
        assertEquals(30, FBBase.GetDouble("int_cd_double"), 0);
        assertEquals(100, FBBase.GetLongValue("level_max_int"));
        // One FireBaseRemoteConfigData message is sent for each fetch answer, so more than one
        // shows the retry.
        List<String> lists = Host.unity().stream().filter(m -> m.startsWith("Platform.FireBaseRemoteConfigData(")).collect(Collectors.toList());
        // the fetch fails here (no network) and is asked again: each answer reaches Unity
        assertTrue(lists.size() > 1);
        String list = lists.get(0);
        // The type code comes from the key suffix, as in NFString.CheckDataType: _bool gives 4,
        // _double 3 and _int 1.
        assertTrue(list.contains("{\"mBool\":true,\"mDataType\":4,\"mDouble\":0.0,\"mKey\":\"show_rate_bool\""));
        assertTrue(list.contains("\"mDataType\":3,\"mDouble\":30.0,\"mKey\":\"int_cd_double\""));
        // For the _int key, mLong stays 0 while the value travels as the text "100" in mStr, with
        // mSource 1.
        assertTrue(list.contains("\"mDataType\":1,\"mDouble\":0.0,\"mKey\":\"level_max_int\",\"mLong\":0,\"mSource\":1,\"mStr\":\"100\""));

        // without lib_firebase_auto_config_list Unity gets an empty text
        Host.prepare();
        // Turns the flag off in the package's meta-data before the second launch; prepare has
        // already reset the cached package info.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.nf.abrick")
                .applicationInfo.metaData.putBoolean("lib_firebase_auto_config_list", false);
        Host.launch();
        // The message carries empty parentheses rather than an empty JSON list.
        assertTrue(Host.unity().contains("Platform.FireBaseRemoteConfigData()"));
    }

    @Test
    public void crashlyticsRecordsLogsExceptionsAndPerformance() throws Exception {
        // calls is a static list that keeps entries between tests, so it must be cleared before
        // recording this test's calls.
        FBPerformance.calls.clear();
        Host.start();
        NFNotification.PushData("Firebase_Data_Log", "LogNormal", "level 3 loaded");
        NFNotification.PushData("Firebase_Data_Log", "LogException", new IllegalStateException("bad save"));
        NFNotification.PushData("Firebase_Data_Log", "LogExceptionStr", "bad level");
        NFNotification.PushData("Firebase_Data_Log", "LogPerfStart", "load_level");
        NFNotification.PushData("Firebase_Data_Log", "LogPerfStop", "load_level");
        // The perf calls are asserted at once without waiting, so they are recorded on the pushing
        // thread in push order.
        assertEquals(List.of("start load_level", "stop load_level"), FBPerformance.calls);
        // Crashlytics keeps the open session's log and exception files under this folder of the
        // app's files directory.
        Path sessions = new File(RuntimeEnvironment.getApplication().getFilesDir(), ".crashlytics.v3/com.nf.abrick/open-sessions").toPath();
        // Polls until all three texts, the log line and both exception messages, show up in some
        // session file.
        assertTrue(Host.waitFor(() -> crashFilesContain(sessions, "bad save") && crashFilesContain(sessions, "bad level")
                && crashFilesContain(sessions, "level 3 loaded"), 10000));
    }

    /**
     * Any failure, including a folder that does not exist yet, returns false, so waitFor simply
     * tries again later.
     */
    private static boolean crashFilesContain(Path dir, String text) {
        try (Stream<Path> files = Files.walk(dir)) {
            return files.filter(Files::isRegularFile).anyMatch(p -> {
                try {
                    // ISO_8859_1 maps every byte to one character, so binary session files decode
                    // without error and ASCII text is still found.
                    return new String(Files.readAllBytes(p), java.nio.charset.StandardCharsets.ISO_8859_1).contains(text);
                } catch (Exception e) {
                    return false;
                }
            });
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void pushMessageTokenAndWorker() {
        Host.start();
        // setupService creates the service and runs its onCreate, as the system would before
        // delivering a message.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        Bundle data = new Bundle();
        data.putString("from", "123456789012");
        data.putString("level", "5");
        // The message is built straight from a data bundle; "from" is the sender field the message
        // reads.
        service.onMessageReceived(new RemoteMessage(data));
        // An incoming push is recorded as an nf_fcm_lib event whose nf_name is push_front.
        assertTrue(logged("nf_fcm_lib ", "nf_name=push_front"));
        service.onNewToken("token-1");
        // TestWorkerBuilder runs the worker's doWork synchronously on this thread; the executor is
        // only passed to the worker.
        ListenableWorker.Result result = TestWorkerBuilder.from(RuntimeEnvironment.getApplication(), MyWorker.class,
                Executors.newSingleThreadExecutor()).build().doWork();
        assertEquals(ListenableWorker.Result.success(), result);
    }

    @Test
    public void adjustTracksEachEventTypeAndTheChannelEventOncePerInstall() {
        Host.prepare();
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.nf.abrick");
        // Install and update times are set equal before launch; the expected list below then
        // contains the channel event chn001 right after the session.
        info.firstInstallTime = 1700000000000L;
        info.lastUpdateTime = 1700000000000L;
        Host.launch();
        // lib_adjust_debug is true in the manifest (see HelpersTest), and the Adjust log shows the
        // SANDBOX environment.
        assertTrue(Host.logs("Adjust", "").stream().anyMatch(m -> m.contains("SANDBOX")));
        NFNotification.Push("Adjust_Event", "", "level_end");
        NFNotification.Push("Adjust_Event", "mapKey", "purchase");
        NFBundle revenue = NFBundle.Create("token", "ad_revenue");
        revenue.PutDouble("revenue", 0.5);
        revenue.PutString("iso", "USD");
        // The bundle tokens ad_revenue and purchase come out as rev001 and pay001 in the expected
        // list; revenue 0.5 is printed with five decimals as 0.50000.
        NFNotification.Push("Adjust_Event", "Revenue", revenue);
        revenue.PutString("sdk", "tradplus");
        // The same bundle is pushed again with an sdk entry added, and it produces an identical
        // revenue package.
        NFNotification.Push("Adjust_Event", "Revenue", revenue);
        NFBundle pay = NFBundle.Create("token", "purchase");
        pay.PutString("orderId", "order-1");
        NFNotification.Push("Adjust_Event", "Pay", pay);
        NFNotification.Push("Adjust_Event", "LogEvent_HP", "abc123", "level", "5");
        NFNotification.Push("Adjust_Event", "tutorial", "tut001");
        // InitSdk is called after all the pushes; in the expected list the session package still
        // comes first, followed by chn001 and then the events in push order.
        AdjustManager.InitSdk(RuntimeEnvironment.getApplication());
        // Waits up to 30 s for the first ten packages.
        assertTrue(Host.waitFor(() -> Host.adjust().size() >= 10, 30000));
        // Keeps the text between the first '(' and the last character, so a package text of the
        // form P(event'abc123') becomes event'abc123'.
        List<String> events = Host.adjust().stream().map(m -> m.substring(m.indexOf('(') + 1, m.length() - 1)).collect(Collectors.toList());
        assertEquals(List.of("session", "event'chn001'", "event'level_end'", "event'lv1end'", "event'pay001'",
                "event(0.50000 USD, 'rev001')", "event(0.50000 USD, 'rev001')", "event'pay001'", "event'abc123'", "event'tut001'"),
                events.subList(0, 10));
        // The GetAdId query channel returns the same id as the Adjust SDK.
        assertEquals(Adjust.getAdid(), NFNotification.PushGetString("Adjust_Get_Event", "GetAdId"));
    }

    @Test
    public void facebookLogsEachLoggerType() {
        // With debug on and APP_EVENTS logging enabled, the SDK writes a "Created app event" line
        // for each event.
        com.facebook.FacebookSdk.setIsDebugEnabled(true);
        com.facebook.FacebookSdk.addLoggingBehavior(com.facebook.LoggingBehavior.APP_EVENTS);
        Host.start();
        NFNotification.Push("Facebook_Logger", "LogEvent", "fb_level", null);
        // The double argument becomes the event's _valueToSum, as the check on the second entry
        // shows.
        NFNotification.Push("Facebook_Logger", "LogEvent", "fb_value", 2.5, null);
        NFNotification.Push("Facebook_Logger", "LogEvent_NFBundle", "fb_bundle", NFBundle.Create("nf_name", "x"));
        // The entries are read at once without waitFor, so the three events are logged
        // synchronously and in push order.
        List<String> events = Host.logs("FacebookSDK.AppEvents", "Created app event ");
        assertTrue(events.get(0).contains("\"_eventName\":\"fb_level\""));
        assertTrue(events.get(1).contains("\"_eventName\":\"fb_value\"") && events.get(1).contains("\"_valueToSum\":2.5"));
        assertTrue(events.get(2).contains("\"_eventName\":\"fb_bundle\"") && events.get(2).contains("\"nf_name\":\"x\""));
    }

    @Test
    public void universalRbiQueuesUntilAnalyticsIsReadyThenSendsThresholdEvents() {
        Host.prepare();
        NFSetting.SetContext(RuntimeEnvironment.getApplication());
        UniversalRBI rbi = UniversalRBI.getInstance();
        // initApp runs before init, the order a fresh app start uses.
        rbi.initApp();
        rbi.init(RuntimeEnvironment.getApplication());
        // This level end arrives before analytics is ready, so it is queued instead of logged.
        rbi.levelEnd();
        Host.launch();
        // Right after launch the queued event has not been sent yet.
        assertFalse(Host.analytics().stream().anyMatch(e -> e.startsWith("game_end_1_alltime ")));
        // the 5 s timer sends the queued event once analytics answers that it is ready
        assertTrue(logged("game_end_1_alltime "));
        // init stored the first-open time that the day counting below depends on.
        assertTrue(NFSetting.GetLong("first_open_time") > 0);
        rbi.levelEnd();
        assertTrue(logged("game_end_2_tf "));
        rbi.intShow();
        assertTrue(logged("int_show_1_alltime "));
        rbi.rvShow();
        assertTrue(logged("rv_show_1_alltime "));
        rbi.purchase_success("remove_ads");
        // purchase_success for remove_ads logs both purchase_redvenue_099 and
        // purchase_success_times; the names are checked as the code spells them.
        assertTrue(logged("purchase_redvenue_099 "));
        assertTrue(logged("purchase_success_times "));
    }

    @Test
    public void universalRbiStartsDailyLevelThresholdsOverAndLeavesPausedTimeOut() throws Exception {
        Host.prepare();
        NFSetting.SetContext(RuntimeEnvironment.getApplication());
        // yesterday reached both game_end thresholds (3 and 6)
        NFSetting.SetLong("first_open_time", System.currentTimeMillis() - 86400000L);
        // running_days 1 with a first open one day ago puts the app on its second day.
        NFSetting.SetLong("running_days", 1);
        // Index 2 records that both thresholds were passed on the earlier day.
        NFSetting.SetInt("natural_day_level_idx", 2);
        UniversalRBI rbi = UniversalRBI.getInstance();
        // Only init is called here, without initApp.
        rbi.init(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 3; i++) rbi.levelEnd();
        // The index went back to 0 at the day change, and three level ends today pass the first
        // threshold (3), so it is now 1.
        assertEquals(1, NFSetting.GetInt("natural_day_level_idx"));

        // the game was paused for a day: the tick after its resume adds none of it
        rbi.onPause();
        java.lang.reflect.Field gameTime = UniversalRBI.class.getDeclaredField("gameTime");
        gameTime.setAccessible(true);
        // Moves the last tick time a day into the past while paused, as if the app had been in the
        // background that long.
        gameTime.setLong(rbi, System.currentTimeMillis() - 86400000L);
        rbi.onResume();
        long resumed = System.currentTimeMillis();
        // gameTime passing the resume time shows that a tick ran after onResume.
        assertTrue(Host.waitFor(() -> AdTest.<Long>field(rbi, "gameTime") > resumed, 10000));
        // Under an hour of online time proves the day-long gap before the resume was not added.
        assertTrue(NFSetting.GetLong("online_all_time") < 3600000L);
    }

    @Test
    public void nfAnalyticsHelpersSendNameValueAndError() {
        Host.start();
        // The placement and error are appended: nf_value becomes ad_show_home (name, underscore,
        // placement) and nf_error is 3.
        NFAnalytics.AnalyticsTp_rv("ad_show", "home", 3);
        NFAnalytics.AnalyticsTp_int("ad_close", "");
        NFAnalytics.Analytics("nf_custom", "login", "", "E42");
        assertTrue(logged("nf_tp_lib_rv ", "nf_name=ad_show", "nf_value=ad_show_home", "nf_error=3"));
        assertTrue(logged("nf_tp_lib_int ", "nf_name=ad_close"));
        assertFalse(Host.analytics().stream().anyMatch(e -> e.startsWith("nf_tp_lib_int ") && (e.contains("nf_value") || e.contains("nf_error"))));
        // An empty value is passed here, so only the name and the error are checked.
        assertTrue(logged("nf_custom ", "nf_name=login", "nf_error=E42"));
    }
}
