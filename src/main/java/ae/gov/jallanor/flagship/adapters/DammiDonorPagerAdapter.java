/*
 * Pages through donor cards in a ViewPager, one page per card, each showing the card's image
 * resource. Each page is inflated from dammi_donor_card, added to the container and returned as
 * its own key. isViewFromObject then matches that key by identity.
 */
package ae.gov.jallanor.flagship.adapters;

import ae.gov.jallanor.flagship.MVP.model.DammiDonorCard;
import ae.gov.jallanor.flagship.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class DammiDonorPagerAdapter extends PagerAdapter {
    private Context context;
    private LayoutInflater inflater;

    private List<DammiDonorCard> donorCards;

    public DammiDonorPagerAdapter(Context context, List<DammiDonorCard> donorCards) {
        this.context = context;
        this.donorCards = donorCards;
    }


    @Override
    public int getCount() {
        return donorCards.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dammi_donor_card, container, false);
        ImageView imageView = view.findViewById(R.id.imageView);
        // getImageId must return a drawable resource id, because the page shows nothing besides
        // this image.
        imageView.setImageResource(donorCards.get(position).getImageId());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the dammi_donor_card layout's root to be a RelativeLayout.
        container.removeView((RelativeLayout) object);
    }
}
