/*
 * Holds an appointment's follow-up and patient instructions, its visit reasons and its vitals.
 * Gson annotations bind these values from JSON, and the class is passed between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor work as a pair: the constructor reads
 * the four fields back in exactly the order they were written, so both must change together.
 */
package ae.gov.jallanor.flagship.MVP.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppointmentDetails implements Parcelable {

    @SerializedName("FollowUpInstruction")
    @Expose
    private String followUpInstruction;
    @SerializedName("VisitReason")
    @Expose
    private List<String> visitReason = null;
    @SerializedName("Vitals")
    @Expose
    private Vitals vitals;
    @SerializedName("PatientInstruction")
    @Expose
    private String patientInstruction;
    /**
     * Android looks up this static field by name when it rebuilds objects from a Parcel, and
     * createFromParcel hands the Parcel to the protected constructor.
     */
    public final static Parcelable.Creator<AppointmentDetails> CREATOR = new Creator<AppointmentDetails>() {


        @SuppressWarnings({
                "unchecked"
        })
        public AppointmentDetails createFromParcel(Parcel in) {
            return new AppointmentDetails(in);
        }

        @Override
        public AppointmentDetails[] newArray(int size) {
            return (new AppointmentDetails[size]);
        }

    };

    @SuppressWarnings("unchecked")
    protected AppointmentDetails(Parcel in) {
        // Reads must follow the writeToParcel order: follow-up instruction, reason list, vitals,
        // patient instruction. Swapping the two strings would silently exchange them, and any
        // other misordering fails with a ClassCastException.
        this.followUpInstruction = ((String) in.readValue((String.class.getClassLoader())));
        // readArrayList returns null when a null list was written, so a missing visitReason comes
        // back as null rather than as an empty list.
        this.visitReason = in.readArrayList((String.class.getClassLoader()));
        this.vitals = ((Vitals) in.readValue((Vitals.class.getClassLoader())));
        this.patientInstruction = ((String) in.readValue((String.class.getClassLoader())));
    }

    public String getFollowUpInstruction() {
        return followUpInstruction;
    }

    public String getPatientInstruction() {
        return patientInstruction;
    }

    public List<String> getVisitReason() {
        return visitReason;
    }

    public Vitals getVitals() {
        return vitals;
    }

    public void setFollowUpInstruction(String followUpInstruction) {
        this.followUpInstruction = followUpInstruction;
    }

    public void setPatientInstruction(String patientInstruction) {
        this.patientInstruction = patientInstruction;
    }

    public void setVisitReason(List<String> visitReason) {
        this.visitReason = visitReason;
    }

    public void setVitals(Vitals vitals) {
        this.vitals = vitals;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so readValue can restore nulls and rebuild the
        // Vitals object, provided Parcel knows how to write Vitals.
        dest.writeValue(followUpInstruction);
        dest.writeList(visitReason);
        dest.writeValue(vitals);
        dest.writeValue(patientInstruction);
    }

    public int describeContents() {
        return 0;
    }

    public AppointmentDetails() {
    }

    public AppointmentDetails(String tag, String followUpInstruction, String duration, List<String> visitReason, String procedures, Object nextAppointmentSlot, Vitals vitals, String patientInstruction, String investigations, String diagnosis) {
        super();
       this.followUpInstruction = followUpInstruction;
        this.visitReason = visitReason;
        this.vitals = vitals;
        this.patientInstruction = patientInstruction;
    }

}
