/*
 * Turns an appointment's arrival status into the urgency, background color, icon and three texts
 * of an arrival banner, and sends the banner's one action to a listener. The two-argument
 * constructor and bind both store the appointment and call bindAppointment. bindAppointment reads
 * the organization theme from the session store and sets the three plain values at once. It also
 * installs text callbacks that read the arrival status again each time their text is asked for
 * with a Context. performAction uses the stored appointment to choose between check-in and cancel.
 */
package epic.mychart.android.library.appointments.ViewModels;

import android.content.Context;

import com.brivitra.patientengagement.core.observable.ValueProperty;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;

import epic.mychart.android.library.R;
import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.appointments.utilities.AppointmentFilter;
import epic.mychart.android.library.customobjects.AppointmentTextProvider;
import epic.mychart.android.library.customobjects.MyChartManager;
import epic.mychart.android.library.general.CustomStrings;
import epic.mychart.android.library.utilities.Session;
import epic.mychart.android.library.utilities.StringUtil;

public class ArrivalBannerViewModel implements BindableViewModel {

    /**
     * performAction calls exactly one of these per invocation, passing the stored appointment.
     */
    public interface ArrivalActionListener {
        void onCheckIn(Appointment appointment);

        void onCheckInCancel(Appointment appointment);
    }

    /**
     * Read by performAction; the text callbacks capture the appointment passed to bindAppointment,
     * not this field.
     */
    private Appointment appointment;
    private ArrivalActionListener listener;

    /**
     * The text providers are lazy: each holds a callback that builds its string when asked with a
     * Context. All six properties keep their initial null, false or 0 until bindAppointment finds
     * a theme.
     */
    public final ValueProperty<AppointmentTextProvider> title = new ValueProperty<>(null);
    public final ValueProperty<AppointmentTextProvider> nextStep = new ValueProperty<>(null);
    public final ValueProperty<Boolean> urgent = new ValueProperty<>(false);
    public final ValueProperty<AppointmentTextProvider> button = new ValueProperty<>(null);
    public final ValueProperty<Integer> backgroundColor = new ValueProperty<>(0);
    public final ValueProperty<Integer> iconResId = new ValueProperty<>(0);

    public static boolean isArrivalEligible(Appointment appointment) {
        return AppointmentFilter.isArrivalEligible(appointment);
    }

    public void performAction() {
        // Without a listener, an appointment or a non-empty CSN the call is ignored, so an
        // instance from the no-argument constructor does nothing until both bind and setListener
        // have run.
        if (listener == null || appointment == null || StringUtil.isNullOrEmpty(appointment.getCsn())) {
            return;
        }

        // Only DEFAULT leads to check-in; SIGNEDIN, CHECKEDIN and any other status go to
        // onCheckInCancel.
        if (appointment.getArrivalStatus() == Appointment.ArrivalStatus.DEFAULT) {
            listener.onCheckIn(appointment);
        } else {
            listener.onCheckInCancel(appointment);
        }
    }

    @Override
    public void setListener(Object object) {
        // Null and objects of other types are ignored, leaving any earlier listener in place.
        if (object instanceof ArrivalActionListener) {
            listener = (ArrivalActionListener) object;
        }
    }

    @Override
    public void bind(AppointmentData data) {
        // The field is replaced even if bindAppointment then returns early for lack of a theme, so
        // the banner properties can still show the previous appointment.
        this.appointment = data.appointment;
        bindAppointment(this.appointment);
    }

    public ArrivalBannerViewModel() {
    }

    public ArrivalBannerViewModel(Appointment appointment, ArrivalActionListener listener) {
        this.appointment = appointment;
        this.listener = listener;
        bindAppointment(appointment);
    }

    /**
     * appointment must be non-null because the switch below reads its arrival status.
     */
    private void bindAppointment(final Appointment appointment) {
        IPETheme theme = null;
        if (SessionStore.getInstance().getOrganizationContext() != null) {
            if (SessionStore.getInstance().getOrganizationContext().getOrganization() != null) {
                theme = SessionStore.getInstance().getOrganizationContext().getOrganization().getTheme();
            }
        }

        // Without a theme no color can be resolved, so nothing is set and every property keeps its
        // previous value.
        if (theme == null) {
            return;
        }

        Context context = MyChartManager.applicationContext;

        int backgroundColor;
        int icon;
        boolean urgent = false;
        // Worked case: a SIGNEDIN appointment that is eCheckIn eligible and not Completed gets
        // urgent true, the informational color and the blue arrow; once Completed, only urgent
        // turns false. CHECKEDIN is never urgent. DEFAULT and any other status is always urgent
        // with the warning color.
        switch (appointment.getArrivalStatus()) {
            case SIGNEDIN:
                urgent = AppointmentFilter.isEcheckinEligible(appointment)
                        && appointment.getCheckInStatus() != Appointment.ECheckInStatus.Completed;
                backgroundColor = theme.getBrandedColor(context, IPETheme.BrandedColor.INFORMATIONAL_BACKGROUND_COLOR);
                icon = R.drawable.wp_icon_blue_arrow;
                break;
            case CHECKEDIN:
                backgroundColor = theme.getBrandedColor(context, IPETheme.BrandedColor.POSITIVE_BACKGROUND_COLOR);
                icon = R.drawable.wp_circle_check_icon;
                break;
            default:
                urgent = true;
                backgroundColor = theme.getBrandedColor(context, IPETheme.BrandedColor.WARNING_BACKGROUND_COLOR);
                icon = R.drawable.wp_announcements_alert;
                break;
        }

        // These use the status at bind time, while the text providers below read it when their
        // text is requested.
        this.urgent.setValue(urgent);
        this.backgroundColor.setValue(backgroundColor);
        this.iconResId.setValue(icon);

        title.setValue(new AppointmentTextProvider.CallbackTextProvider(new AppointmentTextProvider.CallbackTextProvider.TextCallback() {
            @Override
            public String getText(Context context) {
                // For a local proxy with a patient context, the title includes that context's
                // proxy nickname; otherwise the plain title is used.
                String title;
                switch (appointment.getArrivalStatus()) {
                    case SIGNEDIN:
                        title = context.getString(R.string.wp_appointment_arrival_next_step_extra_steps_title);
                        break;
                    case CHECKEDIN:
                        title = context.getString(R.string.wp_appointment_arrival_banner_title_checked_in);
                        break;
                    default:
                        if (Session.isLocalProxy()) {
                            PatientContext proxyContext = Session.getPatientContext();
                            if (proxyContext != null) {
                                title = context.getString(R.string.wp_appointment_arrival_banner_title_proxy_subject, proxyContext.getProxy().getNickname());
                            } else {
                                title = context.getString(R.string.wp_appointment_arrival_banner_title);
                            }
                        } else {
                            title = context.getString(R.string.wp_appointment_arrival_banner_title);
                        }
                        break;
                }
                return title;
            }
        }));

        nextStep.setValue(new AppointmentTextProvider.CallbackTextProvider(new AppointmentTextProvider.CallbackTextProvider.TextCallback() {
            @Override
            public String getText(Context context) {
                String text;
                switch (appointment.getArrivalStatus()) {
                    case SIGNEDIN:
                        // In every branch the appointment's own instructions win; fallback
                        // messages apply only when they are null or empty.
                        text = appointment.getPatientNextStepInstructions();
                        if (StringUtil.isNullOrEmpty(text)) {
                            // Same condition as the urgent flag, so an urgent signed-in banner
                            // points to eCheckIn, named by the organization's custom string.
                            if (AppointmentFilter.isEcheckinEligible(appointment) &&
                                    appointment.getCheckInStatus() != Appointment.ECheckInStatus.Completed) {
                                text = context.getString(R.string.wp_appointment_arrival_next_step_echeckin_message, CustomStrings.getCustomString(context, CustomStrings.StringType.ECHECKIN));
                            } else {
                                text = context.getString(R.string.wp_appointment_arrival_nextstep_default_message);
                            }
                        }
                        break;
                    case CHECKEDIN:
                        text = appointment.getPatientNextStepInstructions();
                        if (StringUtil.isNullOrEmpty(text)) {
                            text = context.getString(R.string.wp_appointment_arrival_nextstep_checkedin_message);
                        }
                        break;
                    default:
                        text = appointment.getPatientNextStepInstructions();
                        if (StringUtil.isNullOrEmpty(text)) {
                            if (Session.isLocalProxy()) {
                                // Proxy texts are returned untrimmed
                                PatientContext proxyContext = Session.getPatientContext();
                                if (proxyContext != null) {
                                    return context.getString(R.string.wp_appointment_arrival_banner_body_proxy_subject, proxyContext.getProxy().getNickname());
                                } else {
                                    return context.getString(R.string.wp_appointment_arrival_banner_body);
                                }
                            } else {
                                text = context.getString(R.string.wp_appointment_arrival_banner_body);
                            }
                        }
                        break;
                }
                // Trims supplied instructions and fallbacks alike, e.g. " Go to desk 3 " becomes
                // "Go to desk 3".
                return text.trim();
            }
        }));

        button.setValue(new AppointmentTextProvider.CallbackTextProvider(new AppointmentTextProvider.CallbackTextProvider.TextCallback() {
            @Override
            public String getText(Context context) {
                String text;
                // Gives an empty label for CHECKEDIN, and for SIGNEDIN unless eCheckIn is eligible
                // and not Completed. The default branch always takes its label from string
                // resources, including the proxy nickname when a patient context exists.
                switch (appointment.getArrivalStatus()) {
                    case SIGNEDIN:
                        if (AppointmentFilter.isEcheckinEligible(appointment) &&
                                appointment.getCheckInStatus() != Appointment.ECheckInStatus.Completed) {
                            text = CustomStrings.getCustomString(context, CustomStrings.StringType.ECHECKIN);
                        } else {
                            text = "";
                        }
                        break;
                    case CHECKEDIN:
                        text = "";
                        break;
                    default:
                        if (Session.isLocalProxy()) {
                            PatientContext proxyContext = Session.getPatientContext();
                            if (proxyContext != null) {
                                text = context.getString(R.string.wp_appointment_arrival_banner_button_proxy_subject, proxyContext.getProxy().getNickname());
                            } else {
                                text = context.getString(R.string.wp_appointment_arrival_banner_button);
                            }
                        } else {
                            text = context.getString(R.string.wp_appointment_arrival_banner_button);
                        }
                        break;
                }
                return text;
            }
        }));
    }
}
