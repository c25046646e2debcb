/*
 * Lists the patient's standing tasks for one destination as plain text rows and hands a tapped
 * task back to the host. newInstance stores the patient context and destination in the arguments.
 * getItems finds the host and asks its TaskItemList for that destination's tasks, and onCreateView
 * builds a RecyclerView over the result once. A tap looks the host up again and does nothing when
 * no host implements Listener.
 */
package com.brivitra.patientengagement.todo.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.todo.R;
import com.brivitra.patientengagement.todo.models.EncounterType;
import com.brivitra.patientengagement.todo.models.TaskDestination;
import com.brivitra.patientengagement.todo.models.TaskItemList;

import java.util.ArrayList;
import java.util.List;

/**
 * The patient's standing tasks that lead to one feature (e.g. all questionnaires to answer); a
 * tap opens the task through the {@link Listener} (the to-do host, the target fragment).
 */
public class ToDoFilterFragment extends Fragment {

    /**
     * The host that holds the standing tasks and opens one.
     */
    public interface Listener {
        TaskItemList getTaskItems();

        void onEncounterClicked(EncounterType encounter);
    }

    private static final String PATIENT_CONTEXT = "ToDo_PatientContext";
    private static final String DESTINATION = "ToDo.filter.ToDoFilterFragment#destination";

    public static ToDoFilterFragment newInstance(PatientContext patientContext, TaskDestination.Destination destination) {
        ToDoFilterFragment fragment = new ToDoFilterFragment();
        Bundle args = new Bundle();
        args.putParcelable(PATIENT_CONTEXT, patientContext);
        args.putSerializable(DESTINATION, destination);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The target fragment wins over the parent fragment; the result is null when neither
     * implements Listener, and every caller checks for that.
     */
    private Listener getListener() {
        Fragment target = getTargetFragment();
        if (target instanceof Listener) {
            return (Listener) target;
        }
        Fragment parent = getParentFragment();
        return parent instanceof Listener ? (Listener) parent : null;
    }

    /**
     * The standing tasks of the feature this list is for.
     */
    public List<EncounterType> getItems() {
        Listener listener = getListener();
        // The destination comes back as a plain Serializable, so it is type-checked below before
        // the cast.
        Object destination = getArguments() == null ? null : getArguments().getSerializable(DESTINATION);
        // No host, a host without a task list, or arguments without a destination all give an
        // empty list rather than null, so the adapter's size and get calls still work.
        if (listener == null || listener.getTaskItems() == null || !(destination instanceof TaskDestination.Destination)) {
            return new ArrayList<>();
        }
        return listener.getTaskItems().get((TaskDestination.Destination) destination);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setId(R.id.wp_todo_filter_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // The list is read once here and captured by the adapter; tasks the host loads later only
        // show when the view is created again.
        final List<EncounterType> items = getItems();
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView view = new TextView(parent.getContext());
                // setPadding takes pixels, so these 32s are not scaled by screen density.
                view.setPadding(32, 32, 32, 32);
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
                return new RecyclerView.ViewHolder(view) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                final EncounterType item = items.get(position);
                ((TextView) holder.itemView).setText(item.getTitle());
                holder.itemView.setOnClickListener(v -> {
                    // The host is looked up at click time rather than captured at bind time, so
                    // the tap goes to whichever host is attached then.
                    Listener listener = getListener();
                    if (listener != null) {
                        listener.onEncounterClicked(item);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
        return recyclerView;
    }
}
