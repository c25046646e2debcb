/*
 * Stand-in for the Vidyo client SDK (not served by any registry): a local media device.
 */
package com.vidyo.VidyoClient.Device;

/**
 * A camera, microphone or speaker of this device, known by id and name.
 */
public class Device {

    /**
     * What happened to a device.
     */
    public enum DeviceState {
        VIDYO_DEVICESTATE_Added,
        VIDYO_DEVICESTATE_Removed,
        VIDYO_DEVICESTATE_Started,
        VIDYO_DEVICESTATE_Stopped,
        VIDYO_DEVICESTATE_Paused,
        VIDYO_DEVICESTATE_Resumed
    }

    private final String id;
    private final String name;

    public Device(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
