/*
 * Builds the pager's page list once, at construction. It walks HealthSummaryType's ordered values
 * for the given community setting and makes a fragment for each enabled type. getCount and getItem
 * then index directly into that list, so page positions follow the order of the enabled types.
 */
package epic.mychart.android.library.healthsummary;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HealthSummaryPagerAdapter extends FragmentPagerAdapter
{
    /**
     * The capacity of 3 is only a size hint; the list grows if more types are enabled.
     */
    private final List<Fragment> fragments = new ArrayList<>(3);

    public HealthSummaryPagerAdapter(FragmentManager fragmentManager, boolean showCommunity)
    {
        super(fragmentManager);

        // add the fragments if the type is enabled
        for(HealthSummaryType type : HealthSummaryType.getOrderedValues(showCommunity))
        {
            if(type.isEnabled())
            {
                final Fragment fragment = type.makeFragment();
                fragments.add(fragment);
            }
        }
    }

    @Override
    public int getCount()
    {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position)
    {
        return fragments.get(position);
    }
}
