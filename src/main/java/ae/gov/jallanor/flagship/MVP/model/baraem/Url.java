/*
 * Describes one named entry with a production and a staging address, read from snake_case JSON
 * keys and passed between Android components as a Parcelable.
 */
package ae.gov.jallanor.flagship.MVP.model.baraem;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Url implements Parcelable {

    @SerializedName("name")
    private String name;

    @SerializedName("production_url")
    private String productionUrl;

    @SerializedName("staging_url")
    private String stagingUrl;

    /**
     * Reads name, productionUrl and stagingUrl in the order writeToParcel writes them; readString
     * returns null where a null was written. This protected constructor is the only one declared,
     * so code outside the package and its subclasses cannot call new Url().
     */
    protected Url(Parcel in) {
        name = in.readString();
        productionUrl = in.readString();
        stagingUrl = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild a Url, and BareamResponse's createTypedArrayList
     * uses it for each list element.
     */
    public static final Creator<Url> CREATOR = new Creator<Url>() {
        @Override
        public Url createFromParcel(Parcel in) {
            return new Url(in);
        }

        @Override
        public Url[] newArray(int size) {
            return new Url[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getProductionUrl() {
        return productionUrl;
    }

    public String getStagingUrl() {
        return stagingUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductionUrl(String productionUrl) {
        this.productionUrl = productionUrl;
    }

    public void setStagingUrl(String stagingUrl) {
        this.stagingUrl = stagingUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(productionUrl);
        dest.writeString(stagingUrl);
    }
}
