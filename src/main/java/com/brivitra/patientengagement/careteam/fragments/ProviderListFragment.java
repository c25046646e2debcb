/*
 * Shows a patient's care team as a RecyclerView list, loaded through the activity-scoped
 * CareTeamRepository view model as LiveData of a ProviderListSorter. The fragment observes that
 * LiveData, and every change funnels into onChanged: new data from the repository, or a local
 * filter or sort change from the checkboxes, the spinner or the options menu. onChanged pushes the
 * sorter into the adapter, updates the empty and loading views, rebuilds the options menu and
 * filter bar, and shows or hides the organization banner. onCreate reads the newInstance arguments
 * and needs a NavigationController host; onViewCreated installs the encounter switcher before it
 * starts loading. Tapping a provider opens either a drill-down bio or a detail dialog, which
 * reports back through the ProviderDetailListener callbacks.
 */
package com.brivitra.patientengagement.careteam.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.careteam.R;
import com.brivitra.patientengagement.careteam.data.CareTeamListItem;
import com.brivitra.patientengagement.careteam.data.CareTeamMemberProfile;
import com.brivitra.patientengagement.careteam.data.CareTeamProvider;
import com.brivitra.patientengagement.careteam.data.CareTeamProvider2;
import com.brivitra.patientengagement.careteam.data.CareTeamProviderDetail;
import com.brivitra.patientengagement.careteam.data.CareTeamRepository;
import com.brivitra.patientengagement.careteam.data.ProviderListSorter;
import com.brivitra.patientengagement.careteam.ui.CareTeamListAdapter;
import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.IMyChartNowComponentAPI;
import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.component.NavigationType;
import com.brivitra.patientengagement.core.component.OrganizationDialogComponentAPI;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.ui.H2GErrorBannerView;
import com.brivitra.patientengagement.core.ui.tutorials.PETutorialUIModel;
import com.brivitra.patientengagement.core.ui.tutorials.TutorialManager;
import com.brivitra.patientengagement.core.utilities.ToastUtils;
import com.brivitra.patientengagement.core.utilities.UiThemeUtils;
import com.brivitra.patientengagement.core.webservice.WebServiceException;

import java.util.ArrayList;
import java.util.List;

/**
 * ProviderListFragment of care team. Shows the care team of a patient, or of an encounter.
 */
public class ProviderListFragment extends Fragment implements Observer<ProviderListSorter>, CareTeamRepository.ErrorCallback, IMyChartNowComponentAPI.MyChartNowSwitcherListener, View.OnClickListener, H2GErrorBannerView.ErrorBannerListener, AdapterView.OnItemSelectedListener, OutpatientProviderDetailFragment.ProviderDetailListener {

    /**
     * Argument key for the patient context; onCreate reads the arguments only when this key and
     * the two below are all present.
     */
    private static final String KEY_PATIENT_CONTEXT = "com.brivitra.patientengagement.careteam.fragments.ProviderListFragment.KEY_PATIENT_CONTEXT";
    private static final String KEY_IS_ENCOUNTER_SPECIFIC = "com.brivitra.patientengagement.careteam.fragments.ProviderListFragment.KEY_IS_ENCOUNTER_SPECIFIC";
    private static final String KEY_ACTIVITY_TITLE = "com.brivitra.patientengagement.careteam.fragments.ProviderListFragment.KEY_ACTIVITY_TITLE";
    /**
     * Fragment-manager tag under which the outpatient provider detail dialog is shown.
     */
    private static final String PROVIDER_DETAIL_FRAGMENT_TAG = "com.brivitra.patientengagement.careteam.fragments.ProviderListFragment#providerDetailFragment";
    /**
     * Read from the arguments in onCreate. When it is an EncounterContext, the switcher and the
     * provider bio drill-down become available.
     */
    private PatientContext patientContext;
    /**
     * True while the list shows the encounter care team instead of the whole patient care team;
     * onSwitcherChanged flips it.
     */
    private boolean encounterSpecific;
    private @Nullable RecyclerView recyclerView;
    private @Nullable View loadingView;
    private @Nullable View emptyListView;
    /**
     * The parent fragment or context that implements NavigationController; onCreate throws if
     * neither does, so it is non-null after onCreate.
     */
    private NavigationController componentHost;
    /**
     * Receives every sorter in onChanged; onSwitcherChanged replaces it so items from the previous
     * list are not kept.
     */
    private @Nullable CareTeamListAdapter providerAdapter;
    /**
     * The LiveData currently observed. refreshProviders detaches this fragment from the old
     * instance before replacing it, so only one source drives onChanged.
     */
    private @Nullable LiveData<ProviderListSorter> filterLiveData;
    /**
     * Obtained through ViewModelProviders.of(getActivity()), so the same repository instance is
     * shared by everything scoped to the hosting activity.
     */
    private @Nullable CareTeamRepository viewModel;
    /**
     * In-layout filter bar holding the spinner and checkboxes. When the layout has it,
     * onCreateOptionsMenu adds no menu; when it is absent, the options menu carries the filters
     * instead.
     */
    private @Nullable View menuContainer;
    /**
     * This and the three filter views below are looked up again on every bindFilterViews call and
     * stay null when the layout lacks them.
     */
    private @Nullable CheckBox hiddenProvidersCheckBox;
    private @Nullable CheckBox inactiveMembersCheckBox;
    private @Nullable TextView filterLabel;
    private @Nullable AppCompatSpinner filterSpinner;
    /**
     * Shown only when the repository reports organizations and the list is patient-wide; the user
     * can dismiss it through onDismiss.
     */
    private H2GErrorBannerView errorBanner;
    /**
     * Hosts the switcher child fragment and is hidden whenever addSwitcherFragment finds no
     * switcher to show.
     */
    private View switcherContainer;
    /**
     * Loaded in onCreateView, presented in onResume and marked complete in onPause.
     */
    private PETutorialUIModel tutorialModel;
    /**
     * Title used only while the list is encounter-specific; otherwise updateTitle uses the care
     * team string resource.
     */
    private String activityTitle;

    /**
     * Installs the encounter switcher only for an EncounterContext whose registry component
     * supplies a tab for "WB_CARETEAM". In every other case it hides the container and leaves
     * encounterSpecific unchanged.
     */
    private void addSwitcherFragment() {
        if (!(patientContext instanceof EncounterContext)) {
            switcherContainer.setVisibility(View.GONE);
            return;
        }

        EncounterContext encounterContext = (EncounterContext) patientContext;
        IMyChartNowComponentAPI myChartNowComponentAPI = ComponentRegistry.getInstance().getComponent(
                ComponentAPIKey.MyChartNow, IMyChartNowComponentAPI.class);
        if (myChartNowComponentAPI == null) {
            switcherContainer.setVisibility(View.GONE);
            return;
        }

        IMyChartNowComponentAPI.MyChartNowTab mychartNowTab = myChartNowComponentAPI.getEncounterTab(encounterContext, "WB_CARETEAM");
        if (mychartNowTab == null) {
            switcherContainer.setVisibility(View.GONE);
            return;
        }

        // Aligns the list with the switcher's current state before loading. For example, with
        // encounterSpecific false and a tab context of Encounter, true != false, so
        // onSwitcherChanged turns on the encounter list.
        if ((mychartNowTab.getSwitcherContext() == IMyChartNowComponentAPI.MyChartNowSwitcherContext.Encounter) != encounterSpecific) {
            this.onSwitcherChanged(mychartNowTab.getSwitcherContext());
        }

        // Set the fragment into the switcher container
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // replace swaps out whatever fragment the container already holds, so repeated calls do
        // not stack switchers.
        transaction.replace(R.id.wp_careteam_providerlist_switchercontainerview, mychartNowTab.getFragment());
        transaction.commit();
    }

    /**
     * Options-menu version of the filter bar. The filter item starts disabled and is enabled only
     * if the inactive toggle, the hidden toggle or the sort options end up visible; it stays
     * disabled while there is no data.
     */
    private void updateFilterMenu(@Nullable MenuItem menuItem) {
        if (menuItem == null) {
            return;
        }
        menuItem.setEnabled(false);
        if (filterLiveData == null) {
            return;
        }

        ProviderListSorter listSorter = filterLiveData.getValue();
        if (listSorter == null) {
            return;
        }

        if (filterLiveData != null) {
            SubMenu filterSubmenu = menuItem.getSubMenu();
            boolean menuVisible = false;

            //Update Inactive Member Menu Visibility
            MenuItem showInactiveItem = filterSubmenu.findItem(R.id.wp_careteam_providerlist_filter_menu_showinactive_item);
            // The inactive-member toggle applies only when the sorter has grouped items, and its
            // check mark mirrors isShowAll.
            if (listSorter.hasGroupedItems()) {
                showInactiveItem.setVisible(true);
                showInactiveItem.setChecked(listSorter.isShowAll());
                menuVisible = true;
            } else {
                showInactiveItem.setVisible(false);
            }

            //Update Hidden Providers Menu Visibility
            MenuItem showHiddenMenuItem = filterSubmenu.findItem(R.id.wp_careteam_providerlist_filter_menu_showhidden_item);
            // The hidden-provider toggle appears only when some provider can be hidden, and its
            // check mark mirrors isHideHidden.
            if (listSorter.hasHideableProviders()) {
                showHiddenMenuItem.setVisible(true);
                showHiddenMenuItem.setChecked(listSorter.isHideHidden());
                menuVisible = true;
            } else {
                showHiddenMenuItem.setVisible(false);
            }

            //Update Sort Options Menu Visibility
            ArrayList<ProviderListSorter.SortOption> sortOptions = null;
            if (getContext() != null) {
                sortOptions = listSorter.getSortOptions(getContext());
            }

            MenuItem sortByMenuItem = filterSubmenu.findItem(R.id.wp_careteam_providerlist_filter_menu_sortby_item);
            // Clears the sort entries added on the previous pass before re-adding them, so
            // repeated menu rebuilds after invalidateOptionsMenu do not duplicate options.
            filterSubmenu.removeGroup(R.id.wp_careteam_providerlist_filter_menu_sortby_group);
            if (sortOptions != null && !sortOptions.isEmpty()) {
                menuVisible = true;
                sortByMenuItem.setVisible(true);
                ProviderListSorter.SortOption selectedSortOption = listSorter.getSortOption();
                for (ProviderListSorter.SortOption option : new ArrayList<>(sortOptions)) {
                    if (option.getOptionId() == R.id.wp_careteam_providerlist_filter_menu_sortby_most_recently_visited_item && !listSorter.canSortByMostRecentlyVisited()) {
                        //Drop the most recently visited option when it is not supported.
                        sortOptions.remove(option);
                        // Iteration runs over a copy, so removing from sortOptions is safe and
                        // the remaining options are still added.
                        continue;
                    }
                    MenuItem item = filterSubmenu.add(R.id.wp_careteam_providerlist_filter_menu_sortby_group, option.getOptionId(),
                            Menu.NONE, option.getLabel());
                    // Compares by option ID, so the current sort option is checked even if
                    // getSortOptions returns new objects.
                    if (option.getOptionId() == selectedSortOption.getOptionId()) {
                        item.setChecked(true);
                    }
                }
                // Exclusive checkable turns the sort group into radio items, so only one sort
                // option shows as checked.
                filterSubmenu.setGroupCheckable(R.id.wp_careteam_providerlist_filter_menu_sortby_group, true, true);
            } else {
                sortByMenuItem.setVisible(false);
            }
            menuItem.setEnabled(menuVisible);
        }
    }

    /**
     * Called from onClick for the hidden-providers checkbox. The sorter and the list change only
     * when the checkbox state differs from isHideHidden, so re-binding the checkbox does not
     * trigger an extra render.
     */
    private void onHiddenProvidersToggled(@NonNull CheckBox hiddenProviders) {
        if (filterLiveData == null) {
            return;
        }
        ProviderListSorter sorter = filterLiveData.getValue();
        if (sorter == null || getContext() == null) {
            return;
        }

        // Copies the visible label into the content description so accessibility services read the
        // checkbox text.
        hiddenProviders.setContentDescription(hiddenProviders.getText());
        if (sorter.isHideHidden() != hiddenProviders.isChecked()) {
            sorter.setHideHidden(hiddenProviders.isChecked());
            onChanged(sorter);
        }
    }

    /**
     * Updates the title of the fragment based on if the fragment is only showing info for encounter provider or patient provider.
     */
    private void updateTitle() {
        String title;
        if (encounterSpecific) {
            title = activityTitle;
        } else {
            title = getString(R.string.wp_care_team_activity_title);
        }
        // Prefers the component host's title bar; the activity title is used only when there is no
        // host.
        if (componentHost != null) {
            componentHost.setTitleText(title);
        } else if (getActivity() != null) {
            getActivity().setTitle(title);
        }
    }

    /**
     * Starts a load for the current mode and does nothing until the fragment has an activity, a
     * context and a patient context. The filter controls are dimmed or hidden until onChanged
     * re-binds them with data.
     */
    private void refreshProviders() {
        if (getActivity() == null || getContext() == null || patientContext == null) {
            return;
        }
        // Show the loading text
        if (emptyListView != null) {
            emptyListView.setVisibility(View.GONE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        if (menuContainer != null) {
            if (filterSpinner != null && filterLabel != null) {
                filterSpinner.setEnabled(false);
                filterSpinner.setAlpha(0.5f);
                filterLabel.setAlpha(0.5f);
            }
            if (inactiveMembersCheckBox != null) {
                inactiveMembersCheckBox.setVisibility(View.INVISIBLE);
            }
            if (hiddenProvidersCheckBox != null) {
                hiddenProvidersCheckBox.setVisibility(View.INVISIBLE);
            }
        }
        // Refresh
        viewModel = ViewModelProviders.of(getActivity()).get(CareTeamRepository.class);

        // Detaches from the previous list's LiveData so a late update for the other mode cannot
        // overwrite the new list.
        if (filterLiveData != null) {
            filterLiveData.removeObserver(this);
        }
        // The encounter list is requested only when the flag is set and the context is an
        // EncounterContext; otherwise the patient-wide list loads even if the flag is true.
        if (encounterSpecific && patientContext instanceof EncounterContext) {
            filterLiveData = viewModel.getEncounterCareTeam(getContext(), (EncounterContext) patientContext, this);
        } else {
            filterLiveData = viewModel.getPatientCareTeam(getContext(), patientContext, this);
        }

        // Renders any value the repository already holds, so a cached list appears without waiting
        // for the observer to be delivered.
        ProviderListSorter listSorter = filterLiveData.getValue();
        if (listSorter != null) {
            this.onChanged(listSorter);
        }
        // Bound to this fragment's lifecycle, so updates arrive only while it is started and the
        // observer is removed when it is destroyed.
        filterLiveData.observe(this, this);
    }

    @Override
    public void onChanged(@Nullable ProviderListSorter providerListSorter) {
        if (providerAdapter != null) {
            providerAdapter.setCareTeamInfo(providerListSorter);
        }

        if (emptyListView != null) {
            emptyListView.setVisibility(providerListSorter != null && providerListSorter.hasAnyItems() ? View.GONE : View.VISIBLE);
        }

        if (getActivity() != null) {
            // Triggers onCreateOptionsMenu again, which rebuilds the menu filters from the new
            // sorter when there is no in-layout filter bar.
            getActivity().invalidateOptionsMenu();
        }

        bindFilterViews();

        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

        // The organization banner appears when the repository lists at least one organization and
        // the view is patient-wide; encounter lists never show it.
        if (viewModel.getOrganizations() != null && viewModel.getOrganizations().size() > 0 && !encounterSpecific) {
            errorBanner.setVisibility(View.VISIBLE);
        } else {
            errorBanner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(WebServiceException exception) {
        if (emptyListView != null) {
            emptyListView.setVisibility(View.VISIBLE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (componentHost != null && componentHost.canOpenLink(exception)) {
            return;
        }
        if (getContext() != null) {
            Toast.makeText(getContext(), R.string.wp_generic_servererror, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called from onClick for the inactive-members checkbox. Like the hidden toggle, it updates
     * isShowAll and re-renders only when the checked state actually changed.
     */
    private void onInactiveMembersToggled(@NonNull CheckBox inactiveMembers) {
        if (filterLiveData == null) {
            return;
        }
        ProviderListSorter sorter = filterLiveData.getValue();
        if (sorter == null || getContext() == null) {
            return;
        }

        if (sorter.isShowAll() != inactiveMembers.isChecked()) {
            sorter.setShowAll(inactiveMembers.isChecked());
            onChanged(sorter);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.wp_careteam_inactive_members_checkbox) {
            onInactiveMembersToggled((CheckBox) v);
            return;
        } else if (v.getId() == R.id.wp_careteam_hidden_providers_checkbox) {
            onHiddenProvidersToggled((CheckBox) v);
            return;
        }

        if (recyclerView == null || providerAdapter == null || componentHost == null) {
            return;
        }

        int pos = recyclerView.getChildAdapterPosition(v);
        List<Object> items = providerAdapter.getItems();
        if (pos < 0 || pos >= items.size()) {
            return;
        }
        Object item = items.get(pos);
        if (!(item instanceof CareTeamListItem)) {
            return;
        }
        CareTeamListItem provider = (CareTeamListItem) item;

        // A CareTeamProvider in an encounter context drills down to its bio. A
        // CareTeamProviderDetail passes a full profile; any other provider is opened by ID and
        // name. A CareTeamProvider outside an encounter falls through to the CareTeamProvider2
        // check below.
        if (provider instanceof CareTeamProvider) {
            if (patientContext instanceof EncounterContext) {
                ProviderBioFragment providerBioFragment;
                CareTeamProvider provider1 = (CareTeamProvider) provider;
                if (provider instanceof CareTeamProviderDetail) {
                    providerBioFragment = ProviderBioFragment.newInstanceForProvider((EncounterContext) patientContext, new CareTeamMemberProfile((CareTeamProviderDetail) provider1), provider1.isFeatured());
                } else {
                    providerBioFragment = ProviderBioFragment.newInstanceForId((EncounterContext) patientContext, provider1.getProviderID(), provider1.getName(), provider1.isFeatured());
                }
                componentHost.navigateToFragment(providerBioFragment, NavigationType.DRILLDOWN);

                return;
            }
        }

        // A CareTeamProvider2 opens the outpatient detail dialog. Its showHidden flag is the
        // sorter's hasHideableProviders and is false when no data is loaded.
        if (provider instanceof CareTeamProvider2) {
            if (patientContext != null && getFragmentManager() != null) {
                //The detail fragment reports back to this fragment as its target fragment.
                boolean showHidden = filterLiveData != null && filterLiveData.getValue() != null ? filterLiveData.getValue().hasHideableProviders() : false;
                OutpatientProviderDetailFragment fragment = OutpatientProviderDetailFragment.newInstance(patientContext, (CareTeamProvider2) provider, showHidden);
                // Registering this fragment as the target lets the dialog call onRequestSucceeded
                // and onRequestFailed here.
                fragment.setTargetFragment(this, 0);
                fragment.show(getFragmentManager(), PROVIDER_DETAIL_FRAGMENT_TAG);
            }
        }
    }

    /**
     * Looks at the parent fragment first, then the context, and returns null when neither
     * implements NavigationController.
     */
    private NavigationController findComponentHost() {
        if (getParentFragment() instanceof NavigationController) {
            return ((NavigationController) getParentFragment());
        } else if (getContext() instanceof NavigationController) {
            return (NavigationController) getContext();
        }
        return null;
    }

    /**
     * Creates a new instance of ProviderListFragment.
     *
     * @param patientContext The context of the patient whose care team is shown
     * @param isEncounterSpecific Whether this fragment should request encounter-specific data to filter care team members by
     * @param activityTitle The title shown when the fragment is encounter-specific
     * @return The newly created instance of ProviderListFragment.
     */
    public static ProviderListFragment newInstance(PatientContext patientContext, boolean isEncounterSpecific, String activityTitle) {
        ProviderListFragment fragment = new ProviderListFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_PATIENT_CONTEXT, patientContext);
        args.putBoolean(KEY_IS_ENCOUNTER_SPECIFIC, isEncounterSpecific);
        args.putString(KEY_ACTIVITY_TITLE, activityTitle);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Binds the in-layout filter bar to the current sorter. If the container, any of the four
     * views or the data is missing, it returns early and the controls keep their earlier state,
     * such as the dimming applied by refreshProviders.
     */
    private void bindFilterViews() {
        if (menuContainer == null || getContext() == null) {
            return;
        }

        filterSpinner = menuContainer.findViewById(R.id.wp_careteam_filter_spinner);
        filterLabel = menuContainer.findViewById(R.id.wp_careteam_filter_spinner_label);
        inactiveMembersCheckBox = menuContainer.findViewById(R.id.wp_careteam_inactive_members_checkbox);
        hiddenProvidersCheckBox = menuContainer.findViewById(R.id.wp_careteam_hidden_providers_checkbox);

        if (filterSpinner == null || filterLabel == null || inactiveMembersCheckBox == null || hiddenProvidersCheckBox == null) {
            return;
        }

        if (filterLiveData == null) {
            return;
        }

        ProviderListSorter listSorter = filterLiveData.getValue();
        if (listSorter == null) {
            return;
        }

        boolean menuVisible = false;

        //Update Inactive Member Checkbox Visibility
        if (listSorter.hasGroupedItems()) {
            inactiveMembersCheckBox.setOnClickListener(this);
            inactiveMembersCheckBox.setChecked(listSorter.isShowAll());
            inactiveMembersCheckBox.setVisibility(View.VISIBLE);
            inactiveMembersCheckBox.setEnabled(true);
            inactiveMembersCheckBox.setAlpha(1f);
            menuVisible = true;
            // The right-to-left text direction is forced only when the boolean resource marks the
            // locale as right-to-left.
            if (getContext().getResources().getBoolean(R.bool.wp_is_right_to_left)) {
                inactiveMembersCheckBox.setTextDirection(View.TEXT_DIRECTION_RTL);
            }
        } else {
            inactiveMembersCheckBox.setVisibility(View.INVISIBLE);
        }

        //Update Hidden Providers Checkbox Visibility
        if (listSorter.hasHideableProviders()) {
            hiddenProvidersCheckBox.setOnClickListener(this);
            hiddenProvidersCheckBox.setChecked(listSorter.isHideHidden());
            hiddenProvidersCheckBox.setVisibility(View.VISIBLE);
            hiddenProvidersCheckBox.setEnabled(true);
            hiddenProvidersCheckBox.setAlpha(1f);
            menuVisible = true;
            if (getContext().getResources().getBoolean(R.bool.wp_is_right_to_left)) {
                hiddenProvidersCheckBox.setTextDirection(View.TEXT_DIRECTION_RTL);
            }
        } else {
            hiddenProvidersCheckBox.setVisibility(View.INVISIBLE);
        }

        //Update Spinner Visibility
        ArrayList<ProviderListSorter.SortOption> sortOptions = listSorter.getSortOptions(getContext());
        if (!sortOptions.isEmpty()) {
            ArrayAdapter<CharSequence> spinnerAdapter = new ArrayAdapter<>(getContext(),
                    R.layout.wp_careteam_spinner_item, listSorter.getSortOptionLabels(getContext()));
            spinnerAdapter.setDropDownViewResource(R.layout.wp_careteam_spinner_dropdown_item);

            ProviderListSorter.SortOption selectedSortOption = listSorter.getSortOption();
            for (ProviderListSorter.SortOption option : sortOptions) {
                // The unsupported most-recently-visited option is removed from both the adapter
                // and sortOptions, keeping the two aligned. The loop breaks right after removing
                // it, so the list is never iterated after it changes.
                if (option.getOptionId() == R.id.wp_careteam_providerlist_filter_menu_sortby_most_recently_visited_item && !listSorter.canSortByMostRecentlyVisited()) {
                    //Drop the most recently visited option when it is not supported.
                    spinnerAdapter.remove(option.getLabel());
                    sortOptions.remove(option);
                    break;
                }
            }

            filterSpinner.setAdapter(spinnerAdapter);
            filterSpinner.setOnItemSelectedListener(this);
            menuVisible = true;
            // Selects the position of the current option. For example, with options [Name,
            // Specialty, Recent] and Recent unsupported, the list becomes [Name, Specialty], and a
            // current sort of Specialty selects position 1.
            for (int i = 0; i < sortOptions.size(); i++) {
                if (sortOptions.get(i).getOptionId() == selectedSortOption.getOptionId()) {
                    filterSpinner.setSelection(i);
                }
            }
            filterSpinner.setVisibility(View.VISIBLE);
            filterSpinner.setEnabled(true);
            filterSpinner.setAlpha(1f);
            // Announces the control as the sort-by label followed by the selected label, so
            // accessibility hears both.
            filterSpinner.setContentDescription(getContext().getResources().getString(R.string.wp_care_team_sorting_sort_by_label)
                    + " " + filterSpinner.getSelectedItem());

            filterLabel.setAlpha(1F);
            menuContainer.findViewById(R.id.wp_careteam_filter_spinner_label).setVisibility(View.VISIBLE);
        } else {
            filterSpinner.setVisibility(View.GONE);
            menuContainer.findViewById(R.id.wp_careteam_filter_spinner_label).setVisibility(View.GONE);
        }

        //Change Menu Container Visibility based on contents
        if (!menuVisible) {
            menuContainer.setVisibility(View.GONE);
        } else {
            menuContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialize the information
        if (getArguments() != null && getArguments().containsKey(KEY_PATIENT_CONTEXT) && getArguments().containsKey(KEY_IS_ENCOUNTER_SPECIFIC) && getArguments().containsKey(KEY_ACTIVITY_TITLE)) {
            patientContext = getArguments().getParcelable(KEY_PATIENT_CONTEXT);
            encounterSpecific = getArguments().getBoolean(KEY_IS_ENCOUNTER_SPECIFIC);
            activityTitle = getArguments().getString(KEY_ACTIVITY_TITLE);
        }
        if (findComponentHost() == null) {
            throw new IllegalStateException("ProviderListFragment requires a component host");
        }
        componentHost = findComponentHost();
        // Show the filter menu
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (menuContainer != null) {
            return;
        }
        MenuItem filterItem = menu.findItem(R.id.wp_careteam_providerlist_filter_menu);
        if (filterItem == null) {
            inflater.inflate(R.menu.wp_careteam_providerlist_filter_menu, menu);
            filterItem = menu.findItem(R.id.wp_careteam_providerlist_filter_menu);
        }

        updateFilterMenu(filterItem);
        IPETheme theme = SessionStore.getTheme();
        // Tints the menu icons with the session theme after the filter item is updated.
        UiThemeUtils.tintMenuIcons(getContext(), menu, theme);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Get the view
        View view = inflater.inflate(R.layout.wp_careteam_providerlist_fragment, container, false);
        loadingView = view.findViewById(R.id.wp_careteam_providerlist_loadingview);
        emptyListView = view.findViewById(R.id.wp_careteam_providerlist_emptylist_textview);
        errorBanner = (H2GErrorBannerView) view.findViewById(R.id.wp_careteam_h2g_banner);
        switcherContainer = view.findViewById(R.id.wp_careteam_providerlist_switchercontainerview);
        menuContainer = view.findViewById(R.id.wp_careteam_providerlist_menucontainerview);

        // On first creation filterLiveData is still null, so this call only looks up the filter
        // views; the rest is bound once data arrives.
        bindFilterViews();

        errorBanner.setBannerText(getResources().getString(R.string.wp_careteam_retrieval_error_banner_text));
        errorBanner.setVisibility(View.GONE);
        errorBanner.setListener(this);

        // The list and its adapter are set up only when a patient context and a context exist;
        // otherwise recyclerView and providerAdapter stay null and onClick ignores item taps.
        if (patientContext != null && getContext() != null) {
            recyclerView = (RecyclerView) view.findViewById(R.id.wp_careteam_providerlist_recyclerview);
            recyclerView.setHasFixedSize(true);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            providerAdapter = new CareTeamListAdapter(patientContext, this, layoutManager, getContext());
            recyclerView.setAdapter(providerAdapter);
            if ( layoutManager instanceof GridLayoutManager) {
                final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int ol, int ot, int or, int ob) {
                        // Recomputes the column count only when the width changes, so height-only
                        // layout passes cost nothing.
                        int width = right - left;
                        if (width == (or - ol)) {
                            //No change in width so we can return
                            return;
                        }
                        //If the width of the fragment changes, the number of columns in the grid view may also change.
                        //We want to make sure the number of columns is correct.

                        //To calculate span size, first we'll inflate an item in the list
                        View providerItem = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.wp_careteam_providerlist_item, recyclerView, false);
                        //Measure the item to make sure we get accurate measurements. If we don't the width will be 0.
                        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        // Measuring with UNSPECIFIED specs gives the item's natural width instead
                        // of zero.
                        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        providerItem.measure(widthSpec, heightSpec);

                        int singleItemWidth = providerItem.getMeasuredWidth();
                        //The list has a margin on both sides, and each item has a margin around it as well.
                        double horizontalMarginSpace = getResources().getDimension(R.dimen.wp_general_margin) * 2.0f;
                        double itemMarginSpace = (getResources().getDimension(R.dimen.wp_general_margin)
                                + getResources().getDimension(R.dimen.wp_general_margin_half)) * 2.0f;
                        // Columns are the usable width divided by the item width plus its margins.
                        // For example, width 1080 with margins 16 and 8 gives (1080 - 32) / (300 +
                        // 48) = 3.01, so 3 columns. Math.max keeps at least one column when the
                        // fragment is narrower than a single item.
                        int newSpanSize = Math.max(1, (int) (((double) width - horizontalMarginSpace) / ((double) singleItemWidth + itemMarginSpace)));
                        if (newSpanSize != gridLayoutManager.getSpanCount()) {
                            gridLayoutManager.setSpanCount(newSpanSize);
                            // Rebinds all items so they lay out in the new span count.
                            providerAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
            // Uses the organization's branded background color for both the root view and the list
            // when the context has an organization.
            if (patientContext.getOrganization() != null) {
                int bgColor = patientContext.getOrganization().getTheme().getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR);
                view.setBackgroundColor(bgColor);
                recyclerView.setBackgroundColor(bgColor);
            }
        }

        // Loaded here so that onResume can present it and onPause can complete it.
        tutorialModel = TutorialManager.loadTutorial(getContext(), R.raw.care_team_tutorial, patientContext);

        // Return the created view
        return view;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        if (filterLiveData == null || getContext() == null) {
            return;
        }
        ProviderListSorter sorter = filterLiveData.getValue();
        if (sorter == null) {
            return;
        }

        // Rebuilds the option list with the same removal of the most-recently-visited option as
        // bindFilterViews, so pos indexes the same list the spinner shows.
        ArrayList<ProviderListSorter.SortOption> sortOptions = sorter.getSortOptions(getContext());
        if (!sorter.canSortByMostRecentlyVisited()) {
            for (ProviderListSorter.SortOption candidate : sortOptions) {
                if (candidate.getOptionId() == R.id.wp_careteam_providerlist_filter_menu_sortby_most_recently_visited_item) {
                    sortOptions.remove(candidate);
                    break;
                }
            }
        }
        if (pos < sortOptions.size()) {
            ProviderListSorter.SortOption option = sortOptions.get(pos);
            // Skips re-rendering when the chosen option is already current. Without this check,
            // the setSelection in bindFilterViews would call back here and re-render each time
            // onChanged ran.
            if (sorter.getSortOption().getOptionId() != option.getOptionId()) {
                sorter.setSortOption(option);
                onChanged(sorter);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem option) {
        if (filterLiveData == null) {
            return true;
        }
        ProviderListSorter sorter = filterLiveData.getValue();
        if (sorter == null || getContext() == null) {
            return true;
        }

        if (option.getItemId() == R.id.wp_careteam_providerlist_filter_menu_showinactive_item) {
            // Checkable menu items do not toggle themselves, so the state is flipped here before
            // it is compared with the sorter.
            option.setChecked(!option.isChecked());
            if (sorter.isShowAll() != option.isChecked()) {
                sorter.setShowAll(option.isChecked());
                onChanged(sorter);
            }
            return true;
        } else if (option.getItemId() == R.id.wp_careteam_providerlist_filter_menu_showhidden_item) {
            option.setChecked(!option.isChecked());
            if (sorter.isHideHidden() != option.isChecked()) {
                sorter.setHideHidden(option.isChecked());
                if (getView() != null) {
                    // Announces the new checked or unchecked state, since a menu item change is
                    // not otherwise spoken.
                    getView().announceForAccessibility(
                            getString(option.isChecked()
                                    ? R.string.wp_care_team_checkbox_checked_accessibility
                                    : R.string.wp_care_team_checkbox_not_checked_accessibility));
                }
                onChanged(sorter);
            }
            return true;
        } else {
            // Sort entries are matched by ID against the sorter's options. Choosing the current
            // option only re-checks it and does not re-render.
            for (ProviderListSorter.SortOption sortOption : sorter.getSortOptions(getContext())) {
                if (option.getItemId() == sortOption.getOptionId()) {
                    option.setChecked(true);
                    if (sorter.getSortOption().getOptionId() != sortOption.getOptionId()) {
                        sorter.setSortOption(sortOption);
                        onChanged(sorter);
                    }
                    return true;
                }
            }
        }
        return super.onOptionsItemSelected(option);
    }

    @Override
    public void onPause() {
        super.onPause();

        TutorialManager.completeTutorial(tutorialModel);

        if (getContext() != null) {
            // Send a broadcast to update the care team widget outside of this activity
            Intent intent = new Intent("epic.mychart.android.library.utilities.CARE_TEAM_WIDGET_NEED_RELOADED");
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Update the title
        updateTitle();

        // Show the filter menu
        setHasOptionsMenu(true);

        // check if we need to show a tutorial
        TutorialManager.presentTutorial(tutorialModel, this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Call super first
        super.onViewCreated(view, savedInstanceState);

        // Add the switcher fragment
        addSwitcherFragment();

        // Load the providers
        refreshProviders();
    }

    @Override
    public void onSwitcherChanged(IMyChartNowComponentAPI.MyChartNowSwitcherContext switcherContext) {
        boolean requestedViewEncounterSpecific = switcherContext == IMyChartNowComponentAPI.MyChartNowSwitcherContext.Encounter;
        if (requestedViewEncounterSpecific != encounterSpecific) {
            encounterSpecific = requestedViewEncounterSpecific;
            // Reset the recycler view
            if (patientContext != null && recyclerView != null && getContext() != null) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                providerAdapter = new CareTeamListAdapter(patientContext, this, layoutManager, getContext());
                recyclerView.setAdapter(providerAdapter);
            }
            updateTitle();
            refreshProviders();
        }
        if (encounterSpecific) {
            errorBanner.setVisibility(View.GONE);
        } else if (viewModel.getOrganizations() != null && viewModel.getOrganizations().size() > 0) {
            errorBanner.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDismiss() {
        errorBanner.setVisibility(View.GONE);
    }

    @Override
    public void onRequestFailed() {
        if (getContext() != null) {
            ToastUtils.makeToastLegacy(getContext(), R.string.wp_care_team_error_update_provider_status, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestSucceeded() {
        if (filterLiveData == null) {
            return;
        }
        ProviderListSorter sorter = filterLiveData.getValue();
        if (sorter == null) {
            return;
        }
        sorter.applyFilterAndSort();
        onChanged(sorter);
        Toast.makeText(getContext(), R.string.wp_care_team_success_update_provider_status, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDetailsClick() {
        OrganizationDialogComponentAPI organizationDialogComponent = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.HappyTogetherOrgPopup, OrganizationDialogComponentAPI.class);
        DialogFragment dialog = organizationDialogComponent.createOrganizationDialog(viewModel.getOrganizations(), getString(R.string.wp_careteam_retrieval_error_popup_title));
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            dialog.show(fm, "h2g_popup");
        }
    }
}
