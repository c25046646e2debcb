package ae.gov.jallanor.flagship.MVP.view.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ExpandableItemHolder extends com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder {

    public TextView titleText;
    public TextView descriptionText;
    public ImageView iconView;
    public RelativeLayout container;

    /**
     * Views are looked up directly with findViewById. A missing id leaves its field null, and
     * setTitle then throws.
     */
    public ExpandableItemHolder(View view) {
        super(view);

        titleText = view.findViewById(2131298154);
        descriptionText = view.findViewById(2131296982);
        iconView = view.findViewById(2131297193);
        container = view.findViewById(2131298152);

    }

    public void setTitle(String title) {
        titleText.setText(title);
    }
}
