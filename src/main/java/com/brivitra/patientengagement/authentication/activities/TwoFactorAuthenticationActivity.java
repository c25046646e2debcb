/*
 * Hosts the login-time two-factor flow in a single fragment frame. onCreate reads the user
 * context, delivery methods and trust-device flag that createIntent packs, tints the status bar
 * from the organization theme and inflates the layout. Only on a fresh start does it show the
 * fragment that TwoFactorFragmentFactory builds for the Login workflow. Fragments then steer the
 * activity through the NavigationController methods. They finish through onResult, which
 * broadcasts the outcome locally and also sets it as the activity result before closing.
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
import com.brivitra.patientengagement.authentication.enums.TwoFactorDeliveryMethod;
import com.brivitra.patientengagement.authentication.enums.TwoFactorWorkflow;
import com.brivitra.patientengagement.authentication.utilities.TwoFactorFragmentFactory;
import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.component.NavigationType;
import com.brivitra.patientengagement.core.component.NavigationUtils;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.webservice.WebServiceException;

import java.util.ArrayList;

public class TwoFactorAuthenticationActivity extends AppCompatActivity implements NavigationController, AuthenticationCallback {

    /**
     * These extra keys must match the ones read in onCreate.
     */
    public static Intent createIntent(Context context, UserContext userContext, ArrayList<TwoFactorDeliveryMethod> twoFactorDeliveryMethods, boolean canTrustDevice){
        // userContext goes in as a Parcelable and the delivery-method list as a Serializable,
        // matching the getParcelableExtra and getSerializableExtra reads in onCreate.
        Intent intent = new Intent(context, TwoFactorAuthenticationActivity.class);
        intent.putExtra("userContext", userContext);
        intent.putExtra("twoFactorDeliveryMethods",twoFactorDeliveryMethods);
        intent.putExtra("canTrustDevice",canTrustDevice);
        return intent;
    }

    /**
     * Replaces whatever is in R.id.wp_fragment_frame with the given fragment. A null fragment
     * returns at once, and one that is already added leaves the transaction empty so nothing is
     * committed. With addToBackStack true the replacement can be undone by Back; false makes it
     * the base screen.
     */
    private void showFragment(Fragment fragment,boolean addToBackStack) {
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
        // Toolbar visibility is stored only as the NavigationUtils forward-available flag for this
        // activity.
        NavigationUtils.setForwardAvailable(this, isVisible);
    }

    @Override
    public void navigateToFragment(Fragment fragment, NavigationType navigationType) {
        // Only DRILLDOWN and ALERT act here; any other navigation type falls through the switch
        // and is ignored, and a null navigationType throws NullPointerException from the enum
        // switch.
        switch(navigationType) {
            case DRILLDOWN:
                showFragment(fragment,true);
                break;
            case ALERT:
                // An ALERT fragment that is not a DialogFragment is dropped without being shown.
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
        // Web service errors are never turned into a page here; canOpenLink likewise always
        // returns false.
        return false;
    }

    @Override
    public void onResult(boolean result) {
        // The same intent carries the outcome twice: it is broadcast to in-process receivers
        // registered for the "twoFactorFinished" action, then handed back as the activity result
        // to a caller that started this activity for a result.
        LocalBroadcastManager lbc = LocalBroadcastManager.getInstance(this);
        final Intent intent = new Intent();
        intent.setAction("twoFactorFinished");
        intent.putExtra("twoFactorWorkflowComplete", result);
        lbc.sendBroadcast(intent);
        // A true result gives result code 10000 and false gives 0, so callers checking the code
        // must compare against these values.
        int responseCode = result ? 10000 : 0;
        setResult(responseCode, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent extras = getIntent();
        // If the intent, the user context or the method list is missing, onCreate returns before
        // setContentView, so the activity shows no content and no fragment.
        if(extras==null){
            return;
        }
        UserContext uc = extras.getParcelableExtra("userContext");
        // Unchecked cast: the extra must be the ArrayList that createIntent stored under the same
        // key.
        ArrayList<TwoFactorDeliveryMethod> methods = (ArrayList<TwoFactorDeliveryMethod>) extras.getSerializableExtra("twoFactorDeliveryMethods");
        // The trust-device flag defaults to false when the extra is absent.
        boolean canTrustDevice = extras.getBooleanExtra("canTrustDevice",false);
        if(uc==null || methods==null){
            return;
        }
        // The status bar is tinted only when both the organization and its theme exist; otherwise
        // the default color stays.
        if (uc.getOrganization() != null && uc.getOrganization().getTheme() != null) {
            IPETheme theme = uc.getOrganization().getTheme();
            Window window = getWindow();
            int tintColor = theme.getBrandedColor(this, IPETheme.BrandedColor.TINT_COLOR);
            window.setStatusBarColor(tintColor);
        }
        setContentView(R.layout.wp_two_factor_authentication_activity);
        // After recreation the fragment manager restores the previous fragment itself, and adding
        // a new one here would put a second copy in the frame.
        if(savedInstanceState!=null){
            return;
        }
        Fragment fragment = TwoFactorFragmentFactory.createFragment(uc,methods,canTrustDevice, TwoFactorWorkflow.Login);
        showFragment(fragment,false);
    }

    @Override
    public boolean hasBackStack() {
        return NavigationUtils.isBackAvailable(this);
    }

    @Override
    public void navigateWithTransitions(Fragment fragment, NavigationType navigationType, Pair<View, String>[] pairs) {
        // The shared-element pairs are ignored; navigation uses the plain open transition.
        navigateToFragment(fragment,navigationType);
    }

    @Override
    public boolean isNavigationLocked() {
        return !getSupportFragmentManager().isStateSaved();
    }

    @Override
    public boolean canOpenLink(WebServiceException e) {
        return false;
    }

    @Override
    public void popBackStack() {
        // This does not pop the fragment manager's stack; it only calls
        // NavigationUtils.clearNavigation for this activity.
        NavigationUtils.clearNavigation(this);
    }
}
