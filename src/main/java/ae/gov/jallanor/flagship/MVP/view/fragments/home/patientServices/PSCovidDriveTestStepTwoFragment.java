/*
 * Runs the second step of booking a drive-through COVID test. It shows a horizontal strip of about
 * a year of days, asks the presenter for the provider's slots one week at a time, and lists the
 * chosen day's free times in collapsible morning, afternoon and evening sections. The caller
 * creates it with newInstance and sets the booking flags, dependent, date text and visit-type
 * filter through the setters. onActivityCreated then binds views, reads the arguments, builds the
 * toolbar and starts the first load. The presenter answers through onSlotsLoaded, which marks days
 * and picks the selected day, or through showErrorMessage. Picking a time fills selectedSlot, and
 * rescheduleSubmit passes the doctor, visit type, time, date and flags to the step-three fragment.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.model.CalenderDay;
import ae.gov.jallanor.flagship.MVP.model.Dependent;
import ae.gov.jallanor.flagship.MVP.model.DoctorItem;
import ae.gov.jallanor.flagship.MVP.model.GetProviderSlotsResult;
import ae.gov.jallanor.flagship.MVP.model.ScheduleDay;
import ae.gov.jallanor.flagship.MVP.model.Slot;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards.HomeMainFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.presenters.CovidDriveTestStepTwoPresenter;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.navigation.FlagshipKeys;
import ae.gov.jallanor.flagship.adapters.CalendarAdapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.format.DateUtils;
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

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivitra.patientengagement.core.utilities.DateUtil;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import ae.gov.jallanor.flagship.Utils.Logger;

/**
 * Uses ToolBarFragment's getMainActivity, applyStyle, configureRightText and toolbar views. Most
 * of its state sits in fields declared between the methods further down.
 */
public class PSCovidDriveTestStepTwoFragment extends ToolBarFragment {

    // Booking mode: 0 for a new booking, otherwise reschedule
    private int mode;

    /**
     * The doctor goes straight into a field, while mode and showTitle go into the argument bundle,
     * which onActivityCreated reads back. Booking flags, dependent, date text and filter are not
     * passed here; the caller sets them with the setters before the fragment is shown.
     */
    public static PSCovidDriveTestStepTwoFragment newInstance(DoctorItem doctor, int mode, Boolean showTitle) {
        PSCovidDriveTestStepTwoFragment testStepTwoFragment = new PSCovidDriveTestStepTwoFragment();
        testStepTwoFragment.doctor = doctor;

        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, mode);
        args.putBoolean(ARG_PARAM2, showTitle);
        testStepTwoFragment.setArguments(args);
        return testStepTwoFragment;
    }

    @BindView(R.id.description)
    public TextView description;
    @BindView(R.id.titleText)
    public TextView headerTitle;
    @BindView(R.id.subtitleTextView)
    public TextView subtitleTextView;

    /**
     * Bundle keys shared by newInstance, which writes mode and showTitle, and onActivityCreated,
     * which reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @BindView(R.id.calendar_recycler_view)
    public RecyclerView calendarRecyclerView;

    /**
     * The day whose slots are shown. Lookups compare it, formatted as yyyy-MM-dd in English, with
     * each schedule day's date string. bindDoctorInfo resets it and every calendar tap replaces
     * it.
     */
    private Date selectedDate = new Date();
    /**
     * The provider being booked. Its department ID filters schedule days and its provider ID goes
     * into the slot request. When it is null, bindDoctorInfo and loadProviderSlots return without
     * doing anything.
     */
    private DoctorItem doctor;
    /**
     * Compared in matchesVisitType against the lowercased visit-type ID. When it is null or empty,
     * the four default visit-type codes are used instead.
     */
    private String visitTypeFilter;
    /**
     * Booking flags set through the setters. setupToolbar, loadSlotsForDate and onSlotsLoaded test
     * them in a fixed order: self or direct booking first, then extended range, then special
     * visit. When several are set, the earlier one decides.
     */
    private boolean isSelfBooking;
    private boolean isForOther;

    private boolean isExtendedRange;
    private boolean isSpecialVisit;
    private boolean isDirectBooking;
    /**
     * Read from the arguments. It only picks the header title when none of the self, direct or
     * extended-range flags is set.
     */
    private Boolean showHeaderTitle;
    CalendarAdapter calendarAdapter;
    /**
     * Result of the lookup in loadSlotsForDate. It is null when no schedule day matches, and
     * refreshSlots then clears the slot sections.
     */
    ScheduleDay selectedDay;
    Dependent dependent;
    /**
     * Base date in dd/MM/yyyy form. bindDoctorInfo only reads it for an extended-range booking.
     */
    String dateText;

    private Date maxDate;

    /**
     * Replaced in setupCalendar before it is attached to the RecyclerView. The week buttons scroll
     * through the attached instance.
     */
    LinearLayoutManager layoutManager = new LinearLayoutManager(getMainActivity(), LinearLayoutManager.HORIZONTAL, false);
    /**
     * Holds the end of the currently requested week. nextWeekClicked and prevoiusWeekClicked move
     * it in 7-day steps to derive the next request range.
     */
    Calendar weekCalendar;
    /**
     * Last response from the presenter, read by every lookup and day marker. findDayForFilter can
     * replace slot lists inside it.
     */
    GetProviderSlotsResult slotsResult;
    /**
     * Returns the first schedule day that matches the selected date and the doctor's department
     * (case-insensitive) and has at least one slot. Its lowercased visit-type ID must equal either
     * argument. If the scan throws, it returns an empty day; if nothing matches, it returns null.
     * loadSlotsForDate uses it for special visits.
     */
    private ScheduleDay findAvailableDay(String visitType, String visitTypeId) {
        ScheduleDay tempDay = new ScheduleDay();
        tempDay.setSlots(new ArrayList<Slot>());
        String dateString = Utils.DateHelper.formatDateLocale(selectedDate, FORMAT_API_DATE, Locale.ENGLISH);
        try {
            // Find day matching visit type and department
            for (int i = 0; i < slotsResult.getScheduleDays().size(); i++) {
                // Only the schedule day's ID is lowercased; the two arguments are compared as
                // given, so they only match when already lowercase.
                if ((slotsResult.getScheduleDays().get(i).getVisitType().getID().toLowerCase().equals(visitType) || slotsResult.getScheduleDays().get(i).getVisitType().getID().toLowerCase().equals(visitTypeId))
                        && slotsResult.getScheduleDays().get(i).getDepartment().getID().toLowerCase().equals(doctor.getDepartmentID().toLowerCase()) && slotsResult.getScheduleDays().get(i).getDate().equals(dateString)) {


                    if (slotsResult.getScheduleDays().get(i).getSlots() != null && slotsResult.getScheduleDays().get(i).getSlots().size() > 0) {
                        return slotsResult.getScheduleDays().get(i);
                    }

                }
            }
        } catch (Exception ex) {
            // An empty slot list is returned here instead of null, so refreshSlots fills the three
            // sections with no-slot text instead of taking its clearing branch. Examples of a
            // thrown exception are slots not loaded yet, or a null visit type or department.
            return tempDay;
        }
        return null;
    }

    /**
     * Full pixel width of the default display. setupCalendar divides it into seven calendar cells.
     */
    private int getScreenWidth() {
        WindowManager wm = (WindowManager) getMainActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return size.x;
    }

    /**
     * Picks the schedule day for self, direct or extended-range bookings. The visit type is
     * checked through matchesVisitType, the department ID exactly (case-sensitive), and the date
     * must equal selectedDate. Like the other lookups, it returns null on no match and an empty
     * day if the scan throws.
     */
    private ScheduleDay findDayForFilter(String visitTypeFilter) {
        ScheduleDay tempDay = new ScheduleDay();
        tempDay.setSlots(new ArrayList<Slot>());
        String dateString = Utils.DateHelper.formatDateLocale(selectedDate, FORMAT_API_DATE, Locale.ENGLISH);
        try {
            // Find day matching visit type and department
            for (int i = 0; i < slotsResult.getScheduleDays().size(); i++) {
                if (this.matchesVisitType(slotsResult.getScheduleDays().get(i).getVisitType().getID())
                        && doctor.getDepartmentID().equals(slotsResult.getScheduleDays().get(i).getDepartment().getID())
                        && slotsResult.getScheduleDays().get(i).getDate().equals(dateString)) {
                    if (slotsResult.getScheduleDays().get(i).getSlots() != null && slotsResult.getScheduleDays().get(i).getSlots().size() > 0) {

                        // Only days that isValidDate accepts are trimmed. Their slot list is
                        // replaced inside slotsResult itself, so later lookups, day marking and
                        // the chosen slot all see the shorter list.
                        if (isValidDate(slotsResult.getScheduleDays().get(i).getDate())) {
                            ArrayList<Slot> slots = new ArrayList<>();
                            for (Slot slot : slotsResult.getScheduleDays().get(i).getSlots()) {
                                // A slot is kept only when Utils.DateHelper.isAtLeast12HoursAhead
                                // accepts the day's date joined to the slot time with a space,
                                // read with FORMAT_API_DATE_TIME.
                                if (Utils.DateHelper.isAtLeast12HoursAhead(slotsResult.getScheduleDays().get(i).getDate() + " " + slot.getTime(), FORMAT_API_DATE_TIME)) {
                                    slots.add(slot);
                                }
                            }
                            slotsResult.getScheduleDays().get(i).setSlots(slots);
                        }

                        // The day is returned even if trimming emptied it; the populate methods
                        // then show the no-slot text for each section.
                        return slotsResult.getScheduleDays().get(i);
                    }
                }
            }


        } catch (Exception ex) {
            return tempDay;
        }

        return null;
    }

    /**
     * Default lookup, matching only the department (case-insensitive) and the date, with no
     * visit-type check. Its only caller passes slotsResult.getScheduleDays(), so the indexes into
     * scheduleDays and slotsResult point at the same entries.
     */
    private ScheduleDay findDayInList(ArrayList<ScheduleDay> scheduleDays) {
        ScheduleDay tempDay = new ScheduleDay();
        tempDay.setSlots(new ArrayList<Slot>());
        String dateString = Utils.DateHelper.formatDateLocale(selectedDate, FORMAT_API_DATE, Locale.ENGLISH);
        try {
            // Find day matching department and date

            for (int i = 0; i < scheduleDays.size(); i++) {
                if (scheduleDays.get(i).getDepartment().getID().toLowerCase().equals(doctor.getDepartmentID().toLowerCase()) && slotsResult.getScheduleDays().get(i).getDate().equals(dateString)) {

                    if (slotsResult.getScheduleDays().get(i).getSlots() != null && slotsResult.getScheduleDays().get(i).getSlots().size() > 0) {
                        return scheduleDays.get(i);
                    }
                }
            }
        } catch (Exception ex) {
            return tempDay;
        }
        return null;
    }

    /**
     * Needs selectedDay with a non-null slot list, which refreshSlots checks before calling.
     * isAfternoonSlot also drops slots within an hour of now on today's date.
     */
    private void populateAfternoonSlots() {
        ArrayList<Slot> filtered = new ArrayList<>();

        // Keep only the afternoon slots
        for (Slot slot : selectedDay.getSlots()) {
            if (isAfternoonSlot(slot.getTime())) {
                filtered.add(slot);
            }
        }


        // Old chips are removed first, so choosing another date or reloading does not stack
        // duplicates.
        afternoonSlotsLayout.removeAllViews();

        for (int i = 0; i < filtered.size(); i++) {

            final TextView slotView = new TextView(getActivity());
            String time = ((Slot) filtered.get(i)).getTime();
            // The API time is parsed as HH:mm:ss and shown on a 12-hour clock, so "14:30:00" is
            // displayed as "02:30 PM".
            Date tempDate = Utils.DateHelper.parseDate(time, FORMAT_API_TIME);
            String formatTime = Utils.DateHelper.formatDate(tempDate, FORMAT_DISPLAY_TIME);
            slotView.setText(formatTime);
            slotView.setTextColor(Color.parseColor("#666666"));
            slotView.setTextSize(14);
            slotView.setBackgroundColor(Color.TRANSPARENT);
            slotView.setGravity(Gravity.CENTER);
            // The view is added before its layout params are read, because addView is what gives
            // it FlexboxLayout params; before that getLayoutParams has nothing to cast.
            afternoonSlotsLayout.addView(slotView);

            FlexboxLayout.LayoutParams params = (FlexboxLayout.LayoutParams) slotView.getLayoutParams();
            int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
            // Sets the chip width so about four fit per row. If dpToPx(70) is 210 px on a 1080 px
            // wide screen, each chip is (1080 - 210) / 4 = 217 px wide.
            params.width = (screenWidth - Utils.dpToPx(70)) / 4;
            params.height = Utils.dpToPx(44);
            // The tag stores the chip's index in filtered. The click handler reads it back, and
            // selectAfternoonSlot compares tags against it.
            slotView.setTag("" + i);

            slotView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Highlights this chip and passes -1 to the other two sections. No chip
                    // carries the tag "-1", so those sections are fully reset and only one time
                    // stays highlighted across all three.
                    selectAfternoonSlot(Integer.parseInt(slotView.getTag().toString()));
                    selectMorningSlot(-1);
                    selectEveningSlot(-1);
                    selectedSlot = filtered.get(Integer.parseInt(slotView.getTag().toString()));
                    updateSubmitButton();
                }
            });

        }

        // With zero slots only the text changes and the colour is left as it was. One slot uses
        // the single-slot string, and more show a count, for example "( 5 " plus the slots string
        // plus " )".
        if (filtered.size() == 0) {
            afternoonAvalableSlotsTextView.setText(getString(R.string.no_slot_available));
        } else if (filtered.size() == 1) {
            afternoonAvalableSlotsTextView.setText(getString(R.string.one_slot));
            afternoonAvalableSlotsTextView.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else {
            afternoonAvalableSlotsTextView.setText("( " + filtered.size() + " " + getString(R.string.slots) + " )");
            afternoonAvalableSlotsTextView.setTextColor(getResources().getColor(R.color.colorPrimary));

        }

    }

    /**
     * Builds the evening section the same way populateAfternoonSlots builds its own, from the
     * slots isEveningSlot accepts. Chip indexes restart at 0 in each section, so tags only have
     * meaning within one layout.
     */
    private void populateEveningSlots() {
        ArrayList<Slot> filtered = new ArrayList<>();

        // Keep only the evening slots
        for (Slot slot : selectedDay.getSlots()) {
            if (isEveningSlot(slot.getTime())) {
                filtered.add(slot);
            }
        }


        eveningSlotsLayout.removeAllViews();

        for (int i = 0; i < filtered.size(); i++) {

            final TextView slotView = new TextView(getActivity());
            String time = ((Slot) filtered.get(i)).getTime();
            Date tempDate = Utils.DateHelper.parseDate(time, FORMAT_API_TIME);
            String formatTime = Utils.DateHelper.formatDate(tempDate, FORMAT_DISPLAY_TIME);
            slotView.setText(formatTime);
            slotView.setTextColor(Color.parseColor("#666666"));
            slotView.setTextSize(14);
            slotView.setBackgroundColor(Color.TRANSPARENT);
            slotView.setGravity(Gravity.CENTER);
            eveningSlotsLayout.addView(slotView);

            FlexboxLayout.LayoutParams params = (FlexboxLayout.LayoutParams) slotView.getLayoutParams();
            int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
            params.width = (screenWidth - Utils.dpToPx(70)) / 4;
            params.height = Utils.dpToPx(44);
            slotView.setTag("" + i);

            slotView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The evening chip becomes the only highlight, and selectedSlot is taken from
                    // this section's own filtered list through the same index.
                    selectEveningSlot(Integer.parseInt(slotView.getTag().toString()));
                    selectMorningSlot(-1);
                    selectAfternoonSlot(-1);
                    selectedSlot = filtered.get(Integer.parseInt(slotView.getTag().toString()));
                    updateSubmitButton();
                }
            });

        }

        // Count text follows the same zero, one and many cases as the afternoon section.
        if (filtered.size() == 0) {
            eveningAvalableSlotsTextView.setText(getString(R.string.no_slot_available));
        } else if (filtered.size() == 1) {
            eveningAvalableSlotsTextView.setText(getString(R.string.one_slot));
            eveningAvalableSlotsTextView.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else {
            eveningAvalableSlotsTextView.setText("( " + filtered.size() + " " + getString(R.string.slots) + " )");
            eveningAvalableSlotsTextView.setTextColor(getResources().getColor(R.color.colorPrimary));

        }

    }
    /**
     * Morning counterpart of the other two populate methods. refreshSlots runs it first, and
     * toggleSection(0) then opens this section.
     */
    private void populateMorningSlots() {
        ArrayList<Slot> filtered = new ArrayList<>();



        // Keep only the morning slots
        for (Slot slot : selectedDay.getSlots()) {
            if (isMorningSlot(slot.getTime())) {
                filtered.add(slot);
            }
        }

        morningSlotsLayout.removeAllViews();

        for (int i = 0; i < filtered.size(); i++) {

            final TextView slotView = new TextView(getActivity());
            String time = ((Slot) filtered.get(i)).getTime();
            Date tempDate = Utils.DateHelper.parseDate(time, FORMAT_API_TIME);
            String formatTime = Utils.DateHelper.formatDate(tempDate, FORMAT_DISPLAY_TIME);
            slotView.setText(formatTime);
            slotView.setTextColor(Color.parseColor("#666666"));
            slotView.setTextSize(14);
            slotView.setBackgroundColor(Color.TRANSPARENT);
            slotView.setGravity(Gravity.CENTER);
            morningSlotsLayout.addView(slotView);


            FlexboxLayout.LayoutParams params = (FlexboxLayout.LayoutParams) slotView.getLayoutParams();
            int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
            params.width = (screenWidth - Utils.dpToPx(70)) / 4;
            params.height = Utils.dpToPx(44);
            slotView.setTag("" + i);

            slotView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Highlights this morning chip, clears the afternoon and evening highlights,
                    // and sets selectedSlot from the morning list.
                    selectMorningSlot(Integer.parseInt(slotView.getTag().toString()));
                    selectAfternoonSlot(-1);
                    selectEveningSlot(-1);
                    selectedSlot = filtered.get(Integer.parseInt(slotView.getTag().toString()));
                    updateSubmitButton();
                }
            });

        }

        if (filtered.size() == 0) {
            morningAvalableSlotsTextView.setText(getString(R.string.no_slot_available));
        } else if (filtered.size() == 1) {
            morningAvalableSlotsTextView.setText(getString(R.string.one_slot));
            morningAvalableSlotsTextView.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else {
            morningAvalableSlotsTextView.setTextColor(getResources().getColor(R.color.colorPrimary));
            morningAvalableSlotsTextView.setText("( " + filtered.size() + " " + getString(R.string.slots) + " )");
        }

    }

    /**
     * Order matters here. setupCalendar fills calendarDays and sets the first week range that
     * loadProviderSlots sends. bindDoctorInfo sets selectedDate before the slots arrive and
     * loadSlotsForDate searches for it.
     */
    private void loadScreenData() {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Add one year to current date
        calendar.add(Calendar.YEAR, 1);
        maxDate = calendar.getTime();
        // maxCalendar is pushed one year ahead, alongside maxDate.
        maxCalendar.add(Calendar.YEAR, 1);
        setupCalendar();
        bindDoctorInfo();

        // Self-booking and extended-range flows get the next-available subtitle. Otherwise the
        // subtitle follows mode, with 0 meaning a new booking.
        if (isSelfBooking || isExtendedRange) {
            subtitleTextView.setText(getString(R.string.next_available_appointment));
        } else {
            subtitleTextView.setText(getString(mode == 0 ? R.string.make_appointment_subtitle : R.string.reschedule_appointment_subtitle));
        }


        loadProviderSlots();
    }

    /**
     * Afternoon covers hours 12 to 15, so "15:45:00" is afternoon and "16:00:00" goes to evening.
     * A slot rejected by isSlotTooSoon belongs to no section at all.
     */
    private boolean isAfternoonSlot(String time) {

        // Check if slot is too soon to book (less than 1 hour from now)
        if (isSlotTooSoon(time)) {
            return false;
        }

        Calendar cal = Calendar.getInstance();
        // Only the time of day is parsed, so the hour field alone decides the section.
        Date mDate = Utils.DateHelper.parseDate(time, FORMAT_API_TIME_SECONDS);
        cal.setTime(mDate);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        return hour > 11 && hour < 16;
    }

    /**
     * Evening covers hour 16 through 23.
     */
    private boolean isEveningSlot(String time) {

        // Check if slot is too soon to book (less than 1 hour from now)
        if (isSlotTooSoon(time)) {
            return false;
        }

        Calendar cal = Calendar.getInstance();
        Date mDate = Utils.DateHelper.parseDate(time, FORMAT_API_TIME_SECONDS);
        cal.setTime(mDate);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        return hour > 15;
    }

    /**
     * On today's date, it joins today's dd/MM/yyyy with the slot time and subtracts now. Anything
     * under 3,600,000 ms counts as too soon. At 10:15, "11:00:00" is 45 minutes away and is
     * hidden, while "11:30:00" is kept. Slots already past give a negative difference and are
     * hidden too.
     */
    private boolean isSlotTooSoon(String time) {

        // Only slots on today's date can be too soon
        return DateUtils.isToday(selectedDate.getTime())
                && Utils.DateHelper.parseDate(Utils.DateHelper.formatDate(new Date(), FORMAT_DISPLAY_DATE) + " " + time, FORMAT_DISPLAY_DATE_TIME).getTime()
                - new Date().getTime() < 60 * 60 * 1000;
    }

    /**
     * Morning covers hours 0 to 11.
     */
    private boolean isMorningSlot(String time) {

        // Check if slot is too soon to book (less than 1 hour from now)
        if (isSlotTooSoon(time)) {
            return false;
        }

        Calendar cal = Calendar.getInstance();
        Date mDate = Utils.DateHelper.parseDate(time, FORMAT_API_TIME_SECONDS);
        cal.setTime(mDate);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        return hour < 12;
    }

    /**
     * Checks whether the given API date is today or is accepted by DateUtil.s
     */
    private boolean isValidDate(String date) {
        // Parsed with the same pattern and English locale that the lookups use to format
        // selectedDate, so the two strings line up.
        Date mDate = Utils.DateHelper.parseDateLocale(date, FORMAT_API_DATE, Locale.ENGLISH);
        return Utils.DateHelper.isSameDay(mDate.getTime(), new Date().getTime()) || DateUtil.isInFuture(mDate);
    }

    /**
     * Checks whether a visit type matches the filter, or one of the default visit types when no filter is set
     */
    private boolean matchesVisitType(String visitTypeId) {
        // Without a filter, the exact ID must equal one of the four accessor codes. With a filter,
        // the lowercased ID is compared with the filter as stored, so the filter only matches when
        // it is lowercase.
        if (visitTypeFilter == null || visitTypeFilter.isEmpty()) {
            return visitTypeId.equals(FlagshipKeys.accessor.getCode1254()) || visitTypeId.equals(FlagshipKeys.accessor.getCode1265()) || visitTypeId.equals(FlagshipKeys.accessor.getCode1263()) || visitTypeId.equals(FlagshipKeys.accessor.getCode1292());
        } else {
            return visitTypeId.toLowerCase().equals(visitTypeFilter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ps_step_two, container, false);
    }

    /**
     * Fills the doctor header and sets the starting selectedDate. It returns early when doctor is
     * null, and selectedDate then keeps its field value.
     */
    private void bindDoctorInfo() {
        if (doctor == null) {
            return;
        }

        titleText.setText(doctor.getName());
        description.setVisibility(View.GONE);
        job.setText(doctor.getDepartmentName());
        facilityArrow.setVisibility(View.GONE);

        facilityImage.setImageResource(R.drawable.covid_location);

        // Button label follows mode: 0 shows the booking confirmation, any other value a plain
        // confirm.
        submitRescheduleButton.setText(getString(mode == 0 ? R.string.confirm_booking : R.string.confirm));

        try {
            // Every booking starts on today. Only the extended-range flow moves the date forward.
            selectedDate = new Date();

            if (isExtendedRange) {

                Calendar ca = Calendar.getInstance();
                try {
                    // If dateText is null or not in dd/MM/yyyy form, the exception is swallowed
                    // and the calendar stays on now, so the result becomes today plus 21 days.
                    Date d = Utils.DateHelper.parseDateLocale(dateText, FORMAT_DISPLAY_DATE, Locale.ENGLISH);

                    ca.setTime(d);
                } catch (Exception ex) {

                }
                // Goes 21 days past the parsed date; a dateText on the 1st of a month gives the
                // 22nd.
                ca.add(Calendar.DAY_OF_YEAR, 21);

                Date date = new Date();
                date.setTime(ca.getTimeInMillis());

                selectedDate = date;
            }
        } catch (Exception ex) {

        }

    }

    /**
     * Rebuilds the three sections from selectedDay. A null day or null slot list takes the
     * clearing branch instead.
     */
    private void refreshSlots() {
        if (selectedDay != null && selectedDay.getSlots() != null) {
            // The previous choice is dropped because its chip is about to be removed.
            selectedSlot = null;
            populateMorningSlots();
            populateAfternoonSlots();
            populateEveningSlots();
            // Reset to -1 so toggleSection(0) always opens morning, rather than closing it when
            // morning was already the open section.
            selectedSection = -1;
            toggleSection(0);
        } else {
            // Clear slots if no slots available for date
            morningSlotsLayout.removeAllViews();
            afternoonSlotsLayout.removeAllViews();
            eveningSlotsLayout.removeAllViews();
            morningAvalableSlotsTextView.setText(getString(R.string.no_slot_available));
            afternoonAvalableSlotsTextView.setText(getString(R.string.no_slot_available));
            eveningAvalableSlotsTextView.setText(getString(R.string.no_slot_available));
        }
    }

    /**
     * Requests slots for the current week range. The loader shown here is hidden by onSlotsLoaded
     * or showErrorMessage. The dependent's eid and otp are sent only when a dependent is set.
     */
    private void loadProviderSlots() {
        if (doctor == null) {
            return;
        }
        getMainActivity().showLoader();
        presenter.loadProviderSlots(
                Utils.DateHelper.formatDateLocale(weekStartDate, FORMAT_API_DATE, Locale.ENGLISH),
                Utils.DateHelper.formatDateLocale(weekEndDate, FORMAT_API_DATE, Locale.ENGLISH),
                doctor.getProviderId(), isForOther, this.dependent != null ? this.dependent.getEid() : null,
                this.dependent != null ? this.dependent.getOtp() : null);
    }

    /**
     * Mark days in calendar that have available slots for current view
     */
    private void markDaysWithSlots() {
        // Walks the seven calendarDays entries of the current week, starting at weekOffset. Any
        // schedule day with the same date and at least one slot marks the day, whatever its
        // department or visit type. Flags are only ever set here, never cleared.
        for (int i = weekOffset; i < weekOffset + 7; i++) {
            CalenderDay day = calendarDays.get(i);
            Date tempDate = day.getDate();

            String dateString = Utils.DateHelper.formatDateLocale(tempDate, FORMAT_API_DATE, Locale.ENGLISH);
            try {
                if (slotsResult.getScheduleDays() != null) {
                    for (int j = 0; j < slotsResult.getScheduleDays().size(); j++) {
                        if (slotsResult.getScheduleDays().get(j).getDate().equals(dateString) && slotsResult.getScheduleDays().get(j).getSlots() != null && slotsResult.getScheduleDays().get(j).getSlots().size() > 0) {
                            day.setHasAvailableSlots(true);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        // Refresh calendar view to show available slots
        getActivity().runOnUiThread(new Runnable() {
            @Override

            public void run() {
                calendarAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Special-visit marking: only schedule days whose lowercased visit-type ID equals one of the
     * two codes findAvailableDay also uses. The department is not checked.
     */
    private void markDaysByVisitType() {
        for (int i = weekOffset; i < weekOffset + 7; i++) {
            CalenderDay day = calendarDays.get(i);
            Date tempDate = day.getDate();

            String dateString = Utils.DateHelper.formatDateLocale(tempDate, FORMAT_API_DATE, Locale.ENGLISH);
            try {
                if (slotsResult.getScheduleDays() != null) {
                    for (int j = 0; j < slotsResult.getScheduleDays().size(); j++) {
                        // The lowercased ID is compared with the accessor codes as returned, as in
                        // findAvailableDay.
                        if (slotsResult.getScheduleDays().get(j).getVisitType().getID().toLowerCase().equals(FlagshipKeys.accessor.getCode1206()) || slotsResult.getScheduleDays().get(j).getVisitType().getID().toLowerCase().equals(FlagshipKeys.accessor.getCode1236())) {

                            if (slotsResult.getScheduleDays().get(j).getDate().equals(dateString) && slotsResult.getScheduleDays().get(j).getSlots() != null && slotsResult.getScheduleDays().get(j).getSlots().size() > 0) {
                                day.setHasAvailableSlots(true);
                            }

                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        // Refresh calendar view to show available slots
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                calendarAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Marking for self or direct booking. It needs the exact department ID, a visit type accepted
     * by matchesVisitType, the same date, and a first slot accepted by isAtLeast12HoursAhead. Only
     * that first slot is tested.
     */
    private void markDaysByDepartment() {
        for (int i = weekOffset; i < weekOffset + 7; i++) {
            CalenderDay day = calendarDays.get(i);
            Date tempDate = day.getDate();

            String dateString = Utils.DateHelper.formatDateLocale(tempDate, FORMAT_API_DATE, Locale.ENGLISH);
            // There is no try here, so an exception reaches onSlotsLoaded's catch and
            // loadSlotsForDate is skipped for that response.
            if (slotsResult.getScheduleDays() != null) {
                for (int j = 0; j < slotsResult.getScheduleDays().size(); j++) {
                    if (doctor.getDepartmentID().equals(slotsResult.getScheduleDays().get(j).getDepartment().getID())
                            && this.matchesVisitType(slotsResult.getScheduleDays().get(j).getVisitType().getID())
                            && slotsResult.getScheduleDays().get(j).getDate().equals(dateString)
                            && slotsResult.getScheduleDays().get(j).getSlots() != null && slotsResult.getScheduleDays().get(j).getSlots().size() > 0 && Utils.DateHelper.isAtLeast12HoursAhead(slotsResult.getScheduleDays().get(j).getDate() + " " + slotsResult.getScheduleDays().get(j).getSlots().get(0).getTime(), FORMAT_API_DATE_TIME)) {
                        day.setHasAvailableSlots(true);
                    }
                }
            }
        }
        // Refresh calendar view to show available slots
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                calendarAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Resets every afternoon chip to grey on transparent, then highlights the one whose tag equals
     * position. -1 leaves them all reset. Every child carries a tag from populateAfternoonSlots,
     * so getTag is not null here.
     */
    private void selectAfternoonSlot(int position) {
        // Clear previous selection
        int childCount = afternoonSlotsLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = afternoonSlotsLayout.getChildAt(i);
            if (child instanceof TextView) {
                child.setBackgroundColor(Color.TRANSPARENT);
                ((TextView) child).setTextColor(Color.parseColor("#666666"));
                if (child.getTag().equals("" + position)) {
                    ((TextView) child).setTextColor(Color.parseColor("#ffffff"));
                    child.setBackground(getResources().getDrawable(R.drawable.rounded_button_accent_fill));
                }
            }
        }
    }

    /**
     * Same reset-then-highlight pass over the evening chips.
     */
    private void selectEveningSlot(int position) {
        // Clear previous selection
        int childCount = eveningSlotsLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = eveningSlotsLayout.getChildAt(i);
            if (child instanceof TextView) {
                child.setBackgroundColor(Color.TRANSPARENT);
                ((TextView) child).setTextColor(Color.parseColor("#666666"));
                if (child.getTag().equals("" + position)) {
                    ((TextView) child).setTextColor(Color.parseColor("#ffffff"));
                    child.setBackground(getResources().getDrawable(R.drawable.rounded_button_accent_fill));
                }
            }
        }
    }

    /**
     * Same reset-then-highlight pass over the morning chips.
     */
    private void selectMorningSlot(int position) {
        // Clear previous selection
        int childCount = morningSlotsLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = morningSlotsLayout.getChildAt(i);
            if (child instanceof TextView) {
                child.setBackgroundColor(Color.TRANSPARENT);
                ((TextView) child).setTextColor(Color.parseColor("#666666"));
                if (child.getTag().equals("" + position)) {
                    ((TextView) child).setTextColor(Color.parseColor("#ffffff"));
                    child.setBackground(getResources().getDrawable(R.drawable.rounded_button_accent_fill));
                }
            }
        }
    }

    /**
     * Builds the day strip, sets the first week's request range and wires the date taps. It must
     * run before loadProviderSlots, which reads weekStartDate and weekEndDate.
     */
    private void setupCalendar() {
        // Work on a copy of the month calendar
        Calendar monthCal = (Calendar) monthCalendar.clone();
        // Number of days in monthCalendar's year, so 365 or 366.
        int maxDay = monthCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);


        // Set up week calendar to start from current date
        weekCalendar = Calendar.getInstance();
        // The first window runs from now to now plus 7 days, and weekCalendar is left at its end
        // for the week buttons.
        weekOffset = 0;
        weekStartDate = weekCalendar.getTime();
        weekCalendar.add(Calendar.DATE, 7);
        weekEndDate = weekCalendar.getTime();

        // Setup calendar view
        calendarDays.clear();
        // Starts from the today fields captured when the fragment was constructed, so index 0 of
        // calendarDays is today.
        monthCal.set(todayYear, todayMonth, todayDay);
        // Adds one day per entry until maxDay entries exist, giving about a year of consecutive
        // days for weekOffset to index into.
        while (calendarDays.size() < maxDay) {
            calendarDays.add(new CalenderDay(monthCal.getTime()));
            monthCal.add(Calendar.DAY_OF_YEAR, 1);
        }

        layoutManager = new LinearLayoutManager(getMainActivity(), LinearLayoutManager.HORIZONTAL, false);
        calendarRecyclerView.setLayoutManager(layoutManager);
        int visibleItems = 7;

        // Calculate item width based on screen width

        int itemWidth = (getScreenWidth() - Utils.dpToPx(77)) / visibleItems;

        // Setup calendar adapter
        calendarAdapter = new CalendarAdapter(getMainActivity(), calendarDays, itemWidth, todayCalendar, null);
        // Highlights position 0, which is today because weekOffset was just set to 0.
        calendarAdapter.selectPosition(weekOffset);
        calendarRecyclerView.setAdapter(calendarAdapter);

        // Intercept touch events while the calendar is being dragged
        calendarRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
                // 1 is RecyclerView.SCROLL_STATE_DRAGGING. While the strip is dragged, touches are
                // intercepted so day cells do not receive taps.
                return recyclerView.getScrollState() == 1;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });

        // Set click listener for calendar days
        calendarAdapter.setOnDateClickListener(new CalendarAdapter.OnDateClickListener() {
            @Override
            public void onDateSelected(int position) {

                // A tap only searches the already loaded slotsResult; it sends no new request.
                selectedDate = calendarDays.get(position).getDate();
                loadSlotsForDate();
            }
        });
    }

    /**
     * Picks the lookup by booking flag, with the same precedence as onSlotsLoaded, then rebuilds
     * the slot sections on the UI thread. Self, direct and extended-range bookings all use
     * findDayForFilter.
     */
    private void loadSlotsForDate() {
        try {

            if (isSelfBooking || isDirectBooking) {

                selectedDay = findDayForFilter(visitTypeFilter);
            } else if (isExtendedRange) {

                selectedDay = findDayForFilter(visitTypeFilter);

            } else if (isSpecialVisit) {


                // The two codes here are the same ones markDaysByVisitType uses, so the day found
                // matches the days marked.
                selectedDay = findAvailableDay(FlagshipKeys.accessor.getCode1206(), FlagshipKeys.accessor.getCode1236());
            } else {

                selectedDay = findDayInList(slotsResult.getScheduleDays());
            }

            // Refresh the slot views on the UI thread
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getMainActivity().hideLoader();
                    refreshSlots();
                }
            });
        } catch (Exception ex) {

        }
    }

    private int selectedSection = -1; // -1=none, 0=morning, 1=afternoon, 2=evening

    /**
     * Tapping the open section closes it. Tapping another opens that one and closes the old one.
     * Example: with morning open, toggleSection(1) opens afternoon, closes morning and stores 1;
     * calling toggleSection(1) again stores -1 and only closes afternoon.
     */
    private void toggleSection(int sectionIndex) {
        if (selectedSection == sectionIndex) {
            sectionIndex = -1;
        }

        RotateAnimation up = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        up.setDuration(500);
        // fillAfter keeps the arrow at its end angle; otherwise it would snap back when the
        // animation ends.
        up.setFillAfter(true);

        if (sectionIndex == 0) {
            morningSlotsLayout.setVisibility(View.VISIBLE);
            morningArrowImageView.startAnimation(up);
        } else if (sectionIndex == 1) {
            afternoonSlotsLayout.setVisibility(View.VISIBLE);
            afternoonArrowImageView.startAnimation(up);
        } else if (sectionIndex == 2) {
            eveningSlotsLayout.setVisibility(View.VISIBLE);
            eveningArrowImageView.startAnimation(up);
        }

        RotateAnimation down = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        down.setDuration(500);
        down.setFillAfter(true);
        // The previous section closes after the new one opens, using the old selectedSection
        // value, so both changes happen in one call.
        if (selectedSection == 0) {
            morningSlotsLayout.setVisibility(View.GONE);
            morningArrowImageView.startAnimation(down);
        } else if (selectedSection == 1) {
            afternoonSlotsLayout.setVisibility(View.GONE);
            afternoonArrowImageView.startAnimation(down);
        } else if (selectedSection == 2) {
            eveningSlotsLayout.setVisibility(View.GONE);
            eveningArrowImageView.startAnimation(down);
        }

        selectedSection = sectionIndex;
    }

    /**
     * Changes only the button's look. rescheduleSubmit checks selectedSlot itself.
     */
    private void updateSubmitButton() {
        if (selectedSlot != null) {
            submitRescheduleButton.setAlpha(1.0f);
        } else {
            submitRescheduleButton.setAlpha(0.5f);
        }
    }

    private void setupToolbar() {
        applyStyle(STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);


        // Default title, overwritten by the flag checks just below.
        headerTitle.setText(getString(R.string.covid_test));

        if (isSelfBooking || isDirectBooking) {
            headerTitle.setText(R.string.covid_drive_test);

        } else if (isExtendedRange) {
            headerTitle.setText(R.string.walk_in);
        } else {
            // Reached only when none of the self, direct or extended-range flags is set. The
            // Boolean from the arguments is unboxed here.
            if (showHeaderTitle) {
                headerTitle.setText(R.string.walk_in_covid);
            } else {
                headerTitle.setText(getString(R.string.covid_test));
            }


        }
        // The right toolbar text gets the help label and navigationCallback as its action.
        configureRightText(getString(R.string.getHelp), navigationCallback);

    }

    /**
     * The right action pops the navigation stack back to the entry tagged with HomeMainFragment's
     * class name. The left action does nothing.
     */
    private ToolbarActionListener navigationCallback = new ToolbarActionListener() {
        @Override
        public void onRightAction() {

            DashboardNavigator.getInstance(getActivity()).popToTag(HomeMainFragment.class.getName());


        }

        @Override
        public void onLeftAction() {
        }

    };

    /**
     * Views are bound first, because setupToolbar and loadScreenData write to them. The arguments
     * are read before setupToolbar, because it reads showHeaderTitle.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());

        if (getArguments() != null) {
            mode = getArguments().getInt(ARG_PARAM1);
            showHeaderTitle = getArguments().getBoolean(ARG_PARAM2);
        }
        setupToolbar();
        loadScreenData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the presenter's release before this fragment makes any request. weekCalendar is
        // reset here and set again in setupCalendar.
        presenter.release();
        weekCalendar = Calendar.getInstance();
    }

    @BindView(R.id.submit_button)
    Button submitRescheduleButton;

    private Calendar maxCalendar = Calendar.getInstance(Locale.ENGLISH);

    private Calendar monthCalendar = Calendar.getInstance(Locale.ENGLISH);

    /**
     * Fixed when the fragment is constructed. The three fields below are initialised after it
     * because Java runs field initialisers in source order.
     */
    private Calendar todayCalendar = Calendar.getInstance(Locale.ENGLISH);
    private int todayDay = todayCalendar.get(Calendar.DAY_OF_MONTH);
    private int todayMonth = todayCalendar.get(Calendar.MONTH);
    private int todayYear = todayCalendar.get(Calendar.YEAR);
    /**
     * Index into calendarDays of the first day of the shown week; it stays a multiple of 7 and at
     * least 0.
     */
    int weekOffset = 0;
    /**
     * The same list object is given to CalendarAdapter, so flag changes show after
     * notifyDataSetChanged.
     */
    private ArrayList<CalenderDay> calendarDays = new ArrayList<>();
    private Date weekStartDate = new Date();
    private Date weekEndDate = new Date();
    private Slot selectedSlot;

    @OnClick
    void nextWeekClicked() {

        // Moves the window forward one week. weekCalendar already sits at the old end, so with the
        // first week ending at now plus 7, the new request covers now plus 7 to now plus 14.
        weekOffset += 7;
        weekStartDate = weekCalendar.getTime();
        weekCalendar.add(Calendar.DATE, 7);
        weekEndDate = weekCalendar.getTime();
        // Scrolls the strip so the week's first day sits at the left edge, offset by 7 px.
        layoutManager.scrollToPositionWithOffset(weekOffset, 7);
        loadProviderSlots();
    }

    @OnClick
    void prevoiusWeekClicked() {

        // At the first week the offset drops below 0 and is put back to 0, with no request and
        // weekCalendar unchanged.
        weekOffset -= 7;
        if (weekOffset >= 0) {
            // Steps back two weeks from the current end, to the start of the previous week, then
            // forward one week for its end. From now plus 14 this gives now to now plus 7.
            weekCalendar.add(Calendar.DATE, -14);
            weekStartDate = weekCalendar.getTime();
            weekCalendar.add(Calendar.DATE, 7);
            weekEndDate = weekCalendar.getTime();
            layoutManager.scrollToPositionWithOffset(weekOffset, 7);
            loadProviderSlots();
        } else {
            weekOffset = 0;
        }
    }

    @OnClick
    void doctorDetailsSubmit() {

    }

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    @BindView(R.id.titleTextView)
    public TextView titleText;
    @BindView(R.id.facility_arrow)
    public ImageView facilityArrow;
    @BindView(R.id.facility_image)
    public ImageView facilityImage;

    @BindView(R.id.job_text)
    public TextView job;
    @BindView(R.id.morning_arrow)
    ImageView morningArrowImageView;
    @BindView(R.id.morning_slots_layout)
    FlexboxLayout morningSlotsLayout;
    @BindView(R.id.morning_available_slots)
    TextView morningAvalableSlotsTextView;
    @BindView(R.id.afternoonArrowImageView)
    ImageView afternoonArrowImageView;

    @BindView(R.id.afternoonSlotsLayout)
    FlexboxLayout afternoonSlotsLayout;
    @BindView(R.id.afternoonAvalableSlotsTextView)
    TextView afternoonAvalableSlotsTextView;


    @BindView(R.id.evening_arrow)
    ImageView eveningArrowImageView;

    @BindView(R.id.evening_slots_layout)
    FlexboxLayout eveningSlotsLayout;
    @BindView(R.id.evening_available_slots)
    TextView eveningAvalableSlotsTextView;

    @OnClick
    void afternoonLayoutClicked() {
        toggleSection(1);

    }

    @OnClick
    void eveningLayoutClicked() {
        toggleSection(2);

    }

    @OnClick
    void morningLayoutClicked() {
        toggleSection(0);

    }

    @OnClick
    void rescheduleSubmit() {


        // Goes on only when a time is chosen; selectedDay is then the day that time came from.
        if (selectedSlot != null) {
            PSCovidDriveTestStepThreeFragment testStepThreeFragment = PSCovidDriveTestStepThreeFragment.newInstance(doctor, selectedDay.getVisitType().getID(), selectedSlot.getTime(), selectedDate, mode, showHeaderTitle);
            // Maps flags onto the next step: self booking becomes priority, extended range becomes
            // walk-in, direct booking becomes express, and for-other becomes new patient.
            testStepThreeFragment.setPriority(isSelfBooking);
            testStepThreeFragment.setWalkIn(isExtendedRange);
            testStepThreeFragment.setExpress(isDirectBooking);
            testStepThreeFragment.setNewPatient(isForOther);
            testStepThreeFragment.setDependent(dependent);
            DashboardNavigator.getInstance(getActivity()).showFragment(testStepThreeFragment);

        }

    }



    /**
     * Presenter error callback. It hides the loader on the calling thread and shows the alert on
     * the UI thread. With deleteAll, it also empties the slot sections and clears every calendar
     * day's available flag.
     */
    public void showErrorMessage(boolean deleteAll, String errorMessage) {
        Logger.log("showErrorMessage : errorMessage : " + errorMessage);
        getMainActivity().hideLoader();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getMainActivity().showAlert(errorMessage);
                if (deleteAll) {
                    // An empty but non-null day makes refreshSlots take the populate path, so each
                    // section shows the no-slot text.
                    selectedDay = new ScheduleDay();
                    selectedDay.setSlots(new ArrayList<Slot>());
                    refreshSlots();
                    try {
                        for (CalenderDay calenderDay : calendarDays) {
                            calenderDay.setHasAvailableSlots(false);
                        }
                        calendarAdapter.notifyDataSetChanged();
                    } catch (Exception ex) {

                    }
                }
            }
        });
    }


    /**
     * Built with this fragment during construction. Its callbacks are onSlotsLoaded and
     * showErrorMessage.
     */
    CovidDriveTestStepTwoPresenter presenter = new CovidDriveTestStepTwoPresenter(this);

    /**
     * The setters below only store values. They are read when onActivityCreated runs and when
     * slots arrive, and they are not kept in the argument bundle.
     */
    public void setSpecialVisit(boolean isSpecialVisit) {
        this.isSpecialVisit = isSpecialVisit;
    }

    public void setExtendedRange(boolean isExtendedRange) {
        this.isExtendedRange = isExtendedRange;
    }

    public void setDirectBooking(boolean isDirectBooking) {
        this.isDirectBooking = isDirectBooking;
    }

    public void setSelfBooking(boolean isSelfBooking) {
        this.isSelfBooking = isSelfBooking;
    }

    /**
     * Supplies the eid and otp sent with the slot request, and is passed on to step three.
     */
    public void setDependent(Dependent dependent) {
        this.dependent = dependent;
    }


    public void setForOther(boolean isForOther) {
        this.isForOther = isForOther;
    }

    /**
     * Read only for extended-range bookings, and expected in dd/MM/yyyy form.
     */
    public void setDateText(String dateText) {
        this.dateText = dateText;
    }

    /**
     * Compared against lowercased visit-type IDs, so a filter with capital letters matches
     * nothing.
     */
    public void setVisitTypeFilter(String visitTypeFilter) {
        this.visitTypeFilter = visitTypeFilter;
    }

    /**
     * Stores the response, then marks the current week's days using the marker picked by the same
     * flag order as loadSlotsForDate.
     */
    public void onSlotsLoaded(GetProviderSlotsResult result) {
        getMainActivity().hideLoader();
        slotsResult = result;
        try {
            if (isSelfBooking || isDirectBooking) {
                markDaysByDepartment();
            } else if (isSpecialVisit) {
                markDaysByVisitType();
            } else {
                markDaysWithSlots();
            }

            // Only the first week refreshes the slot sections automatically. For later weeks, the
            // sections change only when the user taps a date.
            if (weekOffset == 0) {
                loadSlotsForDate();
            }
        } catch (Exception ex) {

        }


    }

    // Constants for date/time formatting
    private static final String FORMAT_API_DATE = "yyyy-MM-dd";
    /**
     * FORMAT_API_TIME and FORMAT_API_TIME_SECONDS hold the same pattern.
     */
    private static final String FORMAT_API_TIME = "HH:mm:ss";
    private static final String FORMAT_API_TIME_SECONDS = "HH:mm:ss";
    /**
     * Used to read "date time" strings built from a schedule day's date and a slot time, for the
     * 12-hour check.
     */
    private static final String FORMAT_API_DATE_TIME = "yyyy-MM-dd HH:mm";
    private static final String FORMAT_DISPLAY_TIME = "hh:mm a";
    /**
     * Used by isSlotTooSoon, together with FORMAT_DISPLAY_DATE, to place a slot time on today's
     * date.
     */
    private static final String FORMAT_DISPLAY_DATE_TIME = "dd/MM/yyyy HH:mm:ss";
    private static final String FORMAT_DISPLAY_DATE = "dd/MM/yyyy";
}
