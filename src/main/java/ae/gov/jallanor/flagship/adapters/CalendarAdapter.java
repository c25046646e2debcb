/*
 * Binds a list of CalenderDay entries into fixed-width day cells, each showing the abbreviated
 * month name and the day of month, and tracks which cell is highlighted. Before any tap, the
 * constructor picks an auto-selected date: the lowest day of the given calendar's month, or today
 * when no calendar is given. A tap stores its position, turns auto-selection off, calls the
 * OnDateClickListener and redraws every row. bindSelectedDay and bindEnabledDay then style each
 * cell, and the latter greys out days with no available slots. setOnDateClickListener has to be
 * called before the first row is created.
 */
package ae.gov.jallanor.flagship.adapters;

import ae.gov.jallanor.flagship.MVP.model.CalenderDay;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.LanguageCodes;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

public final class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.CalendarDayHolder> {
    
    /**
     * Position the user last tapped or set through selectPosition; -1 matches no row.
     */
    private int selectedPosition = -1;
    private final Context context;
    private final ArrayList<CalenderDay> days;
    private OnDateClickListener clickListener;
    private final int itemWidth;
    private final Calendar selectedDate;
    private final Calendar currentDate;
    /**
     * minDay, minMonth and minYear name the date highlighted before any tap. They come from
     * selectedDate when it is non-null and from currentDate otherwise.
     */
    private final int minDay;
    private final int minMonth;
    private final int minYear;
    /**
     * Stays true until the first tap. While it is true, the row matching minDay/minMonth/minYear
     * is drawn selected as well as any row matching selectedPosition.
     */
    private boolean autoSelect = true;
    private final int currentMonth;
    private final int currentYear;
    private final int currentDay;

    
    public CalendarAdapter(Context context, ArrayList<CalenderDay> data, int itemWidth, Calendar currentDate, Calendar calendar) {
        super();
        this.context = context;
        this.days = data;
        this.itemWidth = itemWidth;
        this.currentDate = currentDate;
        this.selectedDate = calendar;
        this.currentMonth = currentDate.get(Calendar.MONTH);
        this.currentYear = this.currentDate.get(Calendar.YEAR);
        this.currentDay = this.currentDate.get(Calendar.DAY_OF_MONTH);
        // getActualMinimum(DATE) is the smallest day-of-month of selectedDate's month, which is 1
        // on a Gregorian calendar. So a selectedDate of 15 March auto-selects the 1 March row of
        // that year, not the 15th.
        if(this.selectedDate != null) {
            this.minDay = selectedDate.getActualMinimum(Calendar.DATE);
        }else{
            this.minDay = currentDay;
        }
        if(this.selectedDate != null)
            this.minMonth = selectedDate.get(Calendar.MONTH);
        else
            this.minMonth = currentMonth;
        if(this.selectedDate != null)
            this.minYear = selectedDate.get(Calendar.YEAR);
        else
            this.minYear = currentYear;
    }

    @Override
    public int getItemCount() {
        return days.size();
    }
    
    @Override
    public void onBindViewHolder(final CalendarDayHolder holder, int position)  {
        String monthName;
        Calendar cal = Calendar.getInstance();
        cal.setTime(days.get(position).getDate());
        // The row's date is split into fields so it can be compared with the auto-selection date
        // further down.
        int month = cal.get(Calendar.MONTH);
        int year = cal.get(Calendar.YEAR);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        Locale locale;
        // Month abbreviations are Arabic when the app language is Arabic and English for every
        // other language.
        if (Objects.equals(FlagshipApplication.currentLanguage, LanguageCodes.ar)) {
            locale = new Locale("ar");
        } else {
            locale = new Locale("en");
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM", locale);
        monthName = simpleDateFormat.format(days.get(position).getDate());
        TextView monthTextView = holder.getMonthTextView();
        if (monthTextView != null) {
            monthTextView.setText(monthName);
        } else {
            // Each view missing from the cell layout fails at once with a NullPointerException;
            // the bind helpers repeat this pattern.
            throw new NullPointerException();
        }
        TextView dateTextView = holder.getDateTextView();
        if (dateTextView != null) {
            dateTextView.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
            LinearLayout linearLayout = holder.getLinearLayout();
            if (linearLayout != null) {
                linearLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public final void onClick(View it) {
                        // A tap records the position, ends auto-selection for good, informs the
                        // listener and redraws every row, so the previously highlighted cell is
                        // rebound as unselected.
                        CalendarAdapter.this.selectedPosition = position;
                        CalendarAdapter.this.autoSelect = false;
                        holder.getListener().onDateSelected(position);
                        CalendarAdapter.this.notifyDataSetChanged();
                    }
                });

                // The tapped position wins. Otherwise the auto-selection date is highlighted only
                // while autoSelect is true, so after the first tap only the tapped cell stays
                // highlighted.
                if (selectedPosition == position) {
                    bindSelectedDay(holder, position);
                } else if (day == minDay && month == minMonth && year == minYear && autoSelect) {
                    bindSelectedDay(holder, position);
                } else {
                    bindEnabledDay(holder, position);
                }
                return;
            } else {
                throw new NullPointerException();
            }
        } else {
            throw new NullPointerException();
        }
    }

    
    @Override
    public CalendarDayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this.context).inflate(ae.gov.jallanor.flagship.R.layout.calendar_day, parent, false);
        // Each holder keeps the listener it was built with, so a row created before
        // setOnDateClickListener is called throws here.
        OnDateClickListener onDateClickListener = this.clickListener;
        if (onDateClickListener != null) {
            CalendarDayHolder dayHolder = new CalendarDayHolder(itemView, onDateClickListener);
            LinearLayout linearLayout = dayHolder.getLinearLayout();
            // Overrides the layout's own width with the width given to the constructor.
            linearLayout.getLayoutParams().width = this.itemWidth;
            return dayHolder;
        }
        throw new NullPointerException();
    }

    /**
     * Draws an unhighlighted day with black text and the normal background. If the day has no
     * available slots, it switches to the disabled background and colour and hides the dot. The
     * cell stays enabled in both cases.
     */
    private final void bindEnabledDay(CalendarDayHolder holder, int position) {
        TextView dateTextView = holder.getDateTextView();
        if (dateTextView != null) {
            dateTextView.setTextColor(Color.BLACK);
            TextView monthTextView = holder.getMonthTextView();
            if (monthTextView != null) {
                monthTextView.setTextColor(Color.BLACK);
                LinearLayout linearLayout = holder.getLinearLayout();
                if (linearLayout != null) {
                    linearLayout.setBackgroundResource(ae.gov.jallanor.flagship.R.drawable.day_background_unselected);
                    LinearLayout linearLayout2 = holder.getLinearLayout();
                    if (linearLayout2 != null) {
                        linearLayout2.setEnabled(true);
                        if (this.days.get(position).isHasAvailableSlots()) {
                            holder.getAvailabilityDotView().setVisibility(View.VISIBLE);
                            holder.getAvailabilityDotView().setBackgroundDrawable(this.context.getDrawable(ae.gov.jallanor.flagship.R.drawable.availability_icon));
                            return;
                        } else {
                            LinearLayout linearLayout3 = holder.getLinearLayout();
                            if (linearLayout3 != null) {
                                linearLayout3.setBackgroundResource(ae.gov.jallanor.flagship.R.drawable.day_background_disabled);
                                TextView dateTextView2 = holder.getDateTextView();
                                if (dateTextView2 != null) {
                                    dateTextView2.setTextColor(this.context.getColor(ae.gov.jallanor.flagship.R.color.colorDisabledDate));
                                    TextView monthTextView2 = holder.getMonthTextView();
                                    if (monthTextView2 != null) {
                                        monthTextView2.setTextColor(this.context.getColor(ae.gov.jallanor.flagship.R.color.colorDisabledDate));
                                        holder.getAvailabilityDotView().setVisibility(View.INVISIBLE);
                                        return;
                                    }
                                    throw new NullPointerException();
                                }
                                throw new NullPointerException();
                            }
                            throw new NullPointerException();
                        }
                    } else {
                        throw new NullPointerException();
                    }
                } else {
                    throw new NullPointerException();
                }
            } else {
                throw new NullPointerException();
            }
        } else {
            throw new NullPointerException();
        }
    }

    /**
     * Draws the highlighted day with white text and the selected background. It disables the cell,
     * so tapping it again does nothing, and hides the availability dot whatever the slots.
     */
    private final void bindSelectedDay(CalendarDayHolder holder, int position) {
        TextView dateTextView = holder.getDateTextView();
        if (dateTextView != null) {
            dateTextView.setTextColor(Color.parseColor("#FFFFFF"));
            TextView monthTextView = holder.getMonthTextView();
            if (monthTextView != null) {
                monthTextView.setTextColor(Color.parseColor("#FFFFFF"));
                LinearLayout linearLayout = holder.getLinearLayout();
                if (linearLayout != null) {
                    linearLayout.setBackgroundResource(ae.gov.jallanor.flagship.R.drawable.day_background_selected);
                    LinearLayout linearLayout2 = holder.getLinearLayout();
                    if (linearLayout2 != null) {
                        linearLayout2.setEnabled(false);
                        holder.getAvailabilityDotView().setVisibility(View.INVISIBLE);
                        return;
                    }
                    throw new NullPointerException();
                }
                throw new NullPointerException();
            }
            throw new NullPointerException();
        }
        throw new NullPointerException();
    }

    /**
     * Only stores the position: nothing is redrawn until the adapter is notified, and autoSelect
     * is left unchanged, so the auto-selection date can still appear highlighted next to it.
     */
    public final void selectPosition(int position) {
        this.selectedPosition = position;
    }
    
    public final void setOnDateClickListener(OnDateClickListener listener) {
        this.clickListener = listener;
    }
    
    /**
     * Looks up the four child views of the calendar_day layout by id once and carries the click
     * listener it was created with.
     */
    public final class CalendarDayHolder extends RecyclerView.ViewHolder {
        private TextView monthTextView;
        private TextView dateTextView;
        private LinearLayout linearLayout;
        private View availabilityDotView;


        private final OnDateClickListener listener;

        public final View getAvailabilityDotView() {
            return this.availabilityDotView;
        }

        public final LinearLayout getLinearLayout() {
            return this.linearLayout;
        }

        public final OnDateClickListener getListener() {
            return this.listener;
        }

        public final TextView getDateTextView() {
            return this.dateTextView;
        }

        public final TextView getMonthTextView() {
            return this.monthTextView;
        }

        public CalendarDayHolder(View itemView, OnDateClickListener listener) {
            super(itemView);
            this.listener = listener;
            this.dateTextView = (TextView) itemView.findViewById(R.id.txt_date);
            this.monthTextView = (TextView) itemView.findViewById(R.id.txt_month);
            this.availabilityDotView = itemView.findViewById(R.id.availabilityDotView);
            this.linearLayout = (LinearLayout) itemView.findViewById(R.id.calendar_linear_layout);
        }
    }
    
    /**
     * Receives the adapter position of the tapped day.
     */
    public interface OnDateClickListener {
        void onDateSelected(int position);
    }
}
