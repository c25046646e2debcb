package epic.mychart.android.library.messages;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Base64;

import com.google.gson.annotations.SerializedName;

import epic.mychart.android.library.customobjects.ImageAttachment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * A file that comes with a message or a document of the document center (read from the JSON
 * "Attachment" object: ID, Name, FileName, ContentType and base-64 Data), or a picture or video
 * the patient attaches to a new message (read from its file).
 */
public class Attachment implements Parcelable {

    /**
     * What the attachment holds, which decides how it is shown.
     */
    public enum AttachmentType {
        IMAGE,
        VIDEO,
        PDF,
        UNKNOWN
    }

    private static final int THUMBNAIL_SIDE = 256;

    @SerializedName("ID")
    private String documentId;

    @SerializedName("Name")
    private String name;

    @SerializedName("FileName")
    private String fileName;

    @SerializedName("ContentType")
    private String contentType;

    @SerializedName("Data")
    private String base64Data;

    private String filePath;
    private String uri;
    private String label;
    private String extension;
    private AttachmentType type;

    private transient byte[] data;
    private transient Bitmap thumbnail;

    public Attachment() {
    }

    /**
     * An attachment the patient adds to a new message, from the picture or video file chosen.
     */
    public Attachment(Context context, ImageAttachment imageAttachment) {
        this.filePath = imageAttachment.getPath();
        this.uri = imageAttachment.getUri() == null ? null : imageAttachment.getUri().toString();
        this.fileName = imageAttachment.getFileName();
        this.name = this.fileName;
        this.extension = extensionOf(this.fileName);
        if (this.extension == null && this.filePath != null) {
            this.extension = extensionOf(this.filePath);
        }
        this.type = typeOfExtension(this.extension);
        if (this.type == AttachmentType.UNKNOWN) {
            this.type = AttachmentType.IMAGE;
        }
    }

    protected Attachment(Parcel in) {
        documentId = in.readString();
        name = in.readString();
        fileName = in.readString();
        contentType = in.readString();
        filePath = in.readString();
        uri = in.readString();
        label = in.readString();
        extension = in.readString();
        int t = in.readInt();
        type = t < 0 ? null : AttachmentType.values()[t];
        data = in.createByteArray();
    }

    public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel in) {
            return new Attachment(in);
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(documentId);
        dest.writeString(name);
        dest.writeString(fileName);
        dest.writeString(contentType);
        dest.writeString(filePath);
        dest.writeString(uri);
        dest.writeString(label);
        dest.writeString(extension);
        dest.writeInt(type == null ? -1 : type.ordinal());
        // Only data received from the server travels with the parcel; file data is read again.
        dest.writeByteArray(filePath == null && uri == null ? getData() : null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private static String extensionOf(String name) {
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot == name.length() - 1) {
            return null;
        }
        return name.substring(dot + 1).toLowerCase(Locale.US);
    }

    private static AttachmentType typeOfExtension(String extension) {
        if (extension == null) {
            return AttachmentType.UNKNOWN;
        }
        switch (extension) {
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "bmp":
            case "tif":
            case "tiff":
            case "heic":
                return AttachmentType.IMAGE;
            case "mp4":
            case "3gp":
            case "mov":
            case "m4v":
            case "webm":
                return AttachmentType.VIDEO;
            case "pdf":
                return AttachmentType.PDF;
            default:
                return AttachmentType.UNKNOWN;
        }
    }

    /**
     * Fixes the extension and type of an attachment read from the server (from its file name or
     * content type), once it has been received.
     */
    public void initialize(Context context) {
        if (extension == null || extension.isEmpty()) {
            extension = extensionOf(fileName);
        }
        if ((extension == null || extension.isEmpty()) && contentType != null) {
            String fromType = android.webkit.MimeTypeMap.getSingleton().getExtensionFromMimeType(contentType);
            if (fromType != null) {
                extension = fromType;
            }
        }
        if (type == null) {
            type = typeOfExtension(extension);
        }
    }

    public AttachmentType getType() {
        if (type == null) {
            initialize(null);
        }
        return type;
    }

    public AttachmentType getAttachmentType() {
        return getType();
    }

    public String getDocumentId() {
        return documentId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * The file name shown for the attachment: the file name, else its name.
     */
    public String getFileName() {
        if (fileName != null && !fileName.isEmpty()) {
            return fileName;
        }
        return name;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    /**
     * The extension the send request names as the file type.
     */
    public String getFileExtension() {
        if (extension == null || extension.isEmpty()) {
            initialize(null);
        }
        return extension;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Where the attached file's content is read from when the message is sent: the content URI
     * the file was chosen with, else the file itself; null for an attachment received from the
     * server.
     */
    public Uri getUri() {
        if (uri != null) {
            return Uri.parse(uri);
        }
        return filePath == null ? null : Uri.fromFile(new File(filePath));
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * The bytes of the attachment: the decoded data the server sent, or the content of the
     * attached file. Null when neither can be had.
     */
    public byte[] getData() {
        if (data != null) {
            return data;
        }
        if (base64Data != null && !base64Data.isEmpty()) {
            try {
                data = Base64.decode(base64Data, Base64.DEFAULT);
            } catch (IllegalArgumentException e) {
                data = null;
            }
            return data;
        }
        if (filePath != null) {
            File file = new File(filePath);
            if (file.isFile()) {
                try (InputStream in = new FileInputStream(file)) {
                    byte[] bytes = new byte[(int) file.length()];
                    int read = 0;
                    while (read < bytes.length) {
                        int n = in.read(bytes, read, bytes.length - read);
                        if (n < 0) {
                            break;
                        }
                        read += n;
                    }
                    data = bytes;
                } catch (IOException e) {
                    data = null;
                }
            }
        }
        return data;
    }

    /**
     * Builds the small picture shown for an image or video attachment.
     */
    public void loadThumbnail(Context context) {
        if (thumbnail != null) {
            return;
        }
        AttachmentType t = getType();
        if (t == AttachmentType.VIDEO && filePath != null) {
            thumbnail = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MINI_KIND);
        } else if (t == AttachmentType.IMAGE) {
            Bitmap full = null;
            if (filePath != null) {
                full = BitmapFactory.decodeFile(filePath);
            } else {
                byte[] bytes = getData();
                if (bytes != null) {
                    full = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                }
            }
            if (full != null) {
                thumbnail = ThumbnailUtils.extractThumbnail(full, THUMBNAIL_SIDE, THUMBNAIL_SIDE);
            }
        }
    }

    public Bitmap getThumbnail(Context context) {
        if (thumbnail == null) {
            loadThumbnail(context);
        }
        return thumbnail;
    }
}
