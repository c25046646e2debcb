package com.brivitra.patientengagement.authentication.login.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.brivitra.patientengagement.authentication.HostingApplicationProvider;
import com.brivitra.patientengagement.authentication.IAuthenticationComponentHostingApplication;
import com.brivitra.patientengagement.authentication.R;
import com.brivitra.patientengagement.authentication.login.fragments.LoginFragment;
import com.brivitra.patientengagement.authentication.login.models.OrganizationLoginModel;
import com.brivitra.patientengagement.core.utilities.file.FileUtil;

public class LoginActivity extends AppCompatActivity {

    private static final int EULA_REQUEST_CASE = 1;
    private OrganizationLoginModel viewModel;

    /**
     * Method used to show the inputted fragment in the wp_fragment_frame.
     * @param fragment - inputted fragment
     * @param pushFragment - whether to add the transaction to the back stack.
     */
    private void showFragment(Fragment fragment, boolean pushFragment) {
        if(fragment == null) return;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if(!fragment.isAdded()) {
            fragmentTransaction.replace(R.id.wp_fragment_frame, fragment);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            if(pushFragment) {
                fragmentTransaction.addToBackStack(null);
            }
        }
        if(!fragmentTransaction.isEmpty()) {
            fragmentTransaction.commit();
        }
    }

    /**
     * Launch the end user license agreement if it has not been confirmed
     * Return a true if they have accepted it. Activity result will be called.
     */
    private boolean ensureEulaAccepted(){
        IAuthenticationComponentHostingApplication hostingApplication = HostingApplicationProvider.getHostingApplication();
        if(hostingApplication != null && hostingApplication.isEULAAccepted()){
            return true;
        }else{
            if(hostingApplication != null) {
                startActivityForResult(hostingApplication.getEULAIntent(this), EULA_REQUEST_CASE);
            }
            return false;
        }
    }

    /**
     * This method will typically be called if the EULA Agreement has launched
     * If the agreement was accepted, refresh the org login
     * @param requestCode - match request
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == EULA_REQUEST_CASE){
            if (ensureEulaAccepted()) {
                viewModel.refreshOrganizationLogins();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wp_login_activity);
        boolean showSelectionAtStart = false;
        if(getIntent() != null) {
            showSelectionAtStart = getIntent().getBooleanExtra("OrgSelectionScreen", false);
        }
        showFragment(LoginFragment.getInstance(), false);
        ensureEulaAccepted();
        FileUtil.clearDirectory(this, FileUtil.FileType.MYCHART_EXTERNAL_TEMPORARY);
        viewModel = ViewModelProviders.of(this).get(OrganizationLoginModel.class);
        viewModel.setShowAll(showSelectionAtStart);
        viewModel.fetchOrganizationLogins(this);
    }

}
