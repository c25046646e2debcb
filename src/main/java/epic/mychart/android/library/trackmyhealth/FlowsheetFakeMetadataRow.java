package epic.mychart.android.library.trackmyhealth;

import android.content.Context;

import androidx.annotation.NonNull;

import epic.mychart.android.library.R;
import epic.mychart.android.library.graphics.GraphLegend;

import java.util.ArrayList;
import java.util.List;

/**
 * A row made on the device below a blood glucose or VO2 max row: the reading's metadata (when the
 * glucose was taken, the kind of VO2 max test), picked from a list. Its value travels as the
 * metadata of its parent row's reading, not as a reading of its own.
 */
public class FlowsheetFakeMetadataRow extends FlowsheetRow {

    static final String ROW_ID_SUFFIX = "_metadata";

    private final FlowsheetRow parentRow;
    private final GraphLegend.MetadataType metadataType;
    private final String name;

    public FlowsheetFakeMetadataRow(@NonNull Context context, @NonNull GraphLegend.MetadataType metadataType, @NonNull FlowsheetRow parentRow) {
        super();
        this.parentRow = parentRow;
        this.metadataType = metadataType;
        this.name = context.getString(metadataType == GraphLegend.MetadataType.BLOOD_GLUCOSE
                ? R.string.wp_flowsheet_metadata_blood_glucose : R.string.wp_flowsheet_metadata_vo2_max);
        setRowId(parentRow.getRowId() + ROW_ID_SUFFIX);
        setValueType(FlowsheetRowValueType.CUSTOM_LIST);
        setDisplayName(name);
        List<CustomListOption> options = new ArrayList<>();
        for (String[] pair : metadataType.getValues()) {
            options.add(new CustomListOption(pair[0], pair[1]));
        }
        setCustomLists(options);
    }

    public FlowsheetRow getParentRow() {
        return parentRow;
    }

    public GraphLegend.MetadataType getMetadataType() {
        return metadataType;
    }

    @Override
    String getName() {
        return name;
    }

    /**
     * The choice for a metadata value; its text is the value's text for the type, or the value
     * itself for a value the type does not have.
     */
    public static CustomListOption createListOption(Context context, String value, GraphLegend.MetadataType type) {
        String text = type == null ? null : type.getText(value);
        return new CustomListOption(value, text == null ? value : text);
    }
}
