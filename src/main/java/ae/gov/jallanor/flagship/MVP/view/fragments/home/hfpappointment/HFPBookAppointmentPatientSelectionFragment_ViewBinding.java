/*
 * Fills HFPBookAppointmentPatientSelectionFragment's fields from its inflated patient-selection
 * layout once the toolbar parent binding has run. The dependants list and the reason box become
 * plain fields. Each of the five reason chips is stored as a field and also gets a click listener
 * that calls its matching Submit method. The next and cancel buttons get click listeners only and
 * are never stored. The fragment's @BindView fields can be used only after this constructor has
 * run.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.hfpappointment;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HFPBookAppointmentPatientSelectionFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public HFPBookAppointmentPatientSelectionFragment_ViewBinding(
      final HFPBookAppointmentPatientSelectionFragment target, View source) {
    super(target, source);

    target.dependantsRecyclerView = Utils.findRequiredViewAsType(source, R.id.dependantsRecyclerView, "field 'dependantsRecyclerView'", RecyclerView.class);
    target.reasonEditText = Utils.findRequiredViewAsType(source, R.id.reasonEditText, "field 'reasonEditText'", AppCompatEditText.class);
    View view;
    // The description names both the field and the method because one view serves both, and it is
    // the text of the exception thrown if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.breathingTextView, "field 'breathingTextView' and method 'breathingTextViewSubmit'");
    target.breathingTextView = Utils.castView(view, R.id.breathingTextView, "field 'breathingTextView'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.breathingTextViewSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.backPainTextView, "field 'backPainTextView' and method 'backPainTextViewSubmit'");
    target.backPainTextView = Utils.castView(view, R.id.backPainTextView, "field 'backPainTextView'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backPainTextViewSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.chestPainTextView, "field 'chestPainTextView' and method 'chestPainTextViewSubmit'");
    target.chestPainTextView = Utils.castView(view, R.id.chestPainTextView, "field 'chestPainTextView'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chestPainTextViewSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.feverTextView, "field 'feverTextView' and method 'feverTextViewSubmit'");
    target.feverTextView = Utils.castView(view, R.id.feverTextView, "field 'feverTextView'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.feverTextViewSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.coughTextView, "field 'coughTextView' and method 'coughTextViewSubmit'");
    target.coughTextView = Utils.castView(view, R.id.coughTextView, "field 'coughTextView'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.coughTextViewSubmit();
      }
    });
    // The next and cancel buttons are looked up only to attach listeners, so the fragment never
    // holds a reference to them.
    view = Utils.findRequiredView(source, R.id.next_button, "method 'PSBookDoctorAppointment'");
    // Debouncing keeps a quick double tap from running validateAndContinue twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.PSBookDoctorAppointment();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelAppointmentButton, "method 'PSCancelAppointment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.PSCancelAppointment();
      }
    });
  }
}
