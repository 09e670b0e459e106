package com.tradplus.ads;

/** System properties. */
public class SystemProperty {
    /** True when the system property is set to true or 1. */
    public static boolean isTrue(String key) {
        try {
            Object value = Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
            return "true".equals(value) || "1".equals(value);
        } catch (Exception e) {
            return false;
        }
    }
}
