package com.nf.ad;

import androidx.annotation.NonNull;

import com.nf.model.ModelBase;
import com.tradplus.ads.jk2;
import com.tradplus.ads.r71;

/**
 * (广告参数，从游戏传入)
 */
public class AdParam extends ModelBase {
    @r71(name = "mType")
    public int mType;
    @r71(name = "mCpPlaceId")
    public String mCpPlaceId;
    @r71(name = "mValue")
    public int mValue;
    @r71(name = "mRoundCount")
    public int mRoundCount;
    @r71(name = "mStage")
    public int mStage;
    @r71(name = "mHeight")
    public int mHeight;
    @r71(name = "mWidth")
    public int mWidth;
    /**
     * Banner 广告 [像素 ]
     */
    @r71(name = "mPosY")
    public int mPosY;
    @r71(name = "mPosX")
    public int mPosX;
    /**
     * 关卡数
     */
    @r71(name = "mGameCount")
    public int mGameCount;

    public static @NonNull
    AdParam Create() {
        // Clear runs before returning, so callers start from the values set in Clear.
        AdParam result = (AdParam) jk2.a(AdParam.class);
        result.Clear();
        return result;
    }

    /**
     * Create and cloneAdParam both get their instances through jk2.a.
     */
    public void Recycle() {
        jk2.c(this);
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
    }

    public @NonNull
    AdParam cloneAdParam() {
        AdParam result = (AdParam) jk2.a(AdParam.class);
        result.mType = mType;
        result.mCpPlaceId = mCpPlaceId;
        result.mValue = mValue;
        result.mRoundCount = mRoundCount;
        result.mStage = mStage;
        result.mHeight = mHeight;
        result.mWidth = mWidth;
        result.mPosX = mPosX;
        result.mPosY = mPosY;
        return result;
    }
}
