package ae.gov.jallanor.flagship.MVP.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A question and its answer, as the paged FAQ service lists them ("aaData").
 */
public class Faq {

    @SerializedName(value = "question", alternate = {"Question"})
    @Expose
    private String question;

    @SerializedName(value = "answer", alternate = {"Answer"})
    @Expose
    private String answer;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
