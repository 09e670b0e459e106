package com.tradplus.ads;

import android.app.Activity;

import com.nf.util.FilesUtil;

/** Folder for shared files. */
public class ix2 {
    public static String a(Activity activity) {
        return FilesUtil.GetFilePath(activity, "share");
    }
}
