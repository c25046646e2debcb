/*
 * Holds the texts an account summary card shows, which Gson fills from the JSON keys named in each
 * SerializedName annotation, since no setter or constructor assigns them. getViewHolderLayoutId
 * ties the item to its own card layout once FeedItemAdapter has chosen this class for a feed
 * entry. Every value is passed through as received, so a key missing from the payload leaves its
 * getter returning null.
 */
package com.brivitra.patientengagement.homepage.itemfeed.webservice.items;

import com.brivitra.patientengagement.homepage.R;
import com.google.gson.annotations.SerializedName;

public class AccountSummaryFeedItem extends FeedItem {
    @SerializedName("AccountStatusDisplayText") private String _accountStatusDisplayText;
    @SerializedName("AmountDueDisplayText") private String _amountDueDisplayText;
    @SerializedName("BillingSystemDisplayText") private String _billingSystemDisplayText;
    @SerializedName("GuarantorDisplayText") private String _guarantorDisplayText;
    @SerializedName("RecentPaymentDisplayText") private String _recentPaymentDisplayText;
    @SerializedName("ServiceAreaDisplayText") private String _serviceAreaDisplayText;
    /**
     * The logo comes both as an icon key and as a URL; this class does not choose between them and
     * returns each unchanged, possibly null.
     */
    @SerializedName("ServiceAreaLogoIconKey") private String _serviceAreaLogoIconKey;
    @SerializedName("ServiceAreaLogoUrl") private String _serviceAreaLogoUrl;

    @Override
    public int getViewHolderLayoutId() {
        return R.layout.wp_hmp_feed_account_summary;
    }

    public String getAccountStatusDisplayText() {
        return _accountStatusDisplayText;
    }

    public String getAmountDueDisplayText() {
        return _amountDueDisplayText;
    }

    public String getBillingSystemDisplayText() {
        return _billingSystemDisplayText;
    }

    public String getGuarantorDisplayText() {
        return _guarantorDisplayText;
    }

    public String getRecentPaymentDisplayText() {
        return _recentPaymentDisplayText;
    }

    public String getServiceAreaDisplayText() {
        return _serviceAreaDisplayText;
    }

    public String getServiceAreaLogoIconKey() {
        return _serviceAreaLogoIconKey;
    }

    public String getServiceAreaLogoUrl() {
        return _serviceAreaLogoUrl;
    }
}
