/*
 * Fills an account-summary feed card from an AccountSummaryFeedItem: status, amount due, service
 * area, billing system, guarantor, an optional recent-payment line, a service-area logo and a
 * watermark. initViews caches the child views, and bindItem rewrites each of them. bindItem can
 * run again on the same cell for a different item, so each optional view has its visibility set on
 * both branches. The logo comes either from a URL, cropped to a circle, or from a bundled icon
 * tinted with the organization theme, and this choice is made per item. Theme colors are read from
 * the SessionStore singleton at bind time.
 */
package com.brivitra.patientengagement.homepage.itemfeed.viewholders;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.brivitra.patientengagement.core.callbacks.ImageSource;
import com.brivitra.patientengagement.core.callbacks.UrlImage;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.ui.ImageLoaderImageView;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.UiThemeUtils;
import com.brivitra.patientengagement.homepage.IconResolver;
import com.brivitra.patientengagement.homepage.R;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.AbstractFeedItem;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.AccountSummaryFeedItem;

/**
 * Items of any other type get only the shared FeedCell binding, because the body of bindItem is
 * guarded by an instanceof check.
 */
public class AccountSummaryFeedCell extends FeedCell {

    /**
     * These view references are filled by initViews and stay null until it runs, so bindItem
     * depends on initViews having been called first.
     */
    private ImageLoaderImageView serviceAreaIcon;
    private TextView serviceAreaNameText;
    private TextView amountText;
    private TextView recentPaymentText;
    private TextView billingSystemText;
    private TextView guarantorText;
    private ImageView watermarkView;

    public AccountSummaryFeedCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccountSummaryFeedCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindItem(final AbstractFeedItem item) {
        super.bindItem(item);
        if (item instanceof AccountSummaryFeedItem) {
            final AccountSummaryFeedItem accountSummaryFeedItem = (AccountSummaryFeedItem) item;
            displayTextControl.setSemiBoldText(accountSummaryFeedItem.getAccountStatusDisplayText());
            amountText.setText(accountSummaryFeedItem.getAmountDueDisplayText());
            // A blank recent-payment text removes the line with GONE rather than leaving an empty
            // gap. VISIBLE is restored on the other branch because an earlier item may have hidden
            // this reused cell's line.
            if (StringUtils.isBlankText(accountSummaryFeedItem.getRecentPaymentDisplayText())) {
                recentPaymentText.setVisibility(View.GONE);
            } else {
                recentPaymentText.setVisibility(View.VISIBLE);
                recentPaymentText.setText(accountSummaryFeedItem.getRecentPaymentDisplayText());
                // The positive-button brand color is applied only when both the organization
                // context and its organization exist; otherwise the text color is left as it was.
                if (SessionStore.getInstance().getOrganizationContext() != null && SessionStore.getInstance().getOrganizationContext().getOrganization() != null) {
                    IPETheme theme = SessionStore.getInstance().getOrganizationContext().getOrganization().getTheme();
                    recentPaymentText.setTextColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.POSITIVE_BUTTON_COLOR));
                }
            }
            serviceAreaNameText.setText(accountSummaryFeedItem.getServiceAreaDisplayText());
            // The billing-system line follows the same rule as the recent payment: blank text
            // means GONE, and anything else makes it visible and sets the text.
            if (StringUtils.isBlankText(accountSummaryFeedItem.getBillingSystemDisplayText())) {
                billingSystemText.setVisibility(View.GONE);
            } else {
                billingSystemText.setVisibility(View.VISIBLE);
                billingSystemText.setText(accountSummaryFeedItem.getBillingSystemDisplayText());
            }
            guarantorText.setText(accountSummaryFeedItem.getGuarantorDisplayText());

            // The image source and the transformer are picked together, so a URL logo is paired
            // with circular cropping and a bundled icon with tinting.
            ImageSource serviceAreaImageSource;
            ImageLoaderImageView.BitmapTransformer transformer;
            if (StringUtils.isBlankText(accountSummaryFeedItem.getServiceAreaLogoUrl())) {
                // No logo URL: fall back to a bundled icon tinted with the theme color
                serviceAreaImageSource = IconResolver.createIcon(getContext(), accountSummaryFeedItem.getServiceAreaLogoIconKey());
                // Tints the decoded drawable in place when an organization is available and
                // returns that same instance, so the bundled icon shows in the organization's tint color.
                transformer = new ImageLoaderImageView.BitmapTransformer() {
                    @Override
                    public Drawable transform(BitmapDrawable bitmap) {
                        if (SessionStore.getInstance().getOrganizationContext() != null && SessionStore.getInstance().getOrganizationContext().getOrganization() != null) {
                            UiThemeUtils.tintDrawable(bitmap, SessionStore.getInstance()
                                    .getOrganizationContext().getOrganization().getTheme()
                                    .getBrandedColor(AccountSummaryFeedCell.this.getContext(), IPETheme.BrandedColor.TINT_COLOR));
                        }
                        return bitmap;
                    }
                };
            } else {
                // The URL is read from the captured final item each time the loader asks for it.
                serviceAreaImageSource = new UrlImage() {
                    @Override
                    public String getImageURL() {
                        return accountSummaryFeedItem.getServiceAreaLogoUrl();
                    }
                };
                transformer = new ImageLoaderImageView.BitmapTransformer() {
                    @Override
                    public Drawable transform(BitmapDrawable bitmap) {
                        // Wraps the decoded bitmap in a new RoundedBitmapDrawable marked circular,
                        // so a remote logo renders as a circle; the original BitmapDrawable is not
                        // the one returned.
                        RoundedBitmapDrawable circularBitmap = RoundedBitmapDrawableFactory.create(AccountSummaryFeedCell.this.getContext().getResources(), bitmap.getBitmap());
                        circularBitmap.setCircular(true);
                        return circularBitmap;
                    }
                };
            }

            serviceAreaIcon.loadImage(serviceAreaImageSource, null, null, null, transformer);

            // The watermark is hidden whenever the item does not ask for it, so a reused cell does
            // not keep the previous item's watermark.
            if (!accountSummaryFeedItem.shouldShowWatermark()) {
                watermarkView.setVisibility(View.GONE);
            } else {
                watermarkView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void initViews() {
        // Each lookup casts to a fixed view type, so a layout that holds a different view type
        // under one of these ids throws ClassCastException here.
        super.initViews();
        amountText = (TextView) findViewById(R.id.wp_amount);
        recentPaymentText = (TextView) findViewById(R.id.wp_recent_payment);
        serviceAreaNameText = (TextView) findViewById(R.id.wp_service_area_name);
        billingSystemText = (TextView) findViewById(R.id.wp_billing_system);
        guarantorText = (TextView) findViewById(R.id.wp_guarantor_number);
        serviceAreaIcon = (ImageLoaderImageView) findViewById(R.id.wp_service_area_icon);
        watermarkView = (ImageView) findViewById(R.id.wp_watermark);
    }
}
