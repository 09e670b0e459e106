package com.nf.base;

import android.os.Bundle;

import com.nf.adapter.AdapterManager;
import com.nf.adapter.BaseAdapter;

/**
 * The static helpers look up the adapter registered as "nf_firebase_lib". With none registered they
 * return 0, 0 or "", the same defaults the instance methods give until overridden.
 */
public class FBBase extends BaseAdapter {

    static public void OnEvent(String eventId, Bundle params) {
        // The cast assumes the "nf_firebase_lib" registration is an FBBase.
        FBBase fb = (FBBase) AdapterManager.GetBase("nf_firebase_lib");
        if (fb != null) {
            fb.onEvent(eventId, params);
        }
    }

    static public long GetLongValue(String key) {
        FBBase fb = (FBBase) AdapterManager.GetBase("nf_firebase_lib");
        if (fb != null) {
            return fb.getLongValue(key);
        }
        return 0L;
    }

    static public double GetDouble(String key) {
        FBBase fb = (FBBase) AdapterManager.GetBase("nf_firebase_lib");
        if (fb != null) {
            return fb.getDouble(key);
        }
        return 0;
    }

    static public String GetStrValue(String key) {
        FBBase fb = (FBBase) AdapterManager.GetBase("nf_firebase_lib");
        if (fb != null) {
            return fb.getStrValue(key);
        }
        return "";
    }

    public void onEvent(String eventId, Bundle params) {
    }

    public long getLongValue(String key){
        return 0L;
    }


    public double getDouble(String key){
        return 0;
    }

    public String getStrValue(String key){
        return "";
    }


}
