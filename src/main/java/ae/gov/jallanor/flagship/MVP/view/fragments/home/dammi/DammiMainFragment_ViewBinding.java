/*
 * Binds the main menu fragment's recycler view and title text by id and type after the parent
 * binding runs with the same target and source. If a view is missing, binding stops with an error
 * that names the field.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.dammi;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

public class DammiMainFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public DammiMainFragment_ViewBinding(DammiMainFragment target, View source) {
    super(target, source);

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
  }
}
