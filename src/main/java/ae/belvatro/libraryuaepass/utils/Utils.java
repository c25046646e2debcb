package ae.belvatro.libraryuaepass.utils;

import ae.belvatro.libraryuaepass.R;

import android.content.Context;
import android.widget.Toast;

/**
 * Small user-facing helpers of the sign-in dialog.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * Tells the user that no installed app can open the digital ID link.
     */
    public static void showNoIntentError(Context context) {
        Toast.makeText(context, R.string.uaepass_no_app_to_open_link, Toast.LENGTH_LONG).show();
    }
}
