/*
 * Empty-state cell that shows an optional icon from the ZeroStateFeedItem's drawable id. When the
 * container holder has a session person, the icon is tinted and the text coloured with that
 * person's colours. The class extends FeedCellView directly, whose first bindItem call runs
 * initViews, so icon and text are found before they are used.
 */
package com.brivitra.patientengagement.homepage.itemfeed.viewholders;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivitra.patientengagement.core.utilities.UiThemeUtils;
import com.brivitra.patientengagement.homepage.R;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.AbstractFeedItem;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.ZeroStateFeedItem;

/**
 * Empty state view that is displayed when no other feed cells are present
 */
public class ZeroStateFeedCell extends FeedCellView {
    private ImageView icon;
    private TextView text;

    public ZeroStateFeedCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZeroStateFeedCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void bindItem(AbstractFeedItem item) {
        super.bindItem(item);
        if (item instanceof ZeroStateFeedItem) {
            ZeroStateFeedItem model = (ZeroStateFeedItem) item;

            int iconId = model.getDrawableId(icon.getContext());
            Drawable drawable = null;
            // A drawable id of 0 means no icon: the view is hidden and a null drawable is set,
            // which clears any image left from a previous bind.
            if (iconId != 0) {
                drawable = icon.getResources().getDrawable(iconId);
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
            }

            FeedViewHolder holder = getContainerViewHolder();
            // Without a holder or session person, the icon stays untinted and the text keeps its
            // current colour.
            if (holder != null && holder.getSessionContext() != null) {
                UiThemeUtils.tintDrawable(drawable, holder.getSessionContext().getColor(icon.getContext()));
                text.setTextColor(holder.getSessionContext().getTextColor(text.getContext()));
            }
            icon.setImageDrawable(drawable);
        }
    }

    @Override
    public void initViews() {
        icon = findViewById(R.id.wp_icon);
        text = findViewById(R.id.wp_hmp_zero_state_text);
    }
}
