/*
 * Connects PSSickLeaveCertificatesFragment's annotated fields to views found by id in source. Each
 * lookup is required and checked against the expected view type. The download button also gets a
 * debouncing click listener that calls downloadButtonClick, and the parent constructor binds the
 * toolbar fields.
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

public class PSSickLeaveCertificatesFragment_ViewBinding extends ToolBarFragment_ViewBinding {

  public PSSickLeaveCertificatesFragment_ViewBinding(PSSickLeaveCertificatesFragment target,
      View source) {
    // The parent binding fills the inherited toolbar fields before the fragment's own fields are
    // set.
    super(target, source);

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.noCertificatesLayout = Utils.findRequiredViewAsType(source, R.id.noCertificatesLayout, "field 'noCertificatesLayout'", RelativeLayout.class);
    target.noCertificatesTextView = Utils.findRequiredViewAsType(source, R.id.noCertificatesTextView, "field 'noCertificatesTextView'", TextView.class);
    target.headerTextView = Utils.findRequiredViewAsType(source, R.id.headerTextView, "field 'headerTextView'", TextView.class);
    target.multipleCertificatesLayout = Utils.findRequiredViewAsType(source, R.id.multipleCertificatesLayout, "field 'multipleCertificatesLayout'", RelativeLayout.class);
    target.oneCertificatesLayout = Utils.findRequiredViewAsType(source, R.id.oneCertificatesLayout, "field 'oneCertificatesLayout'", RelativeLayout.class);
    target.buttonsLayout = Utils.findRequiredViewAsType(source, R.id.buttonsLayout, "field 'buttonsLayout'", LinearLayout.class);
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdf_view, "field 'pdfView'", PDFView.class);
    View view;
    // The download button is looked up once and then used both as the field value and as the click
    // target.
    view = Utils.findRequiredView(source, R.id.downloadOneCertificateButton, "field 'downloadOneCertificateButton' and method 'downloadButtonClick'");
    target.downloadOneCertificateButton = Utils.castView(view, R.id.downloadOneCertificateButton, "field 'downloadOneCertificateButton'", Button.class);
    // The debouncing listener runs downloadButtonClick for a click and drops the rapid repeat
    // clicks that follow it.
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
