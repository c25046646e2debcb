/*
 * Binds the calendar fragment's views. After the parent binding handles the toolbar, the
 * CalendarView and the title text are looked up by id and assigned to the fragment's fields. A
 * missing id fails at bind time.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.common;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.CalendarView;
import android.widget.TextView;

import butterknife.internal.Utils;

public class CalendarFragment_ViewBinding extends ToolBarFragment_ViewBinding {

    public CalendarFragment_ViewBinding(CalendarFragment target, View source) {
        super(target, source);

        target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendar_view, "field 'calendarView'",
                CalendarView.class);
        target.titleTitle = Utils.findRequiredViewAsType(source, R.id.title_title, "field 'titleTitle'",
                TextView.class);
    }

}
