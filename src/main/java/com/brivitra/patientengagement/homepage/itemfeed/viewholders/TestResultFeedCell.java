/*
 * Shows a test result's details text and, when the item has a provider comment, a comment bubble
 * with the comment preview, provider name and the item itself. For a Patient session it builds a
 * PatientContext from the session store's organization and first caregiver and passes it to the
 * bubble; otherwise the bubble gets null. The session is read through the container view holder,
 * so setContainerViewHolder must be called before an item with a comment is bound.
 */
package com.brivitra.patientengagement.homepage.itemfeed.viewholders;

import android.content.Context;
import android.util.AttributeSet;

import com.brivitra.patientengagement.core.session.Patient;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.homepage.R;
import com.brivitra.patientengagement.homepage.itemfeed.views.ProviderTextBubbleControl;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.AbstractFeedItem;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.ProviderTextBubbleViewModel;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.TestResultFeedItem;

/**
 * This view will display result details for a test and a provider comment on the result if one exists.
 */
public class TestResultFeedCell extends FeedCell {

    private ProviderTextBubbleControl commentBubble;

    public TestResultFeedCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TestResultFeedCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void bindItem(AbstractFeedItem item) {
        super.bindItem(item);
        if (item instanceof TestResultFeedItem) {
            TestResultFeedItem model = (TestResultFeedItem) item;
            displayTextControl.setDisplayText(model.getResultDetailsDisplayText());
            // The bubble is shown or hidden on every bind, so a recycled cell does not keep a
            // comment from an earlier item.
            if (model.hasComment()) {
                // Stays null for a non-Patient session person, and for a null one, since
                // instanceof is false for null.
                PatientContext pc = null;
                if (getContainerViewHolder().getSessionContext() instanceof Patient) {
                    pc = SessionStore.getInstance().getPatientContext(
                            SessionStore.getInstance().getOrganizationContext().getOrganization(),
                            SessionStore.getInstance().getOrganizationContext().getCaregivers().get(0),
                            (Patient) getContainerViewHolder().getSessionContext());
                }
                commentBubble.setVisibility(VISIBLE);
                commentBubble.bind(
                        new ProviderTextBubbleViewModel(
                                model.getCommentPreviewDisplayText(),
                                false,
                                model.getProviderDisplayText(),
                                model,
                                -1,
                                null,
                                false,
                                null,
                                pc)
                );
            } else {
                commentBubble.setVisibility(GONE);
            }
        }
    }

    @Override
    public void initViews() {
        // Chains to FeedCell's setup before looking up the comment bubble.
        super.initViews();
        commentBubble = findViewById(R.id.wp_text_bubble_control);
    }
}
