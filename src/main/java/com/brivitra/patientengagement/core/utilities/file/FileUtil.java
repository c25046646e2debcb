package com.brivitra.patientengagement.core.utilities.file;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.webkit.MimeTypeMap;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brivitra.patientengagement.core.R;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.utilities.DialogUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Provides convenience methods for acquiring files from the user's device.
 */
public class FileUtil {

    /**
     * Entries are lowercase and have no leading dot, because inputs are stripped of dots, trimmed
     * and lowercased before they are looked up here.
     */
    private static Set<String> imageExtensions = new HashSet<>(Arrays.asList("jpg", "jpeg", "png", "bmp", "tif", "tiff"));
    private static Set<String> videoExtensions = new HashSet<>(Arrays.asList("mov", "mp4", "3gp", "3gpp"));
    private static Set<String> documentExtensions = new HashSet<>(Arrays.asList("doc", "docx", "pdf"));

    /**
     * If every required permission is already granted, the listener is called at once. Otherwise
     * only the missing permissions are requested, with the type's value as the request code, and
     * onRequestPermissionsResultForActivity handles the answer.
     */
    static <T extends FragmentActivity & FileUtil.FileChooserListener> void requestChooserForActivity(T activity,
                                                                                                      FileChooserType fileChooserType) {
        String[] permissions = fileChooserType.getMissingPermissions(activity);
        if (permissions.length == 0) {
            (activity).onChooserTypeSelected(fileChooserType);
        } else {
            ActivityCompat.requestPermissions(activity, permissions, fileChooserType.getValue());
        }
    }

    /**
     * Same flow as requestChooserForActivity. A detached fragment has a null context, which yields
     * no missing permissions, so the listener is called directly.
     */
    static <T extends Fragment & FileUtil.FileChooserListener> void requestChooserForFragment(T fragment, FileChooserType fileChooserType) {
        String[] permissions = fileChooserType.getMissingPermissions(fragment.getContext());
        if (permissions.length == 0) {
            (fragment).onChooserTypeSelected(fileChooserType);
        } else {
            fragment.requestPermissions(permissions, fileChooserType.getValue());
        }
    }

    /**
     * Each entry may hold several comma-separated extensions, with or without dots. For example
     * ".PDF, .docx" becomes "PDF, docx", then the tokens "PDF" and " docx", then "pdf" and "docx".
     */
    private static boolean hasDocumentExtension(String[] allowedExtensions) {
        for (String extension : allowedExtensions) {
            String[] extensions = extension.replaceAll("\\.", "").split(",");
            for (String ext : extensions) {
                ext = ext.toLowerCase().trim();
                if (documentExtensions.contains(ext)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Deletes all files in the corresponding FileType directory. Does NOT delete the actual directory
     *
     * @param fileType The FileType that should be cleared.
     */
    public static void clearDirectory(Context context, FileType fileType) {
        File directory = getFileDirectory(context, fileType);
        if (directory != null) {
            // listFiles returns null if the path is not a readable directory. Only direct children
            // are deleted. A non-empty subdirectory fails to delete, and that failure is ignored.
            File[] childFiles = directory.listFiles();
            if (childFiles != null) {
                for (File child : childFiles) {
                    //noinspection ResultOfMethodCallIgnored
                    child.delete();
                }
            }
        }
    }

    /**
     * Get a set of allowed chooser types, given an array of allowed file extensions
     *
     * @param allowedExtensionsArr the array of allowed extensions
     * <p>
     * @return a set of FileChooserType values related to those extensions.
     */
    public static Set<FileChooserType> getAllowedChooserTypes(String[] allowedExtensionsArr) {
        Set<FileChooserType> allowedFileTypes = new HashSet<>();
        // An empty array means no chooser is offered at all. createImageChooserIntent instead
        // treats an empty array as any image.
        if (allowedExtensionsArr.length == 0) {
            return allowedFileTypes;
        }
        // Taking and choosing are always offered as a pair, so any allowed image extension also
        // enables the camera.
        if (getImageMimeTypes(allowedExtensionsArr).length > 0) {
            allowedFileTypes.add(FileChooserType.ImageTaker);
            allowedFileTypes.add(FileChooserType.ImageChooser);
        }
        if (getVideoMimeTypes(allowedExtensionsArr).length > 0) {
            allowedFileTypes.add(FileChooserType.VideoTaker);
            allowedFileTypes.add(FileChooserType.VideoChooser);
        }
        if (hasDocumentExtension(allowedExtensionsArr)) {
            allowedFileTypes.add(FileChooserType.FileChooser);
        }
        return allowedFileTypes;
    }

    /**
     * Gets the FileType's corresponding {@link File} directory that is contained in the {@link Context} given by {@link
     * Context#getExternalFilesDir(String)}. If it does not exist it will be created.
     *
     * @return The mapped {@link File} directory for this FileType
     *
     * @see File
     * @see FileUtil#getFileProviderAuthority(Context context)
     */
    public static File getFileDirectory(Context context, FileType fileType) {
        // mkdir creates only the last path level. Its result is ignored, so a directory that
        // already exists is not an error.
        File directory = new File(context.getExternalFilesDir(null), fileType.getChildPath());
        //noinspection ResultOfMethodCallIgnored
        directory.mkdir(); //make sure directory exists
        return directory;
    }

    public static Intent createFileChooserIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Accepts any type, and EXTRA_LOCAL_ONLY limits the choice to content already on the
        // device.
        intent.setType("*/*");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    /**
     * Initiates the user flow to acquire a file from the user's device for an activity.
     *
     * @param activity      The activity that will receive the callback once the file acquisition process is complete.
     * @param chooserTypes  The possible ways the user can acquire a file.  If the app cannot acquire any of the
     *                      supplied types, this method has no effect.  If more than one type is supplied and at least
     *                      one is available, a dialog will ask the user which type should be used.
     * @param <T> Any activity that implements the {@link FileChooserListener}.
     */
    public static <T extends FragmentActivity & FileChooserListener> void showChooserForActivity(T activity,
                                                                                                 Set<FileChooserType> chooserTypes) {

        // Removes unusable types from the caller's set in place. The set must be mutable, and the
        // caller sees the filtered result afterwards.
        Iterator<FileChooserType> i = chooserTypes.iterator();
        while (i.hasNext()) {
            FileChooserType chooserType = i.next();
            if (!chooserType.hasNecessaryHardware(activity)) {
                i.remove();
            }
        }

        // With no usable type the method returns without calling the listener. With one type the
        // dialog is skipped. With several, the user picks in a dialog.
        if (chooserTypes.size() < 1) {
            return;
        } else if (chooserTypes.size() == 1) {
            FileChooserType fileChooserType = chooserTypes.toArray(new FileChooserType[0])[0];
            requestChooserForActivity(activity, fileChooserType);
        } else {
            FragmentManager fm = activity.getSupportFragmentManager();
            if (fm != null) {
                FileChooserDialogFragment chooseAlert = FileChooserDialogFragment.newInstance(chooserTypes);
                chooseAlert.show(fm, null);
            }
        }
    }

    /**
     * Initiates the user flow to acquire a file from the user's device for a fragment.
     *
     * @param fragment        The fragment that will receive the callback once the file acquisition process has
     *                        completed.
     * @param chooserTypes    The possible ways the user can acquire a file. If the app cannot acquire any of the
     *                        supplied types, this method has no effect. If more than one type is supplied and at least
     *                        one is available, a dialog will ask the user which type should be used.
     * @param <T>             Any fragments that implements the {@link FileChooserListener}.
     */
    public static <T extends Fragment & FileChooserListener> void showChooserForFragment(T fragment, Set<FileChooserType> chooserTypes) {

        // A fragment that is not attached gets no callback at all.
        Context context = fragment.getContext();
        if (context == null) {
            return;
        }

        Iterator<FileChooserType> i = chooserTypes.iterator();
        while (i.hasNext()) {
            FileChooserType chooserType = i.next();
            if (!chooserType.hasNecessaryHardware(context)) {
                i.remove();
            }
        }
        if (chooserTypes.size() < 1) {
            return;
        } else if (chooserTypes.size() == 1) {
            FileChooserType fileChooserType = chooserTypes.toArray(new FileChooserType[0])[0];
            requestChooserForFragment(fragment, fileChooserType);
        } else {
            //noinspection deprecation
            FragmentManager fm = fragment.getFragmentManager();
            if (fm != null) {
                // The target fragment is set here so the dialog routes the user's choice back to
                // this fragment rather than to the host activity.
                FileChooserDialogFragment chooseAlert = FileChooserDialogFragment.newInstanceForFragment(chooserTypes, fragment);
                chooseAlert.show(fm, null);
            }
        }
    }

    /**
     * Create an intent for a Selector to allow user to pick an already-downloaded image. Will return null if
     * extensions are given and none of them is an image type.
     *
     * @param allowedExtensions Allowed extensions.
     */
    public static Intent createImageChooserIntent(String[] allowedExtensions) {
        // An empty array allows any image. A non-empty array with no image extension returns null,
        // so callers must check for null.
        String[] possibleMimeTypes = getImageMimeTypes(allowedExtensions);
        if (allowedExtensions.length > 0 && possibleMimeTypes.length == 0) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (possibleMimeTypes.length > 0) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, possibleMimeTypes);
        }
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, false); // we allow picking non-local as well.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    /**
     * Create an intent for the device's camera to capture an image. The full image is written to the given URI
     * through MediaStore.EXTRA_OUTPUT.
     *
     * @param outputMediaUri Output media URI: Where to place the image in external storage.
     */
    public static Intent createImageCaptureIntent(Context context, Uri outputMediaUri) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputMediaUri);
        return intent;
    }

    /**
     * A token may be an extension or a MIME type. A MIME type is mapped back to an extension, for
     * example "image/png" to "png" and then back to "image/png". ".JPG" becomes "jpg", which maps
     * to "image/jpeg". Duplicate MIME types are kept, as with "jpg,jpeg".
     */
    private static String[] getImageMimeTypes(String[] extensions) {
        List<String> mimeTypes = new ArrayList<>();
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        for (String extension : extensions) {
            String[] extensionsArr = extension.replaceAll("\\.", "").split(",");
            for (String ext : extensionsArr) {
                if (mimeTypeMap.hasMimeType(ext)) {
                    ext = mimeTypeMap.getExtensionFromMimeType(ext);
                }
                if (ext != null) {
                    ext = ext.toLowerCase().trim();
                }

                if (imageExtensions.contains(ext)) {
                    mimeTypes.add(mimeTypeMap.getMimeTypeFromExtension(ext));
                }
            }
        }
        return mimeTypes.toArray(new String[0]);
    }

    public static String getFileProviderAuthority(Context context) {
        // Must match the authority of the FileProvider declared in the manifest, or
        // FileProvider.getUriForFile in createCameraOutputUri throws IllegalArgumentException.
        return context.getPackageName() + ".epic.mychart.android.library.fileprovider";
    }

    private static DialogFragment createPermissionErrorDialog(final Context context, final UserContext userContext, FileChooserType fileChooserType) {
        String title = context.getString(fileChooserType.getPermissionErrorTitle());
        String msg = context.getString(fileChooserType.getPermissionErrorMessage());
        String settingsButton = context.getString(R.string.wp_core_permissions_set_permissions_button);
        String nevermind = context.getString(R.string.wp_core_permissions_nevermind_button);

        // Shown only after a permanent denial. Such a permission can no longer be requested
        // in-app, so the positive button sends the user to the app's settings page.
        DialogUtil.AlertDialogFragment permissionErrorDialog = DialogUtil.newAlertDialogForOrganization(context, userContext, title, msg, true);
        permissionErrorDialog.setPositiveButton(settingsButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAppSettings(context);
            }
        });
        permissionErrorDialog.setNegativeButton(nevermind, null);
        return permissionErrorDialog;
    }

    /**
     * Create an intent for a Selector to allow user to pick an already-downloaded video. Will return null if
     * extensions are given and none of them is a video type.
     *
     * @param mimeTypes Allowed video types.
     */
    public static Intent createVideoChooserIntent(String[] mimeTypes) {
        // An empty array allows any video. A non-empty array with no video extension returns null.
        String[] possibleMimeTypes = getVideoMimeTypes(mimeTypes);
        if (mimeTypes.length > 0 && possibleMimeTypes.length == 0) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (possibleMimeTypes.length > 0) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, possibleMimeTypes);
        }
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true); // for video selection we only allow local files
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    /**
     * Create an intent for the device's camera to capture a video.
     */
    public static Intent createVideoCaptureIntent() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0); // low quality video
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    /**
     * Parses input the same way as getImageMimeTypes, but matches against the video extension set.
     */
    private static String[] getVideoMimeTypes(String[] extensions) {
        List<String> mimeTypes = new ArrayList<>();
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        for (String extension : extensions) {
            String[] extensionsArr = extension.replaceAll("\\.", "").split(",");
            for (String ext : extensionsArr) {
                if (mimeTypeMap.hasMimeType(ext)) {
                    ext = mimeTypeMap.getExtensionFromMimeType(ext);
                }
                if (ext != null) {
                    ext = ext.toLowerCase().trim();
                }

                if (videoExtensions.contains(ext)) {
                    mimeTypes.add(mimeTypeMap.getMimeTypeFromExtension(ext));
                }
            }
        }
        return mimeTypes.toArray(new String[0]);
    }

    /**
     * Opens this app's details page in system settings, identified by a package: URI.
     */
    private static void openAppSettings(Context context) {
        Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(i);
    }

    /**
     * Create an image file to save a picture taken by the camera intent.
     *
     * @return Output media URI.
     */
    public static Uri createCameraOutputUri(Context context) {
        // Used only as the file name prefix. createTempFile adds its own unique part, so two calls
        // within the same millisecond still get distinct files.
        String timestamp = String.valueOf(System.currentTimeMillis());
        // This directory name equals the temporary FileType's child path, so clearDirectory on
        // that type also removes camera output.
        File mediaStorageDir = new File(context.getExternalFilesDir(null), "mycharttemp");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                // Returns null when the directory cannot be created, so callers must handle a null
                // URI.
                return null;
            }
        }
        File mediaFile;
        try {
            mediaFile = File.createTempFile(timestamp, ".jpg", mediaStorageDir);
            mediaFile.deleteOnExit();
        } catch (IOException e) {
            return null;
        }
        // From N on, handing a file URI to another app throws FileUriExposedException, so a
        // FileProvider content URI is used instead. Older versions take the plain file URI.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
            return Uri.fromFile(mediaFile);
        } else {
            return androidx.core.content.FileProvider.getUriForFile(context, getFileProviderAuthority(context), mediaFile);
        }
    }

    /** Response to the user's selection of permissions.
     * @param requestCode ID of the activity / Fragment requesting the permissions.
     * @param permissions The list of permissions being requested.
     * @param grantResults The list of results to each permission.
     * @param activity The {@link FragmentActivity} that requested the permissions.
     * @param userContext The {@link UserContext} whose organization will be used for the error dialog.
     * @param <T> An activity that implements {@link FileChooserListener}.
     */
    public static <T extends FragmentActivity & FileChooserListener> void onRequestPermissionsResultForActivity(
            int requestCode, String[] permissions, int[] grantResults, T activity, UserContext userContext) {
        // A request code that did not come from this flow is ignored without any callback.
        FileChooserType fileChooserType = FileChooserType.fromValue(requestCode);
        if (fileChooserType == null) {
            return;
        }
        // An empty result array, which occurs when the request is interrupted, is treated as a
        // cancellation.
        if (grantResults.length > 0) {
            boolean allGranted = true;
            boolean someoneDenied = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    // After a denial, a false result means the system will no longer prompt for
                    // this permission, so only the settings screen can grant it. permissions and
                    // grantResults are read as parallel arrays.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                        someoneDenied = true;
                    }
                }
            }
            // A permanent denial takes priority. The error dialog is shown and the listener is
            // still told the chooser was cancelled.
            if (someoneDenied) {
                FragmentManager fm = activity.getSupportFragmentManager();
                DialogFragment dialog = createPermissionErrorDialog(activity, userContext, fileChooserType);
                FragmentTransaction transaction = fm.beginTransaction();

                transaction.add(dialog, null);
                transaction.commitAllowingStateLoss();
                ((FileChooserListener)activity).onChooserCancelled();
            } else if (allGranted) {
                ((FileChooserListener)activity).onChooserTypeSelected(fileChooserType);
            } else {
                ((FileChooserListener)activity).onChooserCancelled();
            }
        } else {
            ((FileChooserListener)activity).onChooserCancelled();
        }
    }

    /** Response to the user's selection of permissions.
     * @param requestCode ID of the activity / Fragment requesting the permissions.
     * @param permissions The list of permissions being requested.
     * @param grantResults The list of results to each permission.
     * @param fragment The {@link Fragment} that requested the permissions.
     * @param userContext The {@link UserContext} whose organization will be used for the error dialog.
     * @param <T> A fragment that implements {@link FileChooserListener}.
     */
    public static <T extends Fragment & FileChooserListener> void onRequestPermissionsResultForFragment(int requestCode,
                                                                                                        String[] permissions,
                                                                                                        int[] grantResults,
                                                                                                        T fragment,
                                                                                                        UserContext userContext) {
        FileChooserType fileChooserType = FileChooserType.fromValue(requestCode);
        if (fileChooserType == null) {
            return;
        }
        if (grantResults.length > 0) {
            boolean allGranted = true;
            boolean someoneDenied = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    // Same rule as the activity version, checked through the fragment.
                    if (!fragment.shouldShowRequestPermissionRationale(permissions[i])) {
                        someoneDenied = true;
                    }
                }
            }
            if (someoneDenied) {
                Context context = fragment.getContext();
                //noinspection deprecation
                FragmentManager fm = fragment.getFragmentManager();
                // If the fragment is detached, the dialog is skipped, but cancellation is still
                // reported.
                if (context != null && fm != null) {
                    DialogFragment dialog = createPermissionErrorDialog(context, userContext, fileChooserType);
                    FragmentTransaction transaction = fm.beginTransaction();

                    transaction.add(dialog, null);
                    transaction.commitAllowingStateLoss();
                }
                ((FileChooserListener)fragment).onChooserCancelled();
            } else if (allGranted) {
                ((FileChooserListener)fragment).onChooserTypeSelected(fileChooserType);
            } else {
                ((FileChooserListener)fragment).onChooserCancelled();
            }
        } else {
            ((FileChooserListener)fragment).onChooserCancelled();
        }
    }

    /**
     * A listener that the owner of a {@link FileChooserDialogFragment} can register to receive the user's response.
     */
    public interface FileChooserListener {

        /**
         * Called when the user has moved past the selection dialog to acquire a file through a particular method.
         *
         * @param selectedChooserType The type of chooser the user selected.
         */
        void onChooserTypeSelected(FileChooserType selectedChooserType);

        /**
         * Called when the file selection dialog is cancelled by the user or the needed permissions are not granted.
         */
        void onChooserCancelled();
    }

    /**
     * Convenience shortcuts to locations on device external storage to store files.
     */
    public enum FileType {
        /**
         * The directory for files to keep permanently
         */
        MYCHART_EXTERNAL_PERMANENT {
            @Override
            public String getChildPath() {
                return "mychartperm";
            }
        },
        /**
         * The directory for temporary files.
         */
        MYCHART_EXTERNAL_TEMPORARY {
            @Override
            public String getChildPath() {
                // Must stay equal to the directory name in createCameraOutputUri, so that clearing
                // this type removes camera temp files.
                return "mycharttemp";
            }
        };

        /**
         * @return the name of the child directory this type corresponds to
         */
        public abstract String getChildPath();
    }
}
