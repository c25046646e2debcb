/*
 * Binds four views of SheryanLookUpChoiceFragment (recyclerView, shadowView, searchEditText and
 * titleText) after the parent binds the toolbar views. Each lookup is required, so a layout
 * lacking one of these ids, or holding the wrong view type, fails when the fragment binds in
 * onActivityCreated.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.sheryan;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

public class SheryanLookUpChoiceFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public SheryanLookUpChoiceFragment_ViewBinding(SheryanLookUpChoiceFragment target, View source) {
    super(target, source);

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.shadowView = Utils.findRequiredView(source, R.id.shadowView, "field 'shadowView'");
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.searchEditText, "field 'searchEditText'", EditText.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
  }
}
