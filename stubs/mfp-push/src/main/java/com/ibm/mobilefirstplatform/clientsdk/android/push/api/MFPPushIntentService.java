/*
 * Stand-in for the IBM MobileFirst push SDK (not served by any registry): the Firebase messaging
 * service through which push notifications reach MFPPush.
 */
package com.ibm.mobilefirstplatform.clientsdk.android.push.api;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Turns each Firebase message into an MFPSimplePushNotification (data keys "nid", "alert", "url"
 * and "payload") and delivers it to MFPPush.
 */
public class MFPPushIntentService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        String alert = data.get("alert");
        if (alert == null && remoteMessage.getNotification() != null) {
            alert = remoteMessage.getNotification().getBody();
        }
        String id = data.containsKey("nid") ? data.get("nid") : remoteMessage.getMessageId();
        MFPPush.getInstance().deliver(new MFPSimplePushNotification(id, alert, data.get("url"), data.get("payload")));
    }
}
