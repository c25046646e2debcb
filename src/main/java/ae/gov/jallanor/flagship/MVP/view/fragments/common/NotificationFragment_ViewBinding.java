/*
 * Binds the notification screen's views for ButterKnife. It first lets ToolBarFragment_ViewBinding
 * bind the inherited toolbar views, then assigns the list and the title text to the fragment's
 * fields.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.common;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import com.brivitra.patientengagement.questionnaires.R;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

public class NotificationFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public NotificationFragment_ViewBinding(NotificationFragment target, View source) {
    super(target, source);

    // Fails with a message naming the field if the id is missing or is not of the expected type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleText'", TextView.class);
  }
}
