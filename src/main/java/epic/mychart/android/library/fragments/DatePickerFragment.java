/*
 * Shows a date dialog and hands the chosen date to a caller. The constructor or the state saved
 * before recreation sets the first date and the range limit, and the optional setters set the
 * labels. onCreateDialog builds the platform DatePickerDialog from these fields. When the user
 * confirms, the dialog calls back onDateSet, which turns the three numbers into a Date at the
 * start of that day. It then sends the date to the given listener, or to a parent BaseFragment
 * when no listener was passed.
 */
package epic.mychart.android.library.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.util.Calendar;
import java.util.Date;

/**
 * Lets the user pick a date; the date goes to the listener, else to the {@link BaseFragment} that
 * showed the picker ({@link BaseFragment#changeDate(Date)}).
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    /**
     * Which dates may be picked.
     */
    public enum AllowedDateType {
        All,
        Past,
        Future
    }

    /**
     * Told the picked date.
     */
    public interface DatePickedListener {
        void onDatePicked(Date date);
    }

    /**
     * The first date shown; a negative value in any of the three fields makes onCreateDialog use
     * today's date instead.
     */
    private int year;
    /**
     * Calendar-style month, 0 for January, as DatePickerDialog expects it.
     */
    private int month;
    private int day;
    private AllowedDateType allowed = AllowedDateType.All;
    @Nullable
    private DatePickedListener listener;
    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    /**
     * Records that a listener was passed. The listener itself is not saved in the bundle, but this
     * flag is, so a recreated picker still knows the date was meant for a listener and not for the
     * parent fragment.
     */
    private boolean listenerGiven;

    /**
     * Used when the system recreates the fragment; -1 for every date field means today until
     * onCreate restores the saved values.
     */
    public DatePickerFragment() {
        this(-1, -1, -1, AllowedDateType.All, null);
    }

    /**
     * @param year     the first date's year (-1: today)
     * @param month    its month, 0-based
     * @param day      its day
     * @param allowed  which dates may be picked
     * @param listener told the picked date (null: the showing fragment)
     */
    public DatePickerFragment(int year, int month, int day, AllowedDateType allowed, @Nullable DatePickedListener listener) {
        this.year = year;
        this.month = month;
        this.day = day;
        // A null range is treated as All, so later checks against Past and Future never meet null.
        this.allowed = allowed == null ? AllowedDateType.All : allowed;
        this.listener = listener;
        this.listenerGiven = listener != null;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPositiveButtonText(String text) {
        this.positiveText = text;
    }

    public void setNegativeButtonText(String text) {
        this.negativeText = text;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated picker (e.g. after rotation) comes back through the no-argument constructor.
        if (savedInstanceState != null) {
            // Each read falls back to the current field value, so a key missing from the bundle
            // keeps what the constructor set.
            year = savedInstanceState.getInt("year", year);
            month = savedInstanceState.getInt("month", month);
            day = savedInstanceState.getInt("day", day);
            String allowedName = savedInstanceState.getString("allowed");
            if (allowedName != null) {
                // The name was written with name() in onSaveInstanceState, so valueOf finds the
                // constant.
                allowed = AllowedDateType.valueOf(allowedName);
            }
            title = savedInstanceState.getString("title");
            message = savedInstanceState.getString("message");
            positiveText = savedInstanceState.getString("positiveText");
            negativeText = savedInstanceState.getString("negativeText");
            listenerGiven = savedInstanceState.getBoolean("listenerGiven");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("year", year);
        outState.putInt("month", month);
        outState.putInt("day", day);
        outState.putString("allowed", allowed.name());
        outState.putString("title", title);
        outState.putString("message", message);
        outState.putString("positiveText", positiveText);
        outState.putString("negativeText", negativeText);
        outState.putBoolean("listenerGiven", listenerGiven);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        // A single negative part is enough to replace all three with today. Writing the result
        // back into the fields means a later save stores the concrete date rather than -1.
        if (year < 0 || month < 0 || day < 0) {
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }
        DatePickerDialog dialog = new DatePickerDialog(requireContext(), this, year, month, day);
        // Used as a bound in milliseconds since the epoch.
        long now = System.currentTimeMillis();
        if (allowed == AllowedDateType.Past) {
            // Past caps the calendar at the current moment, so days after today cannot be
            // selected.
            dialog.getDatePicker().setMaxDate(now);
        } else if (allowed == AllowedDateType.Future) {
            // Future sets the lowest selectable time one second before now, for example 1000 ms
            // earlier than the value read on the line above.
            dialog.getDatePicker().setMinDate(now - 1000);
        }
        if (title != null) {
            dialog.setTitle(title);
        }
        if (message != null) {
            dialog.setMessage(message);
        }
        if (positiveText != null) {
            // Passing the dialog itself as the click listener keeps the dialog's own
            // positive-button handling, which calls onDateSet. Only the label changes.
            dialog.setButton(DatePickerDialog.BUTTON_POSITIVE, positiveText, dialog);
        }
        if (negativeText != null) {
            // The custom negative button cancels the dialog, so onDateSet is not called and no
            // date is delivered.
            dialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, negativeText, (d, which) -> d.cancel());
        }
        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int pickedYear, int pickedMonth, int pickedDay) {
        Calendar calendar = Calendar.getInstance();
        // Clearing first zeroes the hour, minute, second and millisecond fields. For example,
        // picking 2 (March) 5 gives midnight at the start of March 5 in the default time zone.
        calendar.clear();
        calendar.set(pickedYear, pickedMonth, pickedDay);
        Date date = calendar.getTime();
        // A listener that is present takes the date, and the parent is not told.
        if (listener != null) {
            listener.onDatePicked(date);
            return;
        }
        // If a listener was given but lost in recreation, the date is dropped rather than sent to
        // the parent fragment.
        if (listenerGiven) {
            return;
        }
        Fragment parent = getParentFragment();
        // A parent that is not a BaseFragment, or no parent at all, gets nothing.
        if (parent instanceof BaseFragment) {
            ((BaseFragment) parent).changeDate(date);
        }
    }
}
