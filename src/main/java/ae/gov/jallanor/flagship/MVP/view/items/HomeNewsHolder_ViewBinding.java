/*
 * Assigns the card, title, pager, page-count layout and see-all text of a HomeNewsHolder from a
 * source view. Each lookup demands that the id exist with the stated class, so news_pagerview must
 * be a ViewPager in the layout or construction fails.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HomeNewsHolder_ViewBinding implements Unbinder {
    /**
     * The target's fields are assigned directly, so they must stay non-private in HomeNewsHolder.
     */
    public HomeNewsHolder_ViewBinding(HomeNewsHolder target, View source) {
        target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
        target.titleText = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleText'", TextView.class);
        target.newsViewPager = Utils.findRequiredViewAsType(source, R.id.news_pagerview, "field 'newsViewPager'", ViewPager.class);
        target.pageCountLayout = Utils.findRequiredViewAsType(source, R.id.page_count_layout, "field 'pageCountLayout'", LinearLayout.class);
        target.seeAllTextView = Utils.findRequiredViewAsType(source, R.id.see_all_text, "field 'seeAllTextView'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
