/*
 * Looks up the doctor row's eleven views by id and stores them on the holder when its constructor
 * binds through ButterKnife.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ae.gov.jallanor.flagship.R;

public class DoctorItemHolder_ViewBinding implements Unbinder {

    /**
     * Any missing id, or a view that is not the requested class, throws an IllegalStateException
     * naming the quoted field, so the row passed in must carry all eleven ids with matching view
     * classes.
     */
    public DoctorItemHolder_ViewBinding(DoctorItemHolder target, View source) {
        // The id R.id.card_view is also bound as cardView in DependantRenewItemHolder, and both are
        // bound as RelativeLayout.
        target.cardLayout = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardLayout'", RelativeLayout.class);
        target.titleText = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleText'", TextView.class);
        target.job = Utils.findRequiredViewAsType(source, R.id.job_text, "field 'job'", TextView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.imageTextView = Utils.findRequiredViewAsType(source, R.id.image_text, "field 'imageTextView'", TextView.class);
        target.arrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", ImageView.class);
        target.bookButton = Utils.findRequiredViewAsType(source, R.id.book_button, "field 'bookButton'", Button.class);
        target.mapButton = Utils.findRequiredViewAsType(source, R.id.map_button, "field 'mapButton'", Button.class);
        target.layoutAction = Utils.findRequiredViewAsType(source, R.id.layout_action, "field 'layoutAction'", LinearLayout.class);
        // findRequiredView does no class check and stores a plain View, so the layout may use any
        // view class for this id.
        target.alignView = Utils.findRequiredView(source, R.id.align_view, "field 'alignView'");
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
