/*
 * Wraps the list of appointments found under the JSON key "Results" and carries it across Android
 * components as a Parcelable. The whole state is one list, written with writeList and read back
 * with readArrayList using Appointment's class loader, so each element must be a type that Parcel
 * can write.
 */
package ae.gov.jallanor.flagship.MVP.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppointmentsListResult implements Parcelable
{
    @SuppressWarnings("unchecked")
    protected AppointmentsListResult(Parcel in) {
        // The Appointment class loader lets readArrayList rebuild the elements as Appointment
        // objects, and a null list written by writeToParcel comes back as null.
        appointments = in.readArrayList(Appointment.class.getClassLoader());
    }

    public final static Parcelable.Creator<AppointmentsListResult> CREATOR = new Creator<AppointmentsListResult>() {


        @SuppressWarnings({
                "unchecked"
        })
        public AppointmentsListResult createFromParcel(Parcel in) {
            return new AppointmentsListResult(in);
        }

        public AppointmentsListResult[] newArray(int size) {
            return (new AppointmentsListResult[size]);
        }

    }
            ;
@Expose
@SerializedName("Results")
    private List<Appointment> appointments = null;

    public List<Appointment> getAppointments() {
    return appointments;
}

    public void setAppointments(List<Appointment> appointments) {
        this.appointments = appointments;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(appointments);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public AppointmentsListResult() {
    }

    public AppointmentsListResult(List<Appointment> appointments) {
        super();
        this.appointments = appointments;
    }

}
