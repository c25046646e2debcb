/*
 * Stand-in for the IBM MobileFirst push SDK (not served by any registry): the callback that
 * receives push notifications.
 */
package com.ibm.mobilefirstplatform.clientsdk.android.push.api;

/**
 * Receives each notification delivered while the app listens.
 */
public interface MFPPushNotificationListener {

    void onReceive(MFPSimplePushNotification message);
}
