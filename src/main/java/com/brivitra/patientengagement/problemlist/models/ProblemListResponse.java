package com.brivitra.patientengagement.problemlist.models;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to GetEncounterSpecificProblemList: the patient's problems (health issues) for the
 * encounter.
 */
public class ProblemListResponse {
    @SerializedName("Problems")
    private ProblemListItem[] items;

    /** Never null: an answer without the list gives an empty array. */
    public ProblemListItem[] getItems() {
        return items == null ? new ProblemListItem[0] : items;
    }
}
