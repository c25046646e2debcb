/*
 * Fetches transactions through SessionManager and hands the list to the fragment, or shows the
 * error text as a message on failure.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.TransactionItem;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.profile.MyTransactionsFragment;

import java.util.List;

public class MyTransactionsPresenter {

    MyTransactionsFragment view;

    public MyTransactionsPresenter(MyTransactionsFragment view) {
        this.view = view;
    }

    public void loadTransactions() {
        SessionManager sessionManager = SessionManager.getInstance(view.getActivity());
        // No user or filter is passed, so SessionManager alone decides which transactions come
        // back.
        sessionManager.getTransactions(new SessionManager.GetTransactionsListener() {
            @Override
            public void onFailure(String error) {
                view.showMessage(error);
            }

            @Override
            public void onSuccess(List<TransactionItem> transactions) {
                view.showTransactions(transactions);
            }
        });
    }
}
