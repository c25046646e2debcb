package epic.mychart.android.library.personalize;

import com.google.gson.annotations.SerializedName;

/**
 * Represents the photo status of particular piece of {@link SettingsFragment}.
 */
enum PersonalPhotoStatus {
    /**
     * Gson reads and writes these numeric strings, not the constant names.
     */
    @SerializedName("0")
    NO_PHOTO,
    @SerializedName("1")
    PHOTO_SET,
    @SerializedName("2")
    PHOTO_DELETED,
}
