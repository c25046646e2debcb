package ae.gov.jallanor.flagship.Utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the fitness app the health tools read from (Google Fit). Reached as
 * {@code ActivityLauncher.INSTANCE} or {@code ActivityLauncher.Companion}.
 */
public final class ActivityLauncher {

    public static final Companion INSTANCE = new Companion();

    private static final String FIT_PACKAGE = "com.google.android.apps.fitness";

    private ActivityLauncher() {
    }

    public static final class Companion {

        private Companion() {
        }

        /** True when the fitness app is installed and can be opened. */
        public static boolean canLaunch(Context context) {
            return context != null
                    && context.getPackageManager().getLaunchIntentForPackage(FIT_PACKAGE) != null;
        }

        /** Opens the fitness app, or its store page when it is not installed. */
        public static void launch(Context context) {
            if (context == null) {
                return;
            }
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(FIT_PACKAGE);
            if (intent == null) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + FIT_PACKAGE));
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Utils.showNoIntentError(context);
            }
        }
    }
}
