package ae.gov.jallanor.flagship.MVP.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The reply of the directory's master-data services: the filter categories under "data".
 */
public class FilterMasterResult {

    @SerializedName("data")
    @Expose
    private ArrayList<FilterCategory> filterCategories;

    public ArrayList<FilterCategory> getFilterCategories() {
        return filterCategories;
    }
}
