/*
 * Asks whether a task repeats and after how many days, using a switch and a number picker from 1
 * to MAX_DAYS. Both are filled from the arguments given to newInstance. OK reports the picked days
 * and the switch state through onReminderChosen, and Cancel reports onDialogDismissed(false). The
 * listener is the target fragment, looked up again at each button press, so a target that is not a
 * RepetitionPickerListener gets no call.
 */
package com.brivitra.patientengagement.todo.createtask;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.todo.R;

/**
 * Asks how often a created task repeats: a switch to repeat it and the number of days between
 * repeats. The choice goes to the target fragment when it is a {@link RepetitionPickerListener}.
 */
public class RepetitionPickerFragment extends DialogFragment {

    /**
     * Told the patient's choice.
     */
    public interface RepetitionPickerListener {
        /**
         * The days between repeats, and whether the task repeats.
         */
        void onReminderChosen(int reminderId, boolean isEnabled);

        void onRepetitionCleared(int date, boolean isFreq);

        void onDialogDismissed(boolean isReminder);
    }

    private static final String KEY_CYCLE = "ToDo.RepetitionPickerFragment#cycle";
    private static final String KEY_TYPE = "ToDo.RepetitionPickerFragment#type";
    /**
     * Upper bound of the day picker; the incoming cycle length is clamped to 1..MAX_DAYS.
     */
    static final int MAX_DAYS = 28;

    /**
     * The values go into the argument Bundle, which the fragment framework keeps when it recreates
     * the fragment.
     */
    public static RepetitionPickerFragment newInstance(int cycleLength, int recurrenceType) {
        RepetitionPickerFragment fragment = new RepetitionPickerFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_CYCLE, cycleLength);
        args.putInt(KEY_TYPE, recurrenceType);
        fragment.setArguments(args);
        return fragment;
    }

    private RepetitionPickerListener getListener() {
        Fragment target = getTargetFragment();
        // Null when no target is set or the target does not implement the listener. Both buttons
        // then only close the dialog.
        return target instanceof RepetitionPickerListener ? (RepetitionPickerListener) target : null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without arguments an empty Bundle stands in. The type then reads as 0, so the switch is
        // off, and the cycle falls back to 1.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        final Switch repeatSwitch = new Switch(requireContext());
        repeatSwitch.setText(R.string.wp_todo_patientcreatedtask_repeat_switch);
        // Any nonzero recurrence type turns the switch on.
        repeatSwitch.setChecked(args.getInt(KEY_TYPE) != 0);
        final NumberPicker days = new NumberPicker(requireContext());
        days.setMinValue(1);
        days.setMaxValue(MAX_DAYS);
        // Keeps the starting value inside the picker's range. Example: a cycle of 40 shows 28, 0
        // or a negative value shows 1, and 7 stays 7.
        days.setValue(Math.max(1, Math.min(MAX_DAYS, args.getInt(KEY_CYCLE, 1))));
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(repeatSwitch);
        layout.addView(days);
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.wp_todo_patientcreatedtask_repeat_title)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    RepetitionPickerListener listener = getListener();
                    if (listener != null) {
                        // The picked number of days goes in as the first argument and the switch
                        // state as the second.
                        listener.onReminderChosen(days.getValue(), repeatSwitch.isChecked());
                    }
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    RepetitionPickerListener listener = getListener();
                    if (listener != null) {
                        // Cancel passes false as isReminder.
                        listener.onDialogDismissed(false);
                    }
                })
                .create();
    }
}
