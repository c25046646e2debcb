package epic.mychart.android.library.googlefit;

import android.content.Context;
import android.os.PersistableBundle;

import com.brivitra.patientengagement.core.utilities.StringUtils;

import epic.mychart.android.library.utilities.PreferenceUtil;

/**
 * This device's Google Fit connection, kept in the preferences: the refresh token of the signed-in
 * account, the server's link id, whether to sync on Wi-Fi only, and the rows a scheduled sync
 * sends. Connected means a refresh token is kept; linked means the server gave a link id too.
 */
public class GoogleFitManager {

    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTED = 1;
    public static final int STATE_LINKED = 2;

    static final String KEY_REFRESH_TOKEN = "epic.mychart.android.library.googlefit.GoogleFitManager#refreshtoken";
    static final String KEY_LINKED_ID = "epic.mychart.android.library.googlefit.GoogleFitManager#linkedid";
    static final String KEY_WIFI_ONLY = "epic.mychart.android.library.googlefit.GoogleFitManager#wifionly";
    static final String KEY_SYNCING_ROWS = "epic.mychart.android.library.googlefit.GoogleFitManager#syncingrows";
    static final String KEY_HAD_CONNECTION = "epic.mychart.android.library.googlefit.GoogleFitManager#hadconnection";

    private final Context context;

    public GoogleFitManager(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        return !StringUtils.isBlankText(getRefreshToken());
    }

    /**
     * Whether the app is connected and linked on the server.
     */
    public boolean isAppLinked() {
        return isConnected() && !StringUtils.isBlankText(getLinkedId());
    }

    public int getConnectionState() {
        if (isAppLinked()) {
            return STATE_LINKED;
        }
        return isConnected() ? STATE_CONNECTED : STATE_DISCONNECTED;
    }

    /**
     * Whether this device was connected before (and may sign in again silently).
     */
    public boolean hasExistingConnection() {
        return PreferenceUtil.getBoolean(KEY_HAD_CONNECTION, false);
    }

    public String getRefreshToken() {
        return PreferenceUtil.getString(KEY_REFRESH_TOKEN, "");
    }

    public void setRefreshToken(String refreshToken) {
        PreferenceUtil.putString(KEY_REFRESH_TOKEN, refreshToken);
        if (!StringUtils.isBlankText(refreshToken)) {
            PreferenceUtil.putBoolean(KEY_HAD_CONNECTION, true);
        }
    }

    public String getLinkedId() {
        return PreferenceUtil.getString(KEY_LINKED_ID, "");
    }

    public void setLinkedId(String linkedId) {
        PreferenceUtil.putString(KEY_LINKED_ID, linkedId);
    }

    public boolean isWifiOnly() {
        return PreferenceUtil.getBoolean(KEY_WIFI_ONLY, false);
    }

    /**
     * The rows the scheduled sync sends.
     */
    public int[] getSyncingRows() {
        String text = PreferenceUtil.getString(KEY_SYNCING_ROWS, "");
        if (StringUtils.isBlankText(text)) {
            return new int[0];
        }
        String[] parts = text.split(",");
        int[] rows = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            rows[i] = Integer.parseInt(parts[i].trim());
        }
        return rows;
    }

    /**
     * Schedules the sync with the job's settings (its rows, refresh token and link id), on Wi-Fi
     * only or not.
     */
    public void scheduleSyncJob(boolean wifiOnly, PersistableBundle jobBundle) {
        PreferenceUtil.putBoolean(KEY_WIFI_ONLY, wifiOnly);
        int[] rows = jobBundle == null ? null : jobBundle.getIntArray("epic.mychart.android.library.googlefit.GoogleFitJobScheduler#enabledrows");
        StringBuilder sb = new StringBuilder();
        if (rows != null) {
            for (int row : rows) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(row);
            }
        }
        PreferenceUtil.putString(KEY_SYNCING_ROWS, sb.toString());
        if (jobBundle != null) {
            String refreshToken = jobBundle.getString("epic.mychart.android.library.googlefit.GoogleFitJobScheduler#refreshtoken");
            String linkedId = jobBundle.getString("epic.mychart.android.library.googlefit.GoogleFitJobScheduler#linkedid");
            if (!StringUtils.isBlankText(refreshToken)) {
                setRefreshToken(refreshToken);
            }
            if (!StringUtils.isBlankText(linkedId)) {
                setLinkedId(linkedId);
            }
        }
    }

    /**
     * The data types read from the health store: those of the rows being synced that are body
     * measures.
     */
    public int[] getHealthDataTypes() {
        return filter(true);
    }

    /**
     * The data types read from the fitness store: activity measures being synced.
     */
    public int[] getFitnessDataTypes() {
        return filter(false);
    }

    private int[] filter(boolean health) {
        int[] rows = getSyncingRows();
        int count = 0;
        int[] out = new int[rows.length];
        for (int row : rows) {
            boolean fitness = row == epic.mychart.android.library.trackmyhealth.FlowsheetDataType.STEPS.getValue()
                    || row == epic.mychart.android.library.trackmyhealth.FlowsheetDataType.VO2_MAX.getValue()
                    || row == epic.mychart.android.library.trackmyhealth.FlowsheetDataType.HEART_RATE.getValue();
            if (fitness != health) {
                out[count++] = row;
            }
        }
        int[] result = new int[count];
        System.arraycopy(out, 0, result, 0, count);
        return result;
    }

    /**
     * Forgets the connection (tokens, link and scheduled rows).
     */
    public void clearConnection() {
        PreferenceUtil.remove(KEY_REFRESH_TOKEN);
        PreferenceUtil.remove(KEY_LINKED_ID);
        PreferenceUtil.remove(KEY_SYNCING_ROWS);
    }

    /**
     * Disconnects this device: the same as {@link #clearConnection()}.
     */
    public void disconnect() {
        clearConnection();
    }

    Context getContext() {
        return context;
    }
}
