/*
 * Int codes for ad placements, accepted where @AdsType is declared, as in showAd. Codes 1 to 12
 * cover banner, interstitial, video, native, splash and interactive formats, 100 to 104
 * cross-promotion layouts, and 201 to 203 the IA group. Lint flags other ints.
 */
package com.nf.custom_enum;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({AdsType.AT_Banner_Top, AdsType.AT_Banner_Bottom, AdsType.AT_Interstitial, AdsType.AT_RewardVideo, AdsType.AT_Native, AdsType.AT_FullScreenVideo, AdsType.AT_Splash, AdsType.AT_Banner_Native, AdsType.AT_Banner_Native_Top, AdsType.AT_Interstitial_Graphic, AdsType.AT_Interactive, AdsType.AT_Int_RewardVideo, AdsType.Cross_Card, AdsType.Cross_Folder, AdsType.Cross_Icon, AdsType.Cross_Icons, AdsType.Cross_Float, AdsType.IA_Icon, AdsType.IA_Interactive, AdsType.IA_Wall})
@Retention(RetentionPolicy.SOURCE)
public @interface AdsType {
    int AT_Banner_Top = 1;////顶部横幅
    int AT_Banner_Bottom = 2;///底部横幅
    int AT_Interstitial = 3;///插屏
    int AT_RewardVideo = 4;////激励视频
    int AT_Native = 5;//原生
    int AT_FullScreenVideo = 6;
    int AT_Splash = 7;
    // AT_Banner_Native and AT_Banner_Native_Top carry the same bottom and top banner labels as
    // codes 2 and 1, but they are distinct values 8 and 9.
    int AT_Banner_Native = 8;//底部横幅
    int AT_Banner_Native_Top = 9;//顶部横幅
    int AT_Interstitial_Graphic = 10;//全屏图片
    int AT_Interactive = 11;//互动
    int AT_Int_RewardVideo = 12;//插屏激励视频
    int Cross_Card = 100;//横向卡牌
    int Cross_Folder = 101;//横向文件夹
    int Cross_Icon = 102;//图标推广
    int Cross_Icons = 103;//多图标推广
    int Cross_Float = 104;//浮窗推广
    int IA_Icon = 201;//插屏精品
    int IA_Interactive = 202;//互动精品
    int IA_Wall = 203;//墙面精品
}
