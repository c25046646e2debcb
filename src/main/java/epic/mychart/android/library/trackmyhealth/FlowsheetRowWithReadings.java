package epic.mychart.android.library.trackmyhealth;

import androidx.annotation.Nullable;

/**
 * A flowsheet row as the entry form shows it (one editor, or a heading, or two rows entered
 * together in the subclasses), telling the form what the row takes.
 */
public class FlowsheetRowWithReadings {

    @Nullable
    private final FlowsheetRow row;

    public FlowsheetRowWithReadings(@Nullable FlowsheetRow row) {
        this.row = row;
    }

    @Nullable
    public FlowsheetRow getRow() {
        return row;
    }

    public String getRowId() {
        return row == null ? null : row.getRowId();
    }

    public String getName() {
        return row == null ? null : row.getName();
    }

    public String getDisplayName() {
        return row == null ? null : row.getDisplayName();
    }

    /**
     * The label of the row's editor: its display name.
     */
    public String getLabelText() {
        String name = getDisplayName();
        return name == null ? "" : name;
    }

    public String getInstructions() {
        return row == null ? null : row.getInstructions();
    }

    /**
     * The unit the row's values are in (the display unit when the row has one).
     */
    public String getUnits() {
        if (row == null) {
            return "";
        }
        String unit = row.getDisplayUnit();
        return unit == null || unit.isEmpty() ? row.getUnit() : unit;
    }

    public int getDataType() {
        return row == null ? 0 : row.getDataType();
    }

    public int getDecimals() {
        return row == null ? 0 : row.getDecimals();
    }

    public boolean isNumeric() {
        return row != null && row.isNumeric();
    }

    public boolean isString() {
        return row != null && row.isString();
    }

    public boolean isCustomList() {
        return row != null && row.isCustomList();
    }

    public boolean isSystolic() {
        return row != null && row.isSystolic();
    }

    public boolean isDiastolic() {
        return row != null && row.isDiastolic();
    }

    public boolean isInsulinBolus() {
        return row != null && row.isInsulinBolus();
    }

    public boolean isInsulinBasal() {
        return row != null && row.isInsulinBasal();
    }

    public boolean hasMaxValue() {
        return row != null && row.hasMaxValue();
    }

    public double getMaxValue() {
        return row == null ? 0 : row.getMaxValue();
    }

    public boolean hasMinValue() {
        return row != null && row.hasMinValue();
    }

    public double getMinValue() {
        return row == null ? 0 : row.getMinValue();
    }

    /**
     * Whether values above a limit are flagged as abnormal.
     */
    public boolean hasAbnormalHigh() {
        return row != null && row.hasWarningMaxValue();
    }

    public double getAbnormalHigh() {
        return row == null ? 0 : row.getWarningMaxValue();
    }

    /**
     * Whether values below a limit are flagged as abnormal.
     */
    public boolean hasAbnormalLow() {
        return row != null && row.hasWarningMinValue();
    }

    public double getAbnormalLow() {
        return row == null ? 0 : row.getWarningMinValue();
    }
}
