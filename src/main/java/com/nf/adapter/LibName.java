/*
 * Groups string name constants in an annotation type; SOURCE retention drops the annotation itself
 * at compile time, while the constant strings are still inlined wherever they are referenced.
 */
package com.nf.adapter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LibName
{
    String OkSpinAd = "OkSpinAd";
    String AdmobLib = "nf_admob_lib";
    String MaxLib = "nf_max_lib";

    String ISLib = "nf_is_lib";
    String AdLib = "AdLib";
    String FlatLib = "nf_flat_lib";
        String Firebase = "Firebase";
        String HippoAnalytics = "HippoAnalytics";
        String LocalNotification = "LocalNotification";


}
