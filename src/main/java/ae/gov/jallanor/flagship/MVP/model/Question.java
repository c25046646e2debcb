/*
 * Represents one questionnaire question: its index, English and Arabic titles, and integer codes
 * for gender, answer condition, comment and date input, mapped from upper-case JSON keys. Two
 * extra fields, genderSelected and answerStatus, have no JSON key and are set only through their
 * setters. Instances are parcelled with the seven mapped fields in a fixed order. The two extra
 * fields are not written, so a copy rebuilt from a parcel starts with false and 0 for them.
 */
package ae.gov.jallanor.flagship.MVP.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Question implements Parcelable{

    /**
     * The mapped numeric fields are boxed Integers, so each may be null. Unboxing a null getter
     * result into an int throws NullPointerException.
     */
    @Expose
    @SerializedName("ANSWER_CONDITION")
    private Integer answerCondition;
    @Expose
    @SerializedName("COMMENT")
    private Integer comment;
    @Expose
    @SerializedName("IS_DATE")
    private Integer isDate;
    @Expose
    @SerializedName("QUESTION_INDEX")
    private Integer questionIndex;
    @Expose
    @SerializedName("QUESTION_TITLE")
    private String questionTitle;
    @Expose
    @SerializedName("QUESTION_TITLE_AR")
    private String questionTitleAr;
    @Expose
    @SerializedName("GENDER")
    private Integer gender;

    private boolean genderSelected;
    /**
     * A primitive int, so it reads 0 until setAnswerStatus is called. Values passed to the setter
     * are not range-checked.
     */
    private int answerStatus;

    public boolean isGenderSelected() {
        return genderSelected;
    }

    public void setGenderSelected(boolean genderSelected) {
        this.genderSelected = genderSelected;
    }

    public Integer getAnswerCondition() {
        return answerCondition;
    }

    public int getAnswerStatus() {
        return answerStatus;
    }

    public Integer getGender() {
        return gender;
    }

    public Integer getQuestionIndex() {
        return questionIndex;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public String getQuestionTitleAr() {
        return questionTitleAr;
    }

    public void setAnswerCondition(Integer answerCondition) {
        this.answerCondition = answerCondition;
    }

    public void setAnswerStatus(int answerStatus) {
        this.answerStatus = answerStatus;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setQuestionIndex(Integer questionIndex) {
        this.questionIndex = questionIndex;
    }

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

    public void setQuestionTitleAr(String questionTitleAr) {
        this.questionTitleAr = questionTitleAr;
    }


    /**
     * Reads in write order: index, English title, Arabic title, gender, answer condition, comment,
     * date flag. Changing one side without
     * the other assigns values to the wrong fields.
     */
    protected Question(Parcel in) {
        questionIndex = (Integer) in.readValue(Integer.class.getClassLoader());
        questionTitle = (String) in.readValue(String.class.getClassLoader());
        questionTitleAr = (String) in.readValue(String.class.getClassLoader());
        gender = (Integer) in.readValue(Integer.class.getClassLoader());
        answerCondition = (Integer) in.readValue(Integer.class.getClassLoader());
        comment = (Integer) in.readValue(Integer.class.getClassLoader());
        isDate = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public Question() {}

    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel in) {
            return new Question(in);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type and accepts null, so a missing Integer or
        // String comes back as null rather than as 0 or an empty string.
        dest.writeValue(questionIndex);
        dest.writeValue(questionTitle);
        dest.writeValue(questionTitleAr);
        dest.writeValue(gender);
        dest.writeValue(answerCondition);
        dest.writeValue(comment);
        dest.writeValue(isDate);
    }
}
