/*
 * Fills the about screen's list and title fields from the inflated layout after the base class
 * binds the shared toolbar views. A missing or wrongly typed view makes the lookup throw an
 * exception naming the field.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.dammi;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

public class DammiAboutFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public DammiAboutFragment_ViewBinding(DammiAboutFragment target, View source) {
    super(target, source);

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
  }
}
