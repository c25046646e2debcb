/*
 * Fills the nine PSAppointmentHolder2 fields from the row view by id. Eight lookups cast to
 * TextView or ImageView and throw, naming the field, if the id is missing or the view has another
 * type. The last lookup takes the view uncast.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PSAppointmentHolder2_ViewBinding implements Unbinder {
  public PSAppointmentHolder2_ViewBinding(PSAppointmentHolder2 target, View source) {
    target.appointmentTextView = Utils.findRequiredViewAsType(source, R.id.appointment_label, "field 'appointmentTextView'", TextView.class);
    target.reasonTextView = Utils.findRequiredViewAsType(source, R.id.reason, "field 'reasonTextView'", TextView.class);
    target.professionalTextView = Utils.findRequiredViewAsType(source, R.id.professional, "field 'professionalTextView'", TextView.class);
    // This is the same status_text id that PSAppointmentHolder binds to statusTextView.
    target.dayDifferenceTextView = Utils.findRequiredViewAsType(source, R.id.status_text, "field 'dayDifferenceTextView'", TextView.class);
    target.facilityTextView = Utils.findRequiredViewAsType(source, R.id.facility, "field 'facilityTextView'", TextView.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeTextView'", TextView.class);
    target.upcomingAppointmentTextView = Utils.findRequiredViewAsType(source, R.id.upcomingAppoint, "field 'upcomingAppointmentTextView'", TextView.class);
    target.backArrayImage = Utils.findRequiredViewAsType(source, R.id.backArrayImage, "field 'backArrayImage'", ImageView.class);
    // findRequiredView skips the cast because the field is a plain View, but it still throws when
    // the id is absent.
    target.upcomingAppointView = Utils.findRequiredView(source, R.id.upcomingAppointView, "field 'upcomingAppointView'");
  }

  @Override
  public void unbind() {
  }
}
