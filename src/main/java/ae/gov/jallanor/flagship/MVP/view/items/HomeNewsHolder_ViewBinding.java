package ae.gov.jallanor.flagship.MVP.view.items;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the news card fields by id. cardView and titleText use the same ids as HomeMainHolder, so
 * both layouts must hold those types under those ids.
 */
public class HomeNewsHolder_ViewBinding implements Unbinder {
    public HomeNewsHolder_ViewBinding(HomeNewsHolder target, View source) {
        target.cardView = Utils.findRequiredViewAsType(source, 2131296778, "field 'cardView'", CardView.class);
        target.titleText = Utils.findRequiredViewAsType(source, 2131298154, "field 'titleText'", TextView.class);
        target.newsViewPager = Utils.findRequiredViewAsType(source, 2131297663, "field 'newsViewPager'", ViewPager.class);
        target.pageCountLayout = Utils.findRequiredViewAsType(source, 2131297725, "field 'pageCountLayout'", LinearLayout.class);
        target.seeAllTextView = Utils.findRequiredViewAsType(source, 2131297963, "field 'seeAllTextView'", TextView.class);
    }

    /**
     * Nothing is cleared. The fields stay set after unbind.
     */
    @Override
    public void unbind() {
    }
}
