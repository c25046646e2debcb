package com.brivitra.patientengagement.homepage.itemfeed.webservice.items;

import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.callbacks.ProviderImage;
import com.brivitra.patientengagement.core.session.PatientContext;

/**
 * What a text bubble of the feed shows: a message or comment preview (or that there is none), who
 * wrote it, when, with the writer's photo when the item has one, and a coloured tab.
 */
public class ProviderTextBubbleViewModel {
    private final String text;
    private final boolean hasNoPreview;
    private final String senderName;
    @Nullable
    private final AbstractFeedItem item;
    private final int tabColor;
    @Nullable
    private final String dateText;
    private final boolean senderMyChartUser;
    @Nullable
    private final String senderWprId;
    @Nullable
    private final PatientContext patientContext;

    public ProviderTextBubbleViewModel(String text, boolean hasNoPreview, String senderName, @Nullable AbstractFeedItem item, int tabColor,
                                       @Nullable String dateText, boolean senderMyChartUser, @Nullable String senderWprId,
                                       @Nullable PatientContext patientContext) {
        this.text = text;
        this.hasNoPreview = hasNoPreview;
        this.senderName = senderName;
        this.item = item;
        this.tabColor = tabColor;
        this.dateText = dateText;
        this.senderMyChartUser = senderMyChartUser;
        this.senderWprId = senderWprId;
        this.patientContext = patientContext;
    }

    public String getText() {
        return text;
    }

    public boolean hasNoPreview() {
        return hasNoPreview;
    }

    public String getSenderName() {
        return senderName;
    }

    /** The writer's photo, when the item carries one. */
    @Nullable
    public ProviderImage getProviderImage() {
        return item instanceof ProviderImage ? (ProviderImage) item : null;
    }

    /** The tab colour, or -1 for the default. */
    public int getTabColor() {
        return tabColor;
    }

    @Nullable
    public String getDateText() {
        return dateText;
    }

    public boolean isSenderMyChartUser() {
        return senderMyChartUser;
    }

    @Nullable
    public String getSenderWprId() {
        return senderWprId;
    }

    @Nullable
    public PatientContext getPatientContext() {
        return patientContext;
    }
}
