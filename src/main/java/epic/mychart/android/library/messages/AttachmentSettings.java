/*
 * Holds the attachment limits for a message. parseXml fills it by handing each child element to
 * read and skipping whatever read does not know. Settings come in two forms: one size and one
 * combined type list, which read sorts into image and video by fixed extension lists; or separate
 * image and video values. Both forms write the same fields, so later elements overwrite sizes and
 * extend type lists. Callers then ask whether photos or videos are allowed and whether a file
 * name's extension is accepted.
 */
package epic.mychart.android.library.messages;

import android.os.Parcel;
import android.os.Parcelable;

import epic.mychart.android.library.custominterfaces.IParcelable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * What the server allows to be attached to a message: how many files, which picture and video
 * types, and how large they may be. Read from AllowAttachments, MaxAttachments,
 * MaxFileSizeInBytes (or MaxImageSize/MaxVideoSize) and AllowedFileTypes (or
 * ImageFileTypes/VideoFileTypes).
 */
public class AttachmentSettings implements IParcelable {

    /**
     * Used only to sort the combined AllowedFileTypes list; a type found in neither list is
     * dropped.
     */
    private static final List<String> IMAGE_TYPES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "tif", "tiff", "heic");
    private static final List<String> VIDEO_TYPES = Arrays.asList("mp4", "3gp", "mov", "m4v", "webm");

    /**
     * Defaults to false, so without an AllowAttachments element getMaxAttachmentCount is 0 and
     * nothing is allowed.
     */
    private boolean allowAttachments;
    private int maxAttachmentCount;
    private long maxImageSize;
    private long maxVideoSize;
    /**
     * Lowercase extensions without a dot; duplicates stay if a type is listed twice or in both
     * forms.
     */
    private final ArrayList<String> imageFileTypes = new ArrayList<>();
    private final ArrayList<String> videoFileTypes = new ArrayList<>();

    public AttachmentSettings() {
    }

    /**
     * Same order as writeToParcel; readStringList fills the final lists in place.
     */
    protected AttachmentSettings(Parcel in) {
        allowAttachments = in.readByte() != 0;
        maxAttachmentCount = in.readInt();
        maxImageSize = in.readLong();
        maxVideoSize = in.readLong();
        in.readStringList(imageFileTypes);
        in.readStringList(videoFileTypes);
    }

    public static final Parcelable.Creator<AttachmentSettings> CREATOR = new Parcelable.Creator<AttachmentSettings>() {
        @Override
        public AttachmentSettings createFromParcel(Parcel in) {
            return new AttachmentSettings(in);
        }

        @Override
        public AttachmentSettings[] newArray(int size) {
            return new AttachmentSettings[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (allowAttachments ? 1 : 0));
        dest.writeInt(maxAttachmentCount);
        dest.writeLong(maxImageSize);
        dest.writeLong(maxVideoSize);
        dest.writeStringList(imageFileTypes);
        dest.writeStringList(videoFileTypes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void parseXml(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        int event = parser.next();
        while (MessageXml.inside(parser, event, endTag)) {
            if (event == XmlPullParser.START_TAG) {
                if (!read(parser)) {
                    // A known element is consumed inside read; any other goes to MessageXml.skip
                    // instead.
                    MessageXml.skip(parser);
                }
            }
            event = parser.next();
        }
    }

    /**
     * Reads one setting element the parser stands on.
     *
     * @return false when the element is not a setting (the caller then skips it)
     */
    boolean read(XmlPullParser parser) throws XmlPullParserException, IOException {
        // The case labels are lowercase names, and each pair of alternate names shares one branch.
        switch (MessageXml.tag(parser)) {
            case "allowattachments":
            case "cansendattachments":
                allowAttachments = MessageXml.bool(parser);
                return true;
            case "maxattachments":
            case "maxattachmentcount":
                maxAttachmentCount = MessageXml.integer(parser, 0);
                return true;
            case "maxfilesizeinbytes":
                long size = MessageXml.number(parser, 0);
                // One overall limit sets both sizes; a later MaxImageSize or MaxVideoSize
                // overrides its half, e.g. 10485760 then MaxVideoSize 52428800 leaves images at
                // 10485760 and videos at 52428800.
                maxImageSize = size;
                maxVideoSize = size;
                return true;
            case "maximagesize":
                maxImageSize = MessageXml.number(parser, 0);
                return true;
            case "maxvideosize":
                maxVideoSize = MessageXml.number(parser, 0);
                return true;
            case "allowedfiletypes":
                for (String type : MessageXml.strings(parser, parser.getName())) {
                    String t = type.toLowerCase(Locale.US);
                    // Video is checked first: "mp4" goes to videos, "PNG" is lowercased to "png"
                    // and goes to images, and "docx" is dropped.
                    if (VIDEO_TYPES.contains(t)) {
                        videoFileTypes.add(t);
                    } else if (IMAGE_TYPES.contains(t)) {
                        imageFileTypes.add(t);
                    }
                }
                return true;
            case "imagefiletypes":
                for (String type : MessageXml.strings(parser, parser.getName())) {
                    // Unlike the combined list, these lists accept any extension without
                    // filtering.
                    imageFileTypes.add(type.toLowerCase(Locale.US));
                }
                return true;
            case "videofiletypes":
                for (String type : MessageXml.strings(parser, parser.getName())) {
                    videoFileTypes.add(type.toLowerCase(Locale.US));
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * The number of files a message may hold; none when attachments are not allowed.
     */
    public int getMaxAttachmentCount() {
        // The count is kept even when attachments are off, e.g. allow false with max 3 returns 0.
        return allowAttachments ? maxAttachmentCount : 0;
    }

    public List<String> getImageFileTypes() {
        return imageFileTypes;
    }

    public List<String> getVideoFileTypes() {
        return videoFileTypes;
    }

    public long getMaxImageSize() {
        return maxImageSize;
    }

    public long getMaxVideoSize() {
        return maxVideoSize;
    }

    public boolean allowsPhotos() {
        // Needs both a positive count and at least one image type; allowsVideos applies the same
        // rule to video types.
        return getMaxAttachmentCount() > 0 && !imageFileTypes.isEmpty();
    }

    public boolean allowsVideos() {
        return getMaxAttachmentCount() > 0 && !videoFileTypes.isEmpty();
    }

    /**
     * Whether a picture with this file name (or extension) may be attached.
     */
    public boolean isImageTypeAllowed(String fileName) {
        // Example: "IMG_1.JPG" checks "jpg"; "png" with no dot checks itself; null checks "".
        return imageFileTypes.contains(extension(fileName));
    }

    /**
     * Whether a video with this file name (or extension) may be attached.
     */
    public boolean isVideoTypeAllowed(String fileName) {
        return videoFileTypes.contains(extension(fileName));
    }

    private static String extension(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        // A name ending in a dot yields "", which matches only if "" was listed.
        return (dot < 0 ? fileName : fileName.substring(dot + 1)).toLowerCase(Locale.US);
    }
}
