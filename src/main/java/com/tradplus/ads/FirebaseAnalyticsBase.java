package com.tradplus.ads;

import com.nf.ad.AdInfo;
import com.nf.firebase.FBRemoteConfig;
import com.nf.model.FBCData;
import com.nf.model.NFList;
import com.nf.util.NFBundle;

/**
 * Base of the Firebase analytics adapter. It owns remote config: startRemoteConfig(xmlRes) starts
 * it with the xml defaults, and each fetch result goes to the handed-in RemoteConfigReceiver.
 */
public class FirebaseAnalyticsBase extends FBRemoteConfig {
    /** Remote-config fetch timeout, in seconds. */
    public int mFetchTimeout;
    /** Receives the remote-config list (handed to FirebaseManager.init). */
    public static RemoteConfigReceiver mRemoteConfigReceiver;
    /** Analytics is ready. */
    public boolean mAnalyticsReady;

    public void logEvent(String name) {
    }

    public void logEvent(String name, NFBundle bundle) {
    }

    public void logAdImpression(AdInfo adInfo) {
    }

    public void setUserProperty(String key, String value) {
    }

    @SuppressWarnings("unchecked")
    protected void startRemoteConfig(int xmlRes) {
        mCallBack = list -> {
            if (mRemoteConfigReceiver != null) mRemoteConfigReceiver.onRemoteConfig((NFList<FBCData>) list);
        };
        initFirebaseRemoteConfig(mActivity, xmlRes, false, mFetchTimeout);
    }
}
