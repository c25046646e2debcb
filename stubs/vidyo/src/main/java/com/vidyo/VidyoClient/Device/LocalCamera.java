/*
 * Stand-in for the Vidyo client SDK (not served by any registry): a camera of this device.
 */
package com.vidyo.VidyoClient.Device;

/**
 * A camera found through Android's camera service.
 */
public class LocalCamera extends Device {

    public LocalCamera(String id, String name) {
        super(id, name);
    }
}
