/*
 * Sets SearchContentItemHolder.titleText from the row view. It is called through ButterKnife.bind
 * in the holder's constructor.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SearchContentItemHolder_ViewBinding implements Unbinder {
    public SearchContentItemHolder_ViewBinding(SearchContentItemHolder searchContentItemHolder, View source) {
        // Throws IllegalStateException if titleTextView is missing under source or is not a
        // TextView.
        searchContentItemHolder.titleText = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleText'", TextView.class);
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
