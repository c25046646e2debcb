/*
 * Models one lab order's detailed result as it arrives in JSON, and lets Android components pass
 * it around inside a Parcel. Gson fills the twenty-four fields from the capitalised keys named in
 * @SerializedName. writeToParcel and the protected Parcel constructor copy those same fields in
 * one fixed order, so the two must always be edited together. Apart from plain getters and
 * setters, the formatted getters reparse collectedDateTime or resultDateTime on each call and turn
 * them into display strings. CREATOR is how Android rebuilds instances and typed arrays from a
 * Parcel.
 */
package ae.gov.jallanor.flagship.MVP.model;

import ae.gov.jallanor.flagship.Utils.Utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LabOrderDetails implements Parcelable {

    /**
     * The Object-typed fields (recipients, comments, transcriptions, addenda, eCG) hold whatever
     * shape Gson builds from the JSON value. They are later handed to Parcel.writeValue, which
     * only accepts types it knows how to flatten, such as strings, boxed primitives, lists, maps
     * or Parcelables.
     */
    @Expose
    @SerializedName("Recipients")
    private Object recipients;
    /**
     * The list fields start as null. A response without the Scans key therefore leaves this null
     * rather than empty, and callers must check before iterating.
     */
    @Expose
    @SerializedName("Scans")
    private List<LabResultScan> scans = null;
    @Expose
    @SerializedName("Comments")
    private Object comments;
    @Expose
    @SerializedName("LastReleasedBy")
    private String lastReleasedBy;
    @Expose
    @SerializedName("Components")
    private List<Component> components = null;
    @Expose
    @SerializedName("ResultDateTime")
    private String resultDateTime;
    @Expose
    @SerializedName("Impressions")
    private String impressions;
    @Expose
    @SerializedName("OrderedBy")
    private String orderedBy;
    /**
     * Boxed Booleans stay null when the key is absent or null in the JSON. Unboxing
     * getIsAbnormal() or a similar getter in a condition without a null check throws
     * NullPointerException.
     */
    @Expose
    @SerializedName("IsAbnormal")
    private Boolean isAbnormal;
    @Expose
    @SerializedName("ShowFlag")
    private Boolean showFlag;
    @Expose
    @SerializedName("Name")
    private String name;
    @Expose
    @SerializedName("CollectedDateTime")
    private String collectedDateTime;
    @Expose
    @SerializedName("Status")
    private String status;
    @Expose
    @SerializedName("HasScans")
    private Boolean hasScans;
    @Expose
    @SerializedName("IsECG")
    private Boolean isECG;
    @Expose
    @SerializedName("Transcriptions")
    private Object transcriptions;
    @Expose
    @SerializedName("WasRead")
    private Boolean wasRead;
    @Expose
    @SerializedName("Addenda")
    private Object addenda;
    @Expose
    @SerializedName("ECG")
    private Object eCG;
    @Expose
    @SerializedName("ContactID")
    private String contactID;
    /**
     * This flag is stored separately from resultDateTime. Nothing in this class reads it, so
     * getResultTimeFormatted formats whatever time the string carries.
     */
    @Expose
    @SerializedName("IsTimeNullInResultDateTime")
    private Boolean isTimeNullInResultDateTime;
    @Expose
    @SerializedName("ResultNote")
    private String resultNote;
    @Expose
    @SerializedName("ProcedureCodes")
    private List<ProcedureCode> procedureCodes = null;
    @Expose
    @SerializedName("Narrative")
    private String narrative;

    /**
     * Android finds this static field by name to rebuild instances from a Parcel. createFromParcel
     * delegates to the protected constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<LabOrderDetails> CREATOR = new Creator<LabOrderDetails>() {
        @Override
        public LabOrderDetails createFromParcel(Parcel in) {
            return new LabOrderDetails(in);
        }

        @Override
        public LabOrderDetails[] newArray(int size) {
            return new LabOrderDetails[size];
        }
    };


    public Object getAddenda() {
        return this.addenda;
    }

    public String getCollectedDateTime() {
        return this.collectedDateTime;
    }

    /**
     * Parses collectedDateTime against a pattern of four-digit year, month, day, a literal T,
     * 24-hour time and a numeric zone offset, and returns only dd/MM/yyyy. A null or empty field
     * returns an empty string, never null. Any exception from parsing or formatting is swallowed
     * and also becomes an empty string. Locale.ENGLISH is passed as the formatting locale so the
     * output does not follow the device language.
     */
    public String getCollectedDateTimeFormatted() {
        if (collectedDateTime != null && !collectedDateTime.isEmpty()) {
            String outPutFormat = "dd/MM/yyyy";
            String inputFormat = "yyyy-MM-dd'T'HH:mm:ssZ";
            Date date = null;
            try {
                date = Utils.DateUtils.parseDate(this.collectedDateTime, inputFormat);
                return Utils.DateUtils.formatDateLocale(date, outPutFormat, Locale.ENGLISH);
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    /**
     * Returns exactly the same value as getCollectedDateTimeFormatted, because the source field
     * and both patterns are identical. Changing the patterns in one getter without the other makes
     * the two diverge.
     */
    public String getCollectionDateFormatted() {
        if (collectedDateTime != null && !collectedDateTime.isEmpty()) {
            String outPutFormat = "dd/MM/yyyy";
            String inputFormat = "yyyy-MM-dd'T'HH:mm:ssZ";
            Date date = null;
            try {
                date = Utils.DateUtils.parseDate(this.collectedDateTime, inputFormat);
                return Utils.DateUtils.formatDateLocale(date, outPutFormat, Locale.ENGLISH);
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    /**
     * Uses the same parse as the date getters but keeps only HH:mm. A java.util.Date holds an
     * instant and not the original offset, so the hour shown depends on the zone used when
     * formatting, not on the offset written in the string.
     */
    public String getCollectionTimeFormatted() {
        if (collectedDateTime != null && !collectedDateTime.isEmpty()) {
            String outPutFormat = "HH:mm";
            String inputFormat = "yyyy-MM-dd'T'HH:mm:ssZ";
            Date date = null;
            try {
                date = Utils.DateUtils.parseDate(this.collectedDateTime, inputFormat);
                return Utils.DateUtils.formatDateLocale(date, outPutFormat, Locale.ENGLISH);
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    public Object getComments() {
        return this.comments;
    }

    public List<Component> getComponents() {
        return this.components;
    }

    public String getContactID() {
        return this.contactID;
    }

    public Object getECG() {
        return this.eCG;
    }

    public Boolean getHasScans() {
        return this.hasScans;
    }

    public String getImpressions() {
        return this.impressions;
    }

    public Boolean getIsAbnormal() {
        return this.isAbnormal;
    }

    public Boolean getIsECG() {
        return this.isECG;
    }

    public Boolean getIsTimeNullInResultDateTime() {
        return this.isTimeNullInResultDateTime;
    }

    public String getLastReleasedBy() {
        return this.lastReleasedBy;
    }

    public String getName() {
        return this.name;
    }

    public String getNarrative() {
        return this.narrative;
    }

    public String getOrderedBy() {
        return this.orderedBy;
    }

    public List<ProcedureCode> getProcedureCodes() {
        return this.procedureCodes;
    }

    public Object getRecipients() {
        return this.recipients;
    }

    public String getResultDateTime() {
        return this.resultDateTime;
    }

    /**
     * Result-date counterpart of getCollectionDateFormatted. It reads resultDateTime with the same
     * input pattern and the same empty-string fallbacks for null, empty or unparseable values.
     */
    public String getResultDateTimeFormatted() {
        if (resultDateTime != null && !resultDateTime.isEmpty()) {
            String outPutFormat = "dd/MM/yyyy";
            String inputFormat = "yyyy-MM-dd'T'HH:mm:ssZ";
            Date date = null;
            try {
                date = Utils.DateUtils.parseDate(this.resultDateTime, inputFormat);
                return Utils.DateUtils.formatDateLocale(date, outPutFormat, Locale.ENGLISH);
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }
    public String getResultNote() {
        return this.resultNote;
    }

    /**
     * Gives the HH:mm part of resultDateTime under the same parsing and zone rules as
     * getCollectionTimeFormatted.
     */
    public String getResultTimeFormatted() {
        if (resultDateTime != null && !resultDateTime.isEmpty()) {
            String outPutFormat = "HH:mm";
            String inputFormat = "yyyy-MM-dd'T'HH:mm:ssZ";
            Date date = null;
            try {
                date = Utils.DateUtils.parseDate(this.resultDateTime, inputFormat);
                return Utils.DateUtils.formatDateLocale(date, outPutFormat, Locale.ENGLISH);
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }
    public List<LabResultScan> getScans() {
        return this.scans;
    }

    public Boolean getShowFlag() {
        return this.showFlag;
    }

    public String getStatus() {
        return this.status;
    }

    public Object getTranscriptions() {
        return this.transcriptions;
    }

    public Boolean getWasRead() {
        return this.wasRead;
    }

    public void setAddenda(Object addenda) {
        this.addenda = addenda;
    }

    public void setCollectedDateTime(String collectedDateTime) {
        this.collectedDateTime = collectedDateTime;
    }

    public void setComments(Object comments) {
        this.comments = comments;
    }

    public void setComponents(List<Component> components) {
        this.components = components;
    }

    public void setContactID(String contactID) {
        this.contactID = contactID;
    }

    public void setECG(Object eCG) {
        this.eCG = eCG;
    }

    public void setHasScans(Boolean hasScans) {
        this.hasScans = hasScans;
    }

    public void setImpressions(String impressions) {
        this.impressions = impressions;
    }

    public void setIsAbnormal(Boolean isAbnormal) {
        this.isAbnormal = isAbnormal;
    }

    public void setIsECG(Boolean isECG) {
        this.isECG = isECG;
    }

    public void setIsTimeNullInResultDateTime(Boolean isTimeNullInResultDateTime) {
        this.isTimeNullInResultDateTime = isTimeNullInResultDateTime;
    }

    public void setLastReleasedBy(String lastReleasedBy) {
        this.lastReleasedBy = lastReleasedBy;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNarrative(String narrative) {
        this.narrative = narrative;
    }

    public void setOrderedBy(String orderedBy) {
        this.orderedBy = orderedBy;
    }

    public void setProcedureCodes(List<ProcedureCode> procedureCodes) {
        this.procedureCodes = procedureCodes;
    }

    public void setRecipients(Object recipients) {
        this.recipients = recipients;
    }

    public void setResultDateTime(String resultDateTime) {
        this.resultDateTime = resultDateTime;
    }

    public void setResultNote(String resultNote) {
        this.resultNote = resultNote;
    }

    public void setScans(List<LabResultScan> scans) {
        this.scans = scans;
    }

    public void setShowFlag(Boolean showFlag) {
        this.showFlag = showFlag;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTranscriptions(Object transcriptions) {
        this.transcriptions = transcriptions;
    }

    public void setWasRead(Boolean wasRead) {
        this.wasRead = wasRead;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Parcel data carries no
     * field names, so swapping, adding or removing a line on either side shifts every later value
     * and makes the casts fail or mix up fields.
     */
    protected LabOrderDetails(Parcel in) {
        recipients = in.readValue(Object.class.getClassLoader());
        // When writeList was given null, readArrayList returns null, so a null list survives the
        // round trip instead of becoming empty.
        scans = in.readArrayList(LabResultScan.class.getClassLoader());
        comments = in.readValue(Object.class.getClassLoader());
        lastReleasedBy = (String) in.readValue(String.class.getClassLoader());
        components = in.readArrayList(Component.class.getClassLoader());
        resultDateTime = (String) in.readValue(String.class.getClassLoader());
        impressions = (String) in.readValue(String.class.getClassLoader());
        orderedBy = (String) in.readValue(String.class.getClassLoader());
        isAbnormal = (Boolean) in.readValue(Boolean.class.getClassLoader());
        showFlag = (Boolean) in.readValue(Boolean.class.getClassLoader());
        name = (String) in.readValue(String.class.getClassLoader());
        collectedDateTime = (String) in.readValue(String.class.getClassLoader());
        status = (String) in.readValue(String.class.getClassLoader());
        hasScans = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isECG = (Boolean) in.readValue(Boolean.class.getClassLoader());
        transcriptions = in.readValue(Object.class.getClassLoader());
        wasRead = (Boolean) in.readValue(Boolean.class.getClassLoader());
        addenda = in.readValue(Object.class.getClassLoader());
        eCG = in.readValue(Object.class.getClassLoader());
        contactID = (String) in.readValue(String.class.getClassLoader());
        isTimeNullInResultDateTime = (Boolean) in.readValue(Boolean.class.getClassLoader());
        resultNote = (String) in.readValue(String.class.getClassLoader());
        procedureCodes = in.readArrayList(ProcedureCode.class.getClassLoader());
        narrative = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Zero because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList passes each element through writeValue. The element types of scans, components
        // and procedureCodes must therefore be types Parcel can write.
        dest.writeValue(recipients);
        dest.writeList(scans);
        dest.writeValue(comments);
        dest.writeValue(lastReleasedBy);
        dest.writeList(components);
        dest.writeValue(resultDateTime);
        dest.writeValue(impressions);
        dest.writeValue(orderedBy);
        dest.writeValue(isAbnormal);
        dest.writeValue(showFlag);
        dest.writeValue(name);
        dest.writeValue(collectedDateTime);
        dest.writeValue(status);
        dest.writeValue(hasScans);
        dest.writeValue(isECG);
        dest.writeValue(transcriptions);
        dest.writeValue(wasRead);
        dest.writeValue(addenda);
        dest.writeValue(eCG);
        dest.writeValue(contactID);
        dest.writeValue(isTimeNullInResultDateTime);
        dest.writeValue(resultNote);
        dest.writeList(procedureCodes);
        dest.writeValue(narrative);
    }

    /**
     * Gson can use this no-argument constructor, and code can also build an empty instance before
     * calling the setters.
     */
    public LabOrderDetails() {
    }

    /**
     * Assigns every field directly, with the parameters in the same order as the field
     * declarations. Lists and Object values are stored by reference, not copied.
     */
    public LabOrderDetails(Object recipients, List<LabResultScan> scans, Object comments, String lastReleasedBy, List<Component> components, String resultDateTime, String impressions, String orderedBy, Boolean isAbnormal, Boolean showFlag, String name, String collectedDateTime, String status, Boolean hasScans, Boolean isECG, Object transcriptions, Boolean wasRead, Object addenda, Object eCG, String contactID, Boolean isTimeNullInResultDateTime, String resultNote, List<ProcedureCode> procedureCodes, String narrative) {
        super();
        this.recipients = recipients;
        this.scans = scans;
        this.comments = comments;
        this.lastReleasedBy = lastReleasedBy;
        this.components = components;
        this.resultDateTime = resultDateTime;
        this.impressions = impressions;
        this.orderedBy = orderedBy;
        this.isAbnormal = isAbnormal;
        this.showFlag = showFlag;
        this.name = name;
        this.collectedDateTime = collectedDateTime;
        this.status = status;
        this.hasScans = hasScans;
        this.isECG = isECG;
        this.transcriptions = transcriptions;
        this.wasRead = wasRead;
        this.addenda = addenda;
        this.eCG = eCG;
        this.contactID = contactID;
        this.isTimeNullInResultDateTime = isTimeNullInResultDateTime;
        this.resultNote = resultNote;
        this.procedureCodes = procedureCodes;
        this.narrative = narrative;
    }

}
