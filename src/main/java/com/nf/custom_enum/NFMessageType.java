/*
 * Int message codes: the 1000 range covers push and splash or interstitial requests, and several
 * SDKs get one thousand-step code each. With no Retention annotation, the IntDef keeps Java's
 * default class-file retention.
 */
package com.nf.custom_enum;

import androidx.annotation.IntDef;

@IntDef({NFMessageType.Push, NFMessageType.PushTest, NFMessageType.ShowSplash, NFMessageType.CloseSplash, NFMessageType.ShowInt_Ad, NFMessageType.ShowSplash_Ad, NFMessageType.OneSignal, NFMessageType.TradPlus, NFMessageType.Firebase, NFMessageType.HippoAnalytics, NFMessageType.Facebook})
public @interface NFMessageType {
    public int Push = 1000;
    public int PushTest = 1001;
    public int ShowSplash = 1002;
    public int CloseSplash = 1003;
    public int ShowInt_Ad = 1004;
    public int ShowSplash_Ad = 1005;
    public int OneSignal = 2000;
    public int TradPlus = 3000;
    public int Firebase = 5000;
    public int HippoAnalytics = 6000;
    public int Facebook = 4000;
}
