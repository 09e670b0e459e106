/*
 * Carries one ad event's state to listeners and lives in ModelPool. Create takes a pooled
 * instance, or a new one when the pool returns null, and sets its string fields to defaults.
 * Recycle and ToRecycle hand it back. Fields marked transient are skipped by Java serialization.
 */
package com.nf.ad;

import com.nf.model.ModelBase;
import com.tradplus.ads.ModelPool;
import com.alibaba.fastjson.annotation.JSONField;

public class AdInfo extends ModelBase {
    @JSONField(name = "adUnitId")
    public String adUnitId;
    @JSONField(name = "mNetWorkId")
    public String mNetWorkId;
    @JSONField(name = "adSourceId")
    public String adSourceId;
    @JSONField(name = "adSourceName")
    public String adSourceName;
    @JSONField(name = "mStatus")
    public int mStatus;
    @JSONField(name = "ecpm")
    public String ecpm;
    @JSONField(name = "mErrorCode")
    public String mErrorCode;
    @JSONField(name = "mErrorMessage")
    public String mErrorMessage;
    @JSONField(name = "mPrecisionType")
    public transient int mPrecisionType = 0;
    @JSONField(name = "mRevenue")
    public transient double mRevenue = 0;
    @JSONField(name = "mType")
    public int mType;
    @JSONField(name = "mPlaceId")
    public String mPlaceId;
    @JSONField(name = "mIsReady")
    public transient boolean mIsReady;
    @JSONField(name = "mAdPlatform")
    public transient String mAdPlatform;
    @JSONField(name = "mFormat")
    public transient String mFormat;

    /**
     * Create
     */
    public static AdInfo Create() {
        // When ModelPool.obtain returns null, a new instance is made instead.
        AdInfo info = (AdInfo) ModelPool.obtain(AdInfo.class);
        if (info == null) {
            info = new AdInfo();
        }
        // Only these seven strings are set here, and ecpm starts as "0". Clear does nothing, so
        // the other fields are not reset by this class on reuse.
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
        ModelPool.recycle(info);
    }

    /**
     * For example, OnFailed in AdBase passes status 2 and puts its config string in mPlaceId.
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

    /**
     * After this call the instance must not be used, since a later Create may hand it out again.
     */
    public void ToRecycle() {
        AdInfo.Recycle(this);
    }
}
