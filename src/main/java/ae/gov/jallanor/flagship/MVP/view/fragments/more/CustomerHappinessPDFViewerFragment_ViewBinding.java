/*
 * Fills the PDF view and the title text of CustomerHappinessPDFViewerFragment from the inflated
 * layout, after the superclass binding has run.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.more;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.brivitra.patientengagement.questionnaires.R;
import com.github.barteksc.pdfviewer.PDFView;

public class CustomerHappinessPDFViewerFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public CustomerHappinessPDFViewerFragment_ViewBinding(CustomerHappinessPDFViewerFragment target,
      View source) {
    super(target, source);

    // The view is looked up by the pdf_view id. The lookup throws if the view is missing or is not
    // a PDFView.
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdf_view, "field 'pdfView'", PDFView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
  }
}
