/*
 * Runs the requests web view fragment's lifecycle around an encounter context kept in the
 * handler's state bundle. create stores the context, onFragmentCreated copies it into the field
 * and loads the requests tutorial, each resume presents that tutorial, and destruction completes
 * it. Because the tutorial is loaded only at creation, the context has to be stored before the
 * fragment is created.
 */
package com.brivitra.patientengagement.requests;

import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewHandler;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.ui.tutorials.PETutorialUIModel;
import com.brivitra.patientengagement.core.ui.tutorials.TutorialManager;

/**
 * Handles callbacks from the Requests web view.
 */
public class RequestsWebViewFragmentManager extends MyChartWebViewHandler {
    /**
     * Key for the encounter context in the handler's state bundle.
     */
    private static final String KEY_ENCOUNTER_CONTEXT = "RequestsWebViewFragmentManager.KEY_ENCOUNTER_CONTEXT";

    private PETutorialUIModel tutorialModel;
    /**
     * Cached copy of the stored context; setEncounterContext writes only to state, and this is
     * filled at creation or on resume.
     */
    private EncounterContext encounterContext;

    /**
     * Stores the context before the lifecycle begins, so onFragmentCreated finds it and loads the
     * tutorial.
     */
    public static RequestsWebViewFragmentManager create(EncounterContext encounterContext) {
        RequestsWebViewFragmentManager manager = new RequestsWebViewFragmentManager();
        manager.setEncounterContext(encounterContext);
        return manager;
    }

    @Override
    public void onFragmentCreated(MyChartWebViewFragment fragment) {
        super.onFragmentCreated(fragment);

        // Only a non-null stored context loads the tutorial; otherwise tutorialModel stays null.
        if (getState().containsKey(KEY_ENCOUNTER_CONTEXT) && getState().getParcelable(KEY_ENCOUNTER_CONTEXT) != null) {
            encounterContext = getState().getParcelable(KEY_ENCOUNTER_CONTEXT);
            tutorialModel = TutorialManager.loadTutorial(fragment.getContext(), R.raw.requests_tutorial, encounterContext);
        }
    }

    @Override
    public void onFragmentDestroyed(MyChartWebViewFragment fragment) {
        super.onFragmentDestroyed(fragment);
        // Runs even when no tutorial was loaded, passing a null model.
        TutorialManager.completeTutorial(tutorialModel);
    }

    @Override
    public void onFragmentResumed(MyChartWebViewFragment fragment) {
        super.onFragmentResumed(fragment);

        // A detached fragment skips both the field refill and the tutorial.
        if(fragment.getContext() == null) {
            return;
        }

        if (encounterContext == null) {
            encounterContext = getState().getParcelable(KEY_ENCOUNTER_CONTEXT);
        }

        // The tutorial is presented on every resume, using the model loaded at creation. The model
        // is null if no encounter context was stored.
        TutorialManager.presentTutorial(tutorialModel, fragment);
    }

    /**
     * Writes only to state; the field is filled from it in onFragmentCreated or onFragmentResumed.
     */
    public void setEncounterContext(EncounterContext encounterContext) {
        this.getState().putParcelable(KEY_ENCOUNTER_CONTEXT, encounterContext);
    }
}
