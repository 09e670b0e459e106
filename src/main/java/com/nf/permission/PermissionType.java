/*
 * Holds permission request codes as constants of an annotation type kept only in source, numbered
 * upward from a base of 99000.
 */
package com.nf.permission;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PermissionType {
    /**
     * The base code; each later code adds its own offset to it.
     */
    int REQUEST_CODE_MORE = 99000;
    int REQUEST_CODE_VIBRATE = 99000 + 1;

    int REQUEST_CODE_READ_EXTERNAL_STORAGE = 99000 + 2;
    int REQUEST_CODE_WRITE_EXTERNAL_STORAGE = 99000 + 3;
    int ACCESS_FINE_LOCATION_COARSE_LOCATION = 99000 + 4;
    int RECEIVE_BOOT_COMPLETED = 99000 + 5;
    int POST_NOTIFICATIONS = 99000 +6;


    //自定义了错误码
    int Vibrate = 1001;

}
