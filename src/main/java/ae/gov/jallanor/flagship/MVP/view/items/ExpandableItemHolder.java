/*
 * Holds the title, description, arrow icon and header layout views of one child row in an
 * expandable recycler list. Each view is looked up once by id in the constructor, so later binding
 * code can set them directly without searching again.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ExpandableItemHolder extends com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder {

    public TextView titleText;
    public TextView descriptionText;
    public ImageView iconView;
    public RelativeLayout container;

    public ExpandableItemHolder(View view) {
        super(view);

        titleText = view.findViewById(R.id.titleTextView);
        descriptionText = view.findViewById(R.id.description);
        iconView = view.findViewById(R.id.faq_child_arrow);
        container = view.findViewById(R.id.child_header_layout);

    }

    public void setTitle(String title) {
        titleText.setText(title);
    }
}
