/*
 * Wraps Firebase Remote Config for the shared config base class. Initialization applies the fetch
 * settings and in-app defaults, then fetches and activates server values, with the listener bound
 * to the activity. After each fetch attempt the static callback, if set, receives either null or a
 * list of every key with its value read by type. The getters read the active values, and fall back
 * to fixed numbers or empty results when the config object was never obtained.
 */
package com.nf.firebase;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.InstallationTokenResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.nf.base.FBBase;
import com.nf.cinterface.CallBack1;
import com.nf.model.FBCData;
import com.nf.model.NFList;
import com.nf.util.AppInfoUtil;
import com.nf.util.NFDebug;
import com.nf.util.NFString;

import java.util.Map;

public class FBRemoteConfig extends FBBase {
    /**
     * This stays null until initFirebaseRemoteConfig obtains the instance. Every method checks it,
     * so calls made before init return fallbacks instead of throwing.
     */
    private FirebaseRemoteConfig mFirebaseRemoteConfig = null;
    private static final String LOADING_PHRASE_CONFIG_KEY = "loading_phrase";
    private static final String WELCOME_MESSAGE_KEY = "welcome_message";
    private static final String WELCOME_MESSAGE_CAPS_KEY = "welcome_message_caps";
    /**
     * Static, so one listener is shared by all instances; when it is null, fetch results are only
     * logged.
     */
    protected static CallBack1 mCallBack;

    //初始化
    protected void initFirebaseRemoteConfig(Activity activity,int aRemoteConfigFile,boolean aGetTestToken, int fbTimeOut) {
        //移动应用可以从服务器提取参数，让您能够在应用中修改其外观和行为，而无需提交应用更新。
        //使用 Firebase 即时配置，您可以定义应用内的默认参数值，然后以后在 Firebase
        //控制台中替换那些值或为这些值设置条件条件。这样，您无需提交新应用版本即可更改应用的外观和行为。
        try {
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            // A 10-second minimum fetch interval lets repeated fetches reach the server almost
            // every time; the fetch timeout is fbTimeOut seconds.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(10)
                    .setFetchTimeoutInSeconds(fbTimeOut)
                    .build();
            // Settings and defaults are applied asynchronously, and the fetch below starts without
            // waiting for them.
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
            // aRemoteConfigFile is an XML resource id whose pairs act as defaults until fetched
            // values are activated.
            mFirebaseRemoteConfig.setDefaultsAsync(aRemoteConfigFile);
            fetchWelcome(activity);
            if (aGetTestToken) {
                //获取firebase网络平台测试token
                getTestToken();
            }
        }catch (Throwable e){
            // Catching Throwable means a broken Firebase setup is only logged; if getInstance
            // itself failed, the field stays null and the getters return fallbacks.
            NFDebug.LogE("mFirebaseRemoteConfig=="+mFirebaseRemoteConfig);
            e.printStackTrace();
        }
    }

    //    在应用启动期间，从 Firebase 即时配置中提取参数值。
    //    从服务器检索值后，您可以激活这些值，使它们可供使用。如果您想要一次获取和激活值，则可以调用 fetchAndActivate()
    protected void fetchWelcome(Activity activity) {
        if (mFirebaseRemoteConfig != null){
            // The listener is scoped to the activity, so it is removed if the activity stops
            // before the fetch completes.
            mFirebaseRemoteConfig.fetchAndActivate()
                    .addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
                        @Override
                        public void onComplete(Task<Boolean> task) {
                            if (task.isSuccessful()) {
                                boolean updated = task.getResult();
                                NFDebug.LogD("FBRemoteConfig Config params updated: " + updated);
                            } else {
                                // 获取失败时重新请求
                                fetchWelcome(activity);
                                NFDebug.LogD("FBRemoteConfig Config params updated: Fetch failed");
                            }
                            // The callback runs after failures as well as successes. Combined with
                            // the retry above, it can fire once per attempt, and after a failure
                            // the list holds defaults or previously activated values.
                            if (mCallBack != null) {
                                NFList tList = null;
                                // A list is built only when the manifest meta-data flag
                                // lib_firebase_auto_config_list is true; otherwise the callback
                                // receives null.
                                if (AppInfoUtil.getMetaData(activity,"lib_firebase_auto_config_list")) {
                                    tList = new NFList<FBCData>();
                                    // getAll returns both activated and default keys, and each
                                    // entry records its source.
                                    Map<String, FirebaseRemoteConfigValue> tCRMap = mFirebaseRemoteConfig.getAll();
                                    for (Object tK : tCRMap.keySet()) {
                                        FBCData tData = new FBCData();
                                        String tKey = (String) tK;
                                        tData.mKey = tKey;
                                        FirebaseRemoteConfigValue tValue = tCRMap.get(tKey);
                                        tData.mSource = tValue.getSource();
                                        // The type code is derived from the key, not the value.
                                        // Code 2 reads a long, 3 a double, 4 a boolean and 5 keeps
                                        // the string as JSON; any other code stores a plain
                                        // string.
                                        int tDataType = NFString.CheckDataType(tKey);
                                        tData.mDataType = tDataType;
                                        if (tDataType == 2) {
                                            tData.mLong = tValue.asLong();
                                        }else if (tDataType == 4) {
                                            tData.mBool = tValue.asBoolean();
                                        }else if (tDataType == 3) {
                                            tData.mDouble = tValue.asDouble();
                                        }else if (tDataType == 5) {
                                            tData.mJson = tValue.asString();
                                        }else {
                                            tData.mStr = tValue.asString();
                                        }
                                        tList.addData(tData);
                                    }
                                }
                                mCallBack.onCallBack(tList);
                            }
                        }
                    });
        }
    }

    //提取参数值后，您可以选择激活值，以便应用可以使用这些值进行逻辑配置
    protected void displayWelcomeMessage() {
        if (mFirebaseRemoteConfig != null){
            // The two welcome values are read, but only the arcade_value long is logged.
            String welcomeMessage = mFirebaseRemoteConfig.getString(WELCOME_MESSAGE_KEY);
            boolean welcomeMessageCaps = mFirebaseRemoteConfig.getBoolean(WELCOME_MESSAGE_CAPS_KEY);

            NFDebug.LogD("FBRemoteConfig="+getLongValue("arcade_value"));
        }
    }

    @Override
    public long getLongValue(String aKey) {
        // Without a config object, InterstitialCd gives 300, BackToMainAd gives 1 and any other
        // key gives 0. With one, a key absent from both fetched values and defaults also reads as
        // 0.
        long rLong = 0;
        if (mFirebaseRemoteConfig != null){
            rLong = mFirebaseRemoteConfig.getLong(aKey);
        }else {
            if (aKey.equals("InterstitialCd")){
                return 300;
            }
            if (aKey.equals("BackToMainAd")){
                return 1;
            }
        }
        return rLong;
    }

    @Override
    public double getDouble(String aKey) {
        // Returns 0 when init never obtained the config object.
        double rDouble = 0;
        if (mFirebaseRemoteConfig != null){
            rDouble = mFirebaseRemoteConfig.getDouble(aKey);
        }
        return rDouble;
    }

    @Override
    public String getStrValue(String aKey) {
        // Returns an empty string when the config object is absent.
        String rString = "";
        if (mFirebaseRemoteConfig != null){
            rString = mFirebaseRemoteConfig.getString(aKey);
        }
        return rString;
    }

    public void getTestToken(){
        // Passing true forces a fresh installation token, which is written to the debug log; on
        // failure only a message is logged.
        FirebaseInstallations.getInstance().getToken(true)
                .addOnCompleteListener(new OnCompleteListener<InstallationTokenResult>() {
                    @Override
                    public void onComplete(Task<InstallationTokenResult> task) {
                        if (task.isSuccessful() && task.getResult() != null) {
                            String authToken = task.getResult().getToken();
                            NFDebug.LogD("FBRemoteConfig Installation auth token: " + authToken);
                        } else {
                            NFDebug.LogD("FBRemoteConfig Unable to get Installation auth token");
                        }
                    }
                });
    }
}
