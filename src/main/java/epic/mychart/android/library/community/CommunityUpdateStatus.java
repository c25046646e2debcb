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

    @SerializedName("MediaPath")
    private String mediaPath;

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

    /**
     * The platform (data source) the status is for: its DXO id.
     */
    public String getPlatformId() {
        return dxoId;
    }

    /**
     * The name of the organization the status is for.
     */
    public String getName() {
        return organizationName;
    }

    /**
     * How the refresh of the platform went: 1 done, 0 still running, -1 failed.
     */
    public int getStatus() {
        return success;
    }

    /**
     * The path of the media (e.g. the organization's logo) to show with the status.
     */
    public String getMediaPath() {
        return mediaPath;
    }
}
