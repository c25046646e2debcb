package ae.gov.jallanor.flagship.MVP.view.items;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class UpcomingNewsHolder_ViewBinding implements Unbinder {
    public UpcomingNewsHolder_ViewBinding(UpcomingNewsHolder target, View source) {
        target.headerTextView = Utils.findRequiredViewAsType(source, 2131296687, "field 'headerTextView'", TextView.class);
        target.dateTextView = Utils.findRequiredViewAsType(source, 2131296965, "field 'dateTextView'", TextView.class);
        target.descriptionTextView = Utils.findRequiredViewAsType(source, 2131296982, "field 'descriptionTextView'", TextView.class);
        // rootView is declared as a CardView, so the layout view with this id must be a CardView
        // too.
        target.rootView = Utils.findRequiredViewAsType(source, 2131297915, "field 'rootView'", CardView.class);
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
