package com.brivitra.patientengagement.homepage.itemfeed.webservice.items;

import com.brivitra.patientengagement.homepage.R;
import com.google.gson.annotations.SerializedName;

/**
 * Asks the patient to confirm the e-mail address and phone number used for notifications.
 */
public class NotificationPreferencesFeedItem extends FeedItem {
    @SerializedName("Email") private String _email = "";
    @SerializedName("Phone") private String _phone = "";

    @Override
    public int getViewHolderLayoutId() {
        return R.layout.wp_hmp_feed_notification_preferences;
    }

    public String getEmail() {
        return _email;
    }

    public String getPhone() {
        return _phone;
    }
}
