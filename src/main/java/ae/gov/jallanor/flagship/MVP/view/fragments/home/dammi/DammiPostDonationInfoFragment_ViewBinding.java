/*
 * Binds the post-donation info fragment. The parent binding runs first, titleText is found by id
 * and type, and the open_pdf view gets a debouncing click listener that calls openPdfClicked on
 * the target. If a view is missing, binding stops with an error that names the field or method in
 * quotes.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.dammi;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DammiPostDonationInfoFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public DammiPostDonationInfoFragment_ViewBinding(final DammiPostDonationInfoFragment target,
      View source) {
    super(target, source);

    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.open_pdf, "method 'openPdfClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPdfClicked();
      }
    });
  }
}
