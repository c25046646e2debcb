package epic.mychart.android.library.trackmyhealth;

import androidx.annotation.NonNull;

/**
 * Two rows entered together in one editor, e.g. the systolic and diastolic halves of a blood
 * pressure: the first is the row itself, the second comes along.
 */
public class FlowsheetTwoRowsWithReadings extends FlowsheetRowWithReadings {

    private final FlowsheetRowWithReadings second;
    private final String rowId;
    private final String name;
    private final String tooltipText;

    public FlowsheetTwoRowsWithReadings(@NonNull FlowsheetRowWithReadings first, @NonNull FlowsheetRowWithReadings second, String rowId, String name) {
        this(first, second, rowId, name, "");
    }

    protected FlowsheetTwoRowsWithReadings(@NonNull FlowsheetRowWithReadings first, @NonNull FlowsheetRowWithReadings second, String rowId, String name, String tooltipText) {
        super(first.getRow());
        this.second = second;
        this.rowId = rowId;
        this.name = name;
        this.tooltipText = tooltipText;
    }

    /**
     * The id of the two rows as one; {@link #getRowId()} is the first row's, under which the form
     * keeps that row's reading, editor and time.
     */
    public String getCombinedRowId() {
        return rowId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    /**
     * The row whose values the first box holds.
     */
    public String getFirstRowId() {
        return super.getRowId();
    }

    public String getTooltipText() {
        return tooltipText == null ? "" : tooltipText;
    }

    public FlowsheetRowWithReadings getSecondRowWithReadings() {
        return second;
    }

    public FlowsheetRow getSecondFlowsheetRow() {
        return second.getRow();
    }

    public String getSecondRowId() {
        return second.getRowId();
    }

    public String getSecondUnits() {
        return second.getUnits();
    }

    public int getSecondDecimals() {
        return second.getDecimals();
    }

    public boolean isSecondNumeric() {
        return second.isNumeric();
    }

    public boolean isSecondSystolic() {
        return second.isSystolic();
    }

    public boolean isSecondDiastolic() {
        return second.isDiastolic();
    }
}
