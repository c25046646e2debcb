package epic.mychart.android.library.api.appointments;

import android.content.Context;
import android.content.Intent;

import com.brivitra.patientengagement.core.utilities.StringUtils;

import java.util.ArrayList;

import epic.mychart.android.library.api.general.WPAccessResult;
import epic.mychart.android.library.appointments.AppointmentAfterVisitSummaryActivity;
import epic.mychart.android.library.springboard.BaseFeatureType;
import epic.mychart.android.library.utilities.AppModeUtil;
import epic.mychart.android.library.webapp.Parameter;

/**
 * A class that holds the static methods used to access the appointment features: the after visit
 * summary of a past appointment and on-demand video visits.
 */
public final class WPAPIAppointments {

    private WPAPIAppointments() {}

    /**
     * Returns the access result for the after visit summary of a past appointment.
     * @return the access result for the after visit summary.
     */
    public static WPAccessResult accessResultForAppointmentAVS() {
        return accessResultFor(BaseFeatureType.PAST_APPOINTMENT);
    }

    /**
     * Returns the intent to display the after visit summary of one appointment.
     * @param context the context used to build the intent
     * @param appointmentId the appointment's identifier (its CSN)
     * @return the intent, or null when access is not allowed or the id is blank.
     */
    public static Intent makeAppointmentAVSIntent(Context context, String appointmentId) {
        if (StringUtils.isBlankText(appointmentId) || accessResultForAppointmentAVS() != WPAccessResult.ACCESS_ALLOWED) {
            return null;
        }
        return AppointmentAfterVisitSummaryActivity.createIntent(context, appointmentId);
    }

    /**
     * Returns the access result for on-demand video visits.
     * @return the access result for on-demand video visits.
     */
    public static WPAccessResult accessResultForOnDemandVideoVisit() {
        return accessResultFor(BaseFeatureType.QUICKSCHEDULE);
    }

    /**
     * Returns the intent that starts an on-demand video visit, with a provider when one is given.
     * @param context the context used to build the intent
     * @param providerId the identifier of the provider to see, or null
     * @return the intent, or null when access is not allowed.
     */
    public static Intent makeOnDemandVideoVisitIntent(Context context, String providerId) {
        if (accessResultForOnDemandVideoVisit() != WPAccessResult.ACCESS_ALLOWED) {
            return null;
        }
        Intent intent = new Intent(context, BaseFeatureType.QUICKSCHEDULE.getActivityClass());
        BaseFeatureType.QUICKSCHEDULE.modifyIntent(intent, context);
        if (!StringUtils.isBlankText(providerId)) {
            ArrayList<Parameter> params = intent.getParcelableArrayListExtra("extraParameters");
            if (params == null) {
                params = new ArrayList<>();
            }
            params.add(new Parameter("providerId", providerId));
            intent.putParcelableArrayListExtra("extraParameters", params);
        }
        return intent;
    }

    private static WPAccessResult accessResultFor(BaseFeatureType type) {
        // Login first, then server support, then security; only the first failure is reported.
        if (!AppModeUtil.isLoggedIn()) {
            return WPAccessResult.NOT_AUTHENTICATED;
        }
        if (!type.isServerSupported()) {
            return WPAccessResult.MISSING_SERVER_UPDATE;
        }
        if (!type.isSecurityEnabled()) {
            return WPAccessResult.MISSING_SECURITY;
        }
        return WPAccessResult.ACCESS_ALLOWED;
    }
}
