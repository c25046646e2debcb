/*
 * Holds the views of one carousel card. bind fills the icon, the title in the organization's
 * branded tint color, the body text and the action buttons. The adapter uses it for displayed
 * cards, and the feed cell uses it with null listeners only to measure card heights.
 */
package com.brivitra.patientengagement.homepage.itemfeed.viewholders.exploremore;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.callbacks.ImageSource;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.Person;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.ui.ImageLoaderImageView;
import com.brivitra.patientengagement.homepage.HomePageActionListener;
import com.brivitra.patientengagement.homepage.IconResolver;
import com.brivitra.patientengagement.homepage.R;
import com.brivitra.patientengagement.homepage.itemfeed.model.exploremore.ExploreMoreItem;
import com.brivitra.patientengagement.homepage.itemfeed.views.FeedActionButtonsControl;

/**
 * ViewHolder for ExploreMoreItems in a recycler view
 */
public class ExploreMoreItemViewHolder extends RecyclerView.ViewHolder{
    private ImageLoaderImageView imageView;
    private TextView titleView;
    private TextView bodyView;
    private FeedActionButtonsControl buttonsControl;

    /**
     * Views are looked up once per inflated card and reused across binds.
     */
    public ExploreMoreItemViewHolder(View itemView){
        super(itemView);
        imageView = itemView.findViewById(R.id.wp_hmp_explore_more_item_image);
        titleView = itemView.findViewById(R.id.wp_hmp_expre_more_item_title);
        bodyView = itemView.findViewById(R.id.wp_hmp_explore_more_item_body);
        buttonsControl = itemView.findViewById(R.id.wp_feed_buttons_control);
    }

    public void bind(ExploreMoreItem item, Person actionListener, HomePageActionListener buttonListener) {
        ImageSource imageSource = IconResolver.createIcon(itemView.getContext(), item.getIconKey());
        // A null icon hides the image so it takes no space. Visibility is set again on every bind
        // because a recycled holder may have hidden it for an earlier item.
        if (imageSource != null) {
            imageView.setVisibility(View.VISIBLE);
            imageView.load(imageSource, null, null, null, null);
        }
        else {
            imageView.setVisibility(View.GONE);
        }

        titleView.setText(item.getTitleDisplayText());
        titleView.setTextColor(SessionStore.getInstance().getOrganizationContext().getOrganization().getTheme()
                .getBrandedColor(titleView.getContext(), IPETheme.BrandedColor.TINT_COLOR));

        bodyView.setText(item.getBodyDisplayText());

        // The buttons get the same listeners the adapter received, which are null in the cell's
        // measuring pass.
        buttonsControl.bind(item, null, actionListener, buttonListener, item, true);

        //For TalkBack, the title announces both the title and the body
        titleView.setContentDescription(item.getTitleDisplayText() + ".  " + item.getBodyDisplayText());
        // The title becomes the card's only focus stop, so the body and the card root are
        // excluded; otherwise the body would be read twice. The buttons stay reachable on their
        // own.
        titleView.setFocusable(true);
        bodyView.setFocusable(false);
        itemView.setFocusable(false);

        titleView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        bodyView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        buttonsControl.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        itemView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }
}
