package com.brivitra.patientengagement.todo.models.responses;

import com.brivitra.patientengagement.todo.models.TaskInstance;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The answer to getPersistentTasks: the tasks that stay on the list until done. The host treats a
 * missing list as empty.
 */
public class TaskItemsResponse {

    @SerializedName("Items")
    private List<TaskInstance> items;

    public List<TaskInstance> getItems() {
        return items;
    }
}
