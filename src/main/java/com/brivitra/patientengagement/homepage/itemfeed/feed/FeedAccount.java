package com.brivitra.patientengagement.homepage.itemfeed.feed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The answer of a feed item's action sent back to the server: the account's feed as it stands
 * after the action.
 */
public class FeedAccount {
    @SerializedName("AccountID")
    private String accountId;

    @SerializedName("Subjects")
    private List<FeedSubject> subjects;

    public String getAccountId() {
        return accountId;
    }

    public List<FeedSubject> getSubjects() {
        return subjects;
    }
}
