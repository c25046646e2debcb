/*
 * Holds one appointment as Gson builds it from JSON with capitalised keys, and carries it between
 * Android components as a Parcelable. Besides accessors it derives display text (day, month, year,
 * 12-hour time) from appointmentDate ("dd/MM/yyyy") and appointmentTime ("HH:mm:ss"), and boolean
 * time checks that compare the appointment start with the current clock plus or minus a margin.
 * Payment state comes from billingInfo, which is set separately, has no JSON annotations and is
 * not parcelled. Parcelling depends on writeToParcel and the protected Parcel constructor using
 * one shared field order, with CREATOR as the entry point Android calls.
 */
package ae.gov.jallanor.flagship.MVP.model;

import ae.gov.jallanor.flagship.Utils.Utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.Date;

public class Appointment implements Parcelable{

    /**
     * Object-typed fields hold whatever Gson builds for the JSON value, such as a String, a Double
     * for numbers, a Boolean, a map or a list; writeValue can parcel each of these types.
     */
    @Expose
    @SerializedName("Comments")
    private Object comments;
    @Expose
    @SerializedName("ClinicCode")
    private Object clinicCode;
    /**
     * Expected as "dd/MM/yyyy"; getDay, getMonth, getYear and every time check parse it with that
     * pattern and fall back to "" or false when parsing throws.
     */
    @Expose
    @SerializedName("AppointmentDate")
    private String appointmentDate;
    /**
     * Expected in 24-hour "HH:mm:ss" form; the time checks append it to appointmentDate after a
     * single space before parsing.
     */
    @Expose
    @SerializedName("AppointmentTime")
    private String appointmentTime;
    @Expose
    @SerializedName("EpicApptId")
    private String epicApptId;
    @Expose
    @SerializedName("EpicApptType")
    private String epicApptType;
    /**
     * Flag supplied with the data; the time checks below work from the date and time strings and
     * never read it.
     */
    @Expose
    @SerializedName("IsPast")
    private Boolean isPast;
    @Expose
    @SerializedName("InternalPatientNumber")
    private Object internalPatientNumber;
    @Expose
    @SerializedName("PrefDate")
    private String prefDate;
    @Expose
    @SerializedName("PrefTime")
    private Object prefTime;
    @Expose
    @SerializedName("TreatingDoctor")
    private String treatingDoctor;
    @Expose
    @SerializedName("Location")
    private String location;
    @Expose
    @SerializedName("LocationArabic")
    private String locationArabic;
    @Expose
    @SerializedName("ClinicName")
    private Object clinicName;

    @Expose
    @SerializedName("VisitType")
    private String visitType;
    @Expose
    @SerializedName("HealthCardNumber")
    private String healthCardNumber;
    @Expose
    @SerializedName("Specialty")
    private String specialty;
    @Expose
    @SerializedName("SpecialtyArabic")
    private String specialtyArabic;
    @Expose
    @SerializedName("AttDateTimeNeutral")
    private Object attDateTimeNeutral;
    @Expose
    @SerializedName("Diagnosis")
    private Object diagnosis;
    @Expose
    @SerializedName("AppointCancellationTime")
    private Object appointCancellationTime;
    @Expose
    @SerializedName("ClinicContact")
    private String clinicContact;
    @Expose
    @SerializedName("ResCode")
    private Object resCode;
    @Expose
    @SerializedName("OutPatientSummary")
    private Object outPatientSummary;
    @Expose
    @SerializedName("TimeSlot")
    private String timeSlot;
    @Expose
    @SerializedName("EpisodeNumber")
    private Object episodeNumber;
    @Expose
    @SerializedName("ProviderID")
    private String providerID;

    @Expose
    @SerializedName("CancelComment")
    private Object cancelComment;
    @Expose
    @SerializedName("Category")
    private Object category;
    @Expose
    @SerializedName("CancelReason")
    private Object cancelReason;

    @Expose
    @SerializedName("PtApptStartDtimeInt")
    private Object ptApptStartDtimeInt;
    @Expose
    @SerializedName("ApptStatus")
    private Object apptStatus;

    @Expose
    @SerializedName("DepartmentId")
    private String departmentId;
    
    @Expose
    @SerializedName("IsReschedulable")
    private Boolean isReschedulable;
    @Expose
    @SerializedName("FacilityName")
    private String FacilityName;
    /**
     * Set only through setBillingInfo and never written to the parcel, so an unparcelled copy has
     * a null billingInfo and then isPayed and isInProgress both return false.
     */
    private BillingInfo billingInfo;

    /**
     * Android calls createFromParcel to rebuild an appointment from a Parcel and newArray to size
     * arrays when lists of appointments are unparcelled.
     */
    public final static Creator<Appointment> CREATOR = new Creator<Appointment>() {


        @SuppressWarnings({
                "unchecked"
        })
        public Appointment createFromParcel(android.os.Parcel in) {
            return new Appointment(in);
        }

        public Appointment[] newArray(int size) {
            return (new Appointment[size]);
        }

    };

    /**
     * Reads 35 values in exactly the order writeToParcel writes them; the Parcel holds no field
     * names, so a field added or moved on one side must be matched on the other or every later
     * field gets the wrong value.
     */
    protected Appointment(android.os.Parcel in) {
        this.visitType = ((String) in.readValue((String.class.getClassLoader())));
        this.internalPatientNumber = in.readValue((Object.class.getClassLoader()));
        this.prefDate = ((String) in.readValue((String.class.getClassLoader())));
        this.locationArabic = ((String) in.readValue((String.class.getClassLoader())));
        this.outPatientSummary = in.readValue((Object.class.getClassLoader()));
        this.prefTime = in.readValue((Object.class.getClassLoader()));
        this.timeSlot = ((String) in.readValue((String.class.getClassLoader())));
        this.treatingDoctor = ((String) in.readValue((String.class.getClassLoader())));
        this.healthCardNumber = ((String) in.readValue((String.class.getClassLoader())));
        this.diagnosis = in.readValue((Object.class.getClassLoader()));
        this.appointCancellationTime = in.readValue((Object.class.getClassLoader()));
        this.attDateTimeNeutral = in.readValue((Object.class.getClassLoader()));
        this.resCode = in.readValue((Object.class.getClassLoader()));
        this.episodeNumber = in.readValue((Object.class.getClassLoader()));
        this.epicApptId = ((String) in.readValue((String.class.getClassLoader())));
        this.comments = in.readValue((Object.class.getClassLoader()));
        this.clinicName = in.readValue((Object.class.getClassLoader()));
        this.appointmentDate = ((String) in.readValue((String.class.getClassLoader())));
        this.location = ((String) in.readValue((String.class.getClassLoader())));
        this.specialty = ((String) in.readValue((String.class.getClassLoader())));
        this.epicApptType = ((String) in.readValue((String.class.getClassLoader())));
        this.isPast = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
        this.clinicContact = ((String) in.readValue((String.class.getClassLoader())));
        this.appointmentTime = ((String) in.readValue((String.class.getClassLoader())));
        this.cancelComment = in.readValue((Object.class.getClassLoader()));
        this.apptStatus = in.readValue((Object.class.getClassLoader()));
        this.category = in.readValue((Object.class.getClassLoader()));
        this.clinicCode = in.readValue((Object.class.getClassLoader()));
        this.cancelReason = in.readValue((Object.class.getClassLoader()));
        this.specialtyArabic = ((String) in.readValue((String.class.getClassLoader())));
        this.ptApptStartDtimeInt = in.readValue((Object.class.getClassLoader()));
        this.providerID = ((String) in.readValue((String.class.getClassLoader())));
        this.departmentId = ((String) in.readValue((String.class.getClassLoader())));
        this.isReschedulable = ((Boolean) in.readValue((String.class.getClassLoader())));
        this.FacilityName = ((String) in.readValue((String.class.getClassLoader())));
    }

    public Object getAppointCancellationTime() {
        return appointCancellationTime;
    }

    public String getAppointmentDate() {
        return appointmentDate;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public Object getApptStatus() {
        return apptStatus;
    }

    public Object getAttDateTimeNeutral() {
        return attDateTimeNeutral;
    }

    public BillingInfo getBillingInfo() {
        return billingInfo;
    }

    public Object getCancelComment() {
        return cancelComment;
    }

    public Object getCancelReason() {
        return cancelReason;
    }

    public Object getCategory() {
        return category;
    }

    public Object getClinicCode() {
        return clinicCode;
    }

    public String getClinicContact() {
        return clinicContact;
    }

    public Object getClinicName() {
        return clinicName;
    }

    public Object getComments() {
        return comments;
    }

    /**
     * Parses appointmentDate as "dd/MM/yyyy" and reformats it with "dd", giving the two-digit day
     * of the month.
     */
    public String getDay() {
        try {
            return Utils.DateFormatter.formatDate(Utils.DateFormatter.parseDate(appointmentDate, "dd/MM/yyyy"), "dd");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, which is printed first, so a missing or malformed date
        // yields an empty string rather than a crash.
        return "";
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public Object getDiagnosis() {
        return diagnosis;
    }

    public String getEpicApptId() {
        return epicApptId;
    }

    public String getEpicApptType() {
        return epicApptType;
    }

    public Object getEpisodeNumber() {
        return episodeNumber;
    }

    public String getFacilityName() {
        return FacilityName;
    }

    public String getHealthCardNumber() {
        return healthCardNumber;
    }

    public Object getInternalPatientNumber() {
        return internalPatientNumber;
    }

    public Boolean getIsPast() {
        return isPast;
    }

    public String getLocation() {
        return location;
    }

    public String getLocationArabic() {
        return locationArabic;
    }

    /**
     * Same parse as getDay but formatted with "MMM", the short month name, returning "" on any
     * exception without printing it.
     */
    public String getMonth() {
        try {
            return Utils.DateFormatter.formatDate(Utils.DateFormatter.parseDate(appointmentDate, "dd/MM/yyyy"), "MMM");
        } catch (Exception e) {
            return "";
        }
    }

    public Object getOutPatientSummary() {
        return outPatientSummary;
    }

    public String getPrefDate() {
        return prefDate;
    }

    public Object getPrefTime() {
        return prefTime;
    }

    public String getProviderID() {
        return providerID;
    }

    public Object getPtApptStartDtimeInt() {
        return ptApptStartDtimeInt;
    }

    public Object getResCode() {
        return resCode;
    }

    public String getSpecialty() {
        return specialty;
    }

    public String getSpecialtyArabic() {
        return specialtyArabic;
    }

    /**
     * Turns a 24-hour appointmentTime into 12-hour form, e.g. "14:30:00" parsed with "HH:mm:ss"
     * and formatted with "hh:mm a" gives "02:30 PM" in an English locale.
     */
    public String getTime() {
        String time = "";
        try {
            // A null or empty time skips parsing and leaves the result ""; a parse failure is
            // caught silently and also leaves "".
            if (appointmentTime != null && !appointmentTime.isEmpty()) {
                time = Utils.DateFormatter.formatDate(Utils.DateFormatter.parseDate(appointmentTime, "HH:mm:ss"), "hh:mm a");
            }
        } catch (Exception e) {
        }
        return time;
    }

    public String getTimeSlot() {
        return timeSlot;
    }

    public String getTreatingDoctor() {
        return treatingDoctor;
    }

    public String getVisitType() {
        return visitType;
    }

    /**
     * Same parse as getDay but formatted with "yyyy", giving the four-digit year, or "" on any
     * exception.
     */
    public String getYear() {
        try {
            return Utils.DateFormatter.formatDate(Utils.DateFormatter.parseDate(appointmentDate, "dd/MM/yyyy"), "yyyy");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Payment status 2 is read as in progress; a null billingInfo gives false.
     */
    public boolean isInProgress() {
        return billingInfo != null && billingInfo.getPaymentStatus() == 2;
    }

    /**
     * True once the current time plus 10 minutes is strictly after the start; for a 10:00 start it
     * is true from just after 09:50 onward, including after the start, and false at 09:49.
     */
    public boolean isNot10MinutesBefore() {
        try {
            Date today = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(today);
            calendar.add(Calendar.MINUTE, 10);

            // Joins the two strings into "dd/MM/yyyy HH:mm:ss" form so that one parse yields the
            // full start instant.
            String appDate = appointmentDate + " " + appointmentTime;

            Date appDateD = Utils.DateFormatter.parseDate(appDate, "dd/MM/yyyy HH:mm:ss");

            return calendar.getTime().compareTo(appDateD) > 0;
        } catch (Exception e) {
        }
        // Any exception from parsing, such as a null or malformed date or time, makes the check
        // return false.
        return false;
    }

    /**
     * True only when the current time is strictly after the start; for a 10:00 start it is false
     * at exactly 10:00:00 and true a second later, and false when parsing fails.
     */
    public boolean isNotFutureTime() {
        try {
            Date today = new Date();

            String appDate = appointmentDate + " " + appointmentTime;

            Date appDateD = Utils.DateFormatter.parseDate(appDate, "dd/MM/yyyy HH:mm:ss");
            return today.compareTo(appDateD) > 0;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Mirror of isNot10MinutesBefore: true while the start is more than 10 minutes ahead; at
     * exactly 09:50 for a 10:00 start both methods return false, because compareTo returns 0.
     */
    public boolean isNotYetStarted() {
        try {
            Date today = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(today);
            calendar.add(Calendar.MINUTE, 10);

            String appDate = appointmentDate + " " + appointmentTime;

            Date appDateD = Utils.DateFormatter.parseDate(appDate, "dd/MM/yyyy HH:mm:ss");
            return calendar.getTime().compareTo(appDateD) < 0;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Payment status 1 is read as paid; a null billingInfo gives false.
     */
    public boolean isPayed() {
        return billingInfo != null && billingInfo.getPaymentStatus() == 1;
    }

    /**
     * Returns the boxed value, which is null when the JSON had no "IsReschedulable" key.
     */
    public Boolean isReschedulable() {
        return isReschedulable;
    }

    /**
     * True while the current time minus 20 minutes is still before the start, i.e. until 20
     * minutes after it; a 10:00 start gives true at 10:19 and false from 10:20 onward. A parse
     * failure returns false.
     */
    public boolean isTimeNotFinished() {
        try {
            Date today = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(today);
            calendar.add(Calendar.MINUTE, -20);

            String appDate = appointmentDate + " " + appointmentTime;

            Date appDateD = Utils.DateFormatter.parseDate(appDate, "dd/MM/yyyy HH:mm:ss");

            return calendar.getTime().compareTo(appDateD) < 0;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Same check as isTimeNotFinished with a 30-minute window, used for video visits: a 10:00
     * start stays true until 10:30.
     */
    public boolean isVideoVisitTimeNotFinished() {
        try {
            Date today = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(today);
            calendar.add(Calendar.MINUTE, -30);

            String appDate = appointmentDate + " " + appointmentTime;

            Date appDateD = Utils.DateFormatter.parseDate(appDate, "dd/MM/yyyy HH:mm:ss");

            // The comparison is strict, so at exactly 10:30:00 for a 10:00 start the result is
            // already false; a parse failure also returns false.
            return calendar.getTime().compareTo(appDateD) < 0;
        } catch (Exception e) {
        }
        return false;
    }

    public void setAppointCancellationTime(Object appointCancellationTime) {
        this.appointCancellationTime = appointCancellationTime;
    }

    public void setAppointmentDate(String appointmentDate) {
        this.appointmentDate = appointmentDate;
    }

    public void setAppointmentTime(String appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public void setApptStatus(Object apptStatus) {
        this.apptStatus = apptStatus;
    }

    public void setAttDateTimeNeutral(Object attDateTimeNeutral) {
        this.attDateTimeNeutral = attDateTimeNeutral;
    }

    public void setBillingInfo(BillingInfo billingInfo) {
        this.billingInfo = billingInfo;
    }

    public void setCancelComment(Object cancelComment) {
        this.cancelComment = cancelComment;
    }

    public void setCancelReason(Object cancelReason) {
        this.cancelReason = cancelReason;
    }

    public void setCategory(Object category) {
        this.category = category;
    }

    public void setClinicCode(Object clinicCode) {
        this.clinicCode = clinicCode;
    }

    public void setClinicContact(String clinicContact) {
        this.clinicContact = clinicContact;
    }

    public void setClinicName(Object clinicName) {
        this.clinicName = clinicName;
    }

    public void setComments(Object comments) {
        this.comments = comments;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public void setDiagnosis(Object diagnosis) {
        this.diagnosis = diagnosis;
    }

    public void setEpicApptId(String epicApptId) {
        this.epicApptId = epicApptId;
    }

    public void setEpicApptType(String epicApptType) {
        this.epicApptType = epicApptType;
    }

    public void setEpisodeNumber(Object episodeNumber) {
        this.episodeNumber = episodeNumber;
    }

    public void setFacilityName(String facilityName) {
        FacilityName = facilityName;
    }

    public void setHealthCardNumber(String healthCardNumber) {
        this.healthCardNumber = healthCardNumber;
    }

    public void setInternalPatientNumber(Object internalPatientNumber) {
        this.internalPatientNumber = internalPatientNumber;
    }

    public void setIsPast(Boolean isPast) {
        this.isPast = isPast;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLocationArabic(String locationArabic) {
        this.locationArabic = locationArabic;
    }

    public void setOutPatientSummary(Object outPatientSummary) {
        this.outPatientSummary = outPatientSummary;
    }

    public void setPrefDate(String prefDate) {
        this.prefDate = prefDate;
    }

    public void setPrefTime(Object prefTime) {
        this.prefTime = prefTime;
    }

    public void setProviderID(String providerID) {
        this.providerID = providerID;
    }

    public void setPtApptStartDtimeInt(Object ptApptStartDtimeInt) {
        this.ptApptStartDtimeInt = ptApptStartDtimeInt;
    }

    public void setResCode(Object resCode) {
        this.resCode = resCode;
    }

    /**
     * Setter for the isReschedulable field, named without the "Is" of its getter.
     */
    public void setReschedulable(Boolean reschedulable) {
        isReschedulable = reschedulable;
    }

    public void setSpecialty(String specialty) {
        this.specialty = specialty;
    }

    public void setSpecialtyArabic(String specialtyArabic) {
        this.specialtyArabic = specialtyArabic;
    }

    public void setTimeSlot(String timeSlot) {
        this.timeSlot = timeSlot;
    }

    public void setTreatingDoctor(String treatingDoctor) {
        this.treatingDoctor = treatingDoctor;
    }

    public void setVisitType(String visitType) {
        this.visitType = visitType;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 35 values in the fixed order the Parcel constructor reads them; billingInfo is not
     * among them.
     */
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeValue(visitType);
        dest.writeValue(internalPatientNumber);
        dest.writeValue(prefDate);
        dest.writeValue(locationArabic);
        dest.writeValue(outPatientSummary);
        dest.writeValue(prefTime);
        dest.writeValue(timeSlot);
        dest.writeValue(treatingDoctor);
        dest.writeValue(healthCardNumber);
        dest.writeValue(diagnosis);
        dest.writeValue(appointCancellationTime);
        dest.writeValue(attDateTimeNeutral);
        dest.writeValue(resCode);
        dest.writeValue(episodeNumber);
        dest.writeValue(epicApptId);
        dest.writeValue(comments);
        dest.writeValue(clinicName);
        dest.writeValue(appointmentDate);
        dest.writeValue(location);
        dest.writeValue(specialty);
        dest.writeValue(epicApptType);
        dest.writeValue(isPast);
        dest.writeValue(clinicContact);
        dest.writeValue(appointmentTime);
        dest.writeValue(cancelComment);
        dest.writeValue(apptStatus);
        dest.writeValue(category);
        dest.writeValue(clinicCode);
        dest.writeValue(cancelReason);
        dest.writeValue(specialtyArabic);
        dest.writeValue(ptApptStartDtimeInt);
        dest.writeValue(providerID);
        dest.writeValue(departmentId);
        dest.writeValue(isReschedulable);
        dest.writeValue(FacilityName);
    }

    /**
     * Leaves every field null; Gson can create an instance through this constructor and then set
     * the fields from the JSON.
     */
    public Appointment() {
    }

    /**
     * Takes 31 values in the parcel order; providerID, departmentId, isReschedulable, FacilityName
     * and billingInfo are not parameters and stay null until their setters are called.
     */
    public Appointment(String visitType, Object internalPatientNumber, String prefDate, String locationArabic, Object outPatientSummary, Object prefTime, String timeSlot, String treatingDoctor, String healthCardNumber, Object diagnosis, Object appointCancellationTime, Object attDateTimeNeutral, Object resCode, Object episodeNumber, String epicApptId, Object comments, Object clinicName, String appointmentDate, String location, String specialty, String epicApptType, Boolean isPast, String clinicContact, String appointmentTime, Object cancelComment, Object apptStatus, Object category, Object clinicCode, Object cancelReason, String specialtyArabic, Object ptApptStartDtimeInt) {
        this.visitType = visitType;
        this.internalPatientNumber = internalPatientNumber;
        this.prefDate = prefDate;
        this.locationArabic = locationArabic;
        this.outPatientSummary = outPatientSummary;
        this.prefTime = prefTime;
        this.timeSlot = timeSlot;
        this.treatingDoctor = treatingDoctor;
        this.healthCardNumber = healthCardNumber;
        this.diagnosis = diagnosis;
        this.appointCancellationTime = appointCancellationTime;
        this.attDateTimeNeutral = attDateTimeNeutral;
        this.resCode = resCode;
        this.episodeNumber = episodeNumber;
        this.epicApptId = epicApptId;
        this.comments = comments;
        this.clinicName = clinicName;
        this.appointmentDate = appointmentDate;
        this.location = location;
        this.specialty = specialty;
        this.epicApptType = epicApptType;
        this.isPast = isPast;
        this.clinicContact = clinicContact;
        this.appointmentTime = appointmentTime;
        this.cancelComment = cancelComment;
        this.apptStatus = apptStatus;
        this.category = category;
        this.clinicCode = clinicCode;
        this.cancelReason = cancelReason;
        this.specialtyArabic = specialtyArabic;
        this.ptApptStartDtimeInt = ptApptStartDtimeInt;
    }
}
