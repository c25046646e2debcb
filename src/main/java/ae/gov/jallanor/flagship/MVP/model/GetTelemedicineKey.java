/*
 * Gson-mapped details for joining a telemedicine room: pin, key, portal, display name and extra
 * data, each read from a JSON key of the same name.
 */
package ae.gov.jallanor.flagship.MVP.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetTelemedicineKey {
    @Expose
    @SerializedName("roomPin")
    private String roomPin;
    @Expose
    @SerializedName("roomKey")
    private String roomKey;
    @Expose
    @SerializedName("portal")
    private String portal;
    @Expose
    @SerializedName("displayName")
    private String displayName;
    @Expose
    @SerializedName("extData")
    private String extData;

    public String getDisplayName() {
        return this.displayName;
    }

    public String getExtData() {
        return this.extData;
    }

    public String getPortal() {
        if (this.portal != null)
            this.portal = this.portal.replaceAll("https://", "").replaceAll("http://", "");
        return this.portal;
    }

    public String getRoomKey() {
        return this.roomKey;
    }

    public String getRoomPin() {
        return this.roomPin;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public void setPortal(String portal) {
        this.portal = portal;
    }

    public void setRoomKey(String roomKey) {
        this.roomKey = roomKey;
    }

    public void setRoomPin(String roomPin) {
        this.roomPin = roomPin;
    }
}
