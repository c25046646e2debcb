/*
 * Shows a patient's reminder rows and switches between the loading, list and empty views, based on
 * data held by the parent fragment. In onAttach, the parent must implement both
 * NotificationGroupsFragment.NotificationGroupsHost and OptionListener. onCreateView then builds a
 * ManageScheduleAdapter that reads from the host and reports row choices to the listener, and
 * onViewCreated binds that adapter to the RecyclerView. The attached flag, set in onViewCreated
 * and cleared in onDestroyView, gates refreshView and notifyAllChanged. The other notify methods
 * forward row updates to the adapter directly, so they need onCreateView to have created it.
 */
package com.brivitra.patientengagement.todo.notifications;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.todo.R;
import com.brivitra.patientengagement.todo.features.TodoUtil;
import com.brivitra.patientengagement.todo.shared.ReminderSharedModel;

/**
 * Displays the patient's notification groups so reminder preferences can be managed.
 */
public class ManageRemindersFragment extends Fragment {
    /**
     * Implemented by the parent fragment and handed to the adapter as its item listener, so a row
     * selection reaches the parent with its type, id and time callback.
     */
    interface OptionListener {
        void onOptionSelected(int type, int id, final ReminderSharedModel.OnTimeSetListener time);
    }

    private View containerView;
    private View loadingView;
    private RecyclerView recyclerView;
    private TextView emptyView;

    /**
     * Parent fragment cast in onAttach; it supplies the load state and groups that updateView
     * checks, and it is the adapter's data provider.
     */
    private NotificationGroupsFragment.NotificationGroupsHost host;
    private OptionListener listener;
    private ManageScheduleAdapter adapter;

    /**
     * Set by loadCanManage in onCreateView; it only picks which empty-list message updateView
     * shows.
     */
    private boolean canManage;
    /**
     * True between onViewCreated and onDestroyView, while the view fields point at a live layout.
     */
    private boolean attached;

    public ManageRemindersFragment() {
        canManage = false;
        attached = false;
    }

    private void updateView() {
        // Returns early when onViewCreated has not yet looked up the views.
        if (loadingView == null) {
            return;
        }

        loadingView.setVisibility(View.GONE);
        // Load state 1 means loaded; every other value, including 0, falls through to the
        // unable-to-load message.
        if (host.getLoadState() == 1) {
            // A null group list counts as empty, just like a list with no entries.
            if (host.getGroups() != null && !host.getGroups().isEmpty()) {
                containerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                containerView.setVisibility(View.GONE);

                // With no groups, the text depends on the permission read in loadCanManage: the
                // empty-list message when assigned tasks may be viewed, otherwise the no-access
                // message.
                emptyView.setText(this.canManage ? R.string.wp_todo_manage_notification_groups_empty : R.string.wp_todo_manage_notification_groups_no_access);
            }
        } else {
            containerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(R.string.wp_todo_personalize_onoff_unable_to_load_settings);
        }
    }

    /**
     * Stores the patient context under the argument key that getPatientContext reads back;
     * NotificationGroupsFragment uses the same key.
     */
    public static ManageRemindersFragment newInstance(PatientContext patientContext) {
        ManageRemindersFragment fragment = new ManageRemindersFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ToDo_PatientContext", patientContext);
        fragment.setArguments(bundle);
        return fragment;
    }

    private PatientContext getPatientContext() {
        // Yields null when no arguments were set or the key is absent, for example when the
        // fragment was built with the no-argument constructor instead of newInstance.
        return getArguments() != null && getArguments().containsKey("ToDo_PatientContext") ? (PatientContext)getArguments().getParcelable("ToDo_PatientContext") : null;
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        containerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    public void setEditable(boolean editable) {
        // Needs the adapter created in onCreateView; the adapter reads this flag itself.
        adapter.editEnabled = editable;
    }

    private void loadCanManage() {
        canManage = TodoUtil.canViewAssignedTasks(getPatientContext());
    }

    public void refreshView() {
        if (!attached) {
            return;
        }
        updateView();
    }

    public void refreshGroup(String source) {
        notifyGroupChanged(source);
    }

    public void notifyTimeChanged(String group) {
        // These payload updates target the adapter's last position; a negative value means that
        // row does not exist, so nothing is notified.
        int positionAlertAlways = adapter.getLastPosition();
        if (positionAlertAlways >= 0) {
            // The payload lets RecyclerView rebind only the changed part of the row, and it
            // carries the group passed in.
            ManageScheduleAdapter.ChangePayload payload =
                    adapter.createChange(ManageScheduleAdapter.ChangeType.NotificationTimeZoneDidChange, group);
            adapter.notifyItemChanged(positionAlertAlways, payload);
        }
    }

    public void notifyCurrentChanged() {
        int position = adapter.getLastPosition();
        if (position >= 0) {
            adapter.notifyItemChanged(position);
        }
    }

    public void notifyAllChanged() {
        if (!attached) {
            return;
        }
        // Rebinds every row, then re-evaluates whether the list or the empty view shows.
        adapter.notifyDataSetChanged();
        updateView();
    }

    public void notifyAllItemsChanged() {
        // Each value returned by getHourOptions is used as an adapter position to rebind.
        for (int position : adapter.getHourOptions()) {
            adapter.notifyItemChanged(position);
        }
    }

    public void notifyGroupChanged(String targetId) {
        // A negative position means the id is not in the list, so no row is notified.
        int position = adapter.findPositionForId(targetId);
        if (position >= 0) {
            adapter.notifyItemChanged(position);
        }
    }

    public void notifyTimeZoneChanging() {
        int positionAlertAlways = adapter.getLastPosition();
        if (positionAlertAlways >= 0) {
            ManageScheduleAdapter.ChangePayload payload =
                    adapter.createChange(ManageScheduleAdapter.ChangeType.NotificationTimeZoneIsChanging, null);
            adapter.notifyItemChanged(positionAlertAlways, payload);
        }
    }

    public void notifyAlertChanged(boolean differs) {
        int positionAlertAlways = adapter.getLastPosition();
        if (positionAlertAlways >= 0) {
            ManageScheduleAdapter.ChangePayload payload =
                    adapter.createChange(ManageScheduleAdapter.ChangeType.AlertWhenTimeZoneDifferDidChange, differs);
            adapter.notifyItemChanged(positionAlertAlways, payload);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The local variable shadows the field until both interface checks pass; the same parent
        // object then serves as data provider and option listener.
        Fragment host = getParentFragment();
        if (!(host instanceof NotificationGroupsFragment.NotificationGroupsHost)) {
            // Fails fast with IllegalArgumentException when the parent does not implement the
            // required interface.
            throw new IllegalArgumentException(host.toString() +
                    " must implement " + NotificationGroupsFragment.NotificationGroupsHost.class.getName());
        }
        this.host = (NotificationGroupsFragment.NotificationGroupsHost)host;

        if (!(host instanceof OptionListener)) {
            throw new IllegalArgumentException(host.toString() +
                    " must implement " + OptionListener.class.getName());
        }
        this.listener = (OptionListener)host;
    }

    /**
     * Inflates the layout, applies the branded background and sets up the adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.wp_cpn_manage_reminders_fragment, container, false);
        // Each link of the session's organization context, organization and theme chain is checked
        // before the branded color is read.
        if(SessionStore.getInstance().getOrganizationContext() != null &&
                SessionStore.getInstance().getOrganizationContext().getOrganization()!= null &&
                SessionStore.getInstance().getOrganizationContext().getOrganization().getTheme() != null)
        {
            rootView.setBackgroundColor(SessionStore.getInstance().getOrganizationContext().getOrganization().getTheme().getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
        }
        // Read before the view exists, so updateView in onViewCreated already sees the right
        // permission.
        loadCanManage();
        adapter = new ManageScheduleAdapter(getPatientContext(), this);
        // host and listener come from onAttach, which runs before onCreateView.
        adapter.setDataProvider(host);
        adapter.setItemListener(listener);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops refreshView and notifyAllChanged from touching the destroyed layout; the view
        // fields keep their old references, so this flag, not the null check in updateView, is
        // what guards them.
        attached = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadingView = view.findViewById(R.id.wp_notificationgroups_loading);
        emptyView = (TextView)view.findViewById(R.id.wp_notificationgroups_emptyView);
        containerView = view.findViewById(R.id.wp_notificationGroupsContainer);
        recyclerView = (RecyclerView)view.findViewById(R.id.wp_notificationgroups_list);

        if(SessionStore.getInstance().getOrganizationContext() != null &&
                SessionStore.getInstance().getOrganizationContext().getOrganization()!= null &&
                SessionStore.getInstance().getOrganizationContext().getOrganization().getTheme() != null)
        {
            IPEOrganization organization = SessionStore.getInstance().getOrganizationContext().getOrganization();

            recyclerView.setBackgroundColor(organization.getTheme().getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter built in onCreateView is attached only here, after the layout manager is
        // set.
        recyclerView.setAdapter(adapter);

        // Set before the state check so that later refreshView and notifyAllChanged calls are
        // accepted.
        attached = true;
        // State 0 means the host is still loading, so the loading view stays until refreshView or
        // notifyAllChanged runs updateView.
        if (host.getLoadState() == 0) {
            showLoading();
        } else {
            updateView();
        }
    }

}
