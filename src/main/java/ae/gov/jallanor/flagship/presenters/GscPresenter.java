/*
 * Drives the GSC fragment: it builds the fixed card list locally, fetches professional details and
 * total fees, and runs the payment chain. A generated reference number goes to the fragment's
 * submitPayment, and generateToken turns an amount into a value passed to navigateToPayment. Most
 * callbacks skip the fragment when it is null. The success path of generateReferenceNumber and
 * both callbacks of generateToken call it directly.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.GSCMainCard;
import ae.gov.jallanor.flagship.MVP.model.ProfessionalDetails;
import ae.gov.jallanor.flagship.MVP.model.TotalFees;
import ae.gov.jallanor.flagship.MVP.model.managers.MedicalDirectoryManager;
import ae.gov.jallanor.flagship.MVP.model.managers.SheryanManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.sheryan.GSCFragment;

import java.util.ArrayList;

public class GscPresenter {
    GSCFragment view;

    public GscPresenter(GSCFragment view) {
        this.view = view;
    }

    public void generateReferenceNumber() {
        SheryanManager.getInstance(view.getActivity()).generateAppReferenceNumber(new SheryanManager.SheryanManagerListener() {
            @Override
            public void onFailure(String error) {
                if (view != null)
                    view.showMessage(error);
            }

            @Override
            public void onSuccess(String result) {
                view.submitPayment(result);
            }
        });
    }

    /**
     * No request is made; the list is built synchronously from cards created with 0, 2 and 3, and
     * only the card created with 2 gets an authorities list, set to an empty one.
     */
    public void loadMainCards() {
        ArrayList<GSCMainCard> list = new ArrayList<>();

        list.add(new GSCMainCard(0));
        GSCMainCard obj1 = new GSCMainCard(2);
        obj1.setAuthorities(new ArrayList<>());
        list.add(obj1);

        list.add(new GSCMainCard(3));

        view.showCards(list);
    }

    /**
     * licence is passed through unchanged; the result goes to setProfessionalDetails.
     */
    public void fetchProfessionalDetails(String licence) {
        MedicalDirectoryManager.getInstance(view.getActivity()).getProfessionalDetails(licence, new MedicalDirectoryManager.MDProfressionalDetailsListener() {
            @Override
            public void onFailure(String error) {
                if (view != null)
                    view.showMessage(error);
            }

            @Override
            public void onSuccess(ProfessionalDetails result) {
                if (view != null)
                    view.setProfessionalDetails(result);
            }
        });
    }

    /**
     * refId is passed to getTotalFees unchanged; the TotalFees object goes to showTotalFees.
     */
    public void fetchTotalFees(String refId) {
        SheryanManager.getInstance(view.getActivity()).getTotalFees(refId, new SheryanManager.SheryanManagerGetTotalFeesListener() {
            @Override
            public void onFailure(String error) {
                if (view != null)
                    view.showMessage(error);
            }

            @Override
            public void onSuccess(TotalFees result) {
                if (view != null)
                    view.showTotalFees(result);
            }
        });
    }

    /**
     * amount is sent as a string and is not parsed here; the success text goes to
     * navigateToPayment.
     */
    public void generateToken(String amount) {

        SheryanManager.getInstance(view.getActivity()).generateToken(amount, new SheryanManager.SheryanManagerListener() {
            @Override
            public void onFailure(String error) {
                view.showMessage(error);
            }

            @Override
            public void onSuccess(String result) {
                view.navigateToPayment(result);
            }
        });
    }

}
