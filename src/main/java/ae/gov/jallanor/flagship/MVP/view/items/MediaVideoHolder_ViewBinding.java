/*
 * Sets the image and title fields of a MediaVideoHolder from a source view. The image lookup
 * requires a SimpleDraweeView, so the layout must declare that widget class for
 * media_item_imageview or construction fails.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class MediaVideoHolder_ViewBinding implements Unbinder {
    public MediaVideoHolder_ViewBinding(MediaVideoHolder target, View source) {
        target.imageView = Utils.findRequiredViewAsType(source, R.id.media_item_imageview, "field 'imageView'", SimpleDraweeView.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    }

    @Override
    public void unbind() {
    }

}
