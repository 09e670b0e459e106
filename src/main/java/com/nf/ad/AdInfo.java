package com.nf.ad;

import com.nf.model.ModelBase;
import com.tradplus.ads.jk2;
import com.tradplus.ads.r71;

public class AdInfo extends ModelBase {
    @r71(name = "adUnitId")
    public String adUnitId;
    @r71(name = "mNetWorkId")
    public String mNetWorkId;
    @r71(name = "adSourceId")
    public String adSourceId;
    @r71(name = "adSourceName")
    public String adSourceName;
    @r71(name = "mStatus")
    public int mStatus;
    @r71(name = "ecpm")
    public String ecpm;
    @r71(name = "mErrorCode")
    public String mErrorCode;
    @r71(name = "mErrorMessage")
    public String mErrorMessage;
    @r71(name = "mPrecisionType")
    public transient int mPrecisionType = 0;
    @r71(name = "mRevenue")
    public transient double mRevenue = 0;
    @r71(name = "mType")
    public int mType;
    @r71(name = "mPlaceId")
    public String mPlaceId;
    @r71(name = "mIsReady")
    public transient boolean mIsReady;
    @r71(name = "mAdPlatform")
    public transient String mAdPlatform;
    @r71(name = "mFormat")
    public transient String mFormat;

    /**
     * Create
     */
    public static AdInfo Create() {
        // When jk2.a returns null, a new instance is made instead.
        AdInfo info = (AdInfo) jk2.a(AdInfo.class);
        if (info == null) {
            info = new AdInfo();
        }
        // Only the string fields are reset. ecpm becomes "0" and the rest become "". mType,
        // mStatus, mPlaceId, mRevenue and the other fields keep whatever they already held.
        info.ecpm = "0";
        info.adSourceName = "";
        info.adUnitId = "";
        info.adSourceId = "";
        info.mErrorCode = "";
        info.mErrorMessage = "";
        info.mNetWorkId = "";
        return info;
    }

    /**
     * Recycle
     */
    public static void Recycle(AdInfo info) {
        // The instance must not be used after this call.
        jk2.c(info);
    }

    /**
     * Sets type, status and place on top of Create(). Revenue, readiness, platform and format are
     * left as Create() returned them.
     */
    public static AdInfo Create(int adType, int adStatus, final String config) {
        AdInfo info = Create();
        info.mType = adType;
        info.mStatus = adStatus;
        info.mPlaceId = config;
        return info;
    }

    /**
     * Clear
     */
    @Override
    public void Clear() {

    }

    public void ToRecycle() {
        AdInfo.Recycle(this);
    }
}
