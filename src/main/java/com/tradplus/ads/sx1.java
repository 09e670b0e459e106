package com.tradplus.ads;

import android.os.Bundle;
import android.util.Log;

import com.nf.ad.AdManager;

/**
 * Log helpers of the libraries. Debug lines (c..j) print only while the debug switch is on;
 * warnings (A..G) and errors (n, o, p, r) always print. Parts are joined without separators.
 */
public class sx1 {
    private static final String TAG = "nf_lib";
    private static boolean sDebug = false;

    public static boolean a() {
        return sDebug;
    }

    public static void I(boolean debug) {
        sDebug = debug;
    }

    /** The ad type's name, as AdManager gives it. */
    public static String b(int type) {
        return AdManager.GetAdTypeName(type);
    }

    public static String t(int v) {
        return String.valueOf(v);
    }

    public static String u(long v) {
        return String.valueOf(v);
    }

    public static String z(boolean v) {
        return String.valueOf(v);
    }

    public static String y(String v) {
        return String.valueOf(v);
    }

    public static String v(Bundle bundle) {
        if (bundle == null) return "null";
        StringBuilder sb = new StringBuilder("{");
        for (String key : bundle.keySet()) {
            if (sb.length() > 1) sb.append(", ");
            sb.append(key).append('=').append(bundle.get(key));
        }
        return sb.append('}').toString();
    }

    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) sb.append(p);
        return sb.toString();
    }

    private static void debug(String tag, String... parts) {
        if (sDebug) Log.d(tag, join(parts));
    }

    private static void warn(String tag, String... parts) {
        Log.w(tag, join(parts));
    }

    public static void c(String msg) { debug(TAG, msg); }
    public static void d(String tag, String... parts) { debug(tag, parts); }
    public static void e(String tag, String... parts) { debug(tag, parts); }
    public static void f(String tag, String... parts) { debug(tag, parts); }
    public static void g(String tag, String... parts) { debug(tag, parts); }
    public static void h(String tag, String... parts) { debug(tag, parts); }
    public static void i(String tag, String... parts) { debug(tag, parts); }
    public static void j(String tag, String... parts) { debug(tag, parts); }

    public static void A(String msg) { warn(TAG, msg); }
    public static void B(String tag, String... parts) { warn(tag, parts); }
    public static void C(String tag, String... parts) { warn(tag, parts); }
    public static void D(String tag, String... parts) { warn(tag, parts); }
    public static void F(String tag, String... parts) { warn(tag, parts); }
    public static void G(String tag, String... parts) { warn(tag, parts); }

    public static void n(String msg) { Log.e(TAG, String.valueOf(msg)); }
    public static void p(String tag, String msg) { Log.e(tag, msg); }
    public static void r(String tag, String msg) { Log.e(tag, msg); }

    public static void o(String tag, Exception e) {
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }
}
