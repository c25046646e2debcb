package epic.mychart.android.library.trackmyhealth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A reading shown with the reading before it ("this" and "last"), e.g. the two halves of a blood
 * pressure shown on one line. The combined reading stands for the "this" reading.
 */
public class FlowsheetTwoReadings extends FlowsheetReading {

    private final FlowsheetReading thisReading;
    @Nullable
    private final FlowsheetReading lastReading;

    public FlowsheetTwoReadings(@NonNull FlowsheetReading thisReading, @Nullable FlowsheetReading lastReading) {
        super(thisReading);
        this.thisReading = thisReading;
        this.lastReading = lastReading;
    }

    public FlowsheetReading getThisReading() {
        return thisReading;
    }

    @Nullable
    public FlowsheetReading getLastReading() {
        return lastReading;
    }

    /**
     * Whether the "this" reading may be edited, whatever the "last" one allows.
     */
    public boolean isThisReadingEditable() {
        return thisReading.isEditable();
    }
}
