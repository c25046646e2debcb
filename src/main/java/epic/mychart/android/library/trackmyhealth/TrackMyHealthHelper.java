package epic.mychart.android.library.trackmyhealth;

import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.utilities.StringUtils;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customobjects.DayWeekMonthYear;
import epic.mychart.android.library.customobjects.MyChartManager;
import epic.mychart.android.library.dialogs.AlertDialogHelper;
import epic.mychart.android.library.general.CustomStrings;
import epic.mychart.android.library.googlefit.GoogleFitInfo;
import epic.mychart.android.library.googlefit.GoogleFitLinksFragment;
import epic.mychart.android.library.googlefit.GoogleFitManager;
import epic.mychart.android.library.utilities.CompatUtil;
import epic.mychart.android.library.utilities.DateUtil;
import epic.mychart.android.library.utilities.LocaleUtil;
import epic.mychart.android.library.utilities.PreferenceUtil;
import epic.mychart.android.library.utilities.Session;
import epic.mychart.android.library.utilities.StringUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A helper class containing shared static methods for the various Track My Health classes and activities.
 */
public class TrackMyHealthHelper {
    /**
     * Gets a numerical double value from a string, or -1 if the string could not be converted to a double.
     *
     * @param value The string value to be converted.
     * @return The double value of the provided string, or -1 if it couldn't be parsed into a double.
     */
    static double parseDoubleOrNegative(String value) {
        // Returns -1 both for unparseable text and for a genuine "-1", so callers can't tell the
        // two apart. Double.valueOf trims surrounding whitespace and accepts forms such as "NaN",
        // "Infinity" and "1e3".
        double dbl;
        try {
            dbl = Double.valueOf(value);
        } catch (NumberFormatException e) {
            dbl = -1;
        }
        return dbl;
    }

    /**
     * @return The branded color to use for a "negative" interpretation.
     */
    static int getNegativeTextColor(Context context) {
        // The color comes from the current server's theme, so this needs an active session server.
        return Session.getServer().getTheme().getBrandedColor(context, IPETheme.BrandedColor.NEGATIVE_TEXT_COLOR);
    }

    /**
     * @return The branded color associated with the given interpretation.
     */
    static int getStatusColor(Context context, boolean isNegativeStatus) {
        if(isNegativeStatus) {
            return getNegativeTextColor(context);
        } else {
            return getBlackColor(context);
        }
    }

    /**
     * @return The resource string ID that represents what should be the link title to 'connect to Google Fit' or
     * 'manage Google Fit Connections', depending on what options are available to the user.
     */
    static int getConnectionTitleResId(GoogleFitManager googleFitManager, GoogleFitInfo info) {
        boolean isAppLinked = googleFitManager.isAppLinked();
        boolean moreDevicesToUnlink = !info.getLinkedDevices().isEmpty();

        // "Connect" shows only when nothing is linked at all: no local app link and no other
        // linked devices. Any one link switches the title to "manage connections".
        return (!isAppLinked && !moreDevicesToUnlink)
                ? R.string.wp_connect_to_google_fit
                : R.string.wp_track_my_health_manage_connections;
    }

    /**
     * Retrieves the default day/week/month range position for the flowsheet graphs, via preferences.
     *
     * @param isGraphForPhone Whether the graph to be shown by default is a phone-optimized graph (not a tablet)
     * @return The range position for the flowsheet graph user's last viewed, or the default month range position if the last viewed graph is not stored yet.
     */
    public static int getDefaultRangePosition(boolean isGraphForPhone) {
        // This key must stay identical to the one in saveRangePosition. With nothing saved, the
        // month position is used, and that position differs between phone and tablet graphs.
        return PreferenceUtil.getInt("epic.mychart.android.library.trackmyhealth.FlowsheetDetailFragment#KEY_RANGE_POSITION", DayWeekMonthYear.MONTH.getPosition(isGraphForPhone));
    }

    /**
     * @return A formatted string listing each of the rows in the given set, with the list separator between them.
     */
    private static String joinRowNames(Context context, Set<String> rowNames) {
        // Iteration order of a HashSet is unspecified, so the names may appear in any order in the
        // joined text.
        return StringUtil.join(rowNames, CustomStrings.getCustomString(context, CustomStrings.StringType.LIST_SEPARATOR_PRIMARY));
    }

    /**
     * Retrieves the date that a specific flowsheet row links to.
     *
     * @param flowsheet The flowsheet whose links to search.
     * @param linkedRowId The id of the row to search the links list for.
     * @return The link date associated with the row, or null if the flowsheet has no links.
     */
    static Date getLinkedDate(Flowsheet flowsheet, String linkedRowId) {
        // Map rowId->link instant
        Map<String, Date> flowsheetLinks = Session.getFlowsheetLastReadings(flowsheet.getFlowsheetId());

        // Null means no readings are cached for this flowsheet. The lookup below also gives null
        // when this row has no entry.
        if (flowsheetLinks == null) {
            return null;
        }

        return flowsheetLinks.get(linkedRowId);
    }

    /**
     * Loads the list of readings to show in the Add/Edit Readings activity for the given reading date, and
     * puts them into a map keyed by the row ID of each reading.
     *
     * @param flowsheet The flowsheet containing the readings.
     * @param instant The instant of the reading date that the user wants to view/edit readings for.
     * @return A map of FlowsheetReading elements, keyed by each reading's row ID, that contains the existing
     * readings that are on the instant specified.
     */
    static HashMap<String, FlowsheetReading> getReadingsForDate(Flowsheet flowsheet, Date instant) {
        // Date-only flowsheets match any time on the same day; others need the same date and time.
        boolean isDateOnly = flowsheet.isDateOnly();

        HashMap<String, FlowsheetReading> readings = new HashMap<>();
        List<FlowsheetReading> flowsheetReadings = Session.getFlowsheetReadings(flowsheet.getFlowsheetId());

        // Returns an empty map, never null, so callers can pass it on directly.
        if (flowsheetReadings == null || flowsheetReadings.isEmpty()) {
            // There are no readings to list.
            return readings;
        }

        boolean readingDateFound = false;

        // Search the readings backwards.
        for (int i = flowsheetReadings.size() - 1; i >= 0; i--) {
            FlowsheetReading reading = flowsheetReadings.get(i);

            if (isSameReadingTime(instant, reading.getInstantTaken(), isDateOnly)) {
                // Keyed by row ID, so if two readings share a row, the one nearer the start of the
                // list wins, because it is put last.
                readings.put(reading.getRowId(), reading);
                readingDateFound = true;
            } else if (readingDateFound) {
                // We are not on the date user wants, but they were on it, so we are done.
                break;
            }
        }

        return readings;
    }

    /**
     * Returns a set of all dates that have readings, as longs.
     *
     * @param flowsheet The flowsheet with readings to check.
     * @return A set of longs, each corresponding to a date that has readings, for this flowsheet.
     */
    private static Set<Long> getReadingDates(Flowsheet flowsheet) {
        // Null here means no readings are loaded, which is different from an empty set.
        // isNewReadingDate treats the two cases differently.
        List<FlowsheetReading> readings = Session.getFlowsheetReadings(flowsheet.getFlowsheetId());

        if (readings == null) {
            return null;
        }

        boolean isFlowsheetDateOnly = flowsheet.isDateOnly();
        Set<Long> readingDates = new HashSet<>();

        for (FlowsheetReading reading : readings) {
            // Only non-editable readings count as existing reading dates.
            if (!reading.isEditable()) {
                // Get the reading's instant.
                Date dateTaken = reading.getInstantTaken();

                Calendar calendar = Calendar.getInstance(LocaleUtil.getFormatterLocale());
                calendar.setTime(dateTaken);

                int yearTaken = calendar.get(Calendar.YEAR);
                int monthTaken = calendar.get(Calendar.MONTH);
                int dayTaken = calendar.get(Calendar.DAY_OF_MONTH);

                // The keys must be built exactly as in isNewReadingDate, or contains() there will
                // never match.
                if (isFlowsheetDateOnly) {
                    // This flowsheet only uses dates, so ignore the time - just add the date long, not the datetime.
                    readingDates.add(DateUtil.getDateKey(yearTaken, monthTaken, dayTaken));
                } else {
                    // Must preserve the time, add a "reading time" long to the list.
                    readingDates.add(DateUtil.getDateTimeKey(yearTaken, monthTaken, dayTaken, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)));
                }
            }
        }

        return readingDates;
    }

    /**
     * Gets a message for which rows can be synced with Google Fit, in a formatted prompt,
     * and displays it to the user if there are any rows available.
     *
     * @param googleFitManager The google fit manager that is aware of which rows can be synced to Google Fit.
     * @param googleFitInfo The google fit info server response object, that is aware of which rows exist in the flowsheets.
     * @param listener A listener to detect what the user clicked so the proper go-back method can be called.
     */
    static void showSyncPrompt(Context context, GoogleFitManager googleFitManager, GoogleFitInfo googleFitInfo,
                               Map<Integer, String> rowNames, SyncPromptListener listener) {
        // The prompt is only offered once the fitness app is already linked.
        if (!googleFitManager.isAppLinked()) {
            return;
        }

        int[] healthDataTypes = googleFitManager.getHealthDataTypes();
        int[] fitnessDataTypes = googleFitManager.getFitnessDataTypes();

        Set<String> notLinkedRowNames = new HashSet<>();
        Set<Integer> notLinkedDisabledRowIds = new HashSet<>();

        // A row is reported only if neither data type list covers it and the user hasn't declined
        // it before.
        for (int rowId : googleFitInfo.getGoogleFitDataTypes()) {
            if (!containsGoogleFitType(rowId, healthDataTypes, fitnessDataTypes)) {
                // This is a set of names, so rows sharing a name are listed once. For example,
                // systolic and diastolic both carry the blood pressure name and appear once.
                notLinkedRowNames.add(rowNames.get(rowId));
                notLinkedDisabledRowIds.add(rowId);
            }
        }

        if (!notLinkedRowNames.isEmpty()) {
            String appName = MyChartManager.getApplicationName(context);
            String manageConnections = context.getString(R.string.wp_track_my_health_manage_connections);

            String message = context.getString(R.string.wp_google_fit_new_rows_available_to_sync,
                    joinRowNames(context, notLinkedRowNames), appName, manageConnections);
            String positiveText = context.getString(R.string.wp_google_fit_new_rows_available_to_sync_positive);
            String negativeText = context.getString(R.string.wp_google_fit_new_rows_available_to_sync_negative);

            // An empty title leaves only the message text in the dialog.
            AlertDialogHelper.showTextDialog(context, "", message, positiveText, negativeText, new AlertDialogHelper.AlertDialogListener() {
                @Override
                public void onPositiveClick(DialogInterface dialog, int which) {
                    listener.onManageConnections();
                }

                @Override
                public void onNegativeClick(DialogInterface dialog, int which) {
                    // Update the "not linked rows" stored value.
                    Set<Integer> oldDisabledSet = GoogleFitLinksFragment.loadDisabledRows();
                    // The newly declined IDs are added to the stored set rather than replacing it,
                    // so rows declined earlier stay suppressed. containsGoogleFitType reads this
                    // set, so these rows won't be prompted again.
                    oldDisabledSet.addAll(notLinkedDisabledRowIds);

                    GoogleFitLinksFragment.saveDisabledRows(oldDisabledSet);
                    listener.onNotNow();
                }

                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Nothing to dismiss
                }
            }).setCancelable(false); // Don't allow the user to dismiss the prompt by clicking away from it.
        }
    }

    /**
     * Opens the Add/Edit readings activity with the date's existing readings.
     *
     * @param fragment The fragment to launch the activities with to catch onActivityResult.
     * @param flowsheet The flowsheet to base the Add Readings activity off of.
     * @param date The date of readings to add. Can be the same as an existing date's, or not.
     */
    static void openAddReadings(Fragment fragment, Flowsheet flowsheet, Date date) {
        // isNewReadingDate returns false when no readings are loaded, so that case opens as an
        // edit.
        boolean isEdit = !isNewReadingDate(flowsheet, date);
        HashMap<String, FlowsheetReading> readings = getReadingsForDate(flowsheet, date);

        // FlowsheetReadingsAdapter uses the same request code 12345 when it opens this activity.
        fragment.startActivityForResult(AddFlowsheetReadingsActivity.createIntent(fragment.getContext(), flowsheet, date,
                readings, isEdit), 12345);
    }

    /**
     * Checks if a row's reading value is out of the normal range, returning true if it is out of normal range.
     *
     * @param value The reading value to check.
     * @param row The row metadata used to check for normal range.
     * @return True if the row's value is out of normal range, false otherwise.
     */
    static boolean isOutOfRange(double value, FlowsheetRow row) {
        //See if we've got a max value...
        if(row.hasWarningMaxValue()){
            //A: If so, check if our value is greater than the max.
            if(value > row.getWarningMaxValue()){
                //A: If so, it's out of range!
                return true;
            }
        }
        //Since we don't have a max value or our max check is negative, we still might have a min range
        if(row.hasWarningMinValue()){
            //A: If so, See if our current value is less than the min.
            if(value < row.getWarningMinValue()){
                //A: If so, it's out of range!
                return true;
            }
        }
        // Both bounds are exclusive. With a max of 140, a value of 140 is in range and 140.1 is
        // out. A row with no bounds is never out of range.
        return false;
    }

    /**
     * Converts an int to its associated flowsheet data type id and checks whether that is a blood pressure row or not.
     *
     * @param dataType The datatype of the integer to be converted to a datatype.
     * @return True if the given datatype is a blood pressure row, false otherwise.
     */
    public static boolean isBloodPressureId(int dataType) {
        // An int that doesn't map to SYSTOLIC or DIASTOLIC gives false.
        return isBloodPressureType(FlowsheetDataType.toDataType(dataType));
    }


    /**
     * @return Whether the given GoogleFitDataType is contained in the healthDataTypes or fitnessDataTypes or the stored disabled rows.
     */
    private static boolean containsGoogleFitType(int type,
                                                 int[] healthDataTypes,
                                                 int[] fitnessDataTypes) {
        // Null or empty arrays are skipped and count as "not found".
        if (healthDataTypes != null && healthDataTypes.length > 0) {
            for (int googleFitType : healthDataTypes) {
                if (googleFitType == type) {
                    // Found that this data type ID is contained in the expected health data types list.
                    return true;
                }
            }
        }

        if (fitnessDataTypes != null && fitnessDataTypes.length > 0) {
            for (int googleFitType : fitnessDataTypes) {
                if (googleFitType == type) {
                    // Found that this data type ID is contained in the expected fitness data types list.
                    return true;
                }
            }
        }

        // The stored disabled rows are reloaded on every call, once per row type in
        // showSyncPrompt's loop. The == comparison unboxes, so it compares values, not Integer
        // references.
        for (Integer disabledType : GoogleFitLinksFragment.loadDisabledRows()) {
            if (disabledType == type) {
                // The user chose not to link this type "now", but to link it later when there is a chance to.
                // We don't want to nag them about this again.
                return true;
            }
        }

        return false;
    }

    /**
     * Checks if a row is a blood pressure row or not, returning true if it is blood pressure type.
     *
     * @param dataType The FlowsheetDataType to exam
     * @return True if the given row is a blood pressure row, false otherwise.
     */
    public static boolean isBloodPressureType(FlowsheetDataType dataType) {
        // Both halves of a blood pressure reading count as blood pressure.
        return (dataType == FlowsheetDataType.SYSTOLIC || dataType == FlowsheetDataType.DIASTOLIC);
    }

    /**
     * Compares two dates' time, ignoring time if the flowsheet being viewed doesn't
     * use it.
     *
     * @return true if the dates are equal when time doesn't matter or the flowsheet
     * displays time.
     */
    private static boolean isSameReadingTime(Date d1, Date d2, boolean isFlowsheetDateOnly) {
        if (isFlowsheetDateOnly) {
            return DateUtil.isSameDay(d1, d2);
        } else {
            // Date & time matter.
            return DateUtil.isSameDateTime(d1, d2);
        }
    }

    /**
     * @return Checks whether the given date exists as a reading date or not, taking into account
     * whether this flowsheet displays readings at times or just dates.
     */
    static boolean isNewReadingDate(Flowsheet flowsheet, Date readingDate) {
        Calendar calendar = Calendar.getInstance(LocaleUtil.getFormatterLocale());
        calendar.setTime(readingDate);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        boolean isFlowsheetDateOnly = flowsheet.isDateOnly();
        // This must use the same Calendar fields and key functions as getReadingDates.
        Set<Long> reading_dates = getReadingDates(flowsheet);

        // With no readings loaded, the date is reported as existing, not new.
        if (reading_dates == null){
            return false;
        }

        if(isFlowsheetDateOnly){
            return !reading_dates.contains(DateUtil.getDateKey(year, month, day));
        } else {
            return !reading_dates.contains(DateUtil.getDateTimeKey(year, month, day, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)));
        }
    }

    /**
     * @return The branded color to use for 'normal'.
     */
    static int getNormalColor(Context context) {
        return CompatUtil.getColor(context, R.color.wp_tmh_normal);
    }

    /**
     * Helper for getting the standard 'black' color from the app's resources.
     */
    static int getBlackColor(Context context){
        return CompatUtil.getColor(context, R.color.wp_Black);
    }

    /**
     * Convenience function for parsing integers without needing try/catch statements.
     * @param value The string to parse into an integer.
     * @return The number found in the string or -1 as an invalid number returned
     */
    static int parseIntOrNegative(String value){
        int num;
        try {
            // Null, decimals such as "12.0", and values beyond the int range such as "3000000000"
            // all give -1, which is the same as a genuine "-1".
            num = Integer.valueOf(value);
        } catch (NumberFormatException e) {
            //Since we provided something we know isn't an int, we can't show a value.
            num = -1;
        }
        return num;
    }

    /**
     * @return Whether the string is a numeric value or not.
     */
    public static boolean isNumeric(String value) {
        // Blank text is rejected first. After that, parseDouble also accepts "NaN", "Infinity" and
        // suffixed forms such as "12d".
        if (StringUtils.isBlankText(value)) {
            return false;
        }
        try {
            Double.parseDouble(value);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    /**
     * Stores the given position, saving it to user preferences so the last viewed flowsheet graph view
     * will be what the user sees the next time they open the flowsheet detail view.
     */
    static void saveRangePosition(int position) {
        // This key must match the one read in getDefaultRangePosition.
        PreferenceUtil.putInt("epic.mychart.android.library.trackmyhealth.FlowsheetDetailFragment#KEY_RANGE_POSITION", position);
    }

    /**
     * Whether a value of the row is abnormal: below its low warning limit or above its high one.
     */
    static boolean getValueStatus(double value, FlowsheetRow row) {
        if (row == null) {
            return false;
        }
        return (row.hasWarningMinValue() && value < row.getWarningMinValue())
                || (row.hasWarningMaxValue() && value > row.getWarningMaxValue());
    }

    /**
     * The time a new reading of the row starts at: now, to the minute; the start of today for a
     * flowsheet kept by day.
     */
    static Date getDefaultReadingTime(Flowsheet flowsheet, String rowId) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (flowsheet != null && flowsheet.isDateOnly()) {
            return DateUtil.getStartOfDay(calendar.getTime());
        }
        return calendar.getTime();
    }

    /**
     * The readings taken at an instant, by row id (empty when there are none).
     */
    static HashMap<String, FlowsheetReading> getReadingsAt(Flowsheet flowsheet, Date instant) {
        return getReadingsForDate(flowsheet, instant);
    }

    /**
     * Whether the readings taken at an instant may be changed (all of them are editable).
     */
    static boolean isEditableTime(Flowsheet flowsheet, Date instant) {
        for (FlowsheetReading reading : getReadingsForDate(flowsheet, instant).values()) {
            if (!reading.isEditable()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The colour of a value while it is typed.
     */
    static int getEditingTextColor(Context context) {
        return getBlackColor(context);
    }
}
