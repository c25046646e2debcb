package epic.mychart.android.library.healthsummary;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/**
 * A screening the organization asks of the patient (a TB test, proof of immunizations): its
 * type, where the patient is with it, its title and instructions, and the questionnaire template
 * the patient fills in for it. Read from the server's JSON.
 */
public class Screening implements HealthSummaryItem {

    /**
     * The kinds of screening (the server's numbers).
     */
    public enum ScreeningType {
        Unknown(0),
        TB(1),
        Immunizations(2);

        private final int value;

        ScreeningType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ScreeningType getEnum(int value) {
            for (ScreeningType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return Unknown;
        }
    }

    /**
     * Where the patient is with the screening (the server's numbers).
     */
    public enum ScreeningStatus {
        Unknown(0),
        NotStarted(1),
        DocumentationRequired(2),
        DocumentationSubmitted(3),
        FollowUpNeeded(4),
        Completed(5);

        private final int value;

        ScreeningStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ScreeningStatus getEnum(int value) {
            for (ScreeningStatus status : values()) {
                if (status.value == value) {
                    return status;
                }
            }
            return Unknown;
        }
    }

    @SerializedName("Type")
    private int type;
    @SerializedName("Status")
    private int status;
    @SerializedName("Title")
    private String title;
    @SerializedName("Instructions")
    private String instructions;
    @SerializedName("Template")
    private String template;

    public Screening() {
    }

    public Screening(ScreeningType type, ScreeningStatus status, String title, String instructions, String template) {
        this.type = type.getValue();
        this.status = status.getValue();
        this.title = title;
        this.instructions = instructions;
        this.template = template;
    }

    public ScreeningType getType() {
        return ScreeningType.getEnum(type);
    }

    public ScreeningStatus getStatus() {
        return ScreeningStatus.getEnum(status);
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public String getInstructions() {
        return instructions;
    }

    @Nullable
    public String getTemplate() {
        return template;
    }

    /**
     * Whether the patient has something to do: start the screening or send its documentation.
     */
    public boolean hasAction() {
        ScreeningStatus current = getStatus();
        return current == ScreeningStatus.NotStarted || current == ScreeningStatus.DocumentationRequired;
    }
}
