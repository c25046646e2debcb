package epic.mychart.android.library.documentcenter;

import com.google.gson.annotations.SerializedName;

import epic.mychart.android.library.messages.Attachment;

/**
 * A JSON response that contains an attachment.
 */
public class AttachmentResponse {
    /**
     * Gson fills this from the "Attachment" JSON key. It stays null if the key is absent.
     */
    @SerializedName("Attachment")
    private Attachment attachment;

    /**
     * Returns the attachment object that has been parsed from the JSON response.
     * @return    The parsed {@link Attachment} object.
     */
    public Attachment getAttachment() {
        return attachment;
    }
}
