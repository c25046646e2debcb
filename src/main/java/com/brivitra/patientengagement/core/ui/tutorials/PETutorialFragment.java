/*
 * Runs a step-by-step feature tutorial in a full-screen dialog. Each step leaves its target view
 * in the host activity uncovered by moving four guidelines to that view's bounds, and it grays out
 * the whole screen when the step has no target. newInstance stores the model and the forced flag
 * in the arguments, and onCreate reads them back. onViewCreated binds the views and wires the
 * buttons and a fling detector. onStart styles the window, reports the tutorial id, filters the
 * steps into visibleModel and resets to step 0. The buttons and flings move through showNextStep
 * and showPreviousStep, which change stepIndex and redraw through showCurrentStep.
 */
package com.brivitra.patientengagement.core.ui.tutorials;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.DialogFragment;

import com.brivitra.patientengagement.core.R;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.utilities.UiThemeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * PETutorialFragment is a fragment containing information and help related to a specific feature.
 * Each step is shown in turn, with the step's target view left uncovered by the gray-out overlay.
 */
public class PETutorialFragment extends DialogFragment {

    /**
     * Minimum horizontal fling speed in dp per second. It is converted to pixels with dipToPx
     * before it is compared with GestureDetector's velocity in pixels per second.
     */
    private static final double FLING_MIN_VELOCITY = 750;
    private static final String CLASS_TAG = ".ui.tutorials.PETutorialFragment";
    /**
     * Bundle keys are prefixed with the class tag. newInstance writes them and onCreate reads
     * them.
     */
    private static final String KEY_TUTORIAL_MODEL = CLASS_TAG+"._tutorialModel";
    private static final String KEY_IS_FORCED = CLASS_TAG+"._isForced";

    private PETutorialProgressBar progressBar;
    private ImageView nextButton, backButton, displayIcon;
    private Button finishButton;
    private View targetView, fullscreenOverlay, moreHelpButton;
    private TextView textView;
    /**
     * The target bounds are screen coordinates with the status-bar offset removed. They are only
     * written when a target view is found, so a step without a target keeps the previous step's
     * values. stepIndex indexes visibleModel's steps, not tutorialModel's.
     */
    private int targetLeft, targetRight, targetTop, targetBottom, stepIndex;
    private Guideline leftGuideline, rightGuideline, topGuideline, bottomGuideline;
    private PETutorialUIModel tutorialModel, visibleModel; // the old tutorialModel from args, and a new tutorialModel which has been filtered of unneeded steps
    private PETutorialStepUIModel currentStep;
    /**
     * When false, the first step shows the finish button at once, and tutorials with more than one
     * step also get the more-help button instead of the next button.
     */
    private boolean isForced;

    /**
     * Moves between steps on a horizontal fling.
     */
    private class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {


        /**
         * Returning true for the down event keeps the detector receiving the rest of the gesture,
         * because the touch listener returns this result; without it onFling would never be
         * called.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Rejects gestures that are mostly vertical or too slow. For example, at density 2 the
            // threshold is 1500 px/s, so velocityX -1200 returns false.
            if (Math.abs(velocityX) < Math.abs(velocityY) ||
                    Math.abs(velocityX) < UiThemeUtils.dipToPx(PETutorialFragment.this.getContext(), (float)FLING_MIN_VELOCITY)) {
                return false; // something other than a horizontal fling
            }

            // A leftward swipe (negative velocityX) moves forward, but only when the current step
            // is not the last and the next button is shown. A hidden next button consumes the
            // swipe without moving, and a leftward swipe on the last step returns false.
            if (velocityX < 0) {
                if (stepIndex < visibleModel.getSteps().size() - 1) {
                    if (nextButton.getVisibility() == View.VISIBLE) {
                        showNextStep();
                    }
                    return true;
                }
            }
            else if (velocityX > 0) {
                // A rightward swipe always reports as handled, even on step 0 where
                // showPreviousStep does nothing.
                showPreviousStep();
                return true;
            }
            return false;
        }
    }

    /**
     * The order matters. clearTarget drops the old target, loadCurrentStep resolves the new one,
     * and then updateHighlight positions the guidelines from it. INVISIBLE keeps the back button's
     * layout space on step 0.
     */
    private void showCurrentStep() {
        clearTarget();
        progressBar.setSelection(stepIndex);
        if(stepIndex == 0) {
            backButton.setVisibility(View.INVISIBLE);
        } else {
            backButton.setVisibility(View.VISIBLE);
        }
        loadCurrentStep();
        updateHighlight();
        // The focus event makes accessibility services announce the new step text.
        textView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);

    }

    private void dismissTutorial() {
        dismiss();
        // The listener is notified with the original model from the arguments, not the filtered
        // one.
        TutorialManager.onTutorialDismissed(tutorialModel, true);
    }
    /**
     * A result of 0 means the step has no icon, which hasIcon relies on.
     */
    private int getCurrentIconResId() {
        if(currentStep != null) return currentStep.getIconResId(getContext());
        else return 0;

    }
    private CharSequence getCurrentDescription() {
        if(currentStep != null) {
            // The patient context comes from tutorialModel, because visibleModel is built only
            // from the filtered step list.
            return currentStep.getDescription(getContext(), tutorialModel.getPatientContext());

        }
        else return null;
    }

    /**
     * Subtracts the top of the visible display frame from the on-screen y. For example, a view at
     * screen y 300, 100 px tall, with a frame top of 72, yields top 228 and bottom 328.
     */
    private static Rect getViewRect(View view) {
        int statusBarOffset;
        int [] xy = new int[2];
        view.getLocationOnScreen(xy);
        Rect viewFrameRect = new Rect();
        view.getWindowVisibleDisplayFrame(viewFrameRect);
        statusBarOffset = viewFrameRect.top;
        xy[1] -= statusBarOffset;
        return new Rect(xy[0], xy[1], xy[0] + view.getWidth(), xy[1] + view.getHeight());
    }
    private boolean hasIcon() {
        return (currentStep != null && getCurrentIconResId() != 0);
    }
    /**
     * With no target, the overlay is shown and the guidelines span its full size. Before layout,
     * getWidth and getHeight are 0. With a target, the overlay is hidden, and any negative bound
     * leaves its guideline where it was.
     */
    private void updateHighlight() {
        if(targetView == null) {
            fullscreenOverlay.setVisibility(View.VISIBLE);
            leftGuideline.setGuidelineBegin(0);
            rightGuideline.setGuidelineBegin(fullscreenOverlay.getWidth());
            topGuideline.setGuidelineBegin(0);
            bottomGuideline.setGuidelineBegin(fullscreenOverlay.getHeight());
        }
        else {
            fullscreenOverlay.setVisibility(View.GONE);
            if(targetLeft >= 0)leftGuideline.setGuidelineBegin(targetLeft);
            if(targetRight >= 0)rightGuideline.setGuidelineBegin(targetRight);
            if(targetTop >= 0)topGuideline.setGuidelineBegin(targetTop);
            if(targetBottom >= 0)bottomGuideline.setGuidelineBegin(targetBottom);
        }
    }

    /**
     * currentStep must be set first, because the text, icon and target lookups all read it.
     */
    private void loadCurrentStep() {
        currentStep = visibleModel.getSteps().get(stepIndex);
        updateStepText();
        if(hasIcon()) {
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.wp_appear);
            displayIcon.startAnimation(anim);
        }
        updateTargetView();

    }

    /**
     * Keeps the original step order and asks TutorialManager about each step against the host
     * activity. A step whose resources are missing is dropped rather than aborting the tutorial.
     * The result is empty when every step is dropped.
     */
    private void filterVisibleSteps() {
        List<PETutorialStepUIModel> visibleSteps = new ArrayList<>();
        int stepCount = tutorialModel.getSteps().size();
        for(int i=0; i<stepCount; i++) {
            try {
                PETutorialStepUIModel tutorialStep = tutorialModel.getSteps().get(i);
                if(TutorialManager.isStepVisible(tutorialStep, (AppCompatActivity) getActivity(), tutorialModel.getPatientContext())) {
                    visibleSteps.add(tutorialStep);
                }
            }
            catch(Resources.NotFoundException e) {
                // a step whose resources can't be found is left out
            }
        }
        visibleModel = new PETutorialUIModel(visibleSteps);
    }

    /**
     * The framework recreates fragments through this constructor, so all input travels in the
     * arguments Bundle set by newInstance.
     */
    public PETutorialFragment() {
        // required default constructor
    }

    /**
     * Create a new tutorial fragment.
     * @param tutorialModel A tutorial view model that will populate the fragment
     * @param isForced whether the tutorial is forced
     * @return a PETutorialFragment which can be shown to the user
     */
    public static PETutorialFragment newInstance(PETutorialUIModel tutorialModel, boolean isForced) {
        PETutorialFragment instance = new PETutorialFragment();
        Bundle args = new Bundle();
        // The model is stored as a Parcelable, so it survives the fragment being recreated.
        args.putParcelable(KEY_TUTORIAL_MODEL, tutorialModel);
        args.putBoolean(KEY_IS_FORCED, isForced);
        instance.setArguments(args);
        return instance;
    }
    private void showPreviousStep() {
        // Does nothing on step 0. Leaving the last step swaps finish back to next, while middle
        // steps keep the buttons that showNextStep set.
        if(stepIndex == 0) return;
        if(stepIndex == visibleModel.getSteps().size() - 1) {
            nextButton.setVisibility(View.VISIBLE);
            finishButton.setVisibility(View.INVISIBLE);
        }

        stepIndex--;
        showCurrentStep();
    }

    private void closeTutorial() {
        dismissTutorial();
    }

    /**
     * There is no upper-bound check here. The fling path checks stepIndex first, and the next
     * button is hidden on the last step. For example, with 3 steps, moving from index 1 to index 2
     * hides next and shows finish.
     */
    private void showNextStep() {
        stepIndex++;
        //Remove more help button when any next action is performed
        moreHelpButton.setVisibility(View.GONE);
        //Show the progress bar only for tutorials with more than one step
        if(visibleModel.getSteps().size()>1) progressBar.setVisibility(View.VISIBLE);

        if(stepIndex == visibleModel.getSteps().size() - 1) {
            nextButton.setVisibility(View.INVISIBLE);
            finishButton.setVisibility(View.VISIBLE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
            finishButton.setVisibility(View.INVISIBLE);
        }
        showCurrentStep();
    }

    /**
     * Runs on every onStart, so coming back to the dialog restarts at step 0 with freshly filtered
     * steps. For example, a non-forced 4-step tutorial shows finish and more help with the
     * progress bar hidden. A forced one shows next and leaves the progress bar's visibility
     * unchanged. A 1-step tutorial always shows finish with no progress bar.
     */
    private void resetToFirstStep() {
        stepIndex = 0;
        progressBar.setSize(visibleModel.getSteps().size());
        updateStepText();
        if(stepIndex == visibleModel.getSteps().size() - 1
                || !isForced) {
            nextButton.setVisibility(View.INVISIBLE);
            finishButton.setVisibility(View.VISIBLE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
            finishButton.setVisibility(View.INVISIBLE);
        }
        if(visibleModel.getSteps().size()>1 && !isForced){
            //Show more help button when its >1 step and next button is not shown
            moreHelpButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }
        //Hide progress bar for a 1 step tutorial
        if(visibleModel.getSteps().size()==1) progressBar.setVisibility(View.INVISIBLE);

        showCurrentStep();
    }
    private void updateTargetView() {
        // The id is resolved in the host activity's view hierarchy, not the dialog's. If it is not
        // found, targetView is null and updateHighlight grays out the whole screen.
        @IdRes int targetId = currentStep.getViewResId(getContext());
        if(getActivity() != null) targetView = getActivity().findViewById(targetId);
        else targetView = null;
        captureTargetBounds();
    }

    private void updateStepText() {
        textView.setText(getCurrentDescription());
        if(hasIcon()) {
            displayIcon.setVisibility(View.VISIBLE);
            displayIcon.setImageResource(getCurrentIconResId());
        }
        else {
            displayIcon.setVisibility(View.GONE);
        }

    }

    /**
     * Leaves the stored bounds alone when there is no target. updateHighlight ignores them in that
     * case.
     */
    private void captureTargetBounds() {
        if(targetView != null) {
            Rect bounds = getViewRect(targetView);
            targetLeft = bounds.left;
            targetRight = bounds.right;
            targetTop = bounds.top;
            targetBottom = bounds.bottom;
        }
    }
    private void clearTarget() {
        targetView = null;
        // The overlay is hidden here and shown again by updateHighlight if the new step has no
        // target.
        fullscreenOverlay.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            tutorialModel = getArguments().getParcelable(KEY_TUTORIAL_MODEL);
            // isForced defaults to false when the key is absent.
            isForced = getArguments().getBoolean(KEY_IS_FORCED, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The title-less window feature is requested before the layout is inflated, because window
        // features must be set before the dialog's content is installed.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.wp_tutorial_fragment, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Gravity, the transparent background and zero dimming are applied only on Lollipop and
        // later. The full-screen size is applied on every version.
        if(getView() != null) getView().setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.wp_appear));
        Dialog dialog = this.getDialog();
        if(dialog != null) {
            if(dialog.getWindow() != null) {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    dialog.getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.getWindow().getAttributes().dimAmount = 0;
                }
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            }
        }
        // Cancelling with back or an outside touch closes the dialog without dismissTutorial, so
        // only onStop's onTutorialHidden runs in that case.
        this.setCancelable(true);
        // The current tutorial id is registered before any step is shown.
        TutorialManager.setCurrentTutorialId(tutorialModel.getTutorialId());
        filterVisibleSteps();
        resetToFirstStep();


    }

    @Override
    public void onStop() {
        // Reported on every stop, whether the dialog was dismissed or the app moved to the
        // background.
        TutorialManager.onTutorialHidden(tutorialModel.getTutorialId());
        super.onStop();
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Views are bound here, which runs before onStart, so resetToFirstStep and the step
        // methods find them ready.
        progressBar = (PETutorialProgressBar)view.findViewById(R.id.tutorial_progress);
        nextButton = (ImageView) view.findViewById(R.id.tutorialNextButton);
        backButton = (ImageView) view.findViewById(R.id.tutorialBackButton);
        finishButton = (Button) view.findViewById(R.id.tutorialFinishButton);
        displayIcon = (ImageView) view.findViewById(R.id.tutorialDisplayIcon);
        textView = (TextView) view.findViewById(R.id.tutorialText);
        leftGuideline = (Guideline) view.findViewById(R.id.tutorial_grayout_rectangle_left_guideline);
        topGuideline = (Guideline) view.findViewById(R.id.tutorial_grayout_rectangle_top_guideline);
        rightGuideline = (Guideline) view.findViewById(R.id.tutorial_grayout_rectangle_right_guideline);
        bottomGuideline = (Guideline) view.findViewById(R.id.tutorial_grayout_rectangle_bottom_guideline);
        fullscreenOverlay = view.findViewById(R.id.tutorial_grayout_fullscreen);
        moreHelpButton = (TextView) view.findViewById(R.id.tutorialMoreHelpButton);
        ImageView closeButton = (ImageView) view.findViewById(R.id.tutorialCloseButton);

        View.OnClickListener moveNextListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNextStep();
            }
        };
        nextButton.setOnClickListener(moveNextListener);
        // More help shares the next listener, and showNextStep hides it after the first move.
        moreHelpButton.setOnClickListener(moveNextListener);

        View.OnClickListener movePrevListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPreviousStep();
            }
        };
        backButton.setOnClickListener(movePrevListener);

        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeTutorial();
            }
        };

        closeButton.setOnClickListener(closeListener);
        // Close and finish both end in dismissTutorial, which notifies TutorialManager.
        finishButton.setOnClickListener(closeListener);
        IPETheme peTheme = SessionStore.getTheme();
        // Without a theme, the colors from the layout stay.
        if(peTheme != null) {
            textView.setTextColor(peTheme.getBrandedColor(getContext(), IPETheme.BrandedColor.HEADER_TEXT_COLOR));
            int tintColor = peTheme.getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR);
            backButton.setColorFilter(tintColor);
            nextButton.setColorFilter(tintColor);
            finishButton.setBackgroundColor(tintColor);
        }
        final GestureDetector gestureDetector = new GestureDetector(getContext(), new PETutorialFragment.FlingGestureListener());
        // Touches on the dialog's root view go to the fling detector, and its result decides
        // whether the view consumes the event.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return gestureDetector.onTouchEvent(motionEvent);
            }
        });
    }
}
