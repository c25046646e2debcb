/*
 * Handles payment for a telemedicine appointment. It asks PaymentManager for a reference number
 * for an amount, and separately asks PatientServicesManager for an appointment's payment status by
 * reference. Each result or error goes to the fragment.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.Appointment;
import ae.gov.jallanor.flagship.MVP.model.BillingInfo;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.model.managers.PaymentManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSTelemedicinePaymentConfirmationFragment;

public class TelemedicinePaymentPresenter {

    PSTelemedicinePaymentConfirmationFragment view;

    public TelemedicinePaymentPresenter(PSTelemedicinePaymentConfirmationFragment view) {
        this.view = view;
    }

    public void release(){

    }

    public void generateReferenceNumber(String amount) {
        PaymentManager.getInstance(view.getActivity()).generateAppReferenceNumber(amount,
                new PaymentManager.PaymentManagerListener() {

                    @Override
                    public void onSuccess(String ref) {
                        // The reference string is passed to the view as received; this presenter
                        // does not keep it.
                        view.onPaymentReferenceReceived(ref);
                    }

                    @Override
                    public void onFailure(String error) {
                        if (view!=null){
                            view.showErrorMessage(error);
                        }
                    }
                });

    }

    public void loadPaymentStatus(String reference, Appointment appointment, String appId, String patientId) {

        // The appointment is read before the request is sent, so it must be non-null. The id taken
        // from it is sent as the transaction id with the reference, app id and patient id.
        String transactionId = appointment.getEpicApptId();

        PatientServicesManager.getInstance(view.getActivity()).getAppointmentPaymentStatus(reference,
                transactionId, appId, patientId, new PatientServicesManager.GetBillingInfoListener() {
            @Override
            public void onFailure(String error) {
                if (view!=null){
                    view.showErrorMessage(error);
                }
            }

            @Override
            public void onSuccess(BillingInfo billingInfo) {

                if (view!=null){
                    // The billing info is stored on the caller's appointment object before the
                    // view is told, so that object carries it afterwards. When the view is null
                    // the appointment is left unchanged.
                    appointment.setBillingInfo(billingInfo);
                    view.onBillingInfoReceived(billingInfo);
                }
            }
        });
    }

    /** Called when the screen is created; nothing is requested until the screen asks. */
    public void initialize() {
    }
}
