package epic.mychart.android.library.utilities;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.brivitra.patientengagement.core.utilities.StringUtils;

import epic.mychart.android.library.R;
import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.customactivities.ResumeAppActivity;
import epic.mychart.android.library.customobjects.MyChartManager;
import epic.mychart.android.library.pushnotifications.NotificationActivity;
import epic.mychart.android.library.telemedicine.TelehealthWaitingRoomActivity;

/**
 * Builds and displays Android notifications.
 * 
 */
public class NotificationHelper
{
    /**
     * Builds the notification for an active arrival threshold.
     * @param context the context from which the notification is built.
     * @param wasBluetoothBasedArrivalThresholdReached the bool determines which string to use when displaying the notification.
     * @return the new notification.
     */
    public static Notification buildArrivalNotification(Context context, boolean wasBluetoothBasedArrivalThresholdReached)
    {
        Notification.Builder notificationBuilder = new Notification.Builder(context);
        notificationBuilder.setSmallIcon(R.drawable.wp_icon_location);
        notificationBuilder.setAutoCancel(false);
        notificationBuilder.setContentTitle(context.getString(R.string.wp_appointment_arrival_notification_content_title));
        //If this arrival is associated with bluetooth, the corresponding string should be used.
        notificationBuilder.setContentText(context.getString(wasBluetoothBasedArrivalThresholdReached ? R.string.wp_appointment_arrival_notification_content_text_bluetooth : R.string.wp_appointment_arrival_notification_content_text));
        notificationBuilder.setLocalOnly(true);
        notificationBuilder.setOngoing(true);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //Android 8.0
            notificationBuilder.setBadgeIconType(Notification.BADGE_ICON_SMALL);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel;
            if(notificationManager != null){
                if(notificationManager.getNotificationChannel("wp_appt_arrival_notification_channel") == null){
                    channel = new NotificationChannel("wp_appt_arrival_notification_channel", context.getString(R.string.wp_appointment_arrival_notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
                    channel.setDescription(context.getString(R.string.wp_appointment_arrival_notification_channel_description));
                    channel.setShowBadge(true);
                    channel.setVibrationPattern(new long[]{0L});
                    channel.setSound(null, null);
                    channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                    notificationManager.createNotificationChannel(channel);
                }
                else {
                    channel = notificationManager.getNotificationChannel("wp_appt_arrival_notification_channel");
                }
                notificationBuilder.setChannelId(channel.getId());
            }
        }
        else {
            //Use this code for pre-Android 8.0.
            notificationBuilder.setVibrate(new long[]{0L});
            notificationBuilder.setSound(null, null);
        }

        return notificationBuilder.build();
    }

    /**
     * Creates, if needed, the notification channel required for API 26 and above.
     * @param ctx Context for getting Strings.
     * @return The notification channel ID to pass in to notifications.
     */
    @TargetApi(Build.VERSION_CODES.O) /* Android 8.0 */
    private static String ensureGeneralChannel(Context ctx)
    {
        String generalChannelId = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            NotificationManager notificationService = (NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationService == null)
            {
                return generalChannelId;
            }
            if (notificationService.getNotificationChannel("wp_general_notification_channel") == null)
            {
                CharSequence name = ctx.getString(R.string.wp_general_notification_category_name);
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel channel = new NotificationChannel("wp_general_notification_channel", name, importance);
                channel.enableLights(false);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                channel.setShowBadge(true);
                notificationService.createNotificationChannel(channel);
            }

            generalChannelId = "wp_general_notification_channel";
        }

        return generalChannelId;
    }

    /**
     * Builds and posts a notification for the given intent and text.
     */
    private static void postNotification(Context ctx, final Intent intent, final String title, final String text,
        final Uri soundUri, final boolean autoCancel, final int notificationId, final int flags, final boolean markAsLocal, String channelId)
    {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx, channelId);
        mBuilder.setSmallIcon(R.drawable.branding_notification_icon);
        mBuilder.setSound(soundUri);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(text);
        //Support large messages
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(text);
        mBuilder.setStyle(bigTextStyle);
        mBuilder.setAutoCancel(autoCancel);
        mBuilder.setLocalOnly(markAsLocal);

        int requestCode = notificationId;
        PendingIntent contentIntent = PendingIntent.getActivity(ctx, requestCode, intent, flags);
        mBuilder.setContentIntent(contentIntent);
        Notification notification = mBuilder.build();

        // Now show it
        NotificationManager nm =
                (NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null)
        {
            nm.notify(notificationId, notification);
        }
    }

    public static void notifyVideoWaitingRoom(Context ctx, Appointment appt)
    {
        Intent intent = TelehealthWaitingRoomActivity.createIntent(ctx, appt);
        String title = MyChartManager.getApplicationName(ctx);
        String text = ctx.getResources().getString(R.string.wp_videovisit_waitroom_backgroundmsg);

        /* We need to use a channel for compatibility with API levels 26+ */
        String videoChannelId = ensureVideoChannel(ctx);
        postNotification(ctx, intent, title, text, null, true,
            R.id.wp_VideoCallNotification, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE, true, videoChannelId);
    }

    /**
     * Posts a generic notification that runs the given intent when clicked.
     * @param context The context to use.
     * @param title The title to be displayed on the notification.
     * @param message The message body to be displayed on the notification.
     * @param notificationId Used to identify the notification. Each time you set a notificationId that isn't
     *                       unique, it will be replaced.
     * @param intent The intent to be executed when the notification is clicked.
     * @param flags The flags for the {@link android.app.PendingIntent}.
     */
    public static void notifyGeneral(Context context, String title, String message, int notificationId,
                                     Intent intent, int flags)
    {
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        String channelId = ensureGeneralChannel(context);
        postNotification(context, intent, title, message, notificationSound, true,
                         notificationId, flags, false, channelId);
    }

    public static void notifyWithDeepLink(final Context ctx, final String title, final String text, final int requestCode,
                                          final String wprId, final String deeplinkUrl, final int flags)
    {
        Intent intent = ImageCropUtil.buildIntent(ctx, deeplinkUrl, wprId);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        String channelId = ensureGeneralChannel(ctx);
        postNotification(ctx, intent, title, text, alarmSound, true, requestCode, flags, false, channelId);
    }

    /**
     * Posts a platform-specific notification for the given update message and given list of profiles.
     */
    public static void notifyCommunityUpdate(Context ctx, String updatedDataLabel, String profiles,
        String errorProfiles, String fileName, String wprId, final String deeplinkUrl)
    {
        boolean hasProfileList = !StringUtils.isBlankText(profiles);
        boolean hasErrProfileList = !StringUtils.isBlankText(errorProfiles);

        // An update notification with no profiles has nothing to show... quit.
        if (!hasProfileList && !hasErrProfileList)
        {
            return;
        }

        Intent intent = new Intent(ctx, NotificationActivity.class);
        String title = MyChartManager.getApplicationName(ctx);
        String text;

        // Put together the message and intent according to which lists are present.
        if (hasProfileList && !hasErrProfileList)
        {
            // Only a single profile gets the detail extras in the intent.
            text = ctx.getString(R.string.wp_community_update_complete_notification_title, updatedDataLabel, profiles, fileName, ctx.getString(R.string.wp_community_tap_view_view_message));
            if (!profiles.contains(","))
            {
                intent.putExtra("H2GPPAsynNotifications", true);
                intent.putExtra("epic.mychart.android.library.utilities.NotificationUtil#wprid", wprId);
                intent.putExtra("epic.mychart.android.library.utilities.NotificationUtil#deeplinkurl", deeplinkUrl);
                intent.putExtra("customerID", Session.getWebServer().getWebsiteName());
            }
        }
        else if (!hasProfileList)
        {
            text = ctx.getString(R.string.wp_community_update_complete_with_error_notification_title, updatedDataLabel, errorProfiles, fileName, ctx.getString(R.string.wp_community_tap_view_view_message));
        }
        else
        {
            text = ctx.getString(R.string.wp_community_update_complete_with_success_and_error_notification_title, updatedDataLabel, profiles, errorProfiles, fileName, ctx.getString(R.string.wp_community_tap_view_view_message));
        }

        // Build the request code from a base value followed by digits of the current timestamp
        int minVal = 50002;
        int notificationId;
        long ts = System.currentTimeMillis()/1000;
        String tsStr = String.valueOf(ts);
        String minStr = String.valueOf(minVal);
        tsStr = tsStr.substring(tsStr.length() - 5, tsStr.length() -1);
        minStr = minStr + tsStr;
        notificationId = Integer.parseInt(minStr);

        final Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        String channelId = ensureGeneralChannel(ctx);
        postNotification(ctx, intent, title, text, soundUri, true, notificationId, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE, false, channelId);
    }

    /**
     * @param ctx Context.
     * @return The notification channel ID to pass in to a TODO list item notification, for Android 8 and above.
     */
    @TargetApi(Build.VERSION_CODES.O) /* Android 8.0 */
    private static String ensureTodoChannel(Context ctx)
    {
        String todoChannelId = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            NotificationManager notificationService = (NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationService == null)
            {
                return todoChannelId;
            }
            if (notificationService.getNotificationChannel("wp_todo_notification_channel") == null)
            {
                CharSequence name = ctx.getString(R.string.wp_todo_notification_category_name);
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel channel = new NotificationChannel("wp_todo_notification_channel", name, importance);
                channel.enableLights(false);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                channel.setShowBadge(true);
                notificationService.createNotificationChannel(channel);
            }

            todoChannelId = "wp_todo_notification_channel";
        }

        return todoChannelId;
    }

    /**
     * Displays a TODO list item notification.  Clicking it opens the passed-in link.
     * @param ctx The context to use.
     * @param title The title of the notification.
     * @param text The text of the notification.
     * @param notificationId The notification ID.
     * @param wprId The WPR ID of the webpage.
     * @param deeplinkUrl The deep link URL to go to when the notification is clicked
     * @param flags The flags for the {@link android.app.PendingIntent}.
     */
    public static void notifyTodo(Context ctx, final String title, final String text, final int notificationId,
                                    final String wprId, final String deeplinkUrl, final int flags)
    {
        Intent intent = ImageCropUtil.buildIntent(ctx, deeplinkUrl, wprId);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        String channelId = ensureTodoChannel(ctx);
        postNotification(ctx, intent, title, text, alarmSound, true, notificationId, flags, false, channelId);
    }

    /**
     * @param ctx Context.
     * @return The notification channel ID to pass in to a video visit / waiting room notification,
     * for Android 8 and above.
     */
    @TargetApi(Build.VERSION_CODES.O) /* Android 8.0 */
    private static String ensureVideoChannel(Context ctx)
    {
        String videoChannelId = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            NotificationManager notificationService = (NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationService == null)
            {
                return videoChannelId;
            }
            if (notificationService.getNotificationChannel("wp_vidyo_notification_channel") == null)
            {
                CharSequence name = ctx.getString(R.string.wp_videovisit_notification_category_name);
                int importance = NotificationManager.IMPORTANCE_LOW;
                NotificationChannel channel = new NotificationChannel("wp_vidyo_notification_channel", name, importance);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                channel.setShowBadge(false);
                notificationService.createNotificationChannel(channel);
            }

            videoChannelId = "wp_vidyo_notification_channel";
        }

        return videoChannelId;
    }

    /**
     * This notification alerts users to reauthenticate with Google Fit.
     *
     * @param ctx The context
     */
    public static void notifyGoogleFitReauth(Context ctx)
    {
        Intent intent = new Intent(ctx, ResumeAppActivity.class);
        String title = MyChartManager.getApplicationName(ctx);
        String text = ctx.getString(R.string.wp_google_fit_reauthentication_message);
        final Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        String channelId = ensureGeneralChannel(ctx);
        postNotification(ctx, intent, title, text, soundUri, true,
                50000, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE, false, channelId);
    }

    /**
     * Notes a message of the portal core for the developer log (and, when verbose, the device
     * log).
     */
    public static void show(String message, boolean verbose) {
        AppLogger.getInstance().logMessage(message);
        if (verbose) {
            android.util.Log.i("MyChart", String.valueOf(message));
        }
    }

    /**
     * Posts the notification that the user's records from linked organizations were updated.
     *
     * @param user         the logged-in user
     * @param profiles     the names of the organizations whose data was updated
     * @param platformIds  the ids of those organizations
     * @param patientName  the name of the patient the records are for
     * @param focusWpr     the record the update is for (the user's own when blank)
     * @param message      the update's message
     */
    public static void showCommunityUpdateNotification(Context ctx, epic.mychart.android.library.general.AuthenticateResponse user,
                                                       String profiles, String platformIds, String patientName, String focusWpr, String message)
    {
        String label = StringUtils.isBlankText(message) ? patientName : message;
        String wprId = !StringUtils.isBlankText(focusWpr) ? focusWpr : (user == null ? "" : user.getAccountId());
        notifyCommunityUpdate(ctx, label, profiles, "", patientName, wprId, null);
    }
}
