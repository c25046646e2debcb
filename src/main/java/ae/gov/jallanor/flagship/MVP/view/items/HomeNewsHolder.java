package ae.gov.jallanor.flagship.MVP.view.items;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

/**
 * News card with a pager, a page count layout and a see-all link. No methods for ViewPager.i_2 are
 * declared here.
 */
public class HomeNewsHolder extends RecyclerView.ViewHolder implements ViewPager.OnPageChangeListener {
    @BindView(2131296778)
    public CardView cardView;
    @BindView(2131298154)
    public TextView titleText;
    @BindView(2131297663)
    public ViewPager newsViewPager;
    @BindView(2131297725)
    public LinearLayout pageCountLayout;
    @BindView(2131297963)
    public TextView seeAllTextView;

    /**
     * Passes null as the item view. Only subclasses or this package can call it.
     */
    protected HomeNewsHolder() {
        super(null);
    }

    /** The pager's page changes need no action here; the page count layout is set by the adapter. */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
