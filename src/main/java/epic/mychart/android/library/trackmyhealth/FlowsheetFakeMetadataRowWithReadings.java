package epic.mychart.android.library.trackmyhealth;

import androidx.annotation.NonNull;

/**
 * The metadata row below a blood glucose or VO2 max row, as the entry form shows it.
 */
public class FlowsheetFakeMetadataRowWithReadings extends FlowsheetRowWithReadings {

    private final FlowsheetFakeMetadataRow metadataRow;

    public FlowsheetFakeMetadataRowWithReadings(@NonNull FlowsheetFakeMetadataRow metadataRow) {
        super(metadataRow);
        this.metadataRow = metadataRow;
    }

    public FlowsheetFakeMetadataRow getMetadataRow() {
        return metadataRow;
    }

    public FlowsheetRow getParentRow() {
        return metadataRow.getParentRow();
    }
}
