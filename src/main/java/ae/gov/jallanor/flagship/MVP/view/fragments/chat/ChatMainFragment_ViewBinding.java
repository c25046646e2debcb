/*
 * Binds the grid and title views of ChatMainFragment from the inflated layout, after the parent
 * binding has bound the toolbar fields; each lookup fails with an exception when its id is missing
 * from the layout.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.chat;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

public class ChatMainFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public ChatMainFragment_ViewBinding(ChatMainFragment target, View source) {
    super(target, source);

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
  }
}
