package com.brivitra.patientengagement.core.utilities.file;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.brivitra.patientengagement.core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Available ways to acquire a file on the user's device.
 */
@SuppressWarnings({"unused", "JavaDoc"})
public enum FileChooserType {
    /**
     * Open the camera to take a new photo.  The device must have a camera.
     */
    ImageTaker(10, R.string.wp_core_filechooser_takenewphoto, R.string.wp_core_permissions_photo_take_error_message),
    /**
     * Prompt the user to select an image that is already on the user's device.
     */
    ImageChooser(11, R.string.wp_core_filechooser_choosephoto, R.string.wp_core_permissions_photo_select_error_message),
    /**
     * Open the camera to take a new video.  The device must have a camera.
     */
    VideoTaker(12, R.string.wp_core_filechooser_takenewvideo, R.string.wp_core_permissions_video_take_error_message),
    /**
     * Prompt the user to select a video that is already on the user's device.
     */
    VideoChooser(13, R.string.wp_core_filechooser_choosevideo, R.string.wp_core_permissions_video_select_error_message),
    /**
     * Prompt the user to choose a file that is already on the user's device.
     */
    FileChooser(14, R.string.wp_core_filechooser_choosefile, R.string.wp_core_permissions_file_select_error_message);

    // Serves as the permission request code and is stored in the chooser dialog's arguments, so
    // every value here must be unique and have a matching case in fromValue.
    private int _value;
    private int _buttonText;
    private int _permissionErrorMessage;

    FileChooserType(int value, int buttonTextId, int permissionErrorMessage) {
        _value = value;
        _buttonText = buttonTextId;
        _permissionErrorMessage = permissionErrorMessage;
    }

    /**
     * @return The FileChooserType for the provided integer value, or null if an appropriate type cannot be matched.
     */
    public static FileChooserType fromValue(int value) {
        // Returns null for any value other than 10 to 14, so permission results for request codes
        // not made by this enum are ignored.
        switch (value) {
            case 10:
                return ImageTaker;
            case 11:
                return ImageChooser;
            case 12:
                return VideoTaker;
            case 13:
                return VideoChooser;
            case 14:
                return FileChooser;
            default:
                return null;
        }
    }

    @Nullable
    private String[] getRequiredPermissions() {
        // Camera types need CAMERA plus storage access. The chooser types need only storage. A new
        // array is built on each call.
        switch (this) {
            case ImageTaker:
            case VideoTaker:
                return new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            case ImageChooser:
            case VideoChooser:
            case FileChooser:
                return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            default:
                return null;
        }
    }

    @StringRes
    int getButtonText() {
        return _buttonText;
    }

    @NonNull
    String[] getMissingPermissions(@Nullable Context context) {
        String[] requiredPermissions = getRequiredPermissions();
        List<String> missingPermissions = new ArrayList<>();
        if (context != null && requiredPermissions != null) {
            for (String permission : requiredPermissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    missingPermissions.add(permission);
                }
            }
        }

        return missingPermissions.toArray(new String[0]);
    }

    @StringRes
    int getPermissionErrorMessage() {
        return _permissionErrorMessage;
    }

    @StringRes
    int getPermissionErrorTitle() {
        return R.string.wp_core_permissions_error_title;
    }

    /**
     * @return The primary key of the FileChooserType.
     */
    public int getValue() {
        return _value;
    }

    /**
     * @param context The context to use to check for a camera.
     * <p>
     * @return True if the device has the capability for this FileChooserType.  For example, {@link
     * FileChooserType#VideoTaker} will return true if the user's device has a camera and has external storage.
     */
    boolean hasNecessaryHardware(Context context) {
        // Camera types need both a camera and mounted external storage. Chooser types need only
        // mounted storage, and context is not read for them.
        boolean returnVal = false;
        switch (this) {
            case ImageTaker:
            case VideoTaker:
                returnVal = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA) && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                break;
            case VideoChooser:
            case ImageChooser:
            case FileChooser:
                returnVal = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                break;
        }
        return returnVal;
    }

}
