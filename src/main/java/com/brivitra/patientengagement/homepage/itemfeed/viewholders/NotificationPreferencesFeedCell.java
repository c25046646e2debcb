/*
 * Appends the bound item's email and phone to every link this cell opens, and hides the cell when
 * the item is marked hidden. bindItem stores the contact values. Quick links and link requests
 * both end in onLinkRequested, which adds the values as query parameters and forwards the result
 * to the homepage listener.
 */
package com.brivitra.patientengagement.homepage.itemfeed.viewholders;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.brivitra.patientengagement.core.session.Person;
import com.brivitra.patientengagement.homepage.HomePageActionListener;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.AbstractFeedItem;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.NotificationPreferencesFeedItem;
import com.brivitra.patientengagement.homepage.search.MenuFeature;

public class NotificationPreferencesFeedCell extends FeedCell implements HomePageActionListener {

    /**
     * Empty until an item is bound, so a link opened earlier carries empty Email and Phone values.
     */
    private String email = "";
    private String phone = "";
    private NotificationPreferencesFeedItem feedItem;

    public NotificationPreferencesFeedCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotificationPreferencesFeedCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onQuickLinkClicked(Context context, Person person, MenuFeature menuFeature) {
        // Every menu feature, launch action or not, becomes a plain link to its launch uri with no
        // anchor, so FeedCell's launch-action handling is not used here.
        onLinkRequested(context, person, menuFeature.getLaunchUri(), null);
    }

    @Override
    public void onLinkRequested(Context context, Person person, String uri, String anchor) {
        // Pass the current contact info along as query parameters
        String separator = uri != null && uri.contains("?") ? "&" : "?";
        String uriWithParams = String.format("%s%sEmail=%s&Phone=%s", uri, separator, Uri.encode(email), Uri.encode(phone));

        // For example, uri "U", email "E" and phone "P" give "U?Email=E&Phone=P". The values are
        // URL-encoded, and "&" is used instead of "?" when the uri already has a query.
        getContainerViewHolder().getHomepageListener().onLinkRequested(context, person, uriWithParams, anchor);
    }

    @Override
    public void bindItem(AbstractFeedItem item) {
        super.bindItem(item);

        if (item instanceof NotificationPreferencesFeedItem) {
            feedItem = (NotificationPreferencesFeedItem) item;
            // Visibility is set both ways, so a cell bound to a hidden item and then to a visible
            // one shows again.
            setVisibility(feedItem.isHidden() ? View.GONE : View.VISIBLE);
            email = feedItem.getEmail();
            phone = feedItem.getPhone();
        }
    }
}
