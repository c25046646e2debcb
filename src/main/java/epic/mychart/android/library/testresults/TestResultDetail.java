/*
 * Holds one test result's detail, filled either by Gson through the SerializedName keys or by
 * parseXml walking a pull parser. parseXml reads elements by lowercased tag until it leaves
 * endTag, and hands a components element to readComponents, which appends a Component for each
 * component tag and fills it from the child elements that follow. The getters smooth over absent
 * values: a blank date gives null, a null order id gives "", and the organization and recipient
 * holders are created on first access and then kept. The two transient fields are skipped by Gson
 * and are not read from XML, so they are set only through their accessors.
 */
package epic.mychart.android.library.testresults;

import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.google.gson.annotations.SerializedName;

import epic.mychart.android.library.custominterfaces.MutablePatient;
import epic.mychart.android.library.messages.MessageRecipient;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.utilities.DateUtil;
import epic.mychart.android.library.utilities.XmlParserUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The detail of one test result: its name, when it resulted, who ordered it, whether it is
 * abnormal, its components (value, units, reference range, flag), and what the patient may do with
 * it. Read from the legacy XML answer (TestDetail) or from the JSON one.
 */
public class TestResultDetail implements MutablePatient {

    /**
     * One measured part of the result.
     */
    public static class Component {
        @SerializedName("Name")
        String name;
        @SerializedName("Value")
        String value;
        @SerializedName("Units")
        String units;
        @SerializedName("ReferenceRange")
        String referenceRange;
        @SerializedName("Flag")
        String flag;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public String getUnits() {
            return units;
        }

        public String getReferenceRange() {
            return referenceRange;
        }

        public String getFlag() {
            return flag;
        }

        /**
         * Whether the value is flagged (high, low, abnormal).
         */
        public boolean isFlagged() {
            // Any non-blank flag text counts, so "H" and "A" both return true; the flag's meaning
            // is not checked here.
            return !StringUtils.isBlankText(flag);
        }
    }

    /**
     * Who the patient may message about the result (those who ordered it).
     */
    public static class RecipientInfo {
        /**
         * Final and created eagerly, and getRecipients returns this same list rather than a copy,
         * so callers add recipients to it in place.
         */
        private final ArrayList<MessageRecipient> recipients = new ArrayList<>();

        public ArrayList<MessageRecipient> getRecipients() {
            return recipients;
        }
    }

    @SerializedName("ID")
    private String id;
    @SerializedName("Name")
    private String name;
    @SerializedName("Date")
    private String date;
    @SerializedName("IsDateOnly")
    private boolean dateOnly;
    @SerializedName("OrderedBy")
    private String orderedBy;
    @SerializedName("IsAbnormal")
    private boolean abnormal;
    /**
     * Starts empty so readComponents can add to it, but Gson sets it to null when the JSON has
     * "Components": null; getComponents guards against that.
     */
    @SerializedName("Components")
    private List<Component> components = new ArrayList<>();
    @SerializedName("EncryptedOrderID")
    private String encryptedOrderId;
    @SerializedName("HasWebDetails")
    private boolean webDetails;
    @SerializedName("IsRestricted")
    private boolean restricted;
    @SerializedName("ErrorMessage")
    private String errorMessage;
    /**
     * parseXml derives this from the error message, while JSON sets it directly; hasError checks
     * both the flag and the message.
     */
    @SerializedName("HasError")
    private boolean error;

    private transient OrganizationInfo organization;
    private transient RecipientInfo recipientInfo;

    public TestResultDetail() {
    }

    @Override
    public void parseXml(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        // Expects the parser on the opening tag of the element named endTag; the first next()
        // moves past it, and the loop runs while XmlParserUtil reports the parser is still inside
        // that element.
        int event = parser.next();
        while (XmlParserUtil.isInsideElement(parser, event, endTag)) {
            if (event == XmlPullParser.START_TAG) {
                String tag = XmlParserUtil.getTagName(parser);
                // Tags are matched in lowercase, so ResultDate and resultdate both fill the date.
                switch (StringUtils.toLowerCaseUs(tag)) {
                    case "id":
                        id = parser.nextText().trim();
                        break;
                    case "name":
                        name = parser.nextText().trim();
                        break;
                    case "date":
                    // Both tags write the same field, so if both appear, the later one wins.
                    case "resultdate":
                        date = parser.nextText().trim();
                        break;
                    case "isdateonly":
                        // Boolean.parseBoolean gives true only for "true" in any case; "1", "yes"
                        // or an empty string all give false.
                        dateOnly = Boolean.parseBoolean(parser.nextText().trim());
                        break;
                    case "orderedby":
                        orderedBy = parser.nextText().trim();
                        break;
                    case "isabnormal":
                        abnormal = Boolean.parseBoolean(parser.nextText().trim());
                        break;
                    case "encryptedorderid":
                        encryptedOrderId = parser.nextText().trim();
                        break;
                    case "haswebdetails":
                        webDetails = Boolean.parseBoolean(parser.nextText().trim());
                        break;
                    case "isrestricted":
                        restricted = Boolean.parseBoolean(parser.nextText().trim());
                        break;
                    case "errormessage":
                        errorMessage = parser.nextText().trim();
                        // A later blank errormessage element clears the flag again, because it is
                        // recomputed from each message read.
                        error = !StringUtils.isBlankText(errorMessage);
                        break;
                    case "components":
                        // The tag is passed in its original case as the end tag, so readComponents
                        // stops at the matching closing element. Unknown elements hit the default
                        // case without being skipped, so the loop keeps stepping through their
                        // children, and a child whose tag matches a case here is read as if it
                        // were top-level.
                        readComponents(parser, tag);
                        break;
                    default:
                        break;
                }
            }
            event = parser.next();
        }
    }

    /**
     * current starts null, so any field elements that come before the first component tag are
     * stepped over without being read.
     */
    private void readComponents(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        int event = parser.next();
        Component current = null;
        while (XmlParserUtil.isInsideElement(parser, event, endTag)) {
            if (event == XmlPullParser.START_TAG) {
                String lower = StringUtils.toLowerCaseUs(XmlParserUtil.getTagName(parser));
                if ("component".equals(lower)) {
                    // Each component tag adds its Component to the list at once, so a component
                    // with no fields still appears, with all values null.
                    current = new Component();
                    components.add(current);
                } else if (current != null) {
                    // nextText leaves the parser on the element's end tag, so the next() below
                    // moves past it. XmlPullParser.nextText throws when the element has child
                    // elements, and it is called for unknown tags too.
                    String text = parser.nextText().trim();
                    switch (lower) {
                        case "name":
                            current.name = text;
                            break;
                        case "value":
                            current.value = text;
                            break;
                        case "units":
                            current.units = text;
                            break;
                        case "referencerange":
                            current.referenceRange = text;
                            break;
                        case "flag":
                            current.flag = text;
                            break;
                        default:
                            break;
                    }
                }
            }
            event = parser.next();
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The same as {@link #getName()}: the name of the test.
     */
    public String getTestName() {
        return name;
    }

    @Nullable
    public Date getResultDate() {
        // Parsed again on each call; a null, empty or blank string returns null without calling
        // DateUtil.
        return StringUtils.isBlankText(date) ? null : DateUtil.parseDate(date);
    }

    public boolean isDateOnly() {
        return dateOnly;
    }

    public String getOrderedBy() {
        return orderedBy;
    }

    public boolean isAbnormal() {
        return abnormal;
    }

    public List<Component> getComponents() {
        // When the list is null, a fresh empty list is returned each time, so anything added to it
        // is lost; otherwise the returned list is the live one.
        return components == null ? new ArrayList<Component>() : components;
    }

    public String getEncryptedOrderId() {
        // Null becomes "" so callers can test isEmpty() without a null check.
        return encryptedOrderId == null ? "" : encryptedOrderId;
    }

    /**
     * Whether the server can show the result's detail as a web page.
     */
    public boolean hasWebDetails() {
        return webDetails;
    }

    public boolean isRestricted() {
        return restricted;
    }

    public boolean hasError() {
        // True when either the flag is set or the message is non-blank, so JSON with HasError
        // false but an error message still reports an error.
        return error || !StringUtils.isBlankText(errorMessage);
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * The organization the result comes from; the patient's own when the answer named none.
     */
    public OrganizationInfo getOrganization() {
        // Created lazily and then kept, so every call returns the same instance; after
        // setOrganization(null), the next call makes a fresh empty one.
        if (organization == null) {
            organization = new OrganizationInfo();
        }
        return organization;
    }

    public void setOrganization(OrganizationInfo organization) {
        this.organization = organization;
    }

    public RecipientInfo getRecipientInfo() {
        // Created once and kept for this object's lifetime, so recipients added through
        // getRecipients stay.
        if (recipientInfo == null) {
            recipientInfo = new RecipientInfo();
        }
        return recipientInfo;
    }
}
