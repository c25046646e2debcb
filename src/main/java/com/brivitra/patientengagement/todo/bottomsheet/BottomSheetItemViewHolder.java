package com.brivitra.patientengagement.todo.bottomsheet;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.todo.R;
import com.brivitra.patientengagement.todo.features.TodoUtil;

/**
 * View holder for a bottomsheet item showing an icon, a header text and a helper text.
 */
public abstract class BottomSheetItemViewHolder extends RecyclerView.ViewHolder {

    private ImageView icon;
    private TextView headerText;
    private TextView helperText;

    private int color;

    /**
     * Creates an instance of the bottomsheet item view holder.
     * @param itemView This should be the top level view of a bottom sheet item.
     */
    public BottomSheetItemViewHolder(View itemView) {
        super(itemView);
        // The tint color is read once per holder, so every icon bound through it is tinted black
        // whatever colors the drawable has.
        color = itemView.getContext().getResources().getColor(R.color.wp_Black);
        icon = itemView.findViewById(R.id.wp_todo_bottomsheet_item_icon);
        headerText = itemView.findViewById(R.id.wp_todo_bottomsheet_item_header_text);
        helperText = itemView.findViewById(R.id.wp_todo_bottomsheet_item_helper_text);
    }

    /**
     * Binds the attached view to the item's icon, title and description.
     * @param item The ToDoItem to bind to.
     */
    public void bind(ToDoItem item) {
        // Icon, title and description are all overwritten on each bind, so a recycled holder keeps
        // nothing from its previous item.
        icon.setImageDrawable(TodoUtil.DrawableTinter.tintDrawable(item.getIcon(), color));
        headerText.setText(item.getTitle());
        helperText.setText(item.getDescription());
    }
}
