/*
 * Lets screens drive navigation: pushing fragments with a NavigationType, optionally with
 * shared-element transitions; popping the back stack; and setting the title, toolbar, back button
 * and menu.
 */
package com.brivitra.patientengagement.core.component;

import android.util.Pair;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.webservice.WebServiceException;

public interface NavigationController {
    /**
     * Both checks take a WebServiceException, so after a web service error the caller asks
     * separately whether a link or a page may be opened.
     */
    boolean canOpenLink(WebServiceException webServiceException);

    boolean canOpenPage(WebServiceException webServiceException);

    boolean hasBackStack();

    boolean isNavigationLocked();

    void navigateToFragment(Fragment fragment, NavigationType navigationType);

    void navigateWithTransitions(Fragment fragment, NavigationType navigationType, Pair<View, String>[] sharedElements);

    void popBackStack();

    void setBackButtonVisible(boolean visible);

    void setMenuEnabled(boolean enabled);

    void setTitleText(String title);

    void setTitleResource(int titleResId);

    void setToolbarVisible(boolean visible);
}
