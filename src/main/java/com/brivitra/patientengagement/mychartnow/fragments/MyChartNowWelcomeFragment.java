/*
 * Shows a welcome screen for a NOW encounter: a greeting, a header, an onboarding message, a Done
 * button and an onboarding video button, over a header animation. The patient context and
 * encounter info travel in the fragment arguments written by newInstance, and they are read back
 * from the arguments on each access. When the host context implements WelcomeListener, it is held
 * as the listener on attach and told when Done is pressed. The static showWelcomePopup launches
 * the popup activity for a result on behalf of a parent fragment.
 */
package com.brivitra.patientengagement.mychartnow.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.IMyChartNowComponentAPI;
import com.brivitra.patientengagement.core.session.BedsideContext;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.ui.BottomButton;
import com.brivitra.patientengagement.core.ui.EmbeddedVideoFragment;
import com.brivitra.patientengagement.core.ui.GifView;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.mychartnow.R;
import com.brivitra.patientengagement.mychartnow.activities.MyChartNowWelcomePopupActivity;
import com.brivitra.patientengagement.mychartnow.models.FeatureActivity;
import com.brivitra.patientengagement.mychartnow.models.NowEncounter;
import com.brivitra.patientengagement.mychartnow.models.NowEncounterInfo;

/**
 * Shows a welcome message for a patient's MyChart NOW.
 */

public class MyChartNowWelcomeFragment extends Fragment {

    /**
     * Bundle keys for the two parcelable arguments written by newInstance and read by
     * getPatientContext and getNowInfo.
     */
    private static final String KEY_PATIENT_CONTEXT =
            "com.brivitra.patientengagement.mychartnow.fragments.MyChartNowWelcomeFragment.KEY_PATIENT_CONTEXT";
    private static final String KEY_NOW_INFO =
            "com.brivitra.patientengagement.mychartnow.fragments.MyChartNowWelcomeFragment.KEY_NOW_INFO";

    /**
     * Set in onAttach only when the host context implements the interface, and cleared in
     * onDetach; while it is null, Done does nothing.
     */
    private WelcomeListener listener;

    /**
     * Header labels assigned in onCreateView; applyTheme colors them, so it has to run after they
     * are assigned.
     */
    private TextView greetingLabel;
    private TextView welcomeLabel;
    private GifView welcomeAnimation;

    /**
     * Both objects are stored as parcelables in the arguments, so they survive fragment recreation
     * and are read back from the arguments each time they are needed.
     */
    public static Fragment newInstance(@NonNull PatientContext context, @NonNull NowEncounterInfo nowInfo) {
        Fragment frag = new MyChartNowWelcomeFragment();
        Bundle args = new Bundle();
        args.putParcelable(MyChartNowWelcomeFragment.KEY_PATIENT_CONTEXT, context);
        args.putParcelable(MyChartNowWelcomeFragment.KEY_NOW_INFO, nowInfo);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Returns null when the arguments hold no encounter info.
     */
    private @Nullable NowEncounter getEncounter() {
        if (getNowInfo() != null) {
            return getNowInfo().getEncounter();
        }

        return null;
    }

    private void onCloseClicked(View button) {
        if (listener != null) {
            listener.onWelcomeDismissed();
        }
    }

    /**
     * Starts the popup activity for a result with the given request code, so the parent fragment
     * receives the result. Nothing happens when the parent fragment, the context or its user is
     * null. The slide-in animation applies to the entering screen, with no exit animation.
     */
    public static void showWelcomePopup(Fragment parentFragment,
                                        @NonNull PatientContext context,
                                        @NonNull NowEncounterInfo nowInfo,
                                        int requestCode) {
        if (parentFragment == null || context == null || context.getUser() == null) {
            return;
        }

        Intent intent = MyChartNowWelcomePopupActivity.newIntent(parentFragment.getContext(),
                context, nowInfo);
        parentFragment.startActivityForResult(intent, requestCode);
        if (parentFragment.getActivity() != null) {
            parentFragment.getActivity().overridePendingTransition(R.anim.slide_in, 0);
        }
    }

    /**
     * Finds the existing bedside context for the organization, user, proxy and encounter
     * identifier, builds the onboarding video launch fragment and shows it as a dialog. Returns
     * without effect when the organization, the encounter or its identifier is missing, or when no
     * fragment manager is attached.
     */
    private void openOnboardingVideo(PatientContext patientContext, View button) {
        if (getPatientContext().getOrganization() == null
                || getEncounter() == null
                || getEncounter().getIdentifier() == null) {
            return;
        }

        BedsideContext bedsideContext = SessionStore.getInstance().findBedsideContext(
                getPatientContext().getOrganization(), getPatientContext().getUser(), getPatientContext().getProxy(),
                getEncounter().getIdentifier());

        Fragment activityFragment = FeatureActivity.OnboardingVideo.getLaunchFragment(patientContext,
                bedsideContext, null, null);

        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            // The cast relies on the OnboardingVideo launch fragment being an
            // EmbeddedVideoFragment.
            EmbeddedVideoFragment videoFragment = (EmbeddedVideoFragment)activityFragment;
            videoFragment.show(fm, "");
        }
    }

    /**
     * Gets the currently set {@link NowEncounterInfo} for this fragment.
     */
    private NowEncounterInfo getNowInfo() {
        // Returns null when there are no arguments or the key is absent.
        NowEncounterInfo nowInfo = null;
        if (getArguments() != null) {
            if (getArguments().containsKey(KEY_NOW_INFO)) {
                nowInfo = getArguments().getParcelable(KEY_NOW_INFO);
            }
        }

        return nowInfo;
    }

    /**
     * Applies the user's MyChart theme to the popup.
     *
     * @param patientContext Context object needed to get the theme object.
     * @param parent The view whose background color is set.
     */
    private void applyTheme(PatientContext patientContext, View parent) {
        // Without an organization or a theme, the colors from the layout stay unchanged.
        IPETheme theme = null;
        if (patientContext.getOrganization() != null) {
            theme = patientContext.getOrganization().getTheme();
        }

        if (theme == null) {
            return;
        }

        parent.setBackgroundColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));

        // header items
        greetingLabel.setTextColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.HEADER_TEXT_COLOR));
        welcomeLabel.setTextColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.HEADER_TEXT_COLOR));
    }

    /**
     * Gets the currently set {@link PatientContext} for this fragment.
     */
    private PatientContext getPatientContext() {
        PatientContext patientContext = null;
        if (getArguments() != null) {
            if (getArguments().containsKey(KEY_PATIENT_CONTEXT)) {
                patientContext = getArguments().getParcelable(KEY_PATIENT_CONTEXT);
            }
        }

        return patientContext;
    }

    /**
     * The listener is the host context itself, not a parent fragment.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof WelcomeListener) {
            listener = (WelcomeListener)context;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wp_mychart_now_welcome_fragment, container, false);
        greetingLabel = view.findViewById(R.id.greetingLabel);
        welcomeLabel = view.findViewById(R.id.welcomeLabel);
        TextView onboardingLabel = view.findViewById(R.id.onboardingLabel);
        BottomButton doneButton = view.findViewById(R.id.doneButton);
        BottomButton videoButton = view.findViewById(R.id.videoButton);

        // If any argument is missing, the layout is returned as inflated, with no text, click
        // listeners or animation set.
        NowEncounterInfo nowInfo = getNowInfo();
        NowEncounter encounter = getEncounter();
        PatientContext patientContext = getPatientContext();
        if (encounter == null
                || patientContext == null
                || nowInfo == null) {
            return view;
        }

        // A null greeting or header hides its label, while a non-null text, even an empty one, is
        // shown.
        CharSequence greetingText = encounter.getWelcomeGreeting(getContext(), patientContext);
        if (greetingText != null) {
            greetingLabel.setText(greetingText);
            greetingLabel.setVisibility(View.VISIBLE);
        } else {
            greetingLabel.setVisibility(View.GONE);
        }

        CharSequence headerText = encounter.getWelcomeHeader(getContext(), patientContext);
        if (headerText != null) {
            welcomeLabel.setText(headerText);
            welcomeLabel.setVisibility(View.VISIBLE);
        } else {
            welcomeLabel.setVisibility(View.GONE);
        }

        applyTheme(patientContext, view);

        onboardingLabel.setText(nowInfo.getOnboardingMessage());

        doneButton.setOnClickListener(this::onCloseClicked);

        // Hide the video button if the MyChart NOW component has no title for it
        IMyChartNowComponentAPI myChartNowAPI =
                ComponentRegistry.getInstance().getComponent(
                        ComponentAPIKey.MyChartNow,
                        IMyChartNowComponentAPI.class);
        assert myChartNowAPI != null;
        // The video button is hidden when the MyChart NOW component returns a blank title, but its
        // click listener is still set below.
        if (StringUtils.isBlankText(myChartNowAPI.getTitle())) {
            videoButton.setVisibility(View.GONE);
        }

        videoButton.setOnClickListener((View button) -> {
            openOnboardingVideo(patientContext, button);
        });

        // The animation comes from the encounter context. It is preloaded before it plays, with 0
        // as the second argument of play.
        int animation = nowInfo.getEncounterContext().getWelcomeHeaderAnimation();

        welcomeAnimation = view.findViewById(R.id.headerRevealAnimation);
        welcomeAnimation.preload(new int[]{animation});
        welcomeAnimation.play(animation, 0);

        return view;
    }

    @Override
    public void onDestroy() {
        // The animation is released before the superclass call.
        if (welcomeAnimation != null) {
            welcomeAnimation.release();
        }

        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // Clearing the host reference here stops Done from reaching a context the fragment no
        // longer belongs to.
        listener = null;

        super.onDetach();
    }

    /**
     * Interface for handling the result of the welcome dialog.
     */
    public interface WelcomeListener {
        /**
         * Indicates the user closed the popup.
         */
        void onWelcomeDismissed();
    }

}
