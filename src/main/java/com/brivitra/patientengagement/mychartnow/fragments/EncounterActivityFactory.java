package com.brivitra.patientengagement.mychartnow.fragments;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.component.IMyChartNowComponentAPI;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.mychartnow.models.FeatureActivity;

/**
 * Builds the tab a feature screen shows for an encounter: the activity's screen for that
 * encounter when the encounter allows it, else the patient-wide screen.
 */
public final class EncounterActivityFactory {
    private EncounterActivityFactory() {
    }

    public static IMyChartNowComponentAPI.MyChartNowTab createTab(final EncounterContext encounterContext, @Nullable final FeatureActivity activity) {
        // Encounter scope only when the activity is known and the encounter has security for it.
        final IMyChartNowComponentAPI.MyChartNowSwitcherContext switcherContext =
                activity != null && encounterContext != null && encounterContext.getEncounter() != null && activity.hasSecurityForEncounter(encounterContext)
                        ? IMyChartNowComponentAPI.MyChartNowSwitcherContext.Encounter
                        : IMyChartNowComponentAPI.MyChartNowSwitcherContext.Patient;
        return new IMyChartNowComponentAPI.MyChartNowTab() {
            @Override
            public Fragment getFragment() {
                if (activity == null || switcherContext != IMyChartNowComponentAPI.MyChartNowSwitcherContext.Encounter) {
                    return null;
                }
                // The tab sits above the activity's own screen, so it shows the encounter's header;
                // the activity's launch fragment here would hold itself again without end.
                return MyChartNowHeaderFragment.newInstance(encounterContext);
            }

            @Override
            public IMyChartNowComponentAPI.MyChartNowSwitcherContext getSwitcherContext() {
                return switcherContext;
            }
        };
    }
}
