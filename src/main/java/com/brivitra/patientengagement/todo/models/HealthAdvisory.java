package com.brivitra.patientengagement.todo.models;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.todo.features.TodoUtil;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * A health reminder (a screening or vaccine that is due): its status, the dates it was done, is
 * due or is postponed to, the text shown for it and the reference it opens.
 */
public class HealthAdvisory implements Matchable {

    /**
     * Where a health reminder stands, with the number the server uses for it.
     */
    public enum HealthAdvisoryStatus {
        UNKNOWN(0),
        OVERDUE(1),
        DUE_SOON(2),
        DUE(3),
        NOT_DUE(4),
        POSTPONED(5),
        ADDRESSED(6),
        COMPLETED(7),
        AGED_OUT(8),
        EXCLUDED(9),
        PENDING(10);

        private final int value;

        HealthAdvisoryStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static HealthAdvisoryStatus fromInt(int value) {
            for (HealthAdvisoryStatus status : values()) {
                if (status.value == value) {
                    return status;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * The last result the patient sent for the reminder.
     */
    public static class Submission {
        @SerializedName("Date")
        private Date date;

        public Date getDate() {
            return date;
        }

        public boolean isValid() {
            return date != null;
        }
    }

    @SerializedName("ID")
    private String referenceId;
    @SerializedName("LinkID")
    private String linkId;
    @SerializedName("Name")
    private String displayText;
    @SerializedName("Text")
    private String text;
    @SerializedName("FallbackText")
    private String fallbackText;
    @SerializedName("Message")
    private String message;
    @SerializedName("Status")
    private int status;
    @SerializedName("DueDate")
    private Date dueDate;
    @SerializedName("LastDoneDate")
    private Date lastDoneDate;
    @SerializedName("PostponedUntil")
    private Date postponedUntil;
    @SerializedName("LastSubmission")
    private Submission lastSubmission;

    public String getReferenceId() {
        return referenceId;
    }

    public String getLinkId() {
        return linkId;
    }

    public String getDisplayText() {
        return displayText;
    }

    public String getText() {
        return text;
    }

    public String getFallbackText() {
        return fallbackText;
    }

    public String getMessage() {
        return message;
    }

    public HealthAdvisoryStatus getStatus() {
        return HealthAdvisoryStatus.fromInt(status);
    }

    public Date getDueDate() {
        return dueDate;
    }

    public Date getLastDoneDate() {
        return lastDoneDate;
    }

    public Date getPostponedUntil() {
        return postponedUntil;
    }

    public Submission getLastSubmission() {
        return lastSubmission;
    }

    /**
     * Done for now: completed or addressed.
     */
    public boolean isComplete() {
        HealthAdvisoryStatus current = getStatus();
        return current == HealthAdvisoryStatus.COMPLETED || current == HealthAdvisoryStatus.ADDRESSED;
    }

    /**
     * Whether the reminder opens its reference link (it has one and the patient may schedule it).
     */
    public boolean canUseReferenceLink(PatientContext patientContext) {
        return !StringUtils.isBlankText(linkId) && TodoUtil.canScheduleHealthReminder(patientContext);
    }

    /**
     * Whether the patient may ask for an appointment for the reminder.
     */
    public boolean canRequestAppointment(PatientContext patientContext) {
        return TodoUtil.canMakeAppointment(patientContext);
    }

    @Override
    public boolean matches(Matchable other) {
        return other instanceof HealthAdvisory && referenceId != null && referenceId.equals(((HealthAdvisory) other).referenceId);
    }
}
