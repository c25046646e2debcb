package com.brivitra.patientengagement.homepage.itemfeed.feed;

import com.brivitra.patientengagement.core.session.Person;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.homepage.itemfeed.model.exploremore.ExploreMoreGroup;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.FeedItem;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Represents a collection of feed items belonging to one account.
 */
public class FeedSubject {
    @SerializedName("AccountID")
    private String accountId;

    @SerializedName("FeedItems")
    private List<FeedItem> feedItems;

    @SerializedName("ExploreMoreGroupItem")
    private ExploreMoreGroup exploreMoreGroup;

    @SerializedName("ZeroStateIconKey")
    private String zeroStateIconKey;

    /**
     * Fields stay null until filled from JSON.
     */
    public FeedSubject() {
    }

    public FeedSubject(String accountId, List<FeedItem> feedItems) {
        this.accountId = accountId;
        this.feedItems = feedItems;
    }

    /**
     * Returns the Person object for this subject.
     *
     * @param userContext The context to get Person information from.
     * @return The associated Person object, the caregiver if there is no account ID, or null if not found.
     */
    public Person findAccount(UserContext userContext) {
        // A null context gives null, not the caregiver.
        if (userContext == null) return null;
        // A subject with no account ID is treated as the caregiver's.
        if (accountId == null) return userContext.getCaregiver();
        if (userContext.getAllPersons() != null) {
            for (Person p : userContext.getAllPersons()) {
                // IDs compare case-insensitively, and the first match wins. Every person's
                // identifier must be non-null.
                if (p.getIdentifier().equalsIgnoreCase(accountId))
                    return p;
            }
        }
        // Also null when the person list is null or has no match. Null alone cannot tell a missing
        // context from an unknown ID.
        return null;
    }

    /**
     * Getter for the account ID of this subject.
     *
     * @return String representing this object's account ID.
     */
    public String getAccountId() {
        return accountId;
    }

    /**
     * Getter for the explore more group associated with this subject.
     *
     * @return The explore more group.
     */
    public ExploreMoreGroup getExploreMoreGroup() {
        return exploreMoreGroup;
    }

    /**
     * Getter for the feed items associated with this subject.
     *
     * @return A list of feed items.
     */
    public List<FeedItem> getFeedItems() {
        // May be null if the JSON had no FeedItems.
        return feedItems;
    }

    /**
     * Returns the key of the icon representing the feed zero state.
     *
     * @return Icon key.
     */
    public String getZeroStateIconKey() {
        return zeroStateIconKey;
    }
}
