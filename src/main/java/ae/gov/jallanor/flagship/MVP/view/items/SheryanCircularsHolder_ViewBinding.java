package ae.gov.jallanor.flagship.MVP.view.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SheryanCircularsHolder_ViewBinding implements Unbinder {
    public SheryanCircularsHolder_ViewBinding(SheryanCircularsHolder homeHeaderHolder, View source) {
        // In each trio the ids ascend as One, Three, Two. For example, the cards are 2131296817,
        // 2131296818 and 2131296819 for One, Three and Two, so ids must not be assigned by
        // position.
        homeHeaderHolder.layouttOne = Utils.findRequiredViewAsType(source, 2131296817, "field 'layouttOne'", CardView.class);
        homeHeaderHolder.layouttTwo = Utils.findRequiredViewAsType(source, 2131296819, "field 'layouttTwo'", CardView.class);
        homeHeaderHolder.layouttThree = Utils.findRequiredViewAsType(source, 2131296818, "field 'layouttThree'", CardView.class);

        homeHeaderHolder.dateTextOne = Utils.findRequiredViewAsType(source, 2131296966, "field 'dateTextOne'", TextView.class);
        homeHeaderHolder.descriptionTextOne = Utils.findRequiredViewAsType(source, 2131296814, "field 'descriptionTextOne'", TextView.class);

        homeHeaderHolder.dateTextTwo = Utils.findRequiredViewAsType(source, 2131296968, "field 'dateTextTwo'", TextView.class);
        homeHeaderHolder.descriptionTextTwo = Utils.findRequiredViewAsType(source, 2131296816, "field 'descriptionTextTwo'", TextView.class);

        homeHeaderHolder.dateTextThree = Utils.findRequiredViewAsType(source, 2131296967, "field 'dateTextThree'", TextView.class);
        homeHeaderHolder.descriptionTextThree = Utils.findRequiredViewAsType(source, 2131296815, "field 'descriptionTextThree'", TextView.class);

        homeHeaderHolder.seeAllButton = Utils.findRequiredViewAsType(source, 2131297962, "field 'seeAllButton'", ImageView.class);

        // morelButton is a TextView and seeAllButton an ImageView; both are looked up with those
        // exact classes.
        homeHeaderHolder.morelButton = Utils.findRequiredViewAsType(source, 2131297589, "field 'morelButton'", TextView.class);
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
