package epic.mychart.android.library.customobjects;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Locale;
import java.util.UUID;

/**
 * A file the library keeps for a picture or document the user picked or took (a copy in the
 * app's own storage): temporary files are deleted with the app's temporary files, permanent ones
 * are kept (for example a patient's photo).
 */
public class ExternalFile implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * How long the file is kept.
     */
    public enum FileType {
        TEMPORARY("wp_temp"),
        PERMANENT("wp_files");

        private final String directory;

        FileType(String directory) {
            this.directory = directory;
        }
    }

    @NonNull
    private final String path;
    @NonNull
    private final FileType type;
    @Nullable
    private final String displayName;

    /**
     * A new (empty, not yet written) file of the type with the given extension.
     */
    public ExternalFile(Context context, FileType type, String extension) {
        this(newFile(context, type, extension), type, null);
    }

    private ExternalFile(File file, FileType type, @Nullable String displayName) {
        this.path = file.getAbsolutePath();
        this.type = type;
        this.displayName = displayName;
    }

    protected ExternalFile(Parcel in) {
        path = in.readString();
        type = FileType.values()[in.readInt()];
        displayName = in.readString();
    }

    public static final Parcelable.Creator<ExternalFile> CREATOR = new Parcelable.Creator<ExternalFile>() {
        @Override
        public ExternalFile createFromParcel(Parcel in) {
            return new ExternalFile(in);
        }

        @Override
        public ExternalFile[] newArray(int size) {
            return new ExternalFile[size];
        }
    };

    /**
     * The directory the files of the type are kept in (made when missing).
     */
    public static File getDirectory(Context context, FileType type) {
        File directory = new File(context.getFilesDir(), type.directory);
        if (!directory.exists()) {
            //noinspection ResultOfMethodCallIgnored
            directory.mkdirs();
        }
        return directory;
    }

    private static File newFile(Context context, FileType type, String extension) {
        String ext = extension == null || extension.isEmpty() ? "" : "." + extension.replace(".", "");
        return new File(getDirectory(context, type), UUID.randomUUID().toString() + ext);
    }

    /**
     * Copies the content at the address into a new file of the type; null when it cannot be read.
     */
    @Nullable
    public static ExternalFile fromUri(Context context, FileType type, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            try {
                File existing = new File(uri.getPath()).getCanonicalFile();
                if (existing.getPath().startsWith(getDirectory(context, type).getCanonicalPath() + File.separator)) {
                    return new ExternalFile(existing, type, existing.getName());
                }
            } catch (IOException ignored) {
                // the content is copied below
            }
        }
        String extension = extensionOf(context, uri);
        File file = newFile(context, type, extension);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[16 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException | SecurityException e) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
            return null;
        }
        return new ExternalFile(file, type, uri.getLastPathSegment());
    }

    private static String extensionOf(Context context, Uri uri) {
        String mime = context.getContentResolver().getType(uri);
        String extension = mime == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
        if (extension == null) {
            String last = uri.getLastPathSegment();
            int dot = last == null ? -1 : last.lastIndexOf('.');
            extension = dot < 0 ? "" : last.substring(dot + 1).toLowerCase(Locale.US);
        }
        return extension;
    }

    @NonNull
    public File getFile() {
        return new File(path);
    }

    @NonNull
    public String getPath() {
        return path;
    }

    @NonNull
    public FileType getType() {
        return type;
    }

    /**
     * The file's name (the picked file's name when it was copied, else the stored name).
     */
    @NonNull
    public String getName() {
        File file = getFile();
        String stored = file.getName();
        if (displayName != null && displayName.contains(".")) {
            return displayName;
        }
        return stored;
    }

    public boolean exists() {
        return getFile().exists();
    }

    /**
     * Whether the file exists and holds something.
     */
    public boolean isAvailable() {
        File file = getFile();
        return file.exists() && file.length() > 0;
    }

    /**
     * The same as {@link #isAvailable()}.
     */
    public boolean isValid() {
        return isAvailable();
    }

    public long getSize() {
        return getFile().length();
    }

    /**
     * The file's address.
     */
    public Uri getUri(Context context) {
        return Uri.fromFile(getFile());
    }

    public boolean delete() {
        return getFile().delete();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeInt(type.ordinal());
        dest.writeString(displayName);
    }
}
