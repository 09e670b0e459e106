/*
 * Forwards app events to the Facebook AppEventsLogger. start creates the shared instance, turns on
 * SDK auto-init and automatic event logging, builds the logger for the activity and subscribes to
 * the "Facebook_Logger" channel. Events published there reach onFacebookListener, which unpacks
 * the arguments and calls logEvent or logEventWithValue. Until the logger exists, every event is
 * dropped.
 */
package com.nf.facebook;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;

import com.nf.adapter.BaseAdapter;
import com.nf.event.NFEvent;
import com.nf.notification.NFNotification;
import com.nf.util.NFBundle;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.FacebookSdk;

public class FacebookLogger extends BaseAdapter {
    @SuppressLint("StaticFieldLeak")
    public static FacebookLogger instance;
    public static AppEventsLogger logger;

    public FacebookLogger() {
        LogVersionName("nf_facebook_lib", "com.nf.facebook.lib.BuildConfig");
    }

    public static void start(Activity activity){
         FacebookLogger.getInstance().initWithActivity(activity);
    }

    public static FacebookLogger getInstance() {
        if (instance == null) {
            instance = new FacebookLogger();
        }
        return instance;
    }

    public void initWithActivity(Activity activity) {
        this.mActivity = activity;
        NFNotification.Subscribe("Facebook_Logger",this,"onFacebookListener");
        try {
            FacebookSdk.setAutoInitEnabled( true);
            FacebookSdk.setAutoLogAppEventsEnabled(true);
        }catch (Exception e){
            // A failure while setting the SDK flags is reported through the Crashlytics logging
            // channel and does not stop the logger from being created below.
            NFNotification.PushData("Firebase_Data_Log","LogException",e);
        }

        logger = AppEventsLogger.newLogger(mActivity);
    }

    private void onFacebookListener(NFEvent event){
        if(event==null)return;
        if(event.mType.equals("LogEvent")){
            if(logger==null)return;
            // Three or more arguments mean name, numeric value and bundle, and the value must be a
            // boxed double for the cast. Otherwise argument 1 is the bundle, e.g. ("level_up",
            // bundle).
            if(event.getCount()>2){
                logEventWithValue(event.getString(0),(double)event.getObject(1),(Bundle) event.getObject(2));
            }else {
                logEvent(event.getString(0), (Bundle) event.getObject(1));
            }

        }else if(event.mType.equals("LogEvent_NFBundle")){
            if(logger==null)return;
            NFBundle bundle = (NFBundle) event.getObject(1);
            logEvent(event.getString(0),bundle.bundle());
        }

    }

    public final void logEvent(String exceptString, Bundle p) {
        if(logger!=null){
            logger.logEvent(exceptString,p);
        }
    }

    public final void logEventWithValue(String eventName, Double value,Bundle p) {
        if(logger!=null){
            logger.logEvent(eventName,value,p);
        }
    }

}
