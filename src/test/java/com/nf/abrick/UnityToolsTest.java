/*
 * Robolectric tests for the tools that face Unity: the UnitySendMessage wrappers, keyboard
 * tracking and the text-input dialog, app usage statistics, the APK download and install, and the
 * TradPlus test views and list adapters. Messages sent to Unity are read back from the Unity log
 * tag through Host.unity. The usage test feeds ShadowUsageStatsManager and sets AppOpsManager
 * modes, and the download test serves bytes from a local HttpServer or from a raw socket. Tests
 * that need MainActivity start it with Host.start; the others call Host.prepare only.
 */
package com.nf.abrick;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nf.ad.AdInfo;
import com.nf.download.DownloadUtil;
import com.nf.pay.NFPayData;
import com.nf.service.AppUsageStatsService;
import com.nf.service.SoftIntPutKeyboard;
import com.nf.service.UnitySendMessage;
import com.nf.tradplus.TradPlusService;
import com.sun.net.httpserver.HttpServer;
import com.tradplus.ads.base.network.response.ConfigResponse;
import com.tradplus.meditaiton.tools.R;
import com.tradplus.meditaiton.uidview.VideoView;
import com.tradplus.meditaiton.utils.IntegrateUtils;
import com.tradplus.meditaiton.utils.LinearIntergrateAdapter;
import com.tradplus.meditaiton.utils.LinearViewAdAdapter;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityToolsTest {

    @Test
    public void wrappersSendTheirTextToTheNamedObjectAndMethod() {
        Host.prepare();
        // A null argument is sent as the text null.
        UnitySendMessage.UserLoginData(null);
        // The arguments are joined with '#', so two empty trailing values give "##".
        UnitySendMessage.AdStatusListen(4, 1, "Revive", "0.5", "", "");
        AdInfo info = AdInfo.Create(4, 1, "Revive");
        // The reward message carries the AdInfo as JSON, which is why the expected text is built
        // with the same serializer.
        UnitySendMessage.OnVideoAdReward(info);
        NFPayData pay = new NFPayData();
        pay.mProductId = "coins_100";
        pay.mPurchaseState = 1;
        UnitySendMessage.PaymentReturnData(pay);
        // A null list sends empty parentheses.
        UnitySendMessage.FireBaseRemoteConfigData(null);
        // With LibLog debug on, CallDebugFinish sends IsOpenDebug(1).
        com.tradplus.ads.LibLog.setDebug(true);
        UnitySendMessage.CallDebugFinish();
        UnitySendMessage.UnitySendMessage("Game", "OnLevel", "7");
        // Every wrapper's message arrives once and in call order, as Object.Method(text).
        assertEquals(List.of("SDK.UserLoginData(null)", "Platform.AdStatusListen(4#1#Revive#0.5##)",
                "Platform.OnVideoAdReward(" + com.alibaba.fastjson.JSON.toJSONString(info) + ")",
                "Platform.PaymentReturnData({\"mId\":0,\"mProductId\":\"coins_100\",\"mPurchaseState\":1,\"mPurchaseTimeMillis\":0})",
                "Platform.FireBaseRemoteConfigData()", "Platform.IsOpenDebug(1)", "Game.OnLevel(7)"), Host.unity());
        // AdInfo.Create(4, 1, "Revive") gives mType 4 and mStatus 1, so its first argument is the
        // type and its second the status.
        assertTrue(Host.unity().get(2).contains("\"mPlaceId\":\"Revive\",\"mStatus\":1,\"mType\":4"));
    }

    /** Sets the part of the screen the keyboard covers and lays the player out again. */
    private static void keyboard(UnityPlayer player, int covered) {
        // The display is 1500 px tall when nothing is covered; shrinking it stands in for the
        // keyboard's height, and the layout dispatch makes the listener measure again.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(1500 - covered);
        player.getViewTreeObserver().dispatchOnGlobalLayout();
    }

    @Test
    public void keyboardCallbacksOnLargeHeightChangesAndTheInputDialogSendsItsText() {
        MainActivity activity = Host.start();
        UnityPlayer player = (UnityPlayer) activity.getView();
        List<String> calls = new ArrayList<>();
        // The two lambdas record each show and hide callback together with the height value passed
        // to it.
        SoftIntPutKeyboard.getInstance().initListener(player, h -> calls.add("show " + h), h -> calls.add("hide " + h), true, 1, 2);
        keyboard(player, 0);
        keyboard(player, 200);
        keyboard(player, 800);
        keyboard(player, 800);
        keyboard(player, 100);
        // Of the five layouts, only 200 to 800 (show) and 800 to 100 (hide) are reported; 0 to 200
        // is too small a change, and the repeated 800 changes nothing.
        assertEquals(2, calls.size());
        assertTrue(calls.get(0).startsWith("show ") && calls.get(1).startsWith("hide "));
        // The value passed rises by 700 between the show and the hide, the same 700 px by which
        // the covered part shrank from 800 to 100.
        assertEquals(700, Integer.parseInt(calls.get(1).substring(5)) - Integer.parseInt(calls.get(0).substring(5)));

        // Opens the input dialog; the keyboard then covers the screen again.
        player.showSoftInput("");
        keyboard(player, 800);
        Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // View id 1 in the dialog is hidden in this layout, and id 2 is the text field.
        assertEquals(View.GONE, dialog.findViewById(1).getVisibility());
        EditText edit = dialog.findViewById(2);
        edit.setText("Alice");
        // The send action submits the text, and the log shows it with type 1 and not canceled.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertTrue(Host.logs("Unity", "SoftInput ").contains("Alice type=1 canceled=false"));
    }

    @Test
    public void appUsageStatsNeedPermissionAndGiveUseTimesAsJson() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Host.prepare();
        AppUsageStatsService service = AppUsageStatsService.getInstance();
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // With usage access ignored, the permission check fails and the use-time query returns "".
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), context.getPackageName(), AppOpsManager.MODE_IGNORED);
        assertFalse(service.checkAppUsagePermission(context));
        assertEquals("", service.getAppUseTime(context, "com.game.other"));
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ALLOWED);
        assertTrue(service.checkAppUsagePermission(context));

        // checkInstalled is true only for this app's own package; another package and null both
        // give false.
        assertTrue(service.checkInstalled(context, "com.nf.abrick"));
        assertFalse(service.checkInstalled(context, "com.game.other"));
        assertFalse(service.checkInstalled(context, null));

        ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE));
        long now = System.currentTimeMillis();
        usage.addUsageStats(UsageStatsManager.INTERVAL_BEST, stats("com.game.other", 1000, now - 5000, now - 4000));
        // Two entries for one package are summed, 1000 + 2500 = 3500 ms, and the later last-used
        // time (now - 2000) is kept.
        usage.addUsageStats(UsageStatsManager.INTERVAL_BEST, stats("com.game.other", 2500, now - 3000, now - 2000));
        usage.addUsageStats(UsageStatsManager.INTERVAL_BEST, stats("com.game.third", 600, now - 3000, now - 2500));
        assertEquals("{\"package_name\":\"com.game.other\",\"last_used\":" + (now - 2000) + ",\"time_total\":3500}",
                service.getAppUseTime(context, "com.game.other"));
        // With permission granted, a package with no stats gives "{}" rather than "".
        assertEquals("{}", service.getAppUseTime(context, "com.game.none"));
        // This query takes quoted package names joined by '|' and returns one entry per name, so
        // both names give two entries.
        org.json.JSONArray last = new org.json.JSONArray(service.getAppsLastUseTime(context, "\"com.game.third\"|\"com.game.none\""));
        assertEquals(2, last.length());
        String useTimes = service.getAppsUseTime(context, "com.game.other|com.game.none");
        // The plain-name query leaves out packages that have no stats.
        assertTrue(useTimes.contains("\"com.game.other\"") && useTimes.contains("3500") && !useTimes.contains("com.game.none"));
        for (int i = 0; i < 2; i++) {
            org.json.JSONObject o = last.getJSONObject(i);
            // com.game.third reports its last use, now - 2500, while the package with no stats
            // reports 0.
            assertEquals(o.getString("package_name").equals("com.game.third") ? now - 2500 : 0, o.getLong("last_used"));
        }
    }

    private static android.app.usage.UsageStats stats(String pkg, long total, long first, long lastUsed) {
        // Both the last time stamp and the last time used are set to lastUsed.
        return ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(pkg).setTotalTimeInForeground(total)
                .setFirstTimeStamp(first).setLastTimeStamp(lastUsed).setLastTimeUsed(lastUsed).build();
    }

    @Test
    public void downloadSavesTheApkAndOpensTheInstaller() throws Exception {
        MainActivity activity = Host.start();
        byte[] apk = new byte[10000];
        // The payload is a known byte pattern (i mod 256), so the saved file can be compared byte
        // for byte.
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) i;
        // Port 0 lets the system pick any free port; the URL below reads it back from the server.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        server.start();
        SecurityManager before = System.getSecurityManager();
        // the util ends the process once the installer is open; here the test's JVM carries on
        System.setSecurityManager(new SecurityManager() {
            // Turns the process exit into an exception; checkPermission is overridden empty so
            // every other action is still allowed.
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
            @Override public void checkPermission(Permission perm) { }
        });
        try {
            // init shows a progress dialog and downloads on another thread.
            DownloadUtil.getInstance().init(activity, "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk");
            ProgressDialog progress = (ProgressDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            File saved = new File(Environment.getExternalStorageDirectory(), "magkare/com.nf.abrick.apk");
            // The dialog closes when the download ends, and only then is the file complete.
            assertTrue(Host.waitFor(() -> !progress.isShowing(), 10000));
            assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
            assertEquals(100, progress.getProgress());
            Intent install = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The installer intent points at the saved APK through the app's file provider with
            // the package-archive type.
            assertEquals("content://com.nf.abrick.fileProvider/external/magkare/com.nf.abrick.apk", install.getData().toString());

            // the connection drops before the whole file came: no install, the failure toast
            ServerSocket cut = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
            // This server reads the request, announces 10000 bytes and sends only 4096. A linger
            // time of 0 makes the close at the end of the try block reset the connection, so the
            // download ends short.
            new Thread(() -> {
                try (Socket s = cut.accept()) {
                    s.getInputStream().read(new byte[1024]);
                    s.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: " + apk.length + "\r\n\r\n").getBytes());
                    s.getOutputStream().write(apk, 0, 4096);
                    s.getOutputStream().flush();
                    Thread.sleep(300);
                    s.setSoLinger(true, 0);
                } catch (Exception ignored) {
                }
            }).start();
            ShadowToast.reset();
            DownloadUtil.getInstance().init(activity, "http://127.0.0.1:" + cut.getLocalPort() + "/game.apk");
            // A short download shows the failure toast and starts no installer.
            assertTrue(Host.waitFor(() -> "安装失败，请重试".equals(ShadowToast.getTextOfLatestToast()), 10000));
            assertNull(shadowOf(activity).getNextStartedActivity());

            // no installer: the failure toast
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            ShadowToast.reset();
            DownloadUtil.getInstance().init(activity, "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk");
            assertTrue(Host.waitFor(() -> "安装失败，请重试".equals(ShadowToast.getTextOfLatestToast()), 10000));
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            // The earlier security manager is restored and the server stopped even when an
            // assertion fails.
            System.setSecurityManager(before);
            server.stop(0);
        }
    }

    @Test
    public void videoViewLoadsChecksAndShowsRewardedAndInterstitialUnits() {
        MainActivity activity = Host.start();
        for (boolean reward : new boolean[]{true, false}) {
            // The same steps run for a rewarded unit and an interstitial unit.
            VideoView view = new VideoView(activity, reward ? "tp_rv_unit" : "tp_int_unit", reward);
            Button load = view.findViewById(R.id.btn_load);
            Button show = view.findViewById(R.id.btn_show);
            TextView message = view.findViewById(R.id.tv_message);
            assertEquals(View.VISIBLE, view.findViewById(R.id.btn_isReady).getVisibility());
            load.performClick();
            // While loading, the button and the message both show Loading.
            assertEquals("Loading", load.getText().toString());
            assertEquals("Loading", message.getText().toString());
            // 50 ms of main-looper time is enough for the load callback to arrive.
            Host.idle(50);
            assertEquals("Load", load.getText().toString());
            assertEquals("Loaded", message.getText().toString());
            assertTrue(show.isEnabled());
            view.findViewById(R.id.btn_isReady).performClick();
            // The ready check appends true to its message text.
            assertEquals("是否有可用广告true", message.getText().toString());
            // Showing uses up the ad, so the next ready check reports false and the show button is
            // disabled again.
            show.performClick();
            Host.idle(50);
            view.findViewById(R.id.btn_isReady).performClick();
            assertEquals("是否有可用广告false", message.getText().toString());
            assertFalse(show.isEnabled());
        }
        // An empty unit id makes the load fail, and the message shows LoadFailed.
        VideoView failing = new VideoView(activity, "", true);
        failing.findViewById(R.id.btn_load).performClick();
        Host.idle(50);
        assertEquals("LoadFailed", failing.<TextView>findViewById(R.id.tv_message).getText().toString());
    }

    @Test
    public void networkAndWaterfallListsBindTheirRowsAndReportClicks() {
        Context context = RuntimeEnvironment.getApplication();
        List<IntegrateUtils.IntergrateBean> beans = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            IntegrateUtils.IntergrateBean bean = new IntegrateUtils.IntergrateBean();
            bean.setPackage("Net" + i, IntegrateUtils.NetworkIntegratePackage.PACKAGE_GOOGLE);
            // Row 0 has both parts, row 1 has the network SDK but no adapter, and row 2 has the
            // adapter but no SDK.
            bean.setHasNW(i != 2);
            bean.setHasTP(i != 1);
            bean.setNetworkCode("22.1." + i);
            bean.setAdapterCode("22.1." + i + ".0");
            beans.add(bean);
        }
        List<Integer> clicks = new ArrayList<>();
        LinearIntergrateAdapter networks = new LinearIntergrateAdapter(context, beans, clicks::add);
        FrameLayout parent = new FrameLayout(context);
        List<LinearIntergrateAdapter.NetworkViewHolder> rows = new ArrayList<>();
        for (int i = 0; i < networks.getItemCount(); i++) {
            LinearIntergrateAdapter.NetworkViewHolder row = networks.onCreateViewHolder(parent, 0);
            networks.onBindViewHolder(row, i);
            rows.add(row);
        }
        assertEquals("Net0", rows.get(0).networkNameView.getText().toString());
        assertEquals("22.1.0", rows.get(0).networkVersionView.getText().toString());
        assertEquals("22.1.0.0", rows.get(0).adapterVersionView.getText().toString());
        assertEquals("SDK Found", rows.get(1).sdkNameView.getText().toString());
        assertEquals("Missing Adapter", rows.get(1).adapterNameView.getText().toString());
        // A missing adapter is shown in red.
        assertEquals(Color.RED, rows.get(1).adapterNameView.getCurrentTextColor());
        assertEquals("Adapter Found", rows.get(2).adapterNameView.getText().toString());
        assertEquals("Missing SDK", rows.get(2).sdkNameView.getText().toString());
        // a row scrolled back in is bound again: nothing of its last network stays
        networks.onBindViewHolder(rows.get(1), 0);
        assertEquals("", rows.get(1).adapterNameView.getText().toString());
        assertEquals(rows.get(1).networkNameView.getCurrentTextColor(), rows.get(1).adapterNameView.getCurrentTextColor());
        // A row click reports its position, here 2.
        rows.get(2).itemView.performClick();

        List<ConfigResponse.WaterfallBean> waterfall = List.of(new ConfigResponse.WaterfallBean("Admob", "ca-app-pub-1/2"));
        LinearViewAdAdapter ads = new LinearViewAdAdapter(context, waterfall, clicks::add);
        LinearViewAdAdapter.AdViewHolder ad = ads.onCreateViewHolder(parent, 0);
        ads.onBindViewHolder(ad, 0);
        assertEquals("Admob", ad.nameView.getText().toString());
        assertEquals("ca-app-pub-1/2", ad.networkIdView.getText().toString());
        ad.itemView.performClick();
        // The network click (2) and the waterfall click (0) arrive in that order in the shared
        // list.
        assertEquals(List.of(2, 0), clicks);
        // A null list gives zero items rather than an exception.
        assertEquals(0, new LinearViewAdAdapter(context, null, clicks::add).getItemCount());
    }
}
