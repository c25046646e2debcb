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

    public DoctorItemHolder_ViewBinding(DoctorItemHolder target, View source) {
        // The id 2131296773 is also bound as cardView in DependantRenewItemHolder, and both are
        // bound as RelativeLayout.
        target.cardLayout = Utils.findRequiredViewAsType(source, 2131296773, "field 'cardLayout'", RelativeLayout.class);
        target.titleText = Utils.findRequiredViewAsType(source, 2131298154, "field 'titleText'", TextView.class);
        // job uses the id that CovidTypeItemHolder binds as description.
        target.job = Utils.findRequiredViewAsType(source, 2131297386, "field 'job'", TextView.class);
        target.description = Utils.findRequiredViewAsType(source, 2131296982, "field 'description'", TextView.class);
        // As in CovidTypeItemHolder, image comes from the imported module's R class.
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.imageTextView = Utils.findRequiredViewAsType(source, 2131297360, "field 'imageTextView'", TextView.class);
        target.arrow = Utils.findRequiredViewAsType(source, 2131296686, "field 'arrow'", ImageView.class);
        target.bookButton = Utils.findRequiredViewAsType(source, 2131296722, "field 'bookButton'", Button.class);
        target.mapButton = Utils.findRequiredViewAsType(source, 2131297490, "field 'mapButton'", Button.class);
        target.layoutAction = Utils.findRequiredViewAsType(source, 2131297416, "field 'layoutAction'", LinearLayout.class);
        // Untyped lookup, because alignView is declared as View.
        target.alignView = Utils.findRequiredView(source, 2131296655, "field 'alignView'");
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
