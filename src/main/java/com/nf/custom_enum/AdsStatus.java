/*
 * Int codes 0 to 6 for ad states, checked by lint where @AdsStatus is declared and kept only in
 * source.
 */
package com.nf.custom_enum;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({AdsStatus.Ad_None, AdsStatus.Ad_Ready, AdsStatus.Ad_Show, AdsStatus.Ad_Close, AdsStatus.Ad_Failed, AdsStatus.Ad_Try, AdsStatus.Ad_Click})
@Retention(RetentionPolicy.SOURCE)
public @interface AdsStatus {
    int Ad_None = 0;
    int Ad_Ready = 1;
    int Ad_Show = 2;
    int Ad_Close = 3;
    int Ad_Failed = 4;
    int Ad_Try = 5;
    int Ad_Click = 6;
}
