package com.nf.um;

import android.app.Activity;

/** Base of the share lib: the share lib's instance registers itself as the delegate. */
public abstract class UMShareBase {
    private static UMShareBase sDelegate;

    protected UMShareBase() {
        sDelegate = this;
    }

    public static UMShareBase getDelegate() {
        return sDelegate;
    }

    public abstract void initActivity(Activity activity);

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onDestroy();
}
