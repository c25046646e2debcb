package epic.mychart.android.library.customobjects;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import epic.mychart.android.library.messages.Attachment;

/**
 * A picture or video the user picked to attach (to a message, or as a patient's photo), kept as
 * an {@link ExternalFile}.
 */
public class ImageAttachment {

    private final Context context;
    @Nullable
    private final ExternalFile file;
    @Nullable
    private final Uri uri;
    private Attachment.AttachmentType type = Attachment.AttachmentType.IMAGE;

    public ImageAttachment(Context context, @Nullable ExternalFile file) {
        this.context = context == null ? null : context.getApplicationContext();
        this.file = file;
        this.uri = file == null ? null : file.getUri(context);
    }

    /**
     * A picture still at its address (not yet copied into the app).
     */
    public ImageAttachment(Context context, Uri uri) {
        this.context = context == null ? null : context.getApplicationContext();
        this.file = null;
        this.uri = uri;
    }

    @Nullable
    public ExternalFile getFile() {
        return file;
    }

    @Nullable
    public Uri getUri() {
        return uri;
    }

    /**
     * The file's path (null when the picture is not in the app).
     */
    @Nullable
    public String getPath() {
        return file == null ? (uri != null && "file".equals(uri.getScheme()) ? uri.getPath() : null) : file.getPath();
    }

    public String getFileName() {
        if (file != null) {
            return file.getName();
        }
        return uri == null ? "" : String.valueOf(uri.getLastPathSegment());
    }

    public long getSize() {
        return file == null ? 0 : file.getSize();
    }

    /**
     * The id the attachment's data is known by (its path).
     */
    public String getDataId() {
        String path = getPath();
        return path != null ? path : (uri == null ? "" : uri.toString());
    }

    public Attachment.AttachmentType getType() {
        return type;
    }

    public void setType(Attachment.AttachmentType type) {
        this.type = type;
    }

    public void setAttachmentType(Attachment.AttachmentType type) {
        this.type = type;
    }

    /**
     * Opens the picture's content.
     */
    @Nullable
    public InputStream openStream() throws IOException {
        if (file != null) {
            return new FileInputStream(file.getFile());
        }
        if (uri != null && context != null) {
            return context.getContentResolver().openInputStream(uri);
        }
        return null;
    }
}
