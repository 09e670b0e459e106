package com.tradplus.ads;

/** Clock helpers in milliseconds. */
public class dy1 {
    public static long a() {
        return System.currentTimeMillis();
    }

    /** Milliseconds since t. */
    public static long c(long t) {
        return a() - t;
    }
}
