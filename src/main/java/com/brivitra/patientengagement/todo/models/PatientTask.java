package com.brivitra.patientengagement.todo.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.brivitra.patientengagement.core.model.Category;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.utilities.DateUtil;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.todo.R;
import com.brivitra.patientengagement.todo.features.TodoUtil;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class PatientTask implements Matchable, Parcelable {

    private boolean viewed;
    private TaskInstance taskInstance;
    @SerializedName("DueTime")
    private Date dueTime;

    @SerializedName("GroupID")
    private String groupId;

    private DueDateTime rangeStart = TodoUtil.createDefaultTimeZoneInfo();
    private DueDateTime rangeEnd = TodoUtil.createDefaultTimeZoneInfo();
    private PatientContext patientContext;
    @SerializedName("TaskInstant")
    private String taskInstant;
    @SerializedName("IsActionable")
    private boolean actionable;
    private boolean flagged;
    @SerializedName("Bucket")
    private NotificationGroup bucket;
    /**
     * Holds the status as the int form of EncounterType.TaskStatus. It is written only through
     * setStatus, the Parcel constructor or Gson.
     */
    @SerializedName("TaskStatus")
    private Category taskStatus;

    @SerializedName("ProgressValue")
    private String progressValue;

    @SerializedName("AppointmentCSN")
    private String appointmentCsn;

    @SerializedName("AssignedQnrID")
    private String assignedQuestionnaireId;

    /**
     * Empty constructor
     */
    public PatientTask() {}

    /**
     * The task of one task instance of the to-do list, for the patient viewed: its due time,
     * instant, status and reminder group come from the instance; the patient may act on it when
     * the security points allow.
     */
    public static PatientTask fromInstance(TaskInstance instance, PatientContext patientContext) {
        PatientTask task = new PatientTask();
        task.taskInstance = instance;
        task.dueTime = instance.getDueTime();
        task.taskInstant = instance.getTaskInstant();
        task.groupId = instance.getGroup();
        task.actionable = true;
        task.patientContext = patientContext;
        // This goes through setStatus, so a null instance status is stored as INCOMPLETE.
        task.setStatus(instance.getStatus());
        return task;
    }

    /**
     * The read order must match writeToParcel field for field. viewed, patientContext and the time
     * range are not in the parcel, so a restored task keeps the default range and a null patient
     * context.
     */
    public PatientTask(Parcel in) {
        taskInstance = in.readParcelable(TaskInstance.class.getClassLoader());

        // Restores dueTime from the date that writeToParcel wrote, which is the value
        // getDueInstant returned on the sending side.
        setDueDate(TodoUtil.readDate(in));
        taskInstant = in.readString();
        groupId = in.readString();
        // The two flags travel as one boolean array in the fixed order actionable, then flagged.
        boolean[] tempArray = new boolean[2];
        in.readBooleanArray(tempArray);
        actionable = tempArray[0];
        flagged = tempArray[1];

        bucket = in.readParcelable(NotificationGroup.class.getClassLoader());
        // The status is rebuilt as a fresh Category from the int that writeToParcel wrote.
        taskStatus = new Category();
        taskStatus.setValue(in.readInt());

        progressValue = in.readString();

        appointmentCsn = in.readString();

        assignedQuestionnaireId = in.readString();
    }

    /**
     * Returns the action icon for a task: undo for finished tasks, cancel for actionable ones.
     * If no icon applies, returns 0.
     * @param taskType TaskInstance type as reported by the client
     * @return The drawable resource id of the icon, or 0
     */
    public static int getActionIcon(boolean actionable, EncounterType.TaskStatus status, EncounterType.MedicationType taskType) {
        int icon;
        // Example: COMPLETED with LINK gives the undo icon. INCOMPLETE with LINK gives 0 even when
        // actionable, because only GENERIC and MAR get the cancel icon. A task that is neither
        // finished nor actionable always gives 0.
        boolean isComplete = status == EncounterType.TaskStatus.COMPLETED || status == EncounterType.TaskStatus.SKIPPED;
        if (isComplete) {
            switch (taskType) {
                case GENERIC:
                case LINK:
                case MAR:
                    icon = R.drawable.wp_icon_undo;
                    break;
                default:
                    icon = 0;
                    break;
            }
        } else if (actionable) {
            switch (taskType) {
                case GENERIC:
                case MAR:
                    icon = R.drawable.wp_icon_cancel;
                    break;
                default:
                    icon = 0;
                    break;
            }
        } else {
            icon = 0;
        }
        return icon;
    }

    public static String getActionLabel(Context context, EncounterType.MedicationType taskType, EncounterType.TaskStatus status) {
        return null;
    }

    public static int getStatusTextColor(EncounterType.TaskStatus status) {
        int color = 0;
        // Only COMPLETED and SKIPPED map to a color; every other status returns 0. The status must
        // be non-null, since switching on a null enum throws NullPointerException.
        switch (status) {
            case COMPLETED:
                color = R.color.wp_todo_completed_task_text_color;
                break;
            case SKIPPED:
                color = R.color.wp_todo_skipped_task_text_color;
                break;
        }
        return color;
    }

    public static int getConfirmIcon(EncounterType.MedicationType type) {
        // Only GENERIC and MAR tasks get a confirm icon; all other types return 0.
        if (type != EncounterType.MedicationType.GENERIC && type != EncounterType.MedicationType.MAR) {
            return 0;
        }
        return R.drawable.wp_icon_confirm;
    }

    public Date getDueDate() {
        return TodoUtil.convertTimeZoneDate(dueTime, getBucket(), rangeEnd, rangeStart);
    }

    public static int getIcon(EncounterType.MedicationType taskType, EncounterType.TaskStatus status) {
        return getIconForType(taskType, status, null);
    }

    public static int getIconForType(EncounterType.MedicationType taskType, EncounterType.TaskStatus status, EducationInfo.EducationStatus educationStatus) {
        int icon = 0;
        // For each listed type, only COMPLETED gets the completed icon, so SKIPPED and INCOMPLETE
        // both show the not-done icon. A type not listed here returns 0.
        switch (taskType) {
            case MAR:
            case FLOWSHEET:
            case EDUCATION:
            case APPOINTMENT:
            case QUESTIONNAIRE:
            case LINK:
            case GENERIC:
                icon = status == EncounterType.TaskStatus.COMPLETED
                        ? R.drawable.wp_icon_completed_task
                        : R.drawable.wp_icon_not_done;
                break;
        }
        return icon;
    }

    public void setViewed(boolean viewed) {
        this.viewed = viewed;
    }

    public Date getDueInstant() {
        return TodoUtil.convertTimeZoneDate(dueTime, this.getBucket(), rangeEnd, rangeStart);
    }

    public static int getButtonColor(EncounterType.TaskStatus status) {
        // Only INCOMPLETE gets the positive button color; finished tasks return 0.
        return status == EncounterType.TaskStatus.INCOMPLETE
                ? R.color.wp_button_positive
                : 0;
    }

    public String getDescription(Context context) {
        return null;
    }

    public String getProviderName() {
        // Returns null when the task has no instance or the instance has no destination.
        if(taskInstance !=null && taskInstance.getDestination()!=null)
            return taskInstance.getDestination().getProviderName();
        else
            return null;
    }

    public void setStatus(EncounterType.TaskStatus status) {
        // A null status is stored as INCOMPLETE. Each call replaces taskStatus with a new Category
        // holding the status's long value cast to int.
        if (status == null) {
            status = EncounterType.TaskStatus.INCOMPLETE;
            taskStatus = new Category();
            taskStatus.setValue((int)status.getLongValue());
        }
        else
        {
            taskStatus = new Category();
            taskStatus.setValue((int)status.getLongValue());
        }
    }

    public EducationInfo.EducationStatus getEducationStatus() {
        // Falls back to GENERIC when there is no instance or destination to ask.
        if(taskInstance != null && taskInstance.getDestination() != null)
            return taskInstance.getDestination().getEducationStatus();
        else
            return EducationInfo.EducationStatus.GENERIC;
    }

    public String getGroupId() {
        return groupId;
    }

    public PatientContext getPatientContext() {
        return patientContext;
    }

    public String getProgressValue() {
        return progressValue;
    }

    /**
     * The kind of task (the same as {@link #getMedicationType()}).
     */
    public EncounterType.MedicationType getEncounterType() {
        return getMedicationType();
    }

    public EncounterType.MedicationType getMedicationType() {
        // Requires a non-null taskInstance. getDisplayText, isReadyForAction and isActionRequired
        // all depend on this call.
        return taskInstance.getMedicationType();
    }

    public TaskInstance getTaskInstance() {
        return taskInstance;
    }

    public String getTaskInstant() {
        return taskInstant;
    }

    public EncounterType.TaskStatus getStatus() {
        // Requires taskStatus to be set. The empty constructor leaves it null until Gson or
        // setStatus fills it.
        return EncounterType.TaskStatus.fromLongValue(taskStatus.getValueAsInt());
    }

    public void setPatientContext(PatientContext patientContext) {
        this.patientContext = patientContext;
    }

    public static int getBackgroundColor(EncounterType.MedicationType taskType, EncounterType.TaskStatus status, EducationInfo.EducationStatus educationStatus) {
        int color = R.color.wp_Clear;
        switch (taskType) {
            case FLOWSHEET:
            case EDUCATION:
            case APPOINTMENT:
            case QUESTIONNAIRE:
            case LINK:
            case GENERIC:
            case MAR:
                break;
        }
        return color;
    }

    public void setTaskInstance(TaskInstance taskInstance) {
        this.taskInstance = taskInstance;
    }

    public static int getWatermark(EncounterType.MedicationType taskType) {
        // GENERIC, LINK and any other type not listed keep the generic watermark.
        int icon = R.drawable.generic_task_watermark;
        switch (taskType) {
            case APPOINTMENT: icon = R.drawable.appointment_task_watermark; break;
            case MAR: icon = R.drawable.medication_task_watermark; break;
            case QUESTIONNAIRE: icon = R.drawable.questionnaire_task_watermark; break;
            case FLOWSHEET: icon = R.drawable.flowsheet_task_watermark; break;
            case EDUCATION: icon = R.drawable.education_task_watermark; break;
        }
        return icon;
    }

    public boolean isViewed() {
        return viewed;
    }

    public NotificationSettings2 getTimeRange() {
        // Builds a new settings object from the current range on each call. setTimeRange copies
        // both ends back out of such an object.
        return new NotificationSettings2(rangeStart, rangeEnd);
    }

    public void setTimeRange(NotificationSettings2 settings) {
        rangeStart = settings.getRangeStart();
        rangeEnd = settings.getRangeEnd();
    }

    public static int getUndoIconColor(EncounterType.TaskStatus status) {
        int color = 0;
        switch (status) {
            case COMPLETED:
            case SKIPPED:
                color = R.color.wp_todo_undo_icon_color;
                break;
            // An unfinished task gets the negative button color. Finished ones get the undo color,
            // and any other status returns 0.
            case INCOMPLETE:
                color = R.color.wp_button_negative;
                break;
        }
        return color;
    }

    public static int getStatusColor(EncounterType.TaskStatus status) {
        int color = 0;
        switch (status) {
            case COMPLETED:
                color = R.color.wp_todo_completed_task_color;
                break;
            case SKIPPED:
                color = R.color.wp_todo_skipped_task_color;
                break;
        }
        return color;
    }

    public String getTaskLinkId() {
        TaskDestination taskDestination = taskInstance.getTaskDestination();
        if (taskDestination != null) {
            // Example: assignedQuestionnaireId "Q" and suffix "S" give "Q_S". Without both of
            // these, the destination builds the id from the task id and the instant. With no
            // destination at all, the result is "".
            if (!StringUtils.isBlankText(assignedQuestionnaireId) && taskDestination.getSuffix() != null) {
                return assignedQuestionnaireId + "_" + taskDestination.getSuffix();
            } else {
                return taskDestination.getLinkId(taskInstance.getTaskId(), taskInstant);
            }
        }
        return "";
    }

    public boolean isActionable() {
        return actionable && TodoUtil.canPerformTaskAction(taskInstance, patientContext);
    }

    public boolean isFlagged() {
        return flagged;
    }

    /**
     * Returns a displayable string representing this task.
     * For completed education tasks, the education status text is returned instead (or null if there is none).
     * @param context Android context for looking up string resources
     * @return A displayable string representing this task
     */
    public String getDisplayText(Context context) {
        String displayText;

        if (this.getMedicationType() == EncounterType.MedicationType.EDUCATION && this.getStatus() == EncounterType.TaskStatus.COMPLETED) {
            EducationInfo.EducationStatus educationStatus = this.getEducationStatus();
            if (educationStatus == EducationInfo.EducationStatus.QUESTIONS) {
                displayText = context.getString(R.string.wp_todo_education_status_questions);
            } else if (educationStatus == EducationInfo.EducationStatus.UNDERSTAND) {
                displayText = context.getString(R.string.wp_todo_education_status_understanding);
            } else {
                displayText = null;
            }
        } else {
            // Every case other than a completed education task shows the instance title.
            displayText = this.taskInstance.getTitle();
        }
        return displayText;
    }

    public boolean isDone() {
        // Gives the same result as isFinished: true for SKIPPED or COMPLETED.
        return isSkipped() || (getStatus()== EncounterType.TaskStatus.COMPLETED);
    }

    public String getSubtitle(Context context) {
        return null;
    }

    @Override
    public boolean matches(Matchable other) {
        boolean ret = false;
        // A null argument or any other Matchable type fails this instanceof check, so the result
        // is false.
        if (other instanceof PatientTask) {
            PatientTask otherTaskInstance = (PatientTask) other;
            if ((getDueInstant().equals(otherTaskInstance.getDueInstant()))
                    && (taskInstant.equals(otherTaskInstance.taskInstant))
                    && (taskInstance != null) && (otherTaskInstance.taskInstance != null)
                    && (taskInstance.getTaskId().equals(otherTaskInstance.taskInstance.getTaskId()))) {
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object obj) {
        // Any non-Matchable argument is passed on as null, which makes the result false.
        return matches(obj instanceof Matchable ? (Matchable)obj : null);
    }

    @Override
    public int hashCode() {
        // Consistent with matches(): equal tasks share the task id and the instant.
        String taskId = taskInstance == null ? null : taskInstance.getTaskId();
        return java.util.Objects.hash(taskId, taskInstant);
    }

    public boolean isNotPastDue() {
        // Uses the converted due date from getDueDate, not the raw dueTime.
        return !DateUtil.isPast(getDueDate());
    }

    public boolean isDueToday() {
        // Converts the due instant to a local date before comparing it with today.
        return DateUtil.isToday(DateUtil.toLocalDate(getDueInstant()));
    }

    public boolean isSkipped() {
        return getStatus() == EncounterType.TaskStatus.SKIPPED;
    }

    /**
     * Getter for AppointmentCSN
     * @return appointment CSN
     */
    public String getAppointmentCsn() {
        return appointmentCsn;
    }

    /**
     * Returns whether the current item is ready for medication action.
     * @return True if the item is ready for medication action toggle.
     */
    public boolean isReadyForAction() {
        // Only GENERIC and MAR tasks can be toggled. Example: an actionable LINK task returns
        // false.
        return isActionable() && (getMedicationType() == EncounterType.MedicationType.GENERIC || getMedicationType() == EncounterType.MedicationType.MAR);
    }

    public void setDueDate(Date newDueTime) {
        dueTime = newDueTime;
    }

    public void setActionable(boolean actionable) {
        this.actionable = actionable;
    }

    public boolean isActionRequired() {
        EncounterType.TaskStatus status = getStatus();
        // Finished GENERIC, MAR and LINK tasks return true whatever the actionable flag says;
        // these are exactly the types getActionIcon gives an undo icon. Unfinished tasks fall
        // through to the same check as isReadyForAction.
        if (status == EncounterType.TaskStatus.COMPLETED || status == EncounterType.TaskStatus.SKIPPED) {
            return getMedicationType() == EncounterType.MedicationType.GENERIC || getMedicationType() == EncounterType.MedicationType.MAR || getMedicationType() == EncounterType.MedicationType.LINK;
        }
        return isActionable() && (getMedicationType() == EncounterType.MedicationType.GENERIC || getMedicationType() == EncounterType.MedicationType.MAR);
    }

    public boolean isFinished() {
        EncounterType.TaskStatus status = getStatus();
        return status == EncounterType.TaskStatus.COMPLETED || status == EncounterType.TaskStatus.SKIPPED;
    }

    public NotificationGroup getBucket() {
        return bucket;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the Parcel constructor exactly.
        dest.writeParcelable(taskInstance, flags);
        // Writes the converted due instant rather than the raw dueTime.
        TodoUtil.writeDate(dest, getDueInstant());
        dest.writeString(taskInstant);
        dest.writeString(groupId);
        boolean[] tempArray = {actionable, flagged};
        dest.writeBooleanArray(tempArray);
        dest.writeParcelable(bucket, flags);
        // Writes the status as its int form, which the Parcel constructor wraps back into a
        // Category.
        dest.writeInt(taskStatus.getValueAsInt());
        dest.writeString(progressValue);
        dest.writeString(appointmentCsn);
        dest.writeString(assignedQuestionnaireId);
    }

    public static final Parcelable.Creator<PatientTask> CREATOR = new Parcelable.Creator<PatientTask>() {
        public PatientTask createFromParcel(Parcel in) {
            return new PatientTask(in);
        }

        public PatientTask[] newArray(int size) {
            return new PatientTask[size];
        }
    };

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }
}
