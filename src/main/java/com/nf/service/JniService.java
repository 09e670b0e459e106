package com.nf.service;

import android.app.Activity;

/** Holds the activity that native code calls back through. */
public class JniService {
    public static Activity mActivity;

    public static void init(Activity activity) {
        mActivity = activity;
    }
}
