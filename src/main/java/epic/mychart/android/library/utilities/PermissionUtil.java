package epic.mychart.android.library.utilities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customactivities.MyChartActivity;
import epic.mychart.android.library.dialogs.AlertDialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to provide utility functions specifically for dealing with prompting user for permissions.
 *
 */
public final class PermissionUtil
{
    /**
     * A simple callback for when an asynchronous permission request completes.
     */
    /**
     * Told how a permission request went. Some screens implement the short names (onGranted,
     * onDenied, onCancelled, onSettingsDeclined); the long names pass the call on to them.
     */
    public interface PermissionCallback {
        default void onPermissionDialogDismissed() { onCancelled(); }  // Called when a permission dialog is dismissed or before the app settings are opened.
        default void onPermissionDenied() { onDenied(); } // The user denied permission
        default void onDeniedMessageAcknowledged() { onSettingsDeclined(); } // The user confirmed the message shown for a denied permission
        default void onPermissionGranted() { onGranted(); } // All permissions were granted

        default void onGranted() { }
        default void onDenied() { }
        default void onCancelled() { }
        default void onSettingsDeclined() { }
    }

    public interface PermissionRationaleCallback extends PermissionCallback {
        void onPermissionDeniedPermanently(); // Called when a denied permission can only be granted from the app settings
    }

    public enum DeniedPermissionBehaviorEnum {
        NEVER_SHOW_ERROR,
        SHOW_IF_NEVER_ASK_AGAIN,
        ALWAYS_SHOW_ERROR
    }

    /**
     * Requests user permission to one or more permissions.  Handles all UI flow, including asking the user to allow the permission, a rationale if
     * needed, and an error message if the permission will never be allowed.  The error message should explain how the user can navigate to the
     * Android settings to manually enable the permission manually.  The callback will be notified if the permission is acquired.
     * @param activity Activity requesting permission.
     * @param permissions Permissions to request.
     * @param rationaleTitleId ResId of title to display when showing the rationale to the user.  Pass 0 to not use a rationale.
     * @param rationaleMessageId ResId of message to display when showing the rationale to the user.  Pass 0 to not use a rationale.
     * @param deniedPermissionBehavior If the permission to one or more permaissions will not be allowed, show an error message explaining how to manually enable the permission
     * @param deniedTitleId Title of error message to be shown.  This should be used to inform the user that the permission will not be allowed, and what to do to allow the permission manually.  Pass 0 for no UI to be shown.
     * @param deniedMessageId Message of error message to be shown.  This should be used to inform the user that the permission will not be allowed, and what to do to allow the permission manually.  Pass 0 for no UI to be shown.
     * @param positiveButtonResId ResId for text of positive button in the dialogs.
     * @param negativeButtonResId ResId for text of negative button in the dialogs.
     * @param callback Callback that will be invoked with result.
     */
    public static void requestPermissions(@NonNull final MyChartActivity activity, final @NonNull String[] permissions, @StringRes final int rationaleTitleId,
        @StringRes final int rationaleMessageId, @NonNull final DeniedPermissionBehaviorEnum deniedPermissionBehavior, @StringRes final int deniedTitleId, @StringRes final int deniedMessageId,
        @StringRes final int positiveButtonResId, @StringRes final int negativeButtonResId, @NonNull final PermissionCallback callback)
    {
        // Determine which permissions need to be requested and which have already been granted
        List<String> permissionsNeeded = new ArrayList<>();
        for (String permission : permissions)
        {
            if (!hasPermission(activity, permission))
            {
                permissionsNeeded.add(permission);
            }
        }
        if (permissionsNeeded.size() == 0)
        {
            callback.onPermissionGranted();
            return;
        }
        final String[] finalPermissions = permissionsNeeded.toArray(new String[permissionsNeeded.size()]);

        final PermissionRationaleCallback rationaleCallback = new PermissionRationaleCallback()
        {
            @Override
            public void onPermissionDialogDismissed()
            {
                callback.onPermissionDialogDismissed();
            }

            @Override
            public void onPermissionDenied()
            {
                //If we want to show a custom error message and we have a title or message for it, show the error
                if ((deniedTitleId != 0 || deniedMessageId != 0) && deniedPermissionBehavior == DeniedPermissionBehaviorEnum.ALWAYS_SHOW_ERROR)
                {
                    showSettingsDialog(activity, deniedTitleId, deniedMessageId, positiveButtonResId, negativeButtonResId, false, callback);
                }
                //For any other case we just call onPermissionDenied
                else
                {
                    callback.onPermissionDenied();
                }
            }

            @Override
            public void onPermissionDeniedPermanently()
            {
                if ((deniedTitleId != 0 || deniedMessageId != 0) && (deniedPermissionBehavior == DeniedPermissionBehaviorEnum.ALWAYS_SHOW_ERROR || deniedPermissionBehavior == DeniedPermissionBehaviorEnum.SHOW_IF_NEVER_ASK_AGAIN))
                {
                    showSettingsDialog(activity, deniedTitleId, deniedMessageId, positiveButtonResId, negativeButtonResId, true, callback);
                }
                else
                {
                    callback.onPermissionDenied();
                }
            }

            @Override
            public void onDeniedMessageAcknowledged()
            {
                //Do nothing
            }

            @Override
            public void onPermissionGranted()
            {
                callback.onPermissionGranted();
            }
        };

        // If a rationale was defined and the system says we should show one, do so
        if ((rationaleTitleId != 0 || rationaleMessageId != 0) && shouldShowRationale(activity, permissions)) {
            AlertDialogHelper.showDialog(activity, rationaleTitleId, rationaleMessageId, positiveButtonResId, negativeButtonResId, new AlertDialogHelper.AlertDialogListener()
            {
                @Override
                public void onPositiveButtonClicked(DialogInterface dlg, int whichButton)
                {
                    // User accepted the rationale, so request the permissions now
                    activity.requestPermissions(finalPermissions, rationaleCallback);
                }

                @Override
                public void onNegativeButtonClicked(DialogInterface dlg, int whichButton)
                {
                    callback.onPermissionDenied();
                }

                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    callback.onPermissionDialogDismissed();
                }
            });
        }

        // Otherwise assume we don't need to show a rationale and just request the permission directly
        else
        {
            activity.requestPermissions(finalPermissions, rationaleCallback);
        }
    }

    /**
     * Requests user permission to one or more permissions.  This is a version for activities that want to pass in only the title/message of the denied error
     * message that will be shown if the permission is denied.  The error message should explain how the user can navigate to the Android settings to manually
     * enable the permission manually.  The callback will be notified if the permission is acquired.  May pass 0 for deniedTitleId/deniedMessageId to not show an error UI.
     * Will show message for settings page if deniedTitleId or deniedMessageId is not 0 and deniedPermissionBehavior is not NEVER_SHOW_ERROR.
     */
    public static void requestPermissionsWithMessages(@NonNull MyChartActivity activity, final @NonNull String[] permissions, @StringRes final int rationaleTitleId,
        @StringRes final int rationaleMessageId, @NonNull final DeniedPermissionBehaviorEnum permissionRequestBehavior, @StringRes final int settingsTitleId,
        @StringRes final int settingsMessageId, @NonNull PermissionCallback callback)
    {
        requestPermissions(activity, permissions, rationaleTitleId, rationaleMessageId, permissionRequestBehavior, settingsTitleId, settingsMessageId,
            R.string.wp_utils_permission_set_permissions, R.string.wp_utils_permission_nevermind, callback);
    }

    /**
     * Does a simple request for permissions. Shows settings message if SHOW_IF_NEVER_ASK_AGAIN and always show
     * errors.
     */
    public static void requestPermissionsSimple(@NonNull MyChartActivity activity, @NonNull String[] permissions,
        @NonNull DeniedPermissionBehaviorEnum permissionRequestBehavior, @StringRes int settingsTitleId, @StringRes int settingsMessageId,
        @NonNull PermissionCallback callback)
    {
        requestPermissionsWithMessages(activity, permissions, 0, 0, permissionRequestBehavior, settingsTitleId, settingsMessageId, callback);
    }

    /**
     * Determines if the application currently has the given permission
     */
    public static boolean hasPermission(@NonNull Context context, @NonNull String permission)
    {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns true if a rationale message should be shown to the user for any of the requested permissions, otherwise false.
     */
    private static boolean shouldShowRationale(@NonNull MyChartActivity activity, @NonNull String[] permissions)
    {
        for (String permission : permissions)
        {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows a dialog that explains that a permission was denied, optionally opening the app settings.
     */
    private static void showSettingsDialog(@NonNull final Context context, @StringRes int titleId, @StringRes int messageId,
        @StringRes int positiveButtonResId, @StringRes int negativeButtonResId, final boolean openSettings, @NonNull final PermissionCallback callback)
    {
        AlertDialogHelper.showDialog(context, titleId, messageId,
            positiveButtonResId, negativeButtonResId, new AlertDialogHelper.AlertDialogListener()
            {
                @Override
                public void onPositiveButtonClicked(DialogInterface dlg, int whichButton)
                {
                    if (openSettings)
                    {
                        callback.onPermissionDialogDismissed();
                        context.startActivity(createAppSettingsIntent(context));
                    }
                    else
                    {
                        callback.onDeniedMessageAcknowledged();
                    }
                }

                @Override
                public void onNegativeButtonClicked(DialogInterface dlg, int whichButton)
                {
                    callback.onPermissionDenied();
                }

                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    callback.onPermissionDialogDismissed();
                }
            });
    }

    /**
     * Creates an intent that opens the settings page of the application, where the user can give permissions
     */
    public static Intent createAppSettingsIntent(Context context){
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        return intent;

    }
}
