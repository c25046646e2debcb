/*
 * Shows a fixed informational screen inside an onboarding flow, with an optional external link,
 * and passes back and next presses to an OnboardingNavigator. newInstance packs the patient
 * context, the two navigation flags and a HealthWalletLink into the fragment arguments.
 * onCreateView finds the views and takes the navigator from a parent OnboardingFragment when none
 * was set. It then runs setupView, which reads those arguments back before filling in text, colors
 * and the link. The navigation control is bound only after setupView, because it needs the patient
 * context and flags that loadArguments fills in.
 */
package com.brivitra.patientengagement.infectioncontrol.covid;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.onboarding.OnboardingFragment;
import com.brivitra.patientengagement.core.onboarding.OnboardingNavigationControlView;
import com.brivitra.patientengagement.core.onboarding.OnboardingNavigationListener;
import com.brivitra.patientengagement.core.onboarding.OnboardingNavigator;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.utilities.WebUtil;
import com.brivitra.patientengagement.core.utilities.LocaleUtils;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.infectioncontrol.R;
import com.brivitra.patientengagement.infectioncontrol.models.HealthWalletLink;

/**
 * A fragment that tells the user they need to export their health card to their VCI app to proceed.
 */
public class CovidWalletRequiredFragment extends Fragment
        implements OnboardingNavigationListener {
    /**
     * Argument keys shared by newInstance and loadArguments; each value must be read back under
     * the same key with the matching Bundle type (parcelable, boolean or serializable).
     */
    private static final String ARG_PATIENT_CONTEXT = "Onboarding_PatientContext";
    private static final String ARG_CAN_GO_BACK = "Onboarding_CanGoBack";
    private static final String ARG_IS_LAST = "Onboarding_IsLast";
    private static final String KEY_HEALTH_WALLET_LINK =
            ".infectioncontrol.CovidWalletRequiredFragment.KEY_HEALTH_WALLET_LINK";

    /**
     * Keeps every setting in the fragment arguments rather than in fields, so the values come back
     * through loadArguments when the system recreates the fragment. healthWalletLink may be null,
     * in which case the link row is hidden.
     */
    public static CovidWalletRequiredFragment newInstance(PatientContext patientContext,
                                                          boolean canGoBack,
                                                          boolean isLast,
                                                          HealthWalletLink healthWalletLink) {
        CovidWalletRequiredFragment fragment = new CovidWalletRequiredFragment();

        Bundle args = new Bundle();
        args.putParcelable(ARG_PATIENT_CONTEXT, patientContext);
        args.putBoolean(ARG_CAN_GO_BACK, canGoBack);
        args.putBoolean(ARG_IS_LAST, isLast);
        args.putSerializable(KEY_HEALTH_WALLET_LINK, healthWalletLink);
        fragment.setArguments(args);

        return fragment;
    }

    private PatientContext mPatientContext;
    /**
     * These defaults hold only when the fragment has no arguments at all; once arguments exist,
     * loadArguments overwrites both, and a missing boolean key reads as false.
     */
    private boolean mCanGoBack = true;
    private boolean mIsLast = false;

    /**
     * Navigator that receives back, next and finish calls; while it is null the navigation buttons
     * do nothing.
     */
    private OnboardingNavigator listener;

    private OnboardingNavigationControlView navigationControl;

    // views
    private View rootView;
    private TextView titleText;
    private ConstraintLayout vciContainer;
    private TextView vciLinkText;
    private ImageView vciLinkIcon;
    private TextView bodyText;
    private TextView definitionTitle;
    private TextView definitionText;
    private TextView descriptionRow;
    private TextView shareRow;
    private TextView storeRow;

    // data
    private HealthWalletLink healthWalletLink;

    /**
     * Colors the views from the session theme and leaves the layout's own colors when no theme is
     * set. Must run after onCreateView has found the views, since every view field is dereferenced
     * here.
     */
    protected void applyTheme() {
        IPETheme theme = SessionStore.getTheme();
        if (theme == null) {
            return;
        }
        rootView.setBackgroundColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
        titleText.setTextColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.HEADER_TEXT_COLOR));
        definitionTitle.setTextColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.HEADER_TEXT_COLOR));
        vciLinkText.setTextColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.LINK_COLOR));
        vciLinkIcon.setColorFilter(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.LINK_COLOR));

        // Mirroring the link icon horizontally (scaleX -1) keeps it pointing in the reading
        // direction for right-to-left locales.
        if (LocaleUtils.isRightToLeft(getContext())) {
            vciLinkIcon.setScaleX(-1);
        }
    }

    protected String getCompleteButtonTitle() {
        return this.getResources().getString(R.string.wp_core_onboarding_complete);
    }

    protected String getNextButtonTitle() {
        return this.getResources().getString(R.string.wp_core_onboarding_next);
    }

    /**
     * NEXT makes the next button the primary control, since this screen has no action of its own.
     */
    protected OnboardingNavigationControlView.OnboardingNavButtonType getNavButtonType() {
        return OnboardingNavigationControlView.OnboardingNavButtonType.NEXT;
    }

    /**
     * Shows the link only when both its title and its URL have non-blank text; a null link or
     * either blank field hides the whole container.
     */
    private void updateExternalLink() {
        if (healthWalletLink == null || StringUtils.isBlankText(healthWalletLink.getTitle()) || StringUtils.isBlankText(healthWalletLink.getUrl())) {
            vciContainer.setVisibility(View.GONE);
        } else {
            final String linkText = healthWalletLink.getTitle();
            vciLinkText.setText(linkText);
            // Screen readers hear a formatted note built around the link title instead of the bare
            // title.
            vciLinkText.setContentDescription(
                    getString(R.string.wp_infection_control_external_onboarding_link_accessibility_note, linkText));
            vciLinkText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is read from the field at click time, not when the listener is
                    // created.
                    WebUtil.openInExternalBrowser(CovidWalletRequiredFragment.this.getActivity(), healthWalletLink.getUrl());
                }
            });
        }
    }

    /**
     * Copies the arguments into fields; with no arguments the fields keep their defaults and
     * healthWalletLink stays null, which later hides the link.
     */
    public void loadArguments() {
        Bundle args = getArguments();
        if (args != null) {
            mPatientContext = args.getParcelable(ARG_PATIENT_CONTEXT);
            mCanGoBack = args.getBoolean(ARG_CAN_GO_BACK);
            mIsLast = args.getBoolean(ARG_IS_LAST);

            healthWalletLink = (HealthWalletLink) args.getSerializable(KEY_HEALTH_WALLET_LINK);
        }
    }

    @Override
    public void onActionClicked() {
        // no action for this screen.
    }

    @Override
    public void onBackClicked() {
        if (listener != null) {
            listener.back();
        }
    }

    @Override
    public void onNextClicked() {
        if (listener != null) {
            // On the last screen the next button ends the flow with finish(false) rather than
            // moving to another step.
            if (mIsLast) {
                listener.finish(false);
            } else {
                listener.next();
            }
        }
    }

    @Override
    public void onPlayClicked() {
        // no action for this screen.
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.covid_onboarding_wallet_required_fragment, container, false);
        titleText = rootView.findViewById(R.id.covid_onboarding_wallet_required_title);
        vciContainer = rootView.findViewById(R.id.covid_onboarding_wallet_required_vci_container);
        vciLinkText = rootView.findViewById(R.id.covid_onboarding_wallet_required_vci_link);
        vciLinkIcon = rootView.findViewById(R.id.covid_onboarding_wallet_required_vci_link_icon);
        bodyText = rootView.findViewById(R.id.covid_onboarding_wallet_required_text);
        definitionTitle = rootView.findViewById(R.id.covid_onboarding_wallet_required_definition_title);
        definitionText = rootView.findViewById(R.id.covid_onboarding_wallet_required_definition_text);
        descriptionRow = rootView.findViewById(R.id.covid_onboarding_wallet_required_description_row);
        shareRow = rootView.findViewById(R.id.covid_onboarding_wallet_required_share_row);
        storeRow = rootView.findViewById(R.id.covid_onboarding_wallet_required_store_row);
        navigationControl = rootView.findViewById(R.id.covid_onboarding_wallet_required_control);

        // A navigator set through setListener wins; otherwise a parent OnboardingFragment supplies
        // one, and a fragment with any other parent keeps a null listener.
        if (listener == null && getParentFragment() instanceof OnboardingFragment) {
            setListener(((OnboardingFragment) getParentFragment()).getNavigator());
        }

        // setupView must run before bind and the title choice below, because it is what loads
        // mPatientContext, mIsLast and mCanGoBack from the arguments.
        setupView();
        navigationControl.bind(mPatientContext, this);
        navigationControl.setPrimaryButton(getNavButtonType());
        // The last screen labels its next button as complete, matching onNextClicked, which
        // finishes the flow there.
        if (mIsLast) {
            navigationControl.setNextTitle(getCompleteButtonTitle());
        } else {
            navigationControl.setNextTitle(getNextButtonTitle());
        }
        if (!mCanGoBack) {
            navigationControl.hideBackButton();
        }

        return rootView;
    }

    public void setListener(OnboardingNavigator listener) {
        this.listener = listener;
    }

    /**
     * Arguments are loaded first because updateExternalLink reads healthWalletLink; the text and
     * the theme do not depend on them.
     */
    public void setupView() {
        loadArguments();
        populateText();
        applyTheme();
        updateExternalLink();
    }

    protected void populateText() {
        titleText.setText(getString(R.string.wp_infection_control_wallet_export_required_title));
        bodyText.setText(getString(R.string.wp_infection_control_wallet_export_required_description));
        definitionTitle.setText(getString(R.string.wp_infection_control_wallet_export_definition_title));
        definitionText.setText(getString(R.string.wp_infection_control_wallet_export_definition_text));
        descriptionRow.setText(getString(R.string.wp_infection_control_wallet_export_definition_row_description));
        shareRow.setText(getString(R.string.wp_infection_control_wallet_export_definition_row_share));
        storeRow.setText(getString(R.string.wp_infection_control_wallet_export_definition_row_store));
        // Requests a new layout pass after the texts change, since their lengths may alter the
        // sizes of the views.
        rootView.requestLayout();
    }
}
