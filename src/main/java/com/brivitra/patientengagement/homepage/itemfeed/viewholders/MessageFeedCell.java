/*
 * Shows message items as a subject line in semibold and, when there is a body preview, a provider
 * text bubble with that preview and the sender. bindItem runs FeedCell's binding first, then
 * overrides the display text and builds the bubble's view model. The bubble gets a patient context
 * only for patient sessions.
 */
package com.brivitra.patientengagement.homepage.itemfeed.viewholders;

import android.content.Context;
import android.util.AttributeSet;

import com.brivitra.patientengagement.core.session.Patient;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.session.User2;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.homepage.R;
import com.brivitra.patientengagement.homepage.itemfeed.views.ProviderTextBubbleControl;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.AbstractFeedItem;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.MessageFeedItem;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.ProviderTextBubbleViewModel;

public class MessageFeedCell extends FeedCell {


    private ProviderTextBubbleControl textBubbleControl;

    public MessageFeedCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageFeedCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void bindItem(AbstractFeedItem item) {
        super.bindItem(item);
        if (item instanceof MessageFeedItem) {
            MessageFeedItem feedItem = (MessageFeedItem) item;
            // Runs after the base bind so the subject replaces the text FeedCell just bound.
            displayTextControl.setSemiBoldText(feedItem.getSubjectDisplayText());

            PatientContext patientContext = null;
            // Only patient sessions get a patient context, built from the organization's first
            // caregiver; for any other person the bubble gets null.
            if (getContainerViewHolder().getSessionContext() instanceof Patient) {
                User2 caregiver = SessionStore.getInstance().getOrganizationContext().getCaregivers().get(0);
                patientContext = SessionStore.getInstance().getPatientContext(SessionStore.getInstance().getOrganizationContext().getOrganization(), caregiver, (Patient) getContainerViewHolder().getSessionContext());
            }

            // A blank preview hides the bubble. The other branch sets it visible again, so a cell
            // bound again after a blank preview still shows the bubble.
            if (StringUtils.isBlankText(feedItem.getBodyPreviewDisplayText())) {
                textBubbleControl.setVisibility(GONE);
            } else {
                textBubbleControl.setVisibility(VISIBLE);
                textBubbleControl.bind(new ProviderTextBubbleViewModel(feedItem.getBodyPreviewDisplayText(), feedItem.hasNoPreview(), feedItem.getSenderDisplayText(), feedItem, -1, null, false, null, patientContext));
            }
        }

    }

    @Override
    public void initViews() {
        super.initViews();

        textBubbleControl = findViewById(R.id.wp_text_bubble_control);
    }

}
