/*
 * Holds the day's to-do summary card, read from the server's JSON through Gson: the done and total
 * counts, a count and a display text for each of six task kinds, and a completion share worked out
 * on the device from the two counts. The view takes its layout from getViewHolderLayoutId and its
 * figures from the getters.
 */
package com.brivitra.patientengagement.homepage.itemfeed.webservice.items;

import com.brivitra.patientengagement.homepage.R;
import com.google.gson.annotations.SerializedName;

/**
 * Today's to-do tasks: how many are done, and how many of each kind are due.
 */
public class ToDoSummaryFeedItem extends FeedItem {
    @SerializedName("TitleDisplayText") private String _titleDisplayText = "";
    /**
     * Counts missing from the JSON stay 0; only getCompletionPercentage combines _doneTasks with
     * _totalTasks.
     */
    @SerializedName("DoneTasks") private int _doneTasks;
    @SerializedName("TotalTasks") private int _totalTasks;
    @SerializedName("CompletedText") private String _completedText = "";
    /**
     * Each count pairs by name with a text further down, e.g. _numMedTasks with _medTaskText; the
     * server sends both, and nothing here derives one from the other.
     */
    @SerializedName("NumGenPatTasks") private int _numGenPatTasks;
    @SerializedName("NumMedTasks") private int _numMedTasks;
    @SerializedName("NumQuestTasks") private int _numQuestTasks;
    @SerializedName("NumEduTasks") private int _numEduTasks;
    @SerializedName("NumFlowsheetTasks") private int _numFlowsheetTasks;
    @SerializedName("NumAppointmentTasks") private int _numAppointmentTasks;
    @SerializedName("GenPatTaskText") private String _genPatTaskText = "";
    @SerializedName("MedTaskText") private String _medTaskText = "";
    @SerializedName("QuestTaskText") private String _questTaskText = "";
    @SerializedName("EduTaskText") private String _eduTaskText = "";
    @SerializedName("FlowsheetTaskText") private String _flowsheetTaskText = "";
    @SerializedName("AppointmentTaskText") private String _appointmentTaskText = "";

    @Override
    public int getViewHolderLayoutId() {
        return R.layout.wp_hmp_feed_todo_summary;
    }

    public String getTitleDisplayText() {
        return _titleDisplayText;
    }

    public int getDoneTasks() {
        return _doneTasks;
    }

    public int getTotalTasks() {
        return _totalTasks;
    }

    public String getCompletedText() {
        return _completedText;
    }

    public int getNumGenPatTasks() {
        return _numGenPatTasks;
    }

    public int getNumMedTasks() {
        return _numMedTasks;
    }

    public int getNumQuestTasks() {
        return _numQuestTasks;
    }

    public int getNumEduTasks() {
        return _numEduTasks;
    }

    public int getNumFlowsheetTasks() {
        return _numFlowsheetTasks;
    }

    public int getNumAppointmentTasks() {
        return _numAppointmentTasks;
    }

    public String getGenPatTaskText() {
        return _genPatTaskText;
    }

    public String getMedTaskText() {
        return _medTaskText;
    }

    public String getQuestTaskText() {
        return _questTaskText;
    }

    public String getEduTaskText() {
        return _eduTaskText;
    }

    public String getFlowsheetTaskText() {
        return _flowsheetTaskText;
    }

    public String getAppointmentTaskText() {
        return _appointmentTaskText;
    }

    /** The share of today's tasks done, 0 to 100. */
    public float getCompletionPercentage() {
        // Multiplying by 100f first makes the whole expression float, so 3 done of 4 gives 300f /
        // 4 = 75.0 with no integer truncation; a total of 0 or less returns 0 and never divides by
        // zero.
        return _totalTasks <= 0 ? 0f : 100f * _doneTasks / _totalTasks;
    }
}
