package com.nf.abrick;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command (README): launches the launcher under Robolectric, runs 10 s of its main
 * looper, and prints the log, including what reaches Unity (tag Unity).
 */
@RunWith(RobolectricTestRunner.class)
public class StartHost {
    @Test
    public void run() {
        ShadowLog.stream = System.out;
        ShadowLog.setLoggable("FA", android.util.Log.VERBOSE);
        Host.start();
        Host.idle(7000);
        System.out.println("---- reached Unity ----");
        for (String m : Host.unity()) System.out.println(m);
    }
}
