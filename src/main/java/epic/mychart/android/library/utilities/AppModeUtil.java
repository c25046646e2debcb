package epic.mychart.android.library.utilities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customobjects.Category;
import epic.mychart.android.library.customobjects.MyChartManager;
import epic.mychart.android.library.general.AuditLog;
import epic.mychart.android.library.general.AuditLogItem;
import epic.mychart.android.library.general.PatientAccess;
import epic.mychart.android.library.logout.LogoutRequest;
import epic.mychart.android.library.springboard.CustomFeature;

/**
 * State and helpers of the portal library as an app mode: whether a user is logged in, logging
 * out, the audit log, launching other apps and links, and small text and number helpers.
 */
public final class AppModeUtil {

    /** The broadcast that closes the logout screen when the logout is done. */
    public static final String ACTION_LOGOUT_FINISHED = "epic.mychart.android.library.general.LOGOUT_FINISH_ACTIVITY";

    private static volatile boolean loggingOut;
    private static volatile boolean appReady = true;

    private AppModeUtil() {
    }

    // region session state

    /**
     * Whether a user is logged in: the session holds an authenticated user and a logout is not
     * under way.
     */
    public static boolean isLoggedIn() {
        return Session.getUser() != null && !loggingOut;
    }

    /**
     * Whether the library is in use (a user is logged in).
     */
    public static boolean isActive() {
        return isLoggedIn();
    }

    /**
     * Whether the library has finished starting and can show its screens (a user is logged in).
     */
    public static boolean isAppReady() {
        return appReady && isLoggedIn();
    }

    public static void setAppReady(boolean ready) {
        appReady = ready;
    }

    /**
     * Whether requests may be sent to the web server: a user is logged in and the network is up.
     */
    public static boolean canSendRequests(Context context) {
        return isLoggedIn() && (context == null || NetworkUtil.isNetworkAvailable(context));
    }

    public static boolean isLoggingOut() {
        return loggingOut;
    }

    public static void setLoggingOut(boolean value) {
        loggingOut = value;
    }

    /**
     * Whether the library runs inside the portal vendor's own app (it does not: it is bundled in
     * a host app).
     */
    public static boolean isMyChartApp() {
        return false;
    }

    /**
     * Whether the server address may be overridden (it may not once a user is logged in).
     */
    public static boolean isOverrideUrlDisabled() {
        return isLoggedIn();
    }

    /**
     * Whether an activity's saved state should be restored: only while the session it belongs to
     * is still open.
     */
    public static boolean shouldRestoreState(@Nullable Bundle savedInstanceState, Context context) {
        return savedInstanceState != null && isLoggedIn();
    }

    /**
     * Adds an item to the session's audit log (sent to the server with the next logout).
     */
    public static void logAuditItem(AuditLogItem item) {
        AuditLog log = Session.getAuditLog();
        if (log != null && item != null) {
            log.addItem(item);
        }
    }

    public static void recordDocumentView(String documentId) {
        logAuditItem(new AuditLogItem(AuditLogItem.LogType.Messaging, AuditLogItem.CommandActionType.Get, "View document " + documentId));
    }

    public static void recordDocumentDownload(String documentId) {
        logAuditItem(new AuditLogItem(AuditLogItem.LogType.Messaging, AuditLogItem.CommandActionType.Get, "Download document " + documentId));
    }

    /**
     * Logs out: ends the session at once, tells the web server (in the background) and closes the
     * logout screen.
     *
     * @param context   any context
     * @param timedOut  whether the logout was caused by the idle timer
     * @param showLogin whether to open the login screen afterwards
     */
    public static void logout(Context context, boolean timedOut, boolean showLogin) {
        if (loggingOut) {
            return;
        }
        loggingOut = true;
        final boolean wasLoggedIn = Session.getUser() != null;
        String request = null;
        if (wasLoggedIn) {
            try {
                request = new LogoutRequest(new SimpleDateFormat("M/d/yyyy h:mm:ss a", Locale.US).format(new Date())).buildRequest();
            } catch (IOException | RuntimeException e) {
                request = null;
            }
        }
        final String logoutRequest = request;
        final String serverUrl = MyChartManager.getUrlForWebServices();
        final String authorization = logoutRequest != null ? WebRequest.getAuthorizationHeader() : null;
        Session.clearSession();
        com.brivitra.patientengagement.core.session.SessionStore.getInstance().clear();
        epic.mychart.android.library.alerts.AlertManager.getInstance().reset();
        epic.mychart.android.library.analytics.Analytics.endSession();
        epic.mychart.android.library.timeout.Analytics.stopIdleTimer();
        if (logoutRequest != null && serverUrl != null) {
            Thread sender = new Thread(() -> {
                WebRequest webRequest = new WebRequest(serverUrl);
                webRequest.postLogout(serverUrl, logoutRequest, authorization);
            }, "mychart-logout");
            sender.setDaemon(true);
            sender.start();
        }
        loggingOut = false;
        if (context != null) {
            LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(new Intent(ACTION_LOGOUT_FINISHED));
            if (showLogin) {
                openLogin(context, timedOut, false);
            }
        }
    }

    /**
     * Called by the idle timer: logs the user out.
     */
    public static void handleIdleTimeout(Context context, boolean timedOut, boolean showLogin) {
        if (isLoggedIn()) {
            logout(context, timedOut, showLogin);
        }
    }

    /**
     * Opens the library's login screen, ending a session that is still open.
     *
     * @param timedOut     whether the user was logged out by the idle timer
     * @param clearHistory whether to clear the activities above it
     */
    public static void openLogin(Context context, boolean timedOut, boolean clearHistory) {
        if (context == null) {
            return;
        }
        if (isLoggedIn()) {
            logout(context, timedOut, false);
        }
        Intent intent = new Intent(context, epic.mychart.android.library.prelogin.LoginActivity.class);
        intent.putExtra("timedOut", timedOut);
        if (clearHistory) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /**
     * Gives the orientation back to the system after a screen fixed it.
     */
    public static void resetOrientation(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    /**
     * Allows or blocks screenshots (and the recent-apps preview) of the activity.
     */
    public static void applyScreenshotSetting(Activity activity, boolean allowed) {
        if (activity == null) {
            return;
        }
        if (allowed) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    // endregion

    // region preference keys

    private static String accountKey() {
        String accountId = Session.getUser() != null ? Session.getLocalAccountId() : null;
        return accountId == null ? "" : accountId;
    }

    /**
     * The prefix of the logged-in account's preferences.
     */
    public static String getPrefKey() {
        return getAccountPrefKey(accountKey());
    }

    public static String getAccountPrefKey(String accountId) {
        return "wp_account_" + (accountId == null ? "" : accountId);
    }

    public static String getDeviceFlagKey() {
        return getPrefKey() + "_device_flag";
    }

    public static String getArrivalMonitoringKey() {
        return getPrefKey() + "_arrival_monitoring";
    }

    public static String getArrivalMonitoringKeyQ() {
        return getPrefKey() + "_arrival_monitoring_asked";
    }

    public static String getBluetoothArrivalKey() {
        return getPrefKey() + "_bluetooth_arrival";
    }

    public static String getBluetoothArrivalKeyQ() {
        return getPrefKey() + "_bluetooth_arrival_asked";
    }

    /**
     * Whether the user turned arrival monitoring on.
     */
    public static boolean isArrivalMonitoringEnabled() {
        return ArrivalMonitoringUtil.isArrivalMonitoringEnabled();
    }

    // endregion

    // region launching

    /**
     * The user agent of the library's requests.
     */
    public static String getUserAgent() {
        return "MyChartLibrary/1.0 (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    /**
     * An intent that opens another app (its launcher activity, or the named class), or null when
     * the app is not installed.
     */
    @Nullable
    public static Intent createAppIntent(Context context, String packageName, @Nullable String className) {
        if (context == null || packageName == null || packageName.isEmpty()) {
            return null;
        }
        if (className != null && !className.isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setClassName(packageName, className);
            return intent;
        }
        PackageManager pm = context.getPackageManager();
        return pm.getLaunchIntentForPackage(packageName);
    }

    /**
     * An intent that opens the app's store listing.
     */
    public static Intent createPlayStoreIntent(Context context, String packageName, String referrer) {
        String uri = "market://details?id=" + packageName;
        if (referrer != null && !referrer.isEmpty()) {
            uri += "&referrer=" + Uri.encode(referrer);
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    public static void openStoreListing(Context context) {
        if (context != null) {
            launchIntent(context, createPlayStoreIntent(context, context.getPackageName(), ""), null, false, -1, CustomFeature.WPFeatureType.APP);
        }
    }

    /**
     * Starts the intent from the activity (for a result when requestCode is not negative), noting
     * the launch in the audit log.
     *
     * @return whether an activity was started
     */
    public static boolean launchIntent(Context context, Intent intent, @Nullable String name, boolean silent, int requestCode, CustomFeature.WPFeatureType type) {
        if (context == null || intent == null) {
            return false;
        }
        try {
            if (requestCode >= 0 && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
            return true;
        } catch (ActivityNotFoundException e) {
            if (!silent) {
                Toast.makeText(context, R.string.wp_generic_error_no_app, Toast.LENGTH_SHORT).show();
            }
            return false;
        }
    }

    /**
     * The same as {@link #launchIntent(Context, Intent, String, boolean, int, CustomFeature.WPFeatureType)};
     * when nothing can open the intent and a store address is given, opens the store instead.
     */
    public static boolean launchActivity(Context context, Intent intent, @Nullable String name, boolean showError, int requestCode,
                                         CustomFeature.WPFeatureType type, boolean silent, @Nullable String appStoreUrl) {
        if (launchIntent(context, intent, name, true, requestCode, type)) {
            return true;
        }
        if (appStoreUrl != null && !appStoreUrl.isEmpty()) {
            return launchIntent(context, new Intent(Intent.ACTION_VIEW, Uri.parse(appStoreUrl)), name, silent, -1, type);
        }
        if (!silent && context != null) {
            Toast.makeText(context, R.string.wp_generic_error_no_app, Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    public static boolean launchApp(Context context, Intent intent, @Nullable String name, boolean showError, int requestCode,
                                    CustomFeature.WPFeatureType type, boolean silent) {
        return launchActivity(context, intent, name, showError, requestCode, type, silent, null);
    }

    /**
     * Opens an address (web page, phone number, mail, another app's link).
     */
    public static boolean openUri(Context context, String uri, @Nullable String name, boolean silent, int requestCode, CustomFeature.WPFeatureType type) {
        if (uri == null || uri.isEmpty()) {
            return false;
        }
        return launchIntent(context, new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), name, silent, requestCode, type);
    }

    /**
     * Opens a link (in the browser).
     */
    public static boolean openLinkInWebView(Context context, String url, @Nullable String reason, @Nullable String title, boolean silent) {
        return openUri(context, url, reason, silent, -1, CustomFeature.WPFeatureType.WEB);
    }

    /**
     * Opens a map app with directions to the address.
     */
    public static void showDirections(Context context, String address, @Nullable String reason, @Nullable View view) {
        if (address == null || address.trim().isEmpty()) {
            return;
        }
        openUri(context, "geo:0,0?q=" + Uri.encode(address), reason, false, -1, CustomFeature.WPFeatureType.APP);
    }

    /**
     * Opens the dialer with the number.
     */
    public static void callPhoneNumber(Context context, String phoneNumber) {
        if (phoneNumber == null || phoneNumber.trim().isEmpty()) {
            return;
        }
        launchIntent(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(phoneNumber.trim()))), "phone", false, -1, CustomFeature.WPFeatureType.APP);
    }

    /**
     * Shows a short message over the activity.
     */
    public static void showAlertMessage(Activity activity, String message) {
        if (activity != null && message != null) {
            new androidx.appcompat.app.AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    // endregion

    // region text and numbers

    /**
     * Sets the view's text ("" for null).
     */
    public static void setText(TextView view, @Nullable CharSequence text) {
        if (view != null) {
            view.setText(text == null ? "" : text);
        }
    }

    /**
     * Sets the view's text and shows it, or hides it when the text is blank.
     */
    public static void setTextOrHide(TextView view, @Nullable CharSequence text) {
        if (view == null) {
            return;
        }
        if (text == null || text.toString().trim().isEmpty()) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes the number with the given number of decimals, in the device's locale.
     */
    public static String formatNumber(double value, int decimals) {
        NumberFormat format = NumberFormat.getNumberInstance(Locale.getDefault());
        format.setMinimumFractionDigits(Math.max(decimals, 0));
        format.setMaximumFractionDigits(Math.max(decimals, 0));
        format.setGroupingUsed(false);
        return format.format(value);
    }

    /**
     * Writes the number with exactly the given number of decimals (rounded half up), in the
     * device's locale.
     */
    public static String formatNumberExact(double value, int decimals) {
        java.math.BigDecimal rounded = java.math.BigDecimal.valueOf(value).setScale(Math.max(decimals, 0), java.math.RoundingMode.HALF_UP);
        return formatNumber(rounded.doubleValue(), decimals);
    }

    /**
     * Writes the number with the given number of decimals as the server reads it (US digits).
     */
    public static String formatNumberForServer(double value, int decimals) {
        return String.format(Locale.US, "%." + Math.max(decimals, 0) + "f", value);
    }

    /**
     * Writes an amount of money (the portal's amounts are in UAE dirhams) in the device's language.
     */
    public static String formatCurrency(double amount) {
        return NumberFormat.getCurrencyInstance(new Locale(Locale.getDefault().getLanguage(), "AE")).format(amount);
    }

    /**
     * Writes an amount of money the server sent as text; the text itself when it is not a number.
     */
    public static String formatCurrency(String amount) {
        if (amount == null) {
            return "";
        }
        try {
            return formatCurrency(Double.parseDouble(amount.trim()));
        } catch (NumberFormatException e) {
            return amount;
        }
    }

    /**
     * The names of the categories, in order.
     */
    public static ArrayList<String> getCategoryNames(List<Category> categories) {
        ArrayList<String> names = new ArrayList<>();
        if (categories != null) {
            for (Category category : categories) {
                names.add(category.getName());
            }
        }
        return names;
    }

    /**
     * How the user relates to the patient (e.g. "proxy access"), for a refusal message.
     */
    public static String getAccessDescription(Context context, PatientAccess patientAccess) {
        if (patientAccess == null || context == null) {
            return "";
        }
        return context.getString(patientAccess.getPatientIndex() == 0 && !Session.isLocalProxy()
                ? R.string.wp_patient_access_self : R.string.wp_patient_access_proxy);
    }

    public static String encode(byte[] data, int length) {
        return Base64.encodeToString(data, 0, length, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }

    // endregion

    // region bitmaps and streams

    /**
     * Reads a bitmap from a content or file address; null when it cannot be read.
     */
    @Nullable
    public static Bitmap loadBitmap(Context context, @Nullable Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * The placeholder picture of the patient at the given index.
     */
    @Nullable
    public static Bitmap getDefaultBitmap(Context context, int patientIndex) {
        if (context == null) {
            return null;
        }
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.wp_default_patient_photo);
    }

    public static void closeQuietly(@Nullable Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    // endregion
}
