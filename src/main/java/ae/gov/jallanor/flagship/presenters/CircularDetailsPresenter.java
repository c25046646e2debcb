/*
 * Forwards a circular-details request and a document retrieval to the SheryanManager singleton,
 * then sends each asynchronous outcome back to the fragment given at construction. A successful
 * details call goes to showDetails and a successful document call goes to openDocument with the
 * file path. Either failure goes to showError. No detach flag or null check guards these
 * callbacks, so they call the fragment directly whenever a reply arrives.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.CircularDetails;
import ae.gov.jallanor.flagship.MVP.model.managers.SheryanManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.sheryan.CircularDetailsFragment;

public class CircularDetailsPresenter {

    CircularDetailsFragment view;

    public CircularDetailsPresenter(CircularDetailsFragment view)
    {
        this.view=view;
    }

    public void loadCircularDetails(String userId,String CircularRefNo,String language)
    {
        // The manager is looked up through the fragment's activity at call time, so this has to
        // run while the fragment is attached to one.
        SheryanManager.getInstance(view.getActivity()).getCircularDetails(userId, CircularRefNo, language, new SheryanManager.SheryanManagerGetCircularDetailsListener() {
            @Override
            public void onSuccess(CircularDetails circularDetails) {
                view.showDetails(circularDetails);
            }

            @Override
            public void onFailure(String error) {
                view.showError(error);
            }
        });
    }

    public void loadDocument(String DocumentID)
    {
        SheryanManager.getInstance(view.getActivity()).retrieveDocument(DocumentID, new SheryanManager.SheryanManagerListener() {
            @Override
            public void onSuccess(String filePath) {
                // The file path reported by the manager is given to the fragment unchanged.
                view.openDocument(filePath);
            }

            @Override
            public void onFailure(String error) {
                view.showError(error);
            }
        });
    }


}
