/*
 * Last onboarding page: it explains what enabling COVID status shares and lets the user accept or
 * decline. onCreateView inflates the layout, finds a navigator, and calls setupView. setupView
 * reads the arguments, fills the text and applies the theme. After that, the navigation control is
 * bound and configured. Button presses go to the OnboardingNavigator: the action button finishes
 * with true, and next either advances or, on the last page, finishes with false.
 */
package com.brivitra.patientengagement.infectioncontrol.covid;

import android.os.Bundle;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.onboarding.OnboardingFragment;
import com.brivitra.patientengagement.core.onboarding.OnboardingNavigationControlView;
import com.brivitra.patientengagement.core.onboarding.OnboardingNavigationListener;
import com.brivitra.patientengagement.core.onboarding.OnboardingNavigator;
import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.OrganizationContext;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.ui.ActionButton;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.UiThemeUtils;
import com.brivitra.patientengagement.infectioncontrol.R;
import com.brivitra.patientengagement.infectioncontrol.util.InfectionControlHelper;

public class PreloginConfirmationFragment extends Fragment implements OnboardingNavigationListener {

    private PatientContext patientContext;
    /**
     * Defaults are kept only when there are no arguments. readArguments overwrites all three
     * fields whenever a Bundle exists.
     */
    private boolean canGoBack = true;
    private boolean isLast = false;
    private TextView titleView;
    private TextView introText;
    private TextView testsText;
    private LinearLayout testsRow;
    private TextView vaccinesText;
    private TextView demographicsText;
    private TextView lostDeviceText;
    private View rootView;
    private OnboardingNavigationControlView navigationControl;


    /**
     * The Bundle keys here must match the ones read back in readArguments. Otherwise the fragment
     * would rebuild with a null context and default flags.
     */
    public static PreloginConfirmationFragment newInstance(PatientContext patientContext, boolean canGoBack, boolean isLast) {
        PreloginConfirmationFragment fragment = new PreloginConfirmationFragment();

        Bundle args = new Bundle();
        args.putParcelable("Onboarding_PatientContext", patientContext);
        args.putBoolean("Onboarding_CanGoBack", canGoBack);
        args.putBoolean("Onboarding_IsLast", isLast);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onNextClicked() {
        if (navigationListener != null) {
            // On the last page the next button acts as decline: it ends the flow with false. On
            // earlier pages it only advances.
            if(isLast) {
                navigationListener.finish(false);
            } else {
                navigationListener.next();
            }
        }
    }

    @Override
    public void onPlayClicked() {

    }

    @Override
    public void onActionClicked() {
        // The action button is the enable choice and ends the flow with true. Nothing happens when
        // no navigator has been set.
        if(navigationListener != null) {
            navigationListener.finish(true);
        }
    }

    @Override
    public void onBackClicked() {
        if(navigationListener != null) {
            navigationListener.back();
        }
    }

    /**
     * Public, but only called from setupView. It must run before populateText and applyTheme,
     * because both read patientContext.
     */
    public void readArguments() {
        Bundle arguments = this.getArguments();

        if (arguments != null) {
            this.patientContext = (PatientContext) arguments.getParcelable("Onboarding_PatientContext");
            this.canGoBack = arguments.getBoolean("Onboarding_CanGoBack");
            this.isLast = arguments.getBoolean("Onboarding_IsLast");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.covid_onboarding_prelogin_confirmation, container, false);
        testsRow = (LinearLayout) rootView.findViewById(R.id.covid_onboarding_prelogin_confirmation_tests_row);
        titleView = (TextView) rootView.findViewById(R.id.covid_onboarding_prelogin_confirmation_overview_title);
        introText = (TextView) rootView.findViewById(R.id.covid_onboarding_prelogin_confirmation_overview_text);
        testsText = (TextView) rootView.findViewById(R.id.covid_onboarding_prelogin_confirmation_overview_tests);
        vaccinesText = (TextView) rootView.findViewById(R.id.covid_onboarding_prelogin_confirmation_overview_vaccs);
        demographicsText = (TextView) rootView.findViewById(R.id.covid_onboarding_prelogin_confirmation_overview_demographics);
        lostDeviceText = (TextView) rootView.findViewById(R.id.covid_onboarding_prelogin_confirmation_lost_text);
        navigationControl = (OnboardingNavigationControlView) rootView.findViewById(R.id.covid_onboarding_prelogin_confirmation_control);

        // A navigator set explicitly through setNavigationListener takes priority. The parent
        // OnboardingFragment's navigator is used only as a fallback when none was set.
        if (navigationListener == null && getParentFragment() instanceof OnboardingFragment) {
            setNavigationListener(((OnboardingFragment) getParentFragment()).getNavigator());
        }

        // setupView has to come before bind, because it is what loads patientContext from the
        // arguments. Binding first would pass null.
        setupView(rootView);
        navigationControl.bind(patientContext, this);
        navigationControl.setPrimaryButton(getPrimaryButtonType());

        // Only the last page retitles the next button with the decline text, matching its
        // finish(false) behavior in onNextClicked.
        if(isLast) {
            navigationControl.setNextTitle(getSecondaryButtonTitle());
        }
        navigationControl.setNextButtonStyle(ActionButton.ButtonStyle.TERTIARY);

        if(!canGoBack) {
            navigationControl.hideBackButton();
        }
        // The action button stays hidden when its title is blank. Here the title is always the
        // enable string, so it is shown.
        if(!StringUtils.isBlankText(getPrimaryButtonTitle())) {
            navigationControl.setActionTitle(getPrimaryButtonTitle());
            navigationControl.showActionButton();
        }

        return this.rootView;
    }

    /**
     * Accepts a callback but keeps nothing, so the flow can pass its host without this page using
     * it.
     */
    public void setPageCallback(NavigationController pageCallback) {

    }

    /**
     * Set the listener for the parent view.
     * @param navigationListener The listener.
     */
    public void setNavigationListener(OnboardingNavigator navigationListener) {
        this.navigationListener = navigationListener;
    }

    protected void populateText() {
        titleView.setText(R.string.wp_infection_control_prelogin_onboarding_confirmation_overview_title);
        introText.setText(R.string.wp_infection_control_prelogin_onboarding_confirmation_overview_intro_text);
        testsText.setText(R.string.wp_infection_control_prelogin_onboarding_confirmation_overview_tests_item);
        vaccinesText.setText(R.string.wp_infection_control_prelogin_onboarding_confirmation_overview_vaccs_item);
        demographicsText.setText(R.string.wp_infection_control_prelogin_onboarding_confirmation_overview_demo_item);

        // Localized text to find inside the lost-device paragraph so it can be made bold.
        String mobileUnlinkSearchStr = getResources().getString(R.string.wp_infection_control_prelogin_onboarding_confirmation_lost_device_mobile_unlink);

        OrganizationContext context = SessionStore.getInstance().getOrganizationContext();
        // Without an organization, the lost-device text is never set and keeps whatever the layout
        // provides.
        if (context != null && context.getOrganization() != null) {
            String covidActivitySearchStr = SessionStore.getInstance()
                    .getOrganizationContext()
                    .getOrganization()
                    .getCustomText(getContext(), IPEOrganization.OrganizationCustomString.COVID_ACTIVITY_TITLE);
            String shareMyRecordSearchStr = SessionStore.getInstance()
                    .getOrganizationContext()
                    .getOrganization()
                    .getCustomText(getContext(), IPEOrganization.OrganizationCustomString.SHARE_MY_RECORD);

            // One base bold span plus CharacterStyle.wrap copies give three distinct span objects.
            // A single span instance can be attached to a Spannable only once, so the same object
            // cannot mark three phrases.
            StyleSpan boldStyle = new StyleSpan(android.graphics.Typeface.BOLD);
            CharacterStyle[] mobileUnlinkCharStyle = new CharacterStyle[]{ boldStyle };
            CharacterStyle[] covidActivityCharStyle = new CharacterStyle[]{ CharacterStyle.wrap(boldStyle) };
            CharacterStyle[] myRecordsCharStyle = new CharacterStyle[]{ CharacterStyle.wrap(CharacterStyle.wrap(boldStyle)) };

            // The search strings and the style arrays are passed index-aligned: the mobile-unlink
            // text pairs with the first style, the COVID activity title with the second, and
            // share-my-record with the third.
            CharSequence finalLostDeviceString = UiThemeUtils.formatWithSpans(
                    getContext(),
                    new String[] { mobileUnlinkSearchStr, covidActivitySearchStr, shareMyRecordSearchStr },
                    R.string.wp_infection_control_prelogin_onboarding_confirmation_lost_device_text,
                    new CharacterStyle[][] { mobileUnlinkCharStyle, covidActivityCharStyle, myRecordsCharStyle });

            lostDeviceText.setText(finalLostDeviceString);
        }
        // Requests a relayout because the text changes may alter the view's measured size.
        rootView.requestLayout();
    }

    public void setupView(View view) {
        this.readArguments();
        this.populateText();
        this.applyTheme(view);

        // The tests row in the overview is hidden when the patient cannot view lab details, so the
        // page does not promise test results that are not shared.
        if(!InfectionControlHelper.canViewLabDetails(patientContext)) {
            testsRow.setVisibility(View.GONE);
        }
    }

    /**
     * Protected hooks that onCreateView uses to choose the primary button type and the button
     * titles.
     */
    protected OnboardingNavigationControlView.OnboardingNavButtonType getPrimaryButtonType() {
        return OnboardingNavigationControlView.OnboardingNavButtonType.ACTION;
    }

    protected String getPrimaryButtonTitle() {
        return this.getResources().getString(R.string.wp_infection_control_prelogin_onboarding_confirmation_enable_button);
    }

    protected String getSecondaryButtonTitle() {
        return this.getResources().getString(R.string.wp_infection_control_prelogin_onboarding_confirmation_decline_button);
    }

    protected void applyTheme(View parent) {
        // Theming is skipped entirely when there is no organization or theme, leaving the layout's
        // own colors.
        if (patientContext == null || patientContext.getOrganization() == null) {
            return;
        }
        IPETheme theme = patientContext.getOrganization().getTheme();
        if (theme == null) {
            return;
        }
        parent.setBackgroundColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));

        titleView.setTextColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.HEADER_TEXT_COLOR));
    }

    /**
     * Null until it is set explicitly or taken from the parent in onCreateView. Every button
     * handler checks for null before use.
     */
    private OnboardingNavigator navigationListener;
}
