/*
 * Shows a header label and a grid of feature buttons for one encounter, built only from the
 * arguments bundle that newInstance fills. onCreateView styles the header, sizes the grid and
 * registers two local broadcast receivers. onViewCreated fills the grid, and onDestroyView
 * unregisters the receivers. An alert broadcast rebuilds the whole grid. A badge broadcast for
 * this fragment's encounter re-fetches one feature's badge count, writes the changed list back
 * into the arguments and rebuilds. A click either launches a deep link or passes a launch fragment
 * to a NavigationController found on the parent fragment or the host context.
 */
package com.brivitra.patientengagement.mychartnow.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.callbacks.ImageLoadListener;
import com.brivitra.patientengagement.core.callbacks.ImageLoader;
import com.brivitra.patientengagement.core.callbacks.ImageSource;
import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.component.NavigationType;
import com.brivitra.patientengagement.core.session.Bedside;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.ui.SmartGridLayout;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.core.webservice.WebServiceCallback;
import com.brivitra.patientengagement.mychartnow.MyChartNowServiceLocator;
import com.brivitra.patientengagement.mychartnow.R;
import com.brivitra.patientengagement.mychartnow.models.FeatureActivity;
import com.brivitra.patientengagement.mychartnow.models.NowBadge;
import com.brivitra.patientengagement.mychartnow.models.NowFeature;

import java.util.ArrayList;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Encapsulates the logic for displaying the activity header and the grid of feature buttons.  Is intended
 * to be instantiated from {@link ClassicFragment}, and initialized using the
 * {@link #newInstance(PatientContext, EncounterContext, ArrayList, CharSequence)} method, which ensures it has all the necessary
 * data.
 */
public class ClassicActivityFragment extends Fragment{

    /**
     * Argument keys written by newInstance and read back by the private getters at the end of the
     * class. Each getter returns null when the arguments or its key are missing.
     */
    private static final String KEY_ACTIVITIES = ".mychartnow.MyChartNowClassicActivityFragment.KEY_ACTIVITIES";
    private static final String KEY_PATIENT_CONTEXT = ".mychartnow.MyChartNowClassicActivityFragment.KEY_PATIENT_CONTEXT";
    private static final String KEY_ENCOUNTER_CONTEXT = ".mychartnow.MyChartNowClassicActivityFragment.KEY_ENCOUNTER_CONTEXT";
    private static final String KEY_ACTIVITY_HEADER_LABEL = ".mychartnow.MyChartNowClassicActivityFragment.KEY_ACTIVITY_HEADER_LABEL";

    /**
     * Assigned in onCreateView. populateActivityGrid adds no buttons while it is still null.
     */
    private SmartGridLayout activityGrid;

    /**
     * Rebuilds every button on any alert invalidation, since the intent's contents are never read.
     */
    private BroadcastReceiver alertInvalidatedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshActivities();
        }
    };

    /**
     * Acts only when both extras are present and the broadcast's encounter is the same as this
     * fragment's encounter. Only then is the single named activity refreshed.
     */
    private BroadcastReceiver badgeInvalidatedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("MyChartNowComponentAPI#MCN_BADGE_INVALIDATED_KEY_ACTIVITY") && intent.hasExtra("MyChartNowComponentAPI#MCN_BADGE_INVALIDATED_KEY_ENCOUNTER")) {
                EncounterContext encounterContext = intent.getParcelableExtra("MyChartNowComponentAPI#MCN_BADGE_INVALIDATED_KEY_ENCOUNTER");
                String activityDescriptor = intent.getStringExtra("MyChartNowComponentAPI#MCN_BADGE_INVALIDATED_KEY_ACTIVITY");
                if (encounterContext.isSameEncounter(getEncounterContext())) {
                    refreshActivity(activityDescriptor);
                }
            }
        }
    };

    /**
     * Stores every input in the arguments bundle, which Android keeps when it recreates a
     * fragment. All later reads go through the getters rather than through fields.
     */
    public static Fragment newInstance(PatientContext patientContext, EncounterContext encounterContext, ArrayList<NowFeature> activities, CharSequence activityHeaderLabel) {
        Fragment activityFrag = new ClassicActivityFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_PATIENT_CONTEXT, patientContext);
        args.putParcelable(KEY_ENCOUNTER_CONTEXT, encounterContext);
        args.putParcelableArrayList(KEY_ACTIVITIES, activities);
        args.putCharSequence(KEY_ACTIVITY_HEADER_LABEL, activityHeaderLabel);
        activityFrag.setArguments(args);
        return activityFrag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wp_mychart_now_classic_activity_fragment, container, false);

        //Set header.
        CharSequence headerText = getActivityHeaderLabel();
        TextView headerView = (TextView)view.findViewById(R.id.wp_mychart_now_activities_header);

        // A missing or blank label hides the header entirely, so no empty header row takes up
        // space.
        if (headerText != null && !StringUtils.isBlankText(headerText)) {
            // The branded header color is applied only when the patient's organization has a
            // theme. Otherwise the layout's default text color stays.
            if (getPatientContext() != null &&
                getPatientContext().getOrganization() != null &&
                getPatientContext().getOrganization().getTheme() != null) {

                headerView.setTextColor(getPatientContext().getOrganization().getTheme().getBrandedColor(getContext(), IPETheme.BrandedColor.HEADER_TEXT_COLOR));
            }

            // Upper-casing happens only when a context is available and the resource flag says the
            // layout is not right-to-left.
            if (getContext() != null && getContext().getResources() != null
                    && !getContext().getResources().getBoolean(com.brivitra.patientengagement.core.R.bool.wp_is_right_to_left)) {
                //Format the text to all caps
                headerText = headerText.toString().toUpperCase();
            }

            headerView.setText(headerText);
            headerView.setVisibility(View.VISIBLE);

        } else {
            headerView.setVisibility(View.GONE);
        }

        //Set activity grid.
        activityGrid = (SmartGridLayout)view.findViewById(R.id.wp_mychart_now_activity_grid);
        // getDimension returns pixels as a float, and rounding gives the integer width the grid
        // takes. For example, 112.5 becomes 113.
        activityGrid.setItemWidth(Math.round(getResources().getDimension(R.dimen.wp_main_pt_activity_item_width)));

        Context context = getContext();
        if (context != null) {
            // Registered here and removed in onDestroyView, so the receivers live only as long as
            // the view. refreshActivities also checks getView before it rebuilds.
            LocalBroadcastManager.getInstance(context).registerReceiver(alertInvalidatedReceiver, new IntentFilter("WPAPIAlerts.Patient_Alert_Invalidated"));
            LocalBroadcastManager.getInstance(context).registerReceiver(badgeInvalidatedReceiver, new IntentFilter("MyChartNowComponentAPI#MCN_BADGE_INVALIDATED"));
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        Context context = getContext();
        if (context != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(alertInvalidatedReceiver);
            LocalBroadcastManager.getInstance(context).unregisterReceiver(badgeInvalidatedReceiver);
        }

        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        // Filled here rather than in onCreateView because populateActivityGrid needs the root view
        // so it can hide or show it.
        populateActivityGrid(rootView);
    }

    private void refreshActivities() {
        View rootView = getView();
        if (rootView != null) {
            populateActivityGrid(rootView);
        }
    }

    /**
     * Looks for the first feature whose descriptor matches the broadcast's descriptor, ignoring
     * case. When that feature carries a badge count, it requests a new badge for the encounter's
     * bedside. The callback updates the feature, stores the list back in the arguments and
     * rebuilds the grid. If there is no matching feature, no badge count, or no encounter or
     * bedside, no request is made.
     */
    private void refreshActivity(String activityDescriptor) {
        final ArrayList<NowFeature> activities = getActivities();
        if (activities == null) {
            return;
        }
        for (final NowFeature feature : activities) {
            String featActivityDescriptor = FeatureActivity.getFeatureActivityDescriptor(feature.getActivity());
            if (activityDescriptor.equalsIgnoreCase(featActivityDescriptor)) {
                if (!feature.hasBadgeCount()) {
                    // A matching feature without a badge count ends the search, and no request is
                    // sent.
                    break;
                }
                EncounterContext encounterContext = getEncounterContext();
                if (encounterContext == null) {
                    return;
                }
                Bedside bedside = encounterContext.getEncounter();
                if (bedside == null) {
                    return;
                }
                // Requests the badge with the feature's own descriptor, which may differ from the
                // broadcast's string only in case.
                ServiceRequest<NowBadge> request = MyChartNowServiceLocator.getInstance().loadActivityBadge(featActivityDescriptor, encounterContext, bedside.getIdentifier(), bedside.getName());
                request.setCompleteListener(new WebServiceCallback<NowBadge>() {
                    @Override
                    public void onWebServiceComplete(NowBadge badge) {
                        feature.setBadgeCount(badge.getBadgeCount());
                        if (getArguments() != null) {
                            // Puts the changed list back under the same key, so the rebuild, which
                            // reads the list again from the arguments, shows the new count.
                            getArguments().putParcelableArrayList(KEY_ACTIVITIES, activities);
                        }
                        refreshActivities();
                    }
                });
                request.run();

                // Only the first matching feature is refreshed.
                break;
            }
        }
    }

    /**
     * Inflates one button and sets its icon, label, badge and accessibility text. With no image
     * URL the icon is the feature's classic drawable. Otherwise the image is loaded
     * asynchronously, and the classic drawable is used if loading fails. No icon is set when there
     * is no context.
     */
    private View createActivityButton(LayoutInflater inflater, final NowFeature feature) {
        View button = inflater.inflate(R.layout.wp_mychart_now_classic_activity_button, activityGrid, false);
        final ImageView imageView = (ImageView)button.findViewById(R.id.MainMenuButton_Image);
        TextView badge = (TextView)button.findViewById(R.id.MainMenuButton_Badge);
        TextView label = (TextView)button.findViewById(R.id.MainMenuButton_Text);

        Context context = getContext();
        String name = feature.getName(context, null);
        if (context != null) {
            if (StringUtils.isBlankText(feature.getImageURL())) {
                imageView.setImageDrawable(feature.getClassicIconDrawable(getContext()));
            } else {
                ImageLoader.load(context, feature, new ImageLoadListener() {
                    @Override
                    public void onImageLoaded(BitmapDrawable bitmapDrawable, ImageSource imageSource) {
                        imageView.setImageDrawable(bitmapDrawable);
                    }

                    @Override
                    public void onImageFailed(ImageSource imageSource) {
                        // The load can finish after the fragment is detached, so the fallback icon
                        // is set only while a context is still available.
                        if (getContext() != null) {
                            imageView.setImageDrawable(feature.getClassicIconDrawable(getContext()));
                        }
                    }
                });
            }
        }
        label.setText(name);
        // The badge count depends on this fragment's encounter. A count of 3 shows "3", and zero
        // or a negative count clears and hides the badge.
        int badgeCount = feature.getBadgeCount(getEncounterContext());
        if (badgeCount > 0) {
            badge.setText(String.valueOf(badgeCount));
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setText("");
            badge.setVisibility(View.GONE);
        }

        if (getContext() != null && badgeCount > 0) {
            // With a badge, screen readers get a formatted string built from the name and the
            // count. Otherwise they get the name alone.
            button.setContentDescription(getContext().getString(R.string.wp_now_activity_button_acc_label_classic, name, String.valueOf(badgeCount)));
        } else {
            button.setContentDescription(name);
        }
        return button;
    }

    /**
     * Does nothing when the patient or encounter context is missing. Otherwise it adds a button
     * for each feature that has security for the encounter and a valid launch. The root view is
     * hidden when no feature qualifies, including when the list or grid is null.
     */
    private void populateActivityGrid(View rootView) {
        ArrayList<NowFeature> activities = getActivities();
        PatientContext patientContext = getPatientContext();
        EncounterContext encounterContext = getEncounterContext();
        boolean hasActivity = false;
        if (patientContext != null && encounterContext != null) {
            if (activities != null && activityGrid != null) {
                // Clearing first keeps repeated refreshes from stacking duplicate buttons.
                activityGrid.removeAllViews();
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                for (final NowFeature feature : activities) {
                    if (feature.getActivity().hasSecurityForEncounter(encounterContext) && feature.isLaunchValid()) {
                        hasActivity = true;
                        View button = createActivityButton(inflater, feature);
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onActivityClicked(feature);
                            }
                        });
                        activityGrid.addView(button);
                    }
                }
            }
            if (!hasActivity) {
                rootView.setVisibility(View.GONE);
            } else {
                rootView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns quietly when the patient context, encounter context or Android context is missing,
     * so such a click does nothing.
     */
    private void onActivityClicked(NowFeature feature) {
        PatientContext patientContext = getPatientContext();
        EncounterContext encounterContext = getEncounterContext();
        Context context = getContext();
        if (patientContext == null || encounterContext == null || context == null) {
            return;
        }

        // Custom features open a deep link through the patient's proxy, passing the session's
        // organization identifier, which stays null when there is no organization context. Without
        // a proxy a short error toast is shown instead.
        if (feature.getActivity() == FeatureActivity.Custom) {
            String orgId = null;
            if (SessionStore.getInstance().getOrganizationContext() != null
                    && SessionStore.getInstance().getOrganizationContext().getOrganization() != null) {
                orgId = SessionStore.getInstance().getOrganizationContext().getOrganization().getIdentifier();
            }

            if (patientContext.getProxy() != null) {
                feature.getActivity().launchDeepLinkActivity(getContext(), patientContext.getProxy(), feature.getLaunchUri(), orgId);
            } else {
                // If the server API proxy is null we cannot launch a deep link activity
                showServerError();
            }
        } else {
            // Other features supply a fragment to open as a new workflow. The parent fragment is
            // checked first, then the host context. The click does nothing if no fragment comes
            // back or neither of them is a NavigationController.
            Fragment fragment = feature.getActivity().getLaunchFragment(patientContext, encounterContext, context, feature.getName(context, patientContext));
            if (fragment != null) {
                NavigationController component = null;

                if (getParentFragment() instanceof NavigationController) {
                    component = (NavigationController)getParentFragment();
                } else if (getContext() instanceof NavigationController) {
                    component = (NavigationController)getContext();
                }

                if (component != null) {
                    component.navigateToFragment(fragment, NavigationType.NEW_WORKFLOW);
                }
            }
        }
    }

    /**
     * Show an error when the user tries to launch a feature that requires a Server API for this org but one was not found.
     */
    private void showServerError() {
        if (getContext() != null) {
            Toast.makeText(getContext(), R.string.wp_generic_servererror, Toast.LENGTH_SHORT).show();
        }
    }

    private ArrayList<NowFeature> getActivities() {
        if (getArguments() != null && getArguments().containsKey(KEY_ACTIVITIES)) {
            return getArguments().getParcelableArrayList(KEY_ACTIVITIES);
        }
        return null;
    }

    private EncounterContext getEncounterContext() {
        if (getArguments() != null && getArguments().containsKey(KEY_ENCOUNTER_CONTEXT)) {
            return getArguments().getParcelable(KEY_ENCOUNTER_CONTEXT);
        }
        return null;
    }

    private PatientContext getPatientContext() {
        if (getArguments() != null && getArguments().containsKey(KEY_PATIENT_CONTEXT)) {
            return getArguments().getParcelable(KEY_PATIENT_CONTEXT);
        }
        return null;
    }

    private CharSequence getActivityHeaderLabel() {
        if (getArguments() != null && getArguments().containsKey(KEY_ACTIVITY_HEADER_LABEL)) {
            return getArguments().getCharSequence(KEY_ACTIVITY_HEADER_LABEL);
        }
        return null;
    }
}
