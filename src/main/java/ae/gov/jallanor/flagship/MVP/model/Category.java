/*
 * Models a group of questions with an index and English and Arabic titles, which Gson binds from
 * JSON and Android passes around as a Parcelable. isValidateResponses walks the questions to
 * decide whether the group's answers pass. writeToParcel and the Parcel constructor must keep the
 * same field order.
 */
package ae.gov.jallanor.flagship.MVP.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Category implements Parcelable {

    @SerializedName("CATEGORY_INDEX")
    @Expose
    private Integer categoryIndex;
    @SerializedName("CATEGORY_TITLE")
    @Expose
    private String categoryTitle;
    @SerializedName("CATEGORY_TITLE_AR")
    @Expose
    private String categoryTitleAr;
    @SerializedName("questions")
    @Expose
    private List<Question> questions = null;
    public final static Parcelable.Creator<Category> CREATOR = new Creator<Category>() {


        @SuppressWarnings({
                "unchecked"
        })
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        public Category[] newArray(int size) {
            return (new Category[size]);
        }

    };

    @SuppressWarnings("unchecked")
    protected Category(Parcel in) {
        // The read order is index, English title, Arabic title, question list, mirroring
        // writeToParcel; both titles are strings, so swapping them would go unnoticed rather than
        // fail.
        this.categoryIndex = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.categoryTitle = ((String) in.readValue((String.class.getClassLoader())));
        this.categoryTitleAr = ((String) in.readValue((String.class.getClassLoader())));
        this.questions = in.readArrayList((Question.class.getClassLoader()));
    }

    public Integer getCategoryIndex() {
        return categoryIndex;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public String getCategoryTitleAr() {
        return categoryTitleAr;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    /**
     * questions must be set before this is called, because the loop iterates getQuestions() with
     * no null check; an empty list yields true.
     */
    public boolean isValidateResponses() {
        boolean valid = true;
        for (Question question : getQuestions()) {
            // A question fails only when both tests hold: answer status is 0 and no gender is
            // selected. For example, with statuses 1, 0 and 0 where only the third has a gender
            // selected, the second question makes the result false. The loop never stops early,
            // but the outcome is the same either way.
            if (question.getAnswerStatus() == 0)
                if (!question.isGenderSelected())
                    valid = false;
        }
        return valid;
    }

    public void setCategoryIndex(Integer categoryIndex) {
        this.categoryIndex = categoryIndex;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public void setCategoryTitleAr(String categoryTitleAr) {
        this.categoryTitleAr = categoryTitleAr;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(categoryIndex);
        dest.writeValue(categoryTitle);
        dest.writeValue(categoryTitleAr);
        dest.writeList(questions);
    }

    public int describeContents() {
        return 0;
    }

    public Category() {
    }

}
