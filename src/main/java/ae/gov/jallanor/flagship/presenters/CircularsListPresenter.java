/*
 * Asks SheryanManager for one user's circulars in a given language. The circular items of the
 * result go to showCirculars, or the error text goes to showErrorMessage.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.CircularsListResult;
import ae.gov.jallanor.flagship.MVP.model.managers.SheryanManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.sheryan.CircularsFragment;

public class CircularsListPresenter {

    CircularsFragment view;

    public CircularsListPresenter(CircularsFragment view)
    {
        this.view=view;
    }

    public void loadCircularsList(String userId,String language)
    {
        // The manager lookup uses the fragment's context, and the reply reaches the fragment with
        // no detach or null check.
        SheryanManager.getInstance(view.getContext()).getCircularsList(userId, language, new SheryanManager.SheryanManagerGetCircularsListListener() {
            @Override
            public void onSuccess(CircularsListResult item) {
                view.showCirculars(item.getCircularItems());
            }

            @Override
            public void onFailure(String error) {
                view.showErrorMessage(error);
            }
        });
    }

    public void release()
    {

    }

}
