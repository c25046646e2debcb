package epic.mychart.android.library.location.models;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import epic.mychart.android.library.api.general.WPAppointmentSelfArrivalMechanism;
import epic.mychart.android.library.api.geolocation.IWPAppointment;
import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.appointments.Models.AppointmentLocation;
import epic.mychart.android.library.general.PatientAccess;
import epic.mychart.android.library.utilities.Session;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

/**
 * The appointment whose arrival the device watches for: its CSN, start time, where it is, the
 * patient it belongs to and how arrival is detected. It is kept as a small JSON text (in the
 * preferences, in the arrival broadcast) and rebuilt with {@link #MonitoredForArrivalAppointment(String)}.
 */
public class MonitoredForArrivalAppointment implements Parcelable, IWPAppointment {

    /** Minutes before the start time from which arrival is accepted when no window is given. */
    private static final long DEFAULT_WINDOW_BEFORE_MS = 60L * 60L * 1000L;
    /** Minutes after the start time until which arrival is accepted when no window is given. */
    private static final long DEFAULT_WINDOW_AFTER_MS = 15L * 60L * 1000L;

    private String csn = "";
    private Date startTime;
    private Date windowStart;
    private Date windowEnd;
    private int patientIndex;
    private String locationName = "";
    private String locationAddress = "";
    private String locationCity = "";
    private boolean hasCoordinates;
    private double latitude;
    private double longitude;
    private int selfArrivalMechanism;
    private boolean monitoringActive;
    private boolean canOptOut = true;

    /**
     * The monitored form of an appointment of the given patient.
     */
    public MonitoredForArrivalAppointment(Appointment appointment, int patientIndex) {
        this.csn = appointment.getCsn() == null ? "" : appointment.getCsn();
        this.startTime = appointment.getAdjustedDateTime();
        this.windowStart = appointment.getArrivalWindowStart();
        this.windowEnd = appointment.getArrivalWindowEnd();
        this.patientIndex = patientIndex;
        AppointmentLocation location = appointment.getLocation();
        if (location != null) {
            this.locationName = location.getName() == null ? "" : location.getName();
            this.locationAddress = location.getAddress() == null ? "" : location.getAddress();
        }
        LatLng latLng = appointment.getLatLng();
        if (latLng != null && (latLng.latitude != 0 || latLng.longitude != 0)) {
            this.hasCoordinates = true;
            this.latitude = latLng.latitude;
            this.longitude = latLng.longitude;
        }
        this.selfArrivalMechanism = appointment.getSelfArrivalMechanism();
    }

    /**
     * Rebuilds an appointment from its JSON text ({@link #toString()}); a text that is not JSON
     * is taken as the CSN alone.
     */
    public MonitoredForArrivalAppointment(String serialized) {
        if (serialized == null) {
            return;
        }
        String text = serialized.trim();
        if (!text.startsWith("{")) {
            csn = text;
            return;
        }
        try {
            JSONObject o = new JSONObject(text);
            csn = o.optString("csn", "");
            startTime = date(o, "start");
            windowStart = date(o, "windowStart");
            windowEnd = date(o, "windowEnd");
            patientIndex = o.optInt("patientIndex", 0);
            locationName = o.optString("locationName", "");
            locationAddress = o.optString("locationAddress", "");
            locationCity = o.optString("locationCity", "");
            hasCoordinates = o.has("lat") && o.has("lng");
            latitude = o.optDouble("lat", 0);
            longitude = o.optDouble("lng", 0);
            selfArrivalMechanism = o.optInt("mechanism", 0);
            monitoringActive = o.optBoolean("active", false);
            canOptOut = o.optBoolean("canOptOut", true);
        } catch (JSONException e) {
            csn = text;
        }
    }

    private static Date date(JSONObject o, String key) {
        return o.has(key) ? new Date(o.optLong(key)) : null;
    }

    protected MonitoredForArrivalAppointment(Parcel in) {
        this(in.readString());
    }

    public static final Creator<MonitoredForArrivalAppointment> CREATOR = new Creator<MonitoredForArrivalAppointment>() {
        @Override
        public MonitoredForArrivalAppointment createFromParcel(Parcel in) {
            return new MonitoredForArrivalAppointment(in);
        }

        @Override
        public MonitoredForArrivalAppointment[] newArray(int size) {
            return new MonitoredForArrivalAppointment[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The JSON text the appointment is stored as.
     */
    @Override
    public String toString() {
        JSONObject o = new JSONObject();
        try {
            o.put("csn", csn);
            if (startTime != null) {
                o.put("start", startTime.getTime());
            }
            if (windowStart != null) {
                o.put("windowStart", windowStart.getTime());
            }
            if (windowEnd != null) {
                o.put("windowEnd", windowEnd.getTime());
            }
            o.put("patientIndex", patientIndex);
            o.put("locationName", locationName);
            o.put("locationAddress", locationAddress);
            o.put("locationCity", locationCity);
            if (hasCoordinates) {
                o.put("lat", latitude);
                o.put("lng", longitude);
            }
            o.put("mechanism", selfArrivalMechanism);
            o.put("active", monitoringActive);
            o.put("canOptOut", canOptOut);
        } catch (JSONException e) {
            // Every value is a plain one, which JSONObject always takes.
        }
        return o.toString();
    }

    public String getCsn() {
        return csn;
    }

    public Date getAppointmentStartTime() {
        return startTime;
    }

    /**
     * The time shown for the appointment in the arrival screens.
     */
    public Date getDisplayTime() {
        return startTime;
    }

    /**
     * The patient the appointment belongs to (by the index of the patient in the session).
     */
    public PatientAccess getPatient() {
        return Session.getPatientAccess(patientIndex);
    }

    public WPAppointmentSelfArrivalMechanism getSelfArrivalMechanism() {
        return selfArrivalMechanism == 2 ? WPAppointmentSelfArrivalMechanism.BLUETOOTH_BEACONS : WPAppointmentSelfArrivalMechanism.USER_INITIATED;
    }

    /**
     * Whether now lies in the appointment's arrival window (the one the server gives, else from an
     * hour before the start to a quarter of an hour after it).
     */
    public boolean isArrivalWindowOpen() {
        long now = System.currentTimeMillis();
        Date start = windowStart;
        Date end = windowEnd;
        if (start == null && startTime != null) {
            start = new Date(startTime.getTime() - DEFAULT_WINDOW_BEFORE_MS);
        }
        if (end == null && startTime != null) {
            end = new Date(startTime.getTime() + DEFAULT_WINDOW_AFTER_MS);
        }
        return start != null && end != null && now >= start.getTime() && now <= end.getTime();
    }

    /**
     * Where the appointment is, or null when its coordinates are not known.
     */
    public Location getLatLng() {
        if (!hasCoordinates) {
            return null;
        }
        Location location = new Location("appointment");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public String getLocationCity() {
        return locationCity;
    }

    /**
     * Whether the device is watching for this appointment's arrival right now.
     */
    public boolean isMonitoringActive() {
        return monitoringActive;
    }

    void setMonitoringActive(boolean active) {
        this.monitoringActive = active;
    }

    /**
     * Whether the patient may ask not to be asked about this appointment again.
     */
    public boolean canOptOut() {
        return canOptOut;
    }
}
