package com.brivitra.patientengagement.homepage.itemfeed.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.VisitDisplayDetails;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A visit date stacked in three lines: the month, the day and, for a date outside the current
 * year or when asked to, the year.
 */
public class StackedDateView extends LinearLayout {
    private final TextView monthText;
    private final TextView dayText;
    private final TextView yearText;

    public StackedDateView(Context context) {
        this(context, null);
    }

    public StackedDateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        monthText = addLine(context);
        dayText = addLine(context);
        yearText = addLine(context);
    }

    private TextView addLine(Context context) {
        TextView line = new TextView(context);
        line.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(line, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return line;
    }

    /**
     * Whether the year line shows: always when forced, else for a date not in the current year.
     */
    public static boolean needsYearDisplay(@Nullable Date date, boolean forceYear) {
        if (date == null) {
            return false;
        }
        if (forceYear) {
            return true;
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        return then.get(Calendar.YEAR) != Calendar.getInstance().get(Calendar.YEAR);
    }

    public void bind(@Nullable VisitDisplayDetails details) {
        bindWithOverride(details, false);
    }

    /**
     * Shows the visit's date; forceYear shows the year line even for a date of this year.
     */
    public void bindWithOverride(@Nullable VisitDisplayDetails details, boolean forceYear) {
        Date date = details == null ? null : details.getDate();
        if (date == null) {
            clear();
            return;
        }
        monthText.setText(new SimpleDateFormat("MMM", Locale.getDefault()).format(date));
        dayText.setText(new SimpleDateFormat("d", Locale.getDefault()).format(date));
        boolean showYear = needsYearDisplay(date, forceYear);
        yearText.setText(showYear ? new SimpleDateFormat("yyyy", Locale.getDefault()).format(date) : "");
        yearText.setVisibility(showYear ? VISIBLE : GONE);
    }

    public void clear() {
        monthText.setText("");
        dayText.setText("");
        yearText.setText("");
        yearText.setVisibility(GONE);
    }

    public void setTextColor(int color) {
        monthText.setTextColor(color);
        dayText.setTextColor(color);
        yearText.setTextColor(color);
    }
}
