/* Stand-in for the TradPlus ad SDK (an ad service that cannot be had here): see README. */
package com.tradplus.ads.mobileads.util;

import java.util.HashMap;
import java.util.Map;

/** Custom user segment values sent with requests. */
public class SegmentUtils {
    public static final Map<String, String> sCustomMap = new HashMap<>();

    public static void initCustomMap(Map<String, String> map) {
        sCustomMap.putAll(map);
    }
}
