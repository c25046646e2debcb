/*
 * Builds a questionnaire row with an answer button, for either an appointment or a surgical case,
 * and decides on click how the listener should open the questionnaires. Each constructor records a
 * contact identifier from getCsn, and the appointment path also records the primary organization.
 * onQuestionnaireClicked prefers that contact and falls back to the whole appointment, which is
 * kept only when it has component appointments. When neither is available, a click does nothing.
 */
package epic.mychart.android.library.appointments.ViewModels;

import android.content.Context;

import epic.mychart.android.library.R;
import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.appointments.Models.SurgicalCase;
import epic.mychart.android.library.customobjects.AppointmentTextProvider;
import epic.mychart.android.library.customobjects.AppointmentTextProvider.ResourceTextProvider;
import epic.mychart.android.library.common.viewmodels.ActionItem;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.utilities.DateUtil;

import com.brivitra.patientengagement.core.utilities.StringUtils;

import java.util.Date;

public class QuestionnaireItemViewModel extends FutureDetailItemViewModel {

    public interface QuestionnaireListener {
        void onOpenQuestionnaire(Appointment appointment);
        void onOpenQuestionnaireWithContact(String contactId, OrganizationInfo organizationInfo);
    }

    private QuestionnaireListener listener;

    // If this is not a composite appointment, this will be null
    private Appointment appointment;
    /**
     * Holds the getCsn value of the single contact to open. When it is blank, clicks fall back to
     * the stored appointment.
     */
    private String contactName;
    private OrganizationInfo organization;

    /**
     * isComposite only chooses the title and details text. Whether the appointment itself is
     * stored depends on hasComponentAppointments.
     */
    public QuestionnaireItemViewModel(Appointment appointment, QuestionnaireListener listener, boolean isComposite) {
        this.listener = listener;
        addQuestionnaireButton();

        if (isComposite) {
            setTitle(appointment.getTitle());
        } else {
            setTitle(new ResourceTextProvider(R.string.wp_future_appointment_questionnaires_header_title));
            setDetails(new ResourceTextProvider(R.string.wp_future_appointment_questionnaires_details_message));
        }

        if (appointment.hasComponentAppointments()) {
            this.appointment = appointment;

            AppointmentGroups.Group appointmentGroup = AppointmentGroups.Group.fromAppointment(appointment);
            // Example: a group with three appointments leaves contactName and organization null,
            // so a click opens the stored appointment instead.
            if (appointmentGroup.getAppointments().size() == 1) {
                // Only keep track of the contact/org if the given appointment maps to a single contact
                contactName = ((Appointment) appointmentGroup.getAppointments().get(0)).getCsn();
                organization = appointment.getPrimaryOrgInfo();
            }
        } else {
            contactName = appointment.getCsn();
            organization = appointment.getPrimaryOrgInfo();
        }
    }

    /**
     * Surgical cases never store an appointment or an organization. With a blank case identifier,
     * a click does nothing, and otherwise the organization passed is null.
     */
    public QuestionnaireItemViewModel(final SurgicalCase surgicalCase, QuestionnaireListener listener) {
        this.listener = listener;
        addQuestionnaireButton();

        setTitle(new ResourceTextProvider(R.string.wp_future_appointment_questionnaires_header_title));

        final Date scheduledDateTime = surgicalCase.getScheduledDateTime();
        // Without a scheduled date, no details text is set. When a date exists, it is formatted
        // without the year each time the text is requested.
        if (scheduledDateTime != null) {
            setDetails(new AppointmentTextProvider.CallbackTextProvider(new AppointmentTextProvider.CallbackTextProvider.TextCallback() {

                @Override
                public String createText(Context context) {
                    String dateString = DateUtil.formatDate(context, scheduledDateTime, DateUtil.DateFormatType.LONG_WITHOUT_YEAR);
                    return context.getString(R.string.wp_appointment_surgical_questionnaire_details, dateString);
                }

            }));
        }

        contactName = surgicalCase.getCsn();
    }

    private void addQuestionnaireButton() {
        setActionItem(new ActionItem(new ResourceTextProvider(R.string.wp_future_appointment_answer_questionnaires_button_title), R.drawable.wp_icon_questionnaire));
    }

    public void onQuestionnaireClicked() {
        if (listener == null) {
            return;
        }

        // A known contact takes priority, and the composite appointment is only the fallback.
        if (!StringUtils.isBlankText(contactName)) {
            listener.onOpenQuestionnaireWithContact(contactName, organization);
        } else if (appointment != null){
            listener.onOpenQuestionnaire(appointment);
        }
    }
}
