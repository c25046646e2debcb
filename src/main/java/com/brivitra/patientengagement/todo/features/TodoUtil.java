package com.brivitra.patientengagement.todo.features;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Parcel;
import android.util.MutableInt;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.IMyChartRefComponentAPI;
import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.Patient;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.session.SupportedFeature;
import com.brivitra.patientengagement.core.utilities.DateUtil;
import com.brivitra.patientengagement.core.utilities.LocaleUtils;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.ToastUtils;
import com.brivitra.patientengagement.todo.R;
import com.brivitra.patientengagement.todo.models.ActivityItem;
import com.brivitra.patientengagement.todo.models.DayGroup;
import com.brivitra.patientengagement.todo.models.DueDateTime;
import com.brivitra.patientengagement.todo.models.EVisit;
import com.brivitra.patientengagement.todo.models.EncounterType;
import com.brivitra.patientengagement.todo.models.HealthAdvisory;
import com.brivitra.patientengagement.todo.models.ListState;
import com.brivitra.patientengagement.todo.models.MedicationGroup;
import com.brivitra.patientengagement.todo.models.MedicationName;
import com.brivitra.patientengagement.todo.models.MedicationOrder;
import com.brivitra.patientengagement.todo.models.MedsBucket;
import com.brivitra.patientengagement.todo.models.NotificationGroup;
import com.brivitra.patientengagement.todo.models.PatientCreatedTask;
import com.brivitra.patientengagement.todo.models.PatientTask;
import com.brivitra.patientengagement.todo.models.TaskInstance;
import com.brivitra.patientengagement.todo.models.TaskLocation;
import com.brivitra.patientengagement.todo.tasks.ToDoAdapter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * General utilities used in the ToDo list.
 */
public class TodoUtil {

    /**
     * Checks if the current organization allows reviewing appointments
     */
    public static boolean canReviewAppointment(PatientContext patientContext) {
        return checkSecurityPoint(patientContext, "APPTREVIEW");
    }

    /**
     * Checks if the current organization allows scheduling health reminders
     */
    public static boolean canScheduleHealthReminder(PatientContext patientContext) {
        return checkSecurityPoint(patientContext, "HEALTHREMINDERSCHEDULE");
    }

    /**
     * Checks if the current organization allows health reminders
     */
    public static boolean canViewHealthReminders(PatientContext patientContext) {
        return checkSecurityPoint(patientContext, "HEALTHREMINDERS");
    }

    /**
     * Checks if the current organization allows health reminders to be marked as complete
     */
    public static boolean canMarkHealthReminderComplete(PatientContext patientContext) {
        return checkSecurityPoint(patientContext, "HMMARKASCOMPLETE");
    }

    /**
     * Checks if viewing a patient created task is allowed for the current organization and patient.
     * Note that this does not imply the org supports creating a patient created task since more than
     * just the PATIENT_CREATED_TASK feature is required to be able to do that.
     */
    public static boolean canViewPatientCreatedTasks(final PatientContext patientContext) {
        boolean canView = false;

        // if the patientContext is valid, make sure feature and security points are satisfied
        if (patientContext != null) {
            IPEOrganization organization = patientContext.getOrganization();
            if (organization != null) {
                boolean canAccessPatientCreatedTasks;

                // Orgs with the patient-created-task security points feature check the dedicated
                // PATIENTCREATEDTASKSVIEW point. Other orgs fall back to the assigned-task view
                // point. Either way PATIENT_CREATED_TASK must also be supported.
                if (organization.supportsFeature(SupportedFeature.TO_DO_PATIENT_CREATED_TASK_SECURITY_POINTS)) {
                    canAccessPatientCreatedTasks = checkSecurityPoint(patientContext, "PATIENTCREATEDTASKSVIEW");
                } else {
                    canAccessPatientCreatedTasks = canViewAssignedTasksBasic(patientContext);
                }

                if (canAccessPatientCreatedTasks && organization.supportsFeature(SupportedFeature.PATIENT_CREATED_TASK)) {
                    canView = true;
                }
            }

        }
        return canView;
    }

    /**
     * Checks if creating a patient created task is allowed for the current organization and patient
     */
    public static boolean canCreatePatientTask(final PatientContext patientContext) {
        // The order matters: canViewPatientCreatedTasks returns false for a null context, so
        // isProxyAccess is only reached with a non-null context. Proxy access can never create a
        // task, even when every security point allows it.
        return canViewPatientCreatedTasks(patientContext) && canCreatePatientTaskActions(patientContext) && !patientContext.isProxyAccess();
    }

    /**
     * Checks if personalizing task times is allowed for the current organization and patient.
     */
    public static boolean canPersonalizeTaskTime(PatientContext patientContext) {
        return checkSecurityPoint(patientContext, "ASSIGNEDTASKSPERSONALIZETIME");
    }

    /**
     * Checks if viewing assigned tasks is allowed for the current organization and patient
     */
    public static boolean canViewAssignedTasks(PatientContext patientContext) {
        return checkSecurityPoint(patientContext, "ASSIGNEDTASKS");
    }

    /**
     * Determines if Action/View/Report options are available in the app as accessed by the patient.
     * Specifically, checks if any of the assigned services (e.g. questionnaires, feedback, etc)
     * are allowed for the current organization and patient.
     */
    public static boolean canPerformAssignedTaskActions(PatientContext patientContext) {
        return checkSecurityPoint(patientContext, "ASSIGNEDTASKSACTON");
    }

    /**
     * Determines if assigned items can be viewed in the app as accessed by the patient.
     * Specially, it checks if any of the assigned tasks (e.g. questionnaires) are allowed for
     * the current organization and patient just to view the assigned task.
     */
    public static boolean canViewAssignedTasksBasic(PatientContext patientContext) {
        return checkSecurityPoint(patientContext, "ASSIGNEDTASKS");
    }

    /**
     * Determine if a performing an action on an assigned task is allowed
     */
    public static boolean canPerformTaskAction(TaskInstance taskInstance, PatientContext patientContext) {
        // Personalized task instances follow the patient-created-task action rules. All others
        // follow the assigned-task action rules.
        return taskInstance.isPersonalized()
                ? canCreatePatientTaskActions(patientContext)
                : canPerformAssignedTaskActions(patientContext);
    }

    /**
     * Checks if the patient of the user context has the security point to personalize task times.
     */
    public static boolean canPersonalizeTaskTimeForPatient(PatientContext patientContext) {
        // ensure patient context is initialized
        if (patientContext == null || patientContext.getCaregiver() == null) {
            return false;
        }

        // Unlike canPersonalizeTaskTime, this always checks the signed-in user's own patient, even
        // when the context is proxy access.
        Patient patient = patientContext.getCaregiver().getPatient();
        if (patient == null) {
            return false;
        }
        return patient.hasSecurityPoint("ASSIGNEDTASKSPERSONALIZETIME");
    }

    /**
     * Checks if the current organization's to-do server supports MyC3 task type notifications
     */
    public static boolean supportsMyc3TaskTypeNotifications(PatientContext patientContext) {
        return patientContext != null && patientContext.getOrganization() != null
                && patientContext.getOrganization().supportsFeature(SupportedFeature.MYC3_TASK_TYPE_NOTIFICATIONS);
    }

    /**
     * Check if performing an action on a patient created task is allowed
     */
    public static boolean canCreatePatientTaskActions(PatientContext patientContext) {
        boolean canPerformAssignedTaskActions;
        if (patientContext == null) {
            return false;
        }

        IPEOrganization organization = patientContext.getOrganization();

        if (organization == null) {
            return false;
        }

        // This picks the same feature-dependent security point as canViewPatientCreatedTasks, but
        // for actions: PATIENTCREATEDTASKSACTON, or the assigned-task action point as the
        // fallback.
        if (organization.supportsFeature(SupportedFeature.TO_DO_PATIENT_CREATED_TASK_SECURITY_POINTS)) {
            canPerformAssignedTaskActions = checkSecurityPoint(patientContext, "PATIENTCREATEDTASKSACTON");
        } else {
            canPerformAssignedTaskActions = canPerformAssignedTaskActions(patientContext);
        }

        return canPerformAssignedTaskActions
                && organization.supportsFeature(SupportedFeature.PATIENT_CREATED_TASK);
    }

    /**
     * Check if viewing available orders is allowed in the app as accessed by the patient.
     */
    public static boolean canViewUpcomingOrders(PatientContext patientContext) {
        return checkSecurityPoint(patientContext, "UPCOMING_ORDERS");
    }

    /**
     * Check if making appointments is allowed for the current organization and patient
     */
    public static boolean canMakeAppointment(PatientContext patientContext) {
        return checkSecurityPoint(patientContext, "MAKEAPPT");
    }

    /**
     * Checks if persistent questionnaires can be shown: the organization supports them,
     * assigned tasks can be viewed and acted on, and the patient is not admitted.
     */
    public static boolean canShowPersistentQuestionnaires(PatientContext patientContext) {
        boolean canShow = false;
        if (patientContext != null) {
            IPEOrganization organization = patientContext.getOrganization();
            // The proxy patient is the one checked for admission. A context without one never
            // shows persistent questionnaires.
            Patient patient = patientContext.getProxy();
            if (organization != null && patient != null
                    && organization.supportsFeature(SupportedFeature.TO_DO_PERSISTENT_QUESTIONNAIRES)
                    && canViewAssignedTasksBasic(patientContext)
                    && canPerformAssignedTaskActions(patientContext)
                    && !patient.isAdmitted()) {
                canShow = true;
            }
        }
        return canShow;
    }

    /**
     * Checks if the patient context is valid, and if so, checks the security point for the
     * patient when accessed as a proxy, or for the user otherwise
     */
    private static boolean checkSecurityPoint(PatientContext patientContext, final String securityPoint) {
        if (patientContext == null) {
            return false;
        } else if (patientContext.isProxyAccess()) {
            Patient patient = patientContext.getProxy();
            if (patient == null) {
                return false;
            } else {
                return patient.hasSecurityPoint(securityPoint);
            }
        } else {
            // Non-proxy access goes to the user context without a null check, so a non-null
            // context that is not proxy access must carry a user context.
            return patientContext.getCaregiver().hasSecurityPoint(securityPoint);
        }
    }

    /**
     * Creates a display string for the title of the To-Do List. If the organization's custom
     * TODO string is not blank, that custom title is used. Otherwise, the default
     * "To-Do List" string is used.
     */
    public static String getTodoTitle(Context context) {
        String todoListTitle = "";
        if (context != null
                && SessionStore.getInstance().getOrganizationContext() != null
                && SessionStore.getInstance().getOrganizationContext().getOrganization() != null) {
            todoListTitle = SessionStore.getInstance().getOrganizationContext().getOrganization().getCustomText(context, IPEOrganization.OrganizationCustomString.TODO);
        }
        if (context != null && StringUtils.isBlankText(todoListTitle)) {
            todoListTitle = context.getResources().getString(R.string.wp_todo_title);
        }

        return todoListTitle;
    }

    /**
     * Get the string that represents a PatientCreatedTask's recurrence pattern to be displayed
     * to the user. Returns null if the recurrence pattern cannot be shown.
     */
    public static String getRecurrenceDescription(Context context, PatientCreatedTask patientCreatedtask) {
        // The no-recurrence flag is checked before the pattern, so such a task shows its text even
        // when it has no pattern.
        if (patientCreatedtask.isNoRecurrence()) {
            return context.getResources().getString(R.string.wp_todo_patientcreatedtask_create_no_recurrence);
        } else if (patientCreatedtask.getRecurrencePattern() == null) {
            // Patient recurrence pattern hasn't been set.  Return null since there is no text to display.
            return null;
        } else {
            int patientInterval = patientCreatedtask.getRecurrencePattern().getInterval();
            final int DAYS = 1;
            final int WEEKS = 2;
            int increment = DAYS;
            // An interval that is a multiple of 7 is shown in weeks, otherwise in days. For
            // example, 14 gives 2 weeks and 10 gives 10 days. An interval of 0 also takes the
            // weeks branch and gives 0 weeks.
            if (patientInterval % 7 == 0) {
                // Recurrence interval is in weeks
                increment = WEEKS;
            }

            String returnString;

            if (increment == DAYS) {
                // The interval is passed twice: once to choose the plural form and once as the
                // format argument.
                returnString = context.getResources().getQuantityString(R.plurals.wp_todo_patientcreatedtask_create_recurrence_selection_days,
                        patientCreatedtask.getRecurrencePattern().getInterval(), patientCreatedtask.getRecurrencePattern().getInterval());
            } else { // increment == WEEKS - because we've already checked for NO_RECURRENCE
                returnString = context.getResources().getQuantityString(R.plurals.wp_todo_patientcreatedtask_create_recurrence_selection_weeks,
                        patientCreatedtask.getRecurrencePattern().getInterval() / 7, patientCreatedtask.getRecurrencePattern().getInterval() / 7);
            }

            return returnString;
        }
    }

    /**
     * Gets the display title for an e-visit in the To-Do list.
     */
    private static String getEVisitTitle(ActivityItem activityItem, Context context) {
        EVisit eVisit = activityItem.getEVisit();
        String reasonForVisit = eVisit.getReasonForVisit();
        String title;
        // The organization context must be non-null here. When there is no organization, the
        // built-in e-visit name is used instead of the custom one.
        IPEOrganization organization = SessionStore.getInstance().getOrganizationContext().getOrganization();
        boolean appointmentComplete = ActivityItem.AppointmentStatus.COMPLETED == activityItem.getAppointmentStatus();
        String customName;
        if (organization != null) {
            customName = organization.getCustomText(context, IPEOrganization.OrganizationCustomString.EVISIT_NAME);
        } else {
            customName = context.getString(R.string.wp_futureappointment_evisit_name);
        }
        EVisit.EVisitStatus evisitStatus = eVisit.getEVisitStatus(appointmentComplete);
        switch(evisitStatus) {
            case NEW_MESSAGE:
                // [Unread Response] to My Care team
                title = context.getString(R.string.wp_todo_evisit_unread_response, customName, reasonForVisit);
                break;
            case SUBMITTED:
            case UNDER_REVIEW:
            case READ_MESSAGE:
            case DELETED_RESPONSE:
                // [E-Visit Submitted] to My Care team
                title = context.getString(R.string.wp_todo_evisit_submitted, customName, reasonForVisit);
                break;
            // All other statuses land here. Provider-initiated e-visits get the pre-initiated
            // title unless they are in progress.
            default:
                if (eVisit.isProviderInitiated()
                        && activityItem.getAppointmentStatus() != ActivityItem.AppointmentStatus.IN_PROGRESS) {
                    // pre-initiated E-Visit to My Care team
                    title = context.getString(R.string.wp_todo_evisit_pinit, customName, reasonForVisit);
                } else {
                    // [E-Visit Not Submitted] to My Care team
                    title = context.getString(R.string.wp_todo_evisit_not_submitted, customName, reasonForVisit);
                }

        }
        return title;
    }

    public static class MedicationFormatter {

        /**
         * Generates the title for a medication.
         */
        static public String getMedicationTitle(MedicationOrder medicationOrder, Context context, PatientContext patientContext) {

            String title = "";

            // The friendly name at index 0 is tried only when the org supports patient-friendly
            // names. After that the fallback order is the system name, then the fallback name,
            // then a fixed default title. medicationOrder must be non-null.
            if (patientContext != null
                    && patientContext.getOrganization() != null
                    && patientContext.getOrganization().supportsFeature(SupportedFeature.PATIENT_FRIENDLY_NAME)) {
                title = getFormattedMedName(medicationOrder.getMedicationNameList(), 0, context);
            }

            if (StringUtils.isBlankText(title)) {
                //if the friendly name is empty, get the system name as the 2nd choice.
                title = medicationOrder.getName();
                if (StringUtils.isBlankText(title)) {
                    //if the system name is empty, get the fallback name as the 3rd choice.
                    title = medicationOrder.getFallbackName();
                }
            }

            if (StringUtils.isBlankText(title)) {//IF the name list is empty.
                title = context.getString(R.string.wp_todo_meds_empty_names_default_title);
            }

            return title;
        }

        /**
         * Returns the common/generic names if available.
         */
        static public String getFormattedMedName(ArrayList<MedicationName> nameList,
                                                 int index, Context context) {
            if (nameList != null && index < nameList.size()) {
                 // Type "1" is wrapped in the common-name string and type "2" in the generic-name
                 // string. Any other type returns the raw name. The result is null when the list
                 // is null or too short.
                 if (nameList.get(index).getType().equals("1")) {
                     return context.getString(R.string.wp_todo_meds_common_name, nameList.get(index).getName());
                 } else if (nameList.get(index).getType().equals("2")) {
                     return context.getString(R.string.wp_todo_meds_generic_name, nameList.get(index).getName());
                 } else {
                     return nameList.get(index).getName();
                 }
            }
            return null;
        }

        /**
         * Returns the description of the medication.
         */
        static public String getMedicationDescription(MedicationOrder medicationOrder, Context context, PatientContext patientContext) {
            String description = "";
            // Instructions take priority. The default description is used only when no name is
            // available at all. Otherwise the result is "".
            if (medicationOrder != null && !StringUtils.isBlankText(medicationOrder.getInstructions())) {
                description = medicationOrder.getInstructions();
                if (medicationOrder.isAnticoagulant()) {
                    // format as anticoagulant order instructions
                    description = context.getString(R.string.wp_todo_meds_anticoag_order_instructions, description);
                }
            } else if (isMedicationNameEmpty(medicationOrder, patientContext)) {//friendly name is empty.
                description = context.getString(R.string.wp_todo_meds_empty_default_description);
            }

            return description;
        }

        /**
         * Generates the subtitle for a medication. Only the common/generic name yield the subtitle.
         */
        static public String getMedicationSubtitle(MedicationOrder medicationOrder, Context context, PatientContext patientContext) {
            String subtitle = "";

            if (medicationOrder != null && context != null) {
                if (patientContext != null
                        && patientContext.getOrganization() != null
                        && patientContext.getOrganization().supportsFeature(SupportedFeature.PATIENT_FRIENDLY_NAME)) {
                    // This can be null when the name list has fewer than two entries. Without the
                    // feature, a null order or a null context, the result is "".
                    subtitle = getFormattedMedName(medicationOrder.getMedicationNameList(), 1, context);
                }
            }

            return subtitle;
        }

        /**
         * Checks if any of the medication names exists.
         */
        static public Boolean isMedicationNameEmpty(MedicationOrder medicationOrder, PatientContext patientContext) {

            // This follows the same order as getMedicationTitle, so the default description
            // appears exactly when the title would fall back to the default title. A null order
            // counts as having no name.
            if (medicationOrder != null) {
                if (patientContext != null
                        && patientContext.getOrganization() != null
                        && patientContext.getOrganization().supportsFeature(SupportedFeature.PATIENT_FRIENDLY_NAME)) {
                    if (hasDisplayName(medicationOrder.getMedicationNameList(), 0)) {
                        return false;
                    }
                }

                if (!StringUtils.isBlankText(medicationOrder.getName())) {
                   return false;
                } else if(!StringUtils.isBlankText(medicationOrder.getFallbackName())) {
                   return false;
                }
            }

            return true;
        }

        // Check to see if the display name at specified index exists
        static public Boolean hasDisplayName(ArrayList<MedicationName> nameList, int index) {
            if(nameList != null && index < nameList.size()) {
                MedicationName medName = nameList.get(index);
                // Types "1" and "2" count as a display name even with a blank name, because
                // getFormattedMedName always wraps them in a non-blank template.
                if (medName.getType().equals("1") || medName.getType().equals("2")) {
                    // common name or generic name
                    return true;
                } else if (!StringUtils.isBlankText(medName.getName())) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Convert a time given in seconds since midnight (e.g. "3600 seconds" means 1:00am) into a
     * date object on the current day
     */
    public static Date secondsToTimeOfDay(int seconds) {
        // Only hours and minutes are set. Seconds and milliseconds keep the current time's values,
        // and the date is today. For example, 3660 gives 1:01 today. Calendar is lenient by
        // default, so 90000 rolls over to 1:00 the next day.
        Calendar calendar = Calendar.getInstance();
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        calendar.set(Calendar.HOUR_OF_DAY, hours);
        calendar.set(Calendar.MINUTE, minutes);
        return calendar.getTime();
    }

    public static class ListJoiner {

        /**
         * Joins the items in the provided collection into a single string, separated by "separator"
         */
        public static String joinWithSeparator(Collection<String> items, String separator) {
            if (items == null || items.isEmpty()) {
                return "";
            }
            // A blank separator becomes a single space. For example, ["a", "b"] with ", " gives
            // "a, b", and with "" gives "a b". The separator goes only between items, never before
            // the first one.
            if (StringUtils.isBlankText(separator)) {
                separator = " ";
            }
            StringBuilder stringBuilder = new StringBuilder();
            boolean skipSeparator = true;
            for (String item : items) {
                if (skipSeparator) {
                    skipSeparator = false;
                } else {
                    stringBuilder.append(separator);
                }
                stringBuilder.append(item);
            }
            return stringBuilder.toString();
        }

    }

    // Layer ID marking the part of the Drawable that is to be tinted
    private static final int TINT_DRAWABLE_ID = R.id.wp_drawable_tintedlayer;

    public static class DrawableTinter {

        /**
         * Callers must use the returned drawable, since it can be a different object from the one
         * passed in.
         */
        public static Drawable tintDrawable(Drawable drawable, int tintColor) {
            LayerDrawable layerlist = null;

            // Identify the correct layer within the Drawable (if it exists) to tint
            if (drawable instanceof LayerDrawable) {
                LayerDrawable origLayerlist = (LayerDrawable) drawable;
                if (origLayerlist.getNumberOfLayers() > 1) {
                    Drawable tintedLayer = origLayerlist.findDrawableByLayerId(TINT_DRAWABLE_ID);
                    if (tintedLayer != null) {
                        layerlist = origLayerlist;
                        drawable = tintedLayer;
                    }
                }
            }

            // Do the tinting
            drawable = DrawableCompat.wrap(drawable);
            // The drawable is mutated so the tint does not spread to other drawables that share
            // its constant state.
            drawable.mutate();
            DrawableCompat.setTint(drawable, tintColor);

            // Return the tinted drawable
            if (layerlist != null) {
                // The tinted layer is put back under the same id, so the returned list keeps its
                // untinted layers unchanged.
                layerlist.setDrawableByLayerId(TINT_DRAWABLE_ID, drawable);
                return layerlist;
            } else {
                return drawable;
            }
        }
    }

    /**
     * Read a date from a parcel, representing in milliseconds from 1/1/1970 in UTC or -1 if not set
     *
     * @param in The parcel to read from
     * @return the corresponding date or null if not set
     */
    public static Date readDate(Parcel in) {
        // The value is in milliseconds since the epoch, and -1 means no date, matching writeDate.
        long dueDateSeconds = in.readLong();
        return dueDateSeconds != -1 ? new Date(dueDateSeconds) : null;
    }

    /**
     * Converts the given Date's time zone to the other StartDate's time zone offset.
     *
     * @return New dueDate obj, null if date is null
     */
    public static Date convertTimeZoneDate(Date origDate, NotificationGroup reminderGroup,
                                           DueDateTime defaultZone, DueDateTime startDateZone) {
        if (origDate == null) {
            return null;
        }

        // Convert date to be in the time zone of the start date
        long offset = defaultZone.getMillis() - startDateZone.getMillis();
        // A null group or a group id of 0 takes the plain path. The date is only moved by the
        // difference between the two zone offsets, e.g. offsets of -18000000 and -21600000 ms move
        // it by +3600000 ms.
        if (reminderGroup == null || reminderGroup.getReminderGroupId() == 0L) {
            return new Date(origDate.getTime() + offset);
        }

        // Find the date portion of the reminder date in current device zone
        Date onlyDateTime = new Date(origDate.getTime() + defaultZone.getMillis() -
                createDefaultTimeZoneInfo().getMillis());
        Date date = DateUtil.getStartOfDay(onlyDateTime);

        Date groupStartDate;
        if (reminderGroup.getStartDate() != null) {
            // Use start date if set
            groupStartDate = reminderGroup.getStartDate();
        } else {
            // Otherwise use the default date
            groupStartDate = reminderGroup.getDefaultDate();
        }

        Date daytimeOrigin;
        try {
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.US);
            // The pattern is parsed with Locale.US so the fixed string parses the same on any
            // device locale. On a ParseException the current time is used as the reference instant
            // instead.
            daytimeOrigin = sdf.parse("1840-12-31T00:00:00+0000");
        } catch (ParseException e) {
            daytimeOrigin = new Date();
        }

        // The group's start date (or default date when no start date is set) is shifted by the
        // device zone's offset, measured at the fixed reference instant parsed above, before being
        // passed to DateUtil.a. Both dates being null throws here, so a real reminder group must
        // carry at least one of them.
        groupStartDate = new Date(groupStartDate.getTime() - createTimeZoneInfo(daytimeOrigin).getMillis());
        Date date1 = DateUtil.getStartOfDay(groupStartDate);
        long diff = groupStartDate.getTime() - date1.getTime();
        // The result is diff plus the device zone's current offset minus the start date zone's
        // offset. It is added to the value DateUtil.a derived from origDate, so the group's timing
        // is applied to origDate's day rather than origDate's own time.
        Long newTime = diff - startDateZone.getMillis() + createDefaultTimeZoneInfo().getMillis();

        return new Date(date.getTime() + newTime);
    }

    /**
     *
     * @return New DueDateTime from the current time zone info, with null time
     */
    public static DueDateTime createDefaultTimeZoneInfo() {
        return new DueDateTime(TimeZone.getDefault().getID());
    }

    /**
     *
     * @return New DueDateTime from the current timezone info, with date
     */
    protected static DueDateTime createTimeZoneInfo(Date date) {
        return new DueDateTime(TimeZone.getDefault().getID(), date);
    }

    /**
     * Gets the string to be shown for the name of the time zone the appointment is located in.
     */
    static String getTimeZoneName(ActivityItem activityItem, Date appointmentTime) {
        TimeZone apptTimeZone;
        // Appointments flagged for the device zone, and those with no zone, are both named by the
        // device's default zone.
        if (activityItem.isDeviceTimeZone()) {
            apptTimeZone = TimeZone.getDefault();
        } else {
            apptTimeZone = activityItem.getTimeZone();
        }
        if (apptTimeZone == null) {
            apptTimeZone = TimeZone.getDefault();
        }
        // The daylight name is used only if the zone observes daylight time and the appointment
        // falls inside it. Otherwise the standard short name is shown, e.g. a winter date in a
        // zone with summer time.
        boolean isDST = apptTimeZone.useDaylightTime() && apptTimeZone.inDaylightTime(appointmentTime);
        return apptTimeZone.getDisplayName(isDST, TimeZone.SHORT, LocaleUtils.getLocale());
    }

    public static class AppointmentFormatter {

        /**
         * Creates the time string for when this appointment is scheduled, paired with the name of
         * the appointment's time zone if it differs from the device's.
         */
        public static Pair<String, String> getAppointmentTimeAndZone(Context context, ActivityItem activityItem) {
            String appointmentTimeZoneName = "";
            String appointmentTime;
            if (activityItem.isOnDemand()) {
                // On-Demand appointments show the on-demand text in the appointment time field
                appointmentTime = context.getString(R.string.wp_futureappointment_time_ondemand);
            } else if (activityItem.isEVisit()) {
                EVisit eVisit = activityItem.getEVisit();
                IPEOrganization organization = SessionStore.getInstance().getOrganizationContext().getOrganization();
                String eVisitName;
                if (organization != null) {
                    eVisitName = organization.getCustomText(context, IPEOrganization.OrganizationCustomString.EVISIT_NAME);
                } else {
                    eVisitName = context.getString(R.string.wp_futureappointment_evisit_name);
                }
                boolean providerInitiated = eVisit.isProviderInitiated();
                boolean eVisitInProgress = ActivityItem.AppointmentStatus.IN_PROGRESS == activityItem.getAppointmentStatus();
                // Provider-initiated e-visits that are not in progress show no time at all, so the
                // first element can be an empty string.
                if (!providerInitiated || eVisitInProgress) {
                    appointmentTime = context.getString(R.string.wp_futureappointment_time_evisit, eVisitName);
                } else {
                    appointmentTime = "";
                }
            } else {
                Date appointmentDate;
                if (activityItem.hasStartDate()) {
                    appointmentDate = activityItem.getStartDate();
                } else {
                    appointmentDate = activityItem.getDefaultDate();
                }

                TimeZone apptTimeZone = activityItem.getTimeZone();
                if (apptTimeZone != null) {
                    TimeZone displayTimeZone = apptTimeZone;
                    if (activityItem.isDeviceTimeZone()) {
                        displayTimeZone = TimeZone.getDefault();
                    }
                    appointmentTime = DateUtil.formatDate(appointmentDate, DateUtil.DateFormatStyle.SHORT_HOURS_MINUTES, displayTimeZone);
                    // The zone name is added only when the appointment's own zone differs from the
                    // device zone. That check still applies when the time itself is formatted in
                    // the device zone because isDeviceTimeZone is set.
                    if (!TimeZone.getDefault().equals(apptTimeZone)) {
                        appointmentTimeZoneName = getTimeZoneName(activityItem, appointmentDate);
                    }
                } else {
                    appointmentTime = DateUtil.formatDate(appointmentDate, DateUtil.DateFormatStyle.SHORT_HOURS_MINUTES);
                }

            }
            // The second element is never null: it is "" when no zone name is needed.
            // getAppointmentTimeText relies on that to test its length.
            return new Pair<>(appointmentTime, appointmentTimeZoneName);
        }

        /**
         * Get the concatenated string to show on the appointment's time row, including the time zone name if needed.
         */
        public static CharSequence getAppointmentTimeText(Context context, ActivityItem activityItem) {
            CharSequence timeString;
            Pair<String, String> timeAndZone = getAppointmentTimeAndZone(context, activityItem);
            if (timeAndZone.second.length() == 0) {
                timeString = timeAndZone.first;
            } else {
                timeString = context.getString(R.string.wp_futureappointment_appointment_time_with_time_zone, timeAndZone.first, timeAndZone.second);
            }
            return timeString;
        }

        /**
         * Get the string to show on the appointment's location field.
         *
         * @return - The string that should be displayed to the user for location.
         */
        public static String getAppointmentLocation(PatientContext patientContext, ActivityItem activityItem) {
            // Visits with components (panel visits) use the visit's own location name. Only single
            // visits look at the location objects.
            if (activityItem == null) {
                return null;
            } else if (activityItem.getComponentCount() != 0) {
                return activityItem.getLocationName();
            } else {
                TaskLocation location = null;
                if (activityItem.getLocation() != null && activityItem.getLocation().getName() != null) {
                    location = activityItem.getLocation();
                } else if (!canShowPanelAppointments(patientContext) && (activityItem.getFallbackLocation() != null)) {
                    location = activityItem.getFallbackLocation();
                }
                return (location != null) ? location.getName() : null;
            }
        }

        /**
         * Checks if the current organization allows panel appointments
         */
        public static boolean canShowPanelAppointments(PatientContext patientContext) {
            return  patientContext != null
                    && patientContext.getOrganization() != null
                    && patientContext.getOrganization().supportsFeature(SupportedFeature.PANEL_APPOINTMENTS);
        }

        /**
         * Indicates if the appointment has a time and is not an e-visit or tele-health visit
         */
        public static boolean isStandardAppointment(ActivityItem activityItem) {
            return !activityItem.isEVisit() && !activityItem.isOnDemand();
        }
    }

    /**
     * Indicates if a UI element is completely visible
     *
     * @param view UI element
     * @param parentView Visible area where UI element is going to be added.
     * @return TRUE if available as UI element; otherwise FALSE
     */
    private static boolean isViewFullyVisible(View view, View parentView) {
        Rect parentScrollBounds = new Rect();
        parentView.getDrawingRect(parentScrollBounds);
        // Hidden views and views or parents with zero height never count as visible. A view counts
        // only when both its top and its bottom lie inside the parent's drawing rect.
        if (view.getVisibility() == View.VISIBLE
                && view.getHeight() != 0
                && parentView.getHeight() != 0) {
            float x = view.getY();
            float vHeight = x +  view.getHeight();
            if (parentScrollBounds.top <= x && parentScrollBounds.bottom >= vHeight) {
                // view is fully visible
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the list of PatientTasks that are currently fully visible on screen,
     * including the medications of visible day groups. Needs a ToDoAdapter.
     */
    public static List<PatientTask> getVisibleItems(RecyclerView recyclerView) {
        if (!(recyclerView.getAdapter() instanceof ToDoAdapter)) {
            return null;
        }

        List<PatientTask> visibleItems = new ArrayList<>();
        ToDoAdapter adapter = (ToDoAdapter) recyclerView.getAdapter();
        int itemCount = adapter.getItemCount();
        // Positions without a current view holder are skipped, so only on-screen rows that are
        // fully shown contribute items.
        for (int i = 0; i < itemCount; i++) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
            if (holder != null && isViewFullyVisible(holder.itemView, recyclerView)) {
                Object item = adapter.getItem(i);
                if (item instanceof PatientTask) {
                    visibleItems.add((PatientTask) item);
                }
                else if (item instanceof DayGroup) {
                    // Day groups contribute their medications
                    visibleItems.addAll(((MedicationGroup) item).getMedications());
                }
            }
        }

        return visibleItems;
    }

    /**
     * Shows the generic server error in a toast on the provided activity
     */
    public static void showServerError(Activity activity) {
        if (activity != null) {
            ToastUtils.makeToast(activity, R.string.wp_generic_servererror, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds a date to a parcel. Supports null dates. Use readDate to read the date
     * @param dest The parcel to write to
     * @param dateTime the date to write
     */
    public static void writeDate(Parcel dest, Date dateTime) {
        // -1 is written for a null date. readDate must read this long back at the same position in
        // the parcel.
        long dueDateMs = dateTime != null ? dateTime.getTime() : -1;
        dest.writeLong(dueDateMs);
    }

    /**
     * Builds the text to display for the given health advisory depending on its various states
     * such as overdue, due, etc.
     *
     * @param text Variable to assign updated text
     * @param dateText Variable to assign updated date
     */
    public static void buildHealthAdvisoryText(HealthAdvisory item,
                                               Context context,
                                               StringBuilder text,
                                               StringBuilder dateText,
                                               MutableInt dateColor,
                                               StringBuilder fallbackText) {

        // Clear items for next iteration
        text.setLength(0);
        dateText.setLength(0);

        String lastDoneDateText = null;
        String fallbackDateText = item.getText();
        HealthAdvisory.HealthAdvisoryStatus currentStatus = item.getStatus();

        // the last submission has special formatting so handle it separately
        if (item.getLastSubmission() != null
                && item.getLastSubmission().isValid()) {
            fallbackText.setLength(0);
            dateText.append(DateUtil.formatDate(item.getLastSubmission().getDate(), DateUtil.DateFormatStyle.SHORT_MONTH_DATE_YEAR));
            // A blank last-submission date returns with text left empty and dateColor unchanged.
            if (StringUtils.isBlankText(dateText)) {
                return;
            }
            lastDoneDateText = context.getString(R.string.wp_todo_healthAdvisory_last_submitted, dateText);
        } else if (!StringUtils.isBlankText(fallbackDateText)
                && (currentStatus == HealthAdvisory.HealthAdvisoryStatus.OVERDUE
                || currentStatus == HealthAdvisory.HealthAdvisoryStatus.DUE)) {
            // overdue/due date text should only be replaced if the status is overdue or due
            text.append(item.getText());
            // The server's "<blank>" marker, matched in any letter case, means no text should be
            // shown. text ends up empty while dateColor is still set.
            if (text.toString().equalsIgnoreCase("<blank>")) {
                text.setLength(0);
            }
            dateColor.value = currentStatus == HealthAdvisory.HealthAdvisoryStatus.OVERDUE
                    ? R.color.wp_HealthAdvisory_Overdue
                    : R.color.wp_HealthAdvisory_Due;
            // Returning here skips the final append, so text holds only the server's due text.
            return;
        } else {
            switch (currentStatus) {
                case OVERDUE:
                    dateColor.value = R.color.wp_HealthAdvisory_Overdue;
                    dateText.append(DateUtil.formatDate(item.getDueDate(), DateUtil.DateFormatStyle.SHORT_MONTH_DATE_YEAR));
                    if (StringUtils.isBlankText(dateText)) {
                        // Like a due item, an overdue item with no due date returns with text empty.
                        return;
                    } else {
                        lastDoneDateText = context.getString(R.string.wp_todo_healthAdvisory_overdue_since, dateText);
                    }
                    break;
                case DUE_SOON:
                    dateColor.value = R.color.wp_HealthAdvisory_DueSoon;
                    dateText.append(DateUtil.formatDate(item.getDueDate(), DateUtil.DateFormatStyle.SHORT_MONTH_DATE_YEAR));
                    if (StringUtils.isBlankText(dateText)) {
                        lastDoneDateText = context.getString(R.string.wp_todo_healthAdvisory_due_soon);
                    } else {
                        lastDoneDateText = context.getString(R.string.wp_todo_healthAdvisory_due_on, dateText);
                    }
                    break;
                case DUE:
                    dateColor.value = R.color.wp_HealthAdvisory_Due;
                    dateText.append(DateUtil.formatDate(item.getDueDate(), DateUtil.DateFormatStyle.SHORT_MONTH_DATE_YEAR));
                    if (StringUtils.isBlankText(dateText)) {
                        // A due item with no due date returns with text empty, though dateColor
                        // has already been set.
                        return;
                    } else {
                        lastDoneDateText = context.getString(R.string.wp_todo_healthAdvisory_due_since, dateText);
                    }
                    break;
                case AGED_OUT:
                case EXCLUDED:
                    dateColor.value = R.color.wp_HealthAdvisory_NeverDue;
                    lastDoneDateText = context.getString(R.string.wp_todo_healthAdvisory_not_due);
                    break;
                case POSTPONED:
                    dateColor.value = R.color.wp_HealthAdvisory_Postponed;
                    dateText.append(DateUtil.formatDate(item.getPostponedUntil(), DateUtil.DateFormatStyle.SHORT_MONTH_DATE_YEAR));
                    if (StringUtils.isBlankText(dateText)) {
                        lastDoneDateText = context.getString(R.string.wp_todo_healthAdvisory_postponed);
                    } else {
                        lastDoneDateText = context.getString(R.string.wp_todo_healthAdvisory_postponed_until, dateText);
                    }
                    break;
                case NOT_DUE:
                    dateColor.value = R.color.wp_HealthAdvisory_NotDue;
                    dateText.append(DateUtil.formatDate(item.getDueDate(), DateUtil.DateFormatStyle.SHORT_MONTH_DATE_YEAR));
                    if (StringUtils.isBlankText(dateText)) {
                        lastDoneDateText = context.getString(R.string.wp_todo_healthAdvisory_not_due);
                    } else {
                        lastDoneDateText = context.getString(R.string.wp_todo_healthAdvisory_not_due_until, dateText);
                    }
                    break;
                case ADDRESSED:
                    dateColor.value = R.color.wp_HealthAdvisory_Addressed;
                    dateText.append(DateUtil.formatDate(item.getLastDoneDate(), DateUtil.DateFormatStyle.SHORT_MONTH_DATE_YEAR));
                    if (StringUtils.isBlankText(dateText)) {
                        lastDoneDateText = context.getString(R.string.wp_todo_healthAdvisory_addressed);
                    } else {
                        lastDoneDateText = context.getString(R.string.wp_todo_healthAdvisory_addressed_on, dateText);
                    }
                    break;
                case COMPLETED:
                    dateColor.value = R.color.wp_HealthAdvisory_Completed;
                    dateText.append(DateUtil.formatDate(item.getLastDoneDate(), DateUtil.DateFormatStyle.SHORT_MONTH_DATE_YEAR));
                    if (StringUtils.isBlankText(dateText)) {
                        lastDoneDateText = context.getString(R.string.wp_todo_healthAdvisory_completed);
                    } else {
                        lastDoneDateText = context.getString(R.string.wp_todo_healthAdvisory_completed_on, dateText);
                    }
                    break;
                default:
                    // Statuses not listed above use the item's fallback text. Without one, text
                    // stays empty.
                    if (!StringUtils.isBlankText(item.getFallbackText())) {
                        lastDoneDateText = item.getFallbackText();
                    } else {
                        return;
                    }
                    break;
            }
        }

        // Add last date text field
        text.append(lastDoneDateText);
    }
    /**
     * Returns the text to display for the given health advisory depending on its last done date.
     */
    public static String getHealthAdvisoryLastDoneText(HealthAdvisory healthAdvisory, Context context) {
        String healthAdvisoryLastDoneText = "";
        HealthAdvisory.HealthAdvisoryStatus healthAdvisoryStatus = healthAdvisory.getStatus();
        Date healthAdvisoryLastDoneDate = healthAdvisory.getLastDoneDate();

        // Addressed and completed advisories already show their last-done date in
        // buildHealthAdvisoryText, so no separate last-done line is built for them.
        if (healthAdvisoryLastDoneDate != null && healthAdvisoryStatus != HealthAdvisory.HealthAdvisoryStatus.ADDRESSED && healthAdvisoryStatus != HealthAdvisory.HealthAdvisoryStatus.COMPLETED) {
            healthAdvisoryLastDoneText = context.getString(R.string.wp_todo_healthAdvisory_last_done_on, DateUtil.formatDate(healthAdvisoryLastDoneDate, DateUtil.DateFormatStyle.MEDIUM_MONTH_DATE_YEAR));
        }

        return healthAdvisoryLastDoneText;
    }

    /**
     * Returns the group name of a reminder
     */
    public static String getReminderGroupName(NotificationGroup reminderGroup, Context context) {
        if (reminderGroup == null) {
            return "";
        }

        // Known group ids map to localized names, with ANYTIME using the by-end-of-day string. Any
        // other id shows the server-provided group name. A null group gives "".
        if (NotificationGroup.ReminderGroupType.MORNING.getId() == reminderGroup.getReminderGroupId()) {
            return context.getString(R.string.wp_todo_reminder_group_morning);
        }
        if (NotificationGroup.ReminderGroupType.MIDDAY.getId() == reminderGroup.getReminderGroupId()) {
            return context.getString(R.string.wp_todo_reminder_group_midday);
        }
        if (NotificationGroup.ReminderGroupType.AFTERNOON.getId() == reminderGroup.getReminderGroupId()) {
            return context.getString(R.string.wp_todo_reminder_group_afternoon);
        }
        if (NotificationGroup.ReminderGroupType.EVENING.getId() == reminderGroup.getReminderGroupId()) {
            return context.getString(R.string.wp_todo_reminder_group_evening);
        }
        if (NotificationGroup.ReminderGroupType.BEDTIME.getId() == reminderGroup.getReminderGroupId()) {
            return context.getString(R.string.wp_todo_reminder_group_bedtime);
        }
        if (NotificationGroup.ReminderGroupType.AS_NEEDED.getId() == reminderGroup.getReminderGroupId()) {
            return context.getString(R.string.wp_todo_reminder_group_as_needed);
        }
        if (NotificationGroup.ReminderGroupType.ANYTIME.getId() == reminderGroup.getReminderGroupId()) {
            return context.getString(R.string.wp_todo_reminder_group_byendofday);
        }
        if (NotificationGroup.ReminderGroupType.OTHER.getId() == reminderGroup.getReminderGroupId()) {
            return context.getString(R.string.wp_todo_reminder_group_other);
        }
        return reminderGroup.getName();
    }

    /**
     * Gets the title for a list element
     * @param listItemWrapper - The list item wrapper wrapping the item of which to get the title
     * @return - The title to use for the item
     */
    public static String getListItemTitle(ListState.ListItemWrapper listItemWrapper, Context context, PatientContext patientContext) {
        return getTitleForItem(listItemWrapper.getWrappedItem(), context, patientContext);
    }

    /**
     * Get the visit name for an ActivityItem.
     */
    public static String getVisitTitle(ActivityItem visit, final Context context) {
        if (visit.isEVisit()) {
            return getEVisitTitle(visit, context);
        }
        String title = visit.getTitle();
        if (StringUtils.isBlankText(title)) {
            // A blank visit title is built from its components. For example, three components give
            // the first component's title plus "2" for the others. Blank component titles are
            // replaced by the default visit string.
            int numComponents = visit.getComponentCount();
            if (numComponents > 0) {
                ArrayList<ActivityItem> components = visit.getComponents();
                String componentTitle = components.get(0).getTitle();
                if (StringUtils.isBlankText(componentTitle)) {
                    componentTitle = context.getString(R.string.wp_todo_default_visit_string);
                }

                if (numComponents == 1) {
                    title = componentTitle;
                } else if (numComponents == 2) {
                    String otherVisitTitle = components.get(1).getTitle();
                    if (StringUtils.isBlankText(otherVisitTitle)) {
                        otherVisitTitle = context.getString(R.string.wp_todo_default_visit_string);
                    }
                    title = context.getString(R.string.wp_todo_appointment_panel_visit_title_two_component_appointments, componentTitle, otherVisitTitle);
                } else {
                    title = context.getString(R.string.wp_todo_appointment_panel_visit_title_more_than_two_component_appointments, componentTitle, Integer.toString(numComponents - 1));
                }
            } else {
                title = context.getString(R.string.wp_todo_default_visit_string);
            }
        }
        return title;
    }

    /**
     * For getting the title to use for a list item
     * @param task The task for which to get the list item title
     * @return - The title to use for the task
     */
    public static String getTitleForItem(Object task, Context context, PatientContext patientContext) {
        String title = "";
        if (task instanceof ActivityItem) {
            title = TodoUtil.getVisitTitle((ActivityItem) task, context);
        } else if (task instanceof HealthAdvisory) {
            HealthAdvisory healthAdvisory = (HealthAdvisory) task;
            title = healthAdvisory.getDisplayText();
        } else if (task instanceof PatientTask) {
            PatientTask patientTask = (PatientTask) task;
            EncounterType.MedicationType type = patientTask.getEncounterType();
            // MAR tasks take their title from the medication order. Other patient tasks use the
            // task instance title.
            if (type == EncounterType.MedicationType.MAR) {
                TaskInstance taskInstance = patientTask.getTaskInstance();
                title = MedicationFormatter.getMedicationTitle(taskInstance.getMedicationOrder(), context, patientContext);
            } else {
                TaskInstance taskInstance = patientTask.getTaskInstance();
                title = taskInstance.getTitle();
            }
        } else if (task instanceof MedsBucket) {
            title = context.getString(R.string.wp_todo_medscoach_medsbucket_title);
        } else if (task instanceof DayGroup) {
            title = ((DayGroup)task).getTitle(context);
        }

        return title;
    }

    /**
     * Whether the tasks of a medication bucket may be marked done or skipped: the assigned-task
     * action security point of the patient viewed.
     */
    public static boolean canMarkTasks(PatientContext patientContext) {
        return canPerformAssignedTaskActions(patientContext);
    }

    /**
     * The tasks of a to-do list fully on screen (see {@link #getVisibleItems(RecyclerView)}).
     */
    public static List<PatientTask> getVisibleTasks(RecyclerView recyclerView) {
        return getVisibleItems(recyclerView);
    }

    /**
     * The display name of a medication bucket: the name of its reminder group.
     */
    public static String getBucketTypeName(NotificationGroup bucketType, Context context) {
        return getReminderGroupName(bucketType, context);
    }

    public static void openMyChartReference(Context context) {
        // The MyChartRef component must be registered, because the lookup result is used directly.
        ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyChartRef, IMyChartRefComponentAPI.class)
                .showReference(context);
    }
}
