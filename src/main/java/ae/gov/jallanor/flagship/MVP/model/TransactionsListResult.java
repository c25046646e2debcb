/*
 * Holds a list of transactions in the field results, which the accessors expose as
 * TransactionsList; it stays null until set.
 */
package ae.gov.jallanor.flagship.MVP.model;

import java.util.ArrayList;

public class TransactionsListResult {

    private ArrayList<TransactionItem> results;

    public ArrayList<TransactionItem> getTransactionsList() {
        return results;
    }

    public void setTransactionsList(ArrayList<TransactionItem> results) {
        this.results = results;
    }
}
