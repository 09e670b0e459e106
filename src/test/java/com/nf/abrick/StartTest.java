/*
 * Checks that one launch through Host.start registers each library under the name or accessor
 * other code reads it by: the activity service holding the launched activity, the ad adapter
 * nf_ad_lib, the Firebase manager, remote-config defaults reached through FBBase, and the first
 * banner status sent to Unity.
 */
package com.nf.abrick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nf.adapter.AdapterManager;
import com.nf.base.FBBase;
import com.nf.firebase.FirebaseManager;
import com.nf.notification.NFNotification;
import com.nf.tradplus.TradPlusService;
import com.tradplus.ads.LibServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherStartsTheLibrariesUnderTheNamesTheirReadersUse() {
        MainActivity activity = Host.start();

        assertSame(activity, LibServices.activityService().GetActivity());
        assertSame(TradPlusService.getInstance(), AdapterManager.GetBase("nf_ad_lib"));
        assertSame(FirebaseManager.getInstance(), LibServices.firebase());
        // FBBase's readers reach the remote-config defaults through the registered adapter.
        assertEquals(1.0, FBBase.GetDouble("lock_screen_time_double"), 0);
        // The Init query answers true once start-up has finished.
        assertTrue(NFNotification.PushGetBool("Firebase_GetData", "Init"));
        // The banner loaded through the ad lib and its status reached Unity.
        assertTrue(Host.unity().stream().anyMatch(m -> m.startsWith("Platform.AdStatusListen(") && m.contains("\"mStatus\":10,\"mType\":2")));
    }
}
