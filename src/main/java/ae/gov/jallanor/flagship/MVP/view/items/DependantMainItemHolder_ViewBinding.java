package ae.gov.jallanor.flagship.MVP.view.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DependantMainItemHolder_ViewBinding implements Unbinder {

    public DependantMainItemHolder_ViewBinding(DependantMainItemHolder target, View source) {
        // titleText here uses a different id than the 2131298154 the other holders bind as
        // titleText.
        target.titleText = Utils.findRequiredViewAsType(source, 2131297640, "field 'titleText'", TextView.class);
        target.imageTextView = Utils.findRequiredViewAsType(source, 2131297360, "field 'imageTextView'", TextView.class);
        target.cardView = Utils.findRequiredViewAsType(source, 2131296778, "field 'cardView'", LinearLayout.class);
        target.dependantLogoImageView = Utils.findRequiredViewAsType(source, 2131296976, "field 'dependantLogoImageView'", ImageView.class);
        // Untyped lookup, because the field is declared as View.
        target.expiryBadgeView = Utils.findRequiredView(source, 2131297168, "field 'expiryBadgeView'");
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
