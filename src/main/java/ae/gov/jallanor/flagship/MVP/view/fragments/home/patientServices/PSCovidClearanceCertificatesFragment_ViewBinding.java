/*
 * Wires the certificates fragment's fields to views in its inflated layout, and routes taps on the
 * single-certificate download button to downloadButtonClick.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;

public class PSCovidClearanceCertificatesFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public PSCovidClearanceCertificatesFragment_ViewBinding(final PSCovidClearanceCertificatesFragment target,
      View source) {
    super(target, source);

    // Each lookup is required. A missing id, or a view of another class, makes the butterknife
    // helper throw an IllegalStateException that names the field from the given description, so
    // the layout must contain every one of these views.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.noCertificatesLayout = Utils.findRequiredViewAsType(source, R.id.noCertificatesLayout, "field 'noCertificatesLayout'", RelativeLayout.class);
    target.multipleCertificatesLayout = Utils.findRequiredViewAsType(source, R.id.multipleCertificatesLayout, "field 'multipleCertificatesLayout'", RelativeLayout.class);
    target.oneCertificatesLayout = Utils.findRequiredViewAsType(source, R.id.oneCertificatesLayout, "field 'oneCertificatesLayout'", RelativeLayout.class);
    target.buttonsLayout = Utils.findRequiredViewAsType(source, R.id.buttonsLayout, "field 'buttonsLayout'", LinearLayout.class);
    target.pdfView = Utils.findRequiredViewAsType(source, com.brivitra.patientengagement.questionnaires.R.id.pdf_view, "field 'pdfView'", PDFView.class);
    // Found once and used both for the field cast and for the click listener, which is why the
    // description names both uses for the error message.
    View view = Utils.findRequiredView(source, R.id.downloadOneCertificateButton, "field 'downloadOneCertificateButton' and method 'downloadButtonClick'");
    target.downloadOneCertificateButton = Utils.castView(view, R.id.downloadOneCertificateButton, "field 'downloadOneCertificateButton'", Button.class);
    // The debouncing listener drops taps that arrive before an earlier tap has been handled, so a
    // quick double tap opens a single overlay.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.downloadButtonClick();
      }
    });
    target.displayingNameTextView = Utils.findRequiredViewAsType(source, R.id.displayingNameTextView, "field 'displayingNameTextView'", TextView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
  }
}
