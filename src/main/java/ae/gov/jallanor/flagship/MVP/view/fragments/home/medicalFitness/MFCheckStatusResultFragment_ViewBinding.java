/*
 * Binds the scroll view, the reference, status, reason title and reason value text views, and the
 * toolbar title after the base toolbar bindings. Each lookup fails with the quoted field name when
 * the layout lacks that id.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.medicalFitness;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.Utils;

public class MFCheckStatusResultFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public MFCheckStatusResultFragment_ViewBinding(MFCheckStatusResultFragment target, View source) {
    super(target, source);

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.requestTextView = Utils.findRequiredViewAsType(source, R.id.txt_request, "field 'requestTextView'", TextView.class);
    target.statusTextView = Utils.findRequiredViewAsType(source, R.id.txt_status, "field 'statusTextView'", TextView.class);
    // txt_reason is the reason title view, which populateViews shows and hides together with the
    // value view.
    target.reasonTileTextView = Utils.findRequiredViewAsType(source, R.id.txt_reason, "field 'reasonTileTextView'", TextView.class);
    target.reasonValueTextView = Utils.findRequiredViewAsType(source, R.id.txt_reason_Value, "field 'reasonValueTextView'", TextView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleText'", TextView.class);
  }
}
