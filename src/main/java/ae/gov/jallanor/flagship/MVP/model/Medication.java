/*
 * Models one prescribed medication that Gson decodes from a record with capitalized keys, keeping
 * every value as a string, and carries it across Android components as a Parcelable. The visit
 * date arrives as text in year-month-day form. Two getters parse it with DateUtils2 and reformat
 * it for a long or a short display. They return an empty string instead of failing when the date
 * is absent or unreadable. Parcel reading and writing cover the same eight fields in one fixed
 * order.
 */
package ae.gov.jallanor.flagship.MVP.model;

import ae.gov.jallanor.flagship.Utils.Utils.DateUtils2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Medication implements Parcelable {

    @Expose
    @SerializedName("Quantity")
    private String quantity;
    @Expose
    @SerializedName("InstructionsArabic")
    private String instructionsArabic;
    @Expose
    @SerializedName("RefillsRemainingDisplay")
    private String refillsRemainingDisplay;
    @Expose
    @SerializedName("DrugDescription")
    private String drugDescription;
    @Expose
    @SerializedName("VisitDate")
    private String visitDate;
    @Expose
    @SerializedName("Unit")
    private String unit;
    @Expose
    @SerializedName("Duration")
    private String duration;
    @Expose
    @SerializedName("Instructions")
    private String instructions;

    /**
     * Restores the eight fields in the order writeToParcel writes them; a new field has to go at
     * the same position in both places.
     */
    protected Medication(Parcel in) {
        quantity = ((String) in.readValue(String.class.getClassLoader()));
        instructionsArabic = ((String) in.readValue(String.class.getClassLoader()));
        refillsRemainingDisplay = ((String) in.readValue(String.class.getClassLoader()));
        drugDescription = ((String) in.readValue(String.class.getClassLoader()));
        visitDate = ((String) in.readValue(String.class.getClassLoader()));
        unit = ((String) in.readValue(String.class.getClassLoader()));
        duration = ((String) in.readValue(String.class.getClassLoader()));
        instructions = ((String) in.readValue(String.class.getClassLoader()));
    }

    public Medication() {
    }

    /**
     * Takes thirteen arguments but stores only eight; displayName, noOfDaysLeft,
     * dispensedQuantity, totalQuantity and durationValue are accepted and dropped, since the class
     * has no fields for them.
     */
    public Medication(String quantity, String displayName, String instructionsArabic, String noOfDaysLeft, String refillsRemainingDisplay, String drugDescription, String visitDate, String unit, Integer dispensedQuantity, String duration, Integer totalQuantity, String instructions, Integer durationValue) {
        super();
        this.quantity = quantity;
        this.instructionsArabic = instructionsArabic;
        this.refillsRemainingDisplay = refillsRemainingDisplay;
        this.drugDescription = drugDescription;
        this.visitDate = visitDate;
        this.unit = unit;
        this.duration = duration;
        this.instructions = instructions;
    }

    public String getDrugDescription() {
        return drugDescription;
    }

    public String getDuration() {
        return duration;
    }

    public String getInstructions() {
        return instructions;
    }

    public String getInstructionsArabic() {
        return instructionsArabic;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getRefillsRemainingDisplay() {
        return refillsRemainingDisplay;
    }

    public String getUnit() {
        return unit;
    }

    public String getVisitDate() {
        // Turns a missing date into an empty string, so callers can concatenate or compare without
        // a null check.
        if (visitDate == null) return "";
        return visitDate;
    }

    public String getVisitDateFormatted() {
        // Expects visitDate as yyyy-MM-dd and rewrites it with the pattern EEEE d, MMM yyyy. That
        // gives the full day name, the day number without padding, the abbreviated month and a
        // four-digit year.
        if (visitDate == null || visitDate.isEmpty()) return "";

        // Any exception from parsing or formatting is caught and the method falls through to the
        // empty string, so a malformed date shows as blank rather than crashing.
        try {
            Date date = DateUtils2.parseDate(visitDate, "yyyy-MM-dd");
            String dateString = DateUtils2.formatDate(date, "EEEE d, MMM yyyy");

            return dateString;
        } catch (Exception exp) {
        }
        return "";
    }

    public String getVisitDateShortFormatted() {
        // Parses the same way as the long form, but the output pattern dd/MM/yyyy pads day and
        // month to two digits and puts the year last.
        if (visitDate == null || visitDate.isEmpty()) return "";

        try {
            Date date = DateUtils2.parseDate(visitDate, "yyyy-MM-dd");
            String dateString = DateUtils2.formatDate(date, "dd/MM/yyyy");

            return dateString;
        } catch (Exception exp) {
        }
        return "";
    }

    public void setDrugDescription(String drugDescription) {
        this.drugDescription = drugDescription;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public void setInstructionsArabic(String instructionsArabic) {
        this.instructionsArabic = instructionsArabic;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setRefillsRemainingDisplay(String refillsRemainingDisplay) {
        this.refillsRemainingDisplay = refillsRemainingDisplay;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write order must match the Parcel constructor field for field; writeValue also records
        // nulls, so missing fields survive the round trip.
        parcel.writeValue(quantity);
        parcel.writeValue(instructionsArabic);
        parcel.writeValue(refillsRemainingDisplay);
        parcel.writeValue(drugDescription);
        parcel.writeValue(visitDate);
        parcel.writeValue(unit);
        parcel.writeValue(duration);
        parcel.writeValue(instructions);
    }

    public static final Creator<Medication> CREATOR = new Creator<Medication>() {
        @Override
        public Medication createFromParcel(Parcel in) {
            return new Medication(in);
        }

        @Override
        public Medication[] newArray(int size) {
            return new Medication[size];
        }
    };
}
