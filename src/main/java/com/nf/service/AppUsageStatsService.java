/*
 * Reads the device's usage statistics for chosen packages and returns them as JSON strings with
 * foreground totals and latest use times. Each public query first checks that the usage-stats app
 * op is allowed and returns "" when it isn't. It then pulls the full list from getAppUsageList,
 * which creates and caches the UsageStatsManager and this app's own package info on its first
 * call. The queried window runs from this app's first install time to now.
 * requestAppUsagePermission opens the system screen where the user grants that access.
 */
package com.nf.service;

import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import com.tradplus.ads.LibLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUsageStatsService {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static AppUsageStatsService mInstance = null;
    /**
     * Stays null until the first getAppUsageList call, and its null check also gates loading
     * mSelfPackageInfo, so both are set up together once.
     */
    private UsageStatsManager mUsageStatsManager = null;

    private String mTag = AppUsageStatsService.class.getSimpleName();
    /**
     * Supplies firstInstallTime as the start of every usage query.
     */
    private PackageInfo mSelfPackageInfo = null;

    public static AppUsageStatsService getInstance() {
        if (mInstance == null) {
            mInstance = new AppUsageStatsService();
        }
        return mInstance;
    }

    /**
     * Below API 23 it returns true without asking. Otherwise it reads the GET_USAGE_STATS app op
     * for this process's uid and package, and only MODE_ALLOWED counts; MODE_DEFAULT, MODE_IGNORED
     * and MODE_ERRORED all give false.
     */
    public boolean checkAppUsagePermission(Context context) {
        if (Build.VERSION.SDK_INT < 23) return true;

        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int modeNoThrow = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), context.getPackageName());
        return  (modeNoThrow == AppOpsManager.MODE_ALLOWED);
    }

    /**
     * Gives true only when the package manager resolves the name. A null context or name, or a
     * NameNotFoundException, gives false.
     */
    public boolean checkInstalled(Context context, String appPackage)  {
        boolean isChatInstalled = false;

        if (context != null && appPackage != null) {
            try {
                context.getPackageManager().getPackageInfo(appPackage, PackageManager.GET_GIDS);
                isChatInstalled = true;
            } catch (PackageManager.NameNotFoundException exception) {
                isChatInstalled = false;
            }
        }
        return isChatInstalled;
    }

    /**
     * Returns every usage bucket from this app's first install time up to now at INTERVAL_BEST
     * granularity. One package can appear in several entries, so callers merge them.
     */
    public List<UsageStats> getAppUsageList(Context context) {
        if (mUsageStatsManager == null) {
            mUsageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            try {
                mSelfPackageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_GIDS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long firstInstallTime = mSelfPackageInfo.firstInstallTime;
        return mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, firstInstallTime, System.currentTimeMillis());
    }

    /**
     * Returns "" when the context or package is null or usage access is not granted. It returns
     * "{}" when there are no stats or no bucket matches. Otherwise it returns one object with
     * package_name, last_used and time_total, merged across all of that package's buckets.
     */
    public String getAppUseTime(Context context, String appPackage) {
        if (context == null || appPackage == null) return "";

        if (!checkAppUsagePermission(context))
            return "";

        JSONObject jsonResult = new JSONObject();

        List<UsageStats> stats = getAppUsageList(context);
        if (stats.size() == 0) {
            return jsonResult.toString();
        }

        try {
            for (int i = 0; i < stats.size(); i++) {
                UsageStats usageStats = stats.get(i);
                if (usageStats.getPackageName().equals(appPackage)) {
                    long totalTime = usageStats.getTotalTimeInForeground();
                    long lastUse = usageStats.getLastTimeUsed();
                    // The first matching bucket creates the fields, and later ones add their
                    // foreground time and keep the larger last_used. For example, buckets of
                    // 300000 ms used at 1000 and 200000 ms used at 900 give time_total 500000 and
                    // last_used 1000.
                    if (jsonResult.has("package_name")) {
                        totalTime += jsonResult.getLong("time_total");
                        if (lastUse > jsonResult.getLong("last_used")) {
                            jsonResult.put("last_used", lastUse);
                        }
                    } else {
                        jsonResult.put("package_name", usageStats.getPackageName());
                        jsonResult.put("last_used", lastUse);
                    }
                    jsonResult.put("time_total", totalTime);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonResult.toString();
    }

    /**
     * Takes package names joined by "|", with double quotes stripped first. Returns a JSON array
     * of {package_name, last_used} with one entry per distinct name, and 0 for names that no
     * bucket matched.
     */
    public String getAppsLastUseTime(Context context, String appPackages) {
        if (context == null || appPackages == null) return "";

        if (!checkAppUsagePermission(context))
            return "";

        // The calling identity is cleared for the queries and JSON building below, and restored
        // just before the array is returned.
        final long ident = Binder.clearCallingIdentity();

        HashMap<String, Long> result = new HashMap<String, Long>();

        List<UsageStats> stats = getAppUsageList(context);

        appPackages = appPackages.replace("\"", "");
        String[] listPackages = appPackages.split("\\|");

        // Seeds every requested name with 0 so unmatched names still appear in the output.
        // Repeated names collapse to one key, so "a|b|a" yields entries for a and b only.
        for (int i = 0; i < listPackages.length; i++) {
            if (!result.containsKey(listPackages[i])) {
                result.put(listPackages[i], 0L);
            }
        }

        if (stats.size() != 0) {
            try {
                for (int i = 0; i < stats.size(); i++) {
                    UsageStats usageStats = stats.get(i);
                    for (int j = 0; j < listPackages.length; j++) {
                        if (usageStats.getPackageName().equals(listPackages[j])) {
                            long lastUse = usageStats.getLastTimeUsed();
                            // Only a later time replaces the stored one, so the newest bucket wins
                            // whatever order the buckets arrive in.
                            if (lastUse > result.get(usageStats.getPackageName())) {
                                result.put(usageStats.getPackageName(), lastUse);
                            }
                            // A bucket carries one package name, so once a requested name matches,
                            // the rest of the request list cannot match a different key.
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        JSONArray jsonArray = new JSONArray();

        try {
            // Iterates a HashMap, so the array order does not follow the order of the request.
            for (Map.Entry<String, Long> entry : result.entrySet()) {
                String key = entry.getKey();
                long val = entry.getValue();
                JSONObject jsonResult = new JSONObject();
                jsonResult.put("package_name", key);
                jsonResult.put("last_used", val);
                jsonArray.put(jsonResult);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Binder.restoreCallingIdentity(ident);
        return jsonArray.toString();
    }

    /**
     * Works like getAppsLastUseTime but sums foreground time. Quotes are not stripped, and names
     * with no matching bucket are left out, so the array can be shorter than the request or "[]".
     */
    public String getAppsUseTime(Context context, String packages) {
        if (context == null || packages == null) return "";

        if (!checkAppUsagePermission(context))
            return "";

        final long ident = Binder.clearCallingIdentity();

        HashMap<String, Long> result = new HashMap<String, Long>();
        List<UsageStats> stats = getAppUsageList(context);

        String[] listPackages = packages.split("\\|");

        if (stats.size() != 0) {
            try {
                for (int i = 0; i < stats.size(); i++) {
                    UsageStats usageStats = stats.get(i);
                    for (int j = 0; j < listPackages.length; j++) {
                        if (usageStats.getPackageName().equals(listPackages[j])) {
                            long totalTime = usageStats.getTotalTimeInForeground();
                            // Adds to the running total so several buckets for one package
                            // accumulate; for example, 60000 and 40000 give 100000.
                            if (result.containsKey(usageStats.getPackageName())) {
                                totalTime += result.get(usageStats.getPackageName());
                            }
                            result.put(usageStats.getPackageName(), totalTime);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        JSONArray jsonArray = new JSONArray();

        try {
            for (Map.Entry<String, Long> entry : result.entrySet()) {
                String key = entry.getKey();
                long val = entry.getValue();
                JSONObject jsonResult = new JSONObject();
                jsonResult.put("package_name", key);
                jsonResult.put("time_total", val);
                jsonArray.put(jsonResult);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Binder.restoreCallingIdentity(ident);
        return jsonArray.toString();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context. If no activity handles
     * the intent, it logs an error instead of throwing.
     */
    public void requestAppUsagePermission(Context context) {
        Intent usage = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        usage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(usage);
        } catch (ActivityNotFoundException e) {
            LibLog.error(mTag, "Start usage access settings activity fail!");
        }
    }
}
