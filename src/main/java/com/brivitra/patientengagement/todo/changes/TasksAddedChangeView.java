/*
 * Summarizes every task added across a list of task sections as one change row, with a fixed title
 * and a general task icon.
 */
package com.brivitra.patientengagement.todo.changes;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.brivitra.patientengagement.todo.R;
import com.brivitra.patientengagement.todo.models.TaskSectionList;

import java.util.List;

public class TasksAddedChangeView extends ChangeItemView<List<TaskSectionList>> {
    public TasksAddedChangeView(Context context) {
        super(context);
    }

    @Override
    public Drawable getIcon(Context context, List<TaskSectionList> data) {
        return context.getDrawable(R.drawable.wp_icon_general_task);
    }

    @Override
    public String getTitle(Context context, List<TaskSectionList> data) {
        return context.getResources().getString(R.string.wp_todo_change_task_added_title);
    }

    @Override
    public String getDetails(Context context, List<TaskSectionList> data) {
        StringBuilder builder = new StringBuilder();
        // The details are one formatted line per task, with newlines only between entries. For
        // example, sections with 1 and 2 tasks give three lines, and no tasks give an empty
        // string, which hides the details.
        for (int i = 0; i < data.size(); i++) {
            for (int j = 0; j < data.get(i).getTasks().size(); j++) {
                if (builder.length() > 0) {
                    builder.append("\n");
                }
                String taskTitle = data.get(i).getTasks().get(j).getTitle();
                builder.append(context.getResources().getString(R.string.wp_todo_change_task_added_detail, taskTitle));
            }
        }

        return builder.toString();
    }
}
