/*
 * Assigns the four FaqHolder fields by id from the row view, in the order they are declared in the
 * holder.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FaqHolder_ViewBinding implements Unbinder {
    /**
     * A missing id or a view of the wrong class makes findRequiredViewAsType throw and name the
     * field. For example, if child_header_layout became a LinearLayout in item_faq, binding would
     * fail on 'childHeaderLayout', because a LinearLayout is not a RelativeLayout.
     */
    public FaqHolder_ViewBinding(FaqHolder holder, View view) {
        holder.childHeaderLayout = Utils.findRequiredViewAsType(view, R.id.child_header_layout, "field 'childHeaderLayout'", RelativeLayout.class);
        holder.childTitleTextView = Utils.findRequiredViewAsType(view, R.id.titleTextView, "field 'childTitleTextView'", TextView.class);
        holder.childDescriptionTextView = Utils.findRequiredViewAsType(view, R.id.description, "field 'childDescriptionTextView'", TextView.class);
        holder.childArrowImageView = Utils.findRequiredViewAsType(view, R.id.faq_child_arrow, "field 'childArrowImageView'", ImageView.class);
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
