/*
 * Base ad adapter. It builds ad objects from the "Values" arrays in its parameter JSON and stores
 * them in mAdMap under "type_index" keys. It drives their init, load and status changes by posting
 * delayed messages to the activity service; each message code is an action base plus the ad type.
 * myHandleMessage routes each message back to the ad object named in its bundle, then recycles the
 * bundle. Init must run first because it allocates the maps. Until InitNewObjEnd is called, banner
 * keys that were asked for but not yet created are remembered, and the first matching one is shown
 * once creation ends. Scene settings from the "AdScene" config are looked up by placeId and
 * cached.
 */
package com.nf.ad;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.nf.adapter.BaseAdapter;
import com.nf.custom_enum.AdsType;
import com.nf.model.NFParamAd;
import com.nf.model.NFParamIdx;
import com.alibaba.fastjson.JSONArray;
import com.nf.util.AppInfoUtil;
import com.tradplus.ads.LibServices;
import com.tradplus.ads.LibLog;
import com.alibaba.fastjson.JSONObject;
import com.tradplus.ads.BundlePool;

import java.util.HashMap;
import java.util.Map;

public class AdBase extends BaseAdapter {
    /**
     * 是否DEBUG
     */
    protected boolean mIsDebug;
    /**
     * 标签名称
     */
    protected String mTagName;
    /**
     * 广告列表
     */
    protected Map<String, AdInterface> mAdMap;
    /**
     * 场景配置缓存
     */
    protected Map<String, NFParamIdx> mSceneMap;
    /**
     * 场景参数
     */
    protected JSONObject mAdSceneObject;
    /**
     * FirstShowScene
     */
    protected Map<String, String> mFirstShowScene;
    /**
     * 是否创建完成所有Adkey；
     * 并释放mFirstShowScene
     */
    private boolean isNewObjEnd = false;
    /**
     * AdListener
     */
    protected AdListener mListener;

    protected boolean mIsLowEndDevice;

    public AdBase() {
        mIsDebug = false;
        mTagName = "nf_ad_lib";
        mIsLowEndDevice = false;
    }

    /**
     * 广告已创建且状态为0时，展示记录的首个场景
     *
     * @param adKey adKey
     * @return 是否展示了广告
     */
    private boolean CheckFirstAdInterface(String adKey) {
        // The map is null before Init and after InitNewObjEnd, so nothing is shown outside that
        // window.
        if (mFirstShowScene == null) {
            return false;
        }
        AdInterface adObject = GetAdObj(adKey);
        // Only an ad that exists, has status 0 and has a recorded scene is shown. Returning true
        // lets InitNewObjEnd skip the next key.
        if (adObject != null && adObject.mAdStatus == 0 && mFirstShowScene.containsKey(adKey)) {
            adObject.showAd(mFirstShowScene.get(adKey));
            return true;
        }
        return false;
    }

    /**
     * 添加第一个显示广告的Place，
     * 如果不包含的广告则会在添加完所有广告后显示，
     * 如果全都没有就跳过显示
     *
     * @param adKey   adKey
     * @param placeId placeId
     */
    public void AddFirstShowScene(String adKey, String placeId) {
        // Only the first placeId per key is kept, and only until InitNewObjEnd sets the flag and
        // drops the map.
        if (isNewObjEnd || mFirstShowScene == null || mFirstShowScene.containsKey(adKey)) {
            return;
        }
        LibLog.debug(mTagName, "AddFirstShowScene()=> ", adKey, placeId);
        mFirstShowScene.put(adKey, placeId);
    }

    /**
     * 现在只有Banner_Native, Banner_Bottom互相修改
     *
     * @param adBottom adBottom
     */
    public void ChangeScene(AdInterface adBottom) {
        // Acts only on an unloaded Banner_Native. Any other type, or a native banner that has
        // already loaded, returns without change.
        if (adBottom == null || adBottom.mType != AdsType.AT_Banner_Native || adBottom.mIsLoaded) {
            return;
        }
        AdInterface ads = GetAdObj(AdsType.AT_Banner_Bottom, 1);
        if (ads == null || !ads.mIsLoaded) {
            return;
        }
        // The native ad is given status 3, and the loaded bottom banner (index 1) is shown under
        // the native ad's placeId instead.
        adBottom.mAdStatus = 3;
        LibLog.warn(mTagName, "ChangeScene()=> Banner_Native change Banner_Bottom");
        ads.showAd(adBottom.mPlaceId);
    }

    /**
     * 检查是否处理配置广告，默认不处理
     *
     * @param adParam adParam
     * @return
     */
    public boolean CheckConfigAd(AdParam adParam) {
        return false;
    }

    /**
     * 关闭配置广告
     *
     * @param adParam adParam
     */
    public void CloseConfigAd(AdParam adParam) {
    }

    /**
     * 创建广告方法
     *
     * @param paramsKeyName 节点
     * @param adTpye        广告类型
     */
    public <T extends AdInterface> void CreatorAd(String paramsKeyName, Class<T> className, int adTpye) {
        try {
            // mParaObject comes from BaseAdapter. fastjson returns null for a missing node, which
            // makes this ad type skip creation with a warning.
            JSONObject ja = mParaObject.getJSONObject(paramsKeyName);
            if (ja == null) {
                LibLog.warn(mTagName, "CreatorAd()=> ", AdManager.GetAdTypeName(adTpye), " is not creator, param id is null");
                return;
            }
            JSONArray ja_values = ja.getJSONArray("Values");

            // Each array entry becomes one ad with a 1-based index, so the first entry of type 3
            // is stored as "3_1".
            for (int index = 0; index < ja_values.size(); index++) {
                NFParamAd paramAd = ja_values.getObject(index, NFParamAd.class);
                // Reflection needs a constructor taking (Activity, NFParamAd, int). Any failure,
                // including a missing constructor or a missing "Values" array, is caught below.
                // The loop stops there, and ads created before the failure stay in the map.
                AdInterface adinterface = className.getConstructor(Activity.class, NFParamAd.class, int.class).newInstance(mActivity, paramAd, adTpye);
                adinterface.SetIdx(index + 1);
                // The node-level "AutoInt" value applies to every entry of this node; fastjson
                // gives 0 when the key is absent. InitSubSdK auto-inits only ads whose value is 1.
                adinterface.AutoInit = ja.getIntValue("AutoInt");

                String adKey = GetAdKey(adTpye, adinterface.mIdx);
                adinterface.SetMapKey(adKey);
                // A second node of the same type would reuse the same keys and replace the earlier
                // ads.
                mAdMap.put(adKey, adinterface);
                LibLog.debug(mTagName, "CreatorAd()=> ", AdManager.GetAdTypeName(adinterface.mType), ": value:", paramAd.Value, " , low value:", paramAd.LowValue);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            LibLog.error(mTagName, new Exception(ex));
        }
    }

    /**
     * 构建广告Key，
     * 类型_索引
     *
     * @param adType
     * @param adIdx
     * @return
     */
    public String GetAdKey(int adType, int adIdx) {
        // For example, type 3 with index 2 gives "3_2". Every lookup and the first-show keys use
        // this format.
        return adType + "_" + adIdx;
    }

    /**
     * 通过AdKey获得广告对象
     *
     * @param adKey key
     * @return
     */
    public AdInterface GetAdObj(String adKey) {
        AdInterface adInterface = null;
        // Returns null when the map is not yet allocated or the key is absent.
        if (mAdMap != null && mAdMap.containsKey(adKey)) {
            adInterface = mAdMap.get(adKey);
        }
        return adInterface;
    }

    /**
     * 通过类型和索引获得广告对象
     * 会有banner_bottom 和native 互倒，
     * 如果互倒仍然无法变现正常广告，则又返回null
     *
     * @param adType
     * @param Idx
     * @return
     */
    public AdInterface GetAdObj(int adType, int Idx) {
        return GetAdObj(adType, Idx, true);
    }

    /**
     * 通过类型和索引获得广告对象，
     * 找不到时可转到 Banner_Bottom 或 Interstitial
     *
     * @param adType
     * @param Idx
     * @param isFallback 是否转到其他类型
     * @return
     */
    public AdInterface GetAdObj(int adType, int Idx, boolean isFallback) {
        // The fallback goes only to index 1. Banner_Native falls back to Banner_Bottom and type 14
        // falls back to Interstitial. Any other type returns null when its key is missing.
        AdInterface adObject = GetAdObj(GetAdKey(adType, Idx));
        if (adObject == null && isFallback) {
            if (adType == AdsType.AT_Banner_Native) {
                LibLog.debug(mTagName, "GetAdObj()=>", AdManager.GetAdTypeName(adType), " \u8f6c Banner_Bottom");
                adObject = GetAdObj(AdsType.AT_Banner_Bottom, 1);
            } else if (adType == 14) {
                LibLog.debug(mTagName, "GetAdObj()=>", AdManager.GetAdTypeName(adType), " \u8f6c Interstitial");
                adObject = GetAdObj(AdsType.AT_Interstitial, 1);
            }
        }
        return adObject;
    }

    /**
     * 通过类型和索引获得广告对象
     * 会有banner_bottom 和native 互倒，
     * 如果互倒仍然无法变现正常广告，则又返回null
     *
     * @param adType
     * @param Idx
     * @param placeId
     * @return
     */
    public AdInterface GetAdObj(int adType, int Idx, String placeId) {
        String adKey = GetAdKey(adType, Idx);
        AdInterface adObject = GetAdObj(adKey);
        // The missing key is recorded before the fallback, so InitNewObjEnd can show the requested
        // ad once it exists.
        if (adObject == null) {
            AddFirstShowScene(adKey, placeId);
        }
        if (adObject == null) {
            if (adType == AdsType.AT_Banner_Native) {
                // This recursive call carries the placeId, so the fallback key is recorded as a
                // first-show scene too if it is also missing.
                adObject = GetAdObj(AdsType.AT_Banner_Bottom, 1, placeId);
            } else if (adType == 14) {
                adObject = GetAdObj(AdsType.AT_Interstitial, 1, placeId);
            }
        }
        return adObject;
    }

    public boolean GetIsLowEndDevice() {
        return this.mIsLowEndDevice;
    }

    /**
     * 通过placeId获得场景配置的数据
     *
     * @param placeId
     * @return
     */
    public NFParamIdx GetParamIdx(String placeId) {
        NFParamIdx paramAd = null;
        // The cache also stores null: a placeId absent from AdScene is kept as null, and later
        // calls return that null without parsing again.
        if (mSceneMap != null && mAdSceneObject != null) {
            if (mSceneMap.containsKey(placeId)) {
                paramAd = mSceneMap.get(placeId);
            } else {
                paramAd = mAdSceneObject.getObject(placeId, NFParamIdx.class);
                mSceneMap.put(placeId, paramAd);
            }
        } else {
            LibLog.warn(mTagName, "GetParamIdx()=> AdBase GetParamIdx mSceneMap or mAdSceneObject is null");
        }
        return paramAd;
    }

    /**
     * 通过placeId获得场景配置的索引
     *
     * @param placeId
     * @return
     */
    public int GetPlaceIdx(String placeId) {
        // A null placeId skips the lookup. It and a missing scene both give index 1.
        if (placeId == null) return 1;
        NFParamIdx scenePlace = GetParamIdx(placeId);
        int result = 1;
        if (scenePlace == null) {
            LibLog.warn(mTagName, "GetPlaceIdx()=> AdBase GetPlaceIdx scene id ", placeId, " is null");
        } else {
            result = scenePlace.Idx;
        }
        return result;
    }

    /**
     * 通过placeId获得场景配置的值
     *
     * @param placeId
     * @return
     */
    public String GetPlaceScene(String placeId) {
        // A missing scene gives an empty string and logs an error instead of returning null.
        String result = "";
        NFParamIdx scenePlace = GetParamIdx(placeId);
        if (scenePlace == null) {
            LibLog.error(mTagName, "GetPlaceScene()=> scene id " + placeId + " is null");
        } else {
            result = scenePlace.Value;
        }
        return result;
    }

    public int GetWhatValue(String actionName) {
        // The code is the action base plus the ad type. For example, "Load" for type 3 gives
        // 192003, and an unknown action gives 190000 plus the type. Actions stay apart only while
        // ad types are below 1000.
        int what = 190000;
        switch (actionName) {
            case "Init":
                what = 191000;
                break;
            case "Load":
                what = 192000;
                break;
            case "Status":
                what = 193000;
                break;
            case "CheckStatus":
                what = 194000;
                break;
            case "CloseTip":
                what = 195000;
                break;
        }
        return what;
    }

    public void Init(Activity act, boolean isInit) {
    }

    public void InitMain() {
    }

    /**
     * 初始化完成
     */
    public void InitNewObjEnd() {
        // The flag is set first so that AddFirstShowScene ignores any call from here on.
        this.isNewObjEnd = true;
        // The native banner at index 1 is tried first. The bottom banner is tried only if the
        // native banner was not shown.
        boolean isCheck = CheckFirstAdInterface(AdsType.AT_Banner_Native + "_1");
        if (!isCheck) {
            CheckFirstAdInterface(AdsType.AT_Banner_Bottom + "_1");
        }
        // After this the map is null, so CheckFirstAdInterface always returns false and
        // AddFirstShowScene returns early.
        if (mFirstShowScene != null) {
            mFirstShowScene.clear();
            mFirstShowScene = null;
        }
    }

    /**
     * 初始化SDK自动广告
     */
    public void InitSubSdK() {
        // Needs Init and CreatorAd to have run. Delay is in seconds, so a Delay of 2 posts the
        // Init message after 2000 ms.
        for (Map.Entry<String, AdInterface> entry : mAdMap.entrySet()) {
            String key = entry.getKey();
            AdInterface adInterface = entry.getValue();
            if (adInterface.AutoInit == 1) {
                SendMessageDelayed(key, "Init", adInterface.mType, ((long) adInterface.mParamAd.Delay) * 1000);
            }
        }
        // Runs after the loop has queued messages, not after any ad has finished initialising.
        LibServices.activityService().SetInspectorButton(true);
    }

    /**
     * 加载激励视频失败
     *
     * @param adType
     * @param config
     */
    public void OnFailed(int adType, final String config) {
        // The listener comes from the adapter registered as "nf_ad_lib", not from this instance.
        // It gets an AdInfo with status 2 and config as placeId, and the AdInfo goes back to the
        // pool right after the call.
        AdBase adLib = LibServices.adapterManager().GetAdBase("nf_ad_lib");
        if (adLib != null && adLib.getListener() != null) {
            AdInfo adInfo = AdInfo.Create(adType, 2, config);
            adLib.getListener().OnVideoAdReward(adInfo);
            AdInfo.Recycle(adInfo);
        }
    }

    public void OnLoadConfigAd(AdParam adParam) {
    }

    public void RemoveMessages(String actionName, int adType) {
        // Uses the same code as posting. The ad index is not part of the code, so this removes
        // pending messages of that action for every ad of the type.
        int msgType = GetWhatValue(actionName) + adType;
        LibServices.activityService().removeMessages(msgType);
    }

    public void SendMessageDelayed(Bundle bundle, int adType, long dt) {
        if (bundle == null) {
            return;
        }
        Message msg = Message.obtain();
        // A bundle without ActionName is logged as an error and not posted.
        String actionName = bundle.getString("ActionName");

        if (actionName != null) {
            msg.what = GetWhatValue(actionName) + adType;
            msg.setData(bundle);
            LibServices.activityService().sendMessageDelayed(msg, dt);
        } else {
            LibLog.error("nf_ad_lib", new Exception("SendMessageDelayed actionName is null"));
        }
    }

    public void SendMessageDelayed(int what, long dt) {
        LibServices.activityService().sendEmptyMessageDelayed(what, dt);
    }

    public void SendMessageDelayed(String adKey, String actionName, int adType, long dt) {
        // The bundle comes from BundlePool, and myHandleMessage returns it there after handling.
        Bundle adBuild = BundlePool.obtain();
        adBuild.putString("ActionKey", adKey);
        adBuild.putString("ActionName", actionName);
        SendMessageDelayed(adBuild, adType, dt);
    }

    public void ShowAdInspector() {
    }

    /**
     * 展示云控的广告
     *
     * @param adParam adParam
     */
    public void ShowConfigAd(AdParam adParam) {

    }

    /// <summary>
    /// 检查广告
    /// </summary>
    @Deprecated
    public boolean checkAD(final int type) {
        return false;
    }

    @Deprecated
    public void closeAd(int adType) {
    }

    public void enterForeground() {
    }

    public AdListener getListener() {
        return mListener;
    }

    public void initAd(Activity act) {
    }

    public boolean isInterstitial() {
        return false;
    }

    public boolean isShowAds() {
        return false;
    }

    @Override
    public void myHandleMessage(Message message) {
        Bundle msgData = message.getData();
        if (msgData == null) {
            return;
        }
        // Code 8003 runs InitMain no matter what the bundle holds. Every other code is routed by
        // the ActionName and ActionKey in the bundle.
        if (message.what == 8003) {
            InitMain();
        } else {
            String actionName = msgData.getString("ActionName");
            AdInterface ads = GetAdObj(msgData.getString("ActionKey"));
            if (ads != null && actionName != null) {
                switch (actionName) {
                    case "Init":
                        ads.initAd();
                        break;
                    case "Load":
                        // A Load that arrives before the ad finished init is logged and dropped,
                        // not retried.
                        if (ads.mIsInit) {
                            ads.loadAd();
                        } else {
                            LibLog.error("nf_ad_lib", new Exception(ads.mMapKey + " Not initialized yet"));
                        }
                        break;
                    case "Status":
                        ads.setAdStatus(0);
                        break;
                    case "CheckStatus":
                        ads.CheckStatus();
                        break;
                    case "CloseTip":
                        ads.OnAdShowFailed();
                        break;
                }
            }
        }
        // The data bundle of every message, 8003 included, is passed to BundlePool.recycle after
        // handling. This pairs with BundlePool.obtain() in SendMessageDelayed.
        Bundle bundle = message.getData();
        BundlePool.recycle(bundle);
    }

    public void onDestroy() {
        // Each ad is destroyed, then the map is emptied, so GetAdObj returns null afterwards.
        for (Map.Entry<String, AdInterface> entry : mAdMap.entrySet()) {
            AdInterface adIntertitial = entry.getValue();
            if (adIntertitial != null) {
                adIntertitial.onDestroy();
            }
        }
        mAdMap.clear();
    }

    /// <summary>
    /// 加载广告
    /// </summary>
    /// <param name="type"></param>
    /// <param name="config"></param>
    @Deprecated
    public void onLoadAD(final int type, final String config) {
    }

    @Override
    public void onPause() {
        for (Map.Entry<String, AdInterface> entry : mAdMap.entrySet()) {
            AdInterface adapter = entry.getValue();
            if (adapter != null) {
                adapter.onPause();
            }
        }
    }

    @Override
    public void onResume() {
        for (Map.Entry<String, AdInterface> entryObj : mAdMap.entrySet()) {
            AdInterface adapter = entryObj.getValue();
            if (adapter != null) {
                adapter.onResume();
            }
        }
    }

    @Override
    public void onStop() {
        for (Map.Entry<String, AdInterface> entryObj : mAdMap.entrySet()) {
            AdInterface adapter = entryObj.getValue();
            if (adapter != null) {
                adapter.onStop();
            }
        }
    }

    public void setListener(AdListener listener) {
        mListener = listener;
    }

    @Deprecated
    public void showAd(final int type, final String config) {
    }

    @Override
    public void Init() {
        // A repeat call returns early and keeps the existing maps and ads.
        if (isInit) {
            return;
        }
        isInit = true;
        mAdMap = new HashMap<>();
        mSceneMap = new HashMap<>();
        mFirstShowScene = new HashMap<>();
    }

    @Override
    public void Init(Activity act) {
        // The activity is replaced on every call, even when Init has already run.
        this.mActivity = act;
        Init();
        if (LibServices.libConfig().GetConfig() != null) {
            // AdScene is read again on every call. When the config is missing, mAdSceneObject
            // keeps its previous value, and if that is null GetParamIdx warns and returns null.
            this.mAdSceneObject = LibServices.libConfig().GetConfig().getJSONObject("AdScene");
        } else {
            LibLog.error(mTagName, "Init()=> mAdSceneObject is null");
        }

        // The ids are read and logged only when LibLog.isDebug() returns true.
        if (LibLog.isDebug()) {
            String admobId = AppInfoUtil.GetMetaStr("com.google.android.gms.ads.APPLICATION_ID");
            LibLog.debug(mTagName, "Init()=> admob id:", admobId);
            String applovinKey = AppInfoUtil.GetMetaStr("applovin.sdk.key");
            LibLog.debug(mTagName, "Init()=> applovin sdk key here:", applovinKey);
        }
    }

    /**
     * 检查广告
     */
    @Deprecated
    public boolean checkAD(final int type, final String config) {
        return false;
    }

    /**
     * 展示广告
     */
    @Deprecated
    public void showAd(int adType, final String config, int orientation, int adIndex) {
    }
}
