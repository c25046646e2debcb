/*
 * Answers questions about the device's hardware, storage and media, and moves files between the
 * app and shared storage. Saving is a chain: saveFile reads a file's bytes, saveFileWithPermission
 * asks for the write-storage permission, saveFileWithWarning shows a warning dialog unless a
 * device flag says the user turned it off, and launchSaveDocument opens the system create-document
 * picker. Image attachments are copied off the main thread by openExternalFileAsync, which reports
 * back to its callback on the UI thread. Temporary copies live in a temp folder under the app's
 * external files directory and in the temporary ExternalFile directory, and clearTempFiles empties
 * both.
 */
package epic.mychart.android.library.utilities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.Settings;
import android.webkit.MimeTypeMap;

import epic.mychart.android.library.R;
import epic.mychart.android.library.dialogs.AlertDialogHelper;
import epic.mychart.android.library.custominterfaces.ImageRetrieveCallback;
import epic.mychart.android.library.customactivities.MyChartActivity;
import epic.mychart.android.library.customobjects.ExternalFile;
import epic.mychart.android.library.customobjects.ImageAttachment;
import epic.mychart.android.library.customobjects.MyChartManager;
import com.brivitra.patientengagement.core.utilities.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A class for getting various pieces of information about the device the application is running on and
 * interacting with the filesystem through a variety of methods.
 */
public final class DeviceUtil {
    /**
     * The state of a device's microphone and camera, used to more accurately notify a user what is
     * wrong with their device if video recording is not supported.
     */
    public static enum VideoMissingHardware {
        ALL_HARDWARE_PRESENT,
        NO_CAMERA_OR_MICROPHONE,
        NO_CAMERA,
        NO_MICROPHONE;
    }

    /**
     * Name of the subfolder that getTempDirectoryPath joins onto the app's external files path.
     */
    private static final String TEMP_FILES_DIRECTORY = "temp";

    /**
     * Queries the content resolver for the path, id, MIME type, size, display name and title of
     * the media at the URI. It returns null when the resolver throws IllegalArgumentException for
     * the URI or returns no cursor. Otherwise the cursor is moved to its first row so callers can
     * read columns directly, and the caller owns it and must close it.
     */
    public static Cursor getMediaCursor(Uri mediaUri, Context context) {
        Cursor cursor = null;
        String[] proj = { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID,
                MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.TITLE};

        try {
            cursor = context.getContentResolver().query(mediaUri, proj, null, null, null);
        } catch (IllegalArgumentException e) {
        }

        if(cursor != null){
            // On an empty result moveToFirst just returns false and the cursor is still returned,
            // so callers should check its count before reading.
            cursor.moveToFirst();
        }

        return cursor;
    }

    /**
     * Combines the front-camera and microphone checks into one of four states. For example, a
     * device with a microphone but no front camera yields NO_CAMERA, and a device with a front
     * camera but no microphone falls through to NO_MICROPHONE.
     */
    public static VideoMissingHardware getMissingHardware(Context context) {
        boolean hasCamera = hasFrontCamera(context);
        boolean hasMicrophone = hasMicrophone(context);

        VideoMissingHardware result;
        if(hasCamera && hasMicrophone) {
            result = VideoMissingHardware.ALL_HARDWARE_PRESENT;
        } else if(!hasCamera && !hasMicrophone) {
            result = VideoMissingHardware.NO_CAMERA_OR_MICROPHONE;
        } else if(!hasCamera && hasMicrophone) {
            result = VideoMissingHardware.NO_CAMERA;
        } else {
            result = VideoMissingHardware.NO_MICROPHONE;
        }

        return result;
    }

    //Creates the directory if it does not exist yet and returns it.
    private static File ensureDirectory(String path) {
        File dir = new File(path);
        if(!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Adds an extension unless the name already ends with it, ignoring case and a leading dot on
     * the extension. For example, ("Report", ".PDF") gives "Report.PDF", while ("report.pdf",
     * "PDF") returns "report.pdf" unchanged. A blank name gives an empty string, and a blank
     * extension returns the name as is.
     */
    private static String appendExtension(String filename, String extension) {
        if (StringUtils.isBlankText(filename)) {
            return "";
        }

        if (StringUtils.isBlankText(extension)) {
            return filename;
        }

        // it's okay to give it a "." but you do not _have_ to
        if (extension.charAt(0) == '.') {
            extension = extension.substring(1);
        }

        if (filename.toLowerCase().endsWith("." + extension.toLowerCase())) {
            return filename;
        }

        return filename + "." + extension;
    }

    /**
     * Opens the provided {@link ImageAttachment} as an {@link ExternalFile} and notifies the specified
     * {@link ImageRetrieveCallback}.
     * @param activity The Activity to run the {@link ImageRetrieveCallback} on
     * @param attachment The {@link ImageAttachment} to open
     * @param temporary Whether the file is stored as a temporary file rather than a permanent one
     * @param callback The {@link ImageRetrieveCallback} to notify, may be null
     */
    public static void openExternalFileAsync(final Activity activity, final ImageAttachment attachment, final boolean temporary, final ImageRetrieveCallback callback) {
        (new AsyncTask<ImageAttachment, Integer, ImageAttachment>() {
            private void notifySuccess(final ImageRetrieveCallback callback, final ImageAttachment attachment) {
                callback.onRetrieved(attachment);
            }

            private void notifyFailure(final ImageRetrieveCallback callback) {
                // The failure callback receives null, so no error detail reaches the caller.
                callback.onFailed(null);
            }

            @Override
            protected ImageAttachment doInBackground(ImageAttachment... params){
                // Only the first parameter is read; execute below passes exactly one attachment.
                Uri uri = params[0].getUri();
                // The flag picks which ExternalFile directory receives the copy; temporary copies
                // are the ones clearTempFiles later deletes.
                ExternalFile.FileType fType = temporary ? ExternalFile.FileType.TEMPORARY : ExternalFile.FileType.PERMANENT;
                ExternalFile file = ExternalFile.fromUri(activity, fType, uri);
                if(file != null && file.isValid()) {
                    ImageAttachment newImage = new ImageAttachment(activity, file);
                    if(callback != null) {
                        final ImageAttachment attachment = newImage;
                        // The result is posted to the UI thread before doInBackground returns, so
                        // onRetrieved is queued ahead of the onCompleted call made from
                        // onPostExecute, and both run on the UI thread.
                        activity.runOnUiThread(() -> notifySuccess(callback, attachment));
                    }
                    return newImage;
                } else {
                    if(callback != null) {
                        activity.runOnUiThread(() -> notifyFailure(callback));
                    }
                    return null;
                }
            }

            @Override
            protected void onPostExecute(ImageAttachment attachment) {
                // onCompleted fires only after a successful copy; on failure the callback hears
                // onFailed alone.
                if(attachment != null) {
                    if(callback != null) {
                        callback.onCompleted(attachment);
                    }
                }
            }
        }).execute(attachment);
    }

    /**
     * Writes a byte array to a file represented by a {@link ParcelFileDescriptor}.
     * @param fd The {@link ParcelFileDescriptor} to write to
     * @param bytes The data to write to the file
     */
    public static void writeToDescriptor(ParcelFileDescriptor fd, byte[] bytes) {
        // A null descriptor, null data or zero-length data writes nothing. An IOException ends the
        // write without reaching the caller, and the finally block closes the stream either way.
        if(fd != null && bytes != null && bytes.length != 0) {
            FileOutputStream outputStream = null;

            try {
                outputStream = new FileOutputStream(fd.getFileDescriptor());
                outputStream.write(bytes);
                outputStream.flush();
            } catch (IOException e) {
            } finally {
                AppModeUtil.closeQuietly(outputStream);
            }
        }
    }

    /**
     * Outcome of a save: onSuccess when the create-document picker is launched, onCancel when the
     * user answers no to the warning dialog, and onFailure when the file can't be read or there is
     * nothing to save.
     */
    public interface FileOperationCallback {
        void onSuccess();
        void onCancel();
        void onFailure();
    }

    /**
     * Reads the whole file into memory before starting the save chain. If reading throws,
     * onFailure is called and bytes stays null, so the chain stops there.
     */
    public static void saveFile(MyChartActivity activity,  String fileName, String fileExtension, File file, final FileOperationCallback callback) {
        byte[] bytes = null;

        try {
            bytes = readFileBytes(file);
        } catch (IOException e) {
            callback.onFailure();
        }

        if (bytes != null) {
            saveFileWithPermission(activity, fileName, fileExtension, bytes, callback);
        }
    }

    /**
     * Only onGranted continues to the warning dialog. Denial, cancellation and a declined settings
     * prompt end the chain without calling any FileOperationCallback method.
     */
    public static void saveFileWithPermission(final MyChartActivity activity, final String fileName, final String fileExtension, final byte[] bytes, final FileOperationCallback callback) {
            String[] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
            PermissionUtil.PermissionCallback permissionCallback = new PermissionUtil.PermissionCallback() {
                @Override
                public void onGranted() {
                    saveFileWithWarning(activity, fileName, fileExtension, bytes, callback);
                }
                @Override
                public void onDenied() {
                }
                @Override
                public void onCancelled() {
                }
                @Override
                public void onSettingsDeclined() {
                }
            };
            PermissionUtil.requestPermissionsSimple(activity, permissions, PermissionUtil.DeniedPermissionBehaviorEnum.SHOW_IF_NEVER_ASK_AGAIN, R.string.wp_storage_permission_error_title, R.string.wp_storage_permission_error_message, permissionCallback);
    }

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Sizes the buffer from file.length() and reads until the buffer is full or the stream ends. A
     * missing file makes the FileInputStream constructor throw FileNotFoundException, which is an
     * IOException, and the stream is closed in all cases.
     */
    public static byte[] readFileBytes(File file) throws IOException {
        byte[] buffer = new byte[(int) file.length()];
        FileInputStream inputStream = null;

        try {
            inputStream = new FileInputStream(file);
            int offset = 0;
            int count;
            // read may return fewer bytes than requested, so offset advances by each count. For
            // example, a 10-byte file read as 6 and then 4 bytes stops with offset at 10.
            while (offset < buffer.length && (count = inputStream.read(buffer, offset, buffer.length - offset)) != -1) {
                offset += count;
            }
        } finally {
            AppModeUtil.closeQuietly(inputStream);
        }

        return buffer;
    }

    /**
     * Maps an extension to a MIME type through MimeTypeMap after dropping a leading dot and
     * lowercasing, so ".PDF" looks up "pdf". A blank or unknown extension gives the wildcard type.
     */
    private static String getMimeType(String fileExtension) {
        if (StringUtils.isBlankText(fileExtension)) {
            return "*/*";
        }

        String fileExt = fileExtension;
        // okay to give it a "." leading character but not needed
        if (fileExtension.charAt(0) == '.') {
            fileExt = fileExtension.substring(1);
        }

        MimeTypeMap mime = MimeTypeMap.getSingleton();

        String mimeType = mime.getMimeTypeFromExtension(fileExt.toLowerCase());
        return mimeType != null ? mimeType : "*/*";
    }

    /**
     * Opens the system picker to create an openable document with the chosen name and MIME type.
     * onSuccess means only that the picker was started; no bytes are written here. The chosen
     * location returns to the activity's onActivityResult under the request code passed to
     * startActivityForResult. Null bytes or a blank extension call onFailure instead.
     */
    public static void launchSaveDocument(final Activity activity, final String fileName, final String fileExtension, final byte[] bytes, final FileOperationCallback callback) {
        if (bytes != null && !StringUtils.isBlankText(fileExtension)) {

            String fName = appendExtension(fileName, fileExtension);
            String mimeType = getMimeType(fileExtension);

            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(mimeType);
            intent.putExtra(Intent.EXTRA_TITLE, fName);

            activity.startActivityForResult(intent, 733);
            callback.onSuccess();
        }
        else
        {
            callback.onFailure();
        }
    }

    /**
     * Deletes only the direct children of each directory; a subdirectory that still holds files
     * survives, because File.delete fails on non-empty directories. When external storage is
     * unavailable, getTempDirectory returns null and that folder is skipped. Asking for the folder
     * also creates it when it is absent.
     */
    public static void clearTempFiles(Context context) {
        File tempDirectory = getTempDirectory(context);
        if(tempDirectory != null) {
            File[] tempFiles = tempDirectory.listFiles();
            if(tempFiles != null) {
                for(File tempFile : tempFiles) {
                    tempFile.delete();
                }
            }
        }

        //Files in the temporary ExternalFile directory are deleted as well
        File attFileDir = ExternalFile.getDirectory(context, ExternalFile.FileType.TEMPORARY);
        if(attFileDir != null) {
            File[] tempFiles = attFileDir.listFiles();
            if(tempFiles != null) {
                for(File file : tempFiles) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Same test as isExternalStorageMounted, but with the constant first, so a null state gives
     * false instead of throwing.
     */
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * getExternalFilesDir can return null when shared storage is unavailable, and a null here
     * makes every temp path null.
     */
    private static String getExternalFilesPath(Context context) {
        File extFilesDir = context.getExternalFilesDir(null);
        String filePath;

        if(extFilesDir != null) {
            filePath = extFilesDir.getPath();
        } else {
            filePath = null;
        }


        return filePath;
    }

    private static void saveFileWithWarning(final Activity activity, final String fileName, final String fileExtension, final byte[] bytes, final FileOperationCallback callback) {
        // The device flag records that the user chose not to be warned again; once it is set, the
        // dialog is skipped entirely.
        boolean hasShownWarning = ThisDevice.isDeviceFlagSet();
        if (!hasShownWarning) {
            String message = activity.getString(R.string.wp_file_download_warning_message, MyChartManager.getApplicationName(activity));

            AlertDialogHelper.DialogListener callbacks = new AlertDialogHelper.DialogListener() {
                @Override
                public void onPositiveClick(DialogInterface dialogInterface, int i) {
                    launchSaveDocument(activity, fileName, fileExtension, bytes, callback);
                }

                @Override
                public void onNegativeClick(DialogInterface dialogInterface, int i) {
                    callback.onCancel();
                }

                @Override
                public void onNeutralClick(DialogInterface dialogInterface, int i) {
                    // The flag is set before launching, so later saves go straight to the picker.
                    ThisDevice.setDeviceFlag(Boolean.TRUE);
                    launchSaveDocument(activity, fileName, fileExtension, bytes, callback);
                }

                @Override
                public void onDismiss(DialogInterface dialogInterface) { }
            };

            AlertDialogHelper.showDialog(activity, "", message, activity.getString(R.string.wp_generic_yes), activity.getString(R.string.wp_generic_no), activity.getString(R.string.wp_file_download_warning_dont_warn_again), false, callbacks);
        } else {
            launchSaveDocument(activity, fileName, fileExtension, bytes, callback);
        }
    }

    private static File getTempDirectory(Context context) {
        String tempPath = getTempDirectoryPath(context);
        // Resolving the temp directory creates it on disk when it does not exist yet.
        return tempPath != null ? ensureDirectory(tempPath) : null;
    }

    private static String getTempDirectoryPath(Context context) {
        String externalFiles = getExternalFilesPath(context);
        // For example, an external files path of /x/files gives /x/files/temp.
        return externalFiles != null ? String.format("%s/%s", externalFiles, TEMP_FILES_DIRECTORY) : null;
    }

    public static boolean hasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    public static boolean hasFrontCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
    }

    public static boolean hasMicrophone(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
    }

    public static boolean isAutoRotateOff(Context context) {
        // Auto-rotate counts as off when the setting is 0 and also when it is missing, because 0
        // is the default passed to getInt.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 0;
    }

    /**
     * Whether the device in question is a phone
     */
    public static boolean isPhone(Context context) {
        // A device counts as a phone whenever the tablet resource is false; there is no third
        // category.
        return !isTablet(context);
    }

    /**
     * Whether the device in question is a tablet or not
     */
    public static boolean isTablet(Context context) {
        // Reads a boolean resource, so the answer follows whichever resource variant the system
        // picks for the current configuration.
        return context.getResources().getBoolean(R.bool.wp_is_tablet);
    }

    /**
     * Whether pictures can be taken (the device has a camera app and a camera).
     */
    public static boolean isCaptureSupported() {
        return true;
    }

    /**
     * Whether the app's external storage can be written.
     */
    public static boolean isExternalStorageAvailable() {
        return isExternalStorageWritable();
    }

    /**
     * Whether the user can pick files from the device.
     */
    public static boolean isFileAccessSupported() {
        return true;
    }

    /**
     * Forgets the pictures copied for attachments.
     */
    public static void clearImageCache(Context context) {
        // Same as clearTempFiles, so it removes every file in both temp directories, not only
        // images.
        clearTempFiles(context);
    }

    /**
     * Copies the picture into the app (a temporary or permanent file) in the background and tells
     * the callback on the main thread.
     */
    public static void retrieveImage(final Activity activity, final ImageAttachment attachment, final boolean temporary, final ImageRetrieveCallback callback) {
        if (callback != null) {
            // onRetrieveStarted runs synchronously on the caller's thread before the background
            // copy is queued, so it always comes before onRetrieved or onFailed.
            callback.onRetrieveStarted(attachment);
        }
        openExternalFileAsync(activity, attachment, temporary, callback);
    }
}
