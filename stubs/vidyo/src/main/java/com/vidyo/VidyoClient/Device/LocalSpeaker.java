/*
 * Stand-in for the Vidyo client SDK (not served by any registry): a speaker of this device.
 */
package com.vidyo.VidyoClient.Device;

/**
 * A speaker of this device.
 */
public class LocalSpeaker extends Device {

    public LocalSpeaker(String id, String name) {
        super(id, name);
    }
}
