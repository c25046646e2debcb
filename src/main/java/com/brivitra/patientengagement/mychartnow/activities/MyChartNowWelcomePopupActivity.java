package com.brivitra.patientengagement.mychartnow.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.mychartnow.R;
import com.brivitra.patientengagement.mychartnow.fragments.MyChartNowWelcomeFragment;
import com.brivitra.patientengagement.mychartnow.models.NowEncounterInfo;

/**
 * Popup host for the welcome fragment. Callers can tell how it closed from the result: 1 when the
 * fragment reports dismissal, 2 on back press.
 */
public class MyChartNowWelcomePopupActivity extends FragmentActivity implements MyChartNowWelcomeFragment.WelcomeListener {
    private static final String KEY_PATIENT_CONTEXT = ".mychartnow.activities.MyChartNowWelcomePopupActivity.KEY_PATIENT_CONTEXT";
    private static final String KEY_NOW_INFO = ".mychartnow.activities.MyChartNowWelcomePopupActivity.KEY_NOW_INFO";

    public static Intent newIntent(Context context, PatientContext patientContext, NowEncounterInfo nowInfo) {
        Intent intent = new Intent(context, MyChartNowWelcomePopupActivity.class);
        intent.putExtra(KEY_PATIENT_CONTEXT, patientContext);
        intent.putExtra(KEY_NOW_INFO, nowInfo);
        return intent;
    }

    /**
     * Returns null when the intent lacks the extra, and the fragment then receives null.
     */
    private NowEncounterInfo getNowInfoExtra() {
        if (getIntent() != null && getIntent().hasExtra(KEY_NOW_INFO)) {
            return getIntent().getParcelableExtra(KEY_NOW_INFO);
        }

        return null;
    }

    private PatientContext getPatientContextExtra() {
        if (getIntent() != null && getIntent().hasExtra(KEY_PATIENT_CONTEXT)) {
            return getIntent().getParcelableExtra(KEY_PATIENT_CONTEXT);
        }

        return null;
    }

    @Override
    public void onWelcomeDismissed() {
        // Result 1 marks a dismissal from inside the welcome screen, as distinct from 2 for back.
        setResult(1);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(2);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wp_mychart_now_welcome_activity);

        FragmentManager manager = getSupportFragmentManager();
        if (manager == null) {
            return;
        }

        FragmentTransaction transaction = manager.beginTransaction();
        if (transaction == null) {
            return;
        }

        // Either argument may be null if the launching intent was not built with newIntent.
        Fragment welcomeFragment = MyChartNowWelcomeFragment.newInstance(getPatientContextExtra(), getNowInfoExtra());

        transaction.add(R.id.welcome_fragment_holder, welcomeFragment);
        transaction.commit();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Only while finishing, so the slide-out plays on close and not when the popup merely goes
        // to the background.
        if (isFinishing()) {
            overridePendingTransition( 0, R.anim.slide_out);
        }
    }
}
