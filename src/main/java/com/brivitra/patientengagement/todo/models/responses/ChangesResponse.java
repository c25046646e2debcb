package com.brivitra.patientengagement.todo.models.responses;

import com.brivitra.patientengagement.todo.models.ToDoChange;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer to gettodochanges: the recent changes to the patient's care plan.
 */
public class ChangesResponse {

    @SerializedName("Changes")
    private List<ToDoChange> changes;

    /**
     * The changes, newest first as the server sends them; a missing list reads as empty.
     */
    public List<ToDoChange> getChanges() {
        return changes == null ? new ArrayList<>() : changes;
    }

    /**
     * The number of changes the patient has not opened yet.
     */
    public int getUnviewedCount() {
        int count = 0;
        for (ToDoChange change : getChanges()) {
            count += change.isViewed() ? 0 : 1;
        }
        return count;
    }
}
