package epic.mychart.android.library.shared.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.utilities.StringUtils;

import epic.mychart.android.library.R;
import epic.mychart.android.library.common.dates.DateViewModel;
import epic.mychart.android.library.utilities.DateUtil;
import epic.mychart.android.library.utilities.LocaleUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * TextViews for displaying the month, day and year of a date in a general card.
 */

public class DateView extends LinearLayout{
    private TextView monthView;
    private TextView dayView;
    private TextView yearView;

    public DateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews()
    {
        // The layout is chosen from the locale before inflating. The field order is therefore
        // fixed when the view is constructed, and a later locale change does not reorder it.
        View v = inflate(getContext(), getDateOrder(), this);

        monthView = (TextView) v.findViewById(R.id.wp_date_view_month);
        yearView = (TextView) v.findViewById(R.id.wp_date_view_year);
        dayView = (TextView) v.findViewById(R.id.wp_date_view_day);
        // The day field is made visible whatever the layout's default is.
        dayView.setVisibility(View.VISIBLE);

        IPETheme theme = SessionStore.getTheme();
        if (theme != null) {
            int tintColor = theme.getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR);
            monthView.setTextColor(tintColor);
            dayView.setTextColor(tintColor);
            yearView.setTextColor(tintColor);
        }
    }

    /**
     * Uses the day, month and year layouts to change the DateView Order
     */
    private int getDateOrder()
    {
        // Right-to-left locales always use day-month-year, and no pattern is checked for them.
        if (LocaleUtil.isRtl()) {
            return R.layout.wp_general_card_date_dmy;
        }

        // Start with the month-day-year layout as the default
        int layout = R.layout.wp_general_card_date_mdy;

        // Get the date format, and ensure it's the proper format (simple date)
        DateFormat format = DateUtil.getDateFormat(DateUtil.DateFormatStringType.MEDIUM_DATE);
        // A format that is not a SimpleDateFormat has no pattern to read, so month-day-year is
        // kept.
        if (!(format instanceof SimpleDateFormat)) {
            return layout;
        }

        // Get the pattern from the simple date, and ensure it's not blank.
        SimpleDateFormat simpleDate = (SimpleDateFormat)format;
        String pattern = simpleDate.toPattern();
        if (StringUtils.isBlankText(pattern)) {
            return layout;
        }

        // Pick the layout from the first field of the pattern
        switch (pattern.substring(0, 1).toLowerCase()) {
            case "d":
                layout = R.layout.wp_general_card_date_dmy;
                break;
            case "y":
                layout = R.layout.wp_general_card_date_ymd;
                break;
        }

        return layout;
    }

    /**
     * Returns the currently set day TextView Text
     */
    public String getDayText()
    {
        return dayView.getText().toString();
    }

    /**
     * Returns the currently set month TextView Text
     */
    public String getMonthText()
    {
        return monthView.getText().toString();
    }

    /**
     * Applies the correct text to the Day View Views of the Date View.
     */
    public void setViewModel(DateViewModel viewModel)
    {
        monthView.setText(viewModel.getMonth());
        monthView.setContentDescription(viewModel.getContentDescription());
        dayView.setText(viewModel.getDay());
        yearView.setText(viewModel.getYear());
    }

}
