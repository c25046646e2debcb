/*
 * Supplies ViewPager pages, one per TipStep, each an inflated view_pager_item with the step's
 * image and background colour. The inflated root view is added to the container and returned as
 * the page key. destroyItem removes it again.
 */
package ae.gov.jallanor.flagship.adapters;

import ae.gov.jallanor.flagship.MVP.model.TipStep;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class TipPagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<TipStep> tips;
    public TipPagerAdapter(Context context, List<TipStep> tips){
        this.context = context;
        this.tips = tips;
    }
    @Override
    public int getCount() {
        return tips.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as its key, so an identity comparison
        // suffices.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is cast to RelativeLayout, so the root of view_pager_item must be a
        // RelativeLayout.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(ae.gov.jallanor.flagship.R.layout.view_pager_item, container,
                false);

        ImageView imgFlag = (ImageView) viewLayout.findViewById(ae.gov.jallanor.flagship.R.id.msg_image_view);
        RelativeLayout mainRelativeLayout = (RelativeLayout) viewLayout.findViewById(ae.gov.jallanor.flagship.R.id.main_relative_layout);

        // The tag is the integer sum of the image view id and the position; page 2, for example,
        // gets the id plus 2.
        imgFlag.setTag(ae.gov.jallanor.flagship.R.id.msg_image_view + position);
        imgFlag.setImageResource(tips.get(position).getImageId());
        // getBackgroundColorImage is treated as a colour resource id and resolved through the
        // context's resources.
        mainRelativeLayout.setBackgroundColor(context.getResources().getColor(tips.get(position).getBackgroundColorImage()));

        // Under the PagerAdapter contract, the page must be added to the container here before it
        // is returned.
        container.addView(viewLayout);

        return viewLayout;
    }

}
