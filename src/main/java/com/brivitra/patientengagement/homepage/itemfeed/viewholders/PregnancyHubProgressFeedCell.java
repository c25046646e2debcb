/*
 * Shows pregnancy progress: gestation age, due date, and a size comparison text and icon. Quick
 * links whose launch URI contains "UnenrollFromPregnancyHub" are held back behind a confirmation
 * dialog. Only its positive button passes the link on to FeedCell's normal handling, through
 * confirmUnenroll and continueLaunch. The dialog message depends on hasSelfEnrolledInCarePlan,
 * which comes from the most recently bound item, so the message matches an item only once that
 * item has been bound.
 */
package com.brivitra.patientengagement.homepage.itemfeed.viewholders;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brivitra.patientengagement.core.callbacks.ImageSource;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.OrganizationContext;
import com.brivitra.patientengagement.core.session.Person;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.ui.ImageLoaderImageView;
import com.brivitra.patientengagement.homepage.IconResolver;
import com.brivitra.patientengagement.homepage.R;
import com.brivitra.patientengagement.homepage.search.MenuFeature;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.AbstractFeedItem;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.PregnancyHubProgressFeedItem;

/**
 * This view will display the progress for the user's pregnancy/gestation period.
 */
public class PregnancyHubProgressFeedCell extends FeedCell {
    private ImageLoaderImageView sizeIcon;
    private TextView gestationAgeText;
    private TextView dueDateText;
    /**
     * Stays false until a PregnancyHubProgressFeedItem is bound, so an unbound cell shows the
     * no-care-plan message.
     */
    private boolean hasSelfEnrolledInCarePlan;

    public PregnancyHubProgressFeedCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PregnancyHubProgressFeedCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onQuickLinkClicked(final Context context, final Person sessionContext, final MenuFeature menuFeature) {
        // Every other link goes straight to the inherited handling with no dialog.
        if (!menuFeature.getLaunchUri().contains("UnenrollFromPregnancyHub")) {
            super.onQuickLinkClicked(context, sessionContext, menuFeature);
            return;
        }
        // Built with the view's own context; the passed context is kept for launching after
        // confirmation.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        int message = R.string.wp_home_feed_pregnancyhub_stopalert_msg_nocareplan;
        if (hasSelfEnrolledInCarePlan) {
            message = R.string.wp_home_feed_pregnancyhub_stopalert_msg;
        }
        builder.setMessage(message);
        builder.setPositiveButton(R.string.wp_home_feed_pregnancyhub_stopalert_confirm, (dialog, which) -> confirmUnenroll(this, context, sessionContext, menuFeature, dialog, which));
        // A null listener means cancelling only closes the dialog, and the link is never launched.
        builder.setNegativeButton(R.string.wp_home_feed_pregnancyhub_stopalert_cancel, null);
        builder.create().show();
    }

    /**
     * The dialog and button arguments are unused; the static helper only routes the click back to
     * the cell instance.
     */
    private static void confirmUnenroll(PregnancyHubProgressFeedCell cell, Context context, final Person sessionContext, final MenuFeature menuFeature, DialogInterface dialogInterface, int which) {
        cell.continueLaunch(context, sessionContext, menuFeature);
    }

    /**
     * Exposes the superclass handler so the static helper can reach it, since super cannot be
     * called through another object reference.
     */
    private void continueLaunch(Context context, final Person sessionContext, final MenuFeature menuFeature) {
        super.onQuickLinkClicked(context, sessionContext, menuFeature);
    }

    @Override
    public void bindItem(AbstractFeedItem item) {
        super.bindItem(item);
        if (item instanceof PregnancyHubProgressFeedItem) {
            final PregnancyHubProgressFeedItem model = (PregnancyHubProgressFeedItem) item;
            gestationAgeText.setText(model.getGestationAgeDisplayText());

            final OrganizationContext organizationContext = SessionStore.getInstance().getOrganizationContext();
            // Without an organization theme the text keeps whatever colour it already had,
            // including one set by an earlier bind of this recycled view.
            if (organizationContext.getOrganization() != null && organizationContext.getOrganization().getTheme() != null) {
                gestationAgeText.setTextColor(organizationContext.getOrganization().getTheme().getBrandedColor(getContext(), IPETheme.BrandedColor.HEADER_TEXT_COLOR));
            }
            dueDateText.setText(model.getDueDateFormattedDisplayText());
            displayTextControl.setDisplayText(model.getSizeComparisonDisplayText());

            ImageSource icon = IconResolver.createIcon(getContext(), model.getSizeComparisonIconKey());
            sizeIcon.loadImage(icon, null, null, null, null);

            // Read later by onQuickLinkClicked to choose between the two stop-alert messages.
            hasSelfEnrolledInCarePlan = model.getHasSelfEnrolledInCarePlan();
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        sizeIcon = findViewById(R.id.wp_pregnancy_hub_progress_size_icon);
        gestationAgeText = findViewById(R.id.wp_pregnancy_hub_progress_gestation_age);
        dueDateText = findViewById(R.id.wp_pregnancy_hub_progress_due_date_formatted);
    }
}
