/*
 * Keeps the date, range, time zone and cancel text in fields, and saves and restores them as
 * instance state. onCreateDialog builds a DatePickerDialog from those fields, bounds it by the
 * range, and adds a cancel button. Picks and dismissals go to getTargetFragment only when it
 * implements OnDateSetListener; otherwise they are dropped. A cancel by back or an outside touch
 * arrives through onCancel, and the cancel button through its own listener; both report
 * onDialogDismissed.
 */
package com.brivitra.patientengagement.todo.shared;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * A date picker dialog. The chosen date (month zero-based, as Calendar has it) goes to the target
 * fragment when it is an {@link OnDateSetListener}. A {@link DateRange#Future} picker starts at
 * today in its time zone.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    /**
     * Which dates may be chosen.
     */
    public enum DateRange {
        All,
        Future,
        Past
    }

    public interface OnDateSetListener {
        /**
         * The boolean result is not read by this class.
         */
        boolean onDateSet(DatePickerFragment picker, int year, int month, int day);

        /**
         * The picker closed without a date.
         */
        default void onDialogDismissed() {
        }
    }

    private int year;
    /**
     * Zero-based, as Calendar and DatePickerDialog use it (January is 0).
     */
    private int month;
    private int day;
    private DateRange range = DateRange.All;
    private TimeZone timeZone = TimeZone.getDefault();
    private String cancelText;

    /**
     * Starts at today's date in the device's default zone, with no range bounds.
     */
    public DatePickerFragment() {
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        month = now.get(Calendar.MONTH);
        day = now.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * month is zero-based; a null range becomes All and a null zone becomes the device default.
     */
    public DatePickerFragment(int year, int month, int day, DateRange range, TimeZone timeZone) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.range = range == null ? DateRange.All : range;
        this.timeZone = timeZone == null ? TimeZone.getDefault() : timeZone;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated fragment is built with the no-arg constructor, so without this restore the
        // picker would reopen at today with the default range and zone.
        if (savedInstanceState != null) {
            year = savedInstanceState.getInt("year", year);
            month = savedInstanceState.getInt("month", month);
            day = savedInstanceState.getInt("day", day);
            String rangeName = savedInstanceState.getString("range");
            if (rangeName != null) {
                // The name was saved with range.name(), so valueOf gets back the same constant.
                range = DateRange.valueOf(rangeName);
            }
            String zoneId = savedInstanceState.getString("timeZone");
            if (zoneId != null) {
                timeZone = TimeZone.getTimeZone(zoneId);
            }
            // Read even when absent, in which case cancelText is null and the platform's cancel
            // label is used.
            cancelText = savedInstanceState.getString("cancelText");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("year", year);
        outState.putInt("month", month);
        outState.putInt("day", day);
        outState.putString("range", range.name());
        outState.putString("timeZone", timeZone.getID());
        outState.putString("cancelText", cancelText);
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        Fragment target = getTargetFragment();
        if (target instanceof OnDateSetListener) {
            ((OnDateSetListener) target).onDialogDismissed();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DatePickerDialog dialog = new DatePickerDialog(requireContext(), this, year, month, day);
        // Midnight today in the picker's zone; using that as the bound keeps today itself inside
        // the allowed dates.
        Calendar today = Calendar.getInstance(timeZone);
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // Future sets the earliest date to today and Past sets the latest date to today; All sets
        // no bound.
        if (range == DateRange.Future) {
            dialog.getDatePicker().setMinDate(today.getTimeInMillis());
        } else if (range == DateRange.Past) {
            dialog.getDatePicker().setMaxDate(today.getTimeInMillis());
        }
        // The cancel button reports the same dismissal as onCancel, so the target hears about both
        // ways of closing.
        DialogInterface.OnClickListener cancel = (d, which) -> {
            Fragment target = getTargetFragment();
            if (target instanceof OnDateSetListener) {
                ((OnDateSetListener) target).onDialogDismissed();
            }
        };
        // Uses the custom cancel label when one was set, otherwise the platform's cancel string.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelText != null ? cancelText : getString(android.R.string.cancel), cancel);
        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The picked date is stored, so a later save keeps it.
        this.year = year;
        this.month = month;
        this.day = dayOfMonth;
        Fragment target = getTargetFragment();
        if (target instanceof OnDateSetListener) {
            ((OnDateSetListener) target).onDateSet(this, year, month, dayOfMonth);
        }
    }
}
