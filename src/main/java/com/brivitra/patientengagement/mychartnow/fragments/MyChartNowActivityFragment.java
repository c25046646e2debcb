package com.brivitra.patientengagement.mychartnow.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.session.Bedside;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.OrganizationContext;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.UiThemeUtils;
import com.brivitra.patientengagement.core.callbacks.ImageLoadListener;
import com.brivitra.patientengagement.core.callbacks.ImageLoader;
import com.brivitra.patientengagement.core.callbacks.ImageSource;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.core.webservice.WebServiceCallback;
import com.brivitra.patientengagement.mychartnow.MyChartNowServiceLocator;
import com.brivitra.patientengagement.mychartnow.R;
import com.brivitra.patientengagement.mychartnow.models.FeatureActivity;
import com.brivitra.patientengagement.mychartnow.models.NowBadge;
import com.brivitra.patientengagement.mychartnow.models.NowFeature;

import java.util.ArrayList;

/**
 * MyChart Now component List of Activity buttons for MyChart Now
 */
public class MyChartNowActivityFragment extends Fragment {
    /**
     * All of this fragment's state lives in its arguments bundle. refreshActivity writes the
     * updated feature list back under KEY_ACTIVITIES.
     */
    private static final String KEY_ACTIVITIES = ".mychartnow.MyChartNowActivityFragment.KEY_ACTIVITIES";
    private static final String KEY_ENCOUNTER_CONTEXT = ".mychartnow.MyChartNowActivityFragment.KEY_ENCOUNTER_CONTEXT";
    private static final String KEY_PATIENT_CONTEXT = ".mychartnow.MyChartNowActivityFragment.KEY_PATIENT_CONTEXT";
    private static final String KEY_ACTIVITY_HEADER_LABEL = ".mychartnow.MyChartNowActivityFragment.KEY_ACTIVITY_HEADER_LABEL";

    private LinearLayout activityListLayout;

    /**
     * This receiver is registered in onCreateView and removed in onDestroyView, so it only acts
     * while the view exists. A broadcast needs both extras and must match this fragment's
     * encounter. Other broadcasts are ignored.
     */
    private BroadcastReceiver badgeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("MyChartNowComponentAPI#MCN_BADGE_INVALIDATED_KEY_ACTIVITY") &&
            intent.hasExtra("MyChartNowComponentAPI#MCN_BADGE_INVALIDATED_KEY_ENCOUNTER")) {
                EncounterContext invalidatedContext = (EncounterContext) intent.getParcelableExtra("MyChartNowComponentAPI#MCN_BADGE_INVALIDATED_KEY_ENCOUNTER");
                String invalidatedActivity = intent.getStringExtra("MyChartNowComponentAPI#MCN_BADGE_INVALIDATED_KEY_ACTIVITY");
                if (invalidatedContext.isSameEncounter(getEncounterContext())) {
                    refreshActivity(invalidatedActivity);
                }
            }
        }
    };

    /**
     * Reloads the badge only for the first feature whose descriptor matches activityName, ignoring
     * case. If nothing matches, nothing happens. activityName must be non-null.
     */
    private void refreshActivity(String activityName) {
        final ArrayList<NowFeature> activities = getActivities();

        if (activities == null) {
            return;
        }

        String description;
        for(final NowFeature feature : activities) {
            description = FeatureActivity.getFeatureActivityDescriptor(feature.getActivity());
            if (!activityName.equalsIgnoreCase(description)) {
                continue;
            }

            // A feature with no badge count yet is redrawn at once and still goes on to fetch a
            // count.
            if (!feature.hasBadgeCount()) {
                refreshList();
            }

            EncounterContext encounterContext = getEncounterContext();
            if (encounterContext == null) {
                return;
            }

            Bedside departmentContext = getEncounterContext().getEncounter();
            if (departmentContext == null) {
                return;
            }

            ServiceRequest<NowBadge> request = MyChartNowServiceLocator.getInstance().loadActivityBadge(description, encounterContext, departmentContext.getIdentifier(), departmentContext.getName());
            request.setCompleteListener(new WebServiceCallback<NowBadge>() {
                @Override
                public void onWebServiceComplete(NowBadge result) {
                    // The count is stored on the feature object inside the list. The list is then
                    // put back into the arguments so later getActivities calls return the new
                    // count.
                    feature.setBadgeCount(result.getBadgeCount());
                    if (getArguments() != null) {
                        getArguments().putParcelableArrayList(KEY_ACTIVITIES, activities);
                    }
                    // Does nothing if the view has been destroyed by the time the response
                    // arrives.
                    refreshList();
                }
            });
            request.run();
            // Stops after the first matching feature.
            return;
        }
    }

    /**
     * Builds one activity row. When isLast is true, the spacer below the row is hidden.
     */
    private View createActivityButton(LayoutInflater inflater, final NowFeature feature, boolean isLast){
        View actView = inflater.inflate(R.layout.wp_mychart_now_activity_button, activityListLayout, false);

        final TextView actTitle = actView.findViewById(R.id.wp_now_activity_button_title);
        final ImageView actIcon = actView.findViewById(R.id.wp_now_activity_button_image);
        ImageView actBadge = actView.findViewById(R.id.wp_now_activity_button_badge);
        View actSpacer = actView.findViewById(R.id.wp_now_activity_button_spacer);

        OrganizationContext organizationContext = SessionStore.getInstance().getOrganizationContext();
        if (organizationContext != null && organizationContext.getOrganization() != null) {
            // The session theme tint further down is applied after this one whenever a theme is
            // available.
            int color = organizationContext.getOrganization().getTheme().getBrandedColor(getContext(), IPETheme.BrandedColor.UNREAD_INDICATOR_COLOR);
            UiThemeUtils.tintDrawable(actBadge.getDrawable(), color);
        }

        final Context context = getContext();
        String label = feature.getName(context, null);
        actTitle.setText(label);
        if (context != null) {
            // A blank image URL means the local icon is used. A failed remote load falls back to
            // the same local icon.
            if (StringUtils.isBlankText(feature.getImageURL())) {
                loadActivityIcon(feature, actIcon, context);
            } else {
                ImageLoader.load(context, feature, new ImageLoadListener() {
                    @Override
                    public void onImageLoaded(BitmapDrawable image, ImageSource source) {
                        actIcon.setImageDrawable(image);
                    }

                    @Override
                    public void onImageFailed(ImageSource source) {
                        // The load can finish after the fragment is detached, so the context is
                        // checked again here.
                        if (getContext() != null) {
                            loadActivityIcon(feature, actIcon, getContext());
                        }
                    }
                });
            }
        }

        IPETheme theme = SessionStore.getTheme();
        if (theme != null) {
            int color = theme.getBrandedColor(getContext(), IPETheme.BrandedColor.UNREAD_INDICATOR_DOT_COLOR);
            UiThemeUtils.tintDrawable(actBadge.getDrawable(), color);
        }

        int badgeCount = feature.getBadgeCount(getEncounterContext());
        // Only a positive count shows the badge and bolds the title. Zero or a negative count
        // hides the badge.
        if (badgeCount > 0) {
            actBadge.setVisibility(View.VISIBLE);
            actTitle.setTypeface(actTitle.getTypeface(), Typeface.BOLD);
        } else {
            actBadge.setVisibility(View.GONE);
            actTitle.setTypeface(actTitle.getTypeface(), Typeface.NORMAL);
        }

        if(getContext() != null && badgeCount > 0) {
            // The spoken label includes the unread state, so screen readers hear what the badge
            // shows.
            actView.setContentDescription(getContext().getString(R.string.wp_now_activity_button_unread_acc_label, label));
        } else {
            actView.setContentDescription(label);
        }

        actSpacer.setVisibility(isLast ? View.GONE : View.VISIBLE);

        return actView;
    }

    public static Fragment newInstance(PatientContext patientContext, EncounterContext encounterContext, ArrayList<NowFeature> activities, CharSequence headerLabel) {
        Fragment fragment = new MyChartNowActivityFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_PATIENT_CONTEXT, patientContext);
        args.putParcelable(KEY_ENCOUNTER_CONTEXT, encounterContext);
        args.putParcelableArrayList(KEY_ACTIVITIES, activities);
        args.putCharSequence(KEY_ACTIVITY_HEADER_LABEL, headerLabel);
        fragment.setArguments(args);
        return fragment;
    }

    private void showServerError() {
        if (getContext() != null) {
            Toast.makeText(getContext(), R.string.wp_generic_servererror, Toast.LENGTH_SHORT).show();
        }
    }

    private CharSequence getHeaderLabel() {
        if (getArguments() != null && getArguments().containsKey(KEY_ACTIVITY_HEADER_LABEL)) {
            return getArguments().getCharSequence(KEY_ACTIVITY_HEADER_LABEL);
        }

        return null;
    }

    /**
     * Rebuilds every row on each call. Removing the old views first keeps repeated refreshes from
     * duplicating buttons. With no patient or encounter, the view is left unchanged.
     */
    private void populateActivities(@NonNull View view) {
        final ArrayList<NowFeature> activities = getActivities();
        PatientContext patientContext = getPatientContext();
        final EncounterContext encounterContext = getEncounterContext();

        if (patientContext == null || encounterContext == null) {
            return;
        }

        boolean hasContent = false;
        if (activities != null && activityListLayout != null) {
            activityListLayout.removeAllViews();

            LayoutInflater inflater = LayoutInflater.from(getActivity());

            for(int i = 0; i < activities.size(); i++) {
                final NowFeature feature = activities.get(i);
                // Only display the activity if the user has proper security for the feature and the feature is currently launch eligible.
                if(feature.getActivity().hasSecurityForEncounter(encounterContext) && feature.isLaunchValid()) {
                    View actView = createActivityButton(inflater, feature, i == (activities.size() - 1));
                    actView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openActivity(feature);
                        }
                    });
                    activityListLayout.addView(actView);
                    hasContent = true;
                }
            }
            if (hasContent) {
                View lastSpacer = activityListLayout.getChildAt(activityListLayout.getChildCount() - 1).findViewById(R.id.wp_now_activity_button_spacer);
                lastSpacer.setVisibility(View.GONE);
            }
        }

        // The whole fragment view is hidden when no feature passes the filter, which includes a
        // null list.
        if (!hasContent) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void refreshList() {
        View view = getView();
        if (view != null) {
            populateActivities(view);
        }
    }
    /**
     * Custom activities open a deep link through the patient's proxy, and a generic error toast
     * appears if there is no proxy. Other activities navigate to a fragment through the parent
     * fragment first, then the host context. If neither is a NavigationController, the click is
     * ignored.
     */
    private void openActivity(NowFeature feature) {
        PatientContext patientContext = getPatientContext();
        EncounterContext encounterContext = getEncounterContext();
        Context context = getContext();

        if (patientContext == null || encounterContext == null || context == null) {
            return;
        }

        if(feature.getActivity() == FeatureActivity.Custom) {
            String featureOrgID = null;
            if(SessionStore.getInstance().getOrganizationContext() != null
                    && SessionStore.getInstance().getOrganizationContext().getOrganization() != null){
                featureOrgID = SessionStore.getInstance().getOrganizationContext().getOrganization().getIdentifier();
            }

            if (patientContext.getProxy() != null) {
                feature.getActivity().launchDeepLinkActivity(context, patientContext.getProxy(), feature.getLaunchUri(), featureOrgID);
            } else {
                showServerError();
            }
        } else {
            Fragment launchActivityFragment = feature.getActivity()
                    .getLaunchFragment(patientContext, encounterContext, context,
                            feature.getName(context, patientContext));

            if (launchActivityFragment != null) {
                NavigationController navController;
                if (getParentFragment() instanceof NavigationController){
                    navController = (NavigationController) getParentFragment();
                } else if (getContext() instanceof NavigationController) {
                    navController = (NavigationController) getContext();
                } else {
                    return;
                }

                navController.navigateToFragment(launchActivityFragment,
                        feature.getActivity().getNavigationType());
            }
        }
    }

    private void loadActivityIcon(NowFeature feature, ImageView actIcon, Context context){
        actIcon.setImageDrawable(feature.getIconDrawable(context));

        // Only the local fallback icon is tinted here; images from the server are shown as they are.
        if (getPatientContext() != null && getPatientContext().getProxy() != null) {
            // The tint color comes from the patient's proxy, not from the organization theme.
            int brandedColor = getPatientContext().getProxy().getColor(getContext());
            UiThemeUtils.tintDrawable(actIcon.getDrawable(), brandedColor);
        }
    }


    /**
     * Returns null when the fragment has no arguments or no such key; callers treat that as
     * nothing to show.
     */
    private EncounterContext getEncounterContext() {
        if (getArguments() != null && getArguments().containsKey(KEY_ENCOUNTER_CONTEXT)) {
            return getArguments().getParcelable(KEY_ENCOUNTER_CONTEXT);
        }

        return null;
    }

    private ArrayList<NowFeature> getActivities() {
        if (getArguments() != null && getArguments().containsKey(KEY_ACTIVITIES)) {
            return getArguments().getParcelableArrayList(KEY_ACTIVITIES);
        }

        return null;
    }

    private PatientContext getPatientContext() {
        if (getArguments() != null && getArguments().containsKey(KEY_PATIENT_CONTEXT)) {
            return getArguments().getParcelable(KEY_PATIENT_CONTEXT);
        }

        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wp_mychart_now_activity_fragment, container, false);

        CharSequence headerLabel = getHeaderLabel();
        TextView headerTextView = view.findViewById(R.id.wp_mychart_now_activities_header);
        // The header is hidden when the label is null or blank.
        if (headerLabel == null || StringUtils.isBlankText(headerLabel)) {
            headerTextView.setVisibility(View.GONE);
        } else {
            if (getPatientContext() != null && getPatientContext().getOrganization() != null && getPatientContext().getOrganization().getTheme() != null) {
                int brandedColor = getPatientContext().getOrganization().getTheme().getBrandedColor(getContext(), IPETheme.BrandedColor.HEADER_TEXT_COLOR);
                headerTextView.setTextColor(brandedColor);
            }

            if (getContext() != null && getContext().getResources() != null && !getContext().getResources().getBoolean(com.brivitra.patientengagement.core.R.bool.wp_is_right_to_left)) {
                // In left-to-right layouts the label is reduced to a plain String, which drops any
                // spans. Right-to-left layouts keep the CharSequence as given.
                headerLabel = headerLabel.toString();
            }

            headerTextView.setText(headerLabel);
            headerTextView.setVisibility(View.VISIBLE);
        }

        activityListLayout = view.findViewById(R.id.wp_mychart_now_activity_list);
        Context context = getContext();
        if(context != null) {
            // Paired with the unregister call in onDestroyView, so each view lifetime registers
            // exactly once.
            LocalBroadcastManager.getInstance(context).registerReceiver(badgeReceiver, new IntentFilter("MyChartNowComponentAPI#MCN_BADGE_INVALIDATED"));
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        Context context = getContext();
        if(context != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(badgeReceiver);
        }

        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Runs after onCreateView so that activityListLayout is set and getView is non-null for
        // later refreshes.
        populateActivities(view);
    }
}
