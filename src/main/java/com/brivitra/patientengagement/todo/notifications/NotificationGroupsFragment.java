package com.brivitra.patientengagement.todo.notifications;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.utilities.ToastUtils;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.core.webservice.WebServiceCallback;
import com.brivitra.patientengagement.core.webservice.WebServiceErrorListener;
import com.brivitra.patientengagement.core.webservice.WebServiceException;
import com.brivitra.patientengagement.todo.R;
import com.brivitra.patientengagement.todo.component.ToDoServiceProvider;
import com.brivitra.patientengagement.todo.features.TodoUtil;
import com.brivitra.patientengagement.todo.models.ListState;
import com.brivitra.patientengagement.todo.models.NotificationGroup;
import com.brivitra.patientengagement.todo.models.NotificationSettings2;
import com.brivitra.patientengagement.todo.models.responses.NotificationActionResponse;
import com.brivitra.patientengagement.todo.models.responses.NotificationGroupsResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Retrieves valid notification groups and persists change events across configuration changes.
 */
public class NotificationGroupsFragment extends Fragment {

    /**
     * Presenter contract that combines the data this fragment holds with the change calls; its
     * default methods map ReminderSettingsAdapter.ReminderPresenter methods onto this interface's
     * abstract ones, so an implementer writes those once.
     */
    interface NotificationGroupsHost extends ReminderSettingsAdapter.ReminderPresenter {
        NotificationSettings2 getSettings();
        List<NotificationGroup> getGroups();
        List<ListState.ListItemWrapper> getGroupItems(String groupId);
        int getLoadState();

        boolean isSaving();

        /**
         * Changes the alert-when-time-zone-differs setting (the presenter's switch does the same).
         */
        default void setAlertWhenTimeZoneDiffers(boolean differs) {
            onAlertWhenTimeZoneDiffersChanged(differs);
        }

        /**
         * The presenter's getNotificationSettings and isUpdating read the same state as
         * getSettings and isSaving.
         */
        @Override
        default NotificationSettings2 getNotificationSettings() {
            return getSettings();
        }

        @Override
        default boolean isUpdating() {
            return isSaving();
        }

        /**
         * Opens the time-zone picker on the zone given (the host's removeGroup does so).
         */
        @Override
        default void showTimeZoneSelection(String timeZoneId) {
            // The zone id goes to the implementer's removeGroup;
            // NotificationGroupsFragment.removeGroup sends such an id as a task time-zone update.
            removeGroup(timeZoneId);
        }
        void setNotificationTime(String groupId, int minutes);
        void removeGroup(String groupId);
    }

    /**
     * Callbacks the parent fragment must implement; the requests report only through callbacks, so
     * these are how load and save outcomes reach the parent.
     */
    interface NotificationGroupsListener {
        void onGroupsLoading();
        void onGroupsLoaded();
        void onGroupsLoadFailed();

        void onAlertSettingChanged(boolean differs);
        void onAlertSettingFailed();
        void onNotificationTimeSaved(String groupId);
        void onNotificationTimeSaveFailed(String groupId);
        void onGroupsUpdated(String groupId);
        void onRemoveGroupFailed();
    }

    /**
     * Null until loadGroups succeeds; it is then replaced by the response's settings and changed
     * in place by the save callbacks.
     */
    private NotificationSettings2 settings;
    /**
     * An empty list from onCreate until a load succeeds; applyNotificationTime edits its entries
     * in place.
     */
    private List<NotificationGroup> groups;

    /**
     * 0: Not Loaded, 1: Loaded, -1: Failed.
     */
    private int loadState;
    /**
     * Set true when a save starts and reset in that save's success or error callback; presenters
     * see it through isSaving and isUpdating.
     */
    private boolean saving;

    /**
     * Set in onAttach and cleared in onDetach, which is why the request callbacks check it for
     * null before reporting.
     */
    private NotificationGroupsListener listener;

    public int getLoadState() {
        return loadState;
    }
    public boolean isSaving() {
        return saving;
    }

    private PatientContext getPatientContext() {
        return getArguments() != null && getArguments().containsKey("ToDo_PatientContext") ?
                (PatientContext) getArguments().getParcelable("ToDo_PatientContext") : null;
    }

    public void setAlertWhenTimeZoneDiffers(boolean value) {
        // Uses the patient-level personalize check, whereas the other two change methods use
        // canPersonalizeTaskTime; a denied change is reported as a failure without sending any
        // request.
        if(TodoUtil.canPersonalizeTaskTimeForPatient(getPatientContext())) {
            saveAlertWhenTimeZoneDiffers(value);
        } else {
            listener.onAlertSettingFailed();
        }
    }

    private void saveAlertWhenTimeZoneDiffers(final boolean value) {
        saving = true;
        // Without a patient context and its proxy, no request is built.
        if (getPatientContext() != null && getPatientContext().getProxy() != null) {
            ServiceRequest<NotificationActionResponse> request = ToDoServiceProvider.getInstance().setAlertWhenTimeZoneDiffers(getPatientContext(), value);
            request.setCompleteListener(new WebServiceCallback<NotificationActionResponse>() {
                @Override
                public void onWebServiceComplete(NotificationActionResponse response) {
                    // The cache changes only on success, and the listener receives the value read
                    // back from the cache.
                    settings.setAlertWhenTimeZoneDiffers(value);
                    saving = false;
                    if(listener != null) {
                        listener.onAlertSettingChanged(settings.isAlertWhenTimeZoneDiffers());
                    }
                }
            });
            request.setErrorListener(new WebServiceErrorListener() {
                @Override
                public void onWebServiceError(WebServiceException e) {
                    // On error the cached setting keeps its old value; a toast and
                    // onAlertSettingFailed report the failure.
                    ToastUtils.makeToast(getContext(), R.string.wp_todo_settings_footer_servicefailed, Toast.LENGTH_LONG).show();
                    saving = false;
                    if(listener != null) {
                        listener.onAlertSettingFailed();
                    }
                }
            });
            request.run();
        }
    }

    /**
     * @param groupId Group identifier.
     * @param minutes Time when the notification should occur, as seconds after midnight GMT.
     */
    public void setNotificationTime(String groupId, int minutes) {
       // A denied change is reported through onNotificationTimeSaveFailed with the same group id,
       // and no request is sent.
       if(TodoUtil.canPersonalizeTaskTime(getPatientContext())) {
            sendNotificationTime(groupId, minutes);
       } else {
           listener.onNotificationTimeSaveFailed(groupId);
       }
    }

    /**
     * Applies the new reminder time to the cached group.
     */
    private void applyNotificationTime(String groupId, int minutes) {
        // Long.valueOf throws NumberFormatException for a non-numeric id; the cached groups' ids
        // are compared as long values.
        long gid = Long.valueOf(groupId);
        NotificationGroup group = null;
        // Linear search in which the first group with a matching id wins.
        for (NotificationGroup candidate : groups) {
            if (candidate.getId() == gid) {
                group = candidate;
                break;
            }
        }
        // Builds today's date in GMT with hour and minute cleared, then sets the seconds field to
        // the given value; Calendar's default leniency rolls the excess into minutes and hours, so
        // 30600 becomes 08:30:00 GMT (30600 / 3600 = 8 h, remainder 1800 s = 30 min).
        Calendar now = Calendar.getInstance();
        now.setTimeZone(TimeZone.getTimeZone("GMT"));
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, minutes);
        group.setReminderTime(now.getTime());
    }

    private void sendNotificationTime(final String groupId, final int minutes) {
        saving = true;
        if(getPatientContext() != null && getPatientContext().getProxy() != null) {
            // The value is sent as a decimal string; the same number is later turned into a time
            // by applyNotificationTime.
            ServiceRequest<NotificationActionResponse> request = ToDoServiceProvider.getInstance().setNotificationGroupTime(getPatientContext(), groupId, Integer.toString(minutes));
            request.setCompleteListener(new WebServiceCallback<NotificationActionResponse>() {
                @Override
                public void onWebServiceComplete(NotificationActionResponse response) {
                    // The cached group changes only after the server accepts the time.
                    applyNotificationTime(groupId, minutes);
                    saving = false;
                    if(listener != null) {
                        listener.onNotificationTimeSaved(groupId);
                    }
                }
            });
            request.setErrorListener(new WebServiceErrorListener() {
                @Override
                public void onWebServiceError(WebServiceException e) {
                    ToastUtils.makeToast(getContext(), R.string.wp_todo_personalize_save_failed, Toast.LENGTH_LONG).show();
                    saving = false;
                    if(listener != null) {
                        listener.onNotificationTimeSaveFailed(groupId);
                    }
                }
            });
            request.run();
        }
    }

    public List<NotificationGroup> getGroups() {
        return groups;
    }

    public NotificationSettings2 getSettings() {
        return settings;
    }

    /**
     * Uses the same argument key as ManageRemindersFragment; getPatientContext reads it back.
     */
    public static NotificationGroupsFragment newInstance(PatientContext context) {
        NotificationGroupsFragment fragment = new NotificationGroupsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ToDo_PatientContext", context);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The parent fragment, not the activity, must implement the listener, or attaching fails
        // with IllegalArgumentException.
        Fragment host = getParentFragment();
        if (!(host instanceof NotificationGroupsListener)) {
            throw new IllegalArgumentException(host.toString() +
                    " must implement " + NotificationGroupsListener.class.getName());
        }
        listener = (NotificationGroupsListener) host;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, with its cached groups, settings and load state, across
        // configuration changes, so onCreate and its loadGroups call do not rerun when the
        // activity is recreated.
        setRetainInstance(true);
        // State is reset before loadGroups, so the getters report not-loaded until a request
        // callback arrives.
        groups = new ArrayList<>();
        loadState = 0;
        saving = false;
        loadGroups();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Callbacks that arrive while detached then skip the listener instead of calling a parent
        // that is gone; the null checks in the request callbacks rely on this.
        listener = null;
    }

    /**
     * Saves properties to be restored for orientation changes.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The cast throws ClassCastException unless groups is an ArrayList at runtime.
        outState.putParcelableArrayList("companion.notification_groups", (ArrayList< ? extends Parcelable>)groups);
        outState.putBoolean("companion.restoreSuccess", true);
    }

    /**
     * Saves the given value in the notification settings.
     *
     * Calls onRemoveGroupFailed if the patient may not personalize task times.
     */
    public void removeGroup(String groupId) {
        // Checked with canPersonalizeTaskTime; a denial reports onRemoveGroupFailed and sends no
        // request.
        if (TodoUtil.canPersonalizeTaskTime(getPatientContext())) {
            sendRemoveGroup(groupId);
        } else {
            listener.onRemoveGroupFailed();
        }
    }

    /**
     * Sends the value to the server and stores it in the cached settings.
     */
    private void sendRemoveGroup(final String groupId) {
        saving = true;
        if(getPatientContext() != null && getPatientContext().getProxy() != null) {
            // The parent hears that loading has started before the request runs, and later learns
            // the end through onGroupsUpdated or onRemoveGroupFailed.
            listener.onGroupsLoading();
            // The id received as groupId is sent as the task time zone and, on success, stored as
            // the settings' time-zone id.
            ServiceRequest<NotificationActionResponse> request = ToDoServiceProvider.getInstance().updateTaskTimeZone(getPatientContext(), groupId);
            request.setCompleteListener(new WebServiceCallback<NotificationActionResponse>() {
                @Override
                public void onWebServiceComplete(NotificationActionResponse response) {
                    // The cached settings take the zone only after the server confirms.
                    settings.setTimeZoneId(groupId);
                    saving = false;
                    if(listener != null) {
                        listener.onGroupsUpdated(groupId);
                    }
                }
            });
            request.setErrorListener(new WebServiceErrorListener() {
                @Override
                public void onWebServiceError(WebServiceException e) {
                    ToastUtils.makeToast(getContext(), R.string.wp_todo_settings_footer_servicefailed, Toast.LENGTH_LONG).show();
                    saving = false;
                    if(listener != null) {
                        listener.onRemoveGroupFailed();
                    }
                }
            });
            request.run();
        }
    }

    /**
     * Loads the notification groups and the notification settings.
     */
    private void loadGroups() {
        // With no patient context or proxy, no request is made and loadState stays 0.
        if(getPatientContext() != null && getPatientContext().getProxy() != null) {
            ServiceRequest<NotificationGroupsResponse> groupsRequest = ToDoServiceProvider.getInstance().getNotificationGroups(getPatientContext());
            groupsRequest.setCompleteListener(new WebServiceCallback<NotificationGroupsResponse>() {
                @Override
                public void onWebServiceComplete(NotificationGroupsResponse response) {
                    // Groups and settings are replaced before loadState becomes 1, so a listener
                    // reading them in onGroupsLoaded sees the new data.
                    groups = response.getGroups();
                    settings = response.getSettings();
                    loadState = 1;
                    if(listener != null) {
                        listener.onGroupsLoaded();
                    }
                }
            });
            groupsRequest.setErrorListener(new WebServiceErrorListener() {
                @Override
                public void onWebServiceError(WebServiceException e) {
                    ToastUtils.makeToast(getActivity(), R.string.wp_generic_servererror, Toast.LENGTH_LONG).show();
                    // -1 marks failure; ManageRemindersFragment shows its unable-to-load text for
                    // any state other than 1.
                    loadState = -1;
                    if (listener != null) {
                        listener.onGroupsLoadFailed();
                    }
                }
            });
            groupsRequest.run();
        }
    }
}
