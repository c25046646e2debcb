/*
 * Binds pdfView, binds shareButton together with its debounced click handler for shareClicked, and
 * attaches closeClicked to the close button.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.common;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivitra.patientengagement.questionnaires.R;
import com.github.barteksc.pdfviewer.PDFView;

public class PDFViewerFragment_ViewBinding implements Unbinder {

  public PDFViewerFragment_ViewBinding(final PDFViewerFragment target, View view) {
    target.pdfView = Utils.findRequiredViewAsType(view, R.id.pdf_view, "field 'pdfView'", PDFView.class);
    View clickView;
    // The share view is looked up once and serves as both the field value and the click target.
    // castView checks that it is an ImageView.
    clickView = Utils.findRequiredView(view, R.id.share_button, "field 'shareButton' and method 'shareClicked'");
    target.shareButton = Utils.castView(clickView,R.id.share_button, "field 'shareButton'", ImageView.class);
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareClicked();
      }
    });
    clickView = Utils.findRequiredView(view, R.id.closeButton, "method 'closeClicked'");
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeClicked();
      }
    });
  }

  /**
   * Nothing to release: the views stay bound for the target's whole life.
   */
  @Override
  public void unbind() {
  }
}
