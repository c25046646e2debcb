/*
 * Shows the first step of booking a doctor appointment: a header for the chosen doctor, facility
 * and specialty dropdowns, a one-year strip of days paged a week at a time, and time slots split
 * into morning, afternoon and evening grids. onActivityCreated reads the arguments and calls
 * loadInitialData, which builds the day strip and asks DoctorAppointmentPresenter for the current
 * week's slots. onSlotsLoaded stores the result in providerSlots, rebuilds both dropdowns, marks
 * the days that have slots and refreshes the grids. Date taps, dropdown picks and tab switches all
 * lead to refreshSlots or populateSlots, which show the schedule matching selectedDate and
 * selectedTab. Tapping a slot sets selectedSlot, and the submit button checks the user against the
 * doctor list and existing appointments before it opens PSBookAppointmentStepThreeFragment.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.model.Appointment;
import ae.gov.jallanor.flagship.MVP.model.CalenderDay;
import ae.gov.jallanor.flagship.MVP.model.Departments;
import ae.gov.jallanor.flagship.MVP.model.Dependent;
import ae.gov.jallanor.flagship.MVP.model.DoctorItem;
import ae.gov.jallanor.flagship.MVP.model.GetProviderSlotsResult;
import ae.gov.jallanor.flagship.MVP.model.ScheduleDay;
import ae.gov.jallanor.flagship.MVP.model.Slot;
import ae.gov.jallanor.flagship.MVP.model.User;
import ae.gov.jallanor.flagship.MVP.model.patientservice.appointmentSpinnerAdapter;
import ae.gov.jallanor.flagship.MVP.model.patientservice.appointmentSpinnerItem;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.medicalDirectory.MedicalDirectoryFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.medicalDirectory.ProfessionalDetailsFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.Utils.Utils.DateUtils2;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.navigation.FlagshipKeys;
import ae.gov.jallanor.flagship.adapters.CalendarAdapter;
import ae.gov.jallanor.flagship.presenters.DoctorAppointmentPresenter;
import ae.gov.jallanor.flagship.Utils.Logger;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.flexbox.FlexboxLayout;
import com.skydoves.powerspinner.OnSpinnerItemSelectedListener;
import com.skydoves.powerspinner.PowerSpinnerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

/**
 * Relies on ToolBarFragment for applyStyle, the toolbar button helpers, dhaLogoImage and
 * getMainActivity, which the code below uses for loading indicators, messages and system services.
 */
public class PSBookDoctorAppointmentStepOneFragment extends ToolBarFragment {

    @BindView(R.id.facilityspinner)
    public PowerSpinnerView facilityspinner;

    @BindView(R.id.spechspinner)
    public PowerSpinnerView spechspinner;

    @BindView(R.id.submitRescheduleButton)
    Button submitRescheduleButton;

    @BindView(R.id.btnLeft)
    TextView btnLeft;

    @BindView(R.id.headerTitle)
    TextView headerTitle;

    @BindView(R.id.titleText)
    public TextView titleText;

    @BindView(R.id.job)
    public TextView job;

    @BindView(R.id.description)
    public TextView description;

    @BindView(R.id.cancelBoookingText)
    TextView cancelBoookingText;

    @BindView(R.id.btnLayout)
    LinearLayout btnLayout;

    @BindView(R.id.dropDownLayout)
    LinearLayout dropDownLayout;

    @BindView(R.id.facilityButton)
    Button facilityButton;

    @BindView(R.id.professionalButton)
    Button professionalButton;

    @BindView(R.id.btnRight)
    TextView btnRight;

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    @BindView(R.id.appointmentLayout)
    public LinearLayout appointmentLayout;

    @BindView(R.id.morningSlotsLayout)
    FlexboxLayout morningSlotsLayout;

    @BindView(R.id.afternoonSlotsLayout)
    FlexboxLayout afternoonSlotsLayout;

    @BindView(R.id.eveningSlotsLayout)
    FlexboxLayout eveningSlotsLayout;

    @BindView(R.id.morningAvalableSlotsTextView)
    TextView morningAvalableSlotsTextView;

    @BindView(R.id.afternoonAvalableSlotsTextView)
    TextView afternoonAvalableSlotsTextView;

    @BindView(R.id.eveningAvalableSlotsTextView)
    TextView eveningAvalableSlotsTextView;

    @BindView(R.id.morningArrowImageView)
    ImageView morningArrowImageView;

    @BindView(R.id.afternoonArrowImageView)
    ImageView afternoonArrowImageView;

    @BindView(R.id.eveningArrowImageView)
    ImageView eveningArrowImageView;

    @BindView(R.id.calendarRecyclerView)
    public RecyclerView calendarRecyclerView;

    /**
     * Moves in step with the requested week. setupCalendar, nextWeekClicked and
     * prevoiusWeekClicked each leave it at weekEndDate, and nextWeekClicked reads it as the start
     * of the next week.
     */
    Calendar calendar;
    CalendarAdapter calendarAdapter;
    /**
     * Set by refreshSlots to the schedule day that matches selectedDate under the professional
     * visit types, or null when no day matches.
     */
    ScheduleDay professionalSchedule;
    /**
     * Same as professionalSchedule, but matched with the facility visit types. It is shown when
     * selectedTab is 1.
     */
    ScheduleDay facilitySchedule;
    /**
     * Set only by newInstance and passed unchanged to the third booking step.
     */
    Dependent dependent;
    private ArrayList<DoctorItem> doctorItems = new ArrayList<>();
    /**
     * The slot the user tapped. Every grid rebuild resets it to null, and rescheduleSubmit does
     * nothing while it is null.
     */
    private Slot selectedSlot;
    /**
     * The day whose slots are listed. It is compared with schedule days as a yyyy-MM-dd string.
     */
    private Date selectedDate = new Date();
    /**
     * Start and end of the range sent to loadDoctorSlots. The end is always seven days after the
     * start.
     */
    private Date weekStartDate = new Date();
    private Date weekEndDate = new Date();
    private Date maxDate;
    /**
     * Index of the open slot section: 0 is morning, 1 is afternoon, 2 is evening and -1 means
     * none.
     */
    private int expandedSection = -1;
    /**
     * 0 lists professionalSchedule and 1 lists facilitySchedule.
     */
    int selectedTab = 0;
    /**
     * Index in calendarDays of the first day of the shown week. It moves in steps of 7 and stays
     * between 0 and calendarDays.size() - 7.
     */
    int weekOffset = 0;
    LinearLayoutManager layoutManager = new LinearLayoutManager(getMainActivity(), LinearLayoutManager.HORIZONTAL, false);
    /**
     * Holds one entry per day, starting at the strip's first day. The list is shared with
     * calendarAdapter, which draws it, and markAvailableDays flags its entries.
     */
    private ArrayList<CalenderDay> calendarDays = new ArrayList<>();
    String selectedFacilityId = "";
    /**
     * Filled by resolveExternalDepartment from selectedSpecialty. Schedule days, appointments and
     * doctor items are matched on it.
     */
    String departmentExternalId = "";
    /**
     * The department name picked in the specialty spinner, or auto-picked when only one exists.
     */
    String selectedSpecialty = "";
    /**
     * The last loaded result. It is null until the first call to onSlotsLoaded.
     */
    GetProviderSlotsResult providerSlots;
    private User user;
    private ArrayList<Appointment> appointments = new ArrayList<>();
    /**
     * Set in onCreate. findScheduleDay clears it the first time it skips an entry while the
     * facility text contains "Hospital".
     */
    boolean isInitialLoad = false; // Tracks the first-time load
    /**
     * Set by both week buttons and never cleared in this class. After the first week change,
     * onSlotsLoaded skips the hospital shift and the automatic refresh.
     */
    boolean isWeekChanged = false;
    /**
     * Becomes true once the user picks a specialty. From then on, every rebuild of the specialty
     * spinner also calls refreshSlots.
     */
    boolean isSpecialtySelected = false;
    DoctorAppointmentPresenter presenter = new DoctorAppointmentPresenter(this);
    /**
     * Its telemedicine flag chooses the same-day cutoff in isWithinCutoff. onActivityCreated
     * replaces it with the first doctor, and findDoctorByFacility replaces it when a facility is
     * picked.
     */
    DoctorItem selectedDoctor = new DoctorItem();

    public PSBookDoctorAppointmentStepOneFragment() {
        // Required empty public constructor
    }

    /**
     * Sets a back-style toolbar with the logo and left button shown and the right button hidden.
     * It uses headerTitle, so it must run after ButterKnife binding.
     */
    private void configureToolbar() {
        applyStyle(ToolBarFragment.STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);

        headerTitle.setText(R.string.book_an_appointment);


    }

    /**
     * Returns the default display's width in pixels. setupCalendar divides it among the seven
     * visible days.
     */
    private int getScreenWidth() {
        WindowManager windowManager = (WindowManager) getMainActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    /**
     * Returns the first schedule day in providerSlots that matches selectedDate,
     * departmentExternalId and one of the nine visit type keys, and that has at least one slot. It
     * returns null when nothing matches. If an exception stops the loop, it returns the empty-slot
     * day built at the start, which populateSlots shows as three empty sections.
     */
    private ScheduleDay findScheduleDay(String type1, String type2, String type3, String type4, String type5, String type6, String type7, String type8, String type9) {
        ScheduleDay scheduleDay = new ScheduleDay();
        scheduleDay.setSlots(new ArrayList<>());
        // Formatted with an English locale to match the date strings in the loaded schedule days.
        String formattedSelectedDate = DateUtils2.formatDateLocale(selectedDate, "yyyy-MM-dd", Locale.ENGLISH);
        try {
            for (int i = 0; i < providerSlots.getScheduleDays().size(); i++) {
                // While isInitialLoad is set and the facility text contains "Hospital", the entry
                // at this index is skipped and the flag is cleared, so at most one entry is
                // skipped per fragment instance.
                if (isInitialLoad && facilityspinner.getText().toString().contains("Hospital")) {
                    isInitialLoad = false;
                } else {
                    // The visit type ID is lowercased before it is compared, so a key can only
                    // match if it is lower case itself.
                    if ((providerSlots.getScheduleDays().get(i).getVisitType().getID().toLowerCase().equals(type1)
                            || providerSlots.getScheduleDays().get(i).getVisitType().getID().toLowerCase().equals(type2)
                            || providerSlots.getScheduleDays().get(i).getVisitType().getID().toLowerCase().equals(type3)
                            || providerSlots.getScheduleDays().get(i).getVisitType().getID().toLowerCase().equals(type4)
                            || providerSlots.getScheduleDays().get(i).getVisitType().getID().toLowerCase().equals(type5)
                            || providerSlots.getScheduleDays().get(i).getVisitType().getID().toLowerCase().equals(type5)
                            || providerSlots.getScheduleDays().get(i).getVisitType().getID().toLowerCase().equals(type6)
                            || providerSlots.getScheduleDays().get(i).getVisitType().getID().toLowerCase().equals(type7)
                            || providerSlots.getScheduleDays().get(i).getVisitType().getID().toLowerCase().equals(type8)
                            || providerSlots.getScheduleDays().get(i).getVisitType().getID().toLowerCase().equals(type9))
                            && departmentExternalId.equals(providerSlots.getScheduleDays().get(i).getDepartment().getID())
                            && providerSlots.getScheduleDays().get(i).getDate().equals(formattedSelectedDate)
                            && providerSlots.getScheduleDays().get(i).getSlots() != null
                            && providerSlots.getScheduleDays().get(i).getSlots().size() > 0) {
                        scheduleDay = providerSlots.getScheduleDays().get(i);
                        return scheduleDay;
                    }

                }
            }
            // Reached only when the loop ends without a match. An exception skips this line, which
            // leaves the empty day in place.
            scheduleDay = null;
        } catch (Exception e) {

        }
        return scheduleDay;
    }

    /**
     * Keeps the slots whose hour is 12 to 15 and that pass the same-day cutoff, then rebuilds the
     * afternoon grid with one tappable view per slot. Slot times arrive as HH:mm:ss and are shown
     * in 12-hour form; for example, 14:30:00 is shown as 02:30 PM.
     */
    private void populateAfternoonSlots(ScheduleDay scheduleDay) {
        final ArrayList<Slot> availableSlots = new ArrayList<>();
        for (final Slot slot : scheduleDay.getSlots()) {
            if (isAfternoonTime(slot.getTime())) {
                availableSlots.add(slot);
            }
        }
        // Old views are removed first, so the tags stay 0..n-1 and line up with availableSlots.
        afternoonSlotsLayout.removeAllViews();
        for (int i = 0; i < availableSlots.size(); i++) {
            final TextView slotView = new TextView(getActivity());
            slotView.setText(DateUtils2.formatDate(DateUtils2.parseDate(availableSlots.get(i).getTime(), "HH:mm:ss"), "hh:mm a"));
            slotView.setTextColor(Color.parseColor("#666666"));
            slotView.setTextSize(14);
            slotView.setBackgroundColor(Color.TRANSPARENT); // Default transparent background
            slotView.setGravity(Gravity.CENTER);

            afternoonSlotsLayout.addView(slotView);

            // The layout params only exist as FlexboxLayout params after addView, so sizing has to
            // come after adding. The width leaves 70dp of margin and fits four slots in a row; for
            // example, on a 1080-pixel-wide screen where 70dp is 210 pixels, each slot is (1080 -
            // 210) / 4 = 217 pixels wide.
            FlexboxLayout.LayoutParams params = (FlexboxLayout.LayoutParams) slotView.getLayoutParams();
            int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
            params.width = (screenWidth - Utils.dpToPx(70)) / 4;
            params.height = Utils.dpToPx(44);
            // The tag holds the slot's index in availableSlots. highlightAfternoonSlot matches
            // views against it, and the click handler uses it to pick the slot.
            slotView.setTag("" + i);
            slotView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Highlights the tapped slot and clears the other two sections by passing -1,
                    // which matches no tag. Only one slot is highlighted across all three grids.
                    highlightAfternoonSlot(Integer.parseInt(slotView.getTag().toString()));
                    highlightMorningSlot(-1);
                    highlightEveningSlot(-1);
                    selectedSlot = availableSlots.get(Integer.parseInt(slotView.getTag().toString()));
                    updateSubmitButton();
                }
            });
        }
        // A single slot gets the available_slots text without a count. Two or more get a count in
        // brackets, for example "( 3 " followed by available_slots_lowercase and " )". An empty
        // section keeps its previous text colour.
        if (availableSlots.size() == 0) {
            afternoonAvalableSlotsTextView.setText(getString(R.string.unavailable));
        } else if (availableSlots.size() == 1) {
            afternoonAvalableSlotsTextView.setText(getString(R.string.available_slots));
            afternoonAvalableSlotsTextView.setTextColor(Color.BLACK);
        } else {
            afternoonAvalableSlotsTextView.setText("( " + availableSlots.size() + " " + getString(R.string.available_slots_lowercase) + " )");
            afternoonAvalableSlotsTextView.setTextColor(Color.BLACK);
        }

    }

    /**
     * Evening version of populateAfternoonSlots. It keeps slots whose hour is 16 or later and that
     * pass the same-day cutoff.
     */
    private void populateEveningSlots(ScheduleDay scheduleDay) {
        final ArrayList<Slot> availableSlots = new ArrayList<>();
        for (final Slot slot : scheduleDay.getSlots()) {
            if (isEveningTime(slot.getTime())) {
                availableSlots.add(slot);
            }
        }
        eveningSlotsLayout.removeAllViews();
        for (int i = 0; i < availableSlots.size(); i++) {
            final TextView slotView = new TextView(getActivity());
            slotView.setText(DateUtils2.formatDate(DateUtils2.parseDate(availableSlots.get(i).getTime(), "HH:mm:ss"), "hh:mm a"));
            slotView.setTextColor(Color.parseColor("#666666"));
            slotView.setTextSize(14);
            slotView.setBackgroundColor(Color.TRANSPARENT); // Default transparent background
            slotView.setGravity(Gravity.CENTER);

            eveningSlotsLayout.addView(slotView);

            FlexboxLayout.LayoutParams params = (FlexboxLayout.LayoutParams) slotView.getLayoutParams();
            int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
            params.width = (screenWidth - Utils.dpToPx(70)) / 4;
            params.height = Utils.dpToPx(44);
            slotView.setTag("" + i);
            slotView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Highlights the tapped evening slot and clears morning and afternoon, then
                    // stores the chosen slot.
                    highlightEveningSlot(Integer.parseInt(slotView.getTag().toString()));
                    highlightMorningSlot(-1);
                    highlightAfternoonSlot(-1);
                    selectedSlot = availableSlots.get(Integer.parseInt(slotView.getTag().toString()));

                    updateSubmitButton();
                }
            });
        }

        // Picks the label text: unavailable for zero slots, the singular text for one, and a
        // bracketed count for more.
        if (availableSlots.size() == 0) {
            eveningAvalableSlotsTextView.setText(getString(R.string.unavailable));
        } else if (availableSlots.size() == 1) {
            eveningAvalableSlotsTextView.setText(getString(R.string.available_slots));
            eveningAvalableSlotsTextView.setTextColor(Color.BLACK);
        } else {
            eveningAvalableSlotsTextView.setText("( " + availableSlots.size() + " " + getString(R.string.available_slots_lowercase) + " )");
            eveningAvalableSlotsTextView.setTextColor(Color.BLACK);
        }

    }

    /**
     * Morning version of populateAfternoonSlots. It keeps slots before 12:00 that pass the
     * same-day cutoff, so a slot at 11:59:00 is morning and one at 12:00:00 is afternoon.
     */
    private void populateMorningSlots(ScheduleDay scheduleDay) {
        final ArrayList<Slot> availableSlots = new ArrayList<>();
        for (final Slot slot : scheduleDay.getSlots()) {
            if (isMorningTime(slot.getTime())) {
                availableSlots.add(slot);
            }
        }
        morningSlotsLayout.removeAllViews();
        for (int i = 0; i < availableSlots.size(); i++) {
            final TextView slotView = new TextView(getActivity());
            slotView.setText(DateUtils2.formatDate(DateUtils2.parseDate(availableSlots.get(i).getTime(), "HH:mm:ss"), "hh:mm a"));
            slotView.setTextColor(Color.parseColor("#666666"));
            slotView.setTextSize(14);
            slotView.setBackgroundColor(Color.TRANSPARENT); // Default transparent background
            slotView.setGravity(Gravity.CENTER);

            morningSlotsLayout.addView(slotView);

            FlexboxLayout.LayoutParams params = (FlexboxLayout.LayoutParams) slotView.getLayoutParams();
            int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
            params.width = (screenWidth - Utils.dpToPx(70)) / 4;
            params.height = Utils.dpToPx(44);
            slotView.setTag("" + i);
            slotView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Highlights the tapped morning slot and clears the other two sections, then
                    // stores the chosen slot.
                    highlightMorningSlot(Integer.parseInt(slotView.getTag().toString()));
                    highlightAfternoonSlot(-1);
                    highlightEveningSlot(-1);

                    selectedSlot = availableSlots.get(Integer.parseInt(slotView.getTag().toString()));
                    updateSubmitButton();
                }
            });
        }

        // Picks the label text: unavailable for zero slots, the singular text for one, and a
        // bracketed count for more.
        if (availableSlots.size() == 0) {
            morningAvalableSlotsTextView.setText(getString(R.string.unavailable));
        } else if (availableSlots.size() == 1) {
            morningAvalableSlotsTextView.setText(getString(R.string.available_slots));
            morningAvalableSlotsTextView.setTextColor(Color.BLACK);
        } else {
            morningAvalableSlotsTextView.setText("( " + availableSlots.size() + " " + getString(R.string.available_slots_lowercase) + " )");
            morningAvalableSlotsTextView.setTextColor(Color.BLACK);
        }

    }

    /**
     * The order matters. setupCalendar fills calendarDays and sets weekStartDate and weekEndDate,
     * and requestSlots needs that range. markAvailableDays later reads calendarDays by index.
     */
    private void loadInitialData() {
        populateDoctorHeader();
        final Calendar currentDate = Calendar.getInstance();
        currentDate.setTime(new Date());
        // Sets maxDate to one year from today.
        currentDate.add(Calendar.YEAR, 1);
        maxDate = currentDate.getTime();
        setupCalendar();
        requestSlots();
    }

    /**
     * Returns true for hours 12 to 15 inclusive, so 15:59 is afternoon and 16:00 is evening. A
     * slot inside today's cutoff is excluded from every section.
     */
    private boolean isAfternoonTime(String time) {
        if (isWithinCutoff(time)) {
            return false;
        }
        final Calendar cal = Calendar.getInstance();
        cal.setTime(DateUtils2.parseDate(time, "HH:mm:ss"));
        final int hour = cal.get(Calendar.HOUR_OF_DAY);
        return hour > 11 && hour < 16;
    }

    /**
     * The date of birth is parsed as dd/MM/yyyy, and under 12 years counts as a minor. For
     * example, someone 11 years and 11 months old is a minor.
     */
    private boolean isMinor(final String dob) {
        return DateUtils2.getAge(DateUtils2.parseDate(dob, "dd/MM/yyyy")) < 12;
    }

    /**
     * Returns true for hour 16 and later, unless the slot is inside today's cutoff.
     */
    private boolean isEveningTime(String time) {
        if (isWithinCutoff(time)) {
            return false;
        }
        final Calendar cal = Calendar.getInstance();
        cal.setTime(DateUtils2.parseDate(time, "HH:mm:ss"));
        final int hour = cal.get(Calendar.HOUR_OF_DAY);
        return hour > 15;
    }

    /**
     * Applies only when selectedDate is today. The slot time is joined to today's date, and the
     * slot is cut off if it starts less than 3 hours from now for a telemedicine doctor, or less
     * than 30 minutes from now otherwise. Past slots give a negative gap, so they are always cut
     * off. For example, at 10:00 an in-person slot at 10:20 is hidden and one at 10:45 is shown,
     * while a telemedicine slot at 12:30 is hidden because 2.5 hours is under 3.
     */
    private boolean isWithinCutoff(String time) {
        if (!DateUtils.isToday(selectedDate.getTime())) {
            return false;
        } else {
            final long slotDate = DateUtils2.parseDate(DateUtils2.formatDate(new Date(), "dd/MM/yyyy") + " " + time, "dd/MM/yyyy HH:mm:ss").getTime();
            final long now = new Date().getTime();
            if (selectedDoctor != null && selectedDoctor.getIsTeleMedicine()) {
                if ((slotDate - now) < (1000 * 60 * 60 * 3)) {
                    return true;
                }
            } else {
                if ((slotDate - now) < (1000 * 60 * 30)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true for hours 0 to 11, unless the slot is inside today's cutoff.
     */
    private boolean isMorningTime(String time) {
        if (isWithinCutoff(time)) {
            return false;
        }
        final Calendar cal = Calendar.getInstance();
        cal.setTime(DateUtils2.parseDate(time, "HH:mm:ss"));
        final int hour = cal.get(Calendar.HOUR_OF_DAY);
        return hour < 12;
    }

    /**
     * Packs the user, the reason, the doctor list and a copy of the appointments into the argument
     * bundle. The dependent is kept in a field rather than in the arguments, and onActivityCreated
     * reads the rest back.
     */
    public static PSBookDoctorAppointmentStepOneFragment newInstance(User user, String reason, ArrayList<DoctorItem> doctorItems, List<Appointment> appointments, Dependent dependent) {
        final PSBookDoctorAppointmentStepOneFragment fragment = new PSBookDoctorAppointmentStepOneFragment();
        final Bundle args = new Bundle();
        args.putParcelable("param1", user);
        args.putString("param2", reason);
        args.putParcelableArrayList("param3", doctorItems);
        args.putParcelableArrayList("appointments", new ArrayList<>(appointments));
        fragment.dependent = dependent;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fills the header from the first doctor and adds a "Dr." prefix only when the name lacks one.
     * It also resets selectedDate to now; weekStartDate is set again by setupCalendar right after
     * this in loadInitialData.
     */
    private void populateDoctorHeader() {
        if (doctorItems == null) {
            return;
        }
        if (doctorItems.get(0).getName().contains("Dr.")) {
            titleText.setText(" " + doctorItems.get(0).getName());
        } else {
            titleText.setText("Dr. " + doctorItems.get(0).getName());
        }
        job.setText(doctorItems.get(0).getDepartmentName());
        description.setText(doctorItems.get(0).getFacilityName());
        try {
            selectedDate = new Date();
            weekStartDate = new Date();

        } catch (Exception e) {
        }
    }

    /**
     * A null day, or a day with null slots, clears all three grids and the selection and shows
     * "unavailable". Otherwise the selection is cleared, because the slot views and their indexes
     * are rebuilt.
     */
    private void populateSlots(ScheduleDay scheduleDay) {
        if (scheduleDay == null || scheduleDay.getSlots() == null) {
            morningSlotsLayout.removeAllViews();
            afternoonSlotsLayout.removeAllViews();
            eveningSlotsLayout.removeAllViews();
            morningAvalableSlotsTextView.setText(getString(R.string.unavailable));
            afternoonAvalableSlotsTextView.setText(getString(R.string.unavailable));
            eveningAvalableSlotsTextView.setText(getString(R.string.unavailable));
            selectedSlot = null;

            return;
        } else {
            selectedSlot = null;
            populateMorningSlots(scheduleDay);
            populateAfternoonSlots(scheduleDay);
            populateEveningSlots(scheduleDay);
            // Collapsing the open section first means toggleSection(0) always opens the morning
            // section instead of collapsing it when morning was already open.
            toggleSection(-1); // Collapse all sections initially
            toggleSection(0);
        }

    }

    /**
     * Requests the slots of the first doctor's provider between weekStartDate and weekEndDate as
     * yyyy-MM-dd strings. The showLoading here is matched by hideLoading in onSlotsLoaded and in
     * showErrorMessage.
     */
    private void requestSlots() {
        if (doctorItems == null && doctorItems.size() == 0) {
            return;
        }
        getMainActivity().showLoading();
        presenter.loadDoctorSlots(DateUtils2.formatDateLocale(weekStartDate, "yyyy-MM-dd", Locale.ENGLISH), DateUtils2.formatDateLocale(weekEndDate, "yyyy-MM-dd", Locale.ENGLISH), doctorItems.get(0).getProviderId());
    }

    /**
     * Flags each of the seven days starting at weekOffset that has a schedule day matching
     * departmentExternalId and one of the visit type keys, using the same test as findScheduleDay.
     * It only ever sets the flag and never clears it, so days flagged earlier stay flagged. The
     * calendarDays lookup is outside the try, so weekOffset + 7 must not exceed
     * calendarDays.size(); nextWeekClicked enforces that.
     */
    private void markAvailableDays(String type1, String type2, String type3, String type4, String type5, String type6, String type7, String type8, String type9) {

        for (int i = weekOffset; i < weekOffset + 7; i++) {
            final CalenderDay calenderDay = calendarDays.get(i);
            // Each strip day is turned into the same English yyyy-MM-dd form as the schedule day
            // dates.
            String date = DateUtils2.formatDateLocale(calenderDay.getDate(), "yyyy-MM-dd", Locale.ENGLISH);
            try {
                if (providerSlots.getScheduleDays() != null) {
                    for (int j = 0; j < providerSlots.getScheduleDays().size(); j++) {
                        if ((providerSlots.getScheduleDays().get(j).getVisitType().getID().toLowerCase().equals(type1)
                                || providerSlots.getScheduleDays().get(j).getVisitType().getID().toLowerCase().equals(type2)
                                || providerSlots.getScheduleDays().get(j).getVisitType().getID().toLowerCase().equals(type3)
                                || providerSlots.getScheduleDays().get(j).getVisitType().getID().toLowerCase().equals(type4)
                                || providerSlots.getScheduleDays().get(j).getVisitType().getID().toLowerCase().equals(type5)
                                || providerSlots.getScheduleDays().get(j).getVisitType().getID().toLowerCase().equals(type5)
                                || providerSlots.getScheduleDays().get(j).getVisitType().getID().toLowerCase().equals(type6)
                                || providerSlots.getScheduleDays().get(j).getVisitType().getID().toLowerCase().equals(type7)
                                || providerSlots.getScheduleDays().get(j).getVisitType().getID().toLowerCase().equals(type8)
                                || providerSlots.getScheduleDays().get(j).getVisitType().getID().toLowerCase().equals(type9)
                        ) &&
                                departmentExternalId.equals(providerSlots.getScheduleDays().get(j).getDepartment().getID())
                                && providerSlots.getScheduleDays().get(j).getDate().equals(date)
                                && providerSlots.getScheduleDays().get(j).getSlots() != null
                                && providerSlots.getScheduleDays().get(j).getSlots().size() > 0) {
                            calenderDay.setHasAvailableSlots(true);
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
        // The adapter refresh is posted to the UI thread, so it runs there whichever thread
        // calls this method.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                calendarAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Resets every afternoon slot to grey text on a transparent background, then gives the view
     * whose tag equals position white text on a rounded blue background. Passing -1 leaves none
     * highlighted.
     */
    private void highlightAfternoonSlot(int position) {
        int childCount = afternoonSlotsLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = afternoonSlotsLayout.getChildAt(i);
            if (child instanceof TextView) {
                child.setBackgroundColor(Color.TRANSPARENT); // Reset background
                ((TextView) child).setTextColor(Color.parseColor("#666666"));
                if (child.getTag().equals("" + position)) {

                    ((TextView) child).setTextColor(Color.parseColor("#ffffff"));
                    child.setBackground(getResources().getDrawable(R.drawable.rounded_blue_background));
                }
            }
        }
    }

    /**
     * Same reset-and-highlight pass for the evening grid. A position of -1 just clears the grid.
     */
    private void highlightEveningSlot(int position) {
        int childCount = eveningSlotsLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = eveningSlotsLayout.getChildAt(i);
            if (child instanceof TextView) {
                child.setBackgroundColor(Color.TRANSPARENT); // Reset background
                ((TextView) child).setTextColor(Color.parseColor("#666666"));
                if (child.getTag().equals("" + position)) {
                    ((TextView) child).setTextColor(Color.parseColor("#ffffff"));
                    child.setBackground(getResources().getDrawable(R.drawable.rounded_blue_background));
                }
            }
        }
    }

    /**
     * Same reset-and-highlight pass for the morning grid. A position of -1 just clears the grid.
     */
    private void highlightMorningSlot(int position) {
        int childCount = morningSlotsLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = morningSlotsLayout.getChildAt(i);
            if (child instanceof TextView) {
                child.setBackgroundColor(Color.TRANSPARENT); // Reset background
                ((TextView) child).setTextColor(Color.parseColor("#666666"));
                if (child.getTag().equals("" + position)) {
                    ((TextView) child).setTextColor(Color.parseColor("#ffffff"));
                    child.setBackground(getResources().getDrawable(R.drawable.rounded_blue_background));

                }
            }
        }
    }

    /**
     * Rebuilds the day strip from the date in calendar. It covers as many days as calendar's year
     * has (365 or 366), so the strip spans about one year.
     */
    private void setupCalendar() {
        Calendar calenderCalendar = (Calendar) calendar.clone();

        // The value is the number of days in the year, not in the month, and it sets the length of
        // calendarDays.
        final int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_YEAR);

        calendarDays.clear();

        calenderCalendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Sets the requested week to the strip's first day and the seven days after it, and leaves
        // calendar at the week's end. nextWeekClicked depends on calendar being left there.
        weekStartDate = calendar.getTime();
        calendar.add(Calendar.DAY_OF_MONTH, 7);
        weekEndDate = calendar.getTime();
        while (calendarDays.size() < daysInMonth) {
            CalenderDay calenderDay = new CalenderDay(calenderCalendar.getTime());
            calendarDays.add(calenderDay);
            calenderCalendar.add(Calendar.DAY_OF_YEAR, 1);
        }

        // layoutManager is reused on every call because nextWeekClicked and prevoiusWeekClicked
        // scroll through it.
        calendarRecyclerView.setLayoutManager(layoutManager);

        // Splits the screen width, less 77dp, into seven item widths so that one week fills the
        // visible strip.
        int itemWidth = (getScreenWidth() - Utils.dpToPx(77)) / 7; // Estimate a width for items

        calendarAdapter = new CalendarAdapter(getMainActivity(), calendarDays, itemWidth, calendar, null);

        // Highlights the first day of the current week.
        calendarAdapter.selectPosition(weekOffset);

        calendarRecyclerView.setAdapter(calendarAdapter);

        // Intercepting touches while the strip is being dragged sends the rest of the gesture to
        // the empty onTouchEvent below. This cuts manual dragging short, so the week buttons are
        // the way to move the strip.
        calendarRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                return rv.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });

        calendarAdapter.setOnDateClickListener(new CalendarAdapter.OnDateClickListener() {
            @Override
            public void onDateSelected(int position) {
                // A tapped day becomes selectedDate, and its slots are looked up again in the data
                // already loaded. No new request is made.
                selectedDate = calendarDays.get(position).getDate();
                refreshSlots();

            }
        });

    }

    /**
     * Opens the given section and closes the one that was open. Passing the index that is already
     * open closes it, and -1 closes whatever is open. The open section's arrow turns from 0 to 180
     * degrees, and the closed section's arrow turns back.
     */
    private void toggleSection(int sectionIndex) {
        // Clearing the target index first means the same section is not opened and then hidden
        // again below.
        if (expandedSection == sectionIndex) {
            // If the section is already expanded, collapse it
            sectionIndex = -1;
        }

        // Start rotation animation for the down arrow to 180 degrees
        RotateAnimation rotateDown180 = new RotateAnimation(0, 180,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDown180.setDuration(500); // Animation duration in milliseconds
        rotateDown180.setFillAfter(true); // Keep the final state after the animation

        // Determine which arrow to rotate based on sectionIndex
        if (sectionIndex == 0) {
            morningSlotsLayout.setVisibility(View.VISIBLE); // Show slots layout
            morningArrowImageView.startAnimation(rotateDown180); // Rotate arrow for morning
        } else if (sectionIndex == 1) {
            afternoonSlotsLayout.setVisibility(View.VISIBLE); // Show slots layout
            afternoonArrowImageView.startAnimation(rotateDown180); // Rotate arrow for afternoon
        } else if (sectionIndex == 2) {
            eveningSlotsLayout.setVisibility(View.VISIBLE); // Show slots layout
            eveningArrowImageView.startAnimation(rotateDown180); // Rotate arrow for evening
        }

        // Start rotation animation to reset to 0 degrees
        RotateAnimation rotateDown0 = new RotateAnimation(180, 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDown0.setDuration(500); // Animation duration in milliseconds
        rotateDown0.setFillAfter(true); // Keep the final state after the animation

        // Reset animations for the previously expanded section
        if (expandedSection == 0) {
            morningSlotsLayout.setVisibility(View.GONE); // Hide slots layout
            morningArrowImageView.startAnimation(rotateDown0); // Reset arrow for morning
        } else if (expandedSection == 1) {
            afternoonSlotsLayout.setVisibility(View.GONE); // Hide slots layout
            afternoonArrowImageView.startAnimation(rotateDown0); // Reset arrow for afternoon
        } else if (expandedSection == 2) {
            eveningSlotsLayout.setVisibility(View.GONE); // Hide slots layout
            eveningArrowImageView.startAnimation(rotateDown0); // Reset arrow for evening
        }

        // Update the expanded section tracker
        expandedSection = sectionIndex;
    }

    /**
     * Exact match against the array after both sides are lowercased by the caller.
     */
    private boolean containsValue(String[] array, String value) {
        return Arrays.asList(array).contains(value);
    }


    /**
     * Does nothing when the tab is already selected. Otherwise it swaps the tab backgrounds and
     * relists the schedule computed by the last refreshSlots. It does not recompute the schedule
     * or re-mark the calendar days.
     */
    private void switchTab(int position) {
        if (selectedTab == position) {
            return;
        }
        selectedTab = position;
        if (position == 0) {

            professionalButton.setBackgroundResource(R.drawable.selected_tab_rounded);
            facilityButton.setBackgroundResource(R.drawable.unselected_tab_rounded);

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    populateSlots(professionalSchedule);
                }
            });

        } else {

            professionalButton.setBackgroundResource(R.drawable.unselected_tab_rounded);
            facilityButton.setBackgroundResource(R.drawable.selected_tab_rounded);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    populateSlots(facilitySchedule);
                }
            });

        }
    }

    /**
     * Only dims or undims the button. rescheduleSubmit checks selectedSlot itself.
     */
    private void updateSubmitButton() {
        if (selectedSlot != null) {
            submitRescheduleButton.setAlpha(1);
        } else {
            submitRescheduleButton.setAlpha(0.5f);
        }
    }

    /**
     * Looks for departments whose name equals selectedSpecialty and takes the ID whose type is
     * "External"; if several match, the last one wins. If nothing matches, departmentExternalId
     * keeps its previous value. providerSlots must already be loaded.
     */
    void resolveExternalDepartment() {
        for (int i = 0; i < providerSlots.getDepartments().size(); i++) {
            if (selectedSpecialty.equals(providerSlots.getDepartments().get(i).getName())) {
                for (int j = 0; j < providerSlots.getDepartments().get(i).getIDs().size(); j++) {
                    if (providerSlots.getDepartments().get(i).getIDs().get(j).getType().equals("External")) {
                        departmentExternalId = providerSlots.getDepartments().get(i).getIDs().get(j).getId();
                    }
                }
            }
        }
    }

    /**
     * The first posted block rebuilds the dropdowns and, on the initial load, may shift the strip
     * and refresh the grids. The second block marks the days that have slots for the current tab.
     * runOnUiThread either runs the blocks inline or queues them in order, so the marking always
     * runs after the strip has been rebuilt.
     */
    public void onSlotsLoaded(GetProviderSlotsResult result) {
        providerSlots = result; // Assign to class-level variable
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getMainActivity().hideLoading();
                setupFacilitySpinner(result.getDepartments());
                // After any week change the grids are left as they were, and only the day marks
                // below are updated.
                if (isWeekChanged) {
                    return;
                }
                // Check if the facility spinner contains "Hospital"
                if (facilityspinner.getText().toString().contains("Hospital") || facilityspinner.getText().toString().contains("HOSPITAL")) {
                    calendar.setTime(weekStartDate); // Back to the strip's first day, which setupCalendar moved past
                    calendar.add(Calendar.DAY_OF_MONTH, 1); // Increase the Calendar by 1 day
                    setupCalendar();
                    selectedDate = weekStartDate; // The strip's first day, drawn selected, is the day listed and booked
                }
                // The grids refresh here only while the first week is shown.
                if (weekOffset == 0) {
                    refreshSlots();
                }
            }
        });

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
        if (selectedTab == 0) {
            markAvailableDays(
                    FlagshipKeys.accessor.getProfessionalVisitTypeId(),
                    FlagshipKeys.accessor.getProfessionalAlternateVisitTypeId(),
                    FlagshipKeys.accessor.getSharedVisitTypeId(),
                    FlagshipKeys.accessor.getExtraVisitTypeId1(),
                    FlagshipKeys.accessor.getExtraVisitTypeId2(),
                    FlagshipKeys.accessor.getExtraVisitTypeId3(),
                    FlagshipKeys.accessor.getExtraVisitTypeId4(),
                    FlagshipKeys.accessor.getExtraVisitTypeId5(),
                    FlagshipKeys.accessor.getExtraVisitTypeId6()
            );
        } else {
            markAvailableDays(
                    FlagshipKeys.accessor.getFacilityVisitTypeId(),
                    FlagshipKeys.accessor.getFacilityAlternateVisitTypeId(),
                    FlagshipKeys.accessor.getSharedVisitTypeId(),
                    FlagshipKeys.accessor.getExtraVisitTypeId1(),
                    FlagshipKeys.accessor.getExtraVisitTypeId2(),
                    FlagshipKeys.accessor.getExtraVisitTypeId3(),
                    FlagshipKeys.accessor.getExtraVisitTypeId4(),
                    FlagshipKeys.accessor.getExtraVisitTypeId5(),
                    FlagshipKeys.accessor.getExtraVisitTypeId6()
            );
        }
            }
        });

    }

    /**
     * Dims the toolbar's right button and makes it unclickable. setupSpecialtySpinner calls this
     * when a facility has no departments.
     */
    void disableRightButton() {
        btnRight.setAlpha(0.5f);
        btnRight.setClickable(false);
    }

    /**
     * Restores the right button when the user picks a specialty.
     */
    void enableRightButton() {
        btnRight.setAlpha(1f);
        btnRight.setClickable(true);
    }

    /**
     * Sets selectedDoctor to the last doctor at that facility. If no doctor matches, the previous
     * one stays.
     */
    void findDoctorByFacility(String facilityId) {
        for (int i = 0; i < doctorItems.size(); i++) {
            if (facilityId.equals(doctorItems.get(i).getFacilityId())) {
                selectedDoctor = doctorItems.get(i);
            }
        }

    }


    @OnClick
    void afternoonLayoutClicked() {
        toggleSection(1);
    }

    /**
     * Hides the loading indicator and shows the message. When resetSlots is true, it also replaces
     * professionalSchedule with an empty day and relists it, whatever tab is selected, so all
     * three sections read unavailable.
     */
    public void showErrorMessage(boolean resetSlots, final String errorMessage) {
        Logger.log("showErrorMessage : errorMessage : " + errorMessage);
        getMainActivity().hideLoading();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getMainActivity().showMessage(errorMessage);
                if (resetSlots) {
                    professionalSchedule = new ScheduleDay();
                    professionalSchedule.setSlots(new ArrayList<>());
                    populateSlots(professionalSchedule);
                }
            }
        });
    }

    /**
     * Recomputes both schedules for selectedDate and shows the one for the current tab. Before any
     * result has loaded, providerSlots is null; the exception that follows is swallowed here and
     * the grids stay as they were.
     */
    void refreshSlots() {
        try {
            // Runs first because both lookups below match on departmentExternalId.
            resolveExternalDepartment();
            professionalSchedule = findScheduleDay(
                    FlagshipKeys.accessor.getProfessionalVisitTypeId(),
                    FlagshipKeys.accessor.getProfessionalAlternateVisitTypeId(),
                    FlagshipKeys.accessor.getSharedVisitTypeId(),
                    FlagshipKeys.accessor.getExtraVisitTypeId1(),
                    FlagshipKeys.accessor.getExtraVisitTypeId2(),
                    FlagshipKeys.accessor.getExtraVisitTypeId3(),
                    FlagshipKeys.accessor.getExtraVisitTypeId4(),
                    FlagshipKeys.accessor.getExtraVisitTypeId5(),
                    FlagshipKeys.accessor.getExtraVisitTypeId6());

            facilitySchedule = findScheduleDay(
                    FlagshipKeys.accessor.getFacilityVisitTypeId(),
                    FlagshipKeys.accessor.getFacilityAlternateVisitTypeId(),
                    FlagshipKeys.accessor.getSharedVisitTypeId(),
                    FlagshipKeys.accessor.getExtraVisitTypeId1(),
                    FlagshipKeys.accessor.getExtraVisitTypeId2(),
                    FlagshipKeys.accessor.getExtraVisitTypeId3(),
                    FlagshipKeys.accessor.getExtraVisitTypeId4(),
                    FlagshipKeys.accessor.getExtraVisitTypeId5(),
                    FlagshipKeys.accessor.getExtraVisitTypeId6());
            if (selectedTab == 0) {
                populateSlots(professionalSchedule);
            } else {
                populateSlots(facilitySchedule);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Pops the back stack to the medical directory, leaving the booking flow.
     */
    @OnClick
    void cancelBooking() {
        DashboardNavigator.getInstance(getActivity()).popToTag(MedicalDirectoryFragment.class.getName());
    }

    /**
     * Opens the profile of the first doctor in the list.
     */
    @OnClick
    void doctorDetailsSubmit() {
        DashboardNavigator.getInstance(getActivity()).showFragment(ProfessionalDetailsFragment.newInstance(doctorItems.get(0).getUniqueId(), ""));
    }

    @OnClick
    void eveningLayoutClicked() {
        toggleSection(2);
    }

    @OnClick
    void facilitySubmit() {
        switchTab(1);
    }

    /**
     * Checks the user against every doctor in the list, not only doctorItem, and against existing
     * appointments. The first failing rule shows its message and stops; the order is: a minor with
     * a dental hygienist, a minor with a smoking department, no facility access, an existing
     * appointment with the same provider, an existing appointment in the same department, then a
     * non-female adult at a women's facility. If every rule passes, it opens step three with the
     * visit type of the schedule that is shown.
     */
    public void validateAndProceed(DoctorItem doctorItem) {

        boolean hasDHSRestriction = false;
        boolean isPHCMatchingUserFacility = false;
        boolean isSameFacility = false;
        boolean hasUserFacilityRestriction = false;
        boolean isFemaleMedicalDirectory = false;
        boolean isHospitalFacility = false;
        boolean isTeleMedicineFacility = false;

        // The flags are set if any item matches, and they carry over to later items in the loop.
        for (DoctorItem item : doctorItems) {
            String department = item.getDepartmentName().toLowerCase();
            if (department.contains("dental hygienist")) {
                hasDHSRestriction = true;
            }
            if (department.contains("smoking")) {
                hasUserFacilityRestriction = true;
            }
            String facility = item.getFacilityName().toLowerCase();
            if (facility.contains("women")) {
                isFemaleMedicalDirectory = true;
            }
            if (item.getIsTeleMedicine()) {
                isTeleMedicineFacility = true;
            }

            if (facility.contains("hospital")) {
                isHospitalFacility = true;
            }

            // Once any smoking department has been seen, every later item named Al Towar PHC or Al
            // Barsha PHC is checked against its own list of PHC names, compared with the user's
            // PHC in lower case.
            if (hasUserFacilityRestriction) {
                if (item.getFacilityName().toLowerCase().equals("Al Towar PHC".toLowerCase())) {
                    String[] phcArray = {"al mamzar", "al twoar", "al mizhar", "al khwaneej", "nad alhamar"};
                    if (containsValue(phcArray, user.getPhc().toLowerCase())) {
                        isPHCMatchingUserFacility = true;
                        isSameFacility = true;
                    }
                } else if (item.getFacilityName().toLowerCase().equals("Al Barsha PHC".toLowerCase())) {
                    String[] array2 = {"al barsha", "al badaa", "nad alshiba", "alusailly", "al-safa", "al-mankhool", "zabeel"};
                    if (containsValue(array2, user.getPhc().toLowerCase())) {
                        isPHCMatchingUserFacility = true;
                        isSameFacility = true;
                    }
                }

            }
            // A direct match on facility name, after lowercasing and Utils.stripQuotes, also
            // grants access. This check is skipped once a PHC list has matched, since
            // isSameFacility is already true by then.
            if (!isPHCMatchingUserFacility && Utils.stripQuotes(user.getPhc().toLowerCase()).equals(Utils.stripQuotes(item.getFacilityName().toLowerCase()))) {
                isSameFacility = true;
            }
        }

        boolean hasSameProviderAppointment = false;
        boolean hasSameDepartmentAppointment = false;
        // Compares every appointment with every doctor. An exception stops the loop and keeps
        // whatever flags were already set.
        try {
            for (Appointment appointment : appointments) {
                for (DoctorItem item : doctorItems) {
                    if (appointment.getProviderID().equals(item.getProviderId())) {
                        hasSameProviderAppointment = true;
                    }

                    if (appointment.getFacilityName().toLowerCase().equals(item.getFacilityName().toLowerCase())) {

                    }

                    if (departmentExternalId.equals(appointment.getDepartmentId())) {
                        hasSameDepartmentAppointment = true;
                    }
                }
            }
        } catch (Exception e) {

        }

        if (hasDHSRestriction && isMinor(user.getDOB())) {
            String errorMessage = getString(R.string.dhs_restriction_message);
            getMainActivity().showMessage(errorMessage);
            return;
        }


        if (hasUserFacilityRestriction && isMinor(user.getDOB())) {
            String errorMessage = getString(R.string.validation_message_minor_smoking);
            getMainActivity().showMessage(errorMessage);
            return;
        }

        // Hospital and telemedicine facilities are let through even when the user's PHC does not
        // match.
        if (!isSameFacility && !isHospitalFacility && !isTeleMedicineFacility) {
            String errorMessage = getString(R.string.yellow_dhs_access_permission_message_step1);
            getMainActivity().showMessage(errorMessage);
            return;
        }

        if (hasSameProviderAppointment) {
            String errorMessage = getString(R.string.samedoctor_appointment_exist_validation);
            getMainActivity().showMessage(errorMessage);
            return;
        }

        if (hasSameDepartmentAppointment) {
            String errorMessage = getString(R.string.appointment_same_department_error);
            getMainActivity().showMessage(errorMessage);
            return;
        }


        // Applies only to adults whose gender is not "F". "M" gets the male message and any other
        // value gets the other message.
        if (isFemaleMedicalDirectory && !user.getGender().equals("F") && !isMinor(user.getDOB())) {
            if (user.getGender().equals("M")) {
                String errorMessage = getString(R.string.error_medical_directory_male);
                getMainActivity().showMessage(errorMessage);
                return;
            } else {
                String errorMessage = getString(R.string.error_medical_directory_other);
                getMainActivity().showMessage(errorMessage);
                return;
            }

        }

        // Step three receives the specialty chosen here in place of the doctor's own department
        // name.
        doctorItem.setDepartmentName(selectedSpecialty);

        if (selectedTab == 0) {
            DashboardNavigator.getInstance(getActivity()).showFragment(PSBookAppointmentStepThreeFragment.newInstance(doctorItem, professionalSchedule.getVisitType().getID(), selectedSlot.getTime(), selectedDate, true, dependent));
        } else {
            DashboardNavigator.getInstance(getActivity()).showFragment(PSBookAppointmentStepThreeFragment.newInstance(doctorItem, facilitySchedule.getVisitType().getID(), selectedSlot.getTime(), selectedDate, true, dependent));
        }
    }

    @OnClick
    void morningLayoutClicked() {
        toggleSection(0);
    }

    /**
     * Moves the strip forward one week and requests that week's slots. The guard keeps a full week
     * of strip entries ahead; for example, with 365 days the last allowed move goes from offset
     * 351 to 358, and a tap at 358 does nothing because 358 + 14 > 365.
     */
    @OnClick
    void nextWeekClicked() {
        if (weekOffset + 14 > calendarDays.size()) {
            return;
        }
        weekOffset = weekOffset + 7;
        // calendar already sits at the current week's end, so the new week starts there and ends
        // seven days later.
        weekStartDate = calendar.getTime(); // Set current date as the week start
        calendar.add(Calendar.DAY_OF_MONTH, 7); // Move forward a week
        weekEndDate = calendar.getTime(); // Set the end date to be the end of the new week
        isWeekChanged = true;
        layoutManager.scrollToPositionWithOffset(weekOffset, 7);
        requestSlots();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Bind the views using ButterKnife
        ButterKnife.bind(this, getView());

        // Configure the toolbar
        configureToolbar();
        if (getArguments() != null) {
            user = getArguments().getParcelable("param1");
            getArguments().getString("param1");
            getArguments().getString("param2");
            doctorItems = getArguments().getParcelableArrayList("param3");
            // The first doctor drives the cutoff rule until a facility is picked.
            selectedDoctor = doctorItems.get(0);
            appointments = getArguments().getParcelableArrayList("appointments");
        }
        loadInitialData();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.onDetach();
        isInitialLoad = true; // Set the flag to true initially
        calendar = Calendar.getInstance();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.ps_book_appointment_step1, parent, false);
    }

    @Override
    public void onDestroy() {
        // Cancels the presenter's work before the fragment is destroyed.
        presenter.cancel();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes any open spinner popup when the fragment stops, so it does not stay on screen
        // over other content.
        if (spechspinner.isShowing()) {
            spechspinner.dismiss();
        }
        if (facilityspinner.isShowing()) {
            facilityspinner.dismiss();
        }
    }

    /**
     * Moves the strip back one week. At the first week the offset is put back to 0 and nothing is
     * requested. Otherwise calendar, which sits at the current week's end, goes back 14 days to
     * the previous week's start and then forward 7 days to its end; for example, from offset 7 the
     * range returns to the strip's first seven days.
     */
    @OnClick
    void prevoiusWeekClicked() {
        weekOffset = weekOffset - 7;
        if (weekOffset < 0) {
            weekOffset = 0;
            return;
        }
        calendar.add(Calendar.DAY_OF_MONTH, -14); // Go back two weeks (14 days)
        weekStartDate = calendar.getTime(); // Set the new startdate to be the start of the previous week
        calendar.add(Calendar.DAY_OF_MONTH, 7); // Move forward by 7 days to set the end date for the right week
        weekEndDate = calendar.getTime();
        isWeekChanged = true;
        layoutManager.scrollToPositionWithOffset(weekOffset, 7);
        requestSlots();
    }

    @OnClick
    void professionalubmit() {
        switchTab(0);
    }

    /**
     * Builds the facility dropdown from the departments that have a facility ID. The items go
     * through a LinkedHashSet, which keeps first-seen order and drops items that compare equal. A
     * single facility is selected automatically and its specialties are auto-picked. With several
     * facilities, the specialty list uses the facility already selected. With none, the tab
     * buttons, dropdowns and appointment section are hidden.
     */
    public void setupFacilitySpinner(final ArrayList<Departments> departments) {
        List<appointmentSpinnerItem> spinnerItems = new ArrayList<>();
        if (departments == null) {
            return;
        }
        for (int i = 0; i < departments.size(); i++) {
            for (int j = 0; j < departments.size(); j++) {
                if (departments.get(i).getFacilityID() != null) {
                    spinnerItems.add(new appointmentSpinnerItem(departments.get(i).getFacilityID(), departments.get(i).getFacilityName()));
                }
            }
        }
        if (spinnerItems.size() > 0) {
            LinkedHashSet<appointmentSpinnerItem> uniqueList = new LinkedHashSet<>(spinnerItems);
            spinnerItems = new ArrayList<>(uniqueList);
            appointmentSpinnerAdapter adapter = new appointmentSpinnerAdapter(facilityspinner);
            adapter.setItems(spinnerItems);
            facilityspinner.setSpinnerAdapter(adapter);
            if (spinnerItems.size() == 1) {
                facilityspinner.selectItemByIndex(0);
                selectedFacilityId = spinnerItems.get(0).getID();
                setupSpecialtySpinner(selectedFacilityId, departments, true);
            } else {
                setupSpecialtySpinner(selectedFacilityId, departments, false);
            }
        } else {
            btnLayout.setVisibility(View.GONE);
            dropDownLayout.setVisibility(View.GONE);
            appointmentLayout.setVisibility(View.GONE);
        }

        // Ties the spinner's popup to this fragment's lifecycle.
        facilityspinner.setLifecycleOwner(this);
        facilityspinner.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener<appointmentSpinnerItem>() {
            @Override
            public void onItemSelected(int oldIndex, appointmentSpinnerItem oldItem, int i, appointmentSpinnerItem appointmentSpinnerItem) {
                // Picking a facility clears the specialty, switches selectedDoctor to a doctor at
                // that facility, and rebuilds the specialty list with auto-pick enabled.
                selectedFacilityId = appointmentSpinnerItem.getID();
                spechspinner.clearSelectedItem();
                findDoctorByFacility(selectedFacilityId.toString());
                setupSpecialtySpinner(selectedFacilityId, departments, true);
            }
        });
    }

    /**
     * Lists the names of the departments whose facility ID matches, ignoring case. If
     * autoSelectSpeciality is set and there is exactly one department, it is picked and slots are
     * refreshed. If a specialty was ever picked by the user, slots are refreshed again with the
     * selectedSpecialty still held. An empty list dims the right button.
     */
    public void setupSpecialtySpinner(String facilityID, final ArrayList<Departments> departments, Boolean autoSelectSpeciality) {
        List<appointmentSpinnerItem> spinnerItems = new ArrayList<>();
        // Add elements one by one
        for (int i = 0; i < departments.size(); i++) {
            if (facilityID != null) {
                if (departments.get(i).getFacilityID() != null && facilityID.equalsIgnoreCase(departments.get(i).getFacilityID())) {
                    spinnerItems.add(new appointmentSpinnerItem(departments.get(i).getFacilityID(), departments.get(i).getName()));
                }
            }
        }
        if (spinnerItems.size() > 0) {
            appointmentSpinnerAdapter adapter = new appointmentSpinnerAdapter(spechspinner);
            adapter.setItems(spinnerItems);
            spechspinner.setSpinnerAdapter(adapter);
            if (autoSelectSpeciality && spinnerItems.size() == 1) {
                spechspinner.selectItemByIndex(0);
                selectedSpecialty = spinnerItems.get(0).getText().toString();
                refreshSlots();
            }
            if (isSpecialtySelected) {
                refreshSlots();
            }

        } else {
            disableRightButton();
        }

        spechspinner.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener<appointmentSpinnerItem>() {
            @Override
            public void onItemSelected(int oldIndex, appointmentSpinnerItem oldItem, int position, appointmentSpinnerItem item) {
                // Picking a specialty re-enables the right button, records the name and relists
                // the slots for selectedDate.
                enableRightButton();
                selectedSpecialty = item.getText().toString();
                isSpecialtySelected = true;
                refreshSlots();
            }
        });
    }

    /**
     * Does nothing until a slot is chosen. It then uses the last doctor whose facility equals
     * selectedFacilityId and whose department ID equals departmentExternalId, stops if there is
     * none, and swallows any exception thrown during validation or navigation.
     */
    @OnClick
    void rescheduleSubmit() {
        if (selectedSlot != null) {
            DoctorItem doctorItem = null;
            for (int i = 0; i < doctorItems.size(); i++) {
                if (doctorItems.get(i).getFacilityId().equals(selectedFacilityId) && doctorItems.get(i).getDepartmentID().equals(departmentExternalId)) {
                    doctorItem = doctorItems.get(i);
                }
            }
            if (doctorItem == null) {
                return;
            }
            try {
                validateAndProceed(doctorItem);
            } catch (Exception e) {

            }

        }

    }
}
