/*
 * Shows one doctor's appointment slots for a chosen day on a horizontal day strip and lets the
 * user pick one time before moving to the next booking step. initialize builds the day list, sets
 * the first seven-day range and asks ProviderSlotsPresenter for slots and the doctor's thumbnail.
 * The presenter answers through onProviderSlotsReceived, loadProfessionalImage or
 * showErrorMessage. Received slots mark which strip days have availability and fill the morning,
 * afternoon and evening groups. weekOffset, weekStart, weekEnd and the weekCalendar cursor must
 * move together so the requested range matches the visible week, and selectedSlot holds the pick
 * until rescheduleSubmit passes it on.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.model.CalenderDay;
import ae.gov.jallanor.flagship.MVP.model.Dependent;
import ae.gov.jallanor.flagship.MVP.model.DoctorItem;
import ae.gov.jallanor.flagship.MVP.model.GetProviderSlotsResult;
import ae.gov.jallanor.flagship.MVP.model.ScheduleDay;
import ae.gov.jallanor.flagship.MVP.model.Slot;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards.HomeMainFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.telemedicine.PSTeleVideoAppointmentsFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.Base64Decoder;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.presenters.ProviderSlotsPresenter;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.adapters.CalendarAdapter;
import ae.gov.jallanor.flagship.Utils.Logger;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Base64;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.flexbox.FlexboxLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PSBookAppointmentStepTwoFragment extends ToolBarFragment {

    @BindView(R.id.titleText)
    public TextView titleText;
    @BindView(R.id.job)
    public TextView job;
    @BindView(R.id.description)
    public TextView description;
    @BindView(R.id.submitRescheduleButton)
    Button submitRescheduleButton;
    @BindView(R.id.headerTitle)
    TextView headerTitle;

    @BindView(R.id.professionalImage)
    public CircleImageView professionalImage;

    @BindView(R.id.morningSlotsLayout)
    FlexboxLayout morningSlotsLayout;
    @BindView(R.id.morningAvalableSlotsTextView)
    TextView morningAvalableSlotsTextView;
    @BindView(R.id.afternoonSlotsLayout)
    FlexboxLayout afternoonSlotsLayout;
    @BindView(R.id.afternoonAvalableSlotsTextView)
    TextView afternoonAvalableSlotsTextView;
    @BindView(R.id.eveningSlotsLayout)
    FlexboxLayout eveningSlotsLayout;
    @BindView(R.id.eveningAvalableSlotsTextView)
    TextView eveningAvalableSlotsTextView;

    @BindView(R.id.morningArrowImageView)
    ImageView morningArrowImageView;
    @BindView(R.id.eveningArrowImageView)
    ImageView eveningArrowImageView;
    @BindView(R.id.afternoonArrowImageView)
    ImageView afternoonArrowImageView;


    private Date maxDate;
    /**
     * Latest presenter result for the requested week, replaced on every response; findScheduleDay
     * and updateCalendarAvailability both read it.
     */
    GetProviderSlotsResult providerSlots;
    /**
     * Day whose slots are on screen; null when findScheduleDay finds no match, and its visit type
     * is read by rescheduleSubmit.
     */
    ScheduleDay scheduleDay;
    private DoctorItem doctor;
    /**
     * Cursor that sits at the end of the requested week: setupCalendar and nextWeekClicked record
     * weekStart from it, then move it seven days ahead to give weekEnd.
     */
    Calendar weekCalendar;
    private Date weekStart = new Date();
    private Date weekEnd = new Date();

    CalendarAdapter calendarAdapter;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    private Calendar englishCalendar = Calendar.getInstance(Locale.ENGLISH);
    /**
     * Index in calendarDays of the first day of the visible week; it always moves in steps of
     * seven and starts at 0.
     */
    int weekOffset = 0;
    private Slot selectedSlot;

    @BindView(R.id.calendarRecyclerView)
    public RecyclerView calendarRecyclerView;
    /**
     * Horizontal list manager for the day strip; the week buttons scroll it to weekOffset.
     */
    LinearLayoutManager layoutManager = new LinearLayoutManager(getMainActivity(),
            LinearLayoutManager.HORIZONTAL, false);



    /**
     * One entry per day from today onward; an entry's index is both its adapter position and its
     * distance in days from the first entry.
     */
    private ArrayList<CalenderDay> calendarDays = new ArrayList<>();

    /**
     * Day whose slots are shown; it starts as now and changes only when bindDoctorInfo runs or a
     * strip day is tapped.
     */
    private Date selectedDate = new Date();
    /**
     * Open slot group: -1 none, 0 morning, 1 afternoon, 2 evening; toggleSection keeps at most one
     * group open.
     */
    private int selectedSection = -1;

    /**
     * The presenter gets this fragment and reports back through the public callback methods below.
     */
    ProviderSlotsPresenter slotsPresenter = new ProviderSlotsPresenter(this);



    public PSBookAppointmentStepTwoFragment() {
    }

    /**
     * Creates a new instance of this fragment for the given doctor.
     *
     * @param doctor the doctor whose slots are shown.
     * @return A new instance of fragment PSBookAppointmentStepTwoFragment.
     */

    public static PSBookAppointmentStepTwoFragment newInstance(DoctorItem doctor) {
        // The doctor is stored on the field, not in an arguments bundle; every method that needs
        // it returns early or shows nothing while it is null.
        PSBookAppointmentStepTwoFragment fragment = new PSBookAppointmentStepTwoFragment();
        fragment.doctor = doctor;

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slotsPresenter.onDetach();
        // The cursor starts at the current moment; setupCalendar reads it and then moves it
        // forward one week.
        weekCalendar = Calendar.getInstance();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_p_s_book_appointment_step_two, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be bound before setupToolbar and initialize, because both write to bound
        // views.
        ButterKnife.bind(this, getView());
        setupToolbar();
        if (getArguments() != null) {
            getArguments().getString("param1");
        }


        initialize();
    }

    /**
     * setupCalendar must run before requestSlots: it sets weekStart and weekEnd for the request
     * and creates calendarAdapter, which updateCalendarAvailability later refreshes. maxDate is
     * set to one year from now.
     */
    private void initialize() {
        bindDoctorInfo();
        Calendar calendar = Calendar.getInstance(); // gets a calendar using the default time zone and locale.
        calendar.setTime(new Date());
        calendar.add(Calendar.YEAR, 1);

        maxDate = calendar.getTime();

        setupCalendar();
        requestSlots();
    }

    // Returns the first day of the doctor's department on the selected date that has slots, or null if none.
    private ScheduleDay findScheduleDay()
    {
        // This empty day is returned only if an exception stops the loop; the normal no-match path
        // replaces it with null.
        ScheduleDay daySlots = new ScheduleDay();
        daySlots.setSlots(new ArrayList<>());

        String todayDate;
        // Server dates are compared as plain "yyyy-MM-dd" strings, so the selected date is
        // formatted the same way with English digits.
        todayDate = Utils.DateUtils2.formatDateLocale(selectedDate,"yyyy-MM-dd", Locale.ENGLISH);




            try {
                for (int index = 0; index < providerSlots.getScheduleDays().size(); index++) {
                    // Department IDs are compared after lowercasing both sides, so case
                    // differences still match.
                    if (providerSlots.getScheduleDays().get(index).getDepartment().getID().toLowerCase().equals(doctor.getDepartmentID().toLowerCase())) {
                        if (providerSlots.getScheduleDays().get(index).getDate().equals(todayDate)) {
                            if (providerSlots.getScheduleDays().get(index).getSlots() != null &&
                                    providerSlots.getScheduleDays().get(index).getSlots().size() > 0) {
                                // The first day that matches department and date and has at least
                                // one slot wins; later entries for the same date are ignored.
                                return providerSlots.getScheduleDays().get(index);
                            }
                        }
                    }
                }
                daySlots = null;
            } catch (Exception e) {

            }




        return daySlots;
    }


    private void bindDoctorInfo() {
        if (doctor == null) {
            return;
        }
        // The doctor's name, department and facility fill the header; the photo arrives later
        // through loadProfessionalImage.
        titleText.setText("Dr. " + doctor.getName());
        job.setText(doctor.getDepartmentName());
        description.setText(doctor.getFacilityName());
        try {
            // Showing a doctor always resets the chosen day to today.
            this.selectedDate = new Date();
        } catch (Exception e) {

        }
    }

    /**
     * A null day or null slot list clears all three groups and shows the no-time text. Otherwise
     * it rebuilds each group from scheduleDay and makes sure the morning group is open.
     */
    private void updateSlotViews() {
        if (scheduleDay == null || scheduleDay.getSlots() == null) {
            // Any earlier pick belonged to another day, so it is dropped before the groups are
            // rebuilt.
            selectedSlot = null;
            morningSlotsLayout.removeAllViews();
            afternoonSlotsLayout.removeAllViews();
            eveningSlotsLayout.removeAllViews();

            morningAvalableSlotsTextView.setText(getString(R.string.no_time_available));
            afternoonAvalableSlotsTextView.setText(getString(R.string.no_time_available));
            eveningAvalableSlotsTextView.setText(getString(R.string.no_time_available));

            return;
        }
        selectedSlot = null;
        populateMorningSlots();
        populateAfternoonSlots();
        populateEveningSlots();

        // toggleSection(0) is skipped when morning is already open, so it is not toggled closed,
        // and any other open section is closed when morning opens.
        if (selectedSection != 0) {
            toggleSection(0);
        }
    }

    /**
     * The loading indicator shown here is hidden again in onProviderSlotsReceived,
     * showErrorMessage or findAndShowSlots. The slot request covers weekStart to weekEnd as
     * "yyyy-MM-dd" strings, and the thumbnail is requested again on every week change.
     */
    private void requestSlots() {
        if (doctor == null) {
            return;
        }
        getMainActivity().showLoading();
        slotsPresenter.loadProviderSlots(Utils.DateUtils2.formatDateLocale(weekStart,"yyyy-MM-dd", Locale.ENGLISH),Utils.DateUtils2.formatDateLocale(weekEnd,"yyyy-MM-dd",Locale.ENGLISH),doctor.getProviderId());
        slotsPresenter.loadProfessionalThumbnail(doctor.getUniqueId());
    }

    /**
     * Null, empty or "," input is skipped and the current image stays. Otherwise decoding runs on
     * the UI thread, first with Android's Base64 and, if that throws, with Base64Decoder. If both
     * throw, the image is left unchanged.
     */
    public void loadProfessionalImage(String base64String){
        try {
            if (base64String != null && !base64String.isEmpty() && !base64String.equals(",")) {

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] decodedString = Base64.decode(base64String, Base64.DEFAULT);
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

                    professionalImage.setImageBitmap(decodedByte);
                } catch (Exception e0) {
                    try {
                        byte[] decodedString = Base64Decoder.decode(base64String);
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

                        professionalImage.setImageBitmap(decodedByte);
                    }
                    catch (Exception e)
                    {

                    }
                }

            }
        });
            }
            } catch (Exception e) {
                String error = e.toString();
            }

    }

    /**
     * The presenter's success callback: it stores the result, marks available days in the visible
     * week and, only for the first week, shows the selected date's slots. On later weeks the
     * groups are refreshed only when a day is tapped.
     */
    public void onProviderSlotsReceived(GetProviderSlotsResult providerSlotsResult) {
        getMainActivity().hideLoading();

        providerSlots = providerSlotsResult;
        updateCalendarAvailability();
        if(weekOffset==0){
            findAndShowSlots();
        }
    }

    /**
     * Hides loading and shows the message on the UI thread. For a visit-type error, scheduleDay
     * becomes an empty day, so updateSlotViews takes the populate path and every group reports no
     * time available.
     */
    public void showErrorMessage(final boolean isVisitTypeError, final String errorMessage) {

        Logger.log("showErrorMessage : errorMessage : " + errorMessage);
        getMainActivity().hideLoading();

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getMainActivity().showError(errorMessage);
                if(isVisitTypeError){
                    scheduleDay = new ScheduleDay();
                    scheduleDay.setSlots(new ArrayList<>());

                    updateSlotViews();
                }

            }
        });
    }

    /**
     * Checks only the seven strip entries starting at weekOffset, capped at the list size;
     * weekOffset 14 checks positions 14 to 20. A day is marked when the result has a slot-bearing
     * day with its date and the doctor's department. Marks are only ever set to true, never
     * cleared.
     */
    private void updateCalendarAvailability() {
        if(providerSlots.getScheduleDays()==null){
            return;
        }
        for(int selectedItem = weekOffset; selectedItem < weekOffset+7 && selectedItem < calendarDays.size() ; selectedItem++)
        {
            CalenderDay dayWithAppointment = calendarDays.get(selectedItem);

            String todayDate = Utils.DateUtils2.formatDateLocale(dayWithAppointment.getDate(),"yyyy-MM-dd", Locale.ENGLISH);


            for (int index = 0; index < providerSlots.getScheduleDays().size(); index++) {
                if (providerSlots.getScheduleDays().get(index).getDate().equals(todayDate)
                        && providerSlots.getScheduleDays().get(index).getDepartment().getID().toLowerCase().equals(doctor.getDepartmentID().toLowerCase())) {
                    if (providerSlots.getScheduleDays().get(index).getSlots() != null && providerSlots.getScheduleDays().get(index).getSlots().size() > 0) {
                        dayWithAppointment.setHasAvailableSlots(true);
                    }
                }
            }

        }
        // The adapter refresh is posted to the UI thread because this method runs inside the
        // presenter callback.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                calendarAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * The day lookup runs on the calling thread; hiding the loading indicator and rebuilding the
     * slot groups are posted to the UI thread. Any exception is dropped and the screen stays as it
     * was.
     */
    void findAndShowSlots()
    {
        try {
            scheduleDay= findScheduleDay();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {


                    getMainActivity().hideLoading();
                    updateSlotViews();
                }
            });

        }
        catch (Exception e)
        {

        }
    }

    @OnClick
    void nextWeekClicked()
    {
        // Stops when the next week would start past the end of the list: with 365 days, offset 357
        // moves to 364, and from 364 (364 + 7 >= 365) nothing happens.
        if (weekOffset + 7 >= calendarDays.size()) {
            return;
        }
        weekOffset = weekOffset+ 7;
        // The new week starts at the cursor, which is the previous weekEnd; moving the cursor
        // seven days gives the new weekEnd.
        weekStart = weekCalendar.getTime();
        weekCalendar.add(Calendar.DATE, 7);

        weekEnd= weekCalendar.getTime();


        // The strip scrolls so the week's first day is at the left edge, inset by 7 pixels.
        layoutManager.scrollToPositionWithOffset(weekOffset, 7);
        requestSlots();

    }
    @OnClick
    void prevoiusWeekClicked()
    {
        // The offset is lowered first. If it goes below zero it is reset to 0 and nothing is
        // requested, so the cursor stays where it is.
        weekOffset = weekOffset -7;

        if (weekOffset>=0) {
            // The cursor sits at the current week's end. Going back 14 days reaches the previous
            // week's start, and forward 7 reaches its end. From a cursor at day 15, weekStart
            // becomes day 1 and weekEnd day 8.
            weekCalendar.add(Calendar.DATE, -14);
            weekStart = weekCalendar.getTime();
            weekCalendar.add(Calendar.DATE, 7);

            weekEnd= weekCalendar.getTime();
            layoutManager.scrollToPositionWithOffset(weekOffset, 7);
            requestSlots();
        }
        else
        {
            weekOffset =0;
        }

    }

    @OnClick
    void morningLayoutClicked() {
        toggleSection(0);
    }

    @OnClick
    void afternoonLayoutClicked() {
        toggleSection(1);
    }

    @OnClick
    void eveningLayoutClicked() {
        toggleSection(2);
    }

    /**
     * Keeps only slots before noon that are not too close to now, then rebuilds the group with one
     * tappable label per slot. Tapping a label highlights it, clears the other two groups, stores
     * the slot and updates the submit button.
     */
    private void populateMorningSlots() {
        ArrayList<Slot> morningSlots = new ArrayList<>();
        for (Slot s : scheduleDay.getSlots()) {
            if (isMorningSlot(s.getTime())) {
                morningSlots.add(s);
            }
        }

        morningSlotsLayout.removeAllViews();
        for (int i = 0; i < morningSlots.size(); i++) {
            final TextView textView = new TextView(getActivity());
            // Server times in "HH:mm:ss" are shown as 12-hour times, so "14:30:00" becomes "02:30
            // PM".
            String currentDateTimeString = Utils.DateUtils2.formatDate(Utils.DateUtils2.parseDate(morningSlots.get(i).getTime(),"HH:mm:ss"),"hh:mm a");
            textView.setText(currentDateTimeString);
            textView.setTextColor(Color.parseColor("#666666"));
            textView.setTextSize(14);
            textView.setBackgroundColor(Color.TRANSPARENT);
            textView.setGravity(Gravity.CENTER);
            morningSlotsLayout.addView(textView);
            // The label is added first because addView gives it FlexboxLayout parameters; reading
            // them before that would give nothing to cast.
            FlexboxLayout.LayoutParams params = (FlexboxLayout.LayoutParams) textView.getLayoutParams();
            // Fits four labels per row in the screen width minus 70dp. At 1080 px wide, with 70dp
            // converting to 210 px, each label is (1080 - 210) / 4 = 217 px.
            params.width = (Resources.getSystem().getDisplayMetrics().widthPixels - (Utils.dpToPx(70))) / 4;
            params.height = Utils.dpToPx(44);
            // The tag holds the label's index in morningSlots as a string; the click handler reads
            // it back to pick the slot, and highlightMorningSlot matches on it.
            textView.setTag("" + i);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    highlightMorningSlot(Integer.parseInt(textView.getTag().toString()));
                    highlightAfternoonSlot(-1);
                    highlightEveningSlot(-1);
                    selectedSlot = morningSlots.get(Integer.parseInt(textView.getTag().toString()));


                    updateSubmitButton();
                }
            });
        }

        // Zero slots show the no-time text, one shows the singular text, and more show the count,
        // such as "( 5 <times text> )". Only the non-empty cases set the text colour to black.
        if (morningSlots.size() == 0) {
            morningAvalableSlotsTextView.setText(getString(R.string.no_time_available));
        } else {
            if (morningSlots.size() == 1) {
                morningAvalableSlotsTextView.setText(getString(R.string.one_time_available));
                morningAvalableSlotsTextView.setTextColor(Color.BLACK);
            }
            else
            {
                morningAvalableSlotsTextView.setText("( " + morningSlots.size() + " " +getString(R.string.times_available) + " )");

                morningAvalableSlotsTextView.setTextColor(Color.BLACK);
            }
        }
    }

    /**
     * Same build as the morning group for slots from 12:00 to 15:59; tapping a label clears
     * highlights in the morning and evening groups.
     */
    private void populateAfternoonSlots() {
        ArrayList<Slot> afternoonSlots = new ArrayList<>();
        for (Slot s : scheduleDay.getSlots()) {
            if (isAfternoonSlot(s.getTime())) {
                afternoonSlots.add(s);
            }
        }

        afternoonSlotsLayout.removeAllViews();
        for (int i = 0; i < afternoonSlots.size(); i++) {
            final TextView textView = new TextView(getActivity());
            String currentDateTimeString =  Utils.DateUtils2.formatDate(Utils.DateUtils2.parseDate(afternoonSlots.get(i).getTime(),"HH:mm:ss"),"hh:mm a");
            textView.setText(currentDateTimeString);
            textView.setTextColor(Color.parseColor("#666666"));
            textView.setTextSize(14);
            textView.setBackgroundColor(Color.TRANSPARENT);
            textView.setGravity(Gravity.CENTER);
            afternoonSlotsLayout.addView(textView);
            FlexboxLayout.LayoutParams params = (FlexboxLayout.LayoutParams) textView.getLayoutParams();
            params.width = (Resources.getSystem().getDisplayMetrics().widthPixels - (Utils.dpToPx(70))) / 4;
            params.height = Utils.dpToPx(44);
            textView.setTag("" + i);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    highlightAfternoonSlot(Integer.parseInt(textView.getTag().toString()));
                    highlightMorningSlot(-1);
                    highlightEveningSlot(-1);
                    selectedSlot = afternoonSlots.get(Integer.parseInt(textView.getTag().toString()));


                    updateSubmitButton();
                }
            });
        }

        if (afternoonSlots.size() == 0) {
            afternoonAvalableSlotsTextView.setText(getString(R.string.no_time_available));
        } else {
            if (afternoonSlots.size() == 1) {
                afternoonAvalableSlotsTextView.setText(getString(R.string.one_time_available));
                afternoonAvalableSlotsTextView.setTextColor(Color.BLACK);
            } else {

                afternoonAvalableSlotsTextView.setText("( " + afternoonSlots.size() + " " +getString(R.string.times_available) + " )");

                afternoonAvalableSlotsTextView.setTextColor(Color.BLACK);
            }
        }
    }

    /**
     * Same build as the morning group for slots from 16:00 onward; tapping a label clears
     * highlights in the morning and afternoon groups.
     */
    private void populateEveningSlots() {
        ArrayList<Slot> eveningSlots = new ArrayList<>();
        for (Slot s : scheduleDay.getSlots()) {
            if (isEveningSlot(s.getTime())) {
                eveningSlots.add(s);
            }
        }

        eveningSlotsLayout.removeAllViews();
        for (int i = 0; i < eveningSlots.size(); i++) {
            final TextView textView = new TextView(getActivity());
            String currentDateTimeString =  Utils.DateUtils2.formatDate(Utils.DateUtils2.parseDate(eveningSlots.get(i).getTime(),"HH:mm:ss"),"hh:mm a");
            textView.setText(currentDateTimeString);
            textView.setTextColor(Color.parseColor("#666666"));
            textView.setTextSize(14);
            textView.setBackgroundColor(Color.TRANSPARENT);
            textView.setGravity(Gravity.CENTER);
            eveningSlotsLayout.addView(textView);
            FlexboxLayout.LayoutParams params = (FlexboxLayout.LayoutParams) textView.getLayoutParams();
            params.width = (Resources.getSystem().getDisplayMetrics().widthPixels - (Utils.dpToPx(70))) / 4;
            params.height = Utils.dpToPx(44);
            textView.setTag("" + i);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    highlightEveningSlot(Integer.parseInt(textView.getTag().toString()));
                    highlightMorningSlot(-1);
                    highlightAfternoonSlot(-1);
                    selectedSlot = eveningSlots.get(Integer.parseInt(textView.getTag().toString()));


                    updateSubmitButton();
                }
            });
        }

        if (eveningSlots.size() == 0) {
            eveningAvalableSlotsTextView.setText(getString(R.string.no_time_available));
        } else {
            if (eveningSlots.size() == 1) {
                eveningAvalableSlotsTextView.setText(getString(R.string.one_time_available));
                eveningAvalableSlotsTextView.setTextColor(Color.BLACK);
            } else {
                eveningAvalableSlotsTextView.setText("( " + eveningSlots.size() + " " +getString(R.string.times_available) + " )");
                eveningAvalableSlotsTextView.setTextColor(Color.BLACK);
            }
        }
    }

    // On the current day, slots starting less than three hours from now are treated as past.
    private boolean isPastSlot(String timeString) {
        // The three-hour rule applies only when the selected date is today; slots on other days
        // are never treated as past.
        if(!DateUtils.isToday(selectedDate.getTime())){
            return false;
        }

        // Joins today's date with the slot time so the slot can be compared with the current
        // moment.
        Date slotTime =  Utils.DateUtils2.parseDate(Utils.DateUtils2.formatDate(new Date(),"dd/MM/yyyy") + " " + timeString,"dd/MM/yyyy HH:mm:ss");

        // With now at 10:00, a 12:30 slot is 2.5 hours away and counts as past, while 13:00 is
        // exactly three hours away and is kept. Earlier slots give a negative gap and also count
        // as past.
        if(slotTime.getTime()-(new Date().getTime()) < (1000*60*60*3)){
            return true;
        }
        return false;
    }

    /**
     * Past slots are rejected by all three group tests, so they appear in no group. Hour
     * boundaries: up to 11:59 is morning, 12:00 to 15:59 afternoon, and 16:00 onward evening, so
     * each remaining slot lands in exactly one group.
     */
    private boolean isMorningSlot(String timeString) {
        if (isPastSlot(timeString)) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();

        Date slotTime =  Utils.DateUtils2.parseDate(timeString,"HH:mm:ss");

        calendar.setTime(slotTime);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);

        return hours < 12;
    }

    private boolean isAfternoonSlot(String timeString) {
        if (isPastSlot(timeString)) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();

        Date slotTime =  Utils.DateUtils2.parseDate(timeString,"HH:mm:ss");

        calendar.setTime(slotTime);

        int hours = calendar.get(Calendar.HOUR_OF_DAY);



        return hours > 11 && hours < 16;
    }

    private boolean isEveningSlot(String timeString) {
        if (isPastSlot(timeString)) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();

        Date slotTime =  Utils.DateUtils2.parseDate(timeString,"HH:mm:ss");

        calendar.setTime(slotTime);

        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        return hours > 15;
    }

    /**
     * Every label is reset to grey on a transparent background, then the one whose tag equals the
     * argument gets white text and the strip drawable. Passing -1 matches no tag and only clears
     * the group.
     */
    private void highlightMorningSlot(int removeFrom) {
        int count = morningSlotsLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = morningSlotsLayout.getChildAt(i);
            if (child instanceof TextView) {
                child.setBackgroundColor(Color.TRANSPARENT);
                TextView tv = (TextView) child;
                tv.setTextColor(Color.parseColor("#666666"));
                if (child.getTag().equals("" + removeFrom)) {
                    tv.setTextColor(Color.parseColor("#ffffff"));

                    child.setBackground(getResources().getDrawable(R.drawable.pink_strip_with_diagonalend_drawable));
                }
            }
        }
    }

    private void highlightAfternoonSlot(int removeFrom) {
        int count = afternoonSlotsLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = afternoonSlotsLayout.getChildAt(i);
            if (child instanceof TextView) {
                child.setBackgroundColor(Color.TRANSPARENT);
                TextView tv = (TextView) child;
                tv.setTextColor(Color.parseColor("#666666"));
                if (child.getTag().equals("" + removeFrom)) {
                    tv.setTextColor(Color.parseColor("#ffffff"));

                    child.setBackground(getResources().getDrawable(R.drawable.pink_strip_with_diagonalend_drawable));
                }
            }
        }
    }

    private void highlightEveningSlot(int removeFrom) {
        int count = eveningSlotsLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = eveningSlotsLayout.getChildAt(i);
            if (child instanceof TextView) {
                child.setBackgroundColor(Color.TRANSPARENT);
                TextView tv = (TextView) child;
                tv.setTextColor(Color.parseColor("#666666"));
                if (child.getTag().equals("" + removeFrom)) {
                    tv.setTextColor(Color.parseColor("#ffffff"));

                    child.setBackground(getResources().getDrawable(R.drawable.pink_strip_with_diagonalend_drawable));
                }
            }
        }
    }

    /**
     * Builds the day list on a copy of the cursor, starting from the cursor's day and running for
     * as many days as the current year has (365 or 366). It then records the first week's range by
     * moving the real cursor forward seven days.
     */
    private void setupCalendar() {
        Calendar calendar = (Calendar) weekCalendar.clone();
        int maxDays = weekCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);

        calendarDays.clear();
        calendar.set(weekCalendar.get(Calendar.YEAR), weekCalendar.get(Calendar.MONTH), weekCalendar.get(Calendar.DATE));


        weekStart = weekCalendar.getTime();

        weekCalendar.add(Calendar.DATE, 7);

        weekEnd= weekCalendar.getTime();


        while (calendarDays.size() < maxDays) {

            calendarDays.add(new CalenderDay(calendar.getTime()));
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }

        calendarRecyclerView.setLayoutManager(layoutManager);

        // Seven day cells fit across the screen minus 77dp; on a 1080 px screen where 77dp is 231
        // px, each cell is 121 px.
        int dateWidth = (getScreenWidth() - Utils.dpToPx(77)) / 7;
        calendarAdapter = new CalendarAdapter(getMainActivity(),calendarDays, dateWidth,englishCalendar, null);
        // Highlights the strip entry at weekOffset, which is the first day when the screen opens.
        calendarAdapter.selectPosition(weekOffset);


        calendarRecyclerView.setAdapter(calendarAdapter);
        calendarRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // Claims touch events only while the strip is being dragged; at other times
                // touches reach the day items normally.
                return rv.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });


        // Tapping a day reads slots from the week already loaded in providerSlots; no new request
        // is made.
        calendarAdapter.setOnDateClickListener(position -> {
            selectedDate = calendarDays.get(position).getDate();
            findAndShowSlots();
        });
    }

    /**
     * Tapping the open group closes it and opens nothing. Tapping another group opens it and
     * closes the open one. Example: with morning open, tapping afternoon opens afternoon and
     * closes morning; tapping afternoon again closes it and leaves -1.
     */
    private void toggleSection(int clickedSection) {
        if (selectedSection == clickedSection) {
            clickedSection = -1;
        }

        RotateAnimation rotate = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(500);
        // Fill-after keeps each arrow at its end angle once the half-second turn finishes: 180
        // degrees for open and 0 for closed.
        rotate.setFillAfter(true);

        if (clickedSection == 0) {
            morningSlotsLayout.setVisibility(View.VISIBLE);
            morningArrowImageView.startAnimation(rotate);
        } else if (clickedSection == 1) {
            afternoonSlotsLayout.setVisibility(View.VISIBLE);
            afternoonArrowImageView.startAnimation(rotate);
        } else if (clickedSection == 2) {
            eveningSlotsLayout.setVisibility(View.VISIBLE);
            eveningArrowImageView.startAnimation(rotate);
        }

        RotateAnimation rotateBack = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateBack.setDuration(500);
        rotateBack.setFillAfter(true);

        if (selectedSection == 0) {
            morningSlotsLayout.setVisibility(View.GONE);
            morningArrowImageView.startAnimation(rotateBack);
        } else if (selectedSection == 1) {
            afternoonSlotsLayout.setVisibility(View.GONE);
            afternoonArrowImageView.startAnimation(rotateBack);
        } else if (selectedSection == 2) {
            eveningSlotsLayout.setVisibility(View.GONE);
            eveningArrowImageView.startAnimation(rotateBack);
        }

        selectedSection = clickedSection;
    }

    /**
     * Only dims or restores the button; rescheduleSubmit does its own check for a selected slot.
     */
    private void updateSubmitButton() {
        if (selectedSlot != null) {
            submitRescheduleButton.setAlpha(1);
        } else {
            submitRescheduleButton.setAlpha(0.5f);
        }
    }

    @OnClick
    void rescheduleSubmit()
    {
        // A slot can be picked only from scheduleDay's own slots, so scheduleDay is set here. The
        // next step gets the doctor, that day's visit-type ID, the raw "HH:mm:ss" slot time, the
        // selected date, false and the currently selected dependent.
        if(selectedSlot !=null){
            PatientServicesManager patientServicesManager = PatientServicesManager.getInstance(getMainActivity());
            Dependent dependent = patientServicesManager.getSelectedDependent();
            DashboardNavigator.getInstance(getActivity()).showFragment(PSBookAppointmentStepThreeFragment.newInstance(doctor, scheduleDay.getVisitType().getID()  ,selectedSlot.getTime(), selectedDate,false,dependent));

        }
    }

    @OnClick
    void doctorDetailsSubmit()
    {

    }


    /**
     * Back-style toolbar with the screen title and an "Edit" text action on the right, handled by
     * toolbarListener.
     */
    private void setupToolbar() {
        applyStyle(STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        headerTitle.setText(R.string.Book_Appointment);

        configureRightText(getString(R.string.Edit), toolbarListener);
    }

    /**
     * Pixel width of the default display, used to size the day cells.
     */
    private int getScreenWidth() {

        WindowManager wm = (WindowManager) getMainActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        return width;

    }


    /**
     * The left action does nothing here. The right text action pops the back stack to the home
     * dashboard when Utils.initialFlag is set, otherwise to the tele-video appointments list.
     */
    private ToolbarActionListener toolbarListener = new ToolbarActionListener() {
        @Override
        public void onLeftAction() {

        }

        @Override
        public void onRightAction() {

            if(Utils.initialFlag) {
                DashboardNavigator.getInstance(getActivity()).popToTag(HomeMainFragment.class.getName());
            }
            else
            {

                DashboardNavigator.getInstance(getActivity()).popToTag(PSTeleVideoAppointmentsFragment.class.getName());


            }


        }
    };
}
