package com.brivitra.patientengagement.core.utilities;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.widget.Toast;

import com.brivitra.patientengagement.core.R;
import com.brivitra.patientengagement.core.session.User2;
import com.brivitra.patientengagement.pdfviewer.utilities.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Utility class for determining information about the device the app is running on.
 */
public class DeviceUtils {
    private static boolean initialized = false;
    public static boolean isInitialized() {
        return initialized;
    }
    public static String getSessionId(User2 user) {
        return user.getSessionId();
    }
    /**
     * Builds a human-readable device name.
     *
     * @return a human-readable device name
     */
    public static String getDeviceName() {
        String manufacturer = android.os.Build.MANUFACTURER.trim();
        String model = android.os.Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return StringUtils.capitalize(manufacturer) + " " + model;
        }
    }
    /**
     * Always just returns getDeviceName().
     *
     * Use {@link #getDeviceName()} instead.
     *
     * @return a human-readable device name
     */
    public static String getDeviceDescription() {
        return getDeviceName();
    }
    /**
     * Determines whether the user's device supports using custom tabs, by checking whether any
     * browsable app that handles http links also provides a custom tabs service.
     *
     * @param context the context in which to check
     * @return whether this device supports using custom tabs
     */
    public static boolean supportsCustomTabs(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent activityIntent = new Intent().setAction(Intent.ACTION_VIEW).addCategory(Intent.CATEGORY_BROWSABLE).setData(Uri.fromParts("http", "", null));
        List<ResolveInfo> resolvedActivityList = packageManager.queryIntentActivities(activityIntent, 0);
        List<ResolveInfo> customTabsApps = new ArrayList<>();
        for (ResolveInfo info : resolvedActivityList) {
            Intent serviceIntent = new Intent();
            serviceIntent.setAction("android.support.customtabs.action.CustomTabsService");
            serviceIntent.setPackage(info.activityInfo.packageName);
            if (packageManager.resolveService(serviceIntent, 0) != null) {
                customTabsApps.add(info);
            }
        }
        return customTabsApps.size() > 0;
    }
    /**
     * Checks the developer preference: "Don't keep activities"
     *
     * @param context the context in which to check
     * @return whether or not the "Don't keep activities" preference setting is enabled
     */
    public static boolean isAlwaysFinishActivitiesEnabled(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0) != 0;
    }
    /**
     * Saves a pdf in the downloads folder from a given uri.
     *
     * @param context the context in which to save the pdf
     * @param uri     uri of pdf to be downloaded
     */
    public static void savePdfFromUri(Context context, Uri uri) {
        File pdf = new File(uri.getPath());
        savePdfToDownloads(context, pdf);
    }
    /**
     * Saves a pdf in the downloads folder from a given file
     *
     * @param context the context in which to save the pdf
     * @param file    the pdf to download
     */
    public static void savePdfToDownloads(Context context, File file) {
        final String displayName = file.getName();
        final String fileName = displayName.substring(0, displayName.lastIndexOf(".")) + ".pdf";
        File downloadedPdf = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
        try {
            FileUtils.copy(file, downloadedPdf);
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            downloadManager.addCompletedDownload(downloadedPdf.getName(), downloadedPdf.getName(), true, "application/pdf", downloadedPdf.getAbsolutePath(), downloadedPdf.length(), true);
            ToastUtils.makeToast(context, R.string.wp_pdf_download_success, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.makeToastLegacy(context, R.string.wp_pdf_download_error, Toast.LENGTH_SHORT).show();
        }
    }
    public static void setInitialized(boolean initialized) {
        DeviceUtils.initialized = initialized;
    }
}
