/*
 * Int codes 1 to 6 naming the value kinds int, long, double, boolean, JSON and string, checked
 * where @NFDataType is declared.
 */
package com.nf.custom_enum;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({NFDataType.Int, NFDataType.Long, NFDataType.Double, NFDataType.Bool, NFDataType.Json, NFDataType.String})
@Retention(RetentionPolicy.SOURCE)
public @interface NFDataType {
    int Int = 1;
    int Long = 2;
    int Double = 3;
    int Bool = 4;
    int Json = 5;
    int String = 6;
}
