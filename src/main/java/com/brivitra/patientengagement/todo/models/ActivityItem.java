package com.brivitra.patientengagement.todo.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * A visit on the to-do list (an appointment, an E-Visit, an on-demand video visit, a panel of
 * component appointments, or an upcoming order): when and where it is, its status and the ids the
 * appointment screens open it by.
 */
public class ActivityItem implements Matchable {

    /**
     * Where a visit stands, with the number the server uses for it.
     */
    public enum AppointmentStatus {
        NOT_STARTED(0),
        IN_PROGRESS(1),
        COMPLETED(2);

        private final int value;

        AppointmentStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static AppointmentStatus fromInt(int value) {
            for (AppointmentStatus status : values()) {
                if (status.value == value) {
                    return status;
                }
            }
            return NOT_STARTED;
        }
    }

    /**
     * The ids the appointment screens need besides the CSN.
     */
    public static class AppointmentInfo {
        @SerializedName("DepartmentID")
        private String departmentId;

        public String getDepartmentId() {
            return departmentId;
        }
    }

    @SerializedName("CSN")
    private String csn;
    @SerializedName("ReferralID")
    private String referralId;
    @SerializedName("Title")
    private String title;
    @SerializedName("Status")
    private int status;
    @SerializedName("StartDate")
    private Date startDate;
    @SerializedName("DefaultDate")
    private Date defaultDate;
    @SerializedName("TimeZoneID")
    private String timeZoneId;
    @SerializedName("IsDeviceTimeZone")
    private boolean deviceTimeZone;
    @SerializedName("IsEVisit")
    private boolean eVisitVisit;
    @SerializedName("EVisit")
    private EVisit eVisit;
    @SerializedName("IsOnDemand")
    private boolean onDemand;
    @SerializedName("LocationName")
    private String locationName;
    @SerializedName("Location")
    private TaskLocation location;
    @SerializedName("FallbackLocation")
    private TaskLocation fallbackLocation;
    @SerializedName("Components")
    private ArrayList<ActivityItem> components;
    @SerializedName("AppointmentInfo")
    private AppointmentInfo appointmentInfo;

    public String getCsn() {
        return csn;
    }

    public String getReferralId() {
        return referralId;
    }

    public String getTitle() {
        return title;
    }

    public AppointmentStatus getAppointmentStatus() {
        return AppointmentStatus.fromInt(status);
    }

    public AppointmentStatus getStatus() {
        return getAppointmentStatus();
    }

    public boolean hasStartDate() {
        return startDate != null;
    }

    public Date getStartDate() {
        return startDate;
    }

    /**
     * The date the visit is listed under when it has no start time (e.g. an E-Visit).
     */
    public Date getDefaultDate() {
        return defaultDate != null ? defaultDate : startDate;
    }

    /**
     * The visit's time zone, or null when the server named none.
     */
    public TimeZone getTimeZone() {
        return timeZoneId == null || timeZoneId.isEmpty() ? null : TimeZone.getTimeZone(timeZoneId);
    }

    public boolean isDeviceTimeZone() {
        return deviceTimeZone;
    }

    public boolean isEVisit() {
        return eVisitVisit || eVisit != null;
    }

    public EVisit getEVisit() {
        return eVisit;
    }

    public boolean isOnDemand() {
        return onDemand;
    }

    public String getLocationName() {
        return locationName;
    }

    public TaskLocation getLocation() {
        return location;
    }

    public TaskLocation getFallbackLocation() {
        return fallbackLocation;
    }

    /**
     * The component appointments of a panel visit.
     */
    public ArrayList<ActivityItem> getComponents() {
        return components == null ? new ArrayList<ActivityItem>() : components;
    }

    public int getComponentCount() {
        return components == null ? 0 : components.size();
    }

    public AppointmentInfo getAppointmentInfo() {
        return appointmentInfo == null ? new AppointmentInfo() : appointmentInfo;
    }

    /**
     * Two visits match when they have the same CSN.
     */
    @Override
    public boolean matches(Matchable other) {
        return other instanceof ActivityItem && csn != null && csn.equals(((ActivityItem) other).csn);
    }
}
