/*
 * Drives the continuing care web view. It keeps the encounter context in its state bundle, loads a
 * tutorial when the fragment is created, shows it each time the fragment resumes, and completes it
 * when the fragment is destroyed. When the flow finishes, refreshAndComplete opens the reference
 * view and the encounter's activities. Instances come from newInstance, which stores the context
 * before any lifecycle callback can read it.
 */
package com.brivitra.patientengagement.continuingcare;

import android.content.Context;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.IMyChartNowComponentAPI;
import com.brivitra.patientengagement.core.component.IMyChartRefComponentAPI;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewHandler;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.ui.tutorials.PETutorialUIModel;
import com.brivitra.patientengagement.core.ui.tutorials.TutorialManager;

/**
 * The encounter context lives in the getState() bundle. The field is filled from it only in
 * onFragmentCreated or onFragmentResumed, so it is null before either runs.
 */
public class ContinuingCareWebViewFragmentManager extends MyChartWebViewHandler {

    public static final String KEY_ENCOUNTER_CONTEXT = "ContinuingCareWebViewFragmentManager.KEY_ENCOUNTER_CONTEXT";

    private EncounterContext encounterContext;
    /**
     * Loaded only in onFragmentCreated and only when a context is stored; otherwise it stays null.
     */
    private PETutorialUIModel tutorialModel;


    public static ContinuingCareWebViewFragmentManager newInstance(EncounterContext encounterContext) {
        ContinuingCareWebViewFragmentManager fragmentManager = new ContinuingCareWebViewFragmentManager();
        fragmentManager.saveEncounterContext(encounterContext);
        return fragmentManager;
    }

    @Override
    public boolean allowsBack() {
        // Back navigation is turned off for the continuing care web flow.
        return false;
    }

    @Override
    public void onFragmentCreated(MyChartWebViewFragment fragment) {
        super.onFragmentCreated(fragment);
        // Without a stored, non-null context, neither the field nor the tutorial is loaded.
        if (getState().containsKey(KEY_ENCOUNTER_CONTEXT) && getState().getParcelable(KEY_ENCOUNTER_CONTEXT) != null) {
            encounterContext = getState().getParcelable(KEY_ENCOUNTER_CONTEXT);
            Context context = fragment.getContext();
            tutorialModel = TutorialManager.loadTutorial(context, R.raw.continuingcare_tutorial, encounterContext);
        }
    }

    @Override
    public void refreshAndComplete(MyChartWebViewFragment fragment) {
        super.refreshAndComplete(fragment);

        Context context = fragment.getContext();
        // Reads the context from the state rather than the field, so this works even if neither
        // lifecycle hook has filled the field.
        EncounterContext encounterContext = getState().getParcelable(KEY_ENCOUNTER_CONTEXT);
        // A detached fragment has no context, so neither the reference view nor the activities are
        // opened.
        if (context == null) {
            return;
        }

        // Each component is looked up in the registry and skipped if it is absent, so either step
        // can run without the other.
        IMyChartRefComponentAPI myChartRefAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyChartRef, IMyChartRefComponentAPI.class);
        if (myChartRefAPI != null) {
            myChartRefAPI.showReference(context);
        }

        if (encounterContext != null) {
            IMyChartNowComponentAPI api = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyChartNow, IMyChartNowComponentAPI.class);
            if (api != null) {
                api.openEncounterActivities(context, encounterContext, "WB_CONTINUINGCARE");
            }
        }
    }

    @Override
    public void onFragmentDestroyed(MyChartWebViewFragment fragment) {
        super.onFragmentDestroyed(fragment);
        TutorialManager.completeTutorial(tutorialModel);
    }

    @Override
    public void onFragmentResumed(MyChartWebViewFragment fragment) {
        super.onFragmentResumed(fragment);

        Context context = fragment.getContext();
        // The state is re-read only while the field is null, so a context loaded in
        // onFragmentCreated is kept.
        if (encounterContext == null) {
            encounterContext = getState().getParcelable(KEY_ENCOUNTER_CONTEXT);
        }
        if (context == null) {
            return;
        }

        if (encounterContext != null) {
            // Runs every time the fragment resumes while an encounter context is known.
            TutorialManager.presentTutorial(tutorialModel, fragment);
        }

    }

    /**
     * Writes into the handler's state bundle; a null context is stored as a null entry, which
     * onFragmentCreated treats as missing.
     */
    public void saveEncounterContext(EncounterContext encounterContext) {
        getState().putParcelable(KEY_ENCOUNTER_CONTEXT, encounterContext);
    }

}
