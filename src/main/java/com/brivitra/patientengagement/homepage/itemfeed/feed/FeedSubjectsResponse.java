package com.brivitra.patientengagement.homepage.itemfeed.feed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Represents the response from the server containing a list of subjects.
 */
public class FeedSubjectsResponse {
    @SerializedName("Subjects")
    private List<FeedSubject> subjects;

    /**
     * Returns null when the response had no Subjects key, so callers must check.
     */
    public List<FeedSubject> getSubjects() {
        return subjects;
    }
}
