package com.nf.abrick;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.measurement.AppMeasurementService;
import com.google.firebase.FirebaseApp;
import com.nf.ad.AdInterface;
import com.nf.notification.NFNotification;

import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Does what the Android host does and Robolectric does not, then runs the launcher. */
final class Host {
    static ActivityController<MainActivity> controller;
    /** The service connections bound (and not unbound) since the last prepare(). */
    private static List<ServiceConnection> lastBound = List.of();

    /** Statics a new process starts without: the libraries' singletons and remembered contexts. */
    private static final String[] STATICS = {
            "com.nf.service.ActivityService#instance", "com.nf.adapter.AdapterManager#instance",
            "com.nf.tradplus.TradPlusService#instance", "com.nf.firebase.FirebaseManager#instance",
            "com.nf.firebase.FBCrashlytics#instance", "com.nf.adjust.AdjustManager#instance",
            "com.nf.facebook.FacebookLogger#instance", "com.nf.analytics.UniversalRBI#rbiService",
            "com.nf.service.SoftIntPutKeyboard#instance", "com.nf.util.AppInfoUtil#mContext",
            "com.nf.util.AppInfoUtil#mAppInfo", "com.nf.util.AppInfoUtil#mPackageInfo",
            "com.nf.util.NFSetting#m_Context", "com.nf.util.NFSetting#mRead",
            "com.nf.common.Common#instance", "com.nf.ad.AdManager#instance",
            "androidx.startup.AppInitializer#sInstance", "com.adjust.sdk.Adjust#defaultInstance"};

    static void reset() {
        try {
            for (String s : STATICS) {
                String[] cf = s.split("#");
                Field f = Class.forName(cf[0]).getDeclaredField(cf[1]);
                f.setAccessible(true);
                f.set(null, null);
            }
            Field channels = NFNotification.class.getDeclaredField("sChannels");
            channels.setAccessible(true);
            ((Map<?, ?>) channels.get(null)).clear();
            Field newUser = AdInterface.class.getDeclaredField("isNewUser");
            newUser.setAccessible(true);
            newUser.set(null, true);
            // The process lifecycle starts anew: no activity counted, no observer.
            Object owner = ProcessLifecycleOwner.get();
            String[][] fields = {{"registry", null}, {"startedCounter", "0"}, {"resumedCounter", "0"}, {"pauseSent", "true"}, {"stopSent", "true"}};
            for (String[] nv : fields) {
                Field f = ProcessLifecycleOwner.class.getDeclaredField(nv[0]);
                f.setAccessible(true);
                if (nv[1] == null) f.set(owner, new LifecycleRegistry((ProcessLifecycleOwner) owner));
                else if (f.getType() == int.class) f.setInt(owner, 0);
                else f.setBoolean(owner, true);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Creates the manifest's providers, grants its permissions, binds the measurement service. */
    static void prepare() {
        reset();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WAKE_LOCK);
        FirebaseApp.clearInstancesForTest();
        ShadowLog.setLoggable("FA", Log.VERBOSE);
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class, "com.nf.abrick.androidx-startup");
        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class, "com.nf.abrick.FacebookInitProvider");
        AppMeasurementService measurement = Robolectric.setupService(AppMeasurementService.class);
        ComponentName component = new ComponentName(app, AppMeasurementService.class);
        IBinder binder = measurement.onBind(new Intent("com.google.android.gms.measurement.START"));
        shadowOf(app).setComponentNameAndServiceForBindService(component, binder);
        // Analytics' measurement client lives on across tests. A bind it made as the last test ended had its
        // onServiceConnected dropped with that test's main looper, so it would wait for it for good: deliver it.
        for (ServiceConnection c : lastBound) {
            if (c.getClass().getName().startsWith("com.google.android.gms.measurement")) {
                new Handler(Looper.getMainLooper()).post(() -> c.onServiceConnected(component, binder));
            }
        }
        lastBound = shadowOf(app).getBoundServiceConnections();
    }

    /** Starts the launcher and runs its staged start-up (3 s of main-looper time). */
    static MainActivity start() {
        prepare();
        return launch();
    }

    /** The launcher's start after prepare(). */
    static MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(3500);
        return controller.get();
    }

    /** Runs the main looper for ms of its time, letting pool threads post to it. */
    static void idle(long ms) {
        long step = 50;
        for (long t = 0; t < ms; t += step) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            try {
                Thread.sleep(2);
            } catch (InterruptedException ignored) {
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean waitFor(BooleanSupplier cond, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return cond.getAsBoolean();
    }

    static boolean waitTask(com.google.android.gms.tasks.Task<?> task) {
        return waitFor(task::isComplete, 10000);
    }

    /** What reached Unity, as "Object.Method(text)". */
    static List<String> unity() {
        return logs("Unity", "UnitySendMessage ");
    }

    /** How many AdStatusListen (or, with reward, OnVideoAdReward) messages carried this status and type. */
    static long ad(String method, int status, int type) {
        String part = "\"mStatus\":" + status + ",\"mType\":" + type + "}";
        return unity().stream().filter(m -> m.startsWith("Platform." + method + "(") && m.contains(part)).count();
    }

    /** Events Adjust queued, as their tokens (with revenue: "0.50000 USD, 'token'"). */
    static List<String> adjust() {
        return logs("Adjust", "Added package ");
    }

    /** Analytics events Firebase logged (FA's own log), as "name params". */
    static List<String> analytics() {
        List<String> out = new ArrayList<>();
        for (String m : logs("FA", "Logging event: origin=app,name=")) out.add(m.replace(",params=Bundle[", " "));
        return out;
    }

    /** Messages of a log tag that start with prefix (prefix dropped). */
    static List<String> logs(String tag, String prefix) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg != null && item.msg.startsWith(prefix)) out.add(item.msg.substring(prefix.length()));
        }
        return out;
    }

    static void clearLogs() {
        ShadowLog.clear();
    }

    private Host() {
    }
}
