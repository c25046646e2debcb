/*
 * Connects the details fragment's fields to views in its layout and attaches its click handlers,
 * after the parent binding has handled the toolbar. Each required lookup throws when the id is
 * absent or the view has another type, naming the field or method in the message. The debouncing
 * listeners ignore further clicks until the current one has been handled.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ae.gov.jallanor.flagship.R;

public class PSLabResultDetailsFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public PSLabResultDetailsFragment_ViewBinding(final PSLabResultDetailsFragment target,
      View source) {
    super(target, source);

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.resultsListLayout = Utils.findRequiredViewAsType(source, R.id.results_list_layout, "field 'resultsListLayout'", LinearLayout.class);
    target.datesTextView = Utils.findRequiredViewAsType(source, R.id.datesTextView, "field 'datesTextView'", TextView.class);
    target.labOrderNameTextView = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'labOrderNameTextView'", TextView.class);
    // The doctor name field takes whichever view has id titleTextView in the fragment layout.
    target.doctorNameTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'doctorNameTextView'", TextView.class);
    target.downloadLayout = Utils.findRequiredViewAsType(source, R.id.downloadLayout, "field 'downloadLayout'", RelativeLayout.class);
    View view;
    // One lookup serves both the field and its click handler; the view is found once, then cast to
    // Button.
    view = Utils.findRequiredView(source, R.id.clearanceCertificateButton, "field 'clearanceCertificateButton' and method 'downloadClearanceCertificateSubmit'");
    target.clearanceCertificateButton = Utils.castView(view, R.id.clearanceCertificateButton, "field 'clearanceCertificateButton'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.downloadClearanceCertificateSubmit();
      }
    });
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
    // This layout only gets a click handler; the fragment keeps no field for it.
    view = Utils.findRequiredView(source, R.id.askDoctorLayout, "method 'askDoctorSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.askDoctorSubmit();
      }
    });
    // Like the layout above, wired only to a handler method.
    view = Utils.findRequiredView(source, R.id.professional_layout, "method 'professionalDetailsSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.professionalDetailsSubmit();
      }
    });
  }
}
