/*
 * Body of a letters response: the list of PSLetter entries plus an errors value whose shape is not
 * fixed.
 */
package ae.gov.jallanor.flagship.MVP.model.letters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LettersResult {

    @SerializedName("Letters")
    @Expose
    private List<PSLetter> letters = null;

    /**
     * Typed Object, so Gson fills it with whatever the JSON holds: a map, list, string, number,
     * boolean or null.
     */
    @SerializedName("Errors")
    @Expose
    private Object errors;

    public LettersResult()
    {

    }

    public Object getErrors() {
        return errors;
    }

    public List<PSLetter> getLetters() {
        return letters;
    }

    public void setErrors(Object errors) {
        this.errors = errors;
    }

    public void setLetters(List<PSLetter> letters) {
        this.letters = letters;
    }
}
