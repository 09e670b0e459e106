package com.nf.util;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

/** Device ids. */
public class DeviceUtil {
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** A random id, kept in the settings so it stays the same. */
    public static String getUUID(Context context) {
        String id = NFSetting.GetString("nf_uuid", "");
        if (NFString.IsNullOrEmpty(id)) {
            id = UUID.randomUUID().toString();
            NFSetting.SetString("nf_uuid", id);
        }
        return id;
    }
}
