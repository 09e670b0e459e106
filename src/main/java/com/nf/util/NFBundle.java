package com.nf.util;

import android.os.Bundle;

/** An analytics event's parameters: a Bundle with the event's tag and name. */
public class NFBundle {
    public String mTag;
    public String mEventName;
    private Bundle mBundle = new Bundle();

    public static NFBundle Create(String key, String value) {
        NFBundle b = new NFBundle();
        b.PutString(key, value);
        return b;
    }

    public static NFBundle CreateAuto(String key, String value) {
        return Create(key, value);
    }

    public static NFBundle Obtain(String key, String value) {
        return Create(key, value);
    }

    public void PutString(String key, String value) {
        mBundle.putString(key, value);
    }

    public void PutDouble(String key, double value) {
        mBundle.putDouble(key, value);
    }

    public void putBundle(String key, String value) {
        mBundle.putString(key, value);
    }

    public Bundle bundle() {
        return mBundle;
    }

    /** Drops the contents; a bundle already handed on keeps its values. */
    public void Recycle() {
        mBundle = new Bundle();
        mTag = null;
        mEventName = null;
    }
}
