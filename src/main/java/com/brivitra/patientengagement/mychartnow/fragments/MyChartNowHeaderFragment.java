/*
 * Shows the header of a patient's NOW encounter: an encounter title, the patient's photo, themed
 * background images with a looping animation, start and end dates, and a problem summary with a
 * button that opens the Problems feature. The patient context comes from the fragment arguments.
 * The encounter info and feature list arrive through bindNowInfo, which may run before or after
 * the view exists: it stores the data, then returns early while views are missing, and
 * onCreateView replays the stored binding once the views are found. Listeners on the host window's
 * shared element enter and return transitions fade the card, photo and animation in and out, and
 * onDestroy removes those listeners and releases the animation.
 */
package com.brivitra.patientengagement.mychartnow.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.transition.Transition;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.component.NavigationType;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.Person;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.ui.GifView;
import com.brivitra.patientengagement.core.ui.PersonImageView;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.UiThemeUtils;
import com.brivitra.patientengagement.mychartnow.R;
import com.brivitra.patientengagement.mychartnow.models.EncounterReason;
import com.brivitra.patientengagement.mychartnow.models.FeatureActivity;
import com.brivitra.patientengagement.mychartnow.models.NowEncounter;
import com.brivitra.patientengagement.mychartnow.models.NowEncounterInfo;
import com.brivitra.patientengagement.mychartnow.models.NowFeature;
import com.brivitra.patientengagement.mychartnow.models.NowContext;

import java.util.ArrayList;

/**
 * Fragment which displays a header with a patient photo and other details.
 */

public class MyChartNowHeaderFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the PatientContext and getPatientContext reads it
     * back.
     */
    private static final String KEY_PATIENT_CONTEXT =
            "com.brivitra.patientengagement.mychartnow.fragments.MyChartNowHeaderFragment.KEY_PATIENT_CONTEXT";

    /**
     * Encounter data set by bindNowInfo and kept so onCreateView can bind it if it arrived before
     * the view was created; null until the first bind.
     */
    private NowEncounterInfo nowInfo;
    /**
     * Features available for this encounter, stored together with nowInfo; a Problems entry here
     * is one condition for showing the problem button, and it supplies the title of the launched
     * screen.
     */
    private ArrayList<NowFeature> sections;
    /**
     * View references are assigned in onCreateView and stay null until then, which is why
     * bindNowInfo, updateProblemSection and the transition listeners check them before use.
     */
    private CardView headerCard;
    private PersonImageView profileImage;
    private View startDateContainer;
    private TextView startHeaderLabel;
    private TextView startDateLabel;
    private View endDateContainer;
    private TextView endHeaderLabel;
    private TextView endDateLabel;
    private TextView primaryProblemLabel;
    private TextView secondaryProblemLabel;
    private Button problemButton;
    /**
     * Looping header animation, released when a recreated view replaces it and in onDestroy.
     */
    private GifView backgroundAnimation;

    /**
     * Listeners registered on the activity window's shared element transitions, held so the same
     * instances can be removed when the view is recreated or the fragment is destroyed.
     */
    private EnterTransitionListener enterListener;
    private ReturnTransitionListener returnListener;

    /**
     * Stores the patient context in the arguments, so it is restored with them when the fragment
     * is recreated; the encounter data must still be supplied afterwards through bindNowInfo.
     */
    public static Fragment newInstance(@NonNull PatientContext context) {
        Fragment frag = new MyChartNowHeaderFragment();
        Bundle args = new Bundle();
        args.putParcelable(MyChartNowHeaderFragment.KEY_PATIENT_CONTEXT, context);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Asks the session store for the bedside context of the current organization, user, proxy and
     * encounter. Returns null when either the patient context argument or the bound encounter is
     * missing, so callers treat null as not ready.
     */
    @Nullable
    private EncounterContext buildEncounterContext() {
        PatientContext patientContext = getPatientContext();
        NowEncounter encounter = getEncounter();

        if (patientContext != null && encounter != null) {
            return SessionStore.getInstance().getBedsideContext(patientContext.getOrganization(),
                    patientContext.getUser(), patientContext.getProxy(), getEncounter());
        }

        return null;
    }

    /**
     * The problem section shows only when three conditions hold: the feature list has a Problems
     * entry, the user has Problems security for this encounter, and the encounter has at least one
     * reason. Otherwise both labels and the button are hidden. Returns without changes if the
     * problem views have not been inflated yet.
     */
    private void updateProblemSection(PatientContext context,
                                      NowEncounter encounter,
                                      ArrayList<NowFeature> sections) {

        if (primaryProblemLabel == null
                || secondaryProblemLabel == null
                || problemButton == null) {
            return;
        }

        EncounterContext encounterContext = buildEncounterContext();

        // check if the problem button should be visible
        boolean visible = false;
        // One Problems entry is enough, and a missing section list or encounter context leaves
        // visible false, so the section is hidden.
        if (sections != null && encounterContext != null) {
            for (NowFeature feature : sections) {
                if (feature.getActivity().equals(FeatureActivity.Problems) &&
                        FeatureActivity.Problems.hasSecurityForEncounter(encounterContext)) {
                    visible = true;
                    break;
                }
            }
        }

        ArrayList<EncounterReason> problems = encounter.getEncounterReasons();
        if (!visible || problems == null || problems.isEmpty()) {
            primaryProblemLabel.setVisibility(View.GONE);
            secondaryProblemLabel.setVisibility(View.GONE);
            problemButton.setVisibility(View.GONE);
            return;
        }

        problemButton.setVisibility(View.VISIBLE);
        // The click handler rebuilds the patient and bedside contexts when it runs instead of
        // capturing the ones used here.
        problemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProblems();
            }
        });

        // For proxy access, the proxy person's nickname is the name put into the problem text and
        // the accessibility hint.
        String personNickname = null;
        Person proxyPerson = context.getProxy();
        if (proxyPerson != null) {
            personNickname = proxyPerson.getNickname();
        }

        // determine the principal problem
        String principalProblem = null;
        // The first reason flagged principal wins, and later principal reasons are ignored.
        for (EncounterReason problem : problems) {
            if (problem.isPrincipal()) {
                principalProblem = problem.getName();
                break;
            }
        }

        // build the text for the principal problem
        String primaryText;
        // There are four cases: with or without a principal problem, and each either naming the
        // patient (proxy access with a non-blank nickname) or not. Without a principal problem,
        // the first reason in the list is used. For example, reasons Cough and Fever with neither
        // principal give the nonprincipal label with Cough. The proxy case uses the same string
        // whether or not the problem is principal.
        if (principalProblem != null) {
            if (context.isProxyAccess() && !StringUtils.isBlankText(personNickname)) {
                // include the patient's name for proxy users
                if (getContext() != null) {
                    // The RTL-aware helper formats this text because it mixes a person's name with
                    // a problem name. With no attached context the text is empty, and the label is
                    // hidden further down.
                    primaryText = StringUtils.getStringForRtl(getContext(),
                            R.string.wp_now_problem_label_one_problem_name_proxy, personNickname,
                            principalProblem);
                } else {
                    primaryText = "";
                }
            } else {
                primaryText = getString(R.string.wp_now_problem_label_one_problem_name,
                        principalProblem);
            }
        } else {
            // No principal problem was determined, so use a general label
            if (context.isProxyAccess() && !StringUtils.isBlankText(personNickname)) {
                // include the patient's name for proxy users
                if (getContext() != null) {
                    primaryText = StringUtils.getStringForRtl(getContext(),
                            R.string.wp_now_problem_label_one_problem_name_proxy, personNickname,
                            problems.get(0).getName());
                } else {
                    primaryText = "";
                }
            } else {
                primaryText = getString(R.string.wp_now_problem_label_one_problem_nonprincipal_name,
                        problems.get(0).getName());
            }
        }

        // build the text to show how many other problems the patient has
        String secondaryText = "";
        // The count leaves out the problem shown in the primary label. For example, three reasons
        // select the plural form for 2 and pass "2" as the format argument.
        if (problems.size() > 1) {
            secondaryText = getResources().getQuantityString(
                    R.plurals.wp_now_problem_label_multiple_problems, problems.size() - 1,
                    Integer.toString(problems.size() - 1));
        }

        // Blank text hides its label, so a single problem, which leaves secondaryText empty,
        // removes the second line.
        primaryProblemLabel.setVisibility(StringUtils.isBlankText(primaryText) ? View.GONE :
                View.VISIBLE);
        secondaryProblemLabel.setVisibility(StringUtils.isBlankText(secondaryText) ? View.GONE :
                View.VISIBLE);
        primaryProblemLabel.setText(primaryText);
        secondaryProblemLabel.setText(secondaryText);

        // apply the branded color to the problem text
        if (context.getOrganization() != null && context.getOrganization().getTheme() != null) {
            IPETheme theme = context.getOrganization().getTheme();
            primaryProblemLabel.setTextColor(theme
                    .getBrandedColor(getContext(), IPETheme.BrandedColor.HEADER_TEXT_COLOR));
            problemButton.setTextColor(theme
                    .getBrandedColor(getContext(), IPETheme.BrandedColor.HEADER_TEXT_COLOR));
        }

        problemButton.setBackgroundColor(getResources().getColor(R.color.wp_VeryLightGrey));
        problemButton.setText(R.string.wp_now_problem_button_label);
        // The accessibility hint names the patient for proxy access, in the same way as the label
        // text.
        if (context.isProxyAccess() && !StringUtils.isBlankText(personNickname)) {
            problemButton
                    .setHint(getString(R.string.wp_now_problem_button_acc_hint_proxy, personNickname));
        } else {
            problemButton.setHint(getString(R.string.wp_now_problem_button_acc_hint));
        }
    }

    /**
     * Launches the Problems feature from the primary problem button
     */
    private void openProblems() {
        // All three contexts are read again at click time, and if any is missing the click does
        // nothing.
        PatientContext context = getPatientContext();
        EncounterContext bedsideContext = buildEncounterContext();
        Context appContext = getContext();

        if (context == null || bedsideContext == null || appContext == null) {
            return;
        }

        // use the name of the Problems feature if it is in the list of sections
        String title = FeatureActivity.Problems.getDefaultName(appContext, context);
        // The title starts as the feature's default name and is replaced by the name of the first
        // Problems entry in the sections, if there is one.
        if (sections != null) {
            for (NowFeature section : sections) {
                if (section.getActivity().equals(FeatureActivity.Problems)) {
                    title = section.getName(appContext, context);
                    break;
                }
            }
        }

        // A null launch fragment means nothing is opened.
        Fragment activityFragment = FeatureActivity.Problems.getLaunchFragment(context,
                bedsideContext, appContext, title);
        if (activityFragment != null) {
            // The parent fragment is preferred as navigator, then the host context. If neither is
            // a NavigationController, the launch fragment is dropped. Otherwise it opens as a new
            // workflow.
            NavigationController navigation = null;
            if (getParentFragment() instanceof NavigationController) {
                navigation = (NavigationController)getParentFragment();
            } else if (getContext() instanceof NavigationController) {
                navigation = (NavigationController)getContext();
            } else {
                return;
            }

            navigation
                    .navigateToFragment(activityFragment, NavigationType.NEW_WORKFLOW);
        }
    }

    /**
     * Returns the encounter from the bound info, or null before bindNowInfo has run.
     */
    private NowEncounter getEncounter() {
        if (nowInfo != null) {
            return nowInfo.getEncounter();
        }

        return null;
    }

    /**
     * Gets the currently set {@link PatientContext} for this fragment.
     */
    private PatientContext getPatientContext() {
        // Returns null when there are no arguments or the key is absent, for example when the
        // fragment was not created through newInstance.
        PatientContext patientContext = null;
        if (getArguments() != null) {
            if (getArguments().containsKey(KEY_PATIENT_CONTEXT)) {
                patientContext = getArguments().getParcelable(KEY_PATIENT_CONTEXT);
            }
        }

        return patientContext;
    }

    /**
     * Binds {@link NowEncounterInfo} to the fragment
     * @param nowInfo The data to bind
     */
    void bindNowInfo(@NonNull NowEncounterInfo nowInfo,
                     @NonNull ArrayList<NowFeature> sections) {
        // The data is stored before any check, so a call made before the view exists is replayed
        // by onCreateView.
        this.nowInfo = nowInfo;
        this.sections = sections;

        NowEncounter contextObject = getEncounter();
        PatientContext patientContext = getPatientContext();
        Context appContext = getContext();

        // Binding is skipped while the context or any date view is missing; the problem views are
        // checked separately inside updateProblemSection.
        if (this.nowInfo == null ||
                contextObject == null ||
                patientContext == null ||
                appContext == null ||
                startDateContainer == null ||
                startHeaderLabel == null ||
                startDateLabel == null ||
                endDateContainer == null ||
                endHeaderLabel == null ||
                endDateLabel == null) {
            return;
        }

        // Each date row shows only when its text is not blank. The header label's visible text and
        // its content description come from the same call, with false and true as the second
        // argument.
        CharSequence startDate = contextObject.getStartDateText(getContext());
        if (!StringUtils.isBlankText(startDate)) {
            startHeaderLabel.setText(this.nowInfo.getEncounterContext().getStartDateLabel(
                    appContext, false));
            startHeaderLabel.setContentDescription(this.nowInfo.getEncounterContext().getStartDateLabel(
                    appContext, true));
            startDateLabel.setText(startDate);
            startDateContainer.setVisibility(View.VISIBLE);
        } else {
            startDateContainer.setVisibility(View.GONE);
        }

        CharSequence endDate = contextObject.getEndDateText(getContext());
        if (!StringUtils.isBlankText(endDate)) {
            endHeaderLabel.setText(this.nowInfo.getEncounterContext().getEndDateLabel(appContext,
                    false));
            endHeaderLabel.setContentDescription(this.nowInfo.getEncounterContext().getEndDateLabel(
                    appContext, true));
            endDateLabel.setText(endDate);
            endDateContainer.setVisibility(View.VISIBLE);
        } else {
            endDateContainer.setVisibility(View.GONE);
        }

        // The problem section is refreshed on every bind, because the stored sections may have
        // changed.
        updateProblemSection(patientContext, contextObject, this.sections);
    }

    /**
     * Gives other classes in the package the profile photo view; it is null until onCreateView
     * runs.
     */
    PersonImageView getProfileImage() {
        return profileImage;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // All view references are assigned before any early return, so bindNowInfo can still fill
        // the dates and problems when the NOW styling below is skipped.
        View view = inflater.inflate(R.layout.wp_mychart_now_header_fragment, container, false);
        headerCard = view.findViewById(R.id.headerCard);
        profileImage = view.findViewById(R.id.nowHeaderProfileImage);
        startDateContainer = view.findViewById(R.id.startDateContainer);
        startHeaderLabel = view.findViewById(R.id.startHeaderLabel);
        startDateLabel = view.findViewById(R.id.startDateLabel);
        endDateContainer = view.findViewById(R.id.endDateContainer);
        endHeaderLabel = view.findViewById(R.id.endHeaderLabel);
        endDateLabel = view.findViewById(R.id.endDateLabel);
        primaryProblemLabel = view.findViewById(R.id.primaryProblemLabel);
        secondaryProblemLabel = view.findViewById(R.id.secondaryProblemLabel);
        problemButton = view.findViewById(R.id.problemButton);
        // A recreated view releases the looping animation of the previous one.
        if (backgroundAnimation != null) {
            backgroundAnimation.release();
        }
        backgroundAnimation = view.findViewById(R.id.headerBackgroundAnimation);

        PatientContext patientContext = getPatientContext();
        // Without a context, a patient context or a proxy person, the inflated layout is returned
        // without NOW styling, animation or transition listeners.
        if (getContext() == null || patientContext == null || patientContext.getProxy() == null) {
            return view;
        }

        // get the NOW data
        NowContext nowContext = NowContext.getValueFromString(patientContext.getProxy().getNowContextId());
        // An unrecognized NOW context id also leaves the layout unstyled.
        if (nowContext == null) {
            return view;
        }

        TextView typeLabel = view.findViewById(R.id.encounterTitle);
        // Balanced line breaking and hyphenation need API 23 (M); older devices use the default
        // wrapping.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            typeLabel.setBreakStrategy(Layout.BREAK_STRATEGY_BALANCED);
            typeLabel.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NORMAL);
        }
        typeLabel.setText(nowContext.getShortDescription(getContext(), getPatientContext()));
        // The photo is sized at 80 dp, converted to pixels for this device.
        if (profileImage != null) {
            profileImage.setPerson(patientContext.getProxy(),
                    (int)UiThemeUtils.dipToPx(getContext(), 80.0f));
        }

        ((ImageView)view.findViewById(R.id.startDateImage))
                .setImageResource(nowContext.getStartDateIcon());
        ((ImageView)view.findViewById(R.id.endDateImage))
                .setImageResource(nowContext.getEndDateIcon());

        if (backgroundAnimation != null) {
            int animation = nowContext.getHeaderBackgroundAnimation();
            backgroundAnimation.preload(new int[]{animation});
            backgroundAnimation.play(animation, -1);
        }

        // configure the header and background
        view.findViewById(R.id.headerActionBarSpacer)
                .setBackgroundColor(nowContext.getHeaderBackgroundColor(getContext()));
        // The action bar spacer and the background placeholder share the NOW header color behind
        // the header image.
        ImageView headerBackground = view.findViewById(R.id.headerBackgroundImagePlaceholder);
        headerBackground.setBackgroundColor(nowContext.getHeaderBackgroundColor(getContext()));
        headerBackground.setImageDrawable(nowContext.getItemFeedHeaderBackgroundImage(getContext()));
        ((ImageView)view.findViewById(R.id.headerStartImagePlaceholder)).
                setImageResource(nowContext.getItemFeedStartBackgroundImage());
        ((ImageView)view.findViewById(R.id.headerEndImagePlaceholder)).
                setImageResource(nowContext.getItemFeedEndBackgroundImage());

        // listen to the shared element transitions and apply some animations
        if (getActivity() != null && getActivity().getWindow() != null) {
            // The transitions belong to the activity window, which outlives this view. Any
            // listener from an earlier onCreateView is removed before a new one is added, so
            // repeated view creation does not stack listeners.
            Transition enterTransition = getActivity().getWindow().getSharedElementEnterTransition();
            if (enterListener != null) {
                enterTransition.removeListener(enterListener);
            }
            enterListener = new EnterTransitionListener();
            enterTransition.addListener(enterListener);

            Transition returnTransition = getActivity().getWindow().getSharedElementReturnTransition();
            if (returnListener != null) {
                returnTransition.removeListener(returnListener);
            }
            returnListener = new ReturnTransitionListener();
            returnTransition.addListener(returnListener);
        }

        // bind data if it was given before the view was created
        if (nowInfo != null) {
            // Replays a binding that arrived before the view existed, now that the views are
            // assigned.
            bindNowInfo(nowInfo, sections);
        }

        return view;
    }

    @Override
    public void onDestroy() {
        // After the animation is released, both window listeners are removed and their references
        // cleared, so a later pass does not remove them again.
        super.onDestroy();
        if (backgroundAnimation != null) {
            backgroundAnimation.release();
        }

        if (getActivity() != null && getActivity().getWindow() != null) {
            if (enterListener != null) {
                Transition enterTransition = getActivity().getWindow().getSharedElementEnterTransition();
                enterTransition.removeListener(enterListener);

                enterListener = null;
            }

            if (returnListener != null) {
                Transition returnTransition = getActivity().getWindow().getSharedElementReturnTransition();
                returnTransition.removeListener(returnListener);

                returnListener = null;
            }
        }
    }

    /**
     * While the shared element enters, the header card and photo fade in from transparent. The
     * background animation stays hidden until the transition ends. If any of the three views is
     * missing, the start step changes nothing.
     */
    private class EnterTransitionListener implements Transition.TransitionListener {
        @Override
        public void onTransitionStart(Transition transition) {
            if (headerCard != null && profileImage != null && backgroundAnimation != null) {
                headerCard.setAlpha(0);
                headerCard.animate().alpha(1);
                profileImage.setAlpha(0);
                profileImage.animate().alpha(1);
                backgroundAnimation.setAlpha(0);
            }
        }

        @Override
        public void onTransitionEnd(Transition transition) {
            // Shows the animation at the end even when the start step was skipped because a view
            // was missing.
            if (backgroundAnimation != null) {
                backgroundAnimation.setAlpha(1);
            }
        }

        @Override
        public void onTransitionCancel(Transition transition) {

        }

        @Override
        public void onTransitionPause(Transition transition) {

        }

        @Override
        public void onTransitionResume(Transition transition) {

        }
    }

    /**
     * As the shared element returns, the card and photo fade out and the background animation is
     * hidden; these callbacks never restore their alpha.
     */
    private class ReturnTransitionListener implements Transition.TransitionListener {
        @Override
        public void onTransitionStart(Transition transition) {
            if (headerCard != null && profileImage != null && backgroundAnimation != null) {
                headerCard.animate().alpha(0);
                profileImage.animate().alpha(0);
                backgroundAnimation.setAlpha(0);
            }
        }

        @Override
        public void onTransitionEnd(Transition transition) {

        }

        @Override
        public void onTransitionCancel(Transition transition) {

        }

        @Override
        public void onTransitionPause(Transition transition) {

        }

        @Override
        public void onTransitionResume(Transition transition) {

        }
    }
}
