/*
 * Serves a list of fragments to a ViewPager2, one page per entry, and lets the host forward
 * resume, pause and refresh calls to the fragment at a page index. getFragment and
 * refreshCurrentFragment check the index, so out-of-range positions do nothing, while getItem and
 * createFragment index the list directly.
 */
package com.app.Immerch.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.app.Immerch.base.BaseFragment;

import java.util.List;

public class ViewPagerAdapter extends FragmentStateAdapter {
    private List<BaseFragment> fragments;

    public ViewPagerAdapter(@NonNull FragmentActivity fragmentActivity, List<BaseFragment> fragmentList) {
        super(fragmentActivity);
        this.fragments = fragmentList;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    public BaseFragment getItem(int id) {
        return fragments.get(id);
    }

    public List<BaseFragment> getItems() {
        // Returns the adapter's own list, not a copy, so changes to it change the pages served.
        return fragments;
    }

    public void setItems(List<BaseFragment> items) {
        this.fragments = items;
    }

    public void refreshCurrentFragment(int current) {
        // Re-runs the fragment's onActivityCreated with a null bundle to repeat its setup.
        if (current >= 0 && current < fragments.size())
            fragments.get(current).onActivityCreated(null);
    }

    /**
     * Calls the fragment's lifecycle method directly; positions outside the list are ignored.
     */
    public void onResume(int position) {
        Fragment resumableFragment = getFragment(position);
        if (resumableFragment == null)
            return;
        resumableFragment.onResume();
    }

    public void onPause(int position) {
        Fragment resumableFragment = getFragment(position);
        if (resumableFragment == null)
            return;
        resumableFragment.onPause();
    }

    public Fragment getFragment(int position) {
        if (position > -1 && position < fragments.size())
            return fragments.get(position);
        return null;
    }
}
