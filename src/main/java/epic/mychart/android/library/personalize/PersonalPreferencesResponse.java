package epic.mychart.android.library.personalize;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to saving personal preferences.
 */
public class PersonalPreferencesResponse {

    @SerializedName("Success")
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
