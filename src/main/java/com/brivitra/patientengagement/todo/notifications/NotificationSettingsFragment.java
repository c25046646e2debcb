/*
 * Builds the reminder notification settings screen: a master on/off row, a frequency section that
 * picks either per-task "when due" reminders or a once-daily digest at a chosen time, a set of
 * per-task-type toggles, and a link to the schedule. The fragment holds no settings of its own. It
 * reads every value and feature flag from its parent fragment through
 * NotificationSettingsCallbacks and writes each change back as a full set of eight values through
 * saveReminderSettings. The parent must implement both nested interfaces and is captured in
 * onAttach; onViewCreated then binds views, static text and theme colors before drawing either the
 * current state or a loading state. After each save the parent is expected to call updateViews
 * (directly or through refreshViews or onRefresh), which clears the spinners and re-enables
 * clicks.
 */
package com.brivitra.patientengagement.todo.notifications;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.utilities.DateUtil;
import com.brivitra.patientengagement.todo.R;
import com.brivitra.patientengagement.todo.enums.LoadState;
import com.brivitra.patientengagement.todo.features.TodoUtil;
import com.brivitra.patientengagement.todo.shared.ReminderSharedModel;

import java.util.Calendar;
import java.util.Date;

/**
 * The parent fragment supplies state through NotificationSettingsCallbacks and opens the time
 * picker through TimePickerRequester; this class passes itself as the OnTimeSetListener so the
 * picked time comes back to onTimeSet.
 */
public class NotificationSettingsFragment extends Fragment implements View.OnClickListener, ReminderSharedModel.OnTimeSetListener {

    /**
     * Root of the inflated layout, kept so onViewCreated can paint the themed background over the
     * whole screen.
     */
    private ViewGroup rootView;

    /**
     * Doubles as a "views exist" flag: it stays null until onViewCreated runs, so updateViews and
     * showLoadError return early if called before then.
     */
    private View onOffSection;
    private View onOffRow;
    private TextView onOffLabel;
    private TextView onOffFooter;
    private CompoundButton onOffToggle;
    private ImageView onOffIcon;
    private ProgressBar onOffLoading;

    private View frequencySection;
    private TextView frequencyHeader;
    private TextView frequencyFooter;
    private View whenDueRow;
    private TextView whenDueLabel;
    private ImageView whenDueCheckmark;
    private View dailyDigestRow;
    private TextView dailyDigestLabel;
    private ImageView dailyDigestCheckmark;
    private View timeRow;
    private TextView dailyTimeLabel;
    private TextView dailyTimeDetailLabel;

    private View taskTypeSection;
    private TextView taskTypeHeader;
    private TextView taskTypeFooter;
    private View generalTaskRow;
    private TextView generalTaskLabel;
    private CompoundButton generalTaskToggle;
    private View educationTaskRow;
    private TextView educationTaskLabel;
    private CompoundButton educationTaskToggle;
    private View medicationTaskRow;
    private TextView medicationTaskLabel;
    private CompoundButton medicationTaskToggle;
    private View questionnaireTaskRow;
    private TextView questionnaireTaskLabel;
    private CompoundButton questionnaireTaskToggle;
    private View flowsheetTaskRow;
    private TextView flowsheetTaskLabel;
    private CompoundButton flowsheetTaskToggle;
    private View appointmentTaskRow;
    private TextView appointmentTaskLabel;
    private CompoundButton appointmentTaskToggle;

    private TextView scheduleFooter;
    private View scheduleLinkRow;
    private TextView scheduleLinkLabel;

    private ProgressBar whenDueLoading;
    private ProgressBar dailyDigestLoading;
    private ProgressBar timeLoading;

    private ProgressBar generalTaskLoading;
    private ProgressBar educationTaskLoading;
    private ProgressBar medicationTaskLoading;
    private ProgressBar questionnaireTaskLoading;
    private ProgressBar flowsheetTaskLoading;
    private ProgressBar appointmentTaskLoading;

    /**
     * Click gate shared by every saving row. It is cleared when a save starts or rows are
     * disabled, and set again only by applyRowStates, so a second tap while a save is pending is
     * ignored even though the row itself still reports enabled.
     */
    private boolean interactionEnabled;
    /**
     * The parent fragment, set in onAttach; onClick returns early while it is still null.
     */
    private NotificationSettingsCallbacks callbacks;
    private TimePickerRequester timePickerRequester;

    /**
     * The parent answers every query from its own stored state, so each call reflects the last
     * saved or loaded values rather than what the toggles currently show.
     */
    interface NotificationSettingsCallbacks {
        boolean isSettingsLoaded();
        boolean isTaskSectionVisible();
        boolean isOnOffEnabled();
        LoadState getTaskStatus();
        boolean isRemindersOn();
        boolean isWhenDueEnabled();
        boolean isDailyDigestEnabled();
        boolean isDailyReminder();
        boolean isSectionEnabled();
        Date getReminderTime();
        boolean isTimeSectionEnabled();
        boolean isPatientReminder();
        boolean isGeneralTaskOn();
        boolean isMedicationTaskOn();
        boolean isQuestionnaireTaskOn();
        boolean isFlowsheetTaskOn();
        boolean isEducationTaskOn();
        boolean isAppointmentTaskOn();
        boolean isGeneralTaskEnabled();
        boolean isRemindAtTimeEnabled();
        boolean isMedicationRowEnabled();
        boolean isQuestionnaireTaskEnabled();
        boolean isAppointmentRowEnabled();
        boolean isAppointmentTaskEnabled();
        boolean isQuestionnaireEnabled();
        boolean isFlowsheetEnabled();
        boolean isEducationTaskEnabled();
        boolean isMedicationSectionEnabled();
        /**
         * Always takes the complete set of values, so callers that change one setting must read
         * the other seven back from the callbacks; note the parameter order (general, medication,
         * questionnaire, flowsheet, education, appointment) differs from the row order on screen.
         */
        void saveReminderSettings(boolean isDailyReminder, Date reminderTime, boolean isGeneralTaskOn, boolean isMedicationTaskOn, boolean isQuestionnaireTaskOn, boolean isFlowsheetTaskOn, boolean isEducationTaskOn, boolean isAppointmentTaskOn);
        void openSchedule();
    }

    /**
     * Lets the parent own the time picker dialog; the fragment passes the current hour and minute
     * and receives the result through onTimeSet.
     */
    interface TimePickerRequester {
        void showTimePicker(int timePickerHour, int timePickerMinute, ReminderSharedModel.OnTimeSetListener listener);
    }

    /******************Fragment creation******************/
    public static NotificationSettingsFragment newInstance(PatientContext patientContext) {
        NotificationSettingsFragment fragment = new NotificationSettingsFragment();
        Bundle args = new Bundle();
        args.putParcelable("ToDo_PatientContext", patientContext);
        fragment.setArguments(args);
        return fragment;
    }

    private PatientContext getPatientContext() {
        // Returns null when there are no arguments or the key is missing; some callers guard
        // against null and some, such as the bind methods for the frequency and task-type
        // sections, require a context to be present.
        return (getArguments() != null && getArguments().containsKey("ToDo_PatientContext")) ? (PatientContext)(getArguments().getParcelable("ToDo_PatientContext")) : null;
    }

    /******************Views rebuilding******************/
    public void updateViews() {
        if (onOffSection == null) {
            return;
        }

        // Every later step only hides views, so all three sections are first made visible again;
        // without this, a row hidden on an earlier pass (for example timeRow while in "when due"
        // mode) would stay hidden after switching back to the daily digest.
        restoreSectionVisibility();

        onOffToggle.setChecked(callbacks.isRemindersOn());

        if (callbacks.isRemindersOn()) {
            onOffFooter.setVisibility(View.GONE);

            // Daily digest mode: the unselected option loses its checkmark, the time row shows the
            // saved time in short hours-and-minutes form, and the task-type toggles are hidden.
            if (callbacks.isDailyReminder()) {
                whenDueCheckmark.setVisibility(View.INVISIBLE);
                dailyTimeDetailLabel.setText(DateUtil.formatDate(callbacks.getReminderTime(), DateUtil.DateFormatStyle.SHORT_HOURS_MINUTES));

                // The frequency header's hint is set to the label of whichever option is selected;
                // those labels are filled in by bindFrequencySection, which must run first.
                frequencyHeader.setHint(dailyDigestLabel.getText());
                taskTypeSection.setVisibility(View.GONE);
            } else {
                // "When due" mode: the daily checkmark and the time row are hidden, and each
                // task-type toggle is synced to the saved value so an optimistic flip from onClick
                // is corrected if the save did not take.
                dailyDigestCheckmark.setVisibility(View.INVISIBLE);
                timeRow.setVisibility(View.GONE);

                frequencyHeader.setHint(whenDueLabel.getText());
                generalTaskToggle.setChecked(callbacks.isGeneralTaskOn());
                educationTaskToggle.setChecked(callbacks.isEducationTaskOn());
                medicationTaskToggle.setChecked(callbacks.isMedicationTaskOn());
                questionnaireTaskToggle.setChecked(callbacks.isQuestionnaireTaskOn());
                flowsheetTaskToggle.setChecked(callbacks.isFlowsheetTaskOn());
                appointmentTaskToggle.setChecked(callbacks.isAppointmentTaskOn());
                // When the task-type section will be shown, its own footer already carries the
                // help text, so the matching frequency footer is hidden.
                if (TodoUtil.supportsMyc3TaskTypeNotifications(getPatientContext())) {
                    frequencyFooter.setVisibility(View.GONE);
                }
            }
        } else {
            // With reminders off both the frequency and task-type sections are hidden, and the
            // footer explains the off state, naming the proxy's nickname when a proxy is viewing.
            frequencySection.setVisibility(View.GONE);
            taskTypeSection.setVisibility(View.GONE);
            if (getPatientContext() != null && getPatientContext().isProxyAccess()) {
                onOffFooter.setText(String.format(getContext().getString(R.string.wp_todo_personalize_onoff_reminder_off_helptext_patient), getPatientContext().getProxy().getNickname()));
            } else {
                onOffFooter.setText(R.string.wp_todo_personalize_onoff_reminder_off_helptext);
            }
        }

        // Runs after the on/off branch so it takes precedence: if the patient cannot personalize
        // task times or settings are not loaded, every row is disabled and the footer text is
        // replaced, whatever the branch above wrote.
        if (!TodoUtil.canPersonalizeTaskTimeForPatient(getPatientContext()) || !callbacks.isSettingsLoaded()) {
            disableRows();
            onOffFooter.setText(R.string.wp_todo_personalize_onoff_no_security);
        } else {
            applyRowStates();
        }
        // Called last so its feature-flag hiding wins over the state-based visibility set earlier
        // in this method.
        updateSectionVisibility();
    }

    private void restoreSectionVisibility() {
        restoreVisibility(onOffSection);
        restoreVisibility(frequencySection);
        restoreVisibility(taskTypeSection);
    }

    /**
     * Draws the normal state first and then overrides it; the order matters because updateViews
     * may re-enable rows through applyRowStates, and disableRows afterwards makes sure nothing can
     * be tapped.
     */
    public void showLoadError() {
        if (onOffSection == null) {
            return;
        }
        updateViews();
        // Neither frequency option is marked as selected, since the saved choice could not be
        // loaded.
        whenDueCheckmark.setVisibility(View.INVISIBLE);
        dailyDigestCheckmark.setVisibility(View.INVISIBLE);
        onOffFooter.setText(R.string.wp_todo_personalize_onoff_unable_to_load_settings);

        disableRows();
    }

    /**
     * Walks the whole subtree: ordinary views become VISIBLE while progress bars become INVISIBLE,
     * which is how every spinner shown by onClick or onTimeSet is cleared on the next rebuild;
     * INVISIBLE keeps a spinner's space in its row.
     */
    private void restoreVisibility(View v) {
        if (!(v instanceof ProgressBar)) {
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.INVISIBLE);
        }

        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup)v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                restoreVisibility(vg.getChildAt(i));
            }
        }
    }

    /**
     * Public entry point for the parent; it simply repaints from the callbacks' current values.
     */
    public void refreshViews() {
        updateViews();
    }

    /**
     * One-time binding from onViewCreated; the theme color is applied only when the whole
     * organization, organization-context and theme chain is present, otherwise the layout's own
     * color stays.
     */
    private void bindOnOffSection() {
        // Background color
        if (SessionStore.getInstance().getOrganizationContext() != null && SessionStore.getInstance().getOrganizationContext().getOrganization() != null && SessionStore.getInstance().getOrganizationContext().getOrganization().getTheme() != null) {
            IPEOrganization org = SessionStore.getInstance().getOrganizationContext().getOrganization();

            onOffFooter.setBackgroundColor(org.getTheme().getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
        }

        if (getPatientContext() != null && getPatientContext().isProxyAccess()) {
            onOffLabel.setText(String.format(getContext().getString(R.string.wp_todo_personalize_onoff_send_patient_reminders), getPatientContext().getProxy().getNickname()));
        } else {
            onOffLabel.setText(R.string.wp_todo_personalize_onoff_send_me_reminders);
        }
    }

    /**
     * Reads isProxyAccess without a null check, so the fragment must have been created through
     * newInstance with a patient context.
     */
    private void bindFrequencySection() {
        // Toggle headers to uppercase
        frequencyHeader.setText(getContext().getString(R.string.wp_todo_personalize_frequency_section_title).toUpperCase());

        if (SessionStore.getInstance().getOrganizationContext() != null && SessionStore.getInstance().getOrganizationContext().getOrganization() != null && SessionStore.getInstance().getOrganizationContext().getOrganization().getTheme() != null) {
            IPEOrganization org = SessionStore.getInstance().getOrganizationContext().getOrganization();

            frequencyHeader.setBackgroundColor(org.getTheme().getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
            frequencyHeader.setTextColor(org.getTheme().getBrandedColor(getContext(), IPETheme.BrandedColor.HEADER_TEXT_COLOR));
            frequencyFooter.setBackgroundColor(org.getTheme().getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
            whenDueCheckmark.setColorFilter(org.getTheme().getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR));
            dailyDigestCheckmark.setColorFilter(org.getTheme().getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR));
            dailyTimeDetailLabel.setTextColor(org.getTheme().getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR));
        }

        // Set the labels
        dailyDigestLabel.setText(R.string.wp_todo_personalize_frequency_once_daily);
        dailyTimeLabel.setText(R.string.wp_todo_personalize_frequency_remind_me_at);

        // Proxy viewers get strings formatted with the proxy's nickname; everyone else gets the
        // first-person wording.
        if (!getPatientContext().isProxyAccess()) {
            whenDueLabel.setText(R.string.wp_todo_personalize_frequency_when_my_tasks_due);
            frequencyFooter.setText(R.string.wp_todo_personalize_notification_settings_helptext);
        } else {
            whenDueLabel.setText(String.format(getContext().getString(R.string.wp_todo_personalize_frequency_when_patient_tasks_due), getPatientContext().getProxy().getNickname()));
            frequencyFooter.setText(String.format(getContext().getString(R.string.wp_todo_personalize_notification_settings_helptext_patient), getPatientContext().getProxy().getNickname()));
        }
    }

    /**
     * Sets the fixed labels and help text for the six task-type rows; their checked states are
     * filled in later by updateViews.
     */
    private void bindTaskTypeSection() {
        // Toggle headers to uppercase
        taskTypeHeader.setText(getContext().getString(R.string.wp_todo_personalize_task_type_section_title).toUpperCase());

        if (SessionStore.getInstance().getOrganizationContext() != null && SessionStore.getInstance().getOrganizationContext().getOrganization() != null && SessionStore.getInstance().getOrganizationContext().getOrganization().getTheme() != null) {
            IPEOrganization org = SessionStore.getInstance().getOrganizationContext().getOrganization();

            taskTypeHeader.setBackgroundColor(org.getTheme().getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
            taskTypeHeader.setTextColor(org.getTheme().getBrandedColor(getContext(), IPETheme.BrandedColor.HEADER_TEXT_COLOR));
            taskTypeFooter.setBackgroundColor(org.getTheme().getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
        }

        // Set the labels for the task types
        generalTaskLabel.setText(getContext().getString(R.string.wp_todo_personalize_task_type_general));
        educationTaskLabel.setText(getContext().getString(R.string.wp_todo_personalize_task_type_education));
        medicationTaskLabel.setText(getContext().getString(R.string.wp_todo_personalize_task_type_medications));
        questionnaireTaskLabel.setText(getContext().getString(R.string.wp_todo_personalize_task_type_questionnaires));
        flowsheetTaskLabel.setText(getContext().getString(R.string.wp_todo_personalize_task_type_flowsheet));
        appointmentTaskLabel.setText(getContext().getString(R.string.wp_todo_personalize_task_type_appointments));

        if (!getPatientContext().isProxyAccess()) {
            taskTypeFooter.setText(getContext().getString(R.string.wp_todo_personalize_notification_settings_helptext));
        } else {
            taskTypeFooter.setText(String.format(getContext().getString(R.string.wp_todo_personalize_notification_settings_helptext_patient), getPatientContext().getProxy().getNickname()));
        }
    }

    /**
     * Unlike the frequency and task-type binds, this one checks for a null patient context and
     * falls back to the first-person text.
     */
    private void bindScheduleSection() {
        if (SessionStore.getInstance().getOrganizationContext() != null && SessionStore.getInstance().getOrganizationContext().getOrganization() != null && SessionStore.getInstance().getOrganizationContext().getOrganization().getTheme() != null) {
            IPEOrganization org = SessionStore.getInstance().getOrganizationContext().getOrganization();

            scheduleFooter.setBackgroundColor(org.getTheme().getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
        }

        if (getPatientContext() != null && getPatientContext().isProxyAccess()) {
            scheduleLinkLabel.setText(String.format(getContext().getString(R.string.wp_todo_personalize_schedule_manage_patient_schedule), getPatientContext().getProxy().getNickname()));
            scheduleFooter.setText(String.format(getContext().getString(R.string.wp_todo_personalize_schedule_helptext_patient), getPatientContext().getProxy().getNickname()));
        } else {
            scheduleLinkLabel.setText(R.string.wp_todo_personalize_schedule_manage_my_schedule);
            scheduleFooter.setText(R.string.wp_todo_personalize_schedule_helptext);
        }
    }

    /******************Rows and sections state******************/
    private void setEnabledRecursive(View v, boolean enabled) {
        if (!(v instanceof ProgressBar)) {
            v.setEnabled(enabled);
        }

        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup)v;

            for (int i = 0; i < vg.getChildCount(); i++) {
                setEnabledRecursive(vg.getChildAt(i), enabled);
            }
        }
    }

    /**
     * The first three tests form an else-if chain, so only the first failing condition applies;
     * for example when isSectionEnabled is false the patient-reminder check and all six per-type
     * checks are skipped for that pass.
     */
    private void updateSectionVisibility() {
        if (!callbacks.isTaskSectionVisible()) {
            frequencySection.setVisibility(View.GONE);
            taskTypeSection.setVisibility(View.GONE);
        } else if (!callbacks.isSectionEnabled()) {
            dailyDigestRow.setVisibility(View.GONE);
            timeRow.setVisibility(View.GONE);
        } else if (!callbacks.isPatientReminder()) {
            whenDueRow.setVisibility(View.GONE);
            taskTypeSection.setVisibility(View.GONE);
        } else {
            if (!callbacks.isGeneralTaskEnabled()) {
                generalTaskRow.setVisibility(View.GONE);
            }

            if (!callbacks.isEducationTaskEnabled()) {
                educationTaskRow.setVisibility(View.GONE);
            }

            if (!callbacks.isMedicationSectionEnabled()) {
                medicationTaskRow.setVisibility(View.GONE);
            }

            if (!callbacks.isQuestionnaireEnabled()) {
                questionnaireTaskRow.setVisibility(View.GONE);
            }

            if (!callbacks.isFlowsheetEnabled()) {
                flowsheetTaskRow.setVisibility(View.GONE);
            }

            if (!callbacks.isAppointmentTaskEnabled()) {
                appointmentTaskRow.setVisibility(View.GONE);
            }
        }

        // Checked outside the chain, so the task-type section is hidden whenever these
        // notifications are unsupported, regardless of which branch above ran.
        if (!TodoUtil.supportsMyc3TaskTypeNotifications(getPatientContext())) {
            taskTypeSection.setVisibility(View.GONE);
        }
    }

    /**
     * Re-opens the click gate only if settings are loaded, then sets each row's enabled state from
     * a callback query; the time row is always enabled here.
     */
    private void applyRowStates() {
        interactionEnabled = callbacks.isSettingsLoaded();

        setEnabledRecursive(onOffRow, callbacks.isOnOffEnabled());
        setEnabledRecursive(whenDueRow, callbacks.isWhenDueEnabled());
        setEnabledRecursive(dailyDigestRow, callbacks.isWhenDueEnabled());
        setEnabledRecursive(timeRow, true);
        setEnabledRecursive(generalTaskRow, callbacks.isDailyDigestEnabled());
        setEnabledRecursive(educationTaskRow, callbacks.isTimeSectionEnabled());
        setEnabledRecursive(medicationTaskRow, callbacks.isMedicationRowEnabled());
        setEnabledRecursive(questionnaireTaskRow, callbacks.isQuestionnaireTaskEnabled());
        setEnabledRecursive(flowsheetTaskRow, callbacks.isRemindAtTimeEnabled());
        setEnabledRecursive(appointmentTaskRow, callbacks.isAppointmentRowEnabled());
    }

    /**
     * Used for the loading state, missing permission and load errors; closing the click gate as
     * well means taps are ignored even on rows later re-enabled by other code.
     */
    private void disableRows() {
        interactionEnabled = false;

        setEnabledRecursive(onOffRow, false);
        setEnabledRecursive(whenDueRow, false);
        setEnabledRecursive(dailyDigestRow, false);
        setEnabledRecursive(timeRow, false);
        setEnabledRecursive(generalTaskRow, false);
        setEnabledRecursive(educationTaskRow, false);
        setEnabledRecursive(medicationTaskRow, false);
        setEnabledRecursive(questionnaireTaskRow, false);
        setEnabledRecursive(flowsheetTaskRow, false);
        setEnabledRecursive(appointmentTaskRow, false);
    }

    /******************Fragment******************/
    @Override
    public void onAttach(Context context) {
        // Both interfaces must be implemented by the parent fragment; otherwise attachment fails
        // with an IllegalArgumentException naming the missing interface.
        super.onAttach(context);

        Fragment parentFragment = getParentFragment();

        if (!(parentFragment instanceof NotificationSettingsCallbacks)) {
            throw new IllegalArgumentException(parentFragment.toString() + " must implement " + NotificationSettingsCallbacks.class.getName());
        }
        this.callbacks = (NotificationSettingsCallbacks)parentFragment;

        if (!(parentFragment instanceof TimePickerRequester)) {
            throw new IllegalArgumentException(parentFragment.toString() + " must implement " + TimePickerRequester.class.getName());
        }
        this.timePickerRequester = (TimePickerRequester)parentFragment;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view; the cast
        // requires the layout's root to be a ViewGroup.
        rootView = (ViewGroup)inflater.inflate(R.layout.wp_cpn_reminders_notification_settings_fragment, container, false);
        rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Pointers to views
        onOffSection = view.findViewById(R.id.wp_notification_settings_onoff_section);
        onOffFooter = (TextView) view.findViewById(R.id.wp_notification_settings_onoff_footer);
        onOffRow = view.findViewById(R.id.wp_notification_settings_onoff_row);
        onOffIcon = (ImageView) view.findViewById(R.id.wp_notification_settings_onoff_icon);
        onOffLoading = (ProgressBar) view.findViewById(R.id.wp_notification_settings_onoff_loading_icon);
        onOffLabel = (TextView) view.findViewById(R.id.wp_notification_settings_onoff_label);
        onOffToggle = (CompoundButton) view.findViewById(R.id.wp_notification_settings_onoff_toggle);

        frequencySection = view.findViewById(R.id.wp_notification_settings_frequency_section);
        frequencyHeader = (TextView) view.findViewById(R.id.wp_notification_settings_frequency_header);
        frequencyFooter = (TextView) view.findViewById(R.id.wp_notification_settings_frequency_footer);
        whenDueRow = view.findViewById(R.id.wp_notification_settings_when_due_row);
        whenDueCheckmark = (ImageView) view.findViewById(R.id.wp_notification_settings_when_due_checkmark);
        whenDueLoading = (ProgressBar) view.findViewById(R.id.wp_notification_settings_when_due_loading_icon);
        whenDueLabel = (TextView) view.findViewById(R.id.wp_notification_settings_when_due_label);
        dailyDigestRow = view.findViewById(R.id.wp_notification_settings_daily_digest_row);
        dailyDigestCheckmark = (ImageView) view.findViewById(R.id.wp_notification_settings_daily_digest_checkmark);
        dailyDigestLoading = (ProgressBar) view.findViewById(R.id.wp_notification_settings_daily_digest_loading_icon);
        dailyDigestLabel = (TextView) view.findViewById(R.id.wp_notification_settings_daily_digest_label);
        timeRow = view.findViewById(R.id.wp_notification_settings_time_row);
        dailyTimeLabel = (TextView) view.findViewById(R.id.wp_notification_settings_daily_time_label);
        dailyTimeDetailLabel = (TextView) view.findViewById(R.id.wp_notification_settings_daily_time_detail_label);
        timeLoading = (ProgressBar) view.findViewById(R.id.wp_notification_settings_time_loading_icon);

        taskTypeSection = view.findViewById(R.id.wp_notification_settings_task_type_section);
        taskTypeHeader = (TextView) view.findViewById(R.id.wp_notification_settings_task_type_header);
        taskTypeFooter = (TextView) view.findViewById(R.id.wp_notification_settings_task_type_footer);
        generalTaskRow = view.findViewById(R.id.wp_notification_settings_general_task_row);
        generalTaskLoading = (ProgressBar) view.findViewById(R.id.wp_notification_settings_general_task_loading_icon);
        generalTaskLabel = (TextView) view.findViewById(R.id.wp_notification_settings_general_task_label);
        generalTaskToggle = (CompoundButton) view.findViewById(R.id.wp_notification_settings_general_task_toggle);
        educationTaskRow = view.findViewById(R.id.wp_notification_settings_education_task_row);
        educationTaskLoading = (ProgressBar) view.findViewById(R.id.wp_notification_settings_education_task_loading_icon);
        educationTaskLabel = (TextView) view.findViewById(R.id.wp_notification_settings_education_task_label);
        educationTaskToggle = (CompoundButton) view.findViewById(R.id.wp_notification_settings_education_task_toggle);
        medicationTaskRow = view.findViewById(R.id.wp_notification_settings_medication_task_row);
        medicationTaskLoading = (ProgressBar) view.findViewById(R.id.wp_notification_settings_medication_task_loading_icon);
        medicationTaskLabel = (TextView) view.findViewById(R.id.wp_notification_settings_medication_task_label);
        medicationTaskToggle = (CompoundButton) view.findViewById(R.id.wp_notification_settings_medication_task_toggle);
        questionnaireTaskRow = view.findViewById(R.id.wp_notification_settings_questionnaire_task_row);
        questionnaireTaskLoading = (ProgressBar) view.findViewById(R.id.wp_notification_settings_questionnaire_task_loading_icon);
        questionnaireTaskLabel = (TextView) view.findViewById(R.id.wp_notification_settings_questionnaire_task_label);
        questionnaireTaskToggle = (CompoundButton) view.findViewById(R.id.wp_notification_settings_questionnaire_task_toggle);
        flowsheetTaskRow = view.findViewById(R.id.wp_notification_settings_flowsheet_task_row);
        flowsheetTaskLoading = (ProgressBar) view.findViewById(R.id.wp_notification_settings_flowsheet_task_loading_icon);
        flowsheetTaskLabel = (TextView) view.findViewById(R.id.wp_notification_settings_flowsheet_task_label);
        flowsheetTaskToggle = (CompoundButton) view.findViewById(R.id.wp_notification_settings_flowsheet_task_toggle);
        appointmentTaskRow = view.findViewById(R.id.wp_notification_settings_appointment_task_row);
        appointmentTaskLoading = (ProgressBar) view.findViewById(R.id.wp_notification_settings_appointment_task_loading_icon);
        appointmentTaskLabel = (TextView) view.findViewById(R.id.wp_notification_settings_appointment_task_label);
        appointmentTaskToggle = (CompoundButton) view.findViewById(R.id.wp_notification_settings_appointment_task_toggle);

        scheduleFooter = (TextView) view.findViewById(R.id.wp_notification_settings_schedule_footer);
        scheduleLinkRow = view.findViewById(R.id.wp_notification_settings_schedule_link_row);
        scheduleLinkLabel = (TextView) view.findViewById(R.id.wp_notification_settings_schedule_link_label);

        // Set row click handlers
        onOffRow.setOnClickListener(this);
        whenDueRow.setOnClickListener(this);
        dailyDigestRow.setOnClickListener(this);
        timeRow.setOnClickListener(this);
        generalTaskRow.setOnClickListener(this);
        educationTaskRow.setOnClickListener(this);
        medicationTaskRow.setOnClickListener(this);
        questionnaireTaskRow.setOnClickListener(this);
        flowsheetTaskRow.setOnClickListener(this);
        appointmentTaskRow.setOnClickListener(this);
        scheduleLinkRow.setOnClickListener(this);

        if (SessionStore.getInstance().getOrganizationContext() != null && SessionStore.getInstance().getOrganizationContext().getOrganization() != null && SessionStore.getInstance().getOrganizationContext().getOrganization().getTheme() != null) {
            IPEOrganization org = SessionStore.getInstance().getOrganizationContext().getOrganization();

            rootView.setBackgroundColor(org.getTheme().getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
        }

        // Binding runs before updateViews because updateViews copies the option labels set here
        // into the frequency header's hint.
        bindOnOffSection();
        bindFrequencySection();
        bindTaskTypeSection();
        bindScheduleSection();

        // Until the parent reports the load as COMPLETED, the screen shows only a spinning on/off
        // row with everything disabled; the parent then repaints through updateViews, refreshViews
        // or onRefresh.
        if (callbacks.getTaskStatus() == LoadState.COMPLETED) {
            updateViews();
        } else {
            disableRows();
            onOffIcon.setVisibility(View.INVISIBLE);
            onOffLoading.setVisibility(View.VISIBLE);
            onOffToggle.setChecked(false);
            onOffFooter.setVisibility(View.GONE);
            frequencySection.setVisibility(View.GONE);
            taskTypeSection.setVisibility(View.GONE);
        }
    }

    public void onRefresh() {
        updateViews();
    }

    @Override
    public void onClick(View v) {
        if (callbacks == null) {
            return;
        }

        // Defaults for the values sent to saveReminderSettings; each branch overwrites only what
        // it needs, so anything left untouched is sent as false or null.
        boolean isReminderOn = false;
        boolean isDailyReminder = false;
        Date reminderTime = null;
        boolean isGeneralTaskOn = false;
        boolean isEducationTaskOn = false;
        boolean isMedicationTaskOn = false;
        boolean isQuestionnaireTaskOn = false;
        boolean isFlowsheetTaskOn = false;
        boolean isAppointmentTaskOn = false;

        if (v.getId() == R.id.wp_notification_settings_onoff_row) {
            // Both the row's enabled state and the click gate must allow the tap; this pattern
            // repeats in each saving branch.
            if (!v.isEnabled() || !interactionEnabled) {
                return;
            }
            // Closed before the save so repeated taps cannot start overlapping saves; the next
            // updateViews reopens it.
            interactionEnabled = false;
            // The toggle is flipped before saving and all six task types follow it, while
            // isDailyReminder stays false; for example turning reminders on sends daily=false with
            // every task type true, and turning them off sends every task type false.
            isReminderOn = !onOffToggle.isChecked();
            isGeneralTaskOn = isEducationTaskOn = isMedicationTaskOn = isQuestionnaireTaskOn = isFlowsheetTaskOn = isAppointmentTaskOn = isReminderOn;
            onOffToggle.setChecked(isReminderOn);

            // Show loading spinner
            onOffIcon.setVisibility(View.INVISIBLE);
            onOffLoading.setVisibility(View.VISIBLE);

            reminderTime = callbacks.getReminderTime();
            callbacks.saveReminderSettings(isDailyReminder, reminderTime, isGeneralTaskOn, isMedicationTaskOn, isQuestionnaireTaskOn, isFlowsheetTaskOn, isEducationTaskOn, isAppointmentTaskOn);
        } else if (v.getId() == R.id.wp_notification_settings_when_due_row) {
            if (!v.isEnabled() || !interactionEnabled) {
                return;
            }
            interactionEnabled = false;

            reminderTime = callbacks.getReminderTime();
            // Choosing "when due" sends isDailyReminder false with all six task types switched on,
            // keeping the saved reminder time.
            isGeneralTaskOn = isEducationTaskOn = isMedicationTaskOn = isQuestionnaireTaskOn = isFlowsheetTaskOn = isAppointmentTaskOn = true;

            // Show loading spinner
            whenDueCheckmark.setVisibility(View.INVISIBLE);
            whenDueLoading.setVisibility(View.VISIBLE);

            callbacks.saveReminderSettings(isDailyReminder, reminderTime, isGeneralTaskOn, isMedicationTaskOn, isQuestionnaireTaskOn, isFlowsheetTaskOn, isEducationTaskOn, isAppointmentTaskOn);
        } else if (v.getId() == R.id.wp_notification_settings_daily_digest_row) {
            if (!v.isEnabled() || !interactionEnabled) {
                return;
            }
            interactionEnabled = false;

            reminderTime = callbacks.getReminderTime();
            // Choosing the digest sends isDailyReminder true while the six task-type flags keep
            // their false defaults.
            isDailyReminder = true;

            // Show loading spinner
            dailyDigestCheckmark.setVisibility(View.INVISIBLE);
            dailyDigestLoading.setVisibility(View.VISIBLE);

            callbacks.saveReminderSettings(isDailyReminder, reminderTime, isGeneralTaskOn, isMedicationTaskOn, isQuestionnaireTaskOn, isFlowsheetTaskOn, isEducationTaskOn, isAppointmentTaskOn);
        } else if (v.getId() == R.id.wp_notification_settings_time_row) {
            // No save happens here, so the click gate stays open; it is closed in onTimeSet once a
            // time is actually chosen.
            if (!v.isEnabled() || !interactionEnabled) {
                return;
            }
            reminderTime = callbacks.getReminderTime();

            Calendar c = Calendar.getInstance();
            // Assumes the callbacks return a non-null Date, since Calendar.setTime reads it
            // directly.
            c.setTime(reminderTime);
            // HOUR_OF_DAY is the 24-hour value, so a saved time of 6:30 PM opens the picker at
            // hour 18, minute 30.
            int hours = c.get(Calendar.HOUR_OF_DAY);
            int minutes = c.get(Calendar.MINUTE);

            timePickerRequester.showTimePicker(hours, minutes, this);
        } else if (v.getId() == R.id.wp_notification_settings_general_task_row) {
            if (!v.isEnabled() || !interactionEnabled) {
                return;
            }
            interactionEnabled = false;
            // Flips only this row's toggle; the other five types, the mode and the time are read
            // back from the callbacks so the save changes nothing else. The remaining task-type
            // branches follow the same pattern.
            isGeneralTaskOn = !generalTaskToggle.isChecked();
            generalTaskToggle.setChecked(isGeneralTaskOn);

            // Show loading spinner
            generalTaskLoading.setVisibility(View.VISIBLE);

            // Values come from the callbacks' saved state, not from the other toggles on screen.
            isDailyReminder = callbacks.isDailyReminder();
            reminderTime = callbacks.getReminderTime();
            isMedicationTaskOn = callbacks.isMedicationTaskOn();
            isQuestionnaireTaskOn = callbacks.isQuestionnaireTaskOn();
            isFlowsheetTaskOn = callbacks.isFlowsheetTaskOn();
            isEducationTaskOn = callbacks.isEducationTaskOn();
            isAppointmentTaskOn = callbacks.isAppointmentTaskOn();

            callbacks.saveReminderSettings(isDailyReminder, reminderTime, isGeneralTaskOn, isMedicationTaskOn, isQuestionnaireTaskOn, isFlowsheetTaskOn, isEducationTaskOn, isAppointmentTaskOn);
        } else if (v.getId() == R.id.wp_notification_settings_education_task_row) {
            if (!v.isEnabled() || !interactionEnabled) {
                return;
            }
            interactionEnabled = false;
            // Same pattern for education: the education flag comes from the flipped toggle, the
            // rest from saved state.
            isEducationTaskOn = !educationTaskToggle.isChecked();
            educationTaskToggle.setChecked(isEducationTaskOn);

            // Show loading spinner
            educationTaskLoading.setVisibility(View.VISIBLE);

            isDailyReminder = callbacks.isDailyReminder();
            reminderTime = callbacks.getReminderTime();
            isGeneralTaskOn = callbacks.isGeneralTaskOn();
            isMedicationTaskOn = callbacks.isMedicationTaskOn();
            isQuestionnaireTaskOn = callbacks.isQuestionnaireTaskOn();
            isFlowsheetTaskOn = callbacks.isFlowsheetTaskOn();
            isAppointmentTaskOn = callbacks.isAppointmentTaskOn();

            callbacks.saveReminderSettings(isDailyReminder, reminderTime, isGeneralTaskOn, isMedicationTaskOn, isQuestionnaireTaskOn, isFlowsheetTaskOn, isEducationTaskOn, isAppointmentTaskOn);
        } else if (v.getId() == R.id.wp_notification_settings_medication_task_row) {
            if (!v.isEnabled() || !interactionEnabled) {
                return;
            }
            interactionEnabled = false;
            // Same pattern for medication reminders.
            isMedicationTaskOn = !medicationTaskToggle.isChecked();
            medicationTaskToggle.setChecked(isMedicationTaskOn);

            // Show loading spinner
            medicationTaskLoading.setVisibility(View.VISIBLE);

            isDailyReminder = callbacks.isDailyReminder();
            reminderTime = callbacks.getReminderTime();
            isGeneralTaskOn = callbacks.isGeneralTaskOn();
            isQuestionnaireTaskOn = callbacks.isQuestionnaireTaskOn();
            isFlowsheetTaskOn = callbacks.isFlowsheetTaskOn();
            isEducationTaskOn = callbacks.isEducationTaskOn();
            isAppointmentTaskOn = callbacks.isAppointmentTaskOn();

            callbacks.saveReminderSettings(isDailyReminder, reminderTime, isGeneralTaskOn, isMedicationTaskOn, isQuestionnaireTaskOn, isFlowsheetTaskOn, isEducationTaskOn, isAppointmentTaskOn);
        } else if (v.getId() == R.id.wp_notification_settings_questionnaire_task_row) {
            if (!v.isEnabled() || !interactionEnabled) {
                return;
            }
            interactionEnabled = false;
            // Same pattern for questionnaire reminders.
            isQuestionnaireTaskOn = !questionnaireTaskToggle.isChecked();
            questionnaireTaskToggle.setChecked(isQuestionnaireTaskOn);

            // Show loading spinner
            questionnaireTaskLoading.setVisibility(View.VISIBLE);

            isDailyReminder = callbacks.isDailyReminder();
            reminderTime = callbacks.getReminderTime();
            isGeneralTaskOn = callbacks.isGeneralTaskOn();
            isMedicationTaskOn = callbacks.isMedicationTaskOn();
            isFlowsheetTaskOn = callbacks.isFlowsheetTaskOn();
            isEducationTaskOn = callbacks.isEducationTaskOn();
            isAppointmentTaskOn = callbacks.isAppointmentTaskOn();

            callbacks.saveReminderSettings(isDailyReminder, reminderTime, isGeneralTaskOn, isMedicationTaskOn, isQuestionnaireTaskOn, isFlowsheetTaskOn, isEducationTaskOn, isAppointmentTaskOn);
        } else if (v.getId() == R.id.wp_notification_settings_flowsheet_task_row) {
            if (!v.isEnabled() || !interactionEnabled) {
                return;
            }
            interactionEnabled = false;
            // Same pattern for flowsheet reminders.
            isFlowsheetTaskOn = !flowsheetTaskToggle.isChecked();
            flowsheetTaskToggle.setChecked(isFlowsheetTaskOn);

            // Show loading spinner
            flowsheetTaskLoading.setVisibility(View.VISIBLE);

            isDailyReminder = callbacks.isDailyReminder();
            reminderTime = callbacks.getReminderTime();
            isGeneralTaskOn = callbacks.isGeneralTaskOn();
            isMedicationTaskOn = callbacks.isMedicationTaskOn();
            isQuestionnaireTaskOn = callbacks.isQuestionnaireTaskOn();
            isEducationTaskOn = callbacks.isEducationTaskOn();
            isAppointmentTaskOn = callbacks.isAppointmentTaskOn();

            callbacks.saveReminderSettings(isDailyReminder, reminderTime, isGeneralTaskOn, isMedicationTaskOn, isQuestionnaireTaskOn, isFlowsheetTaskOn, isEducationTaskOn, isAppointmentTaskOn);
        } else if (v.getId() == R.id.wp_notification_settings_appointment_task_row) {
            if (!v.isEnabled() || !interactionEnabled) {
                return;
            }
            interactionEnabled = false;
            // Same pattern for appointment reminders; here the appointment flag is the only value
            // not read from the callbacks.
            isAppointmentTaskOn = !appointmentTaskToggle.isChecked();
            appointmentTaskToggle.setChecked(isAppointmentTaskOn);

            // Show loading spinner
            appointmentTaskLoading.setVisibility(View.VISIBLE);

            isDailyReminder = callbacks.isDailyReminder();
            reminderTime = callbacks.getReminderTime();
            isGeneralTaskOn = callbacks.isGeneralTaskOn();
            isMedicationTaskOn = callbacks.isMedicationTaskOn();
            isQuestionnaireTaskOn = callbacks.isQuestionnaireTaskOn();
            isFlowsheetTaskOn = callbacks.isFlowsheetTaskOn();
            isEducationTaskOn = callbacks.isEducationTaskOn();

            callbacks.saveReminderSettings(isDailyReminder, reminderTime, isGeneralTaskOn, isMedicationTaskOn, isQuestionnaireTaskOn, isFlowsheetTaskOn, isEducationTaskOn, isAppointmentTaskOn);
        } else if (v.getId() == R.id.wp_notification_settings_schedule_link_row) {
            // Opening the schedule saves nothing, so it ignores the click gate and the row's
            // enabled state.
            callbacks.openSchedule();
        }
    }

    public void onSettingsChanged(boolean reminderSettingsFailed) {
    }

    @Override
    public boolean onTimeSet(ReminderSharedModel sm, int hour, int minute) {
        // A negative hour or minute is rejected with false before any state or view changes.
        if (hour < 0 || minute < 0) {
            return false;
        }
        // Show loading spinner
        interactionEnabled = false;
        dailyTimeDetailLabel.setVisibility(View.INVISIBLE);
        timeLoading.setVisibility(View.VISIBLE);

        // Starts from the current date and time and overwrites only hour, minute and second, so
        // picking 7:05 yields today at 07:05:00 with the current milliseconds left in place.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        // Only the time changes; the mode and all six task-type flags are read back from the
        // callbacks.
        callbacks.saveReminderSettings(callbacks.isDailyReminder(), c.getTime(), callbacks.isGeneralTaskOn(), callbacks.isMedicationTaskOn(), callbacks.isQuestionnaireTaskOn(), callbacks.isFlowsheetTaskOn(), callbacks.isEducationTaskOn(), callbacks.isAppointmentTaskOn());

        // True tells the caller the time was accepted and a save was started.
        return true;
    }
}
