package epic.mychart.android.library.appointments.ViewModels;

import android.content.Context;

import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.appointments.Models.Copay;

/**
 * The copay item of an appointment: the amount due and how the patient pays it.
 */
public class CopayDetailViewModel implements DetailItemViewModel {

    /**
     * How the copay is paid: in the portal's web page, in the app, or in the app after the patient
     * confirms.
     */
    public enum CopayWorkflow {
        MOBILE_OPTIMIZED,
        NATIVE,
        CONFIRM_NATIVE
    }

    /**
     * Told when the patient pays the copay or opens its details.
     */
    public interface CopayDetailListener {
        void onCopayWorkflow(Appointment appointment, CopayWorkflow copayWorkflow);

        void onShowCopayDetails(Appointment appointment);
    }

    private Appointment appointment;
    private CopayDetailListener listener;

    public CopayDetailViewModel() {
    }

    public CopayDetailViewModel(Appointment appointment, CopayDetailListener listener) {
        this.appointment = appointment;
        this.listener = listener;
    }

    /**
     * Shown for an appointment with a copay that is not paid.
     */
    public static boolean shouldShow(Appointment appointment) {
        Copay copay = appointment == null ? null : appointment.getCopay();
        return copay != null && !copay.isPaid();
    }

    @Override
    public void bind(AppointmentWithFlag aptWithFlag) {
        appointment = aptWithFlag.appointment;
    }

    @Override
    public void setListener(Object listener) {
        if (listener instanceof CopayDetailListener) {
            this.listener = (CopayDetailListener) listener;
        }
    }

    public Appointment getAppointment() {
        return appointment;
    }

    public String getTitle(Context context) {
        return appointment == null ? "" : appointment.getDisplayName(context);
    }

    public String getAmountText() {
        Copay copay = appointment == null ? null : appointment.getCopay();
        return copay == null ? "" : copay.getFormattedAmountDue();
    }

    /**
     * Pays the copay: in the app when it can be paid there, otherwise in the portal's web page.
     */
    public void pay() {
        if (listener == null || appointment == null) {
            return;
        }
        Copay copay = appointment.getCopay();
        listener.onCopayWorkflow(appointment, copay != null && copay.canPay() ? CopayWorkflow.CONFIRM_NATIVE : CopayWorkflow.MOBILE_OPTIMIZED);
    }

    public void showDetails() {
        if (listener != null && appointment != null) {
            listener.onShowCopayDetails(appointment);
        }
    }
}
