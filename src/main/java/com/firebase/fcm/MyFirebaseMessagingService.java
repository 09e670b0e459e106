/*
 * Handles Firebase Cloud Messaging callbacks. Each incoming message is logged and forwarded
 * through NFNotification as an event bundle named "push_front". Each refreshed token is logged and
 * passed to sendRegistrationToServer, which leaves it unused.
 */
package com.firebase.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.nf.notification.NFNotification;
import com.nf.util.NFBundle;
import com.tradplus.ads.LibLog;

/**
 * Firebase msg
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "nf_fcm_lib";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        LibLog.debug(TAG, "Service From: " + remoteMessage.getFrom());
        LibLog.debug(TAG, "Message data payload: " + remoteMessage.getData());
        // The bundle is the same for every message: the message's data and notification are only
        // logged, never copied into it.
        NFBundle bundle = NFBundle.Obtain("nf_name", "push_front");
        bundle.mTag = TAG;
        NFNotification.PushData("Firebase_onEvent", "LogEvent_NFBundle", TAG, bundle);
        if (remoteMessage.getNotification() != null) {
            LibLog.debug(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    @Override
    public void onNewToken(String token) {
        LibLog.debug(TAG, "Refreshed token: " + token);

        sendRegistrationToServer(token);
    }

    public final void sendRegistrationToServer(String token) {
        // 空实现，token 不做处理
    }

}
