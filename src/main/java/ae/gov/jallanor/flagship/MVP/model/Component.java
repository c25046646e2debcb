/*
 * Describes one component of a result: name, value and unit, low and high bounds with a display
 * range, a flag, comments, and two untyped lists of ids and codes. Gson binds each field from its
 * capitalised JSON key. The Parcelable pair, writeToParcel and the Parcel constructor, moves all
 * ten fields in one fixed order. Values and bounds are all strings, so any numeric comparison must
 * parse them first.
 */
package ae.gov.jallanor.flagship.MVP.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Component implements Parcelable
{

    /**
     * The JSON keys are capitalised, unlike the field names, so renaming a field keeps binding
     * intact, while editing a SerializedName value changes which key is read.
     */
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("Low")
    @Expose
    private String low;
    @SerializedName("Comments")
    @Expose
    private String comments;
    @SerializedName("Value")
    @Expose
    private String value;
    @SerializedName("Flag")
    @Expose
    private String flag;
    /**
     * List<Object> gives Gson no element type, so elements come back as whatever Gson picks for
     * the JSON, such as strings, doubles or maps.
     */
    @SerializedName("ID")
    @Expose
    private List<Object> iD = null;
    @SerializedName("DisplayRange")
    @Expose
    private String displayRange;
    @SerializedName("ComponentCodes")
    @Expose
    private List<Object> componentCodes = null;
    @SerializedName("High")
    @Expose
    private String high;
    @SerializedName("Unit")
    @Expose
    private String unit;
    /**
     * CREATOR is the static field Android looks up to rebuild a Component from a Parcel.
     */
    public final static Parcelable.Creator<Component> CREATOR = new Creator<Component>() {


        @SuppressWarnings({
                "unchecked"
        })
        public Component createFromParcel(Parcel in) {
            return new Component(in);
        }

        public Component[] newArray(int size) {
            return (new Component[size]);
        }

    }
            ;

    @SuppressWarnings("unchecked")
    protected Component(Parcel in) {
        // The ten reads must match writeToParcel field for field: name, low, comments, value,
        // flag, ID list, display range, code list, high, unit. Most neighbouring fields are
        // strings, so a misordered read usually swaps text silently instead of failing.
        this.name = ((String) in.readValue((String.class.getClassLoader())));
        this.low = ((String) in.readValue((String.class.getClassLoader())));
        this.comments = ((String) in.readValue((Object.class.getClassLoader())));
        this.value = ((String) in.readValue((String.class.getClassLoader())));
        this.flag = ((String) in.readValue((String.class.getClassLoader())));
        // readArrayList returns a new ArrayList, or null when null was written; each element is
        // restored through readValue, so only types that Parcel can write survive the round trip.
        this.iD = in.readArrayList((Object.class.getClassLoader()));
        this.displayRange = ((String) in.readValue((String.class.getClassLoader())));
        this.componentCodes = in.readArrayList((Object.class.getClassLoader()));
        this.high = ((String) in.readValue((String.class.getClassLoader())));
        this.unit = ((String) in.readValue((String.class.getClassLoader())));
    }

    public String getComments() {
        return comments;
    }

    public List<Object> getComponentCodes() {
        return componentCodes;
    }

    public String getDisplayRange() {
        return displayRange;
    }

    public String getFlag() {
        return flag;
    }

    public String getHigh() {
        return high;
    }

    public List<Object> getID() {
        return iD;
    }

    public String getLow() {
        return low;
    }

    public String getName() {
        return name;
    }

    public String getUnit() {
        return unit;
    }

    public String getValue() {
        return value;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setComponentCodes(List<Object> componentCodes) {
        this.componentCodes = componentCodes;
    }

    public void setDisplayRange(String displayRange) {
        this.displayRange = displayRange;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public void setID(List<Object> iD) {
        this.iD = iD;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(name);
        dest.writeValue(low);
        dest.writeValue(comments);
        dest.writeValue(value);
        dest.writeValue(flag);
        // writeList writes each element with writeValue, so an element of a type Parcel cannot
        // write makes the call throw at this point.
        dest.writeList(iD);
        dest.writeValue(displayRange);
        dest.writeList(componentCodes);
        dest.writeValue(high);
        dest.writeValue(unit);
    }

    public int describeContents() {
        return 0;
    }

    public Component() {
    }

    /**
     * Every argument is stored unchanged, and the two lists are kept by reference, so later edits
     * to them show through the getters.
     */
    public Component(String name, String low, String comments, String value, String flag, List<Object> iD, String displayRange, List<Object> componentCodes, String high, String unit) {
        super();
        this.name = name;
        this.low = low;
        this.comments = comments;
        this.value = value;
        this.flag = flag;
        this.iD = iD;
        this.displayRange = displayRange;
        this.componentCodes = componentCodes;
        this.high = high;
        this.unit = unit;
    }

}
