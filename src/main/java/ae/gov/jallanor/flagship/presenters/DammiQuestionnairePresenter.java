/*
 * Shows one category of the questionnaire already held by the DammiManager instance; no request is
 * made.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.Category;
import ae.gov.jallanor.flagship.MVP.model.managers.DammiManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.dammi.DammiQuestionnaireFragment;

public class DammiQuestionnairePresenter {
    DammiQuestionnaireFragment fragment;
    public DammiQuestionnairePresenter(DammiQuestionnaireFragment fragment) {
        this.fragment = fragment;
    }


    public void selectCategory(int position) {

        // The questionnaire must already be loaded and position must be a valid index into its
        // category list, or the field access or get throws.
        Category category = DammiManager.getInstance(fragment.getActivity()).questionnaire.getCategories().get(position);
        fragment.showCategory(category);
    }
}
