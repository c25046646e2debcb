/*
 * Binds one feed item into a card that shows its text and action buttons, and turns taps on those
 * buttons and links into work. bindItem fills the display-text and button controls that initViews
 * found, and registers this cell as the buttons' listener. A tapped action comes back through
 * onActionClicked, and performAction sends it as a request. Quick links either run against the
 * container's feed view or go, like plain links, to the homepage listener held by the container
 * view holder. Subclasses extend bindItem and initViews and call the base versions first.
 */
package com.brivitra.patientengagement.homepage.itemfeed.viewholders;

import android.content.Context;
import android.util.AttributeSet;

import com.brivitra.patientengagement.core.session.Patient;
import com.brivitra.patientengagement.core.session.Person;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.session.User2;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.homepage.HomePageActionListener;
import com.brivitra.patientengagement.homepage.R;
import com.brivitra.patientengagement.homepage.itemfeed.feed.FastPassRequest;
import com.brivitra.patientengagement.homepage.itemfeed.feed.FeedServiceProvider;
import com.brivitra.patientengagement.homepage.itemfeed.views.FeedActionButtonsControl;
import com.brivitra.patientengagement.homepage.itemfeed.views.FeedDisplayTextControl;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.AbstractFeedItem;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.Action;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.ErrorFeedItem;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.FeedItem;
import com.brivitra.patientengagement.homepage.search.MenuFeature;

public class FeedCell extends FeedCellView implements HomePageActionListener {

    /**
     * bindItem uses both controls without a null check, so initViews must have found them before
     * any bind; this one is protected so subclasses can restyle it after the base bind.
     */
    protected FeedDisplayTextControl displayTextControl;
    protected FeedActionButtonsControl actionButtonsControl;

    public FeedCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void bindItem(AbstractFeedItem item) {
        super.bindItem(item);
        // Only feed items are bound here; other item types get just the base binding. Error items
        // skip the display text but still get a content description and buttons.
        if (item instanceof FeedItem) {
            final FeedItem feedItem = (FeedItem) item;

            if (!(item instanceof ErrorFeedItem)) {
                displayTextControl.bind(feedItem);
            }
            // With organization information present, the description is formatted from the display
            // text and the organization name; otherwise it is the display text alone.
            setContentDescription(feedItem.getCareEverywhereInformation() != null ? getResources().getString(R.string.wp_feed_organization_name_hint, feedItem.getDisplayText(), feedItem.getCareEverywhereInformation().getOrganizationName()) : feedItem.getDisplayText());
            setFocusable(true);

            // Bind action buttons views and set click listener
            actionButtonsControl.bind(feedItem, feedItem.getCareEverywhereInformation() != null ? feedItem.getCareEverywhereInformation()._organizationId : null, getContainerViewHolder().getSessionContext(), this, feedItem, false);
        }
    }

    @Override
    public void initViews() {
        actionButtonsControl =  findViewById(R.id.wp_feed_buttons_control);
        displayTextControl = findViewById(R.id.wp_feed_display_text_control);
    }

    /**
     * Builds a request from the item's topic, identifier, audit id and extras plus the tapped
     * action's id, and submits it under the session's context. The organization id stays null when
     * the item has no organization information.
     */
    private void performAction(FeedItem feedItem, Action action){
        Person person = getContainerViewHolder().getSessionContext();
        int topicId = feedItem.getTopicId();
        String organizationId;

        if (feedItem.getCareEverywhereInformation() != null) {
            organizationId = feedItem.getCareEverywhereInformation()._organizationId;
        } else {
            organizationId = null;
        }

        String actionId = action.getId();
        String referenceId = feedItem.getIdentifier();
        String auditId = feedItem.getActionAuditId();
        FastPassRequest request = new FastPassRequest(topicId, organizationId, actionId, referenceId, auditId, feedItem.getActionAuditExtras());

        SessionStore sessionStore = SessionStore.getInstance();
        // Takes the first caregiver, so the organization context must list at least one; an empty
        // list throws here.
        User2 caregiver = sessionStore.getOrganizationContext().getCaregivers().get(0);
        UserContext userContext = sessionStore.getUserContext(sessionStore.getOrganizationContext().getOrganization(), caregiver);

        // A patient session sends the request in that patient's context for the same organization
        // and caregiver; any other person uses the caregiver's user context.
        UserContext userContextToUse = person instanceof Patient ? SessionStore.getInstance().getPatientContext(userContext.getOrganization(),
                userContext.getCaregiver(), (Patient)person) : userContext;

        FeedServiceProvider.getService().submitFastPassRequest(userContextToUse, request).run();
    }

    @Override
    public void onActionClicked(FeedActionButtonsControl.ActionProvider buttonTarget, Action action) {
        // Targets that are not feed items are ignored.
        if (buttonTarget instanceof FeedItem) {
            FeedItem feedItem = (FeedItem) buttonTarget;
            performAction(feedItem, action);
        }
    }

    @Override
    public void onQuickLinkClicked(Context context, Person person, MenuFeature menuFeature) {
        if (menuFeature instanceof FeedActionButtonsControl.LaunchAction) {
            FeedActionButtonsControl.LaunchAction launchAction = (FeedActionButtonsControl.LaunchAction) menuFeature;
            // Only launch actions of the invisible-post type are acted on, by asking the feed view
            // to perform the item action with the launch uri. Other launch types are dropped, and
            // the null checks make a cell with no container or feed view ignore the tap.
            if (launchAction.getUriType() == Action.ActionUriType.INVISIBLE_POST) {
                if (getContainerViewHolder() != null && getContainerViewHolder().getFeedView() != null) {
                    getContainerViewHolder().getFeedView().performItemAction(launchAction.getFeedItem(), launchAction.getLaunchUri());
                }
            }
        } else {
            // Any other menu feature goes to the homepage listener unchanged.
            getContainerViewHolder().getHomepageListener().onQuickLinkClicked(context, person, menuFeature);
        }
    }

    @Override
    public void onLinkRequested(Context context, Person person, String uri, String anchor) {
        getContainerViewHolder().getHomepageListener().onLinkRequested(context, person, uri, anchor);
    }
}
