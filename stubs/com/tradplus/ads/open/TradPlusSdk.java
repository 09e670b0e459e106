/* Stand-in for the TradPlus ad SDK (an ad service that cannot be had here): see README. */
package com.tradplus.ads.open;

import android.content.Context;

/** SDK entry: units load only after initSdk with an app id. */
public class TradPlusSdk {
    private static volatile String sAppId;

    public static void initSdk(Context context, String appId) {
        sAppId = appId;
    }

    public static void setDebugMode(boolean debug) {
    }

    static boolean isInited() {
        return sAppId != null && !sAppId.isEmpty();
    }
}
