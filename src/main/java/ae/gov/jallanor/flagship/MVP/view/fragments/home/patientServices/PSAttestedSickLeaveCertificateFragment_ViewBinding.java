/*
 * Binds the attested sick leave certificate screen's views to its fragment, after the superclass
 * has bound the toolbar. Every lookup here is optional, so an id missing from the inflated layout
 * leaves its field null instead of failing, and the fragment must check these fields before using
 * them. The fields cover a certificate list, an empty-state panel with its text, a
 * single-certificate panel with a PDF viewer and a download button, and header and name labels. No
 * click handlers are attached here.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.brivitra.patientengagement.questionnaires.R;
import com.github.barteksc.pdfviewer.PDFView;

public final class PSAttestedSickLeaveCertificateFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public PSAttestedSickLeaveCertificateFragment_ViewBinding(PSAttestedSickLeaveCertificateFragment target, View source) {
    super(target, source);

    target.recyclerView = Utils.findOptionalViewAsType(source, R.id.recycle_view, "field 'recyclerView'", RecyclerView.class);
    target.displayingNameTextView = Utils.findOptionalViewAsType(source, R.id.displayingNameLabel, "field 'displayingNameTextView'", TextView.class);
    target.noCertificatesLayout = Utils.findOptionalViewAsType(source, R.id.no_certificates_layout, "field 'noCertificatesLayout'", RelativeLayout.class);
    target.noCertificatesTextView = Utils.findOptionalViewAsType(source, R.id.no_certificate_available_text, "field 'noCertificatesTextView'", TextView.class);
    target.headerTextView = Utils.findOptionalViewAsType(source, R.id.header_text, "field 'headerTextView'", TextView.class);
    target.nameTopTextView = Utils.findOptionalViewAsType(source, R.id.displayingNameTop, "field 'nameTopTextView'", TextView.class);
    target.multipleCertificatesLayout = Utils.findOptionalViewAsType(source, R.id.multiple_cetificates, "field 'multipleCertificatesLayout'", RelativeLayout.class);
    target.oneCertificatesLayout = Utils.findOptionalViewAsType(source, R.id.one_certificate_layout, "field 'oneCertificatesLayout'", RelativeLayout.class);
    // Optional means a missing id gives null, but a view with this id of a different class still
    // fails the cast to the PDF viewer type.
    target.pdfView = Utils.findOptionalViewAsType(source, R.id.pdf_view, "field 'pdfView'", PDFView.class);
    target.downloadOneCertificateButton = Utils.findOptionalViewAsType(source, R.id.downloadOneCertificateButton, "field 'downloadOneCertificateButton'", Button.class);
  }
}
