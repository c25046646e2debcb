package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DependantMainItemHolder_ViewBinding implements Unbinder {

    public DependantMainItemHolder_ViewBinding(DependantMainItemHolder target, View source) {
        // titleText here uses a different id than the R.id.titleTextView the other holders bind as
        // titleText.
        target.titleText = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'titleText'", TextView.class);
        target.imageTextView = Utils.findRequiredViewAsType(source, R.id.image_text, "field 'imageTextView'", TextView.class);
        target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", LinearLayout.class);
        target.dependantLogoImageView = Utils.findRequiredViewAsType(source, R.id.dependant_logo_image_view, "field 'dependantLogoImageView'", ImageView.class);
        // Untyped lookup, because the field is declared as View.
        target.expiryBadgeView = Utils.findRequiredView(source, R.id.expiry_badge, "field 'expiryBadgeView'");
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
