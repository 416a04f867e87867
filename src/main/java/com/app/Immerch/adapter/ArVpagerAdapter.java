/*
 * Supplies a ViewPager with a fixed, caller-owned list of AR page fragments, returning them by
 * index and counting them straight from that list.
 */
package com.app.Immerch.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.app.Immerch.ui.fragment.ArViewPagerFragment;

import java.util.List;

public class ArVpagerAdapter extends FragmentStatePagerAdapter {

    private List<ArViewPagerFragment> arViewPagerFragments;

    public ArVpagerAdapter(FragmentManager fm, List<ArViewPagerFragment> mFragmentList) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the page on screen reach the resumed
        // state, while neighbouring pages held by the pager stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.arViewPagerFragments = mFragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return arViewPagerFragments.get(position);
    }

    @Override
    public int getCount() {
        return arViewPagerFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is just the page index as text, so position 2 gives "2".
        return "" + position;
    }
}
