/*
 * Shows one row for each of six to-do task kinds, each with a count-dependent label, and hides
 * kinds that have no tasks. The row containers and labels are looked up on the first bind, which
 * also hides all rows; later binds reuse them. For each kind, bind takes the label from the item's
 * own text when it is present and otherwise from a plural string resource filled with the count.
 * setTaskRow then shows or hides the row by count.
 */
package com.brivitra.patientengagement.homepage.itemfeed.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.homepage.R;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.ToDoSummaryFeedItem;

/**
 * Control to display a to-do summary feed item.
 * Only shows the task kinds that have tasks.
 */
public class FeedToDoTaskControl extends LinearLayout {

    /**
     * Each container holds the matching TextView below. Container and text are always updated as a
     * pair through setTaskRow.
     */
    private LinearLayout genPatContainer;
    private LinearLayout medContainer;
    private LinearLayout questContainer;
    private LinearLayout eduContainer;
    private LinearLayout flowsheetContainer;
    private LinearLayout apptContainer;

    private TextView genPatText;
    private TextView medText;
    private TextView questText;
    private TextView eduText;
    private TextView flowsheetText;
    private TextView apptText;

    public FeedToDoTaskControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedToDoTaskControl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Rows start hidden, so a first bind with a null item, which sets nothing, shows no rows
     * rather than whatever the layout declares.
     */
    private void initViews() {
        LinearLayout summaryTaskLayout = findViewById(R.id.wp_todo_summary_task_layout);
        LinearLayout summaryProgress = findViewById(R.id.wp_todo_progress);
        genPatContainer = findViewById(R.id.wp_task_genpat_container);
        medContainer = findViewById(R.id.wp_task_med_container);
        questContainer = findViewById(R.id.wp_task_quest_container);
        eduContainer = findViewById(R.id.wp_task_edu_container);
        flowsheetContainer = findViewById(R.id.wp_task_flowsheet_container);
        apptContainer = findViewById(R.id.wp_task_appt_container);

        genPatText = findViewById(R.id.wp_task_genpat_text);
        medText = findViewById(R.id.wp_task_med_text);
        questText = findViewById(R.id.wp_task_quest_text);
        eduText = findViewById(R.id.wp_task_edu_text);
        flowsheetText = findViewById(R.id.wp_task_flowsheet_text);
        apptText = findViewById(R.id.wp_task_appt_text);

        genPatContainer.setVisibility(View.GONE);
        medContainer.setVisibility(View.GONE);
        questContainer.setVisibility(View.GONE);
        eduContainer.setVisibility(View.GONE);
        flowsheetContainer.setVisibility(View.GONE);
        apptContainer.setVisibility(View.GONE);
    }

    /**
     * Only a positive count shows the row. A count of zero or below hides it and leaves the old
     * label in place, since text is set only on the visible path.
     */
    private void setTaskRow(int amount, String label, LinearLayout taskContainer, TextView taskText) {
        if (amount > 0) {
            taskContainer.setVisibility(View.VISIBLE);
            taskText.setText(label);
        } else {
            taskContainer.setVisibility(View.GONE);
        }
    }

    /**
     * A null item changes nothing, so a reused view keeps the rows of the previously bound item.
     */
    public void bind(@Nullable ToDoSummaryFeedItem item) {

        if (genPatContainer == null) {
            initViews();
        }

        // Counts are read first because each count both selects a plural form and decides the
        // row's visibility.
        if (item != null) {
            int numOfGenPatTasks = item.getNumGenPatTasks();
            int numOfMedTasks = item.getNumMedTasks();
            int numOfQuestsTasks = item.getNumQuestTasks();
            int numOfEduTasks = item.getNumEduTasks();
            int numOfFlowsheetTasks = item.getNumFlowsheetTasks();
            int numOfApptTasks = item.getNumAppointmentTasks();

            String genPatTaskText;
            String medTaskText;
            String questTaskText;
            String eduTaskText;
            String flowsheetTaskText;
            String apptTaskText;

            // The item's own text wins when it is not blank, and it is shown as is, without the
            // count.
            if (!StringUtils.isBlankText(item.getGenPatTaskText())) {
                genPatTaskText = item.getGenPatTaskText();
            } else {
                // The count is passed twice, once to choose the plural form and once as the format
                // argument. So 3 tasks of this kind select the form for 3 and insert 3 into it.
                genPatTaskText = getContext().getResources().getQuantityString(R.plurals.wp_home_feed_todo_genpattask_label, numOfGenPatTasks, numOfGenPatTasks);
            }

            if (!StringUtils.isBlankText(item.getMedTaskText())) {
                medTaskText = item.getMedTaskText();
            } else {
                medTaskText = getContext().getResources().getQuantityString(R.plurals.wp_home_feed_todo_medicationtask_label, numOfMedTasks, numOfMedTasks);
            }

            if (!StringUtils.isBlankText(item.getQuestTaskText())) {
                questTaskText = item.getQuestTaskText();
            } else {
                questTaskText = getContext().getResources().getQuantityString(R.plurals.wp_home_feed_todo_questionnairetask_label, numOfQuestsTasks, numOfQuestsTasks);
            }

            if (!StringUtils.isBlankText(item.getEduTaskText())) {
                eduTaskText = item.getEduTaskText();
            } else {
                eduTaskText = getContext().getResources().getQuantityString(R.plurals.wp_home_feed_todo_educationtask_label, numOfEduTasks, numOfEduTasks);
            }

            if (!StringUtils.isBlankText(item.getFlowsheetTaskText())) {
                flowsheetTaskText = item.getFlowsheetTaskText();
            } else {
                flowsheetTaskText = getContext().getResources().getQuantityString(R.plurals.wp_home_feed_todo_flowsheettask_label, numOfFlowsheetTasks, numOfFlowsheetTasks);
            }

            if (!StringUtils.isBlankText(item.getAppointmentTaskText())) {
                apptTaskText = item.getAppointmentTaskText();
            } else {
                apptTaskText = getContext().getResources().getQuantityString(R.plurals.wp_home_feed_todo_appointmenttask_label, numOfApptTasks, numOfApptTasks);
            }

            // Rows are updated only after all labels are built. A label is built even for a zero
            // count and is then ignored by setTaskRow.
            setTaskRow(numOfGenPatTasks, genPatTaskText, genPatContainer, genPatText);
            setTaskRow(numOfMedTasks, medTaskText, medContainer, medText);
            setTaskRow(numOfQuestsTasks, questTaskText, questContainer, questText);
            setTaskRow(numOfEduTasks, eduTaskText, eduContainer, eduText);
            setTaskRow(numOfFlowsheetTasks, flowsheetTaskText, flowsheetContainer, flowsheetText);
            setTaskRow(numOfApptTasks, apptTaskText, apptContainer, apptText);
        }
    }
}
