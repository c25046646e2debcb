/*
 * Assigns all 21 PSAppointmentHolder fields by looking up each id in the row view and casting the
 * result to the field's type: RelativeLayout, LinearLayout, Button or TextView. A missing id or a
 * view of another type makes the call throw, with the quoted field name in the message. So a
 * layout edit that drops or retypes one of these views fails at bind time instead of leaving a
 * null field. Each lookup stands alone, so the order only decides which missing view is reported
 * first.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PSAppointmentHolder_ViewBinding implements Unbinder {
  public PSAppointmentHolder_ViewBinding(PSAppointmentHolder target, View source) {
    target.cardLayout = Utils.findRequiredViewAsType(source, R.id.card_layout, "field 'cardLayout'", RelativeLayout.class);
    target.buttonsLayout = Utils.findRequiredViewAsType(source, R.id.buttons_layout, "field 'buttonsLayout'", LinearLayout.class);
    target.pastApptButtonsLayout = Utils.findRequiredViewAsType(source, R.id.past_appt_buttons_layout, "field 'pastApptButtonsLayout'", LinearLayout.class);
    // Here and for visitVideoButton below, the field names drop the past_appt parts of their ids,
    // so match layout views by the id rather than the field name.
    target.viewVisitButton = Utils.findRequiredViewAsType(source, R.id.past_appt_view_Visit_button, "field 'viewVisitButton'", Button.class);
    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.cancel_button, "field 'cancelButton'", Button.class);
    target.rescheduleButton = Utils.findRequiredViewAsType(source, R.id.reschedule_button, "field 'rescheduleButton'", Button.class);
    target.addToCalendarButton = Utils.findRequiredViewAsType(source, R.id.add_to_calendar_button, "field 'addToCalendarButton'", Button.class);
    target.dayTextView = Utils.findRequiredViewAsType(source, R.id.day_number, "field 'dayTextView'", TextView.class);
    target.monthTextView = Utils.findRequiredViewAsType(source, R.id.month, "field 'monthTextView'", TextView.class);
    target.yearTextView = Utils.findRequiredViewAsType(source, R.id.year, "field 'yearTextView'", TextView.class);
    target.appointmentTextView = Utils.findRequiredViewAsType(source, R.id.appointment_label, "field 'appointmentTextView'", TextView.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeTextView'", TextView.class);
    target.reasonTextView = Utils.findRequiredViewAsType(source, R.id.reason, "field 'reasonTextView'", TextView.class);
    target.professionalTextView = Utils.findRequiredViewAsType(source, R.id.professional, "field 'professionalTextView'", TextView.class);
    // status_text feeds statusTextView here and dayDifferenceTextView in PSAppointmentHolder2.
    target.statusTextView = Utils.findRequiredViewAsType(source, R.id.status_text, "field 'statusTextView'", TextView.class);
    target.facilityTextView = Utils.findRequiredViewAsType(source, R.id.facility, "field 'facilityTextView'", TextView.class);
    // video_btn is cast to Button; changing that widget's type in the layout makes this lookup
    // throw.
    target.videoButton = Utils.findRequiredViewAsType(source, R.id.video_btn, "field 'videoButton'", Button.class);
    target.rescheduleButtonTwo = Utils.findRequiredViewAsType(source, R.id.reschedule_button_two, "field 'rescheduleButtonTwo'", Button.class);
    target.moreButtonsLayout = Utils.findRequiredViewAsType(source, R.id.more_buttons_layout, "field 'moreButtonsLayout'", LinearLayout.class);
    target.moreButton = Utils.findRequiredViewAsType(source, R.id.more_btn, "field 'moreButton'", Button.class);
    target.visitVideoButton = Utils.findRequiredViewAsType(source, R.id.past_appt_visit_video_button, "field 'visitVideoButton'", Button.class);
  }

  /**
   * No bindings to release; the holder's fields stay set.
   */
  @Override
  public void unbind() {
  }
}
