/*
 * Starts the game activity. After the base onCreate it sets the splash drawable and renders the
 * view. It then starts Firebase, Crashlytics, Adjust, Facebook logging and UniversalRBI, registers
 * the ad listener, and finally starts TradPlus with the activity. The later lifecycle callbacks
 * each run the superclass step first and then pass the same arguments on to the ActivityService
 * singleton.
 */
package com.nf.abrick;

import android.content.Intent;
import android.os.Bundle;

import com.nf.ad.AdInfo;
import com.nf.ad.AdListener;
import com.nf.adjust.AdjustManager;
import com.nf.analytics.UniversalRBI;
import com.nf.base.BaseAppActivity;
import com.nf.facebook.FacebookLogger;
import com.nf.firebase.FBCrashlytics;
import com.nf.firebase.FirebaseManager;
import com.nf.service.ActivityService;
import com.nf.service.UnitySendMessage;
import com.nf.tradplus.NFTradPlus;

/**
 * The launcher: the game's activity. It starts the libraries the game uses and hands the ad lib
 * the listener that forwards ad events to Unity.
 */
public class MainActivity extends BaseAppActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityService.getInstance().setSplashResId(R.drawable.splash);
        renderView();
        // The remote-config defaults come from the xml resource; the method reference is the
        // receiver that sends fetched remote-config data to Unity.
        FirebaseManager.init(this, R.xml.remote_config_defaults, UnitySendMessage::FireBaseRemoteConfigData);
        FBCrashlytics.start(this, false);
        AdjustManager.InitSdk(this);
        FacebookLogger.start(this);
        UniversalRBI.getInstance().init(this);
        // The listener is registered before InitActivity, so it is already set when the ad lib
        // starts with this activity.
        NFTradPlus.SetAdListener(new AdListener() {
            @Override
            public void AdStatusListen(AdInfo adInfo) {
                UnitySendMessage.AdStatusListen(adInfo);
            }

            @Override
            public void OnVideoAdReward(AdInfo adInfo) {
                UnitySendMessage.OnVideoAdReward(adInfo);
            }
        });
        NFTradPlus.InitActivity(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ActivityService.getInstance().OnAttachedToWindow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityService.getInstance().OnActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ActivityService.getInstance().OnNewIntent(intent);
    }
}
