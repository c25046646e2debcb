/*
 * Asks PatientServicesManager for the dependents linked to a mobile number and passes the outcome
 * to the onboarding fragment: the list on success, or the error text on failure.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.DependentObject;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.onboarding.OnboardingDependentAddedFragment;

import java.util.List;

public class DependentsPresenter {
    OnboardingDependentAddedFragment view;

    public DependentsPresenter(OnboardingDependentAddedFragment view) {
        this.view = view;
    }

    /**
     * The fragment's activity is the context, and getActivity returns null when the fragment is
     * detached, so call this only while the fragment is attached.
     */
    public void fetchDependents(String mobileNumber){
        PatientServicesManager.getInstance(view.getActivity()).getDependentsListFetch(mobileNumber, new PatientServicesManager.GetDependantsListListener() {
            @Override
            public void onFailure(String error) {
                view.showErrorMessage(error);
            }

            @Override
            public void onSuccess(List<DependentObject> dependentObjectArrayList) {
                view.onDependentsLoaded(dependentObjectArrayList);
            }
        });
    }

    /** Called when the screen is created; the presenter holds nothing until a request. */
    public void onCreate() {
    }

    public void release() {
    }
}
