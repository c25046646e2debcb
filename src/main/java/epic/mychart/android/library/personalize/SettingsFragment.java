package epic.mychart.android.library.personalize;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.session.Person;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.io.ByteArrayOutputStream;

/**
 * The personal preferences of one person of the account (the patient or a proxy subject) while
 * the patient edits them: nickname, colour and photo. The changed values travel to the server as
 * one item of the JSON save request; {@link #commitChanges()} applies them to the person once the
 * server saved them.
 */
public class SettingsFragment {

    @SerializedName("PersonID")
    private String personId;
    @SerializedName("Nickname")
    private String nickname;
    @SerializedName("ColorIndex")
    private Integer colorIndex;
    @SerializedName("Color")
    private Integer color;
    @SerializedName("PhotoStatus")
    private PersonalPhotoStatus photoStatus;
    @SerializedName("Photo")
    private String photoBase64;

    private final transient Person person;
    private transient String originalNickname;
    private transient Bitmap photo;
    private transient boolean photoChanged;

    public SettingsFragment(Context context, Person person) {
        this.person = person;
        this.personId = person == null ? null : person.getIdentifier();
        this.originalNickname = person == null ? null : person.getNickname();
        this.nickname = originalNickname;
        this.photo = person == null || context == null ? null : person.getPhoto(context);
        this.photoStatus = photo == null ? PersonalPhotoStatus.NO_PHOTO : PersonalPhotoStatus.PHOTO_SET;
    }

    public Person getPerson() {
        return person;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Nullable
    public Integer getColorIndex() {
        return colorIndex;
    }

    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }

    @Nullable
    public Integer getColor() {
        return color;
    }

    /**
     * Sets the person's colour itself (an ARGB value), as the legacy screen picks it.
     */
    public void setColor(int color) {
        this.color = color;
    }

    @Nullable
    public Bitmap getPhoto() {
        return photo;
    }

    /**
     * Replaces the photo (sent as a JPEG).
     */
    public void setPhoto(@Nullable Bitmap photo) {
        if (photo == null) {
            clearPhoto();
            return;
        }
        this.photo = photo;
        this.photoChanged = true;
        this.photoStatus = PersonalPhotoStatus.PHOTO_SET;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        this.photoBase64 = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Deletes the photo.
     */
    public void clearPhoto() {
        this.photo = null;
        this.photoBase64 = null;
        this.photoChanged = true;
        this.photoStatus = PersonalPhotoStatus.PHOTO_DELETED;
    }

    PersonalPhotoStatus getPhotoStatus() {
        return photoStatus;
    }

    /**
     * Whether anything was changed.
     */
    public boolean hasChanges() {
        return photoChanged || colorIndex != null || color != null || !StringUtils.equalsNullable(nickname, originalNickname);
    }

    /**
     * Whether the item is to be saved: the person can be personalized and something changed.
     */
    public boolean isEditable(Context context) {
        return person != null && hasChanges();
    }

    /**
     * Applies the saved changes to the person and starts over from them.
     */
    public void commitChanges() {
        if (person == null) {
            return;
        }
        if (!StringUtils.equalsNullable(nickname, originalNickname)) {
            person.updateNickname(nickname);
            originalNickname = nickname;
        }
        if (colorIndex != null) {
            person.updateColorIndex(colorIndex);
            colorIndex = null;
        }
        color = null;
        if (photoChanged) {
            person.updatePhoto(photo);
            photoChanged = false;
        }
    }
}
