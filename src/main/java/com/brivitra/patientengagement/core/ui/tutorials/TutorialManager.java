/*
 * Coordinates in-app tutorials: it loads one from a raw JSON resource, decides whether it may
 * appear and shows it as a dialog over a fragment. The shared static instance and its
 * TutorialStateStore hold completion, enablement, the active flag and shared text replacements.
 * When no instance is set, the static methods that need it do nothing or return null.
 * presentTutorial records the current presentation and posts the show to the main looper, where it
 * goes ahead only if some step is visible. setCurrentTutorialId, onTutorialHidden,
 * clearCurrentTutorialId and completeTutorial keep the current id and presentation up to date.
 */
package com.brivitra.patientengagement.core.ui.tutorials;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.utilities.GsonUtil;
import com.brivitra.patientengagement.core.utilities.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

public class TutorialManager {

    /**
     * Id of the tutorial that is shown or about to be shown. A blank value means there is none.
     * The clearing methods reset it only while the id still matches.
     */
    private String currentTutorialId;

    /**
     * Shared instance.
     */
    private static TutorialManager instance;
    private TutorialStateStore store;
    /**
     * Latest presentTutorial request, kept until completeTutorial matches it. syncActiveState
     * reports whether one exists.
     */
    private TutorialPresentation currentPresentation;

    /**
     * Runs on the main thread after scheduleShow. It quietly does nothing if the model is missing,
     * if the weakly held fragment is gone, or if the fragment has no FragmentManager.
     * currentTutorialId is set before the show, so a later scheduleShow for the same id is
     * ignored. Adding the transaction to the back stack lets Back close the dialog.
     */
    private void showTutorial(TutorialPresentation presentation, boolean force) {
        PETutorialUIModel model = presentation.getTutorialModel();
        Fragment fragment = presentation.getFragment();

        if (model == null) {
            return;
        }
        if (fragment == null) {
            return;
        }

        FragmentManager manager = fragment.getFragmentManager();
        if (manager == null) {
            return;
        }

        if (hasVisibleStep(model, fragment.getView())) {
            currentTutorialId = model.getTutorialId();
            DialogFragment tutorialFragment = PETutorialFragment.newInstance(model, force);
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.addToBackStack(null);
            tutorialFragment.show(transaction, model.getTutorialId());
        }
    }

    /**
     * Checks both completion and global enablement. In scheduleShow, force bypasses both checks.
     */
    private boolean shouldShow(PETutorialUIModel model) {
        return !store.isTutorialCompleted(model.getTutorialId()) && canShowTutorials();
    }

    /**
     * Records completion only for a permanent dismissal and only while a tutorial is current. A
     * non-permanent dismissal changes nothing here.
     */
    static void onTutorialDismissed(PETutorialUIModel tutorial, boolean dismissalAppliesForever) {
        TutorialManager mgr = getInstance();
        if (mgr != null && tutorial != null && mgr.hasCurrentTutorial() && dismissalAppliesForever) {
            mgr.store.markCompleted(tutorial.getTutorialId());
        }
    }

    /**
     * Shared replacements that a step applies after its own. Returns null when there is no
     * instance or no store.
     */
    static HashMap<String, CharSequence> getReplacements() {

        TutorialManager manager = getInstance();
        if(manager != null && manager.store != null) {
            return manager.store.getReplacements();
        } else {
            return null;
        }
    }

    private static TutorialManager getInstance() {
        return instance;
    }

    /**
     * Check to see if at least one of the steps is visible on the given view
     */
    private boolean hasVisibleStep(PETutorialUIModel tutorial, @Nullable View view) {
        if (tutorial == null) {
            return false;
        }
        List<PETutorialStepUIModel> steps = tutorial.getSteps();

        // A view that is not a ViewGroup, or whose context is not an AppCompatActivity, counts as
        // showing no step. The activity is needed to find each step's view.
        if (!(view instanceof ViewGroup) || !(view.getContext() instanceof AppCompatActivity)) {
            return false;
        }

        for (int i = 0; i < steps.size(); i++) {
            if (isStepVisible(steps.get(i), (AppCompatActivity)view.getContext(), tutorial.getPatientContext())) {
                return true;
            }
        }

        return false;
    }

    private boolean hasCurrentTutorial() {
        return !StringUtils.isBlankText(currentTutorialId);
    }

    /**
     * Check to see if a step is visible. It is visible if all of the following are true:
     * 1. The step's view is shown with a non-empty size, or the step has no view resource
     * 2. There is Description text to display for the step
     */
    static boolean isStepVisible(PETutorialStepUIModel step, AppCompatActivity context, PatientContext patientContext) {
        if (step == null) {
            return false;
        }

        int viewId = step.getViewResId(context);
        View view = context.findViewById(viewId);
        // The rect stays 0x0 unless the view is found and VISIBLE, so a hidden or gone view fails
        // the size check.
        Rect rect = new Rect();
        if (view != null && view.getVisibility() == View.VISIBLE) {
            view.getDrawingRect(rect);
        }

        boolean hasMeasurableSize = rect.width() > 0 && rect.height() > 0;
        // For example, a found view with a 0x0 drawing size hides the step when its id resource
        // exists. A step whose id name resolves to nothing counts as visible as long as it has
        // description text.
        boolean hasView = (hasMeasurableSize && view != null) || !step.hasView(context);
        return !StringUtils.isBlankText(step.getDescription(context, patientContext)) && hasView;
    }

    /**
     * Same as loadTutorialWithReplacements with no step replacements.
     */
    public static PETutorialUIModel loadTutorial(Context context, int tutorialResId, PatientContext patientContext) {
        return loadTutorialWithReplacements(context, tutorialResId, patientContext, null);
    }

    /**
     * Returns null for a null context. An unknown resource id makes openRawResource throw
     * Resources.NotFoundException.
     */
    public static PETutorialUIModel loadTutorialWithReplacements(Context context, int tutorialResId, PatientContext patientContext, HashMap<String, CharSequence> replacements) {
        if (context == null) { return null; }
        return parseTutorial(context, context.getResources().openRawResource(tutorialResId), patientContext, replacements);
    }

    /**
     * Parses the whole stream with Gson, then closes the reader, which also closes the stream. A
     * null result is returned as it is. Otherwise the patient context is attached and, when a map
     * is given, every step shares that same map instance.
     */
    private static PETutorialUIModel parseTutorial(Context context, InputStream stream, PatientContext patientContext, HashMap<String, CharSequence> replacements) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));

        PETutorialUIModel tutorial = GsonUtil.createGson().fromJson(reader, PETutorialUIModel.class);
        try {
            reader.close();
        } catch (IOException e) {
            // Nothing more to do with the stream.
        }
        if (tutorial != null) {
            tutorial.setPatientContext(patientContext);
            if (replacements != null) {
                for (PETutorialStepUIModel step: tutorial.getSteps()) {
                    step.setReplacements(replacements);
                }
            }
        }
        return tutorial;
    }

    /**
     * Tells the store whether a presentation is pending or showing, that is, whether
     * currentPresentation is non-null.
     */
    public static void syncActiveState() {
        TutorialManager mgr = getInstance();
        if (mgr == null) {
            return;
        }
        mgr.store.setActive(mgr.currentPresentation != null);
    }

    /**
     * A tutorial still marked as current is first reported as dismissed for now only, which leaves
     * it uncompleted. The new request replaces the old one even if it never ends up shown, and any
     * show happens on a later turn of the main loop.
     */
    public static void presentTutorial(PETutorialUIModel tutorial, Fragment fragment) {
        TutorialManager mgr = getInstance();
        if(mgr == null) { return; }

        if (mgr.hasCurrentTutorial()) {
            PETutorialUIModel oldTutorial = mgr.currentPresentation != null ? mgr.currentPresentation.getTutorialModel() : null;
            onTutorialDismissed(oldTutorial, false);
        }

        mgr.currentPresentation = new TutorialPresentation(tutorial, fragment);
        mgr.scheduleShow(mgr.currentPresentation, false);

        syncActiveState();
    }

    private boolean canShowTutorials() {
        return store.isEnabled();
    }

    /**
     * Null ids are ignored, so this method cannot clear the current tutorial. Only
     * onTutorialHidden and clearCurrentTutorialId clear it.
     */
    static void setCurrentTutorialId(String tutorialId) {
        TutorialManager mgr = getInstance();
        if (mgr != null && tutorialId != null) {
            mgr.currentTutorialId = tutorialId;
        }
    }

    /**
     * Called when the tutorial dialog stops being shown. The tutorial stops being the current one
     * only if it still is, so a later tutorial that already took its place is kept.
     */
    static void onTutorialHidden(String tutorialId) {
        TutorialManager mgr = getInstance();
        if (mgr != null && tutorialId != null && tutorialId.equals(mgr.currentTutorialId)) {
            mgr.currentTutorialId = null;
        }
    }

    /**
     * Ignored when the tutorial's id matches currentTutorialId, so a tutorial that is already
     * current is not shown twice. Otherwise force skips the completion and enablement checks. The
     * show is posted to the main looper even from the main thread, so it runs after the current
     * call returns.
     */
    private void scheduleShow(final TutorialPresentation tutorialPresentation, final boolean force) {
        if (tutorialPresentation == null) return;
        PETutorialUIModel tutorialUIModel = tutorialPresentation.getTutorialModel();

        if (tutorialUIModel == null) {
            return;
        }

        boolean tutorialIdMatches = StringUtils.equalsNullable(currentTutorialId, tutorialUIModel.getTutorialId());
        if (tutorialIdMatches) {
            return;
        }

        if (force || shouldShow(tutorialUIModel)) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showTutorial(tutorialPresentation, force);
                }
            });

        }
    }

    /**
     * Same effect as onTutorialHidden: the id is cleared only when it matches the current one.
     */
    static void clearCurrentTutorialId(String tutorialId) {
        TutorialManager mgr = getInstance();
        if (mgr != null && tutorialId != null && mgr.currentTutorialId != null && mgr.currentTutorialId.equals(tutorialId)) {
            mgr.currentTutorialId = null;
        }
    }

    /**
     * Drops the current presentation only when the given tutorial has the same id. For example,
     * completing intro while billing is current leaves billing in place. The store is synced
     * either way. No completion is recorded, because the dismissal is passed as non-permanent.
     */
    public static void completeTutorial(PETutorialUIModel tutorial) {
        TutorialManager mgr = getInstance();
        if (mgr == null) {
            return;
        }

        if (tutorial == null || mgr.currentPresentation == null) {
            return;
        }

        String modelId = tutorial.getTutorialId();
        String presentationId = mgr.currentPresentation.getTutorialModel().getTutorialId();

        if (modelId.equals(presentationId)) {
            onTutorialDismissed(mgr.currentPresentation.tutorialModel, false);
            mgr.currentPresentation = null;
        }
        syncActiveState();
    }

    /**
     * Pairs a model with the fragment that asked for it. The fragment is held through a
     * WeakReference so a pending show does not keep it in memory, which means getFragment may
     * return null.
     */
    private static class TutorialPresentation {
        private final PETutorialUIModel tutorialModel;
        private final WeakReference<Fragment> fragmentRef;

        TutorialPresentation(final PETutorialUIModel tutorialModel, Fragment fragment) {
            this.tutorialModel = tutorialModel;
            this.fragmentRef=new WeakReference<>(fragment);
        }

        public PETutorialUIModel getTutorialModel() { return tutorialModel; }

        public Fragment getFragment() {
            return fragmentRef.get();
        }
    }
}
