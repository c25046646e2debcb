/*
 * Submits a feedback form through the FeedbackManager singleton and reports the outcome to the
 * fragment: showConfirmation on success, or showErrorMessage with the manager's text on failure.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.managers.FeedbackManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.chat.FeedbackFragment;

public class FeedbackPresenter {
    FeedbackFragment view;

    public FeedbackPresenter(FeedbackFragment view) {
        this.view = view;
    }


    /**
     * All five fields go to the manager unchanged; any checking of them is left to the caller or
     * the manager.
     */
    public void sendFeedback(String mrn, String name, String email, String phone, String message) {
        FeedbackManager.getInstance(view.getActivity()).sendFeedback(mrn, name, email, phone, message, new FeedbackManager.FeedbackListener() {
            @Override
            public void onSuccess() {
                view.showConfirmation();
            }

            @Override
            public void onFailure(String message) {
                view.showErrorMessage(message);
            }
        });
    }
}
