/*
 * Hosts the to-do screen as an outer container fragment. Each of the three factories stores a
 * patient context and one display mode in the arguments, and onActivityCreated reads them back to
 * build the same-named host fragment from the tasks package. That inner fragment goes into
 * wp_component_frame under a fixed tag, so a later pass finds the existing one instead of adding a
 * second. Theme colors are then set up from the organization's tenant id, but only when both the
 * patient context and its organization are present.
 */
package com.brivitra.patientengagement.todo.component;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.todo.R;
import com.brivitra.patientengagement.todo.features.ThemeColors;

public class ToDoComponentHostFragment extends Fragment {

    private static final String PATIENT_CONTEXT = "ToDo_PatientContext";
    private static final String SHOW_TODO_CHANGES = "ToDo.tasks.ToDoComponentHostFragment.showToDoChange";
    private static final String DEEP_LINK_TASK_ID = "ToDo.tasks.ToDoComponentHostFragment.deepLinkTaskID";
    private static final String DEEP_LINK_TASK_INSTANT = "ToDo.tasks.ToDoComponentHostFragment.deepLinkTaskInstant";
    private static final String DEEP_LINK_OVERDUE = "ToDo.tasks.ToDoComponentHostFragment.deepLinkOverdue";
    /**
     * Both the lookup and the add use this tag, so it is the key that lets a recreated container
     * reuse the inner fragment already held by the fragment manager.
     */
    private static final String TODO_HOST_FRAGMENT_TAG = "ToDo.tasks.ToDoHostFragment";

    public static Fragment newInstance(@NonNull PatientContext patientContext) {
        // This plain entry sets the overdue flag to true, so onActivityCreated takes the
        // tasks-package newInstance branch and ignores the empty task id and instant.
        return createWithArgs(patientContext, false, "", "", true);
    }

    public static Fragment newInstanceForDeepLink(@NonNull PatientContext patientContext, @NonNull String taskID, @NonNull String tapInstant) {
        return createWithArgs(patientContext, false, taskID, tapInstant, false);
    }

    public static Fragment newInstanceForChanges(@NonNull PatientContext patientContext, boolean showChanges) {
        // When showChanges is true, the changes tab wins over every other flag. When it is false,
        // this behaves like a deep link with an empty id and an empty instant.
        return createWithArgs(patientContext, showChanges, "", "", false);
    }

    /**
     * Every factory writes all five keys, so the containsKey fallbacks in onActivityCreated only
     * matter for arguments built some other way.
     */
    private static Fragment createWithArgs(PatientContext patientContext, boolean showChanges, String deepLinkTaskID, String deepLinkTapInstant, boolean showOverdue) {
        Fragment fragment = new ToDoComponentHostFragment();
        Bundle args = new Bundle();
        args.putParcelable(PATIENT_CONTEXT, patientContext);
        args.putBoolean(SHOW_TODO_CHANGES, showChanges);
        args.putString(DEEP_LINK_TASK_ID, deepLinkTaskID);
        args.putString(DEEP_LINK_TASK_INSTANT, deepLinkTapInstant);
        args.putBoolean(DEEP_LINK_OVERDUE, showOverdue);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns null when there are no arguments or the key is absent. The inner factories receive
     * that value unchecked, while the theme step checks for it.
     */
    private PatientContext getPatientContext() {
        if (getArguments() != null && getArguments().containsKey(PATIENT_CONTEXT)) {
            return getArguments().getParcelable(PATIENT_CONTEXT);
        } else {
            return null;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        boolean showChanges = false;
        String deepLinkTaskID = "";
        String deepLinkTaskInstant = "";
        boolean deepLinkOverdueTasks = false;
        // Without arguments, every flag keeps its default, and the branch below falls through to
        // createInstance with an empty id and an empty instant.
        if (getArguments() != null) {
            showChanges = getArguments().containsKey(SHOW_TODO_CHANGES) ?
                    getArguments().getBoolean(SHOW_TODO_CHANGES) : false;
            deepLinkTaskID = getArguments().containsKey(DEEP_LINK_TASK_ID) ?
                    getArguments().getString(DEEP_LINK_TASK_ID) : "";
            deepLinkTaskInstant = getArguments().containsKey(DEEP_LINK_TASK_INSTANT) ?
                    getArguments().getString(DEEP_LINK_TASK_INSTANT) : "";
            deepLinkOverdueTasks = getArguments().containsKey(DEEP_LINK_OVERDUE) ?
                    getArguments().getBoolean(DEEP_LINK_OVERDUE) : false;
        }

        if (getFragmentManager() != null) {
            Fragment hostFragment =
                    getFragmentManager()
                            .findFragmentByTag(TODO_HOST_FRAGMENT_TAG);
            // A new inner fragment is built only when the tag lookup finds none. Precedence runs
            // showChanges first, then the overdue flag, then the deep-link arguments.
            if (hostFragment == null) {
                if (showChanges) {
                    hostFragment = com.brivitra.patientengagement.todo.tasks.ToDoComponentHostFragment.newInstanceForTab(getPatientContext(),
                            com.brivitra.patientengagement.todo.tasks.ToDoComponentHostFragment.ToDoTab.TODO_CHANGES_ACTIVITY);
                } else {
                    if(deepLinkOverdueTasks) {
                        hostFragment = com.brivitra.patientengagement.todo.tasks.ToDoComponentHostFragment.newInstance(getPatientContext());
                    }else {
                        hostFragment = com.brivitra.patientengagement.todo.tasks.ToDoComponentHostFragment.createInstance(getPatientContext(),
                                com.brivitra.patientengagement.todo.tasks.ToDoComponentHostFragment.ToDoTab.TODO_ACTIVITY,
                                deepLinkTaskID, deepLinkTaskInstant, Boolean.FALSE);
                    }
                }
            }
            // An inner fragment that was found and is already added is left as it is. Only one
            // that is not yet added gets a transaction.
            if (!hostFragment.isAdded()) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.add(R.id.wp_component_frame, hostFragment, TODO_HOST_FRAGMENT_TAG);
                transaction.commit();
            }
        }
        // The organization's tenant id selects the theme. When there is no context or no
        // organization, no theme is initialized here.
        if(getPatientContext() != null && getPatientContext().getOrganization() != null){
            ThemeColors.initialize(getContext(), getPatientContext()
                    .getOrganization().getTenantId());
        }
    }
}
