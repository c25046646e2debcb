package ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.zzp;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.HistoryClient;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.HealthDataTypes;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import ae.gov.jallanor.flagship.MVP.model.managers.LocalAdapterServer;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.HomeScreens;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.testing.ShadowUnrootedDevice;

/**
 * Health and fitness tools (I-3) on the home pager's third page, reading what the user entered in
 * the fitness service (the play-services-fitness replacement's history on the device).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUnrootedDevice.class, instrumentedPackages = "com.scottyab.rootbeer")
public class HealthFitnessTest {

    /** One value entered over a minute that ended ago ms before now (an int for a count, a float for a measure). */
    private static DataSet entry(Context app, DataType type, Field field, Number value, long ago) {
        long now = System.currentTimeMillis();
        DataSource source = new DataSource.Builder().setAppPackageName(app).setDataType(type).setType(DataSource.TYPE_RAW).build();
        DataPoint.Builder point = DataPoint.builder(source).setTimeInterval(now - ago - 60_000, now - ago, TimeUnit.MILLISECONDS);
        if (value instanceof Integer) {
            point.setField(field, value.intValue());
        } else {
            point.setField(field, value.floatValue());
        }
        return DataSet.builder(source).add(point.build()).build();
    }

    /**
     * With a Google account that granted the page's fitness permissions (what Google's sign-in
     * screen leaves behind; that screen isn't part of the app), the page shows the BMI computed
     * from the entered weight and height, these two with their units, the day's steps and
     * distance, and how long ago the heart rate was taken; the week's sleep average stays the
     * week's sleep over 7 when the page reads it again, and the readings list says once when the
     * heart rate was taken.
     */
    @Test
    public void thePageComputesTheBmiFromTheEnteredWeightAndHeight() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        HistoryClient entered = Fitness.getHistoryClient(app, GoogleSignIn.getAccountForExtension(app, FitnessOptions.builder()
                .addDataType(DataType.TYPE_WEIGHT, FitnessOptions.ACCESS_WRITE).addDataType(DataType.TYPE_HEIGHT, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_DISTANCE_DELTA, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_HEART_RATE_BPM, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_ACTIVITY_SEGMENT, FitnessOptions.ACCESS_WRITE).build()));
        entered.insertData(entry(app, DataType.TYPE_WEIGHT, Field.FIELD_WEIGHT, 70f, 0));
        entered.insertData(entry(app, DataType.TYPE_HEIGHT, Field.FIELD_HEIGHT, 1.75f, 0));
        entered.insertData(entry(app, DataType.TYPE_STEP_COUNT_DELTA, Field.FIELD_STEPS, 4200, 0));
        entered.insertData(entry(app, DataType.TYPE_DISTANCE_DELTA, Field.FIELD_DISTANCE, 5240f, 0));
        entered.insertData(entry(app, DataType.TYPE_HEART_RATE_BPM, Field.FIELD_BPM, 72f, 150_000));
        // One night of 7 h 30 min this week (activity 72 is sleep).
        DataSource sleep = new DataSource.Builder().setAppPackageName(app).setDataType(DataType.TYPE_ACTIVITY_SEGMENT).setType(DataSource.TYPE_RAW).build();
        long night = System.currentTimeMillis() - 86_400_000L;
        entered.insertData(DataSet.builder(sleep).add(DataPoint.builder(sleep).setTimeInterval(night - 27_000_000L, night, TimeUnit.MILLISECONDS)
                .setField(Field.FIELD_ACTIVITY, 72).build()).build());

        JSONArray granted = new JSONArray();
        for (Scope scope : FitnessOptions.builder().addDataType(DataType.TYPE_STEP_COUNT_CUMULATIVE).addDataType(DataType.TYPE_WEIGHT)
                .addDataType(DataType.TYPE_HEIGHT).addDataType(DataType.TYPE_HEART_RATE_BPM).addDataType(HealthDataTypes.TYPE_BLOOD_PRESSURE)
                .addDataType(DataType.TYPE_DISTANCE_DELTA).addDataType(DataType.TYPE_ACTIVITY_SEGMENT).build().getImpliedScopes()) {
            granted.put(scope.getScopeUri());
        }
        GoogleSignInAccount account = GoogleSignInAccount.zaa(new JSONObject().put("id", "g-ahmed").put("email", "ahmed@example.ae")
                .put("expirationTime", String.valueOf(System.currentTimeMillis() / 1000 + 3600)).put("obfuscatedIdentifier", "g-ahmed")
                .put("grantedScopes", granted).toString());
        // Saved where Google's sign-in screen saves it (play-services-auth 17.0.0's sign-in store).
        zzp.zzd(app).zzc(GoogleSignInOptions.DEFAULT_SIGN_IN, account);

        HomeScreens screens = new HomeScreens();
        HealthFinessFragment page = screens.find(HealthFinessFragment.class);
        LocalAdapterServer.await(() -> page.getBmiTextView().getText().toString().equals("0.0")
                || page.getBmiTextView().getText().length() == 0 ? null : Boolean.TRUE);
        assertEquals("22.857143", page.getBmiTextView().getText().toString());
        assertEquals("4200", page.getStepTextView().getText().toString());
        assertEquals("70 kg", page.getWeightText().getText() + " " + page.getWeightKMText().getText());
        assertEquals("175 cm", page.getHeightTextView().getText() + " " + page.getHeightCMTextView().getText());
        assertEquals("5.24", page.getKmTextView().getText().toString());
        // The heart rate's age, in whole minutes.
        assertEquals("Updated 2 minutes ago", LocalAdapterServer.await(() -> page.getHRLastUpdateTextView().getText().length() == 0
                ? null : page.getHRLastUpdateTextView().getText().toString()));

        // Read again (as when Google's permission screen returns), the week's sleep still averages 7 h 30 min / 7.
        page.onDashboardEvent();
        HomeScreens.idle(1);
        assertEquals("Average sleep 1h 4m", page.getSleepAvgTextView().getText().toString());
        // The readings list says once when the heart rate was taken.
        HomeScreens.click(page.healthToolView);
        HealthToolFragment readings = LocalAdapterServer.await(() -> screens.find(HealthToolFragment.class));
        HomeScreens.layOut(readings.recyclerView);
        View heartRate = readings.recyclerView.getLayoutManager().findViewByPosition(1).findViewById(R.id.innerLayout);
        String row = HomeScreens.texts(heartRate);
        assertEquals("Updated 2 minutes ago", row.substring(0, row.indexOf('\n')));
    }
}
