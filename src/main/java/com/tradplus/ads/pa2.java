package com.tradplus.ads;

import android.app.Activity;
import android.content.pm.PackageManager;

/** Permission check. */
public class pa2 {
    public static boolean b(Activity activity, String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
