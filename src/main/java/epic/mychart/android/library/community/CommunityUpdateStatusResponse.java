/*
 * Wraps the list of CommunityUpdateStatus entries that the community update status request
 * returns, with a null-safe way to read them.
 */
package epic.mychart.android.library.community;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CommunityUpdateStatusResponse implements Serializable {
    @SerializedName("CommunityUpdateStatuses")
    private List<CommunityUpdateStatus> communityUpdateStatuses;

    public List<CommunityUpdateStatus> getCommunityUpdateStatuses() {
        return communityUpdateStatuses;
    }

    /**
     * The same as {@link #getCommunityUpdateStatuses()}; empty when the server sent none.
     */
    public List<CommunityUpdateStatus> getStatuses() {
        // When the list is null, each call returns a new empty ArrayList, so adding to that result
        // never changes this response.
        List<CommunityUpdateStatus> statuses = getCommunityUpdateStatuses();
        return statuses == null ? new java.util.ArrayList<CommunityUpdateStatus>() : statuses;
    }
}
