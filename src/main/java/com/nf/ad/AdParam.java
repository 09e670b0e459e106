/*
 * Carries the ad request fields a game passes in, with fastjson names matching the field names,
 * and pools its instances through ModelPool. Create and cloneAdParam take objects from the pool,
 * and Recycle hands one back. Clear resets every field declared here, so a reused object carries
 * nothing over from its last use.
 */
package com.nf.ad;

import androidx.annotation.NonNull;

import com.nf.model.ModelBase;
import com.tradplus.ads.ModelPool;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * (广告参数，从游戏传入)
 */
public class AdParam extends ModelBase {
    @JSONField(name = "mType")
    public int mType;
    @JSONField(name = "mCpPlaceId")
    public String mCpPlaceId;
    @JSONField(name = "mValue")
    public int mValue;
    @JSONField(name = "mRoundCount")
    public int mRoundCount;
    @JSONField(name = "mStage")
    public int mStage;
    @JSONField(name = "mHeight")
    public int mHeight;
    @JSONField(name = "mWidth")
    public int mWidth;
    /**
     * Banner 广告 [像素 ]
     */
    @JSONField(name = "mPosY")
    public int mPosY;
    @JSONField(name = "mPosX")
    public int mPosX;
    /**
     * 关卡数
     */
    @JSONField(name = "mGameCount")
    public int mGameCount;

    public static @NonNull
    AdParam Create() {
        // Clear runs before the object is returned, so a pooled instance starts with zeroed fields
        // and a null place id.
        AdParam result = (AdParam) ModelPool.obtain(AdParam.class);
        result.Clear();
        return result;
    }

    /**
     * Create and cloneAdParam both get their instances through ModelPool.obtain.
     */
    public void Recycle() {
        ModelPool.recycle(this);
    }

    @Override
    public void Clear() {
        mType = 0;
        mCpPlaceId = null;
        mValue = 0;
        mRoundCount = 0;
        mStage = 0;
        mHeight = 0;
        mWidth = 0;
        mPosY = 0;
        mPosX = 0;
        mGameCount = 0;
    }

    public @NonNull
    AdParam cloneAdParam() {
        // No Clear is called here, but every field declared in this class is overwritten below, so
        // none of them keeps a value from a previous use.
        AdParam result = (AdParam) ModelPool.obtain(AdParam.class);
        result.mType = mType;
        result.mCpPlaceId = mCpPlaceId;
        result.mValue = mValue;
        result.mRoundCount = mRoundCount;
        result.mStage = mStage;
        result.mHeight = mHeight;
        result.mWidth = mWidth;
        result.mPosX = mPosX;
        result.mPosY = mPosY;
        result.mGameCount = mGameCount;
        return result;
    }
}
