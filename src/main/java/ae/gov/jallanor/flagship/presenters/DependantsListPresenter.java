/*
 * Fetches a patient's dependents and deletes an appointment through PatientServicesManager,
 * forwarding results or errors to the dependants-list fragment. Every callback goes through the
 * getView and isBusy accessors. It delivers only when a view is present and busy is false;
 * otherwise the result is dropped without any report. The view is set at construction and has no
 * setter.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.DependentObject;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.model.patientservice.Result;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSDependantsListFragment;

import java.util.List;

public final class DependantsListPresenter  {
    private PSDependantsListFragment view;

    /**
     * Every callback reads this as a gate: while it is true, results and errors from pending
     * requests are discarded.
     */
    private boolean busy;

    public DependantsListPresenter(PSDependantsListFragment view) {
        this.view = view;
    }

    public final PSDependantsListFragment getView() {
        return this.view;
    }

    public final boolean isBusy() {
        return this.busy;
    }

    /**
     * patientID and proxyId go to getDeleteAppointment in that order. The returned Result reaches
     * onResultReceived without any inspection here.
     */
    public final void deleteAppointment(String patientID, String proxyId) {
        PatientServicesManager.getInstance(view.getActivity()).getDeleteAppointment(patientID, proxyId, new PatientServicesManager.GetDeleteAppointmentListener() {
            @Override
            public void onSuccess(Result result) {
                if (DependantsListPresenter.this.getView() != null && !DependantsListPresenter.this.isBusy()) {
                    DependantsListPresenter.this.getView().onResultReceived(result);
                }
            }

            @Override
            public void onFailure(String error) {
                if (DependantsListPresenter.this.getView() != null && !DependantsListPresenter.this.isBusy()) {
                    DependantsListPresenter.this.getView().showErrorMessage(error);
                }
            }
        });
    }

    /**
     * The dependents list is passed to prepareDependants as received, so an empty list reaches the
     * fragment as well.
     */
    public final void fetchDependents(String patientId) {
        PatientServicesManager.getInstance(view.getActivity()).getDependentsListFetch(patientId, new PatientServicesManager.GetDependantsListListener() {
            @Override
            public void onSuccess(List<DependentObject> dependents) {
                if (DependantsListPresenter.this.getView() != null && !DependantsListPresenter.this.isBusy()) {
                    DependantsListPresenter.this.getView().prepareDependants(dependents);
                }
            }

            @Override
            public void onFailure(String error) {
                if (DependantsListPresenter.this.getView() != null && !DependantsListPresenter.this.isBusy()) {
                    DependantsListPresenter.this.getView().showErrorMessage(error);
                }
            }
        });
    }

    public void dispose() {

    }
}
