/*
 * Connects the TradPlus SDK to the shared AdBase ad layer through a single instance.
 * init(Activity) reads manifest meta-data, builds one ad object for each configured unit id and
 * stores each in mAdMap under GetAdKey(type, 1). It then starts the SDK on NFThreadPool. After the
 * SDK init call, InitSubSdK runs. Unless manual loading is set, each ad type present gets a
 * delayed message on a main-looper handler, and that message calls the ad's initAd. The public
 * show, close, check and load calls look up the ad by type and delegate to it; when no ad exists
 * they log and do nothing.
 */
package com.nf.tradplus;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nf.ad.AdAnalytics;
import com.nf.ad.AdBase;
import com.nf.ad.AdInterface;
import com.nf.ad.AdListener;
import com.nf.adapter.AdapterManager;
import com.nf.custom_enum.AdsType;
import com.nf.model.NFParamAd;
import com.nf.notification.NFNotification;
import com.nf.pool.NFThreadPool;
import com.nf.util.AppInfoUtil;
import com.nf.util.FilesUtil;
import com.nf.util.NFDebug;
import com.nf.util.NFString;
import com.tradplus.ads.mobileads.util.SegmentUtils;
import com.tradplus.ads.mobileads.util.TestDeviceUtil;
import com.tradplus.ads.open.TradPlusSdk;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 广告逻辑
 */
public class TradPlusService extends AdBase {
    /**
     * Set once by getInstance and never cleared in this class.
     */
    private static TradPlusService instance;
    /**
     * Set by init(Activity) before any ad object is built. The ad constructors, the SDK init and
     * cannotPlay all read it.
     */
    private Activity mActivity = null;
    ////////////////////////////////////////////////////////////////////////////////////////////////////

    public static final int Banner_Native_Load = 9201;

    public static void SetAdListener(AdListener adListener) {
        NFTradPlus.SetAdListener(adListener);
    }

    /**
     * Set only when the lib_tp_file_name meta value is present. GetSceneId reads properties from
     * the file named in mConfigFileName.
     */
    protected boolean mIsReadConfigFile = false;
    protected String mConfigFileName;
    /**
     * When isManualLoad is true, initSubSdK schedules no inits and onLoadAD runs initAd before
     * each load. When isNBAutoLoad is false, showing the bottom banner also loads the native
     * banner.
     */
    protected boolean isManualLoad = false;
    protected boolean isNBAutoLoad = false;

    /**
     * The handler switches on these values, so they must stay distinct from each other and from
     * 9201, 9310 and 9320.
     */
    final int Init_Banner_Bottom = 9100;
    final int Init_Banner_Native = 9200;

    final int Init_Interstitial = 9300;
    public static final int Interstitial_AdStatus = 9310;
    public static final int Interstitial_Show = 9320;
    /**
     * Starts true. In this class only the Interstitial_Show message writes it, and it sets it back
     * to true.
     */
    protected boolean mIsShowInterstitial = true;

    final int Init_RewardDelay = 9400;
    final int Init_SplashDelay = 9500;
    final int Init_NativeDelay = 9600;


    /**
     * Bound to the main looper, so initAd, loadAd and setAdStatus run on the UI thread even when
     * initSubSdK schedules them from a pool thread. Unknown message codes are ignored. Each init
     * case passes a fixed type number to initAdByType.
     */
    protected Handler mInitSdkHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Init_Banner_Bottom:
                    initAdByType(2);
                    break;
                case Init_Interstitial:
                    initAdByType(3);
                    break;
                case Init_Banner_Native:
                    initAdByType(8);
                    break;
                case Init_RewardDelay:
                    initAdByType(4);
                    break;
                case Init_SplashDelay:
                    initAdByType(7);
                    break;
                case Init_NativeDelay:
                    initAdByType(5);
                    break;
                case Interstitial_Show:
                    mIsShowInterstitial = true;
                    break;
                case Interstitial_AdStatus:
                    // Resets the interstitial's status to 0; this does nothing if no interstitial
                    // is configured.
                    AdInterface adInterface = getAdObj(AdsType.AT_Interstitial);
                    if (adInterface != null) {
                        adInterface.setAdStatus(0);
                    }
                    break;
                case Banner_Native_Load:
                    AdInterface adInterface3 = getAdObj(AdsType.AT_Banner_Native);
                    if (adInterface3 != null) {
                        adInterface3.loadAd();
                    }
                    break;
            }
        }
    };

    /**
     * The first call creates the service and registers it with AdapterManager under "nf_ad_lib".
     * Later calls return that same object.
     */
    public static TradPlusService getInstance() {
        if (instance == null) {
            instance = new TradPlusService();
            AdapterManager.AddAdapters("nf_ad_lib", instance);
        }
        return instance;
    }

    private TradPlusService() {

    }

    @Override
    public void init(Application application) {
        super.init(application);
    }

    @Override
    public void init(Activity activity) {
        // The activity must be stored before Init and initNewObj, because the ad constructors and
        // the SDK use it.
        mActivity = activity;
        Init(activity);
        AdAnalytics.SetPlatform("tradplus");

        // A blank or missing name leaves mConfigFileName null and loads no properties file.
        String configFileName = AppInfoUtil.GetMetaStr("lib_tp_file_name");
        if (!NFString.IsNullOrEmpty2(configFileName)) {
            mIsReadConfigFile = true;
            mConfigFileName = configFileName;
            FilesUtil.intProperties(mActivity, mConfigFileName);
        }

        NFDebug.LogD("init tp");

        // The order matters: the configured ads go into mAdMap first, then CreatorAd adds two more
        // types, and only then does initSdk start the SDK.
        initNewObj();
        CreatorAd("NativeInterstitial", AdNativeInterstitial.class, AdsType.AT_Interstitial_Graphic);
        CreatorAd("RewardInt", AdRewardInt.class, AdsType.AT_Int_RewardVideo);
        initSdk();
    }

    /**
     * Each of the six meta keys adds one ad type. When a key is blank or missing, that type is
     * skipped, getAdObj returns null for it, and every call for that type logs and does nothing.
     */
    private void initNewObj() {
        String rvUnitId = AppInfoUtil.GetMetaStr("lib_tp_rv_unit_Id");
        if (!NFString.IsNullOrEmpty2(rvUnitId)) {
            AdReward adReward = new AdReward(mActivity, new NFParamAd(rvUnitId), AdsType.AT_RewardVideo);
            putAd(adReward);
        }

        String bUnitId = AppInfoUtil.GetMetaStr("lib_tp_b_unit_Id");
        if (!NFString.IsNullOrEmpty2(bUnitId)) {
            AdBanner adBanner = new AdBanner(mActivity, new NFParamAd(bUnitId), AdsType.AT_Banner_Bottom);
            putAd(adBanner);
        }

        String iUnitId = AppInfoUtil.GetMetaStr("lib_tp_int_unit_Id");
        if (!NFString.IsNullOrEmpty2(iUnitId)) {
            AdInterstitial adInterstitial = new AdInterstitial(mActivity, new NFParamAd(iUnitId), AdsType.AT_Interstitial);
            putAd(adInterstitial);
        }

        String splashUnitId = AppInfoUtil.GetMetaStr("lib_tp_splash_unit_Id");
        if (!NFString.IsNullOrEmpty2(splashUnitId)) {
            AdSplash splash = new AdSplash(mActivity, new NFParamAd(splashUnitId), AdsType.AT_Splash);
            putAd(splash);
        }

        String nBUnitId = AppInfoUtil.GetMetaStr("lib_tp_nb_unit_Id");
        if (!NFString.IsNullOrEmpty2(nBUnitId)) {
            AdNativeBanner nativeBanner = new AdNativeBanner(mActivity, new NFParamAd(nBUnitId), AdsType.AT_Banner_Native);
            putAd(nativeBanner);
        }

        String nUnitId = AppInfoUtil.GetMetaStr("lib_tp_native_unit_Id");
        if (!NFString.IsNullOrEmpty2(nUnitId)) {
            AdNative adNative = new AdNative(mActivity, new NFParamAd(nUnitId), AdsType.AT_Native);
            putAd(adNative);
        }
    }

    /** Keyed as AdBase keys its ads, so its Init/Load/Status messages reach them. */
    private void putAd(AdInterface ad) {
        String key = GetAdKey(ad.mType, 1);
        // getAdObj builds the same key from the type, so a second ad of one type would replace the
        // first in the map.
        ad.SetMapKey(key);
        mAdMap.put(key, ad);
    }

    /**
     * The delay is in milliseconds. A delay of 0 runs the message on the main looper's next turn.
     */
    public void sendEmptyMessageDelayed(int msgWhat, long mseconds) {
        if (mInitSdkHandler != null) {
            mInitSdkHandler.sendEmptyMessageDelayed(msgWhat, mseconds);
        }
    }

    public void initSdk() {
        // The meta flags are read on the calling thread; isDebug is final so the pool task can
        // capture it.
        isNBAutoLoad = AppInfoUtil.GetMetaBool("lib_tp_nb_auto_load");

        final boolean isDebug = AppInfoUtil.GetMetaBool("lib_tp_debug");

        // The rest runs on NFThreadPool, off the calling thread; this is why the later inits are
        // sent through the main-looper handler.
        NFThreadPool.Submit("TradPlus", new Runnable() {
            @Override
            public void run() {
                if (isDebug) {
                    TestDeviceUtil.getInstance().setNeedTestDevice(true);
                }
                // The user id is set for TradPlus only when an ad id comes back from the
                // notification query.
                String gpsAdId = NFNotification.PushGetString("Adjust_Get_Event", "GetAdId");
                if (!NFString.IsNullOrEmpty(gpsAdId)) {
                    HashMap<String, String> customMap = new HashMap<>();
                    customMap.put("user_id", gpsAdId);
                    SegmentUtils.initCustomMap(customMap);
                    NFDebug.LogI("TP UserId is set!");
                }

                String appId = AppInfoUtil.GetMetaStr("lib_tp_app_id");
                // A missing app id is only logged. initSdk still runs, and it gets that empty
                // value.
                if (NFString.IsNullOrEmpty2(appId)) {
                    NFDebug.LogE("tp app id is null");
                }

                TradPlusSdk.initSdk(mActivity, appId);
                TradPlusSdk.setDebugMode(isDebug);
                //初始化次级sdk
                initSubSdK();
            }

        }, "initSdk");
    }

    private void initSubSdK() {
        // The ads built from the lib config init as AdBase schedules them.
        InitSubSdK();
        // The flag is read after InitSubSdK, so the ads that AdBase schedules are set up even in
        // manual mode.
        isManualLoad = AppInfoUtil.GetMetaBool("lib_tp_manual_load");

        if (isManualLoad) {//手动加载，不需要自动初始
            return;
        }

        if (getAdObj(AdsType.AT_Banner_Bottom) != null) {
            // Example: when lib_tp_b_delay is 3000, Init_Banner_Bottom arrives about 3 s later and
            // calls initAd on the bottom banner.
            int delay = AppInfoUtil.GetMetaInt("lib_tp_b_delay");
            sendEmptyMessageDelayed(Init_Banner_Bottom, delay);
        }

        if (getAdObj(AdsType.AT_Banner_Native) != null) {
            int delay = AppInfoUtil.GetMetaInt("lib_tp_nb_delay");
            sendEmptyMessageDelayed(Init_Banner_Native, delay);
        }

        if (getAdObj(AdsType.AT_Interstitial) != null) {
            int delay = AppInfoUtil.GetMetaInt("lib_tp_int_delay");
            sendEmptyMessageDelayed(Init_Interstitial, delay);
        }

        if (getAdObj(AdsType.AT_RewardVideo) != null) {
            int delay = AppInfoUtil.GetMetaInt("lib_tp_rv_delay");
            sendEmptyMessageDelayed(Init_RewardDelay, delay);
        }

        if (getAdObj(AdsType.AT_Splash) != null) {
            int delay = AppInfoUtil.GetMetaInt("lib_tp_splash_delay");
            sendEmptyMessageDelayed(Init_SplashDelay, delay);
        }

        if (getAdObj(AdsType.AT_Native) != null) {
            int delay = AppInfoUtil.GetMetaInt("lib_tp_native_delay");
            sendEmptyMessageDelayed(Init_NativeDelay, delay);
        }
    }


    /**
     * Returns null for a type that was never configured, and for every type once onDestroy has
     * emptied the map.
     */
    private AdInterface getAdObj(int type) {
        String keyStr = GetAdKey(type, 1);
        if (mAdMap.containsKey(keyStr)) {
            return mAdMap.get(keyStr);
        } else {
            return null;
        }
    }

    private void initAdByType(int type) {
        AdInterface adInterface = getAdObj(type);
        if (adInterface != null) {
            adInterface.initAd();
        }
    }


    @Override
    public void showAd(int type, String sceneId) {
        AdInterface adInterface = getAdObj(type);
        if (adInterface != null) {
            adInterface.showAd(sceneId);
            // A manually loaded native banner is refreshed each time the bottom banner is shown.
            if (!isNBAutoLoad && type == AdsType.AT_Banner_Bottom) {
                AdInterface adInterface2 = getAdObj(AdsType.AT_Banner_Native);
                if (adInterface2 != null) {
                    adInterface2.loadAd();
                }
            }
        } else {
            NFDebug.LogD("showAd Ad " + type + " obj is null");
        }
    }


    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void closeAd(int type) {
        AdInterface adInterface = getAdObj(type);
        if (adInterface != null) {
            adInterface.closeAd();
        } else {
            NFDebug.LogD("NFTradPlus closeAd Ad " + type + " obj is null");
        }
    }

    @Override
    public boolean checkAD(int type) {
        AdInterface adInterface = getAdObj(type);
        if (adInterface != null) {
            return adInterface.isReady();
        } else {
            NFDebug.LogD("NFTradPlus closeAd Ad " + type + " obj is null");
        }
        return false;
    }

    @Override
    public boolean checkAD(int type, String sceneId) {
        AdInterface adInterface = getAdObj(type);
        if (adInterface != null) {
            return adInterface.isReady(2, sceneId);
        } else {
            NFDebug.LogD("NFTradPlus closeAd Ad " + type + " obj is null");
        }
        return false;
    }

    @Override
    public void onLoadAD(int type, String sceneId) {
        AdInterface adInterface = getAdObj(type);
        if (adInterface != null) {
            // In manual mode no delayed init has run, so each load first calls initAd on the ad
            // again.
            if (isManualLoad) {
                initAdByType(type);//重新初始
            }
            adInterface.loadAd();
        } else {
            NFDebug.LogD("NFTradPlus closeAd Ad " + type + " obj is null");
        }
    }

    /**
     * Destroys every ad object, then empties the map. Until initActivity runs again,
     * every type lookup returns null.
     */
    @Override
    public void onDestroy() {
        Iterator iterator = mAdMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            AdInterface adInterface = (AdInterface) entry.getValue();
            if (adInterface != null) {
                adInterface.onDestroy();
            }
        }

        // The map is cleared only after the loop, so the iteration never walks a map that is
        // changing.
        mAdMap.clear();
    }

    /**
     * Activity.isDestroyed exists from API 17. Below that level, only a null or finishing activity
     * counts as unable to play.
     */
    private boolean cannotPlay() {
        if (Build.VERSION.SDK_INT >= 17) {
            return mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing();
        } else {
            return mActivity == null || mActivity.isFinishing();
        }
    }

    public boolean canShowInterstitial() {
        return mIsShowInterstitial;
    }

    public boolean isShowVideo() {
        return false;
    }

    /**
     * Example: GetSceneId("menu") returns the value of the "menu" property in the lib_tp_file_name
     * file. A missing property is logged and returned as it is.
     */
    public String GetSceneId(String sceneId) {
        String scene = FilesUtil.GetProperties(mConfigFileName, sceneId);

        if (NFString.IsNullOrEmpty(scene)) {
            NFDebug.LogE("NFTradPlus scene id " + sceneId + " is null");
        }

        return scene;
    }


}
