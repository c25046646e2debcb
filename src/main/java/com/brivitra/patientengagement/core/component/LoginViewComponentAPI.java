/*
 * Handles login views through two patient access checks, login views built for either a
 * FragmentActivity or a Fragment host, auth and titled login fragments, and isAuthRequired for a
 * UserContext.
 */
package com.brivitra.patientengagement.core.component;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.UserContext;

public interface LoginViewComponentAPI extends ComponentAPI {
    ComponentAccessResult checkAuthAccess(PatientContext patientContext);

    ComponentAccessResult checkLoginAccess(PatientContext patientContext);

    /**
     * The two create methods differ only in host type; both take the same LoginConfig and
     * IPETheme.
     */
    View createLoginView(Context ctx, FragmentActivity fragmentActivity, IAuthenticationComponentAPI.LoginConfig loginConfig, IPETheme theme);

    View createLoginViewForFragment(Context ctx, Fragment fragment, IAuthenticationComponentAPI.LoginConfig loginConfig, IPETheme theme);

    Fragment getAuthFragment(PatientContext patientContext);

    Fragment getLoginFragment(PatientContext patientContext, String title);

    boolean isAuthRequired(UserContext userContext);
}
