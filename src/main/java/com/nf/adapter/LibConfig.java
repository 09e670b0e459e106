package com.nf.adapter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nf.util.FilesUtil;
import com.tradplus.ads.LibLog;

/**
 * The libraries' config, shipped as the asset nf_lib_config.json: "AdScene" (scenes), a node per
 * lib name (its mParaObject), "AdConfigs" (ad configs) and "Other" (int settings).
 */
public class LibConfig {
    public static final String FILE_NAME = "nf_lib_config.json";
    private static LibConfig instance;
    private JSONObject mConfig;

    public static LibConfig getInstance() {
        if (instance == null) {
            instance = new LibConfig();
        }
        return instance;
    }

    /** Reads the asset once; a missing or bad file leaves no config. */
    public void Load(Context context) {
        if (mConfig != null) return;
        try {
            mConfig = JSON.parseObject(FilesUtil.readStringFromAsset(context, FILE_NAME));
        } catch (Exception e) {
            LibLog.error("nf_common_lib", "lib config " + FILE_NAME + " error:" + e.getMessage());
        }
    }

    public JSONObject GetConfig() {
        return mConfig;
    }

    /** An int of "Other"; absent: 0. */
    public int GetOtherInteger(String name) {
        JSONObject other = mConfig == null ? null : mConfig.getJSONObject("Other");
        return other == null ? 0 : other.getIntValue(name);
    }

    public void findConfigErrorLog() {
        if (mConfig == null) {
            LibLog.error("nf_common_lib", "config error: no " + FILE_NAME);
            return;
        }
        for (String node : new String[]{"AdScene", "AdConfigs", "Other"}) {
            if (!mConfig.containsKey(node)) {
                LibLog.error("nf_common_lib", "config error: no " + node);
            }
        }
    }
}
