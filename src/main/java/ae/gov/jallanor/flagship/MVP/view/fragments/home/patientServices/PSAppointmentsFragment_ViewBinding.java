/*
 * Binds the appointments screen's views and click handlers to a PSAppointmentsFragment, after the
 * superclass constructor has bound the shared toolbar views. Every lookup is required, so a layout
 * lacking any of these ids fails here with an error that names the field. The upcoming and past
 * buttons are each looked up once, stored on the target, and given debounced listeners that call
 * upcommigSubmit and pastSubmit.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PSAppointmentsFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public PSAppointmentsFragment_ViewBinding(final PSAppointmentsFragment target, View source) {
    // Toolbar fields come from the superclass binding; only this screen's own views are bound
    // below.
    super(target, source);

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recyclerView'", RecyclerView.class);
    target.appointmentPaymentNotice = Utils.findRequiredViewAsType(source, R.id.appointmentPaymentNotice, "field 'appointmentPaymentNotice'", TextView.class);
    View view;
    // The raw view is kept in a local so one lookup serves both the typed field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.upcommingButton, "field 'upcommingButton' and method 'upcommigSubmit'");
    target.upcommingButton = Utils.castView(view, R.id.upcommingButton, "field 'upcommingButton'", Button.class);
    // The debounced listener ignores a second tap that arrives before the first click has been
    // handled, so one quick double tap cannot run the action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.upcommigSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.past_button, "field 'pastButton' and method 'pastSubmit'");
    target.pastButton = Utils.castView(view, R.id.past_button, "field 'pastButton'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pastSubmit();
      }
    });
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", RelativeLayout.class);
    target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyTextView'", TextView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
  }
}
