/*
 * Binds a FastPassFeedItem, which holds an offered appointment and an optional existing one, into
 * a card. The card has two containers, each with a header, visit details and action buttons, plus
 * a divider and a loading overlay. bindItem resets any collapse animation and the layout height,
 * then sets texts, styles and colors. It then wires the buttons through updateActionButtons and
 * matches the loading overlay to the item's in-flight flag. Button taps return through
 * onQuickLinkClicked, which sends the offer response via the item and either collapses the card or
 * shows the overlay. The hidden and in-flight flags live on the item, so rebinding a reused cell
 * restores them.
 */
package com.brivitra.patientengagement.homepage.itemfeed.viewholders;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.Person;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.ui.ActionButton;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.homepage.R;
import com.brivitra.patientengagement.homepage.itemfeed.views.FeedActionButtonsControl;
import com.brivitra.patientengagement.homepage.itemfeed.views.FeedDisplayTextControl;
import com.brivitra.patientengagement.homepage.itemfeed.views.FeedVisitDetailsControl;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.AbstractFeedItem;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.Action;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.FastPassFeedItem;
import com.brivitra.patientengagement.homepage.search.MenuFeature;

public class FastPassFeedCell extends FeedCell {

    private TextView newOfferHeader;
    private FeedActionButtonsControl newOfferButtons;
    private FeedVisitDetailsControl newOfferVisitDetails;
    private TextView currentHeader;
    private FeedActionButtonsControl currentButtons;
    private FeedVisitDetailsControl currentVisitDetails;
    private View dividerView;
    private View loadingContainer;

    /**
     * This is the last FastPassFeedItem bound; onQuickLinkClicked responds through it, so it is
     * null until the first bind with a FastPassFeedItem.
     */
    private FastPassFeedItem fastPassItem;
    /**
     * Holds the collapse started by animateCollapse so that a rebind can cancel it; it is null
     * when no collapse is pending.
     */
    private ValueAnimator collapseAnimator;

    public FastPassFeedCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FastPassFeedCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each bind call receives the _organizationId from getCareEverywhereInformation() (null when
     * that information is absent), the container's session context, this cell and the item.
     */
    private void updateActionButtons(final FastPassFeedItem item) {
        // An active offer with an existing appointment splits its actions between the new and current containers
        if (item.getOfferStatus() == FastPassFeedItem.OfferStatus.ACTIVE && (item.getOfferStatus() != FastPassFeedItem.OfferStatus.ACTIVE || item.getExistingAppointment() != null)) {
            // In the split layout, the new-offer control gets only the item's primary action and
            // the current control only its secondary action; every other slot returns null.
            newOfferButtons.bind(new FeedActionButtonsControl.ActionProvider() {
                @Override
                public Action getPrimaryAction() {
                    return item.getPrimaryAction();
                }

                @Override
                public Action getSecondaryAction() {
                    return null;
                }

                @Override
                public Action getTertiaryAction() {
                    return null;
                }
            }, item.getCareEverywhereInformation() != null ? item.getCareEverywhereInformation()._organizationId : null, getContainerViewHolder().getSessionContext(), this, item, false);
            currentButtons.bind(new FeedActionButtonsControl.ActionProvider() {
                @Override
                public Action getPrimaryAction() {
                    return null;
                }

                @Override
                public Action getSecondaryAction() {
                    return item.getSecondaryAction();
                }

                @Override
                public Action getTertiaryAction() {
                    return null;
                }
            }, item.getCareEverywhereInformation() != null ? item.getCareEverywhereInformation()._organizationId : null, getContainerViewHolder().getSessionContext(), this, item, false);
            // The secondary button is restyled as TERTIARY and the current-appointment buttons are
            // made visible; the other branch hides them again.
            currentButtons.getSecondaryButton().setStyle(ActionButton.ButtonStyle.TERTIARY);
            currentButtons.setVisibility(View.VISIBLE);
        } else {
            // Otherwise the item itself supplies all actions to the new-offer buttons, and the
            // current-appointment buttons are hidden.
            newOfferButtons.bind(item, item.getCareEverywhereInformation() != null ? item.getCareEverywhereInformation()._organizationId : null, getContainerViewHolder().getSessionContext(), this, item, false);
            currentButtons.setVisibility(View.GONE);
        }
    }

    private void showLoading() {
        loadingContainer.setVisibility(View.VISIBLE);
    }

    private void animateCollapse() {
        // The content becomes INVISIBLE first, so only blank space shrinks while the cell keeps
        // its layout slot until the animation ends.
        setVisibility(View.INVISIBLE);
        collapseAnimator = ValueAnimator.ofInt(getHeight(), 0);
        collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated height into the layout params and reapplies them,
                // which lays the feed out again. For example, a 240 px cell steps down from 240 to
                // 0 over 300 ms.
                int value = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.height = value;
                setLayoutParams(layoutParams);
            }
        });
        collapseAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // No-op
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The cell ends as GONE. Android also calls onAnimationEnd after cancel(), so a
                // cancelled collapse ends GONE as well.
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // No-op
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // No-op
            }
        });

        collapseAnimator.setDuration(300);
        collapseAnimator.start();
    }

    @Override
    public void onQuickLinkClicked(Context context, Person person, MenuFeature menuFeature) {
        if (menuFeature instanceof FeedActionButtonsControl.LaunchAction) {
            FeedActionButtonsControl.LaunchAction launchAction = (FeedActionButtonsControl.LaunchAction) menuFeature;
            switch (launchAction.getUriType()) {
                // SOFT_POST sends the response, marks the item hidden and collapses the card
                // without waiting for a result. Because the hidden flag is on the item, rebinding
                // the item later keeps the cell GONE.
                case SOFT_POST:
                    fastPassItem.respondToOffer(context, person, launchAction.getLaunchUri(), getContainerViewHolder().getPostResponseListener());
                    fastPassItem.setHidden(true);
                    animateCollapse();
                    break;
                // HARD_POST shows the loading overlay and then sends the response. bindItem clears
                // the overlay through hideLoading once the item no longer reports a request in
                // flight.
                case HARD_POST:
                    showLoading();
                    fastPassItem.respondToOffer(context, person, launchAction.getLaunchUri(), getContainerViewHolder().getPostResponseListener());
                    break;
                // INVISIBLE_POST uses the base FeedCell handling; any other URI type does nothing.
                case INVISIBLE_POST:
                    super.onQuickLinkClicked(context, person, menuFeature);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void bindItem(AbstractFeedItem item) {
        super.bindItem(item);
        if (item instanceof FastPassFeedItem) {
            fastPassItem = (FastPassFeedItem) item;

            // Cancelling triggers onAnimationEnd, which sets GONE, so the cancel has to come
            // before visibility is chosen below. The height is then reset to WRAP_CONTENT because
            // a collapse may have left it fixed at a partial value or at 0.
            if (collapseAnimator != null && collapseAnimator.isRunning()) {
                collapseAnimator.cancel();
            }
            collapseAnimator = null;
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(layoutParams);
            // A hidden item keeps the reused cell GONE; any other item makes it visible again.
            if (fastPassItem.isHidden()) {
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
            }

            newOfferHeader.setText(fastPassItem.getNewHeaderDisplayText());
            newOfferHeader.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));

            // A blank existing-appointment header is hidden. Otherwise the header is shown with
            // the same medium typeface as the new-offer header.
            if (StringUtils.isBlankText(fastPassItem.getExistingHeaderDisplayText())) {
                currentHeader.setVisibility(GONE);
            } else {
                currentHeader.setVisibility(VISIBLE);
                currentHeader.setText(fastPassItem.getExistingHeaderDisplayText());
                currentHeader.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            }

            displayTextControl.setDisplayAndSubText(fastPassItem.getHeaderDisplayText(), fastPassItem.getDetailsDisplayText());
            // FAILURE on an ACTIVE offer stays NEUTRAL, and FAILURE on any other offer status
            // shows WARNING. SUCCESS shows SUCCESS, and every other response status is NEUTRAL.
            switch (fastPassItem.getPostResponseStatus()) {
                case FAILURE:
                    if (((FastPassFeedItem) item).getOfferStatus() == FastPassFeedItem.OfferStatus.ACTIVE) {
                        displayTextControl.setStyle(FeedDisplayTextControl.DisplayStyle.NEUTRAL);
                    } else {
                        displayTextControl.setStyle(FeedDisplayTextControl.DisplayStyle.WARNING);
                    }
                    break;
                case SUCCESS:
                    displayTextControl.setStyle(FeedDisplayTextControl.DisplayStyle.SUCCESS);
                    break;
                default:
                    displayTextControl.setStyle(FeedDisplayTextControl.DisplayStyle.NEUTRAL);
            }

            int color;
            // Offered-appointment dates and times are drawn in the positive-button brand color,
            // and existing-appointment ones in the tint color.
            if (fastPassItem.getOfferedAppointment() != null) {
                newOfferVisitDetails.setVisibility(View.VISIBLE);
                newOfferVisitDetails.bind(fastPassItem.getOfferedAppointment());
                color = SessionStore.getInstance().getOrganizationContext()
                        .getOrganization()
                        .getTheme()
                        .getBrandedColor(getContext(), IPETheme.BrandedColor.POSITIVE_BUTTON_COLOR);
                newOfferVisitDetails.setVerticalDateStackTextColor(color);
                newOfferVisitDetails.setTimeTextColor(color);
                // When shouldForceYear is true, bindDateStack runs after bind and rebinds that
                // control's date stack from the same appointment.
                if (fastPassItem.shouldForceYear()) {
                    newOfferVisitDetails.bindDateStack(fastPassItem.getOfferedAppointment());
                }
            } else {
                newOfferVisitDetails.setVisibility(View.GONE);
            }

            if (fastPassItem.getExistingAppointment() != null) {
                currentVisitDetails.setVisibility(View.VISIBLE);
                currentVisitDetails.bind(fastPassItem.getExistingAppointment());
                color = SessionStore.getInstance().getOrganizationContext()
                        .getOrganization()
                        .getTheme()
                        .getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR);
                currentVisitDetails.setVerticalDateStackTextColor(color);
                currentVisitDetails.setTimeTextColor(color);
                if (fastPassItem.shouldForceYear()) {
                    currentVisitDetails.bindDateStack(fastPassItem.getExistingAppointment());
                }
            } else {
                currentVisitDetails.setVisibility(View.GONE);
            }

            // The divider appears only when both an offered and an existing appointment are shown.
            if (fastPassItem.getOfferedAppointment() != null && fastPassItem.getExistingAppointment() != null) {
                dividerView.setVisibility(View.VISIBLE);
            } else {
                dividerView.setVisibility(View.GONE);
            }

            // The content description joins the title and subtitle just set by
            // setDisplayAndSubText with the item's two accessible texts, one per line.
            setContentDescription(displayTextControl.getDisplayStringTextView().getText() + "\n"
                    + displayTextControl.getSubtextTextView().getText() + "\n"
                    + fastPassItem.getNewAccessibleText() + "\n"
                    + fastPassItem.getExistingAccessibleText());

            // The buttons are rebound on every bind, and the overlay is then matched to the
            // in-flight flag, so a recycled cell does not keep another item's loading state.
            updateActionButtons(fastPassItem);
            if (fastPassItem.isPostRequestInFlight()) {
                showLoading();
            } else {
                hideLoading();
            }
        }
    }

    @Override
    public void initViews() {
        super.initViews();

        // Both containers hold children with the same ids (wp_feed_buttons_control and
        // wp_hmp_visit_display), so each lookup is scoped to its own container. A search from the
        // cell itself would return only the first match.
        LinearLayout newOfferContainer = (LinearLayout) findViewById(R.id.wp_new_offer_container);
        newOfferHeader = (TextView) newOfferContainer.findViewById(R.id.wp_new_offer_header);
        newOfferButtons = (FeedActionButtonsControl) newOfferContainer.findViewById(R.id.wp_feed_buttons_control);
        newOfferVisitDetails = (FeedVisitDetailsControl) newOfferContainer.findViewById(R.id.wp_hmp_visit_display);

        LinearLayout existingOfferContainer = (LinearLayout) findViewById(R.id.wp_current_container);
        currentHeader = (TextView) existingOfferContainer.findViewById(R.id.wp_current_header);
        currentButtons = (FeedActionButtonsControl) existingOfferContainer.findViewById(R.id.wp_feed_buttons_control);
        currentVisitDetails = (FeedVisitDetailsControl) existingOfferContainer.findViewById(R.id.wp_hmp_visit_display);

        loadingContainer = findViewById(R.id.wp_loading_container);

        dividerView = findViewById(R.id.wp_fast_pass_divider);
    }

    /**
     * bindItem calls this when no request is in flight; because it is public, code outside the
     * cell can also remove the overlay.
     */
    public void hideLoading() {
        loadingContainer.setVisibility(View.GONE);
    }
}
