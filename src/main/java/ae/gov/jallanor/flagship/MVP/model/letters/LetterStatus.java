/*
 * Gson-mapped status of a letter, holding four text fields read straight from the JSON keys named
 * on each; PSLetter holds one per letter.
 */
package ae.gov.jallanor.flagship.MVP.model.letters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Has only the implicit no-argument constructor, which Gson uses, so any key missing from the JSON
 * leaves its field null.
 */
public class LetterStatus  {

    @SerializedName("Title")
    @Expose
    private String title;
    /**
     * CID and ID arrive as separate JSON keys and are kept as separate strings; nothing here
     * relates them.
     */
    @SerializedName("CID")
    @Expose
    private String cid;
    @SerializedName("ID")
    @Expose
    private String id;
    @SerializedName("Abbreviation")
    @Expose
    private String abbreviation;


    public String getAbbreviation() {
        return abbreviation;
    }

    public String getCid() {
        return cid;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
