/*
 * Binds the educational material fragment. The parent binding runs first with the same target and
 * source, then titleText is set and a click listener is attached to each of the five PDF views.
 * Each view is found by id and must exist, or binding stops with an error that names the target
 * method in quotes. Each listener calls the matching openPdf method on the target, so the mapping
 * from view id to file is made here.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.dammi;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DammiEducationalMaterialFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public DammiEducationalMaterialFragment_ViewBinding(final DammiEducationalMaterialFragment target,
      View source) {
    super(target, source);

    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    // One local is reused for every lookup. Each listener captures target, so the parameter is
    // declared final.
    View view;
    view = Utils.findRequiredView(source, R.id.open_pdf_one, "method 'openPdfOneClicked'");
    // DebouncingOnClickListener ignores clicks that arrive while an earlier debounced click is
    // still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPdfOneClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.open_pdf_two, "method 'openPdfTwoClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPdfTwoClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.open_pdf_three, "method 'openPdfThreeClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPdfThreeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.open_pdf_four, "method 'openPdfFourClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPdfFourClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.open_pdf_five, "method 'openPdfFiveClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPdfFiveClicked();
      }
    });
  }
}
