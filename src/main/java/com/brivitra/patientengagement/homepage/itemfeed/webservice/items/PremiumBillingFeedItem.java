/*
 * Holds a premium bill card's values as Gson fills them by their SerializedName keys, and ties
 * them to one layout. Every value is a string, and no amount or date is parsed or formatted here.
 */
package com.brivitra.patientengagement.homepage.itemfeed.webservice.items;

import com.brivitra.patientengagement.homepage.R;
import com.google.gson.annotations.SerializedName;

/**
 * An insurance premium bill: the account status, the amount due, the coverage, the invoice and the due date.
 */
public class PremiumBillingFeedItem extends FeedItem {
    /**
     * Each field starts empty, so a missing key reads as blank text rather than null.
     */
    @SerializedName("AccountStatusDisplayText") private String _accountStatusDisplayText = "";
    @SerializedName("AmountDueDisplayText") private String _amountDueDisplayText = "";
    @SerializedName("CoverageDisplayText") private String _coverageDisplayText = "";
    @SerializedName("InvoiceDisplayText") private String _invoiceDisplayText = "";
    @SerializedName("DueDateDisplayText") private String _dueDateDisplayText = "";

    @Override
    public int getViewHolderLayoutId() {
        return R.layout.wp_hmp_feed_premium_billing;
    }

    public String getAccountStatusDisplayText() {
        return _accountStatusDisplayText;
    }

    /**
     * Returned exactly as it arrived; no arithmetic or currency handling takes place.
     */
    public String getAmountDueDisplayText() {
        return _amountDueDisplayText;
    }

    public String getCoverageDisplayText() {
        return _coverageDisplayText;
    }

    public String getInvoiceDisplayText() {
        return _invoiceDisplayText;
    }

    public String getDueDateDisplayText() {
        return _dueDateDisplayText;
    }
}
