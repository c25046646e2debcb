/*
 * Gson-mapped sender record pairing a name with a list of LetterID entries; PSLetter and
 * LetterDetailsResult both embed it.
 */
package ae.gov.jallanor.flagship.MVP.model.letters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LetterFromUser implements Serializable {

    @SerializedName("IDs")
    @Expose
    private List<LetterID> iDs = null;

    @SerializedName("Name")
    @Expose
    private String name;

    public LetterFromUser()
    {

    }

    public List<LetterID> getIDs() {
        return iDs;
    }

    public String getName() {
        return name;
    }

    public void setIDs(List<LetterID> iDs) {
        this.iDs = iDs;
    }

    public void setName(String name) {
        this.name = name;
    }

}
