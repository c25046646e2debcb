/*
 * Runs the questionnaires web view fragment's lifecycle, adding encounter behaviour only when an
 * encounter context has been stored in the handler's state. onFragmentCreated copies the stored
 * context into the field and loads the tutorial, onFragmentResumed sets a title from the encounter
 * activities and presents the tutorial, refreshAndComplete opens the encounter activities, and
 * onFragmentDestroyed completes the tutorial. The tutorial is loaded only at creation, so
 * setEncounterContext has to run before then for it to appear. Without a stored context, the only
 * extra step is showing the reference screen on refresh and completion.
 */
package com.brivitra.patientengagement.questionnaires;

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
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.webservice.WebServiceCallback;

/**
 * Handles callbacks from the Questionnaires web view.
 */
public class QuestionnairesWebViewFragmentManager extends MyChartWebViewHandler {
    /**
     * Key for the encounter context in the handler's state bundle; the lifecycle methods treat
     * that state, not the field, as the source.
     */
    private static final String KEY_ENCOUNTER_CONTEXT = "QuestionnairesWebViewFragmentManager.KEY_ENCOUNTER_CONTEXT";

    private PETutorialUIModel tutorialModel;
    /**
     * Cached copy of the stored context, filled in onFragmentCreated or lazily on resume;
     * setEncounterContext does not touch it.
     */
    private EncounterContext encounterContext;

    @Override
    public boolean allowsBack() {
        return false;
    }

    @Override
    public void onFragmentCreated(MyChartWebViewFragment fragment) {
        super.onFragmentCreated(fragment);

        // Only a non-null stored context loads the tutorial, so tutorialModel stays null for
        // non-encounter pages.
        if (getState().containsKey(KEY_ENCOUNTER_CONTEXT) && getState().getParcelable(KEY_ENCOUNTER_CONTEXT) != null) {
            encounterContext = getState().getParcelable(KEY_ENCOUNTER_CONTEXT);
            tutorialModel = TutorialManager.loadTutorial(fragment.getContext(), R.raw.questionnaires_tutorial, encounterContext);
        }
    }

    @Override
    public void refreshAndComplete(MyChartWebViewFragment fragment) {
        super.refreshAndComplete(fragment);

        Context contextStrong = fragment.getContext();

        // Read straight from state rather than the field, so this works even if the field was
        // never filled.
        final EncounterContext context = getState().getParcelable(KEY_ENCOUNTER_CONTEXT);

        if(contextStrong != null) {
            // The reference component is optional; when none is registered the reference screen is
            // skipped.
            IMyChartRefComponentAPI mychartRef = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyChartRef, IMyChartRefComponentAPI.class);
            if(mychartRef != null) {
                mychartRef.showReference(contextStrong);
            }

            //Encounter-scoped questionnaires also open the encounter activities in MyChart Now.
            if(context != null) {
                IMyChartNowComponentAPI nowApi = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyChartNow, IMyChartNowComponentAPI.class);
                if (nowApi != null) {
                    nowApi.openEncounterActivities(contextStrong, context, "WB_QUESTIONNAIRES");
                }
            }
        }
    }

    @Override
    public void onFragmentDestroyed(MyChartWebViewFragment fragment) {
        super.onFragmentDestroyed(fragment);
        // Runs even when no tutorial was loaded, in which case the model passed is null.
        TutorialManager.completeTutorial(tutorialModel);
    }

    @Override
    public void onFragmentResumed(MyChartWebViewFragment fragment) {
        super.onFragmentResumed(fragment);

        Context contextStrong = fragment.getContext();

        // Falls back to state when creation did not fill the field, so a context stored after
        // creation still yields the title, though no tutorial was loaded for it.
        if (encounterContext == null) {
            encounterContext = getState().getParcelable(KEY_ENCOUNTER_CONTEXT);
        }

        // A detached fragment has no context, so no encounter work runs, although the field has
        // already been filled above.
        if(contextStrong == null) {
            return;
        }

        //For an encounter context, take the title from the encounter activities and present the tutorial.
        if(encounterContext != null) {
            IMyChartNowComponentAPI nowApi = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyChartNow, IMyChartNowComponentAPI.class);
            if(nowApi != null) {
                // The title is applied when the request completes, after this method returns; a
                // blank result keeps the existing title.
                nowApi.requestActivities(contextStrong, encounterContext, "WB_QUESTIONNAIRES", new WebServiceCallback<String>() {
                    @Override
                    public void onWebServiceComplete(String title) {
                        if (!StringUtils.isBlankText(title)) {
                            fragment.setTitleArg(title);
                        }
                    }
                });
            }
            // Presented whether or not the activities component is registered.
            TutorialManager.presentTutorial(tutorialModel, fragment);
        }
    }

    /**
     * Writes only to state; the field picks it up later in onFragmentCreated or onFragmentResumed.
     */
    public void setEncounterContext(EncounterContext encounterContext) {
        this.getState().putParcelable(KEY_ENCOUNTER_CONTEXT, encounterContext);
    }
}
