/*
 * Holds the definition of one flowsheet row: its id, name and units, value and data types, decimal
 * count, min/max and warning limits, custom list options, and graph and accumulation settings.
 * parseXml fills these from a pull parser by normalized child element name, and writeToParcel with
 * the Parcel constructor carry the same fields in one fixed order. Limits default to -1, and the
 * has* checks treat any negative limit as absent; the abnormal accessors read the warning limits.
 * The display name and unit fall back to the row id and raw unit, and getGraphType picks a chart
 * style from value type, data type and the graph type list.
 */
package epic.mychart.android.library.trackmyhealth;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import com.brivitra.patientengagement.core.utilities.StringUtils;

import epic.mychart.android.library.custominterfaces.IParcelable;
import epic.mychart.android.library.graphics.GraphView;
import epic.mychart.android.library.utilities.StringUtil;
import epic.mychart.android.library.utilities.XmlParserUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Represents a row from a flowsheet.  A flowsheet has a collection of FlowsheetRow objects.
 */
public class FlowsheetRow implements IParcelable
{
    /**
     * Marks a limit as unset. Any value below zero, this one included, makes the matching has*
     * check return false.
     */
    private static final double DEFAULT_VALUE = -1;
    /**
     * The three lists are final and are created once per instance. Parsing and setCustomLists fill
     * them in place rather than replacing them.
     */
    private final List<String> accumulationPeriods;
    private final List<CustomListOption> customLists;
    private final List<String> graphTypes;
    private int dataType;
    private int decimals;
    private String rowId;
    private String instructions;
    private double maxValue = DEFAULT_VALUE;
    private double minValue = DEFAULT_VALUE;
    private String name;
    private String unit;
    private FlowsheetRowValueType valueType;
    private double warningMaxValue = DEFAULT_VALUE;
    private double warningMinValue = DEFAULT_VALUE;
    private String displayName = "";
    private String displayUnit = "";
    /**
     * The lowercase constants are compared with normalized tag names; the mixed-case ones below
     * are passed as end tags to nested list parsers.
     */
    private static final String RESPONSE_TAG_ACCUMULATION_PERIODS = "accumulationperiods";
    private static final String RESPONSE_TAG_CUSTOM_LIST = "customlist";
    private static final String RESPONSE_TAG_DATA_TYPE = "datatype";
    private static final String RESPONSE_TAG_DECIMALS = "decimals";
    private static final String RESPONSE_TAG_GRAPH_TYPES = "graphtypes";
    private static final String RESPONSE_TAG_ID = "id";
    private static final String RESPONSE_TAG_INSTRUCTIONS = "instructions";
    private static final String RESPONSE_TAG_MAX_VALUE = "maxvalue";
    private static final String RESPONSE_TAG_MIN_VALUE = "minvalue";
    private static final String RESPONSE_TAG_NAME = "name";
    private static final String RESPONSE_TAG_UNIT = "unit";
    private static final String RESPONSE_TAG_VALUE_TYPE = "valuetype";
    private static final String RESPONSE_TAG_WARNING_MAX_VALUE = "warningmaxvalue";
    private static final String RESPONSE_TAG_WARNING_MIN_VALUE = "warningminvalue";
    private static final String RESPONSE_TAG_ACCUMULATION_PERIODS_UPPER = "AccumulationPeriods";
    private static final String RESPONSE_TAG_CUSTOM_LIST_UPPER = "CustomList";
    private static final String RESPONSE_TAG_CUSTOM_LIST_OPTION_UPPER = "CustomListOption";
    private static final String RESPONSE_TAG_GRAPH_TYPES_UPPER = "GraphTypes";

    /**
     * All other fields keep their defaults: limits at -1, display name and unit empty, and the
     * remaining references null.
     */
    public FlowsheetRow()
    {
        accumulationPeriods = new ArrayList<>();
        customLists = new ArrayList<>();
        graphTypes = new ArrayList<>();
    }

    private void setInstructions(String instructions)
    {
        // Non-blank text is treated as HTML and reduced to its plain text. Null or blank text is
        // stored as an empty string, so once this setter runs, instructions is never null.
        if(!StringUtils.isBlankText(instructions)) {
            instructions = Html.fromHtml(instructions).toString();
        }
        else
        {
            instructions = "";
        }
        this.instructions = instructions;
    }

    private void setName(String name)
    {
        this.name = name;
    }

    private void setMaxValue(double maxValue)
    {
        this.maxValue = maxValue;
    }

    private void setDataType(int dataType)
    {
        this.dataType = dataType;
    }

    private void setMinValue(double minValue)
    {
        this.minValue = minValue;
    }

    private void setWarningMaxValue(double warningMaxValue)
    {
        this.warningMaxValue = warningMaxValue;
    }

    private void setWarningMinValue(double warningMinValue)
    {
        this.warningMinValue = warningMinValue;
    }

    int getDataType() {
        return dataType;
    }

    int getDecimals()
    {
        return decimals;
    }

    protected void setUnit(String unit) {
        this.unit = unit;
    }

    GraphView.GraphType getGraphType() {
        // Checks run in order. Non-numeric rows get POINT, blood glucose always gets LINE whatever
        // graphTypes holds, and other rows use the first listed graph type, falling back to LINE
        // when the list is empty.
        if (!isNumeric()) {
            return GraphView.GraphType.POINT;
        } else if (FlowsheetDataType.toDataType(getDataType()) == FlowsheetDataType.BLOOD_GLUCOSE) {
            return GraphView.GraphType.LINE;
        } else if (graphTypes.size() > 0) {
            return GraphView.GraphType.getEnum(graphTypes.get(0)); //Take the first one
        }

        return GraphView.GraphType.LINE;
    }

    //region Getters

    List<String> getGraphTypes() {
        return graphTypes;
    }

    String getRowId() { return rowId; }

    String getInstructions() {
        return instructions;
    }

    double getMaxValue() {
        return maxValue;
    }

    double getMinValue() {
        return minValue;
    }

    String getName() {
        return name;
    }

    FlowsheetRowValueType getValueType() {
        return valueType;
    }

    String getUnit() {
        return unit;
    }

    double getWarningMaxValue() {
        return warningMaxValue;
    }

    double getWarningMinValue() {
        return warningMinValue;
    }

    List<CustomListOption> getCustomLists() {
        return customLists;
    }

    //endregion

    boolean isBarGraph()
    {
        // Only the first accumulation period is compared with the fixed code; an empty list never
        // makes a bar graph.
        return accumulationPeriods != null && !accumulationPeriods.isEmpty() && accumulationPeriods.get(0).equals("3");
    }

    boolean isLineGraph()
    {
        // Same pattern as isBarGraph, but over graphTypes and with a different fixed code.
        return getGraphTypes() != null && getGraphTypes().size() != 0 && getGraphTypes().get(0).equals("2");
    }

    boolean isInsulinBasal()
    {
        FlowsheetDataType type = FlowsheetDataType.toDataType(getDataType());
        return type == FlowsheetDataType.INSULIN_DELIVERY_BASAL;
    }

    boolean hasMaxValue()
    {
        // Zero counts as a real limit. For example, maxValue 0 gives true and the -1 default gives
        // false. The other three has* checks follow the same rule.
        return maxValue >= 0;
    }

    boolean hasMinValue()
    {
        return minValue >= 0;
    }

    boolean hasWarningMaxValue()
    {
        return warningMaxValue >= 0;
    }

    boolean hasWarningMinValue()
    {
        return warningMinValue >= 0;
    }

    /**
     * Whether values above a limit are flagged as abnormal (the row's high warning value).
     */
    boolean hasAbnormalHigh() {
        // Abnormal limits are the warning limits, so this method and getAbnormalHigh both read
        // warningMaxValue.
        return hasWarningMaxValue();
    }

    double getAbnormalHigh() {
        return getWarningMaxValue();
    }

    /**
     * Whether values below a limit are flagged as abnormal (the row's low warning value).
     */
    boolean hasAbnormalLow() {
        // Likewise reads warningMinValue, shared with getAbnormalLow.
        return hasWarningMinValue();
    }

    double getAbnormalLow() {
        return getWarningMinValue();
    }

    boolean isInsulinBolus()
    {
        FlowsheetDataType type = FlowsheetDataType.toDataType(getDataType());
        return type == FlowsheetDataType.INSULIN_DELIVERY_BOLUS;
    }

    List<String> getAccumulationPeriods()
    {
        return accumulationPeriods;
    }

    boolean isCustomList()
    {
        return getValueType() == FlowsheetRowValueType.CUSTOM_LIST;
    }

    boolean isDiastolic()
    {
        FlowsheetDataType type = FlowsheetDataType.toDataType(getDataType());
        return type == FlowsheetDataType.DIASTOLIC;
    }

    void setValueType(FlowsheetRowValueType valueType)
    {
        this.valueType = valueType;
    }

    void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    void setCustomLists(List<CustomListOption> customLists)
    {
        // Clears and refills the final list, so the list object itself stays the same. A row made
        // with the copy constructor shares this list and sees the new contents too.
        this.customLists.clear();
        this.customLists.addAll(customLists);
    }

    boolean isNumeric()
    {
        return getValueType() == FlowsheetRowValueType.NUMERIC;
    }

    String getDisplayName()
    {
        // A blank display name falls back to the row id read from the id element, not to the name
        // field.
        return StringUtils.isBlankText(displayName) ? getRowId() : displayName;
    }

    boolean isString()
    {
        return getValueType() == FlowsheetRowValueType.STRING;
    }

    public void setDecimals(int decimals)
    {
        this.decimals = decimals;
    }

    boolean isSystolic()
    {
        FlowsheetDataType type = FlowsheetDataType.toDataType(getDataType());
        return type == FlowsheetDataType.SYSTOLIC;
    }

    void setDisplayUnit(String unit)
    {
        this.displayUnit = unit;
    }

    String getDisplayUnit()
    {
        // Falls back to getUnit() when no display unit is set.
        return StringUtils.isBlankText(displayUnit) ? getUnit() : displayUnit;
    }

    void setRowId(String rowId) {
        this.rowId = rowId;
    }

    @Override
    public void parseXml(XmlPullParser xpp, String endTag) throws XmlPullParserException, IOException
    {
        // Loops over parser events until isInsideElement reports that the row's end tag has been
        // reached. Only start tags are matched, and unmatched ones are passed over while the loop
        // continues into their children.
        int eventType;
        do
        {
            eventType = xpp.next();

            if (eventType == XmlPullParser.START_TAG)
            {
                switch (StringUtil.normalize(XmlParserUtil.getTagName(xpp)))
                {
                    case RESPONSE_TAG_ACCUMULATION_PERIODS:
                        // Entries are added into the row's own accumulationPeriods list, with the
                        // mixed-case element name passed as the end tag.
                        XmlParserUtil.parseStringList(xpp,eventType, accumulationPeriods, RESPONSE_TAG_ACCUMULATION_PERIODS_UPPER);
                        break;
                    case RESPONSE_TAG_CUSTOM_LIST:
                        // parseList collects CustomListOption items up to the CustomList end tag,
                        // and setCustomLists then replaces the current options with them.
                        List<CustomListOption> items = XmlParserUtil.parseList(xpp, RESPONSE_TAG_CUSTOM_LIST_OPTION_UPPER, RESPONSE_TAG_CUSTOM_LIST_UPPER, CustomListOption.class).getItems();
                        setCustomLists(items);
                        break;
                    case RESPONSE_TAG_DATA_TYPE:
                        setDataType(TrackMyHealthHelper.parseIntOrNegative(xpp.nextText()));
                        break;
                    case RESPONSE_TAG_DECIMALS:
                        setDecimals(TrackMyHealthHelper.parseIntOrNegative(xpp.nextText()));
                        break;
                    case RESPONSE_TAG_GRAPH_TYPES:
                        XmlParserUtil.parseStringList(xpp,eventType, graphTypes, RESPONSE_TAG_GRAPH_TYPES_UPPER);
                        break;
                    case RESPONSE_TAG_ID:
                        // The row id comes from the id element, whereas FlowsheetReading reads its
                        // row id from rowid.
                        setRowId(xpp.nextText());
                        break;
                    case RESPONSE_TAG_INSTRUCTIONS:
                        // setInstructions converts HTML text to plain text and stores an empty
                        // string for blank input.
                        setInstructions(xpp.nextText());
                        break;
                    case RESPONSE_TAG_MAX_VALUE:
                        // Limits are parsed as doubles by the helper. When the element is absent,
                        // the -1 default stays and the limit counts as unset.
                        setMaxValue(TrackMyHealthHelper.parseDoubleOrNegative(xpp.nextText()));
                        break;
                    case RESPONSE_TAG_MIN_VALUE:
                        setMinValue(TrackMyHealthHelper.parseDoubleOrNegative(xpp.nextText()));
                        break;
                    case RESPONSE_TAG_NAME:
                        setName(xpp.nextText());
                        break;
                    case RESPONSE_TAG_UNIT:
                        setUnit(xpp.nextText());
                        break;
                    case RESPONSE_TAG_VALUE_TYPE:
                        setValueType(FlowsheetRowValueType.toRowValueType(TrackMyHealthHelper.parseIntOrNegative(xpp.nextText())));
                        break;
                    case RESPONSE_TAG_WARNING_MAX_VALUE:
                        setWarningMaxValue(TrackMyHealthHelper.parseDoubleOrNegative(xpp.nextText()));
                        break;
                    case RESPONSE_TAG_WARNING_MIN_VALUE:
                        setWarningMinValue(TrackMyHealthHelper.parseDoubleOrNegative(xpp.nextText()));
                        break;
                }
            }
        } while (XmlParserUtil.isInsideElement(xpp, eventType, endTag));
    }

    //region Parcelable Objects

    /**
     * Creator object for FlowsheetRow.
     */
    public static final Parcelable.Creator<FlowsheetRow> CREATOR = new Parcelable.Creator<FlowsheetRow>()
    {
        @Override
        public FlowsheetRow createFromParcel(Parcel source)
        {
            return new FlowsheetRow(source);
        }

        @Override
        public FlowsheetRow[] newArray(int size)
        {
            return new FlowsheetRow[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The write order must match the Parcel constructor exactly: the lists first, then the
        // scalar fields, then the two display fields.
        dest.writeStringList(accumulationPeriods);
        dest.writeList(customLists);
        dest.writeInt(dataType);
        dest.writeInt(decimals);
        dest.writeStringList(graphTypes);
        dest.writeString(rowId);
        dest.writeString(instructions);
        dest.writeDouble(maxValue);
        dest.writeDouble(minValue);
        dest.writeString(name);
        dest.writeString(unit);
        // The value type travels as its integer code and is turned back into the enum with
        // toRowValueType on read.
        dest.writeInt(valueType.getValue());
        dest.writeDouble(warningMaxValue);
        dest.writeDouble(warningMinValue);
        dest.writeString(displayName);
        dest.writeString(displayUnit);
    }

    public FlowsheetRow(Parcel source)
    {
        // The final lists are created empty first, because readStringList and readList add into an
        // existing list.
        accumulationPeriods = new ArrayList<>();
        customLists = new ArrayList<>();
        graphTypes = new ArrayList<>();
        source.readStringList(accumulationPeriods);
        // Custom list options are rebuilt with CustomListOption's class loader.
        source.readList(customLists, CustomListOption.class.getClassLoader());
        dataType = source.readInt();
        decimals = source.readInt();
        source.readStringList(graphTypes);
        rowId = source.readString();
        instructions = source.readString();
        maxValue = source.readDouble();
        minValue = source.readDouble();
        name = source.readString();
        unit = source.readString();
        valueType = FlowsheetRowValueType.toRowValueType(source.readInt());
        warningMaxValue = source.readDouble();
        warningMinValue = source.readDouble();
        // The raw display name and unit are restored, so their blank fallbacks still apply through
        // the getters after unparcelling.
        displayName = source.readString();
        displayUnit = source.readString();
    }

    //endregion

    /**
     * Copy Constructor for FlowsheetRow.
     *
     * @param flowsheetRowToCopy FlowsheetRow input object to copy
     */
    public FlowsheetRow(FlowsheetRow flowsheetRowToCopy) {
        // The three lists are shared with the original, not copied. The display fields come
        // through getters that resolve fallbacks, so a blank displayName becomes the row id in the
        // copy, and a blank displayUnit becomes the unit.
        this.accumulationPeriods = flowsheetRowToCopy.getAccumulationPeriods();
        this.customLists = flowsheetRowToCopy.getCustomLists();
        this.dataType = flowsheetRowToCopy.getDataType();
        this.decimals = flowsheetRowToCopy.getDecimals();
        this.graphTypes = flowsheetRowToCopy.getGraphTypes();
        this.rowId = flowsheetRowToCopy.getRowId(); // This is a String, which is immutable
        this.instructions = flowsheetRowToCopy.getInstructions();
        this.maxValue = flowsheetRowToCopy.getMaxValue();
        this.minValue = flowsheetRowToCopy.getMinValue();
        this.name = flowsheetRowToCopy.getName();
        this.unit = flowsheetRowToCopy.getUnit();
        this.valueType = flowsheetRowToCopy.getValueType();
        this.warningMaxValue = flowsheetRowToCopy.getWarningMaxValue();
        this.warningMinValue = flowsheetRowToCopy.getWarningMinValue();
        this.displayName = flowsheetRowToCopy.getDisplayName();
        this.displayUnit = flowsheetRowToCopy.getDisplayUnit();
    }
}
