package ae.gov.jallanor.flagship.MVP.model.dashboard;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A card of the health and fitness dashboard, built from the fitness readings: the title, when
 * it was last read, the two main values (units and unitsValue: e.g. systolic and diastolic
 * pressure, or the sleep average and duration), a second value with its label (offDay,
 * offDayValue: the distance of the activity card), the steps, the icon and the card type
 * (0 activity, 1 heart rate, 2 blood pressure, 3 sleep). Passed to the tool screens in a Bundle.
 */
public class healthKitModel implements Parcelable {

    private final String fitName;
    private final String lastUpdate;
    private final String units;
    private final String unitsValue;
    private final String offDay;
    private final String offDayValue;
    private final int icon;
    private final String stepValue;
    private final int type;

    public healthKitModel(String fitName, String lastUpdate, String units, String unitsValue, String offDay,
                          String offDayValue, int icon, String stepValue, int type) {
        this.fitName = fitName;
        this.lastUpdate = lastUpdate;
        this.units = units;
        this.unitsValue = unitsValue;
        this.offDay = offDay;
        this.offDayValue = offDayValue;
        this.icon = icon;
        this.stepValue = stepValue;
        this.type = type;
    }

    protected healthKitModel(Parcel in) {
        fitName = in.readString();
        lastUpdate = in.readString();
        units = in.readString();
        unitsValue = in.readString();
        offDay = in.readString();
        offDayValue = in.readString();
        icon = in.readInt();
        stepValue = in.readString();
        type = in.readInt();
    }

    public static final Creator<healthKitModel> CREATOR = new Creator<healthKitModel>() {
        @Override
        public healthKitModel createFromParcel(Parcel in) {
            return new healthKitModel(in);
        }

        @Override
        public healthKitModel[] newArray(int size) {
            return new healthKitModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fitName);
        dest.writeString(lastUpdate);
        dest.writeString(units);
        dest.writeString(unitsValue);
        dest.writeString(offDay);
        dest.writeString(offDayValue);
        dest.writeInt(icon);
        dest.writeString(stepValue);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getFitName() {
        return fitName;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public String getUnits() {
        return units;
    }

    public String getUnitsValue() {
        return unitsValue;
    }

    public String getOffDay() {
        return offDay;
    }

    public String getOffDayValue() {
        return offDayValue;
    }

    public int getIcon() {
        return icon;
    }

    public String getStepValue() {
        return stepValue;
    }

    public int getType() {
        return type;
    }
}
