/*
 * Assigns SheryanCircularsHolder's three cards, their date and description texts, and the two
 * links by id. It runs through ButterKnife.bind in the holder's constructor. The parameter is
 * named homeHeaderHolder but holds the circulars holder.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SheryanCircularsHolder_ViewBinding implements Unbinder {
    public SheryanCircularsHolder_ViewBinding(SheryanCircularsHolder homeHeaderHolder, View source) {
        // The card ids must resolve to CardView instances; a plain layout under these ids fails
        // the type check.
        homeHeaderHolder.layouttOne = Utils.findRequiredViewAsType(source, R.id.layoutt_one, "field 'layouttOne'", CardView.class);
        homeHeaderHolder.layouttTwo = Utils.findRequiredViewAsType(source, R.id.layoutt_two, "field 'layouttTwo'", CardView.class);
        homeHeaderHolder.layouttThree = Utils.findRequiredViewAsType(source, R.id.layoutt_three, "field 'layouttThree'", CardView.class);

        // Date and description lookups go card by card; each one throws IllegalStateException,
        // quoting the field, if its view is missing.
        homeHeaderHolder.dateTextOne = Utils.findRequiredViewAsType(source, R.id.date_text_one, "field 'dateTextOne'", TextView.class);
        homeHeaderHolder.descriptionTextOne = Utils.findRequiredViewAsType(source, R.id.description_text_one, "field 'descriptionTextOne'", TextView.class);

        homeHeaderHolder.dateTextTwo = Utils.findRequiredViewAsType(source, R.id.date_text_two, "field 'dateTextTwo'", TextView.class);
        homeHeaderHolder.descriptionTextTwo = Utils.findRequiredViewAsType(source, R.id.description_text_two, "field 'descriptionTextTwo'", TextView.class);

        homeHeaderHolder.dateTextThree = Utils.findRequiredViewAsType(source, R.id.date_text_three, "field 'dateTextThree'", TextView.class);
        homeHeaderHolder.descriptionTextThree = Utils.findRequiredViewAsType(source, R.id.description_text_three, "field 'descriptionTextThree'", TextView.class);

        // see_all_button is looked up as an ImageView and more_text as a TextView, matching the
        // holder's field types.
        homeHeaderHolder.seeAllButton = Utils.findRequiredViewAsType(source, R.id.see_all_button, "field 'seeAllButton'", ImageView.class);

        homeHeaderHolder.morelButton = Utils.findRequiredViewAsType(source, R.id.more_text, "field 'morelButton'", TextView.class);
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
