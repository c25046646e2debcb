/*
 * Reads new Google Fit history for each requested flowsheet row on a background thread and passes
 * it to a callback on the main thread. doInBackground takes one timestamp and gets each row's
 * window from getStartTime, using the per-row times kept in preferences. It fetches that window
 * with read, which blocks on the Fit history client. Rows with nothing new are marked synced at
 * once. Rows with readings stay unmarked, and their newest formatted value goes into rowValues,
 * which onPostExecute hands on with the readings and the timestamp.
 */
package epic.mychart.android.library.googlefit;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.Value;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.Tasks;

import epic.mychart.android.library.trackmyhealth.FlowsheetDataType;
import epic.mychart.android.library.trackmyhealth.FlowsheetReading;
import epic.mychart.android.library.trackmyhealth.FlowsheetReadingExternalSource;
import epic.mychart.android.library.trackmyhealth.FlowsheetRowValueType;
import epic.mychart.android.library.utilities.PreferenceUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * Reads the new Google Fit readings of the synced rows (since each row's last sync, at most the
 * allowed number of days back) and hands them on; records when each row was synced.
 */
public class GoogleFitSyncTask extends AsyncTask<Void, Void, List<FlowsheetReading>> {

    /**
     * Hears the readings read (with the latest value of each row), or that there were none.
     */
    public interface GoogleFitSyncCallback {
        void onReadingsLoaded(List<FlowsheetReading> readings, Map<Integer, String> rowValues, long syncTime);

        void onNoNewData();
    }

    /**
     * The link id is appended for the link-wide time, then "_" and the row for each row's time, so
     * link L1 and row 5 give this prefix plus "L1_5".
     */
    static final String KEY_LAST_SYNC = "epic.mychart.android.library.googlefit.GoogleFitSyncTask#lastsync_";
    static final long DAY_MS = 24L * 60 * 60 * 1000;

    private final Context context;
    private final String linkedId;
    private final String refreshToken;
    private final int maxSyncDays;
    private final int[] rows;
    private final GoogleFitSyncCallback callback;
    private final Map<Integer, String> rowValues = new HashMap<>();
    /**
     * One now shared by every row of a run, so start windows, row stamps and the callback's time
     * all agree.
     */
    private long syncTime;

    public GoogleFitSyncTask(Context context, String linkedId, String refreshToken, String clientId, String clientSecret,
                             int maxSyncDays, int[] rows, HashMap<Integer, String> weightUnits, GoogleFitSyncCallback callback) {
        this.context = context == null ? null : context.getApplicationContext();
        this.linkedId = linkedId;
        this.refreshToken = refreshToken;
        this.maxSyncDays = maxSyncDays;
        // The array is cloned, so changes the caller makes to its own array later do not change
        // which rows are read. A null array means no rows, and doInBackground then returns an
        // empty list.
        this.rows = rows == null ? new int[0] : rows.clone();
        this.callback = callback;
    }

    /**
     * When the link last synced any row (ms), 0 when never.
     */
    public static long getLastSyncTime(String linkedId) {
        return PreferenceUtil.getLong(KEY_LAST_SYNC + linkedId, 0);
    }

    /**
     * When the link last synced a row (ms), 0 when never.
     */
    public static long getRowLastSyncTime(String linkedId, int row) {
        return PreferenceUtil.getLong(KEY_LAST_SYNC + linkedId + "_" + row, 0);
    }

    /**
     * Also overwrites the link-wide time, so getLastSyncTime gives the time of whichever row was
     * written last.
     */
    static void setRowLastSyncTime(String linkedId, int row, long time) {
        PreferenceUtil.putLong(KEY_LAST_SYNC + linkedId + "_" + row, time);
        PreferenceUtil.putLong(KEY_LAST_SYNC + linkedId, time);
    }

    /**
     * The time the sync of a row starts from: its last sync, but no more than the allowed days back.
     */
    long getStartTime(int row, long now) {
        // A maxSyncDays of zero or less still allows one day. For example, 30 gives now minus
        // 2,592,000,000 ms, and a row last synced later than that starts from its own last sync
        // instead.
        long earliest = now - Math.max(1, maxSyncDays) * DAY_MS;
        return Math.max(earliest, getRowLastSyncTime(linkedId, row));
    }

    @Override
    protected List<FlowsheetReading> doInBackground(Void... voids) {
        List<FlowsheetReading> readings = new ArrayList<>();
        // Without a context or a refresh token nothing is read and no row is marked, so the
        // callback hears that there is no new data.
        if (context == null || refreshToken == null || refreshToken.isEmpty()) {
            return readings;
        }
        long now = syncTime = System.currentTimeMillis();
        for (int row : rows) {
            List<FlowsheetReading> rowReadings = read(row, getStartTime(row, now), now);
            // Null means no signed-in account or a failed read. The row keeps its old sync time,
            // so the same window is tried on the next run.
            if (rowReadings == null) {
                continue;
            }
            if (!rowReadings.isEmpty()) {
                readings.addAll(rowReadings);
                // read returns oldest first, so the last element is the newest value, formatted
                // with two decimals for the callback.
                FlowsheetReading latest = rowReadings.get(rowReadings.size() - 1);
                rowValues.put(row, latest.formatValue(false, 2));
                // Marked synced by SyncResultListener once the server has the readings.
                continue;
            }
            // Reached only for an empty list, meaning no new data or a kind Google Fit does not
            // keep. The window is closed here, and the next run starts from now.
            setRowLastSyncTime(linkedId, row, now);
        }
        return readings;
    }

    /**
     * Reads the Google Fit values of one row's kind between two times, oldest first; none when the
     * kind is not one Google Fit keeps; null when no account is signed in or the read fails.
     */
    private List<FlowsheetReading> read(int row, long start, long end) {
        List<FlowsheetReading> readings = new ArrayList<>();
        FlowsheetDataType type = FlowsheetDataType.toDataType(row);
        DataType fitType;
        Field field;
        // Only these four row kinds map to a Fit data type and the field holding their number. Any
        // other kind yields an empty list without touching the account.
        switch (type) {
            case WEIGHT:
                fitType = DataType.TYPE_WEIGHT;
                field = Field.FIELD_WEIGHT;
                break;
            case HEIGHT:
                fitType = DataType.TYPE_HEIGHT;
                field = Field.FIELD_HEIGHT;
                break;
            case HEART_RATE:
                fitType = DataType.TYPE_HEART_RATE_BPM;
                field = Field.FIELD_BPM;
                break;
            case STEPS:
                fitType = DataType.TYPE_STEP_COUNT_DELTA;
                field = Field.FIELD_STEPS;
                break;
            default:
                return readings;
        }
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        // An empty or backwards window gives an empty list, which the caller marks as synced. No
        // account gives null, which it does not mark.
        if (account == null || start >= end) {
            return account == null ? null : readings;
        }
        try {
            DataReadRequest request = new DataReadRequest.Builder().read(fitType).setTimeRange(start, end, TimeUnit.MILLISECONDS).build();
            // Tasks.await blocks the current thread until the read finishes, which is why read is
            // called from doInBackground.
            DataReadResponse response = Tasks.await(Fitness.getHistoryClient(context, account).readData(request));
            for (DataSet dataSet : response.getDataSets()) {
                for (DataPoint point : dataSet.getDataPoints()) {
                    Value value = point.getValue(field);
                    FlowsheetReading reading = new FlowsheetReading();
                    reading.setDataType(row);
                    reading.setValueType(FlowsheetRowValueType.NUMERIC);
                    reading.setExternalSource(FlowsheetReadingExternalSource.GOOGLE_FIT);
                    // Step counts come back as integers and the other kinds as floats, so the
                    // field's format picks which accessor reads the value.
                    reading.setNumericValue(value.getFormat() == Field.FORMAT_INT32 ? value.asInt() : value.asFloat());
                    reading.setInstantTaken(new Date(point.getEndTime(TimeUnit.MILLISECONDS)));
                    readings.add(reading);
                }
            }
        } catch (ExecutionException | InterruptedException | RuntimeException e) {
            // Any failure turns the whole row into null, dropping the points already built for it.
            return null;
        }
        return readings;
    }

    @Override
    protected void onPostExecute(List<FlowsheetReading> readings) {
        if (callback == null) {
            return;
        }
        if (readings == null || readings.isEmpty()) {
            callback.onNoNewData();
        } else {
            callback.onReadingsLoaded(readings, rowValues, syncTime);
        }
    }
}
