package com.tradplus.ads;

import android.os.Bundle;

import java.util.ArrayDeque;

/** Bundle pool: a() takes one, b(bundle) clears it and keeps it. */
public class wp {
    private static final ArrayDeque<Bundle> sPool = new ArrayDeque<>();

    public static synchronized Bundle a() {
        Bundle bundle = sPool.poll();
        return bundle != null ? bundle : new Bundle();
    }

    public static synchronized void b(Bundle bundle) {
        if (bundle == null) return;
        bundle.clear();
        if (!sPool.contains(bundle)) sPool.push(bundle);
    }
}
