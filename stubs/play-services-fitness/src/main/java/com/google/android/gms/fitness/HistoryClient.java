/*
 * Stand-in for Google Play services fitness (not served by any registry): reads and writes the
 * fitness history. The fitness service is a host this machine lacks, so the history is the one
 * kept on the device by LocalFitnessStore.
 */
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * History reads and inserts for one account. Every call answers through a task whose listeners
 * run on the main thread; it fails with an ApiException when no account is signed in or the
 * account lacks the data type's scope.
 */
public class HistoryClient {

    private final Context context;
    private final GoogleSignInAccount account;
    private final LocalFitnessStore store;

    HistoryClient(Context context, GoogleSignInAccount account) {
        this.context = context.getApplicationContext();
        this.account = account;
        this.store = new LocalFitnessStore(context);
    }

    /**
     * One data set per requested type with its points in the time range, oldest first; with a
     * limit, only the latest points of each type are kept.
     */
    public Task<DataReadResponse> readData(DataReadRequest request) {
        List<DataSet> dataSets = new ArrayList<>();
        for (DataType dataType : request.getDataTypes()) {
            ApiException denied = LocalFitnessStore.checkAccess(account, dataType, false);
            if (denied != null) {
                return Tasks.forException(denied);
            }
            List<DataPoint> points = store.read(dataType, request.getStartTime(TimeUnit.MILLISECONDS),
                    request.getEndTime(TimeUnit.MILLISECONDS));
            int limit = request.getLimit();
            if (limit > 0 && points.size() > limit) {
                points = points.subList(points.size() - limit, points.size());
            }
            dataSets.add(DataSet.builder(mergedSource(dataType)).addAll(points).build());
        }
        return Tasks.forResult(new DataReadResponse(dataSets));
    }

    /**
     * Today's total (local midnight until now) of the type: one point whose fields are the sums of
     * the stored points, or an empty set when nothing was stored today.
     */
    public Task<DataSet> readDailyTotal(DataType dataType) {
        ApiException denied = LocalFitnessStore.checkAccess(account, dataType, false);
        if (denied != null) {
            return Tasks.forException(denied);
        }
        Calendar midnight = Calendar.getInstance();
        long now = midnight.getTimeInMillis();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        long start = midnight.getTimeInMillis();
        List<DataPoint> points = store.read(dataType, start, now);
        DataSource source = mergedSource(dataType);
        DataSet.Builder result = DataSet.builder(source);
        if (!points.isEmpty()) {
            DataPoint.Builder total = DataPoint.builder(source).setTimeInterval(start, now, TimeUnit.MILLISECONDS);
            for (Field field : dataType.getFields()) {
                if (field.getFormat() == Field.FORMAT_INT32) {
                    int sum = 0;
                    for (DataPoint point : points) {
                        sum += point.getValue(field).asInt();
                    }
                    total.setField(field, sum);
                } else {
                    float sum = 0f;
                    for (DataPoint point : points) {
                        sum += point.getValue(field).asFloat();
                    }
                    total.setField(field, sum);
                }
            }
            result.add(total.build());
        }
        return Tasks.forResult(result.build());
    }

    /**
     * Today's total from this device only. All history here is kept on the device, so this is the
     * same total as {@link #readDailyTotal(DataType)}.
     */
    public Task<DataSet> readDailyTotalFromLocalDevice(DataType dataType) {
        return readDailyTotal(dataType);
    }

    /**
     * Adds the set's points to the history; needs write access to the set's type.
     */
    public Task<Void> insertData(DataSet dataSet) {
        ApiException denied = LocalFitnessStore.checkAccess(account, dataSet.getDataType(), true);
        if (denied != null) {
            return Tasks.forException(denied);
        }
        try {
            store.insert(dataSet.getDataPoints());
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(null);
    }

    private DataSource mergedSource(DataType dataType) {
        return new DataSource.Builder()
                .setDataType(dataType)
                .setType(DataSource.TYPE_DERIVED)
                .setAppPackageName(context.getPackageName())
                .build();
    }
}
