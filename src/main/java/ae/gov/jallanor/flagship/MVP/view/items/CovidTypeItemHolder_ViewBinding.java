/*
 * Copies four views of the row (a title text, a description text, an image and an arrow) into the
 * matching fields of a CovidTypeItemHolder, one time, when the binding is constructed.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ae.gov.jallanor.flagship.R;

public class CovidTypeItemHolder_ViewBinding implements Unbinder {

    public CovidTypeItemHolder_ViewBinding(CovidTypeItemHolder target, View source) {
        // Each lookup throws an IllegalStateException naming the quoted field if the id is missing
        // or the view there is of another class, so the row must hold all four.
        target.titleText = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleText'", TextView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.job_text, "field 'description'", TextView.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.arrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", ImageView.class);
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
