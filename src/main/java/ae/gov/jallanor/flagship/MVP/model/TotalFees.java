/*
 * Holds three integer fee amounts that Gson fills from the keys in each SerializedName and that
 * can be passed between components as a Parcelable. The fields are primitive, so a key missing
 * from the JSON leaves 0 rather than null.
 */
package ae.gov.jallanor.flagship.MVP.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TotalFees implements Parcelable {

    @SerializedName("serviceFee")
    @Expose
    private int serviceFee;
    @SerializedName("violationAmount")
    @Expose
    private int violationAmount;
    @SerializedName("knowledgeInnovationFees")
    @Expose
    private int knowledgeInnovationFees;

    public final static Parcelable.Creator<TotalFees> CREATOR = new Creator<TotalFees>() {


        @SuppressWarnings({
                "unchecked"
        })
                @Override
                public TotalFees createFromParcel(Parcel in) {
                    return new TotalFees(in);
                }

                @Override
                public TotalFees[] newArray(int size) {
                    return (new TotalFees[size]);
                }

            }
            ;

    /**
     * Reads the values back in the order serviceFee, violationAmount, knowledgeInnovationFees;
     * each readValue result is cast to Integer and unboxed, which works because writeToParcel only
     * writes non-null boxed ints.
     */
    protected TotalFees(Parcel in) {
        this.serviceFee = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.violationAmount = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.knowledgeInnovationFees = ((Integer) in.readValue((Integer.class.getClassLoader())));
    }

    public TotalFees() {
    }

    public int getKnowledgeInnovationFees() {
        return knowledgeInnovationFees;
    }

    public int getServiceFee() {
        return serviceFee;
    }

    public int getViolationAmount() {
        return violationAmount;
    }

    public void setKnowledgeInnovationFees(int knowledgeInnovationFees) {
        this.knowledgeInnovationFees = knowledgeInnovationFees;
    }

    public void setServiceFee(int serviceFee) {
        this.serviceFee = serviceFee;
    }

    public void setViolationAmount(int violationAmount) {
        this.violationAmount = violationAmount;
    }

    /**
     * writeValue autoboxes each int and tags it as an Integer, matching the casts in the Parcel
     * constructor; changing a field's type means changing both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(serviceFee);
        dest.writeValue(violationAmount);
        dest.writeValue(knowledgeInnovationFees);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
