/*
 * Binds GSCFragment's recyclerView field to the R.id.recyclerView view after the parent binding
 * has bound the toolbar views; a missing or wrongly typed view fails with an exception at bind
 * time.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.sheryan;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

public class GSCFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public GSCFragment_ViewBinding(GSCFragment target, View source) {
    super(target, source);

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }
}
