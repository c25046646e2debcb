/*
 * Wraps the list of Category objects found under the JSON key result and lets the wrapper travel
 * in a Parcel: writeToParcel writes the list, and CREATOR calls the Parcel constructor to rebuild
 * it.
 */
package ae.gov.jallanor.flagship.MVP.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/***
 * This class is used to parse questionnaire by Gson
 * **/
public class Questionnaire implements Parcelable {

    @SerializedName("result")
    @Expose
    private List<Category> categories = null;

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeList writes each element with writeValue, so every Category must be a type a
        // Parcel can write.
        dest.writeList(this.categories);
    }

    public Questionnaire() {
    }

    protected Questionnaire(Parcel in) {
        // A fresh list is needed because readList appends into the list it is given; a null list
        // written out comes back as an empty one.
        this.categories = new ArrayList<>();
        in.readList(this.categories, Category.class.getClassLoader());
    }

    public static final Creator<Questionnaire> CREATOR = new Creator<Questionnaire>() {
        @Override
        public Questionnaire createFromParcel(Parcel source) {
            return new Questionnaire(source);
        }

        @Override
        public Questionnaire[] newArray(int size) {
            return new Questionnaire[size];
        }
    };
}
