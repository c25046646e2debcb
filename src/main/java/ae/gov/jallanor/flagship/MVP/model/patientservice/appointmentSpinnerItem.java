package ae.gov.jallanor.flagship.MVP.model.patientservice;

/**
 * One row of the facility or department spinner of the appointment booking screen: the id of
 * the facility (or department) and the text shown.
 */
public class appointmentSpinnerItem {

    private final String ID;
    private final CharSequence text;

    public appointmentSpinnerItem(String ID, CharSequence text) {
        this.ID = ID;
        this.text = text;
    }

    public String getID() {
        return ID;
    }

    public CharSequence getText() {
        return text;
    }

    /** Two rows are the same when both the id and the text are; the booking screen drops such repeats. */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof appointmentSpinnerItem)) {
            return false;
        }
        appointmentSpinnerItem item = (appointmentSpinnerItem) other;
        return java.util.Objects.equals(ID, item.ID)
                && java.util.Objects.equals(text == null ? null : text.toString(),
                item.text == null ? null : item.text.toString());
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(ID, text == null ? null : text.toString());
    }
}
