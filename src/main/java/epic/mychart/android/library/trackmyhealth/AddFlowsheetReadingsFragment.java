package epic.mychart.android.library.trackmyhealth;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.utilities.SpecialCharacterFilter;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.UiThemeUtils;
import com.google.android.material.snackbar.Snackbar;

import epic.mychart.android.library.R;
import epic.mychart.android.library.adapters.CustomListAdapter;
import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.dialogs.AlertDialogHelper;
import epic.mychart.android.library.fragments.BaseFragment;
import epic.mychart.android.library.fragments.DatePickerFragment;
import epic.mychart.android.library.fragments.TimePickerFragment;
import epic.mychart.android.library.general.CustomStrings;
import epic.mychart.android.library.graphics.GraphLegend;
import epic.mychart.android.library.utilities.AccountColors;
import epic.mychart.android.library.utilities.AppModeUtil;
import epic.mychart.android.library.utilities.CompatUtil;
import epic.mychart.android.library.utilities.DateUtil;
import epic.mychart.android.library.utilities.LocaleUtil;
import epic.mychart.android.library.utilities.PreferenceUtil;
import epic.mychart.android.library.utilities.Session;
import epic.mychart.android.library.utilities.StringUtil;
import epic.mychart.android.library.utilities.XmlParserUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A fragment that allows users to add flowsheet readings to their account.
 */
public class AddFlowsheetReadingsFragment extends BaseFragment {

    /**
     * Argument keys are prefixed with the class name to keep them apart from other keys in the
     * same Bundle.
     */
    private static final String EXTRA_EPISODE_ID =
            "epic.mychart.android.library.trackmyhealth.AddFlowsheetReadingsFragment#EXTRA_EPISODE_ID";
    private static final String EXTRA_FLOWSHEET =
            "epic.mychart.android.library.trackmyhealth.AddFlowsheetReadingsFragment#EXTRA_FLOWSHEET";
    private static final String EXTRA_DATE =
            "epic.mychart.android.library.trackmyhealth.AddFlowsheetReadingsFragment#EXTRA_DATE";
    private static final String EXTRA_ROW_ID_READING_MAP =
            "epic.mychart.android.library.trackmyhealth.AddFlowsheetReadingsFragment#EXTRA_ROW_ID_READING_MAP";
    private static final String EXTRA_ROW_READONLY =
            "epic.mychart.android.library.trackmyhealth.AddFlowsheetReadingsFragment#EXTRA_ROW_READONLY";

    /**
     * This is the upper bound on reading pages requested while loading. See hasExceededRetries.
     */
    private static final int RETRY_MAX = 5;
    private static final int MAX_VALUELENGTH = 30;

    /**
     * These are the keys and values written into StrictMetadata by buildMetadataForRow.
     */
    private static final String METADATA_KEY_INSULIN_DELIVERY = "3";
    private static final String METADATA_VALUE_BOLUS = "2";
    private static final String METADATA_VALUE_BASAL = "1";
    private static final String METADATA_KEY_BLOOD_GLUCOSE = "2";
    private static final String METADATA_KEY_VO2_MAX_TEST = "5";

    /**
     * Flowsheet that the readings are being added to.
     */
    private Flowsheet flowsheet;

    /**
     * True if the flowsheet is read only.
     */
    private boolean readOnly;

    /**
     * Episode ID of the flowsheet you are reporting a reading for.
     */
    private String episodeId;

    /**
     * True if we had to get the flowsheet over the wire from EpisodeID.
     */
    private boolean fromEpisodeId = false;

    private int retryCount = 0;

    /**
     * Flag for tracking whether there are unsaved changes in progress.
     */
    private boolean hasChanges;

    /**
     * Flag for whether there is at least one row with instructions.
     */
    private boolean hasRowUnits;

    /**
     * Locale as it was on entry.
     */
    private Locale defaultLocale;

    /**
     * Flag for preventing us from resetting the locale when the user leaves the
     * fragment only to return.
     */
    private boolean suppressLocaleReset;

    /**
     * Date that the user has selected for the readings.
     */
    private Date selectedDate = null;

    /**
     * Holds the day passed to changeDate. For flowsheets that are not day entries, onTimePicked
     * adds the hour and minute.
     */
    private final Calendar calendar = Calendar.getInstance(LocaleUtil.getCurrentLocale());

    /**
     * Map from RowID to reading.
     */
    private final Map<String, FlowsheetReading> readingsByRowId = new HashMap<>();

    /**
     * Map from RowID to placeholder TextView.
     */
    private final Map<String, TextView> placeholdersByRowId = new HashMap<>();

    /**
     * Map from RowID to selected position in the custom list dialog.
     */
    private final Map<String, Integer> customListSelections = new HashMap<>();

    /**
     * Map from RowID to the user's entry.
     */
    private final Map<String, String> valuesByRowId = new HashMap<>();

    /**
     * Map from RowID to instant taken time.
     */
    private final Map<String, Date> timesByRowId = new HashMap<>();

    /**
     * Map from RowID to Row, so we can easily look up the settings
     */
    private final Map<String, FlowsheetRow> rowsById = new HashMap<>();

    /**
     * Map from RowID to the view showing its value.
     */
    private final Map<String, TextView> editorsByRowId = new HashMap<>();

    /**
     * Flag for whether or not the current values are valid.
     */
    private boolean valuesValid = true;

    /**
     * Cached reference to the TimeView for the row currently being edited.
     */
    private TextView pendingTimeView;

    /**
     * Cached reference to the row currently being edited.
     */
    private FlowsheetRowWithReadings pendingRow;

    /**
     * Cached reference to a TextView for presenting the results of the custom
     * list picker.
     */
    private TextView pendingValueView;

    /**
     * Cached reference to the placeholder view of the row currently being edited.
     */
    private TextView pendingRowView;

    /**
     * Combined insulin row that is split into its two rows for display.
     */
    private FlowsheetInsulinRowWithReadings pendingInsulinRow;

    /**
     * Flag for showing the custom list dialog once a time has been picked.
     */
    private boolean pendingCustomListTime;

    /**
     * Flag for indicating that a request for deletion is in case so we can
     * differentiate the API call that we make.
     */
    private boolean pendingDelete;

    /**
     * Cached reference to the scroll view.
     */
    private View scrollView;

    /**
     * TextView for displaying instructions.
     */
    private TextView instructionsView;

    /**
     * View that displays the date for the readings.
     */
    private View dateRootView;

    /**
     * TextView for the view with the date.
     */
    private TextView dateView;

    /**
     * Cached reference to the LinearLayout where we will build the rows.
     */
    private LinearLayout rowsContainer;

    /**
     * Cached reference to the Delete button.
     */
    private Button deleteButton;

    /**
     * Cached reference to the loading view.
     */
    private View loadingView;

    /**
     * Cached reference to TextView in the loading view.
     */
    private TextView loadingMessageView;

    /**
     * Reference to the parent activity as the appropriate type.
     */
    private Callbacks callbacks;

    /**
     * Flag for preventing us from restoring focus once after a time was picked.
     */
    private boolean suppressFocus;

    /**
     * Reference that remembers the editor that currently has focus.
     */
    private View focusedEditor;

    /**
     * Cached reference to the view that takes focus back after a picker closes.
     */
    private TextView focusedValueView;

    /**
     * Flag for identifying duplicate save attempts.
     */
    private final AtomicBoolean saving = new AtomicBoolean(false);

    /**
     * Cached reference to the current font scale.
     */
    private float lastFontScale = -1.0f;

    /**
     * Reference to the custom list dialog
     */
    private AlertDialog customListDialog;

    /**
     * Builds the XML for a Dictionary of Metadata for use with the Save/Update API Request Body.
     * Appends the given Dictionary to the given StringBuilder.
     *
     * @param metadata The given Dictionary of Metadata.
     * @param elementName The element name to use.
     * @param requestBuilder The given StringBuilder to append the XML to.
     */
    public static void appendMetadataXml(Map<String, String> metadata, String elementName, StringBuilder requestBuilder) {
        // If the metadata Dictionary is null or empty, don't include it in the request.
        if (metadata != null && metadata.size() != 0) {
            // The element is written only for a non-empty map. Keys and values are appended as
            // given, in HashMap iteration order, which is unspecified.
            requestBuilder.append("<").append(elementName).append(">");
            requestBuilder.append("<KeyValueOfstringstring ")
                    .append("xmlns=\"http://schemas.microsoft.com/2003/10/Serialization/Arrays\">");

            Set<String> metadataKeys = metadata.keySet();
            for (String key : metadataKeys) {
                requestBuilder.append("<Key>").append(key).append("</Key>");
                requestBuilder.append("<Value>").append(metadata.get(key)).append("</Value>");
            }

            requestBuilder.append("</KeyValueOfstringstring>");
            requestBuilder.append("</").append(elementName).append(">");
        }
    }

    /**
     * Construct an instance for adding readings to the given flowsheet.
     */
    public static AddFlowsheetReadingsFragment newInstanceForFlowsheet(Flowsheet flowsheet) {
        AddFlowsheetReadingsFragment fragment = new AddFlowsheetReadingsFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_FLOWSHEET, flowsheet);
        fragment.setArguments(args);
        return fragment;
    }

    public static AddFlowsheetReadingsFragment newInstanceForEpisode(String episodeId) {
        AddFlowsheetReadingsFragment fragment = new AddFlowsheetReadingsFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_EPISODE_ID, episodeId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Construct an instance for updating the readings for the given flowsheet on
     * the given date.
     */
    public static AddFlowsheetReadingsFragment newInstanceWithReadings(Flowsheet flowsheet, Date date, HashMap<String, FlowsheetReading> readings, boolean isReadonly) {
        AddFlowsheetReadingsFragment fragment = new AddFlowsheetReadingsFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_FLOWSHEET, flowsheet);
        // date must not be null. onCreate ignores a time of 0 or less.
        args.putLong(EXTRA_DATE, date.getTime());
        // An empty map is not stored. This leaves readingsByRowId empty, and the form then adds
        // new readings.
        if (readings != null && !readings.isEmpty()) {
            args.putSerializable(EXTRA_ROW_ID_READING_MAP, readings);
        }
        args.putBoolean(EXTRA_ROW_READONLY, isReadonly);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds a section header for a group of rows.
     * @param row flowsheet row
     * @param inflater inflater
     */
    private void addSectionHeader(FlowsheetRowWithReadings row, LayoutInflater inflater) {
        TextView header = (TextView) inflater.inflate(R.layout.wp_section_header_view_holder, rowsContainer, false);
        header.setText(((DummyRowWithReadings) row).getGroupName());
        IPETheme theme = SessionStore.getTheme();
        if (theme != null) {
            header.setTextColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.HEADER_TEXT_COLOR));
        }
        rowsContainer.addView(header);
    }

    /**
     * Configure the info icon for the given row and label view.
     *
     * @param rowWithReadings Row with readings to display.
     * @param infoIcon Cached reference to the ImageView to configure.
     */
    private void setupInfoIcon(FlowsheetRowWithReadings rowWithReadings, ImageView infoIcon) {
        // Get the info text from the label or tooltip or both.
        String labelText = rowWithReadings.getLabelText();
        final String tooltipText = (rowWithReadings instanceof FlowsheetTwoRowsWithReadings ?
                ((FlowsheetTwoRowsWithReadings) rowWithReadings).getTooltipText() : "");
        if (StringUtils.isBlankText(labelText)) {
            labelText = tooltipText;
        } else if (!StringUtils.isBlankText(tooltipText)) {
            // The label and tooltip are joined with a single space. Worked case: label "Fasting"
            // and tooltip "Before breakfast" show "Fasting Before breakfast".
            labelText += " " + tooltipText;
        }

        if (!StringUtils.isBlankText(labelText)) {
            // Only enable if there's actually text to display.
            // Note: we're tinting _before_ setting the click listener!
            UiThemeUtils.tintDrawableWithTheme(getContext(), infoIcon.getDrawable());
            // onClick just shows an alert dialog with the label text in it.
            final String dialogText = labelText;
            infoIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialogHelper.showMessage(getContext(), dialogText);
                }
            });
        } else {
            // No text: hide the icon, keeping its space when rows have instructions.
            infoIcon.setVisibility(hasRowUnits ? View.INVISIBLE : View.GONE);
        }
    }

    /**
     * Parses the most recent readings and places the values in the map between
     * rows and values.
     */
    private Date populateFromReadings() {
        // The maps are rebuilt from scratch. Every reading's row ID must be present in rowsById,
        // so indexRows has to run first.
        valuesByRowId.clear();
        timesByRowId.clear();
        customListSelections.clear();

        Date selectedDate = null;
        int numDecimals;
        for (FlowsheetReading reading : readingsByRowId.values()) {
            numDecimals = rowsById.get(reading.getRowId()).getDecimals();
            valuesByRowId.put(reading.getRowId(),
                    reading.formatValue(false, numDecimals));
            Date readingDate = reading.getInstantTaken();
            timesByRowId.put(reading.getRowId(), readingDate);
            // The date comes from whichever reading the HashMap yields first.
            if (selectedDate == null) {
                selectedDate = readingDate;
            }

            if (reading.isCustomList()) {
                List<CustomListOption> customListOptions =
                        rowsById.get(reading.getRowId()).getCustomLists();
                int selection = 0;
                for (CustomListOption option : customListOptions) {
                    if (option.getValue().equals(reading.formatValue(false, numDecimals))) {
                        break;
                    }
                    selection++;
                }
                customListSelections.put(reading.getRowId(), selection);
            }
        }
        return selectedDate;
    }

    /**
     * Configures the time view on the indicated row.
     */
    private void setupTimeView(final FlowsheetRowWithReadings row, final TextView timeView) {
        if (flowsheet.isDayEntry()) {
            Date date = timesByRowId.get(row.getRowId());
            if (date != null) {
                timeView.setText(DateUtil.formatDate(getContext(), date, DateUtil.DateFormatType.TIME));
                timeView.setVisibility(View.VISIBLE);
            }

            if (!readOnly){
                timeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pendingTimeView = timeView;
                        pendingRow = row;
                        Date time = timesByRowId.get(row.getRowId());
                        if (time == null) {
                            time = TrackMyHealthHelper.getDefaultReadingTime(flowsheet, row.getRowId());
                        }
                        showTimePicker(selectedDate, time, row.getName(), getString(R.string.wp_flowsheet_select_time_message));
                    }
                });
            }
        }
    }

    /**
     * Records the most recent reading time for each row in the session cache.
     */
    private void refreshTimesFromReadings() {
        Map<String, Date> latestReadings = Session.getFlowsheetLastReadings(flowsheet.getEpisodeId());
        latestReadings.clear();

        // Walk backwards so the first entry for each row is the last one in
        // the list.
        List<FlowsheetReading> readings = Session.getFlowsheetReadings(flowsheet.getEpisodeId());
        for (int i = readings.size() - 1; i >= 0; --i) {
            FlowsheetReading reading = readings.get(i);
            if (!latestReadings.containsKey(reading.getRowId())) {
                latestReadings.put(reading.getRowId(), reading.getInstantTaken());
            }
        }
    }

    /**
     * Configure and wire up the views.
     *
     * @param row Row with readings to display.
     * @param reading The most recent reading if any.
     * @param rowView Container view for the row.
     * @param nameView TextView for the name.
     * @param timeView TextView for the time.
     * @param editor EditText for inputting readings.
     */
    private void bindRowViews(final FlowsheetRowWithReadings row, FlowsheetReading reading,
                              final View rowView, final TextView nameView, final TextView timeView,
                              final EditText editor, final TextView noneditableView,
                              final TextView slashView, final EditText editor2, final TextView noneditable2View,
                              final TextView unitView) {
        // For a two-value row the second value counts as well, so a row with only a diastolic
        // reading is not shown as empty.
        boolean hasReading = reading != null ||
                row instanceof FlowsheetTwoRowsWithReadings &&
                readingsByRowId.get(((FlowsheetTwoRowsWithReadings) row).getSecondRowId()) != null;
        if (readOnly && !hasReading) {
            // Read only and no reading. Show dummy text.
            unitView.setText(R.string.wp_flowsheet_empty_reading_nontappable);
            unitView.setVisibility(View.VISIBLE);
        } else {
            if (readOnly) {
                noneditableView.setVisibility(View.VISIBLE);
            }
            else {
                // Editable. Bind actions
                editor.setVisibility(View.VISIBLE);
                editorsByRowId.put(row.getRowId(), editor);
                setupValueEditor(nameView, timeView, editor, row, row.getRow());
                rowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editor.requestFocus();
                        if (!flowsheet.isDayEntry()) {
                            // The keyboard is requested after a 500 ms delay. Day entries skip
                            // this, since focusing the editor of a row without a time opens the
                            // time picker instead.
                            editor.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    editor.requestFocus();
                                    InputMethodManager imm;
                                    imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.showSoftInput(editor, InputMethodManager.SHOW_IMPLICIT);
                                }
                            }, 500L);
                        }
                    }
                });
            }

            // Populate the TextView or EditText as necessary
            if (reading != null) {
                String value = valuesByRowId.get(row.getRowId());
                if (row.isNumeric() && TrackMyHealthHelper.isNumeric(value)) {
                    if (readOnly) {
                        noneditableView.setTextColor(TrackMyHealthHelper.getStatusColor(getContext(), reading.getValueStatus()));
                    }
                    else {
                        editor.setTextColor(TrackMyHealthHelper.getStatusColor(getContext(), reading.getValueStatus()));
                    }
                    // Stored values are parsed with Double.parseDouble and shown with the row's
                    // number of decimals.
                    double formattedValue = Double.parseDouble(value);
                    value = AppModeUtil.formatNumber(formattedValue, row.getDecimals());
                }
                if (readOnly) {
                    noneditableView.setText(displayValueOrPlaceholder(value));
                }
                else {
                    editor.setText(displayValueOrPlaceholder(value));
                }
            }

            if (!readOnly) {
                // Systolic and diastolic editors are held at their minimum width. Text editors may
                // grow without limit.
                if (row.isNumeric()) {
                    AccountColors.setNumericInputType(editor);
                    if (row.isSystolic() || row.isDiastolic()) {
                        editor.setMaxWidth(editor.getMinWidth());
                    }
                } else {
                    editor.setMaxWidth(Integer.MAX_VALUE);
                    editor.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                }
            }

            // DIASTOLIC ROW
            if (row instanceof FlowsheetTwoRowsWithReadings) {
                FlowsheetTwoRowsWithReadings twoRowsWithReadings = (FlowsheetTwoRowsWithReadings) row;

                if (readOnly) {
                    noneditable2View.setVisibility(View.VISIBLE);
                }
                else {
                    setupValueEditor(nameView, timeView, editor2, row, twoRowsWithReadings.getSecondFlowsheetRow());
                    editor2.setVisibility(View.VISIBLE);
                    editorsByRowId.put(twoRowsWithReadings.getSecondRowId(), editor2);
                    // Moving focus down from the first value goes to the second value.
                    editor.setNextFocusDownId(editor2.getId());
                }

                slashView.setVisibility(View.VISIBLE);

                FlowsheetReading diastolicReading = readingsByRowId.get(twoRowsWithReadings.getSecondRowId());
                if (diastolicReading != null) {
                    String diastolicValue = valuesByRowId.get(twoRowsWithReadings.getSecondRowId());
                    if (twoRowsWithReadings.isSecondNumeric() && TrackMyHealthHelper.isNumeric(diastolicValue)){
                        if (readOnly) {
                            noneditable2View.setTextColor(TrackMyHealthHelper.getStatusColor(getContext(), diastolicReading.getValueStatus()));
                        }
                        else {
                            editor2.setTextColor(TrackMyHealthHelper.getStatusColor(getContext(), diastolicReading.getValueStatus()));
                        }
                        double diastolicFormattedValue = Double.parseDouble(diastolicValue);
                        diastolicValue = AppModeUtil.formatNumber(diastolicFormattedValue, twoRowsWithReadings.getSecondDecimals());
                    }
                    if (readOnly) {
                        noneditable2View.setText(displayValueOrPlaceholder(diastolicValue));
                    }
                    else {
                        editor2.setText(displayValueOrPlaceholder(diastolicValue));
                    }
                }

                if (!readOnly) {
                    if (twoRowsWithReadings.isSecondNumeric()) {
                        AccountColors.setNumericInputType(editor2);
                        if (twoRowsWithReadings.isSecondSystolic() || twoRowsWithReadings.isSecondDiastolic()) {
                            editor2.setMaxWidth(editor2.getMinWidth());
                        }
                    } else {
                        editor2.setMaxWidth(Integer.MAX_VALUE);
                        editor2.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                    }
                }
            }
        }

        // Accessibility description for the row label.
        ViewCompat.setAccessibilityDelegate(nameView, new AccessibilityDelegateCompat(){
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                // The description is rebuilt each time node info is requested, so it reflects the
                // editor text at that moment.
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (row instanceof FlowsheetTwoRowsWithReadings){
                    String systolicDescription;
                    if (StringUtil.isNullOrWhiteSpace(editor.getText().toString())) {
                        systolicDescription = getString(R.string.wp_trackmyhealth_acc_no_reading_value, getString(R.string.wp_trackmyhealth_acc_systolic_text));
                    } else {
                        systolicDescription = getString(R.string.wp_trackmyhealth_acc_reading_value, getString(R.string.wp_trackmyhealth_acc_systolic_text),
                                editor.getText().toString(), row.getUnits());
                    }

                    String diastolicDescription;
                    if (StringUtil.isNullOrWhiteSpace(editor2.getText().toString())) {
                        diastolicDescription = getString(R.string.wp_trackmyhealth_acc_no_reading_value, getString(R.string.wp_trackmyhealth_acc_diastolic_text));
                    } else {
                        diastolicDescription = getString(R.string.wp_trackmyhealth_acc_reading_value, getString(R.string.wp_trackmyhealth_acc_diastolic_text),
                                editor2.getText().toString(), row.getUnits());
                    }

                    info.setContentDescription(getString(R.string.wp_trackmyhealth_acc_bp_readings_label, nameView.getText().toString(), systolicDescription, diastolicDescription));
                }
                else {
                    if (StringUtil.isNullOrWhiteSpace(editor.getText().toString())) {
                        info.setText(getString(R.string.wp_trackmyhealth_acc_no_reading_value, row.getName()));
                    } else {
                        info.setText(getString(R.string.wp_trackmyhealth_acc_reading_value, row.getName(),
                                editor.getText().toString(),
                                row.getUnits()));
                    }
                }
            }
        });

        //Accessibility description for the systolic reading
        ViewCompat.setAccessibilityDelegate(editor, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (row instanceof FlowsheetTwoRowsWithReadings) {
                    String systolicDescription;
                    if (StringUtil.isNullOrWhiteSpace(editor.getText().toString())) {
                        systolicDescription = getString(R.string.wp_trackmyhealth_acc_no_reading_value, getString(R.string.wp_trackmyhealth_acc_systolic_text));
                    } else {
                        systolicDescription = getString(R.string.wp_trackmyhealth_acc_reading_value, getString(R.string.wp_trackmyhealth_acc_systolic_text),
                                editor.getText().toString(), row.getUnits());
                    }
                    info.setText(systolicDescription);
                }
                else {
                    if (StringUtil.isNullOrWhiteSpace(editor.getText().toString())) {
                        info.setText(getString(R.string.wp_trackmyhealth_acc_no_reading_value, row.getName()));
                    } else {
                        info.setText(getString(R.string.wp_trackmyhealth_acc_reading_value, row.getName(),
                                editor.getText().toString(),
                                row.getUnits()));
                    }
                }
            }
        });

        //Accessibility description for the diastolic reading
        if (row instanceof FlowsheetTwoRowsWithReadings) {
            ViewCompat.setAccessibilityDelegate(editor2, new AccessibilityDelegateCompat(){
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    String diastolicDescription;
                    if (StringUtil.isNullOrWhiteSpace(editor2.getText().toString())) {
                        diastolicDescription = getString(R.string.wp_trackmyhealth_acc_no_reading_value, getString(R.string.wp_trackmyhealth_acc_diastolic_text));
                    } else {
                        diastolicDescription = getString(R.string.wp_trackmyhealth_acc_reading_value, getString(R.string.wp_trackmyhealth_acc_diastolic_text),
                                editor2.getText().toString(), row.getUnits());
                    }
                    info.setText(diastolicDescription);
                }
            });
        }
    }

    /**
     * Configures a row whose value is picked from a custom list.
     */
    private void bindReadOnlyRow(final FlowsheetRowWithReadings row,
                                 FlowsheetReading reading, View rowView,
                                 final TextView placeholderView,
                                 final TextView valueView, final TextView timeView) {
        if (reading == null) {
            placeholderView.setVisibility(View.VISIBLE);
            if (readOnly) {
                placeholderView.setText(R.string.wp_flowsheet_empty_reading_nontappable);
            }
        }
        else {
            valueView.setText(reading.formatValue(true, row.getDecimals()));
            valueView.setVisibility(View.VISIBLE);
        }

        if (!readOnly) {
            editorsByRowId.put(row.getRowId(), valueView);
            placeholdersByRowId.put(row.getRowId(), placeholderView);

            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // For day entries, a row without a time must get one first.
                    // pendingCustomListTime makes onTimePicked open the list dialog right after
                    // the time is picked.
                    if (flowsheet.isDayEntry()
                            && !timesByRowId.containsKey(row.getRowId()))
                    {
                        pendingTimeView = timeView;
                        pendingValueView = valueView;
                        pendingRowView = placeholderView;
                        pendingRow = row;
                        pendingCustomListTime = true;
                        showTimePicker(
                                selectedDate,
                                TrackMyHealthHelper.getDefaultReadingTime(flowsheet, row.getRowId()),
                                row.getName(),
                                getString(R.string.wp_flowsheet_select_time_message));

                    }
                    else {
                        showCustomListDialog(valueView, placeholderView, row.getRow());
                    }
                }
            });
        }
    }

    /** Determine if there are any non metadata rows with readings. */
    private boolean hasDisplayRows() {
        // If only metadata values were entered, there is nothing to save.
        for (String rowId : valuesByRowId.keySet()) {
            if (!(rowsById.get(rowId) instanceof FlowsheetFakeMetadataRow)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Alert the user of the failure and alert the callback. Hide the loading
     * view and clear the saving flag.
     */
    private void showAddFailed() {
        AlertDialogHelper.showErrorAlert(getContext(), R.string.wp_flowsheet_addreadingfail);
        loadingView.setVisibility(View.GONE);
        scrollView.setAlpha(1.0f);
        saving.set(false);
        callbacks.onRequestFailed();
    }

    /**
     * After a save, fetches the readings for the selected date again and inserts them into the
     * session cache at index. Day entries fetch the whole day, and other flowsheets fetch only the
     * selected instant.
     */
    private void addReadingsAt(int index, boolean wasPartial) {
        List<FlowsheetReading> readings = Session.getFlowsheetReadings(flowsheet.getEpisodeId());
        if (readings == null) {
            return;
        }

        int insertionIndex = index;
        boolean flowsheetHasTime = flowsheet.isDayEntry();
        // A negative index means removeSelectedDateReadings found no list or an empty one. An
        // empty list also gives -1 here, and the increment turns that into 0.
        if (index < 0) {
            insertionIndex = findInsertionIndex(readings, 0, readings.size(),
                    selectedDate, flowsheetHasTime);
            ++insertionIndex;
        }

        // For day entries, add all of the readings from the start of the day
        // to the end.
        Date startTimestamp;
        Date endTimestamp;
        if (flowsheetHasTime) {
            // Start at the start of the selected day.
            startTimestamp = DateUtil.getStartOfDay(selectedDate);
            // And end at the end of the day.
            endTimestamp = DateUtil.getEndOfDay(selectedDate);
        }
        else {
            // Start date and end date are just the selected time.
            startTimestamp = selectedDate;
            endTimestamp = selectedDate;
        }

        addReadingsFrom(startTimestamp, endTimestamp, readings, insertionIndex, wasPartial);
    }

    /**
     * Ensure that all cells show empty values as appropriate.
     */
    private void refreshReadingViews() {
        for (String rowId : placeholdersByRowId.keySet()) {
            if (!readingsByRowId.containsKey(rowId)) {
                placeholdersByRowId.get(rowId).setVisibility(View.VISIBLE);
            }
        }

        // Every editor is emptied first, so rows without a reading do not keep earlier text.
        for (TextView editText : editorsByRowId.values()) {
            editText.setText("");
        }


        for (Map.Entry<String, FlowsheetReading> rowIdToReadingEntry : readingsByRowId.entrySet()) {
            String rowId = rowIdToReadingEntry.getKey();
            TextView editText = editorsByRowId.get(rowId);
            if (editText != null) {
                FlowsheetRow row = rowsById.get(rowId);
                String value = rowIdToReadingEntry.getValue().formatValue(true, row.getDecimals());
                editText.setText(displayValueOrPlaceholder(value));

                if (row.isNumeric()) {
                    // Correct numeric values.
                    // If parsing fails we simply skip setting the color.
                    try{
                        double valueDouble = LocaleUtil.parseDouble(value);
                        editText.setTextColor(TrackMyHealthHelper
                                .getStatusColor(
                                        getContext(),
                                        TrackMyHealthHelper.getValueStatus(
                                                valueDouble,
                                                row)
                                )
                        );
                    } catch (ParseException e) {
                        String errorMsg = "Double: " + value +" Locale: " + LocaleUtil.getCurrentLocale();
                    }
                }
                else if (row.isCustomList()) {
                    // Now that we've successfully set the text we can switch
                    // from the placeholder text to the real value.
                    placeholdersByRowId.get(rowId).setVisibility(View.GONE);
                    editText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Fetches pages of readings and then stores them in the session cache.
     * @param pageReadings List of FlowsheetReadings fetched so far
     */
    private void fetchReadingsPage(
            final String episodeId,
            final Date startDate,
            final Date endDate,
            final List<FlowsheetReading> pageReadings)
    {
        // The page limit is reached: keep the pages that arrived, render with them, and tell the
        // user the load is incomplete. endDate here is the end of the page that was not fetched.
        if (hasExceededRetries()) {
            Session.setFlowsheetReadings(episodeId, new ArrayList<>(pageReadings));
            loadingView.setVisibility(View.GONE);
            refreshLayout();

            showIncompleteLoadDialog(endDate);
        } else {
            FlowsheetRequests.getReadings(
                    episodeId,
                    startDate,
                    endDate,
                    new FlowsheetRequests.ReadingsResponseListener() {
                        @Override
                        public void onReadingsLoaded(GetReadingsResponse response) {
                            // Prepend this page's readings.
                            pageReadings.addAll(0, response.getReadings());
                            // Each further page is requested with the end time returned by the
                            // previous page and is placed in front of those already fetched. The
                            // pages collected so far share one list across the recursive calls.
                            final Date nextEndTime = response.getNextEndTime();

                            if (!response.hasMoreReadings() || nextEndTime == null) {
                                // if we dont have more data or we have reached the end
                                Session.setFlowsheetReadings(episodeId, new ArrayList<>(pageReadings));
                                loadingView.setVisibility(View.GONE);
                                refreshLayout();
                            } else {
                                // else fetch the next page.
                                fetchReadingsPage(episodeId, startDate, nextEndTime, pageReadings);
                            }
                        }

                        @Override
                        public void onFailure(ServiceError error) {
                            loadingMessageView.setText(R.string.wp_generic_data_cannot_be_loaded_message);
                            loadingView.setVisibility(View.GONE);
                            onWebServiceTaskFailed(error, true);
                        }
                    });
        }
    }

    /**
     * Alert the user that readings already exist for the given date and time
     * and let the user edit them or pick a different time.
     */
    private void showDateTimeConfirm(final Date date) {
        String empty = getString(R.string.wp_flowsheet_editable_readings_pick_date_time_title);
        String formattedDate = DateUtil.formatDate(getContext(), date, DateUtil.DateFormatType.MEDIUM_DATE_AND_TIME);
        String message = getString(
                R.string.wp_flowsheet_editable_readings_pick_date_time_message,
                formattedDate);
        String positive = getString(
                R.string.wp_flowsheet_editable_readings_pick_date_time_positive);
        String negative = getString(
                R.string.wp_flowsheet_editable_readings_pick_date_time_negative);

        AlertDialogHelper.showTwoButtonDialog(getContext(), empty, message, positive, negative, new AlertDialogHelper.AlertDialogListener() {
            boolean dismissed;

            @Override
            public void onPositiveButtonClicked(DialogInterface dialog, int which) {
                // Switching to an existing time loads the readings stored for it, including
                // derived readings, so the form then edits (or deletes) those readings.
                selectedDate = date;
                dateView.setText(DateUtil.formatDate(getContext(), selectedDate, DateUtil.DateFormatType.MEDIUM_DATE_AND_TIME));
                readingsByRowId.clear();
                readingsByRowId.putAll(TrackMyHealthHelper.getReadingsAt(flowsheet, selectedDate));
                addDerivedReadings(readingsByRowId);
                populateFromReadings();
                refreshReadingViews();
                setupDeleteButton();
            }

            @Override
            public void onNegativeButtonClicked(DialogInterface dialog, int which) {
                // Choose another time without saving.
                showTimePicker(date, date, flowsheet.getName(), getString(R.string.wp_flowsheet_select_time_message));
                // This marks that another time is being picked, so onDismiss does not back out of
                // the fragment.
                dismissed = true;
            }

            @Override
            public void onDismiss(DialogInterface dialog) {
                // If we don't have a selected date and the user didn't click "Choose another time",
                // assume the user wants to cancel, and back out of the fragment.
                if (selectedDate == null && !dismissed) {
                    requireActivity().onBackPressed();
                }
            }
        });
    }

    /**
     * Pop up a time picker.
     *
     * @param referenceDate A date that specifies whether to allow only times in the past.
     */
    private void showTimePicker(Date referenceDate, Date initialTime, String title, String message) {
        // The default locale is switched to the app locale before the picker is created.
        // onVisibilityChanged and restoreLocale set defaultLocale back.
        Locale.setDefault(LocaleUtil.getCurrentLocale());

        TimePickerFragment.AllowedTimeType allowedTimes = TimePickerFragment.AllowedTimeType.All;
        // When the reference day is today, only past times are offered.
        if (DateUtil.isToday(referenceDate)) {
            allowedTimes = TimePickerFragment.AllowedTimeType.Past;
        }

        int initHours, initMins;
        if (initialTime != null) {
            Calendar cal = Calendar.getInstance(LocaleUtil.getCurrentLocale());
            cal.setTime(initialTime);
            initHours = cal.get(Calendar.HOUR_OF_DAY);
            initMins = cal.get(Calendar.MINUTE);
        } else {
            // Both fields are -1 when there is no initial time.
            initHours = initMins = -1;
        }
        final TimePickerFragment pickerFragment = TimePickerFragment.newInstance(initHours, initMins, allowedTimes, null);
        pickerFragment.setTitle(title);
        pickerFragment.setMessage(message);
        pickerFragment.setPositiveButtonText(getString(R.string.wp_flowsheet_select_date_for_add_readings));
        pickerFragment.setNegativeButtonText(getString(R.string.wp_flowsheet_cancel_date_for_add_readings));
        pickerFragment.show(getChildFragmentManager(), "AddFlowsheetReadingsFragment#showTimePicker");
    }

    /**
     * Configures the date view, including click to change date.
     */
    private void setupDateView() {
        boolean hasTime = flowsheet.isDayEntry();
        DateUtil.DateFormatType format = DateUtil.DateFormatType.MEDIUM;
        boolean clickable;
        // Existing readings fix the date and time, so the date can be changed only when there are
        // none. Day-entry dates are never clickable.
        if (hasTime) {
            clickable = false;
            format = DateUtil.DateFormatType.MEDIUM;
        } else {
            clickable = hasNoReadings();
            format = DateUtil.DateFormatType.MEDIUM_DATE_AND_TIME;
        }
        dateView.setText(DateUtil.formatDate(getContext(), selectedDate, format));
        if (clickable) {
            if (!readOnly) {
                dateRootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Locale.setDefault(LocaleUtil.getCurrentLocale());
                        DatePickerFragment picker;
                        if (selectedDate == null) {
                            picker = new DatePickerFragment(-1, -1, -1, DatePickerFragment.AllowedDateType.Past, null);
                        } else {
                            Calendar calendar = Calendar.getInstance(LocaleUtil.getCurrentLocale());
                            calendar.setTime(selectedDate);
                            picker = new DatePickerFragment(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), DatePickerFragment.AllowedDateType.Past, null);
                        }

                        picker.setTitle(flowsheet.getName());
                        picker.setMessage(getString(R.string.wp_flowsheet_select_date_message));
                        picker.setPositiveButtonText(getString(R.string.wp_flowsheet_select_date_for_add_readings));
                        picker.setNegativeButtonText(getString(R.string.wp_flowsheet_cancel_date_for_add_readings));
                        picker.show(getChildFragmentManager(), "AddFlowsheetReadingsFragment#setupDateView");
                    }
                });
            }
        } else {
            dateView.setTextColor(CompatUtil.getColor(getContext(), R.color.wp_tmh_add_readings_date_disabled));
        }

        // Move the focus to the date view so that when the view regains focus
        // the first editable field doesn't take focus.
        dateRootView.post(new Runnable() {
            @Override
            public void run() {
                dateRootView.requestFocus();
            }
        });
    }

    /**
     * Recursively get paged readings after a save and add them to the cached readings.
     *
     * @param startDate Cached startDate, which will remain the same, to use for each response.
     * @param pagingDate Iterates with every page, used to compare with response endTime.
     */
    private void saveReadingsPage(final Date startDate, final Date pagingDate, final List<FlowsheetReading> readings,
                              final int insertionIndex, final List<FlowsheetReading> pageReadings, final boolean wasPartial) {
        FlowsheetRequests.getReadings(flowsheet.getEpisodeId(), startDate, pagingDate, new FlowsheetRequests.ReadingsResponseListener(){
            @Override
            public void onReadingsLoaded(GetReadingsResponse response) {
                // This uses the same paging as fetchReadingsPage. The whole batch goes into the
                // cache in a single insert once the last page arrives, so a failure part-way adds
                // nothing to the cache.
                pageReadings.addAll(0, response.getReadings());
                Date nextEndTime = response.getNextEndTime();

                if (!response.hasMoreReadings() || nextEndTime == null){
                    // Move the readings into the flowsheet.
                    readings.addAll(insertionIndex, pageReadings);
                    // Let the user know it all worked.
                    int messageId = wasPartial ? R.string.wp_flowsheet_addreadingsaved_partial :
                            R.string.wp_flowsheet_addreadingsaved;

                    // This must run after the insert, so that the latest time for each row
                    // includes the new readings.
                    refreshTimesFromReadings();
                    showSaveResult(wasPartial, messageId);

                } else {
                    saveReadingsPage(startDate, nextEndTime, readings, insertionIndex, pageReadings, wasPartial );
                }
            }

            @Override
            public void onFailure(ServiceError serviceError) {
                showAddFailed();
            }
        });

    }

    /**
     * Configures the button to delete the readings for the date being edited.
     */
    private void setupDeleteButton() {
        // The delete button appears only when readings for the date exist.
        if (!hasNoReadings()) {
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialogHelper.showTwoButtonResourceDialog(getContext(), R.string.wp_flowsheet_delete_readings_dialog_title,
                            R.string.wp_flowsheet_delete_readings_dialog_message,
                            R.string.wp_flowsheet_delete_readings_dialog_positive,
                            R.string.wp_flowsheet_delete_readings_dialog_negative,
                            new AlertDialogHelper.AlertDialogListener() {
                        @Override
                        public void onPositiveButtonClicked(DialogInterface dialog, int which) {
                            deleteReadings();
                        }

                        @Override
                        public void onNegativeButtonClicked(DialogInterface dialog, int which) {

                        }

                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    });
                    }
                });
        }
    }

    /**
     * Start iterating through paged responses
     *
     * @param startDate Cached startDate, which will remain the same, to use for each response.
     * @param pagingDate Iterates with every page
     */
    private void addReadingsFrom(final Date startDate, final Date pagingDate,
                                 final List<FlowsheetReading> readings, final int insertionIndex,
                                 final boolean wasPartial) {
        final List<FlowsheetReading> pageReadings = new LinkedList<>();
        saveReadingsPage(startDate, pagingDate, readings, insertionIndex, pageReadings, wasPartial);
    }

    /**
     * Adds derived readings for any BloodGlucose or VO2Max readings. These
     * readings will _not_ be sent back to the server since they are not valid
     * readings on their own but will display the meta data associated with the
     * actual reading.
     */
    private void addDerivedReadings(Map<String, FlowsheetReading> readingsByRowId) {
        if (readingsByRowId == null) {
            return;
        }

        // Derived readings are collected separately and merged after the loop, because adding to
        // the map while iterating its values would throw ConcurrentModificationException.
        Map<String, FlowsheetReading> derivedReadings = new HashMap<>();
        for (FlowsheetReading reading : readingsByRowId.values()) {
            FlowsheetDataType dataType = FlowsheetDataType.toDataType(reading.getDataType());
            if (dataType == FlowsheetDataType.BLOOD_GLUCOSE) {
                // The metadata keys "2" and "5" are the same strings as METADATA_KEY_BLOOD_GLUCOSE
                // and METADATA_KEY_VO2_MAX_TEST. The derived reading is keyed by its own row ID,
                // not by the source row's ID.
                FlowsheetReading glucoseTimeReading =
                        createDerivedReading(reading, "2", "bloodGlucose",
                                GraphLegend.MetadataType.BLOOD_GLUCOSE);
                if (glucoseTimeReading != null) {
                    derivedReadings.put(glucoseTimeReading.getRowId(), glucoseTimeReading);
                }
            } else if (dataType == FlowsheetDataType.VO2_MAX) {
                FlowsheetReading vo2MaxReading =
                        createDerivedReading(reading, "5", "VO2MaxTestType",
                                GraphLegend.MetadataType.VO2_MAX);
                if (vo2MaxReading != null) {
                    derivedReadings.put(vo2MaxReading.getRowId(), vo2MaxReading);
                }
            }
        }

        readingsByRowId.putAll(derivedReadings);
    }

    /**
     * Sets up the views with the latest reading.
     */
    private void refreshLayout() {
        setupInstructions();
        setupDateView();
        renderRows();
        // Read-only forms show the snackbar. The delete button appears only on editable forms that
        // have existing readings.
        if (readOnly) {
            showIncompleteSnackbar();
        }
        else {
            setupDeleteButton();
        }
    }

    /**
     * Alert the user on the result of a save or delete operation
     *
     * @param wasPartial Flag to indicate if the save or delete was "partial"
     * @param messageId The message to display
     */
    private void showSaveResult(final boolean wasPartial, int messageId)
    {
        if (wasPartial)
        {
            AlertDialogHelper.showMessageDialog(getContext(), 0, messageId, 0, new AlertDialogHelper.DialogDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    callbacks.onSaveCompleted();
                }

                @Override
                public void onButtonClicked(DialogInterface dialog, int choice)
                {
                }
            });
        }
        else
        {
            Toast.makeText(getContext(), messageId, Toast.LENGTH_SHORT).show();
            callbacks.onSaveFailed();
        }
    }

    /**
     * Display the date or prompt the user for one as necessary.
     */
    private void initializeDate() {
        if (hasNoReadings()) {
            if (selectedDate == null) {
                // If we don't have readings, default to the current date and time.
                // Set seconds equal to zero.
                Calendar calendar = Calendar.getInstance(LocaleUtil.getCurrentLocale());
                // Seconds are zeroed to match times chosen in the pickers, which also set seconds
                // to 0.
                calendar.set(Calendar.SECOND, 0);
                Date currentDate = calendar.getTime();
                // First make sure there aren't any readings for the selected date and time.
                if (TrackMyHealthHelper.getReadingsAt(flowsheet, currentDate).isEmpty()) {
                    // If there are no readings for the current time, select it immediately.
                    selectedDate = currentDate;
                } else {
                    // Readings already exist at this minute. If they are editable, the user is
                    // asked to edit them or pick another time. Otherwise the user must pick a
                    // different time.
                    if (TrackMyHealthHelper.isEditableTime(flowsheet, currentDate)) {
                        showDateTimeConfirm(currentDate);
                    } else {
                        showNoneditableDatePicker(currentDate);
                    }
                }
            }
        } else {
            // Otherwise use the time of the existing readings.
            selectedDate = populateFromReadings();
        }
    }

    /**
     * Compares two dates either by day or exactly.
     *
     * @param thisDate Date being compared
     * @param thatDate Date that is being compared to
     * @param useTime True to compare by day only.
     * @return Returns true if dates are considered "the same"
     */
    private boolean compareDates(Date thisDate, Date thatDate, boolean useTime) {
        if (useTime) {
            return DateUtil.isSameDay(thisDate, thatDate);
        }
        else {
            return DateUtil.isSameInstant(thisDate, thatDate);
        }
    }

    /**
     * Configure the instructions if any.
     */
    private void setupInstructions() {
        String instructions = flowsheet.getInstructions();
        if (!StringUtils.isBlankText(instructions)) {
            instructionsView.setText(instructions);
            instructionsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Alert the user that not all of the readings can be edited.
     */
    private void showIncompleteSnackbar() {
        String shortDate = DateUtil.formatDate(getContext(), selectedDate, DateUtil.DateFormatType.LONG);
        String message = getString(
                R.string.wp_flowsheet_noneditable_readings_exist_message,
                shortDate);
        Snackbar snackbar = Snackbar.make(
                dateRootView,
                message,
                Snackbar.LENGTH_INDEFINITE);
        // If we don't do this the text is left align when we wrap
        // onto multiple lines.
        TextView textView = snackbar.getView().findViewById(
                com.google.android.material.R.id.snackbar_text);
        if (textView != null) {
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }
        snackbar.show();
    }

    /**
     * Joins the list of names using the list separator primary and
     * returns a string.
     */
    private String joinListNames(List<String> names) {
        return StringUtil
                .join(
                        names,
                        CustomStrings.getString(
                                getContext(),
                                CustomStrings.StringType.LIST_SEPARATOR_PRIMARY));
    }

    /**
     * Build up the rows with values.
     */
    private void buildRows() {
        // Rows are added to the session only once. When the session already holds adjusted rows
        // for this episode, nothing is added, so returning to the fragment does not duplicate
        // them.
        boolean pastRows = !Session.getAdjustedRows(flowsheet.getEpisodeId()).isEmpty();
        Map<String, FlowsheetRow> rowsWithReadings = new HashMap<>();
        for (FlowsheetRow row : flowsheet.getRows()) {
            rowsWithReadings.put(row.getRowId(), row);
        }

        for (FlowsheetRowGroup group : flowsheet.getRowGroups()) {
            if (flowsheet.hasGroups()) {
                String groupName;
                if (group.isNaked()) {
                    groupName = getString(R.string.wp_flowsheet_naked_group);
                }
                else {
                    groupName = group.getName();
                }
                // add a dummy row as the group header
                if (!pastRows) {
                    Session.addAdjustedRow(flowsheet.getEpisodeId(), new DummyRowWithReadings(groupName));
                }
            }

            // These reset for each group, so a blood pressure or insulin pair is combined only
            // when both halves are in the same group. Until the second half is seen, the first
            // half is not added at all.
            FlowsheetRowWithReadings systolic = null;
            FlowsheetRowWithReadings diastolic = null;
            FlowsheetRowWithReadings bolus = null;
            FlowsheetRowWithReadings basal = null;
            for (String rowId : group.getRowIds()) {
                FlowsheetRowWithReadings flowsheetRowWithReadings =
                        new FlowsheetRowWithReadings(rowsWithReadings.get(rowId));

                if (flowsheet.hasBloodPressure() &&
                        (flowsheetRowWithReadings.isSystolic() || flowsheetRowWithReadings.isDiastolic())) {
                    if (flowsheetRowWithReadings.isSystolic()) {
                        systolic = flowsheetRowWithReadings;
                    }
                    else {
                        diastolic = flowsheetRowWithReadings;
                    }
                    if (systolic != null && diastolic != null) {
                        FlowsheetTwoRowsWithReadings bpRow;
                        bpRow = new FlowsheetTwoRowsWithReadings(systolic, diastolic, "52885287",
                                getString(R.string.wp_flowsheet_blood_pressure));
                        if (!pastRows) {
                            Session.addAdjustedRow(flowsheet.getEpisodeId(), bpRow);
                        }
                    }
                }
                else if (flowsheet.hasInsulinDelivery() &&
                        (flowsheetRowWithReadings.isInsulinBolus() || flowsheetRowWithReadings.isInsulinBasal())) {
                    if (flowsheetRowWithReadings.isInsulinBolus()) {
                        bolus = flowsheetRowWithReadings;
                    }
                    else {
                        basal = flowsheetRowWithReadings;
                    }
                    if (bolus != null && basal != null) {
                        FlowsheetInsulinRowWithReadings insulinRow;
                        insulinRow = new FlowsheetInsulinRowWithReadings(bolus, basal, getString(R.string.wp_trackmyhealth_insulin_delivery), "");
                        if (!pastRows) {
                            Session.addAdjustedRow(flowsheet.getEpisodeId(), insulinRow);
                        }
                    }
                }
                else {
                    if (!pastRows) {
                        Session.addAdjustedRow(flowsheet.getEpisodeId(), flowsheetRowWithReadings);
                    }
                }
            }
        }
    }

    /**
     * Moves the values of metadata rows out of the given map and returns them.
     */
    private Map<String,String> extractMetadataValues(Map<String,String> readingsByRowId)
    {
        // If anything is null, there's nothing for us to do.
        Map<String,String> metadata = new HashMap<>();
        if (flowsheet == null || readingsByRowId == null)
        {
            return metadata;
        }

        // Iterate over each the readings in the dictionary.
        for (String key: readingsByRowId.keySet())
        {
            // Retrieve the corresponding FlowsheetRow for this reading.
            FlowsheetRow row = flowsheet.getRowsById().get(key);
            String value = readingsByRowId.get(key);

            // If this ends up being metadata, remove it from the incoming Dictionary.
            if (row instanceof FlowsheetFakeMetadataRow && value != null)
            {
                metadata.put(key, value);
            }
        }

        // Keys are collected first and removed afterwards, because removing from a HashMap while
        // iterating its key set throws ConcurrentModificationException.
        for (String removeKey : metadata.keySet())
        {
            readingsByRowId.remove(removeKey);
        }

        return metadata;
    }

    /**
     * Set up views for each of our rows.
     */
    private void renderRows() {
        // Figure out if any row has instructions and if so, mark it for later.
        for (FlowsheetRow row : flowsheet.getRows()) {
            // This must be known before any row is built, because setupInfoIcon uses it to choose
            // between INVISIBLE and GONE.
            if (!StringUtils.isBlankText(row.getInstructions())){
                hasRowUnits = true;
                break;
            }
        }

        LayoutInflater inflater = requireActivity().getLayoutInflater();

        List<FlowsheetRowWithReadings> flowsheetDisplayRows = Session.getAdjustedRows(flowsheet.getEpisodeId());
        // add fake metadata rows to display (prevents duplicates)
        addMetadataRows(getContext(), flowsheetDisplayRows);

        // split the combined insulin row into its two rows
        moveInsulinRows(flowsheetDisplayRows);

        for (final FlowsheetRowWithReadings row : flowsheetDisplayRows) {
            // check for the dummy row
            if (row instanceof DummyRowWithReadings) {
                addSectionHeader(row, inflater);
                continue;
            }

            View rowView = inflater.inflate(R.layout.wp_tmh_add_reading_cell,
                    rowsContainer, false);
            final ImageView infoIcon =
                    (ImageView) rowView.findViewById(
                            R.id.wp_flowsheet_row_more_info);
            final TextView nameView =
                    (TextView) rowView.findViewById(
                            R.id.wp_flowsheet_row_name);
            final TextView timeView =
                    (TextView) rowView.findViewById(
                            R.id.wp_flowsheet_row_time);
            final EditText editor =
                    (EditText) rowView.findViewById(
                            R.id.wp_flowsheet_row_reading);
            final TextView noneditableView =
                    (TextView) rowView.findViewById(
                            R.id.wp_flowsheet_row_reading_noneditable);
            final TextView slashView =
                    (TextView) rowView.findViewById(
                            R.id.wp_flowsheet_row_reading_slash);
            final EditText editor2 =
                    (EditText) rowView.findViewById(
                            R.id.wp_flowsheet_row_reading2);
            final TextView noneditable2View =
                    (TextView) rowView.findViewById(
                            R.id.wp_flowsheet_row_reading2_noneditable);
            final TextView unitView =
                    (TextView) rowView.findViewById(R.id.wp_flowsheet_row_reading_unit);

            rowView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            slashView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            ViewCompat.setAccessibilityDelegate(infoIcon, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo (View host, AccessibilityNodeInfoCompat info){
                    info.setLabeledBy(nameView);
                    super.onInitializeAccessibilityNodeInfo(host, info);
                }
            });

            ViewCompat.setAccessibilityDelegate(editor, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo (View host, AccessibilityNodeInfoCompat info){
                    info.setLabeledBy(infoIcon);
                    super.onInitializeAccessibilityNodeInfo(host, info);
                }
            });

            setupInfoIcon(row, infoIcon);

            nameView.setText(row.getDisplayName());
            setupTimeView(row, timeView);

            FlowsheetReading reading = readingsByRowId.get(row.getRowId());

            if (row.isCustomList()) {
                // For custom-list rows, the unit view serves as the placeholder and the slash view
                // shows the chosen option text.
                bindReadOnlyRow(row, reading, rowView, unitView, slashView, timeView);
            }
            else {
                setupRowSubtitle(row,unitView);
                bindRowViews(row, reading, rowView, nameView, timeView, editor, noneditableView, slashView, editor2, noneditable2View, unitView);
            }

            rowsContainer.addView(rowView);
        }
    }

    /**
     * Configures the subtitle if the row has one.
     */
    private void setupRowSubtitle(final FlowsheetRowWithReadings row, TextView unitView) {
        // Get units from row or diastolic row if there is none.
        String units = row.getUnits();
        if (StringUtils.isBlankText(units) && row instanceof FlowsheetTwoRowsWithReadings) {
            units = ((FlowsheetTwoRowsWithReadings) row).getSecondUnits();
        }
        if (!StringUtils.isBlankText(units)) {
            unitView.setText(units);
            unitView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scans the rows to ensure all readings with values have an instant taken
     * time.
     *
     * @return An appropriate message if a time is missing for a row and null otherwise.
     */
    private String findMissingTimeMessage() {
        String message = null;
        for (String rowId : valuesByRowId.keySet()) {
            Date time = timesByRowId.get(rowId);
            if (time == null) {
                message = getString(
                        R.string.wp_flowsheet_day_entry_missing_time,
                        rowsById.get(rowId).getName());
                break;
            }
        }
        return message;
    }

    /**
     * Verifies that there are rows to save, that blood pressure is complete and
     * that none of our values are out of range.
     * @return an error message suitable for display to the user or null if there
     *         are no errors.
     */
    private String validateValues() {
        // Checks run in order and the first failure is returned. Values are checked in HashMap
        // order, so which of several bad values gets reported is unspecified.
        if (!hasDisplayRows()) {
            return getString(R.string.wp_flowsheet_add_reading_no_rows);
        }
        if (flowsheet.hasBloodPressure() && !isBloodPressureComplete(valuesByRowId)) {
            return getString(R.string.wp_flowsheet_blood_pressure_incomplete);
        }

        String rowId;
        String value;
        FlowsheetRow row;
        String errorMessage;
        // Ensure that all readings are present in the right format and not out
        // of range.
        for (Map.Entry<String, String> entry : valuesByRowId.entrySet()) {
            rowId = entry.getKey();
            value = entry.getValue();
            row = rowsById.get(rowId);
            errorMessage = validateReading(value, row.isNumeric(),
                    row.hasMaxValue(),
                    row.getMaxValue(),
                    row.hasMinValue(),
                    row.getMinValue(),
                    row.getName(),
                    row.getDecimals());
            if (errorMessage != null) {
                return errorMessage;
            }
        }

        return null;
    }

    /**
     * Checks that either both or none of the blood pressure values are entered.
     */
    private boolean isBloodPressureComplete(Map<String, String> values) {
        if (!flowsheet.hasBloodPressure()) {
            return true;
        }

        int found = 0;
        for (String rowId : values.keySet()) {
            FlowsheetRow row = rowsById.get(rowId);
            if (row.isSystolic()) {
                // Bit 1 marks a systolic value and bit 2 a diastolic value, so 3 means both are
                // present. With only a diastolic value, found is 2 and the method returns false.
                // With neither, found stays 0 and the method returns true.
                found |= 1;
            } else if (row.isDiastolic()) {
                found |= 2;
            }
            if (found == 3) {
                return true;
            }
        }
        return found == 0;
    }

    /**
     * Restores the combined insulin row that moveInsulinRows split, once both of its rows are
     * found.
     */
    private void mergeInsulinRows(List<FlowsheetRowWithReadings> rows) {
        if (pendingInsulinRow == null) {
            return;
        }

        FlowsheetRowWithReadings bolus;
        FlowsheetRowWithReadings basal;
        int bolusIndex = -1;
        int basalIndex = -1;
        for (int i = 0; i < rows.size(); i++) {
            FlowsheetRowWithReadings row = rows.get(i);
            FlowsheetDataType type = FlowsheetDataType.toDataType(row.getDataType());
            if (type == FlowsheetDataType.INSULIN_DELIVERY_BOLUS) {
                bolusIndex = i;
            }
            else if(type == FlowsheetDataType.INSULIN_DELIVERY_BASAL) {
                basalIndex = i;
            }
            if (bolusIndex >= 0 && basalIndex >= 0) {
                break;
            }
        }

        // The combined row takes the position the bolus row had. The two split rows are removed
        // from the session list by object.
        if (bolusIndex >= 0 && basalIndex >= 0) {
            bolus = rows.get(bolusIndex);
            basal = rows.get(basalIndex);
            rows.remove(bolus);
            rows.remove(basal);
            rows.add(bolusIndex, pendingInsulinRow);
            pendingInsulinRow = null;
        }
    }

    /**
     * Builds a request that clears every existing reading for the selected date.
     */
    private String buildDeleteRequestXml()
    {
        StringBuilder xmlBuilder = new StringBuilder();
        // Build the top element.
        xmlBuilder
                .append("<AddReadingsRequest xmlns=\"urn:Epic-com:MyChartMobile.2014.Services\" xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\">")
                .append("<EpisodeID>")
                .append(flowsheet.getEpisodeId())
                .append("</EpisodeID>")
                .append("<Readings>");

        // Iterate over the existing readings as if the user pressed save and
        // submit that.
        for (Map.Entry<String, FlowsheetReading> entry : readingsByRowId
                .entrySet()) {
            String rowId = entry.getKey();
            FlowsheetReading reading = entry.getValue();
            FlowsheetRow row = rowsById.get(rowId);
            // Each existing reading is sent with a nil value. This is the same shape the save
            // request uses for a cleared row.
            xmlBuilder.append("<NewFlowsheetReading>")
                    .append("<RowID>")
                    .append(rowId).append("</RowID>");

            if (row.isString()) {
                xmlBuilder.append("<StringValue i:nil=\"true\"></StringValue>");
            }

            if (row.isNumeric()) {
                xmlBuilder.append("<NumericValue i:nil=\"true\"></NumericValue>");
            }

            if (row.isCustomList()) {
                xmlBuilder.append("<CustomListValue>")
                        .append("<Value xmlns=\"http://schemas.datacontract.org/2004/07/Epic.MyChart.Mobile.DataContracts.Flowsheets2014\"  i:nil=\"true\"></Value>")
                        .append("</CustomListValue>");
            }

            String instantValue = DateUtil.formatDate(getContext(),
                    reading.getInstantTaken(),
                    DateUtil.DateFormatType.SERVER);
            xmlBuilder.append("<InstantTaken>")
                    .append(instantValue).append("</InstantTaken>");

            String originalInstant = DateUtil.formatDate(getContext(),
                    reading.getOriginalInstantTaken(),
                    DateUtil.DateFormatType.SERVER);
            xmlBuilder.append("<OriginalInstantTaken>").append(originalInstant)
                    .append("</OriginalInstantTaken>");

            // True for all existing readings being deleted.
            xmlBuilder.append("<IsEdited>true</IsEdited>");
            xmlBuilder.append("<Line>")
                    .append(reading.getLine())
                    .append("</Line>");
            xmlBuilder.append("</NewFlowsheetReading>");
        }

        xmlBuilder.append("</Readings>")
                .append("</AddReadingsRequest>");
        return xmlBuilder.toString();
    }

    private boolean hasExceededRetries()
    {
        // This is a post-increment, so the first RETRY_MAX calls return false and every later call
        // returns true. With RETRY_MAX at 5, at most five pages are requested before loading
        // stops. retryCount is reset to 0 only in loadFlowsheet.
        return retryCount++ >= RETRY_MAX;
    }

    /**
     * Build up the XML for the save request.
     */
    private String buildSaveRequestXml()
    {
        StringBuilder xmlBuilder = new StringBuilder();
        // top element
        xmlBuilder
                .append("<AddReadingsRequest xmlns=\"urn:Epic-com:MyChartMobile.2014.Services\" xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\">")
                .append("<EpisodeID>")
                .append(flowsheet.getEpisodeId())
                .append("</EpisodeID>")
                .append("<Readings>");

        // Add non empty, possibly modified, readings.
        // Extract the meta-metadata for each modified reading, before editing readings.
        Map<String,String> metadatas = extractMetadataValues(valuesByRowId);
        // Remove metadata rows, otherwise it will build an xml element for each <NewFlowsheetReading>.
        removeMetadataEntries(readingsByRowId);

        // extractMetadataValues and removeMetadataEntries change valuesByRowId and readingsByRowId
        // in place. From here on neither map holds metadata rows, and they stay removed after this
        // method returns.
        for (Map.Entry<String, String> entry : valuesByRowId.entrySet()) {
            String rowId = entry.getKey();
            String value = entry.getValue();
            FlowsheetRow row = rowsById.get(rowId);
            FlowsheetReading reading = readingsByRowId.get(rowId);

            // Every rowId in this loop comes from valuesByRowId, so that containsKey test is
            // always true. isEdited is therefore true exactly when readingsByRowId holds a reading
            // for this row.
            boolean isEdited = !hasNoReadings() &&
                    (!valuesByRowId.containsKey(rowId) ||
                            readingsByRowId.containsKey(rowId));

            xmlBuilder
                    .append("<NewFlowsheetReading>")
                    .append("<RowID>")
                    .append(rowId).append("</RowID>");
            if (row.isString()) {
                xmlBuilder
                        .append("<StringValue>")
                        .append(XmlParserUtil.escapeXml(value, false))
                        .append("</StringValue>");
            }
            if (row.isNumeric()) {
                xmlBuilder.append("<NumericValue>")
                        .append(value).append("</NumericValue>");
            }
            if (row.isCustomList()) {
                xmlBuilder
                        .append("<CustomListValue>")
                        .append("<Value xmlns=\"http://schemas.datacontract.org/2004/07/Epic.MyChart.Mobile.DataContracts.Flowsheets2014\">")
                        .append(XmlParserUtil.escapeXml(value, false)).append("</Value>")
                        .append("</CustomListValue>");
            }
            Date time = timesByRowId.get(rowId);
            // Rows without a time of their own, as in flowsheets that are not day entries, use the
            // selected date and time.
            String instantValue = (time == null)?
                    DateUtil.formatDate(getContext(), selectedDate, DateUtil.DateFormatType.SERVER):
                    DateUtil.formatDate(getContext(), time, DateUtil.DateFormatType.SERVER);
            xmlBuilder.append("<InstantTaken>");
            xmlBuilder.append(instantValue).append("</InstantTaken>");

            // If this is the first add, there is no original instant time.
            if(!hasNoReadings() && reading != null) {
                String originalInstantValue = DateUtil.formatDate(
                        getContext(), reading.getOriginalInstantTaken(),
                        DateUtil.DateFormatType.SERVER);
                xmlBuilder.append("<OriginalInstantTaken>")
                        .append(originalInstantValue)
                        .append("</OriginalInstantTaken>");
            }

            xmlBuilder
                    .append("<IsEdited>")
                    .append(isEdited)
                    .append("</IsEdited>");

            // If this is the first add, there is no existing line.
            if(!hasNoReadings() && reading != null) {
                xmlBuilder
                        .append("<Line>")
                        .append(reading.getLine())
                        .append("</Line>");
            }

            // For any metadata, add show which "parent row" it corresponds to.
            appendMetadataXml(buildMetadataForRow(rowId, metadatas), "StrictMetadata", xmlBuilder);

            xmlBuilder.append("</NewFlowsheetReading>");
        }

        // Include rows with readings that the user wanted to delete.
        for (Map.Entry<String, FlowsheetReading> entry : readingsByRowId.entrySet()) {
            String rowId = entry.getKey();
            FlowsheetReading reading = entry.getValue();
            FlowsheetRow row = rowsById.get(rowId);

            // A row that has an existing reading but no entered value is sent with a nil value,
            // IsEdited true, both instants and its Line.
            if (!valuesByRowId.containsKey(rowId)) {
                // Got one we need to 'delete'.
                xmlBuilder.append("<NewFlowsheetReading>")
                        .append("<RowID>")
                        .append(rowId)
                        .append("</RowID>");

                if (row.isString()) {
                    xmlBuilder.append("<StringValue i:nil=\"true\"></StringValue>");
                }

                if (row.isNumeric()) {
                    xmlBuilder.append("<NumericValue i:nil=\"true\"></NumericValue>");
                }

                if (row.isCustomList()) {
                    xmlBuilder.append("<CustomListValue>")
                            .append("<Value xmlns=\"http://schemas.datacontract.org/2004/07/Epic.MyChart.Mobile.DataContracts.Flowsheets2014\"  i:nil=\"true\"></Value>")
                            .append("</CustomListValue>");
                }
                String instantValue = DateUtil.formatDate(getContext(),
                        reading.getInstantTaken(),
                        DateUtil.DateFormatType.SERVER);
                xmlBuilder.append("<InstantTaken>")
                        .append(instantValue)
                        .append("</InstantTaken>");

                String originalInstantValue = DateUtil.formatDate(getContext(),
                        reading.getOriginalInstantTaken(),
                        DateUtil.DateFormatType.SERVER);
                xmlBuilder.append("<OriginalInstantTaken>")
                        .append(originalInstantValue)
                        .append("</OriginalInstantTaken>");

                xmlBuilder.append("<IsEdited>true</IsEdited>")
                        .append("<Line>")
                        .append(reading.getLine())
                        .append("</Line>")
                        .append("</NewFlowsheetReading>");
            }
        }

        xmlBuilder.append("</Readings>");
        xmlBuilder.append("</AddReadingsRequest>");

        return xmlBuilder.toString();
    }

    /**
     * Removes the readings of metadata rows from the given map.
     */
    private void removeMetadataEntries(Map<String, FlowsheetReading> readingsByRowId) {
        if (flowsheet == null || readingsByRowId == null) {
            return;
        }

        List<String> toRemove = new ArrayList<>();
        for (String key : readingsByRowId.keySet()) {
            // identify metadata row, if exists, to be removed.
            FlowsheetRow row = flowsheet.getRowsById().get(key);
            if (row instanceof FlowsheetFakeMetadataRow) {
                toRemove.add(key);
            }
        }

        for (String key : toRemove) {
            readingsByRowId.remove(key);
        }
    }

    /**
     * Looks for any matching metadata rows for the given rowId in the readingsByRowId
     * object and returns a Dictionary containing the "meta-metadata" for that row.
     */
    private Map<String, String> buildMetadataForRow(String rowId, Map<String, String> readingsByRowId) {
        // An empty map is returned when there is no flowsheet, when the row is unknown, or when
        // nothing applies. appendMetadataXml then writes nothing.
        Map<String, String> toReturn = new HashMap<>();
        // If anything is null, there's nothing for us to do.
        if (flowsheet == null) {
            return toReturn;
        }

        // Retrieve the corresponding FlowsheetRow for this reading.
        FlowsheetRow flowsheetRow = flowsheet.getRowsById().get(rowId);
        if (flowsheetRow == null) {
            return toReturn;
        }

        // Insulin rows carry a fixed metadata entry instead of a user value:
        // METADATA_KEY_INSULIN_DELIVERY with METADATA_VALUE_BOLUS or METADATA_VALUE_BASAL.
        if (FlowsheetDataType.toDataType(flowsheetRow.getDataType()) == FlowsheetDataType.INSULIN_DELIVERY_BOLUS) {
            toReturn.put(METADATA_KEY_INSULIN_DELIVERY, METADATA_VALUE_BOLUS);
        }
        else if (FlowsheetDataType.toDataType(flowsheetRow.getDataType()) == FlowsheetDataType.INSULIN_DELIVERY_BASAL) {
            toReturn.put(METADATA_KEY_INSULIN_DELIVERY, METADATA_VALUE_BASAL);
        }
        else if (readingsByRowId != null) {
            // Iterate over each the readings in the dictionary.
            for (String key : readingsByRowId.keySet()) {
                // If the row it is "parented" to has the data type of the current row, add it to the dictionary.
                FlowsheetFakeMetadataRow metadataRow = (FlowsheetFakeMetadataRow) flowsheet.getRowsById().get(key);
                // The cast above holds because the map passed in comes from extractMetadataValues,
                // which keeps only keys whose rows are FlowsheetFakeMetadataRow. A metadata value
                // is attached only when its parent row has the same data type as this row, either
                // blood glucose or VO2 max.
                if (metadataRow != null) {
                    FlowsheetDataType flowsheetRowDataType    = FlowsheetDataType.toDataType(flowsheetRow.getDataType());
                    FlowsheetDataType metadataRowDataType     = FlowsheetDataType.toDataType(metadataRow.getParentRow().getDataType());
                    if (flowsheetRowDataType == FlowsheetDataType.BLOOD_GLUCOSE && metadataRowDataType == FlowsheetDataType.BLOOD_GLUCOSE) {
                        toReturn.put(METADATA_KEY_BLOOD_GLUCOSE, readingsByRowId.get(key));
                    }
                    else if (flowsheetRowDataType == FlowsheetDataType.VO2_MAX && metadataRowDataType == FlowsheetDataType.VO2_MAX) {
                        toReturn.put(METADATA_KEY_VO2_MAX_TEST, readingsByRowId.get(key));
                    }
                }
            }
        }
        return toReturn;
    }

    /**
     * Adds a metadata row below each blood glucose or VO2 max row that lacks one.
     * @param context - Current context
     * @param flowsheetRowsWithReadings - Flowsheet rows for which to add metadata rows
     */
    private void addMetadataRows(Context context, List<FlowsheetRowWithReadings> flowsheetRowsWithReadings){
        // Indexes are recorded walking from the end, so they come out in descending order.
        // Inserting below the later rows first leaves the earlier recorded indexes valid. Worked
        // case: glucose rows at 1 and 3 record [3, 1], and inserting at 4 and then at 2 places
        // each metadata row directly under its own row.
        ArrayList<Integer> metadataRowIndexes = new ArrayList<>();
        // record locations of all BG or VO2 rows that don't have metadata below them.
        for (int i = flowsheetRowsWithReadings.size() - 1; i >= 0; i--) {
            FlowsheetRowWithReadings row = flowsheetRowsWithReadings.get(i);
            FlowsheetDataType type = FlowsheetDataType.toDataType(row.getDataType());
            if (type == FlowsheetDataType.BLOOD_GLUCOSE || type == FlowsheetDataType.VO2_MAX) {
                // A row already followed by a metadata row is skipped, so rendering again adds no
                // duplicates.
                boolean hasMetadataBelow =  flowsheetRowsWithReadings.size() > i + 1
                                            && flowsheetRowsWithReadings.get(i+1) instanceof FlowsheetFakeMetadataRowWithReadings;
                if (!hasMetadataBelow){
                    metadataRowIndexes.add(i);
                }
            }
        }
        for (Integer i : metadataRowIndexes) {
            FlowsheetRowWithReadings row = flowsheetRowsWithReadings.get(i);
            FlowsheetRow trueRow = row.getRow();
            FlowsheetDataType type = FlowsheetDataType.toDataType(trueRow.getDataType());
            FlowsheetFakeMetadataRowWithReadings metadataRow = null;
            if (type == FlowsheetDataType.BLOOD_GLUCOSE) {
                metadataRow = createMetadataRow(context, trueRow, GraphLegend.MetadataType.BLOOD_GLUCOSE);
            }
            else if (type == FlowsheetDataType.VO2_MAX) {
                metadataRow = createMetadataRow(context, trueRow, GraphLegend.MetadataType.VO2_MAX);
            }
            if (metadataRow != null) {
                flowsheetRowsWithReadings.add(i + 1, metadataRow);
            }
        }
    }

    /**
     * Creates a fake metadata row for the given row.
     */
    private FlowsheetFakeMetadataRowWithReadings createMetadataRow(Context context, FlowsheetRow row, GraphLegend.MetadataType type) {
        FlowsheetFakeMetadataRow metadataRow = new FlowsheetFakeMetadataRow(context, type, row);
        return new FlowsheetFakeMetadataRowWithReadings(metadataRow);
    }

    /**
     * Replaces the combined insulin row with its two rows.
     */
    private void moveInsulinRows(List<FlowsheetRowWithReadings> rows) {
        int insulinIndex = -1;
        // If more than one combined row exists, the last one wins. It is kept in pendingInsulinRow
        // so that mergeInsulinRows can put it back in onStop.
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) instanceof FlowsheetInsulinRowWithReadings) {
                pendingInsulinRow = (FlowsheetInsulinRowWithReadings) rows.get(i);
                insulinIndex = i;
            }
        }

        if (insulinIndex >= 0) {
            // The combined row is replaced in place by its first row and then its second row, so
            // the two appear where the combined row was.
            rows.remove(insulinIndex);
            rows.add(insulinIndex, pendingInsulinRow.getFirstRow());
            insulinIndex++;
            rows.add(insulinIndex, pendingInsulinRow.getSecondRow());
        }
    }

    /**
     * Removes fake metadata rows from the adjusted rows collection. The UI will create them each time if necessary, but we need
     * to remove them so we don't have data for 1 reading in the adjusted rows collection twice (The rows and fake metadata rows)
     * @param rowReadings This list of all of the flowsheet rows with readings.
     */
    private void removeMetadataRows(List<FlowsheetRowWithReadings> rowReadings) {
        // Walk backwards so that removing an entry does not shift the entries not yet visited.
        for (int i = rowReadings.size() - 1; i >= 0; i--) {
            FlowsheetRowWithReadings row = rowReadings.get(i);
            if (row instanceof FlowsheetFakeMetadataRowWithReadings) {
                rowReadings.remove(i);
            }
        }
    }

    /**
     * Returns the value, or the placeholder text if the value is blank.
     */
    private String displayValueOrPlaceholder(String value) {
        return StringUtils.isBlankText(value) ? getString(R.string.wp_flowsheet_dummy_reading) : value;
    }

    /**
     * Set up an editor for the indicated row.
     */
    private void setupValueEditor(final TextView valueView, final TextView timeView, final EditText editor, final FlowsheetRowWithReadings rowWithReadings, final FlowsheetRow flowsheetRow) {
        // Entries are capped at MAX_VALUELENGTH characters, which is 30.
        editor.setFilters(new InputFilter[] {
                new SpecialCharacterFilter(getContext()),
                new InputFilter.LengthFilter(MAX_VALUELENGTH)
        });

        editor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // The user just finished with the editor. Remember the value.
                    String value = ((EditText) v).getText().toString().trim();
                    if (StringUtil.isNullOrWhiteSpace (value)) {
                        // Special case for removing readings. If the user
                        // deletes all of the text we simply remove the
                        // value and mark the readings as dirty.
                        if (valuesByRowId.containsKey(flowsheetRow.getRowId())) {
                            // A change is recorded only when a stored value was actually removed.
                            valuesByRowId.remove(flowsheetRow.getRowId());
                            hasChanges = true;
                        }
                    }
                    else {
                        if (flowsheetRow.isNumeric()) {
                            try {
                                value = AppModeUtil.formatNumber(LocaleUtil.parseDouble(value),
                                        flowsheetRow.getDecimals());
                                ((EditText) v).setText(value);
                                double valueDouble = LocaleUtil.parseDouble(value);
                                // Validation receives Double.toString of the parsed value, which
                                // always uses a dot, because validateReading parses with
                                // Double.parseDouble. Worked case: with one decimal in a comma
                                // locale, "72,5" is reformatted for display and "72.5" is
                                // validated.
                                String errorMessage = validateReading(Double.toString(valueDouble),
                                        flowsheetRow.isNumeric(),
                                        flowsheetRow.hasMaxValue(),
                                        flowsheetRow.getMaxValue(),
                                        flowsheetRow.hasMinValue(),
                                        flowsheetRow.getMinValue(),
                                        flowsheetRow.getName(),
                                        flowsheetRow.getDecimals());
                                if (errorMessage == null) {
                                    // The value is stored through formatNumberForServer. This
                                    // string is sent as NumericValue and is parsed again by
                                    // validateValues and confirmAbnormalValues.
                                    valuesByRowId.put(flowsheetRow.getRowId(), AppModeUtil.formatNumberForServer(valueDouble, flowsheetRow.getDecimals()));
                                    editor.setTextColor(TrackMyHealthHelper
                                            .getStatusColor(
                                                    getContext(),
                                                    TrackMyHealthHelper.getValueStatus(
                                                            valueDouble,
                                                            flowsheetRow)
                                            )
                                    );
                                    valuesValid = true;
                                } else {
                                    // An invalid value is not stored, so the map keeps its
                                    // previous value. valuesValid stays false, which makes
                                    // onSaveClicked return early and skips the focus-gain handling
                                    // until a valid value is entered.
                                    valuesValid = false;
                                    AlertDialogHelper.showTitledMessage(getContext(), getString(R.string.wp_flowsheet_unexpected_value_alert_title), errorMessage);
                                    // This is posted so that focus is requested after the current
                                    // focus change has finished.
                                    editor.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            editor.requestFocus();
                                            editor.setSelection(editor.getText().length());
                                        }
                                    });
                                }
                            }
                            catch (ParseException parseException) {
                                String errorMsg = "Double: " + value + " Locale: " + LocaleUtil.getCurrentLocale();
                                valuesValid = false;
                                AlertDialogHelper.showTitledMessage(getContext(), getString(R.string.wp_flowsheet_unexpected_value_alert_title),
                                        getString(R.string.wp_flowsheet_valuenotnumeric, value, flowsheetRow.getName()));
                            }
                        }
                        else {
                            valuesByRowId.put(flowsheetRow.getRowId(), value);
                            valuesValid = true;
                        }
                        hasChanges = true;
                    }
                }
                else{
                    // The user just started editing.
                    if (valuesValid) {
                        // While a value is invalid, gaining focus does nothing here, so no time
                        // picker opens over the error.
                        editor.setTextColor(TrackMyHealthHelper.getEditingTextColor(getContext()));
                        editor.post(new Runnable() {
                            @Override
                            public void run() {
                                // moves cursor to end of text
                                editor.setSelection(editor.getText().length());
                            }
                        });

                        focusedValueView = valueView;
                        focusedEditor = v;

                        // Day-entry rows need a time of their own. When an editor of a row without
                        // a time gains focus, the time picker opens, and onTimePicked afterwards
                        // hands focus back to focusedEditor.
                        if (flowsheet.isDayEntry()
                                && !timesByRowId.containsKey(flowsheetRow.getRowId()))
                        {
                            pendingTimeView = timeView;
                            pendingRow = rowWithReadings;
                            Date time = timesByRowId.get(rowWithReadings.getRowId());
                            if (time == null) {
                                time = TrackMyHealthHelper.getDefaultReadingTime(flowsheet, rowWithReadings.getRowId());
                            }
                            showTimePicker(selectedDate, time, rowWithReadings.getName(), getString(R.string.wp_flowsheet_select_time_message));
                        }
                    }
                }
            }
        });
    }

    /**
     * Show a custom list picker dialog.
     */
    private void showCustomListDialog( final TextView valueView, final TextView  placeholderView, final FlowsheetRow flowsheetRow) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        LayoutInflater inflater = requireActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.wp_tmh_custom_list_dialog, null);
        builder.setTitle(flowsheetRow.getName());
        // Add an option button
        builder.setPositiveButton(R.string.wp_flowsheet_clear_custom_list,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        customListSelections.remove(flowsheetRow.getRowId());
                        if (valuesByRowId.remove(flowsheetRow.getRowId()) != null) {
                            hasChanges = true;
                        }
                        valueView.setVisibility(View.GONE);
                        placeholderView.setVisibility(View.VISIBLE);
                    }
                });

        customListDialog = builder.create();
        String customListInstructions = flowsheetRow.getInstructions();
        if (!StringUtils.isBlankText(customListInstructions)) {
            ((TextView) dialogView.findViewById(R.id.wp_Flowsheet_CustomListInstructions))
                    .setText(customListInstructions);
        }

        // Show the available options.
        CustomListAdapter adapter = new CustomListAdapter(getContext(), flowsheetRow.getCustomLists());
        ListView listView = (ListView) dialogView.findViewById(R.id.wp_Flowsheet_CustomListOptions);
        listView.setAdapter(adapter);
        // This is the selection as it was when the dialog opened. The click handler compares
        // against it.
        final Integer integer = customListSelections.get(flowsheetRow.getRowId());
        if (integer != null) {
            listView.setItemChecked(integer, true);
        }

        // Steps for onItemClick
        // Save the position.
        // Figure out the saved value behind that value.
        // Get or update the actual value that we'll send to the server.
        // Update the value.
        // Dismiss the dialog.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                // Picking the option that is already selected only closes the dialog, and nothing
                // is marked as changed.
                if ((integer == null) || (position != integer)) {
                    customListSelections.put(flowsheetRow.getRowId(), position);
                    CustomListOption option =
                            (CustomListOption) parent.getItemAtPosition(position);
                    String value = option.getValue();
                    // An option with a blank value clears the row, just as the clear button does.
                    if (StringUtil.isNullOrWhiteSpace(value)){
                        valuesByRowId.remove(flowsheetRow.getRowId());
                        valueView.setVisibility(View.GONE);
                        placeholderView.setVisibility(View.VISIBLE);
                    }
                    else{
                        valuesByRowId.put(flowsheetRow.getRowId(), value);
                        String text = option.getDisplayText();
                        valueView.setText(text);

                        placeholderView.setVisibility(View.GONE);
                        valueView.setVisibility(View.VISIBLE);
                    }

                    hasChanges = true;
                }
                customListDialog.dismiss();
            }
        });

        // Pop up the dialog
        customListDialog.setView(dialogView);
        customListDialog.setOwnerActivity(requireActivity());
        customListDialog.show();
    }

    /**
     * Ensures the user is warned if abnormal values are entered and gives them
     * a path to continue saving.
     */
    private void confirmAbnormalValues() {
        List<String> abnormalRowNames = new ArrayList<>();
        for (Map.Entry<String, String> entry : valuesByRowId.entrySet()) {
            String rowId = entry.getKey();
            String value = entry.getValue();
            FlowsheetRow row = rowsById.get(rowId);
            if (row.isNumeric() && TrackMyHealthHelper.isNumeric(value)) {
                // Stored numeric values come from formatNumberForServer and are read back with
                // Double.parseDouble. The limits are strict. Worked case: with an abnormal high of
                // 140, a value of 140 passes and 141 is listed.
                double valueDouble = Double.parseDouble(value);
                if (
                        (row.hasAbnormalHigh() &&
                        valueDouble > row.getAbnormalHigh())
                        ||
                        (row.hasAbnormalLow() &&
                        valueDouble < row.getAbnormalLow())
                ) {
                    abnormalRowNames.add(row.getName());
                }
            }
        }

        if(abnormalRowNames.size() == 0) {
            saveReadings();
        }
        else {
            Map<String, String> token = new HashMap<>();
            token.put("AbnormalRowNames", joinListNames(abnormalRowNames));
            String empty = "";
            String message = CustomStrings.getFormattedString(getContext(), CustomStrings.StringType.ABNORMAL_FLOWSHEET_READING_ALERT, token);
            String positive = getString(R.string.wp_flowsheet_add_readings_continue_saving);
            String negative = getString(R.string.wp_flowsheet_add_readings_go_back);

            AlertDialogHelper.showTwoButtonDialog(getContext(), empty, message, positive, negative, new AlertDialogHelper.AlertDialogListener() {
                @Override
                public void onPositiveButtonClicked(DialogInterface dialog, int which) {
                    saveReadings();
                }

                @Override
                public void onNegativeButtonClicked(DialogInterface dialog, int which) {

                }

                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
        }
    }


    /**
     * Creates a derived reading for the legend calculated from the original
     * reading and returns the resulting derived reading. Returns null if the
     * metadata does not exist.
     */
    private FlowsheetReading createDerivedReading(FlowsheetReading original,
                                                  String metaKey,
                                                  String newRowId,
                                                  GraphLegend.MetadataType vo2MaxTestType) {
        String vo2MaxType = original.getMetadata().get(metaKey);
        FlowsheetReading reading = null;
        // null is returned when the metadata value is missing or blank, and the caller then adds
        // nothing.
        if (!StringUtil.isNullOrWhiteSpace(vo2MaxType)) {
            // Only add the reading if the metadata exists.
            reading = new FlowsheetReading();
            reading.setRowId(newRowId);
            reading.setListOption(FlowsheetFakeMetadataRow.createListOption(
                    getContext(), vo2MaxType, vo2MaxTestType));
            reading.setEditable(true);
            reading.setValueType(FlowsheetRowValueType.CUSTOM_LIST);
            reading.setInstantTaken(original.getInstantTaken());
            reading.setOriginalInstantTaken(original.getOriginalInstantTaken());
        }
        return reading;
    }

    /**
     * @return true if there are no existing readings.
     */
    private boolean hasNoReadings() {
        return readingsByRowId.isEmpty();
    }

    /**
     * Handle the case of a user trying to change a non editable reading.
     */
    private void showNoneditableDatePicker(final Date min) {
        String empty = getString(R.string.wp_flowsheet_noneditable_readings_pick_date_time_title);
        String message =
                getString(R.string.wp_flowsheet_noneditable_readings_pick_date_time_message);
        // The reference date decides whether only past times are offered, and min seeds the
        // picker.
        Date date = selectedDate == null ? min : selectedDate;
        showTimePicker(date, min, empty, message);
    }

    /**
     * Checks the value for problems like not numeric or out of range.
     * @return an error message suitable for display to the user or null if there
     *         are no errors.
     */
    public String validateReading(String value, boolean hasUnits, boolean allowMaxNumericValue, double maxNumericValue, boolean allowMinNumericValue, double minNumericValue, String rowName, int numDigits) {
        // hasUnits receives the row's numeric flag. For non-numeric rows no check runs and null is
        // returned.
        if (hasUnits) {
            if (!TrackMyHealthHelper.isNumeric(value)) {
                return getString(R.string.wp_flowsheet_valuenotnumeric, value, rowName);
            } else {
                double valueDouble = Double.parseDouble(value);
                // The limits are inclusive, so a value equal to the minimum or the maximum passes.
                // When both limits apply, a single out-of-range message is returned.
                if (allowMaxNumericValue && allowMinNumericValue && (valueDouble > maxNumericValue || valueDouble < minNumericValue)) {
                    return getString(R.string.wp_flowsheet_valueoutofrange,
                            AppModeUtil.formatNumber(valueDouble, numDigits), rowName,
                            AppModeUtil.formatNumber(minNumericValue, numDigits),
                            AppModeUtil.formatNumber(maxNumericValue, numDigits)
                    );
                } else if (allowMaxNumericValue && (valueDouble > maxNumericValue)) {
                    return getString(R.string.wp_flowsheet_valueabovemaximum,
                            AppModeUtil.formatNumber(valueDouble, numDigits), rowName,
                            AppModeUtil.formatNumber(maxNumericValue, numDigits));
                } else if (allowMinNumericValue && (valueDouble < minNumericValue)) {
                    return getString(R.string.wp_flowsheet_valuebelowminimum,
                            AppModeUtil.formatNumber(valueDouble, numDigits), rowName,
                            AppModeUtil.formatNumber(minNumericValue, numDigits));
                }
            }
        }

        return null;
    }

    /**
     * Tells the user that the reading history stopped at the date of endTime, unless the user
     * opted out.
     */
    private void showIncompleteLoadDialog(Date endTime) {
        // Once the user has chosen not to be prompted again, later incomplete loads stay silent.
        if (PreferenceUtil.getBoolean(getNotShowAgainKey(), false)) {
            // if the user asked not to be shown again, exit function
            return;
        }

        String title = getString(R.string.wp_flowsheet_incomplete_load_title);
        String shortDate = DateUtil.formatDate(getContext(), endTime, DateUtil.DateFormatType.DATE);
        String message = getString(R.string.wp_flowsheet_incomplete_load_message, shortDate);
        String positive = getString(R.string.wp_flowsheet_too_many_readings_ok);
        String negative = getString(R.string.wp_flowsheet_too_many_readings_not_prompt);

        AlertDialogHelper.showTwoButtonDialog(getContext(), title, message, positive, negative, new AlertDialogHelper.AlertDialogListener() {
            @Override
            public void onPositiveButtonClicked(DialogInterface dialog, int which) {

            }

            @Override
            public void onNegativeButtonClicked(DialogInterface dialog, int which) {
                // do not show in the future
                PreferenceUtil.putBoolean(getNotShowAgainKey(), true);
            }

            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }

    /** Send in the required updates to the REST API. */
    private void saveReadings() {
        // getAndSet lets only one save or delete run at a time. The flag is cleared by
        // showAddFailed.
        if (!saving.getAndSet(true)) {
            loadingMessageView.setText(R.string.wp_flowsheet_save_readings_dialog);
            loadingView.setVisibility(View.VISIBLE);
            AccountColors.hideKeyboard(requireActivity());
            submitRequest(buildSaveRequestXml());
        }
    }

    /**
     * "Save" our changes locally once we know the server has taken under advisement
     * what we want to do. After a delete, the cached readings for the date are removed.
     */
    private void finishSave(boolean wasPartial)
    {
        // A delete only drops the cached readings for the date. The index returned by
        // removeSelectedDateReadings is not used, because nothing is fetched back afterwards.
        if (pendingDelete)
        {
            // Remove the readings for this date.
            removeSelectedDateReadings();
            pendingDelete = false;
            refreshTimesFromReadings();

            int messageId = wasPartial ? R.string.wp_flowsheet_addreadingdeleted_partial :
                    R.string.wp_flowsheet_addreadingdeleted;

            showSaveResult(wasPartial, messageId);
        }
        else
        {
            // The cached readings for the date are removed first. That day or instant is then
            // fetched again and inserted where the old readings were, which keeps the cache
            // sorted.
            addReadingsAt(removeSelectedDateReadings(), wasPartial);
        }
    }

    /**
     * Removes the cached readings for the selected date and returns the index
     * where they were.
     */
    private int removeSelectedDateReadings() {
        List<FlowsheetReading> readings =
                Session.getFlowsheetReadings(flowsheet.getEpisodeId());
        if (readings == null) {
            return -1;
        }
        boolean includeTimes = flowsheet.isDayEntry();
        int insertionIndex = findInsertionIndex(readings, 0, readings.size(),
                selectedDate, includeTimes);
        if (insertionIndex < 0) {
            return -1;
        }
        // No reading matches the selected date, so nothing is removed and the insertion point is
        // returned as it is.
        if (insertionIndex == readings.size()
                || !compareDates(readings.get(insertionIndex).getInstantTaken(),
                selectedDate, includeTimes)) {
            return insertionIndex;
        }
        // findInsertionIndex returned the last matching entry, so walk backwards and remove each
        // match. The index after the first non-match is where they sat. Worked case: instants [1,
        // 3, 3, 5] with date 3 remove indexes 2 and 1 and return 1. When every entry down to index
        // 0 matches, the loop ends and 0 is returned.
        for (int ii = insertionIndex; ii >= 0; --ii) {
            if (compareDates(readings.get(ii).getInstantTaken(),
                    selectedDate, includeTimes)) {
                readings.remove(ii);
            } else {
                return ii + 1;
            }
        }
        return 0;
    }

    /**
     * Find the position where a reading should be inserted, keeping the list of
     * readings sorted. If readings with the same date already exist, the index of
     * the last of them is returned.
     *
     * @param readings List of readings to be inserted into.
     * @param low First index of the range to search.
     * @param high End of the range to search (exclusive).
     * @param date Date of the reading to insert.
     * @param includeTimes Which comparison to use, passed to compareDates.
     * @return Returns the index of where we should upsert the reading.
     */
    private int findInsertionIndex(List<FlowsheetReading> readings, int low, int high
            , Date date, boolean includeTimes) {
        // An empty or null list yields -1, which callers treat as nothing cached. addReadingsAt
        // turns it into position 0.
        if (readings == null || readings.size() == 0) {
            return -1;
        }

        // Binary search over the half-open range from low up to high. index equals high only once
        // low has reached high, which ends the search at that position. Worked case: with instants
        // [1, 3, 3, 5] and date 3, index 2 matches, the walk forward stops at 5, and 2 is
        // returned. With date 4, the search recurses into the range 3 to 4, lands on index 3,
        // whose 5 is after 4, and returns 3. The list must already be sorted by instant taken,
        // ascending.
        int index = (low + high) / 2;
        if (index == high) {
            return high;
        }

        Date middleDate = readings.get(index).getInstantTaken();
        if (compareDates(middleDate, date, includeTimes)) {
            // When the middle entry matches, step forward to the last entry of the matching run.
            // This walk is bounded by the list size, not by high.
            while (index + 1 < readings.size()
                    && compareDates(readings.get(index + 1).getInstantTaken(),
                    date, includeTimes)) {
                ++index;
            }

            return index;
        }
        else if (index == low) {
            // At the lower bound with no match, the new reading goes after this entry when the
            // entry is not later than the date, and before it otherwise.
            if (!middleDate.after(date)) {
                ++index;
            }
            return index;
        }
        else if (middleDate.after(date)) {
            return findInsertionIndex(
                    readings, low, index, date, includeTimes);
        }
        else {
            return findInsertionIndex(
                    readings, index + 1, high, date, includeTimes);
        }
    }

    /**
     * Makes the request to delete the readings. Note that this is not called by
     * the save button but instead is called by a different button.
     */
    private void deleteReadings() {
        if (!saving.getAndSet(true)) {
            loadingMessageView.setText(R.string.wp_flowsheet_delete_readings_dialog);
            loadingView.setVisibility(View.VISIBLE);
            AccountColors.hideKeyboard(requireActivity());
            // pendingDelete makes finishSave remove the cached readings instead of fetching them
            // again.
            pendingDelete = true;
            submitRequest(buildDeleteRequestXml());
        }
    }

    /**
     * Load the full details of the associated flowsheet.
     */
    private void loadFlowsheet(String episodeId) {
        FlowsheetRequests.getFlowsheet(episodeId, new FlowsheetRequests.FlowsheetLoadListener() {
            @Override
            public void onFlowsheetLoaded(Flowsheet flowsheet) {
                // This follows the same setup order as onCreate. Afterwards, all readings from the
                // minimum date to the end of today are fetched page by page.
                AddFlowsheetReadingsFragment.this.flowsheet = flowsheet;
                AddFlowsheetReadingsFragment.this.flowsheet.initialize(getContext());
                addDerivedReadings(readingsByRowId);
                indexRows();
                initializeDate();
                defaultLocale = Locale.getDefault();
                buildRows();

                retryCount = 0;
                fetchReadingsPage(AddFlowsheetReadingsFragment.this.episodeId, DateUtil.getMinimumDate(), DateUtil.getEndOfDay(new Date()), new LinkedList<>());
            }

            @Override
            public void onFailure(ServiceError serviceError) {
                loadingMessageView.setText(R.string.wp_generic_data_cannot_be_loaded_message);
                loadingView.setVisibility(View.GONE);
                onWebServiceTaskFailed(serviceError,true);
            }
        });
    }

    /**
     * Send off the request to the server.
     * @param requestXml xml to be sent in a web request.
     */
    private void submitRequest(String requestXml) {
        // The form is dimmed while the request runs, and showAddFailed restores full opacity.
        scrollView.setAlpha(0.25f);
        FlowsheetRequests.saveReadings(requestXml, new FlowsheetRequests.SaveRequestListener() {
            @Override
            public void onSuccess() {
                finishSave(false);
            }

            @Override
            public void onFailure(ServiceError serviceError) {
                showAddFailed();
            }

            @Override
            public void onCompleted() {
                finishSave(true);
            }
        });
    }


    /**
     * Build a map by RowID in order to locate the flowsheets quickly.
     */
    private void indexRows() {
        if (flowsheet != null) {
            rowsById.clear();

            for (FlowsheetRow row : flowsheet.getRows()) {
                rowsById.put(row.getRowId(), row);
            }
        }
    }

    /**
     * Preference key for the "do not prompt again" choice, prefixed by
     * PreferenceUtil.getKeyPrefix().
     */
    private String getNotShowAgainKey() {
        return PreferenceUtil.getKeyPrefix() + "epic.mychart.android.library.trackmyhealth.AddFlowsheetReadingsFragment#KEY_NOT_SHOW_AGAIN";
    }

    //region Public Methods

    /**
     * @return true if there are unsaved changes.
     */
    public boolean hasUnsavedChanges() {
        return hasChanges;
    }

    /**
     * Reset the locale to the previous default unless we specifically suppressed
     * it because the user was bouncing in and out of the fragment in order to
     * pick the time.
     */
    public void restoreLocale() {
        if (!suppressLocaleReset) {
            Locale.setDefault(defaultLocale);
        }
    }

    /**
     * Restores focus and the default locale. Backs out of the fragment if
     * {@code visible} is false and no date has been selected.
     */
    public void onVisibilityChanged(boolean visible) {
        // Go ahead and pop the activity if we don't have a date.
        if (!visible && selectedDate == null) {
            // The fragment is hidden and no date has been chosen, so it is closed.
            requireActivity().onBackPressed();
            return;
        }

        // onTimePicked sets suppressFocus, so the one visibility change after a pick skips the
        // focus reset, and the delayed focus request from onTimePicked takes effect.
        if (flowsheet.isDayEntry()) {
            if (suppressFocus) {
                suppressFocus = false;
            } else {
                if(focusedValueView != null) {
                    focusedValueView.requestFocus();
                }
                if(focusedEditor != null) {
                    focusedEditor.clearFocus();
                }
            }

            if (pendingCustomListTime) {
                pendingCustomListTime = false;
            }
        }

        // Reset the suppressed flag for the next time and reset the default locale.
        suppressLocaleReset = false;
        Locale.setDefault(defaultLocale);
    }

    /**
     * Start with validation and only save if that validation works.
     */
    public void onSaveClicked() {
        // Make sure we validate the EditText even if the user didn't
        // click outside of the edit field before hitting save.
        dateRootView.requestFocus();
        // Clearing focus runs the editor's focus-lost handler, which validates and stores the
        // typed value before valuesValid is checked.
        if (focusedEditor != null) {
            focusedEditor.clearFocus();
        }

        if (!valuesValid) {
            return;
        }

        if (flowsheet.isDayEntry()) {
            // Check to see if all edited rows have times.
            String missingTimeMessage = findMissingTimeMessage();
            if (missingTimeMessage != null) {
                AlertDialogHelper.showMessage(getContext(), missingTimeMessage);
                return;
            }
        }

        // Verify the values for correctness before sending the update to the server.
        String validationMessage = validateValues();
        if (validationMessage == null) {
            confirmAbnormalValues();
        }
        else {
            AlertDialogHelper
                    .showTitledMessage(getContext(), getString(R.string.wp_flowsheet_unexpected_value_alert_title), validationMessage);
        }
    }

    /**
     * Pop up a time picker for the given date.
     */
    public void changeDate(Date defaultDate) {
        suppressLocaleReset = true;

        // This remembers the day. onTimePicked later sets the hour and minute on this same
        // calendar.
        calendar.setTime(defaultDate);

        showTimePicker(defaultDate, selectedDate, flowsheet.getName(), getString(R.string.wp_flowsheet_select_time_message));
    }

    /**
     * Applies the time picked by the user, either to the row being edited or
     * to the date of the readings.
     */
    public void onTimePicked(int hourOfDay, int minute) {
        if (flowsheet.isDayEntry()) {
            suppressFocus = true;
            Calendar pickedCalendar = Calendar.getInstance(LocaleUtil.getCurrentLocale());
            pickedCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            pickedCalendar.set(Calendar.MINUTE, minute);
            pickedCalendar.set(Calendar.SECOND, 0);
            Date pickedTime = pickedCalendar.getTime();
            // The picked time is placed on the selected day. A two-value row gets the same time
            // for both of its rows.
            Date date = DateUtil.combineDateAndTime(selectedDate, pickedTime);
            String formattedTime = DateUtil.formatDate(getContext(), date, DateUtil.DateFormatType.TIME);
            timesByRowId.put(pendingRow.getRowId(), date);
            if (pendingRow instanceof FlowsheetTwoRowsWithReadings) {
                timesByRowId.put(((FlowsheetTwoRowsWithReadings) pendingRow).getSecondRowId(), date);
            }
            if (pendingTimeView != null) {
                pendingTimeView.setText(formattedTime);
                pendingTimeView.setVisibility(View.VISIBLE);
            }

            if (pendingCustomListTime) {
                pendingCustomListTime = false;
                if (pendingValueView != null && pendingRowView != null) {
                    showCustomListDialog(pendingValueView, pendingRowView, pendingRow.getRow());
                }
            } else if (focusedEditor != null) {
                // Give the focus back to the editor and show the keyboard.
                focusedEditor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        focusedEditor.requestFocus();
                        InputMethodManager imm;
                        imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(focusedEditor, InputMethodManager.SHOW_IMPLICIT);
                    }
                }, 500L);
            }
        } else {
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);
            Date time = calendar.getTime();
            // A time that already has readings goes through showDateTimeConfirm. A time whose
            // readings cannot be edited sends the user back to pick again.
            if (TrackMyHealthHelper.isEditableTime(flowsheet, time)) {
                if (TrackMyHealthHelper.getReadingsAt(flowsheet, time).isEmpty()) {
                    selectedDate = time;
                    dateView.setText(DateUtil.formatDate(getContext(), selectedDate, DateUtil.DateFormatType.MEDIUM_DATE_AND_TIME));
                } else {
                    showDateTimeConfirm(time);
                }
            } else {
                showNoneditableDatePicker(time);
            }
        }
    }

    //endregion

    //region Overriden Fragment Methods

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement Callbacks.
            callbacks = (Callbacks) activity;
        }
        catch (ClassCastException cce) {
            throw new ClassCastException(activity.toString() + " must implement " +
                    Callbacks.class.getName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        if (getArguments() != null) {
            episodeId = getArguments().getString(EXTRA_EPISODE_ID);

            // A non-empty episode ID takes precedence over a flowsheet argument. The flowsheet is
            // then loaded in onViewCreated and set up in loadFlowsheet, so the setup below is
            // skipped.
            if (episodeId != null && !episodeId.isEmpty()) {
                fromEpisodeId = true;
                return;
            } else {
                flowsheet = getArguments().getParcelable(EXTRA_FLOWSHEET);
                long dateMs = getArguments().getLong(EXTRA_DATE);
                // A missing date, or one at or before the epoch, leaves selectedDate null, so
                // initializeDate chooses one.
                if (dateMs > 0) {
                    selectedDate = new Date(dateMs);
                }
                @SuppressWarnings("unchecked")
                HashMap<String, FlowsheetReading> readingsMap =
                        (HashMap<String, FlowsheetReading>) getArguments().getSerializable(EXTRA_ROW_ID_READING_MAP);
                if (readingsMap != null && !readingsMap.isEmpty()) {
                    readingsByRowId.clear();
                    readingsByRowId.putAll(readingsMap);
                }

                readOnly = getArguments().getBoolean(EXTRA_ROW_READONLY, false);
            }
        }

        // addDerivedReadings and indexRows must both run before initializeDate, which reads
        // readingsByRowId and rowsById. defaultLocale is captured before any picker changes the
        // locale.
        flowsheet.initialize(getContext());
        addDerivedReadings(readingsByRowId);
        indexRows();
        initializeDate();
        defaultLocale = Locale.getDefault();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Read-only forms get no save item.
        if (!readOnly) {
            inflater.inflate(R.menu.wp_tmh_add_flowsheet_readings, menu);
        }
        IPETheme theme = SessionStore.getTheme();
        UiThemeUtils.tintMenuIcons(getContext(), menu, theme);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wp_tmh_add_readings_fragment, container, false);

        scrollView =
                view.findViewById(R.id.wp_flowsheet_add_readings_scroll_view);
        instructionsView =
                (TextView) view.findViewById(
                        R.id.wp_flowsheet_add_readings_instructions);
        dateRootView =
                view.findViewById(R.id.wp_flowsheet_add_readings_date_root);
        dateView =
                (TextView) view.findViewById(
                        R.id.wp_flowsheet_add_readings_date);
        rowsContainer =
                (LinearLayout) view.findViewById(
                        R.id.wp_flowsheet_add_reading_rows_container);
        deleteButton = (Button) view.findViewById(R.id.wp_flowsheet_delete_readings);
        loadingView =
                view.findViewById(R.id.wp_flowsheet_update_readings);
        loadingMessageView = (TextView) loadingView.findViewById(R.id.wp_loading_message);

        IPETheme theme = SessionStore.getTheme();
        if (theme != null) {
            view.setBackgroundColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
        }

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        if (item.getItemId() == R.id.wp_tmh_save_readings) {
            // The save item counts as handled even when the form is read-only.
            if (!readOnly) {
                onSaveClicked();
            }
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    // Refresh the reading views if the font scale changed while the fragment
    // was away.
    @Override
    public void onResume() {
        super.onResume();

        // lastFontScale starts at -1, so the first resume only records the scale.
        float fontScale = getResources().getConfiguration().fontScale;

        // prevent onResume from running on fragment initialization
        if (lastFontScale < 0) {
            lastFontScale = fontScale;
        } else {
            if (lastFontScale != fontScale) {
                refreshReadingViews();
            }

            lastFontScale = fontScale;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The session's adjusted rows list is changed in place. Metadata rows added by renderRows
        // are stripped and the combined insulin row is restored, so the next renderRows starts
        // from the shape buildRows produced.
        if (flowsheet != null) {
            flowsheet.clearPendingState();

            // ensures metadata rows are not saved to session
            List<FlowsheetRowWithReadings> rowReadings = Session.getAdjustedRows(flowsheet.getEpisodeId());
            removeMetadataRows(rowReadings);

            // restores the combined insulin row in the session
            mergeInsulinRows(rowReadings);
        }
    }

    //endregion

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (!fromEpisodeId) {
            refreshLayout();
        } else {
            loadingView.setVisibility(View.VISIBLE);
            loadFlowsheet(episodeId);
        }
    }

    /**
     * Implemented by the host activity, as enforced in onAttach.
     */
    interface Callbacks {
        /**
         * Called after a save or delete that fully succeeded.
         */
        void onSaveFailed();

        /**
         * Called when a save or delete request failed.
         */
        void onRequestFailed();

        /**
         * Called when the message of a partial save or delete is dismissed.
         */
        void onSaveCompleted();
    }
}
