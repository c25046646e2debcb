package ae.gov.jallanor.flagship.MVP.view.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FaqHolder_ViewBinding implements Unbinder {
    public FaqHolder_ViewBinding(FaqHolder holder, View view) {
        holder.childHeaderLayout = Utils.findRequiredViewAsType(view, 2131298152, "field 'childHeaderLayout'", RelativeLayout.class);
        holder.childTitleTextView = Utils.findRequiredViewAsType(view, 2131298154, "field 'childTitleTextView'", TextView.class);
        holder.childDescriptionTextView = Utils.findRequiredViewAsType(view, 2131296982, "field 'childDescriptionTextView'", TextView.class);
        holder.childArrowImageView = Utils.findRequiredViewAsType(view, 2131297193, "field 'childArrowImageView'", ImageView.class);
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
