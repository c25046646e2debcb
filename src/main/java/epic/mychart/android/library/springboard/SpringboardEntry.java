package epic.mychart.android.library.springboard;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import epic.mychart.android.library.api.patient.IWPPatient;

/**
 * One cell of the springboard (the library's home grid): a name, an alert badge count, an icon
 * and the intent that opens it. {@link SpringboardFeatureEntry} stands for a built-in feature,
 * {@link CustomFeature} for a link that the organization configured on its server.
 */
public abstract class SpringboardEntry implements Parcelable {

    private String name;
    private int alertCount;

    protected SpringboardEntry(String name, int alertCount) {
        this.name = name;
        this.alertCount = alertCount;
    }

    /**
     * Reads the name and the badge count in the order {@link #writeToParcel} writes them.
     */
    protected SpringboardEntry(Parcel in) {
        name = in.readString();
        alertCount = in.readInt();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAlertCount() {
        return alertCount;
    }

    /**
     * A null count clears the badge.
     */
    public void setAlertCount(Integer alertCount) {
        this.alertCount = alertCount == null ? 0 : alertCount;
    }

    public boolean hasAlert() {
        return alertCount > 0;
    }

    /**
     * Entries are visible to every patient unless a subclass checks the patient's security.
     */
    public boolean isVisibleToPatient(IWPPatient patient) {
        return true;
    }

    @Nullable
    public abstract Drawable getIcon(Context context);

    @Nullable
    public abstract Intent createLaunchIntent(Context context);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(alertCount);
    }
}
