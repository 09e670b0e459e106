package com.tradplus.ads;

import com.nf.ad.AdInfo;
import com.nf.firebase.FBRemoteConfig;
import com.nf.model.FBCData;
import com.nf.model.NFList;
import com.nf.util.NFBundle;

/**
 * Base of the Firebase analytics adapter. It owns remote config: t(xmlRes) starts it with the
 * xml defaults, and each fetch result goes to the handed-in jr.
 */
public class gm0 extends FBRemoteConfig {
    /** Remote-config fetch timeout, in seconds. */
    public int d;
    /** Receives the remote-config list (handed to FirebaseManager.init). */
    public static jr e;
    /** Analytics is ready. */
    public boolean a_4;

    public void c(String name) {
    }

    public void d(String name, NFBundle bundle) {
    }

    public void e(AdInfo adInfo) {
    }

    public void j(String key, String value) {
    }

    @SuppressWarnings("unchecked")
    protected void t(int xmlRes) {
        mCallBack = list -> {
            if (e != null) e.a((NFList<FBCData>) list);
        };
        initFirebaseRemoteConfig(mActivity, xmlRes, false, d);
    }
}
