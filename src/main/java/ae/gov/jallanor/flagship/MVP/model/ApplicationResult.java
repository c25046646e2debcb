/*
 * Counts of applications in each status (draft, submitted, returned, under review, active), filled
 * by Gson from snake_case JSON keys and read back through plain getters and setters.
 */
package ae.gov.jallanor.flagship.MVP.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApplicationResult {

    /**
     * The fields are primitive ints, so a key missing from the JSON leaves its count at 0 rather
     * than null.
     */
    @Expose
    @SerializedName("draft")
    private int Draft;
    @Expose
    @SerializedName("submitted")
    private int Submitted;
    @Expose
    @SerializedName("returned")
    private int Returned;
    /**
     * Filled from the JSON key "under_review"; its getter and setter names carry the same spelling
     * as the field.
     */
    @Expose
    @SerializedName("under_review")
    private int UnderـReview;
    @Expose
    @SerializedName("active_applications")
    private int Active;

    public int getActive() {
        return Active;
    }

    public int getDraft() {
        return Draft;
    }

    public int getReturned() {
        return Returned;
    }

    public int getSubmitted() {
        return Submitted;
    }

    public int getUnderـReview() {
        return UnderـReview;
    }

    public void setActive(int active) {
        Active = active;
    }

    public void setDraft(int draft) {
        Draft = draft;
    }

    public void setReturned(int returned) {
        Returned = returned;
    }

    public void setSubmitted(int submitted) {
        Submitted = submitted;
    }

    public void setUnderـReview(int underـReview) {
        UnderـReview = underـReview;
    }
}
