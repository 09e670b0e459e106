/*
 * Connects the app's notification bus to the Adjust SDK. InitSdk creates a single instance,
 * subscribes it to the Adjust_Event and Adjust_Get_Event topics, configures and starts Adjust from
 * metadata values, and hooks activity resume and pause into Adjust. Incoming events carry a type
 * string that chooses how they become Adjust events: raw tokens, keys mapped through an optional
 * properties file, revenue, payment and HP events with callback parameters. The mapping file name
 * is stored once by initSdk and shared by every lookup. On the first launch after install, a
 * one-time channel event is also sent.
 */
package com.nf.adjust;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeviceIdsRead;
import com.nf.base.AdjustBase;
import com.nf.event.NFEvent;
import com.nf.notification.NFNotification;
import com.nf.util.AppInfoUtil;
import com.nf.util.FilesUtil;
import com.nf.util.NFBundle;
import com.nf.util.NFDebug;
import com.nf.util.NFSetting;
import com.nf.util.NFString;

import java.lang.reflect.Method;

public class AdjustManager extends AdjustBase {
    private static String TAG = "unity_adjust";
    /**
     * Created on the first getInstance call, which also registers it as its own delegate.
     */
    private static AdjustManager instance = null;
    private static Activity mActivity = null;

    /**
     * Properties file that maps keys to Adjust event tokens; stays null unless initSdk finds a
     * non-empty lib_adjust_file_name value.
     */
    protected String mConfigFileName = null;
    protected boolean mIsrReadFile = false;

    /**
     * Each call repeats the whole setup in initSdk, including the subscriptions and
     * Adjust.onCreate.
     */
    public static void InitSdk(Context activity) {
        getInstance().initSdk(activity);
    }

    protected static AdjustManager getInstance() {
        if (instance == null) {
            instance = new AdjustManager();
            instance.setDelegate(instance);
        }

        return instance;
    }

    private void initSdk(final Context context) {
        // The handler methods are passed by name as strings, so renaming onEvent or getEvent needs
        // a matching change here.
        NFNotification.Subscribe("Adjust_Event", this, "onEvent");
        NFNotification.Subscribe("Adjust_Get_Event", this, "getEvent");

        //读取配置文件映射
        String fileName = AppInfoUtil.GetMetaStr("lib_adjust_file_name");
        // Only a non-empty name enables the mapping; otherwise mConfigFileName stays null and
        // every later GetProperties lookup receives null as the file name.
        if(!NFString.IsNullOrEmpty2(fileName)) {
            mIsrReadFile = true;
            mConfigFileName = fileName;
            FilesUtil.intProperties(context, fileName);
        }

        // One debug flag selects both the sandbox environment and verbose logging; without it the
        // production environment is used at the SDK's default log level.
        boolean debug = AppInfoUtil.GetMetaBool("lib_adjust_debug");

        String environment = debug ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION;

        String appToken = AppInfoUtil.GetMetaStr("lib_adjust_app_token");
        // A missing token is only logged; setup goes on and the config is still built with it.
        if (NFString.IsNullOrEmpty2(appToken)) {
            NFDebug.LogE("appToken is null or empty or test");
        }

        AdjustConfig config = new AdjustConfig(context, appToken, environment);

        if (debug) {
            config.setLogLevel(LogLevel.VERBOSE);
        }

        config.setUrlStrategy(AdjustConfig.URL_STRATEGY_CHINA);

        Application application = (Application) context.getApplicationContext();
        // Adjust tracks sessions through onResume and onPause calls, which these callbacks supply
        // for every activity of the application.
        application.registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());

        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                attribution.toString();
            }
        });

        Adjust.onCreate(config);
        // The once-per-install channel event; its token is the mapping file's "channel" entry.
        installerChannel(FilesUtil.GetProperties(mConfigFileName, "channel"));

        Adjust.getGoogleAdId(context, new OnDeviceIdsRead() {
            @Override
            public void onGoogleAdIdRead(String googleAdId) {
                NFDebug.LogI("Adjust 1 onGoogleAdIdRead = " +  Adjust.getAdid());
            }
        });
    }

    /**
     * Tracks evenToken only when the channel ends with com.android.vending and the token is
     * non-empty; both arguments must be non-null, since endsWith and isEmpty are called on them
     * directly.
     */
    public void setChannelEvent(String channel, String evenToken) {
        if(channel.endsWith("com.android.vending")) {
            if (!evenToken.isEmpty()){
                Adjust.trackEvent(new AdjustEvent(evenToken));
            }
        }
    }

    /**
     * Acts only on a launch where first-install and last-update times are equal and non-zero: with
     * both at 1000 it runs, but after an update moves last-update to 2000 it is skipped.
     */
    private Method installerChannel(String evenToken)
    {
        //渠道
        long firstInstallTime = AppInfoUtil.getFirstInstallTime();
        long lastUpdateTime = AppInfoUtil.getLastUpdateTime();
        if(firstInstallTime == lastUpdateTime && firstInstallTime != 0) {
            int status = NFSetting.GetInt("ChannelStatus");
            String channel = AppInfoUtil.getChannelId();
            if (channel != null && !channel.isEmpty() && status == 0) {
                setChannelEvent(channel, evenToken);
                // Set for any non-empty channel, even when setChannelEvent sent nothing because
                // the channel was not com.android.vending, so later launches skip the check.
                NFSetting.SetInt("ChannelStatus", 1);
            }
        }

        return null;
    }

    /**
     * Cases that return end handling; Pay, LogEvent_HP and unmatched types continue to the count
     * check below. Any exception, including a null mType in the switch or a null bundle, is caught
     * and printed.
     */
    private void onEvent(NFEvent event)
    {
        if (event == null) {
            return;
        }
        try {
            switch (event.mType) {
                // An empty type sends the string twice: once as a raw token, then again after
                // mapping it through the properties file.
                case "": {
                    onEvent(event.getString());
                    onEvent(FilesUtil.GetProperties(mConfigFileName, event.getString()));
                    return;
                }
                case "mapKey": {
                    onEvent(FilesUtil.GetProperties(mConfigFileName, event.getString()));
                    return;
                }
                // Bundle-style log events are accepted but produce no Adjust event.
                case "LogEvent_NFBundle": {
                    return;
                }
                case "Revenue": {
                    NFBundle bundle = (NFBundle) event.getObject(0);
                    String token = bundle.bundle().getString("token");
                    String key = FilesUtil.GetProperties(mConfigFileName, token);

                    double import_revenue = bundle.bundle().getDouble("revenue");
                    String iso = bundle.bundle().getString("iso");

                    String sdk = bundle.bundle().getString("sdk");
                    String ad_network = bundle.bundle().getString("ad_network");
                    String ad_type = bundle.bundle().getString("ad_type");
                    System.out.println(String.format(">>>Adjust %s, %f, %s - , %s, %s, %s", token, import_revenue, iso, sdk, ad_network, ad_type) );

                    // The six-argument overload, with sdk, ad_network and ad_type as callback
                    // parameters, is chosen only when sdk is non-empty.
                    if(sdk != null && !sdk.isEmpty()) {
                        onRevenueEvent(key, import_revenue, iso, sdk, ad_network, ad_type);
                    }else {
                        onRevenueEvent(key, import_revenue, iso);
                    }

                    return;
                }
                case "Pay": {
                    NFBundle bundle = (NFBundle) event.getObject(0);
                    String token = bundle.bundle().getString("token");
                    String key = FilesUtil.GetProperties(mConfigFileName, token);

                    String orderId = bundle.bundle().getString("orderId");
                    onPayEvent(key, orderId);
                    // After the payment event, the event's first three strings are also sent as an
                    // HP event.
                    onHPEvent(event.getString(0), event.getString(1), event.getString(2));
                    break;
                }
                case "LogEvent_HP": {
                    onHPEvent(event.getString(0), event.getString(1), event.getString(2));
                    break;
                }
            }

            // An event whose getCount() is 1 is additionally tracked with getString() as a raw
            // token.
            if (event.getCount() == 1) {
                onEvent(event.getString());
            }
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * GetAdId returns Adjust.getAdid(), and any other type returns null; unlike onEvent, this
     * method catches no exceptions.
     */
    private Object getEvent(NFEvent event)
    {
        if(event == null) return null;

        if(event.mType.equals("GetAdId")) {
            return Adjust.getAdid();
        }

        return null;
    }

    @Override
    public void onEvent(String tag) {
        if (!NFString.IsNullOrEmpty(tag)) {
            Adjust.trackEvent(new AdjustEvent(tag));
        }
    }

    /**
     * event_name and event_value are attached only when evValue is non-empty; evKey itself is not
     * checked.
     */
    public void onHPEvent(String tag, String evKey, String evValue) {
        if (!NFString.IsNullOrEmpty(tag)) {
            AdjustEvent event = new AdjustEvent(tag);
            if(!NFString.IsNullOrEmpty(evValue)) {
                NFDebug.LogD(evValue);
                event.addCallbackParameter("event_name", evKey);
                event.addCallbackParameter("event_value", evValue);
            }
            Adjust.trackEvent(event);
        }
    }


    /**
     * Tracks only when tag is non-empty, revenue is strictly positive and currency is non-null; a
     * revenue of 0.0 or a null ISO code sends nothing.
     */
    public void onRevenueEvent(String tag, double revenue, String currency) {
        if (!NFString.IsNullOrEmpty(tag) && revenue > 0 && currency != null) {
            NFDebug.LogV("AdjustMgr RevenueEvent:" + tag + " / " + currency);

            AdjustEvent event = new AdjustEvent(tag);
            event.setRevenue(revenue, currency);
            Adjust.trackEvent(event);
        }
    }

    public void onRevenueEvent(String tag, double revenue, String currency, String sdk, String ad_network,String ad_type) {
        if (!NFString.IsNullOrEmpty(tag) && revenue > 0 && currency != null) {
            NFDebug.LogV("AdjustMgr RevenueEvent:" + tag + " / " + currency);

            AdjustEvent event = new AdjustEvent(tag);
            event.setRevenue(revenue, currency);
            event.addCallbackParameter("sdk", sdk);
            event.addCallbackParameter("ad_network", ad_network);
            event.addCallbackParameter("ad_type", ad_type);
            Adjust.trackEvent(event);
        }
    }

    /**
     * Both a non-empty token and a non-empty orderId are required; the order id is sent as the
     * trans_id callback parameter.
     */
    public void onPayEvent(String tag, String orderId) {
        if (!NFString.IsNullOrEmpty(tag) && !NFString.IsNullOrEmpty(orderId)) {
            NFDebug.LogV("AdjustMgr onPayEvent:" + tag + " / " + orderId);

            AdjustEvent event = new AdjustEvent(tag);
            event.addCallbackParameter("trans_id", orderId);
            Adjust.trackEvent(event);
        }
    }

    /**
     * Only resume and pause are forwarded to Adjust; the other lifecycle callbacks do nothing.
     */
    private static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }
        public void onActivityStarted(Activity activity) {
        }
        public void onActivityStopped(Activity activity) {
        }
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
