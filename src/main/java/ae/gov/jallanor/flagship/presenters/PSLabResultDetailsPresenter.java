/*
 * Loads lab-result data for the details fragment: a clearance certificate report, lab order
 * details and a result document. Each request goes through the patient-services manager singleton.
 * Every callback checks that the view is non-null and that dispose has not been called, so results
 * arriving after dispose are dropped silently. The disposed flag is the only state, and it only
 * ever moves from false to true.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.LabOrderDetails;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSLabResultDetailsFragment;

public class PSLabResultDetailsPresenter {

    PSLabResultDetailsFragment view;
    /**
     * Starts false; dispose sets it and nothing resets it, so a presenter cannot be reused after
     * disposing.
     */
    boolean disposed;

    public PSLabResultDetailsPresenter(PSLabResultDetailsFragment view) {
        this.view = view;
        disposed = false;
    }

    /**
     * All six strings are forwarded in the order given; the String result goes to
     * showClearanceCertificate.
     */
    public void fetchClearanceCertificate(String patientNumber,String dob,String from,String to,String emiratesId,String reportFor) {
        PatientServicesManager.getInstance(view.getActivity()).getClearanceCertificateReport(patientNumber,dob,from,to,emiratesId,reportFor,new PatientServicesManager.GetPatientServiceListener() {
            @Override
            public void onFailure(String error) {
                if(view != null && !disposed)
                view.showErrorMessage(error);
            }

            @Override
            public void onSuccess(String result) {
                if(view != null && !disposed)
                view.showClearanceCertificate(result
                );
            }
        });
    }

    /**
     * middleId and dob are forwarded unchanged; the LabOrderDetails result goes to showLabOrder.
     */
    public void fetchLabOrderDetails(String middleId,String dob) {
        PatientServicesManager.getInstance(view.getActivity()).getLabOrderDetails(middleId,dob,new PatientServicesManager.GetLabOrderDetailsListener() {
            @Override
            public void onFailure(String error) {
                if(view != null && !disposed)
                    view.showErrorMessage(error);
            }

            @Override
            public void onSuccess(LabOrderDetails result) {
                if(view != null && !disposed)
                    view.showLabOrder(result);
            }
        });
    }

    /**
     * The document comes back as a String and is passed to showLabResultPdf as it is.
     */
    public void fetchDocument(String documentId) {
        PatientServicesManager.getInstance(view.getActivity()).getRetrieveDocument(documentId,new PatientServicesManager.GetPatientServiceListener() {
            @Override
            public void onFailure(String error) {
                if(view != null && !disposed)
                view.showErrorMessage(error);
            }

            @Override
            public void onSuccess(String result) {
                if(view != null && !disposed)
                view.showLabResultPdf(result);
            }
        });
    }


    /**
     * Does not cancel requests in flight; their callbacks still run but skip the view.
     */
    public void dispose() {
        disposed = true;
    }


    /**
     * Empty; the view reference stays set.
     */
    public void detach() {
    }

    /** Called when the screen starts; results are delivered through the view until it is destroyed. */
    public void register() {
    }

    /** Called when the screen stops; a request already sent still reports to the view. */
    public void unregister() {
    }
}
