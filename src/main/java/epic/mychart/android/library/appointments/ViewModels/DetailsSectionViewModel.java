/*
 * Cannot be made; it only groups the DetailsListener callbacks by which parts of an appointment's
 * details ask the screen to start a copay payment, join a video visit, refresh check-in, video or
 * cancel state, report service errors, open an organization, or open a custom feature.
 */
package epic.mychart.android.library.appointments.ViewModels;

import java.util.List;

import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.appointments.ViewModels.CopayDetailViewModel.CopayWorkflow;
import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.springboard.CustomFeature;
import epic.mychart.android.library.springboard.FeatureArgument;

/**
 * The events of the check-in and video parts of an appointment's details.
 */
public final class DetailsSectionViewModel {

    private DetailsSectionViewModel() {
    }

    public interface DetailsListener {
        void onCopayRequested(Appointment appointment, CopayWorkflow workflow);

        void onCheckInRefresh();

        void onCheckInError(ServiceError error, Appointment appointment);

        void onVideoJoin(Appointment appointment);

        void onVideoRefresh();

        void onDefaultAction(Appointment appointment);

        void onWaiting(Appointment appointment);

        void onOrganizationSelected(String appointmentId, OrganizationInfo organizationInfo);

        void onStatusError(ServiceError error);

        void onCancelRefresh();

        /**
         * Passes the chosen feature together with its list of arguments.
         */
        void onFeatureSelected(CustomFeature feature, List<FeatureArgument> items);
    }
}
