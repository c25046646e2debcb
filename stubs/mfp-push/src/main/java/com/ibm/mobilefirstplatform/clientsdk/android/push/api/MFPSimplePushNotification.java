/*
 * Stand-in for the IBM MobileFirst push SDK (not served by any registry): one push notification
 * as handed to the notification listener.
 */
package com.ibm.mobilefirstplatform.clientsdk.android.push.api;

/**
 * A received notification: its id, alert text, link and custom JSON payload.
 */
public class MFPSimplePushNotification {

    private final String id;
    private final String alert;
    private final String url;
    private final String payload;

    public MFPSimplePushNotification(String id, String alert, String url, String payload) {
        this.id = id;
        this.alert = alert;
        this.url = url;
        this.payload = payload;
    }

    public String getId() {
        return id;
    }

    public String getAlert() {
        return alert;
    }

    public String getUrl() {
        return url;
    }

    public String getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        return "MFPSimplePushNotification{id=" + id + ", alert=" + alert + ", url=" + url + ", payload=" + payload + "}";
    }
}
