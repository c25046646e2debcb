package epic.mychart.android.library.trackmyhealth;

import androidx.annotation.NonNull;

/**
 * The two kinds of insulin delivery (bolus and basal) shown as one row of the entry form; while
 * editing, the form puts the two rows back in its place.
 */
public class FlowsheetInsulinRowWithReadings extends FlowsheetRowWithReadings {

    private final FlowsheetRowWithReadings firstRow;
    private final FlowsheetRowWithReadings secondRow;
    private final String name;
    private final String tooltipText;

    public FlowsheetInsulinRowWithReadings(@NonNull FlowsheetRowWithReadings bolus, @NonNull FlowsheetRowWithReadings basal, String name, String tooltipText) {
        super(bolus.getRow());
        this.firstRow = bolus;
        this.secondRow = basal;
        this.name = name;
        this.tooltipText = tooltipText;
    }

    public FlowsheetRowWithReadings getFirstRow() {
        return firstRow;
    }

    public FlowsheetRowWithReadings getSecondRow() {
        return secondRow;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    public String getTooltipText() {
        return tooltipText == null ? "" : tooltipText;
    }
}
