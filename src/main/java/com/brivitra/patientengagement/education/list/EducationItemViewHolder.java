/*
 * Holds the title and assigned-date labels of one education list row, fills them from an
 * EducationItem in bind and sends row clicks to the adapter's listener. Both labels are looked up
 * once in the constructor, and bind skips any label that the row layout lacks.
 */
package com.brivitra.patientengagement.education.list;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.utilities.DateUtil;
import com.brivitra.patientengagement.education.R;
import com.brivitra.patientengagement.education.models.EducationItem;

class EducationItemViewHolder extends RecyclerView.ViewHolder {

    private TextView titleLabel;
    private TextView assignedDateLabel;

    EducationItemViewHolder(View itemView) {
        super(itemView);
        titleLabel = itemView.findViewById(R.id.title_label);
        assignedDateLabel = itemView.findViewById(R.id.assigned_date_label);
    }

    void bind(final EducationItem item, final EducationListAdapter.OnEducationItemClickListener listener) {
        Context context = itemView.getContext();
        if (titleLabel != null) {
            titleLabel.setText(item.getTitle());
        }

        if (assignedDateLabel != null) {
            // The assigned date is formatted in the long month-date-year style and then passed as
            // the argument of a string resource template.
            String formattedInstant = DateUtil.formatDate(
                    item.getAssignedDate(), DateUtil.DateFormatStyle.LONG_MONTH_DATE_YEAR);
            String label = context.getString(R.string.wp_education_title_assigned_date_label,
                    formattedInstant);
            assignedDateLabel.setText(label);
        }

        // Each bind that has a listener replaces the row's click handler, and the new handler
        // captures the item just bound.
        if (listener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onEducationItemClick(item);
                }
            });
        }
    }
}
