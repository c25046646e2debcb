/*
 * Assigns HealthFinessFragment's text views for weight, height, BMI, steps, sleep, calories,
 * distance, heart rate and blood pressure, plus its layouts and start button. Two CardViews are
 * also stored and wired to clicks: the health tool card calls healthToolFragment and the diabetic
 * assessment card calls goToDiabetesAssessment. All lookups are required, so each id must exist
 * with a compatible type when the fragment's view is bound.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class HealthFinessFragment_ViewBinding implements Unbinder {
    public HealthFinessFragment_ViewBinding(HealthFinessFragment target, View view) {
        // tabLayout must be a LinearLayout in the layout file; another view type makes the typed
        // lookup fail.
        target.tabLayout = Utils.findRequiredViewAsType(view, R.id.tabLayout, "field 'tabLayout'", LinearLayout.class);
        target.weightText = Utils.findRequiredViewAsType(view, R.id.weightText, "field 'weightText'", TextView.class);
        target.heightTextView = Utils.findRequiredViewAsType(view, R.id.heightTextView, "field 'heightTextView'", TextView.class);
        target.bmiTextView = Utils.findRequiredViewAsType(view, R.id.bmiTextView, "field 'bmiTextView'", TextView.class);
        target.weightKMText = Utils.findRequiredViewAsType(view, R.id.weightKMText, "field 'weightKMText'", TextView.class);
        // The id is heightcmTextView in lower case while the field is heightCMTextView. Only the
        // id has to match the layout.
        target.heightCMTextView = Utils.findRequiredViewAsType(view, R.id.heightcmTextView, "field 'heightCMTextView'", TextView.class);
        target.stepTextView = Utils.findRequiredViewAsType(view, R.id.stepTextView, "field 'stepTextView'", TextView.class);
        // Likewise the id nextscreenTitleTextView maps to nextScreenTitleTextView.
        target.nextScreenTitleTextView = Utils.findRequiredViewAsType(view, R.id.nextscreenTitleTextView, "field 'nextScreenTitleTextView'", TextView.class);
        target.activityLastOnlineStatusTextView = Utils.findRequiredViewAsType(view, R.id.activityLastOnlineStatusTextView, "field 'activityLastOnlineStatusTextView'", TextView.class);
        target.sleepLastOnlineStatusTextView = Utils.findRequiredViewAsType(view, R.id.sleepLastOnlineStatusTextView, "field 'sleepLastOnlineStatusTextView'", TextView.class);
        target.sleepAvgTextView = Utils.findRequiredViewAsType(view, R.id.sleepAvgTextView, "field 'sleepAvgTextView'", TextView.class);
        target.kclValueTextView = Utils.findRequiredViewAsType(view, R.id.kclValueTextView, "field 'kclValueTextView'", TextView.class);
        target.kmTextView = Utils.findRequiredViewAsType(view, R.id.kmTextView, "field 'kmTextView'", TextView.class);
        target.heartRateTextView = Utils.findRequiredViewAsType(view, R.id.heartRateTextView, "field 'heartRateTextView'", TextView.class);
        target.hRLastUpdateTextView = Utils.findRequiredViewAsType(view, R.id.hRLastUpdateTextView, "field 'hRLastUpdateTextView'", TextView.class);
        // The ids hBloodPressure and lBloodPressure carry no TextView suffix, unlike the fields
        // they fill.
        target.hBloodPressureTextView = Utils.findRequiredViewAsType(view, R.id.hBloodPressure, "field 'hBloodPressureTextView'", TextView.class);
        target.lBloodPressureTextView = Utils.findRequiredViewAsType(view, R.id.lBloodPressure, "field 'lBloodPressureTextView'", TextView.class);
        target.bpLastUpdateTextView = Utils.findRequiredViewAsType(view, R.id.bpLastUpdateTextView, "field 'bpLastUpdateTextView'", TextView.class);
        target.mainLayout1 = Utils.findRequiredViewAsType(view, R.id.mainLayout1, "field 'mainLayout1'", LinearLayout.class);
        target.sleepTextView = Utils.findRequiredViewAsType(view, R.id.sleepTextView, "field 'sleepTextView'", TextView.class);
        // The field headerLayout comes from the id header_layout, which uses underscores.
        target.headerLayout = Utils.findRequiredViewAsType(view, R.id.header_layout, "field 'headerLayout'", LinearLayout.class);
        // btnStart is only stored here; any click handling for it lies outside this binding.
        target.btnStart = Utils.findRequiredViewAsType(view, R.id.btnStart, "field 'btnStart'", Button.class);
        // Fetched as an untyped View so it can be cast to CardView and then given the listener.
        // The description names both the field and the method for the error message.
        View healthToolClickView = Utils.findRequiredView(view, R.id.healthToolView, "field 'healthToolView' and method 'healthToolFragment'");
        target.healthToolView = Utils.castView(healthToolClickView, R.id.healthToolView, "field 'healthToolView'", CardView.class);
        // Debounced, so quick repeated taps on the card open the health tool once.
        target.healthToolView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.healthToolFragment();
            }
        });
        // Same pattern for the diabetic assessment card, which triggers goToDiabetesAssessment.
        View diabeticClickView = Utils.findRequiredView(view, R.id.diabeticAssessmentView, "field 'diabeticAssessmentView' and method 'goToDiabetesAssessment'");
        target.diabeticAssessmentView = Utils.castView(diabeticClickView, R.id.diabeticAssessmentView, "field 'diabeticAssessmentView'", CardView.class);
        target.diabeticAssessmentView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goToDiabetesAssessment();
            }
        });
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
