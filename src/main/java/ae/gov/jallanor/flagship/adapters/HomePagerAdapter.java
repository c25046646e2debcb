/*
 * Supplies the home screen's pages to a view pager: the main home, patient services, health and
 * fitness, and, only for sessions with full Sheryan access, a fourth Sheryan page. getCount reads
 * that access from SessionManager on each call, and getItem builds a new fragment for the
 * requested position.
 */
package ae.gov.jallanor.flagship.adapters;

import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards.DHAHomeFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards.HealthFinessFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards.PatientServiceFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.sheryan.SheryanMainFragment;
import ae.gov.jallanor.flagship.Utils.BaseFragmentPagerAdapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public final class HomePagerAdapter extends BaseFragmentPagerAdapter {

	private final Context context;

	public HomePagerAdapter(Context context, FragmentManager fm) {
		super(fm, 1);
		this.context = context;
	}

	@Override public int getCount() {
		// The fourth page exists only with full access, so position 3 is reachable only in that
		// case.
		return SessionManager.getInstance(context).hasFullSheryanAccess() ? 4 : 3;
	}

	@Override public Object instantiateItem(ViewGroup container, int position) {
		Object item = super.instantiateItem(container, position);
		return item;
	}

	@Override public Fragment getItem(int position) {
		Fragment fragment;
		// Positions 0 to 2 are fixed; every position from 3 upward falls through to the Sheryan
		// fragment, created with two empty arguments.
		if (position == 0) {
			fragment = new DHAHomeFragment();
		} else {
			if (position == 1) {
				fragment = new PatientServiceFragment();
			} else if (position == 2) {
				fragment = new HealthFinessFragment();
			} else {
				fragment = SheryanMainFragment.newInstance("", "");
			}
		}
		return fragment;
	}

	@Override public CharSequence getPageTitle(int position) {
		// Every page has an empty title.
		return "";
	}
}
