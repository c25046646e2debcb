package com.brivitra.patientengagement.todo.models.responses;

import com.brivitra.patientengagement.todo.models.EncounterType;
import com.brivitra.patientengagement.todo.models.TaskProgress;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The answer to GetProgressData: for the days asked for, how many tasks of each kind were due and
 * how many of them were done.
 */
public class ProgressDataResponse {

    @SerializedName("Categories")
    private List<TaskProgress> categories;

    public List<TaskProgress> getCategories() {
        return categories;
    }

    /**
     * The progress of one kind of task; a kind the server did not list has nothing due (0 of 0).
     */
    public TaskProgress getProgressFor(EncounterType.MedicationType type) {
        if (categories != null) {
            for (TaskProgress progress : categories) {
                if (progress.getContentType() == type) {
                    return progress;
                }
            }
        }
        return new TaskProgress(type);
    }
}
