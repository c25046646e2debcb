/*
 * Wraps the list of lab orders that arrives under the HisLabOrderLst key, and carries that single
 * list through a Parcel.
 */
package ae.gov.jallanor.flagship.MVP.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LabOrdersResult implements Parcelable {

    /**
     * Stays null when the key is missing, and the Parcel round trip keeps a null list as null.
     */
    @Expose
    @SerializedName("HisLabOrderLst")
    private List<LabOrder> labOrders = null;

    public static final Creator<LabOrdersResult> CREATOR = new Creator<LabOrdersResult>() {
        @Override
        public LabOrdersResult createFromParcel(Parcel in) {
            return new LabOrdersResult(in);
        }

        @Override
        public LabOrdersResult[] newArray(int size) {
            return new LabOrdersResult[size];
        }
    };

    public List<LabOrder> getLabOrders() {
        return this.labOrders;
    }

    public void setLabOrders(List<LabOrder> labOrders) {
        this.labOrders = labOrders;
    }

    /**
     * Must read the one list that writeToParcel wrote. Elements are rebuilt with LabOrder's class
     * loader, so LabOrder must be a type Parcel.writeValue can write.
     */
    protected LabOrdersResult(Parcel in) {
        labOrders = in.readArrayList(LabOrder.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(labOrders);
    }

    public LabOrdersResult() {
    }

    public LabOrdersResult(List<LabOrder> labOrders) {
        super();
        this.labOrders = labOrders;
    }

}
