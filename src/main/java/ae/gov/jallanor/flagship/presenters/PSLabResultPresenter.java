/*
 * Fetches a patient's lab orders, a dependent's lab orders, the details of one order and a result
 * document for the lab-result list fragment. Both order-list requests end in the same
 * showLabOrders call, so the callback does not tell the fragment which patient a list belongs to.
 * Only fetchDocument null-checks the view; the others call it directly, and nothing here drops
 * results after the screen goes away.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.LabOrder;
import ae.gov.jallanor.flagship.MVP.model.LabOrderDetails;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSLabResultFragment;

import java.util.List;

public class PSLabResultPresenter {

    /**
     * Set in the constructor; no method here clears it.
     */
    PSLabResultFragment view;

    public PSLabResultPresenter(PSLabResultFragment view) {
        this.view = view;
    }

    /**
     * middleId and dob are forwarded unchanged; the result goes to showLabOrderDetails.
     */
    public void fetchLabOrderDetails(String middleId,String dob) {
        PatientServicesManager.getInstance(view.getActivity()).getLabOrderDetails(middleId,dob,new PatientServicesManager.GetLabOrderDetailsListener() {
            @Override
            public void onFailure(String error) {
                view.showErrorMessage(error);
            }

            @Override
            public void onSuccess(LabOrderDetails result) {
                view.showLabOrderDetails(result);
            }
        });
    }


    /**
     * Whatever list the manager returns is passed on unchanged, including an empty one.
     */
    public void fetchLabOrders(String patientId) {
        PatientServicesManager.getInstance(view.getActivity()).getLabOrders(patientId,new PatientServicesManager.GetLabOrdersListener() {
            @Override
            public void onFailure(String error) {
                view.showErrorMessage(error);
            }

            @Override
            public void onSuccess(List<LabOrder> result) {
                view.showLabOrders(result);
            }
        });
    }

    /**
     * Takes both the patient's id and the dependent's id, and uses the same view method as
     * fetchLabOrders.
     */
    public void fetchDependentLabOrders(String patientId,String dependentId) {
        PatientServicesManager.getInstance(view.getActivity()).getLabOrdersForDependent(patientId,dependentId,new PatientServicesManager.GetLabOrdersListener() {
            @Override
            public void onFailure(String error) {
                view.showErrorMessage(error);
            }

            @Override
            public void onSuccess(List<LabOrder> result) {
                view.showLabOrders(result);
            }
        });
    }

    /**
     * The returned String is passed to showLabResultPdf unchanged.
     */
    public void fetchDocument(String documentId) {
        PatientServicesManager.getInstance(view.getActivity()).getRetrieveDocument(documentId,new PatientServicesManager.GetPatientServiceListener() {
            @Override
            public void onFailure(String error) {
                if(view != null)
                    view.showErrorMessage(error);
            }

            @Override
            public void onSuccess(String result) {
                if(view != null)
                    view.showLabResultPdf(result);
            }
        });
    }

}
