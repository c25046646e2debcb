package ae.gov.jallanor.flagship.Utils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The base of the app's fragment pagers: a FragmentPagerAdapter with the behaviour given by the
 * subclass (1 resumes only the current page).
 */
public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    public BaseFragmentPagerAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
    }
}
