/*
 * Routes logging requests to Firebase Crashlytics and, when one is present, to a performance
 * adapter loaded by reflection. start runs initCrashlytics once: it may initialise FirebaseApp,
 * enables collection, subscribes onDataLogEvent to "Firebase_Data_Log" and loads the performance
 * adapter. Other code then publishes LogException, LogExceptionStr, LogNormal, LogPerfStart or
 * LogPerfStop events on that channel. The crashlytics field is set only by initCrashlytics, so
 * recordException and logMessage need it to have run first.
 */
package com.nf.firebase;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nf.adapter.BaseAdapter;
import com.nf.event.NFEvent;
import com.nf.notification.NFNotification;
import com.nf.util.AppInfoUtil;
import com.tradplus.ads.LibServices;
import com.tradplus.ads.LibLog;
import com.google.firebase.FirebaseApp;
import com.nf.util.NFFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FBCrashlytics extends BaseAdapter {
    @SuppressLint("StaticFieldLeak")
    public static FBCrashlytics instance;
    public boolean initialized = false;
    public FirebaseCrashlytics crashlytics;
    public Method startPerformanceMethod;
    public Method stopPerformanceMethod;

    public FBCrashlytics() {
        LogVersionName("nf_firebase_crashlytics_lib", "com.nf.firebase.crashlytics.BuildConfig");
    }

    public static void start(Activity activity,boolean isTestCrash) {
        getInstance().initCrashlytics(activity, isTestCrash);
    }

    public static FBCrashlytics getInstance() {
        if (instance == null) {
            instance = new FBCrashlytics();
        }
        return instance;
    }

    private void onDataLogEvent(NFEvent event) {
        if (event == null) return;
        // Types not listed are ignored. Each case reads its single argument with the no-index
        // getters.
        switch (event.mType) {
            case "LogException":
                recordException((Exception) event.getObject());
                break;
            case "LogExceptionStr":

                // The text is wrapped in a new Exception so Crashlytics records it as a non-fatal
                // with this call site's stack trace.
                recordException(new Exception(event.getString()));
                break;
            case "LogNormal":
                logMessage(event.getString());
                break;
            case "LogPerfStart":
                startPerformance(event.getString());
                break;
            case "LogPerfStop":
                stopPerformance(event.getString());
                break;
        }

    }


    public final void initCrashlytics(Activity activity,boolean isTestCrash) {
        // An activity stored earlier is kept; the argument is used only when none is stored.
        if (mActivity == null) {
            mActivity = activity;
        }
        try {
            if (initialized) return;
            // This is set before the setup steps, so a second call returns at once even if the
            // first one threw partway.
            initialized = true;
            // FirebaseApp is initialised here only when this manifest meta-data flag reads false.
            if (!AppInfoUtil.getMetaData(activity, "firebase_performance_collection_enabled")) {
                LibLog.debug("nf_firebase_crashlytics_lib", "firebase auto init false set init");
                FirebaseApp.initializeApp(mActivity);
            }

            crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.setCrashlyticsCollectionEnabled(true);
            NFNotification.Subscribe("Firebase_Data_Log", this, "onDataLogEvent");
            logMessage("Activity created");
            loadPerformanceAdapter();
            if (isTestCrash) {
                testCrash();
            }
        } catch (Exception e) {
            NFNotification.PushData("Firebase_Data_Log", "LogException", e);
        }

    }

    public void loadPerformanceAdapter() {
        //API使用反射，降低耦合性，不引入依赖。
        Activity activity = mActivity;
        // The adapter is looked up by class name so this library needs no compile-time dependency.
        // A null result means the performance library is absent, and the method fields stay null.
        BaseAdapter nfInstance = NFFactory.GetInstanceMethod("com.nf.fb.perf.FBPerformance", "getInstance", activity);
        if (nfInstance != null) {
            LibServices.adapterManager().Add("nf_firebase_performance_lib", nfInstance);
            try {
                // getDeclaredMethod finds only methods declared on the class itself, not inherited
                // ones. If either method is missing, the stack trace is printed and the perf calls
                // that rely on it do nothing.
                startPerformanceMethod = nfInstance.getClass().getDeclaredMethod("startPerformance", String.class);
                stopPerformanceMethod = nfInstance.getClass().getDeclaredMethod("stopPerformance", String.class);
            } catch (NoSuchMethodException e) {

                e.printStackTrace();
            }

        }
    }

    public final void recordException(Throwable throwable) {
        crashlytics.recordException(throwable);
    }

    public final void startPerformance(String name) {
        if (startPerformanceMethod != null) {
            try {
                // The target is fetched by the same key it was registered under in
                // loadPerformanceAdapter.
                BaseAdapter nfInstance = LibServices.adapterManager().Get("nf_firebase_performance_lib");
                startPerformanceMethod.invoke(nfInstance, name);
            } catch (InvocationTargetException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public final void stopPerformance(String name) {
        if (stopPerformanceMethod != null) {
            try {
                BaseAdapter nfInstance = LibServices.adapterManager().Get("nf_firebase_performance_lib");
                stopPerformanceMethod.invoke(nfInstance, name);
            } catch (InvocationTargetException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }

    }


    public final void testCrash() {
        logMessage("testCrash.");
        try {
            throw new RuntimeException("Test Crash");
        } catch (NullPointerException ex) {
            logMessage("NPE caught!");
            NFNotification.PushData("Firebase_Data_Log", "LogException", ex);
        }
    }

    public final void logMessage(String string) {
        crashlytics.log(string);
    }
}
