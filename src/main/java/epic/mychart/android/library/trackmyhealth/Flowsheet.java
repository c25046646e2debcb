/*
 * Parses a patient's flowsheet from server XML or from a Parcel, keeps its rows, row groups and
 * readings, and derives the state the entry and list screens use. parseXml fills the fields and
 * indexes the rows by id. initialize then adds the fallback row, the display names, the naked
 * group and, given a Context, the metadata rows. rows and rowsById hold the same row objects.
 * writeToParcel and the Parcel constructor must keep one field order.
 */
package epic.mychart.android.library.trackmyhealth;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.brivitra.patientengagement.core.utilities.StringUtils;

import epic.mychart.android.library.custominterfaces.IParcelable;
import epic.mychart.android.library.utilities.XmlParserUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A flowsheet the patient keeps (Track My Health): its episode, name and instructions, the rows
 * the patient enters readings for, and how the rows are grouped. {@link #initialize(Context)}
 * makes the derived state: a naked group of all rows when the server gave no groups, one row when
 * it gave none (the flowsheet's own measure), the server's rows labelled with their names and
 * units, and the metadata rows below blood glucose and VO2 max rows.
 */
public class Flowsheet implements IParcelable {

    private String flowsheetId;
    private String episodeId;
    private String name;
    private String instructions;
    private String units;
    private boolean active = true;
    private boolean dateOnly;
    private boolean dayEntry;
    private final List<FlowsheetRow> rows = new ArrayList<>();
    private final List<FlowsheetRowGroup> rowGroups = new ArrayList<>();
    /**
     * Kept in insertion order so that iterating its values follows the order in which rows were
     * indexed. Metadata rows from initialize are put in last, so here they come after every server
     * row, even though in rows they sit just below their parents.
     */
    private final Map<String, FlowsheetRow> rowsById = new LinkedHashMap<>();
    /**
     * Appended to on each readings element and never cleared by parsing.
     */
    private final List<FlowsheetReading> readings = new ArrayList<>();

    public Flowsheet() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: five strings, three flag
     * bytes, then rows, groups and readings. Changing one side without the other misreads every
     * later field.
     */
    protected Flowsheet(Parcel in) {
        flowsheetId = in.readString();
        episodeId = in.readString();
        name = in.readString();
        instructions = in.readString();
        units = in.readString();
        active = in.readByte() != 0;
        dateOnly = in.readByte() != 0;
        dayEntry = in.readByte() != 0;
        in.readTypedList(rows, FlowsheetRow.CREATOR);
        in.readTypedList(rowGroups, FlowsheetRowGroup.CREATOR);
        in.readTypedList(readings, FlowsheetReading.CREATOR);
        // The map is not parcelled, so it is rebuilt from the restored rows. Metadata rows are not
        // in the parcel, so they stay absent until initialize runs again.
        for (FlowsheetRow row : rows) {
            rowsById.put(row.getRowId(), row);
        }
    }

    @Override
    public void parseXml(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        int event = parser.next();
        while (XmlParserUtil.isInsideElement(parser, event, endTag)) {
            if (event == XmlPullParser.START_TAG) {
                String tag = XmlParserUtil.getTagName(parser);
                // Tags are matched in lower case, so "FlowsheetId" and "flowsheetid" take the same
                // branch.
                switch (StringUtils.toLowerCaseUs(tag)) {
                    case "id":
                    case "flowsheetid":
                        flowsheetId = parser.nextText().trim();
                        // The flowsheet id stands in for the episode only when no episode id was
                        // read yet. <Id>5</Id> alone gives episode 5, and
                        // <Id>5</Id><EpisodeId>9</EpisodeId> gives episode 9.
                        if (episodeId == null) {
                            episodeId = flowsheetId;
                        }
                        break;
                    case "episodeid":
                        episodeId = parser.nextText().trim();
                        break;
                    case "name":
                        name = parser.nextText().trim();
                        break;
                    case "instructions":
                        instructions = parser.nextText().trim();
                        break;
                    case "units":
                    case "unit":
                        units = parser.nextText().trim();
                        break;
                    case "isactive":
                        active = Boolean.parseBoolean(parser.nextText().trim());
                        break;
                    case "iscompleted":
                        // isactive and iscompleted both set active, and the later tag wins. For
                        // example, <IsCompleted>true</IsCompleted> makes active false.
                        active = !Boolean.parseBoolean(parser.nextText().trim());
                        break;
                    case "isdateonly":
                    case "dateonly":
                        dateOnly = Boolean.parseBoolean(parser.nextText().trim());
                        break;
                    case "isdayentry":
                    case "dayentry":
                        dayEntry = Boolean.parseBoolean(parser.nextText().trim());
                        break;
                    case "rows":
                        // Each rows element replaces the rows and each rowgroups element replaces
                        // the groups, whereas readings are added to.
                        rows.clear();
                        rows.addAll(XmlParserUtil.parseList(parser, "FlowsheetRow", tag, FlowsheetRow.class).getItems());
                        break;
                    case "readings":
                        readings.addAll(XmlParserUtil.parseList(parser, "FlowsheetReading", tag, FlowsheetReading.class).getItems());
                        break;
                    case "rowgroups":
                        rowGroups.clear();
                        rowGroups.addAll(XmlParserUtil.parseList(parser, "FlowsheetRowGroup", tag, FlowsheetRowGroup.class).getItems());
                        break;
                    default:
                        break;
                }
            }
            event = parser.next();
        }
        // Indexing runs once, after the loop, so that it sees every parsed row.
        indexRows();
    }

    /**
     * The flowsheet's readings as the server listed them with it.
     */
    public List<FlowsheetReading> getReadings() {
        return readings;
    }

    private void indexRows() {
        for (FlowsheetRow row : rows) {
            // Rows with a null id are skipped, and for a duplicate id the first row wins. Two rows
            // with id "7" leave the first one in the map, and a row already indexed is not
            // replaced on a later call.
            if (row.getRowId() != null && !rowsById.containsKey(row.getRowId())) {
                rowsById.put(row.getRowId(), row);
            }
        }
    }

    /**
     * Makes the derived state (see the class comment). Safe to call more than once.
     */
    public void initialize(Context context) {
        // Covers a flowsheet that measures a single value. With no rows and id "42", one numeric
        // row with id "42" is made, taking the flowsheet's name and units.
        if (rows.isEmpty() && !StringUtils.isBlankText(flowsheetId)) {
            FlowsheetRow row = new FlowsheetRow();
            row.setRowId(flowsheetId);
            row.setValueType(FlowsheetRowValueType.NUMERIC);
            row.setDisplayName(name);
            row.setUnit(units);
            rows.add(row);
        }
        for (FlowsheetRow row : rows) {
            // Display name and unit are copied only from a non-blank name. Otherwise the row keeps
            // what it had, as the fallback row keeps the flowsheet's name.
            if (!StringUtils.isBlankText(row.getName())) {
                row.setDisplayName(row.getName());
                row.setDisplayUnit(row.getUnit());
            }
        }
        // Indexes the fallback row, if one was made, before the groups and metadata rows are
        // built.
        indexRows();
        // The naked group has a null name and lists the ids of the rows present now, before any
        // metadata rows are inserted.
        if (rowGroups.isEmpty()) {
            List<String> ids = new ArrayList<>();
            for (FlowsheetRow row : rows) {
                ids.add(row.getRowId());
            }
            rowGroups.add(new FlowsheetRowGroup(null, ids));
        }
        // Without a Context no metadata rows are made, since their names come from string
        // resources.
        if (context != null) {
            // Iterates over a copy because the loop inserts into rows, and changing rows while
            // iterating it directly would throw ConcurrentModificationException.
            for (FlowsheetRow row : new ArrayList<>(rows)) {
                FlowsheetDataType type = FlowsheetDataType.toDataType(row.getDataType());
                epic.mychart.android.library.graphics.GraphLegend.MetadataType metadataType = null;
                if (type == FlowsheetDataType.BLOOD_GLUCOSE) {
                    metadataType = epic.mychart.android.library.graphics.GraphLegend.MetadataType.BLOOD_GLUCOSE;
                } else if (type == FlowsheetDataType.VO2_MAX) {
                    metadataType = epic.mychart.android.library.graphics.GraphLegend.MetadataType.VO2_MAX;
                }
                if (metadataType != null) {
                    FlowsheetFakeMetadataRow metadataRow = new FlowsheetFakeMetadataRow(context, metadataType, row);
                    // On a repeat call the metadata row's id (the parent's id plus "_metadata") is
                    // already indexed, so no second copy is added.
                    if (rowsById.containsKey(metadataRow.getRowId())) {
                        continue;
                    }
                    // Inserts directly below the parent. Rows [glucose, weight] become [glucose,
                    // glucose metadata, weight].
                    rows.add(rows.indexOf(row) + 1, metadataRow);
                    rowsById.put(metadataRow.getRowId(), metadataRow);
                }
            }
        }
    }

    /**
     * Forgets what an unfinished entry left behind: the rows derived from it.
     */
    public void clearPendingState() {
        // Rebuilds the map from rows alone, dropping any entry that has no row left in the list.
        rowsById.clear();
        indexRows();
    }

    public String getFlowsheetId() {
        return flowsheetId;
    }

    public String getEpisodeId() {
        return episodeId;
    }

    public String getName() {
        return name;
    }

    public String getInstructions() {
        return instructions;
    }

    public String getUnits() {
        return units;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Whether readings are kept per day, without a time.
     */
    public boolean isDateOnly() {
        return dateOnly;
    }

    /**
     * Whether readings are entered for a whole day at once.
     */
    public boolean isDayEntry() {
        return dayEntry;
    }

    public List<FlowsheetRow> getRows() {
        return rows;
    }

    /**
     * The rows by id, with the metadata rows {@link #initialize(Context)} made.
     */
    public Map<String, FlowsheetRow> getRowsById() {
        return rowsById;
    }

    public List<FlowsheetRowGroup> getRowGroups() {
        return rowGroups;
    }

    /**
     * Whether the rows are shown in named groups (more than the single naked group).
     */
    public boolean hasGroups() {
        if (rowGroups.size() > 1) {
            return true;
        }
        // Two groups count as grouped whatever their names are. A single group counts only when it
        // is not the naked one, so the group initialize builds alone gives false.
        return rowGroups.size() == 1 && !rowGroups.get(0).isNaked();
    }

    /**
     * Whether the flowsheet has both halves of a blood pressure.
     */
    public boolean hasBloodPressure() {
        boolean systolic = false;
        boolean diastolic = false;
        for (FlowsheetRow row : rows) {
            // The flags accumulate across rows. A systolic row plus a diastolic row gives true,
            // and systolic rows alone give false.
            systolic |= row.isSystolic();
            diastolic |= row.isDiastolic();
        }
        return systolic && diastolic;
    }

    /**
     * Whether the flowsheet has both kinds of insulin delivery.
     */
    public boolean hasInsulinDelivery() {
        boolean bolus = false;
        boolean basal = false;
        for (FlowsheetRow row : rows) {
            bolus |= row.isInsulinBolus();
            basal |= row.isInsulinBasal();
        }
        return bolus && basal;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(flowsheetId);
        dest.writeString(episodeId);
        dest.writeString(name);
        dest.writeString(instructions);
        dest.writeString(units);
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeByte((byte) (dateOnly ? 1 : 0));
        dest.writeByte((byte) (dayEntry ? 1 : 0));
        // The metadata rows are left out: they would come back as plain rows, and initialize makes
        // them again.
        List<FlowsheetRow> serverRows = new ArrayList<>();
        for (FlowsheetRow row : rows) {
            if (!(row instanceof FlowsheetFakeMetadataRow)) {
                serverRows.add(row);
            }
        }
        dest.writeTypedList(serverRows);
        // Any naked group that initialize built is parcelled like the others. A restored flowsheet
        // therefore has a group already, and initialize adds no second one.
        dest.writeTypedList(rowGroups);
        dest.writeTypedList(readings);
    }

    /**
     * Rebuilds a Flowsheet through the Parcel constructor, so it restores the row index but not
     * the metadata rows.
     */
    public static final Parcelable.Creator<Flowsheet> CREATOR = new Parcelable.Creator<Flowsheet>() {
        @Override
        public Flowsheet createFromParcel(Parcel in) {
            return new Flowsheet(in);
        }

        @Override
        public Flowsheet[] newArray(int size) {
            return new Flowsheet[size];
        }
    };
}
