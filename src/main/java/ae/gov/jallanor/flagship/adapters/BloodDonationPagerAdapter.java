/*
 * Supplies donor-card pages to a ViewPager. The page count comes from the image list, but each
 * page's picture and caption are chosen by position, not from the list's contents. Each page is a
 * freshly inflated donor_card layout that is added to the pager's container and returned as its
 * own key, which is why isViewFromObject compares by identity.
 */
package ae.gov.jallanor.flagship.adapters;

import ae.gov.jallanor.flagship.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class BloodDonationPagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Integer> images;

    public BloodDonationPagerAdapter(Context context, ArrayList<Integer> images) {
        this.context = context;
        this.images = images;
    }


    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.donor_card, container, false);

        TextView donorCardText = itemView.findViewById(R.id.donor_card_text);
        ImageView imageView = itemView.findViewById(R.id.image);
        View spaceView = itemView.findViewById(R.id.space);

        // Position 0 shows the empty card with no caption and a hidden spacer. Position 1 shows
        // the flipped card captioned to create a donor card. Every later position shows the plain
        // card, so a list of five images gives pages 2 to 4 the same card.
        if(position == 0){
            imageView.setImageResource(R.drawable.donor_card_empty);
            donorCardText.setText("");
            spaceView.setVisibility(View.INVISIBLE);
            imageView.setContentDescription("Join our blood donation Journey");
        }
        else if(position == 1){
            imageView.setImageResource(R.drawable.donor_card_flipped);
            donorCardText.setText(context.getString(R.string.create_donor_card));
            spaceView.setVisibility(View.VISIBLE);
            imageView.setContentDescription(context.getString(R.string.create_donor_card));
        }
        else{
            imageView.setImageResource(R.drawable.donor_card);
            donorCardText.setText("");
            spaceView.setVisibility(View.VISIBLE);
        }

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the donor_card layout's root to be a RelativeLayout, since that root
        // is the object instantiateItem returned.
        container.removeView((RelativeLayout) object);
    }
}
