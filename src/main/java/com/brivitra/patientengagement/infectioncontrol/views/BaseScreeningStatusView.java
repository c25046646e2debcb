/*
 * Builds, entirely in code, a vertical row of three stacked parts: a header (icon, titles,
 * external data icon), a collapsible details area (plain subtext or a custom view), and a banner
 * that starts hidden. Subclasses fill these parts through setStatusContent or showStatus,
 * setCustomSubtext, and the showBanner variants, all of which end in showTwoButtonBanner. Tapping
 * the header toggles the details unless applyReadOnlyMode has run; that flag is also read by
 * setButton, so banners shown later keep their buttons hidden. The theme stored by setTheme is
 * read only when a banner is shown, so set it before showing banners.
 */
package com.brivitra.patientengagement.infectioncontrol.views;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.infectioncontrol.R;

/**
 * A status row of the COVID record (vaccination, screening, tests): an icon, a title with a
 * subtitle, a subtext or a custom view below, and a banner under the row (information, success,
 * warning) with up to two buttons or a progress indicator. Tapping the row expands or collapses
 * its details; read-only mode shows everything and no actions.
 */
public class BaseScreeningStatusView extends LinearLayout {
    /**
     * Chooses only the banner background; applyBannerStyle maps each value to a theme colour or,
     * when no theme is set, to a fixed colour.
     */
    public enum BannerStyle {
        INFORMATIONAL,
        SUCCESS,
        WARNING
    }

    protected final ImageView iconView;
    protected final TextView titleTextView;
    protected final TextView subtitleTextView;
    protected final TextView subtextTextView;
    protected final FrameLayout customSubtextContainer;
    protected final LinearLayout detailsView;
    protected final LinearLayout bannerView;
    protected final TextView bannerTitleView;
    protected final TextView bannerMessageView;
    protected final ProgressBar bannerProgress;
    protected final Button bannerPrimaryButton;
    protected final Button bannerSecondaryButton;
    protected final ImageView externalDataIcon;

    @Nullable
    private IPETheme theme;
    /**
     * Mirrors whether detailsView is visible; only setExpanded writes it, so the flag and the view
     * stay in step.
     */
    private boolean expanded;
    /**
     * Once set by applyReadOnlyMode it is never cleared in this class; it blocks toggling and
     * hides every banner button set afterwards.
     */
    private boolean readOnly;

    public BaseScreeningStatusView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // 16 dp converted to pixels, with half of it as vertical padding (32 and 16 pixels at
        // density 2.0); the same value spaces the icon from the titles and pads the banner on
        // every side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 2, padding, padding / 2);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        iconView = new ImageView(context);
        iconView.setPadding(0, 0, padding, 0);
        LinearLayout titles = new LinearLayout(context);
        titles.setOrientation(VERTICAL);
        titleTextView = new TextView(context);
        titleTextView.setTypeface(titleTextView.getTypeface(), Typeface.BOLD);
        subtitleTextView = new TextView(context);
        titles.addView(titleTextView);
        titles.addView(subtitleTextView);
        externalDataIcon = new ImageView(context);
        externalDataIcon.setImageResource(R.drawable.wp_external_data);
        externalDataIcon.setVisibility(GONE);
        header.addView(iconView);
        // Zero width with weight 1 lets the titles take all the space left by the two icons, which
        // pushes the external data icon to the right edge.
        header.addView(titles, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        header.addView(externalDataIcon);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        detailsView = new LinearLayout(context);
        detailsView.setOrientation(VERTICAL);
        subtextTextView = new TextView(context);
        customSubtextContainer = new FrameLayout(context);
        detailsView.addView(subtextTextView);
        detailsView.addView(customSubtextContainer);
        addView(detailsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        bannerView = new LinearLayout(context);
        bannerView.setOrientation(VERTICAL);
        bannerView.setPadding(padding, padding, padding, padding);
        bannerTitleView = new TextView(context);
        bannerTitleView.setTypeface(bannerTitleView.getTypeface(), Typeface.BOLD);
        bannerMessageView = new TextView(context);
        bannerProgress = new ProgressBar(context);
        bannerPrimaryButton = new Button(context);
        bannerSecondaryButton = new Button(context);
        bannerView.addView(bannerTitleView);
        bannerView.addView(bannerMessageView);
        bannerView.addView(bannerProgress);
        bannerView.addView(bannerPrimaryButton);
        bannerView.addView(bannerSecondaryButton);
        bannerView.setVisibility(GONE);
        addView(bannerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Only the header listens for taps, so taps on the details or on the banner buttons never
        // collapse the row.
        header.setOnClickListener(v -> toggleExpanded());
        // Starts collapsed: the details stay hidden until the header is tapped or expand is
        // called.
        setExpanded(false);
    }

    public void setTheme(@Nullable IPETheme theme) {
        this.theme = theme;
    }

    @Nullable
    protected IPETheme getTheme() {
        return theme;
    }

    /**
     * Fills the row: title, subtitle and subtext (blank ones hidden), the icon, and an alert colour
     * for the title when given. With imageShowing false the icon is hidden.
     */
    protected void setStatusContent(String title, @Nullable String subtitle, @Nullable String subtext, int iconResId, @Nullable Integer alertColor, boolean imageShowing) {
        titleTextView.setText(title);
        setTextOrHide(subtitleTextView, subtitle);
        setTextOrHide(subtextTextView, subtext);
        iconView.setImageResource(iconResId);
        iconView.setVisibility(imageShowing ? VISIBLE : GONE);
        // A null alert colour changes neither the title colour nor the icon filter, so both keep
        // any earlier setting.
        if (alertColor != null) {
            titleTextView.setTextColor(alertColor);
            iconView.setColorFilter(alertColor);
        }
    }

    /**
     * A row without subtitle: the status, its subtext, the icon and an alert colour.
     */
    protected void showStatus(String status, @Nullable String subtext, int iconResId, @Nullable Integer alertColor) {
        setStatusContent(status, null, subtext, iconResId, alertColor, true);
    }

    /**
     * The text is set even when the view is hidden; visibility follows StringUtils.isBlankText
     * alone.
     */
    private static void setTextOrHide(TextView view, @Nullable String text) {
        view.setText(text);
        view.setVisibility(StringUtils.isBlankText(text) ? GONE : VISIBLE);
    }

    /**
     * Replaces the subtext with a view of the subclass's (e.g. the dose rows).
     */
    protected void setCustomSubtext(View view) {
        // The plain subtext is hidden here, but a later setStatusContent call with non-blank
        // subtext makes it visible again beside the custom view.
        subtextTextView.setVisibility(GONE);
        // Clearing the container first keeps at most one custom view in it.
        customSubtextContainer.removeAllViews();
        customSubtextContainer.addView(view);
    }

    /**
     * Shows the external data icon when the row's data comes from another organization.
     */
    public void setOrg(@Nullable PEOrganizationInfo organization) {
        // A null organization, or one that is not external, hides the icon, so passing null clears
        // an earlier indicator.
        externalDataIcon.setVisibility(organization != null && organization.isExternal() ? VISIBLE : GONE);
    }

    /**
     * A text-only banner: no title and no buttons.
     */
    protected void showStatusBanner(String text, BannerStyle style) {
        showBanner(null, text, null, (OnClickListener) null, style);
    }

    protected void showBanner(@Nullable String title, @Nullable String message, @Nullable String buttonText, @Nullable OnClickListener listener, BannerStyle style) {
        showTwoButtonBanner(title, message, buttonText, listener, null, null, style);
    }

    protected void showTwoButtonBanner(@Nullable String title, @Nullable String message,
                                       @Nullable String primaryButtonText, @Nullable OnClickListener primaryListener,
                                       @Nullable String secondaryButtonText, @Nullable OnClickListener secondaryListener,
                                       BannerStyle style) {
        // Each call resets every banner part: a blank title or message is hidden, the progress
        // indicator is hidden, and buttons with blank text are hidden, so nothing carries over
        // from an earlier banner.
        setTextOrHide(bannerTitleView, title);
        setTextOrHide(bannerMessageView, message);
        bannerProgress.setVisibility(GONE);
        setButton(bannerPrimaryButton, primaryButtonText, primaryListener);
        setButton(bannerSecondaryButton, secondaryButtonText, secondaryListener);
        // The colour is picked from the theme held at this moment, so a later setTheme call does
        // not recolour a banner that is already showing.
        applyBannerStyle(style);
        bannerView.setVisibility(VISIBLE);
    }

    protected void showProgressBanner(@Nullable String title, @Nullable String message, @Nullable String buttonText, @Nullable OnClickListener listener, BannerStyle style, boolean showProgress) {
        // showBanner hides the progress indicator, so it has to be shown again after that call.
        showBanner(title, message, buttonText, listener, style);
        bannerProgress.setVisibility(showProgress ? VISIBLE : GONE);
    }

    /**
     * The warning that the care team has to review a vaccination.
     */
    protected void showReviewBanner() {
        // A warning with only a message, taken from the module's string resources.
        showBanner(null, getResources().getString(R.string.wp_infection_control_recon_requires_review_warning), null, (OnClickListener) null, BannerStyle.WARNING);
    }

    protected void hideBanner() {
        bannerView.setVisibility(GONE);
    }

    private void setButton(Button button, @Nullable String text, @Nullable OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(listener);
        // The listener is attached even when the button is hidden, whether because its text is
        // blank or because the row is read-only.
        button.setVisibility(StringUtils.isBlankText(text) || readOnly ? GONE : VISIBLE);
    }

    private void applyBannerStyle(BannerStyle style) {
        IPETheme currentTheme = theme;
        int color;
        if (currentTheme != null) {
            IPETheme.BrandedColor brandedColor;
            // With a theme, each style maps to a branded background colour; INFORMATIONAL falls to
            // the default branch.
            switch (style) {
                case SUCCESS:
                    brandedColor = IPETheme.BrandedColor.POSITIVE_BACKGROUND_COLOR;
                    break;
                case WARNING:
                    brandedColor = IPETheme.BrandedColor.WARNING_BACKGROUND_COLOR;
                    break;
                default:
                    brandedColor = IPETheme.BrandedColor.INFORMATIONAL_BACKGROUND_COLOR;
                    break;
            }
            color = currentTheme.getBrandedColor(getContext(), brandedColor);
        } else {
            // Without a theme, the same three cases use fixed colour constants instead.
            switch (style) {
                case SUCCESS:
                    color = 0xFFE3F4EA;
                    break;
                case WARNING:
                    color = 0xFFFFF4CE;
                    break;
                default:
                    color = 0xFFE5F1FB;
                    break;
            }
        }
        bannerView.setBackgroundColor(color);
    }

    public void expand() {
        setExpanded(true);
    }

    public void collapse() {
        setExpanded(false);
    }

    public boolean isExpanded() {
        return expanded;
    }

    private void toggleExpanded() {
        // Ignored in read-only mode, so the details stay open.
        if (!readOnly) {
            setExpanded(!expanded);
        }
    }

    private void setExpanded(boolean expanded) {
        this.expanded = expanded;
        detailsView.setVisibility(expanded ? VISIBLE : GONE);
    }

    /**
     * Shows the details for good and hides every action.
     */
    public void applyReadOnlyMode() {
        // The flag is set first so that setExpanded and later setButton calls see it; the current
        // buttons are hidden directly, because setButton checks the flag only when a banner is
        // shown.
        readOnly = true;
        setExpanded(true);
        bannerPrimaryButton.setVisibility(GONE);
        bannerSecondaryButton.setVisibility(GONE);
    }
}
