package ae.gov.jallanor.flagship.MVP.view.items;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class MediaVideoHolder_ViewBinding implements Unbinder {
    public MediaVideoHolder_ViewBinding(MediaVideoHolder target, View source) {
        // imageView must be a SimpleDraweeView under the same id as its @BindView.
        target.imageView = Utils.findRequiredViewAsType(source, 2131297499, "field 'imageView'", SimpleDraweeView.class);
        // titleTextView shares its id with titleText in the other holders.
        target.titleTextView = Utils.findRequiredViewAsType(source, 2131298154, "field 'titleTextView'", TextView.class);
    }

    @Override
    public void unbind() {
    }

}
