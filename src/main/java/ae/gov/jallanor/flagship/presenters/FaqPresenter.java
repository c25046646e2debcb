/*
 * Loads FAQ groups for the FAQ fragment. loadFaqCategories asks the FaqsManager singleton for the
 * categories and forwards either the group list to showGroups or the failure text to showError.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.FaqGroup;
import ae.gov.jallanor.flagship.MVP.model.managers.FaqsManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.chat.FaqFragment;

import java.util.List;

public class FaqPresenter {
    FaqFragment view;

    public FaqPresenter(FaqFragment view) {
        this.view = view;
    }

    public void loadFaqCategories() {
        FaqsManager.getInstance(view.getActivity()).getFaqsCategories(new FaqsManager.GetFaqsCategoriesListener() {
            @Override
            public void onSuccess(List<FaqGroup> groups) {
                // A callback reaches the fragment only while the field is non-null; no other check
                // on the fragment's state is made.
                if (view != null)
                    view.showGroups(groups);
            }

            @Override
            public void onFailure(String message) {
                if (view != null)
                    view.showError(message);

            }
        });
    }
}
