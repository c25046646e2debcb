/*
 * Holds a Gson-parsed response whose doctor entries sit under the JSON key "Results" and location
 * entries under "Result", both as DoctorItem lists.
 */
package ae.gov.jallanor.flagship.MVP.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DoctorsListResult {

    @SerializedName("Results")
    @Expose
    private ArrayList<DoctorItem> doctorItems;


    /**
     * Null when its key is absent from the JSON.
     */
    @SerializedName("Result")
    @Expose
    private ArrayList<DoctorItem> locationsItems;

    public ArrayList<DoctorItem> getDoctorItems() {
        return doctorItems;
    }

    public ArrayList<DoctorItem> getLocationsItems() {
        return locationsItems;
    }
}
