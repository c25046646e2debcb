/*
 * Shows one person's row in the feed: the person's nickname in their text color, their picture,
 * and a badge with their feed total. It extends FeedCellView directly, so it has no display-text
 * or action-button controls. bindItem uses the three views found by initViews without null checks,
 * so initViews must have run first.
 */
package com.brivitra.patientengagement.homepage.itemfeed.viewholders;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brivitra.patientengagement.core.ui.PersonImageView;
import com.brivitra.patientengagement.core.utilities.UiThemeUtils;
import com.brivitra.patientengagement.homepage.HeaderMetrics;
import com.brivitra.patientengagement.homepage.R;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.AbstractFeedItem;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.PersonFeedItem;

public class PersonFeedCell extends FeedCellView {

    private TextView nameText;
    private PersonImageView personImage;
    private TextView feedTotalText;

    public PersonFeedCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PersonFeedCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void bindItem(AbstractFeedItem item) {
        super.bindItem(item);

        if (item instanceof PersonFeedItem) {
            PersonFeedItem personFeedItem = (PersonFeedItem) item;

            nameText.setText(personFeedItem.getPerson().getNickname(nameText.getContext(), true));
            nameText.setTextColor(personFeedItem.getPerson().getTextColor(nameText.getContext()));
            nameText.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            personImage.setPerson(personFeedItem.getPerson(), HeaderMetrics.getHeaderPatientImageOffset(getContext()));

            // A total of zero hides the badge; any other total shows it as plain digits on the
            // notification background, tinted with the person's color.
            if (personFeedItem.getFeedTotal() == 0) {
                feedTotalText.setVisibility(GONE);
            } else {
                feedTotalText.setVisibility(VISIBLE);
                feedTotalText.setText(personFeedItem.getFeedTotal() + "");
                Drawable background = getContext().getResources().getDrawable(R.drawable.wp_notification_background);
                UiThemeUtils.tintDrawable(background, personFeedItem.getPerson().getColor(getContext()));
                feedTotalText.setBackground(background);
            }
            // The feed total picks the plural form and is also the first format argument, followed
            // by the name just set; for a total of 3 the description uses the form for 3, filled
            // with 3 and the nickname.
            setContentDescription(getResources().getQuantityString(R.plurals.wp_homepage_accessibility_feed_header_text, personFeedItem.getFeedTotal(), personFeedItem.getFeedTotal(), nameText.getText()));
            setFocusable(true);
        }
    }

    @Override
    public void initViews() {
        nameText = findViewById(R.id.wp_person_name);
        personImage = findViewById(R.id.wp_person_icon);
        feedTotalText = findViewById(R.id.wp_feed_item_total);
    }
}
