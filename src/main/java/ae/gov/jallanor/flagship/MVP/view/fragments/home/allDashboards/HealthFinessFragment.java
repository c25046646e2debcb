/*
 * Shows a health and fitness dashboard filled from Google Fit history, next to a card that opens a
 * diabetes assessment. onActivityCreated binds the views and calls checkFitPermissions. That
 * method either wires the connect button to ask for Fit and activity-recognition access or, when
 * the account already has access, calls requestFitPermissions. requestFitPermissions subscribes to
 * recording for several data types and starts one asynchronous read per metric. Each success
 * callback parses its data set into shared fields such as steps, weight, heightM and the
 * blood-pressure pair, then posts label updates through runOnUiThread. The same fields feed the
 * card list handed to the health tool screen, and resetDashboardValues clears them when the step
 * subscription fails.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards;

import ae.gov.jallanor.flagship.MVP.model.MessageEvent;
import ae.gov.jallanor.flagship.MVP.model.User;
import ae.gov.jallanor.flagship.MVP.model.dashboard.healthKitModel;
import ae.gov.jallanor.flagship.MVP.model.managers.CacheManager;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.view.activities.MainActivity;
import ae.gov.jallanor.flagship.MVP.view.fragments.BaseFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.diabetesassesment.PSCovidDiabetesAssesmentQuestionnaireFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.ActivityLauncher;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.navigation.LanguageCodes;
import ae.gov.jallanor.flagship.presenters.HealthFitnessPresenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;

import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.fitness.data.HealthDataTypes;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;


import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public final class HealthFinessFragment extends BaseFragment implements DashboardCallback {
    /**
     * ButterKnife binds all of these view fields in onActivityCreated, and they stay null until
     * then, so nothing that touches them may run earlier.
     */
    @BindView(R.id.activityLastOnlineStatusTextView) public TextView activityLastOnlineStatusTextView;
    @BindView(R.id.bmiTextView) public TextView bmiTextView;
    @BindView(R.id.bpLastUpdateTextView) public TextView bpLastUpdateTextView;
    @BindView(R.id.btnStart) public Button btnStart;
    @BindView(R.id.diabeticAssessmentView) public CardView diabeticAssessmentView;
    @BindView(R.id.hBloodPressure) public TextView hBloodPressureTextView;
    @BindView(R.id.hRLastUpdateTextView) public TextView hRLastUpdateTextView;
    @BindView(R.id.header_layout) public LinearLayout headerLayout;
    @BindView(R.id.healthToolView) public CardView healthToolView;
    @BindView(R.id.heartRateTextView) public TextView heartRateTextView;
    @BindView(R.id.heightcmTextView) public TextView heightCMTextView;
    @BindView(R.id.heightTextView) public TextView heightTextView;
    @BindView(R.id.kclValueTextView) public TextView kclValueTextView;
    @BindView(R.id.kmTextView) public TextView kmTextView;
    @BindView(R.id.lBloodPressure) public TextView lBloodPressureTextView;
    @BindView(R.id.mainLayout1) public LinearLayout mainLayout1;
    @BindView(R.id.nextscreenTitleTextView) public TextView nextScreenTitleTextView;
    @BindView(R.id.sleepAvgTextView) public TextView sleepAvgTextView;
    @BindView(R.id.sleepLastOnlineStatusTextView) public TextView sleepLastOnlineStatusTextView;
    @BindView(R.id.sleepTextView) public TextView sleepTextView;
    @BindView(R.id.stepTextView) public TextView stepTextView;
    @BindView(R.id.tabLayout) public LinearLayout tabLayout;
    @BindView(R.id.weightKMText) public TextView weightKMText;
    @BindView(R.id.weightText) public TextView weightText;
    /**
     * Set true by a successful step subscription and by the steps, distance, weight and height
     * reads, and set false only when the step subscription fails. onResume refreshes only when it
     * is true, and buildDashboardModels zeroes the activity, heart-rate and sleep values when it
     * is false.
     */
    private boolean fitConnected;
    /**
     * Emptied by clearViewCache when the view is destroyed; a null map is skipped.
     */
    private HashMap viewCache;
    /**
     * Height in metres from fetchHeight, 0 until that read succeeds. A weight read that lands
     * first therefore divides by zero, and the BMI label falls back to 0.0.
     */
    private float heightM;
    /**
     * Assigned on the UI thread by processBloodPressureSet, already swapped for non-English
     * languages; read by buildDashboardModels and reset by resetDashboardValues.
     */
    private int diastolic;
    private int systolic;
    /**
     * Summed over the sleep points of one read of the week by processSleepSet. processSleepResponse
     * zeroes this and sleepCount before each read.
     */
    private long sleepTotalMillis;
    /**
     * Number of sleep points counted in the current weekly read; the average label is written only
     * while it is above zero.
     */
    private int sleepCount;
    /**
     * Built by healthToolFragment only when it is empty and cleared by onDashboardEvent, so the
     * next tap after that event rebuilds it from the current values.
     */
    private final ArrayList<healthKitModel> dashboardModels = new ArrayList<>();
    /**
     * Evaluated once when the fragment is constructed, so a later language change does not alter
     * the blood-pressure order that this instance's cards use.
     */
    private final boolean swapBloodPressure = Objects.equals(FlagshipApplication.currentLanguage, LanguageCodes.en);
    private HealthFitnessPresenter presenter = new HealthFitnessPresenter(this);
    /**
     * Kept as text so it can go straight into labels. The default "0" lets Float.parseFloat
     * succeed in fetchHeight before any weight arrives, which gives a BMI of 0.
     */
    private String weight = "0";
    /**
     * fetchHeight stores the height in whole centimetres here (1.75 m gives "175"), and the height
     * label reads it back through getBmi.
     */
    private String bmi = "0";
    private String heartRate = "0";
    /**
     * Stays empty until a sleep point with a positive duration is seen; processSleepSet
     * substitutes the sleepempty string resource while it is empty.
     */
    private String sleepDuration = "";
    private String steps = "0";
    private String distanceKm = "0";
    private String calories = "0";
    /**
     * Elapsed-time texts from formatElapsedTime. An empty value means nothing was read or the gap
     * was under a minute, and the UI updates then leave the label as it was.
     */
    private String activityLastUpdate = "";
    private String heartRateLastUpdate = "";
    private String bpLastUpdate = "";
    private String sleepLastUpdate = "";
    private String sleepAverage = "";
    private final String successMessage = "Healthsuccess";
    /**
     * Request code passed to GoogleSignIn.requestPermissions when asking for the Fit scopes.
     */
    private final int fitRequestCode = 4097;
    /**
     * Request code for the runtime activity-recognition prompt; onRequestPermissionsResult acts
     * only on this code.
     */
    private final int activityRequestCode = 11;

    /**
     * Reads at most one weight point, shows it, and shows a BMI computed against the current
     * heightM; parse errors and a detached fragment are swallowed by the catch.
     */
    private void fetchWeightData() {
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        long endTime = calendar.getTimeInMillis();
        calendar.add(Calendar.YEAR, -1);
        DataReadRequest.Builder builder = new DataReadRequest.Builder();
        builder.read(DataType.TYPE_WEIGHT);
        // The range starts 1 ms after the epoch, so a weight recorded at any time up to now
        // qualifies.
        builder.setTimeRange(1L, endTime, TimeUnit.MILLISECONDS);
        builder.setLimit(1);
        DataReadRequest request = builder.build();
        Context context = requireContext();
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(getContext());
        Task<DataReadResponse> task = Fitness.getHistoryClient(context, account).readData(request);
        task.addOnSuccessListener(new OnSuccessListener<DataReadResponse>() {
            @Override
            public final void onSuccess(DataReadResponse response) {
                try {
                    // Any successful response, even one with no data, marks Fit as connected.
                    setFitConnected(true);
                    if (response.getDataSets().size() > 0) {
                        DataSet dataSet = (DataSet) response.getDataSets().get(0);
                        if (!dataSet.isEmpty()) {
                            String myWeight = ((DataPoint) dataSet.getDataPoints().get(0)).getValue(Field.FIELD_WEIGHT).toString();
                            setWeight(myWeight);
                            // BMI is kilograms over metres squared: 70 kg at heightM 1.75 gives 70
                            // / 3.0625 ≈ 22.86. While heightM is still 0 the result is Infinity,
                            // which the check below handles.
                            final float bmiValue = Float.parseFloat(getWeight()) / (heightM * heightM);
                            // requireActivity throws once the fragment is detached; the
                            // surrounding catch swallows that, and the labels are left unchanged.
                            requireActivity().runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    getWeightText().setText(Utils.trimDecimals(getWeight()));
                                    // Float's string form of a division by zero is "Infinity", so
                                    // this text test catches a zero height and shows 0.0 instead.
                                    if (!String.valueOf(bmiValue).contains("infinity")
                                            && !String.valueOf(bmiValue).contains("Infinity")) {
                                        getBmiTextView().setText(Utils.trimDecimals(String.valueOf(bmiValue)));
                                    } else {
                                        getBmiTextView().setText("0.0");
                                    }
                                    getWeightKMText().setText(getResources().getString(R.string.kmoreless));
                                }
                            });
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        });
        task.addOnFailureListener(WeightFailureListener.INSTANCE);
    }

    /**
     * Takes the first field of each point as the heart-rate text, so with several points the last
     * one wins, together with its elapsed time. An empty set keeps the previous values but still
     * refreshes the labels.
     */
    private void processHeartRate(DataSet dataSet) {
        for (DataPoint dp : dataSet.getDataPoints()) {
            heartRate = dp.getValue((Field) dp.getDataType().getFields().get(0)).toString();
            Calendar calender = Calendar.getInstance();
            Date todayDate = calender.getTime();
            Date date = new Date(dp.getEndTime(TimeUnit.MILLISECONDS));
            heartRateLastUpdate = formatElapsedTime(Math.abs(todayDate.getTime() - date.getTime()));
        }
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                getHeartRateTextView().setText(heartRate);
                if (!TextUtils.isEmpty(heartRateLastUpdate)) {
                    getHRLastUpdateTextView().setText(heartRateLastUpdate);
                }
            }
        });
    }

    /**
     * Resets the weekly sleep totals, then feeds every data set to processSleepSet. It takes the
     * sets from buckets when the response has any and from plain data sets otherwise. Each
     * processSleepSet call posts its own UI update, so the labels show running totals while the
     * sets are processed.
     */
    private void processSleepResponse(DataReadResponse response) {
        StringBuilder builder = new StringBuilder();
        sleepTotalMillis = 0;
        sleepCount = 0;
        if (response.getBuckets().size() > 0) {
            for (Bucket bucket : response.getBuckets()) {
                for (DataSet dataSet : bucket.getDataSets()) {
                    processSleepSet(dataSet);
                    builder.append('\n');
                }
            }
        } else if (response.getDataSets().size() > 0) {
            for (DataSet dataSet : response.getDataSets()) {
                processSleepSet(dataSet);
                builder.append('\n');
            }
        }
    }

    /**
     * Requests activity segments for the window; enableServerQueries lets the history client
     * include data held on the server as well as on the device.
     */
    private DataReadRequest buildSleepRequest(long startMillis, long endMillis) {
        DataReadRequest.Builder builder = new DataReadRequest.Builder();
        builder.read(DataType.TYPE_ACTIVITY_SEGMENT);
        builder.setTimeRange(startMillis, endMillis, TimeUnit.MILLISECONDS);
        builder.enableServerQueries();
        return builder.build();
    }

    /**
     * Parses through double so that decimal text works: "120.0" gives 120 and "80.6" truncates to
     * 80. Null or empty text gives 0; non-numeric text throws NumberFormatException.
     */
    private int parseIntFromString(String text) {
        if (!TextUtils.isEmpty(text)) {
            return (int) Double.parseDouble(text);
        }
        return 0;
    }

    @SuppressLint("SetTextI18n")
    private void processBloodPressureSet(DataSet dataSet) {
        final String[] systolicText = {"0"};
        final String[] diastolicText = {"0"};
        for (DataPoint dp : dataSet.getDataPoints()) {
            Calendar calender = Calendar.getInstance();
            Date todayDate = calender.getTime();
            Date eventDate = new Date(dp.getEndTime(TimeUnit.MILLISECONDS));
            bpLastUpdate = formatElapsedTime(Math.abs(todayDate.getTime() - eventDate.getTime()));
            DataType dataType = dp.getDataType();
            int index = 0;
            for (Field field : dataType.getFields()) {
                if (index == 0) {
                    systolicText[0] = dp.getValue(field).toString();
                } else if (index == 1) {
                    diastolicText[0] = dp.getValue(field).toString();
                }
                index++;
            }
        }
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // English keeps the pair as read. Any other language swaps it, so a reading of 120
                // and 80 becomes systolic 80 and diastolic 120, and the high label shows 80.
                if (Objects.equals(FlagshipApplication.currentLanguage, LanguageCodes.en)) {
                    systolic = parseIntFromString(systolicText[0]);
                    diastolic = parseIntFromString(diastolicText[0]);
                } else {
                    systolic = parseIntFromString(diastolicText[0]);
                    diastolic = parseIntFromString(systolicText[0]);
                }
                getHBloodPressureTextView().setText("" + systolic);
                getLBloodPressureTextView().setText("" + diastolic);
                if (!TextUtils.isEmpty(bpLastUpdate)) {
                    getBpLastUpdateTextView().setText(bpLastUpdate);
                }
            }
        });
    }

    /**
     * Hands this fragment to the activity as its dashboard callback, then checks whether the
     * signed-in account holds the Fit scopes. Without them, the connect button is wired to request
     * access. With them, the header is hidden, the tabs are shown and all reads start at once.
     */
    private void checkFitPermissions() {
        // Throws ClassCastException unless getActivity() returns a MainActivity.
        MainActivity activity = (MainActivity) getActivity();
        activity.setDashboard(this);
        FitnessOptions.Builder optionsBuilder = FitnessOptions.builder();
        optionsBuilder.addDataType(DataType.TYPE_STEP_COUNT_CUMULATIVE);
        optionsBuilder.addDataType(DataType.TYPE_WEIGHT);
        optionsBuilder.addDataType(DataType.TYPE_HEIGHT);
        optionsBuilder.addDataType(DataType.TYPE_HEART_RATE_BPM);
        optionsBuilder.addDataType(HealthDataTypes.TYPE_BLOOD_PRESSURE);
        optionsBuilder.addDataType(DataType.TYPE_DISTANCE_DELTA);
        optionsBuilder.addDataType(DataType.TYPE_ACTIVITY_SEGMENT);
        final FitnessOptions fitnessOptions = optionsBuilder.build();
        if (!GoogleSignIn.hasPermissions(GoogleSignIn.getLastSignedInAccount(getContext()), fitnessOptions)) {
            btnStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // From Android 10 (API 29) activity recognition is a runtime permission, so it
                    // must be granted before Fit access is requested.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // When the permission is missing, a dialog explains it first. Only the
                        // dialog's positive button raises the system prompt, whose answer arrives
                        // in onRequestPermissionsResult.
                        if (androidx.core.content.ContextCompat.checkSelfPermission(requireActivity(), "android.permission.ACTIVITY_RECOGNITION") != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                            androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(requireActivity());
                            dialogBuilder.setTitle(R.string.text_title);
                            dialogBuilder.setMessage(getString(R.string.text_allow_permissions));
                            dialogBuilder.setPositiveButton(getString(R.string.text_yes), new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    HealthFinessFragment.this.requestPermissions(
                                            new String[]{"android.permission.ACTIVITY_RECOGNITION"}, activityRequestCode);
                                }
                            });
                            dialogBuilder.setNegativeButton(getString(R.string.text_no), DismissDialogListener.INSTANCE);
                            dialogBuilder.show();
                        } else {
                            // The Fit scope request is made only when ActivityLauncher.canLaunch
                            // returns false; its result comes back under fitRequestCode.
                            ActivityLauncher.Companion launcher = ActivityLauncher.INSTANCE;
                            Context context = requireContext();
                            if (!launcher.canLaunch(context)) {
                                GoogleSignIn.requestPermissions(HealthFinessFragment.this, fitRequestCode,
                                        GoogleSignIn.getLastSignedInAccount(getContext()), fitnessOptions);
                            }
                        }
                    } else {
                        // Below Android 10 no runtime permission is needed, so the button goes
                        // straight to the same Fit scope request.
                        ActivityLauncher.Companion launcher = ActivityLauncher.INSTANCE;
                        Context context = requireContext();
                        if (!launcher.canLaunch(context)) {
                            GoogleSignIn.requestPermissions(HealthFinessFragment.this, fitRequestCode,
                                    GoogleSignIn.getLastSignedInAccount(getContext()), fitnessOptions);
                        }
                    }
                }
            });
        } else {
            // The scopes are already held: show the data tabs instead of the connect header and
            // start every read.
            headerLayout.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
            requestFitPermissions();
        }
    }

    /**
     * For each sleep point, adds its duration to sleepTotalMillis and counts it, keeping the last
     * point's elapsed time. The last positive duration becomes the shown sleep text.
     */
    private void processSleepSet(DataSet dataSet) {
        for (DataPoint dp : dataSet.getDataPoints()) {
            DataType dataType = dp.getDataType();
            for (Field field : dataType.getFields()) {
                // Activity segment value 72 marks sleep
                if (dp.getValue(field).asInt() == 72) {
                    Calendar calender = Calendar.getInstance();
                    Date todayDate = calender.getTime();
                    Date date = new Date(dp.getEndTime(TimeUnit.MILLISECONDS));
                    sleepLastUpdate = formatElapsedTime(Math.abs(todayDate.getTime() - date.getTime()));
                    long startTime = dp.getStartTime(TimeUnit.MILLISECONDS);
                    long duration = dp.getEndTime(TimeUnit.MILLISECONDS) - startTime;
                    sleepTotalMillis += duration;
                    sleepCount++;
                    // A zero-length point still counts toward sleepCount but never replaces the
                    // shown duration.
                    if (duration > 0L) {
                        sleepDuration = Utils.getDurationBreakdown(duration);
                    }
                }
            }
        }
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                if (TextUtils.isEmpty(sleepDuration)) {
                    sleepDuration = getResources().getString(R.string.sleepempty);
                }
                getSleepTextView().setText(sleepDuration);
                if (!TextUtils.isEmpty(sleepLastUpdate)) {
                    getSleepLastOnlineStatusTextView().setText(sleepLastUpdate);
                }
                // The average spreads the week's total over seven days whatever the number of
                // nights: 50,400,000 ms (14 h) gives 7,200,000 ms, which is 2 h per day.
                if ((int) sleepTotalMillis > 0 && getSleepCount() > 0) {
                    int avgValue = (int) sleepTotalMillis / 7;
                    sleepAverage = getResources().getString(R.string.sleepavg) + " " + Utils.getDurationBreakdown(avgValue);
                    getSleepAvgTextView().setText(sleepAverage);
                }
            }
        });
    }

    /**
     * Appends four cards in a fixed order (activity, heart rate, blood pressure, sleep) with
     * indices 0 to 3, copying the current field values. When Fit is not connected, the activity,
     * heart-rate and sleep values are first set to zero or the empty-sleep text; blood pressure
     * and the update times are kept.
     */
    private void buildDashboardModels() {
        if (!fitConnected) {
            calories = "0";
            sleepDuration = getResources().getString(R.string.sleepempty);
            steps = "0";
            heartRate = "0";
            distanceKm = "0";
        }
        dashboardModels.add(new healthKitModel(getResources().getString(R.string.activity), activityLastUpdate, "",
                calories, "", distanceKm, R.drawable.activity_icon, steps, 0));
        dashboardModels.add(new healthKitModel(getResources().getString(R.string.heartrate), heartRateLastUpdate, "",
                heartRate, "", "", R.drawable.hr_icon, "", 1));
        // Combined with the swap in processBloodPressureSet, the card gets the reading in read
        // order either way. Under a non-English language systolic holds 80 and diastolic 120, and
        // passing diastolic first restores 120, 80.
        if (swapBloodPressure) {
            dashboardModels.add(new healthKitModel(getResources().getString(R.string.blood_pressure), bpLastUpdate,
                    String.valueOf(systolic), String.valueOf(diastolic), "", "", R.drawable.blood_pressure, "", 2));
        } else {
            dashboardModels.add(new healthKitModel(getResources().getString(R.string.blood_pressure), bpLastUpdate,
                    String.valueOf(diastolic), String.valueOf(systolic), "", "", R.drawable.blood_pressure, "", 2));
        }
        dashboardModels.add(new healthKitModel(getResources().getString(R.string.sleep), sleepLastUpdate, sleepAverage,
                sleepDuration, "", "", R.drawable.sleep_iocn, "", 3));
    }

    /**
     * Turns a gap in milliseconds into an "updated … ago" text using whole days, else whole hours,
     * else whole minutes. Example: 11,100,000 ms is 185 minutes and 3 hours, so the hours text
     * with 3. It returns an empty string for gaps under a minute, for negative gaps, and when
     * anything throws, such as requireContext on a detached fragment.
     */
    private String formatElapsedTime(long duration) {
        try {
            long totalSeconds = duration / 1000;
            long sixty = 60;
            long seconds = totalSeconds % sixty;
            long minutes = totalSeconds / sixty;
            long twentyFour = 24;
            long hours = minutes / sixty;
            long wholeDays = minutes / twentyFour;
            // Whole days straight from the milliseconds at 86,400,000 per day. 172,800,000 ms
            // gives 2 and the day-before text; exactly one day uses the day-ago text.
            int days = (int) (duration / 86400000);
            if (days > 0) {
                if (days == 1) {
                    Context context = requireContext();
                    return context.getResources().getString(R.string.text_updated_on) + " " + days
                            + getResources().getString(R.string.text_day_ago);
                }
                if (days > 1) {
                    Context context = requireContext();
                    return context.getResources().getString(R.string.text_updated_on) + " " + days
                            + getResources().getString(R.string.text_day_before);
                }
            } else {
                // With days at 0 the gap is under 24 hours, so any gap of an hour or more lands
                // here, and the minutes branch only sees 1 to 59 minutes.
                if (1L <= hours && twentyFour >= hours) {
                    Context context = requireContext();
                    return context.getResources().getString(R.string.text_updated_on) + " " + hours
                            + getResources().getString(R.string.text_hours_ago);
                }
                if (1L <= minutes && 59 >= minutes) {
                    Context context = requireContext();
                    return context.getResources().getString(R.string.text_updated_on) + " " + minutes
                            + getResources().getString(R.string.text_minutes_ago);
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * Signs the Google account out through a client built with the Fit extension;
     * requestFitPermissions calls it when the step subscription fails, just before the dashboard
     * is reset.
     */
    private void configureFitSignIn(Context context) {
        FitnessOptions.Builder optionsBuilder = FitnessOptions.builder();
        optionsBuilder.addDataType(DataType.TYPE_STEP_COUNT_CUMULATIVE);
        optionsBuilder.addDataType(DataType.TYPE_WEIGHT);
        optionsBuilder.addDataType(DataType.TYPE_HEIGHT);
        optionsBuilder.addDataType(DataType.TYPE_HEART_RATE_BPM);
        optionsBuilder.addDataType(HealthDataTypes.TYPE_BLOOD_PRESSURE);
        optionsBuilder.addDataType(DataType.TYPE_DISTANCE_DELTA);
        FitnessOptions fitnessOptions = optionsBuilder.build();
        GoogleSignInOptions.Builder signInBuilder = new GoogleSignInOptions.Builder();
        signInBuilder.addExtension(fitnessOptions);
        GoogleSignIn.getClient(context, signInBuilder.build()).signOut();
    }

    /**
     * Keeps the first-field value and the elapsed time of the last point in today's total. The gap
     * is not made absolute here, so a future end time gives a negative gap, an empty text, and an
     * unchanged label.
     */
    private void processStepsSet(DataSet dataSet) {
        for (DataPoint dp : dataSet.getDataPoints()) {
            Calendar calender = Calendar.getInstance();
            Date todayDate = calender.getTime();
            Date date = new Date(dp.getEndTime(TimeUnit.MILLISECONDS));
            activityLastUpdate = formatElapsedTime(todayDate.getTime() - date.getTime());
            DataType dataType = dp.getDataType();
            steps = dp.getValue((Field) dataType.getFields().get(0)).toString();
        }
        // The UI update is skipped when getActivity() returns null.
        if (getActivity() != null) {
            requireActivity().runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (!TextUtils.isEmpty(activityLastUpdate)) {
                        getActivityLastOnlineStatusTextView().setText(activityLastUpdate);
                    }
                    getStepTextView().setText(steps);
                }
            });
        }
    }

    /**
     * Reads at most one blood-pressure point from the last year and passes the first data set to
     * processBloodPressureSet. Parse exceptions are swallowed, and the failure listener has no
     * visible effect.
     */
    private void fetchBloodPressure() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        long endTime = cal.getTimeInMillis();
        cal.add(Calendar.YEAR, -1);
        long startTime = cal.getTimeInMillis();
        DataReadRequest.Builder builder = new DataReadRequest.Builder();
        builder.read(HealthDataTypes.TYPE_BLOOD_PRESSURE);
        builder.setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS);
        builder.setLimit(1);
        DataReadRequest request = builder.build();
        Context context = requireContext();
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(getContext());
        Task<DataReadResponse> task = Fitness.getHistoryClient(context, account).readData(request);
        task.addOnSuccessListener(new OnSuccessListener<DataReadResponse>() {
            @Override
            public final void onSuccess(DataReadResponse response) {
                try {
                    if (response.getDataSets().size() > 0 && response.getDataSets().get(0) != null) {
                        DataSet dataSet = (DataSet) response.getDataSets().get(0);
                        processBloodPressureSet(dataSet);
                    }
                } catch (Exception ignored) {
                }
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public final void onFailure(Exception e) {
                getSuccessMessage();
            }
        });
    }

    /**
     * The same one-year, one-point read as for blood pressure, but for heart rate; the first data
     * set goes to processHeartRate.
     */
    private void fetchHeartRate() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        long endTime = cal.getTimeInMillis();
        cal.add(Calendar.YEAR, -1);
        long startTime = cal.getTimeInMillis();
        DataReadRequest.Builder builder = new DataReadRequest.Builder();
        builder.read(DataType.TYPE_HEART_RATE_BPM);
        builder.setLimit(1);
        builder.setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS);
        DataReadRequest request = builder.build();
        Context context = requireContext();
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(getContext());
        Task<DataReadResponse> task = Fitness.getHistoryClient(context, account).readData(request);
        task.addOnSuccessListener(new OnSuccessListener<DataReadResponse>() {
            @Override
            public final void onSuccess(DataReadResponse response) {
                try {
                    if (response.getDataSets().size() > 0) {
                        processHeartRate((DataSet) response.getDataSets().get(0));
                    }
                } catch (Exception ignored) {
                }
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public final void onFailure(Exception e) {
                getSuccessMessage();
                String message = "heart rate success" + e;
            }
        });
    }

    /**
     * Reads one height point from any time, stores it in heightM, shows it in centimetres and
     * recomputes BMI from the current weight. Whichever of the weight and height reads finishes
     * second shows the real BMI. If weight lands first its label gets 0.0 because heightM is 0; if
     * height lands first the BMI is 0 because weight is still "0".
     */
    private void fetchHeight() {
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        long endTime = calendar.getTimeInMillis();
        calendar.add(Calendar.YEAR, -1);
        DataReadRequest.Builder builder = new DataReadRequest.Builder();
        builder.read(DataType.TYPE_HEIGHT);
        builder.setTimeRange(1L, endTime, TimeUnit.MILLISECONDS);
        builder.setLimit(1);
        DataReadRequest request = builder.build();
        Context context = requireContext();
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(getContext());
        Task<DataReadResponse> task = Fitness.getHistoryClient(context, account).readData(request);
        task.addOnSuccessListener(new OnSuccessListener<DataReadResponse>() {
            @Override
            public final void onSuccess(DataReadResponse response) {
                try {
                    setFitConnected(true);
                    if (response.getDataSets().size() > 0) {
                        Collection dataSets = response.getDataSets();
                        if (!dataSets.isEmpty()) {
                            DataSet dataSet = (DataSet) response.getDataSets().get(0);
                            // An empty data set makes get(0) throw, and the catch below swallows
                            // it, leaving the height unchanged.
                            heightM = ((DataPoint) dataSet.getDataPoints().get(0)).getValue(Field.FIELD_HEIGHT).asFloat();
                            final float bmiValue = Float.parseFloat(getWeight()) / (heightM * heightM);
                            // The cast truncates, so 1.756 m gives 175 cm.
                            setBmi("" + (int) (heightM * 100));
                            requireActivity().runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    getHeightTextView().setText(getBmi());
                                    getHeightCMTextView().setText(getResources().getString(R.string.cmoreless));
                                    if (!String.valueOf(bmiValue).contains("infinity")
                                            && !String.valueOf(bmiValue).contains("Infinity")) {
                                        getBmiTextView().setText(Utils.trimDecimals(String.valueOf(bmiValue)));
                                    } else {
                                        getBmiTextView().setText("0.0");
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        });
        task.addOnFailureListener(HeightFailureListener.INSTANCE);
    }

    /**
     * Reads the last seven days of activity segments and hands the response to
     * processSleepResponse; exceptions while building the request or parsing are swallowed.
     */
    private void fetchSleepData() {
        try {
            Calendar cal = Calendar.getInstance();
            Date now = new Date();
            cal.setTime(now);
            long endTime = cal.getTimeInMillis();
            cal.add(Calendar.DAY_OF_YEAR, -7);
            DataReadRequest request = buildSleepRequest(cal.getTimeInMillis(), endTime);
            FragmentActivity activity = requireActivity();
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(getContext());
            Task<DataReadResponse> task = Fitness.getHistoryClient(activity, account).readData(request);
            task.addOnSuccessListener(new OnSuccessListener<DataReadResponse>() {
                @Override
                public final void onSuccess(DataReadResponse response) {
                    try {
                        processSleepResponse(response);
                    } catch (Exception ignored) {
                    }
                }
            });
            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public final void onFailure(Exception e) {
                    getSuccessMessage();
                    String message = "Sleep fail" + e.toString();
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Reads today's total calories expended, rounds it to whole kcal with an empty set counting as
     * 0, and shows it when the fragment still has an activity.
     */
    private void fetchCalories() {
        FragmentActivity activity = requireActivity();
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(getContext());
        Task<DataSet> task = Fitness.getHistoryClient(activity, account).readDailyTotal(DataType.TYPE_CALORIES_EXPENDED);
        task.addOnSuccessListener(new OnSuccessListener<DataSet>() {
            @Override
            public final void onSuccess(DataSet dataSet) {
                int round = Math.round(dataSet.isEmpty() ? 0.0F : ((DataPoint) dataSet.getDataPoints().get(0)).getValue(Field.FIELD_CALORIES).asFloat());
                calories = String.valueOf(round);
                getSuccessMessage();
                String message = "evelyn" + calories;
                if (getActivity() != null) {
                    requireActivity().runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            getKclValueTextView().setText(calories);
                        }
                    });
                }
            }
        });
        task.addOnFailureListener(CaloriesFailureListener.INSTANCE);
    }

    private void fetchDistance() {
        FragmentActivity activity = requireActivity();
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(getContext());
        Task<DataSet> task = Fitness.getHistoryClient(activity, account).readDailyTotal(DataType.TYPE_DISTANCE_DELTA);
        task.addOnSuccessListener(new OnSuccessListener<DataSet>() {
            @Override
            public final void onSuccess(DataSet dataSet) {
                int round = Math.round(dataSet.isEmpty() ? 0.0F : ((DataPoint) dataSet.getDataPoints().get(0)).getValue(Field.FIELD_DISTANCE).asFloat());
                setFitConnected(true);
                // Metres are rounded before conversion: 1234.6 m rounds to 1235, and multiplying
                // by 0.001 gives about 1.235 km.
                distanceKm = String.valueOf(round * 0.001);
                if (getActivity() != null) {
                    requireActivity().runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            getKmTextView().setText(Utils.trimDecimals(distanceKm));
                        }
                    });
                }
                getSuccessMessage();
                String message = "Distance success" + distanceKm;
            }
        });
        task.addOnFailureListener(DistanceFailureListener.INSTANCE);
    }

    /**
     * Reads today's step total from this device only. An empty set skips processStepsSet, but any
     * success still marks Fit as connected.
     */
    private void fetchSteps() {
        FragmentActivity activity = requireActivity();
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(getContext());
        Task<DataSet> task = Fitness.getHistoryClient(activity, account).readDailyTotalFromLocalDevice(DataType.TYPE_STEP_COUNT_DELTA);
        task.addOnSuccessListener(new OnSuccessListener<DataSet>() {
            @Override
            public final void onSuccess(DataSet dataSet) {
                if (!dataSet.isEmpty()) {
                    processStepsSet(dataSet);
                }
                setFitConnected(true);
            }
        });
        task.addOnFailureListener(StepsFailureListener.INSTANCE);
    }

    public final String getWeight() {
        return weight;
    }

    public final TextView getWeightKMText() {
        return weightKMText;
    }

    public final TextView getWeightText() {
        return weightText;
    }

    /**
     * Returns the dashboard to its disconnected look on the UI thread. It clears the stored
     * readings and update times, shows the connect header and hides the tabs. It writes "-" for
     * weight, height and BMI and zeros elsewhere. The weight, bmi, heightM and heartRate fields
     * keep their values; only the heart-rate label is zeroed.
     */
    @SuppressLint("SetTextI18n")
    public final void resetDashboardValues() {
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                diastolic = 0;
                systolic = 0;
                sleepDuration = getResources().getString(R.string.sleepempty);
                steps = "0";
                distanceKm = "0";
                sleepAverage = "";
                calories = "0";
                activityLastUpdate = "";
                heartRateLastUpdate = "";
                bpLastUpdate = "";
                sleepLastUpdate = "";
                getWeightKMText().setText("");
                getHeightCMTextView().setText("");
                getHeaderLayout().setVisibility(View.VISIBLE);
                getTabLayout().setVisibility(View.GONE);
                getWeightText().setText("-");
                getHeightTextView().setText("-");
                getBmiTextView().setText("-");
                getStepTextView().setText(steps);
                getHeartRateTextView().setText("0");
                getSleepTextView().setText(sleepDuration);
                getHBloodPressureTextView().setText("" + systolic);
                getLBloodPressureTextView().setText("" + diastolic);
                getKclValueTextView().setText(calories);
                getSleepLastOnlineStatusTextView().setText(sleepLastUpdate);
                getActivityLastOnlineStatusTextView().setText(activityLastUpdate);
                getHRLastUpdateTextView().setText(heartRateLastUpdate);
                getBpLastUpdateTextView().setText(bpLastUpdate);
            }
        });
    }

    public final void setFitConnected(boolean connected) {
        fitConnected = connected;
    }

    public final void setBmi(String value) {
        bmi = value;
    }

    public final void setWeight(String value) {
        weight = value;
    }

    /**
     * Subscribes to recording for steps, weight, blood pressure, activity segments and height. A
     * successful subscription for any of the last four triggers the matching read. It then reads
     * steps, distance, calories and heart rate at once, without waiting for any subscription.
     */
    public final void requestFitPermissions() {
        Context context = requireContext();
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(getContext());
        Fitness.getRecordingClient(context, account).subscribe(DataType.TYPE_STEP_COUNT_CUMULATIVE).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public final void onComplete(Task<Void> task) {
                // Only the step subscription decides the connection state. Its failure signs the
                // account out and resets the dashboard while the fragment is still attached.
                if (task.isSuccessful()) {
                    setFitConnected(true);
                } else {
                    setFitConnected(false);
                    // getContext is null once the fragment is detached, and requireContext would
                    // then throw.
                    if (getContext() != null) {
                        configureFitSignIn(requireContext());
                        resetDashboardValues();
                    }
                    getSuccessMessage();
                    task.getException().getLocalizedMessage();
                    task.getException();
                }
            }
        });
        Context weightContext = requireContext();
        GoogleSignInAccount weightAccount = GoogleSignIn.getLastSignedInAccount(getContext());
        Fitness.getRecordingClient(weightContext, weightAccount).subscribe(DataType.TYPE_WEIGHT).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public final void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    try {
                        fetchWeightData();
                    } catch (Exception ignored) {
                    }
                } else {
                    getSuccessMessage();
                    task.getException().getLocalizedMessage();
                    task.getException();
                }
            }
        });
        FragmentActivity pressureActivity = requireActivity();
        GoogleSignInAccount pressureAccount = GoogleSignIn.getLastSignedInAccount(getContext());
        Fitness.getRecordingClient(pressureActivity, pressureAccount).subscribe(HealthDataTypes.TYPE_BLOOD_PRESSURE).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public final void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    try {
                        fetchBloodPressure();
                    } catch (Exception ignored) {
                    }
                } else {
                    getSuccessMessage();
                    task.getException().getLocalizedMessage();
                    task.getException();
                }
            }
        });
        FragmentActivity sleepActivity = requireActivity();
        GoogleSignInAccount sleepAccount = GoogleSignIn.getLastSignedInAccount(getContext());
        Fitness.getRecordingClient(sleepActivity, sleepAccount).subscribe(DataType.TYPE_ACTIVITY_SEGMENT).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public final void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    fetchSleepData();
                } else {
                    getSuccessMessage();
                    task.getException().getLocalizedMessage();
                    task.getException();
                }
            }
        });
        FragmentActivity heightActivity = requireActivity();
        GoogleSignInAccount heightAccount = GoogleSignIn.getLastSignedInAccount(getContext());
        Fitness.getRecordingClient(heightActivity, heightAccount).subscribe(DataType.TYPE_HEIGHT).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public final void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    try {
                        fetchHeight();
                    } catch (Exception ignored) {
                    }
                } else {
                    getSuccessMessage();
                    task.getException().getLocalizedMessage();
                    task.getException();
                }
            }
        });
        // These four reads do not depend on the subscriptions above. An exception in one skips the
        // reads after it in this list.
        try {
            fetchSteps();
            fetchDistance();
            fetchCalories();
            fetchHeartRate();
        } catch (Exception ignored) {
        }
    }

    /**
     * true hides the diabetes assessment card and false shows it; the change is posted to the UI
     * thread.
     */
    public void setLoadingVisible(final boolean visible) {
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                if (visible) {
                    getDiabeticAssessmentView().setVisibility(View.GONE);
                } else {
                    getDiabeticAssessmentView().setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * If the signed-in user has a username and the network is available, asks the presenter to
     * check the diabetes assessment. Without a network it returns and leaves the card as it is.
     * With no user or no username, the card is simply made visible.
     */
    public final void refreshUserDashboard() {
        if (SessionManager.getInstance(getActivity()).currentUser != null) {
            User currentUser = SessionManager.getInstance(getActivity()).currentUser;
            if (currentUser.getUsername() != null) {
                if (!getBaseActivity().checkNetworkOrAlert()) {
                    return;
                }
                presenter.checkDiabetesAssessment(SessionManager.getInstance(getActivity()).currentUser.getUsername());
                return;
            }
        }
        diabeticAssessmentView.setVisibility(View.VISIBLE);
    }

    public final TextView getActivityLastOnlineStatusTextView() {
        return activityLastOnlineStatusTextView;
    }

    public final TextView getBmiTextView() {
        return bmiTextView;
    }

    public final TextView getBpLastUpdateTextView() {
        return bpLastUpdateTextView;
    }

    public final int getSleepCount() {
        return sleepCount;
    }

    public final CardView getDiabeticAssessmentView() {
        return diabeticAssessmentView;
    }

    public final TextView getHBloodPressureTextView() {
        return hBloodPressureTextView;
    }

    public final TextView getHRLastUpdateTextView() {
        return hRLastUpdateTextView;
    }

    public final LinearLayout getHeaderLayout() {
        return headerLayout;
    }

    /**
     * The network is checked first. A user who is not logged in gets the login prompt, and others
     * get the questionnaire fragment created with -1; any exception is swallowed.
     */
    @OnClick(R.id.diabeticAssessmentView)
    public final void goToDiabetesAssessment() {
        try {
            if (!getBaseActivity().checkNetworkOrAlert()) {
                return;
            }
            CacheManager cacheManager = CacheManager.getInstance(getActivity());
            if (!cacheManager.isLoggedIn()) {
                showLoginPrompt();
            } else {
                DashboardNavigator.getInstance(getActivity())
                        .showFragment(PSCovidDiabetesAssesmentQuestionnaireFragment.factory.createInstance(-1));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Opens the health tool screen with the card list and builds the list first only when it is
     * empty. The cards therefore hold the values from the first tap after creation or after
     * onDashboardEvent.
     */
    @OnClick(R.id.healthToolView)
    public final void healthToolFragment() {
        if (dashboardModels.size() == 0) {
            buildDashboardModels();
        }
        DashboardNavigator.getInstance(getActivity()).showFragmentWithData(HealthToolFragment.Companion.newInstance(), dashboardModels);
    }

    public final TextView getHeartRateTextView() {
        return heartRateTextView;
    }

    public final String getBmi() {
        return bmi;
    }

    public final TextView getHeightCMTextView() {
        return heightCMTextView;
    }

    public final TextView getHeightTextView() {
        return heightTextView;
    }

    public final TextView getKclValueTextView() {
        return kclValueTextView;
    }

    public final TextView getKmTextView() {
        return kmTextView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be bound before checkFitPermissions, which uses btnStart, headerLayout and
        // tabLayout.
        ButterKnife.bind(this, requireView());
        mainLayout1.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG_LTR);
        // The next-screen title is only ever made visible here; otherwise the layout's own
        // visibility holds.
        if (SessionManager.getInstance(getContext()).hasFullSheryanAccess()) {
            nextScreenTitleTextView.setVisibility(View.VISIBLE);
        }
        checkFitPermissions();
        refreshUserDashboard();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.health_fitness_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        // The presenter is detached before the base class teardown.
        presenter.detach();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageEvent(MessageEvent messageEvent) {
        // Only the diabetes-assessment-enrolled event is handled, by rerunning
        // refreshUserDashboard. Delivery is already on the main thread, so runOnUiThread runs the
        // refresh at once.
        if (messageEvent.key == MessageEvent.EVENT_DIABETES_ASSESSMENT_ENROLLED) {
            requireActivity().runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    refreshUserDashboard();
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles only the activity-recognition request. A single granted result re-reads the
        // permission and does nothing further either way. A denial, or empty arrays from a
        // cancelled request, shows a toast.
        if (requestCode == activityRequestCode) {
            if (permissions.length == 1 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                if (androidx.core.content.ContextCompat.checkSelfPermission(requireActivity(), "android.permission.ACTIVITY_RECOGNITION") != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            } else {
                Toast.makeText(getActivity(), "Read Files Permission denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads all readings on return only after a connection was seen; the first load comes
        // from onActivityCreated.
        if (fitConnected) {
            requestFitPermissions();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Paired with unregister in onStop, so events arrive only while the fragment is
            // started. EventBus throws if this object is already registered, and that exception is
            // printed and ignored here.
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    public final TextView getLBloodPressureTextView() {
        return lBloodPressureTextView;
    }

    @Override
    public void onDashboardEvent() {
        // DashboardCallback entry point: drops the cached card list so the next tap rebuilds it,
        // restarts every read, and switches from the connect header to the tabs.
        dashboardModels.clear();
        requestFitPermissions();
        headerLayout.setVisibility(View.GONE);
        tabLayout.setVisibility(View.VISIBLE);
    }

    public final TextView getSleepAvgTextView() {
        return sleepAvgTextView;
    }

    public final TextView getSleepLastOnlineStatusTextView() {
        return sleepLastOnlineStatusTextView;
    }

    public final TextView getSleepTextView() {
        return sleepTextView;
    }

    public final TextView getStepTextView() {
        return stepTextView;
    }

    public final LinearLayout getTabLayout() {
        return tabLayout;
    }

    public final String getSuccessMessage() {
        return successMessage;
    }

    public void onEmptyCallback(String moduleData) {
    }

    public void clearViewCache() {
        HashMap cache = viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
