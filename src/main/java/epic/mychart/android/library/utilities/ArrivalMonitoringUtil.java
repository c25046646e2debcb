package epic.mychart.android.library.utilities;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.appointments.Services.AppointmentService;
import epic.mychart.android.library.general.AuthenticateResponse;
import epic.mychart.android.library.general.PatientAccess;
import epic.mychart.android.library.location.AppointmentArrivalMonitoringManager;
import epic.mychart.android.library.location.models.MonitoredForArrivalAppointment;

import java.util.Calendar;
import java.util.Date;

public class ArrivalMonitoringUtil
{

    public static void setArrivalMonitoringEnabled(boolean enabled)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            PreferenceUtil.putBoolean(AppModeUtil.getArrivalMonitoringKeyQ(), enabled);
        } else {
            PreferenceUtil.putBoolean(AppModeUtil.getArrivalMonitoringKey(), enabled);
        }
    }

    public static boolean isArrivalMonitoringEnabled()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return PreferenceUtil.getBoolean(AppModeUtil.getArrivalMonitoringKeyQ(), false);
        } else {
            return PreferenceUtil.getBoolean(AppModeUtil.getArrivalMonitoringKey(), false);
        }
    }

    /**
     * Determines whether the location service is enabled.
     */
    public static boolean isLocationServicesEnabled(Context ctx)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { //Android Pie
            LocationManager locationMgr = (LocationManager)ctx.getSystemService(Context.LOCATION_SERVICE);
            return locationMgr.isLocationEnabled();
        }
        else {
            //Location mode of "Location Off" is Settings.Secure.LOCATION_MODE_OFF
            return Settings.Secure.getInt(ctx.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF) != Settings.Secure.LOCATION_MODE_OFF;
        }
    }

    /**
     * Determine if the app should be monitoring for arrival for the given appointment, i.e.
     * if the appointment is in a valid state to allow arrival.
     *
     * @param appointment The appointment to be checked if allowed
     * @return Should be monitoring, i.e. allowed
     */
    public static boolean shouldMonitorArrival(Appointment appointment)
    {
        if (appointment.hasComponentAppointments())
        {
            return false;
        }
        if (appointment.isDepartmentActive())
        {
            return false;
        }
        // Only appointments with the default arrival status are monitored
        if (appointment.getArrivalStatus() != Appointment.ArrivalStatus.DEFAULT) {
            return false;
        }
        // Telemedicine appointments are not monitored
        if (appointment.isTelemedicine())
        {
            return false;
        }
        if (Session.hasFeature2017(AuthenticateResponse.Available2017Features.H2G_ENABLED) && appointment.getPrimaryOrgInfo().isTelemedicine())
        {
            return false;
        }
        if (appointment.isTbdWithoutTime() || appointment.isTimeNull())
        {
            return false;
        }
        if (!hasAppointmentCoordinates(appointment) && !hasDestinationAddress(appointment))
        {
            return false;
        }
        if (appointment.getAdjustedDateTime() == null)
        {
            return false;
        }
        Calendar today = Calendar.getInstance();
        //Appointment time has already passed, don't monitor it for arrival
        if (appointment.getAdjustedDateTime().before(today.getTime()))
        {
            return false;
        }

        // Monitor if the appointment is before the reference time or its arrival window is open
        Date currentTime = AppointmentService.getCurrentTime();
        MonitoredForArrivalAppointment appt = new MonitoredForArrivalAppointment(appointment, 0);

        if (appointment.getAdjustedDateTime().before(currentTime) || appt.isArrivalWindowOpen())
        {
            return true;
        }
         else
        {
               return false;
        }
    }

    /**
     * Returns whether or not we are already monitoring for this appointment.
     */
    public static boolean isMonitoringSameAppointment(Appointment appointment, Context ctx)
    {
        if (appointment.hasComponentAppointments())
        {
            return false;
        }
        MonitoredForArrivalAppointment old = AppointmentArrivalMonitoringManager.getMonitoredAppointment(ctx);
        if (old == null)
        {
            return false;
        }
        MonitoredForArrivalAppointment newAppt = new MonitoredForArrivalAppointment(appointment, Session.getLocalUserIndex());
        // Same visit? Same date?
        if (!old.getCsn().equals(newAppt.getCsn()))
        {
            return false;
        }
        if (!old.getAppointmentStartTime().equals(newAppt.getAppointmentStartTime()))
        {
            return false;
        }
        // Coordinates match?
        if (hasValidCoordinates(old))
        {
            // Previous location was valid coords
            if (newAppt.getLatLng() != null && old.getLatLng() != null)
            {
                double aLat = old.getLatLng().getLatitude();
                double aLon = old.getLatLng().getLongitude();
                double bLat = newAppt.getLatLng().getLatitude();
                double bLon = newAppt.getLatLng().getLongitude();
                return aLat == bLat && aLon == bLon;
            }

            return false;
        }
        // Location name, address and/or city?
        else if (hasLocationName(old))
        {
            String oldName = old.getLocationName();
            String newName = newAppt.getLocationName();
            if (StringUtil.isNullOrEmpty(oldName) || StringUtil.isNullOrEmpty(newName) || !oldName.equalsIgnoreCase(newName))
            {
                return false;
            }

            // A missing address on the monitored appointment matches any new address
            String oldAddress = old.getLocationAddress();
            String newAddress = newAppt.getLocationAddress();
            if (StringUtil.isNullOrEmpty(oldAddress))
            {
                return true;
            }
            if (StringUtil.isNullOrEmpty(newAddress) || !oldAddress.equalsIgnoreCase(newAddress))
            {
                return false;
            }

            // A missing city on the monitored appointment matches any new city
            String oldCity = old.getLocationCity();
            String newCity = newAppt.getLocationCity();
            if (StringUtil.isNullOrEmpty(oldCity))
            {
                return true;
            }
            if (StringUtil.isNullOrEmpty(newCity) || !oldCity.equalsIgnoreCase(newCity))
            {
                return false;
            }
            return true;
        }
        return false;
    }

    public static boolean hasArrivalFeatureAccess(PatientAccess access)
    {
        if (access == null)
        {
            return false;
        }
        return  Session.hasPatientFlagAt("GEOLOCATIONSELFARRIVAL", access.getPatientIndex()) &&
                Session.hasPatientFlagAt("APPTREVIEW", access.getPatientIndex());
    }

    /**
     * @return true if the application has a non-null, non-empty location name stored for the given MonitoredForArrivalAppointment, false otherwise.
     */
    public static boolean hasLocationName(MonitoredForArrivalAppointment monitoredAppt)
    {
        return !StringUtil.isNullOrEmpty(monitoredAppt.getLocationName());
    }

    /**
     * Determines whether the user has opted to allow the use of Location Services for Arrival Monitoring, and
     * therefore whether MyChart should attempt to determine the user's location.
     * @return True if the user has opted in to allow the use of Location Services for Arrival Monitoring, and false otherwise.
     */
    public static boolean isArrivalLocationAllowed()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { //Android 10
            return PreferenceUtil.getBoolean(AppModeUtil.getArrivalMonitoringKeyQ(), false);
        }
        else {
            return PreferenceUtil.getBoolean(AppModeUtil.getArrivalMonitoringKey(), false);
        }
    }

    /**
     * Determines whether the user has granted all Location Permissions required for MyChart to use Arrival Monitoring.
     * @param ctx the Context in which to check the location permissions.
     * @return True if the user has granted all Location Permissions required for MyChart to use Arrival Monitoring, and false otherwise.
     */
    public static boolean hasLocationPermissions(Context ctx)
    {
        if (ctx == null)
        {
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { //Android 10
            return isArrivalLocationAllowed() && isLocationServicesEnabled(ctx) && PermissionUtil.hasPermission(ctx, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        }
        else {
            return isArrivalLocationAllowed() && isLocationServicesEnabled(ctx) && PermissionUtil.hasPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    /**
     * Whether or not the given appointment has a destination address, i.e. its department is not visitable
     * and the primary department has an address.
     * @param appt The appointment to be checked
     * @return True if the appointment has a destination address, and false otherwise.
     */
    public static boolean hasDestinationAddress(Appointment appt){
        return !appt.isDepartmentVisitable() && !StringUtil.isNullOrEmpty(appt.getPrimaryDepartment().getAddress());
    }

    /**
     * @param monitoredAppt
     * @return true if the MonitoredForArrivalAppoint has a non-null EncodedLatLng that is not 0,0.
     * false otherwise.
     */
    public static boolean hasValidCoordinates(MonitoredForArrivalAppointment monitoredAppt)
    {
        // The coordinates come as an android.location.Location, which has no formatted address;
        // its provider (always set) stands for it.
        return monitoredAppt.getLatLng() != null &&
                monitoredAppt.getLatLng().getProvider() != null &&
                (monitoredAppt.getLatLng().getLatitude() != 0 ||
                monitoredAppt.getLatLng().getLongitude() != 0);
    }

    public static boolean anyPatientHasArrivalAccess()
    {
        for (PatientAccess access : Session.getPatientAccessList())
        {
            if (hasArrivalFeatureAccess(access))
            {
                return true;
            }
        }
        return false;
    }

    public static boolean hasAppointmentCoordinates(Appointment appointment)
    {
        if(appointment.isDepartmentEnabled()) return false;
        if(appointment.getLatLng() == null) return false;
        return (appointment.getLatLng().longitude != 0 || appointment.getLatLng().latitude != 0);
    }

    /**
     * Returns whether or not Bluetooth is available on this device.
     * @return True if the device supports Bluetooth, and false otherwise.
     */
    public static boolean isBluetoothAvailable()
    {
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        return defaultAdapter != null;
    }

    /**
     * Returns whether or not Bluetooth is enabled on this device.
     * @return True if Bluetooth is supported and enabled, and false otherwise.
     */
    public static boolean isBluetoothEnabled()
    {
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        return defaultAdapter != null && defaultAdapter.isEnabled();
    }

    /**
     * Enables Bluetooth arrival monitoring.
     */
    public static void enableBluetoothArrivalMonitoring()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { //Android 10
            PreferenceUtil.putBoolean(AppModeUtil.getBluetoothArrivalKeyQ(), true);
        } else {
            PreferenceUtil.putBoolean(AppModeUtil.getBluetoothArrivalKey(), true);
        }
    }
}
