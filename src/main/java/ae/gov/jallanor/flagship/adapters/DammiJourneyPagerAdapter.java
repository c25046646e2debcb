/*
 * Pages a ViewPager through a list of journeys. Each page is a card inflated from
 * item_layout_card_dammi that shows only that journey's image. instantiateItem adds the card to
 * the container and returns the view itself as the page key. isViewFromObject matches that key by
 * identity, and destroyItem removes it again.
 */
package ae.gov.jallanor.flagship.adapters;

import ae.gov.jallanor.flagship.MVP.model.DammiJourney;
import ae.gov.jallanor.flagship.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class DammiJourneyPagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<DammiJourney> journeys;

    public DammiJourneyPagerAdapter(Context context, List<DammiJourney> journeys) {
        this.context = context;
        this.journeys = journeys;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast assumes the card layout's root view is a RelativeLayout.
        RelativeLayout view = (RelativeLayout) object;
        container.removeView(view);

    }

    @Override
    public int getCount() {
        // The list given to the constructor must be non-null; it is read directly.
        return journeys.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The inflater is looked up again on each call; the field only holds the latest one.
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        View cardView = inflater.inflate(R.layout.item_layout_card_dammi, container, false);
        ImageView imageView = cardView.findViewById(R.id.image_view);

        imageView.setImageResource(journeys.get(position).getImageId());
        container.addView(cardView);

        return cardView;

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;

    }


}
