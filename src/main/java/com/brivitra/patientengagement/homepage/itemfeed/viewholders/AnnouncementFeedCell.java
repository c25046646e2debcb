/*
 * Binds an announcement feed card by splitting the item's title and body between the shared
 * display-text control and a separate body view. When the item supplies no icon of its own, it
 * attaches a URL image as the card icon. initViews looks up the body view, and bindItem resets
 * that view's visibility on every call.
 */
package com.brivitra.patientengagement.homepage.itemfeed.viewholders;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.brivitra.patientengagement.core.callbacks.UrlImage;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.homepage.R;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.AbstractFeedItem;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.AnnouncementFeedItem;

public class AnnouncementFeedCell extends FeedCell {

    private TextView bodyText;

    public AnnouncementFeedCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnnouncementFeedCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindItem(final AbstractFeedItem item) {
        super.bindItem(item);

        if (item instanceof AnnouncementFeedItem) {
            final AnnouncementFeedItem announcementFeedItem = (AnnouncementFeedItem) item;

            String titleText = announcementFeedItem.getTitleDisplayText();
            String bodyDisplayText = announcementFeedItem.getBodyDisplayText();

            // If both title and body are present, the title is semibold and the body appears below
            // it. With only a title, the title is semibold and the body view is hidden. With only
            // a body, the body goes into the display control in regular weight and the body view
            // is hidden. If both are blank, no text is set here.
            if( !StringUtils.isBlankText(titleText) && !StringUtils.isBlankText(bodyDisplayText)){
                displayTextControl.setSemiBoldText(titleText);
                bodyText.setVisibility(View.VISIBLE);
                bodyText.setText(bodyDisplayText);
            } else {
                if(!StringUtils.isBlankText(titleText)){
                    displayTextControl.setSemiBoldText(titleText);
                } else if(!StringUtils.isBlankText(bodyDisplayText)){
                    displayTextControl.setDisplayText(bodyDisplayText);
                }
                bodyText.setVisibility(View.GONE);
            }
            // The URL image is only a fallback: an item that returns its own icon, or has a blank
            // image URL, leaves the icon untouched here.
            if (announcementFeedItem.getIcon(getContext()) == null && !StringUtils.isBlankText(announcementFeedItem.getImageUrl())) {
                displayTextControl.setFeedIconImageView(new UrlImage() {
                    @Override
                    public String getImageURL() {
                        return announcementFeedItem.getImageUrl();
                    }
                });
            }
        }
    }


    @Override
    public void initViews() {
        super.initViews();
        bodyText = (TextView) findViewById(R.id.wp_feed_announcement_body);
    }
}
