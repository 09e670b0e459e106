package com.nf.util;

import android.util.Log;

import com.nf.common.lib.R;

public class NFDebug {

    private static final String TAG = "nf>>>>>";
    private static boolean mIsDebug;
    /**
     * Reads through AppInfoUtil, so AppInfoUtil.SetContext must run first. Otherwise the flag
     * reads as false.
     */
    public static void SetDebug()
    {
        mIsDebug = AppInfoUtil.GetResBool(R.bool.lib_nf_debug);
    }
    public static boolean IsDebug()
    {
        return mIsDebug;
    }

    /**
     * Info and error logs are always written. Debug, warn and verbose logs appear only after
     * SetDebug has enabled them.
     */
    public static void LogI(final String log) {
        String fmt = "[INFO] " + log;
        Log.i(TAG, fmt);
    }
    public static void LogE(final String log) {
        String fmt = "[ERROR] " + log;
        Log.e(TAG, fmt);
    }

    public static void LogD(final String log) {
        if (NFDebug.IsDebug()) {
            String fmt = "[DEBUG] " + log;
            Log.d(TAG, fmt);
        }
    }
    public static void LogW(final String log) {
        if (NFDebug.IsDebug()) {
            String fmt = "[WARN] " + log;
            Log.w(TAG, fmt);
        }
    }
    public static void LogV(final String log) {
        if (NFDebug.IsDebug()) {
            String fmt = "[VERBOSE] " + log;
            Log.v(TAG, fmt);
        }
    }
}
