package epic.mychart.android.library.utilities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.annotation.Nullable;

import java.io.File;
import java.util.List;
import java.util.Map;

import epic.mychart.android.library.customobjects.ExternalFile;
import epic.mychart.android.library.customobjects.ImageAttachment;

/**
 * Intents the library hands to other apps: cropping a picture, viewing an address, opening a deep
 * link from a notification.
 */
public final class ImageCropUtil {

    /** The extra of a deep-link intent that names the patient the link is for. */
    public static final String EXTRA_WPR_ID = "epic.mychart.android.library.utilities.ImageCropUtil#wprId";

    private ImageCropUtil() {
    }

    /**
     * An intent that crops the picture to a square of at most the given size, writing the result
     * to a new file; null when no app on the device crops pictures.
     *
     * @param files     where the output file is kept by its address (may be null)
     * @param temporary whether the output is a temporary file
     */
    @Nullable
    public static Intent createCropIntent(Context context, ImageAttachment attachment, int maxWidth, int maxHeight,
                                          @Nullable Map<String, ExternalFile> files, boolean temporary) {
        if (context == null || attachment == null || attachment.getUri() == null) {
            return null;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(attachment.getUri(), "image/*");
        List<ResolveInfo> croppers = context.getPackageManager().queryIntentActivities(intent, 0);
        if (croppers == null || croppers.isEmpty()) {
            return null;
        }
        ExternalFile output = new ExternalFile(context, temporary ? ExternalFile.FileType.TEMPORARY : ExternalFile.FileType.PERMANENT, "jpg");
        Uri outputUri = output.getUri(context);
        if (files != null && outputUri != null) {
            files.put(outputUri.toString(), output);
        }
        ResolveInfo cropper = croppers.get(0);
        intent.setComponent(new ComponentName(cropper.activityInfo.packageName, cropper.activityInfo.name));
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", maxWidth);
        intent.putExtra("outputY", maxHeight);
        intent.putExtra("scale", true);
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, outputUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    /**
     * An intent that shows the address (a web page, mail, phone number) in the app that handles
     * it, with the given MIME type when there is one.
     */
    public static Intent createViewIntent(Uri uri, @Nullable String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (mimeType != null) {
            intent.setDataAndType(uri, mimeType);
        } else {
            intent.setData(uri);
        }
        return intent;
    }

    /**
     * The address as text for opening (the base address resolves a relative one).
     */
    public static String resolveUri(Uri uri, @Nullable String baseUrl) {
        if (uri == null) {
            return null;
        }
        if (uri.isAbsolute() || baseUrl == null) {
            return uri.toString();
        }
        try {
            return java.net.URI.create(baseUrl).resolve(uri.toString()).toString();
        } catch (IllegalArgumentException e) {
            return Uri.parse(baseUrl).buildUpon().appendEncodedPath(uri.getEncodedPath() == null ? "" : uri.getEncodedPath()).build().toString();
        }
    }

    /**
     * The address of a file (as text) for opening it in the app that shows its MIME type.
     *
     * @param path     the file's path
     * @param mimeType the file's MIME type (the viewer is chosen by it)
     */
    public static String buildFileUri(String path, @Nullable String mimeType) {
        return path == null ? "" : Uri.fromFile(new File(path)).toString();
    }

    /**
     * An intent that opens the app on the deep link (for a notification) for the patient.
     */
    public static Intent buildIntent(Context context, String deepLinkUrl, String wprId) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (deepLinkUrl != null) {
            intent.setData(Uri.parse(deepLinkUrl));
        }
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_WPR_ID, wprId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PackageManager pm = context.getPackageManager();
        if (intent.resolveActivity(pm) == null) {
            Intent launch = pm.getLaunchIntentForPackage(context.getPackageName());
            if (launch != null) {
                launch.setData(intent.getData());
                launch.putExtra(EXTRA_WPR_ID, wprId);
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                return launch;
            }
        }
        return intent;
    }
}
