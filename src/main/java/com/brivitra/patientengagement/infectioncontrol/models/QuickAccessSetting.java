package com.brivitra.patientengagement.infectioncontrol.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Whether the patient hid the COVID quick access shortcut from the home screen.
 */
public class QuickAccessSetting implements Serializable {
    @SerializedName("IsHidden")
    private boolean hidden;

    public QuickAccessSetting() {
    }

    public QuickAccessSetting(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isHidden() {
        return hidden;
    }
}
