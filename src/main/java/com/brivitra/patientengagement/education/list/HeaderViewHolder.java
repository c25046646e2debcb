/*
 * A section header row for the education list. The constructor colors the title with the theme's
 * branded header color once, and setTitleRes then sets its text from a string resource.
 */
package com.brivitra.patientengagement.education.list;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.session.IPETheme;

class HeaderViewHolder extends RecyclerView.ViewHolder {

    private final TextView titleView;

    HeaderViewHolder(TextView titleView, IPETheme theme) {
        super(titleView);
        this.titleView = titleView;
        this.titleView.setTextColor(
                theme.getBrandedColor(itemView.getContext(), IPETheme.BrandedColor.HEADER_TEXT_COLOR));
    }

    void setTitleRes(int resId) {
        titleView.setText(resId);
    }
}
