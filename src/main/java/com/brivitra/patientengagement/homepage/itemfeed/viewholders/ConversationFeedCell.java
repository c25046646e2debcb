/*
 * Binds a ConversationFeedItem: the subject goes into the shared display-text control. When the
 * item has a body preview, a provider text bubble is filled from a ProviderTextBubbleViewModel
 * built from the preview, sender, tab color, send date and sender details. If the container's
 * session context is a Patient, a PatientContext is resolved from SessionStore and passed into the
 * model; otherwise the model receives null.
 */
package com.brivitra.patientengagement.homepage.itemfeed.viewholders;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.brivitra.patientengagement.core.session.Patient;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.homepage.R;
import com.brivitra.patientengagement.homepage.itemfeed.views.ProviderTextBubbleControl;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.AbstractFeedItem;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.ConversationFeedItem;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.ProviderTextBubbleViewModel;

public class ConversationFeedCell extends FeedCell {
    private ProviderTextBubbleControl textBubbleControl;

    public ConversationFeedCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConversationFeedCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindItem(final AbstractFeedItem item) {
        super.bindItem(item);

        if (item instanceof ConversationFeedItem) {
            final ConversationFeedItem conversationFeedItem = (ConversationFeedItem) item;
            displayTextControl.setSemiBoldText(conversationFeedItem.getSubjectDisplayText());
            PatientContext patientContext = null;
            // The patient context is built from the current organization, the first entry of the
            // organization context's caregiver list, and the Patient held by the container view
            // holder.
            if (getContainerViewHolder().getSessionContext() instanceof Patient) {
                patientContext = SessionStore.getInstance().getPatientContext(SessionStore.getInstance().getOrganizationContext().getOrganization(), SessionStore.getInstance().getOrganizationContext().getCaregivers().get(0), (Patient) getContainerViewHolder().getSessionContext());
            }
            // A blank preview hides the bubble; the VISIBLE branch undoes that when the cell is
            // reused for a message that has a preview.
            if (StringUtils.isBlankText(conversationFeedItem.getBodyPreviewDisplayText())) {
                textBubbleControl.setVisibility(View.GONE);
            } else {
                textBubbleControl.setVisibility(View.VISIBLE);
                textBubbleControl.bind(new ProviderTextBubbleViewModel(conversationFeedItem.getBodyPreviewDisplayText(), conversationFeedItem.hasNoPreview(), conversationFeedItem.getSenderDisplayText(), conversationFeedItem, conversationFeedItem.getTabColor(), conversationFeedItem.getDateSentDisplayText(), conversationFeedItem.getIsSenderMyChartUser(), conversationFeedItem.getSenderWprId(), patientContext));
            }
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        textBubbleControl = (ProviderTextBubbleControl) findViewById(R.id.wp_text_bubble_control);
    }
}
