/*
 * Collects a pharmacy, a date and a time for a medication refill, with each field opening a picker
 * when it gains focus instead of taking typed text. onFocusChange sends each field to its picker:
 * the medical directory overlay, the calendar overlay or a time dialog. The date and time pickers
 * write their result into the field and call updateSubmitState, which recomputes formValid and
 * dims or shows the submit button. Tapping that button calls cancelSubmit, which opens a confirm
 * dialog only while formValid is true. Confirming pops the navigation stack back to the medication
 * details screen.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.CalendarFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.medicalDirectory.MedicalDirectoryFragment;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TimePicker;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Calendar;
import java.util.Date;

public class PSRefillMedicationFragment extends ToolBarFragment implements TextWatcher, View.OnFocusChangeListener {
    @BindView(R.id.radioGroup)
    public RadioGroup radioGroup;

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.submitRescheduleButton)
    Button submitRescheduleButton;
    @BindView(R.id.pharmacyEditText)
    EditText pharmacyEditText;
    @BindView(R.id.dateEditText)
    EditText dateEditText;
    @BindView(R.id.timeEditText)
    EditText timeEditText;

    /**
     * True only when all three fields hold text. updateSubmitState recomputes it, and cancelSubmit
     * reads it to decide whether to react to a tap.
     */
    boolean formValid = false;

    private void setupToolBar() {
        applyStyle(ToolBarFragment.STYLE_HOME);
        setTitle(getString(R.string.refill_medication));
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
    }

    /**
     * The fragment is the one listener for all three fields, so onFocusChange must tell them apart
     * by view id.
     */
    private void setupFocusListeners() {
        timeEditText.setOnFocusChangeListener(this);
        dateEditText.setOnFocusChangeListener(this);
        pharmacyEditText.setOnFocusChangeListener(this);
    }

    private void showDatePicker() {
        // The current moment is passed for both arguments. The calendar is shown as a dashboard
        // overlay, not as a dialog.
        CalendarFragment calendarFragment = CalendarFragment.newInstanceWithMinDate(new Date(), new Date());
        calendarFragment.setListener(new CalendarFragment.DateSelectionListener() {
            @Override
            public void onDateSelected(Date date) {
                // The overlay is popped before the field is written, and onCancel pops it too, so
                // the calendar closes whether or not a date is chosen.
                DashboardNavigator.getInstance(getActivity()).popOverlayIfShown();
                dateEditText.setText(Utils.DateFormatter.formatDate(date, "yyyy-MM-dd"));
                updateSubmitState();
            }

            @Override
            public void onCancel() {
                DashboardNavigator.getInstance(getActivity()).popOverlayIfShown();
            }
        });
        DashboardNavigator.getInstance(getActivity()).showOverlay(calendarFragment);

    }

    private void showDirectory() {
        MedicalDirectoryFragment medicalDirectoryFragment = MedicalDirectoryFragment.newInstance(1, "");
        medicalDirectoryFragment.setListener(new MedicalDirectoryFragment.MedicalDirectoryListener() {
        });
        DashboardNavigator.getInstance(getActivity()).showOverlay(medicalDirectoryFragment);
    }

    private void showTimePicker() {

        // The dialog opens at the current hour and minute, and the trailing true puts it in
        // 24-hour mode.
        final Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                        // The text is built without zero padding, so 9 hours and 5 minutes becomes
                        // "9:5".
                        timeEditText.setText(selectedHour + ":" + selectedMinute);
                        updateSubmitState();
                    }
                }, hour, minute, true);
        mTimePicker.setTitle(getString(R.string.title_select_time));
        mTimePicker.show();
    }

    /**
     * Each call starts from valid and clears the flag for any empty field. Alpha 1.0 marks a
     * complete form and 0.5 an incomplete one. The button stays clickable either way, so the real
     * gate is the check in cancelSubmit.
     */
    private void updateSubmitState() {
        formValid = true;
        if (pharmacyEditText.getText().toString().isEmpty())
            formValid = false;

        if (dateEditText.getText().toString().isEmpty())
            formValid = false;

        if (timeEditText.getText().toString().isEmpty())
            formValid = false;

        submitRescheduleButton.setAlpha(formValid ? 1.0f : .5f);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        updateSubmitState();
    }

    //region Events
    @OnClick
    void cancelSubmit() {
        // When the form is incomplete a tap does nothing at all, with no dialog and no message.
        if (formValid) {
            getMainActivity().showConfirmDialog(
                    0,
                    getString(R.string.refill_medication),
                    getString(R.string.cancel),
                    getString(R.string.dialog_refill_medication_msg),
                    getString(R.string.confirm),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is hidden before navigating so it does not stay over the
                            // details screen.
                            getMainActivity().hideDialog();

                            // Pops back to the entry tagged with PSMedicationDetailsFragment's
                            // class name, so that fragment must have been pushed under that tag.
                            DashboardNavigator.getInstance(getActivity()).popToTag(PSMedicationDetailsFragment.class.getName());
                        }
                    }
            );


        }

    }
    //endregion

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_refill_medication_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding has to happen before setupFocusListeners and the scroll listener, since both use
        // the bound fields.
        ButterKnife.bind(this, getView());
        setupToolBar();

        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
        }

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

                                                 @Override
                                                 public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                                                     // Fade in the toolbar background over the first 256px of scrolling
                                                     float alphaVal = 1.0f;
                                                     // The toolbar background alpha is scrollY divided by
                                                     // 256. For example, scrollY 128 gives 0.5, and 256
                                                     // or more stays at 1.0.
                                                     if (scrollY < 256) {
                                                         alphaVal = (float) scrollY / 256;
                                                         if (alphaVal > 1.0f) alphaVal = 1.0f;
                                                     }
                                                     setColoredAlpha(alphaVal);
                                                 }
                                             }
        );

        setupFocusListeners();
    }

    //region TextWatcher
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }
    //endregion

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus opens a picker.
        if (hasFocus) {
            goBack();

            // Focus is cleared right away. Otherwise the field would keep focus and a second tap
            // on it would not fire another focus gain.
            v.clearFocus();
            switch (v.getId()) {
                case R.id.pharmacyEditText:
                    showDirectory();
                    break;
                case R.id.dateEditText:
                    showDatePicker();
                    break;
                case R.id.timeEditText:
                    showTimePicker();
                    break;
                default:
                    break;
            }
        }
    }
}
