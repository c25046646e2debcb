/*
 * Shows one row of an encounter's providers, sized to as many as fit across the container, plus a
 * "see all" link to the full list. onCreate reads the arguments, and onCreateView binds the views,
 * fixes the row to one item's height and installs a layout listener that sets columnCount from the
 * width. onViewCreated then calls loadProviders, which gets LiveData from an activity-scoped
 * repository and observes it. onChanged and onError switch between the loading, list and error
 * states, and showProviders rebuilds the row. Taps on an item or on "see all" navigate through
 * whichever parent fragment or context implements NavigationController.
 */
package com.brivitra.patientengagement.careteam.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.brivitra.patientengagement.careteam.R;
import com.brivitra.patientengagement.careteam.data.CareTeamListItem;
import com.brivitra.patientengagement.careteam.data.CareTeamMemberProfile;
import com.brivitra.patientengagement.careteam.data.CareTeamProvider;
import com.brivitra.patientengagement.careteam.data.CareTeamProviderDetail;
import com.brivitra.patientengagement.careteam.data.CareTeamRepository;
import com.brivitra.patientengagement.careteam.data.ProviderListSorter;
import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.component.NavigationType;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.ui.InitialsDrawable;
import com.brivitra.patientengagement.core.ui.ProviderImageView;
import com.brivitra.patientengagement.core.webservice.WebServiceException;
import com.brivitra.patientengagement.core.webservice.WebServiceExceptionType;

import java.util.ArrayList;

/**
 * Fragment that displays a row of an encounter's providers with a link to the full provider list
 */
public class EncounterProviderWidgetFragment extends Fragment implements Observer<ProviderListSorter>, CareTeamRepository.ErrorCallback {

    /**
     * Both public argument keys are built from this prefix, and onCreate reads them with the same
     * constants that newInstance writes.
     */
    private static final String BUNDLE_KEY_PREFIX = "com.brivitra.patientengagement.careteam.fragments.EncounterSpecificProviderWidgetFragment.";

    /**
     * Bundle key for an EncounterContext object expected to be passed to initialize fragments created from this class.
     * Expects an {@link EncounterContext}.
     */
    public static final String KEY_PROPERTY_ENCOUNTER_CONTEXT = BUNDLE_KEY_PREFIX + "KEY_ENCOUNTER_CONTEXT";

    /**
     * Bundle key for a Toolbar title string expected to be passed to initialize fragments created from this class.
     * Expects an String.
     */
    public static final String KEY_PROPERTY_ACTIVITY_TITLE = BUNDLE_KEY_PREFIX + "KEY_ACTIVITY_TITLE";

    /**
     * Stays null unless the arguments carry both keys, and loading and navigation are skipped
     * while it is null.
     */
    private EncounterContext encounterContext;
    /**
     * Null until loadProviders has run with an activity, a context and an encounter, which is why
     * the layout listener checks it.
     */
    private LiveData<ProviderListSorter> providerLiveData;
    private String activityTitle;
    private LinearLayout providerContainer;
    private View seeAllView;
    private View errorView;
    private View loadingView;
    /**
     * Zero until the first layout that changes the container's width, and showProviders draws
     * nothing while it is zero.
     */
    private int columnCount;

    /**
     * Create a new instance of the fragment
     *
     * @param encounterContext The encounter whose providers are shown.
     * @param activityTitle    The title used by the full provider list.
     * @return A new fragment
     */
    public static EncounterProviderWidgetFragment newInstance(EncounterContext encounterContext,
                                                              @Nullable String activityTitle) {
        EncounterProviderWidgetFragment fragment = new EncounterProviderWidgetFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_PROPERTY_ENCOUNTER_CONTEXT, encounterContext);
        // A null title still stores the key, so the containsKey check in onCreate passes and the
        // title is read back as null.
        bundle.putString(KEY_PROPERTY_ACTIVITY_TITLE, activityTitle);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The parent fragment is preferred over the context, and null means neither implements
     * NavigationController, so every caller checks for null before navigating.
     */
    private NavigationController getHostCallbacks() {
        if (getParentFragment() instanceof NavigationController) {
            return (NavigationController)getParentFragment();
        }
        if (getContext() instanceof NavigationController) {
            return (NavigationController)getContext();
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both keys are required, and if either is missing no field is set and the widget never
        // loads.
        if (getArguments() != null &&
                getArguments().containsKey(KEY_PROPERTY_ENCOUNTER_CONTEXT) &&
                getArguments().containsKey(KEY_PROPERTY_ACTIVITY_TITLE)) {
            encounterContext = getArguments().getParcelable(KEY_PROPERTY_ENCOUNTER_CONTEXT);
            activityTitle = getArguments().getString(KEY_PROPERTY_ACTIVITY_TITLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wp_careteam_widget_encounter_fragment, container, false);

        providerContainer = (LinearLayout)view.findViewById(R.id.wp_careteam_widget_encounter_linearlayout);
        seeAllView = view.findViewById(R.id.wp_careteam_widget_encounter_seeall_view);
        loadingView = view.findViewById(R.id.wp_careteam_widget_encounter_loadingview);
        errorView = view.findViewById(R.id.wp_careteam_widget_encounter_errortext);

        if (providerContainer != null) {
            LayoutInflater providerInflater = LayoutInflater.from(providerContainer.getContext());
            // This template is inflated only to measure an item's natural height with
            // unconstrained specs, and it is never added to the container.
            View template = providerInflater.inflate(R.layout.wp_careteam_widget_encounter_provider_item, providerContainer, false);
            template.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            final int itemHeight = template.getMeasuredHeight();
            // The margin used below is twice the wp_general_margin_half dimension, kept as a
            // double so the later division keeps its fraction.
            final double margin = getResources().getDimension(R.dimen.wp_general_margin_half) * 2.0F;

            ViewGroup.LayoutParams containerParams = providerContainer.getLayoutParams();
            // The row holds exactly one item plus a margin above and below, rounded up; for
            // example, an item height of 200 and a margin of 16 give 232.
            containerParams.height = itemHeight + (int) Math.ceil(margin * 2);
            providerContainer.setLayoutParams(containerParams);
            providerContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    int width = right - left;
                    // Only width changes matter, and height-only relayouts return early; on the
                    // first layout the old bounds are zero, so any nonzero width gets through.
                    if (width == (oldRight - oldLeft)) {
                        return;
                    }

                    int oldColumnCount = columnCount;
                    // Each item is treated as a square of itemHeight plus one margin, after one
                    // leading margin is taken out; for example, a width of 1000, a margin of 16
                    // and a height of 200 give 984/216 = 4.55, so 4 columns, and a very narrow
                    // width is clamped to 1.
                    columnCount = Math.max(1, (int)((width - margin) / (itemHeight + margin)));
                    // The row is redrawn only when the count changes and data is already loaded,
                    // and otherwise onChanged draws it once the data arrives.
                    if (oldColumnCount != columnCount && providerLiveData != null) {
                        ProviderListSorter sorter = providerLiveData.getValue();
                        if (sorter != null) {
                            showProviders(sorter.getVisibleItems());
                        }
                    }
                }
            });
        }

        //If there is an encounter context, set the color of static items
        if (seeAllView != null && encounterContext != null && encounterContext.getOrganization() != null)
        {
            // The brand tint is applied to the see-all icon and label only when the encounter has
            // an organization, and otherwise the layout's own colors stay.
            int brandedColor = encounterContext.getOrganization().getTheme().getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR);
            ImageView seeAllIcon = (ImageView)view.findViewById(R.id.wp_careteam_widget_encounter_seeall_icon);
            seeAllIcon.setColorFilter(brandedColor);
            TextView seeAllText = (TextView)view.findViewById(R.id.wp_careteam_widget_encounter_seeall_label);
            seeAllText.setTextColor(brandedColor);
        }

        //set the on click of the see all link
        if (seeAllView != null) {
            seeAllView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Without an encounter or a host, the click does nothing.
                            if (encounterContext != null && getHostCallbacks() != null) {
                                ProviderListFragment fragment =
                                        ProviderListFragment.newInstance(encounterContext, true, activityTitle);
                                getHostCallbacks().navigateToFragment(fragment, NavigationType.NEW_WORKFLOW);
                            }
                        }
                    });
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loading starts here, after onCreateView, so the view fields that onChanged and onError
        // touch are already bound.
        loadProviders();
    }

    private void loadProviders() {
        // Without an activity, a context or an encounter, no state changes and the loading view
        // keeps whatever visibility the layout gave it.
        if (getActivity() != null && getContext() != null && encounterContext != null) {
            if (seeAllView != null) {
                seeAllView.setVisibility(View.GONE);
            }
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
            // The repository comes from ViewModelProviders keyed on getActivity(), not on this fragment, so
            // it is shared with others asking the same getActivity().
            CareTeamRepository repository = ViewModelProviders.of(getActivity()).get(CareTeamRepository.class);
            // Passing this as the error callback routes repository failures to onError.
            providerLiveData = repository.getEncounterCareTeam(getContext(), encounterContext, this);

            // A value the repository already holds is drawn at once, and observe can deliver it
            // again once the fragment is active, so showProviders replaces the row instead of
            // appending to it.
            ProviderListSorter sorter = providerLiveData.getValue();
            if (sorter != null) {
                onChanged(sorter);
            }
            providerLiveData.observe(this, this);
        }
    }

    /**
     * Requires columnCount to be above zero, and every item up to that count is cast to
     * CareTeamProvider, so the visible list must hold only providers in those positions.
     */
    private void showProviders(ArrayList<CareTeamListItem> providers) {
        if (providerContainer != null && columnCount != 0) {
            final ArrayList<View> itemViews = new ArrayList<>();
            // At most columnCount items are built, fewer if the list is shorter, and an empty list
            // just clears the row.
            for (int i = 0; i < columnCount && i < providers.size(); i++) {
                final CareTeamProvider provider = (CareTeamProvider)providers.get(i);

                LayoutInflater providerInflater = LayoutInflater.from(providerContainer.getContext());
                View view = providerInflater.inflate(
                        R.layout.wp_careteam_widget_encounter_provider_item,
                        providerContainer,
                        false);

                ProviderImageView imageView = (ProviderImageView)
                        view.findViewById(R.id.wp_careteam_widget_encounter_provider_item_image);
                //load the image & set the color
                int color = provider.getBackgroundColor(imageView.getContext());
                imageView.loadImageWithSize(provider, provider.getName(), encounterContext, color, 2);

                ImageView iconImage = view.findViewById(R.id.wp_careteam_widget_encounter_provider_item_icon);
                // INVISIBLE keeps the icon's space in the item layout whether or not the provider
                // is featured.
                iconImage.setVisibility(View.INVISIBLE);
                if (provider.isFeatured()) {
                    Bitmap icon = BitmapFactory.decodeResource(iconImage.getResources(), R.drawable.wp_careteam_featured_provider_pin);
                    iconImage.setImageDrawable(
                            new InitialsDrawable(
                                    iconImage.getContext(), icon, ' ',
                                    color, iconImage.getResources().getColor(R.color.wp_White), 2.0F));
                    iconImage.setVisibility(View.VISIBLE);
                }

                // set the provider name
                TextView name = (TextView)view.findViewById(R.id.wp_careteam_widget_encounter_provider_item_name);
                name.setText(provider.getName());

                //set the provider role
                TextView role = (TextView)view.findViewById(R.id.wp_careteam_widget_encounter_provider_item_role);
                role.setText(provider.getRolesText(role.getContext()));

                //set the provider on click
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Launch ProviderBioFragment with the full profile if we're provided the CareTeamProviderDetail
                        if (encounterContext != null && getHostCallbacks() != null) {
                            ProviderBioFragment fragment;
                            // A CareTeamProviderDetail already carries the full profile, so it is
                            // passed directly, and any other provider makes the bio screen look it
                            // up by ID and name.
                            if(provider instanceof CareTeamProviderDetail){
                                CareTeamMemberProfile careTeamMemberProfile = new CareTeamMemberProfile((CareTeamProviderDetail)provider);
                                fragment = ProviderBioFragment.newInstanceForProvider(encounterContext, careTeamMemberProfile, provider.isFeatured());
                            }
                            else{
                                fragment = ProviderBioFragment.newInstanceForId(encounterContext, provider.getProviderID(), provider.getName(), provider.isFeatured());
                            }
                            getHostCallbacks().navigateToFragment(fragment, NavigationType.INFORMATION_POPOVER);
                        }
                    }
                });

                // Each item fades in over 400 ms, staggered by 50 ms per position, so the fourth
                // item (i = 3) starts at 150 ms.
                Animation appear = AnimationUtils.loadAnimation(getContext(), R.anim.wp_appear);
                appear.setDuration(400);
                appear.setStartOffset(i * 50);
                view.setAnimation(appear);
                itemViews.add(view);
            }

            // The swap of children is posted to the container's queue, so it runs after the
            // current call, which can be the layout listener, and the old children are replaced in
            // one step.
            providerContainer.post(new Runnable() {
                @Override
                public void run() {
                    if (providerContainer.getChildCount() > 0) {
                        providerContainer.removeAllViews();
                    }

                    for (View item : itemViews) {
                        providerContainer.addView(item);
                    }
                }
            });

            if (seeAllView != null) {
                Animation appearSeeAll = AnimationUtils.loadAnimation(getContext(), R.anim.wp_appear);
                appearSeeAll.setDuration(400);
                // The link starts just after the last item; with 4 items its offset is 200 ms.
                appearSeeAll.setStartOffset(itemViews.size() * 50);
                seeAllView.setAnimation(appearSeeAll);
            }
        }
    }

    @Override
    public void onChanged(ProviderListSorter sorter) {
        // A null value is treated as an unknown web service error rather than as an empty list.
        if (sorter == null) {
            onError(new WebServiceException(WebServiceExceptionType.WebUnknownError));
            return;
        }

        if (seeAllView != null) {
            seeAllView.setVisibility(View.VISIBLE);
        }

        // The loading view is hidden even when columnCount is still zero, and in that case the
        // layout listener draws the row later.
        showProviders(sorter.getVisibleItems());
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(WebServiceException ex) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

        // The error text appears only when there is no host or the host's canOpenLink returns
        // false for this exception, and the loading view is hidden either way.
        if (getHostCallbacks() == null || !getHostCallbacks().canOpenLink(ex)) {
            if (errorView != null) {
                errorView.setVisibility(View.VISIBLE);
            }
        }
    }
}
