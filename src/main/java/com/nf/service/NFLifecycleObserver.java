/*
 * A lifecycle observer that measures how long the app stayed away between a pause and the
 * following resume. A pause is timed only when the activity service does not report
 * GetNotEnterBackground. The next resume sends the elapsed time once and clears the flag.
 */
package com.nf.service;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.tradplus.ads.LibServices;
import com.tradplus.ads.LibLog;

/**
 * Times the span from a pause to the next resume and passes it, in milliseconds, to
 * LibServices.activityService().EnterBackground.
 */
public class NFLifecycleObserver implements DefaultLifecycleObserver {
    long lock_screen_time_start = 0;
    long lock_screen_time_end = 0;
    /**
     * Set only by a timed pause, so a resume without one reports nothing. For example, a pause at
     * 10000 and a resume at 25000 report 15000.
     */
    boolean isEnterBackground = false;

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        LibLog.debug("nf_common_lib", "LifecycleObserver onDestroy");
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        LibLog.debug("nf_common_lib", "LifecycleObserver onPause");
        // When this check is true, the pause is not timed and any earlier start time and flag stay
        // as they were.
        if (!LibServices.activityService().GetNotEnterBackground()) {
            lock_screen_time_start = System.currentTimeMillis(); // 记录应用进入后台的时间
            isEnterBackground = true;
        }
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        LibLog.debug("nf_common_lib", "LifecycleObserver onResume");
        if (isEnterBackground) {
            lock_screen_time_end = System.currentTimeMillis();  // 记录应用回到前台
            long backGroundTime = lock_screen_time_end - lock_screen_time_start;
            LibServices.activityService().EnterBackground(backGroundTime);
            lock_screen_time_start = 0;
        }
        // Cleared on every resume, so a second resume without a timed pause in between sends
        // nothing.
        isEnterBackground = false;
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        LibLog.debug("nf_common_lib", "LifecycleObserver onStart");
    }
}
