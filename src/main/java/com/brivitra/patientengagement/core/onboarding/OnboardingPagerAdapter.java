package com.brivitra.patientengagement.core.onboarding;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixed list of onboarding fragments, only ever appended to. getItem throws for an index outside
 * 0..getCount()-1.
 */
public class OnboardingPagerAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> fragments;
    /**
     * Starts empty; pages come only from addFragment.
     */
    public OnboardingPagerAdapter(final FragmentManager fm) {
        super(fm);
        fragments = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(final int position) {
        return fragments.get(position);
    }

    /**
     * Add the given fragment to the end of the set of fragments this adapter manages.
     * @param f Fragment to manage.
     */
    public void addFragment(final Fragment f) {
        fragments.add(f);
    }
}
