/*
 * Runs start-up work on a shared cached thread pool, which adds threads as needed and reuses idle
 * ones. A failing task, even with an Error, is logged with its name and tag instead of staying
 * unseen in the discarded Future.
 */
package com.nf.pool;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Pool thread runner for start-up work. */
public class NFThreadPool {
    private static final ExecutorService sPool = Executors.newCachedThreadPool();

    public static void Submit(String name, Runnable runnable, String tag) {
        sPool.submit(() -> {
            try {
                runnable.run();
            } catch (Throwable t) {
                Log.e("NFThreadPool", name + "/" + tag + " failed", t);
            }
        });
    }
}
