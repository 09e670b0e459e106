/*
 * Caches the app's Context, ApplicationInfo and PackageInfo in static fields and answers questions
 * about the installed package from them: manifest meta-data, resource values and ids, channel,
 * version, install times, the debuggable flag and orientation. SetContext must run first. The
 * application info is then loaded lazily by setMyApplicationInfo on the first meta-data, channel
 * or package-name request and kept. PackageInfo is loaded on the first version or install-time
 * request. Lookup failures are caught and turned into defaults such as "", false, 0 or null,
 * except in isAppRunning, GetResId and IsPortrait, which use mContext without a catch.
 */
package com.nf.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.nf.notification.NFNotification;

import java.util.List;

/**
 * 拿到初始化的东西，调用android内容用这个
 */
public class AppInfoUtil {
    private static Context mContext;
    private static PackageInfo mPackageInfo;
    private static ApplicationInfo mAppInfo;
    private static int mFlags;
    /**
     * Channel read from the channel meta-data key on the first successful load; it starts empty
     * and becomes null if the key is absent.
     */
    public static String mChannelId = "";
    public static String mPackageName;
    private static int versionCode;
    /**
     * Starts as "1" so that getVersionName loads the real name on its first call.
     */
    private static String versionName = "1";

    /**
     * Keeps only the first non-null context and ignores later calls, so the first caller's context
     * is held for the life of the process.
     */
    public static void SetContext(Context context)
    {
        if (null == mContext)
        {
            mContext = context;
        }
    }

    private static void setMyApplicationInfo() {
        if (null == mContext) {
            // Reports and carries on: the getPackageManager call below then throws
            // NullPointerException, which the catch reports, leaving mAppInfo null.
            NFNotification.Push("Firebase_Data_Log", "LogException", new Exception("AppInfoUtil mContext is null"));
        }
        // Loaded only once; after a failure mAppInfo stays null, so every later call tries again.
        if (mAppInfo == null) {
            try {

                mAppInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            } catch (Exception e) {
                e.printStackTrace();
                NFNotification.Push("postCatchedException","customize", "setMyApplicationInfo="+e.getMessage());//catch到异常，上报log

            }
            // Flags, channel and package name are captured together, so they all stay empty or
            // zero until a load succeeds.
            if (null != mAppInfo) {
                mFlags = mAppInfo.flags;
                // GetMetaStr calls back into setMyApplicationInfo, which returns at once because
                // mAppInfo is already set.
                mChannelId = GetMetaStr("UMENG_CHANNEL");
                mPackageName = mAppInfo.packageName;
            }
        }
    }
    /**
     * 返回meta-data参数
     */
    public static String GetMetaStr(String key) {
        // A missing meta-data bundle makes getString throw, which is caught and gives ""; a
        // missing key gives null from the bundle.
        try {
            setMyApplicationInfo();
            if (mAppInfo != null) {
                return mAppInfo.metaData.getString(key);
            } else {
                NFDebug.LogE("getMetaData app null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Same path as GetMetaStr; a missing key or bundle gives false.
     */
    public static Boolean GetMetaBool(String key) {
        try {
            setMyApplicationInfo();
            if (mAppInfo != null) {
                return mAppInfo.metaData.getBoolean(key);
            } else {
                NFDebug.LogE("getMetaData app null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Same path as GetMetaStr; a missing key or bundle gives 0.
     */
    public static int GetMetaInt(String key) {
        try {
            setMyApplicationInfo();
            if (mAppInfo != null) {
                return mAppInfo.metaData.getInt(key);
            } else {
                NFDebug.LogE("getMetaData app null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 返回meta-data参数
     */
    public static Boolean getMetaData(Activity act, String key) {
        // Asks the package manager on every call through the given activity, independent of
        // mContext and the cached info.
        ApplicationInfo appInfo;
        try {
            appInfo = act.getPackageManager().getApplicationInfo(
                    act.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.getBoolean(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Needs SetContext to have run; a null context or an unknown id is caught and yields 0.
     * GetResBool and GetResStr below follow the same pattern with false and "".
     */
    public static int GetResInt(int key) {
        int temp=0;
        try {
            Resources resources = mContext.getApplicationContext().getResources();
            return resources.getInteger(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }
    public static boolean GetResBool(int key) {
        boolean temp=false;
        try {
            Resources resources = mContext.getApplicationContext().getResources();
            return resources.getBoolean(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }
    public static String GetResStr(int key) {
        String temp="";
        try {
            Resources resources = mContext.getApplicationContext().getResources();
            return resources.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }
    public static String getChannelId() {
        // Loads only when a context exists, so a call before SetContext returns the initial ""
        // without any report.
        if (mAppInfo == null && mContext != null) setMyApplicationInfo();
        return mChannelId;
    }

    public static String getPackageName() {
        // Unlike getChannelId, this tries a load even without a context, which reports the problem
        // and returns null.
        if (mAppInfo == null) setMyApplicationInfo();
        return mPackageName;
    }

    public static boolean isApkInDebug() {
        try {
            // mFlags is filled only by setMyApplicationInfo, so this gives false until a
            // meta-data, channel or package-name lookup has succeeded.
            return (mFlags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
        }
        return false;
    }
    /**
     * This is a suffix match. An empty s matches any loaded channel; with no channel in the
     * meta-data nothing matches.
     */
    public static boolean isCheckChannel(String s) {
        // Reads mChannelId as it stands without loading it; call getChannelId first to be sure it
        // is populated.
        return mChannelId != null && mChannelId.endsWith(s) ? true : false;
    }

    @Deprecated
    public static String getInstallerChannel(String packageName) {
        // Returns the installer's package name for packageName, or null for a missing context, an
        // empty name, no recorded installer or any thrown error.
        if (null != mContext && packageName != null && !packageName.equals("")) {
            try {
                String installerPackageName = mContext.getPackageManager().getInstallerPackageName(packageName);
                if (installerPackageName != null) {
                    return installerPackageName;
                }
            } catch (Throwable unused) {
            }
        }
        return null;
    }
    private static PackageInfo getPackageInfo(Context context) {
        // The first success is cached for all later calls, whatever context is passed; a failure
        // returns null and is retried next time.
        if (mPackageInfo != null) {
            return mPackageInfo;
        } else {
            try {
                mPackageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                return mPackageInfo;
            } catch (Exception e) {
                e.printStackTrace();
                NFDebug.LogE("getPackageInfo="+e.getMessage());
            }
        }
        return null;
    }

    /**
     * 获取程序 版本号
     *
     */
    public static void setVersionCode() {
        try {
            // versionCode and versionName are overwritten only when package info is found;
            // otherwise they keep 0 and "1".
            PackageInfo packageInfo = getPackageInfo(mContext);
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode;
                versionName = packageInfo.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static int getVersionCode() {
        // 0 means not loaded yet, so the lookup repeats until it succeeds.
        if (AppInfoUtil.versionCode==0) setVersionCode();
        return AppInfoUtil.versionCode;
    }
    /**
     * 获取程序 版本名
     *
     */
    public static String getVersionName() {
        // Reloads whenever the cached name contains "1", which covers the initial "1"; for example
        // "2.1.0" is re-read on every call, while "2.0" is loaded once.
        if (AppInfoUtil.versionName.contains("1")) setVersionCode();
        return AppInfoUtil.versionName;
    }

    //第一次安装的时间
    public static long getFirstInstallTime() {
        PackageInfo p = getPackageInfo(mContext);
        // Gives 0 when package info cannot be read; getLastUpdateTime uses the same fallback.
        return p != null ? p.firstInstallTime : 0L;
    }

    //最后一次更新的时间
    public static long getLastUpdateTime() {
        PackageInfo p = getPackageInfo(mContext);
        return p != null ? p.lastUpdateTime : 0;
    }

    public static boolean isAppRunning(String packageName) {
        // Requires SetContext first, because nothing here catches a null context.
        ActivityManager am = (ActivityManager) mContext.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // Checks at most 100 tasks and matches on each task's base activity package.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
        if (list.size() <= 0) {
            return false;
        }
        for (ActivityManager.RunningTaskInfo info : list) {
            if (info.baseActivity.getPackageName().equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    public static int GetResId(String name) {
        return GetResId(name, "drawable");
    }

    public static int GetResId(String name, String defType) {
        // Returns 0 when no resource with that name and type exists in this package;
        // GetResId(name) searches drawables.
        return mContext.getResources().getIdentifier(name, defType, mContext.getPackageName());
    }

    public static boolean IsPortrait() {
        // 1 is the platform's portrait orientation value, so landscape or undefined orientation
        // gives false.
        return mContext.getResources().getConfiguration().orientation == 1;
    }
}
