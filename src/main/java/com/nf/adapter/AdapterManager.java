package com.nf.adapter;

import android.app.Activity;

import com.nf.ad.AdBase;
import com.tradplus.ads.rq;
import com.tradplus.ads.sv0;
import com.tradplus.ads.sx1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of the adapters by lib name. l(activity) starts it: the lib config is read and every
 * adapter, then and later, gets its node of it as mParaObject.
 */
public class AdapterManager {
    private static AdapterManager instance;
    private final Map<String, BaseAdapter> mAdapters = new ConcurrentHashMap<>();
    private Activity mActivity;

    public static AdapterManager getInstance() {
        if (instance == null) {
            instance = new AdapterManager();
        }
        return instance;
    }

    public static void AddAdapters(String name, BaseAdapter adapter) {
        getInstance().a(name, adapter);
    }

    public static BaseAdapter GetBase(String name) {
        return getInstance().g(name);
    }

    public void a(String name, BaseAdapter adapter) {
        mAdapters.put(name, adapter);
        if (mActivity != null) giveNode(name, adapter);
    }

    public BaseAdapter g(String name) {
        return name == null ? null : mAdapters.get(name);
    }

    public AdBase e(String name) {
        BaseAdapter adapter = g(name);
        return adapter instanceof AdBase ? (AdBase) adapter : null;
    }

    /** A consent (CMP) adapter is present. */
    public boolean d() {
        for (BaseAdapter adapter : mAdapters.values()) {
            if (adapter instanceof rq) return true;
        }
        return false;
    }

    /** The adapter that takes the lifecycle messages 6602/6603. */
    public BaseAdapter k() {
        return g("nf_rocket_lib");
    }

    public void l(Activity activity) {
        mActivity = activity;
        sv0.d().Load(activity);
        for (Map.Entry<String, BaseAdapter> entry : mAdapters.entrySet()) {
            giveNode(entry.getKey(), entry.getValue());
        }
    }

    private void giveNode(String name, BaseAdapter adapter) {
        if (adapter.mActivity == null) adapter.mActivity = mActivity;
        if (sv0.d().GetConfig() != null && adapter.mParaObject == null) {
            adapter.mParaObject = sv0.d().GetConfig().getJSONObject(name);
        }
    }

    /** 1000 ms after start: each adapter inits its SDK. */
    public void q() {
        stage("initSdk");
        for (BaseAdapter adapter : mAdapters.values()) adapter.initSdk();
    }

    /** 2000 ms: each adapter inits with the activity. */
    public void p() {
        stage("Init(activity)");
        for (BaseAdapter adapter : mAdapters.values()) adapter.Init(mActivity);
    }

    /** 2500 ms: each adapter's plain Init. */
    public void m() {
        stage("Init()");
        for (BaseAdapter adapter : mAdapters.values()) adapter.Init();
    }

    /** 3000 ms: the ad lib's main init. */
    public void n() {
        stage("InitMain");
        AdBase ad = e("nf_ad_lib");
        if (ad != null) ad.InitMain();
    }

    /** 6200: the ad lib's scenes recorded before its ads existed are shown. */
    public void o() {
        stage("InitNewObjEnd");
        AdBase ad = e("nf_ad_lib");
        if (ad != null) ad.InitNewObjEnd();
    }

    private void stage(String name) {
        sx1.d("nf_common_lib", "AdapterManager ", name, " adapters:", mAdapters.keySet().toString());
    }
}
