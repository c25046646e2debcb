/*
 * Connects MyTransactionDetailsFragment to its layout. After the parent binding runs, the
 * constructor assigns the scroll view, number text, row container and title to the fragment's
 * fields, with no click handlers. Each lookup fails with an exception if the id is missing or the
 * view has another type, and the fields must stay non-private because they are assigned directly.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.profile;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.Utils;

public class MyTransactionDetailsFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public MyTransactionDetailsFragment_ViewBinding(MyTransactionDetailsFragment target, View source) {
    super(target, source);

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.transactionNumberTextView = Utils.findRequiredViewAsType(source, R.id.transactionNumberTextView, "field 'transactionNumberTextView'", TextView.class);
    target.dataLayout = Utils.findRequiredViewAsType(source, R.id.dataLayout, "field 'dataLayout'", LinearLayout.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
  }
}
