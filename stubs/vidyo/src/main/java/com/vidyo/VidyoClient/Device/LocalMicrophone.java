/*
 * Stand-in for the Vidyo client SDK (not served by any registry): a microphone of this device.
 */
package com.vidyo.VidyoClient.Device;

/**
 * A microphone of this device.
 */
public class LocalMicrophone extends Device {

    public LocalMicrophone(String id, String name) {
        super(id, name);
    }
}
