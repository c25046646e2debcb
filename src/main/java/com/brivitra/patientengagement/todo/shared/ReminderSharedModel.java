package com.brivitra.patientengagement.todo.shared;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The to-do's time picker dialog (reminder times, personalized times, a created task's due time).
 * The chosen hour and minute go to the {@link OnTimeSetListener}; the dialog closes when the
 * listener accepts them. A {@link TimePickerType#FUTURE} picker refuses a time already past today
 * in its time zone.
 */
public class ReminderSharedModel extends DialogFragment {

    /**
     * Which times may be chosen.
     */
    public enum TimePickerType {
        All,
        FUTURE
    }

    /**
     * Told the chosen time; returns true when it takes the time (the picker then closes).
     */
    public interface OnTimeSetListener {
        boolean onTimeSet(ReminderSharedModel picker, int hourOfDay, int minute);

        /**
         * The picker closed; {@code isCancel} when no time was taken.
         */
        default void onTimePickerDismissed(boolean isCancel) {
        }
    }

    private static final String KEY_HOUR = "ToDo.ReminderSharedModel#hour";
    private static final String KEY_MINUTE = "ToDo.ReminderSharedModel#minute";
    private static final String KEY_TYPE = "ToDo.ReminderSharedModel#type";
    private static final String KEY_TIME_ZONE = "ToDo.ReminderSharedModel#timeZone";

    private OnTimeSetListener listener;
    private String positiveText;
    private String negativeText;
    private boolean timeTaken;

    public static ReminderSharedModel newInstance(int hour, int minute, TimePickerType type, TimeZone timeZone) {
        ReminderSharedModel picker = new ReminderSharedModel();
        Bundle args = new Bundle();
        args.putInt(KEY_HOUR, hour);
        args.putInt(KEY_MINUTE, minute);
        args.putSerializable(KEY_TYPE, type == null ? TimePickerType.All : type);
        if (timeZone != null) {
            args.putString(KEY_TIME_ZONE, timeZone.getID());
        }
        picker.setArguments(args);
        return picker;
    }

    public void setOnTimeSetListener(OnTimeSetListener listener) {
        this.listener = listener;
    }

    public void setListener(OnTimeSetListener listener) {
        setOnTimeSetListener(listener);
    }

    public void setPositiveText(String text) {
        this.positiveText = text;
    }

    public void setPositiveButtonText(String text) {
        setPositiveText(text);
    }

    public void setNegativeText(String text) {
        this.negativeText = text;
    }

    public void setNegativeButtonText(String text) {
        setNegativeText(text);
    }

    public void showPicker(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    public TimePickerType getType() {
        Bundle args = getArguments();
        Object type = args == null ? null : args.getSerializable(KEY_TYPE);
        return type instanceof TimePickerType ? (TimePickerType) type : TimePickerType.All;
    }

    public TimeZone getTimeZone() {
        Bundle args = getArguments();
        String id = args == null ? null : args.getString(KEY_TIME_ZONE);
        return id == null ? TimeZone.getDefault() : TimeZone.getTimeZone(id);
    }

    /**
     * Whether the time may be chosen: always for an All picker; for a FUTURE picker only a time
     * later than now (today, in the picker's time zone).
     */
    public boolean isAllowed(int hourOfDay, int minute) {
        if (getType() != TimePickerType.FUTURE) {
            return true;
        }
        Calendar now = Calendar.getInstance(getTimeZone());
        int nowMinutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        return hourOfDay * 60 + minute > nowMinutes;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onTimePickerDismissed(!timeTaken);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        final TimePicker timePicker = new TimePicker(requireContext());
        timePicker.setHour(args.getInt(KEY_HOUR));
        timePicker.setMinute(args.getInt(KEY_MINUTE));
        final AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setView(timePicker)
                .setPositiveButton(positiveText != null ? positiveText : getString(android.R.string.ok), null)
                .setNegativeButton(negativeText != null ? negativeText : getString(android.R.string.cancel), null)
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
                    int hour = timePicker.getHour();
                    int minute = timePicker.getMinute();
                    if (!isAllowed(hour, minute)) {
                        return;
                    }
                    if (listener == null || listener.onTimeSet(ReminderSharedModel.this, hour, minute)) {
                        timeTaken = true;
                        dismiss();
                    }
                });
            }
        });
        return dialog;
    }
}
