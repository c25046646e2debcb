package com.brivitra.patientengagement.homepage.itemfeed.webservice.items;

import com.brivitra.patientengagement.core.session.Person;
import com.brivitra.patientengagement.homepage.R;

/**
 * The header of one person's part of the feed (when the user sees the feeds of several people):
 * the person and how many items follow.
 */
public class PersonFeedItem extends AbstractFeedItem {
    private final Person person;
    private final int feedTotal;

    public PersonFeedItem(Person person, int feedTotal) {
        this.person = person;
        this.feedTotal = feedTotal;
    }

    public Person getPerson() {
        return person;
    }

    public int getFeedTotal() {
        return feedTotal;
    }

    @Override
    public int getViewHolderLayoutId() {
        return R.layout.wp_hmp_feed_person;
    }

    @Override
    public boolean shouldShowSideBar() {
        return false;
    }
}
