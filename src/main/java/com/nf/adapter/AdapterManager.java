package com.nf.adapter;

import android.app.Activity;

import com.nf.ad.AdBase;
import com.tradplus.ads.CmpAdapter;
import com.tradplus.ads.LibServices;
import com.tradplus.ads.LibLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of the adapters by lib name. Start(activity) starts it: the lib config is read and every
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
        getInstance().Add(name, adapter);
    }

    public static BaseAdapter GetBase(String name) {
        return getInstance().Get(name);
    }

    public void Add(String name, BaseAdapter adapter) {
        mAdapters.put(name, adapter);
        if (mActivity != null) giveNode(name, adapter);
    }

    public BaseAdapter Get(String name) {
        return name == null ? null : mAdapters.get(name);
    }

    public AdBase GetAdBase(String name) {
        BaseAdapter adapter = Get(name);
        return adapter instanceof AdBase ? (AdBase) adapter : null;
    }

    /** A consent (CMP) adapter is present. */
    public boolean HasCmpAdapter() {
        for (BaseAdapter adapter : mAdapters.values()) {
            if (adapter instanceof CmpAdapter) return true;
        }
        return false;
    }

    /** The adapter that takes the lifecycle messages 6602/6603. */
    public BaseAdapter GetLifecycleAdapter() {
        return Get("nf_rocket_lib");
    }

    public void Start(Activity activity) {
        mActivity = activity;
        LibServices.libConfig().Load(activity);
        for (Map.Entry<String, BaseAdapter> entry : mAdapters.entrySet()) {
            giveNode(entry.getKey(), entry.getValue());
        }
    }

    private void giveNode(String name, BaseAdapter adapter) {
        if (adapter.mActivity == null) adapter.mActivity = mActivity;
        if (LibServices.libConfig().GetConfig() != null && adapter.mParaObject == null) {
            adapter.mParaObject = LibServices.libConfig().GetConfig().getJSONObject(name);
        }
    }

    /** 1000 ms after start: each adapter inits its SDK. */
    public void InitSdks() {
        stage("initSdk");
        for (BaseAdapter adapter : mAdapters.values()) adapter.initSdk();
    }

    /** 2000 ms: each adapter inits with the activity. */
    public void InitWithActivity() {
        stage("Init(activity)");
        for (BaseAdapter adapter : mAdapters.values()) adapter.Init(mActivity);
    }

    /** 2500 ms: each adapter's plain Init. */
    public void InitAll() {
        stage("Init()");
        for (BaseAdapter adapter : mAdapters.values()) adapter.Init();
    }

    /** 3000 ms: the ad lib's main init. */
    public void InitAdMain() {
        stage("InitMain");
        AdBase ad = GetAdBase("nf_ad_lib");
        if (ad != null) ad.InitMain();
    }

    /** 6200: the ad lib's scenes recorded before its ads existed are shown. */
    public void InitAdNewObjEnd() {
        stage("InitNewObjEnd");
        AdBase ad = GetAdBase("nf_ad_lib");
        if (ad != null) ad.InitNewObjEnd();
    }

    private void stage(String name) {
        LibLog.debug("nf_common_lib", "AdapterManager ", name, " adapters:", mAdapters.keySet().toString());
    }
}
