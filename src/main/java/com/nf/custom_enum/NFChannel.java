/*
 * String names of distribution channels, checked by StringDef wherever @NFChannel is declared.
 * Comparisons use the string values, so constants with equal values are interchangeable. MiGP and
 * GP_MI both hold "GP_MI", and OPPO_INDIA equals CHANNEL_OPPOINDIA. The deprecated CHANNEL_ names
 * mostly repeat current values.
 */
package com.nf.custom_enum;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({NFChannel.GP, NFChannel.GP_ADMOB, NFChannel.GP_MAX, NFChannel.GP_TP, NFChannel.HUAWEI, NFChannel.IRONSOURCE, NFChannel.MiGP, NFChannel.MI_NEW, NFChannel.MI_AndroidGo, NFChannel.MiStore, NFChannel.Mobiistar, NFChannel.GP_LITE, NFChannel.SANSUNG, NFChannel.TapTap, NFChannel.WGG, NFChannel.SHAREIT, NFChannel.SMALI, NFChannel.OPPO, NFChannel.OPPO_INDIA, NFChannel.CHANNEL_GPMirror, NFChannel.CHANNEL_OPPOINDIA, NFChannel.CHANNEL_OPPOINDONESIA, NFChannel.CHANNEL_VIVO_INDIA, NFChannel.CHANNEL_VIVO_INDONESIA, NFChannel.C9APP})
@Retention(RetentionPolicy.SOURCE)
public @interface NFChannel {
    String GP = "GooglePlay";
    String GP_ADMOB = "GP_ADMOB";//谷歌市場通道
    String GP_MAX = "GP_MAX";//谷歌市場通道
    String GP_TP = "GP_TP";//谷歌市場通道
    // Not listed in the StringDef above, though MiGP carries the same value.
    String GP_MI = "GP_MI";
    String HUAWEI = "Huawei";
    String IRONSOURCE = "IRONSOURCE";
    String MiGP = "GP_MI";
    String MI_NEW = "minew";
    String MI_AndroidGo = "MISTROE_AndroidGo";
    String MiStore = "MiStore";
    String Mobiistar = "mobiistar";
    String GP_LITE = "GP_Lite";//谷歌市場lite版本
    String SANSUNG = "SanSung";
    String TapTap = "TapTap";
    String WGG = "WGG";
    String SHAREIT = "Shareit";
    String SMALI = "smali";
    String OPPO = "oppo";
    String OPPO_INDIA = "oppoIndia";
    String CHANNEL_GPMirror = "GPMirror";
    String C9APP = "9app";
    String CHANNEL_OPPOINDIA = "oppoIndia";
    String CHANNEL_OPPOINDONESIA = "oppoIndonesia";
    String CHANNEL_VIVO_INDIA = "vivoIndia";
    String CHANNEL_VIVO_INDONESIA = "vivoIndonesia";

    // Deprecated aliases, most equal to a current constant. CHANNEL_SANSUNG ("Sansung", which
    // differs in case from "SanSung"), CHANNEL_MI ("MISTROE") and CHANNEL_MiGP ("MiGP") hold
    // values that no current constant uses. Replacing them with current names changes the string
    // value.
    @Deprecated
    String CHANNEL_OPPO = "oppo";
    @Deprecated
    String CHANNEL_GP = "GooglePlay";
    @Deprecated
    String CHANNEL_SHAREIT = "Shareit";
    @Deprecated
    String CHANNEL_SMALI = "smali";
    @Deprecated
    String CHANNEL_WGG = "WGG";
    @Deprecated
    String CHANNEL_SANSUNG = "Sansung";
    @Deprecated
    String CHANNEL_HUAWEI = "Huawei";
    @Deprecated
    String CHANNEL_MI = "MISTROE";
    @Deprecated
    String CHANNEL_MI_NEW = "minew";
    @Deprecated
    String CHANNEL_MI_AndroidGo = "MISTROE_AndroidGo";
    @Deprecated
    String CHANNEL_MiGP = "MiGP";
    @Deprecated
    String CHANNEL_Mobiistar = "mobiistar";
    @Deprecated
    String CHANNEL_TapTap = "TapTap";
    @Deprecated
    String CHANNEL_OPPO_INDIA = "oppoIndia";
    @Deprecated
    String CHANNEL_IRONSOURCE = "IRONSOURCE";
    @Deprecated
    String CHANNEL_9APP = "9app";
}
