package com.brivitra.patientengagement.todo.changes;

import android.view.View;
import android.widget.TextView;

import com.brivitra.patientengagement.todo.R;

/**
 * A view holder for the info header of the changes list.
 */
public class InfoHeaderViewHolder extends BaseViewHolder<String> {
    private TextView headerText;

    /**
     * Constructs a new InfoHeaderViewHolder with the given itemView.
     * @param itemView The top level view for this item.
     */
    public InfoHeaderViewHolder(View itemView) {
        super(itemView);
        headerText = itemView.findViewById(R.id.wp_todo_changes_info_header);
    }

    /**
     * Unlike HeaderViewHolder, no branded color is applied; the text is shown exactly as given.
     */
    @Override
    public void bind(String target) {
        headerText.setText(target);
    }
}
