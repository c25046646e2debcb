/*
 * Screen for choosing the time zone used for reminders. On first view creation it requests the
 * zone list for the patient context, keeps only ids the device's TimeZone knows, marks the
 * device's current zone and the already selected zone, sorts them and hands the list to
 * TimeZoneListAdapter. The adapter's rows call back through getSelectedTimeZone,
 * getCurrentTimeZone, getPatientContext and onTimeZoneSelected. Typing in the search box narrows
 * the adapter's list while the full list stays in timeZones. A ReminderSettingsFragment target is
 * told when the screen stops, when a choice is made and, if the choice differs from the selected
 * zone, which zone was chosen.
 */
package com.brivitra.patientengagement.todo.notifications;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.utilities.ToastUtils;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.core.webservice.WebServiceCallback;
import com.brivitra.patientengagement.core.webservice.WebServiceErrorListener;
import com.brivitra.patientengagement.core.webservice.WebServiceException;
import com.brivitra.patientengagement.todo.R;
import com.brivitra.patientengagement.todo.component.ToDoDataService;
import com.brivitra.patientengagement.todo.component.ToDoServiceProvider;
import com.brivitra.patientengagement.todo.features.TodoUtil;
import com.brivitra.patientengagement.todo.models.DueDateTime;
import com.brivitra.patientengagement.todo.models.responses.TimeZoneListResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

public class TimeZoneSelectionFragment extends Fragment {
    /**
     * Full list kept by populateTimeZones; the adapter may hold this same list or a smaller search
     * result.
     */
    private ArrayList<DueDateTime> timeZones = new ArrayList<>();
    /**
     * Created with the fragment so rows can reach back into it; it holds whichever list is
     * currently shown.
     */
    private TimeZoneListAdapter adapter = new TimeZoneListAdapter(this);
    private DueDateTime currentTimeZone;
    private DueDateTime selectedTimeZone;
    /**
     * Set by any of the three matching passes in populateTimeZones so that the later passes are
     * skipped.
     */
    private boolean currentFound = false;
    private View rootView;
    /**
     * Last query passed to filterBySearch, used to decide whether the next search can start from
     * the shown results.
     */
    private String searchQuery = "";
    private View listContainer;
    private TextView emptyView;
    private View loadingView;
    private RecyclerView listView;
    /**
     * False until the list request succeeds or fails, or until loading is skipped;
     * updateEmptyState does nothing before then.
     */
    private boolean loaded = false;

    private static String selectedTimeZoneTitleKey = "ToDo.reminders.TimeZoneSelectionHostFragment.selectedTimeZoneTitle";

    public TimeZoneSelectionFragment() {
    }

    /**
     * The zone's id goes into the arguments and the object into a field. If the system recreates
     * the fragment the field is empty, so getSelectedTimeZone rebuilds the zone from the id.
     */
    public static TimeZoneSelectionFragment newInstance(PatientContext patientContext, Fragment targetFragment, DueDateTime selectedDueDateTime) {
        TimeZoneSelectionFragment fragment = newInstanceForZone(patientContext, selectedDueDateTime.getTimeZoneId());
        fragment.setSelectedTimeZone(selectedDueDateTime);
        return fragment;
    }

    private static TimeZoneSelectionFragment newInstanceForZone(PatientContext patientContext, String selectedTimeZonerName) {
        TimeZoneSelectionFragment fragment = new TimeZoneSelectionFragment();
        Bundle args = new Bundle();
        args.putParcelable("ToDo_PatientContext", patientContext);
        args.putString(selectedTimeZoneTitleKey, selectedTimeZonerName);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wp_cpn_time_zone_selection_fragment, container, false);
        // The root is tinted only when the whole session chain down to the theme is present.
        if(SessionStore.getInstance().getOrganizationContext() != null && SessionStore.getInstance().getOrganizationContext().getOrganization() != null && SessionStore.getInstance().getOrganizationContext().getOrganization().getTheme() != null) {
            IPEOrganization org = SessionStore.getInstance().getOrganizationContext().getOrganization();
            rootView.setBackgroundColor(org.getTheme().getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
        }

        return rootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingView = view.findViewById(R.id.wp_time_zone_list_loading);
        emptyView = (TextView) view.findViewById(R.id.wp_time_zone_emptyView);
        EditText searchbox = (EditText) view.findViewById(R.id.wp_time_zone_searchbox);
        // Each text change refilters immediately, with no delay or batching.
        searchbox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterBySearch(s.toString());
            }
            @Override
            public void afterTextChanged(Editable s) {}

        });
        listContainer = view.findViewById(R.id.wp_time_zone_list_container);
        listView = (RecyclerView) view.findViewById(R.id.wp_time_zone_list);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(adapter);
        // On first creation this starts the load; when the view is recreated after loading it only
        // restores the list or empty state.
        updateView();
        setAccessibilityEnabled(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The target is told the screen has stopped, and the content is hidden from accessibility
        // services while it is not in front.
        Fragment targetFragment = getTargetFragment();
        if(targetFragment instanceof ReminderSettingsFragment){
            ((ReminderSettingsFragment) targetFragment).onTimeZoneSelectionStopped();
        }
        setAccessibilityEnabled(false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(R.string.wp_todo_title_notificationtimezone);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.wp_todo_title_notificationtimezone);
        // onStop hid the content from accessibility services.
        setAccessibilityEnabled(true);
    }

    public PatientContext getPatientContext() {
        // Returns null when there are no arguments or no context under the key; loadTimeZones then
        // skips the request.
        if (getArguments() != null && getArguments().containsKey("ToDo_PatientContext")) {
            return getArguments().getParcelable("ToDo_PatientContext");
        } else {
            return null;
        }
    }

    /**
     * Prefers the object passed to newInstance; otherwise it builds a new DueDateTime from the
     * argument id. Callers can therefore get a fresh instance each time and must compare with
     * equals.
     */
    public DueDateTime getSelectedTimeZone() {
        if(selectedTimeZone != null) {
            return selectedTimeZone;
        }
        else{
            String timeZoneString = "GMT";//Use GMT as default
            if (getArguments() != null && getArguments().containsKey(selectedTimeZoneTitleKey)) {//if selectedTimeZoneTitleKey exists, then set timeZoneString to this value
                timeZoneString = getArguments().getString(selectedTimeZoneTitleKey);
            }

            return new DueDateTime(timeZoneString);
        }
    }

    private void setSelectedTimeZone(DueDateTime selectedTimeZone){
        this.selectedTimeZone = selectedTimeZone;
    }

    /**
     * Enabling restores automatic accessibility importance and requests focus on the root;
     * disabling hides the root and all its descendants. Both do nothing before the view exists.
     */
    private void setAccessibilityEnabled(boolean enabled){
        if(enabled){
            if(rootView != null) {
                rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
                rootView.requestFocus();
            }
        }else{
            if(rootView != null) {
                rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            }
        }
    }

    private void updateView() {
        if(!loaded){
            loadTimeZones();
        } else {
            updateEmptyState();
        }
    }

    /**
     * The list is requested only when the patient context has a proxy; without one the screen
     * counts as loaded with an empty list. Otherwise loaded turns true only in the callbacks below,
     * so until then the loading view stays up.
     */
    private void loadTimeZones() {
        showLoading();
        boolean isProxy = getPatientContext() != null && getPatientContext().getProxy() != null;
        if(isProxy) {
            ToDoDataService toDoServiceProvider = ToDoServiceProvider.getInstance();
            ServiceRequest<TimeZoneListResponse> request = toDoServiceProvider.getTimeZoneList(getPatientContext());

            request.setCompleteListener(new WebServiceCallback<TimeZoneListResponse>() {
                @Override
                public void onWebServiceComplete(TimeZoneListResponse response) {
                    // The full list is built and sorted before it reaches the adapter, and loaded
                    // is set before updateEmptyState so that call is not ignored.
                    populateTimeZones(response.getTimeZones());
                    // The adapter gets the same list object as the timeZones field until the first
                    // search replaces it with a new result list.
                    setAdapterItems(timeZones);
                    loaded = true;
                    updateEmptyState();
                }
            });

            request.setErrorListener(new WebServiceErrorListener() {
                @Override
                public void onWebServiceError(WebServiceException error) {
                    // On failure the list stays empty, so after the toast the empty view is shown
                    // instead of the spinner.
                    ToastUtils.makeToast(getActivity(), R.string.wp_generic_servererror, Toast.LENGTH_LONG).show();
                    loaded = true;
                    updateEmptyState();
                }
            });
            request.run();
        } else {
            loaded = true;
            updateEmptyState();
        }
    }

    private void setAdapterItems(ArrayList<DueDateTime> items) {
        adapter.setTimeZones(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads the adapter's list, which may be a search result rather than the full list.
     */
    private ArrayList<DueDateTime> getTimeZoneList() {
        return adapter.getTimeZones();
    }

    private void updateEmptyState() {
        // Keeps the spinner up while a request is still running.
        if (!loaded) return;

        loadingView.setVisibility(View.GONE);
        if (getTimeZoneList().isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.GONE);
            emptyView.setText(R.string.wp_todo_timezonelist_empty);
        } else {
            listContainer.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    private void populateTimeZones(ArrayList<DueDateTime> timeZones){
        DueDateTime defaultTimeZone = TodoUtil.createDefaultTimeZoneInfo();

        List timeZonePool = Arrays.asList(TimeZone.getAvailableIDs());

        for(int i = 0; i < timeZones.size(); i++){
            DueDateTime timeZone = timeZones.get(i);
            if(timeZonePool.contains(timeZone.getTimeZoneId())){
                this.timeZones.add(timeZone);
                if(timeZone.equals(defaultTimeZone)){//set the current timezone
                    timeZone.setCurrent(true);
                    currentTimeZone = timeZone;
                    currentFound = true;
                }
                // Matched against getSelectedTimeZone, so with no selected object the argument id,
                // or GMT, decides which entry is marked selected.
                if(timeZone.equals(getSelectedTimeZone())){
                    timeZone.setSelected(true);
                }
            }
        }
        //search for the current timezone by standard name if it hasn't been found yet
        if(!currentFound) {
            for(DueDateTime timeZone: this.timeZones) {
                if(timeZone.getStandardName().equals(defaultTimeZone.getStandardName())) {
                    timeZone.setCurrent(true);
                    currentFound = true;
                    currentTimeZone = timeZone;
                    break;
                }
            }
        }
        //otherwise fall back to a time zone with the same UTC offset
        if(!currentFound){
            for(DueDateTime timeZone:this.timeZones){
                if(timeZone.getUtcOffset() == defaultTimeZone.getUtcOffset()){
                    timeZone.setCurrent(true);
                    currentFound = true;
                    currentTimeZone = timeZone;
                    break;
                }
            }
        }
        // Sorting uses DueDateTime's natural ordering and runs after all marking.
        Collections.sort(this.timeZones);
    }

    // show a loading screen
    private void showLoading(){
        loadingView.setVisibility(View.VISIBLE);
        listContainer.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    // filter list to items which match search by city name, standard name, or offset
    public void filterBySearch(String query){
        // always search from the smaller filtered list if the newer search term extends
        // the previous one with more letters
        ArrayList<DueDateTime> searchList = (query.length() > searchQuery.length() && query.startsWith(searchQuery))
                ? adapter.getTimeZones() : timeZones;
        // Any query that does not extend the previous one restarts from the full list, including deleted letters.
        // Example: "ne" followed by "new" scans only the results for "ne".
        searchQuery = query;
        ArrayList<DueDateTime> results = new ArrayList<>();
        for(DueDateTime timeZone: searchList){
            String displayName = timeZone.getStandardName().toLowerCase();
            String cityName = timeZone.getCityName().toLowerCase();
            String offset = timeZone.getOffsetName().toLowerCase();
            // Matching is a case-insensitive substring test on standard name, city and offset
            // text, so an empty query matches every zone. The current and selected zones pass
            // every query, so they stay in a narrowed list and remain available after further
            // typing.
            if(displayName.contains(query.toLowerCase()) ||
                    cityName.contains(query.toLowerCase()) ||
                    offset.contains(query.toLowerCase()) ||
                    timeZone.isCurrent() || // show the current timezone no matter how the list is filtered
                    timeZone.isSelected()){ // show the selected timezone no matter how the list is filtered
                results.add(timeZone);
            }
        }
        // Only the adapter's list changes here; the empty and loading views are left as they are.
        setAdapterItems(results);
    }

    public DueDateTime getCurrentTimeZone(){
        return currentTimeZone != null ? currentTimeZone : TodoUtil.createDefaultTimeZoneInfo();
    }

    /**
     * Acts only when the target is a ReminderSettingsFragment. The keyboard is hidden while the
     * view still exists, the target is told selection finished, and this screen is popped. Only
     * then is onTimeZoneChanged called, and only when the tapped zone is not equal to
     * getSelectedTimeZone.
     */
    public void onTimeZoneSelected(DueDateTime dueDateTime) {
        Fragment targetFragment = getTargetFragment();
        if(targetFragment instanceof ReminderSettingsFragment) {
            ReminderSettingsFragment fragment = (ReminderSettingsFragment) targetFragment;

            InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

            fragment.onTimeZoneSelectionFinished();
            getFragmentManager().popBackStack();
            if(!dueDateTime.equals(getSelectedTimeZone())) {
                fragment.onTimeZoneChanged(dueDateTime);
            }
        }
    }
}
