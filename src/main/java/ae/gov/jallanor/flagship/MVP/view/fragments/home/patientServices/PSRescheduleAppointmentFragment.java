/*
 * Lets the user pick a new date and time slot for an existing appointment and submit the change.
 * onActivityCreated binds the views, shows the appointment, sets a one-year date range and starts
 * the first slot request. Each later date change goes through refreshDateViews, which relabels the
 * date and asks the presenter for the provider's slots. The presenter answers through
 * onProviderSlotsLoaded, which picks the matching schedule day and splits its slots into tappable
 * morning, afternoon and evening sections. A tapped slot plus a non-blank comment lets
 * rescheduleSubmit send the request, and the presenter reports back through showConfirmation or
 * showErrorMessage.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.model.Appointment;
import ae.gov.jallanor.flagship.MVP.model.GetProviderSlotsResult;
import ae.gov.jallanor.flagship.MVP.model.IDs;
import ae.gov.jallanor.flagship.MVP.model.MessageEvent;
import ae.gov.jallanor.flagship.MVP.model.ScheduleDay;
import ae.gov.jallanor.flagship.MVP.model.Slot;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.CalendarFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.presenters.RescheduleAppointmentPresenter;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.navigation.FlagshipKeys;
import ae.gov.jallanor.flagship.navigation.LanguageCodes;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import ae.gov.jallanor.flagship.Utils.Logger;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivitra.patientengagement.core.utilities.DateUtil;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * The fragment is also the comment box's TextWatcher, so every edit updates how the submit button
 * looks. ButterKnife binds the views in onActivityCreated, so no bound field may be used before
 * that call.
 */
public class PSRescheduleAppointmentFragment extends ToolBarFragment implements TextWatcher {


    /**
     * The appointment being moved, set only by newInstance. Its IDs, provider, department, visit
     * type and facility feed every slot request and the submit call, and most methods read it
     * without a null check.
     */
    private Appointment appointment;
    /**
     * Passed on to both presenter calls. When true, it also lifts the rule in fetchProviderSlots
     * that offers no same-day slots for facilities whose name contains "hospital".
     */
    private boolean skipHospitalCheck = false;

    @BindView(R.id.appointmentTextView) public TextView appointmentTextView;
    @BindView(R.id.timeTextView) public TextView timeTextView;
    @BindView(R.id.facility__text) public TextView facilityTextView;
    @BindView(R.id.facility_job_text) public TextView facilitySubtitleTextView;
    @BindView(R.id.callButton) public Button callButton;
    @BindView(R.id.selectedDateTextView) TextView selectedDateTextView;
    @BindView(R.id.right_calendar_button) ImageView rightCalendarButton;
    @BindView(R.id.left_calendar_button) ImageView leftCalendarButton;
    @BindView(R.id.titleText) TextView titleText;
    /**
     * Last day the user can reach, replaced in initDateRange with one year from now. The right
     * arrow, its dimming and the calendar range all stop at this day.
     */
    private Date maxDate = new Date();

    @Override
    public void afterTextChanged(Editable s) {
        // Keeps the button's dimmed look in step with the comment text while it is typed.
        updateSubmitState();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @BindView(R.id.submit_button) Button submitRescheduleButton;

    @BindView(com.brivitra.patientengagement.questionnaires.R.id.cancel_button) Button cancelRescheduleButton;

    /**
     * Free-text reason. It must be non-blank and fit the pattern in rescheduleSubmit before
     * anything is sent.
     */
    @BindView(R.id.describeEditText) EditText commentsEditText;

    @OnClick()
    void rescheduleSubmit() {
        // Same condition updateSubmitState uses to dim the button. The dimmed button can still be
        // clicked, so the check is repeated here.
        if (selectedSlot == null || commentsEditText.getText().toString().trim().isEmpty()) {
            return;
        }

        if(!Utils.matchesPattern(commentsEditText.getText().toString(), "[ A-Z\u0621-\u064aa-z0-9.,_\\s\\-\\r\\n]{1,250}")) {
            getMainActivity().showErrorDialog(getString(R.string.fill_complaint));
            return;
        }
        // The loader is shown on the UI thread before the presenter call. It is hidden again in
        // showConfirmation or showErrorMessage.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getMainActivity().showLoader();
            }
        });

        // The comment goes out three times: twice as plain text and once wrapped as a one-element
        // array string, so "Busy" becomes ["Busy"]. The visit type ID comes from the schedule day
        // the slots were loaded from. The date is sent as yyyy-MM-dd, formatted with the English
        // locale.
        presenter.rescheduleAppointment(PatientServicesManager.getInstance(getActivity()).getSelectedDependent().getHcNumber(),
                appointment.getEpicApptType(),
                appointment.getEpicApptId(), commentsEditText.getText().toString(),
                commentsEditText.getText().toString(), scheduleDay.getVisitType().getID(),
                appointment.getProviderID(),
                appointment.getDepartmentId(),
                "[\"" + commentsEditText.getText().toString() + "\"]",
                selectedSlot.getTime(), Utils.DateHelper.formatDateLocale(selectedDate, "yyyy-MM-dd", Locale.ENGLISH), skipHospitalCheck);
    }

    @OnClick()
    void cancelSubmit() {
        // Leaves the screen and also removes any overlay the navigator is showing, the same steps
        // as the toolbar's left action.
        goBack();
        DashboardNavigator.getInstance(getActivity()).popOverlayIfShown();
    }

    @OnClick()
    void selectedDateClicked() {
        openCalendar();
    }
    @OnClick
    void leftCalendarButtonClicked(){
        // Today is the lower bound. On today the left arrow does nothing, which matches the dimmed
        // look set in updateDateLabel.
        if(DateUtils.isToday(selectedDate.getTime())){
            return;
        }
        // Steps back one calendar day. refreshDateViews then relabels the date and asks for that
        // day's slots.
        Calendar c = Calendar.getInstance();
        c.setTime(selectedDate);
        c.add(Calendar.DATE, -1);
        selectedDate = c.getTime();
        refreshDateViews();
    }
    @OnClick
    void rightCalendarButtonClicked(){
        // maxDate is the upper bound and is compared by day only, so any time on that date stops
        // the step.
        if(Utils.DateHelper.isSameDay(selectedDate.getTime(), maxDate.getTime())){
            return;
        }

        Calendar c = Calendar.getInstance();
        c.setTime(selectedDate);
        c.add(Calendar.DATE, 1);
        selectedDate = c.getTime();
        refreshDateViews();
    }

    @OnClick()
    void callFacilitySubmit(){
        callClinic();
    }

    /**
     * Places the call directly when CALL_PHONE is granted. Otherwise it asks for the permission,
     * and onRequestPermissionsResult calls this method again if the user grants it.
     */
    private void callClinic(){
        int hasPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE);
        if(hasPermission == PackageManager.PERMISSION_GRANTED){

            try {
                // The clinic number is appended to a tel: URI as it is. A failure to start the
                // activity is caught and shown as a short toast instead of ending the screen.
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + appointment.getClinicContact()));
                startActivity(callIntent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "Unable to start the call", Toast.LENGTH_SHORT).show();
            }
        } else{
            // Request code 8 must match the check in onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 8);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if(requestCode == 8){
            // Only one permission is requested, so exactly one granted result is needed. Any other
            // answer, including an empty result array, shows the denial toast.
            if(grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                callClinic();
            }else{
                Toast.makeText(getActivity(), "Call Permission denied", Toast.LENGTH_SHORT).show();

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // presenter is created when the fragment is constructed, so it already exists here.
        presenter.init();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views exist only after onCreateView. Binding here lets the rest of this method and all
        // later callbacks use the bound fields.
        ButterKnife.bind(this, getView());
        setupToolbar();
        if (getArguments() != null) {
            getArguments().getString("param1");
        }
        // Registered before the first slot load, so the submit button's look follows the text from
        // the start.
        commentsEditText.addTextChangedListener(this);

        // Starts the first slot request for the appointment's own date.
        initDateRange();

    }

    /**
     * The left action matches cancelSubmit. The right button is hidden in setupToolbar, so its
     * empty action is never reached through it.
     */
    private ToolbarActionListener toolbarListener = new ToolbarActionListener() {
        @Override
        public void onLeftAction() {
            goBack();
            DashboardNavigator.getInstance(getActivity()).popOverlayIfShown();
        }

        @Override
        public void onRightAction() {

        }
    };

    /**
     * Applies the back style, sets the screen title at 16 sp, shows the logo and puts a cancel
     * label on the left button, wired to toolbarListener.
     */
    private void setupToolbar(){
        applyStyle(STYLE_BACK);
        titleText.setText(R.string.reschedule_appointment);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        dhaLogoImage.setVisibility(View.VISIBLE);
        this.setLeftButtonVisibility(View.VISIBLE);
        this.setRightButtonVisibility(View.GONE);
        this.configureLeftText(getString(R.string.cancel), toolbarListener);
    }

    /**
     * Sets the appointment and the hospital flag directly on the new instance, not through the
     * arguments bundle. onActivityCreated reads appointment, so it must be set before the fragment
     * is shown.
     */
    public static PSRescheduleAppointmentFragment newInstance(Appointment appointments, boolean skipHospitalCheck) {
        PSRescheduleAppointmentFragment fragment = new PSRescheduleAppointmentFragment();
        fragment.appointment = appointments;
        fragment.skipHospitalCheck = skipHospitalCheck;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ps_reschedule_appointment, container, false);
    }


    @BindView(R.id.morning_slots_layout) FlexboxLayout morningSlotsLayout;
    @BindView(R.id.evening_slots_layout) FlexboxLayout eveningSlotsLayout;
    @BindView(R.id.afternoonSlotsLayout) FlexboxLayout afternoonSlotsLayout;

    @BindView(R.id.morning_available_slots) TextView morningAvalableSlotsTextView;
    @BindView(R.id.evening_available_slots) TextView eveningAvalableSlotsTextView;
    @BindView(R.id.afternoonAvalableSlotsTextView) TextView afternoonAvalableSlotsTextView;

    @BindView(R.id.afternoonArrowImageView) ImageView morningArrowImageView, eveningArrowImageView, afternoonArrowImageView;

    @BindView(R.id.scrollView) NestedScrollView scrollView;

    /**
     * Day whose slots are shown. It starts as now, bindAppointmentDetails moves it to the
     * appointment's date when that date parses, and the arrows or the calendar change it later.
     */
    private Date selectedDate = new Date();
    /**
     * Slot the user tapped, or null. refreshSlotViews clears it whenever it rebuilds the slot
     * views.
     */
    private Slot selectedSlot;

    /**
     * Index of the open section: 0 morning, 1 afternoon, 2 evening, -1 none. toggleSection reads
     * it to know which section to close.
     */
    private int expandedSection = -1;
    /**
     * Built with this fragment, which it calls back through onProviderSlotsLoaded,
     * showConfirmation and showErrorMessage.
     */
    RescheduleAppointmentPresenter presenter = new RescheduleAppointmentPresenter(this);

    private void bindAppointmentDetails(){
        if(appointment == null) return;

        // Uses the English fields when the app language is English and the Arabic fields for any
        // other language.
        Boolean isEnglish = FlagshipApplication.currentLanguage.equals(LanguageCodes.en);

        appointmentTextView.setText(isEnglish?appointment.getSpecialty():appointment.getSpecialtyArabic());
        timeTextView.setText(appointment.getAppointmentDate() + "       |         " + appointment.getTime());
        facilityTextView.setText(isEnglish?appointment.getLocation():appointment.getLocationArabic());
        facilitySubtitleTextView.setText(isEnglish?appointment.getSpecialty():appointment.getSpecialtyArabic());

        // The call button is shown only when there is a non-empty clinic number to dial.
        if(appointment.getClinicContact() == null || appointment.getClinicContact().isEmpty()){
            callButton.setVisibility(View.GONE);
        }else{
            callButton.setVisibility(View.VISIBLE);
        }

        try {
            // Starts the date choice at the appointment's own day. If the stored date does not
            // parse as dd/MM/yyyy, selectedDate keeps its earlier value of now.
            selectedDate = Utils.DateHelper.parseDate(appointment.getAppointmentDate(), "dd/MM/yyyy");
        }catch (Exception e){

        }
    }


    private void initDateRange(){
        appointment.getSpecialty();
        // Runs before refreshDateViews so the first request uses the appointment's date instead of
        // today.
        bindAppointmentDetails();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // maxDate becomes this moment one year ahead. The bound is compared by day, so that whole
        // day can be reached.
        calendar.add(Calendar.YEAR, 1);
        maxDate = calendar.getTime();

        refreshDateViews();
    }

    /**
     * Schedule day whose slots are on screen. It is chosen in applySlotsFromResult or replaced
     * with an empty day after a server error; null means nothing has loaded yet.
     */
    ScheduleDay scheduleDay;

    private void refreshSlotViews(){
        // With no day or no slot list, all three sections are emptied and labelled as having no
        // slots, and the selection is dropped.
        if(scheduleDay == null || scheduleDay.getSlots() == null){
            morningSlotsLayout.removeAllViews();
            afternoonSlotsLayout.removeAllViews();
            eveningSlotsLayout.removeAllViews();
            morningAvalableSlotsTextView.setText(getString(R.string.no_slots_message));
            afternoonAvalableSlotsTextView.setText(getString(R.string.no_slots_message));
            eveningAvalableSlotsTextView.setText(getString(R.string.no_slots_message));
            selectedSlot = null;
            updateSubmitState();
            return;

        }
        // Each populate method filters the same slot list by hour and rebuilds its own section
        // from scratch.
        selectedSlot = null;
        populateMorningSlots();
        populateAfternoonSlots();
        populateEveningSlots();
        // Collapse the open section first so toggleSection(0) opens the morning section rather
        // than collapsing it when morning was already open.
        toggleSection(-1);
        toggleSection(0);
    }
    private void clearSlots(){
        // Only acts once a day has been loaded. Before the first result scheduleDay is null and
        // the views are left as they are.
        if(scheduleDay != null){
            // Empties the slots in place, so refreshSlotViews takes its normal path and shows zero
            // slots in every section.
            scheduleDay.setSlots(new ArrayList<>());
            refreshSlotViews();

        }
    }



    private void refreshDateViews(){
        // The label and arrow dimming change at once. The slots follow when the presenter answers.
        updateDateLabel();
        fetchProviderSlots();

    }

    @OnClick()
    void morningLayoutClicked(){
        toggleSection(0);
    }

    @OnClick()
    void afternoonLayoutClicked(){
        toggleSection(1);
    }

    @OnClick()
    void eveningLayoutClicked(){
        toggleSection(2);
    }


    private void openCalendar(){

        // The calendar opens on the current choice and allows days from now to maxDate.
        CalendarFragment calendarFragment = CalendarFragment.newInstanceWithRange(selectedDate, new Date(), maxDate);

        calendarFragment.setListener(new CalendarFragment.DateSelectionListener(){

            @Override
            public void onDateSelected(Date date) {
                // Closes the calendar overlay, then reloads for the picked day the same way the
                // arrows do.
                DashboardNavigator.getInstance(getActivity()).popOverlayIfShown();
                selectedDate = date;
                refreshDateViews();
            }

            @Override
            public void onCancel() {
                DashboardNavigator.getInstance(getActivity()).popOverlayIfShown();
            }
        });

        DashboardNavigator.getInstance(getActivity()).showOverlay(calendarFragment);

    }






    /**
     * Builds the afternoon section from slots with an hour of 12 to 15 that are not too soon. Each
     * slot is shown in hh:mm a form, so 13:30:00 becomes 01:30 PM in English.
     */
    private void populateAfternoonSlots(){
        ArrayList<Slot> tempSlots = new ArrayList<>();
        for(Slot slot: this.scheduleDay.getSlots()){
            if(isAfternoonSlot(slot.getTime())){
                tempSlots.add(slot);
            }
        }

        ArrayList<Slot> afternoonSlots = tempSlots;


        // Old slot views are removed first so a reload never adds to the previous day's list.
        afternoonSlotsLayout.removeAllViews();
        for(int i = 0; i < afternoonSlots.size(); i++){
            TextView slotView = new TextView(getActivity());
            slotView.setText(Utils.DateHelper.formatDate(Utils.DateHelper.parseDate(afternoonSlots.get(i).getTime(), "HH:mm:ss"), "hh:mm a"));

            slotView.setTextColor(Color.parseColor("#666666"));
            slotView.setTextSize(14);
            slotView.setBackgroundColor(Color.TRANSPARENT);
            slotView.setGravity(Gravity.CENTER);

            afternoonSlotsLayout.addView(slotView);
            // Layout params are read only after addView, because a new view has none until a
            // parent gives it FlexboxLayout params. The width fits four slots across the screen
            // minus 70 dp. For example, on a 1080 px screen where 70 dp is 210 px, each slot is
            // (1080 - 210) / 4 = 217 px wide.
            ViewGroup.MarginLayoutParams params = (FlexboxLayout.LayoutParams)slotView.getLayoutParams();
            params.width = (Resources.getSystem().getDisplayMetrics().widthPixels-Utils.dpToPx(70))/4;
            params.height = Utils.dpToPx(44);

            // The tag holds the slot's index in this section's list as a string. The highlight
            // methods compare against it, and the click handler parses it back to pick the slot.
            slotView.setTag(""+i);
            slotView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only one slot can be selected across all three sections. This one is
                    // highlighted, and -1, which matches no tag, clears the other two.
                    highlightAfternoonSlot(Integer.parseInt(slotView.getTag().toString()));
                    highlightMorningSlot(-1);
                    highlightEveningSlot(-1);

                    selectedSlot = afternoonSlots.get(Integer.parseInt(slotView.getTag().toString()));
                    PSRescheduleAppointmentFragment.this.updateSubmitState();
                }
            });
        }


        // The count label uses fixed messages for zero and one and a number for more. For example,
        // 5 slots show "( 5 " followed by the slots_message text and " )".
        if(afternoonSlots.size() == 0){
            afternoonAvalableSlotsTextView.setText(getString(R.string.no_slots_message));

        }else if(afternoonSlots.size() == 1){
            afternoonAvalableSlotsTextView.setText(getString(R.string.one_slot_message));
            afternoonAvalableSlotsTextView.setTextColor(Color.BLACK);

        }else {
            afternoonAvalableSlotsTextView.setText("( " + afternoonSlots.size() + " " + getString(R.string.slots_message) + " )");
            afternoonAvalableSlotsTextView.setTextColor(Color.BLACK);

        }
    }


    /**
     * Builds the evening section from slots at 16:00 or later, in the same way as the afternoon
     * section.
     */
    private void populateEveningSlots(){
        ArrayList<Slot> tempSlots = new ArrayList<>();
        for(Slot slot: this.scheduleDay.getSlots()){
            if(isEveningSlot(slot.getTime())){
                tempSlots.add(slot);
            }
        }

        ArrayList<Slot> eveningSlots = tempSlots;


        eveningSlotsLayout.removeAllViews();
        for(int i = 0; i < eveningSlots.size(); i++){
            TextView slotView = new TextView(getActivity());
            slotView.setText(Utils.DateHelper.formatDate(Utils.DateHelper.parseDate(eveningSlots.get(i).getTime(), "HH:mm:ss"), "hh:mm a"));

            slotView.setTextColor(Color.parseColor("#666666"));
            slotView.setTextSize(14);
            slotView.setBackgroundColor(Color.TRANSPARENT);
            slotView.setGravity(Gravity.CENTER);

            eveningSlotsLayout.addView(slotView);
            ViewGroup.MarginLayoutParams params = (FlexboxLayout.LayoutParams)slotView.getLayoutParams();
            params.width = (Resources.getSystem().getDisplayMetrics().widthPixels-Utils.dpToPx(70))/4;
            params.height = Utils.dpToPx(44);

            slotView.setTag(""+i);
            slotView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Highlighting this section and clearing the other two keeps a single
                    // selection.
                    highlightEveningSlot(Integer.parseInt(slotView.getTag().toString()));
                    highlightAfternoonSlot(-1);
                    highlightMorningSlot(-1);
                    selectedSlot = eveningSlots.get(Integer.parseInt(slotView.getTag().toString()));
                    PSRescheduleAppointmentFragment.this.updateSubmitState();
                }
            });
        }

        if(eveningSlots.size() == 0){
            eveningAvalableSlotsTextView.setText(getString(R.string.no_slots_message));

        }else if(eveningSlots.size() == 1){
            eveningAvalableSlotsTextView.setText(getString(R.string.one_slot_message));
            eveningAvalableSlotsTextView.setTextColor(Color.BLACK);

        }else {
            eveningAvalableSlotsTextView.setText("( " + eveningSlots.size() + " " + getString(R.string.slots_message) + " )");
            eveningAvalableSlotsTextView.setTextColor(Color.BLACK);

        }
    }


    /**
     * Builds the morning section from slots before 12:00, in the same way as the afternoon
     * section. refreshSlotViews opens this section by default.
     */
    private void populateMorningSlots(){
        ArrayList<Slot> tempSlots = new ArrayList<>();
        for(Slot slot: this.scheduleDay.getSlots()){
            if(isMorningSlot(slot.getTime())){
                tempSlots.add(slot);
            }
        }

        ArrayList<Slot> morningSlots = tempSlots;

        morningSlotsLayout.removeAllViews();
        for(int i = 0; i < morningSlots.size(); i++){
            TextView slotView = new TextView(getActivity());
            slotView.setText(Utils.DateHelper.formatDate(Utils.DateHelper.parseDate(morningSlots.get(i).getTime(), "HH:mm:ss"), "hh:mm a"));

            slotView.setTextColor(Color.parseColor("#666666"));
            slotView.setTextSize(14);
            slotView.setBackgroundColor(Color.TRANSPARENT);
            slotView.setGravity(Gravity.CENTER);

            morningSlotsLayout.addView(slotView);
            ViewGroup.MarginLayoutParams params = (FlexboxLayout.LayoutParams)slotView.getLayoutParams();
            params.width = (Resources.getSystem().getDisplayMetrics().widthPixels-Utils.dpToPx(70))/4;
            params.height = Utils.dpToPx(44);

            slotView.setTag(""+i);
            slotView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    highlightMorningSlot(Integer.parseInt(slotView.getTag().toString()));
                    highlightEveningSlot(-1);
                    highlightAfternoonSlot(-1);
                    selectedSlot = morningSlots.get(Integer.parseInt(slotView.getTag().toString()));
                    PSRescheduleAppointmentFragment.this.updateSubmitState();
                }
            });
        }

        if(morningSlots.size() == 0){
            morningAvalableSlotsTextView.setText(getString(R.string.no_slots_message));

        }else if(morningSlots.size() == 1){
            morningAvalableSlotsTextView.setText(getString(R.string.one_slot_message));
            morningAvalableSlotsTextView.setTextColor(Color.BLACK);

        }else {
            morningAvalableSlotsTextView.setText("( " + morningSlots.size() + " " + getString(R.string.slots_message) + " )");
            morningAvalableSlotsTextView.setTextColor(Color.BLACK);
        }
    }

    /**
     * Resets every slot in the section to grey text on a transparent background. It then gives the
     * slot whose tag equals the index white text on the round blue drawable; an index of -1 only
     * resets.
     */
    private void highlightAfternoonSlot(int tagToHighlight){
        int childCount = afternoonSlotsLayout.getChildCount();

        for(int i = 0; i < childCount; i++){
            View view = afternoonSlotsLayout.getChildAt(i);
            if(view instanceof TextView){
                view.setBackgroundColor(Color.TRANSPARENT);
                ((TextView) view).setTextColor(Color.parseColor("#666666"));

                if(view.getTag().equals(""+tagToHighlight)){
                    ((TextView) view).setTextColor(Color.parseColor("#ffffff"));

                    view.setBackground(getResources().getDrawable(R.drawable.round_blue_rect));
                }
            }
        }
    }

    /**
     * Same reset-then-highlight pass for the evening section.
     */
    private void highlightEveningSlot(int tagToHighlight){
        int childCount = eveningSlotsLayout.getChildCount();

        for(int i = 0; i < childCount; i++){
            View view = eveningSlotsLayout.getChildAt(i);
            if(view instanceof TextView){
                view.setBackgroundColor(Color.TRANSPARENT);

                ((TextView) view).setTextColor(Color.parseColor("#666666"));

                if(view.getTag().equals(""+tagToHighlight)){
                    ((TextView) view).setTextColor(Color.parseColor("#ffffff"));
                    view.setBackground(getResources().getDrawable(R.drawable.round_blue_rect));
                }
            }
        }
    }

    /**
     * Same reset-then-highlight pass for the morning section.
     */
    private void highlightMorningSlot(int tagToHighlight){
        int childCount = morningSlotsLayout.getChildCount();

        for(int i = 0; i < childCount; i++){
            View view = morningSlotsLayout.getChildAt(i);
            if(view instanceof TextView){
                view.setBackgroundColor(Color.TRANSPARENT);
                ((TextView) view).setTextColor(Color.parseColor("#666666"));

                if(view.getTag().equals(""+tagToHighlight)){
                    ((TextView) view).setTextColor(Color.parseColor("#ffffff"));
                    view.setBackground(getResources().getDrawable(R.drawable.round_blue_rect));
                }
            }
        }
    }

    // On today's date, slots closer than the minimum lead time cannot be chosen
    private boolean isTooSoon(String time){
        // Only slots on today's date are checked. For any other day this returns false.
        if(DateUtils.isToday(selectedDate.getTime())){
            // Joins the selected day with the slot time into one timestamp, such as today at
            // 10:20:00, so it can be compared with the current time in milliseconds.
            long selectedTime = Utils.DateHelper.parseDate(Utils.DateHelper.formatDate(selectedDate, "dd/MM/yyyy") + " " + time, "dd/MM/yyyy HH:mm:ss").getTime();
            long currentTime = new Date().getTime();

            // A telemedicine remote visit needs 3 * 3600 * 1000 = 10,800,000 ms (three hours) of
            // lead time. Any other visit type needs 30 * 60 * 1000 = 1,800,000 ms (thirty
            // minutes). At 10:00, a 10:20 slot is dropped for a normal visit, and a 12:30 slot is
            // dropped for telemedicine but kept for other visits.
            if(appointment.getVisitType().equals("Telemedicine Remote Visit")){
                if(selectedTime - currentTime < 3 * 3600 * 1000){
                    return true;
                }
            }else {
                if(selectedTime - currentTime < 30 * 60 * 1000){
                    return true;
                }
            }
        }

        return false;
    }

    private boolean isMorningSlot(String time){
        // Too-soon slots are excluded by each of the three section checks, so they never appear in
        // any section.
        if(isTooSoon(time)) return false;

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(Utils.DateHelper.parseDate(time, "HH:mm:ss"));


        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Morning means hours 0 to 11.
        if(hour < 12){
            return true;
        }

        return false;
    }


    private boolean isAfternoonSlot(String time){
        if(isTooSoon(time)) return false;

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(Utils.DateHelper.parseDate(time, "HH:mm:ss"));


        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Afternoon means hours 12 to 15, so 12:00 and 15:59 fall here while 16:00 goes to the
        // evening.
        if(hour > 11 && hour < 16){
            return true;
        }

        return false;
    }



    private boolean isEveningSlot(String time){
        if(isTooSoon(time))return false;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(Utils.DateHelper.parseDate(time, "HH:mm:ss"));

        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        // Evening means hour 16 or later. With the two checks above, each slot that is not too
        // soon lands in exactly one section.
        if(hour > 15){
            return true;
        }

        return false;
    }

    /**
     * Raw presenter answer, kept so applySlotsFromResult can search its schedule days.
     * findScheduleDay can replace slot lists inside it.
     */
    GetProviderSlotsResult providerSlots;
    private void toggleSection(int index) {
        // tapping the section that is already open collapses it
        if(expandedSection == index){
            index = -1;
        }


        // The opened section's arrow turns from 0 to 180 degrees over 500 ms. setFillAfter keeps
        // it at that angle after the animation.
        RotateAnimation animate = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animate.setDuration(500);
        animate.setFillAfter(true);


        if(index == 0){
            morningSlotsLayout.setVisibility(View.VISIBLE);
            morningArrowImageView.startAnimation(animate);

        }else if(index == 1){
            afternoonSlotsLayout.setVisibility(View.VISIBLE);
            afternoonArrowImageView.startAnimation(animate);

        }else if(index == 2){
            eveningSlotsLayout.setVisibility(View.VISIBLE);
            eveningArrowImageView.startAnimation(animate);

        }

        // The previously open section is hidden and its arrow turned back from 180 to 0. When the
        // same index was passed again, index is already -1, so only this closing half runs.
        RotateAnimation animate2 = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);

        animate2.setDuration(500);
        animate2.setFillAfter(true);


        if(expandedSection == 0){
            morningSlotsLayout.setVisibility(View.GONE);
            morningArrowImageView.startAnimation(animate2);
        }else if(expandedSection == 1){
            afternoonSlotsLayout.setVisibility(View.GONE);
            afternoonArrowImageView.startAnimation(animate2);
        }else if(expandedSection == 2){
            eveningSlotsLayout.setVisibility(View.GONE);
            eveningArrowImageView.startAnimation(animate2);
        }

        // Storing the new index is what lets the next call close this section.
        expandedSection = index;
    }

    private void updateDateLabel(){
        // The date label is underlined by adding the underline flag to the existing paint flags,
        // keeping any others.
        selectedDateTextView.setText(Utils.DateHelper.formatDate(selectedDate, "EEEE, dd MMMM yyyy"));
        selectedDateTextView.setPaintFlags(selectedDateTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Arrows at a bound are dimmed to half opacity, which mirrors the early returns in the
        // arrow click handlers.
        if(DateUtils.isToday(selectedDate.getTime())){
            leftCalendarButton.setAlpha(0.5f);
        }else{
            leftCalendarButton.setAlpha(1f);
        }
        if(Utils.DateHelper.isSameDay(selectedDate.getTime(), maxDate.getTime())){
            rightCalendarButton.setAlpha(0.5f);
        }else{
            rightCalendarButton.setAlpha(1f);
        }
    }

    private void fetchProviderSlots(){

        // post to the server to get the slots
        String startDate = Utils.DateHelper.formatDateLocale(selectedDate, "yyyy-MM-dd", Locale.ENGLISH);
        // Start and end are the same day, so each request covers only the selected date.
        String endDate = startDate;

        // Same-day slots are not offered when the facility name contains "hospital" in any letter
        // case, unless skipHospitalCheck is set. In that case the slots are cleared and no request
        // is made.
        if(appointment.getFacilityName().toLowerCase().contains("hospital") && !skipHospitalCheck &&
                Utils.DateHelper.isSameDay(selectedDate.getTime(), (new Date()).getTime())){
            clearSlots();
            return;
        }

        // The loader stays until onProviderSlotsLoaded or showErrorMessage hides it.
        getMainActivity().showLoader();
        presenter.loadProviderSlots(startDate,
                endDate,
                appointment.getProviderID(), skipHospitalCheck);
    }

    private void updateSubmitState(){
        // Only changes opacity, not the enabled state. rescheduleSubmit checks the same two
        // conditions.
        if(selectedSlot == null || commentsEditText.getText().toString().trim().isEmpty()){
            submitRescheduleButton.setAlpha(0.5f);
        }else{
            submitRescheduleButton.setAlpha(1f);
        }
    }


    /**
     * Returns the first schedule day that matches the given visit type ID, the appointment's
     * department and the selected date in yyyy-MM-dd form, and that has at least one slot. For
     * today or a later day, its slots are first cut to those isBookableTime accepts, and that
     * shorter list replaces the one stored in providerSlots. It returns null when nothing matches
     * and an empty day if any step throws, for example when no result has arrived.
     */
    private ScheduleDay findScheduleDay(String visitTypeID){

        ScheduleDay emptyScheduleDay = new ScheduleDay();
        emptyScheduleDay.setSlots(new ArrayList<>());

        String selectedDateFormatted = Utils.DateHelper.formatDateLocale(selectedDate, "yyyy-MM-dd", Locale.ENGLISH);

        try {
            for (int i = 0; i < providerSlots.getScheduleDays().size(); i++) {
                // The ID from the result is lowercased before comparing, so it matches only a
                // given ID written in lowercase.
                if(providerSlots.getScheduleDays().get(i).getVisitType().getID().toLowerCase().equals(visitTypeID) &&
                        appointment.getDepartmentId().equals(providerSlots.getScheduleDays().get(i).getDepartment().getID()) &&
                        providerSlots.getScheduleDays().get(i).getDate().equals(selectedDateFormatted) &&
                        providerSlots.getScheduleDays().get(i).getSlots() != null &&
                        providerSlots.getScheduleDays().get(i).getSlots().size() > 0) {
                    if (isSelectableDate(providerSlots.getScheduleDays().get(i).getDate())) {
                        ArrayList<Slot> validSlots = new ArrayList<>();
                        for (Slot slot : providerSlots.getScheduleDays().get(i).getSlots()) {
                            if (Utils.DateHelper.isBookableTime(providerSlots.getScheduleDays().get(i).getDate() + " " + slot.getTime(), "yyyy-MM-dd HH:mm")) {
                                validSlots.add(slot);
                            }
                        }

                        providerSlots.getScheduleDays().get(i).setSlots(validSlots);
                    }
                    return providerSlots.getScheduleDays().get(i);
                }
            }

            return null;
        }catch(Exception ex){
            return emptyScheduleDay;
        }
    }


    /**
     * Runs the same search as findScheduleDay but accepts any of the listed visit type IDs. It
     * returns the slots as received, without the bookable-time filter.
     */
    private ScheduleDay findScheduleDayForTypes(String visitTypeID1, String visitTypeID2, String visitTypeID3, String visitTypeID4, String visitTypeID5, String visitTypeID6, String visitTypeID7, String visitTypeID8, String visitTypeID9){

        ScheduleDay emptyScheduleDay = new ScheduleDay();
        emptyScheduleDay.setSlots(new ArrayList<>());

        String selectedDateFormatted = Utils.DateHelper.formatDateLocale(selectedDate, "yyyy-MM-dd", Locale.ENGLISH);

        try {
            for (int i = 0; i < providerSlots.getScheduleDays().size(); i++) {
                if((providerSlots.getScheduleDays().get(i).getVisitType().getID().toLowerCase().equals(visitTypeID1) ||
                        providerSlots.getScheduleDays().get(i).getVisitType().getID().toLowerCase().equals(visitTypeID2) ||
                        providerSlots.getScheduleDays().get(i).getVisitType().getID().toLowerCase().equals(visitTypeID3) ||
                        providerSlots.getScheduleDays().get(i).getVisitType().getID().toLowerCase().equals(visitTypeID4) ||
                        providerSlots.getScheduleDays().get(i).getVisitType().getID().toLowerCase().equals(visitTypeID5) ||
                        providerSlots.getScheduleDays().get(i).getVisitType().getID().toLowerCase().equals(visitTypeID6) ||
                        providerSlots.getScheduleDays().get(i).getVisitType().getID().toLowerCase().equals(visitTypeID7) ||
                        providerSlots.getScheduleDays().get(i).getVisitType().getID().toLowerCase().equals(visitTypeID8) ||
                        providerSlots.getScheduleDays().get(i).getVisitType().getID().toLowerCase().equals(visitTypeID9) ||
                        providerSlots.getScheduleDays().get(i).getVisitType().getID().toLowerCase().equals(visitTypeID9)) &&
                        appointment.getDepartmentId().equals(providerSlots.getScheduleDays().get(i).getDepartment().getID()) &&
                        providerSlots.getScheduleDays().get(i).getDate().equals(selectedDateFormatted) &&
                        providerSlots.getScheduleDays().get(i).getSlots() != null &&
                        providerSlots.getScheduleDays().get(i).getSlots().size() > 0) {

                    return providerSlots.getScheduleDays().get(i);
                }
            }

            return null;
        }catch(Exception ex){
            return emptyScheduleDay;
        }
    }


    void checkExternalIds(){
        for (int i = 0; i < providerSlots.getDepartments().size(); i++){
            for(int j = 0; j < providerSlots.getDepartments().get(i).getIDs().size(); j++) {

                IDs departmentId = providerSlots.getDepartments().get(i).getIDs().get(j);
                if(departmentId.getType().equals("External")){
                    departmentId.getId();
                }
            }
        }
    }

    /**
     * Stores the result on the calling thread, then moves the loader and view updates to the UI
     * thread. An answer that comes once the screen has left its activity (recreated on rotation)
     * is dropped, here and in the callbacks below.
     */
    public void onProviderSlotsLoaded(GetProviderSlotsResult result){
        if(getActivity() == null) return;
        this.providerSlots = result;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(getActivity() == null) return;
                getMainActivity().hideLoader();

                // Reads the result that was stored in providerSlots before the post.
                applySlotsFromResult();

            }
        });
    }

    /**
     * Hides the loader and shows the success dialog with the new day and slot time, so a 14:00:00
     * slot appears as 02:00 PM after the date. Unlike the other callbacks, it does not post to the
     * UI thread, so it runs on whatever thread the presenter calls it from.
     */
    public void showConfirmation(){
        if(getActivity() == null) return;
        getMainActivity().hideLoader();
        String dateString = "";
        try{

            // If the slot time cannot be formatted, the dialog still opens, with the date part
            // left empty.
            dateString = Utils.DateHelper.formatDate(selectedDate, "EEEE dd MMMM yyyy") + "  |  "
                    + Utils.DateHelper.formatDate(Utils.DateHelper.parseDate(this.selectedSlot.getTime(), "HH:mm:ss"), "hh:mm a");
        }catch(Exception ex){

        }
        getMainActivity().showAlertDialog(0,
                getString(R.string.reschedule_appointment),
                getString(R.string.reschedule_appointment_success),
                getString(R.string.reschedule_message) + " " + dateString,
                getResources().getString(R.string.okay_),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Closes the dialog and any overlay, then posts a refresh event on the
                        // default EventBus. The event carries the new date as dd/MM/yyyy and the
                        // slot time as received.
                        getMainActivity().dismissAlertDialog();
                        DashboardNavigator.getInstance(getActivity()).popOverlayIfShown();
                        String date = Utils.DateHelper.formatDate(selectedDate, "dd/MM/yyyy");
                        String time = selectedSlot.getTime();

                        EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_REFRESH_APPOINTMENTS, new String[]{date, time}));
                    }
                });


    }

    public void showErrorMessage(boolean isServerError, String errorMessage){

        // Logs the message, hides the loader and shows the error dialog on the UI thread. A server
        // error also replaces the day with an empty one, so every section shows no slots and the
        // selection is cleared.
        Logger.log("showErrorMessage : errorMessage : " + errorMessage);

        if(getActivity() == null) return;
        getMainActivity().hideLoader();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(getActivity() == null) return;
                getMainActivity().showErrorDialog(errorMessage);
                if(isServerError){
                    scheduleDay = new ScheduleDay();
                    scheduleDay.setSlots(new ArrayList<>());

                    refreshSlotViews();
                }
            }
        });
    }

    /**
     * Picks the schedule day for the loaded result. An appointment whose visit type equals
     * getCovidDose1 is looked up under a single ID, and any other appointment under the list of
     * IDs passed to findScheduleDayForTypes. refreshSlotViews then rebuilds the sections; an
     * exception at any step is caught here.
     */
    public void applySlotsFromResult(){
        try{

            checkExternalIds();

            if(appointment.getVisitType().equals(FlagshipKeys.accessor.getCovidDose1())) {
                scheduleDay = findScheduleDay(FlagshipKeys.accessor.getCode1254());

            } else{
                scheduleDay = findScheduleDayForTypes(
                        FlagshipKeys.accessor.getCode7771001(), FlagshipKeys.accessor.getCode77711001(), FlagshipKeys.accessor.getCode9000(),
                        FlagshipKeys.accessor.getCode816(), FlagshipKeys.accessor.getCode814(), FlagshipKeys.accessor.getCode815(),
                        FlagshipKeys.accessor.getCode1206(), FlagshipKeys.accessor.getCode1236(), FlagshipKeys.accessor.getCode1243());

            }


            refreshSlotViews();
        }catch(Exception ex){

        }
    }

    /**
     * True for today or for a day DateUtil.isInFuture accepts, after parsing the date as
     * yyyy-MM-dd. Only such days have their slots cut to bookable times in findScheduleDay.
     */
    private boolean isSelectableDate(String dateString){

        Date theDate = Utils.DateHelper.parseDateLocale(dateString, "yyyy-MM-dd", Locale.ENGLISH);
        if(Utils.DateHelper.isSameDay(theDate.getTime(), new Date().getTime())) return true;
        if(DateUtil.isInFuture(theDate)) return true;

        return false;
    }

}
