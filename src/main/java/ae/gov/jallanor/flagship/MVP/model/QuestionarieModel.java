/*
 * Holds one questionnaire entry read from JSON by Gson, where the same type serves both as a
 * question and, through the nested answersList of entries of the same type, as that question's
 * answer entries. The @SerializedName keys map capitalized JSON names onto fields, while the
 * transient fields carry selection and typed-in state that Gson neither reads nor writes. Once a
 * response is chosen, toAnswerString or toAnswerStringWithValue turns an entry into a short text
 * fragment pairing questionId with an answer id or a typed value.
 */
package ae.gov.jallanor.flagship.MVP.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/***
 * This class is used to parse questionnaire by Gson
 * **/
public class QuestionarieModel {
    /**
     * The three Object-typed fields accept whatever JSON shape arrives, so Gson may store a
     * String, a Double, a map, a list or null in them; callers must check the runtime type before
     * casting.
     */
    @SerializedName("QuestionTitleAr")
    @Expose
    private Object questionTitleAr = null;
    /**
     * Keys missing from the JSON keep these initial values because Gson runs the implicit
     * no-argument constructor, while an explicit JSON null replaces them with null.
     */
    @SerializedName("Status")
    @Expose
    private String status = "";
    @SerializedName("QuestionAr")
    @Expose
    private Object questionAr = "";
    @SerializedName("QuestionTitle")
    @Expose
    private String questionTitle = "";
    @SerializedName("SortOrder")
    @Expose
    private Integer sortOrder = 0;
    @SerializedName("Title")
    @Expose
    private String title = null;
    @SerializedName("QuestionId")
    @Expose
    private Integer questionId = 0;
    @SerializedName("AnswerDesc")
    @Expose
    private String answerDesc = "";
    @SerializedName("AnswerDescAr")
    @Expose
    private Object answerDescAr = "";
    @SerializedName("ShowImage")
    @Expose
    private String showImage = "Y";
    @SerializedName("Visible")
    @Expose
    private String visible = "Y";
    @SerializedName("Question")
    @Expose
    private String question = "";
    @SerializedName("Id")
    @Expose
    private Integer id = 0;


    /**
     * Transient, so Gson skips it in both directions; it is set only through setValued, and
     * toAnswerStringWithValue takes its own argument instead of reading this field.
     */
    private transient String Valued = "";


    List<QuestionarieModel> answersList = null;


    /**
     * Transient selection flags, untouched by Gson and false on every freshly parsed entry.
     */
    private transient boolean isSelected = false;
    private transient boolean isSpecialQuestion = false;


    /**
     * Transient text inputs that start empty; neither answer string includes them.
     */
    private transient String weight = "";
    private transient String height = "";
    private transient boolean isAge = false;


    public String getAnswerDesc() {
        return answerDesc;
    }

    public Object getAnswerDescAr() {
        return answerDescAr;
    }

    public List<QuestionarieModel> getAnswersList() {
        return answersList;
    }

    public String getHeight() {
        return height;
    }

    public Integer getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public Object getQuestionAr() {
        return questionAr;
    }

    public Integer getQuestionId() {
        return questionId;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public Object getQuestionTitleAr() {
        return questionTitleAr;
    }

    public String getShowImage() {
        return showImage;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getValued() {
        return Valued;
    }

    public String getVisible() {
        return visible;
    }

    public String getWeight() {
        return weight;
    }

    public boolean isAge() {
        return isAge;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isSpecialQuestion() {
        return isSpecialQuestion;
    }

    public void setAge(boolean age) {
        isAge = age;
    }

    public void setAnswerDesc(String answerDesc) {
        this.answerDesc = answerDesc;
    }

    public void setAnswerDescAr(Object answerDescAr) {
        this.answerDescAr = answerDescAr;
    }

    public void setAnswersList(List<QuestionarieModel> lisQuestionarieModels) {
        answersList = lisQuestionarieModels;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuestionAr(Object questionAr) {
        this.questionAr = questionAr;
    }

    public void setQuestionId(Integer questionId) {
        this.questionId = questionId;
    }

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

    public void setQuestionTitleAr(Object questionTitleAr) {
        this.questionTitleAr = questionTitleAr;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setShowImage(String showImage) {
        this.showImage = showImage;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setSpecialQuestion(boolean specialQuestion) {
        isSpecialQuestion = specialQuestion;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValued(String valued) {
        Valued = valued;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * Builds the answer by plain concatenation with no quoting or escaping of values; with
     * questionId 5 and id 12 it yields {'QusetionId':5,'AnswerId':12}, and a null Integer prints
     * as null.
     */
    public String toAnswerString() {
        return "{'QusetionId':" + questionId + ",'AnswerId':" + id + "}";
    }
    /**
     * AnswerId is fixed at 0 whatever id holds, and the given text is inserted as is, without
     * quotes, so questionId 5 with valued 70 produces {'QusetionId':5,'AnswerId':0,'Valued':70}.
     */
    public String toAnswerStringWithValue(String valued) {
        return "{'QusetionId':" + questionId + ",'AnswerId':0,'Valued':"+valued + "}";
    }
}
