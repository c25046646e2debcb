/*
 * Wraps the list of medications decoded from the JSON Results field and moves it through a Parcel
 * as one list of Medication objects.
 */
package ae.gov.jallanor.flagship.MVP.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MedicationsResult implements Parcelable {

    @Expose
    @SerializedName("Results")
    private List<Medication> medications = null;

    protected MedicationsResult(Parcel in) {
        // The list is created before readList because that call only adds into a list it is given;
        // Medication's class loader lets it rebuild the Parcelable elements.
        medications = new ArrayList<>();
        in.readList(medications, Medication.class.getClassLoader());
    }

    public MedicationsResult() {
    }

    public MedicationsResult(List<Medication> medications) {
        super();
        // Keeps the caller's list itself, so later changes to that list show through
        // getMedications.
        this.medications = medications;
    }

    public List<Medication> getMedications() {
        return medications;
    }

    public void setMedications(List<Medication> medications) {
        this.medications = medications;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeList(medications);
    }

    /**
     * Creator for parcelable
     */
    public static final Creator<MedicationsResult> CREATOR = new Creator<MedicationsResult>() {
        @Override
        public MedicationsResult createFromParcel(Parcel in) {
            return new MedicationsResult(in);
        }

        @Override
        public MedicationsResult[] newArray(int size) {
            return new MedicationsResult[size];
        }
    };
}
