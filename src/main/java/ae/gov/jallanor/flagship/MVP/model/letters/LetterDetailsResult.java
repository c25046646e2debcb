/*
 * Gson-mapped details of one letter: the JSON "Text" value lands in htmlContent and "Viewer" in a
 * LetterFromUser, and each stays null when its key is absent.
 */
package ae.gov.jallanor.flagship.MVP.model.letters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LetterDetailsResult implements Serializable {

    @SerializedName("Text")
    @Expose
    private String htmlContent;
    @SerializedName("Viewer")
    @Expose
    private LetterFromUser viewer;

    public LetterDetailsResult()
    {

    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public LetterFromUser getViewer() {
        return viewer;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    public void setViewer(LetterFromUser viewer) {
        this.viewer = viewer;
    }
}
