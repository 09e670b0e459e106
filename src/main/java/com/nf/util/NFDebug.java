/*
 * Logcat wrapper with one tag. Info and error always print, while debug, warn and verbose print
 * only after SetDebug has read the library's debug boolean resource as true.
 */
package com.nf.util;

import android.util.Log;

import com.nf.common.lib.R;

public class NFDebug {

    private static final String TAG = "nf>>>>>";
    private static boolean mIsDebug;
    public static void SetDebug()
    {
        // Needs AppInfoUtil's context; without it GetResBool returns false and debug output stays
        // off.
        mIsDebug = AppInfoUtil.GetResBool(R.bool.lib_nf_debug);
    }
    public static boolean IsDebug()
    {
        return mIsDebug;
    }

    public static void LogI(final String log) {
        Log.i(TAG, "[INFO] " + log);
    }
    public static void LogE(final String log) {
        Log.e(TAG, "[ERROR] " + log);
    }

    public static void LogD(final String log) {
        if (NFDebug.IsDebug()) {
            Log.d(TAG, "[DEBUG] " + log);
        }
    }
    public static void LogW(final String log) {
        if (NFDebug.IsDebug()) {
            Log.w(TAG, "[WARN] " + log);
        }
    }
    public static void LogV(final String log) {
        if (NFDebug.IsDebug()) {
            Log.v(TAG, "[VERBOSE] " + log);
        }
    }
}
