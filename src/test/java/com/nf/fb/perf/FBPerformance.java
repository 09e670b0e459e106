package com.nf.fb.perf;

import com.nf.adapter.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** Test double of the optional performance lib that FBCrashlytics finds by reflection. */
public class FBPerformance extends BaseAdapter {
    public static final List<String> calls = new ArrayList<>();

    public static FBPerformance getInstance() {
        return new FBPerformance();
    }

    public void startPerformance(String name) {
        calls.add("start " + name);
    }

    public void stopPerformance(String name) {
        calls.add("stop " + name);
    }
}
