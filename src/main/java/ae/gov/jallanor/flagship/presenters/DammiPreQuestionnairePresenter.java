/*
 * Fetches the questionnaire categories for a given mode through DammiManager and passes them, or
 * the error text, to the fragment.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.Category;
import ae.gov.jallanor.flagship.MVP.model.managers.DammiManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.dammi.DammiPreQuestionnaireFragment;

import java.util.List;

public class DammiPreQuestionnairePresenter {

    DammiPreQuestionnaireFragment view;

    public DammiPreQuestionnairePresenter(DammiPreQuestionnaireFragment view) {
        this.view = view;
    }

    public void loadPreQuestionnaire(String mode) {
        DammiManager dammiManager = DammiManager.getInstance(view.getActivity());
        // The mode string goes to the manager unchanged.
        dammiManager.getQuestions(mode, new DammiManager.GetQuestionsListener() {
            @Override
            public void onFailure(String error) {

                // Both callbacks check the view for null and drop the result in that case.
                if (view!=null) {
                    view.showError(error);
                }
            }

            @Override
            public void onSuccess(List<Category> categories) {

                if (view!=null) {
                    view.showCategories(categories);
                }
            }
        });
    }

}
