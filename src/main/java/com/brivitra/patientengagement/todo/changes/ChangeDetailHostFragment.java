/*
 * Hosts a ChangeDetailFragment as a child fragment, sets the activity title and paints the root
 * background from the organization theme. newInstance stores the change, the viewed flag and the
 * patient context under keys that differ from the child's keys. onCreate copies the change and
 * flag into fields, then adds the child through the child fragment manager. onStart and onStop
 * look up the to-do host fragment by tag to mark it inactive while details show and to report the
 * detail as closed afterwards.
 */
package com.brivitra.patientengagement.todo.changes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.todo.R;
import com.brivitra.patientengagement.todo.features.TodoUtil;
import com.brivitra.patientengagement.todo.models.ToDoChange;
import com.brivitra.patientengagement.todo.tasks.ToDoComponentHostFragment;

public class ChangeDetailHostFragment extends Fragment {

    private ChangeDetailFragment detailFragment;
    /**
     * Filled from the arguments in onCreate and passed on to the child when it is first created.
     */
    private ToDoChange change;
    private boolean viewedByUser;

    public static Fragment newInstance(PatientContext patientContext, ToDoChange change, boolean viewedByUser) {
        Fragment fragment = new ChangeDetailHostFragment();
        Bundle b = new Bundle();
        b.putParcelable("ToDo.changes.ToDoChangeDetailHostFragment.ToDoChange", change);
        b.putParcelable("ToDo_PatientContext", patientContext);
        b.putBoolean("ToDo.changes.ToDoChangeDetailHostFragment.ViewedByUser", viewedByUser);
        fragment.setArguments(b);
        return fragment;
    }

    private PatientContext getPatientContext() {
        PatientContext p = null;
        if (getArguments() != null && getArguments().containsKey("ToDo_PatientContext")) {
            p = getArguments().getParcelable("ToDo_PatientContext");
        }
        return p;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(getResources().getString(R.string.wp_todo_changes_activity));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments are read only while the field is unset; a recreated fragment is a new
        // instance, so it reads them again.
        if (change == null) {
            Bundle b = getArguments();
            if (b != null) {
                change = b.getParcelable("ToDo.changes.ToDoChangeDetailHostFragment.ToDoChange");
                viewedByUser = b.getBoolean("ToDo.changes.ToDoChangeDetailHostFragment.ViewedByUser");
            }
        }

        showDetailFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.wp_todo_change_details_fragment, container, false);
        // The background is branded only when the patient context, its organization and that
        // organization's theme are all present.
        if (getPatientContext() != null && getPatientContext().getOrganization() != null && getPatientContext().getOrganization().getTheme() != null) {
            rootView.findViewById(R.id.wp_root).setBackgroundColor(getPatientContext().getOrganization()
                    .getTheme().getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The change title and the open state are set again each time this fragment becomes visible.
        getActivity().setTitle(getResources().getString(R.string.wp_todo_changes_activity));
        Fragment parent = getFragmentManager().findFragmentByTag("ToDo.tasks.ToDoHostFragment");
        if (parent instanceof ToDoComponentHostFragment) {
            ((ToDoComponentHostFragment) parent).setActive(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Restores the to-do title when the details stop being visible, undoing the title set in
        // onStart.
        getActivity().setTitle(TodoUtil.getTodoTitle(getContext()));

        // Notify the to-do host fragment, if present, that the change detail has closed
        Fragment parent = getFragmentManager().findFragmentByTag("ToDo.tasks.ToDoHostFragment");
        if (parent != null && parent instanceof ToDoComponentHostFragment) {
            ((ToDoComponentHostFragment)parent).setChangeDetailClosed(true);
        }
    }

    /**
     * Reuses a child already registered under the tag, which the child fragment manager restores
     * after recreation, and creates one otherwise. The add is queued only if the child is not yet
     * added, and the commit runs only when something was queued. executePendingTransactions makes
     * the add happen at once instead of later.
     */
    private void showDetailFragment() {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        detailFragment = (ChangeDetailFragment) fragmentManager.findFragmentByTag("ToDo.changes.ToDoChangeDetailFragment");
        if (detailFragment == null) {
            detailFragment = ChangeDetailFragment.newInstance(getPatientContext(), change, viewedByUser);
        }
        if (!detailFragment.isAdded()) {
            ft.add(R.id.wp_todo_change_details_fragment_layout, detailFragment, "ToDo.changes.ToDoChangeDetailFragment");
        }
        if (!ft.isEmpty()) {
            ft.commit();
            fragmentManager.executePendingTransactions();
        }
    }
}
