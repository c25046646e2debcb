package ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds HealthFinessFragment's metric text views and layouts, and wires its two cards to
 * navigation methods.
 */
public final class HealthFinessFragment_ViewBinding implements Unbinder {
    public HealthFinessFragment_ViewBinding(HealthFinessFragment target, View view) {
        // These plain field bindings have no click handling. Their order does not matter, because
        // each lookup is independent.
        target.tabLayout = Utils.findRequiredViewAsType(view, 2131298078, "field 'tabLayout'", LinearLayout.class);
        target.weightText = Utils.findRequiredViewAsType(view, 2131298299, "field 'weightText'", TextView.class);
        target.heightTextView = Utils.findRequiredViewAsType(view, 2131297328, "field 'heightTextView'", TextView.class);
        target.bmiTextView = Utils.findRequiredViewAsType(view, 2131296717, "field 'bmiTextView'", TextView.class);
        target.weightKMText = Utils.findRequiredViewAsType(view, 2131298301, "field 'weightKMText'", TextView.class);
        target.heightCMTextView = Utils.findRequiredViewAsType(view, 2131297329, "field 'heightCMTextView'", TextView.class);
        target.stepTextView = Utils.findRequiredViewAsType(view, 2131298057, "field 'stepTextView'", TextView.class);
        target.nextScreenTitleTextView = Utils.findRequiredViewAsType(view, 2131297666, "field 'nextScreenTitleTextView'", TextView.class);
        target.activityLastOnlineStatusTextView = Utils.findRequiredViewAsType(view, 2131296631, "field 'activityLastOnlineStatusTextView'", TextView.class);
        target.sleepLastOnlineStatusTextView = Utils.findRequiredViewAsType(view, 2131298009, "field 'sleepLastOnlineStatusTextView'", TextView.class);
        target.sleepAvgTextView = Utils.findRequiredViewAsType(view, 2131298007, "field 'sleepAvgTextView'", TextView.class);
        target.kclValueTextView = Utils.findRequiredViewAsType(view, 2131297388, "field 'kclValueTextView'", TextView.class);
        target.kmTextView = Utils.findRequiredViewAsType(view, 2131297390, "field 'kmTextView'", TextView.class);
        target.heartRateTextView = Utils.findRequiredViewAsType(view, 2131297326, "field 'heartRateTextView'", TextView.class);
        target.hRLastUpdateTextView = Utils.findRequiredViewAsType(view, 2131297284, "field 'hRLastUpdateTextView'", TextView.class);
        target.hBloodPressureTextView = Utils.findRequiredViewAsType(view, 2131297283, "field 'hBloodPressureTextView'", TextView.class);
        target.lBloodPressureTextView = Utils.findRequiredViewAsType(view, 2131297395, "field 'lBloodPressureTextView'", TextView.class);
        target.bpLastUpdateTextView = Utils.findRequiredViewAsType(view, 2131296727, "field 'bpLastUpdateTextView'", TextView.class);
        target.mainLayout1 = Utils.findRequiredViewAsType(view, 2131297483, "field 'mainLayout1'", LinearLayout.class);
        target.sleepTextView = Utils.findRequiredViewAsType(view, 2131298008, "field 'sleepTextView'", TextView.class);
        target.headerLayout = Utils.findRequiredViewAsType(view, 2131297303, "field 'headerLayout'", LinearLayout.class);
        target.btnStart = Utils.findRequiredViewAsType(view, 2131296733, "field 'btnStart'", Button.class);
        // The health tool card is both the healthToolView field and the healthToolFragment click
        // target, so one lookup serves both.
        View healthToolClickView = Utils.findRequiredView(view, 2131297319, "field 'healthToolView' and method 'healthToolFragment'");
        target.healthToolView = Utils.castView(healthToolClickView, 2131297319, "field 'healthToolView'", CardView.class);
        // Debouncing makes rapid taps call healthToolFragment only once.
        target.healthToolView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.healthToolFragment();
            }
        });
        // The diabetic assessment card is bound the same way, as both a field and the
        // goToDiabetesAssessment click target.
        View diabeticClickView = Utils.findRequiredView(view, 2131296999, "field 'diabeticAssessmentView' and method 'goToDiabetesAssessment'");
        target.diabeticAssessmentView = Utils.castView(diabeticClickView, 2131296999, "field 'diabeticAssessmentView'", CardView.class);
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
