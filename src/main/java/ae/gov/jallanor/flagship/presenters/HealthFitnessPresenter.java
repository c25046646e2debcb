/*
 * Asks the medical-fitness manager whether a user is enrolled in the diabetes assessment and
 * forwards the answer to the dashboard fragment. The detached flag starts false and detach() sets
 * it for good. While it is set, neither the answer nor an error reaches the view.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.managers.MedicalFitnessManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards.HealthFinessFragment;

public final class HealthFitnessPresenter {
    private boolean detached;

    private HealthFinessFragment view;

    public HealthFitnessPresenter(HealthFinessFragment view) {
        this.view = view;
    }

    public final void checkDiabetesAssessment(final String username) {
        MedicalFitnessManager.getInstance(view.getActivity()).checkIsEnrolledInDiabetesAssessment(username, new MedicalFitnessManager.DiabetesAssessmentStatusListener() {
            @Override
            public void onSuccess(boolean value) {
                if (getView() != null && !isDetached()) {
                    // The enrolment answer is passed unchanged to setLoadingVisible.
                    getView().setLoadingVisible(value);
                }
            }

            @Override
            public void onFailure(String error) {
                if (getView() != null && !isDetached()) {
                    // An error arrives through onEmptyCallback rather than a separate error
                    // method.
                    getView().onEmptyCallback(error);
                }
            }
        });
    }

    public final HealthFinessFragment getView() {
        return this.view;
    }

    public final boolean isDetached() {
        return this.detached;
    }

    public void detach() {
        detached = true;
    }
}
