/*
 * Loads and requests activities for a patient, builds activity, switcher and encounter fragments,
 * and looks up each activity's label, icon and appearance by its deep link string. Results of
 * loadActivities arrive through MyChartNowActivitiesListener as either a list of strings or an int
 * status code. setEnabled and isMyChartNowAvailable carry the enabled flag.
 */
package com.brivitra.patientengagement.core.component;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.webservice.WebServiceCallback;

import java.util.List;
import java.util.Map;

public interface IMyChartNowComponentAPI extends ComponentAPI {

    /**
     * Holds style values for one activity. The getters that take a Context (icon drawable, text
     * color and background color) resolve against it, while the others return plain ints with no
     * Context.
     */
    public interface MyChartNowAppearance {
        Drawable getIconDrawable(Context ctx);

        int getIconRes();

        int getMarginRes();

        int getPaddingRes();

        int getSubtitleRes();

        int getTextColor(Context ctx);

        int getTitleRes();

        int getBackgroundColor(Context ctx);
    }

    /**
     * Lists two switcher states. A MyChartNowTab reports which state its fragment belongs to, and
     * MyChartNowSwitcherListener is told when the switcher changes between them.
     */
    public enum MyChartNowSwitcherContext {
        Patient,
        Encounter
    }

    public interface MyChartNowSwitcherListener {
        void onSwitcherChanged(MyChartNowSwitcherContext switcherContext);
    }

    public interface MyChartNowTab {
        Fragment getFragment();

        MyChartNowSwitcherContext getSwitcherContext();
    }

    Fragment getActivitiesFragment(PatientContext patientContext);

    Fragment getActivityFragment(PatientContext patientContext, String deepLink, boolean hasUpdates);

    CharSequence getActivityLabel(Context context, String deepLink);

    void clearCache();

    /**
     * buildMyChartNowUrl and getLaunchIntent take the same kind of parameter map; one yields a URL
     * string and the other an Intent.
     */
    String buildMyChartNowUrl(Map<String, String> parameters);

    Fragment getEncounterSwitcherFragment(PatientContext patientContext);

    MyChartNowTab getEncounterTab(EncounterContext encounterContext, String deepLink);

    void loadActivities(PatientContext patientContext, MyChartNowActivitiesListener myChartNowActivitiesListener);

    MyChartNowAppearance getAppearance(String deepLink);

    ComponentAccessResult checkMyChartNowAccess(PatientContext patientContext);

    List<String> getAvailableActivities();

    String getTitle();

    Fragment getPatientSwitcherFragment(PatientContext patientContext);

    /**
     * setEnabled and isMyChartNowAvailable form a pair. Read the flag through isMyChartNowAvailable instead of tracking it
     * separately.
     */
    void setEnabled(boolean enabled);

    boolean isMyChartNowAvailable();

    void openEncounterActivities(Context context, EncounterContext encounterContext, String deepLink);

    void requestActivities(Context context, PatientContext patientContext, String deepLink, WebServiceCallback<String> callback);

    int getActivityIcon(String deepLink);

    Intent getLaunchIntent(Context context, Map<String, String> parameters);

    /**
     * Gets either myChartNowActivitiesError with an int status code or myChartNowActivitiesLoaded
     * with the list of activities.
     */
    public interface MyChartNowActivitiesListener {
        void myChartNowActivitiesError(int statusCode);

        void myChartNowActivitiesLoaded(List<String> list);
    }
}
