package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the appointments screen; every lookup is required, so a layout missing any of these ids
 * fails at bind time instead of leaving a null field.
 */
public class PSAppointmentsFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public PSAppointmentsFragment_ViewBinding(final PSAppointmentsFragment target, View source) {
    super(target, source);

    target.recyclerView = Utils.findRequiredViewAsType(source, 2131297869, "field 'recyclerView'", RecyclerView.class);
    target.appointmentPaymentNotice = Utils.findRequiredViewAsType(source, 2131296674, "field 'appointmentPaymentNotice'", TextView.class);
    View view;
    // One lookup serves both the field and the click handler, so the listener is always on the
    // same button that the field holds.
    view = Utils.findRequiredView(source, 2131298231, "field 'upcommingButton' and method 'upcommigSubmit'");
    target.upcommingButton = Utils.castView(view, 2131298231, "field 'upcommingButton'", Button.class);
    // The debouncing listener calls upcommigSubmit once for taps arriving in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.upcommigSubmit();
      }
    });
    view = Utils.findRequiredView(source, 2131297753, "field 'pastButton' and method 'pastSubmit'");
    target.pastButton = Utils.castView(view, 2131297753, "field 'pastButton'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pastSubmit();
      }
    });
    target.emptyLayout = Utils.findRequiredViewAsType(source, 2131297088, "field 'emptyLayout'", RelativeLayout.class);
    target.emptyTextView = Utils.findRequiredViewAsType(source, 2131297089, "field 'emptyTextView'", TextView.class);
    target.titleText = Utils.findRequiredViewAsType(source, 2131298145, "field 'titleText'", TextView.class);
  }
}
