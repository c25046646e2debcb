/*
 * Stand-in for the Vidyo client SDK (not served by any registry): package set-up of the video
 * client. It needs the application's UI context before it can be initialized.
 */
package com.vidyo.VidyoClient.Connector;

import android.content.Context;

/**
 * Holds the UI context that connectors use to reach the device's cameras.
 */
public final class ConnectorPkg {

    private static Context uiContext;
    private static boolean initialized;

    private ConnectorPkg() {
    }

    /**
     * Sets (or, with null, clears) the activity that hosts the video views.
     */
    public static synchronized void setApplicationUIContext(Object context) {
        uiContext = context instanceof Context ? (Context) context : null;
    }

    /**
     * Initializes the package; fails while no UI context is set.
     */
    public static synchronized boolean initialize() {
        initialized = uiContext != null;
        return initialized;
    }

    public static synchronized void uninitialize() {
        initialized = false;
    }

    static synchronized boolean isInitialized() {
        return initialized;
    }

    static synchronized Context getUIContext() {
        return uiContext;
    }
}
