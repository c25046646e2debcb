package com.brivitra.patientengagement.todo.notifications;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.core.webservice.WebServiceCallback;
import com.brivitra.patientengagement.core.webservice.WebServiceErrorListener;
import com.brivitra.patientengagement.core.webservice.WebServiceException;
import com.brivitra.patientengagement.todo.R;
import com.brivitra.patientengagement.todo.enums.LoadState;
import com.brivitra.patientengagement.todo.component.ToDoServiceProvider;
import com.brivitra.patientengagement.todo.features.TodoUtil;
import com.brivitra.patientengagement.todo.models.NotificationSettings;
import com.brivitra.patientengagement.todo.models.responses.NotificationSettingsResponse;
import com.brivitra.patientengagement.todo.models.responses.NotificationActionResponse;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Fragment that handles data calls for {@link ManageReminderHostFragment}.
 * Should be kept headless; no UI elements.
 */
public class ManageReminderDataFragment extends Fragment {

    /**
     * Starts as an empty NotificationSettings in onCreate, so the getters can be called before the
     * load finishes. It is replaced wholesale by the loaded settings and patched field by field
     * after a successful save.
     */
    private NotificationSettings settings;
    /**
     * Moves from NOT_STARTED to IN_PROGRESS, then to COMPLETED or ERROR. It stays NOT_STARTED when
     * no patient context or proxy is available, because loadSettings returns before changing it.
     */
    private LoadState loadState;

    /**
     * Callback contract the parent fragment must implement; onAttach rejects any other parent.
     */
    interface DataFragmentHost {
        /**
         * Called when the notification settings have been loaded.
         */
        void onSettingsLoaded();

        /**
         * Called when the attempt to load the notification settings fails.
         */
        void onSettingsLoadFailed();

        /**
         * Called when the notification settings have been successfully saved.
         */
        void onSettingsSaved();

        /**
         * Called when the attempt to save the notification settings fails.
         */
        void onSettingsSaveFailed();
    }

    /**
     * Cleared in onDetach, so request callbacks that finish while detached reach no host; every
     * callback checks for null first.
     */
    private DataFragmentHost host;

    /**
     * The PatientContext goes into the arguments bundle so it survives fragment recreation;
     * getPatientContext reads it back under the same key.
     */
    public static ManageReminderDataFragment newInstance(PatientContext patientContext) {
        ManageReminderDataFragment fragment = new ManageReminderDataFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("ToDo_PatientContext", patientContext);
        fragment.setArguments(bundle);

        return fragment;
    }

    public ManageReminderDataFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment parentFragment = getParentFragment();
        // Only the parent fragment is checked, not the activity, so this fragment has to be added
        // through a child fragment manager.
        if (parentFragment instanceof DataFragmentHost) {
            host = (DataFragmentHost) parentFragment;
        } else {
            throw new IllegalArgumentException(parentFragment.toString() + " must implement " + DataFragmentHost.class.getName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps settings, loadState and any running request across
        // configuration changes. onCreate is not called again then, so the load is not repeated.
        setRetainInstance(true);

        // Start loading
        settings = new NotificationSettings();
        loadState = LoadState.NOT_STARTED;
        // Loading starts as soon as the fragment is created, and the parent learns the result
        // through onSettingsLoaded or onSettingsLoadFailed.
        loadSettings();
    }

    /**
     * True when at least one of seven flags is set: morning, reminderOn, phoneSet, digest,
     * timeSet, emailEnabled or weekly. It decides the overall on/off value sent with a save and
     * backs isAnyEnabled.
     */
    private boolean isAnySettingEnabled(final NotificationSettings toCheck) {
        return toCheck.isMorning() || toCheck.isReminderOn() || toCheck.isPhoneSet() || toCheck.isDigest() ||
                toCheck.isTimeSet() || toCheck.isEmailEnabled() || toCheck.isWeekly();
    }

    //region Save Logic

    /**
     * Saves the notification settings to the server.
     *
     * @param changedSettings The notification settings with the changed fields.
     */
    private void saveSettings(final NotificationSettings changedSettings) {
        PatientContext context = getPatientContext();
        // With no patient or proxy no request is made, and neither host callback fires.
        if (context == null || context.getProxy() == null) {
            return;
        }

        // Computed from the changed values, not the cached ones, so turning every flag off sends
        // false.
        final boolean isAnyOn = isAnySettingEnabled(changedSettings);

        ServiceRequest<NotificationActionResponse> request = ToDoServiceProvider.getInstance()
                .saveNotificationSettings(getPatientContext(), isAnyOn, changedSettings.isMorning(),
                        changedSettings.getTime(), changedSettings);
        request.setCompleteListener(new WebServiceCallback<NotificationActionResponse>() {
            @Override
            public void onWebServiceComplete(NotificationActionResponse response) {
                // On success, each changed field is copied into the cached settings only when the
                // matching flag in the cached settings is set; other fields keep their previous
                // values.
                if (isPushOn()) {
                    settings.setMorning(changedSettings.isMorning());
                }
                if (isPushOn()) {
                    settings.setTime(changedSettings.getTime());
                }
                if (isQuietHoursEnabled()) {
                    settings.setReminderOn(changedSettings.isReminderOn());
                }
                if (isAlertEnabled()) {
                    settings.setPhoneSet(changedSettings.isPhoneSet());
                }
                if (isTextEnabled()) {
                    settings.setDigest(changedSettings.isDigest());
                }
                if (isNightEnabled()) {
                    settings.setTimeSet(changedSettings.isTimeSet());
                }
                if (isEmailOn()) {
                    settings.setEmailEnabled(changedSettings.isEmailEnabled());
                }
                if (isFlagSet()) {
                    settings.setWeekly(changedSettings.isWeekly());
                }
                // The host is told after the cache update, so its refresh reads the new values.
                if (host != null) {
                    host.onSettingsSaved();
                }
            }
        });
        // On failure the cached settings stay as they were; a toast is shown only while attached
        // to an activity, and then the host is told.
        request.setErrorListener(new WebServiceErrorListener() {
            @Override
            public void onWebServiceError(WebServiceException exception) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.wp_todo_personalize_service_save_notification_settings_failed, Toast.LENGTH_LONG).show();
                }
                if (host != null) {
                    host.onSettingsSaveFailed();
                }
            }
        });
        request.run();
    }

    //endregion

    //region Load Logic

    /**
     * Loads the notification settings for this user.
     */
    private void loadSettings() {
        PatientContext context = getPatientContext();
        if (context == null || context.getProxy() == null) {
            return;
        }

        // Set before the request runs, so the parent sees IN_PROGRESS while waiting.
        loadState = LoadState.IN_PROGRESS;

        ServiceRequest<NotificationSettingsResponse> request = ToDoServiceProvider.getInstance()
                .loadNotificationSettings(getPatientContext());
        request.setCompleteListener(new WebServiceCallback<NotificationSettingsResponse>() {
            @Override
            public void onWebServiceComplete(NotificationSettingsResponse response) {
                // Replaces the empty placeholder settings built in onCreate.
                settings = response.toSettings(getPatientContext());
                // Set before notifying the host, so a host that reads getLoadState sees COMPLETED.
                loadState = LoadState.COMPLETED;
                if (host != null) {
                    host.onSettingsLoaded();
                }
            }
        });
        request.setErrorListener(new WebServiceErrorListener() {
            @Override
            public void onWebServiceError(WebServiceException exception) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.wp_todo_personalize_service_load_notification_settings_failed, Toast.LENGTH_LONG).show();
                }
                // Set before notifying the host, so a host that reads getLoadState sees ERROR.
                loadState = LoadState.ERROR;
                if (host != null) {
                    host.onSettingsLoadFailed();
                }
            }
        });
        request.run();
    }

    //endregion

    private PatientContext getPatientContext() {
        // Returns null when the arguments are missing or lack the key, which makes loadSettings
        // and saveSettings do nothing.
        if (getArguments() != null && getArguments().containsKey("ToDo_PatientContext")) {
            return getArguments().getParcelable("ToDo_PatientContext");
        }
        return null;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        host = null;
    }

    //region Getters
    public LoadState getLoadState() {
        return loadState;
    }
    public boolean isCallEnabled() {
        return settings.isCall();
    }

    public boolean isSmsOn() {
        return settings.isSmsOn();
    }

    public boolean isVoicemailEnabled() {
        return settings.isVoicemail();
    }

    public boolean isPushEnabled() {
        return settings.isPushEnabled();
    }

    public boolean isEmailEnabled() {
        return settings.isEmailEnabled();
    }

    public boolean isSmsEnabled() {
        return settings.isSms();
    }

    public boolean isDailyEnabled() {
        return settings.isDaily();
    }

    public boolean isWeeklyEnabled() {
        return settings.isWeekly();
    }
    public boolean isAlertEnabled() {
        return settings.isAlert();
    }

    //endregion

    //region Update Logic

    public boolean isQuietHoursEnabled() {
        return settings.isQuietHours();
    }

    /**
     * Returns false when any enabled flag is set but its paired flag is not. The pairs are push
     * enabled with push on, call with quiet hours, SMS on with email on, voicemail with alert,
     * sound with text, SMS with night, and daily with flag set. Example: call true and quiet hours
     * false gives false whatever the other pairs hold; all seven enabled flags false gives true.
     */
    public boolean canProceed() {
        if (isPushEnabled() && !isPushOn())
            return false;
        if (isCallEnabled() && !isQuietHoursEnabled()) {
            return false;
        }
        else if (isSmsOn() && !isEmailOn())
            return false;
        else if (isVoicemailEnabled() && !isAlertEnabled())
            return false;
        else if (isSoundEnabled() && !isTextEnabled())
            return false;
        else if (isSmsEnabled() && !isNightEnabled())
            return false;
        else if (isDailyEnabled() && !isFlagSet())
            return false;

        return true;
    }

    public boolean isTextEnabled() {
        return settings.isText();
    }

    public boolean isPushOn() {
        return settings.isPushOn();
    }

    public boolean isEmailOn() {
        return settings.isEmailOn();
    }

    public boolean isSoundEnabled() {
        return settings.isSound();
    }


    public boolean isFlagSet() {
        return settings.isFlagSet();
    }
    public boolean isTimeSet() {
        return settings.isTimeSet();
    }

    public boolean isNightEnabled() {
        return settings.isNight();
    }

    public Date getReminderTime() {
        // With no stored time this falls back to 12 hours after the epoch, which is noon GMT;
        // otherwise the stored seconds-after-midnight string is parsed.
        return (settings.getTime() != null && !settings.getTime().isEmpty()) ? parseTime(settings.getTime()) : new Date(TimeUnit.HOURS.toMillis(12));
    }

    public boolean isReminderOn() {
        return settings.isReminderOn();
    }

    public boolean isDigestEnabled() {
        return settings.isDigest();
    }

    public boolean isPhoneSet() {
        return settings.isPhoneSet();
    }

    public boolean isMorningEnabled() {
        return settings.isMorning();
    }

    public boolean hasAnyRequiredEnabled() {
        // True when any of the six enabled flags that canProceed checks, other than push enabled,
        // is set.
        return isCallEnabled() ||
                isSmsOn() ||
                isVoicemailEnabled() ||
                isSoundEnabled() ||
                isSmsEnabled() ||
                isDailyEnabled();
    }

    public boolean hasAnyChange() {
        // True when any of the seven paired flags that canProceed checks is set.
        return isPushOn() ||
                isQuietHoursEnabled() ||
                isEmailOn() ||
                isAlertEnabled() ||
                isTextEnabled() ||
                isNightEnabled() ||
                isFlagSet();
    }

    public boolean hasPendingChanges() {
        // Adds push enabled to the six flags of hasAnyRequiredEnabled.
        return isPushEnabled() ||
                hasAnyRequiredEnabled();
    }

    public boolean isAnyEnabled() {
        return isAnySettingEnabled(settings);
    }

    /**
     * Builds a NotificationSettings holding only the eight passed values, with the time converted
     * through formatTime, and hands it to saveSettings. Results come back through onSettingsSaved
     * or onSettingsSaveFailed.
     */
    public void updateSettings(
            final boolean reminderOn,
            final Date dueDate,
            final boolean push,
            final boolean digest,
            final boolean alerts,
            final boolean emails,
            final boolean dailyDigest,
            final boolean weeklyDigest) {
        // When the patient may not personalize task times, nothing is sent and the host is told at
        // once that the save failed.
        if (TodoUtil.canPersonalizeTaskTimeForPatient(getPatientContext())) {
            NotificationSettings changedSettings = new NotificationSettings();
            changedSettings.setMorning(reminderOn);
            // A null dueDate becomes an empty string.
            changedSettings.setTime(formatTime(dueDate));
            changedSettings.setReminderOn(push);
            changedSettings.setPhoneSet(digest);
            changedSettings.setDigest(alerts);
            changedSettings.setTimeSet(emails);
            changedSettings.setEmailEnabled(dailyDigest);
            changedSettings.setWeekly(weeklyDigest);
            saveSettings(changedSettings);
        } else {
            host.onSettingsSaveFailed();
        }
    }

    //endregion

    /**
     * Converts a {@link Date} object into seconds from midnight.
     *
     * @param date The {@link Date} object to convert.
     * @return The number of seconds after midnight.
     */
    protected String formatTime(Date date) {
        if (date == null)
            return "";
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // The zone is switched to GMT after the date is set, so the hour and minute fields are
        // read in GMT.
        cal.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Seconds and milliseconds are dropped. For 09:30:45 GMT the result is 9 × 3600 + 30 × 60
        // = 34200, returned as "34200".
        long time = cal.get(Calendar.HOUR_OF_DAY) * 3600L;
        time += cal.get(Calendar.MINUTE) * 60L;
        return Long.toString(time);
    }

    /**
     * Converts a number of seconds from midnight into a {@link Date} object.
     *
     * @param secondsFromMidnight The string representation of the number of seconds from midnight.
     * @return A {@link Date} object that represents the time.
     */
    protected Date parseTime(String secondsFromMidnight) {
        // Integer.parseInt throws NumberFormatException for text that is not a whole number.
        if(secondsFromMidnight != null && !secondsFromMidnight.isEmpty()) {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            // The whole count goes into the seconds field after hour and minute are zeroed, and
            // Calendar's default leniency rolls the excess over into minutes and hours.
            // Milliseconds from the current time are kept.
            cal.set(Calendar.SECOND, Integer.parseInt(secondsFromMidnight));
            cal.setTimeZone(TimeZone.getTimeZone("GMT"));
            return cal.getTime();
        }
        // Null or empty input yields null; getReminderTime never passes either.
        return null;
    }
}
