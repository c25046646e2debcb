package com.brivitra.patientengagement.todo.createtask;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.ui.BottomButton;
import com.brivitra.patientengagement.core.utilities.DateUtil;
import com.brivitra.patientengagement.core.utilities.SpecialCharacterFilter;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.ToastUtils;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.core.webservice.WebServiceCallback;
import com.brivitra.patientengagement.core.webservice.WebServiceErrorListener;
import com.brivitra.patientengagement.core.webservice.WebServiceException;
import com.brivitra.patientengagement.todo.R;
import com.brivitra.patientengagement.todo.component.ToDoServiceProvider;
import com.brivitra.patientengagement.todo.features.TodoUtil;
import com.brivitra.patientengagement.todo.models.DueDateTime;
import com.brivitra.patientengagement.todo.models.PatientCreatedTask;
import com.brivitra.patientengagement.todo.models.ResultCode;
import com.brivitra.patientengagement.todo.models.ResultSource;
import com.brivitra.patientengagement.todo.models.TaskRecurrence;
import com.brivitra.patientengagement.todo.models.ToDoDataHolder;
import com.brivitra.patientengagement.todo.models.responses.NotificationActionResponse;
import com.brivitra.patientengagement.todo.shared.DatePickerFragment;
import com.brivitra.patientengagement.todo.shared.LengthLimitFilter;
import com.brivitra.patientengagement.todo.shared.ReminderSharedModel;
import com.brivitra.patientengagement.todo.tasks.TaskResultListener;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class PatientCreatedTaskFragment extends Fragment
        implements View.OnClickListener, ReminderSharedModel.OnTimeSetListener, View.OnFocusChangeListener,
        RepetitionPickerFragment.RepetitionPickerListener, DatePickerFragment.OnDateSetListener {

    /**
     * The zone in which task dates are stored; toStoredDate and toLocalDate convert between it and
     * the user's zone.
     */
    private static final TimeZone utcTimeZone = TimeZone.getTimeZone("UTC");

    private TextView nameInput;
    private TextView descriptionInput;
    private View dateContainer;
    private View timeContainer;
    private TextView dateSummary;
    private TextView timeSummary;
    private View repeatContainer;
    private TextView repeatSummary;
    private TextView dateText;
    private TextView timeText;
    private TextView repeatText;
    private BottomButton submitButton;
    private View savingStub;
    private PatientCreatedTaskViewModel viewModel;
    private DueDateTime timeZoneInfo;
    /**
     * Formats the 256-character limit shown in the filter error messages, using the default
     * locale.
     */
    private static final NumberFormat numberFormat = NumberFormat.getInstance();
    /**
     * Posts disableRunnable after a delay. enableSubmitButton cancels any pending run, so a
     * re-enable within 200 ms keeps the button from greying out.
     */
    private final android.os.Handler disableHandler = new android.os.Handler();
    /**
     * Runs 200 ms after disableSubmitButton. It greys the button out and then attaches this
     * fragment as its click listener again; the listener was removed at once when the disable was
     * requested.
     */
    private final Runnable disableRunnable = new Runnable() {
        @Override
        public void run() {
            submitButton.setEnabled(false);
            submitButton.setOnClickListener(PatientCreatedTaskFragment.this);
        }
    };

    /**
     * The task may be null, and onCreate then builds an empty one. The keys must match the ones
     * read in taskFromBundle and getPatientContextArgument.
     */
    public static Fragment newInstance(@NonNull PatientContext patientContext, @Nullable PatientCreatedTask task) {
        Fragment newFragment = new PatientCreatedTaskFragment();
        Bundle args = new Bundle();
        args.putParcelable("PCT_TASK", task);
        args.putParcelable("ToDo_PatientContext", patientContext);
        newFragment.setArguments(args);
        return newFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view model is scoped to this fragment. After a configuration change it still holds
        // the task, so the bundle lookups below are skipped.
        viewModel = ViewModelProviders.of(this).get(PatientCreatedTaskViewModel.class);
        // The task comes from the first source that has one: the view model, the saved state, the
        // arguments, and finally a new task with a default recurrence.
        if (viewModel.getTask() == null) {
            viewModel.setTask(taskFromBundle(savedInstanceState));
        }
        if (viewModel.getTask() == null) {
            viewModel.setTask(taskFromBundle(getArguments()));
        }
        if (viewModel.getTask() == null) {
            viewModel.setTask(new PatientCreatedTask(new TaskRecurrence()));
        }

        // The timezone entry is keyed by the proxy identifier. This needs the patient context
        // argument, so the fragment must be created through newInstance.
        Object storedTimeZone = ToDoDataHolder.getValue("ToDo.ToDoDataHolder#KEY_TO_DO_TIMEZONE", getPatientContextArgument().getProxy().getIdentifier());
        if (storedTimeZone instanceof DueDateTime) {
            timeZoneInfo = (DueDateTime) storedTimeZone;
        }

        // With no date set, the default is today if it is before noon in the user's zone and
        // tomorrow otherwise. For example, 13:30 on the 5th gives the 6th, stored as UTC midnight
        // of the 6th.
        if (viewModel.getTask().getDate() == null) {
            Calendar now = Calendar.getInstance(getUserTimeZone());
            if (now.get(Calendar.HOUR_OF_DAY) >= 12) { // past noon
                now.add(Calendar.DAY_OF_MONTH, 1); // tomorrow
            }
            viewModel.getTask().setDate(toStoredDate(now.getTime()));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wp_pct_task_details,container,false);

        nameInput = view.findViewById(R.id.pctDetailEnterName);

        descriptionInput = view.findViewById(R.id.pctDetailEnterDescription);
        // Setting the raw type to plain text lets the keyboard offer the Next action instead of a
        // newline key.
        descriptionInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        descriptionInput.setRawInputType(InputType.TYPE_CLASS_TEXT);

        dateContainer = view.findViewById(R.id.pctDetailDateContainer);
        dateText = view.findViewById(R.id.pctDetailDate);
        dateSummary = view.findViewById(R.id.pctDetailDateSummary);

        timeContainer = view.findViewById(R.id.pctDetailTimeContainer);
        timeText = view.findViewById(R.id.pctDetailTime);
        timeSummary = view.findViewById(R.id.pctDetailTimeSummary);

        repeatContainer = view.findViewById(R.id.pctDetailRepeatContainer);
        repeatText = view.findViewById(R.id.pctDetailRepeat);
        repeatSummary = view.findViewById(R.id.pctDetailRepeatSummary);

        submitButton = view.findViewById(R.id.wp_pctSubmitButton);
        savingStub = view.findViewById(R.id.pctDetailSavingStub);

        // Each container reacts to focus as well as clicks, so moving focus onto a row also opens
        // its picker.
        timeContainer.setOnFocusChangeListener(this);
        timeContainer.setOnClickListener(this);
        dateContainer.setOnFocusChangeListener(this);
        dateContainer.setOnClickListener(this);
        repeatContainer.setOnFocusChangeListener(this);
        repeatContainer.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // The button starts disabled; updateSubmitEnabled at the end of this method sets its real
        // state.
        submitButton.setEnabled(false);
        descriptionInput.setOnClickListener(this);
        descriptionInput.setOnFocusChangeListener(this);

        nameInput.setOnFocusChangeListener(this);
        // Gives the name field focus only when the task's title is blank.
        if (StringUtils.isBlankText(viewModel.getTask().getTitle())) {
            nameInput.requestFocus();
        }
        nameInput.setOnClickListener(this);
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

            // Toggles the button from the live text alone. The task's name is updated only in
            // copyInputsToTask.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (StringUtils.isBlankText(charSequence.toString())) {
                    disableSubmitButton();
                }
                else {
                    enableSubmitButton();
                }
            }
        }
        );

        // Filters run in array order, so special characters are handled before the 256-character
        // limit is checked on what remains.
        nameInput.setFilters(new InputFilter[]{
                new SpecialCharacterFilter(getContext()),
                new LengthLimitFilter(getContext(), 256,
                        getContext().getString(R.string.wp_todo_patientcreatedtask_create_submit_error_name, numberFormat.format(256L)))
        });
        descriptionInput.setFilters(new InputFilter[]{
                new SpecialCharacterFilter(getContext()),
                new LengthLimitFilter(getContext(), 256,
                        getContext().getString(R.string.wp_todo_patientcreatedtask_create_submit_error_description, numberFormat.format(256L)))
        });

        // Theming is applied only when the organization context, its organization and its theme
        // are all present; otherwise the layout's colors stay.
        if (SessionStore.getInstance().getOrganizationContext() != null
                && SessionStore.getInstance().getOrganizationContext().getOrganization() != null
                && SessionStore.getInstance().getOrganizationContext().getOrganization().getTheme() != null) {
            IPEOrganization org = SessionStore.getInstance().getOrganizationContext().getOrganization();
            int backgroundColor = org.getTheme().getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR);
            view.setBackgroundColor(backgroundColor);
            int tintColor = org.getTheme().getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR);
            ((TextView) view.findViewById(R.id.pctDetailName)).setTextColor(tintColor);
            ((TextView) view.findViewById(R.id.pctDetailDescription)).setTextColor(tintColor);
            ((TextView) view.findViewById(R.id.pctDetailWhen)).setTextColor(tintColor);
            ((TextView) view.findViewById(R.id.pctDetailHowOften)).setTextColor(tintColor);
            ((TextView) view.findViewById(R.id.pctDetailDateSummary)).setTextColor(tintColor);
            ((TextView) view.findViewById(R.id.pctDetailTimeSummary)).setTextColor(tintColor);
            ((TextView) view.findViewById(R.id.pctDetailRepeatSummary)).setTextColor(tintColor);
        }

        // Taps on the labels and on the outer child view land in the final branch of onClick,
        // which hides the keyboard.
        view.findViewById(R.id.pctDetailDescription).setOnClickListener(this);
        view.findViewById(R.id.pctDetailWhen).setOnClickListener(this);
        view.findViewById(R.id.pctDetailHowOften).setOnClickListener(this);
        view.findViewById(R.id.pctDetailViewChild).setOnClickListener(this);
        // setText on the name field also fires the TextWatcher. updateSubmitEnabled then sets the
        // button from the task's stored name.
        populateFields();
        updateSubmitEnabled();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A success that arrived while the fragment's state was saved is finished here, because
        // the back stack can be popped again once the fragment is resumed.
        if (viewModel.isSubmitted()) {
            getFragmentManager().popBackStack();
        }
        else if (getActivity() != null) {
            getActivity().setTitle(R.string.wp_todo_patientcreatedtask_create_header);
            updateSubmitEnabled();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            getActivity().setTitle(R.string.wp_todo_patientcreatedtask_create_header);
        }
    }

    @Override
    public void onClick(View v) {
        // Without a patient context or a task, clicks are ignored, since neither a request nor a
        // copy can be made.
        if (getPatientContextArgument() == null || viewModel.getTask() == null) { return; }

        // Copies the text fields first, so every action, submit included, works on the current
        // text.
        copyInputsToTask();

        if (v.getId() == R.id.wp_pctSubmitButton) {
            // Blocks repeat taps and shows the saving overlay while the request runs. Only a
            // failure turns the button back on.
            disableSubmitButton();
            hideKeyboard();
            showSavingStub();
            ServiceRequest<NotificationActionResponse> request = ToDoServiceProvider.getInstance().createPatientCreatedTask(getPatientContextArgument(), viewModel.getTask());
            request.setCompleteListener(new WebServiceCallback<NotificationActionResponse>() {
                @Override
                public void onWebServiceComplete(NotificationActionResponse response) {
                    hideSavingStub();
                    // A response that is not a success is handled the same way as a transport
                    // error.
                    if (response.isSuccess()) {
                        onSubmitSucceeded();
                    } else {
                        onSubmitFailed();
                    }
                }
            });
            request.setErrorListener(new WebServiceErrorListener() {
                @Override
                public void onWebServiceError(WebServiceException error) {
                    onSubmitFailed();
                    hideSavingStub();
                }
            });
            // Starts the request only after both listeners are attached.
            request.run();

        }
        else if (v.getId() == R.id.pctDetailDateContainer) {
            hideKeyboard();
            showDatePicker();
        }
        else if (v.getId() == R.id.pctDetailTimeContainer) {
            hideKeyboard();
            showTimePicker();
        }
        else if (v.getId() == R.id.pctDetailRepeatContainer) {
            hideKeyboard();
            showRepetitionPicker();
        }
        else if (v.getId() == R.id.pctDetailEnterName || v.getId() == R.id.pctDetailEnterDescription) {
            copyInputsToTask();
            updateSubmitEnabled();
        }
        else {
            hideKeyboard();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Leaving a text field saves its text and re-checks the button; entering one shows the
        // keyboard after a delay.
        if (v.getId() == R.id.pctDetailEnterName || v.getId() == R.id.pctDetailEnterDescription) {
            if (hasFocus) {
                showKeyboardFor(v);
            }
            else {
                copyInputsToTask();
                updateSubmitEnabled();
                hideKeyboard();
            }
        }

        // Focus reaching a row opens the same picker that a click would.
        if (v.getId() == R.id.pctDetailDateContainer && hasFocus) {
            showDatePicker();
        }
        else if (v.getId() == R.id.pctDetailTimeContainer && hasFocus) {
            showTimePicker();
        }
        else if (v.getId() == R.id.pctDetailRepeatContainer && hasFocus) {
            showRepetitionPicker();
        }
    }

    @Override
    public boolean onTimeSet(ReminderSharedModel picker, int hour, int minute) {
        // Negative values mean no time was chosen, and only the text is refreshed. For example,
        // 14:30 is stored as 14*3600 + 30*60 = 52200 seconds.
        if (hour >= 0 && minute >= 0) {
            viewModel.getTask().getRecurrence().setDueTimeInSeconds((hour * 3600) + (minute * 60));
        }
        updateTimeText();
        return true;
    }

    @Override
    public void onReminderChosen(int reminderId, boolean isEnabled) {
        // Stores the chosen option as the recurrence cycle length and the enabled flag as 1 or 0.
        setReminderOption(reminderId, isEnabled);
        updateRepeatText();
    }

    /**
     * Required by RepetitionPickerListener; nothing is done here.
     */
    @Override
    public void onRepetitionCleared(int date, boolean isFreq) {

    }

    @Override
    public void onDialogDismissed(boolean isReminder) {

    }

    @Override
    public boolean onDateSet(DatePickerFragment picker, int year, int month, int day) {
        // The date is skipped only when year, month and day are all -1, which means no date was
        // picked.
        if (year != -1 || month != -1 || day != -1) {
            // Builds the picked day, using a zero-based Calendar month, at the current due time in
            // the user's zone. If that moment is already past, both the due time and the date move
            // to one hour from now. For example, at 23:20 on the 5th, picking the 5th with a due
            // time of 09:00 gives the 6th and a due time of 0*3600 + 20*60 = 1200 seconds; the
            // seconds of the current time are dropped.
            Calendar cal = Calendar.getInstance(getUserTimeZone());
            DateUtil.clearTime(cal);
            cal.set(year, month, day,
                    (viewModel.getTask().getRecurrence().getDueTimeInSeconds() / 3600),
                    viewModel.getTask().getRecurrence().getDueTimeInSeconds() % 3600 / 60);
            Calendar currTime = Calendar.getInstance(getUserTimeZone());

            if (cal.getTime().before(currTime.getTime())) {
                currTime.add(Calendar.HOUR_OF_DAY, 1);
                viewModel.getTask().getRecurrence().setDueTimeInSeconds((currTime.get(Calendar.HOUR_OF_DAY)*3600) + (currTime.get(Calendar.MINUTE)*60));
                cal.setTime(currTime.getTime());
            }

            // Only the calendar day is kept, stored as UTC midnight.
            viewModel.getTask().setDate(toStoredDate(cal.getTime()));
            updateDateText();
            updateTimeText();
        }
        return true;
    }

    @Override
    public void onDialogDismissed() {

    }

    private void populateFields() {
        if (viewModel.getTask() == null) {
            return;
        }

        nameInput.setText(viewModel.getTask().getName());
        descriptionInput.setText(viewModel.getTask().getDescription());
        updateTimeText();
        updateDateText();
        if (viewModel.getTask().getRecurrence() != null) {
            updateRepeatText();
        }
    }

    /**
     * Copies only the name and description; the pickers write the date, time and recurrence
     * themselves.
     */
    private void copyInputsToTask() {
        if (viewModel.getTask() == null) {
            return;
        }

        viewModel.getTask().setName(nameInput.getText().toString());
        viewModel.getTask().setDescription(descriptionInput.getText().toString());
    }

    /**
     * Reads the task's stored name rather than the field, so callers copy the inputs first.
     */
    private void updateSubmitEnabled() {
        if (!StringUtils.isBlankText(viewModel.getTask().getName())) {
            enableSubmitButton();
        }
        else {
            disableSubmitButton();
        }
    }

    private void updateTimeText() {
        if (viewModel.getTask().getRecurrence() != null) {
            // Turns the due seconds into a time of day. The content description joins the label
            // and the value so a screen reader reads them together.
            timeSummary.setText(DateUtil.formatTime(TodoUtil.secondsToTimeOfDay(viewModel.getTask().getRecurrence().getDueTimeInSeconds()), DateUtil.DateFormatStyle.SHORT_HOURS_MINUTES));
            timeContainer.setContentDescription(timeText.getText().toString() + timeSummary.getText().toString());
        }
    }

    private void updateDateText() {
        if (viewModel.getTask().getDate() != null) {
            // The stored UTC day is turned into local midnight before it is formatted in the
            // user's zone, so the same calendar day is shown.
            dateSummary.setText(DateUtil.formatDate(toLocalDate(viewModel.getTask().getDate()), DateUtil.DateFormatStyle.MEDIUM_MONTH_DATE_YEAR, getUserTimeZone()));
            dateContainer.setContentDescription(dateText.getText().toString() + dateSummary.getText().toString());
        }
    }

    private void updateRepeatText() {
        repeatSummary.setText(TodoUtil.getRecurrenceDescription(getContext(), viewModel.getTask()));
        repeatContainer.setContentDescription(repeatText.getText().toString() + repeatSummary.getText().toString());
    }

    /**
     * The reminder option is kept in the recurrence's cycle length.
     */
    private void setReminderOption(int ReminderOption, boolean isEnabled) {
        viewModel.getTask().setReminderFlag(isEnabled ? 1 : 0);
        if (viewModel.getTask().getRecurrence() != null) {
            viewModel.getTask().getRecurrence().setCycleLength(ReminderOption);
        }
    }

    /**
     * Asks for the keyboard 500 ms later on the view's message queue, using an implicit request.
     */
    private void showKeyboardFor(View view) {
        if (view != null) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
            }, 500);
        }
    }

    private void showSavingStub() {
        if (savingStub != null && savingStub.getVisibility() != View.VISIBLE) {
            savingStub.setVisibility(View.VISIBLE);
        }
    }

    private void hideSavingStub() {
        if (savingStub != null && savingStub.getVisibility() == View.VISIBLE) {
            savingStub.setVisibility(View.GONE);
        }
    }

    /**
     * The click listener is removed at once. The visual disable waits 200 ms and replaces any
     * disable that is still pending.
     */
    private void disableSubmitButton() {
        if (submitButton != null) {
            submitButton.setOnClickListener(null);
            disableHandler.removeCallbacks(disableRunnable);
            disableHandler.postDelayed(disableRunnable, 200);
        }
    }

    /**
     * Cancels a pending disable, so the button never greys out when it is re-enabled within the
     * delay. This needs onCreateView to have run.
     */
    private void enableSubmitButton() {
        disableHandler.removeCallbacks(disableRunnable);
        submitButton.setOnClickListener(this);
        submitButton.setEnabled(true);
    }

    /**
     * True when the fragment cannot safely pop the back stack now. A pop after the state has been
     * saved throws IllegalStateException.
     */
    private boolean isFragmentGone() {
        return isRemoving() || isStateSaved() || isDetached() || !isAdded();
    }

    /**
     * The toast needs an activity. The button is re-enabled only while the fragment is still live.
     */
    private void onSubmitFailed() {
        if (getActivity() != null) {
            ToastUtils.makeToast(getActivity(),
                    R.string.wp_todo_patientcreatedtask_create_submit_fail,
                    Toast.LENGTH_LONG).show();
        }

        if (!isFragmentGone()) {
            enableSubmitButton();
        }
    }

    /**
     * The target is notified, and the success toast shown, only when it implements
     * TaskResultListener.
     */
    private void onSubmitSucceeded() {
        Fragment listener = getTargetFragment();
        if (listener != null && listener instanceof TaskResultListener) {
            ((TaskResultListener) listener).onTaskResult(ResultSource.PATIENT_CREATED_TASK, ResultCode.OK, null);
            if (getActivity() != null) {
                ToastUtils.makeToast(getActivity(),
                        R.string.wp_todo_patientcreatedtask_create_success,
                        Toast.LENGTH_SHORT).show();
            }
        }

        // When the pop can't happen now, the submitted flag makes onResume do it later.
        if (isFragmentGone()) {
            viewModel.setSubmitted(true);
        }
        else if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Hides the keyboard using the window token of the focused view; with no focused view, nothing
     * happens.
     */
    private void hideKeyboard() {
        if (getActivity() == null) {
            return;
        }

        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getContext().
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Returns null when there is no bundle or no task key, so onCreate falls through to the next
     * source.
     */
    private PatientCreatedTask taskFromBundle(@Nullable Bundle bundle) {
        return bundle != null && bundle.containsKey("PCT_TASK")
                ? bundle.getParcelable("PCT_TASK") : null;
    }

    /**
     * Returns null when the argument is missing; onClick then returns early.
     */
    private PatientContext getPatientContextArgument() {
        if (getArguments() != null && getArguments().containsKey("ToDo_PatientContext")) {
            return getArguments().getParcelable("ToDo_PatientContext");
        }
        return null;
    }

    /**
     * The picker opens with the current cycle length and recurrence type, and answers through
     * onReminderChosen on this target fragment.
     */
    private void showRepetitionPicker() {
        if (viewModel.getTask().getRecurrence() != null) {
            RepetitionPickerFragment repeatPicker = RepetitionPickerFragment.newInstance(
                    viewModel.getTask().getRecurrence().getCycleLength(),
                    viewModel.getTask().getRecurrenceType());
            repeatPicker.setTargetFragment(this, 0);
            repeatPicker.show(getFragmentManager(), "PtCreatedTask.RepetitionPicker");
        }
    }

    private TimeZone getUserTimeZone() {
        return timeZoneInfo != null && timeZoneInfo.getTimeZone() != null ? timeZoneInfo.getTimeZone() : TimeZone.getDefault();
    }

    /**
     * Opens at the task's date as seen in the user's zone, with only future dates allowed.
     */
    private void showDatePicker() {
        Calendar cal = Calendar.getInstance(getUserTimeZone());
        cal.setTime(toLocalDate(viewModel.getTask().getDate()));
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        DatePickerFragment dateChooser = new DatePickerFragment(year, month, day, DatePickerFragment.DateRange.Future, getUserTimeZone());
        dateChooser.setCancelText(getString(R.string.wp_generic_cancel));
        dateChooser.setTargetFragment(this, 0);
        dateChooser.show(getFragmentManager(), "PtCreatedTask.DatePicker");
    }

    /**
     * Only future times are offered when the task's date is today in the user's zone; the check
     * compares local midnight of the date with today's cleared calendar.
     */
    private void showTimePicker() {
        ReminderSharedModel.TimePickerType type = ReminderSharedModel.TimePickerType.All;
        Calendar calendar =  Calendar.getInstance(getUserTimeZone());
        DateUtil.clearTime(calendar);

        if (toLocalDate(viewModel.getTask().getDate()).equals(calendar.getTime())) {
            type = ReminderSharedModel.TimePickerType.FUTURE;
        }

        // Splits the due seconds into hour and minute. For example, 52200 gives 52200/3600 = 14
        // and 52200%3600/60 = 30.
        ReminderSharedModel timePicker = ReminderSharedModel.newInstance(viewModel.getTask().getRecurrence().getDueTimeInSeconds() / 3600, viewModel.getTask().getRecurrence().getDueTimeInSeconds() % 3600 / 60, type, getUserTimeZone());
        timePicker.setPositiveText(getString(R.string.wp_generic_ok));
        timePicker.setNegativeText(getString(R.string.wp_todo_personalize_timepicker_cancel));
        timePicker.setOnTimeSetListener(this);
        timePicker.show(getFragmentManager(), "PtCreatedTask.TimePicker");
    }

    /**
     * Keeps the calendar day the user sees. For example, with the user's zone at UTC-5, 22:00 on
     * the 5th (03:00 UTC on the 6th) is stored as 00:00 UTC on the 5th.
     */
    private Date toStoredDate(Date d) {
        return convertDate(d, getUserTimeZone(), utcTimeZone);
    }

    /**
     * The inverse of toStoredDate: the UTC day becomes midnight of the same day in the user's
     * zone.
     */
    private Date toLocalDate(Date d) {
        return convertDate(d, utcTimeZone, getUserTimeZone());
    }

    // Keeps the calendar day of the date, moved from the source time zone to midnight in the target time zone.
    private Date convertDate(Date d, TimeZone sourceTimeZone, TimeZone targetTimeZone) {
        Calendar sourceCal = Calendar.getInstance(sourceTimeZone);
        sourceCal.setTime(d);
        DateUtil.clearTime(sourceCal);
        Calendar targetCal = Calendar.getInstance(targetTimeZone);
        // The time is cleared first, so setting year, month and day leaves the result at midnight.
        DateUtil.clearTime(targetCal);
        targetCal.set(sourceCal.get(Calendar.YEAR), sourceCal.get(Calendar.MONTH), sourceCal.get(Calendar.DAY_OF_MONTH));
        return targetCal.getTime();
    }
}
