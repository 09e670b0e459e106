/* Stand-in for the TradPlus ad SDK (an ad service that cannot be had here): see README. */
package com.tradplus.ads.base.bean;

public class TPAdInfo {
    public String adSourceId;
    public String adSourceName;
    public String adNetworkId;
    public String ecpm;
    public String rewardName;
    public int rewardNumber;
}
