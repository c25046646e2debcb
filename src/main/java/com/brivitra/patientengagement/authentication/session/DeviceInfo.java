/*
 * Carries the identifying details of this device as a Gson-serialized object with ID, Name, Model
 * and App keys, filled once in the constructor from the given user and DeviceUtils.
 */
package com.brivitra.patientengagement.authentication.session;

import com.brivitra.patientengagement.core.session.User2;
import com.brivitra.patientengagement.core.utilities.DeviceUtils;
import com.google.gson.annotations.SerializedName;

/**
 * Object that contains the identifying information about this device
 */

public class DeviceInfo
{
    @SerializedName("ID")
    private String deviceId;

    @SerializedName("Name")
    private String deviceName;

    @SerializedName("Model")
    private String deviceModel;

    @SerializedName("App")
    private String appName;

    public DeviceInfo(User2 user)
    {
        // The device id and app name are read from the user, so the user passed in must be
        // non-null.
        deviceId = user.getDeviceId();
        deviceName = DeviceUtils.getDeviceDescription();
        deviceModel = DeviceUtils.getDeviceName();
        appName = user.getRoleName();
    }
}
