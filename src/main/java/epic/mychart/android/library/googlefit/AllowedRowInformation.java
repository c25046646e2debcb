/*
 * Pairs a FlowsheetDataType with its display name and carries the pair across a Parcel as the
 * type's int value and the name.
 */
package epic.mychart.android.library.googlefit;

import android.os.Parcel;
import android.os.Parcelable;

import epic.mychart.android.library.trackmyhealth.FlowsheetDataType;

/**
 * A kind of flowsheet row the organization lets Google Fit fill, with the name it shows for it.
 */
public class AllowedRowInformation implements Parcelable {

    private final FlowsheetDataType dataType;
    private final String displayName;

    public AllowedRowInformation(FlowsheetDataType dataType, String displayName) {
        this.dataType = dataType;
        this.displayName = displayName;
    }

    /**
     * Reads the int and then the string, the order writeToParcel writes them, and turns the int
     * back into a FlowsheetDataType with toDataType.
     */
    protected AllowedRowInformation(Parcel in) {
        dataType = FlowsheetDataType.toDataType(in.readInt());
        displayName = in.readString();
    }

    public FlowsheetDataType getDataType() {
        return dataType;
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // dataType must be non-null here, since its int value is written; displayName may be null,
        // which writeString accepts.
        dest.writeInt(dataType.getValue());
        dest.writeString(displayName);
    }

    public static final Parcelable.Creator<AllowedRowInformation> CREATOR = new Parcelable.Creator<AllowedRowInformation>() {
        @Override
        public AllowedRowInformation createFromParcel(Parcel in) {
            return new AllowedRowInformation(in);
        }

        @Override
        public AllowedRowInformation[] newArray(int size) {
            return new AllowedRowInformation[size];
        }
    };
}
