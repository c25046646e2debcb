package com.brivitra.patientengagement.todo.bottomsheet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.todo.R;
import com.brivitra.patientengagement.todo.models.TaskDestination;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The to-do's "more" menu: a bottom sheet listing the {@link ToDoItem}s the patient may use
 * (create a task, manage created tasks and reminders, show finished tasks, answer a questionnaire,
 * record a symptom). A tap closes the sheet and asks the host ({@link ToDoActions}) to do it.
 */
public class ToDoBottomSheet {

    /**
     * What the menu's entries do; implemented by the to-do host.
     */
    public interface ToDoActions {
        void onCreateTask();

        void openPatientTasks();

        void onManageReminders();

        void setShowFinishedTasks(boolean show);

        boolean isShowFinishedTasks();

        void openFeature(TaskDestination.Destination feature);
    }

    /**
     * Told when the sheet closes.
     */
    public interface DismissListener {
        void onDismissed();
    }

    /**
     * Entry ids in display order. addItem keeps out duplicates, but the constructor copies the
     * given list as it is.
     */
    private final List<ToDoItem.ToDoItemId> itemIds = new ArrayList<>();
    private final Context context;
    private final FragmentManager fragmentManager;
    private final ToDoActions actions;
    private DismissListener listener;
    private BottomSheetDialog dialog;
    private RecyclerView list;
    /**
     * Chooses the title of the finished-tasks entry. Only updateShowFinished changes it after
     * construction.
     */
    private boolean showFinished;
    private boolean registered;

    public ToDoBottomSheet(List<ToDoItem.ToDoItemId> items, Context context, FragmentManager fragmentManager, ToDoActions actions) {
        if (items != null) {
            itemIds.addAll(items);
        }
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.actions = actions;
        // With no actions, finished tasks count as hidden.
        this.showFinished = actions != null && actions.isShowFinishedTasks();
    }

    public void setListener(DismissListener listener) {
        this.listener = listener;
    }

    /**
     * Adds an entry (once).
     */
    public void addItem(ToDoItem.ToDoItemId id) {
        // A null id, or one already in the list, is ignored. Example: adding CREATE_TASK twice
        // leaves one entry.
        if (id != null && !itemIds.contains(id)) {
            itemIds.add(id);
            refresh();
        }
    }

    public List<ToDoItem.ToDoItemId> getItemIds() {
        // Returns a copy, so callers cannot change the menu's entries through the returned list.
        return new ArrayList<>(itemIds);
    }

    /**
     * Takes the host's view the sheet belongs to (the sheet itself is a dialog over it).
     */
    public void bindView(View hostView) {
        // The sheet is built on first show; nothing of the host's view is needed up front.
    }

    public void register() {
        registered = true;
    }

    public void unregister() {
        registered = false;
        // Closing through collapse also fires the dialog's dismiss listener, so the
        // DismissListener hears about it.
        collapse();
    }

    public boolean isRegistered() {
        return registered;
    }

    public void updateShowFinished(boolean showFinished) {
        this.showFinished = showFinished;
        refresh();
    }

    public void show() {
        // The dialog, list and adapter are created only once and reused by every later show.
        if (dialog == null) {
            dialog = new BottomSheetDialog(context);
            list = new RecyclerView(context);
            list.setLayoutManager(new LinearLayoutManager(context));
            list.setAdapter(new ItemAdapter());
            dialog.setContentView(list);
            // Runs on every way the sheet closes, including collapse and a selected entry.
            dialog.setOnDismissListener(d -> {
                if (listener != null) {
                    listener.onDismissed();
                }
            });
        }
        // Refreshes before showing, so entries added or a finished state changed while the sheet
        // was hidden appear.
        refresh();
        dialog.show();
    }

    public boolean isExpanded() {
        // Before the first show there is no dialog, so the sheet counts as not expanded.
        return dialog != null && dialog.isShowing();
    }

    public void collapse() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Moves accessibility focus to the first entry.
     */
    public void focusFirstItem() {
        // When the list has no child views yet, nothing gets focus.
        if (list != null && list.getChildCount() > 0) {
            list.getChildAt(0).requestFocus();
        }
    }

    /**
     * Does what the entry stands for.
     */
    public void onItemSelected(ToDoItem.ToDoItemId id) {
        // The sheet closes before anything else, even when the id or the actions are null.
        collapse();
        if (actions == null || id == null) {
            return;
        }
        switch (id) {
            case CREATE_TASK:
                actions.onCreateTask();
                break;
            case MANAGE_CREATED_TASKS:
                actions.openPatientTasks();
                break;
            case MANAGE_REMINDERS:
                actions.onManageReminders();
                break;
            case SHOW_FINISHED_TASKS:
                // Flips the host's own current state, not the sheet's showFinished. The entry's
                // title follows only once updateShowFinished is called.
                actions.setShowFinishedTasks(!actions.isShowFinishedTasks());
                break;
            case ANSWER_QUESTIONNAIRE:
                // The questionnaire and symptom entries both go through openFeature and differ
                // only in the destination.
                actions.openFeature(TaskDestination.Destination.GENERAL);
                break;
            case RECORD_SYMPTOM:
                actions.openFeature(TaskDestination.Destination.SYMPTOM_CHECK_IN);
                break;
        }
    }

    private void refresh() {
        // Before the first show there is no list, so changes wait for the refresh in show.
        if (list != null && list.getAdapter() != null) {
            list.getAdapter().notifyDataSetChanged();
        }
    }

    private static class ItemViewHolder extends BottomSheetItemViewHolder {
        ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wp_todo_bottomsheet_item, parent, false);
            // Each entry spans the full width and is as tall as its content.
            view.setLayoutParams(new RecyclerView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            final ToDoItem.ToDoItemId id = itemIds.get(position);
            ToDoItem item = new ToDoItem(id, context);
            item.setShowFinished(showFinished);
            holder.bind(item);
            holder.itemView.setOnClickListener(v -> onItemSelected(id));
        }

        @Override
        public int getItemCount() {
            return itemIds.size();
        }
    }
}
