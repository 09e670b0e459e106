/* Stand-in for the TradPlus ad SDK (an ad service that cannot be had here): see README. */
package com.tradplus.ads.mobileads.util;

public class TestDeviceUtil {
    private static final TestDeviceUtil INSTANCE = new TestDeviceUtil();
    private boolean needTestDevice;

    public static TestDeviceUtil getInstance() { return INSTANCE; }
    public void setNeedTestDevice(boolean need) { needTestDevice = need; }
}
