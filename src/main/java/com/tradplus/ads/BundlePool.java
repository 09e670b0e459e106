package com.tradplus.ads;

import android.os.Bundle;

import java.util.ArrayDeque;

/** Bundle pool: obtain() takes one, recycle(bundle) clears it and keeps it. */
public class BundlePool {
    private static final ArrayDeque<Bundle> sPool = new ArrayDeque<>();

    public static synchronized Bundle obtain() {
        Bundle bundle = sPool.poll();
        return bundle != null ? bundle : new Bundle();
    }

    public static synchronized void recycle(Bundle bundle) {
        if (bundle == null) return;
        bundle.clear();
        if (!sPool.contains(bundle)) sPool.push(bundle);
    }
}
