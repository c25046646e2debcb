package com.brivitra.patientengagement.todo.bottomsheet;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.brivitra.patientengagement.todo.R;

/**
 * One entry of the to-do's "more" menu: what it does, with its icon, title and a line of help.
 */
public class ToDoItem {

    /**
     * The entries the menu can hold, each with its icon, title and help text.
     */
    public enum ToDoItemId {
        CREATE_TASK(R.drawable.wp_icon_general_task, R.string.wp_todo_menu_create_task, R.string.wp_todo_menu_create_task_help),
        MANAGE_CREATED_TASKS(R.drawable.wp_icon_general_task, R.string.wp_todo_menu_manage_created_tasks, R.string.wp_todo_menu_manage_created_tasks_help),
        MANAGE_REMINDERS(R.drawable.wp_icon_time_morning, R.string.wp_todo_menu_manage_reminders, R.string.wp_todo_menu_manage_reminders_help),
        SHOW_FINISHED_TASKS(R.drawable.wp_icon_completed_task, R.string.wp_todo_menu_show_finished_tasks, R.string.wp_todo_menu_show_finished_tasks_help),
        ANSWER_QUESTIONNAIRE(R.drawable.wp_icon_questionnaire, R.string.wp_todo_menu_answer_questionnaire, R.string.wp_todo_menu_answer_questionnaire_help),
        RECORD_SYMPTOM(R.drawable.wp_icon_flowsheet_task, R.string.wp_todo_menu_record_symptom, R.string.wp_todo_menu_record_symptom_help);

        private final int icon;
        private final int title;
        private final int description;

        ToDoItemId(int icon, int title, int description) {
            this.icon = icon;
            this.title = title;
            this.description = description;
        }
    }

    private final ToDoItemId id;
    private final Context context;
    private boolean showFinished;

    public ToDoItem(ToDoItemId id, Context context) {
        this.id = id;
        this.context = context;
    }

    public ToDoItemId getId() {
        return id;
    }

    public Drawable getIcon() {
        return context.getDrawable(id.icon);
    }

    /**
     * The entry's title; the finished-tasks entry reads "Hide finished tasks" while they show.
     */
    public String getTitle() {
        if (id == ToDoItemId.SHOW_FINISHED_TASKS && showFinished) {
            return context.getString(R.string.wp_todo_menu_hide_finished_tasks);
        }
        return context.getString(id.title);
    }

    public String getDescription() {
        return context.getString(id.description);
    }

    void setShowFinished(boolean showFinished) {
        this.showFinished = showFinished;
    }
}
