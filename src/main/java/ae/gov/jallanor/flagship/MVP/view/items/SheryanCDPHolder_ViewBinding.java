/*
 * Binds SheryanCDPHolder's pager and dot container from the row view. It runs through
 * ButterKnife.bind in the holder's constructor, before bindPages can use either field.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SheryanCDPHolder_ViewBinding implements Unbinder {
    public SheryanCDPHolder_ViewBinding(SheryanCDPHolder sheryanCDPHolder, View source) {
        sheryanCDPHolder.newsViewPager = Utils.findRequiredViewAsType(source, R.id.pager_view, "field 'newsViewPager'", ViewPager.class);
        // page_count_layout must be a LinearLayout, since the holder casts each dot's params to
        // LinearLayout.LayoutParams.
        sheryanCDPHolder.pageCountLayout = Utils.findRequiredViewAsType(source, R.id.page_count_layout, "field 'pageCountLayout'", LinearLayout.class);
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
