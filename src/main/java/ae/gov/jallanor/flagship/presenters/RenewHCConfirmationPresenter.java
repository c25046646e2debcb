/*
 * Backs the health card renewal confirmation screen with two independent calls. One fetches
 * billing info for a card number and year of birth. The other gets a reference number for a
 * service ID, which the fragment uses to open the payment screen.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.BillingInfo;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.model.managers.PaymentManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSRenewHCProfileConfirmationFragment;

public class RenewHCConfirmationPresenter {

    PSRenewHCProfileConfirmationFragment fragment;

    public RenewHCConfirmationPresenter(PSRenewHCProfileConfirmationFragment fragment){
        this.fragment=fragment;
    }

    public void onDetach() {
    }

    /**
     * No order is enforced between loading billing info and generating the reference number; each
     * can be called on its own.
     */
    public void generateReferenceNumber(String serviceId){

        PaymentManager.getInstance(fragment.getActivity()).generateAppReferenceNumber(serviceId, new PaymentManager.PaymentManagerListener() {

            @Override
            public void onSuccess(String referenceNumber) {
                // The reference number is passed unchanged to openPaymentScreen; nothing is stored
                // in the presenter.
                fragment.openPaymentScreen(referenceNumber);
            }

            @Override
            public void onFailure(String error) {
                if(fragment != null){
                    fragment.showError(error);
                }

            }
        });
    }

    public void loadBillingInfo(String hcNumber, String yob){
        PatientServicesManager.getInstance(fragment.getActivity()).getBillingInfo(hcNumber, yob, new PatientServicesManager.GetBillingInfoListener() {

            @Override
            public void onSuccess(BillingInfo billingInfo) {
                if(fragment != null){
                    fragment.onBillingInfoReceived(billingInfo);
                }
            }

            @Override
            public void onFailure(String error){
                if(fragment != null){
                    fragment.showError(error);
                }
            }
        });
    }

}
