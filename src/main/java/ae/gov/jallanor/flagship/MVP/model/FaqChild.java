package ae.gov.jallanor.flagship.MVP.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A question of an FAQ category, in both languages, and whether its answer is shown.
 */
public class FaqChild {

    @SerializedName(value = "question", alternate = {"Question"})
    @Expose
    private String question;

    @SerializedName(value = "answer", alternate = {"Answer"})
    @Expose
    private String answer;

    @SerializedName(value = "questionAr", alternate = {"QuestionAr"})
    @Expose
    private String questionAr;

    @SerializedName(value = "answerAr", alternate = {"AnswerAr"})
    @Expose
    private String answerAr;

    private transient boolean expanded = false;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public String getQuestionAr() {
        return questionAr;
    }

    public String getAnswerAr() {
        return answerAr;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** Shows the answer when it was hidden and hides it when it was shown. */
    public void updateExpandedValue() {
        expanded = !expanded;
    }
}
