/*
 * Wires the vaccine card report screen's views and click handlers onto its fragment once the
 * layout has been inflated. The constructor first lets the toolbar binding do its part. It then
 * looks up two RelativeLayout containers and the PDFView by id. Finally it attaches debouncing
 * listeners, so that taps on the update button and on the download layout call the fragment's
 * update and download methods.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivitra.patientengagement.questionnaires.R;
import com.github.barteksc.pdfviewer.PDFView;

public class PSCovidVaccineCardReportFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public PSCovidVaccineCardReportFragment_ViewBinding(final PSCovidVaccineCardReportFragment target,
      View source) {
    super(target, source);

    View view;
    // Each lookup is required. A missing id, or a view of another type, fails here with the quoted
    // field name in the message rather than later at first use.
    target.noCertificatesLayout = Utils.findRequiredViewAsType(source, R.id.no_certificates_layout, "field 'noCertificatesLayout'", RelativeLayout.class);
    target.oneCertificatesLayout = Utils.findRequiredViewAsType(source, R.id.one_certificate_layout, "field 'oneCertificatesLayout'", RelativeLayout.class);
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdf_view, "field 'pdfView'", PDFView.class);
    view = Utils.findRequiredView(source, R.id.updateCovidVaccineCardButton, "method 'updateCovidVaccineCard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateCovidVaccineCard();
      }
    });
    view = Utils.findRequiredView(source, R.id.downloadVaccineReportLayout, "method 'downloadVaccineReportSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downloadVaccineReportSubmit();
      }
    });
  }
}
