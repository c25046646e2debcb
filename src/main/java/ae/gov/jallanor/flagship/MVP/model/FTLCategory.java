package ae.gov.jallanor.flagship.MVP.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A category of a full-time licence; its name is matched, ignoring case, with the category of
 * the CPD points.
 */
public class FTLCategory {

    @SerializedName(value = "name", alternate = {"categoryName"})
    @Expose
    private String name;

    public String getName() {
        return name;
    }
}
