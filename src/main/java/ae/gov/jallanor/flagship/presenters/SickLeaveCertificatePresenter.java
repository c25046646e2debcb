/*
 * Runs the attested sick-leave certificate flow. generateReferenceNumber gets a payment reference
 * and starts payment with it, and loadSickLeavePaymentStatus checks that payment by reference.
 * loadSickLeaveCertificates fetches certificates from the patient-services manager. Payment calls
 * go to the payment manager, but all results and errors return to the same fragment, which is
 * fixed at construction.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.SickLeaveCertificatesResult;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.model.managers.PaymentManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSAttestedSickLeaveCertificateFragment;

import android.text.TextUtils;

public final class SickLeaveCertificatePresenter {
    private final PSAttestedSickLeaveCertificateFragment view;

    public SickLeaveCertificatePresenter(PSAttestedSickLeaveCertificateFragment view) {
        this.view = view;
    }

    /**
     * The userId is sent as given; the reference string from the manager goes straight to
     * startPayment.
     */
    public final void generateReferenceNumber(String userId) {
        PaymentManager.getInstance(view.getActivity()).generateAppReferenceNumber(userId, new PaymentManager.PaymentManagerListener() {
            @Override
            public void onSuccess(String result) {
                getView().startPayment(result);
            }

            @Override
            public void onFailure(String message) {
                if (getView() != null) {
                    getView().showErrorMessage(message);
                }
            }
        });
    }

    public final void loadSickLeavePaymentStatus(final String paymentReference) {
        PaymentManager.getInstance(view.getActivity()).getSickLeavePaymentStatus(paymentReference, new PaymentManager.PaymentManagerSickLeaveListener() {
            @Override
            public void onSuccess(Boolean result, Boolean apiStatus, String attestedCert) {
                // The reference comes from the method argument and is handed back with the result,
                // so the view can tie the outcome to the payment it started.
                getView().handlePaymentResult(result, apiStatus, attestedCert, paymentReference);
            }

            @Override
            public void onFailure(String error) {
                getView().showErrorMessage(error);
            }
        });
    }

    public final void loadSickLeaveCertificates(String userId, final String sickLeaveCertificateId, String paymentStatus, String fetchType, String lang) {
        PatientServicesManager.getInstance(view.getActivity()).getSickLeaveCertificates(userId, sickLeaveCertificateId, paymentStatus, fetchType, lang, new PatientServicesManager.GetSickLeaveCertificatesListener() {
            @Override
            public void onSuccess(SickLeaveCertificatesResult result) {
                // The first argument is true only when a non-empty sickLeaveCertificateId was
                // passed: null or "" gives false, and "42" gives true.
                getView().onCertificateResult(!TextUtils.isEmpty(sickLeaveCertificateId), result);
            }

            @Override
            public void onFailure(String error) {
                getView().showErrorMessage(error);
            }
        });
    }

    public final PSAttestedSickLeaveCertificateFragment getView() {
        return this.view;
    }
}
