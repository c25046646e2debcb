/*
 * Fills the header holder's pager and dot-row fields by id when its constructor calls
 * ButterKnife.bind; a missing id or a view of the wrong class throws an IllegalStateException
 * naming the quoted field.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DammiHeaderHolder_ViewBinding implements Unbinder {

    public DammiHeaderHolder_ViewBinding(DammiHeaderHolder target, View source) {
        target.newsViewPager = Utils.findRequiredViewAsType(source, R.id.pager_view, "field 'newsViewPager'", ViewPager.class);
        target.pageCountLayout = Utils.findRequiredViewAsType(source, R.id.page_count_layout, "field 'pageCountLayout'", LinearLayout.class);
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
