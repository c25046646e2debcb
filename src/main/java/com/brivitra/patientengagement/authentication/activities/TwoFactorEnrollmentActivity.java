/*
 * Hosts two-factor enrollment in a single fragment frame, started from a user context and
 * TwoFactorSettings packed by createIntent. onCreate tints the status bar from the organization
 * theme, inflates the layout and, only on a fresh start, shows TwoFactorEnrollmentFragment as the
 * base screen. Fragments move forward through navigateToFragment. Unlike the login activity, a
 * REPLACEMENT navigation here resets the whole back stack. onResult reports the outcome both as a
 * local "twoFactorFinished" broadcast and as the activity result, then finishes.
 */
package com.brivitra.patientengagement.authentication.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brivitra.patientengagement.authentication.R;
import com.brivitra.patientengagement.authentication.callbacks.AuthenticationCallback;
import com.brivitra.patientengagement.authentication.session.TwoFactorSettings;
import com.brivitra.patientengagement.authentication.twofactor.TwoFactorEnrollmentFragment;
import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.component.NavigationType;
import com.brivitra.patientengagement.core.component.NavigationUtils;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.webservice.WebServiceException;

public class TwoFactorEnrollmentActivity extends AppCompatActivity implements NavigationController, AuthenticationCallback {
    public static Intent createIntent(Context context, UserContext userContext, TwoFactorSettings twoFactorSettings){
        Intent intent = new Intent(context, TwoFactorEnrollmentActivity.class);
        intent.putExtra("userContext", userContext);
        // The settings travel under the key "twoFactorInformation", which onCreate reads back as a
        // Serializable.
        intent.putExtra("twoFactorInformation", twoFactorSettings);
        return intent;
    }

    /**
     * A null fragment, or one already added, produces an empty transaction that is not committed;
     * addToBackStack decides whether Back can undo the replacement.
     */
    private void showFragment(Fragment fragment, boolean addToBackStack) {
        if (fragment == null) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (!fragment.isAdded()) {
            transaction.replace(R.id.wp_fragment_frame, fragment);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

            if(addToBackStack){
                transaction.addToBackStack(null);
            }
        }
        if (!transaction.isEmpty()) {
            transaction.commit();
        }
    }

    @Override
    public void setTitleText(String title) {
    }

    @Override
    public void setTitleResource(int titleResource) {
    }

    @Override
    public void setToolbarVisible(boolean isVisible) {
        NavigationUtils.setForwardAvailable(this, isVisible);
    }

    @Override
    public void navigateToFragment(Fragment fragment, NavigationType navigationType) {
        // Unhandled navigation types are ignored, and a null navigationType throws
        // NullPointerException from the enum switch.
        switch(navigationType) {
            case REPLACEMENT:
                // Popping with a null name and POP_BACK_STACK_INCLUSIVE removes every back-stack
                // entry. The new fragment is then shown without a new entry, so earlier enrollment
                // steps cannot be reached with Back.
                getSupportFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
                showFragment(fragment,false);
                break;
            case DRILLDOWN:
                showFragment(fragment,true);
                break;
            case ALERT:
                // An ALERT fragment is shown only if it is a DialogFragment, and with an empty
                // tag.
                if (fragment instanceof DialogFragment) {
                    DialogFragment alert = (DialogFragment) fragment;
                    alert.show(getSupportFragmentManager(), "");
                }
                break;
        }
    }

    @Override
    public void setBackButtonVisible(boolean visible) {
        NavigationUtils.setBackAvailable(this, visible);
    }

    @Override
    public void setMenuEnabled(boolean isEnabled) {
    }

    @Override
    public boolean canOpenPage(WebServiceException wsex) {
        return false;
    }

    @Override
    public void onResult(boolean result) {
        // The one intent is both broadcast to in-process receivers for "twoFactorFinished" and
        // returned through setResult.
        LocalBroadcastManager lbc = LocalBroadcastManager.getInstance(this);

        final Intent intent = new Intent();
        intent.setAction("twoFactorFinished");
        intent.putExtra("twoFactorWorkflowComplete", result);
        lbc.sendBroadcast(intent);

        // Success maps to result code 10000 and failure to 0.
        int responseCode = result ? 10000 : 0;
        setResult(responseCode, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent extras = getIntent();
        // If the intent, user context or settings are missing, onCreate returns before
        // setContentView and the activity stays empty.
        if(extras==null){
            return;
        }
        UserContext uc = extras.getParcelableExtra("userContext");
        // The cast requires the extra to be the TwoFactorSettings object that createIntent stored.
        TwoFactorSettings twoFactorSettings = (TwoFactorSettings)extras.getSerializableExtra("twoFactorInformation");
        if(uc==null || twoFactorSettings==null){
            return;
        }
        if (uc.getOrganization() != null && uc.getOrganization().getTheme() != null) {
            IPETheme theme = uc.getOrganization().getTheme();
            Window window = getWindow();
            int tintColor = theme.getBrandedColor(this, IPETheme.BrandedColor.TINT_COLOR);
            window.setStatusBarColor(tintColor);
        }
        setContentView(R.layout.wp_two_factor_enrollment_activity);
        // On recreation the restored fragment is already in the frame, so no new enrollment
        // fragment is created.
        if(savedInstanceState!=null){
            return;
        }
        Fragment fragment = TwoFactorEnrollmentFragment.newInstance(uc,twoFactorSettings);
        showFragment(fragment,false);
    }

    @Override
    public boolean hasBackStack() {
        return NavigationUtils.isBackAvailable(this);
    }

    @Override
    public void navigateWithTransitions(Fragment fragment, NavigationType navigationType, Pair<View, String>[] pairs) {
        navigateToFragment(fragment,navigationType);
    }

    @Override
    public boolean isNavigationLocked() {
        // Reports the forward-available flag that setToolbarVisible stores through
        // NavigationUtils.
        return NavigationUtils.isForwardAvailable(this);
    }

    @Override
    public boolean canOpenLink(WebServiceException e) {
        return false;
    }

    @Override
    public void popBackStack() {
        NavigationUtils.clearNavigation(this);
    }
}
