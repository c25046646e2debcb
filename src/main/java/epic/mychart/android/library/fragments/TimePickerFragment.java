/*
 * Shows a time dialog and hands the chosen hour and minute to a caller. newInstance sets the first
 * time, the range and the listener directly on the fields, and the optional setters set the
 * labels. onCreateDialog builds the platform TimePickerDialog, whose confirmation calls onTimeSet.
 * For the Past range, onTimeSet pulls a time later than the current clock back to now. It then
 * delivers the result to the listener, or to a parent BaseFragment when there is none.
 */
package epic.mychart.android.library.fragments;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.util.Calendar;

/**
 * Lets the user pick a time of day; the time goes to the listener, else to the
 * {@link BaseFragment} that showed the picker ({@link BaseFragment#onTimePicked(int, int)}).
 */
public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    /**
     * Which times may be picked (Past: not later than now, when the date is today).
     */
    public enum AllowedTimeType {
        All,
        Past,
        Future
    }

    /**
     * Told the picked time.
     */
    public interface TimePickedListener {
        void onTimePicked(int hourOfDay, int minute);
    }

    /**
     * -1 means the current time is used; onCreateDialog replaces it.
     */
    private int hour = -1;
    private int minute = -1;
    private AllowedTimeType allowed = AllowedTimeType.All;
    @Nullable
    private TimePickedListener listener;
    private String title;
    private String message;
    private String positiveText;
    private String negativeText;

    /**
     * @param hour     the first time's hour (-1: now)
     * @param minute   its minute
     * @param allowed  which times may be picked
     * @param listener told the picked time (null: the showing fragment)
     */
    public static TimePickerFragment newInstance(int hour, int minute, AllowedTimeType allowed, @Nullable TimePickedListener listener) {
        // The values are put straight into the fields rather than into an arguments bundle.
        TimePickerFragment fragment = new TimePickerFragment();
        fragment.hour = hour;
        fragment.minute = minute;
        // A null range becomes All.
        fragment.allowed = allowed == null ? AllowedTimeType.All : allowed;
        fragment.listener = listener;
        return fragment;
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

    public AllowedTimeType getAllowedTimeType() {
        return allowed;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // A negative hour or minute alone is enough to use the current hour and minute for both.
        if (hour < 0 || minute < 0) {
            Calendar now = Calendar.getInstance();
            hour = now.get(Calendar.HOUR_OF_DAY);
            minute = now.get(Calendar.MINUTE);
        }
        // Shows a 12- or 24-hour clock according to the device's time format setting.
        TimePickerDialog dialog = new TimePickerDialog(requireContext(), this, hour, minute, DateFormat.is24HourFormat(requireContext()));
        if (title != null) {
            dialog.setTitle(title);
        }
        if (message != null) {
            dialog.setMessage(message);
        }
        if (positiveText != null) {
            // The dialog stays the positive button's handler, so confirming still calls onTimeSet
            // with the picked time.
            dialog.setButton(TimePickerDialog.BUTTON_POSITIVE, positiveText, dialog);
        }
        if (negativeText != null) {
            // Cancels the dialog without calling onTimeSet.
            dialog.setButton(TimePickerDialog.BUTTON_NEGATIVE, negativeText, (d, which) -> d.cancel());
        }
        return dialog;
    }

    @Override
    public void onTimeSet(TimePicker view, int pickedHour, int pickedMinute) {
        // Only the time of day is compared with the clock. For example, at 14:30 a pick of 15:00
        // or 14:31 becomes 14:30, while 14:30 or 09:00 stays as picked.
        if (allowed == AllowedTimeType.Past) {
            Calendar now = Calendar.getInstance();
            int nowHour = now.get(Calendar.HOUR_OF_DAY);
            int nowMinute = now.get(Calendar.MINUTE);
            if (pickedHour > nowHour || (pickedHour == nowHour && pickedMinute > nowMinute)) {
                pickedHour = nowHour;
                pickedMinute = nowMinute;
            }
        }
        // The listener takes precedence; when it is null, the parent BaseFragment gets the time,
        // and any other parent gets nothing.
        if (listener != null) {
            listener.onTimePicked(pickedHour, pickedMinute);
            return;
        }
        Fragment parent = getParentFragment();
        if (parent instanceof BaseFragment) {
            ((BaseFragment) parent).onTimePicked(pickedHour, pickedMinute);
        }
    }
}
