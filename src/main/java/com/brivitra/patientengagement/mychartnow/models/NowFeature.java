/*
 * Describes one feature of an encounter, parsed by Gson and able to travel in a Parcel. It
 * supplies a display name that falls back to the activity's default when empty, icons taken from
 * the activity or a missing-icon drawable unless an icon is cached, and a launch check for custom
 * features. The badge count is either an explicit value or, when that is null, a count computed
 * from the encounter's alerts that match the activity's alert types.
 */
package com.brivitra.patientengagement.mychartnow.models;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.alerts.IPEAlert;
import com.brivitra.patientengagement.core.callbacks.ImageSource;
import com.brivitra.patientengagement.core.callbacks.UrlImage;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.mychartnow.R;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"MemberName", "unused", "SerializableHasSerialVersionUIDField"})
public class NowFeature implements Parcelable, UrlImage, ImageSource {

    @SerializedName("Name")
    private String name;

    @SerializedName("ImageURL")
    private String imageUrl;

    // Gson maps the JSON strings "2" and "3" to these constants through the @SerializedName
    // annotations on FeatureType.
    @SerializedName("Type")
    private FeatureType type;

    @SerializedName("Activity")
    private FeatureActivity activity;

    @SerializedName("LaunchURI")
    private String launchUri;

    // Boxed so that null can mean no explicit count, which makes getBadgeCount compute a count
    // from alerts instead.
    @SerializedName("BadgeCount")
    private Integer badgeCount;

    // Transient, so Gson skips it; it is also not written to the Parcel, so an unparceled copy
    // starts without a cached icon.
    private transient BitmapDrawable cachedIcon;

    NowFeature() {

    }

    @Override
    public String getImageURL() {
        return imageUrl;
    }

    public String getLaunchUri() {
        return launchUri;
    }

    public FeatureActivity getActivity() {
        return activity;
    }

    @Nullable
    public Drawable getIconDrawable(Context context) {
        if (cachedIcon != null) {
            return cachedIcon;
        }
        // Without a cached icon, the drawable comes from the activity's icon resource, or the
        // missing-icon resource when activity is null; a null Context gives null.
        return context != null ? context.getDrawable(getIconResId()) : null;
    }

    @Nullable
    public Drawable getClassicIconDrawable(Context context) {
        if (cachedIcon != null) {
            return cachedIcon;
        }
        return context != null ? context.getDrawable(getClassicIconResId()) : null;
    }

    public String getName(Context context, PatientContext patientContext) {
        // Falls back to the activity's default name only when the name is empty and a Context is
        // given; with a null Context the empty name is returned as it is.
        return StringUtils.isEmptyString(name) && context != null ? activity.getDefaultName(context, patientContext) : name;
    }

    public boolean hasBadgeCount() {
        return this.badgeCount != null;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public int getBadgeCount(EncounterContext encounterContext) {
        // An explicit count wins even when it is 0, so setBadgeCount(0) stops the alert-based
        // count.
        if (this.badgeCount != null) {
            return badgeCount;
        }
        // Counts the encounter's alerts, as seen by the encounter context's proxy, whose types are
        // in this activity's encounter-specific alert types; if the activity, the context or its
        // encounter is missing, the result is 0.
        if (activity != null && encounterContext != null && encounterContext.getEncounter() != null) {
            return IPEAlert.PEAlertType.getEncounterBadgeCountForAlertTypes(
                    encounterContext.getEncounter().getAlerts(encounterContext.getProxy()),
                    activity.getEncounterSpecificAlertTypes());
        }
        return 0;
    }

    public boolean isLaunchValid() {
        // Only a feature whose type is CUSTOM and whose activity is Custom needs launch ids; every
        // other combination is treated as launchable.
        if (type == FeatureType.CUSTOM && activity == FeatureActivity.Custom) {
            return hasWebOrAndroidIds();
        }
        return true;
    }

    private boolean hasWebOrAndroidIds() {
        boolean hasWebOrAndroidIds = false;
        if (!StringUtils.isEmptyString(launchUri)) {
            Uri uri = Uri.parse(launchUri);
            // True when at least one of the "webid" and "androidid" query parameters is non-empty.
            // A launch URI whose query holds androidid=abc and no webid passes, while one with
            // only other parameters fails; an empty launchUri also fails.
            hasWebOrAndroidIds = !(StringUtils.isEmptyString(uri.getQueryParameter("webid")) &&
                    StringUtils.isEmptyString(uri.getQueryParameter("androidid")));
        }
        return hasWebOrAndroidIds;
    }

    public int getIconResId() {
        return activity != null ? activity.getIcon() : R.drawable.wp_now_icon_missing;
    }

    private int getClassicIconResId() {
        return activity != null ? activity.getClassicIcon() : R.drawable.wp_now_icon_missing;
    }

    // Parcelable methods
    private NowFeature(Parcel in) {
        this.name = in.readString();
        int tmpType = in.readInt();
        // -1 marks a null enum value; any other number is an ordinal into values(), matching what
        // writeToParcel stored.
        this.type = tmpType == -1 ? null : FeatureType.values()[tmpType];
        int tmpActivity = in.readInt();
        this.activity = tmpActivity == -1 ? null : FeatureActivity.values()[tmpActivity];
        this.imageUrl = in.readString();
        this.launchUri = in.readString();
        // readSerializable returns the boxed Integer, or null when null was written, so
        // hasBadgeCount gives the same answer after the round trip.
        this.badgeCount = (Integer) in.readSerializable();
    }

    public enum FeatureType {
        @SerializedName("2")
        EPIC_RELEASED,
        @SerializedName("3")
        CUSTOM
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order name, type, activity, image URL, launch URI and badge count must match the
        // reads in the Parcel constructor.
        dest.writeString(this.name);
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeInt(this.activity == null ? -1 : this.activity.ordinal());
        dest.writeString(this.imageUrl);
        dest.writeString(this.launchUri);
        dest.writeSerializable(this.badgeCount);
    }

    public static final Parcelable.Creator<NowFeature> CREATOR = new Parcelable.Creator<NowFeature>() {
        @Override
        public NowFeature createFromParcel(Parcel source) {
            return new NowFeature(source);
        }

        @Override
        public NowFeature[] newArray(int size) {
            return new NowFeature[size];
        }
    };

}
