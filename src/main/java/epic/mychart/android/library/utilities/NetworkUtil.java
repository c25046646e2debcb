package epic.mychart.android.library.utilities;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil
{
    /**
     * Gets the active network info.
     * @param context The current Context
     * @return The active network info, or null if there is none.
     */
    public static NetworkInfo getActiveNetworkInfo(Activity context) {
        ConnectivityManager connectivityMgr = (ConnectivityManager) context.getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if(connectivityMgr != null && connectivityMgr.getActiveNetworkInfo() != null) {
            networkInfo = connectivityMgr.getActiveNetworkInfo();
        }
        return networkInfo;
    }

    /**
     * Checks to see if the user has internet connectivity.
     * @param context The current Context
     * @return True if the phone is connected to the internet, and false otherwise.
     */
    public static boolean isNetworkConnected(final Activity context)
    {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Whether the device has a network connection.
     *
     * @param context any context
     * @return true when a network is connected (or the state cannot be read)
     */
    public static boolean isNetworkAvailable(Context context)
    {
        if (context == null) {
            return true;
        }
        ConnectivityManager connectivityMgr = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityMgr == null) {
            return true;
        }
        NetworkInfo networkInfo = connectivityMgr.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
