package epic.mychart.android.library.springboard;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One argument handed to the server when a custom feature's link is resolved (for example the
 * visit's CSN for a link shown on an appointment): its type, its name and its value.
 */
public class FeatureArgument implements Parcelable {

    private final String type;
    private final String name;
    private final String value;

    public FeatureArgument(String type, String name, String value) {
        this.type = type;
        this.name = name;
        this.value = value;
    }

    protected FeatureArgument(Parcel in) {
        type = in.readString();
        name = in.readString();
        value = in.readString();
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(name);
        dest.writeString(value);
    }

    public static final Parcelable.Creator<FeatureArgument> CREATOR = new Parcelable.Creator<FeatureArgument>() {
        @Override
        public FeatureArgument createFromParcel(Parcel in) {
            return new FeatureArgument(in);
        }

        @Override
        public FeatureArgument[] newArray(int size) {
            return new FeatureArgument[size];
        }
    };
}
