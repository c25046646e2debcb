package com.brivitra.patientengagement.todo.models;

import com.google.gson.annotations.SerializedName;

/**
 * The patient's to-do reminder settings as getnotificationsettings returns them and
 * putnotificationsettings takes them back ("Setting"): whether task reminders are sent, whether
 * they come as one daily digest (isMorning) and at which time of day (seconds after midnight UTC,
 * as text), the zone the reminders are timed in and whether to alert when the device's zone
 * differs.
 */
public class NotificationSettings {

    @SerializedName("ReceiveTaskReminders")
    private boolean reminderOn;
    @SerializedName("UseDailyDigest")
    private boolean morning;
    @SerializedName("DailyDigestTimeUTC")
    private String time;
    @SerializedName("PhoneSet")
    private boolean phoneSet;
    @SerializedName("TimeZoneTitle")
    private String timeZoneId;
    @SerializedName("AlertWhenTimeZoneDiffers")
    private boolean alertWhenTimeZoneDiffers;

    public boolean isReminderOn() {
        return reminderOn;
    }

    public void setReminderOn(boolean reminderOn) {
        this.reminderOn = reminderOn;
    }

    public boolean isMorning() {
        return morning;
    }

    public void setMorning(boolean morning) {
        this.morning = morning;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isPhoneSet() {
        return phoneSet;
    }

    public void setPhoneSet(boolean phoneSet) {
        this.phoneSet = phoneSet;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    public boolean isAlertWhenTimeZoneDiffers() {
        return alertWhenTimeZoneDiffers;
    }

    public void setAlertWhenTimeZoneDiffers(boolean alertWhenTimeZoneDiffers) {
        this.alertWhenTimeZoneDiffers = alertWhenTimeZoneDiffers;
    }
}
