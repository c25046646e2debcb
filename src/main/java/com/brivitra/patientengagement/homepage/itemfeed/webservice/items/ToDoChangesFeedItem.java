/*
 * Carries a to-do changes card from the server's JSON through Gson: the title, added tasks and
 * contacted texts arrive already formatted, and two flags say whether the clinic and the Pcp were
 * notified.
 */
package com.brivitra.patientengagement.homepage.itemfeed.webservice.items;

import com.brivitra.patientengagement.homepage.R;
import com.google.gson.annotations.SerializedName;

/**
 * Changes to the patient's to-do list: the tasks added and who of the care team was told.
 */
public class ToDoChangesFeedItem extends FeedItem {
    @SerializedName("TitleDisplayText") private String _titleDisplayText = "";
    @SerializedName("AddedTasksText") private String _addedTasksText = "";
    @SerializedName("ContactedText") private String _contactedText = "";
    /**
     * A flag missing from the JSON stays false, as Gson leaves a primitive field at its default;
     * the strings keep "" unless the JSON sends null.
     */
    @SerializedName("IsClinicNotified") private boolean _clinicNotified;
    @SerializedName("IsPcpNotified") private boolean _pcpNotified;

    @Override
    public int getViewHolderLayoutId() {
        return R.layout.wp_hmp_feed_todo_changes;
    }

    public String getTitleDisplayText() {
        return _titleDisplayText;
    }

    public String getAddedTasksText() {
        return _addedTasksText;
    }

    public String getContactedText() {
        return _contactedText;
    }

    public boolean isClinicNotified() {
        return _clinicNotified;
    }

    public boolean isPcpNotified() {
        return _pcpNotified;
    }
}
