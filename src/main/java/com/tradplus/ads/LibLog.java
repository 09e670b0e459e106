/*
 * Wraps android.util.Log for the libraries. The single-argument forms log under the shared tag
 * nf_lib, and the others use the caller's tag. The debug switch is static and starts off.
 */
package com.tradplus.ads;

import android.os.Bundle;
import android.util.Log;

/**
 * Log helpers of the libraries. Debug lines print only while the debug switch is on; warnings
 * and errors always print. Parts are joined without separators.
 */
public class LibLog {
    private static final String TAG = "nf_lib";
    private static boolean sDebug = false;

    public static boolean isDebug() {
        return sDebug;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    /**
     * Formats a bundle as {key=value, key=value} in keySet order; a null bundle gives "null" and
     * an empty one "{}".
     */
    public static String bundleText(Bundle bundle) {
        if (bundle == null) return "null";
        StringBuilder sb = new StringBuilder("{");
        for (String key : bundle.keySet()) {
            // A length above 1 means an entry follows the opening brace, so the separator goes
            // only between entries.
            if (sb.length() > 1) sb.append(", ");
            sb.append(key).append('=').append(bundle.get(key));
        }
        return sb.append('}').toString();
    }

    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        // For example, the parts "a " and "b" log "a b"; a null part appends the text "null".
        for (String p : parts) sb.append(p);
        return sb.toString();
    }

    public static void debug(String msg) { debug(TAG, msg); }

    public static void debug(String tag, String... parts) {
        if (sDebug) Log.d(tag, join(parts));
    }

    public static void warn(String msg) { warn(TAG, msg); }

    public static void warn(String tag, String... parts) {
        Log.w(tag, join(parts));
    }

    public static void error(String msg) { Log.e(TAG, String.valueOf(msg)); }

    public static void error(String tag, String msg) { Log.e(tag, msg); }

    public static void error(String tag, Exception e) {
        // A null message becomes "null", and the stack trace is logged with it.
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }
}
