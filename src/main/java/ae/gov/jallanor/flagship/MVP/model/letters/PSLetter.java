/*
 * Gson-mapped letter entry from a LettersResult list, carrying a sender as LetterFromUser, a
 * LetterStatus, a list of LetterID, a read flag and several text fields. Date values stay as the
 * raw JSON text; nothing here parses them.
 */
package ae.gov.jallanor.flagship.MVP.model.letters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PSLetter  {

    @SerializedName("Reason")
    @Expose
    private String reason;
    /**
     * Boxed Boolean: null when the key is missing, so unboxing it into a primitive boolean throws
     * NullPointerException.
     */
    @SerializedName("Viewed")
    @Expose
    private Boolean viewed;
    @SerializedName("eptDAT")
    @Expose
    private String eptDAT;
    @SerializedName("IDs")
    @Expose
    private List<LetterID> iDs = null;
    @SerializedName("FromUser")
    @Expose
    private LetterFromUser fromUser;
    /**
     * Kept as the JSON string; any comparing or parsing happens elsewhere.
     */
    @SerializedName("Date")
    @Expose
    private String date;
    /**
     * Untyped like the errors in LettersResult; Gson maps JSON objects to maps and arrays to lists
     * here.
     */
    @SerializedName("FromDepartment")
    @Expose
    private Object fromDepartment;
    @SerializedName("Status")
    @Expose
    private LetterStatus status;

    public String getDate() {
        return date;
    }

    public String getEptDAT() {
        return eptDAT;
    }

    public Object getFromDepartment() {
        return fromDepartment;
    }

    public LetterFromUser getFromUser() {
        return fromUser;
    }

    public List<LetterID> getIDs() {
        return iDs;
    }

    public String getReason() {
        return reason;
    }

    public LetterStatus getStatus() {
        return status;
    }

    public Boolean getViewed() {
        return viewed;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEptDAT(String eptDAT) {
        this.eptDAT = eptDAT;
    }

    public void setFromDepartment(Object fromDepartment) {
        this.fromDepartment = fromDepartment;
    }

    public void setFromUser(LetterFromUser fromUser) {
        this.fromUser = fromUser;
    }

    public void setIDs(List<LetterID> iDs) {
        this.iDs = iDs;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setStatus(LetterStatus status) {
        this.status = status;
    }

    public void setViewed(Boolean viewed) {
        this.viewed = viewed;
    }
}
