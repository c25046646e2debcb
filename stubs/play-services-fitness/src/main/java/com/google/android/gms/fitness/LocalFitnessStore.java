/*
 * Stand-in for Google Play services fitness (not served by any registry): the fitness service
 * keeps history on a host this machine lacks, so the clients keep it in the app's own
 * preferences on the device instead.
 */
package com.google.android.gms.fitness;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.Value;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Stored points per data type, and the recording subscriptions, in one preferences file.
 */
final class LocalFitnessStore {

    /** Status code the fitness service answers when the account lacks the type's scope. */
    static final int NEEDS_OAUTH_PERMISSIONS = 5000;

    private static final String PREFS = "com.google.android.gms.fitness.local";
    private static final String SUBSCRIPTIONS = "subscriptions";

    private final SharedPreferences prefs;

    LocalFitnessStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Null when the account may use the type, otherwise the error the service would give: no
     * signed-in account, or an account that holds neither the type's read (or write) scope as
     * granted nor as requested for the fitness options (GoogleSignIn.getAccountForExtension).
     */
    static ApiException checkAccess(GoogleSignInAccount account, DataType dataType, boolean write) {
        if (account == null) {
            return new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED, "No signed-in Google account"));
        }
        Set<Scope> scopes = new HashSet<>(account.getGrantedScopes());
        scopes.addAll(account.getRequestedScopes());
        boolean granted = scopes.contains(new Scope(dataType.getScope(true)))
                || (!write && scopes.contains(new Scope(dataType.getScope(false))));
        if (!granted) {
            return new ApiException(new Status(NEEDS_OAUTH_PERMISSIONS,
                    "Account has no " + (write ? "write" : "read") + " access to " + dataType.getName()));
        }
        return null;
    }

    /**
     * Stored points of the type whose span overlaps [startMillis, endMillis], oldest end first.
     */
    synchronized List<DataPoint> read(DataType dataType, long startMillis, long endMillis) {
        List<DataPoint> points = new ArrayList<>();
        JSONArray stored = load(dataType);
        for (int i = 0; i < stored.length(); i++) {
            JSONObject item = stored.optJSONObject(i);
            if (item == null) {
                continue;
            }
            long start = item.optLong("start");
            long end = item.optLong("end");
            if (end < startMillis || start > endMillis) {
                continue;
            }
            DataSource source = new DataSource.Builder()
                    .setDataType(dataType)
                    .setType(item.optInt("kind", DataSource.TYPE_RAW))
                    .setAppPackageName(item.optString("app", null))
                    .build();
            DataPoint.Builder builder = DataPoint.builder(source).setTimeInterval(start, end, TimeUnit.MILLISECONDS);
            JSONArray values = item.optJSONArray("values");
            List<Field> fields = dataType.getFields();
            for (int f = 0; f < fields.size(); f++) {
                double number = values == null ? 0 : values.optDouble(f, 0);
                if (fields.get(f).getFormat() == Field.FORMAT_INT32) {
                    builder.setField(fields.get(f), (int) number);
                } else {
                    builder.setField(fields.get(f), (float) number);
                }
            }
            points.add(builder.build());
        }
        Collections.sort(points, new Comparator<DataPoint>() {
            @Override
            public int compare(DataPoint a, DataPoint b) {
                return Long.compare(a.getEndTime(TimeUnit.MILLISECONDS), b.getEndTime(TimeUnit.MILLISECONDS));
            }
        });
        return points;
    }

    /**
     * Appends the points to their type's history.
     */
    synchronized void insert(List<DataPoint> points) throws JSONException {
        for (DataPoint point : points) {
            DataType dataType = point.getDataType();
            JSONArray values = new JSONArray();
            for (Field field : dataType.getFields()) {
                Value value = point.getValue(field);
                if (field.getFormat() == Field.FORMAT_INT32) {
                    values.put(value.asInt());
                } else {
                    values.put((double) value.asFloat());
                }
            }
            JSONObject item = new JSONObject()
                    .put("start", point.getStartTime(TimeUnit.MILLISECONDS))
                    .put("end", point.getEndTime(TimeUnit.MILLISECONDS))
                    .put("kind", point.getDataSource().getType())
                    .put("app", point.getDataSource().getAppPackageName())
                    .put("values", values);
            JSONArray stored = load(dataType).put(item);
            prefs.edit().putString(key(dataType), stored.toString()).apply();
        }
    }

    /**
     * Records that the type is being recorded; returns false when it already was.
     */
    synchronized boolean subscribe(DataType dataType) {
        List<String> names = subscriptions();
        if (names.contains(dataType.getName())) {
            return false;
        }
        names.add(dataType.getName());
        prefs.edit().putString(SUBSCRIPTIONS, new JSONArray(names).toString()).apply();
        return true;
    }

    /**
     * Names of the subscribed types, in the order they were subscribed.
     */
    synchronized List<String> subscriptions() {
        List<String> names = new ArrayList<>();
        try {
            JSONArray stored = new JSONArray(prefs.getString(SUBSCRIPTIONS, "[]"));
            for (int i = 0; i < stored.length(); i++) {
                names.add(stored.getString(i));
            }
        } catch (JSONException e) {
            // A damaged list counts as no subscriptions.
        }
        return names;
    }

    private JSONArray load(DataType dataType) {
        try {
            return new JSONArray(prefs.getString(key(dataType), "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private static String key(DataType dataType) {
        return "points:" + dataType.getName();
    }
}
