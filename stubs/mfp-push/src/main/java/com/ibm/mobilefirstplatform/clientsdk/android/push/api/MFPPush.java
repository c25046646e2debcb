/*
 * Stand-in for the IBM MobileFirst push SDK (not served by any registry): device registration and
 * tag subscriptions, kept on the device, and delivery of notifications to the app's listener.
 * Notifications arrive only when something delivers one (MFPPushIntentService, from Firebase).
 */
package com.ibm.mobilefirstplatform.clientsdk.android.push.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * The push client. Call {@link #initialize(Context)} first, then register the device before
 * subscribing to tags. Every listener is called on the main thread.
 */
public class MFPPush {

    private static final String PREFS = "com.ibm.mobilefirstplatform.push";
    private static final String DEVICE_ID = "deviceId";
    private static final String TAGS = "tags";

    private static final MFPPush INSTANCE = new MFPPush();

    private final List<MFPSimplePushNotification> pending = new ArrayList<>();
    private SharedPreferences prefs;
    private MFPPushNotificationListener notificationListener;

    private MFPPush() {
    }

    public static MFPPush getInstance() {
        return INSTANCE;
    }

    /**
     * Binds the client to the app; the registration and the tags are kept in its preferences.
     */
    public synchronized void initialize(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Registers this device for push. The device keeps one id across registrations; success
     * carries the registration as JSON text.
     */
    public void registerDevice(JSONObject options, final MFPPushResponseListener<String> listener) {
        final SharedPreferences store = preferences();
        if (store == null) {
            fail(listener, "MFPPush is not initialized: call initialize(Context) first");
            return;
        }
        String deviceId = store.getString(DEVICE_ID, null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            store.edit().putString(DEVICE_ID, deviceId).apply();
        }
        final String response;
        try {
            JSONObject registration = new JSONObject().put("deviceId", deviceId).put("platform", "G");
            if (options != null) {
                registration.put("options", options);
            }
            response = registration.toString();
        } catch (JSONException e) {
            fail(listener, "Could not build the registration: " + e.getMessage());
            return;
        }
        onMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(response);
            }
        });
    }

    /**
     * Adds the tags to the device's subscriptions; success carries the tags asked for.
     */
    public void subscribe(final String[] tags, final MFPPushResponseListener<String[]> listener) {
        updateTags(tags, true, listener);
    }

    /**
     * Removes the tags from the device's subscriptions; success carries the tags asked for.
     */
    public void unsubscribe(final String[] tags, final MFPPushResponseListener<String[]> listener) {
        updateTags(tags, false, listener);
    }

    /**
     * The tags this device is subscribed to, in subscription order.
     */
    public void getSubscriptions(final MFPPushResponseListener<List<String>> listener) {
        SharedPreferences store = preferences();
        if (store == null || store.getString(DEVICE_ID, null) == null) {
            fail(listener, "The device is not registered for push");
            return;
        }
        final List<String> tags = new ArrayList<>(loadTags(store));
        onMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(tags);
            }
        });
    }

    /**
     * Starts handing notifications to the listener, first those that arrived before it.
     */
    public void listen(MFPPushNotificationListener listener) {
        List<MFPSimplePushNotification> held;
        synchronized (this) {
            notificationListener = listener;
            held = new ArrayList<>(pending);
            pending.clear();
        }
        for (MFPSimplePushNotification notification : held) {
            dispatch(listener, notification);
        }
    }

    /**
     * Hands a received notification to the listener, or holds it until {@link #listen} is called.
     */
    void deliver(MFPSimplePushNotification notification) {
        MFPPushNotificationListener listener;
        synchronized (this) {
            listener = notificationListener;
            if (listener == null) {
                pending.add(notification);
                return;
            }
        }
        dispatch(listener, notification);
    }

    private void dispatch(final MFPPushNotificationListener listener, final MFPSimplePushNotification notification) {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onReceive(notification);
            }
        });
    }

    private void updateTags(final String[] tags, boolean add, final MFPPushResponseListener<String[]> listener) {
        SharedPreferences store = preferences();
        if (store == null || store.getString(DEVICE_ID, null) == null) {
            fail(listener, "The device is not registered for push");
            return;
        }
        if (tags == null) {
            fail(listener, "No tags given");
            return;
        }
        synchronized (this) {
            Set<String> current = loadTags(store);
            if (add) {
                current.addAll(Arrays.asList(tags));
            } else {
                current.removeAll(Arrays.asList(tags));
            }
            store.edit().putString(TAGS, new JSONArray(current).toString()).apply();
        }
        onMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(tags);
            }
        });
    }

    private static Set<String> loadTags(SharedPreferences store) {
        Set<String> tags = new LinkedHashSet<>();
        try {
            JSONArray stored = new JSONArray(store.getString(TAGS, "[]"));
            for (int i = 0; i < stored.length(); i++) {
                tags.add(stored.getString(i));
            }
        } catch (JSONException e) {
            // A damaged list counts as no subscriptions.
        }
        return tags;
    }

    private synchronized SharedPreferences preferences() {
        return prefs;
    }

    private static void onMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static void fail(final MFPPushResponseListener<?> listener, final String message) {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(new MFPPushException(message));
            }
        });
    }
}
