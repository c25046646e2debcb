package ae.gov.jallanor.flagship.MVP.model.letters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An identifier of a letter or of its author, with the type of identifier, as the letters
 * service sends them in "IDs".
 */
public class LetterID {

    @SerializedName("ID")
    @Expose
    private String id;

    @SerializedName("Type")
    @Expose
    private String type;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
