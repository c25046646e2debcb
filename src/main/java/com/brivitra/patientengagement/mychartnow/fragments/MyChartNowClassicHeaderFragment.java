/*
 * Renders the header card for a current encounter in the classic interface. newInstance packs the
 * encounter info, patient context and a feature list into the arguments bundle, and every getter
 * reads back from that bundle. onCreateView fills in the title, the icon, the start and end date
 * rows and the problem summary, then starts a background animation. The problem button is shown
 * only when the feature list holds a Problems feature, the encounter's security allows it and the
 * encounter has reasons. Tapping it builds the Problems screen and passes it to the nearest
 * NavigationController; the animation view is kept in a field until onDestroyView releases it.
 */
package com.brivitra.patientengagement.mychartnow.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.component.NavigationType;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.Person;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.ui.GifView;
import com.brivitra.patientengagement.mychartnow.R;
import com.brivitra.patientengagement.mychartnow.models.EncounterReason;
import com.brivitra.patientengagement.mychartnow.models.FeatureActivity;
import com.brivitra.patientengagement.mychartnow.models.NowEncounter;
import com.brivitra.patientengagement.mychartnow.models.NowEncounterInfo;
import com.brivitra.patientengagement.mychartnow.models.NowFeature;

import java.util.ArrayList;

/**
 * Header view for the classic now interface
 */
public class MyChartNowClassicHeaderFragment extends Fragment {
    /**
     * Argument bundle keys. Each getter checks containsKey before reading, so a missing key yields
     * null rather than an error.
     */
    private static final String KEY_NOW_INFO = "com.brivitra.patientengagement.mychartnow.fragments.MyChartNowClassicHeaderFragment.KEY_NOW_INFO";
    private static final String KEY_PATIENT_CONTEXT = "com.brivitra.patientengagement.mychartnow.fragments.MyChartClassicNowHeaderFragment.KEY_PATIENT_CONTEXT";
    private static final String KEY_BUTTON_PLUS_FEATURES = "com.brivitra.patientengagement.mychartnow.fragments.MyChartNowClassicHeaderFragment.KEY_BUTTON_PLUS_FEATURES";

    /**
     * Assigned only when onCreateView binds real data, so it stays null when any input is missing
     * and onDestroyView then has nothing to release.
     */
    private GifView headerAnimation;

    /**
     * The framework recreates fragments through this no-argument constructor, so all data has to
     * travel in the arguments bundle that newInstance fills.
     */
    public MyChartNowClassicHeaderFragment() {
    }

    /**
     * Creates a new instance of the now header fragment for use on the classic UI
     * @param patientContext the patient context for the session for which this fragment will display
     * @param encounterInfo the encounter info object which contains the encounter and adt data for the current encounter
     * @param headerFeatures the list of features to be launched from the button plus on the header
     * @return a fragment to be presented displaying the data for the now header
     */
    @NonNull
    public static Fragment newInstance(@NonNull PatientContext patientContext, @NonNull NowEncounterInfo encounterInfo,
                                       @NonNull ArrayList<NowFeature> headerFeatures) {
        Fragment fragment = new MyChartNowClassicHeaderFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(KEY_NOW_INFO, encounterInfo);
        arguments.putParcelable(KEY_PATIENT_CONTEXT, patientContext);
        // getProblemFeatures reads this list back, and both bindProblems and launchProblems use it
        // to decide whether Problems is offered and what to call it.
        arguments.putParcelableArrayList(KEY_BUTTON_PLUS_FEATURES, headerFeatures);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Binds the problem labels and the problem button
     * @param view the view containing the problem elements
     * @param patientContext the patient context
     * @param encounter the encounter
     */
    private void bindProblems(@NonNull View view, @NonNull PatientContext patientContext, @NonNull NowEncounter encounter) {
        // Shows or hides both labels and the button together: all three end up GONE unless
        // problems may be viewed and at least one reason exists.
        TextView primaryLabel = view.findViewById(R.id.primaryProblemLabel);
        TextView secondaryLabel = view.findViewById(R.id.secondaryProblemLabel);

        final Button button = view.findViewById(R.id.problemButton);

        EncounterContext context = getEncounterContext();

        // Stays false when the feature list or the encounter context is missing, or when no
        // feature in the list has the Problems activity.
        boolean canViewProblems = false;

        ArrayList<NowFeature> features = getProblemFeatures();
        if (features != null && context != null) {
            // The first Problems feature found settles the answer; the security check runs once
            // for the encounter context, and the loop then stops.
            for (NowFeature feature : features) {
                if (feature.getActivity().equals(FeatureActivity.Problems)) {
                    canViewProblems = FeatureActivity.Problems.hasSecurityForEncounter(context);
                    break;
                }
            }
        }

        ArrayList<EncounterReason> reasons = encounter.getEncounterReasons();
        // For example, permission with three reasons shows the button, while permission with an
        // empty or null reason list falls through to the else branch and hides everything.
        if (canViewProblems && reasons != null && !reasons.isEmpty()) {
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    launchProblems();
                }
            });
            Person proxy = patientContext.getProxy();
            // The nickname is only used in the proxy wording when access is by proxy and the
            // nickname is not blank; the same test decides the button hint below.
            String nickname = proxy != null ? proxy.getNickname() : null;

            String label = "";
            String secondaryLabelText = "";

            // The first reason flagged principal supplies the name. If none is flagged, the first
            // reason in the list is used with the non-principal wording, although the proxy branch
            // uses the same proxy string in both cases.
            String principalProblem = null;

            for (EncounterReason reason : reasons) {
                if (reason.isPrincipal()) {
                    principalProblem = reason.getName();
                    break;
                }
            }

            if (principalProblem != null) {
                if (patientContext.isProxyAccess() && !com.brivitra.patientengagement.core.utilities.StringUtils.isBlankText(nickname)) {
                    // When the fragment is detached there is no context, so the label stays empty
                    // and the blank check below hides it.
                    if (getContext() != null) {
                        label = com.brivitra.patientengagement.core.utilities.StringUtils.getStringForRtl(getContext(), R.string.wp_now_problem_label_one_problem_name_proxy, nickname, principalProblem);
                    }
                } else {
                    label = getString(R.string.wp_now_problem_label_one_problem_name, principalProblem);
                }
            } else {
                if (patientContext.isProxyAccess() && !com.brivitra.patientengagement.core.utilities.StringUtils.isBlankText(nickname)) {
                    if (getContext() != null) {
                        label = com.brivitra.patientengagement.core.utilities.StringUtils.getStringForRtl(getContext(), R.string.wp_now_problem_label_one_problem_name_proxy, nickname, reasons.get(0).getName());
                    }
                } else {
                    label = getString(R.string.wp_now_problem_label_one_problem_nonprincipal_name, reasons.get(0).getName());
                }
            }

            // The secondary line counts the reasons other than the one named. For example, 3
            // reasons give quantity 2 with "2" as the format argument, while a single reason
            // leaves the text empty and the line hidden.
            if (reasons.size() > 1) {
                secondaryLabelText = getResources().getQuantityString(R.plurals.wp_now_problem_label_multiple_problems, reasons.size() - 1, Integer.toString(reasons.size() - 1));
            }

            // Visibility follows blankness, so an empty label never leaves a gap in the layout.
            primaryLabel.setVisibility(com.brivitra.patientengagement.core.utilities.StringUtils.isBlankText(label) ? View.GONE : View.VISIBLE);
            secondaryLabel.setVisibility(com.brivitra.patientengagement.core.utilities.StringUtils.isBlankText(secondaryLabelText) ? View.GONE : View.VISIBLE);

            primaryLabel.setText(label);
            secondaryLabel.setText(secondaryLabelText);

            // The branded header colour applies only when the organization and its theme both
            // exist; otherwise the layout's default colours remain.
            if (patientContext.getOrganization() != null && patientContext.getOrganization().getTheme() != null) {
                IPETheme theme = patientContext.getOrganization().getTheme();
                primaryLabel.setTextColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.HEADER_TEXT_COLOR));
                button.setTextColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.HEADER_TEXT_COLOR));
            }
            // The background colour and the text are set every time the button is shown, whatever
            // theme is present.
            button.setBackgroundColor(getResources().getColor(R.color.wp_VeryLightGrey));
            button.setText(R.string.wp_now_problem_button_label);
            button.setHint(patientContext.isProxyAccess() && !com.brivitra.patientengagement.core.utilities.StringUtils.isBlankText(nickname) ? getString(R.string.wp_now_problem_button_acc_hint_proxy, nickname) : getString(R.string.wp_now_problem_button_acc_hint));

        } else {
            // Either the user lacks the Problems permission or there are no reasons to name.
            primaryLabel.setVisibility(View.GONE);
            secondaryLabel.setVisibility(View.GONE);
            button.setVisibility(View.GONE);
        }
    }

    /**
     * Launch problems
     */
    private void launchProblems() {
        // Does nothing unless the patient context, the rebuilt encounter context and a host
        // context are all available.
        PatientContext patientContext = getPatientContext();
        EncounterContext context = getEncounterContext();
        Context hostContext = getContext();

        if (patientContext != null && context != null && hostContext != null) {
            ArrayList<NowFeature> features = getProblemFeatures();

            // The default name holds unless the feature list has a Problems feature, in which case
            // that feature's own name is used as the screen title.
            String problemName = FeatureActivity.Problems.getDefaultName(hostContext, patientContext);

            if (features != null) {
                for (NowFeature feature : features) {
                    if (feature.getActivity().equals(FeatureActivity.Problems)) {
                        problemName = feature.getName(hostContext, patientContext);
                        break;
                    }
                }
            }

            Fragment launchFragment = FeatureActivity.Problems.getLaunchFragment(patientContext, context, hostContext, problemName);
            if (launchFragment != null) {
                // The parent fragment is asked first and the host context second; when neither is
                // a NavigationController, the built fragment is dropped and the tap has no effect.
                NavigationController controller = null;
                if (getParentFragment() instanceof NavigationController) {
                    controller = (NavigationController) getParentFragment();
                } else if (getContext() instanceof NavigationController) {
                    controller = (NavigationController) getContext();
                }

                if (controller != null) {
                    // Opened as a new workflow rather than pushed within the current one.
                    controller.navigateToFragment(launchFragment, NavigationType.NEW_WORKFLOW);
                }
            }
        }
    }

    @Nullable
    private EncounterContext getEncounterContext() {
        PatientContext patientContext = getPatientContext();
        NowEncounter encounter = getEncounter();

        if (patientContext != null && encounter != null) {
            return SessionStore.getInstance().getBedsideContext(patientContext.getOrganization(), patientContext.getCaregiver(), patientContext.getProxy(), getEncounter());
        }
        return null;
    }

    @Nullable
    private NowEncounter getEncounter() {
        // Null when the info argument is absent or carries no encounter.
        NowEncounterInfo info = getNowInfo();
        return info != null ? info.getEncounter() : null;
    }

    @Nullable
    private NowEncounterInfo getNowInfo() {
        Bundle arguments = getArguments();
        return arguments != null && arguments.containsKey(KEY_NOW_INFO)
                ? arguments.<NowEncounterInfo>getParcelable(KEY_NOW_INFO)
                : null;
    }

    @Nullable
    private PatientContext getPatientContext() {
        Bundle arguments = getArguments();
        return arguments != null && arguments.containsKey(KEY_PATIENT_CONTEXT)
                ? arguments.<PatientContext>getParcelable(KEY_PATIENT_CONTEXT)
                : null;
    }

    @Nullable
    ArrayList<NowFeature> getProblemFeatures() {
        Bundle arguments = getArguments();
        return arguments != null && arguments.containsKey(KEY_BUTTON_PLUS_FEATURES)
                ? arguments.<NowFeature>getParcelableArrayList(KEY_BUTTON_PLUS_FEATURES)
                : null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is always inflated and returned. Binding happens only when the info, the
        // encounter, the patient context and the host context are all present; otherwise the
        // unbound layout is shown.
        View view = inflater.inflate(R.layout.wp_mychart_now_classic_header_fragment, container, false);
        NowEncounterInfo encounterInfo = getNowInfo();
        NowEncounter encounter = getEncounter();
        PatientContext patientContext = getPatientContext();
        Context context = getContext();
        if (encounterInfo != null && encounter != null && patientContext != null && context != null) {
            TextView encounterTitle = view.findViewById(R.id.encounterTitle);
            // Balanced line breaking and hyphenation exist only from API level M onward, so older
            // devices keep the default wrapping.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                encounterTitle.setBreakStrategy(Layout.BREAK_STRATEGY_BALANCED);
                encounterTitle.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NORMAL);
            }

            encounterTitle.setText(encounter.getShortDescription(context, getPatientContext()));

            ImageView headerImage = view.findViewById(R.id.nowHeaderImage);
            // The encounter's icon decides whether the image is shown, but the drawable actually
            // set comes from the encounter context's header icon.
            if (encounter.getIcon() != 0) {
                headerImage.setImageResource(encounterInfo.getEncounterContext().getHeaderIcon());
            } else {
                headerImage.setVisibility(View.GONE);
            }

            // The same branded colour tints both the title text and the header icon so they match.
            if (patientContext.getOrganization() != null && patientContext.getOrganization().getTheme() != null) {
                @ColorInt int headerTextColor = patientContext.getOrganization().getTheme().getBrandedColor(getContext(), IPETheme.BrandedColor.HEADER_TEXT_COLOR);
                encounterTitle.setTextColor(headerTextColor);
                headerImage.setColorFilter(headerTextColor);
            }

            ((ImageView) view.findViewById(R.id.startDateImage)).setImageResource(encounterInfo.getEncounterContext().getStartDateIcon());
            ((ImageView) view.findViewById(R.id.endDateImage)).setImageResource(encounterInfo.getEncounterContext().getEndDateIcon());

            // Each date row is shown only when its text is not blank. The visible label uses the
            // getter with false and the content description uses it with true.
            View startDateFrame = view.findViewById(R.id.startDateContainer);
            CharSequence startDate = encounter.getStartDateText(getContext());
            if (!com.brivitra.patientengagement.core.utilities.StringUtils.isBlankText(startDate)) {
                TextView startDateLabel = view.findViewById(R.id.startHeaderLabel);
                startDateLabel.setText(encounterInfo.getEncounterContext().getStartDateLabel(context, false));
                startDateLabel.setContentDescription(encounterInfo.getEncounterContext().getStartDateLabel(context, true));
                TextView startDateOutput = view.findViewById(R.id.startDateLabel);
                startDateOutput.setText(startDate);
                startDateFrame.setVisibility(View.VISIBLE);
            } else {
                startDateFrame.setVisibility(View.GONE);
            }

            View endDateFrame = view.findViewById(R.id.endDateContainer);
            CharSequence endDate = encounter.getEndDateText(getContext());
            if (!com.brivitra.patientengagement.core.utilities.StringUtils.isBlankText(endDate)) {
                TextView endDateLabel = view.findViewById(R.id.endHeaderLabel);
                endDateLabel.setText(encounterInfo.getEncounterContext().getEndDateLabel(context, false));
                endDateLabel.setContentDescription(encounterInfo.getEncounterContext().getEndDateLabel(context, true));
                TextView endDateOutput = view.findViewById(R.id.endDateLabel);
                endDateOutput.setText(endDate);
                endDateFrame.setVisibility(View.VISIBLE);
            } else {
                endDateFrame.setVisibility(View.GONE);
            }

            // Runs after the title and dates are bound and uses the same non-null patient context
            // and encounter.
            bindProblems(view, patientContext, encounter);

            // The animation resource comes from the encounter's context type, so different context
            // types can show different backgrounds.
            @DrawableRes
            int backgroundAnimation = encounter.getContextType().getHeaderBackgroundAnimation();
            // Kept in a field so onDestroyView can release it.
            headerAnimation = view.findViewById(R.id.headerBackgroundAnimation);
            // Preloads the single resource before playing it; the field keeps the view so that
            // onDestroyView can free it.
            headerAnimation.preload(new int[]{backgroundAnimation});
            headerAnimation.play(backgroundAnimation, -1);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // The field is cleared after release so that a later destroy without rebinding does not
        // release the old view a second time.
        super.onDestroyView();
        if (headerAnimation != null) {
            headerAnimation.release();
            headerAnimation = null;
        }
    }
}
