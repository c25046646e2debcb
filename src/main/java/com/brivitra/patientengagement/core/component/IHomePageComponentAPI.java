/*
 * Provides the home page: access checks on a UserContext, homepage views built for either a
 * FragmentActivity or a Fragment host, a homepage URL and web fragment, and overlays chosen by
 * HomepageOverlayType.
 */
package com.brivitra.patientengagement.core.component;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.session.Person;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.UserContext;

public interface IHomePageComponentAPI extends ComponentAPI {

    public enum HomepageOverlayType {
        NONE(0),
        USE_DEFAULT_LOGIC(1),
        PROXY_SPLASH_SCREEN(2),
        ONBOARDING_SCREEN(3);
        
        private int _id;

        public int getId() {
            return this._id;
        }

        /**
         * Searches values() in order, and an unknown id falls back to NONE instead of null. For
         * example, fromId(3) gives ONBOARDING_SCREEN and fromId(9) gives NONE, so callers need no
         * null check.
         */
        public static HomepageOverlayType fromId(int id) {
            for (HomepageOverlayType overlayType : values()) {
                if (overlayType.getId() == id) {
                    return overlayType;
                }
            }
            return NONE;
        }

        HomepageOverlayType(int id) {
            this._id = id;
        }
    }

    /**
     * attachOverlay and getOverlayFragment both take the Person the overlay concerns.
     * attachOverlay works on an existing View, while getOverlayFragment also needs the overlay
     * type and returns a Fragment.
     */
    void attachOverlay(View view, UserContext userContext, Person person);

    ComponentAccessResult checkHomepageAccess(UserContext userContext);

    ComponentAccessResult checkOverlayAccess(UserContext userContext);

    View createHomepageView(Context ctx, FragmentActivity fragmentActivity, UserContext userContext);

    View createHomepageViewForFragment(Context ctx, Fragment fragment, UserContext userContext);

    String getHomepageUrl(PatientContext patientContext, Context ctx);

    MyChartWebViewFragment getMyChartWebFragment(UserContext userContext, PatientContext patientContext, Context ctx);

    Fragment getOverlayFragment(UserContext userContext, HomepageOverlayType overlayType, Person person);

    void refreshHomepage(Context ctx);

    void showHomepage(Context ctx);
}
