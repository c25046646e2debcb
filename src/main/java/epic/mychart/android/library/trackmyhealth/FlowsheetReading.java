/*
 * Holds one flowsheet reading and turns it into display text: its value as a number, text or
 * custom list option, when it was taken, its data and value types, its flags and its metadata.
 * parseXml fills the fields from a pull parser. It matches each child element by its normalized
 * name and hands custom list values and strict metadata to nested parsers. writeToParcel and the
 * Parcel constructor carry the same fields in one fixed order, and the copy constructor shares the
 * mutable members with its source. formatValue picks its output by value type, and the is* checks
 * map the stored integer data type to FlowsheetDataType on each call.
 */
package epic.mychart.android.library.trackmyhealth;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.brivitra.patientengagement.core.utilities.StringUtils;

import epic.mychart.android.library.custominterfaces.IParcelable;
import epic.mychart.android.library.utilities.AppModeUtil;
import epic.mychart.android.library.utilities.DateUtil;
import epic.mychart.android.library.utilities.LocaleUtil;
import epic.mychart.android.library.utilities.StringUtil;
import epic.mychart.android.library.utilities.XmlParserUtil;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Represents a reading from a flowsheet.
 */
public class FlowsheetReading implements IParcelable
{
    /**
     * The lowercase constants are compared with the output of StringUtil.normalize, so they
     * must stay in that normalized form. The comment above a constant names the Java type its
     * element is parsed into. The _UPPER constant is passed as an end tag to a nested parser
     * instead.
     */
    private static final String RESPONSE_TAG_VALUE_TYPE = "valuetype";
    //CustomListOption
    private static final String RESPONSE_TAG_CUSTOM_LIST_VALUE = "customlistvalue";
    //int
    private static final String RESPONSE_TAG_DATA_TYPE = "datatype";
    //Integer
    private static final String RESPONSE_TAG_EXTERNAL_SOURCE = "externalsource";
    //Date
    private static final String RESPONSE_TAG_INSTANT_TAKEN = "instanttaken";
    //boolean
    private static final String RESPONSE_TAG_IS_ABNORMAL = "isabnormal";
    //boolean
    private static final String RESPONSE_TAG_IS_EDITABLE = "iseditable";
    //int
    private static final String RESPONSE_TAG_LINE = "line";
    //double
    private static final String RESPONSE_TAG_NUMERIC_VALUE = "numericvalue";
    //Date
    private static final String RESPONSE_TAG_ORIGINAL_INSTANT_TAKEN = "originalinstanttaken";
    private static final String RESPONSE_TAG_ROW_ID = "rowid";
    private static final String RESPONSE_TAG_STRING_VALUE = "stringvalue";
    //CustomListOption
    private static final String RESPONSE_TAG_CUSTOM_LIST_VALUE_UPPER = "CustomListValue";
    /**
     * Its element is parsed by XmlParserUtil.parseMetadata into a key-to-text map, with this same
     * name passed as the end tag.
     */
    private static final String RESPONSE_TAG_XML_STRICT_METADATA = "strictmetadata";

    /**
     * The no-arg constructor starts this as an empty option, so the custom list getters have an
     * object to read before any custom list value is parsed.
     */
    private CustomListOption listOption;
    private int dataType;
    /**
     * Defaults to UNKNOWN and keeps that value when the external source element is blank or is not
     * an integer.
     */
    private FlowsheetReadingExternalSource externalSource = FlowsheetReadingExternalSource.UNKNOWN;
    private Date instantTaken;
    private boolean abnormal;
    private boolean editable;
    private int line;
    private double numericValue;
    private Date originalInstantTaken;
    private String rowId;
    /**
     * Stays null until it is parsed or unparcelled; getMetadata substitutes an empty map for null,
     * getStrictMetadata does not.
     */
    private Map<String, String> strictMetadata;
    private String stringValue;
    private FlowsheetRowValueType valueType;
    /**
     * Never filled from XML; only setLabel, the Parcel constructor and the copy constructor change
     * it from the empty default.
     */
    private String label = "";

    public FlowsheetReading()
    {
        listOption = new CustomListOption();
    }

    //region Setters

    public void setDataType(int dataType)
    {
        this.dataType = dataType;
    }

    void setListOption(CustomListOption listOption)
    {
        this.listOption = listOption;
    }

    public void setExternalSource(FlowsheetReadingExternalSource externalSource)
    {
        this.externalSource = externalSource;
    }

    public void setNumericValue(double numericValue)
    {
        this.numericValue = numericValue;
    }

    public void setValueType(FlowsheetRowValueType valueType)
    {
        this.valueType = valueType;
    }

    /**
     * The reading's metadata (e.g. when a blood glucose was taken), by key; empty when it has none.
     */
    Map<String, String> getMetadata() {
        // With no parsed metadata, each call returns a new empty map that is not stored, so
        // entries put into it are not kept by this reading.
        return strictMetadata == null ? new java.util.HashMap<String, String>() : strictMetadata;
    }

    private void setStrictMetadata(Map<String, String> strictMetadata) {
        this.strictMetadata = strictMetadata;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    private void setAbnormal(boolean abnormal) {
        this.abnormal = abnormal;
    }

    private void setLine(int line) {
        this.line = line;
    }

    private void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }

    //endregion

    //region Getters

    public int getDataType()
    {
        return dataType;
    }

    public FlowsheetReadingExternalSource getExternalSource()
    {
        return externalSource;
    }

    public Date getInstantTaken()
    {
        return instantTaken;
    }

    int getLine() {
        return line;
    }

    public double getNumericValue()
    {
        return numericValue;
    }

    public String getLabel()
    {
        return label;
    }

    Date getOriginalInstantTaken() {
        return originalInstantTaken;
    }

    String getRowId() {
        return rowId;
    }

    public FlowsheetRowValueType getValueType() {
        return valueType;
    }

    public Map<String, String> getStrictMetadata() {
        return strictMetadata;
    }

    String getStringValue() {
        return stringValue;
    }

    //endregion

    @Override
    public void parseXml(XmlPullParser xpp, String endTag) throws XmlPullParserException, IOException
    {
        // Reads events one at a time until isInsideElement reports that endTag has been reached.
        // Only start tags are examined, and a tag that matches no constant is passed over without
        // consuming its body, so the same loop goes on into its children.
        int eventType;
        do
        {
            eventType = xpp.next();

            if (eventType == XmlPullParser.START_TAG)
            {
                // The normalized name must equal one of the lowercase constants; otherwise the
                // element falls through the switch and is ignored.
                switch (StringUtil.normalize(XmlParserUtil.getTagName(xpp)))
                {
                    case RESPONSE_TAG_CUSTOM_LIST_VALUE:
                        // The nested parser consumes the whole custom list element, up to its
                        // mixed-case end tag, before this loop resumes, and the new option
                        // replaces the current one.
                        CustomListOption listOption = new CustomListOption();
                        listOption.parseXml(xpp, RESPONSE_TAG_CUSTOM_LIST_VALUE_UPPER);
                        setListOption(listOption);
                        break;
                    case RESPONSE_TAG_DATA_TYPE:
                        // Stored as a raw integer, and only mapped to FlowsheetDataType when the
                        // is* checks or isValueInSignRange run.
                        setDataType(TrackMyHealthHelper.parseIntOrNegative(xpp.nextText()));
                        break;
                    case RESPONSE_TAG_EXTERNAL_SOURCE:
                        String extSourceText = xpp.nextText();
                        // Blank text skips the update, and text that is not an integer throws an
                        // exception that is swallowed, so in both cases the earlier external
                        // source stays (UNKNOWN on a fresh reading).
                        if(!StringUtils.isBlankText(extSourceText)) {
                            try {
                                setExternalSource(FlowsheetReadingExternalSource.getExternalSource(Integer.parseInt(extSourceText)));
                            } catch (NumberFormatException ex) {
                                //no op
                            }
                        }
                        break;
                    case RESPONSE_TAG_INSTANT_TAKEN:
                        String instantTakenText = xpp.nextText();
                        // Blank text is not handed to the date parser, so instantTaken keeps its
                        // earlier value, null on a fresh reading.
                        if (!StringUtils.isBlankText(instantTakenText)) {
                            setInstantTaken(DateUtil.parseDate(instantTakenText));
                        }
                        break;
                    case RESPONSE_TAG_IS_ABNORMAL:
                        // Boolean.valueOf yields true only for the text true in any letter case;
                        // any other text, empty included, becomes false.
                        setAbnormal(Boolean.valueOf(xpp.nextText()));
                        break;
                    case RESPONSE_TAG_IS_EDITABLE:
                        setEditable(Boolean.valueOf(xpp.nextText()));
                        break;
                    case RESPONSE_TAG_LINE:
                        setLine(TrackMyHealthHelper.parseIntOrNegative(xpp.nextText()));
                        break;
                    case RESPONSE_TAG_NUMERIC_VALUE:
                        setNumericValue(TrackMyHealthHelper.parseDoubleOrNegative(xpp.nextText()));
                        break;
                    case RESPONSE_TAG_ORIGINAL_INSTANT_TAKEN:
                        String instantTakenOriginal = xpp.nextText();
                        if (!StringUtils.isBlankText(instantTakenOriginal)) {
                            setOriginalInstantTaken(DateUtil.parseDate(instantTakenOriginal));
                        }
                        break;
                    case RESPONSE_TAG_ROW_ID:
                        setRowId(xpp.nextText());
                        break;
                    case RESPONSE_TAG_STRING_VALUE:
                        // The raw text goes through XmlParserUtil.decodeText before it is stored,
                        // so getStringValue and formatValue return the decoded form.
                        setStringValue(XmlParserUtil.decodeText(xpp.nextText(), true));
                        break;
                    case RESPONSE_TAG_VALUE_TYPE:
                        // The integer code becomes the enum through toRowValueType; formatValue,
                        // isNumeric and isCustomList all branch on the result.
                        setValueType(FlowsheetRowValueType.toRowValueType(
                                TrackMyHealthHelper.parseIntOrNegative(xpp.nextText())));
                        break;
                    case RESPONSE_TAG_XML_STRICT_METADATA:
                        // The returned map replaces any metadata read earlier in this element.
                        setStrictMetadata(XmlParserUtil.parseMetadata(xpp, RESPONSE_TAG_XML_STRICT_METADATA));
                }
            }
        } while (XmlParserUtil.isInsideElement(xpp, eventType, endTag));
    }

    boolean isAbnormal() {
        return abnormal;
    }

    boolean isInsulinBasal()
    {
        // The same mapping of the stored integer backs isInsulinBolus, isDiastolic and isSystolic.
        FlowsheetDataType type = FlowsheetDataType.toDataType(getDataType());
        return type == FlowsheetDataType.INSULIN_DELIVERY_BASAL;
    }

    boolean isInsulinBolus()
    {
        FlowsheetDataType type = FlowsheetDataType.toDataType(getDataType());
        return type == FlowsheetDataType.INSULIN_DELIVERY_BOLUS;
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

    /**
     * Whether the reading is abnormal (shown in the warning colour).
     */
    boolean getValueStatus() {
        // Returns the same flag as isAbnormal.
        return abnormal;
    }

    boolean isEditable() {
        return editable;
    }

    boolean isNumeric()
    {
        return getValueType() == FlowsheetRowValueType.NUMERIC;
    }

    public boolean isValueInSignRange()
    {
        // Only numeric readings are checked, and any other value type counts as in range. For a
        // numeric reading the data type's sign rule decides. For example, 0 fails POSITIVE_ONLY
        // but passes POSITIVE_OR_ZERO, -2.5 passes NEGATIVE_ONLY, and any sign without a case here
        // passes.
        if(isNumeric())
        {
            FlowsheetDataType type = FlowsheetDataType.toDataType(dataType);

            switch (type.getSign())
            {
                case POSITIVE_ONLY:
                    return numericValue > 0;

                case POSITIVE_OR_ZERO:
                    return numericValue >= 0;

                case NEGATIVE_ONLY:
                    return numericValue < 0;

                case NEGATIVE_OR_ZERO:
                    return numericValue <= 0;

                default:
                    return true;
            }
        }

        return true;
    }

    /**
     * Returns the first non-empty localized text resolved from the strict metadata entries, or null if there is none.
     */
    public String resolveMetadataText(Context context) {
        if(getStrictMetadata() == null) {
            return null;
        }

        // Keys are visited in the map's iteration order, so when several entries resolve to text,
        // that order decides which one is returned.
        final Set<String> tokens = getStrictMetadata().keySet();
        for(final String token : tokens){
            final String fallback = getStrictMetadata().get(token);
            // Each key is the token to look up, and its mapped value is the fallback handed to the
            // lookup; a null or empty result moves on to the next key.
            final String value = LocalizedStringLookup.getLocalizedString(context, token, fallback);

            if(value != null && value.length() > 0) {
                return value;
            }
        }
        return null;
    }

    boolean isSystolic()
    {
        FlowsheetDataType type = FlowsheetDataType.toDataType(getDataType());
        return type == FlowsheetDataType.SYSTOLIC;
    }

    void setEditable(boolean editable) {
        this.editable = editable;
    }


    //region Custom List Getters

    CustomListOption getListOption() {
        return listOption;
    }

    String getCustomListText()
    {
        return getListOption().getText();
    }

    String getCustomListValue()
    {
        return getListOption().getValue();
    }

    //endregion

    public String formatDisplayValue(Context context, int decimalsToDisplay)
    {
        // Delegates to formatValue in display mode with the given decimal count.
        return formatValue(true, decimalsToDisplay);
    }

    public String formatValue(boolean isDisplayValue, int decimals)
    {
        switch (getValueType())
        {
            // The formatter locale is made the process default while the number is formatted, and
            // the previous default is restored before returning. Display mode uses formatNumber
            // and the other mode formatNumberExact, both with the requested decimals.
            case NUMERIC:
                Locale current = Locale.getDefault();
                Locale.setDefault(LocaleUtil.getFormatterLocale());
                String value = isDisplayValue ? AppModeUtil
                        .formatNumber(getNumericValue(), decimals) : AppModeUtil
                        .formatNumberExact(getNumericValue(), decimals);
                Locale.setDefault(current);
                return value;

            case STRING:
                // Returns null when no string value was parsed or unparcelled.
                return getStringValue();

            case CUSTOM_LIST:
            // CUSTOM_LIST and every other value type read the list option: its text in display
            // mode, its value otherwise.
            default:
                return isDisplayValue ? getCustomListText() : getCustomListValue();
        }
    }

    public void setInstantTaken(Date instantTaken)
    {
        this.instantTaken = instantTaken;
    }

    void setRowId(String rowId) {
        this.rowId = rowId;
    }

    void setOriginalInstantTaken(Date originalInstantTaken) {
        this.originalInstantTaken = originalInstantTaken;
    }

    //region Parcelable Objects

    /**
     * Creator object for FlowsheetReading.
     */
    public static final Parcelable.Creator<FlowsheetReading> CREATOR = new Parcelable.Creator<FlowsheetReading>()
    {
        @Override
        public FlowsheetReading createFromParcel(Parcel source)
        {
            return new FlowsheetReading(source);
        }

        @Override
        public FlowsheetReading[] newArray(int size)
        {
            return new FlowsheetReading[size];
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
        // The write order here must match the read order in the Parcel constructor field by field.
        // Adding, removing or moving a field on one side only misaligns every field read after it.
        dest.writeParcelable(listOption, flags);
        dest.writeInt(dataType);
        dest.writeInt(externalSource.getValue());
        dest.writeLong(DateUtil.toMillis(instantTaken));
        // The two flags travel as one two-element array, abnormal first and editable second, and
        // are unpacked in that order on read.
        dest.writeBooleanArray(new boolean[]{abnormal, editable});
        dest.writeInt(line);
        dest.writeDouble(numericValue);
        dest.writeLong(DateUtil.toMillis(originalInstantTaken));
        dest.writeString(rowId);
        dest.writeString(stringValue);
        dest.writeInt(valueType.getValue());
        dest.writeString(label);
        dest.writeMap(strictMetadata);
    }

    public FlowsheetReading(Parcel source)
    {
        // Fields are read back in exactly the order writeToParcel wrote them, starting with the
        // list option.
        listOption = source.readParcelable(CustomListOption.class.getClassLoader());
        dataType = source.readInt();
        externalSource = FlowsheetReadingExternalSource.getExternalSource(source.readInt());
        // Both dates cross the parcel as milliseconds through DateUtil, matching the writeLong
        // calls.
        instantTaken = DateUtil.fromMillis(source.readLong());
        boolean boolPackedArr[] = new boolean[2]; // Need to pack out boolean parcels by hand
        source.readBooleanArray(boolPackedArr);
        abnormal = boolPackedArr[0];
        editable = boolPackedArr[1];
        line = source.readInt();
        numericValue = source.readDouble();
        originalInstantTaken = DateUtil.fromMillis(source.readLong());
        rowId = source.readString();
        stringValue = source.readString();
        valueType = FlowsheetRowValueType.toRowValueType(source.readInt());
        label = source.readString();
        // A new HashMap is created and readMap adds into it, so after unparcelling strictMetadata
        // is a HashMap rather than null.
        strictMetadata = new HashMap();
        source.readMap(strictMetadata, HashMap.class.getClassLoader());
    }

    //endregion

    /**
     * Copy Constructor for FlowsheetReading.
     *
     * @param flowsheetReadingToCopy FlowsheetReading input object to copy
     */
    public FlowsheetReading(FlowsheetReading flowsheetReadingToCopy) {
        // listOption, both Date objects and the strictMetadata map are the same objects as in the
        // source, so changing one through either reading shows in both. strictMetadata is taken
        // raw, so a null map stays null instead of becoming getMetadata's empty map.
        this.listOption = flowsheetReadingToCopy.getListOption();
        this.dataType = flowsheetReadingToCopy.getDataType();
        this.externalSource = flowsheetReadingToCopy.getExternalSource();
        this.instantTaken = flowsheetReadingToCopy.getInstantTaken();
        this.abnormal = flowsheetReadingToCopy.isAbnormal();
        this.editable = flowsheetReadingToCopy.isEditable();
        this.line = flowsheetReadingToCopy.getLine();
        this.numericValue = flowsheetReadingToCopy.getNumericValue();
        this.originalInstantTaken = flowsheetReadingToCopy.getOriginalInstantTaken();
        this.rowId = flowsheetReadingToCopy.getRowId();
        this.stringValue = flowsheetReadingToCopy.getStringValue();
        this.valueType = flowsheetReadingToCopy.getValueType();
        this.label = flowsheetReadingToCopy.getLabel();
        this.strictMetadata = flowsheetReadingToCopy.getStrictMetadata();
    }
}
