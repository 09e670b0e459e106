/*
 * Static device and app helpers. A lazily created singleton stores the activity and shares a
 * cached Android ID that init or getAndroidId fills. Static methods check network availability,
 * test whether this app's process is in the foreground, and show toasts on the UI thread.
 */
package com.nf.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.nf.util.AppInfoUtil;
import com.nf.util.DeviceUtil;

import java.util.List;

public class Common {
    private static Common instance;

    private static Activity m_activity;
    public static String m_androidId = "";

    public static Common getInstance() {
        if (instance == null) {
            instance = new Common();
        }
        return instance;
    }

    public void init(Activity activity, boolean isCreatDeviceId) {
        m_activity = activity;
        AppInfoUtil.setVersionCode();

        if (isCreatDeviceId) {
            m_androidId = DeviceUtil.getAndroidId(m_activity);
        }
    }

    /**
     * Fills the shared cache on first need. It tries the Android ID from the given activity, then,
     * if that is still empty, a UUID from DeviceUtil. Once the cache is non-empty it is returned
     * without further lookups.
     */
    public String getAndroidId(Activity activity) {
        if (m_androidId.isEmpty()) {
            if (activity != null) {
                m_androidId = DeviceUtil.getAndroidId(activity);
            }
        }
        if (m_androidId.isEmpty()) {
            m_androidId = DeviceUtil.getUUID(activity);
        }
        return m_androidId;
    }

    /**
     * Returns false for a null context or when there is no active network, and otherwise returns
     * the active network's availability.
     */
    public static boolean isNetworkConnected(Context context) {  //检查网络是否连接
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    public static boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        String packageName = context.getApplicationContext().getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // A process counts only when its name equals the package name and its importance is
            // foreground; a null process list also gives false.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public static void showToast(final Activity mContext, final String message) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The check runs on the UI thread when the toast is due, so an activity that
                // finished after the call shows nothing.
                boolean isShow = !mContext.isFinishing() && !mContext.isDestroyed();
                if (isShow) {
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
