/*
 * Pairs a display name with a list of ProviderID entries, mapped from the JSON keys DisplayName
 * and IDs. Unlike ProviderID, this class is not Parcelable.
 */
package ae.gov.jallanor.flagship.MVP.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Provider {

    @Expose
    @SerializedName("DisplayName")
    private String DisplayName;

    @Expose
    @SerializedName("IDs")
    private ArrayList<ProviderID> IDs;

    public String getDisplayName() {
        return DisplayName;
    }

    public ArrayList<ProviderID> getIDs() {
        return IDs;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public void setIDs(ArrayList<ProviderID> IDs) {
        this.IDs = IDs;
    }
}
