package com.tradplus.ads;

/** Base of the adapters and services: logs a library's version. */
public class LibBase {
    /** Logs the VERSION_NAME of the given BuildConfig class, or that the class is absent. */
    public void LogVersionName(String tag, String buildConfigClass) {
        try {
            Object version = Class.forName(buildConfigClass).getField("VERSION_NAME").get(null);
            LibLog.debug(tag, "version name:", String.valueOf(version));
        } catch (Exception e) {
            LibLog.debug(tag, "no version name in ", buildConfigClass);
        }
    }
}
