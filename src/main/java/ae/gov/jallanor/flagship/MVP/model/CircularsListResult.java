/*
 * Wraps the list of CircularItem rows found under the lowercase JSON key "results"; the getter and
 * setter use a plural name for the single field circularItem.
 */
package ae.gov.jallanor.flagship.MVP.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CircularsListResult {

    @SerializedName("results")
    @Expose
    private ArrayList<CircularItem> circularItem;

    public ArrayList<CircularItem> getCircularItems() {
        return circularItem;
    }

    public void setCircularItems(ArrayList<CircularItem> circularItems) {
        this.circularItem = circularItems;
    }
}
