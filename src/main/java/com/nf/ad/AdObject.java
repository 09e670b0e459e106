package com.nf.ad;

/** An ad config entry of the lib config. */
public class AdObject {
    public AdConfigData mAdConfigData;

    public AdObject(AdConfigData data) {
        mAdConfigData = data;
    }
}
