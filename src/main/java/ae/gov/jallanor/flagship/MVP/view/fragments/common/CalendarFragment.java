/*
 * Shows a date picker under a back-style toolbar and reports the chosen date to a
 * DateSelectionListener. A factory sets the initial date, the minimum date and optionally the
 * maximum date. onActivityCreated binds views, styles the toolbar and pushes those dates into the
 * CalendarView. Each day tap overwrites selectedDate, and the toolbar's left and right actions end
 * in onCancelClicked or onDoneClicked, which forward to the listener if one is set.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.common;

import ae.gov.jallanor.flagship.R;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Calendar;
import java.util.Date;

public class CalendarFragment extends ToolBarFragment {

    private String title;
    
    @BindView(R.id.title_title)
    public TextView titleTitle;

    @BindView(R.id.calendar_view)
    CalendarView calendarView;

    /**
     * All three dates default to the moment of construction, so a fragment made with
     * newInstanceWithMinDate keeps that moment as its maximum date.
     */
    public Date selectedDate = new Date();

    public Date minDate = new Date();

    public Date maxDate = new Date();

    private DateSelectionListener listener;

    private void setupToolbar() {
        applyStyle(STYLE_BACK);

        titleTitle.setText(title);

        titleTitle.setTextColor(getResources().getColor(R.color.white));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);

        configureLeftText(getString(R.string.clear_all), toolBarListener);
        configureRightText(getString(R.string.done), toolBarListener);
    }

    private void setupCalendar() {
        // The null checks let a factory pass null for a bound, which leaves the CalendarView's own
        // setting for it unchanged.
        if (selectedDate != null) {
            calendarView.setDate(selectedDate.getTime());
        }
        if (minDate != null) {
            calendarView.setMinDate(minDate.getTime());
        }
        if (maxDate != null) {
            calendarView.setMaxDate(maxDate.getTime());
        }

        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                // Calendar.getInstance starts at the current time and set(year, month, dayOfMonth)
                // replaces only the date, so the stored Date carries the current time of day. The
                // month is zero-based in both CalendarView and Calendar, so March arrives as 2.
                Calendar c = Calendar.getInstance();
                c.set(year, month, dayOfMonth);
                selectedDate = c.getTime();
            }
        });
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment CalendarFragment.
     */
    public static CalendarFragment newInstanceWithMinDate(Date selectedDate, Date minDate) {
        // The factories set fields directly rather than arguments, so a fragment recreated from
        // its arguments falls back to the current-time defaults.
        CalendarFragment f = new CalendarFragment();
        f.selectedDate = selectedDate;
        f.minDate = minDate;
        return f;
    }

    public static CalendarFragment newInstanceWithRange(Date selectedDate, Date minDate, Date maxDate) {
        CalendarFragment f = new CalendarFragment();
        f.selectedDate = selectedDate;
        f.minDate = minDate;
        f.maxDate = maxDate;
        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Binding must come before setupToolbar and setupCalendar, which both use the bound views.
        ButterKnife.bind(this, getView());

        setupToolbar();
        setupCalendar();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title defaults to the calendar_title string and is replaced only when an ARG_TITLE
        // argument is present. The factories here set no arguments, so their fragments always get
        // the default.
        title = getString(R.string.calendar_title);
        if (getArguments() != null) {
            title = getArguments().getString("ARG_TITLE", title);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_calendar, container, false);

        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a detached fragment no longer calls back into its former host.
        listener = null;
    }

    public void onCancelClicked() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    public void onDoneClicked() {
        if (listener != null) {
            // Sends the last tapped day, or the initial selectedDate if no day was tapped; that
            // value is null if the factory passed null.
            listener.onDateSelected(selectedDate);
        }
    }

    public void setListener(DateSelectionListener listener) {
        this.listener = listener;
    }

    public interface DateSelectionListener {
        void onDateSelected(Date date);
        void onCancel();
    }

    /**
     * The left toolbar action cancels and the right one confirms, both through the listener checks
     * above.
     */
    private ToolbarActionListener toolBarListener = new ToolbarActionListener() {
        @Override
        public void onLeftAction() {
            onCancelClicked();
        }
        @Override
        public void onRightAction() {
            onDoneClicked();
        }
    };
}
