/*
 * Binds ServiceMainHolder's title, card image and badge image from the row view. Each lookup
 * requires the id to exist and match its type.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ServiceMainHolder_ViewBinding implements Unbinder {
    public ServiceMainHolder_ViewBinding(ServiceMainHolder serviceMainHolder, View source) {
        serviceMainHolder.titleText = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleText'", TextView.class);
        serviceMainHolder.cardImageView = Utils.findRequiredViewAsType(source, R.id.card_image_view, "field 'cardImageView'", ImageView.class);
        // The badge view is required like the others, so the layout must always include
        // badge_image_view even when the badge is not shown.
        serviceMainHolder.badgeImageView = Utils.findRequiredViewAsType(source, R.id.badge_image_view, "field 'badgeImageView'", ImageView.class);
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
