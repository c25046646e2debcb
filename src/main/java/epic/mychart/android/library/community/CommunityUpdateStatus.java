package epic.mychart.android.library.community;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommunityUpdateStatus implements Serializable {
    @SerializedName("OrganizationName")
    private String organizationName;

    @SerializedName("Success")
    private int success;

    @SerializedName("FocusWPR")
    private String focusWpr;

    @SerializedName("DxoId")
    private String dxoId;

    public String getDxoId() {
        return dxoId;
    }

    public String getFocusWpr() {
        return focusWpr;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public int getSuccess() {
        return success;
    }
}
