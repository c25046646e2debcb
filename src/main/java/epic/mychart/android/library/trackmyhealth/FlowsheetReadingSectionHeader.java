package epic.mychart.android.library.trackmyhealth;

import android.content.Context;

import epic.mychart.android.library.R;
import epic.mychart.android.library.utilities.DateUtil;

import java.util.Date;

/**
 * Represents a section header reading in a flowsheet row.
 */
class FlowsheetReadingSectionHeader extends FlowsheetReading
{
    /**
     * May be null, and getHeaderText then returns an empty string.
     */
    private final Date sectionDate;

    public FlowsheetReadingSectionHeader(Date sectionDate)
    {
        // Only the date is set here. All inherited reading fields keep the FlowsheetReading
        // defaults.
        this.sectionDate = sectionDate;
    }

    /**
     * Gets the header text.
     */
    public String getHeaderText(Context context)
    {
        if (sectionDate == null) {
            return "";
        }

        // Section header is "This Month" if the section represents the current month, else it is "Month Year"
        if (DateUtil.isSameMonth(sectionDate, new Date()))
        {
            return context.getString(R.string.wp_flowsheet_row_detail_this_month);
        }
        else
        {
            return DateUtil.formatDate(context, sectionDate, DateUtil.DateFormatType.MONTH_YEAR);
        }
    }
}
