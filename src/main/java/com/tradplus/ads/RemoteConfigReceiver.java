package com.tradplus.ads;

import com.nf.model.FBCData;
import com.nf.model.NFList;

/** Handed to FirebaseManager.init: takes the typed remote-config list after each fetch. */
public interface RemoteConfigReceiver {
    void onRemoteConfig(NFList<FBCData> list);
}
