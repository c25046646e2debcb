/*
 * Maps a care team visibility status between its JSON form, the strings "0" and "1", and an int
 * value. fromValue scans the constants and returns null for any other number, such as 2.
 */
package com.brivitra.patientengagement.careteam.status;

import com.google.gson.annotations.SerializedName;

public enum CareTeamVisibility {

    @SerializedName("0")
    NoStatus(0),
    @SerializedName("1") Hidden(1);


    private int _value;

    CareTeamVisibility(int value) {
        this._value = value;
    }
    public static CareTeamVisibility fromValue(int value) {
        for(CareTeamVisibility val : CareTeamVisibility.values()) {
            if(val.getValue() == value) {
                return val;
            }
        }
        return null;
    }

    public int getValue() {
        return this._value;
    }
}
