/*
 * Fills a premium billing card from a PremiumBillingFeedItem: account status as semi-bold header
 * text, amount due, coverage, and an optional due date, invoice and watermark. Each optional view
 * is hidden when its text is blank and shown otherwise. Both branches run on every bind because
 * RecyclerView reuses the cell for other items.
 */
package com.brivitra.patientengagement.homepage.itemfeed.viewholders;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.homepage.R;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.AbstractFeedItem;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.PremiumBillingFeedItem;

/**
 * This view will display premiumBilling insurance details
 */
public class PremiumBillingFeedCell extends FeedCell {

    private TextView amountText;
    private TextView invoiceText;
    private TextView dueDateText;
    private TextView coverageText;
    private ImageView watermark;

    public PremiumBillingFeedCell(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public PremiumBillingFeedCell(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    public void initViews() {
        // Chains to FeedCell's setup before looking up this layout's own views.
        super.initViews();
        amountText = findViewById(R.id.wp_premium_amount);
        coverageText = findViewById(R.id.wp_coverage);
        invoiceText = findViewById(R.id.wp_invoice);
        dueDateText = findViewById(R.id.wp_due_date);
        watermark = findViewById(R.id.wp_watermark);
    }

    @Override
    public void bindItem(AbstractFeedItem item) {
        super.bindItem(item);
        // Any other item type leaves every view as the previous bind left it.
        if (item instanceof PremiumBillingFeedItem) {
            final PremiumBillingFeedItem premiumBillingModel = (PremiumBillingFeedItem) item;

            displayTextControl.setSemiBoldText(premiumBillingModel.getAccountStatusDisplayText());

            amountText.setText(premiumBillingModel.getAmountDueDisplayText());

            // A blank due date hides the row; the else branch must reset it to VISIBLE, since a
            // recycled cell may have hidden it.
            if (StringUtils.isBlankText(premiumBillingModel.getDueDateDisplayText())) {
                dueDateText.setVisibility(GONE);
            } else {
                dueDateText.setVisibility(VISIBLE);
                dueDateText.setText(premiumBillingModel.getDueDateDisplayText());
            }
            // Unlike due date and invoice, amount and coverage are always set and never hidden,
            // even when blank.
            coverageText.setText(premiumBillingModel.getCoverageDisplayText());

            if (StringUtils.isBlankText(premiumBillingModel.getInvoiceDisplayText())) {
                invoiceText.setVisibility(GONE);
            } else {
                invoiceText.setVisibility(VISIBLE);
                invoiceText.setText(premiumBillingModel.getInvoiceDisplayText());
            }

            // Watermark visibility follows shouldShowWatermark alone.
            if (!premiumBillingModel.shouldShowWatermark()) {
                watermark.setVisibility(GONE);
            } else {
                watermark.setVisibility(VISIBLE);
            }
        }
    }
}
