package ae.gov.jallanor.flagship.MVP.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The "result" of the FAQ-by-category service: the category's questions under "aaData", as the
 * paged FAQ service sends them.
 */
public class FaqsForCategoryResult {

    @SerializedName("aaData")
    @Expose
    private List<FaqChild> faqList;

    public List<FaqChild> getFaqList() {
        return faqList;
    }
}
