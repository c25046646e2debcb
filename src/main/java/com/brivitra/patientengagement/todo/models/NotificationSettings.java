/*
 * Holds the patient's reminder settings as Gson maps them to and from the server's JSON keys, one
 * field per key with a getter and setter each. A screen reads an instance, changes fields through
 * the setters and sends the same object back, so every key, including flags it never shows, goes
 * out as it came in. NotificationSettings2 extends it with zone and group data.
 */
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

    /**
     * A key missing from the response leaves this false, as with every boolean here that has no
     * initializer.
     */
    @SerializedName("ReceiveTaskReminders")
    private boolean reminderOn;
    @SerializedName("UseDailyDigest")
    private boolean morning;
    /**
     * Text as sent, never parsed here and null when the key is absent; for example 28800 means
     * 08:00 UTC, since 28800 / 3600 = 8.
     */
    @SerializedName("DailyDigestTimeUTC")
    private String time;
    @SerializedName("PhoneSet")
    private boolean phoneSet;
    /**
     * Holds the TimeZoneTitle value despite the field name; NotificationSettings2 falls back to
     * the device's zone when it is null or empty.
     */
    @SerializedName("TimeZoneTitle")
    private String timeZoneId;
    /**
     * Only stored; nothing in this class compares zones.
     */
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

    /**
     * Takes the text unchecked, so a caller must pass seconds after midnight UTC in the form the
     * server sends.
     */
    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Mapped from PhoneSet and only stored here.
     */
    public boolean isPhoneSet() {
        return phoneSet;
    }

    public void setPhoneSet(boolean phoneSet) {
        this.phoneSet = phoneSet;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    /**
     * Passing null or an empty string makes NotificationSettings2 report the device's zone as the
     * current one.
     */
    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    public boolean isAlertWhenTimeZoneDiffers() {
        return alertWhenTimeZoneDiffers;
    }

    public void setAlertWhenTimeZoneDiffers(boolean alertWhenTimeZoneDiffers) {
        this.alertWhenTimeZoneDiffers = alertWhenTimeZoneDiffers;
    }

    // The delivery channels and schedule flags of the reminders (read and changed by the
    // reminder settings screen; sent back as they are).
    @SerializedName("IsDigest")
    private boolean digest;
    @SerializedName("IsTimeSet")
    private boolean timeSet;
    /**
     * EmailEnabled and EmailOn are separate keys, as are Sms and SmsOn and PushEnabled and PushOn;
     * each setter changes only its own field, so setting one leaves its partner unchanged.
     */
    @SerializedName("IsEmailEnabled")
    private boolean emailEnabled;
    @SerializedName("IsWeekly")
    private boolean weekly;
    @SerializedName("Call")
    private boolean call;
    @SerializedName("SmsOn")
    private boolean smsOn;
    @SerializedName("Voicemail")
    private boolean voicemail;
    // Reminders reach the app by push unless the server says otherwise.
    @SerializedName("PushEnabled")
    private boolean pushEnabled = true;
    @SerializedName("Sms")
    private boolean sms;
    @SerializedName("Daily")
    private boolean daily;
    @SerializedName("Alert")
    private boolean alert;
    @SerializedName("QuietHours")
    private boolean quietHours;
    @SerializedName("Text")
    private boolean text;
    /**
     * Starts true like pushEnabled, so a fresh instance, or a response lacking this key, has it
     * on.
     */
    @SerializedName("PushOn")
    private boolean pushOn = true;
    @SerializedName("EmailOn")
    private boolean emailOn;
    @SerializedName("Sound")
    private boolean sound;
    @SerializedName("FlagSet")
    private boolean flagSet;
    @SerializedName("Night")
    private boolean night;

    public boolean isDigest() {
        return digest;
    }

    public void setDigest(boolean digest) {
        this.digest = digest;
    }

    public boolean isTimeSet() {
        return timeSet;
    }

    public void setTimeSet(boolean timeSet) {
        this.timeSet = timeSet;
    }

    public boolean isEmailEnabled() {
        return emailEnabled;
    }

    public void setEmailEnabled(boolean emailEnabled) {
        this.emailEnabled = emailEnabled;
    }

    public boolean isWeekly() {
        return weekly;
    }

    public void setWeekly(boolean weekly) {
        this.weekly = weekly;
    }

    public boolean isCall() {
        return call;
    }

    public void setCall(boolean call) {
        this.call = call;
    }

    public boolean isSmsOn() {
        return smsOn;
    }

    public void setSmsOn(boolean smsOn) {
        this.smsOn = smsOn;
    }

    public boolean isVoicemail() {
        return voicemail;
    }

    public void setVoicemail(boolean voicemail) {
        this.voicemail = voicemail;
    }

    /**
     * True on a new instance until the server's value or setPushEnabled says otherwise.
     */
    public boolean isPushEnabled() {
        return pushEnabled;
    }

    public void setPushEnabled(boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
    }

    public boolean isSms() {
        return sms;
    }

    public void setSms(boolean sms) {
        this.sms = sms;
    }

    public boolean isDaily() {
        return daily;
    }

    public void setDaily(boolean daily) {
        this.daily = daily;
    }

    public boolean isAlert() {
        return alert;
    }

    public void setAlert(boolean alert) {
        this.alert = alert;
    }

    public boolean isQuietHours() {
        return quietHours;
    }

    public void setQuietHours(boolean quietHours) {
        this.quietHours = quietHours;
    }

    public boolean isText() {
        return text;
    }

    public void setText(boolean text) {
        this.text = text;
    }

    public boolean isPushOn() {
        return pushOn;
    }

    /**
     * Changes only PushOn; PushEnabled keeps its own value.
     */
    public void setPushOn(boolean pushOn) {
        this.pushOn = pushOn;
    }

    public boolean isEmailOn() {
        return emailOn;
    }

    public void setEmailOn(boolean emailOn) {
        this.emailOn = emailOn;
    }

    public boolean isSound() {
        return sound;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }

    public boolean isFlagSet() {
        return flagSet;
    }

    public void setFlagSet(boolean flagSet) {
        this.flagSet = flagSet;
    }

    public boolean isNight() {
        return night;
    }

    /**
     * Last of the flags; each is independent, and no setter checks one against another.
     */
    public void setNight(boolean night) {
        this.night = night;
    }
}
