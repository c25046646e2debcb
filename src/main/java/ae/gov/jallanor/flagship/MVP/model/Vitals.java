/*
 * Carries one set of vital-sign readings, each as a String, mapped from capitalised JSON keys
 * through Gson annotations and passed between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel must list the eight fields in the same order, because a Parcel
 * holds values by position rather than by name. No units, ranges or numeric parsing are applied,
 * so a reading such as a blood pressure is kept exactly as received.
 */
package ae.gov.jallanor.flagship.MVP.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Vitals implements Parcelable {

    /**
     * Android calls createFromParcel to rebuild an instance from the bytes written by
     * writeToParcel, and newArray to size arrays of this type.
     */
    public static final Creator<Vitals> CREATOR = new Creator<Vitals>() {
        @Override
        public Vitals createFromParcel(Parcel in) {
            return new Vitals(in);
        }

        @Override
        public Vitals[] newArray(int size) {
            return new Vitals[size];
        }
    };

    /**
     *
     * Gets or Sets temperatureSource
     */
    @SerializedName("TemperatureSource")
    @Expose
    private String temperatureSource;
    /**
     *
     * Gets or Sets weight
     */
    @SerializedName("Weight")
    @Expose
    private String weight;
    /**
     *
     * Gets or Sets bloodPressure
     */
    @SerializedName("BloodPressure")
    @Expose
    private String bloodPressure;
    /**
     *
     * Gets or Sets temperature
     */
    @SerializedName("Temperature")
    @Expose
    private String temperature;
    /**
     *
     * Gets or Sets height
     */
    @SerializedName("Height")
    @Expose
    private String height;
    /**
     *
     * Gets or Sets pulse
     */
    @SerializedName("Pulse")
    @Expose
    private String pulse;
    /**
     *
     * Gets or Sets extensionData
     */
    @SerializedName("ExtensionData")
    @Expose
    private String extensionData;
    /**
     *
     * Gets or Sets resp
     */
    @SerializedName("Resp")
    @Expose
    private String resp;

    /**
     * readValue pairs with writeValue, which writes a type marker before each value, so a field
     * that was null when written comes back as null rather than failing.
     */
    protected Vitals(Parcel in) {
        temperatureSource = (String) in.readValue(String.class.getClassLoader());
        weight = (String) in.readValue(String.class.getClassLoader());
        bloodPressure = (String) in.readValue(String.class.getClassLoader());
        temperature = (String) in.readValue(String.class.getClassLoader());
        height = (String) in.readValue(String.class.getClassLoader());
        pulse = (String) in.readValue(String.class.getClassLoader());
        extensionData = (String) in.readValue(String.class.getClassLoader());
        resp = (String) in.readValue(String.class.getClassLoader());
    }

    public Vitals() {
    }

    /**
     * Arguments are positional and all Strings, in the same order as the parcel
     * (temperatureSource, weight, bloodPressure, temperature, height, pulse, extensionData, resp),
     * so a swapped pair still compiles.
     */
    public Vitals(String temperatureSource, String CCAweight, String bloodPressure, String temperature, String height, String pulse, String extensionData, String resp) {
        this.temperatureSource = temperatureSource;
        this.weight = CCAweight;
        this.bloodPressure = bloodPressure;
        this.temperature = temperature;
        this.height = height;
        this.pulse = pulse;
        this.extensionData = extensionData;
        this.resp = resp;
    }

    public String getBloodPressure() {
        return bloodPressure;
    }

    public String getExtensionData() {
        return extensionData;
    }

    public String getHeight() {
        return height;
    }

    public String getPulse() {
        return pulse;
    }

    public String getResp() {
        return resp;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getTemperatureSource() {
        return temperatureSource;
    }

    public String getWeight() {
        return weight;
    }

    /**
     * Setters replace the stored value without checks, so null or text that is not a number is
     * accepted.
     */
    public void setBloodPressure(String BloodPressure) {
        this.bloodPressure = BloodPressure;
    }

    public void setExtensionData(String extensionData) {
        this.extensionData = extensionData;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setPulse(String pulse) {
        this.pulse = pulse;
    }

    public void setResp(String resp) {
        this.resp = resp;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public void setTemperatureSource(String temperatureSource) {
        this.temperatureSource = temperatureSource;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(temperatureSource);
        dest.writeValue(weight);
        dest.writeValue(bloodPressure);
        dest.writeValue(temperature);
        dest.writeValue(height);
        dest.writeValue(pulse);
        dest.writeValue(extensionData);
        dest.writeValue(resp);
    }


}
