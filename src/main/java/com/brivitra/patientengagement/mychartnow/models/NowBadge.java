/*
 * Holds the badge count that Gson reads from "BadgeCount"; the count stays 0 when the key is
 * absent.
 */
package com.brivitra.patientengagement.mychartnow.models;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("MemberName")
public class NowBadge {

    @SuppressWarnings("unused")
    @SerializedName("BadgeCount")
    private int badgeCount;

    public int getBadgeCount() {
        return badgeCount;
    }

}
