package com.nf.ad;

import com.alibaba.fastjson.JSONArray;
import com.nf.custom_enum.AdsType;
import com.tradplus.ads.LibServices;
import com.tradplus.ads.LibLog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/** Ad configs of the lib config, and showing a configured ad through the ad lib. */
public class AdManager {
    private static AdManager instance;
    /** Finished shows, by "type_place". */
    private final Map<String, Integer> mShowCounts = new HashMap<>();

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /** AdsType's constant names by value, read once. */
    private static final Map<Integer, String> TYPE_NAMES = new HashMap<>();

    static {
        for (Field f : AdsType.class.getFields()) {
            try {
                if (f.getType() == int.class) TYPE_NAMES.put(f.getInt(null), f.getName());
            } catch (IllegalAccessException ignored) {
            }
        }
    }

    /** The AdsType constant's name, or the number for an unknown type. */
    public static String GetAdTypeName(int type) {
        String name = TYPE_NAMES.get(type);
        return name != null ? name : String.valueOf(type);
    }

    /** The ad config with this AdType and Idx, from the lib config's "AdConfigs"; else null. */
    public AdObject GetAdObjectByIdx(int type, int idx) {
        if (LibServices.libConfig().GetConfig() == null) return null;
        JSONArray configs = LibServices.libConfig().GetConfig().getJSONArray("AdConfigs");
        for (int i = 0; configs != null && i < configs.size(); i++) {
            AdConfigData data = configs.getObject(i, AdConfigData.class);
            if (data.AdType == type && String.valueOf(idx).equals(data.Idx)) {
                return new AdObject(data);
            }
        }
        return null;
    }

    public void NoteAdData(int type, String place) {
        String key = type + "_" + place;
        Integer count = mShowCounts.get(key);
        mShowCounts.put(key, count == null ? 1 : count + 1);
        LibLog.debug("nf_ad_lib", "NoteAdData ", key, " shows:", String.valueOf(mShowCounts.get(key)));
    }

    /**
     * Shows the ad of the param's type at its scene's index, through the ad lib; true if shown. An
     * ad that does not exist yet keeps the scene for the ad lib's InitNewObjEnd.
     */
    public boolean ShowConfigAd(AdParam param) {
        AdBase lib = LibServices.adapterManager().GetAdBase("nf_ad_lib");
        if (lib == null) return false;
        AdInterface ad = lib.GetAdObj(param.mType, lib.GetPlaceIdx(param.mCpPlaceId), param.mCpPlaceId);
        if (ad == null || !ad.isReady(1, param.mCpPlaceId)) {
            LibLog.debug("nf_ad_lib", "ShowConfigAd ", GetAdTypeName(param.mType), " not ready");
            return false;
        }
        ad.showAd(param);
        return true;
    }
}
