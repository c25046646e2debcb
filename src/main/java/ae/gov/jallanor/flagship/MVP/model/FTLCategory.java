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

    @SerializedName(value = "value", alternate = {"categoryValue"})
    @Expose
    private String value;

    /** The category's shown value (its label); the name when the service sends none. */
    public String getValue() {
        return value != null ? value : name;
    }

    public String getName() {
        return name;
    }
}
