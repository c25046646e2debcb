/*
 * Hosts one feature's screen as a child fragment inside a widget card and acts as the
 * NavigationController for that child. newInstance stores the patient context, the encounter
 * context and the feature in the arguments bundle. onCreateView shows the feature's name as the
 * card header, and onResume creates the feature's launch fragment and places it in the holder
 * once. Navigation requests from the child go to the parent fragment or, failing that, the host,
 * while back and forward state is recorded on this fragment through NavigationUtils.
 */
package com.brivitra.patientengagement.mychartnow.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.component.NavigationType;
import com.brivitra.patientengagement.core.component.NavigationUtils;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.webservice.WebServiceException;
import com.brivitra.patientengagement.mychartnow.R;
import com.brivitra.patientengagement.mychartnow.models.NowFeature;

/**
 * Widget that launches a classic fragment as determined by the now feature
 */
public class MyChartNowClassicWidgetFragment extends Fragment implements NavigationController {
    /**
     * Argument keys. Each getter checks containsKey first and returns null when a key is absent.
     */
    private static final String KEY_PATIENT_CONTEXT = ".mychartnow.MyChartNowClassicWidgetFragment.KEY_PATIENT_CONTEXT";
    private static final String KEY_ENCOUNTER_CONTEXT = ".mychartnow.MyChartNowClassicWidgetFragment.KEY_ENCOUNTER_CONTEXT";
    private static final String KEY_FEATURE = ".mychartnow.MyChartNowClassicWidgetFragment.KEY_FEATURE";

    /**
     * Set only after the child transaction is committed, so later resumes do not replace the
     * child. It stays false if inputs are missing or no launch fragment is produced, which lets
     * the next resume try again.
     */
    private boolean launched;

    public MyChartNowClassicWidgetFragment() {
    }

    /**
     * Creates a new instance of the classic fragment widget
     * @param patientContext the patient context for this session
     * @param encounterContext the encounter context for which we're launching this fragment
     * @param feature the feature to launch
     * @return a widget bundled with the passed arguments
     */
    @NonNull
    public static Fragment newInstance(@NonNull PatientContext patientContext, @NonNull EncounterContext encounterContext,
                                       @NonNull NowFeature feature) {
        Fragment fragment = new MyChartNowClassicWidgetFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(KEY_PATIENT_CONTEXT, patientContext);
        arguments.putParcelable(KEY_ENCOUNTER_CONTEXT, encounterContext);
        arguments.putParcelable(KEY_FEATURE, feature);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void setTitleResource(int titleResource) {
        // Treats the given value as a child container id and removes any added child found there,
        // using the child fragment manager.
        Fragment child = getChildFragmentManager().findFragmentById(titleResource);
        if (child != null && child.isAdded()) {
            FragmentManager childManager = getChildFragmentManager();
            FragmentTransaction transaction = childManager.beginTransaction();
            transaction.remove(child);
            transaction.commit();
        }

    }

    @Override
    public void setBackButtonVisible(boolean visible) {
        NavigationUtils.setBackAvailable(this, visible);
    }

    /**
     * Has no effect in this widget.
     */
    @Override
    public void setMenuEnabled(boolean enabled) {

    }

    @Override
    public void navigateToFragment(@NonNull Fragment fragment, @NonNull NavigationType type) {
        // Forwarded to the parent controller; if there is none, the navigation request is silently
        // dropped.
        NavigationController callbacks = getParentCallbacks();
        if (callbacks != null) {
            callbacks.navigateToFragment(fragment, type);
        }
    }

    @Override
    public void popBackStack() {
        // Clears this fragment's navigation state through NavigationUtils instead of popping
        // fragments.
        NavigationUtils.clearNavigation(this);
    }

    @Override
    public void navigateWithTransitions(@NonNull Fragment theNewFragment, @NonNull NavigationType navigationType, @NonNull Pair<View, String>[] transitionViewHolders) {
        NavigationController callbacks = getParentCallbacks();
        if (callbacks != null) {
            callbacks.navigateWithTransitions(theNewFragment, navigationType, transitionViewHolders);
        }
    }

    @Override
    public void setToolbarVisible(boolean toolbarVisible) {
        // Records the value as the forward-available flag. isNavigationLocked returns that same
        // flag, and hasBackStack returns the back flag set by setBackButtonVisible.
        NavigationUtils.setForwardAvailable(this, toolbarVisible);
    }

    @Override
    public void setTitleText(@NonNull String theTitleText) {
        //We don't currently do anything with the second title line in classic
    }

    @Override
    public boolean canOpenPage(@NonNull WebServiceException exception) {
        // False when no parent controller exists; otherwise the parent's answer is used.
        // canOpenLink works the same way.
        NavigationController callbacks = getParentCallbacks();
        return callbacks != null && callbacks.canOpenPage(exception);
    }

    @Override
    public boolean isNavigationLocked() {
        return NavigationUtils.isForwardAvailable(this);
    }

    @Override
    public boolean hasBackStack() {
        return NavigationUtils.isBackAvailable(this);
    }

    @Override
    public boolean canOpenLink(@NonNull WebServiceException webServiceException) {
        NavigationController callbacks = getParentCallbacks();
        return callbacks != null && callbacks.canOpenLink(webServiceException);
    }

    private NavigationController getParentCallbacks() {
        // The parent fragment is preferred over the host context, so a nested widget reports to
        // its enclosing fragment first.
        NavigationController controller = null;
        if (getParentFragment() instanceof NavigationController) {
            controller = (NavigationController)  getParentFragment();
        } else if (getContext() instanceof NavigationController) {
            controller = (NavigationController) getContext();
        }
        return controller;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // Only the header is bound here; the feature content is attached later in onResume, once
        // the child fragment manager can take transactions.
        final View view = inflater.inflate(R.layout.wp_mychart_now_widget_fragment, container, false);

        NowFeature feature = getFeature();
        String title = feature == null ? null : feature.getName(view.getContext(), getPatientContext());
        TextView headerTextView = view.findViewById(R.id.wp_mychart_now_widget_header);

        // The header is hidden when there is no feature or its name is blank. The branded colour
        // applies only when the organization and its theme exist.
        if (!StringUtils.isBlankText(title)) {
            if (getPatientContext() != null && getPatientContext().getOrganization() != null && getPatientContext().getOrganization().getTheme() != null) {
                headerTextView.setTextColor(getPatientContext().getOrganization().getTheme().getBrandedColor(getContext(), IPETheme.BrandedColor.HEADER_TEXT_COLOR));
            }
            headerTextView.setText(title);
            headerTextView.setVisibility(View.VISIBLE);
        } else {
            headerTextView.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The launch runs in onResume rather than onCreateView, and the flag ensures the holder is
        // filled only once per fragment instance.
        if (!launched) {
            NowFeature feature = getFeature();
            if (feature != null) {
                PatientContext patientContext = getPatientContext();
                EncounterContext encounterContext = getEncounterContext();
                Context context = getContext();

                if (patientContext != null && encounterContext != null && context != null) {
                    // The feature's activity builds the fragment, with the feature's name passed
                    // as the title; a null result leaves the holder empty and the flag unset.
                    Fragment featureFragment = feature.getActivity().getLaunchFragment(patientContext, encounterContext, context, feature.getName(context, patientContext));
                    if (featureFragment != null) {
                        FragmentManager fragmentManager = getChildFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.replace(R.id.wp_mychart_now_widget_holder, featureFragment);
                        transaction.commit();
                        launched = true;
                    }
                }
            }
        }
    }

    @Nullable
    private EncounterContext getEncounterContext() {
        // Null when the arguments are missing or lack the encounter context key.
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey(KEY_ENCOUNTER_CONTEXT)) {
            return arguments.getParcelable(KEY_ENCOUNTER_CONTEXT);
        }
        return null;
    }

    @Nullable
    private NowFeature getFeature() {
        // Null when there is no feature argument, which leaves the header hidden and prevents any
        // launch.
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey(KEY_FEATURE)) {
            return arguments.getParcelable(KEY_FEATURE);
        }
        return null;
    }

    @Nullable
    private PatientContext getPatientContext() {
        // Null when there is no patient context argument, which skips theming in onCreateView and
        // the launch in onResume.
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey(KEY_PATIENT_CONTEXT)) {
            return arguments.getParcelable(KEY_PATIENT_CONTEXT);
        }
        return null;
    }
}
