/*
 * Holds the FAQ list that Gson reads from the JSON key "aaData" and lets it pass through a Parcel
 * as one list. writeToParcel writes the whole list with writeList, and the protected constructor,
 * called through CREATOR, reads it into a fresh ArrayList.
 */
package ae.gov.jallanor.flagship.MVP.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FAQsResult implements Parcelable {

    @SerializedName("aaData")
    @Expose
    private List<Faq> faqList = null;


    protected FAQsResult(Parcel parcel) {
        faqList = new ArrayList<>();
        parcel.readList(faqList,New.class.getClassLoader());
    }

    public FAQsResult() {
    }

    public static final Creator<FAQsResult> CREATOR = new Creator<FAQsResult>() {
        @Override
        public FAQsResult createFromParcel(Parcel in) {
            return new FAQsResult(in);
        }

        @Override
        public FAQsResult[] newArray(int size) {
            return new FAQsResult[size];
        }
    };

    public List<Faq> getFaqList() {
        return faqList;
    }

    public void setFaqList(List<Faq> faqList) {
        this.faqList = faqList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeList(faqList);

    }
}
