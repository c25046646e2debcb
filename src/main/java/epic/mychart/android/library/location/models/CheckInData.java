/*
 * Carries one arrival check-in between screens as a Parcelable: the CSN, the appointment's time,
 * the patient, the monitored appointment, and two flags for how the check-in started. Every field
 * is final and set once, by one of the two public constructors or by the parcel constructor.
 * canRemindLater combines the two flags with the appointment's arrival window.
 */
package epic.mychart.android.library.location.models;

import android.os.Parcel;
import android.os.Parcelable;

import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.general.PatientAccess;

import java.util.Date;

/**
 * What an arrival check-in is about: the appointment (CSN and time), the patient, and how the
 * check-in started (by the patient, from an arrival notification, or automatically).
 */
public class CheckInData implements Parcelable {

    private final String csn;
    private final Date appointmentDate;
    private final PatientAccess patient;
    private final MonitoredForArrivalAppointment appointment;
    private final boolean fromNotification;
    private final boolean automaticCheckIn;

    /**
     * A check-in the patient starts from an appointment.
     */
    public CheckInData(PatientAccess patient, Appointment appointment) {
        // A check-in the patient starts sets both flags false, so canRemindLater is always false
        // for it; a null patient is stored with patient index 0.
        this(patient, appointment.getCsn(), appointment.getAdjustedDateTime(),
                new MonitoredForArrivalAppointment(appointment, patient == null ? 0 : patient.getPatientIndex()), false, false);
    }

    /**
     * A check-in started by an arrival (a notification or an automatic arrival).
     */
    public CheckInData(PatientAccess patient, String csn, Date appointmentDate, MonitoredForArrivalAppointment appointment,
                       boolean fromNotification, boolean automaticCheckIn) {
        this.patient = patient;
        this.csn = csn;
        this.appointmentDate = appointmentDate;
        this.appointment = appointment;
        this.fromNotification = fromNotification;
        this.automaticCheckIn = automaticCheckIn;
    }

    protected CheckInData(Parcel in) {
        csn = in.readString();
        long time = in.readLong();
        // Long.MIN_VALUE is the marker that writeToParcel uses for a null date, so it is read back
        // as null instead of as a Date.
        appointmentDate = time == Long.MIN_VALUE ? null : new Date(time);
        patient = in.readParcelable(PatientAccess.class.getClassLoader());
        appointment = in.readParcelable(MonitoredForArrivalAppointment.class.getClassLoader());
        // Booleans travel as single bytes, 1 for true and 0 for false; any non-zero byte reads as
        // true.
        fromNotification = in.readByte() != 0;
        automaticCheckIn = in.readByte() != 0;
    }

    public static final Creator<CheckInData> CREATOR = new Creator<CheckInData>() {
        @Override
        public CheckInData createFromParcel(Parcel in) {
            return new CheckInData(in);
        }

        @Override
        public CheckInData[] newArray(int size) {
            return new CheckInData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads values by position, so this order (CSN, time, patient,
        // appointment, then the two flags) must stay the same there.
        dest.writeString(csn);
        dest.writeLong(appointmentDate == null ? Long.MIN_VALUE : appointmentDate.getTime());
        dest.writeParcelable(patient, flags);
        dest.writeParcelable(appointment, flags);
        dest.writeByte((byte) (fromNotification ? 1 : 0));
        dest.writeByte((byte) (automaticCheckIn ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCsn() {
        return csn;
    }

    public Date getAppointmentDate() {
        return appointmentDate;
    }

    public PatientAccess getPatient() {
        return patient;
    }

    public MonitoredForArrivalAppointment getAppointment() {
        return appointment;
    }

    public boolean isFromNotification() {
        return fromNotification;
    }

    public boolean isAutomaticCheckIn() {
        return automaticCheckIn;
    }

    /**
     * A reminder can be asked for when the check-in came from an arrival while the appointment's
     * window is still open.
     */
    public boolean canRemindLater() {
        // Example: for an automatic check-in at a 10:00 appointment with no server window, a
        // reminder is offered from 9:00 to 10:15. A check-in from a notification at 10:20 gets
        // none, and one with no monitored appointment never does.
        return (fromNotification || automaticCheckIn) && appointment != null && appointment.isArrivalWindowOpen();
    }
}
